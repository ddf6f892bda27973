/*
 * Holds the game's fixed catalogue of gears, trainings, activities and offers as arrays built once
 * in the constructor. It serves them either as level-filtered lists or by id. Gears must be built
 * before trainings, because each training's gear list wraps entries taken from allGears by array
 * index. The list methods return a fresh ArrayList on every call, but it holds the same element
 * objects as the arrays, so a change made to an element shows up in every later list and lookup.
 * Lookups scan linearly and return the first entry whose id matches.
 */
package com.talvezo.tennismasters;

import com.talvezo.tennismasters.data.ActivityData;
import com.talvezo.tennismasters.data.GearData;
import com.talvezo.tennismasters.data.OfferData;
import com.talvezo.tennismasters.data.TrainingData;
import com.talvezo.tennismasters.util.AppConsts;

import java.util.ArrayList;

public class LocalDB {

	/**
	 * Catalogue arrays, each null until its create method has run; the list and lookup methods
	 * read them directly without a null check.
	 */
	GearData allGears[];
	TrainingData allTrainings[];
	ActivityData allActivities[];
	OfferData allOffers[];
	
	/**
	 * Builds sixteen offers with ids 1 to 16 in array order. It reads no other catalogue, so its
	 * place in the constructor does not affect the others.
	 */
	public void createAllOffers(){
		allOffers = new OfferData[]{
				
				new OfferData(1, R.drawable.player_boost, "Player Boost", "Upgrade 5 Energy & 5 Stamina", 10),
				new OfferData(2, R.drawable.level_jump, "Level Jump", "Jump Ahead 2 Levels", 10),
				new OfferData(3, R.drawable.level_boost, "Level Boost", "Jump Ahead 5 Levels", 20),
				new OfferData(4, R.drawable.say_hello, "Say Hello", "Get 3 Partners", 10),
				new OfferData(5, R.drawable.partner_boost, "Partner Boost", "10 Partners", 25),
				new OfferData(6, R.drawable.big_money, "Big Money", "$15,000 Cash", 20),
				new OfferData(7, R.drawable.silver_shoe, "Silver Shoe", "Add 5 Agility & 5 Strength", 15),
				new OfferData(8, R.drawable.golden_shoe, "Golden Shoe", "Add 10 Agility & 10 Strength", 25),
				new OfferData(9, R.drawable.ad_free, "Ad-Free Mania", "Remove All Ads from Game", 50),
				new OfferData(10, R.drawable.change_name, "Change Name", "Change Master Name", 50),
				new OfferData(11, R.drawable.golden_ball, "Golden Ball", "Add the Golden Ball to Gears", 60),
				new OfferData(12, R.drawable.golden_racquet, "Golden Racquet", "Add the Golden Racquet to Gears", 70),
				new OfferData(13, R.drawable.power_serves, "Power Serves", "Add 5 Power Serves", 10),
				new OfferData(14, R.drawable.power_shots, "Power Shots", "Add 5 Power Shots", 10),
				new OfferData(15, R.drawable.power_runs, "Power Runs", "Add 5 Power Runs", 10),
				new OfferData(16, R.drawable.moves_bundle, "Moves Bundle", "Add 5 Power Serves, Shots & Runs", 25)
				
		};
	}
	
	public LocalDB(){
		// Gears come first because createAllTrainings indexes into allGears; running it earlier
		// would throw a NullPointerException.
		createAllGears();
		createAllTrainings();
		createAllActivities();
		createAllOffers();
	}

	/**
	 * Builds 44 gears. Ids 1 to 42 sit at array index id-1, which the index-based gear lists in
	 * createAllTrainings rely on, and the last two entries take their ids from AppConsts
	 * constants.
	 */
	public void createAllGears(){
		allGears = new GearData[]{
				
				new GearData(1, R.drawable.gears_basic_blue, "Kits", "Basic Blue", 2, 1, 1, 200, 0),
				new GearData(2, R.drawable.gears_basic_grey, "Kits", "Basic Grey", 2, 1, 1, 300, 0),
				new GearData(3, R.drawable.gears_pro_orange, "Kits", "Pro Orange", 2, 3, 5, 450, 0),
				new GearData(4, R.drawable.gears_pro_black, "Kits", "Pro Black", 2, 3, 5, 500, 0),
				new GearData(5, R.drawable.gears_masters_grey, "Kits", "Masters Grey", 2, 5, 10, 600, 0),
				new GearData(6, R.drawable.gears_masters_black, "Kits", "Masters Black", 2, 5, 10, 700, 0),
				new GearData(7, R.drawable.gears_tie_band_black, "Wrist & Head Band", "Tieband Black", 1, 1, 1, 100, 0),
				new GearData(8, R.drawable.gears_tie_band_golden, "Wrist & Head Band", "Tieband Golden", 1, 2, 1, 150, 0),
				new GearData(9, R.drawable.gears_bandana_black, "Wrist & Head Band", "Swoosh Bandana Black", 1, 1, 1, 150, 0),
				new GearData(10, R.drawable.gears_bandana_blue, "Wrist & Head Band", "Swoosh Bandana Blue", 1, 2, 5, 200, 0),
				new GearData(11, R.drawable.gears_wristband_black, "Wrist & Head Band", "Reversible Wristband Black", 1, 1, 1, 250, 0),
				new GearData(12, R.drawable.gears_wristband_golden, "Wrist & Head Band", "Reversible Wristband Golden", 1, 2, 5, 300, 0),
				new GearData(13, R.drawable.gears_headband_blue, "Wrist & Head Band", "Reversible Headband Blue", 1, 1, 10, 300, 0),
				new GearData(14, R.drawable.gears_headband_black, "Wrist & Head Band", "Reversible Headband Black", 1, 2, 10, 350, 0),
				new GearData(15, R.drawable.gears_courtballistic_blue, "Shoes", "AirMax Courtballistic Blue", 4, 1, 1, 200, 0),
				new GearData(16, R.drawable.gears_courtballistic_grey, "Shoes", "AirMax Courtballistic Grey", 4, 2, 1, 250, 0),
				new GearData(17, R.drawable.gears_courtballistic_black, "Shoes", "AirMax Courtballistic Black", 4, 3, 1, 350, 0),
				new GearData(18, R.drawable.gears_barricade_orange, "Shoes", "Barricade Dragon Orange", 4, 4, 5, 400, 0),
				new GearData(19, R.drawable.gears_barricade_red, "Shoes", "Barricade Dragon Red", 4, 5, 5, 500, 0),
				new GearData(20, R.drawable.gears_lunarspeed_blue, "Shoes", "Lunar Speed Sky Blue", 4, 6, 10, 550, 0),
				new GearData(21, R.drawable.gears_lunarspeed_gold, "Shoes", "Lunar Speed Gold", 4, 7, 10, 600, 0),
				new GearData(22, R.drawable.gears_duratec_red, "Grips", "Duratec Red", 2, 2, 2, 30, 0),
				new GearData(23, R.drawable.gears_duratec_green, "Grips", "Duratec Green", 2, 2, 2, 35, 0),
				new GearData(24, R.drawable.gears_duratec_black, "Grips", "Duratec Black", 2, 3, 2, 40, 0),
				new GearData(25, R.drawable.gears_blink_pink, "Grips", "Blink Pink", 2, 4, 2, 40, 0),
				new GearData(26, R.drawable.gears_blink_brown, "Grips", "Blink Brown", 2, 5, 5, 50, 0),
				new GearData(27, R.drawable.gears_gammapro_blue, "Grips", "Gamma Pro Blue", 2, 6, 5, 60, 0),
				new GearData(28, R.drawable.gears_gammapro_red, "Grips", "Gamma Pro Red", 2, 7, 5, 65, 0),
				new GearData(29, R.drawable.gears_gammapro_black, "Grips", "Gamma Pro Black", 2, 8, 10, 70, 0),
				new GearData(30, R.drawable.gears_youtek_grey, "Racquets", "Youtek Seven Grey", 6, 3, 3, 300, 0),
				new GearData(31, R.drawable.gears_youtek_black, "Racquets", "Youtek Seven Jet Black", 6, 3, 3, 350, 0),
				new GearData(32, R.drawable.gears_ezone_yellow, "Racquets", "Ezone Flip Yellow", 6, 3, 5, 400, 0),
				new GearData(33, R.drawable.gears_ezone_blue, "Racquets", "Ezone Flip Blue", 6, 4, 5, 450, 0),
				new GearData(34, R.drawable.gears_ezone_black, "Racquets", "Ezone Flip Black", 6, 5, 10, 500, 0),
				new GearData(35, R.drawable.gears_prince_tour_green, "Bags", "Prince Tour Green", 8, 3, 3, 350, 0),
				new GearData(36, R.drawable.gears_prince_tour_purple, "Bags", "Prince Tour Purple", 8, 3, 3, 370, 0),
				new GearData(37, R.drawable.gears_prince_tour_black, "Bags", "Prince Tour Black", 8, 3, 1, 400, 0),
				new GearData(38, R.drawable.gears_monster_combi_white, "Bags", "Monster Combi White", 8, 4, 5, 450, 0),
				new GearData(39, R.drawable.gears_monster_combi_black, "Bags", "Monster Combi Black", 8, 5, 5, 480, 0),
				new GearData(40, R.drawable.gears_monster_combi_golden, "Bags", "Monster Combi Golden", 8, 6, 5, 520, 0),
				new GearData(41, R.drawable.gears_tour_blade_silver, "Bags", "Tour Blade Silver", 8, 7, 10, 550, 0),
				new GearData(42, R.drawable.gears_tour_blade_gold, "Bags", "Tour Blade Gold", 8, 8, 10, 600, 0),
				new GearData(AppConsts.GEAR_GOLDEN_BALL, R.drawable.golden_ball, "Offers", "Golden Ball", 10, 10, 99999, 0, 0),
				new GearData(AppConsts.GEAR_GOLDEN_RACQUET, R.drawable.golden_racquet, "Offers", "Golden Racquet", 10, 20, 99999, 0, 0),
				
		};
	}

	/**
	 * Returns, in catalogue order, every gear whose getMinLevel() is at or below level. The test
	 * is inclusive, so a gear whose minimum equals level is listed. The list is new on each call,
	 * but its elements are the catalogue's own GearData objects, not copies.
	 */
	public ArrayList<GearData> getAllGearsList(int level){
		ArrayList<GearData> list = new ArrayList<GearData>();
		
		for(int i=0;i<allGears.length;i++){
			if(allGears[i].getMinLevel() <= level){
				list.add(allGears[i]);
			}
		}
		
		return list;
	}
	
	/**
	 * Builds twelve trainings, then attaches gear lists only to the first eight, at indices 0 to
	 * 7.
	 */
	public void createAllTrainings(){
		
		allTrainings = new TrainingData[]{
				
				new TrainingData(1, "Abdominal", "Basic", 1, 1, 1, 50, 5),
				new TrainingData(2, "Abdominal", "Advance", 1, 2, 2, 100, 15),
				new TrainingData(3, "Body Composition", "Basic", 1, 2, 2, 150, 15),
				new TrainingData(4, "Body Composition", "Advance", 1, 3, 3, 200, 25),
				new TrainingData(5, "Circuit Training", "Basic", 5, 2, 2, 150, 15),
				new TrainingData(6, "Circuit Training", "Advance", 5, 3, 4, 200, 30),
				new TrainingData(7, "Endurance Training", "Basic", 10, 3, 3, 250, 20),
				new TrainingData(8, "Endurance Training", "Advance", 10, 4, 4, 350, 25),
				new TrainingData(9, "Exercise Physiology", "Basic", 15, 3, 3, 200, 20),
				new TrainingData(10, "Exercise Physiology", "Advance", 15, 3, 4, 300, 25),
				new TrainingData(11, "Flexibility Training", "Basic", 20, 4, 4, 300, 25),
				new TrainingData(12, "Flexibility Training", "Advance", 20, 4, 5, 350, 35),
		};
		
		// Each entry wraps a catalogue gear through the two-argument GearData constructor together
		// with a count-like second argument. Since gears 1 to 42 sit at index id-1, allGears[0] is
		// id 1 (Basic Blue) and allGears[10] is id 11 (Reversible Wristband Black).
		ArrayList<GearData> gList = new ArrayList<GearData>();
		gList.add(new GearData(allGears[0], 1));
		gList.add(new GearData(allGears[10], 1));
		allTrainings[0].setGearList(gList);
		ArrayList<GearData> gList1 = new ArrayList<GearData>();
		gList1.add(new GearData(allGears[1], 1));
		gList1.add(new GearData(allGears[10], 2));
		allTrainings[1].setGearList(gList1);
		ArrayList<GearData> gList2 = new ArrayList<GearData>();
		gList2.add(new GearData(allGears[0], 1));
		gList2.add(new GearData(allGears[15], 1));
		allTrainings[2].setGearList(gList2);
		ArrayList<GearData> gList3 = new ArrayList<GearData>();
		// allGears[30] is gear id 31 (Youtek Seven Jet Black), allGears[24] is id 25 (Blink Pink)
		// and allGears[17] is id 18 (Barricade Dragon Orange).
		gList3.add(new GearData(allGears[30], 1));
		gList3.add(new GearData(allGears[24], 1));
		gList3.add(new GearData(allGears[17], 1));
		allTrainings[3].setGearList(gList3);
		ArrayList<GearData> gList4 = new ArrayList<GearData>();
		gList4.add(new GearData(allGears[2], 1));
		gList4.add(new GearData(allGears[17], 1));
		allTrainings[4].setGearList(gList4);
		ArrayList<GearData> gList5 = new ArrayList<GearData>();
		gList5.add(new GearData(allGears[3], 1));
		gList5.add(new GearData(allGears[19], 1));
		gList5.add(new GearData(allGears[36], 1));
		allTrainings[5].setGearList(gList5);
		ArrayList<GearData> gList6 = new ArrayList<GearData>();
		gList6.add(new GearData(allGears[3], 1));
		// allGears[11] is gear id 12 (Reversible Wristband Golden), passed with 3 as the second
		// argument.
		gList6.add(new GearData(allGears[11], 3));
		gList6.add(new GearData(allGears[35], 1));
		allTrainings[6].setGearList(gList6);
		ArrayList<GearData> gList7 = new ArrayList<GearData>();
		gList7.add(new GearData(allGears[4], 1));
		gList7.add(new GearData(allGears[18], 3));
		gList7.add(new GearData(allGears[36], 1));
		allTrainings[7].setGearList(gList7);
	}
	
	/**
	 * Same inclusive level filter as getAllGearsList, applied to trainings. The returned list
	 * shares the TrainingData objects, including any gear lists attached to them.
	 */
	public ArrayList<TrainingData> getAllTrainingsList(int level){
		ArrayList<TrainingData> list = new ArrayList<TrainingData>();
		
		for(int i=0;i<allTrainings.length;i++){
			if(allTrainings[i].getMinLevel() <= level){
				list.add(allTrainings[i]);
			}
		}
		
		return list;
	}

	/**
	 * Builds fifteen activities with ids 1 to 15 in array order; ids 10 and 11 use the same
	 * drawable.
	 */
	public void createAllActivities(){
		allActivities = new ActivityData[]{
				new ActivityData(1, R.drawable.activity_safe, "SAFE: Aids Campaign", 4000, 100, 1),
				new ActivityData(2, R.drawable.activity_life, "LIFE: Poverty Campaign", 5000, 150, 1),
				new ActivityData(3, R.drawable.activity_care, "CARE: Senior Citizens", 5500, 250, 1),
				new ActivityData(4, R.drawable.activity_villa, "Court Villas", 10000, 300, 1),
				new ActivityData(5, R.drawable.activity_bungalow, "Court Bungalows", 15000, 600, 5),
				new ActivityData(6, R.drawable.activity_avenue, "Stars Avenue Street", 22000, 1000, 10),
				new ActivityData(7, R.drawable.activity_town, "Stars Town", 30000, 1500, 15),
				new ActivityData(8, R.drawable.activity_watch, "Watch Brand Ambassador", 6000, 300, 1),
				new ActivityData(9, R.drawable.activity_shoes, "Shoes Brand Ambassador", 7500, 500, 5),
				new ActivityData(10, R.drawable.activity_car, "Luxry Car Brand Ambassador", 8500, 600, 5),
				new ActivityData(11, R.drawable.activity_car, "SUV Brand Ambassador", 9000, 750, 5),
				new ActivityData(12, R.drawable.activity_us_open, "US Open Sponsor", 7000, 750, 1),
				new ActivityData(13, R.drawable.activity_french_open, "French Open Sponsor", 10000, 900, 5),
				new ActivityData(14, R.drawable.activity_aus_open, "Melbourne Open Sponsor", 10000, 1000, 5),
				new ActivityData(15, R.drawable.activity_wimbledon, "Wimbledon Sponsor", 15000, 1200, 15),
		};
	}
	
	/**
	 * Inclusive level filter over activities. The list is new, the ActivityData objects are shared
	 * with the catalogue.
	 */
	public ArrayList<ActivityData> getAllActivitiesList(int level){
		ArrayList<ActivityData> list = new ArrayList<ActivityData>();
		
		for(int i=0;i<allActivities.length;i++){
			if(allActivities[i].getMinLevel() <= level){
				list.add(allActivities[i]);
			}
		}
		
		return list;
	}
	
	/**
	 * Copies every offer in array order with no level filter. Callers may reorder or remove items
	 * in the returned list without touching allOffers.
	 */
	public ArrayList<OfferData> getAllOffersList(){
		ArrayList<OfferData> list = new ArrayList<OfferData>();
		
		for(int i=0;i<allOffers.length;i++){
			list.add(allOffers[i]);
		}
		
		return list;
	}
	
	/**
	 * Scans from the start and returns the first gear whose id equals gid. When nothing matches,
	 * the loop ends with i equal to allGears.length and the return throws
	 * ArrayIndexOutOfBoundsException, so gid must be an id present in the catalogue.
	 */
	public GearData getGear(int gid){
		int i=0;
		for(i=0;i<allGears.length;i++){
			if(allGears[i].getGearId() == gid){
				break;
			}
		}
		return allGears[i];
	}
	
	/**
	 * Same first-match scan as getGear over trainings; an unknown tid throws
	 * ArrayIndexOutOfBoundsException at the return.
	 */
	public TrainingData getTraining(int tid){
		int i=0;
		for(i=0;i<allTrainings.length;i++){
			if(allTrainings[i].gettrainingId() == tid){
				break;
			}
		}
		return allTrainings[i];
	}
	
	/**
	 * Same first-match scan over activities; an unknown aid throws ArrayIndexOutOfBoundsException.
	 */
	public ActivityData getActivity(int aid){
		int i=0;
		for(i=0;i<allActivities.length;i++){
			if(allActivities[i].getActivityId() == aid){
				break;
			}
		}
		return allActivities[i];
	}
	
	/**
	 * Same first-match scan over offers; an unknown oid throws ArrayIndexOutOfBoundsException.
	 */
	public OfferData getOffer(int oid){
		int i=0;
		for(i=0;i<allOffers.length;i++){
			if(allOffers[i].getOfferId() == oid){
				break;
			}
		}
		return allOffers[i];
	}
}
