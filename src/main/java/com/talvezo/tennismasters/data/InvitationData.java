/*
 * Holds one invitation row for display: invitee name and id, a player id, Pi_Id, a result code and
 * two dates. Beyond getters and setters it only has writeToParcel. That method writes the name,
 * then both dates as strings from Utility.dateToString, then Pi_Id, InviteeId, PlayerId and
 * Result.
 */
package com.talvezo.tennismasters.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvezo.tennismasters.util.Utility;

import java.util.Date;

/**
 * A data object to display Invitations, and its attributes.
 */
public class InvitationData implements Parcelable
{
	Date InviteDate, CurrentDate;
	String InviteeName;
	/**
	 * With no constructor, the ints start at 0 and the name and dates at null until set.
	 */
	int Pi_Id, InviteeId, PlayerId, Result;

	public Date getInviteDate()
	{
		return InviteDate;
	}

	public void setInviteDate(Date udate)
	{
		this.InviteDate = udate;
	}

	public Date getCurrentDate()
	{
		return CurrentDate;
	}

	public void setCurrentDate(Date udate)
	{
		this.CurrentDate = udate;
	}

	public String getInviteeName()
	{
		return InviteeName;
	}

	public void setInviteeName(String name)
	{
		this.InviteeName = name;
	}

	public int getInviteeId()
	{
		return InviteeId;
	}

	public void setInviteeId(int oId)
	{
		this.InviteeId = oId;
	}

	public int getPlayerId()
	{
		return PlayerId;
	}

	public void setPlayerId(int PId)
	{
		this.PlayerId = PId;
	}

	public int getPi_Id()
	{
		return Pi_Id;
	}

	public void setPi_Id(int Pi_Id)
	{
		this.Pi_Id = Pi_Id;
	}

	public int getResult()
	{
		return Result;
	}

	public void setResult(int result)
	{
		this.Result = result;
	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * The dates come before the ints, so a reader must take three strings first and parse both
	 * dates back with the format Utility.dateToString produces.
	 */
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(InviteeName);
		out.writeString(Utility.dateToString(InviteDate));
		out.writeString(Utility.dateToString(CurrentDate));

		out.writeInt(Pi_Id);
		out.writeInt(InviteeId);
		out.writeInt(PlayerId);
		out.writeInt(Result);
	}
}
