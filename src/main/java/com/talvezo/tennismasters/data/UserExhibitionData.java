/*
 * Stores one player's exhibition record: ids, type and result, the energy, stamina, experience and
 * cash amounts named to-update, the player's cash, a notified flag, sex, the exhibition name and a
 * notify date. writeToParcel emits the ten ints first, then the two strings, then the date as a
 * string from Utility.dateToString. CREATOR reads them back in that order into a new instance.
 */
package com.talvezo.tennismasters.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvezo.tennismasters.util.Utility;

import java.util.Date;

public class UserExhibitionData implements Parcelable
{
	/**
	 * Fields have package access, so classes in this package can read or set them without the
	 * accessors; nothing here checks their values.
	 */
	int PlayerId;
	int ExhibitionId;
	int ExhibitionType;
	int Result;
	
	int EnergyToUpdate;
	int StaminaToUpdate;
	int ExpToUpdate;
	int CashToUpdate;
	
	int PlayerCash;
	
	/**
	 * Declared after PlayerCash but written and read before it; only the shared parcel order
	 * matters, not the declaration order.
	 */
	int Notified;
	
	/**
	 * Starts null, as do Sex and ExhibitionName, until a setter or createFromParcel assigns it.
	 */
	Date notifyDate;
	
	String Sex;
	
	String ExhibitionName;
	
	public int getPlayerId() {
		return PlayerId;
	}
	public void setPlayerId(int playerId) {
		PlayerId = playerId;
	}
	
	public int getExhibitionId() {
		return ExhibitionId;
	}
	public void setExhibitionId(int exhibitionId) {
		ExhibitionId = exhibitionId;
	}
	
	public int getExhibitionType() {
		return ExhibitionType;
	}
	public void setExhibitionType(int exhibitionType) {
		ExhibitionType = exhibitionType;
	}
	
	public String getExhibitionName() {
		return ExhibitionName;
	}
	public void setExhibitionName(String exhibitionName) {
		ExhibitionName = exhibitionName;
	}
	
	public int getResult() {
		return Result;
	}
	public void setResult(int result) {
		Result = result;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public Date getNotifyDate() {
		return notifyDate;
	}
	public void setNotifyDate(Date notifyDate) {
		this.notifyDate = notifyDate;
	}
	public int getEnergyToUpdate() {
		return EnergyToUpdate;
	}
	public void setEnergyToUpdate(int energyToUpdate) {
		EnergyToUpdate = energyToUpdate;
	}
	public int getStaminaToUpdate() {
		return StaminaToUpdate;
	}
	public void setStaminaToUpdate(int staminaToUpdate) {
		StaminaToUpdate = staminaToUpdate;
	}
	public int getExpToUpdate() {
		return ExpToUpdate;
	}
	public void setExpToUpdate(int expToUpdate) {
		ExpToUpdate = expToUpdate;
	}
	public int getCashToUpdate() {
		return CashToUpdate;
	}
	public void setCashToUpdate(int cashToUpdate) {
		CashToUpdate = cashToUpdate;
	}
	
	public int getNotified() {
		return Notified;
	}
	public void setNotified(int notified) {
		Notified = notified;
	}
	
	public int getPlayerCash() {
		return PlayerCash;
	}
	public void setPlayerCash(int playerCash) {
		PlayerCash = playerCash;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
		out.writeInt(PlayerId);
		out.writeInt(ExhibitionId);
		out.writeInt(ExhibitionType);
		out.writeInt(Result);
		
		out.writeInt(EnergyToUpdate);
		out.writeInt(StaminaToUpdate);
		out.writeInt(ExpToUpdate);
		out.writeInt(CashToUpdate);
		out.writeInt(Notified);
		
		out.writeInt(PlayerCash);
		
		out.writeString(Sex);
		out.writeString(ExhibitionName);
		// The date is parcelled last as a string; createFromParcel converts it back with
		// Utility.stringToDate in the matching final step.
		out.writeString(Utility.dateToString(notifyDate));
	}

	/** Reads an object back in the order writeToParcel writes it. */
	public static final Parcelable.Creator<UserExhibitionData> CREATOR = new Parcelable.Creator<UserExhibitionData>() {
		public UserExhibitionData createFromParcel(Parcel in) {
			// Each read must take the next value in writeToParcel's order: all ints, then Sex,
			// ExhibitionName and the date string; swapping the Sex and ExhibitionName reads here
			// would silently exchange their values.
			UserExhibitionData e = new UserExhibitionData();
			e.PlayerId = in.readInt();
			e.ExhibitionId = in.readInt();
			e.ExhibitionType = in.readInt();
			e.Result = in.readInt();
			e.EnergyToUpdate = in.readInt();
			e.StaminaToUpdate = in.readInt();
			e.ExpToUpdate = in.readInt();
			e.CashToUpdate = in.readInt();
			e.Notified = in.readInt();
			e.PlayerCash = in.readInt();
			e.Sex = in.readString();
			e.ExhibitionName = in.readString();
			e.notifyDate = Utility.stringToDate(in.readString());
			return e;
		}

		public UserExhibitionData[] newArray(int size) {
			return new UserExhibitionData[size];
		}
	};
}
