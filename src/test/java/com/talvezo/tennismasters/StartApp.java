package com.talvezo.tennismasters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, as a device starts it: the launcher screen from the
 * manifest, its texts printed. Given -Dserver=host:port and -Demail=..., it types them into the
 * two fields, presses Start, waits for the server's answer and prints the screen that follows.
 * Run it with the README's start command; the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The launcher activity named in the manifest, the same one a device would open.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = open(launch);
		String server = System.getProperty("server"), email = System.getProperty("email");
		// Without both properties only the first screen is printed.
		if (server == null || email == null)
			return;
		((EditText) screen.findViewById(R.id.serveripTxt)).setText(server);
		((EditText) screen.findViewById(R.id.emailTxt)).setText(email);
		System.out.println("> typed " + server + " and " + email + ", pressed Start");
		screen.findViewById(R.id.startBtn).performClick();
		Activity signIn = open(shadowOf(screen).getNextStartedActivity());
		Intent next = null;
		// The server answers off the main thread, so this polls in real time: at most 300 rounds
		// of 50 ms, about 15 s. It stops early if SignIn finishes without starting anything.
		for (int i = 0; i < 300 && next == null && !signIn.isFinishing(); i++) {
			Thread.sleep(50);
			// Runs whatever the answer posted to the main thread, such as starting the next
			// screen.
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(signIn).getNextStartedActivity();
		}
		// When no screen follows, the latest dialog (for example the password confirmation) is
		// what the server's answer produced.
		if (next != null)
			open(next);
		else if (ShadowDialog.getLatestDialog() != null)
			print("dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	private Activity open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(screen, intent).setup().get();
		// Lets work posted during setup run before the screen is printed.
		shadowOf(Looper.getMainLooper()).idle();
		print(screen.getSimpleName(), a.getWindow().getDecorView());
		Dialog d = ShadowDialog.getLatestDialog();
		// getLatestDialog may return one that was already dismissed, so only a showing dialog is
		// printed.
		if (d != null && d.isShowing())
			print(screen.getSimpleName() + " dialog", d.getWindow().getDecorView());
		return a;
	}

	private static void print(String title, View root) {
		System.out.println("=== " + title);
		printTexts(root);
	}

	private static void printTexts(View v) {
		// Hidden and gone views are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i));
	}
}
