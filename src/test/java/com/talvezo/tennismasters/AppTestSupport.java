package com.talvezo.tennismasters;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.Utility;

import gameserver.GameServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Runs the app's screens as the app joins them, against the game server stand-in started
 * in-process on 127.0.0.1 at a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected GameServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; getPort gives the one picked.
		server = GameServer.start("127.0.0.1", 0);
		Utility.configureWebserviceURL("127.0.0.1:" + server.getPort());
		// Every test starts with ads on; the ad-free test sets this static to true.
		AppConsts.ref_isAdfree = false;
	}

	@After
	public void stopServer() {
		// Every TimerThread still running is stopped before the server, so no timer outlives the
		// test.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof TimerThread)
				((TimerThread) t).stopTimer();
		server.stop();
	}

	/** A new player as a person makes one: SignIn with an unknown e-mail, then SignUp. Leaves Home open. */
	protected Activity newPlayer(String name, String email) {
		Activity signUp = open(signIn(email));
		((EditText) signUp.findViewById(R.id.username)).setText(name);
		((EditText) signUp.findViewById(R.id.age)).setText("20");
		signUp.findViewById(R.id.optMale).performClick();
		signUp.findViewById(R.id.login).performClick();
		return open(waitForStart(signUp));
	}

	/** SignIn for an e-mail, as ServerIp hands it on; returns the screen it starts. */
	protected Intent signIn(String email) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SignIn.class);
		i.putExtra("playerEmail", email);
		// SignIn looks the e-mail up on the server and starts SignUp for an unknown one, Home
		// otherwise.
		return waitForStart(open(i));
	}

	/** Another player, registered straight on the server; returns its id. */
	protected int otherPlayer(String name, String email, int level) {
		// Built by hand, so the name and e-mail must not hold quotes or backslashes.
		String user = "{\"UserName\":\"" + name + "\",\"email\":\"" + email + "\",\"Sex\":\"f\",\"Age\":22,"
				+ "\"Energy\":10,\"TotalEnergy\":10,\"Stamina\":5,\"TotalStamina\":5,\"Agility\":3,\"Strength\":3,"
				+ "\"Level\":" + level + ",\"SubLevel\":0,\"Cash\":10000,\"PowerServes\":1,\"PowerShots\":1,\"PowerRuns\":1}";
		return json(server.call("registerUser", params("user", user))).get("UserId").getAsInt();
	}

	protected Activity open(Intent intent) {
		@SuppressWarnings("unchecked")
		Class<Activity> c = (Class<Activity>) (Class<?>) classOf(intent);
		// setup runs create, start, resume and visible; idle then runs what they posted.
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		idle();
		return a;
	}

	protected Activity open(Class<? extends Activity> screen) {
		return open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// An intent naming an unknown class fails the test instead of being skipped.
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs the main looper until the condition holds, while the server threads answer; the
	 * looper's clock moves on as the wait goes, so delayed messages come due.
	 */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// 400 tries of 25 ms give up after about 10 seconds plus the checks' own time.
		for (int i = 0; i < 400; i++) {
			idle();
			if (condition.getAsBoolean())
				return;
			try {
				// A real sleep lets the server threads answer; moving the fake clock alone does
				// not wait for them.
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// The fake clock moves the same 25 ms, so postDelayed messages come due.
			ShadowSystemClock.advanceBy(Duration.ofMillis(25));
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen that the activity (or the application) starts, waiting for it. */
	protected static Intent waitForStart(Activity a) {
		Intent[] next = new Intent[1];
		waitFor("a screen started by " + a.getClass().getSimpleName(), () -> {
			// A screen may be started from the activity or from the application context, so both
			// are checked.
			next[0] = shadowOf(a).getNextStartedActivity();
			if (next[0] == null)
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return next[0] != null;
		});
		return next[0];
	}

	protected static Dialog waitForDialog(String containing) {
		// The latest dialog must still be showing and hold the text, so an older dismissed one
		// does not match.
		waitFor("a dialog with " + containing, () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && dialogText().contains(containing));
		return ShadowDialog.getLatestDialog();
	}

	protected static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails the test when no dialog has been shown yet.
		assertNotNull("no dialog", d);
		return texts(d.getWindow().getDecorView());
	}

	/** Every text shown under a view, one after another. */
	protected static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView)
			b.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	protected static String screenText(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The object as a receiver reads it back from an intent that went through a parcel. */
	@SuppressWarnings("unchecked")
	protected static <T extends Parcelable> T throughIntent(T o) {
		Parcel p = Parcel.obtain();
		// The whole intent is written, as between screens, so the object's writeToParcel and
		// CREATOR are both used.
		new Intent().putExtra("data", o).writeToParcel(p, 0);
		// Rewind before reading back.
		p.setDataPosition(0);
		Intent back = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		// The extras are read with the object's own class loader, so its class can be found when
		// they are unparcelled.
		back.setExtrasClassLoader(o.getClass().getClassLoader());
		return (T) back.getParcelableExtra("data");
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(AppConsts.SP_GAME_DATA, 0);
	}

	protected static int pref(String key) {
		// Values are stored as strings; a missing key gives "" and throws NumberFormatException.
		return Integer.parseInt(prefs().getString(key, ""));
	}

	protected static Map<String, String> params(String... keyValues) {
		Map<String, String> m = new HashMap<String, String>();
		// Arguments come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2)
			m.put(keyValues[i], keyValues[i + 1]);
		return m;
	}

	protected static JsonObject json(String s) {
		return JsonParser.parseString(s).getAsJsonObject();
	}

	/** The player as the server holds it now. */
	protected JsonObject serverPlayer(String email) {
		// Signing in with the e-mail alone returns the player as stored.
		return json(server.call("authenticateUser", params("user", "{\"email\":\"" + email + "\"}")));
	}

	protected static void assertContains(String text, String part) {
		assertTrue("expected \"" + part + "\" in:\n" + text, text.contains(part));
	}
}
