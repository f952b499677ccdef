/*
 * Drags the fixed level 1 pieces onto the board through the test base's dropPiece and checks cell
 * flags, piece-cell views, score labels and stored history. A piece's box cell (2,2) lands on the
 * target cell, so the other cells follow by offset: the bar dropped at (2,5) fills (2,4) and
 * (2,5), and the diagonal dropped at (5,5) fills (4,4) and (5,5). Each test starts its own game
 * and keeps it in the game field, which cell() indexes row by row. frame reads a tray view's
 * margins and size, so a rejected piece can be shown to have returned to its slot.
 */
package com.elvenor.sagadoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Job 2: dragging a piece onto the board. Level 1 deals fixed starter pieces: slot 1 a bar of two cells
 * (cells (2,1) and (2,2) of its 5x5 box), slot 2 a single cell (2,2), slot 3 a diagonal pair (1,1) and (2,2).
 * Its card fills the last two rows but cells (7,4), (8,4) and (8,5).
 */
public class PlayTest extends GameTestBase {

    /**
     * The 1s sit at indexes 11 to 13 of the 5x5 box, which is row 2, columns 1 to 3.
     */
    private static final String BAR_OF_THREE = "0000000000011100000000000";

    private MainActivity game;

    @Test
    public void aPieceOnFreeCellsIsPlacedAndScored_oneThatDoesNotFitGoesBack() {
        game = start();

        dropPiece(2, 0, 0);
        assertTrue(cell(0, 0).isCellFilled);
        assertTrue(drawn(cell(0, 0)));
        // Index 12 of slot 2's 25 views is box cell (2,2), its only cell, and it is hidden once
        // the piece is played.
        assertFalse(game.arrayPieces2.get(12).viewPieceCell.isShown());
        assertEquals("1", MainActivity.lblScore.getText().toString());
        // Each placed cell scores one point, and the score is also written to storage.
        assertEquals(1, storedData().getInt("intScore", 0));

        // Index 11 is box cell (2,1), one of the bar's two cells.
        View bar = game.arrayPieces1.get(11).viewPieceCell;
        int[] inTray = frame(bar);
        // At (7,1) the bar would cover (7,0) and (7,1), which are on the card's filled rows, so
        // the drop is refused.
        dropPiece(1, 7, 1);
        assertFalse(MainActivity.boolHistoryPiecePlayed1);
        assertTrue(bar.isShown());
        // Identical margins and size show that the bar went back to exactly where it was in the
        // tray.
        assertArrayEquals(inTray, frame(bar));
        assertFalse(cell(6, 0).isCellFilled);
        assertFalse(cell(6, 1).isCellFilled);
        assertEquals("1", MainActivity.lblScore.getText().toString());
        assertTrue("the placed cell is still drawn after the next touch", drawn(cell(0, 0)));
    }

    @Test
    public void aPieceOverTheBoardEdgeGoesBack() {
        game = start();
        View bar = game.arrayPieces1.get(11).viewPieceCell;
        int[] inTray = frame(bar);

        // At (0,0) the bar's left cell would land on column -1, off the board, so nothing is
        // placed and no point is scored.
        dropPiece(1, 0, 0);
        assertFalse(cell(0, 0).isCellFilled);
        assertFalse(MainActivity.boolHistoryPiecePlayed1);
        assertArrayEquals(inTray, frame(bar));
        assertEquals(0, MainActivity.intScore);
    }

    @Test
    public void aPieceThatFitsNowhereIsDimmed() {
        game = start();
        // Filled cells on a checkerboard: no two free cells side by side, so the bar fits nowhere,
        // while the diagonal pair still fits.
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                Cell cell = cell(row, col);
                // Two cells side by side always differ in (row + col) parity, so one of them is
                // filled. The diagonal's two cells share parity, so two free cells can still hold
                // it.
                cell.isCellFilled = (row + col) % 2 == 0;
                cell.intType = 0;
                cell.intCount = cell.isCellFilled ? 1 : 0;
            }
        }

        // (0 + 1) % 2 is 1, so cell (0,1) is free and takes the single cell.
        dropPiece(2, 0, 1);
        assertTrue(cell(0, 1).isCellFilled);
        assertEquals(0.2f, game.arrayPieces1.get(11).viewPieceCell.getAlpha(), 0.001f);
        // Index 6 is box cell (1,1) of the diagonal, which still fits, so it keeps full alpha.
        assertEquals(1f, game.arrayPieces3.get(6).viewPieceCell.getAlpha(), 0f);
    }

    @Test
    public void aPlayedSlotCannotBeDraggedAgain_andThreeNewPiecesComeWhenAllArePlayed() {
        game = start();
        dropPiece(2, 0, 0);

        // Slot 2 was already played, so this drop places nothing and the score stays 1.
        dropPiece(2, 0, 4);
        assertFalse(cell(0, 4).isCellFilled);
        assertEquals(1, MainActivity.intScore);

        dropPiece(1, 2, 5);
        assertTrue(cell(2, 4).isCellFilled);
        assertTrue(cell(2, 5).isCellFilled);
        assertTrue(MainActivity.boolHistoryPiecePlayed1);
        assertEquals(3, MainActivity.intScore);

        // After the first move slots 1 and 3 are drawn from the pieces (here only a bar of three);
        // slot 2 stays a single cell.
        game.allPieces = new ArrayList<>(List.of(BAR_OF_THREE));
        // Limiting the pool to one entry makes the refilled slots known in advance.
        dropPiece(3, 5, 5);
        assertTrue(cell(4, 4).isCellFilled);
        assertTrue(cell(5, 5).isCellFilled);
        // 5 is 1 from the single cell plus 2 from the bar plus 2 from the diagonal.
        assertEquals(5, MainActivity.intScore);
        assertEquals("5", MainActivity.lblScore.getText().toString());

        assertFalse(MainActivity.boolHistoryPiecePlayed1);
        assertFalse(MainActivity.boolHistoryPiecePlayed2);
        assertFalse(MainActivity.boolHistoryPiecePlayed3);
        assertTrue(game.arrayPieces1.get(11).viewPieceCell.isShown());
        assertTrue(game.arrayPieces2.get(12).viewPieceCell.isShown());
        assertTrue(game.arrayPieces3.get(6).viewPieceCell.isShown());
        // The stored played flag is reset along with the static flag.
        assertFalse(storedData().getBoolean("boolHistoryPiecePlayed2", true));
        assertEquals(List.of(BAR_OF_THREE, "0000000000001000000000000", BAR_OF_THREE), List.of(
                MainActivity.strHistoryPiece1, MainActivity.strHistoryPiece2, MainActivity.strHistoryPiece3));
    }

    private Cell cell(int row, int col) {
        // Cells are held row by row, nine to a row.
        return game.arraySudokuBoard.get(row * 9 + col);
    }

    /** A filled cell shows its colour in one of its two top layers. */
    private static boolean drawn(Cell cell) {
        // Only full alpha counts as drawn. A partly faded layer does not count.
        return cell.imgSelected.getAlpha() == 1f || cell.imgSame.getAlpha() == 1f;
    }

    private static int[] frame(View view) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The tray position is read from the RelativeLayout margins, so the view must have
        // RelativeLayout params or the cast fails.
        return new int[] {params.leftMargin, params.topMargin, params.width, params.height};
    }
}
