/*
 * Holds one activity's id, drawable resource id, name, price, income, required level, owned count
 * and optional image bytes, and passes them between components as a Parcelable. writeToParcel and
 * CREATOR must stay in step: name, activityId, price, income, activityCount, then the image. resId
 * and minLevel are not in that sequence, so an unparceled copy holds 0 for both.
 */
package com.talvezo.tennismasters.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A data object representing a Activity, and its attributes.
 */
public class ActivityData implements Parcelable
{
	private byte[] ActivityImage;
	int activityId, resId, price, income, activityCount, minLevel;
	String name;

	/**
	 * resId, activityCount, minLevel and the image keep their Java defaults of 0 and null. CREATOR
	 * builds on this constructor before filling the parceled fields.
	 */
	public ActivityData()
	{
		activityId = 0;
		price = 0;
		income = 0;
		name = "";
	}

	/**
	 * activityCount is not a parameter, so it starts at 0 until setActivityCount is called.
	 */
	public ActivityData(int aId, int resid, String n, int p, int inc, int minLvl)
	{
		activityId = aId;
		resId = resid;
		name = n;
		price = p;
		income = inc;
		minLevel = minLvl;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String Name)
	{
		this.name = Name;
	}

	public byte[] getActivityImage()
	{
		return ActivityImage;
	}

	public void setActivityImage(byte[] img)
	{
		this.ActivityImage = img;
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

	public int getPrice()
	{
		return price;
	}

	public void setPrice(int Price)
	{
		this.price = Price;
	}

	public int getIncome()
	{
		return income;
	}

	public void setIncome(int Income)
	{
		this.income = Income;
	}

	public int getActivityId()
	{
		return activityId;
	}

	public void setActivityId(int ActivityId)
	{
		this.activityId = ActivityId;
	}

	public int getActivityCount()
	{
		return activityCount;
	}

	public void setActivityCount(int count)
	{
		this.activityCount = count;
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(name);
		out.writeInt(activityId);
		out.writeInt(price);
		out.writeInt(income);
		out.writeInt(activityCount);
		// A null image is allowed here, and createByteArray reads it back as null.
		out.writeByteArray(ActivityImage);
	}

	/** Reads an object back in the order writeToParcel writes it. */
	public static final Parcelable.Creator<ActivityData> CREATOR = new Parcelable.Creator<ActivityData>() {
		public ActivityData createFromParcel(Parcel in) {
			ActivityData a = new ActivityData();
			a.name = in.readString();
			a.activityId = in.readInt();
			a.price = in.readInt();
			a.income = in.readInt();
			a.activityCount = in.readInt();
			a.ActivityImage = in.createByteArray();
			return a;
		}

		public ActivityData[] newArray(int size) {
			return new ActivityData[size];
		}
	};
}
