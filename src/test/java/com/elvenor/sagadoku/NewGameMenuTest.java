/*
 * Drives MainActivity's New Game button under Robolectric and checks the board, score, stored
 * preferences and goal-dialog labels after each menu choice. openMenu clicks the button and
 * returns the most recent AlertDialog, and choose clicks one of its items by index and idles. The
 * assertions read MainActivity's static fields directly, so every step sees the state the step
 * before it left. loseWithScore ends a turn with no room for any piece, so the end screen and the
 * high-score check can be reached on demand.
 */
package com.elvenor.sagadoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 6: the New Game menu (restart or play the level, High Score Mode, Cancel) and the goal dialog. */
public class NewGameMenuTest extends GameTestBase {

    /**
     * The sections run in a fixed order (Cancel, Restart, High Score Mode, back to the level), and
     * each one starts from the state the previous section left.
     */
    @Test
    public void newGameMenuRestartsTheLevelOrStartsHighScoreMode() {
        MainActivity game = start();
        acceptTermsIfShown();
        // Row 4, column 4 is board index 4 * 9 + 4 = 40.
        dropPiece(2, 4, 4); // level 1's one-cell piece, onto the middle cell (40)
        assertTrue(game.arraySudokuBoard.get(40).isCellFilled);

        // Cancel leaves the game as it was.
        AlertDialog menu = openMenu();
        assertEquals("Start New Game", shadowOf(menu).getTitle().toString());
        // The item order matters because choose picks items by index: 0 restarts or plays the
        // level, 1 is High Score Mode and 2 is Cancel.
        assertArrayEquals(new CharSequence[] {"Restart Level 1", "High Score Mode", "Cancel"}, shadowOf(menu).getItems());
        choose(menu, 2);
        assertTrue(game.arraySudokuBoard.get(40).isCellFilled);
        // The one-cell piece scores 1, and Cancel leaves that score in place.
        assertEquals(1, MainActivity.intScore);
        assertEquals(View.INVISIBLE, MainActivity.lblDialogTitle.getVisibility());

        // Restart: level 1 again from an empty middle, and the goal dialog: 4 of colour 1, 50 points.
        choose(openMenu(), 0);
        // Restarting clears the dropped piece and resets the score, but it first records the
        // abandoned score of 1.
        assertFalse(game.arraySudokuBoard.get(40).isCellFilled);
        assertEquals(0, MainActivity.intScore);
        assertEquals("the abandoned game is in the record", List.of(1), recordedScores());
        assertEquals("Goal", MainActivity.lblDialogTitle.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.lblDialogTitle.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.lblColor1Dialog.getVisibility());
        // Level 1 has a single colour goal, so only the colour 1 label is shown and the colour 2
        // label stays hidden.
        assertEquals("4", MainActivity.lblColor1Dialog.getText().toString());
        assertEquals(View.INVISIBLE, MainActivity.lblColor2Dialog.getVisibility());
        assertEquals("50", MainActivity.lblScoreDialog.getText().toString());
        tap(360, 480); // a tap closes it
        assertEquals(View.INVISIBLE, MainActivity.lblDialogTitle.getVisibility());

        // High Score Mode: practice on an empty board, no level, no goal dialog.
        choose(openMenu(), 1);
        assertTrue(storedData().getBoolean("boolPracticeFlag", false));
        assertEquals("\u221e", MainActivity.lblLevel.getText().toString());
        // Index 72 is row 8, column 0, which lies on the last rows that level 1's card fills, so
        // an empty cell there shows that the level board was replaced.
        assertFalse(game.arraySudokuBoard.get(72).isCellFilled); // filled on level 1's board
        assertEquals(View.INVISIBLE, MainActivity.lblDialogTitle.getVisibility());

        // Its score is kept as the high score when the player leaves for the level.
        dropPiece(1, 4, 4);
        // The score is taken before leaving, because the stored high score must equal it
        // afterwards.
        int score = MainActivity.intScore;
        assertTrue(score > 0);
        AlertDialog practiceMenu = openMenu();
        // In practice mode the first item offers to play the level instead of restarting it.
        assertEquals("Play Level 1", shadowOf(practiceMenu).getItems()[0].toString());
        choose(practiceMenu, 0);
        assertEquals(score, storedData().getInt("intManualHighScore", 0));
        assertFalse(storedData().getBoolean("boolPracticeFlag", true));
        assertEquals("1", MainActivity.lblLevel.getText().toString());
        assertEquals("Goal", MainActivity.lblDialogTitle.getText().toString());
    }

    @Test
    public void practiceModeOverridesTheLevelAndKeepsOnlyAHigherScore() {
        // The preferences are committed before start so that the activity opens straight into
        // practice mode, with a best score of 30 to compare against.
        storedData().edit().putBoolean("boolPracticeFlag", true).putInt("intManualHighScore", 30).commit();
        MainActivity game = start();
        acceptTermsIfShown();

        // The level's goals and board give way to an endless score game.
        assertEquals(999999, storedData().getInt("intScoreGoal", 0));
        // Practice mode sets the score goal to 999999 and clears the colour goal, so only the
        // score matters.
        assertEquals(0, MainActivity.intColor1Goal);
        for (Cell cell : game.arraySudokuBoard) {
            assertFalse(cell.isCellFilled);
        }
        MainActivity.intScore = 998;
        // A score of 998 is far below the 999999 goal, so the game is not won.
        assertFalse(game.checkForGameWon());

        // A lower score than the best: the best stays, and the end screen shows the score only.
        loseWithScore(20);
        assertEquals("Score", MainActivity.lblWinScreenLevel.getText().toString());
        assertEquals("20", MainActivity.lblWinScreenScore.getText().toString());
        assertEquals("", MainActivity.lblWinScreenMessage.getText().toString());
        // 20 is below the stored best of 30, so the best stays and no message is shown.
        assertEquals(30, storedData().getInt("intManualHighScore", 0));

        // New Game after it starts the next practice game at once, without the goal dialog.
        MainActivity.btnNewGame.performClick();
        idle(500);
        assertFalse(game.arraySudokuBoard.get(0).isCellFilled);
        // The end screen closes, and no goal dialog opens, because practice has no level goal.
        assertEquals(View.INVISIBLE, MainActivity.viewRegWinnerScreen.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.lblDialogTitle.getVisibility());

        // A higher score becomes the new best.
        loseWithScore(45);
        assertEquals("45", MainActivity.lblWinScreenScore.getText().toString());
        assertEquals("New High Score", MainActivity.lblWinScreenMessage.getText().toString());
        // 45 beats 30, so it replaces the stored best and the message line shows New High Score.
        assertEquals(45, storedData().getInt("intManualHighScore", 0));
    }

    /** The game reaches the given score, then the board fills so that no piece fits; a tap ends the turn. */
    private void loseWithScore(int score) {
        // The score is set both in storage and in the static field, so the end-of-game path sees
        // the same value whichever one it reads.
        storedData().edit().putInt("intScore", score).commit();
        MainActivity.intScore = score;
        // With every cell filled no piece can fit, so the next tap ends the turn as a loss.
        for (Cell cell : activity.arraySudokuBoard) {
            cell.isCellFilled = true;
        }
        tap(360, 480);
        idle(3000); // the end animation and the score count
    }

    private static AlertDialog openMenu() {
        MainActivity.btnNewGame.performClick();
        idle(100);
        // Robolectric's shadow hands back the dialog that was shown last, which is the menu the
        // click opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void choose(AlertDialog menu, int item) {
        // Item indexes follow the order of the menu's items list.
        shadowOf(menu).clickOnItem(item);
        idle(1000);
    }
}
