/*
 * Describes one exhibition for a player. It holds ids, game and sex type codes, energy and stamina
 * costs, minimum level, fee, player limit, value, experience and prize money, a deadline, and four
 * float win values named Rounds, Quarter, Semi and Final. The fields are package-private behind
 * plain getters and setters that do no validation. writeToParcel flattens everything in a fixed
 * order and turns the deadline into text with Utility.dateToString. Any reader must therefore
 * consume the values in exactly that order and parse the date string back.
 */
package com.talvezo.tennismasters.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvezo.tennismasters.util.Utility;

import java.util.Date;

/**
 * A data object representing an exhibition, and its attributes.
 */
public class ExhibitionData implements Parcelable
{
	/**
	 * There is no explicit constructor, so every int starts at 0 and each field is filled through
	 * its setter.
	 */
	int PlayerId,ExhibitionId,GamesType,SexType, Energy, Stamina, MinLevel, Fee, PlayerLimit, ExhibitionValue, Experience, PrizeMoney, ExhibitionCount;
	byte[] Image;
	String Name;
	/**
	 * Deadline stays null until setDeadline is called, and it is handed to Utility.dateToString
	 * unchanged when parceling.
	 */
	Date Deadline;
	/**
	 * The four win values are written last in the parcel, in the order Rounds, Quarter, Semi,
	 * Final.
	 */
	float WinValue_Rounds, WinValue_Quarter, WinValue_Semi, WinValue_Final;
	
	public String getName() {
		return Name;
	}
	public void setName(String Name) {
		this.Name = Name;
	}
	
	public byte[] getImage()
	{
		return Image;
	}
	public void setImage(byte[] img)
	{
		this.Image = img;
	}

	public int getPlayerId() {
		return PlayerId;
	}
	public void setPlayerId(int playerId) {
		this.PlayerId = playerId;
	}
	public int getExhibitionId()
	{
		return ExhibitionId;
	}
	public void setExhibitionId(int exhibitionId)
	{
		this.ExhibitionId=exhibitionId;
	}
	public int getGamesType()
	{
		return GamesType;
	}
	public void setGamesType(int gamesType)
	{
		this.GamesType=gamesType;
	}
	public int getSexType()
	{
		return SexType;
	}
	public void setSexType(int sexType)
	{
		this.SexType=sexType;
	}
	public int getEnergy()
	{
		return Energy;
	}
	public void setEnergy(int energy)
	{
		this.Energy=energy;
	}
	public int getStamina()
	{
		return Stamina;
	}
	public void setStamina(int stamina)
	{
		this.Stamina=stamina;
	}
	public int getMinLevel()
	{
		return MinLevel;
	}
	public void setMinLevel(int minLevel)
	{
		this.MinLevel=minLevel;
	}
	public int getFee()
	{
		return Fee;
	}
	public void setFee(int fee)
	{
		this.Fee=fee;
	}
	public int getPlayerLimit()
	{
		return PlayerLimit;
	}
	public void setPlayerLimit(int playerLimit)
	{
		this.PlayerLimit=playerLimit;
	}
	public int getExhibitionValue()
	{
		return ExhibitionValue;
	}
	public void setExhibitionValue(int exhibitionValue)
	{
		this.ExhibitionValue=exhibitionValue;
	}
	public int getExperience()
	{
		return Experience;
	}
	public void setExperience(int experience)
	{
		this.Experience=experience;
	}
		
	public int getPrizeMoney()
	{
		return PrizeMoney;
	}
	public void setPrizeMoney(int prizeMoney)
	{
		this.PrizeMoney=prizeMoney;
	}
	public Date getDeadline() {
	    return Deadline;
	}
	public void setDeadline(Date deadline) 
	{
	    this.Deadline = deadline;
	}
	
	public float getWinValue_Rounds() {
		return WinValue_Rounds;
	}
	public void setWinValue_Rounds(float winValue_Rounds) 
	{
		this.WinValue_Rounds = winValue_Rounds;
	}
	
	public float getWinValue_Quarter() {
		return WinValue_Quarter;
	}
	public void setWinValue_Quarter(float winValue_Quarter) 
	{
		this.WinValue_Quarter = winValue_Quarter;
	}
	
	public float getWinValue_Semi() {
		return WinValue_Semi;
	}
	public void setWinValue_Semi(float winValue_Semi) 
	{
		this.WinValue_Semi = winValue_Semi;
	}
	
	public float getWinValue_Final() {
		return WinValue_Final;
	}
	public void setWinValue_Final(float winValue_Final) 
	{
		this.WinValue_Final = winValue_Final;
	}
	
	public int getExhibitionCount()
	{
		return ExhibitionCount;
	}
	public void setExhibitionCount(int exhibitionCount)
	{
		this.ExhibitionCount=exhibitionCount;
	}
	/**
	 * Returns 0 because the flattened object contains no file descriptors.
	 */
	public int describeContents()
	{
		return 0;
	}
	/**
	 * The write order is name, image, PlayerId, ExhibitionId, ExhibitionCount, then GamesType
	 * through PrizeMoney, the deadline string and the floats. ExhibitionCount comes right after
	 * the ids, not in declaration order, so readers must follow this method rather than the field
	 * list.
	 */
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(Name);
		out.writeByteArray(Image);
		out.writeInt(PlayerId);
		out.writeInt(ExhibitionId);
		out.writeInt(ExhibitionCount);
		out.writeInt(GamesType);
		out.writeInt(SexType);
		out.writeInt(Energy);
		out.writeInt(Stamina);
		out.writeInt(MinLevel);
		out.writeInt(Fee);
		out.writeInt(PlayerLimit);
		out.writeInt(ExhibitionValue);
		out.writeInt(Experience);
		out.writeInt(PrizeMoney);
		// The Date is written as a string, so rebuilding it needs the parse that matches
		// Utility.dateToString.
		out.writeString(Utility.dateToString(Deadline));
		out.writeFloat(WinValue_Rounds);
		out.writeFloat(WinValue_Quarter);
		out.writeFloat(WinValue_Semi);
		out.writeFloat(WinValue_Final);
	}
}
