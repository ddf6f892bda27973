package com.talvezo.tennismasters.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

// Reads a WCF date, given as its milliseconds since 1970 (cut out of "/Date(1355367600000+0000)/").
public class WcfDateDeserializer implements JsonDeserializer<Date> {

	/**
	 * The element must already be the bare number; the whole "/Date(...)/" string makes getAsLong
	 * throw NumberFormatException.
	 */
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		return new Date(json.getAsLong());
	}
}
