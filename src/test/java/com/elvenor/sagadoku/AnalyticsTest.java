/*
 * Checks the analytics that TOSAnalytics and TOSLifecycle produce over a first launch, a process
 * restart, a return to the game and an app update. Events are read through GameTestBase's event
 * helpers, and user properties through FirebaseAnalytics. restartProcess keeps the stored data,
 * which is how once-only flags and session figures are shown to persist. An update is faked by
 * rewriting the stored last version and the per-version flags before the restart. Debug logging is
 * checked through Robolectric's log shadow.
 */
package com.elvenor.sagadoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;

import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSLifecycle;
import com.elvenor.helpers.TOSSDKConstants;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Job 11: the lifecycle's analytics events reach Firebase with their params, once-only events stay
 * once-only across a restart, and the session figures survive a restart. The code measures time
 * with the wall clock, which Robolectric does not move, so play time and time in the background are
 * given by moving back the timestamps the code compares (the last start and stop of the activity).
 */
public class AnalyticsTest extends GameTestBase {

    /**
     * The lifecycle timestamps are in microseconds, so seconds are scaled by one million before
     * shifting them.
     */
    private static final long MICROS_PER_SECOND = 1000000L;

    @Test
    public void firstStartSendsTheSessionEventsWithTheirParams() {
        start();

        TOSAnalytics analytics = TOSAnalytics.getInstance();
        for (String name : new String[] {"cColdLaunch", "cSessionStart", "cDailyOpen", "cDailyOpenUTC",
                "cLTDaysActive1", "cFirstOpen", "cUsage0Seconds", "cFOVUsage0Seconds", "cInitNonAdSDKsForApp"}) {
            // A fresh launch sends each of these exactly once.
            assertEquals(name, 1, eventParams(name).size());
        }
        assertEquals(0, eventParams("cAppUpdated").size());

        // TOSAnalyticsEventParams and the game's uniqueAdalytics2EventParams, as Bundle values
        Bundle params = lastEventParams("cSessionStart");
        assertEquals(analytics.tosId, params.getString("TOS_ID"));
        assertEquals(1L, params.getLong("cLTSeshCount"));
        assertEquals(1L, params.getLong("cDaysActive"));
        // The group is drawn from 1 to 10.
        assertTrue(params.getLong("tosGroup") >= 1 && params.getLong("tosGroup") <= 10);
        assertEquals("", params.getString("tosTestTag"));
        assertTrue(params.containsKey("cLTSeshTime"));
        assertEquals(0L, params.getLong("cLTGamesWon"));
        assertTrue(params.containsKey("cPuzzleDifficulty"));
        // A first open reports level 1.
        assertEquals(1L, lastEventParams("cFirstOpen").getLong("cLevel"));

        // ids and groups as user properties
        assertEquals(analytics.tosId, firebase().getUserProperties().get("TOS_ID"));
        // The group number is set as a string user property.
        assertEquals(String.valueOf(analytics.tosGroup), firebase().getUserProperties().get("tosGroup"));
    }

    @Test
    public void aRestartKeepsTheFiguresAndSendsOnceOnlyEventsOnce() throws Exception {
        start();
        assertTrue(TOSLifecycle.getInstance().isFirstLaunch);
        // Gives the first session 100 seconds of play before the restart.
        playFor(100);
        TOSAnalytics before = TOSAnalytics.getInstance();
        String tosId = before.tosId;
        Long installed = before.installTimestamp;
        int group = before.tosGroup;

        restartProcess();
        TOSAnalytics after = TOSAnalytics.getInstance();

        assertFalse(TOSLifecycle.getInstance().isFirstLaunch);
        assertEquals(tosId, after.tosId);
        assertEquals(group, after.tosGroup);
        assertEquals(installed, after.installTimestamp);
        // 38 is this build's version code, one above the 37 that the update test fakes.
        assertEquals(38, after.firstInstallVersionCode);
        // back within 30 minutes: the same session goes on, with its seconds
        assertEquals(1, after.cLTSeshCount);
        assertEquals(1, after.cDaysActive);
        // compareTo ignores scale, unlike equals, so any bank of 100 seconds or more passes.
        assertTrue(after.seshSecondsActiveBank.compareTo(BigDecimal.valueOf(100)) >= 0);
        assertTrue(after.cLTSeshTime() >= 100);

        // A cold launch is sent on every process start: once per start, twice here.
        assertEquals(2, eventParams("cColdLaunch").size());
        // cUsage10Seconds and cUsage60Seconds are thresholds the 100 seconds passed; each was sent
        // once and not again after the restart.
        for (String once : new String[] {"cFirstOpen", "cUsage0Seconds", "cFOVUsage0Seconds", "cLTDaysActive1",
                "cUsage10Seconds", "cUsage60Seconds", "cSessionStart"}) {
            assertEquals(once, 1, eventParams(once).size());
        }
        assertEquals(0, eventParams("cAppUpdated").size());
    }

    @Test
    public void aReturnAfterThirtyMinutesInTheBackgroundStartsANewSession() {
        start();
        playFor(60);
        toBackground();
        TOSAnalytics analytics = TOSAnalytics.getInstance();
        long played = analytics.cLTSeshTime();
        assertTrue(played >= 60);

        // time in the background does not count, nor is the banked span counted again
        awayFor(TOSSDKConstants.MIN_MINUTES_BETWEEN_SESSIONS - 1);
        // The banked seconds are not counted a second time, and the time away adds nothing.
        assertEquals(played, analytics.cLTSeshTime());
        toForeground();
        assertEquals(1, analytics.cLTSeshCount);
        assertEquals(1, eventParams("cSessionStart").size());

        toBackground();
        // 600 seconds of use in all by the time the game is back
        analytics.lifetimeSecondsActiveBank = BigDecimal.valueOf(600).subtract(analytics.seshSecondsActiveBank);
        // One minute beyond the gap, so the return starts session 2.
        awayFor(TOSSDKConstants.MIN_MINUTES_BETWEEN_SESSIONS + 1);
        toForeground();

        assertEquals(2, analytics.cLTSeshCount);
        assertEquals(2, eventParams("cSessionStart").size());
        assertEquals(2L, lastEventParams("cSessionStart").getLong("cLTSeshCount"));
        assertEquals(1, eventParams("cOpenWithin24").size());
        // The 600 seconds passed 300, so that usage threshold fires once.
        assertEquals(1, eventParams("cUsage300Seconds").size());
        // the session's seconds moved to the lifetime once, and the new session starts from zero
        Bundle interval = lastEventParams("cUsageInterval10m");
        // The ten-minute interval event sees exactly 600 lifetime seconds, so the old session's
        // seconds were added once. The new session starts at 0.
        assertEquals(600L, interval.getLong("cLTSeshTime"));
        assertEquals(0L, interval.getLong("cCurrentSeshTime"));
    }

    @Test
    public void anUpdateSendsThePerVersionEventsAgainButNotTheOnceOnlyOnes() throws Exception {
        start();
        playFor(100);
        // Ends the activity so the state it saves can be changed in stored data before the
        // restart.
        finish();
        // what version 1.32 (code 37) would have left: its version and its per-version flags
        storedData().edit()
                .putString("lastLaunchVersion", "1.32")
                .remove("Analytics_cFOVUsage0SecondsSentVC38")
                .putBoolean("Analytics_cFOVUsage0SecondsSentVC37", true)
                .commit();
        // Puts the restart beyond the session gap, so it counts as session 2.
        awayFor(TOSSDKConstants.MIN_MINUTES_BETWEEN_SESSIONS + 1);
        // Saves the shifted timestamps, so the restarted process reads them.
        TOSAnalytics.getInstance().saveState();

        restartProcess();

        // The stored version 1.32 differs from the running one, so cAppUpdated is sent once.
        assertEquals(1, eventParams("cAppUpdated").size());
        // The per-version event is sent again for the new version; the lifetime once-only events
        // are not.
        assertEquals(2, eventParams("cFOVUsage0Seconds").size());
        assertEquals(1, eventParams("cFirstOpen").size());
        assertEquals(1, eventParams("cUsage0Seconds").size());
        TOSAnalytics analytics = TOSAnalytics.getInstance();
        assertEquals(2, analytics.cLTSeshCount);
        // the seconds of the old version count for the lifetime only
        assertTrue(analytics.lifetimeSecondsActiveBank.longValue() >= 100);
        assertEquals(0, analytics.currentVersionSecondsActiveBank.signum());
    }

    @Test
    public void devModeTurnsOnTheHelpersDebugLogs() {
        start();
        toBackground();
        toForeground();
        // With dev mode off, the helpers write no TOSDebug logs even across a stop and start.
        assertTrue(ShadowLog.getLogsForTag("TOSDebug").isEmpty());

        // ten taps on Sound, then Vibrate, opens the dev mode dialog
        MainActivity.btnSettings.performClick();
        for (int tap = 0; tap < 10; tap++) {
            // The dev mode dialog opens after ten taps on the Sound switch followed by one on
            // Vibrate.
            activity.settingsSwitchIsSound.performClick();
        }
        activity.settingsSwitchIsVibrate.performClick();
        idle(100);
        AlertDialog devMode = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(devMode);
        assertEquals("Dev Mode", shadowOf(devMode).getTitle().toString());
        shadowOf(devMode).clickOnItem(9); // Enable Dev Mode
        idle(100);

        toBackground();
        toForeground();
        // With dev mode on, the same stop now writes its debug log.
        assertTrue(logged("mainActivityOnStop()"));
    }

    // --- helpers ---

    private static FirebaseAnalytics firebase() {
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
    }

    private static boolean logged(String message) {
        // Looks for an exact message match among logs tagged TOSDebug.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TOSDebug")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /** The activity has been on screen for that much longer: its last start is moved back. */
    private static void playFor(long seconds) {
        // Moving the start back makes now minus start grow by the given time; 100 seconds is
        // 100,000,000 microseconds.
        TOSLifecycle.getInstance().cActivityOnStartTimestamp -= seconds * MICROS_PER_SECOND;
    }

    /** The game went to the background that many minutes ago: its last start and stop are moved back. */
    private static void awayFor(long minutes) {
        // Shifting both the start and the stop keeps the play span between them the same, while
        // the gap from the stop to now grows. For example, 31 minutes is 1,860,000,000
        // microseconds.
        long shift = minutes * 60 * MICROS_PER_SECOND;
        TOSLifecycle.getInstance().cActivityOnStartTimestamp -= shift;
        TOSAnalytics.getInstance().latestMainActivityOnStopTimestamp -= shift;
    }
}
