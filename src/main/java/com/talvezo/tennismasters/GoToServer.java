package com.talvezo.tennismasters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvezo.tennismasters.data.ActivityData;
import com.talvezo.tennismasters.data.ExhibitionData;
import com.talvezo.tennismasters.data.GearData;
import com.talvezo.tennismasters.data.InvitationData;
import com.talvezo.tennismasters.data.OfferData;
import com.talvezo.tennismasters.data.TrainingData;
import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.data.UserExhibitionData;
import com.talvezo.tennismasters.data.VsModeData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.MyBase64;
import com.talvezo.tennismasters.util.Utility;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Runs one SOAP call on its own thread and reports the outcome to the caller's Handler as a
 * message code, with any lists or objects in the message Bundle. Request payloads are JSON strings
 * carried as SOAP string properties, and each reply is JSON text inside a SoapPrimitive.
 */
public class GoToServer extends Thread {

	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	private String methodName;
	private String SOAP_ACTION;
	Object serverObj = null;
	private int requestType = 0;
	private Context mContext;
	private Handler mHandle;

	/**
	 * o is the argument for the chosen request. Depending on the request type it is a String email
	 * or code, a UserData, an Integer level or user id, an InvitationData or a UserExhibitionData,
	 * and each method casts it without checking.
	 */
	public GoToServer(Context c, Handler h, Object o) {
		mContext = c;
		mHandle = h;
		serverObj = o;
		myPrefs = c.getSharedPreferences(AppConsts.SP_GAME_DATA, Context.MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
	}

	/**
	 * A Thread can be started only once, so start() is called only while the state is still NEW. A
	 * later call just overwrites requestType, which run() has already read, and no second request
	 * is made. Each instance therefore serves one request, and its type must be set through this
	 * method, which is also what starts it.
	 */
	public void setRequestType(int r) {
		requestType = r;

		if (getState().equals(Thread.State.NEW))
			this.start();
	}

	public void stopThread() {

	}

	/**
	 * Connectivity is checked before anything else, and when offline only HANDLER_NO_INTERNET is
	 * sent. A requestType that matches no case ends the thread without any message.
	 */
	@Override
	public void run() {
		if (Utility.isOnline(mContext)) {
			switch (requestType) {
			case AppConsts.REQUEST_TYPE_SIGNIN:
				signInPlayer();
				break;

			case AppConsts.REQUEST_TYPE_UPDATE_PLAYER:
				updatePlayerAtServer();
				break;

			case AppConsts.REQUEST_TYPE_GET_TRAININGS:
				getAllTrainings(false);
				break;

			case AppConsts.REQUEST_TYPE_GET_GEARS:
				getAllGears();
				break;

			case AppConsts.REQUEST_TYPE_GET_USERS:
				getAllUsers();
				break;

			case AppConsts.REQUEST_TYPE_GET_ACTIVITIES:
				getAllActivities();
				break;

			case AppConsts.REQUEST_TYPE_GET_CHALLENGEDTO:
				getAllChallengedToMatches();
				break;

			case AppConsts.REQUEST_TYPE_GET_CHALLENGEDBY:
				getAllChallengedByMatches();
				break;

			case AppConsts.REQUEST_TYPE_GET_INVITATIONSTO:
				getAllInvitationsTo();
				break;

			case AppConsts.REQUEST_TYPE_GET_INVITATIONSBY:
				getAllInvitationsBy();
				break;

			case AppConsts.REQUEST_TYPE_UPDATE_INVITATION:
				updateInvitationAtServer();
				break;

			case AppConsts.REQUEST_TYPE_GET_TOP_CASH:
				getTopCashUser();
				break;

			case AppConsts.REQUEST_TYPE_GET_TOP_LEVEL:
				getTopLevelUser();
				break;

			case AppConsts.REQUEST_TYPE_GET_TOP_EXHIBITION:
				getTopExhibitionsUser();
				break;

			case AppConsts.REQUEST_TYPE_GET_TOP_SEED:
				getTopSeedsUser();
				break;

			case AppConsts.REQUEST_TYPE_INVITE_BUDDY_BY_EMAIL:
				inviteBuddy(true);
				break;

			case AppConsts.REQUEST_TYPE_GET_PLAYER_STATS:
				getPlayerStats();
				break;

			case AppConsts.REQUEST_TYPE_GET_PLAYER_GEARS:
				getPlayerGears(false);
				break;

			case AppConsts.REQUEST_TYPE_GET_EXHIBITIONS:
				getAllExhibitions();
				break;

			case AppConsts.REQUEST_TYPE_ENTER_PLAYER_EXHIBITION:
				enterPlayerExhibition();
				break;

			case AppConsts.REQUEST_TYPE_GET_NOTIFICATION:
				getAllNotifications();
				break;

			case AppConsts.REQUEST_TYPE_SIGNUP:
				signUpPlayer();
				break;

			case AppConsts.REQUEST_TYPE_GET_TRAININGS_PLAYER_GEARS:
				getAllTrainingsPlayerGears();
				break;

			case AppConsts.REQUEST_TYPE_GET_OFFERS:
				getAllOffers();
				break;

			case AppConsts.REQUEST_TYPE_RESET_PROFILE:
				resetPlayer();
				break;

			case AppConsts.REQUEST_TYPE_INVITE_BUDDY_BY_CODE:
				inviteBuddy(false);
				break;
			}
		} else {
			// internet not available
			mHandle.sendEmptyMessage(AppConsts.HANDLER_NO_INTERNET);
		}
	}

	void signInPlayer() {

		String email = serverObj.toString();

		// define that we are calling which method of service
		methodName = "authenticateUser";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// An empty email never reaches the server and no handler message is sent; the caller only
		// sees the toast.
		if (email.equals("")) {
			// this runs on the request thread, so the toast is shown from the handler's thread
			mHandle.post(new Runnable() {
				public void run() {
					Toast.makeText(mContext, "Please enter email!", Toast.LENGTH_SHORT)
							.show();
				}
			});
		} else {
			// obj SoapObject with params: namespace= NAMESPACE ;
			// method_name=method_name
			SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

			// now createing UserData obj and setting its prop
			UserData user = new UserData();
			user.setEmail(email);
			// The device's current date travels with the email in the JSON user.
			Date curDate = Utility.getCurrentDate();
			user.setUserDate(curDate);

			Gson objGson = new Gson();
			String jsonUser = objGson.toJson(user);

			// The whole UserData goes as one JSON string under "user". The JSON keys are the Gson
			// field names of UserData, so renaming those fields changes what the server receives.
			request.addProperty("user", jsonUser);

			// VER11 selects SOAP 1.1, and with dotNet set below, this is the envelope form every
			// call in this class uses.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// SoapEnvelope.VER11=110

			// Setting the  environment;
			// Building the message to be sent to webservice
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE transport = new HttpTransportSE(
					AppConsts.WEBSERVICE_URL);
			// exceptions: IOException,XmlPullParserException
			try {
				// SOAP_ACTION, the namespace followed by the method name, is sent as the
				// SOAPAction header.
				transport.call(SOAP_ACTION, envelope);
				// calling for responce
				// here envelope contains the service's response

				SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
				// A null reply sends no message, so the caller hears nothing. Of the methods that
				// check the reply, only inviteBuddy reports a null one.
				if (result != null) {

					String resultJSON = result.toString();

					JSONObject jObj = new JSONObject(resultJSON);

					// The id arrives as a string. A non-numeric value throws
					// NumberFormatException, and the generic catch turns it into
					// HANDLER_EXCEPTION, as it does a reply that is not a SoapPrimitive.
					int userId = Integer.parseInt(jObj
							.getString(AppConsts.JSON_USER_ID));
					if (userId > 0) {

						// Prefs are written before the success message, so the handler can already
						// read the signed-in player from them.
						Utility.jsonToSharedPreferences(mContext, jObj);

						if(AppConsts.ENABLE_LOG) 
							Log.d("TennisMasters_Debug", "SharedPreferences Stored!!!");
						
						mHandle.sendEmptyMessage(AppConsts.HANDLER_SIGNIN_SUCCESS);

					} else {// No player in DB for given Email
						// An id of 0 or below means no player has this email, so the caller is
						// told to register instead.
						mHandle.sendEmptyMessage(AppConsts.HANDLER_SIGNIN_REGISTER);

					}

				}

			} catch (org.ksoap2.SoapFault e) {
				e.printStackTrace();
				mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
			} catch (JSONException e) {
				e.printStackTrace();
				mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
			} catch (Exception e) {
				e.printStackTrace();
				mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
			}
			finally{
				// requestType goes back to REQUEST_TYPE_NONE whether the call returned, failed or
				// threw.
				requestType = AppConsts.REQUEST_TYPE_NONE;
			}
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	/**
	 * serverObj must be a UserData. The cast comes before the try, so another type throws out of
	 * run() and no message is sent.
	 */
	void signUpPlayer() {

		// define that we are calling which method of service
		methodName = "registerUser";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// set prop
		UserData user = (UserData) serverObj;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

		Gson objGson = new Gson();
		String jsonUser = objGson.toJson(user);

		request.addProperty("user", jsonUser);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();

				JSONObject jObj = new JSONObject(resultJSON);

				int userId = Integer.parseInt(jObj
						.getString(AppConsts.JSON_USER_ID));

				if (userId > 0) {
					// view updated user in sp
					Utility.jsonToSharedPreferences(mContext, jObj);
					// The caller's UserData receives the server-assigned id and is handed back as
					// a Parcelable under "user", so UserData has to stay Parcelable.
					user.setUserId(userId);

                    Message msg = mHandle.obtainMessage();
                    msg.what = AppConsts.HANDLER_SIGNUP_SUCCESS;

                    // initializing bundle and put in passing obj
                    Bundle b = new Bundle();
                    b.putParcelable("user", user);
                    msg.setData(b);
                    // send
                    mHandle.sendMessage(msg);
				} else {
					// An id of 0 or below means the server refused the registration.
					mHandle.sendEmptyMessage(AppConsts.HANDLER_SIGNUP_FAIL);

				}

			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	/**
	 * Applies the level roll-over to the player in serverObj and sends it. On a "true" reply it
	 * stores the player in prefs and reports either a level upgrade or a plain update.
	 */
	void updatePlayerAtServer() {

		// define that we are calling which method of service
		methodName = "updateUser";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		int lvl, sLvl;
		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

		// set prop
		UserData user = (UserData) serverObj;
		lvl = user.getLevel();
		sLvl = user.getSubLevel();

		// The sub-level rolls over into the next level at 100, once per call. Level 3 with
		// sub-level 130 becomes level 4 with 30, while level 3 with sub-level 250 becomes level 4
		// with 150.
		if (sLvl >= 100) {// upgrade level
			sLvl -= 100;
			lvl++;

			// The upgrade flag is committed to prefs before the network call and read back only
			// after a successful save, where it picks the message. If the save fails, the flag
			// stays "true" and the next successful update reports the upgrade.
			prefsEditor.putString(AppConsts.SP_LEVEL_UPGRADE, "true");
			prefsEditor.commit();
		}

		user.setLevel(lvl);
		user.setSubLevel(sLvl);
		Gson objGson = new Gson();
		String jsonUser = objGson.toJson(user);

		request.addProperty("user", jsonUser);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {
				String resultJSON = result.toString();

				// new Boolean(String) is true only for the text "true", ignoring case, so any
				// other reply, such as "1", counts as false.
				Boolean val = new Boolean(resultJSON);
				// the server did not save the user: nothing is stored here and no success is told
				if (!val) {
					mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
					return;
				}

				// view updated user in sp
				Utility.userToSharedPreferences(mContext, user);

				String levelUpgraded = myPrefs.getString(
						AppConsts.SP_LEVEL_UPGRADE, "");

				if (levelUpgraded.equals("true")) {// level has been upgrade

					// reset the levelupgrade flag to false
					prefsEditor.putString(AppConsts.SP_LEVEL_UPGRADE, "false");
					prefsEditor.commit();

					mHandle.sendEmptyMessage(AppConsts.HANDLER_LEVEL_UPGRADE);

				} else {// level has not been upgrade
					// Just Updates
					mHandle.sendEmptyMessage(AppConsts.HANDLER_PLAYER_UPDATED);
				}
			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	/**
	 * Trainings come from the local database for the level held in prefs; only the player's gears
	 * come from the server. Both prefs values must be numeric, because an empty or missing one
	 * throws NumberFormatException outside any try and no message is sent.
	 */
	void getAllTrainingsPlayerGears() {
		// list of Training objs
		ArrayList<TrainingData> tList = new ArrayList<TrainingData>();
		ArrayList<GearData> gList = new ArrayList<GearData>();
		// get player level from sp
		int pLevel = Integer.parseInt(myPrefs.getString(AppConsts.SP_LEVEL, ""));
		tList = AppConsts.ref_localDB.getAllTrainingsList(pLevel);

		// now getplayer gears
		serverObj = Integer.parseInt(myPrefs.getString(AppConsts.SP_USER_ID, ""));
		// serverObj is replaced with the user id just above because getPlayerGears reads its
		// argument from there, so these two steps cannot be swapped. If that lookup fails it sends
		// HANDLER_EXCEPTION, and the combined message below is still sent with the gears parsed so
		// far.
		gList = getPlayerGears(true);

		Message msg = mHandle.obtainMessage();
		msg.what = AppConsts.HANDLER_TRAINING_GETALL_PLAYER_GEARS;

		// initializing bundle and put in passing obj
		Bundle b = new Bundle();
		b.putParcelableArrayList("trainings", tList);
		b.putParcelableArrayList("playergears", gList);

		msg.setData(b);
		// send
		mHandle.sendMessage(msg);
	}

	/**
	 * serverObj must be the player level as an Integer. With localCall true the list is only
	 * returned; otherwise it is also sent as HANDLER_TRAINING_GETALL. A failure still sends
	 * HANDLER_EXCEPTION in both cases, and the returned list then holds the trainings parsed
	 * before the error.
	 */
	ArrayList<TrainingData> getAllTrainings(boolean localCall) {
		// define that we are calling which method of service
		methodName = "getAllTrainings";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		ArrayList<TrainingData> list = new ArrayList<TrainingData>();

		MyBase64 decoder = new MyBase64();
		int pLevel = 0;
		// set prop
		pLevel = (Integer) serverObj;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);
		request.addProperty("userLevel", pLevel);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					TrainingData obj = new TrainingData();
					obj.setname(jObjList.getJSONObject(i).getString("Name"));
					obj.setsubLevel(jObjList.getJSONObject(i).getString("SubLevel"));
					obj.setcash(Integer.parseInt(jObjList.getJSONObject(i).getString("Cash")));
					obj.setenergy(Integer.parseInt(jObjList.getJSONObject(i).getString("Energy")));
					obj.setlevelUp(Integer.parseInt(jObjList.getJSONObject(i).getString("LevelUp")));
					obj.setstamina(Integer.parseInt(jObjList.getJSONObject(i).getString("Stamina")));
					obj.settrainingId(Integer.parseInt(jObjList.getJSONObject(i).getString("TrainingId")));

					// get gearList of this training
					JSONArray gJSONList = jObjList.getJSONObject(i).getJSONArray(
							"GearList");
					// Each training carries its own gear list, and a training without a GearList
					// key throws JSONException and fails the whole reply.
					ArrayList<GearData> gList = new ArrayList<GearData>();
					for (int j = 0; j < gJSONList.length(); j++) {
						GearData gear = new GearData();
						// get difftypeof prop and set
						gear.setGearId(Integer.parseInt(gJSONList.getJSONObject(j).getString("GearId")));
						gear.setName(gJSONList.getJSONObject(j).getString("Name"));
						// GearImage is a string that MyBase64 turns into the image bytes kept on
						// the gear.
						byte[] gm = decoder.decode(gJSONList.getJSONObject(j).getString("GearImage"));
						gear.setGearImage(gm);
						gear.setGearCount(Integer.parseInt(gJSONList.getJSONObject(j).getString("GearCount")));

						gList.add(gear);
					}
					// add gearList to gear obj
					obj.setGearList(gList);

					list.add(obj);
				}
				// With localCall set, the caller gets the list only through the return value.
				if(!localCall){				
					Message msg = mHandle.obtainMessage();
					msg.what = AppConsts.HANDLER_TRAINING_GETALL;
	
					// initializing bundle and put in passing obj
					Bundle b = new Bundle();
					b.putParcelableArrayList("trainings", list);
					msg.setData(b);
					// send
					mHandle.sendMessage(msg);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
		
		return list;
	}

	/**
	 * serverObj must be the player level as an Integer. Every gear in the reply is sent under
	 * "gears" with HANDLER_GEARS_GETALL.
	 */
	void getAllGears() {
		ArrayList<GearData> list = new ArrayList<GearData>();

		MyBase64 decoder = new MyBase64();

		// define that we are calling which method of service
		methodName = "getAllGears";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		int pLevel = 0;
		// set prop
		pLevel = (Integer) serverObj;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);
		request.addProperty("userLevel", pLevel);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					GearData gobj = new GearData();
					gobj.setName(jObjList.getJSONObject(i).getString("Name"));
					gobj.setCategory(jObjList.getJSONObject(i).getString("Category"));
					gobj.setGearId(Integer.parseInt(jObjList.getJSONObject(i).getString("GearId")));
					gobj.setPrice(Integer.parseInt(jObjList.getJSONObject(i).getString("Price")));
					gobj.setCategoryPoint(Integer.parseInt(jObjList.getJSONObject(i).getString("CategoryPoint")));
					gobj.setGearValue(Integer.parseInt(jObjList.getJSONObject(i).getString("GearValue")));

					byte[] bm = decoder.decode(jObjList.getJSONObject(i).getString("GearImage"));
					gobj.setGearImage(bm);

					list.add(gobj);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "Gear List Object Built!!!");

				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_GEARS_GETALL;

				// initializing bundle and put in passing obj
				Bundle b = new Bundle();
				b.putParcelableArrayList("gears", list);

				msg.setData(b);
				// send
				mHandle.sendMessage(msg);

			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}
		
		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	/**
	 * The player's id and level are read from prefs as strings and sent unchanged, as empty
	 * strings when missing. The resulting list goes back under "vsmode" with
	 * HANDLER_VSMODE_GETALL.
	 */
	void getAllUsers() {
		// list of vsmode objs
		ArrayList<UserData> list = new ArrayList<UserData>();
		// define that we are calling which method of service
		methodName = "getAllUsers";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);
		// Add the property to request object
		String userId = myPrefs.getString(AppConsts.SP_USER_ID, "");
		String userLevel = myPrefs.getString(AppConsts.SP_LEVEL, "");
		request.addProperty("userId", userId);
		request.addProperty("level", userLevel);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					UserData obj = new UserData();
					obj.setUserId(Integer.parseInt(jObjList.getJSONObject(i)
							.getString(AppConsts.JSON_USER_ID)));
					obj.setUserName(jObjList.getJSONObject(i).getString(
							AppConsts.JSON_USER_NAME));
					obj.setLevel(Integer.parseInt(jObjList.getJSONObject(i)
							.getString(AppConsts.JSON_USER_LEVEL)));
					obj.setSubLevel(Integer.parseInt(jObjList.getJSONObject(i)
							.getString(AppConsts.JSON_USER_SUB_LEVEL)));
					obj.setCash(Integer.parseInt(jObjList.getJSONObject(i)
							.getString(AppConsts.JSON_USER_CASH)));
					obj.setPartners(Integer.parseInt(jObjList.getJSONObject(i)
							.getString(AppConsts.JSON_USER_PARTNERS)));
					obj.setEnergy(Integer.parseInt(jObjList.getJSONObject(i)
							.getString(AppConsts.JSON_USER_ENERGY)));
					obj.setStamina(Integer.parseInt(jObjList.getJSONObject(i)
							.getString(AppConsts.JSON_USER_STAMINA)));
					obj.setAgility(Integer.parseInt(jObjList.getJSONObject(i)
							.getString(AppConsts.JSON_USER_AGILITY)));
					obj.setStrength(Integer.parseInt(jObjList.getJSONObject(i)
							.getString(AppConsts.JSON_USER_STRENGTH)));
					obj.setSeeds(Integer.parseInt(jObjList.getJSONObject(i)
							.getString(AppConsts.JSON_USER_SEEDS)));
					obj.setGearValue(Integer.parseInt(jObjList.getJSONObject(i)
							.getString(AppConsts.JSON_USER_GEAR_VALUE)));
					list.add(obj);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "Vs List Object Built!!!");

				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_VSMODE_GETALL;

				// initializing bundle and put in passing obj
				Bundle b = new Bundle();
				b.putParcelableArrayList("vsmode", list);
				msg.setData(b);
				// send
				mHandle.sendMessage(msg);

			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;

	}

	/**
	 * serverObj must be the player level as an Integer.
	 */
	void getAllActivities() {
		ArrayList<ActivityData> list = new ArrayList<ActivityData>();
		MyBase64 decoder = new MyBase64();

		// define that we are calling which method of service
		methodName = "getAllActivities";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		int pLevel = 0;
		// set prop
		pLevel = (Integer) serverObj;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);
		request.addProperty("userLevel", pLevel);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					ActivityData aobj = new ActivityData();
					aobj.setActivityId(Integer.parseInt(jObjList.getJSONObject(
							i).getString("ActivityId")));
					aobj.setPrice(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Price")));
					aobj.setIncome(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Income")));
					aobj.setName(jObjList.getJSONObject(i).getString("Name"));

					byte[] bm = decoder.decode(jObjList.getJSONObject(i)
							.getString("ActivityImage"));
					aobj.setActivityImage(bm);

					list.add(aobj);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "Activities List Object Built!!!");

				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_ACTIVITIES_GETALL;

				// initializing bundle and put in passing obj
				Bundle b = new Bundle();
				b.putParcelableArrayList("activities", list);
				msg.setData(b);
				// send
				mHandle.sendMessage(msg);
			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	/**
	 * The query is a VsModeData that holds only the player id from prefs and the current date,
	 * sent as JSON under "vsmode". The stored user id must be numeric, because it is parsed before
	 * the try.
	 */
	void getAllChallengedToMatches() {
		// list of vsmode objs
		ArrayList<VsModeData> list = new ArrayList<VsModeData>();
		// define that we are calling which method of service
		methodName = "getAllChallengedToMatches";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

		// Add the property to request object
		Gson objGson = new Gson();
		VsModeData vdata = new VsModeData();
		vdata.setPlayerId(Integer.parseInt(myPrefs.getString(
				AppConsts.SP_USER_ID, "")));

		vdata.setCurrentDate(Utility.getCurrentDate());
		String jsonVsMode = objGson.toJson(vdata);
		request.addProperty("vsmode", jsonVsMode);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					VsModeData vsmode = new VsModeData();
					Date date = new Date();

					// MatchDate goes through Utility.getDateFromJson, so that helper has to accept
					// the date form the server sends.
					date = Utility.getDateFromJson(jObjList.getJSONObject(i).getString(
							"MatchDate"));
					vsmode.setMatchDate(date);
					vsmode.setOpponentId(Integer.parseInt(jObjList
							.getJSONObject(i).getString("OpponentId")));
					vsmode.setPlayerId(Integer.parseInt(jObjList
							.getJSONObject(i).getString("PlayerId")));
					vsmode.setResult(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Result")));
					vsmode.setType(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Type")));
					vsmode.setOpponentName(jObjList.getJSONObject(i).getString(
							"OpponentName"));
					list.add(vsmode);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "Match List Object Built!!!");

				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_CHALLENGEDTO_GETALL;

				// initializing bundle and put in passing obj
				Bundle b = new Bundle();
				b.putParcelableArrayList("challengedto", list);
				msg.setData(b);
				// send
				mHandle.sendMessage(msg);

			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	/**
	 * Sends the same query as getAllChallengedToMatches to a different server method and returns
	 * the list under "challengedby". A SoapFault lands in the generic catch and gives the same
	 * HANDLER_EXCEPTION.
	 */
	void getAllChallengedByMatches() {
		// list of vsmode objs
		ArrayList<VsModeData> list = new ArrayList<VsModeData>();
		// define that we are calling which method of service
		methodName = "getAllChallengedByMatches";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

		// Add the property to request object
		Gson objGson = new Gson();
		VsModeData vdata = new VsModeData();
		vdata.setPlayerId(Integer.parseInt(myPrefs.getString(
				AppConsts.SP_USER_ID, "")));
		vdata.setCurrentDate(Utility.getCurrentDate());
		String jsonVsMode = objGson.toJson(vdata);
		request.addProperty("vsmode", jsonVsMode);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					VsModeData vsmode = new VsModeData();
					Date date = new Date();

					date = Utility.getDateFromJson(jObjList.getJSONObject(i).getString(
							"MatchDate"));
					vsmode.setMatchDate(date);
					vsmode.setOpponentId(Integer.parseInt(jObjList
							.getJSONObject(i).getString("OpponentId")));
					vsmode.setPlayerId(Integer.parseInt(jObjList
							.getJSONObject(i).getString("PlayerId")));
					vsmode.setResult(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Result")));
					vsmode.setType(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Type")));
					vsmode.setOpponentName(jObjList.getJSONObject(i).getString(
							"OpponentName"));
					list.add(vsmode);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "Match List Object Built!!!");

				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_CHALLENGEDBY_GETALL;

				// initializing bundle and put in passing obj
				Bundle b = new Bundle();
				b.putParcelableArrayList("challengedby", list);
				msg.setData(b);
				// send
				mHandle.sendMessage(msg);

			}

		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	/**
	 * The query is an InvitationData holding the player id from prefs and the current date, sent
	 * under "invite". The id is parsed before the try.
	 */
	void getAllInvitationsTo() {
		// list of invitation objs
		ArrayList<InvitationData> list = new ArrayList<InvitationData>();
		// define that we are calling which method of service
		methodName = "getAllInvitationsTo";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

		// Add the property to request object
		Gson objGson = new Gson();
		InvitationData idata = new InvitationData();
		idata.setPlayerId(Integer.parseInt(myPrefs.getString(
				AppConsts.SP_USER_ID, "")));
		Date curDate = Utility.getCurrentDate();
		idata.setCurrentDate(curDate);
		String jsonInvite = objGson.toJson(idata);
		request.addProperty("invite", jsonInvite);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					InvitationData invite = new InvitationData();
					Date date = new Date();

					date = Utility.getDateFromJson(jObjList.getJSONObject(i).getString(
							"InviteDate"));
					invite.setInviteDate(date);
					invite.setPi_Id(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Pi_Id")));
					invite.setInviteeId(Integer.parseInt(jObjList
							.getJSONObject(i).getString("InviteeId")));
					invite.setPlayerId(Integer.parseInt(jObjList
							.getJSONObject(i).getString("PlayerId")));
					invite.setResult(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Result")));
					invite.setInviteeName(jObjList.getJSONObject(i).getString(
							"InviteeName"));
					list.add(invite);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "InvitationsTo List Built!!!"
							+ list);

				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_INVITATIONSTO_GETALL;

				// initializing bundle and put in passing obj
				Bundle b = new Bundle();
				b.putParcelableArrayList("invitationsto", list);
				msg.setData(b);
				// send
				mHandle.sendMessage(msg);

			}

		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	/**
	 * Same query as getAllInvitationsTo, sent to getAllInvitationsBy; getInviteNotification calls
	 * this server method too.
	 */
	void getAllInvitationsBy() {
		// list of invitation objs
		ArrayList<InvitationData> list = new ArrayList<InvitationData>();
		// define that we are calling which method of service
		methodName = "getAllInvitationsBy";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

		// Add the property to request object
		Gson objGson = new Gson();
		InvitationData idata = new InvitationData();
		idata.setPlayerId(Integer.parseInt(myPrefs.getString(
				AppConsts.SP_USER_ID, "")));
		Date curDate = Utility.getCurrentDate();
		idata.setCurrentDate(curDate);
		String jsonInvite = objGson.toJson(idata);
		request.addProperty("invite", jsonInvite);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					InvitationData iData = new InvitationData();
					Date date = new Date();

					date = Utility.getDateFromJson(jObjList.getJSONObject(i).getString(
							"InviteDate"));
					iData.setPi_Id(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Pi_Id")));
					iData.setInviteDate(date);
					iData.setInviteeId(Integer.parseInt(jObjList
							.getJSONObject(i).getString("InviteeId")));
					iData.setPlayerId(Integer.parseInt(jObjList
							.getJSONObject(i).getString("PlayerId")));
					iData.setResult(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Result")));
					iData.setInviteeName(jObjList.getJSONObject(i).getString(
							"InviteeName"));
					list.add(iData);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "Invitations List Built!!!"
							+ list);

				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_INVITATIONSBY_GETALL;

				// initializing bundle and put in passing obj
				Bundle b = new Bundle();
				b.putParcelableArrayList("invitationsby", list);
				msg.setData(b);
				// send
				mHandle.sendMessage(msg);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	/**
	 * serverObj must be an InvitationData, sent whole as JSON under "invitation". The reply is
	 * read as boolean text.
	 */
	void updateInvitationAtServer() {

		// define that we are calling which method of service
		methodName = "updateInvitation";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

		// set prop
		InvitationData inviData = (InvitationData) serverObj;
		Gson objGson = new Gson();
		String jsonInvitation = objGson.toJson(inviData);

		request.addProperty("invitation", jsonInvitation);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {
				String resultJSON = result.toString();

				// As with the other boolean replies, only a case-insensitive "true" counts as
				// success.
				Boolean val = new Boolean(resultJSON);
				
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "Invite updated !!!");

				// a refusal by the server is told as a failure, not as done
				mHandle.sendEmptyMessage(val ? AppConsts.HANDLER_INVITATION_UPDATED : AppConsts.HANDLER_EXCEPTION);

			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	/**
	 * The leaderboard calls send no parameters. Each entry here holds only the name, cash and
	 * energy.
	 */
	void getTopCashUser() {
		ArrayList<UserData> list = new ArrayList<UserData>();
		// define that we are calling which method of service
		methodName = "getTopCashUser";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					UserData obj = new UserData();
					int cash = Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Cash"));
					obj.setUserName(jObjList.getJSONObject(i).getString(
							"UserName"));
					obj.setCash(cash);
					obj.setEnergy(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Energy")));
					list.add(obj);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "User List Object Built!!!");

				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_LEADERBOARD_TOPCASH;

				// initializing bundle and put in passing obj
				Bundle b = new Bundle();
				b.putParcelableArrayList("topcash", list);
				msg.setData(b);
				// send
				mHandle.sendMessage(msg);

			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	/**
	 * The server method called here is getTopChampUser. Each entry holds only the name, level and
	 * energy.
	 */
	void getTopLevelUser() {
		ArrayList<UserData> list = new ArrayList<UserData>();
		// define that we are calling which method of service
		methodName = "getTopChampUser";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					UserData obj = new UserData();
					int level = Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Level"));
					obj.setUserName(jObjList.getJSONObject(i).getString(
							"UserName"));
					obj.setLevel(level);
					obj.setEnergy(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Energy")));
					list.add(obj);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "User List Object Built!!!");

				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_LEADERBOARD_TOPLEVEL;
				// initializing bundle and put in passing obj
				Bundle b = new Bundle();
				b.putParcelableArrayList("toplevel", list);
				msg.setData(b);
				// send
				mHandle.sendMessage(msg);

			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	void getTopExhibitionsUser() {
		ArrayList<UserData> list = new ArrayList<UserData>();
		// define that we are calling which method of service
		methodName = "getTopExhibitionsUser";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					UserData obj = new UserData();
					obj.setUserName(jObjList.getJSONObject(i).getString(
							"UserName"));
					// getInt takes the count either as a JSON number or as a numeric string.
					obj.setExhibitionCount(jObjList.getJSONObject(i).getInt(
							"ExhibitionCount"));
					list.add(obj);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "Top Exhibitions List Built!!!");

				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_LEADERBOARD_TOPEXHIBITION;
				// initializing bundle and put in passing obj
				Bundle b = new Bundle();
				b.putParcelableArrayList("topexhibition", list);
				msg.setData(b);
				// send
				mHandle.sendMessage(msg);

			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	void getTopSeedsUser() {
		ArrayList<UserData> list = new ArrayList<UserData>();
		// define that we are calling which method of service
		methodName = "getTopSeedsUser";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					UserData obj = new UserData();
					int seeds = Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Seeds"));
					obj.setUserName(jObjList.getJSONObject(i).getString(
							"UserName"));
					obj.setSeeds(seeds);
					obj.setEnergy(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Energy")));
					list.add(obj);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "Top Seeds List Built!!!");

				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_LEADERBOARD_TOPSEED;
				// initializing bundle and put in passing obj
				Bundle b = new Bundle();
				b.putParcelableArrayList("topseed", list);
				msg.setData(b);
				// send
				mHandle.sendMessage(msg);

			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	/**
	 * isEmail decides whether serverObj's text is sent as the invitee email or as the short code,
	 * and the other field goes as an empty string. Any non-null reply counts as success, and its
	 * text is passed on unparsed as "invitemsg".
	 */
	void inviteBuddy(boolean isEmail) {
		String inviteeEmail = "", shortCode = "";
		// set prop
		if (isEmail) {
			inviteeEmail = serverObj.toString();
		} else {
			shortCode = serverObj.toString();
		}

		// define that we are calling which method of service
		methodName = "invitationToBuddy";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

		// Add the property to request object
		UserData user = new UserData();
		user.setEmail(inviteeEmail);
		user.setShortCode(shortCode);
		// The inviter's id from prefs must be numeric, because it is parsed before the try.
		user.setUserId(Integer.parseInt(myPrefs.getString(
				AppConsts.SP_USER_ID, "")));
		Gson objGson = new Gson();
		String jsonUser = objGson.toJson(user);
		request.addProperty("user", jsonUser);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {
				String resultJSON = result.toString();

				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_GET_BUDDY_SUCCESS;
				// initializing bundle and put in passing obj
				Bundle b = new Bundle();
				b.putString("invitemsg", resultJSON);
				msg.setData(b);
				// send
				mHandle.sendMessage(msg);

			} else {
				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_GET_BUDDY_FAIL;
				// send
				mHandle.sendMessage(msg);
			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	/**
	 * Runs the three lookups one after another on this thread. Each reads the user id from
	 * serverObj and overwrites methodName and SOAP_ACTION. A failed lookup sends HANDLER_EXCEPTION
	 * and keeps what it parsed, and HANDLER_STATS_GET_ALL is still sent afterwards.
	 */
	void getPlayerStats() {
		ArrayList<GearData> gList = new ArrayList<GearData>();
		ArrayList<ActivityData> aList = new ArrayList<ActivityData>();
		ArrayList<ExhibitionData> eList = new ArrayList<ExhibitionData>();
		gList = getPlayerGears(true);
		aList = getPlayerActivities(true);
		eList = getPlayerExhibitions(true);

		Message msg = mHandle.obtainMessage();
		msg.what = AppConsts.HANDLER_STATS_GET_ALL;

		// initializing bundle and put in passing obj
		Bundle b = new Bundle();
		b.putParcelableArrayList("playergears", gList);
		b.putParcelableArrayList("playeractivities", aList);
		b.putParcelableArrayList("playerexhibitions", eList);

		msg.setData(b);
		// send
		mHandle.sendMessage(msg);
	}

	/**
	 * The user id is serverObj's text, so either an Integer or a String works. With localCall true
	 * the list is returned without sending HANDLER_STATS_GET_GEARS.
	 */
	ArrayList<GearData> getPlayerGears(boolean localCall) {

		String uid = serverObj.toString();

		ArrayList<GearData> list = new ArrayList<GearData>();

		// define that we are calling which method of service
		methodName = "getUserGears";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);
		request.addProperty("userId", uid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					GearData gobj = new GearData();

					gobj.setName(jObjList.getJSONObject(i).getString("Name"));
					gobj.setGearId(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("GearId")));
					gobj.setGearCount(Integer.parseInt(jObjList
							.getJSONObject(i).getString("GearCount")));

					// The resource id comes from the local gear record with the same GearId, not
					// from the reply.
					gobj.setResId(AppConsts.ref_localDB.getGear(gobj.getGearId()).getResId());
					
					gobj.setIsGift(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("IsGift")));

					list.add(gobj);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "Player Gear List Object Built!!!");

				if (!localCall) {
					Message msg = mHandle.obtainMessage();
					msg.what = AppConsts.HANDLER_STATS_GET_GEARS;

					// initializing bundle and put in passing obj
					Bundle b = new Bundle();
					b.putParcelableArrayList("playergears", list);
					msg.setData(b);
					// send
					mHandle.sendMessage(msg);
				}
			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
		return list;
	}

	/**
	 * The user id is serverObj's text. With localCall true the list is returned without sending
	 * HANDLER_STATS_GET_ACTIVITIES.
	 */
	ArrayList<ActivityData> getPlayerActivities(boolean localCall) {

		String uid = serverObj.toString();

		ArrayList<ActivityData> list = new ArrayList<ActivityData>();

		// define that we are calling which method of service
		methodName = "getUserActivities";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);
		request.addProperty("userId", uid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					ActivityData aobj = new ActivityData();

					aobj.setActivityId(Integer.parseInt(jObjList.getJSONObject(
							i).getString("ActivityId")));
					aobj.setActivityCount(Integer.parseInt(jObjList
							.getJSONObject(i).getString("ActivityCount")));

					// The resource id comes from the local activity record with the same
					// ActivityId, not from the reply.
					aobj.setResId(AppConsts.ref_localDB.getActivity(aobj.getActivityId()).getResId());
					
					list.add(aobj);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "Player Gear List Object Built!!!");

				if (!localCall) {
					Message msg = mHandle.obtainMessage();
					msg.what = AppConsts.HANDLER_STATS_GET_ACTIVITIES;

					// initializing bundle and put in passing obj
					Bundle b = new Bundle();
					b.putParcelableArrayList("playeractivities", list);
					msg.setData(b);
					// send
					mHandle.sendMessage(msg);
				}
			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
		
		return list;
	}

	/**
	 * The user id is serverObj's text. With localCall true the list is returned without sending
	 * HANDLER_STATS_GET_EXHIBITIONS.
	 */
	ArrayList<ExhibitionData> getPlayerExhibitions(boolean localCall) {

		String uid = serverObj.toString();

		ArrayList<ExhibitionData> list = new ArrayList<ExhibitionData>();
		MyBase64 decoder = new MyBase64();

		// define that we are calling which method of service
		methodName = "getUserExhibitions";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);
		request.addProperty("userId", uid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					ExhibitionData eobj = new ExhibitionData();

					eobj.setExhibitionId(Integer.parseInt(jObjList
							.getJSONObject(i).getString("ExhibitionId")));
					eobj.setExhibitionCount(Integer.parseInt(jObjList
							.getJSONObject(i).getString("ExhibitionCount")));

					byte[] bm = decoder.decode(jObjList.getJSONObject(i)
							.getString("Image"));
					eobj.setImage(bm);

					list.add(eobj);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "Player Gear List Object Built!!!");

				if (!localCall) {
					Message msg = mHandle.obtainMessage();
					msg.what = AppConsts.HANDLER_STATS_GET_EXHIBITIONS;

					// initializing bundle and put in passing obj
					Bundle b = new Bundle();
					b.putParcelableArrayList("playerexhibitions", list);
					msg.setData(b);
					// send
					mHandle.sendMessage(msg);
				}
			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
		return list;
	}

	/**
	 * Here serverObj must be an Integer user id, unlike getPlayerGears, which takes the text of
	 * any object.
	 */
	void getAllExhibitions() {
		int pId = 0;
		// define that we are calling which method of service
		methodName = "getAllExhibitions";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		ArrayList<ExhibitionData> list = new ArrayList<ExhibitionData>();
		MyBase64 decoder = new MyBase64();

		// set prop
		pId = (Integer) serverObj;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);
		request.addProperty("userId", pId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					ExhibitionData obj = new ExhibitionData();
					obj.setExhibitionId(Integer.parseInt(jObjList
							.getJSONObject(i).getString("ExhibitionId")));
					obj.setName(jObjList.getJSONObject(i).getString("Name"));
					obj.setGamesType(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("GamesType")));
					obj.setSexType(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("SexType")));
					obj.setEnergy(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Energy")));
					obj.setStamina(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Stamina")));
					obj.setMinLevel(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("MinLevel")));
					obj.setFee(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Fee")));
					// Deadline is parsed with Utility.getDateFromJson, like MatchDate and
					// InviteDate.
					obj.setDeadline(Utility.getDateFromJson(jObjList.getJSONObject(i)
							.getString("Deadline")));
					obj.setPlayerLimit(Integer.parseInt(jObjList
							.getJSONObject(i).getString("PlayerLimit")));
					obj.setExhibitionValue(Integer.parseInt(jObjList
							.getJSONObject(i).getString("ExhibitionValue")));
					obj.setExperience(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Experience")));
					obj.setPrizeMoney(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("PrizeMoney")));
					// The four win values are parsed as floats, the only fractional fields read in
					// this class.
					obj.setWinValue_Rounds(Float.parseFloat(jObjList
							.getJSONObject(i).getString("WinValue_Rounds")));
					obj.setWinValue_Quarter(Float.parseFloat(jObjList
							.getJSONObject(i).getString("WinValue_Quarter")));
					obj.setWinValue_Semi(Float.parseFloat(jObjList
							.getJSONObject(i).getString("WinValue_Semi")));
					obj.setWinValue_Final(Float.parseFloat(jObjList
							.getJSONObject(i).getString("WinValue_Final")));
					obj.setPlayerId(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("PlayerId")));
					byte[] bm = decoder.decode(jObjList.getJSONObject(i)
							.getString("Image"));
					obj.setImage(bm);

					list.add(obj);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "Exhibition List Object Built!!!");

				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_EXHIBITIONS_GETALL;

				// initializing bundle and put in passing obj
				Bundle b = new Bundle();
				b.putParcelableArrayList("exhibitions", list);
				msg.setData(b);
				// send
				mHandle.sendMessage(msg);

			}

		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	/**
	 * serverObj must be a UserExhibitionData, sent as JSON under "userExhibit".
	 */
	void enterPlayerExhibition() {

		// define that we are calling which method of service
		methodName = "enterPlayerExhibition";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);
		// Add the property to request object
		UserExhibitionData ped = (UserExhibitionData) serverObj;
		Gson objGson = new Gson();
		String jsonUserExhibit = objGson.toJson(ped);
		request.addProperty("userExhibit", jsonUserExhibit);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {
				String resultJSON = result.toString();

				Boolean val = new Boolean(resultJSON);
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "User Exhibition Enter Performed!!!");

				// a refusal by the server is told as a failure, not as done
				mHandle.sendEmptyMessage(val ? AppConsts.HANDLER_EXHIBITION_ENTERED : AppConsts.HANDLER_EXCEPTION);

			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}

	/**
	 * Runs the exhibition lookup and then the invite lookup. A failure in either sends
	 * HANDLER_EXCEPTION before this message, which is still sent.
	 */
	void getAllNotifications() {
		Message msg = mHandle.obtainMessage();
		msg.what = AppConsts.HANDLER_HOME_GET_NOTIFICATION;

		// initializing bundle and put in passing obj
		Bundle b = new Bundle();
		// get exhibition notifs
		UserExhibitionData ued = getExhibitionNotification();
		// ued is null when the exhibition lookup got no reply or failed, and it is stored as it
		// is, so the handler has to expect null here.
		b.putParcelable("exhibitionNotify", ued);
		// get invitation notification
		boolean haveNewInvite = getInviteNotification();
		// inviteNotify is carried as the string "true" or "false", not as a boolean.
		if (haveNewInvite) {
			b.putString("inviteNotify", "true");
		} else {
			b.putString("inviteNotify", "false");
		}
		msg.setData(b);
		// send
		mHandle.sendMessage(msg);
	}

	/**
	 * The reply is a single JSON object rather than an array. Returns null when there is no reply
	 * or it cannot be parsed.
	 */
	UserExhibitionData getExhibitionNotification() {
		UserExhibitionData ued = null;
		// define that we are calling which method of service
		methodName = "getExhibitionNotification";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);
		String pId = myPrefs.getString(AppConsts.SP_USER_ID, "");

		// Add the property to request object
		request.addProperty("userId", pId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONObject jObj = new JSONObject(resultJSON);

				ued = new UserExhibitionData();
				ued.setExhibitionId(jObj.getInt("ExhibitionId"));
				ued.setExhibitionName(jObj.getString("ExhibitionName"));
				ued.setEnergyToUpdate(jObj.getInt("EnergyToUpdate"));
				ued.setStaminaToUpdate(jObj.getInt("StaminaToUpdate"));
				ued.setExpToUpdate(jObj.getInt("ExpToUpdate"));
				ued.setCashToUpdate(jObj.getInt("CashToUpdate"));
				ued.setExhibitionType(jObj.getInt("ExhibitionType"));
				ued.setResult(jObj.getInt("Result"));
				ued.setNotified(jObj.getInt("Notified"));

				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "User Exhibition Notification Performed!!!");

			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
		
		return ued;
	}

	/**
	 * Sends the same query to the same server method as getAllInvitationsBy but only checks
	 * whether the list is empty, so any entry at all counts as a new invite.
	 */
	boolean getInviteNotification() {
		boolean haveNewInvite = false;
		// define that we are calling which method of service
		methodName = "getAllInvitationsBy";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

		// Add the property to request object
		Gson objGson = new Gson();
		InvitationData idata = new InvitationData();
		idata.setPlayerId(Integer.parseInt(myPrefs.getString(
				AppConsts.SP_USER_ID, "")));
		Date curDate = Utility.getCurrentDate();
		idata.setCurrentDate(curDate);
		String jsonInvite = objGson.toJson(idata);
		request.addProperty("invite", jsonInvite);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {

				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				if (jObjList.length() > 0) {
					haveNewInvite = true;
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
		return haveNewInvite;
	}

	/**
	 * Sends no parameters. The list is both sent under "offers" and returned.
	 */
	ArrayList<OfferData> getAllOffers() {
		// define that we are calling which method of service
		methodName = "getAllOffers";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;

		// list of Offer objs
		ArrayList<OfferData> list = new ArrayList<OfferData>();

		MyBase64 decoder = new MyBase64();

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {
				String resultJSON = result.toString();
				JSONArray jObjList = new JSONArray(resultJSON);
				for (int i = 0; i < jObjList.length(); i++) {
					OfferData obj = new OfferData();
					// get difftypeof prop and set
					obj.setOfferId(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("OfferId")));
					obj.setName(jObjList.getJSONObject(i).getString("Name"));
					obj.setDescription(jObjList.getJSONObject(i).getString(
							"Description"));
					obj.setPrice(Integer.parseInt(jObjList.getJSONObject(i)
							.getString("Price")));
					byte[] gm = decoder.decode(jObjList.getJSONObject(i)
							.getString("OfferImage"));
					obj.setOfferImage(gm);

					list.add(obj);
				}
				if(AppConsts.ENABLE_LOG) 
					Log.d("TennisMasters_Debug", "Training List Object Built!!!");

				Message msg = mHandle.obtainMessage();
				msg.what = AppConsts.HANDLER_OFFERS_GETALL;

				// initializing bundle and put in passing obj
				Bundle b = new Bundle();
				b.putParcelableArrayList("offers", list);
				msg.setData(b);
				// send
				mHandle.sendMessage(msg);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
		
		return list;
	}

	/**
	 * serverObj must be a UserData. On success the reply JSON is written to the player's prefs
	 * before HANDLER_OPTIONS_RESET_PROFILE is sent.
	 */
	void resetPlayer() {
		// define that we are calling which method of service
		methodName = "resetUser";

		// ref NAMESPACE + method name
		SOAP_ACTION = AppConsts.NAMESPACE + methodName;
		// set prop
		UserData user = (UserData) serverObj;

		// obj SoapObject with params: namespace= NAMESPACE ;
		// method_name=method_name
		SoapObject request = new SoapObject(AppConsts.NAMESPACE, methodName);

		Gson objGson = new Gson();
		String jsonUser = objGson.toJson(user);

		request.addProperty("user", jsonUser);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// SoapEnvelope.VER11=110

		// Setting the  environment;
		// Building the message to be sent to webservice
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE transport = new HttpTransportSE(
				AppConsts.WEBSERVICE_URL);
		// exceptions: IOException,XmlPullParserException
		try {
			transport.call(SOAP_ACTION, envelope);
			// calling for responce
			// here envelope contains the service's response

			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {
				String resultJSON = result.toString();

				JSONObject jObj = new JSONObject(resultJSON);

				int userId = Integer.parseInt(jObj
						.getString(AppConsts.JSON_USER_ID));
				if (userId > 0) {// user reset successfully
					// update shared prefs
					Utility.jsonToSharedPreferences(mContext, jObj);

					Message msg = mHandle.obtainMessage();
					msg.what = AppConsts.HANDLER_OPTIONS_RESET_PROFILE;

					mHandle.sendMessage(msg);

				} else {
					// An id of 0 or below is reported with message code 2.
					mHandle.sendEmptyMessage(2);

				}
			}

		} catch (org.ksoap2.SoapFault e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			mHandle.sendEmptyMessage(AppConsts.HANDLER_EXCEPTION);
		}finally{
			requestType = AppConsts.REQUEST_TYPE_NONE;
		}

		requestType = AppConsts.REQUEST_TYPE_NONE;
	}
}
