/*
 * Holds one offer's id, resId, name, description, price, unit text and optional image bytes, with
 * getters and setters, and writes itself into an Android Parcel. Both constructors set the unit to
 * " RP"; the no-argument one starts with id and price at zero and empty name and description.
 */
package com.talvezo.tennismasters.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A data object representing an Offer, and its attributes. Offers are paid in respect points.
 */
public class OfferData implements Parcelable
{
	private byte[] OfferImage;
	int offerId, resId, price;
	String name, description, unit;

	public OfferData()
	{
		offerId = 0;
		price = 0;
		name = "";
		description = "";
		// The leading space lets the unit follow a price directly, so a price of 500 joined with
		// the unit reads "500 RP".
		unit = " RP";
	}

	public OfferData(int oId, int resid, String n, String desc, int p)
	{
		offerId = oId;
		resId = resid;
		name = n;
		description = desc;
		price = p;
		unit = " RP";
	}

	public int getOfferId()
	{
		return offerId;
	}

	public void setOfferId(int OfferId)
	{
		this.offerId = OfferId;
	}

	public int getResId()
	{
		return resId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String Name)
	{
		this.name = Name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String Description)
	{
		this.description = Description;
	}

	public int getPrice()
	{
		return price;
	}

	public void setPrice(int Price)
	{
		this.price = Price;
	}

	public String getUnit()
	{
		return unit;
	}

	public void setOfferImage(byte[] img)
	{
		this.OfferImage = img;
	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes name, description, offerId, price and then the image bytes, and nothing else; a
	 * reader of this parcel must take the fields back in this same order.
	 */
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(name);
		out.writeString(description);
		out.writeInt(offerId);
		out.writeInt(price);
		out.writeByteArray(OfferImage);
	}
}
