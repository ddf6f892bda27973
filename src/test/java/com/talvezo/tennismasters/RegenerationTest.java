/*
 * Tests the energy and stamina regeneration timers of ApplicationController. The timer periods are
 * static fields in AppConsts, shortened for each test and restored after it. The tests check that
 * added cycles reach the server, preferences and the header, that cycles queued while a timer runs
 * are kept, and that the header counts down. They also check that stopThreads ends the timer
 * threads and that a lone TimerThread ticks at a bounded rate and expires once.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.talvezo.tennismasters.util.AppConsts;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegenerationTest extends AppTestSupport {

	/**
	 * The original periods are captured when the test instance is created, so the tests can change
	 * the statics.
	 */
	private final int energySecs = AppConsts.TIMER_SECS_ENERGY, staminaSecs = AppConsts.TIMER_SECS_STAMINA;

	@After
	public void restoreTimers() {
		// Without this restore, one test's short periods would carry over into later tests.
		AppConsts.TIMER_SECS_ENERGY = energySecs;
		AppConsts.TIMER_SECS_STAMINA = staminaSecs;
	}

	/** Hal signed in with the given energy and stamina, Home open; the timers' periods set. */
	private ApplicationController signedIn(int energy, int stamina, int timerSecs) {
		otherPlayer("Hal", "hal@example.com", 1);
		JsonObject p = serverPlayer("hal@example.com");
		p.addProperty("Energy", energy);
		p.addProperty("Stamina", stamina);
		server.call("updateUser", params("user", p.toString()));
		open(signIn("hal@example.com"));
		// The periods are set after sign-in, before the test adds any cycle.
		AppConsts.TIMER_SECS_ENERGY = timerSecs;
		AppConsts.TIMER_SECS_STAMINA = timerSecs;
		return (ApplicationController) RuntimeEnvironment.getApplication();
	}

	private boolean holds(int energy, int stamina) {
		JsonObject p = serverPlayer("hal@example.com");
		return p.get("Energy").getAsInt() == energy && p.get("Stamina").getAsInt() == stamina
				&& pref(AppConsts.SP_ENERGY) == energy && pref(AppConsts.SP_STAMINA) == stamina;
	}

	@Test
	public void energyAndStaminaTimersStartedTogetherBothCountInFull() {
		ApplicationController app = signedIn(4, 0, 1);
		app.addEnergyCycle(2);
		app.addStaminaCycle(2);
		// 4 energy plus 2 cycles gives 6 of 10, and 0 stamina plus 2 gives 2 of 5.
		waitFor("energy 6 and stamina 2 on the server, in preferences and in the header", () -> holds(6, 2)
				&& app.energyTextView.getText().toString().equals("6/10")
				&& app.staminaTextView.getText().toString().equals("2/5"));
	}

	@Test
	public void cyclesAddedWhileATimerRunsAreKept() {
		ApplicationController app = signedIn(6, 5, 1);
		// The second cycle is added while the first runs, and both count: 6 + 1 + 1 = 8.
		app.addEnergyCycle(1);
		app.addEnergyCycle(1);
		waitFor("two energy back on the server and in preferences", () -> holds(8, 5));
	}

	@Test
	public void theHeaderShowsTheTimeLeftInTheCycle() {
		ApplicationController app = signedIn(4, 5, 70);
		app.addEnergyCycle(1);
		waitFor("the first tick", () -> !app.energyTimerView.getText().toString().isEmpty());
		String left = app.energyTimerView.getText().toString();
		// A 70-second period shows 1:10, or 1:09 if a second passed before the read.
		assertTrue(left, left.equals("1:10") || left.equals("1:09"));
	}

	private static Set<Thread> liveTimers() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof TimerThread && t.isAlive())
				timers.add(t);
		return timers;
	}

	@Test
	public void stopThreadsEndsLiveTimers() {
		ApplicationController app = signedIn(6, 3, 60);
		// The set difference leaves only the timers this test started, which must be exactly two.
		Set<Thread> before = liveTimers();
		app.addEnergyCycle(2);
		app.addStaminaCycle(2);
		Set<Thread> started = liveTimers();
		started.removeAll(before);
		assertEquals(2, started.size());
		idle();
		app.stopThreads();
		waitFor("the energy and stamina timers ended", () -> started.stream().noneMatch(Thread::isAlive));
	}

	@Test
	public void timerTicksAtABoundedRateAndExpiresOncePerCycle() throws Exception {
		int[] counts = new int[2];
		Handler counter = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// A message with what -3 counts as an expiry, and any other message as a tick.
				counts[msg.what == -3 ? 1 : 0]++;
			}
		};
		// A one-second period with one cycle should end in a single expiry, after which the thread
		// stops.
		TimerThread timer = new TimerThread("Test Timer", counter, 1);
		timer.addCycle();
		timer.start();
		waitFor("the expiry", () -> counts[1] > 0);
		timer.join(2000);
		idle();
		assertFalse(timer.isAlive());
		assertEquals(1, counts[1]);
		// Ticks must number between 1 and 99 over the cycle, which bounds the rate.
		assertTrue("ticks: " + counts[0], counts[0] > 0 && counts[0] < 100);
	}
}
