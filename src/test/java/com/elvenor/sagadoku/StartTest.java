/*
 * Checks the launch path: a returning player sees the splash logo and background, which are gone
 * after 2.5 seconds, and a first start skips the splash. Both paths must end on the same level-one
 * game screen, checked by assertGameScreenOfLevelOne. It covers the pre-filled board cells, the
 * three tray pieces, the goals in the game bar, the level and score labels, and the New Game and
 * Settings buttons.
 */
package com.elvenor.sagadoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Job 1: the start, the splash screen and the game screen of a first level. */
public class StartTest extends GameTestBase {

    @Test
    public void aReturningPlayerSeesTheSplashThenTheGameScreen() {
        // Committed before start() so the launch takes the returning-player path.
        storedData().edit().putBoolean("isNotFirstGame", true).commit();
        MainActivity game = start();

        assertTrue(game.splashScreenLogo.isShown());
        assertTrue(game.splashScreenBackground.isShown());
        // Settings stays hidden while the splash covers the screen.
        assertFalse(MainActivity.btnSettings.isShown());

        // The wait runs the splash's timers to the end.
        idle(2500);
        assertFalse(game.splashScreenLogo.isShown());
        assertFalse(game.splashScreenBackground.isShown());
        assertGameScreenOfLevelOne(game);
    }

    @Test
    public void aFirstStartHasNoSplash() {
        MainActivity game = start();

        assertFalse(game.splashScreenLogo.isShown());
        assertFalse(game.splashScreenBackground.isShown());
        assertGameScreenOfLevelOne(game);
    }

    /** Level 1's card fills its last two rows but cells 67, 76 and 77; its goals are 50 points and 4 of colour 1. */
    private static void assertGameScreenOfLevelOne(MainActivity game) {
        assertEquals(81, game.arraySudokuBoard.size());
        for (int i = 0; i < 81; i++) {
            Cell cell = game.arraySudokuBoard.get(i);
            assertTrue("cell " + i, cell.btnCell.isShown());
            // Indices 63 to 80 are rows 7 and 8, since 7 × 9 = 63; filled cells must show their
            // selection image at alpha 1, and empty ones at alpha 0.
            boolean filled = i >= 63 && i != 67 && i != 76 && i != 77;
            assertEquals("cell " + i, filled, cell.isCellFilled);
            assertEquals("cell " + i, filled ? 1f : 0f, cell.imgSelected.getAlpha(), 0f);
        }
        assertPieceShown(game.arrayPieces1);
        assertPieceShown(game.arrayPieces2);
        assertPieceShown(game.arrayPieces3);

        assertTrue(MainActivity.lblColor1Gamebar.isShown());
        assertEquals("4", MainActivity.lblColor1Gamebar.getText().toString());
        // Level 1 sets no goal for colours 2 to 4, so their labels stay hidden.
        assertFalse(MainActivity.lblColor2Gamebar.isShown());
        assertFalse(MainActivity.lblColor3Gamebar.isShown());
        assertFalse(MainActivity.lblColor4Gamebar.isShown());
        assertEquals("1", MainActivity.lblLevel.getText().toString());
        assertTrue(MainActivity.lblLevel.isShown());
        assertEquals("0", MainActivity.lblScore.getText().toString());
        assertTrue(MainActivity.lblScore.isShown());
        assertEquals("50", MainActivity.lblScoreGoal.getText().toString());
        // Every key of the level's entry is read from the level data.
        assertEquals(Arrays.asList("0", "0", "0"), Arrays.asList(MainActivity.strGamePlaySettingSku,
                MainActivity.strGamePlaySettingLimit, MainActivity.strGamePlaySettingPieceDifficultyFactor));

        assertTrue(MainActivity.btnNewGame.isShown());
        assertTrue(MainActivity.lblNewGame.isShown());
        assertEquals("New Game", MainActivity.lblNewGame.getText().toString());
        assertTrue(MainActivity.btnSettings.isShown());
    }

    private static void assertPieceShown(List<PieceCell> piece) {
        int shown = 0;
        // Walks the 25 cells of the 5x5 box; every filled cell must be shown at full alpha.
        for (int i = 0; i < 25; i++) {
            PieceCell cell = piece.get(i);
            if (cell.isPieceCellFilled) {
                assertTrue(cell.viewPieceCell.isShown());
                assertEquals(1f, cell.viewPieceCell.getAlpha(), 0f);
                shown++;
            }
        }
        // A piece with no filled cells fails, so an empty tray slot cannot pass.
        assertTrue(shown > 0);
    }
}
