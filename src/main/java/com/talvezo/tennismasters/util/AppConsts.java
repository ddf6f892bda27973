/*
 * Central holder of public static fields that other classes read through the class name: shared
 * object references, tunable settings, user-facing texts, game-rule numbers, offer and purchase
 * data, storage and JSON key names, remote method names, and integer codes for requests, dialogs
 * and handler messages. AppConsts declares no methods, so it shapes no control flow itself; it
 * only fixes the values that other code compares and looks up. Fields declared final are
 * compile-time constants that the compiler copies into each class using them, so a changed value
 * reaches a caller only once that caller is recompiled. Fields without final are single
 * process-wide slots that any class can reassign at runtime, and every reader then sees the new
 * value.
 */
package com.talvezo.tennismasters.util;

import android.media.MediaPlayer;

import com.talvezo.tennismasters.HomeActivity;
import com.talvezo.tennismasters.LocalDB;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance would carry
 * no state of its own, because every field here is static.
 */
public class AppConsts {

	//ref objects
	public static LocalDB ref_localDB = null;
	/**
	 * The ref_ fields start as null or false and nothing in this class assigns them, so code that
	 * reads one before another class stores a value gets null; storing a new reference replaces it
	 * for every reader at once.
	 */
	public static HomeActivity ref_home = null;
	public static MediaPlayer ref_bkgrndMusic = null;
	public static SoundManager ref_soundManager = null;
	public static boolean ref_isAdfree = false;
		
	//configurations
	public static String WEBSERVICE_URL = "";
	public static String NAMESPACE = "http://game-service.example/";
	/**
	 * Not final, so logging can be switched on at runtime by assigning true, and each read sees
	 * the current value rather than a folded constant.
	 */
	public static boolean ENABLE_LOG = false;
	/**
	 * Both timer values are in seconds: 20 here is 20000 in a millisecond-based timer, and the
	 * load value of 2 is 2000.
	 */
	public static int TIMER_SECS_SERVER = 20;
	public static int TIMER_SECS_LOAD = 2;
	/**
	 * Each grid gets three numbers, a column count plus a width and a height; stats uses 10
	 * columns, offers 4 and purchase 2, and as the count drops the width and height values grow.
	 */
	public static int GRID_COLUMNS_STATS = 10;
	public static int GRID_COLUMN_EMTPY_STATS_W = 8;
	public static int GRID_COLUMN_EMPTY_STATS_H = 3;
	public static int GRID_COLUMNS_OFFERS = 4;
	public static int GRID_COLUMN_EMTPY_OFFERS_W = 15;
	public static int GRID_COLUMN_EMPTY_OFFERS_H = 12;
	public static int GRID_COLUMNS_PURCHASE = 2;
	public static int GRID_COLUMN_EMTPY_PURCHASE_W = 30;
	public static int GRID_COLUMN_EMPTY_PURCHASE_H = 15;
	/**
	 * Five sizes from 18 down to 9; the button size equals the normal size at 12, so changing one
	 * leaves the other as it was.
	 */
	public static int LAYOUT_TEXT_SIZE_HEADING_1 = 18;
	public static int LAYOUT_TEXT_SIZE_HEADING_2 = 14;
	public static int LAYOUT_TEXT_SIZE_NORMAL = 12;
	public static int LAYOUT_TEXT_SIZE_SMALL = 9;
	public static int LAYOUT_TEXT_SIZE_BUTTON = 12;
	/**
	 * These sound ids run from 1 to 4 but are not final, so they cannot serve as case labels in a
	 * switch; they can only be compared with == or if chains.
	 */
	public static int SOUND_BUTTON_CLICK = 1;
	public static int SOUND_CLICK = 2;
	public static int SOUND_NOTIFY = 3;
	public static int SOUND_VSMODE = 4;
	public static String LEADBOLT_SECTION_ID = "YOUR_LEADBOLT_SECTION_ID";

	// messages
	public static String GAME_TITLE = "Tennis Masters";
	public static String ERROR_MESSAGE = "TennisMasters_Error";	
	
	/**
	 * Both messages end in a separator, ": " and a trailing space, so a caller appends the missing
	 * item name directly, for example the prefix plus "cash".
	 */
	public static String EMPTY_VALUE_MESSAGE = "Please enter: ";
	public static String NOT_ENOUGH_MESSAGE = "Sorry, You do not have enough ";
	public static String NO_INTERNET_CONNECTIVITY = "Oops! No internet connectivity found. Please retry.";
	public static String NO_SERVER_RESPONSE = "Oops! It is taking a bit too long. Please retry.";
	public static String EXCEPTION_OCCURED = "Oops! Seems like Tennis Masters malfunctioned. Please share what happened at: support@game-studio.example";
		
	// coach messages
	public static String COACH_TITLE_ADVICE = "Advice";
	public static String COACH_TITLE_APPRECIATE = "Good Job";
	/**
	 * Coach texts use "\n\n" as paragraph breaks; the + between literals is a constant expression,
	 * so each multi-part message is joined once at compile time, not on every read.
	 */
	public static String COACH_WELCOME = "Welcome to Tennis Masters. I am your coach Billy and would visit you once in a while to suggest performance tips and to offer exciting gifts.\n\n" +
			"You may start your career with trainings and buying new gears to increase your experience.\n\nSee ya, Bye...";
	public static String COACH_UPGRADE_LEVEL_2 = "Good Going!! Your trainings and challenges with other players have improved your skills. Now upgrade your profile and get ready for the next level.\n\n" +
			"Remember to be strategic since better skills let you win more.\n\nSee ya, Bye...";
	public static String COACH_UPGRADE_LEVEL_6 = "Amazing!! You are performing very well and have entered the new level upgradation. I would be happy to offer you a locked gear.\n\nCheckout in your statistics.\n\nEnjoy!\n\nSee ya, Bye...";
	/**
	 * Holds the same text as COACH_UPGRADE_LEVEL_6 as two separate literals, so editing one leaves
	 * the other as it was.
	 */
	public static String COACH_UPGRADE_LEVEL_16 = "Amazing!! You are performing very well and have entered the new level upgradation. I would be happy to offer you a locked gear.\n\nCheckout in your statistics.\n\nEnjoy!\n\nSee ya, Bye...";
	public static String COACH_UPGRADE_LEVEL_26 = "Hey Champ!!\n\nIts amazing to see that you have crossed the level 25 mark. You are a qualified Tennis Master now. Don't forget to be a part of on-going exhibitions and continue your winning spree.\n\nSee ya, Bye...";
	/**
	 * This message and COACH_RESET_CAUTION end in a yes/no question, where the other coach texts
	 * close with a sign-off.
	 */
	public static String COACH_RATING_REQUEST = "Hello there!!\n\nIts good to see your progress and fun to be your coach. Before we move on with the gaming experience, how about rating it on the android market.\n\nWould you like to rate it now?"; 
	public static String COACH_EXCESS_TRAINING = "Hey hey!! Training yourself in a particular level can help you build skill upto a limit and no more than that. Also be careful, you might get injured.\n\nIncrease your experience by challenging players and taking part in exhibitions.\n\nTake Care!\n\nSee ya, Bye...";
	public static String COACH_EXHIBITION_QUALIFY = "Hey!! Don't worry and upgrade your level by training hard and defeating challengers to take part in the exhibition.\n\nSee ya, Bye...";
	public static String COACH_EXHIBITION_ENTERED = "You have been successfully enrolled.\n\nWait for the results as the tournament will start immediately after the last date...";

	public static String COACH_ADVICE_REST = "Hello Champ!\n\nWait till you retain your energy or stamina after sometime. Or you can also have rest, by paying few bucks, from your home screen.\n\nKeep going.\n\nSee ya, Bye...";
	public static String COACH_ADVICE_LOW_CASH = "Hello Champ!\n\nYour cash is depleting fast. Participate in activities to generate steady income before you are left with no cash and upgrading your profile to win becomes difficult.\n\nSee ya, Bye...";
	public static String COACH_ADVICE_MATCH_LOST_SINGLES = "Hello Champ!\n\nNote that the results of the match depend on your opponent's Experience, Energy, Stamina, Agility, Strength and Gears collection.\n\nDon't worry, Upgrade your profile, And be more competitive.\n\nSee ya, Bye...";
	public static String COACH_ADVICE_MATCH_LOST_DOUBLES = "Hello Champ!\n\nNote that the results of the match depend on your opponent's Experience, Energy, Stamina, Agility, Strength, No. of Partners and Gears collection.\n\nDon't worry, Upgrade your profile, And be more competitive.\n\nSee ya, Bye...";

	/**
	 * The bonus amount exists only inside this text; no numeric constant in this class holds it,
	 * so a changed payout needs this wording changed by hand.
	 */
	public static String COACH_DAILY_BONUS = "Hello Champ!\n\nGood to see you back. Before you begin your tennis experience, enjoy the daily $1,000 bonus.\n\nGame, Set, Match,\n\nBye...";
	public static String COACH_RESET_CAUTION = "Hello Champ!!\n\nYou have opted to reset your Master Profile. Note that all your trainings, gears, challenges, exhibitions, activities and offers data will be lost.\n\nDo you still want to proceed?";
	/**
	 * The promise of one free serve, shot and run is text only; the numeric power values are
	 * POWER_SERVE_GAIN, POWER_SHOT_GAIN and POWER_RUN_GAIN.
	 */
	public static String COACH_POWER_MOVES = "Hello Champ!\n\nYou have been upgraded to have POWER MOVES now.\n\nPower Moves can be availed from Offers and used against opponents to defeat them if you are unable with normal strength. I'm happy to award 1 FREE Power Serve, Shot and Run.\n\nEnjoy the change...";
		

	// rules
	public static int SKILL_POINTS_VALUE = 3;
	/**
	 * Won and lost use 1 and 2, which are also the values of the two draw kinds below, so a bare
	 * number cannot show whether it is a result or a draw kind.
	 */
	public static int MATCH_RESULT_WON = 1;
	public static int MATCH_RESULT_LOST = 2;
	/**
	 * Draw kinds, not stored results: a draw picks 0 to DRAW_COUNT, RAIN and HURT name two of
	 * them, and every draw is stored as 0.
	 */
	public static int MATCH_RESULT_DRAW_COUNT = 2;
	public static int MATCH_RESULT_DRAW_RAIN = 1;
	public static int MATCH_RESULT_DRAW_HURT = 2;
	/**
	 * Exhibition results run from 4 to 7, above the 0, 1 and 2 used for match results, so the two
	 * groups never share a value.
	 */
	public static int EXHIBITION_RESULT_ROUNDS = 4;
	public static int EXHIBITION_RESULT_QUARTER = 5;
	public static int EXHIBITION_RESULT_SEMI = 6;
	public static int EXHIBITION_RESULT_FINAL = 7;
	public static int MATCH_TYPE_SINGLES = 1;
	public static int MATCH_TYPE_DOUBLES = 2;
	public static int INVITE_RESULT_ACC = 1;
	public static int INVITE_RESULT_REJ = 2;
	public static int REST_CASH_100 = 500;
	public static int REST_CASH_50 = 300;
	/**
	 * Both regeneration timers are 240 seconds, four minutes, or 240000 milliseconds.
	 */
	public static int TIMER_SECS_ENERGY = 240;
	public static int TIMER_SECS_STAMINA = 240;
	/**
	 * The same 1 and 0 pair as INT_YES and INT_NO, so these switches can be stored or compared as
	 * plain ints.
	 */
	public static int SOUND_ON = 1;
	public static int SOUND_OFF = 0;
	/**
	 * Gear ids of the coach's gifts at levels 6 and 16, matching COACH_UPGRADE_LEVEL_6/16.
	 */
	public static int COACH_GIFT_LEVEL_6 = 20;
	public static int COACH_GIFT_LEVEL_16 = 40;	
	public static String TIMER_RESPONSE_NAME = "Response Timer";
	public static String TIMER_LOAD_NAME = "Load Timer";
	public static int INT_YES = 1;
	public static int INT_NO = 0;
	/**
	 * Fixed gear ids 999 and 998 lie well above the coach gift ids 20 and 40, so the two sets do
	 * not overlap.
	 */
	public static int GEAR_GOLDEN_BALL = 999;
	public static int GEAR_GOLDEN_RACQUET = 998;

	//power moves
	public static int POWER_SERVE_GAIN = 25;
	public static int POWER_SHOT_GAIN = 40;
	public static int POWER_RUN_GAIN = 30;
	
	//offers
	public static final String OFFER_CHANGE_NAME = "Change Name";
	public static final String OFFER_LEVEL_JUMP = "Level Jump";
	public static final String OFFER_AD_FREE = "Ad-Free Mania";
		
	public static final String OFFER_PLAYER_BOOST = "Player Boost";
	public static final String OFFER_LEVEL_BOOST = "Level Boost";
	public static final String OFFER_PARTNER_BOOST = "Partner Boost";
	
	public static final String OFFER_SAY_HELLO = "Say Hello";
	public static final String OFFER_POWER_MOVES = "Moves Bundle";
	public static final String OFFER_BIG_MONEY = "Big Money";
	
	public static final String OFFER_POWER_SERVES = "Power Serves";
	public static final String OFFER_POWER_SHOTS = "Power Shots";
	public static final String OFFER_POWER_RUNS = "Power Runs";

	public static final String OFFER_SILVER_SHOE = "Silver Shoe";
	public static final String OFFER_GOLDEN_SHOE = "Golden Shoe";
	public static final String OFFER_GOLDEN_RACQUET = "Golden Racquet";
	public static final String OFFER_GOLDEN_BALL = "Golden Ball";
	
	/**
	 * Each pack is four fields tied only by a shared prefix: the NAME text repeats the count in
	 * ADD, so changing ADD alone leaves the name showing the old number, and PRICE is display text
	 * that cannot be used in arithmetic.
	 */
	public static final String PURCHASE_10_RP_NAME = "10 Respect Points";
	public static final String PURCHASE_10_RP_ID = "10_respect_points";
	public static final String PURCHASE_10_RP_PRICE = "$ 0.99";
	public static final int PURCHASE_10_RP_ADD = 10;
	
	public static final String PURCHASE_50_RP_NAME = "50 Respect Points";
	public static final String PURCHASE_50_RP_ID = "50_respect_points";
	public static final String PURCHASE_50_RP_PRICE = "$ 3.99";
	public static final int PURCHASE_50_RP_ADD = 50;
	
	public static final String PURCHASE_100_RP_NAME = "100 Respect Points";
	public static final String PURCHASE_100_RP_ID = "100_respect_points";
	public static final String PURCHASE_100_RP_PRICE = "$ 6.99";
	public static final int PURCHASE_100_RP_ADD = 100;
	
	public static final String PURCHASE_250_RP_NAME = "250 Respect Points";
	public static final String PURCHASE_250_RP_ID = "250_respectpoints";
	public static final String PURCHASE_250_RP_PRICE = "$ 14.99";
	public static final int PURCHASE_250_RP_ADD = 250;
	
	public static final String PURCHASE_500_RP_NAME = "500 Respect Points";
	public static final String PURCHASE_500_RP_ID = "500_respect_points";
	public static final String PURCHASE_500_RP_PRICE = "$ 37.99";
	public static final int PURCHASE_500_RP_ADD = 500;

	public static final String PURCHASE_1000_RP_NAME = "1000 Respect Points";
	public static final String PURCHASE_1000_RP_ID = "1000_respect_points";
	public static final String PURCHASE_1000_RP_PRICE = "$ 72.99";
	public static final int PURCHASE_1000_RP_ADD = 1000;

	// sp keys
	public static String SP_GAME_DATA = "gameData";
	public static String SP_LAST_ACTIVITY = "lastActivity";
	public static String SP_USER_ID = "userid";
	public static String SP_SHORT_CODE = "shortcode";
	public static String SP_NAME = "name";
	public static String SP_SEX = "sex";
	public static String SP_AGE = "age";
	public static String SP_EMAIL = "email";
	public static String SP_ENERGY = "energy";
	public static String SP_TOTAL_ENERGY = "totalEnergy";
	public static String SP_STAMINA = "stamina";
	public static String SP_TOTAL_STAMINA = "totalStamina";
	public static String SP_AGILITY = "agility";
	public static String SP_STRENGTH = "strength";
	public static String SP_PARTNERS = "partners";
	public static String SP_SEEDS = "seeds";
	public static String SP_LEVEL = "level";
	public static String SP_SUB_LEVEL = "sublevel";
	public static String SP_LEVEL_UPGRADE = "levelupgrade";
	public static String SP_CASH = "cash";
	public static String SP_TRAINING_ID = "trainingid";
	public static String SP_GEAR_ID = "gearid";
	public static String SP_GEAR_VALUE = "gearvalue";
	public static String SP_ACTIVITY_ID = "activityid";
	public static String SP_OPPONENT_ID = "opponentid";
	public static String SP_MATCH_TYPE = "matchtype";
	public static String SP_MATCH_RESULT = "matchresult";
	public static String SP_DATE = "date";
	public static String SP_INCOME = "income";
	public static String SP_PASSWORD = "password";
	public static String SP_EFFECTS_ONOFF = "effects_onoff";
	public static String SP_MUSIC_ONOFF = "music_onoff";
	public static String SP_ITEM_PURCHASED = "item_purchased";
	public static String SP_OFFER_ADFREE = "offer_adfree";
	public static String SP_LAST_SIGNIN = "last_signin";
	public static String SP_POWER_SERVES = "power_serves";
	public static String SP_POWER_SHOTS = "power_shots";
	public static String SP_POWER_RUNS = "power_runs";
	public static String SP_ABOUT_POWER_MOVES = "about_power_moves";
	
	// json keys
	public static String JSON_USER_ID = "UserId";
	public static String JSON_USER_SHORT_CODE = "ShortCode";
	public static String JSON_USER_NAME = "UserName";
	public static String JSON_USER_SEX = "Sex";
	public static String JSON_USER_AGE = "Age";
	public static String JSON_USER_EMAIL = "Email";
	public static String JSON_PASSWORD = "Password";
	public static String JSON_USER_ENERGY = "Energy";
	public static String JSON_USER_TOTAL_ENERGY = "TotalEnergy";
	public static String JSON_USER_STAMINA = "Stamina";
	public static String JSON_USER_TOTAL_STAMINA = "TotalStamina";
	public static String JSON_USER_AGILITY = "Agility";
	public static String JSON_USER_STRENGTH = "Strength";
	public static String JSON_USER_PARTNERS = "Partners";
	public static String JSON_USER_SEEDS = "Seeds";
	public static String JSON_USER_LEVEL = "Level";
	public static String JSON_USER_SUB_LEVEL = "SubLevel";
	public static String JSON_USER_CASH = "Cash";
	public static String JSON_USER_INCOME = "Income";
	public static String JSON_USER_TRAINING_ID = "TrainingId";
	public static String JSON_USER_GEAR_ID = "GearId";
	public static String JSON_USER_GEAR_VALUE = "GearValue";
	public static String JSON_USER_ACTIVITY_ID = "ActivityId";
	public static String JSON_USER_OPPONENT_ID = "OpponentId";
	public static String JSON_USER_MATCH_TYPE = "MatchType";
	public static String JSON_USER_MATCH_RESULT = "MatchResult";
	/**
	 * Two separate date keys, MatchDate and UserDate, where the storage keys have only SP_DATE.
	 */
	public static String JSON_USER_MATCH_DATE = "MatchDate";
	public static String JSON_USER_DATE = "UserDate";

	public static String JSON_USER_POWER_SERVES = "PowerServes";
	public static String JSON_USER_POWER_SHOTS = "PowerShots";
	public static String JSON_USER_POWER_RUNS = "PowerRuns";
	
	// dialog types
	public static final int DIALOG_NOBUTTON = 0;
	public static final int DIALOG_YESNO = 1;
	public static final int DIALOG_RATING = 2;
	public static final int DIALOG_RESET_PROFILE = 3;
	public static final int DIALOG_POWER_MOVES = 4;
	
	// date types
	public static final int DATE_MINUTES = 1;
	public static final int DATE_HOURS = 2;
	public static final int DATE_DAYS = 3;
	public static final int DATE_MONTHS = 4;
	
	// activities
	public static final int ACTIVITY_HOME = 1;
	
	// user sex
	public static final String SEX_MALE = "m";
	public static final String SEX_FEMALE = "f";
	/**
	 * These match the text that Boolean.toString produces and Boolean.parseBoolean reads as true,
	 * so the strings and booleans convert both ways.
	 */
	public static final String STRING_FALSE = "false";
	public static final String STRING_TRUE = "true";
	
	// formats
	public static final String DATE_FORMAT_NOW = "dd-MM-yyyy HH:mm:ss";

	// web methods
	public static final String WEB_METHOD_SIGN_IN = "authenticateUser";
	/**
	 * 25 method names against 28 request types below, so request types do not map one-to-one to
	 * method names; some request kinds have no name of their own here.
	 */
	public static final String WEB_METHOD_SIGN_UP = "registerUser";
	public static final String WEB_METHOD_UPDATE_PLAYER = "updateUser";
	public static final String WEB_METHOD_RESET_PLAYER = "resetUser";
	public static final String WEB_METHOD_UPDATE_INVITATION = "updateInvitation";
	public static final String WEB_METHOD_GET_TRAININGS = "getAllTrainings";
	public static final String WEB_METHOD_GET_GEARS = "getAllGears";
	public static final String WEB_METHOD_GET_USERS = "getAllUsers";
	public static final String WEB_METHOD_GET_ACTIVITIES = "getAllActivities";
	public static final String WEB_METHOD_GET_CHALLENGEDTO = "getAllChallengedToMatches";
	public static final String WEB_METHOD_GET_CHALLENDEDBY = "getAllChallengedByMatches";
	public static final String WEB_METHOD_GET_INVITATIONSTO = "getAllInvitationsTo";
	public static final String WEB_METHOD_GET_INVITATIONSBY = "getAllInvitationsBy";
	public static final String WEB_METHOD_GET_TOP_CASH = "getTopCashUser";
	public static final String WEB_METHOD_GET_TOP_LEVEL = "getTopChampUser";
	public static final String WEB_METHOD_GET_TOP_EXHIBITION = "getTopExhibitionsUser";
	public static final String WEB_METHOD_GET_TOP_SEED = "getTopSeedsUser";
	public static final String WEB_METHOD_INVITE_BUDDY = "invitationToBuddy";
	public static final String WEB_METHOD_GET_EXHIBITIONS = "getAllExhibitions";
	public static final String WEB_METHOD_ENTER_PLAYER_EXHIBITION = "enterPlayerExhibition";
	public static final String WEB_METHOD_GET_PLAYER_GEARS = "getUserGears";
	public static final String WEB_METHOD_GET_PLAYER_ACTIVITIES = "getUserActivities";
	public static final String WEB_METHOD_GET_PLAYER_EXHIBITIONS = "getUserExhibitions";
	public static final String WEB_METHOD_GET_EXHIBITION_NOTIFICATION = "getExhibitionNotification";
	public static final String WEB_METHOD_GET_OFFERS = "getAllOffers";

	
	// request types
	public static final int REQUEST_TYPE_NONE = -1;
	/**
	 * Request types run from 1 to 28 with each value used once, and REQUEST_TYPE_NONE at -1 lies
	 * outside that range, so it never matches a real request.
	 */
	public static final int REQUEST_TYPE_SIGNIN = 1;
	public static final int REQUEST_TYPE_UPDATE_PLAYER = 2;
	public static final int REQUEST_TYPE_GET_TRAININGS = 3;
	public static final int REQUEST_TYPE_GET_GEARS = 4;
	public static final int REQUEST_TYPE_GET_USERS = 5;
	public static final int REQUEST_TYPE_GET_ACTIVITIES = 6;
	public static final int REQUEST_TYPE_GET_CHALLENGEDTO = 7;
	public static final int REQUEST_TYPE_GET_CHALLENGEDBY = 8;
	public static final int REQUEST_TYPE_GET_INVITATIONSTO = 9;
	public static final int REQUEST_TYPE_GET_INVITATIONSBY = 10;
	public static final int REQUEST_TYPE_UPDATE_INVITATION = 11;
	public static final int REQUEST_TYPE_GET_TOP_CASH = 12;
	public static final int REQUEST_TYPE_GET_TOP_LEVEL = 13;
	public static final int REQUEST_TYPE_GET_TOP_EXHIBITION = 14;
	public static final int REQUEST_TYPE_GET_TOP_SEED = 15;
	public static final int REQUEST_TYPE_INVITE_BUDDY_BY_EMAIL = 16;
	public static final int REQUEST_TYPE_GET_PLAYER_STATS = 17;
	public static final int REQUEST_TYPE_GET_PLAYER_GEARS = 18;
	public static final int REQUEST_TYPE_GET_PLAYER_ACTIVITIES = 19;
	public static final int REQUEST_TYPE_GET_PLAYER_EXHIBITIONS = 20;
	public static final int REQUEST_TYPE_GET_EXHIBITIONS = 21;
	public static final int REQUEST_TYPE_ENTER_PLAYER_EXHIBITION = 22;
	public static final int REQUEST_TYPE_GET_NOTIFICATION = 23;
	public static final int REQUEST_TYPE_SIGNUP = 24;
	public static final int REQUEST_TYPE_GET_TRAININGS_PLAYER_GEARS = 25;
	public static final int REQUEST_TYPE_GET_OFFERS = 26;
	public static final int REQUEST_TYPE_RESET_PROFILE = 27;
	public static final int REQUEST_TYPE_INVITE_BUDDY_BY_CODE = 28;
	
	
	//handlers
	public static final int HANDLER_NO_INTERNET = 0;
	/**
	 * Zero and the negative codes from -1 to -6 are not used by any per-screen group, so they can
	 * share a switch with any of those groups.
	 */
	public static final int HANDLER_LEVEL_UPGRADE = -1;
	
	/**
	 * Per-screen codes restart at 1 in each group; HANDLER_SIGNIN_SUCCESS and
	 * HANDLER_SIGNUP_SUCCESS are both 1, so a code only has meaning inside the handler it is sent
	 * to.
	 */
	public static final int HANDLER_SIGNIN_SUCCESS = 1;
	public static final int HANDLER_SIGNIN_REGISTER = 2;
	public static final int HANDLER_SIGNIN_FAIL = 3;
	
	/**
	 * A switch that listed both a sign-in and a sign-up code of equal value would not compile,
	 * because final ints with the same value make duplicate case labels.
	 */
	public static final int HANDLER_SIGNUP_SUCCESS = 1;
	public static final int HANDLER_SIGNUP_FAIL = 2;
	
	public static final int HANDLER_TRAINING_SUCCESS = 1;
	public static final int HANDLER_TRAINING_FAIL = 2;
	public static final int HANDLER_TRAINING_GETALL = 3;
	public static final int HANDLER_TRAINING_GETALL_PLAYER_GEARS = 4;	
	
	/**
	 * These six getall codes and HANDLER_GEARS_GETALL are all 1, with HANDLER_INVITATION_UPDATED
	 * at 2 as the only other value in the group.
	 */
	public static final int HANDLER_GEARS_GETALL = 1;
	public static final int HANDLER_ACTIVITIES_GETALL = 1;
	public static final int HANDLER_CHALLENGEDTO_GETALL = 1;
	public static final int HANDLER_CHALLENGEDBY_GETALL = 1;
	public static final int HANDLER_INVITATIONSTO_GETALL = 1;
	public static final int HANDLER_INVITATIONSBY_GETALL = 1;
	public static final int HANDLER_INVITATION_UPDATED = 2;
	
	public static final int HANDLER_LEADERBOARD_TOPCASH = 1;
	public static final int HANDLER_LEADERBOARD_TOPLEVEL = 2;
	public static final int HANDLER_LEADERBOARD_TOPEXHIBITION = 3;
	public static final int HANDLER_LEADERBOARD_TOPSEED = 4;
	
	public static final int HANDLER_GET_BUDDY_SUCCESS = 1;
	public static final int HANDLER_GET_BUDDY_FAIL = 2;
	
	public static final int HANDLER_STATS_GET_ALL = 1;
	public static final int HANDLER_STATS_GET_GEARS = 2;
	public static final int HANDLER_STATS_GET_ACTIVITIES = 3;
	public static final int HANDLER_STATS_GET_EXHIBITIONS = 4;
	
	public static final int HANDLER_EXHIBITIONS_GETALL = 1;
	public static final int HANDLER_EXHIBITION_ENTERED = 2;
	
	/**
	 * Continues the negative series after HANDLER_LEVEL_UPGRADE at -1, giving -2 to -6 to updates,
	 * timers, exceptions and dialog closing.
	 */
	public static final int HANDLER_PLAYER_UPDATED = -2;
	public static final int HANDLER_TIMER_COMPLETE = -3;
	public static final int HANDLER_TIMER_INCOMPLETE = -4;
	public static final int HANDLER_EXCEPTION = -5;
	public static final int HANDLER_DIALOG_CLOSE = -6;
	/**
	 * Despite its place among the negative codes this is 1, so it follows the per-screen rule, not
	 * the shared one.
	 */
	public static final int HANDLER_HOME_GET_NOTIFICATION = 1;
	
	public static final int HANDLER_OFFERS_GETALL = 1;
	public static final int HANDLER_OPTIONS_RESET_PROFILE = 1;
	
	/**
	 * The two codes, 1 and 2, differ only from each other; 1 matches several other groups.
	 */
	public static final int HANDLER_VSMODE_GETALL = 1;
	public static final int HANDLER_VSMODE_POWERMOVE = 2;
	
	// logs
	public static final String LOG_DEBUG = "TennisMasters_Debug";
	/**
	 * Holds the same text as ERROR_MESSAGE, so both lead to one tag while remaining separate
	 * fields.
	 */
	public static final String LOG_ERROR = "TennisMasters_Error";
	public static final String LOG_INFORMATION = "TennisMasters_Information";	
	

	//appcircle
	public static final String APPCIRCLE_CATALOG = "TennisMasters_AppCircle_Catalog";
	public static final String APPCIRCLE_BANNER_AD = "TennisMasters_AppCircle_BannerAd";
}
