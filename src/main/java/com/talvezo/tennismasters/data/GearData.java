/*
 * Represents one gear item: name, category, id, price, category points, value, drawable resource
 * id, required level, owned count, gift flag and optional image bytes, passed between components
 * as a Parcelable. The empty constructor fills zeros and empty strings, the full constructor sets
 * every catalogue field, and the copy constructor reuses another item's catalogue fields with a
 * new count. The parcel carries name, category, gearId, price, categoryPoint, gearValue, gearCount
 * and the image in that order. CREATOR reads them back the same way into a default instance, so
 * resId and minLevel return as 0 and isGift as INT_NO.
 */
package com.talvezo.tennismasters.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvezo.tennismasters.util.AppConsts;

/**
 * A data object representing a Gear, and its attributes.
 */
public class GearData implements Parcelable
{
	private byte[] GearImage;
	private String name, category;
	private int gearId, price, categoryPoint, gearValue, resId, minLevel, gearCount, isGift;

	/**
	 * Strings start empty rather than null, and isGift starts at AppConsts.INT_NO.
	 */
	public GearData()
	{
		name = "";
		category = "";
		gearId = 0;
		price = 0;
		categoryPoint = 0;
		gearValue = 0;
		resId = 0;
		minLevel = 0;
		gearCount = 0;
		isGift = AppConsts.INT_NO;
	}

	/**
	 * The parameter order differs from the field order: id, resource, category, name, points,
	 * value, level, price, count. E.g. new GearData(7, r, "racket", "Pro", 3, 20, 5, 100, 1)
	 * yields price 100 and gearCount 1.
	 */
	public GearData(int gId, int resid, String cat, String n, int catPt, int gVal, int minLev, int p, int gCount)
	{
		name = n;
		category = cat;
		gearId = gId;
		price = p;
		categoryPoint = catPt;
		gearValue = gVal;
		resId = resid;
		minLevel = minLev;
		gearCount = gCount;
		isGift = AppConsts.INT_NO;
	}

	/**
	 * Copies the catalogue fields from gdata through its getters and takes gearCount from count.
	 * isGift and the image are not assigned here, so they keep the int default 0 and null.
	 */
	public GearData(GearData gdata, int count)
	{
		name = gdata.getName();
		category = gdata.getCategory();
		gearId = gdata.getGearId();
		price = gdata.getPrice();
		categoryPoint = gdata.getCategoryPoint();
		gearValue = gdata.getGearValue();
		resId = gdata.getResId();
		minLevel = gdata.getMinLevel();
		gearCount = count;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getMinLevel()
	{
		return minLevel;
	}

	public void setMinLevel(int minLevel)
	{
		this.minLevel = minLevel;
	}

	public int getResId()
	{
		return resId;
	}

	public void setResId(int resId)
	{
		this.resId = resId;
	}

	public byte[] getGearImage()
	{
		return GearImage;
	}

	public void setGearImage(byte[] img)
	{
		this.GearImage = img;
	}

	public String getCategory()
	{
		return category;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public int getGearId()
	{
		return gearId;
	}

	public void setGearId(int gearId)
	{
		this.gearId = gearId;
	}

	public int getPrice()
	{
		return price;
	}

	public void setPrice(int price)
	{
		this.price = price;
	}

	public int getCategoryPoint()
	{
		return categoryPoint;
	}

	public void setCategoryPoint(int categoryPoint)
	{
		this.categoryPoint = categoryPoint;
	}

	public int getGearValue()
	{
		return gearValue;
	}

	public void setGearValue(int value)
	{
		this.gearValue = value;
	}

	public int getGearCount()
	{
		return gearCount;
	}

	public void setGearCount(int count)
	{
		this.gearCount = count;
	}

	/**
	 * The first two constructors set this to INT_NO, and setIsGift stores any int without checking
	 * it.
	 */
	public int getIsGift()
	{
		return isGift;
	}

	public void setIsGift(int isGift)
	{
		this.isGift = isGift;
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(name);
		out.writeString(category);
		out.writeInt(gearId);
		out.writeInt(price);
		out.writeInt(categoryPoint);
		out.writeInt(gearValue);
		out.writeInt(gearCount);
		out.writeByteArray(GearImage);
	}

	/** Reads an object back in the order writeToParcel writes it. */
	public static final Parcelable.Creator<GearData> CREATOR = new Parcelable.Creator<GearData>() {
		// Fields are read in the same order writeToParcel writes them; a mismatch would shift
		// every later value.
		public GearData createFromParcel(Parcel in) {
			GearData g = new GearData();
			g.name = in.readString();
			g.category = in.readString();
			g.gearId = in.readInt();
			g.price = in.readInt();
			g.categoryPoint = in.readInt();
			g.gearValue = in.readInt();
			g.gearCount = in.readInt();
			g.GearImage = in.createByteArray();
			return g;
		}

		public GearData[] newArray(int size) {
			return new GearData[size];
		}
	};
}
