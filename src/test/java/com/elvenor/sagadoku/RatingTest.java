/*
 * Checks that the twelfth win shows a rating prompt in place of the game-won interstitial, what
 * its Yes and No buttons store, that other languages skip the prompt, and how remote keyword rules
 * read the stored rating flags. Each test calls start() before touching the activity or the
 * singletons. The win count is set straight on TOSUniques, and winTheLevel then finishes the level
 * through a real touch. Results are read back from shared preferences through storedData, from
 * dialogs through ShadowDialog, and from logged analytics events through eventParams.
 */
package com.elvenor.sagadoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvenor.helpers.TOSInAppUserMessage;
import com.elvenor.helpers.TOSUniques;
import com.elvenor.helpers.TOSUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Job 12: the rating prompt after 12 games won. */
public class RatingTest extends GameTestBase {

    @Test
    public void twelfthWinAsksForARatingInsteadOfTheInterstitial() {
        // Committed before start() so the game reads the returning-player flag at launch.
        storedData().edit().putBoolean("isNotFirstGame", true).commit();
        start();
        // The win about to happen raises the count from 11 to 12, the count that brings the
        // prompt; the next test starts at 12 so the win makes 13.
        TOSUniques.getInstance().cLTGamesWon = 11;
        winTheLevel();

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(R.string.rate_dialog_message),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Only game-won placements are counted, so impressions from other ad units cannot fail
        // this check.
        assertTrue("no game-won interstitial", gameWonImpressions().isEmpty());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait lets the review request fail and its callbacks run before the flags and the
        // winner screen are checked.
        idle(1000);
        assertTrue(storedData().getBoolean("RatePrepYesClickedInAnyVersion", false));
        assertTrue(storedData().getBoolean("SystemRateRequestedInAnyVersion", false));
        // The review library fails without a Play Store; no store page is opened instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, MainActivity.viewRegWinnerScreen.getVisibility());
        assertEquals("Complete", MainActivity.lblWinScreenMessage.getText().toString());
        // The win screen and the level step still happen after the prompt, so the level count
        // moves from 1 to 2.
        assertEquals(2, MainActivity.intLevelCount);
    }

    @Test
    public void thirteenthWinShowsTheInterstitialAgain() {
        storedData().edit().putBoolean("isNotFirstGame", true).commit();
        start();
        TOSUniques.getInstance().cLTGamesWon = 12;
        winTheLevel();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, gameWonImpressions().size());
    }

    @Test
    public void noEndsThePromptAndOtherLanguagesGoStraightToTheStoreReview() {
        start();
        // Called directly, without a win, so the prompt is tested apart from the win count.
        TOSInAppUserMessage.requestAppRateFromPerson();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(500);
        assertTrue(storedData().getBoolean("RatePrepNoClickedInAnyVersion", false));
        assertFalse(storedData().getBoolean("SystemRateRequestedInAnyVersion", false));

        // Counted before the German call so that the later comparison proves no new dialog was
        // shown.
        int dialogsShown = ShadowDialog.getShownDialogs().size();
        Locale locale = Locale.getDefault();
        try {
            // Locale.setDefault is process-wide, so the finally block restores it even if the call
            // throws and later tests do not run in German.
            Locale.setDefault(Locale.GERMANY);
            TOSInAppUserMessage.requestAppRateFromPerson();
            idle(500);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("no prompt in German", dialogsShown, ShadowDialog.getShownDialogs().size());
        assertTrue(storedData().getBoolean("SystemRateRequestedInAnyVersion", false));
    }

    @Test
    public void ratingKeywordsCompareTheStoredVersionCodeWithThisOne() {
        start();
        // A rule is keyword:YES or keyword:NO terms joined by AND, and every term must hold.
        assertTrue(applies("ratePrepShownLatestVersion:NO AND ratePrepShownAnyVersion:NO"));
        TOSInAppUserMessage.requestAppRateFromPerson();
        idle(100);
        assertTrue(applies("ratePrepShownLatestVersion:YES AND ratePrepShownAnyVersion:YES"
                + " AND ratePrepNoClickedLatestVersion:NO AND systemRateRequestedLatestVersion:NO"));

        // Storing 37 makes the prompt count as shown in an older version only, while 39 counts as
        // shown in the latest.
        storedData().edit().putString("RatePrepLastShownInVersionCode", "37").commit();
        assertTrue("shown in an older version only", applies("ratePrepShownLatestVersion:NO AND ratePrepShownAnyVersion:YES"));
        storedData().edit().putString("RatePrepLastShownInVersionCode", "39").commit();
        assertTrue(applies("ratePrepShownLatestVersion:YES"));

        storedData().edit().putString("SystemRateLastRequestedInVersionCode", "1.33").commit();
        // Here "1.33" does not parse as a version code, so the check throws, logs one
        // cKeywordCheckException event and reports false even for endofKeywords:YES.
        assertFalse("a stored value that is no number fails every rule", applies("endofKeywords:YES"));
        assertEquals(1, eventParams("cKeywordCheckException").size());
    }

    // ---------------------------------------------------------------- helpers

    /** No colour or score left to reach, then a finger lifted on the board: the level is won. */
    private void winTheLevel() {
        // All four colour goals and the stored score goal are zeroed, so any touch that ends a
        // move finds nothing left to reach.
        MainActivity.intColor1Goal = 0;
        MainActivity.intColor2Goal = 0;
        MainActivity.intColor3Goal = 0;
        MainActivity.intColor4Goal = 0;
        storedData().edit().putInt("intScoreGoal", 0).commit();
        drag(100, 100, 110, 110);
        // The long wait gives the delayed win handling, dialog and ad code time to run.
        idle(5000);
    }

    /**
     * Gathers cAdalytics2Imp events whose adUnitId is either network's game-won interstitial,
     * whichever mediator is in use.
     */
    private List<Bundle> gameWonImpressions() {
        List<String> gameWonUnits = Arrays.asList(activity.getString(R.string.kSagadokuAdMobInterstitialGameWon),
                activity.getString(R.string.kSagadokuAppLovinInterstitialGameWon));
        List<Bundle> found = new ArrayList<>();
        for (Bundle params : eventParams("cAdalytics2Imp")) {
            if (gameWonUnits.contains(params.getString("adUnitId"))) {
                found.add(params);
            }
        }
        return found;
    }

    /**
     * Wraps the single rule in a mutable ArrayList, the list type remoteKeywordsApply takes.
     */
    private static boolean applies(String rule) {
        return TOSUtilities.remoteKeywordsApply(new ArrayList<>(Arrays.asList(rule)));
    }
}
