/*
 * Checks winning a level end to end, and the goal rules on their own. The first test seeds a
 * returning player one point short of level 1's goals and drops a one-cell piece to score the last
 * point. It then checks the win text, the stored level and flags, the analytics events, the
 * interstitial, the win screen and the score record, and that New Game opens level 2's goal
 * dialog. The second test calls checkForGameWon and checkForGameOver directly with hand-set counts
 * to pin the goal thresholds and the level step.
 */
package com.elvenor.sagadoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elvenor.helpers.TOSUniques;

import java.util.List;

import org.junit.Test;

/** Job 4: meeting a level's goals wins it. Level 1 asks for 4 cells of colour 1 and 50 points. */
public class WinTest extends GameTestBase {

    @Test
    public void meetingTheGoalsWinsTheLevel() {
        // A returning player (first game done, so the ad gate is open and the game-won ad is loaded).
        storedData().edit().putBoolean("isNotFirstGame", true).commit();
        start();
        acceptTermsIfShown();
        idle(2500); // the splash passes

        // The colour goal is met and the score is one point short of 50.
        storedData().edit().putInt("intColor1Collected", 4).putInt("intScore", 49).commit();
        MainActivity.intColor1Collected = 4;
        MainActivity.intScore = 49;
        // Events logged before the drop are skipped by eventsSince(mark), so only the win's own
        // events are checked.
        int mark = analyticsEvents().size();

        // Level 1's middle piece is one cell: dropped on the empty board it scores the last point.
        // (Robolectric moves the clock on for each animation frame, so the drag's idle runs through
        // the 4 s end animation.)
        dropPiece(2, 4, 4);
        idle(1000);

        assertEquals(50, MainActivity.intScore);
        assertEquals("YOU DID IT!", MainActivity.lblOutOfMoves.getText().toString());
        assertEquals(1, storedData().getInt("intWinFlag", 0));
        // Level 1 was won, so the stored level is one higher: 2.
        assertEquals(2, storedData().getInt("intLevelCount", 0));
        assertTrue(eventsSince(mark).contains("cCardWon"));
        // The game-won interstitial was shown and the game saw it.
        assertTrue(eventsSince(mark).contains("cAdInterstitialImpressionFirst"));
        assertTrue(TOSUniques.getInstance().gameWonInterstitialJustShown);
        // The win screen counts the completed levels.
        assertEquals(View.VISIBLE, MainActivity.viewRegWinnerScreen.getVisibility());
        assertEquals("Level", MainActivity.lblWinScreenLevel.getText().toString());
        // The win screen shows the count of completed levels, 1, not the score of 50.
        assertEquals("1", MainActivity.lblWinScreenScore.getText().toString());
        assertEquals("Complete", MainActivity.lblWinScreenMessage.getText().toString());
        // A delta of 0 demands an alpha of exactly 1, so the fade-in must have run to its end.
        assertEquals("the caption shows after the ad", 1f, MainActivity.lblWinScreenMessage.getAlpha(), 0f);
        assertTrue(MainActivity.btnNewGame.isEnabled());
        // The won game is in the record, counts as a win, and its score is the best.
        assertEquals(List.of(50), recordedScores());
        assertEquals(1, TOSUniques.getInstance().cLTGamesWon);
        assertEquals(1, TOSUniques.getInstance().cWinStreak);
        assertEquals(50, TOSUniques.getInstance().dbGetBestScoreAllTime());

        // New Game after a win goes straight to level 2 and shows its goal: 6 of colour 2, 100 points.
        MainActivity.btnNewGame.performClick();
        idle(500);
        assertEquals(View.INVISIBLE, MainActivity.viewRegWinnerScreen.getVisibility());
        assertEquals("2", MainActivity.lblLevel.getText().toString());
        assertEquals("Goal", MainActivity.lblDialogTitle.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.lblDialogTitle.getVisibility());
        assertEquals("6", MainActivity.lblColor2Dialog.getText().toString());
        assertEquals(View.INVISIBLE, MainActivity.lblColor1Dialog.getVisibility());
        assertEquals("100", MainActivity.lblScoreDialog.getText().toString());
        // After the win set this flag to 1, New Game resets it to -1.
        assertEquals(-1, MainActivity.intWinFlag);
        // The level-start event carries the lifetime best score and win count from the game just
        // won.
        assertEquals(50L, lastEventParams("cCardStarted").getLong("cLTBestScore"));
        assertEquals(1L, lastEventParams("cCardStarted").getLong("cLTGamesWon"));
    }

    @Test
    public void theGoalsAndTheLevelRules() {
        MainActivity game = start();
        acceptTermsIfShown();

        // Level 1: colour 1 goal 4, score goal 50, the other colours have no goal.
        MainActivity.intColor1Collected = 4;
        MainActivity.intScore = 50;
        assertTrue(game.checkForGameWon());
        // The appended check mark shows the score goal is met; at 49, the next case, it disappears
        // again.
        assertEquals("50\u2713", MainActivity.lblScoreGoal.getText().toString());

        MainActivity.intScore = 49;
        assertFalse(game.checkForGameWon());
        assertEquals("50", MainActivity.lblScoreGoal.getText().toString());

        MainActivity.intScore = 50;
        // The score alone is not enough: colour 1 at 3 of its 4 fails the level.
        MainActivity.intColor1Collected = 3;
        assertFalse(game.checkForGameWon());

        // Without a score goal only the colours count.
        storedData().edit().putInt("intScoreGoal", 0).commit();
        MainActivity.intColor1Collected = 4;
        MainActivity.intScore = 0;
        assertTrue(game.checkForGameWon());

        // A win raises the stored level by one, whatever the level field says.
        storedData().edit().putInt("intLevelCount", 8).commit();
        MainActivity.intLevelCount = 1;
        // The stored level, not the field, is the base: 8 + 1 = 9, written back to both the store
        // and the field.
        game.checkForGameOver();
        assertEquals(9, storedData().getInt("intLevelCount", 0));
        assertEquals(9, MainActivity.intLevelCount);
        // 1 marks the level as won.
        assertEquals(1, MainActivity.intWinFlag);
    }
}
