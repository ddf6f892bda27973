package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.talvezo.tennismasters.util.AppConsts;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegenerationTest extends AppTestSupport {

	private final int energySecs = AppConsts.TIMER_SECS_ENERGY, staminaSecs = AppConsts.TIMER_SECS_STAMINA;

	@After
	public void restoreTimers() {
		AppConsts.TIMER_SECS_ENERGY = energySecs;
		AppConsts.TIMER_SECS_STAMINA = staminaSecs;
	}

	@Test
	public void expiredTimersAddEnergyAndStaminaOnTheServer() {
		otherPlayer("Hal", "hal@example.com", 1);
		JsonObject p = serverPlayer("hal@example.com");
		p.addProperty("Energy", 8);
		p.addProperty("Stamina", 4);
		server.call("updateUser", params("user", p.toString()));
		open(signIn("hal@example.com"));

		AppConsts.TIMER_SECS_ENERGY = 1;
		AppConsts.TIMER_SECS_STAMINA = 1;
		ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
		app.addEnergyCycle(2);
		waitFor("two energy back on the server", () -> serverPlayer("hal@example.com").get("Energy").getAsInt() == 10);
		assertEquals(10, pref(AppConsts.SP_ENERGY));

		app.addStaminaCycle(1);
		waitFor("one stamina back on the server", () -> serverPlayer("hal@example.com").get("Stamina").getAsInt() == 5);
		assertEquals(5, pref(AppConsts.SP_STAMINA));
		assertEquals(10, serverPlayer("hal@example.com").get("Energy").getAsInt());
	}

	@Test
	public void timerTicksAtABoundedRateAndExpiresOncePerCycle() throws Exception {
		int[] counts = new int[2];
		Handler counter = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				counts[msg.what == -3 ? 1 : 0]++;
			}
		};
		TimerThread timer = new TimerThread("Test Timer", counter, 1);
		timer.addCycle();
		timer.start();
		waitFor("the expiry", () -> counts[1] > 0);
		timer.join(2000);
		idle();
		assertFalse(timer.isAlive());
		assertEquals(1, counts[1]);
		assertTrue("ticks: " + counts[0], counts[0] > 0 && counts[0] < 100);
	}
}
