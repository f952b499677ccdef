/*
 * Checks clearing and scoring by dropping the fixed starter pieces with GameTestBase.dropPiece
 * onto boards written cell by cell. The test then reads the board's Cell objects, the score label
 * and static score, the combo/streak popup, and stored collection counts. Most tests load level 2
 * and wipe its card first, so only the cells a test sets are filled.
 */
package com.elvenor.sagadoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 3: a full row, column or 3x3 box clears. Levels 1 and 2 deal fixed starter pieces: slot 1 a bar of
 * two cells (cells (2,1) and (2,2) of its 5x5 box), slot 2 a single cell (2,2), slot 3 a diagonal pair
 * (1,1) and (2,2); their colours are random. A clear scores 18 per band of 9 cleared cells (the combo),
 * times the number of clearing moves in a row (the streak), plus the piece's cells.
 */
public class ClearTest extends GameTestBase {

    /**
     * Sentinel passed to set() for an empty cell; it is never stored, because set() keeps the type
     * at 0 or above.
     */
    private static final int EMPTY = -1;
    /**
     * Type value set() uses to mark a cell as closed off.
     */
    private static final int CLOSED = 9;

    private MainActivity game;

    @Test
    public void aFullRowClearsAndScores() {
        game = start();

        // Piece 2's single cell completes row 7 of level 1's card: 18 × 1 band × streak 1 + 1 cell
        // = 19.
        dropPiece(2, 7, 4);
        for (int col = 0; col < 9; col++) {
            assertFalse(cell(7, col).isCellFilled);
            assertEquals(0f, cell(7, col).imgSelected.getAlpha(), 0f);
            // Row 8 stays except where that row had gaps, at columns 4 and 5.
            assertTrue(cell(8, col).isCellFilled || col == 4 || col == 5);
        }
        // Idling lets the score label update and be saved.
        idle(500);
        assertEquals("19", MainActivity.lblScore.getText().toString());
        assertEquals(19, storedData().getInt("intScore", 0));
    }

    @Test
    public void aRowAColumnAndABoxClearedByOneDropMakeACombo() {
        startLevelTwoOnAnEmptyBoard();
        for (int i = 0; i < 9; i++) {
            set(4, i, 0, 1);
            set(i, 4, 0, 1);
            set(3 + i / 3, 3 + i % 3, 0, 1);
        }
        set(4, 4, EMPTY, 0);
        set(0, 0, 0, 1);

        // Three bands in one move: 18 × 3 + 1 cell = 55, shown as a 3x combo.
        dropPiece(2, 4, 4);
        idle(1500);
        for (int i = 0; i < 9; i++) {
            assertFalse(cell(4, i).isCellFilled);
            assertFalse(cell(i, 4).isCellFilled);
            assertFalse(cell(3 + i / 3, 3 + i % 3).isCellFilled);
        }
        assertTrue(cell(0, 0).isCellFilled);
        assertEquals("3x Combo", MainActivity.lblScorePopupComboSteak.getText().toString());
        assertEquals("55", MainActivity.lblScore.getText().toString());
    }

    @Test
    public void clearsInARowMakeAStreakThatAMoveWithoutAClearEnds() {
        startLevelTwoOnAnEmptyBoard();
        // Row 0 is full except columns 7 and 8; rows 2 and 7 are full except column 4.
        for (int col = 0; col < 9; col++) {
            set(0, col, col < 7 ? 0 : EMPTY, 1);
            set(2, col, col != 4 ? 0 : EMPTY, 1);
            set(7, col, col != 4 ? 0 : EMPTY, 1);
        }

        // The two-cell bar fills (0,7) and (0,8): 18 + 2 cells = 20.
        dropPiece(1, 0, 8);
        assertFalse(cell(0, 0).isCellFilled);
        assertEquals(20, MainActivity.intScore);
        // A second clearing move in a row doubles the band score: 2 × 18 + 1 cell = 37, for 57 in
        // total.
        dropPiece(2, 2, 4);
        assertFalse(cell(2, 0).isCellFilled);
        assertEquals("2x Streak", MainActivity.lblScorePopupComboSteak.getText().toString());
        assertEquals(20 + 2 * 18 + 1, MainActivity.intScore);
        // The diagonal pair clears nothing: 57 + 2 cells = 59, and the streak ends.
        dropPiece(3, 5, 5);
        assertEquals(59, MainActivity.intScore);

        // All three pieces are played, so three new ones are dealt.
        dropPiece(2, 7, 4);
        assertFalse(cell(7, 0).isCellFilled);
        // The streak starts again at 1: 18 + 1 cell, and the popup is left blank.
        assertEquals(59 + 18 + 1, MainActivity.intScore);
        assertEquals("", MainActivity.lblScorePopupComboSteak.getText().toString());
    }

    @Test
    public void clearedColoursAreCollected_andCellsWithACountLeftStay() {
        startLevelTwoOnAnEmptyBoard();
        set(0, 0, 2, 1);
        set(0, 1, 2, 1);
        set(0, 2, 2, 2);
        set(0, 3, 0, 3);
        set(0, 4, 1, 1);
        for (int col = 5; col < 8; col++) {
            set(0, col, 0, 1);
        }
        // Index 12 is the centre (2,2) of piece 2's 5x5 box. The cleared colour-2 count is 2 from
        // cells (0,0) and (0,1), plus 1 taken from the count of (0,2), plus 1 more if the dropped
        // piece is colour 2.
        int colour2 = 3 + (game.arrayPieces2.get(12).intType == 2 ? 1 : 0);

        dropPiece(2, 0, 8);
        idle(500);
        assertEquals(colour2, storedData().getInt("intColor2Collected", 0));
        assertEquals(1, storedData().getInt("intColor1Collected", 0));
        // The gamebar shows what is left of level 2's six: 6 − 3 = 3, or 2 if the piece was colour
        // 2.
        assertEquals("" + (6 - colour2), MainActivity.lblColor2Gamebar.getText().toString());

        assertFalse(cell(0, 0).isCellFilled);
        assertEquals(0, cell(0, 0).intType);
        assertTrue(cell(0, 2).isCellFilled);
        // A clear takes one from a cell's count; a cell left at 1 stays filled and shows no
        // number.
        assertEquals(1, cell(0, 2).intCount);
        assertEquals(2, cell(0, 2).intType);
        assertEquals("", cell(0, 2).lblCell.getText().toString());
        assertTrue(cell(0, 3).isCellFilled);
        assertEquals(2, cell(0, 3).intCount);
        assertEquals("2", cell(0, 3).lblCell.getText().toString());
        assertFalse(cell(0, 8).isCellFilled);
    }

    @Test
    public void aClosedCellNeverClears() {
        startLevelTwoOnAnEmptyBoard();
        set(0, 0, CLOSED, 1);
        for (int i = 1; i < 8; i++) {
            set(0, i, 0, 1);
        }
        for (int row = 1; row < 9; row++) {
            set(row, 8, 0, 1);
        }

        // Column 8 is completed and clears. Row 0 is full too, but it holds the closed cell and
        // does not clear, so only one band scores: 18 + 1.
        dropPiece(2, 0, 8);
        for (int i = 0; i < 8; i++) {
            assertTrue(cell(0, i).isCellFilled);
        }
        for (int row = 0; row < 9; row++) {
            assertFalse(cell(row, 8).isCellFilled);
        }
        assertEquals(CLOSED, cell(0, 0).intType);
        // The closed cell keeps its closed-off marker visible.
        assertTrue(cell(0, 0).viewCellX1.isShown());
        assertEquals(18 + 1, MainActivity.intScore);
    }

    /** Level 2's goals are 100 points and 6 of colour 2; its card is wiped here. */
    private void startLevelTwoOnAnEmptyBoard() {
        // Stored before start(), so the game loads level 2.
        storedData().edit().putInt("intLevelCount", 2).commit();
        game = start();
        // Wipes all 81 cells, so only what a test sets is filled.
        for (int i = 0; i < 81; i++) {
            set(i / 9, i % 9, EMPTY, 0);
        }
    }

    private Cell cell(int row, int col) {
        // Cells are stored row by row: (row, col) is at row × 9 + col.
        return game.arraySudokuBoard.get(row * 9 + col);
    }

    /** Sets a cell as a level's card does: filled with a colour type and count, or empty. */
    private void set(int row, int col, int type, int count) {
        Cell cell = cell(row, col);
        cell.isCellFilled = type != EMPTY;
        cell.imgSelected.setAlpha(type != EMPTY ? 1f : 0f);
        // EMPTY maps to type 0, matching how a cleared cell ends up.
        cell.intType = Math.max(type, 0);
        cell.intCount = type != EMPTY ? count : 0;
        cell.isClosedOff = type == CLOSED;
    }
}
