/*
 * Drives the start-up in-app update check where no Play Store is present and checks that the game
 * keeps running. The first test counts the failures the Play library logs under the "PlayCore"
 * tag. It then sends the game to the background and back, and expects a new failure, no dialog and
 * no new activity. The second test calls TOSInAppUpdater's update entry points and a result
 * callback with no update info. It expects no event starting with cIAU, and expects the null
 * update-age keywords to apply.
 */
package com.elvenor.sagadoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.elvenor.helpers.TOSInAppUpdater;
import com.elvenor.helpers.TOSUtilities;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Job 13: the in-app update check on each start, with the real Play library and no Play Store. */
public class UpdateTest extends GameTestBase {

    @Test
    public void updateCheckFailsWithoutPlayStoreAndTheGameGoesOn() {
        start();
        // Taken as a baseline right after start, so the return to the foreground can be judged by
        // a rise in this count.
        int failures = playLibraryErrors();
        assertTrue("the Play library was asked and failed", failures >= 1);
        // With the check failed there is no update age, so the days value stays null.
        assertNull(TOSInAppUpdater.getInstance().daysSinceGPUpdateAvailable());

        toBackground();
        toForeground();
        // Strictly greater: an equal count would mean the return to the foreground did not ask the
        // library again.
        assertTrue("checked again on the return", playLibraryErrors() > failures);
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertFalse(activity.isFinishing());
        assertNull("no update prompt", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutUpdateInfoNothingStartsAndResultsAreIgnored() {
        start();
        TOSInAppUpdater updater = TOSInAppUpdater.getInstance();
        assertFalse(updater.immediateUpdateAvailable());
        assertFalse(updater.flexibleUpdateAvailable());
        updater.startImmediateUpdate();
        updater.startFlexibleUpdate();
        // An activity result arrives with no update flow started; like the two start calls above,
        // it must leave no cIAU event behind.
        activity.onActivityResult(123, Activity.RESULT_CANCELED, null);
        idle(500);
        for (String name : eventsSince(0)) {
            assertFalse(name, name.startsWith("cIAU"));
        }
        // All three update-age keywords must match null when no update info exists, so their AND
        // holds.
        assertTrue(TOSUtilities.remoteKeywordsApply(new ArrayList<>(Arrays.asList(
                "daysUpdateAvailable:null AND daysUpdateAvailableGreaterThan1:null AND daysUpdateAvailableGreaterThan90:null"))));
    }

    /**
     * Counts log entries under the PlayCore tag whose message names both AppUpdateService and
     * onError; each one is one failed call to the library.
     */
    private static int playLibraryErrors() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayCore")) {
            if (item.msg.contains("AppUpdateService") && item.msg.contains("onError")) {
                count++;
            }
        }
        return count;
    }
}
