/*
 * Checks that a game in progress is written to shared preferences after each move and rebuilt on
 * the next start, including closed cells, counted cells and the tray. Moves go through play, which
 * finds a free spot for a piece and drags it there. board() and tray() flatten the state to text,
 * so the state before and after restartProcess can be compared as strings. Some tests also write
 * cell fields or stored tray keys directly before the restart, to check how those values come
 * back. A finished game, marked by its stored win flag, is checked to be replaced by a new game.
 */
package com.elvenor.sagadoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job 8: a game in progress is saved after each move and restored on the next start. */
public class SaveRestoreTest extends GameTestBase {

    @Test
    public void aMoveIsSavedAndTheGameComesBackOnTheNextStart() throws Exception {
        start();
        List<Integer> covered = play(1, 0, 8);
        assertTrue(MainActivity.intScore > 0);
        // Saved right after the move.
        String savedBoard = storedData().getString("strLastBoardState", "");
        for (int cell : covered) {
            assertEquals('1', savedBoard.charAt(cell));
        }
        assertEquals(MainActivity.intScore, storedData().getInt("intScore", -1));
        String board = board();
        String tray = tray();
        String score = MainActivity.lblScore.getText().toString();

        restartProcess();
        assertEquals(board, board());
        assertEquals(tray, tray());
        assertEquals(score, MainActivity.lblScore.getText().toString());
        // The played piece stays out of the tray; the other two are offered again.
        assertFalse(pieceShown(1));
        assertTrue(pieceShown(2));
        assertTrue(pieceShown(3));
    }

    @Test
    public void closedCellsCountsAndTrayCountsComeBackAsSaved() throws Exception {
        start();
        // Row 0 gets a closed cell, a cell with a count of 3 and one with a count of 1. The move
        // below lands in rows 3 to 5, so it can neither clear nor cover them.
        setCell(0, 9, 1);
        setCell(1, 2, 3);
        setCell(2, 4, 1);
        play(1, 3, 5);
        // A tray saved with one count-4 cell in slot 3 (the format grabNext3Pieces writes).
        String around = "0".repeat(12);
        storedData().edit()
                .putString("strHistoryPiece3", around + "1" + around)
                .putString("strHistoryPieceColor3", around + "3" + around)
                .putString("strHistoryPieceCount3", around + "4" + around)
                .commit();

        restartProcess();
        Cell closed = activity.arraySudokuBoard.get(0);
        assertEquals(9, closed.intType);
        assertTrue(closed.isClosedOff);
        // A closed cell shows its X view; a count of 3 shows "3", while a count of 1 shows no
        // number.
        assertEquals(View.VISIBLE, closed.viewCellX1.getVisibility());
        Cell three = activity.arraySudokuBoard.get(1);
        assertEquals(2, three.intType);
        assertEquals(3, three.intCount);
        assertEquals("3", three.lblCell.getText().toString());
        Cell one = activity.arraySudokuBoard.get(2);
        assertEquals(4, one.intType);
        assertTrue(one.isCellFilled);
        assertEquals("", one.lblCell.getText().toString());
        PieceCell counted = activity.arrayPieces3.get(12);
        assertTrue(counted.isPieceCellFilled);
        assertEquals(3, counted.intType);
        assertEquals("4", counted.lblCell.getText().toString());
        // Only the middle cell was set, so its neighbour 13 stays empty.
        assertFalse(activity.arrayPieces3.get(13).isPieceCellFilled);
    }

    @Test
    public void theDealAfterAllThreePiecesArePlayedIsWhatComesBack() throws Exception {
        start();
        // Playing all three pieces triggers a new deal, and the save after the last move must hold
        // that deal, not the played pieces.
        play(1, 0, 8);
        play(2, 0, 8);
        play(3, 0, 8);
        // A new deal fills the tray again.
        assertTrue(pieceShown(1) && pieceShown(2) && pieceShown(3));
        String board = board();
        String tray = tray();

        restartProcess();
        assertEquals(board, board());
        assertEquals(tray, tray());
        assertTrue(pieceShown(1) && pieceShown(2) && pieceShown(3));
    }

    @Test
    public void aFinishedGameIsNotRestoredButReplacedByANewOne() throws Exception {
        start();
        String freshBoard = board();
        play(1, 0, 8);
        // The game was lost (win flag 9) before the app closed.
        storedData().edit().putInt("intWinFlag", 9).commit();

        restartProcess();
        assertEquals(freshBoard, board());
        assertEquals("0", MainActivity.lblScore.getText().toString());
        // Starting a new game resets the stored win flag to -1, so the lost game is not read
        // again.
        assertEquals(-1, storedData().getInt("intWinFlag", 0));
        assertTrue(pieceShown(1) && pieceShown(2) && pieceShown(3));
    }

    /**
     * Drags a piece from the tray so that all its cells land on free board cells in rows
     * firstRow..lastRow (the first such place, scanning rows then columns), and returns those cells.
     */
    private List<Integer> play(int piece, int firstRow, int lastRow) {
        // The piece's 25 cells form a 5x5 box, index k in row k / 5 and column k % 5.
        List<PieceCell> cells = piece(piece);
        // The box may stick out by up to four rows and columns above and left, so a piece drawn
        // low or right in its box can still reach row firstRow or column 0.
        for (int top = firstRow - 4; top <= lastRow; top++) {
            for (int left = -4; left <= 8; left++) {
                List<Integer> covered = new ArrayList<>();
                // A null list means a filled piece cell fell outside the rows or the board, or on
                // a filled cell, and ends the check of this position.
                for (int k = 0; k < 25 && covered != null; k++) {
                    if (!cells.get(k).isPieceCellFilled) {
                        continue;
                    }
                    // For k = 13 at top 2 and left -1, the cell lands on row 4, column 2, board
                    // index 38.
                    int row = top + k / 5;
                    int col = left + k % 5;
                    if (row < firstRow || row > lastRow || col < 0 || col > 8
                            || activity.arraySudokuBoard.get(row * 9 + col).isCellFilled) {
                        covered = null;
                    } else {
                        covered.add(row * 9 + col);
                    }
                }
                // An empty list would mean the piece has no filled cells, so such a position is
                // never taken.
                if (covered != null && !covered.isEmpty()) {
                    // Cell (2,2) of the piece's 5x5 box lands on board cell (top + 2, left + 2).
                    dropPiece(piece, top + 2, left + 2);
                    for (int index : covered) {
                        assertTrue("piece " + piece + " did not land", activity.arraySudokuBoard.get(index).isCellFilled);
                    }
                    return covered;
                }
            }
        }
        // Reached only when no position fits every filled cell inside the rows.
        throw new AssertionError("piece " + piece + " fits nowhere in rows " + firstRow + ".." + lastRow);
    }

    private List<PieceCell> piece(int piece) {
        // Any number other than 1 or 2 selects piece 3.
        return piece == 1 ? activity.arrayPieces1 : piece == 2 ? activity.arrayPieces2 : activity.arrayPieces3;
    }

    private void setCell(int index, int type, int count) {
        Cell cell = activity.arraySudokuBoard.get(index);
        cell.isCellFilled = true;
        cell.intType = type;
        cell.intCount = count;
    }

    private boolean pieceShown(int piece) {
        for (PieceCell cell : piece(piece)) {
            if (cell.isPieceCellFilled && cell.viewPieceCell.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** Each board cell as filled, type and count ("." when empty), rows separated by "/". */
    private String board() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 81; i++) {
            Cell cell = activity.arraySudokuBoard.get(i);
            // A filled cell reads like "2:3"; a "/" follows every ninth cell, closing its row.
            text.append(cell.isCellFilled ? cell.intType + ":" + cell.intCount : ".").append(i % 9 == 8 ? "/" : " ");
        }
        return text.toString();
    }

    /** The three pieces' cells as type and count ("." when empty). */
    private String tray() {
        StringBuilder text = new StringBuilder();
        for (int piece = 1; piece <= 3; piece++) {
            for (PieceCell cell : piece(piece)) {
                // A "|" ends each piece, so the three pieces cannot blur together.
                text.append(cell.isPieceCellFilled ? cell.intType + ":" + cell.intCount : ".").append(' ');
            }
            text.append('|');
        }
        return text.toString();
    }
}
