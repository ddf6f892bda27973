/*
 * Carries one training entry between Android components: the eight-argument constructor or the
 * setters fill it, writeToParcel flattens it, and CREATOR rebuilds a fresh instance through the
 * no-argument constructor. The gear list is created along with the object, so callers can add to
 * it at once, unless setGearList has replaced it.
 */
package com.talvezo.tennismasters.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable holder for one training entry, its image bytes and its gear list. CREATOR reads
 * back what writeToParcel writes, field for field.
 */
public class TrainingData implements Parcelable
{
	private int trainingId;
	private String name;
	private String subLevel;
	private int minLevel;
	private int stamina;
	private int energy;
	private int cash;
	private int levelUp;
	private byte[] TrainingImage;
	
	/**
	 * Created eagerly because createFromParcel fills this list in place with readList, which
	 * appends to the list it is given rather than making a new one.
	 */
	ArrayList<GearData> gearList=new ArrayList<GearData>();
	
	/**
	 * Used by CREATOR, which then assigns every field directly; on its own it leaves the image
	 * null and the gear list empty.
	 */
	public TrainingData()
	{
	}
	
	/**
	 * Sets the eight scalar fields only; the image stays null and the gear list stays empty until
	 * their setters are called.
	 */
	public TrainingData(int tId, String n, String subLvl, int minLvl, int stm, int enr, int c, int lvlUp)
	{
		this.trainingId=tId;
		this.name=n;
		this.subLevel=subLvl;
		this.minLevel=minLvl;
		this.stamina=stm;
		this.energy=enr;
		this.cash=c;
		this.levelUp=lvlUp;
	}
	
	public void setname(String Name) 
	{
		this.name = Name;
	}
	
	public String getname() 
	{
		return name;
	}
	
	public byte[] getTrainingImage() {
		return TrainingImage;
	}

	public void setTrainingImage(byte[] img) {
		this.TrainingImage = img;
	}
	
	public int getMinLevel() {
		return minLevel;
	}

	public void setMinLevel(int minLevel) {
		this.minLevel = minLevel;
	}
	
	public void setsubLevel(String SubLevel) 
	{
		this.subLevel = SubLevel;
	}
	
	public String getsubLevel() 
	{
		return subLevel;
	}
	public void settrainingId(int TrainingId) 
	{
		this.trainingId = TrainingId;
	}
	
	public int gettrainingId() 
	{
		return trainingId;
	}
	
	public void setstamina(int Stamina) 
	{
		this.stamina = Stamina;
	}
	
	public int getstamina() 
	{
		return stamina;
	}
	
	public void setenergy(int Energy) 
	{
		this.energy = Energy;
	}
	
	public int getenergy() 
	{
		return energy;
	}
	
	public void setcash(int Cash) 
	{
		this.cash = Cash;
	}
	
	public int getcash() 
	{
		return cash;
	}
	
	public void setlevelUp(int LevelUp) 
	{
		this.levelUp = LevelUp;
	}
	
	public int getlevelUp() 
	{
		return levelUp;
	}

	
	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show up in this
	 * object and in the next writeToParcel.
	 */
	public ArrayList<GearData> getGearList() {
		return gearList;
	}

	public void setGearList(ArrayList<GearData> gearList) {
		this.gearList = gearList;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
		// The order here is the wire format, which CREATOR reads back: strings first, then ints.
		out.writeString(name);
		out.writeString(subLevel);
		out.writeInt(trainingId);
		out.writeInt(stamina);
		out.writeInt(energy);
		out.writeInt(cash);
		out.writeInt(levelUp);
		out.writeInt(minLevel);
		// writeByteArray records a length before the bytes, so createByteArray on the read side
		// knows how many to take; a null image travels as null.
		out.writeByteArray(TrainingImage);
		out.writeList(gearList);
	}

	/** Reads an object back in the order writeToParcel writes it. */
	public static final Parcelable.Creator<TrainingData> CREATOR = new Parcelable.Creator<TrainingData>() {
		public TrainingData createFromParcel(Parcel in) {
			TrainingData t = new TrainingData();
			t.name = in.readString();
			t.subLevel = in.readString();
			t.trainingId = in.readInt();
			t.stamina = in.readInt();
			t.energy = in.readInt();
			t.cash = in.readInt();
			t.levelUp = in.readInt();
			t.minLevel = in.readInt();
			t.TrainingImage = in.createByteArray();
			in.readList(t.gearList, GearData.class.getClassLoader());
			return t;
		}

		public TrainingData[] newArray(int size) {
			return new TrainingData[size];
		}
	};
}
