/*
 * Holds a player's profile and game counters, with strings starting empty and numbers at zero, and
 * moves them between Android components as a Parcelable. writeToParcel puts four strings, then the
 * user date as a string from Utility.dateToString, then 25 ints. CREATOR reads the same sequence
 * back into a new instance and turns the date string back through Utility.stringToDate. ShortCode,
 * gearIsGift and OfferId are set only through their setters and are not part of the parcel, so a
 * copy rebuilt by CREATOR carries "", 0 and 0 for them.
 */
package com.talvezo.tennismasters.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvezo.tennismasters.util.Utility;

import java.util.Date;

public class UserData implements Parcelable
{
	/**
	 * Strings start empty and ints at zero, so getters on a new instance return "" and 0 until a
	 * setter runs; UserDate is the one object field that starts null.
	 */
	private String UserName="";
	private String ShortCode="";
	private String Sex="";
	private int Income=0;
	private String Password="";
	private String email="";
	private Date UserDate=null;
	private int UserId=0;
	private int Age=0;
	private int Cash=0;
	private int Energy=0;
	private int TotalEnergy=0;
	private int Agility=0;
	private int Stamina=0;
	private int TotalStamina=0;
	private int Partners=0;
	private int Level=0;
	private int SubLevel=0;
	private int Strength=0;
	private int Seeds=0;
	private int TrainingId=0;
	private int GearId=0;
	private int GearValue=0;
	/**
	 * Has no initializer but still starts at 0 as an int field, and it is not written to the
	 * parcel.
	 */
	private int gearIsGift;
	private int ActivityId=0;
	/**
	 * OpponentId, MatchType and MatchResult also rely on the int default of 0.
	 */
	private int OpponentId;
	private int MatchType;
	private int MatchResult;
	private int ExhibitionCount=0;
	private int OfferId=0;
	
	private int PowerServes=0;
	private int PowerShots=0;
	private int PowerRuns=0;
	
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getShortCode() {
		return ShortCode;
	}
	public void setShortCode(String shortCode) {
		ShortCode = shortCode;
	}
	public String getPassword() {
		return Password;
	}
	/**
	 * The password is stored as given and is written into the parcel along with the other strings.
	 */
	public void setPassword(String pass) {
		Password = pass;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public Date getUserDate() {
		return UserDate;
	}
	public void setUserDate(Date udate) {
		UserDate = udate;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public int getAge() {
		return Age;
	}
	public void setAge(int age) {
		Age = age;
	}
	
	public int getIncome() {
		return Income;
	}
	public void setIncome(int inc) {
		Income = inc;
	}
	
	public int getCash() {
		return Cash;
	}
	public void setCash(int cash) {
		Cash = cash;
	}
	public int getEnergy() {
		return Energy;
	}
	public void setEnergy(int energy) {
		this.Energy = energy;
	}
	
	public int getTotalEnergy() {
		return TotalEnergy;
	}
	public void setTotalEnergy(int totalEnergy) {
		this.TotalEnergy = totalEnergy;
	}

	public int getAgility() {
		return Agility;
	}
	public void setAgility(int agility) {
		Agility = agility;
	}
	public int getStamina() {
		return Stamina;
	}
	public void setStamina(int stamina) {
		Stamina = stamina;
	}
	
	public int getTotalStamina() {
		return TotalStamina;
	}
	public void setTotalStamina(int totalStamina) {
		TotalStamina = totalStamina;
	}

	public int getPartners() {
		return Partners;
	}
	public void setPartners(int partners) {
		Partners = partners;
	}
	public int getLevel() {
		return Level;
	}
	public void setLevel(int level) {
		Level = level;
	}
	
	public int getSubLevel() {
		return SubLevel;
	}
	public void setSubLevel(int subLevel) {
		SubLevel = subLevel;
	}
	
	public int getStrength() {
		return Strength;
	}
	public void setStrength(int strength) {
		Strength = strength;
	}
	
	public int getSeeds() {
		return Seeds;
	}
	public void setSeeds(int seeds) {
		Seeds = seeds;
	}
	public int getTrainingId() {
		return TrainingId;
	}
	public void setTrainingId(int tId) {
		TrainingId = tId;
	}
	public int getGearId() {
		return GearId;
	}
	public void setGearId(int gId) {
		GearId = gId;
	}
	public int getGearValue() {
		return GearValue;
	}
	public void setGearValue(int gVal) {
		GearValue = gVal;
	}
	
	public int getActivityId() {
		return ActivityId;
	}
	public void setActivityId(int aId) {
		ActivityId = aId;
	}
	public int getOpponentId() {
		return OpponentId;
	}
	public void setOpponentId(int oId) {
		OpponentId = oId;
	}
	
	public int getMatchType() {
		return MatchType;
	}
	public void setMatchType(int mT) {
		MatchType = mT;
	}
	
	public int getMatchResult() {
		return MatchResult;
	}
	public void setMatchResult(int mR) {
		MatchResult = mR;
	}
	public int getExhibitionCount() {
		return ExhibitionCount;
	}
	public void setExhibitionCount(int exhibitionCount) {
		this.ExhibitionCount = exhibitionCount;
	}
	public int getOfferId() {
		return OfferId;
	}
	public void setOfferId(int offerId) 
	{
		this.OfferId = offerId;
	}
	
	public int getGearIsGift() {
		return gearIsGift;
	}
	public void setGearIsGift(int gearIsGift) {
		this.gearIsGift = gearIsGift;
	}
		
	public int getPowerServes() {
		return PowerServes;
	}
	public void setPowerServes(int powerServes) {
		PowerServes = powerServes;
	}
	
	public int getPowerShots() {
		return PowerShots;
	}
	public void setPowerShots(int powerShots) {
		PowerShots = powerShots;
	}
	
	public int getPowerRuns() {
		return PowerRuns;
	}
	public void setPowerRuns(int powerRuns) {
		PowerRuns= powerRuns;
	}
	
	/**
	 * Returns 0 because the parcel holds no file descriptors, only strings and ints.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
		// Parcel values have no names, only positions, so this order must match createFromParcel
		// step for step; for example, writing a new int before Cash here alone would make CREATOR
		// load that value into Cash and shift every later int by one.
		out.writeString(UserName);
		out.writeString(Sex);
		out.writeString(email);
		out.writeString(Password);
		// The date goes through Utility.dateToString so it travels as a string; createFromParcel
		// reverses it with Utility.stringToDate at the same position.
		out.writeString(Utility.dateToString(UserDate));
		out.writeInt(Age);
		out.writeInt(Cash);
		out.writeInt(Energy);
		out.writeInt(TotalEnergy);
		out.writeInt(Agility);
		// UserId and Income follow Agility here rather than their declaration order; the reader
		// uses this same order, which is the one that counts.
		out.writeInt(UserId);
		out.writeInt(Income);
		out.writeInt(Stamina);
		out.writeInt(TotalStamina);
		out.writeInt(Partners);
		out.writeInt(Level);
		out.writeInt(SubLevel);
		out.writeInt(Strength);
		out.writeInt(Seeds);
		out.writeInt(TrainingId);
		out.writeInt(GearId);
		out.writeInt(GearValue);
		out.writeInt(ActivityId);
		out.writeInt(OpponentId);
		out.writeInt(MatchType);
		out.writeInt(MatchResult);
		out.writeInt(ExhibitionCount);
		out.writeInt(PowerServes);
		out.writeInt(PowerShots);
		out.writeInt(PowerRuns);
	}

	/** Reads an object back in the order writeToParcel writes it. */
	public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {
		public UserData createFromParcel(Parcel in) {
			// The no-argument constructor runs the field initializers first, so fields left out of
			// the parcel keep those defaults.
			UserData u = new UserData();
			u.UserName = in.readString();
			u.Sex = in.readString();
			u.email = in.readString();
			u.Password = in.readString();
			u.UserDate = Utility.stringToDate(in.readString());
			u.Age = in.readInt();
			u.Cash = in.readInt();
			u.Energy = in.readInt();
			u.TotalEnergy = in.readInt();
			u.Agility = in.readInt();
			u.UserId = in.readInt();
			u.Income = in.readInt();
			u.Stamina = in.readInt();
			u.TotalStamina = in.readInt();
			u.Partners = in.readInt();
			u.Level = in.readInt();
			u.SubLevel = in.readInt();
			u.Strength = in.readInt();
			u.Seeds = in.readInt();
			u.TrainingId = in.readInt();
			u.GearId = in.readInt();
			u.GearValue = in.readInt();
			u.ActivityId = in.readInt();
			u.OpponentId = in.readInt();
			u.MatchType = in.readInt();
			u.MatchResult = in.readInt();
			u.ExhibitionCount = in.readInt();
			u.PowerServes = in.readInt();
			u.PowerShots = in.readInt();
			u.PowerRuns = in.readInt();
			return u;
		}

		// Lets the framework allocate a typed array when it unparcels several instances at once.
		public UserData[] newArray(int size) {
			return new UserData[size];
		}
	};
}
