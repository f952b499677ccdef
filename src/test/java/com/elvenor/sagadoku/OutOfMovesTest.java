/*
 * Covers the end of a turn when no piece fits. The tests fill every board cell, tap to run the
 * end-of-turn check, and read the continue button, dialog labels, stored counters, win flag and
 * analytics events. The first test follows one game from level 7 through a rewarded continue to a
 * declined second offer and the level restart. The second calls checkForGameOver directly through
 * continueOffered to probe the continue limit, the exception for old installs, and the level
 * threshold. hideDialog is called before each check so that a visible continue button can only
 * come from that check.
 */
package com.elvenor.sagadoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSUniques;

import org.junit.Test;

/** Job 5: out of moves. From level 7 a rewarded ad buys a continue; declining loses the game. */
public class OutOfMovesTest extends GameTestBase {

    /**
     * The 25 characters are a 5x5 piece box in row order, and the single 1 at index 12 is cell
     * (2,2), the centre.
     */
    private static final String SINGLE_CELL = "0000000000001000000000000";

    @Test
    public void continueWithTheRewardedAdOrLoseAndRestartTheLevel() {
        // Level 7 is the first level that offers a continue.
        storedData().edit().putInt("intLevelCount", 7).commit();
        MainActivity game = start();
        acceptTermsIfShown();
        // A nonzero streak lets the later assertion show that the loss resets it to 0.
        TOSUniques.getInstance().cWinStreak = 2;
        // Only events logged after this mark are checked, so events from start-up cannot satisfy
        // the assertions.
        int mark = analyticsEvents().size();

        // No piece fits the full board: a tap ends the turn and the game offers a continue.
        fillBoard();
        tap(360, 480);
        assertEquals(View.VISIBLE, MainActivity.btnContinue.getVisibility());
        assertEquals("Continue?", MainActivity.lblDialogTitle.getText().toString());
        // The continue count goes up to 1 when the offer is made, before the player answers it.
        assertEquals(1, storedData().getInt("intContinue", 0));

        // Tapping the continue plays the rewarded ad; its reward deals three single cells.
        tap((float) MainActivity.deviceWidth / 2, (float) MainActivity.deviceHeight / 2);
        // The offer closes as soon as the ad is accepted.
        assertEquals(View.INVISIBLE, MainActivity.btnContinue.getVisibility());
        assertTrue(eventsSince(mark).contains("cAdRewardedImpressionFirst"));
        assertTrue(eventsSince(mark).contains("cContinue"));
        // The reward fills all three slots with single cells, stored as history pieces.
        assertEquals(SINGLE_CELL, storedData().getString("strHistoryPiece1", ""));
        assertEquals(SINGLE_CELL, storedData().getString("strHistoryPiece2", ""));
        assertEquals(SINGLE_CELL, storedData().getString("strHistoryPiece3", ""));
        // The win flag stays -1 after the continue. It has the same value once the level restarts,
        // while a lost check in the other test sets it to 9.
        assertEquals(-1, MainActivity.intWinFlag);

        // Still no room: the second offer is declined by a tap outside it. The game is lost and,
        // after the end animation, level 7 starts again with its goal shown.
        tap(360, 480);
        // The single cells were not placed, so the board is still full and the same tap raises a
        // second offer.
        assertEquals(View.VISIBLE, MainActivity.btnContinue.getVisibility());
        // (20, 20) lies outside the offer, which counts as declining it.
        tap(20, 20);
        idle(1000);
        assertTrue(eventsSince(mark).contains("cContinueCancel"));
        assertTrue(eventsSince(mark).contains("cCardLost"));
        assertEquals("No Available Moves", MainActivity.lblOutOfMoves.getText().toString());
        // The lost game is in the record; it ends the win streak and is no win.
        assertEquals(1, recordedScores().size());
        assertEquals(0, TOSUniques.getInstance().cWinStreak);
        assertEquals(0, TOSUniques.getInstance().cLTGamesWon);
        // A loss restarts the same level, so the stored level stays 7.
        assertEquals(7, storedData().getInt("intLevelCount", 0));
        assertEquals(-1, MainActivity.intWinFlag);
        assertEquals(0, MainActivity.intScore);
        assertFalse(game.arraySudokuBoard.get(0).isCellFilled); // level 7's card: cell 0 empty,
        assertTrue(game.arraySudokuBoard.get(4).isClosedOff);   // cell 4 closed
        assertEquals("Goal", MainActivity.lblDialogTitle.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.lblDialogTitle.getVisibility());
        // Level 7's goal asks for 5 of colour 1.
        assertEquals("5", MainActivity.lblColor1Dialog.getText().toString());
    }

    @Test
    public void continueIsOfferedFromLevel7WithinItsLimit() {
        storedData().edit().putInt("intLevelCount", 7).commit();
        MainActivity game = start();
        acceptTermsIfShown();

        // While a piece still fits, the turn ends without a game over.
        tap(360, 480);
        // The board still has room, so the end-of-turn check makes no offer and leaves the win
        // flag at -1.
        assertEquals(View.INVISIBLE, MainActivity.btnContinue.getVisibility());
        assertEquals(-1, MainActivity.intWinFlag);

        fillBoard();
        tap(360, 480);
        assertEquals(1, storedData().getInt("intContinue", 0));
        // The offer is closed so that the next check starts with the button hidden.
        game.hideDialog();

        // Three continues per game (the count is spent when the offer is made) ...
        assertTrue(continueOffered(game, 7, 2));
        // With 2 continues used, the offer is still made and raises the count to 3, the limit.
        assertEquals(3, storedData().getInt("intContinue", 0));
        // ... except for installs older than version code 27, which have no limit.
        TOSAnalytics.getInstance().firstInstallVersionCode = 26;
        // An install version code of 26 lifts the limit, so 3 continues used still brings an offer
        // and the count becomes 4.
        assertTrue(continueOffered(game, 7, 3));
        assertEquals(4, storedData().getInt("intContinue", 0));
        // Setting the version code back to 38 restores the limit for the checks that follow.
        TOSAnalytics.getInstance().firstInstallVersionCode = 38;
        // Past the limit, or below level 7, the game is lost at once.
        assertFalse(continueOffered(game, 7, 3));
        // 3 used with the limit in force: no offer, and the win flag becomes 9.
        assertEquals(9, MainActivity.intWinFlag);
        assertFalse(continueOffered(game, 6, 0));
        // Below level 7 there is no offer, and the count stays 0, which shows it only rises when
        // an offer is made.
        assertEquals(0, storedData().getInt("intContinue", -1));
    }

    /** Sets the stored level and continues used, then runs the end-of-turn check the touch path calls. */
    private static boolean continueOffered(MainActivity game, int level, int used) {
        storedData().edit().putInt("intLevelCount", level).putInt("intContinue", used).commit();
        game.hideDialog();
        game.checkForGameOver();
        // A visible continue button after the check is taken as a continue offer.
        return MainActivity.btnContinue.getVisibility() == View.VISIBLE;
    }

    /** Every board cell taken (as after many moves), so no piece fits anywhere. */
    private void fillBoard() {
        // Only the filled flag is set. The cell views are left as they are.
        for (Cell cell : activity.arraySudokuBoard) {
            cell.isCellFilled = true;
        }
    }
}
