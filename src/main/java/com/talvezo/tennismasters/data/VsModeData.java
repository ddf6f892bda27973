/*
 * Describes one versus-mode match between a player and a named opponent, with match and current
 * dates, ids, type and result, and parcels it for Android. writeToParcel writes the name, both
 * dates as strings through Utility.dateToString, then five ints. CREATOR rebuilds a new instance
 * by reading the same sequence and converting the dates back with Utility.stringToDate.
 */
package com.talvezo.tennismasters.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvezo.tennismasters.util.Utility;

import java.util.Date;

public class VsModeData implements Parcelable 
{
	/**
	 * All fields have package access and start at null or 0 until set.
	 */
	String OpponentName;
	Date MatchDate;
	Date CurrentDate;
	int Pv_Id;
	int OpponentId;
	int PlayerId;
	int Type;
	int Result;
	
	public Date getMatchDate() {
		return MatchDate;
	}

	public void setMatchDate(Date udate) {
		MatchDate = udate;
	}
	
	public Date getCurrentDate() {
		return CurrentDate;
	}

	public void setCurrentDate(Date udate) {
		CurrentDate = udate;
	}

	public String getOpponentName() {
		return OpponentName;
	}

	public void setOpponentName(String name) {
		OpponentName = name;
	}
	
	public int getOpponentId() {
		return OpponentId;
	}

	public void setOpponentId(int oId) {
		OpponentId = oId;
	}

	public int getPlayerId() {
		return PlayerId;
	}

	public void setPlayerId(int PId) {
		PlayerId = PId;
	}

	public int getPv_Id() {
		return Pv_Id;
	}

	public void setPv_Id(int Pv_Id) {
		this.Pv_Id = Pv_Id;
	}
		
	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		this.Result = result;
	}
	
	public int getType() {
		return Type;
	}
	
	public void setType(int type) {
		this.Type = type;
	}
		
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
		out.writeString(OpponentName);
		// MatchDate must be written before CurrentDate because both are plain strings in the
		// parcel; reversing the order on one side only would swap the two dates without any error.
		out.writeString(Utility.dateToString(MatchDate));
		out.writeString(Utility.dateToString(CurrentDate));
		out.writeInt(Pv_Id);
		out.writeInt(OpponentId);
		out.writeInt(PlayerId);
		out.writeInt(Type);
		out.writeInt(Result);
	}

	/** Reads an object back in the order writeToParcel writes it. */
	public static final Parcelable.Creator<VsModeData> CREATOR = new Parcelable.Creator<VsModeData>() {
		public VsModeData createFromParcel(Parcel in) {
			VsModeData v = new VsModeData();
			v.OpponentName = in.readString();
			v.MatchDate = Utility.stringToDate(in.readString());
			v.CurrentDate = Utility.stringToDate(in.readString());
			v.Pv_Id = in.readInt();
			v.OpponentId = in.readInt();
			v.PlayerId = in.readInt();
			v.Type = in.readInt();
			v.Result = in.readInt();
			return v;
		}

		public VsModeData[] newArray(int size) {
			return new VsModeData[size];
		}
	};
}
