package com.elvenor.sagadoku;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSUniques;
import java.util.ArrayList;

/**
 * Holds the board and the running score state. The completion check, scoring and clearing below
 * work on the shared static fields as well as the board list.
 */
public class MainActivity extends AppCompatActivity
        implements View.OnTouchListener {

    /**
     * Must be set before a live check runs. Every putInt below is followed by apply(), which
     * writes the preferences asynchronously.
     */
    SharedPreferences.Editor editor;

    public boolean boolMethodLogger = false;

    /**
     * Row-major board of 81 cells, where index = row * 9 + col with both counted from 0. Index 31
     * (row 3, col 4) belongs to row4Check, col5Check and box5Check.
     */
    public ArrayList<Cell> arraySudokuBoard = new ArrayList<>();
    /**
     * These fields are static, so they are shared by every instance of this activity and outlive
     * any one of them within the process.
     */
    public static int intMoveScore;
    /**
     * Set to true in a live check whenever a cell of type 1 to 4 is removed.
     */
    public static boolean isColorCollected = false;
    public static int intScore;
    /**
     * Number of consecutive live checks that cleared something while the placed piece scored. Any
     * other live check resets it to 0.
     */
    public static int intCompletedBlockStreak;
    /**
     * Must be above 0 for a completion to extend the streak. It is added to the block bonus to
     * form the move score.
     */
    public static int intScoreOfPieceCellCount;
    public static int intColorMainCollected;
    public static int intColor1Collected;
    public static int intColor2Collected;
    public static int intColor3Collected;
    public static int intColor4Collected;
    /**
     * Running total of multiplier steps. It is persisted and mirrored into TOSUniques on every
     * live check.
     */
    public static int intNumberOfBlocksCompleted;
    public static TextView lblScore;
    public static TextView lblScorePopupComboSteak;

    /**
     * Finds every full row, column and 3x3 box, then works in one of two modes. With isLive true
     * it scores the move, clears those cells, refills colors and updates the game bar. With isLive
     * false it only previews: completed cells jiggle, and cells that left a completed group have
     * their animation reset. Requires at least 81 cells in arraySudokuBoard. In live mode editor,
     * lblScore and lblScorePopupComboSteak must also be set.
     */
    public void checkToRemoveCompletedBlocks(boolean isLive, int intTurn) {
        // Debug trace of the method name. It walks the stack on every call, so it only runs while
        // boolMethodLogger is on.
        if (boolMethodLogger)
            Log.d("TjoMethod " , "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

        ArrayList<Cell> currentArrayAdjusted = new ArrayList<>();
        ArrayList<Cell> row1Check = new ArrayList<>();
        ArrayList<Cell> row2Check = new ArrayList<>();
        ArrayList<Cell> row3Check = new ArrayList<>();
        ArrayList<Cell> row4Check = new ArrayList<>();
        ArrayList<Cell> row5Check = new ArrayList<>();
        ArrayList<Cell> row6Check = new ArrayList<>();
        ArrayList<Cell> row7Check = new ArrayList<>();
        ArrayList<Cell> row8Check = new ArrayList<>();
        ArrayList<Cell> row9Check = new ArrayList<>();
        ArrayList<Cell> col1Check = new ArrayList<>();
        ArrayList<Cell> col2Check = new ArrayList<>();
        ArrayList<Cell> col3Check = new ArrayList<>();
        ArrayList<Cell> col4Check = new ArrayList<>();
        ArrayList<Cell> col5Check = new ArrayList<>();
        ArrayList<Cell> col6Check = new ArrayList<>();
        ArrayList<Cell> col7Check = new ArrayList<>();
        ArrayList<Cell> col8Check = new ArrayList<>();
        ArrayList<Cell> col9Check = new ArrayList<>();
        ArrayList<Cell> box1Check = new ArrayList<>();
        ArrayList<Cell> box2Check = new ArrayList<>();
        ArrayList<Cell> box3Check = new ArrayList<>();
        ArrayList<Cell> box4Check = new ArrayList<>();
        ArrayList<Cell> box5Check = new ArrayList<>();
        ArrayList<Cell> box6Check = new ArrayList<>();
        ArrayList<Cell> box7Check = new ArrayList<>();
        ArrayList<Cell> box8Check = new ArrayList<>();
        ArrayList<Cell> box9Check = new ArrayList<>();

        // Group flags: a0..a8 track rows 1..9, b0..b8 track columns 1..9 and c0..c8 track boxes
        // 1..9. Each starts true and any cell that fails clears it.
        boolean a0 = false;
        boolean a1 = false;
        boolean a2 = false;
        boolean a3 = false;
        boolean a4 = false;
        boolean a5 = false;
        boolean a6 = false;
        boolean a7 = false;
        boolean a8 = false;
        boolean b0 = false;
        boolean b1 = false;
        boolean b2 = false;
        boolean b3 = false;
        boolean b4 = false;
        boolean b5 = false;
        boolean b6 = false;
        boolean b7 = false;
        boolean b8 = false;
        boolean c0 = false;
        boolean c1 = false;
        boolean c2 = false;
        boolean c3 = false;
        boolean c4 = false;
        boolean c5 = false;
        boolean c6 = false;
        boolean c7 = false;
        boolean c8 = false;

        // Each row takes nine consecutive indices; row n (from 1) spans (n-1)*9 to (n-1)*9+8.
        row1Check.add(arraySudokuBoard.get(0));
        row1Check.add(arraySudokuBoard.get(1));
        row1Check.add(arraySudokuBoard.get(2));
        row1Check.add(arraySudokuBoard.get(3));
        row1Check.add(arraySudokuBoard.get(4));
        row1Check.add(arraySudokuBoard.get(5));
        row1Check.add(arraySudokuBoard.get(6));
        row1Check.add(arraySudokuBoard.get(7));
        row1Check.add(arraySudokuBoard.get(8));
        row2Check.add(arraySudokuBoard.get(9));
        row2Check.add(arraySudokuBoard.get(10));
        row2Check.add(arraySudokuBoard.get(11));
        row2Check.add(arraySudokuBoard.get(12));
        row2Check.add(arraySudokuBoard.get(13));
        row2Check.add(arraySudokuBoard.get(14));
        row2Check.add(arraySudokuBoard.get(15));
        row2Check.add(arraySudokuBoard.get(16));
        row2Check.add(arraySudokuBoard.get(17));
        row3Check.add(arraySudokuBoard.get(18));
        row3Check.add(arraySudokuBoard.get(19));
        row3Check.add(arraySudokuBoard.get(20));
        row3Check.add(arraySudokuBoard.get(21));
        row3Check.add(arraySudokuBoard.get(22));
        row3Check.add(arraySudokuBoard.get(23));
        row3Check.add(arraySudokuBoard.get(24));
        row3Check.add(arraySudokuBoard.get(25));
        row3Check.add(arraySudokuBoard.get(26));
        row4Check.add(arraySudokuBoard.get(27));
        row4Check.add(arraySudokuBoard.get(28));
        row4Check.add(arraySudokuBoard.get(29));
        row4Check.add(arraySudokuBoard.get(30));
        row4Check.add(arraySudokuBoard.get(31));
        row4Check.add(arraySudokuBoard.get(32));
        row4Check.add(arraySudokuBoard.get(33));
        row4Check.add(arraySudokuBoard.get(34));
        row4Check.add(arraySudokuBoard.get(35));
        row5Check.add(arraySudokuBoard.get(36));
        row5Check.add(arraySudokuBoard.get(37));
        row5Check.add(arraySudokuBoard.get(38));
        row5Check.add(arraySudokuBoard.get(39));
        row5Check.add(arraySudokuBoard.get(40));
        row5Check.add(arraySudokuBoard.get(41));
        row5Check.add(arraySudokuBoard.get(42));
        row5Check.add(arraySudokuBoard.get(43));
        row5Check.add(arraySudokuBoard.get(44));
        row6Check.add(arraySudokuBoard.get(45));
        row6Check.add(arraySudokuBoard.get(46));
        row6Check.add(arraySudokuBoard.get(47));
        row6Check.add(arraySudokuBoard.get(48));
        row6Check.add(arraySudokuBoard.get(49));
        row6Check.add(arraySudokuBoard.get(50));
        row6Check.add(arraySudokuBoard.get(51));
        row6Check.add(arraySudokuBoard.get(52));
        row6Check.add(arraySudokuBoard.get(53));
        row7Check.add(arraySudokuBoard.get(54));
        row7Check.add(arraySudokuBoard.get(55));
        row7Check.add(arraySudokuBoard.get(56));
        row7Check.add(arraySudokuBoard.get(57));
        row7Check.add(arraySudokuBoard.get(58));
        row7Check.add(arraySudokuBoard.get(59));
        row7Check.add(arraySudokuBoard.get(60));
        row7Check.add(arraySudokuBoard.get(61));
        row7Check.add(arraySudokuBoard.get(62));
        row8Check.add(arraySudokuBoard.get(63));
        row8Check.add(arraySudokuBoard.get(64));
        row8Check.add(arraySudokuBoard.get(65));
        row8Check.add(arraySudokuBoard.get(66));
        row8Check.add(arraySudokuBoard.get(67));
        row8Check.add(arraySudokuBoard.get(68));
        row8Check.add(arraySudokuBoard.get(69));
        row8Check.add(arraySudokuBoard.get(70));
        row8Check.add(arraySudokuBoard.get(71));
        row9Check.add(arraySudokuBoard.get(72));
        row9Check.add(arraySudokuBoard.get(73));
        row9Check.add(arraySudokuBoard.get(74));
        row9Check.add(arraySudokuBoard.get(75));
        row9Check.add(arraySudokuBoard.get(76));
        row9Check.add(arraySudokuBoard.get(77));
        row9Check.add(arraySudokuBoard.get(78));
        row9Check.add(arraySudokuBoard.get(79));
        row9Check.add(arraySudokuBoard.get(80));
        // Column n (from 1) takes every ninth index starting at n-1, e.g. column 5 is 4, 13, 22,
        // ..., 76.
        col1Check.add(arraySudokuBoard.get(0));
        col1Check.add(arraySudokuBoard.get(9));
        col1Check.add(arraySudokuBoard.get(18));
        col1Check.add(arraySudokuBoard.get(27));
        col1Check.add(arraySudokuBoard.get(36));
        col1Check.add(arraySudokuBoard.get(45));
        col1Check.add(arraySudokuBoard.get(54));
        col1Check.add(arraySudokuBoard.get(63));
        col1Check.add(arraySudokuBoard.get(72));
        col2Check.add(arraySudokuBoard.get(1));
        col2Check.add(arraySudokuBoard.get(10));
        col2Check.add(arraySudokuBoard.get(19));
        col2Check.add(arraySudokuBoard.get(28));
        col2Check.add(arraySudokuBoard.get(37));
        col2Check.add(arraySudokuBoard.get(46));
        col2Check.add(arraySudokuBoard.get(55));
        col2Check.add(arraySudokuBoard.get(64));
        col2Check.add(arraySudokuBoard.get(73));
        col3Check.add(arraySudokuBoard.get(2));
        col3Check.add(arraySudokuBoard.get(11));
        col3Check.add(arraySudokuBoard.get(20));
        col3Check.add(arraySudokuBoard.get(29));
        col3Check.add(arraySudokuBoard.get(38));
        col3Check.add(arraySudokuBoard.get(47));
        col3Check.add(arraySudokuBoard.get(56));
        col3Check.add(arraySudokuBoard.get(65));
        col3Check.add(arraySudokuBoard.get(74));
        col4Check.add(arraySudokuBoard.get(3));
        col4Check.add(arraySudokuBoard.get(12));
        col4Check.add(arraySudokuBoard.get(21));
        col4Check.add(arraySudokuBoard.get(30));
        col4Check.add(arraySudokuBoard.get(39));
        col4Check.add(arraySudokuBoard.get(48));
        col4Check.add(arraySudokuBoard.get(57));
        col4Check.add(arraySudokuBoard.get(66));
        col4Check.add(arraySudokuBoard.get(75));
        col5Check.add(arraySudokuBoard.get(4));
        col5Check.add(arraySudokuBoard.get(13));
        col5Check.add(arraySudokuBoard.get(22));
        col5Check.add(arraySudokuBoard.get(31));
        col5Check.add(arraySudokuBoard.get(40));
        col5Check.add(arraySudokuBoard.get(49));
        col5Check.add(arraySudokuBoard.get(58));
        col5Check.add(arraySudokuBoard.get(67));
        col5Check.add(arraySudokuBoard.get(76));
        col6Check.add(arraySudokuBoard.get(5));
        col6Check.add(arraySudokuBoard.get(14));
        col6Check.add(arraySudokuBoard.get(23));
        col6Check.add(arraySudokuBoard.get(32));
        col6Check.add(arraySudokuBoard.get(41));
        col6Check.add(arraySudokuBoard.get(50));
        col6Check.add(arraySudokuBoard.get(59));
        col6Check.add(arraySudokuBoard.get(68));
        col6Check.add(arraySudokuBoard.get(77));
        col7Check.add(arraySudokuBoard.get(6));
        col7Check.add(arraySudokuBoard.get(15));
        col7Check.add(arraySudokuBoard.get(24));
        col7Check.add(arraySudokuBoard.get(33));
        col7Check.add(arraySudokuBoard.get(42));
        col7Check.add(arraySudokuBoard.get(51));
        col7Check.add(arraySudokuBoard.get(60));
        col7Check.add(arraySudokuBoard.get(69));
        col7Check.add(arraySudokuBoard.get(78));
        col8Check.add(arraySudokuBoard.get(7));
        col8Check.add(arraySudokuBoard.get(16));
        col8Check.add(arraySudokuBoard.get(25));
        col8Check.add(arraySudokuBoard.get(34));
        col8Check.add(arraySudokuBoard.get(43));
        col8Check.add(arraySudokuBoard.get(52));
        col8Check.add(arraySudokuBoard.get(61));
        col8Check.add(arraySudokuBoard.get(70));
        col8Check.add(arraySudokuBoard.get(79));
        col9Check.add(arraySudokuBoard.get(8));
        col9Check.add(arraySudokuBoard.get(17));
        col9Check.add(arraySudokuBoard.get(26));
        col9Check.add(arraySudokuBoard.get(35));
        col9Check.add(arraySudokuBoard.get(44));
        col9Check.add(arraySudokuBoard.get(53));
        col9Check.add(arraySudokuBoard.get(62));
        col9Check.add(arraySudokuBoard.get(71));
        col9Check.add(arraySudokuBoard.get(80));
        // Box b (from 0) starts at (b/3)*27 + (b%3)*3 and takes three cells from each of three
        // rows. Box 4 (box5Check) therefore starts at 30 and then takes 39 and 48.
        box1Check.add(arraySudokuBoard.get(0));
        box1Check.add(arraySudokuBoard.get(1));
        box1Check.add(arraySudokuBoard.get(2));
        box1Check.add(arraySudokuBoard.get(9));
        box1Check.add(arraySudokuBoard.get(10));
        box1Check.add(arraySudokuBoard.get(11));
        box1Check.add(arraySudokuBoard.get(18));
        box1Check.add(arraySudokuBoard.get(19));
        box1Check.add(arraySudokuBoard.get(20));
        box2Check.add(arraySudokuBoard.get(3));
        box2Check.add(arraySudokuBoard.get(4));
        box2Check.add(arraySudokuBoard.get(5));
        box2Check.add(arraySudokuBoard.get(12));
        box2Check.add(arraySudokuBoard.get(13));
        box2Check.add(arraySudokuBoard.get(14));
        box2Check.add(arraySudokuBoard.get(21));
        box2Check.add(arraySudokuBoard.get(22));
        box2Check.add(arraySudokuBoard.get(23));
        box3Check.add(arraySudokuBoard.get(6));
        box3Check.add(arraySudokuBoard.get(7));
        box3Check.add(arraySudokuBoard.get(8));
        box3Check.add(arraySudokuBoard.get(15));
        box3Check.add(arraySudokuBoard.get(16));
        box3Check.add(arraySudokuBoard.get(17));
        box3Check.add(arraySudokuBoard.get(24));
        box3Check.add(arraySudokuBoard.get(25));
        box3Check.add(arraySudokuBoard.get(26));
        box4Check.add(arraySudokuBoard.get(27));
        box4Check.add(arraySudokuBoard.get(28));
        box4Check.add(arraySudokuBoard.get(29));
        box4Check.add(arraySudokuBoard.get(36));
        box4Check.add(arraySudokuBoard.get(37));
        box4Check.add(arraySudokuBoard.get(38));
        box4Check.add(arraySudokuBoard.get(45));
        box4Check.add(arraySudokuBoard.get(46));
        box4Check.add(arraySudokuBoard.get(47));
        box5Check.add(arraySudokuBoard.get(30));
        box5Check.add(arraySudokuBoard.get(31));
        box5Check.add(arraySudokuBoard.get(32));
        box5Check.add(arraySudokuBoard.get(39));
        box5Check.add(arraySudokuBoard.get(40));
        box5Check.add(arraySudokuBoard.get(41));
        box5Check.add(arraySudokuBoard.get(48));
        box5Check.add(arraySudokuBoard.get(49));
        box5Check.add(arraySudokuBoard.get(50));
        box6Check.add(arraySudokuBoard.get(33));
        box6Check.add(arraySudokuBoard.get(34));
        box6Check.add(arraySudokuBoard.get(35));
        box6Check.add(arraySudokuBoard.get(42));
        box6Check.add(arraySudokuBoard.get(43));
        box6Check.add(arraySudokuBoard.get(44));
        box6Check.add(arraySudokuBoard.get(51));
        box6Check.add(arraySudokuBoard.get(52));
        box6Check.add(arraySudokuBoard.get(53));
        box7Check.add(arraySudokuBoard.get(54));
        box7Check.add(arraySudokuBoard.get(55));
        box7Check.add(arraySudokuBoard.get(56));
        box7Check.add(arraySudokuBoard.get(63));
        box7Check.add(arraySudokuBoard.get(64));
        box7Check.add(arraySudokuBoard.get(65));
        box7Check.add(arraySudokuBoard.get(72));
        box7Check.add(arraySudokuBoard.get(73));
        box7Check.add(arraySudokuBoard.get(74));
        box8Check.add(arraySudokuBoard.get(57));
        box8Check.add(arraySudokuBoard.get(58));
        box8Check.add(arraySudokuBoard.get(59));
        box8Check.add(arraySudokuBoard.get(66));
        box8Check.add(arraySudokuBoard.get(67));
        box8Check.add(arraySudokuBoard.get(68));
        box8Check.add(arraySudokuBoard.get(75));
        box8Check.add(arraySudokuBoard.get(76));
        box8Check.add(arraySudokuBoard.get(77));
        box9Check.add(arraySudokuBoard.get(60));
        box9Check.add(arraySudokuBoard.get(61));
        box9Check.add(arraySudokuBoard.get(62));
        box9Check.add(arraySudokuBoard.get(69));
        box9Check.add(arraySudokuBoard.get(70));
        box9Check.add(arraySudokuBoard.get(71));
        box9Check.add(arraySudokuBoard.get(78));
        box9Check.add(arraySudokuBoard.get(79));
        box9Check.add(arraySudokuBoard.get(80));

        // A group is complete only when every cell is filled, permanently or temporarily, and none
        // is closed off by either flag. Temporary fills count, so a piece still being dragged can
        // complete a group in preview.
        a0 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row1Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a0 = false;
            }
        }

        a1 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row2Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a1 = false;
            }
        }

        a2 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row3Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a2 = false;
            }
        }

        a3 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row4Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a3 = false;
            }
        }

        a4 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row5Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a4 = false;
            }
        }

        a5 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row6Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a5 = false;
            }
        }

        a6 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row7Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a6 = false;
            }
        }

        a7 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row8Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a7 = false;
            }
        }

        a8 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row9Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a8 = false;
            }
        }

        b0 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col1Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b0 = false;
            }
        }

        b1 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col2Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b1 = false;
            }
        }

        b2 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col3Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b2 = false;
            }
        }

        b3 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col4Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b3 = false;
            }
        }

        b4 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col5Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b4 = false;
            }
        }

        b5 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col6Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b5 = false;
            }
        }

        b6 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col7Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b6 = false;
            }
        }

        b7 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col8Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b7 = false;
            }
        }

        b8 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col9Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b8 = false;
            }
        }

        c0 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box1Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c0 = false;
            }
        }

        c1 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box2Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c1 = false;
            }
        }

        c2 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box3Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c2 = false;
            }
        }

        c3 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box4Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c3 = false;
            }
        }

        c4 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box5Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c4 = false;
            }
        }

        c5 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box6Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c5 = false;
            }
        }

        c6 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box7Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c6 = false;
            }
        }

        c7 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box8Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c7 = false;
            }
        }

        c8 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box9Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c8 = false;
            }
        }

        // Marking happens only after all 27 groups are tested, and it only ever sets the flag to
        // true. A cell shared by a completed row and column is therefore counted once. This also
        // means the method relies on every flag being false on entry, and both modes below leave
        // them false.
        if (a0 == true) {
            for (int i = 0; i < row1Check.size(); i++) {
                Cell tmpCell = row1Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a1 == true) {
            for (int i = 0; i < row2Check.size(); i++) {
                Cell tmpCell = row2Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a2 == true) {
            for (int i = 0; i < row3Check.size(); i++) {
                Cell tmpCell = row3Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a3 == true) {
            for (int i = 0; i < row4Check.size(); i++) {
                Cell tmpCell = row4Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a4 == true) {
            for (int i = 0; i < row5Check.size(); i++) {
                Cell tmpCell = row5Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a5 == true) {
            for (int i = 0; i < row6Check.size(); i++) {
                Cell tmpCell = row6Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a6 == true) {
            for (int i = 0; i < row7Check.size(); i++) {
                Cell tmpCell = row7Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a7 == true) {
            for (int i = 0; i < row8Check.size(); i++) {
                Cell tmpCell = row8Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a8 == true) {
            for (int i = 0; i < row9Check.size(); i++) {
                Cell tmpCell = row9Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b0 == true) {
            for (int i = 0; i < col1Check.size(); i++) {
                Cell tmpCell = col1Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b1 == true) {
            for (int i = 0; i < col2Check.size(); i++) {
                Cell tmpCell = col2Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b2 == true) {
            for (int i = 0; i < col3Check.size(); i++) {
                Cell tmpCell = col3Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b3 == true) {
            for (int i = 0; i < col4Check.size(); i++) {
                Cell tmpCell = col4Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b4 == true) {
            for (int i = 0; i < col5Check.size(); i++) {
                Cell tmpCell = col5Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b5 == true) {
            for (int i = 0; i < col6Check.size(); i++) {
                Cell tmpCell = col6Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b6 == true) {
            for (int i = 0; i < col7Check.size(); i++) {
                Cell tmpCell = col7Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b7 == true) {
            for (int i = 0; i < col8Check.size(); i++) {
                Cell tmpCell = col8Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b8 == true) {
            for (int i = 0; i < col9Check.size(); i++) {
                Cell tmpCell = col9Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c0 == true) {
            for (int i = 0; i < box1Check.size(); i++) {
                Cell tmpCell = box1Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c1 == true) {
            for (int i = 0; i < box2Check.size(); i++) {
                Cell tmpCell = box2Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c2 == true) {
            for (int i = 0; i < box3Check.size(); i++) {
                Cell tmpCell = box3Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c3 == true) {
            for (int i = 0; i < box4Check.size(); i++) {
                Cell tmpCell = box4Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c4 == true) {
            for (int i = 0; i < box5Check.size(); i++) {
                Cell tmpCell = box5Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c5 == true) {
            for (int i = 0; i < box6Check.size(); i++) {
                Cell tmpCell = box6Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c6 == true) {
            for (int i = 0; i < box7Check.size(); i++) {
                Cell tmpCell = box7Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c7 == true) {
            for (int i = 0; i < box8Check.size(); i++) {
                Cell tmpCell = box8Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c8 == true) {
            for (int i = 0; i < box9Check.size(); i++) {
                Cell tmpCell = box9Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        // Check for completed blocks
        if (isLive) {

            // ** live method **
            // Count the cells that are in completed blocks
            int intCount = 0;
            boolean blnBlockCompleted = false;
            // The loop is fixed to 81 cells and counts distinct cells, not groups.
            for (int i = 0; i < 81; i++) {
                Cell tmpCell = arraySudokuBoard.get(i);

                if (tmpCell.isInCompletedBlock) {
                    intCount++;
                    blnBlockCompleted = true;
                }

            }

            // increase the streak if block just completed
            if (blnBlockCompleted && intScoreOfPieceCellCount > 0) {
                // The streak grows only when something completed and the piece itself scored. A
                // completion with intScoreOfPieceCellCount of 0 drops to the reset below.
                intCompletedBlockStreak++;
            } else {
                // Any live check that clears nothing breaks the streak.
                intCompletedBlockStreak = 0;
            }

            int intMultiplier = 0;
            // The multiplier is the distinct cell count divided into bands of 9, rounded up, with
            // at most 9. One row gives 9 cells and multiplier 1. A row crossing a column gives 9 +
            // 9 - 1 = 17 cells and multiplier 2. Row 1, column 1 and box 1 together give 21 cells
            // and multiplier 3.
            if (intCount > 72) {
                intNumberOfBlocksCompleted += 9;
                intMultiplier = 9;
            } else if (intCount > 63) {
                intNumberOfBlocksCompleted += 8;
                intMultiplier = 8;
            } else if (intCount > 54) {
                intNumberOfBlocksCompleted += 7;
                intMultiplier = 7;
            } else if (intCount > 45) {
                intNumberOfBlocksCompleted += 6;
                intMultiplier= 6;
            } else if (intCount > 36) {
                intNumberOfBlocksCompleted += 5;
                intMultiplier = 5;
            } else if (intCount > 27) {
                intNumberOfBlocksCompleted += 4;
                intMultiplier = 4;
            } else if (intCount > 18) {
                intNumberOfBlocksCompleted += 3;
                intMultiplier = 3;
            } else if (intCount > 9) {
                intNumberOfBlocksCompleted += 2;
                intMultiplier = 2;
            } else if (intCount > 0) {
                intNumberOfBlocksCompleted += 1;
                intMultiplier = 1;
            }

            // Both copies hold the cumulative total, not this move's count.
            TOSUniques.getInstance().cCurrentBlocksRemoved = intNumberOfBlocksCompleted;
            editor.putInt("intNumberOfBlocksCompleted", intNumberOfBlocksCompleted);
            editor.apply();

            // ** Calculate the score **
            // only the block bonus is multiplied by the streak
            int intBlockScore = 18 * intMultiplier;

            // The block bonus before the streak is 18 per multiplier step, and no completion gives
            // 0. The combo text set here is replaced by streak text further down when the streak
            // is above 1, so streak text wins.
            if (intMultiplier > 1) {
                lblScorePopupComboSteak.setText(intMultiplier + "x Combo");
            } else {
                lblScorePopupComboSteak.setText("");
            }

            // The streak multiplies only the block bonus, never the piece cell score. With
            // multiplier 2, streak 3 and 4 piece cells the move scores 18 * 2 * 3 + 4 = 112.
            if (intCompletedBlockStreak > 0) {
                intBlockScore *= intCompletedBlockStreak;
                if (intCompletedBlockStreak > 1) {
                    lblScorePopupComboSteak.setText(intCompletedBlockStreak + "x Streak");
                }
            }

            // With no completion the move score is just intScoreOfPieceCellCount. The popover only
            // appears for move scores above 10.
            intMoveScore = intBlockScore + intScoreOfPieceCellCount;

            // show label
            if (intMoveScore > 10) {
                animateScorePopOver();
            }

            // ** Update the score label count **
            double cSpeed = 0.0;

            // Speed passed to countAnimation
            if (intMoveScore == 0) {
                cSpeed = 0.00;
            } else if (intMoveScore < 11) {
                cSpeed = 0.00;
            } else if (intMoveScore < 18) {
                cSpeed = 0.75;
            } else if (intMoveScore < 27) {
                cSpeed = 1.00;
            } else if (intMoveScore < 36) {
                cSpeed = 1.25;
            } else if (intMoveScore < 45) {
                cSpeed = 1.50;
            } else if (intMoveScore >= 45) {
                cSpeed = 2.00;
            } else {
                cSpeed = 0.50;
            }

            // The counting speed goes by move-score bands: below 11 it is 0, 11 to 17 it is 0.75,
            // 18 to 26 it is 1.00, 27 to 35 it is 1.25, 36 to 44 it is 1.50, and 45 or more it is
            // 2.00. Speed 0, which includes negative scores, counts at 0.30 with the flag off. The
            // animation is given the old total and the new one, so intScore must still hold the
            // old value here. The add follows this call.
            if (cSpeed == 0.0) {
                countAnimation(lblScore, intScore, intScore + intMoveScore, 0.30, false);
            } else {
                countAnimation(lblScore, intScore, intScore+ intMoveScore, cSpeed, true);
            }

            // add the move score
            intScore += intMoveScore;
            // The new total is persisted right after the add, so a restart resumes from it.
            editor.putInt("intScore", intScore);
            editor.apply();

            // The thresholds are checked independently, not as else-if. A total above 1000 sends
            // every lower threshold event on each live check. Each event fires only once because
            // of sendEventOnce.
            if (intScore > 1) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver1First");
            }
            if (intScore > 10) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver10First");
            }
            if (intScore > 65) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver65First");
            }
            if (intScore > 100) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver100First");
            }
            if (intScore > 200) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver200First");
            }
            if (intScore > 500) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver500First");
            }
            if (intScore > 1000) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver1000First");
            }
            if (intScore > 2000) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver2000First");
            }
            if (intScore > 5000) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver5000First");
            }
            if (intScore > 10000) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver10000First");
            }
            if (intScore > 15000) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver15000First");
            }
            if (intScore > 20000) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver20000First");
            }

            // Count the colors for goals, remove blocks
            for (int i = 0; i < 81; i++) {
                // Clears each completed cell. Unsetting isInCompletedBlock here is what keeps the
                // flags false for the next call.
                Cell tmpCell = arraySudokuBoard.get(i);
                if (tmpCell.isInCompletedBlock) {
                    tmpCell.isCellFilled = false;
                    tmpCell.isInCompletedBlock = false;
                    tmpCell.imgSame.setAlpha(0.0f);

                    // Only types 1 to 4 fly to a color goal and set isColorCollected. Every type
                    // loses one from intCount.
                    if (tmpCell.intType == 1) {
                        intColor1Collected++;

                        //Update the cell count
                        tmpCell.intCount--;

                        // Animate
                        animateCellToColorGoal(tmpCell);
                        isColorCollected = true;
                    } else if (tmpCell.intType == 2) {
                        intColor2Collected++;

                        //Update the cell count
                        tmpCell.intCount--;

                        // Animate
                        animateCellToColorGoal(tmpCell);
                        isColorCollected = true;
                    } else if (tmpCell.intType == 3) {
                        intColor3Collected++;

                        //Update the cell count
                        tmpCell.intCount--;

                        // Animate
                        animateCellToColorGoal(tmpCell);
                        isColorCollected = true;
                    } else if (tmpCell.intType == 4) {
                        intColor4Collected++;

                        //Update the cell count
                        tmpCell.intCount--;

                        // Animate
                        animateCellToColorGoal(tmpCell);
                        isColorCollected = true;
                    } else {
                        // Any type other than 1 to 4 counts toward the main color, with no goal
                        // animation.
                        intColorMainCollected++;

                        //Update the cell count
                        tmpCell.intCount--;
                    }

                    // This runs once per removed cell, so the same four counters are rewritten
                    // repeatedly within one move.
                    editor.putInt("intColor1Collected", intColor1Collected);
                    editor.putInt("intColor2Collected", intColor2Collected);
                    editor.putInt("intColor3Collected", intColor3Collected);
                    editor.putInt("intColor4Collected", intColor4Collected);
                    editor.apply();


                    // if the cell still has a count left, reset animation, else just turn off the cell
                    if (tmpCell.intCount >= 1) {
                        // A cell with count left stays in play with its animation reset. At 0 or
                        // below it is switched off.
                        resetCellAnimations(i);
                    } else {
                        animationBlockOff(i);
                    }

                    // color cell text label
                    updateCellLables(tmpCell);
                }
            }

            // ** Refill colors and update the gamebar **
            if (blnBlockCompleted) {
                // add new color blocks
                fillCellsWithColor(true);

                // update gamebar
                updateGameBar();
            }

        } else {

            // ** check method **
            // reset animations of cells no longer in a completed block, jiggle the completed ones
            for (int i = 0; i < 81; i++) {
                // The preview pass compares the previous preview, held in isInCompletedTempBlock,
                // with the current result.
                Cell tmpCell = arraySudokuBoard.get(i);
                // The cell was completed in the last preview but no longer is, for example after
                // the piece moved away, so its jiggle is undone.
                if (tmpCell.isInCompletedTempBlock && !tmpCell.isInCompletedBlock) {
                    resetCellAnimations(i);
                }

                if (tmpCell.isInCompletedBlock) {
                    // The guard keeps a cell that stays completed across previews from restarting
                    // its jiggle on every call.
                    if (!tmpCell.isCellAnimating) {
                        tmpCell.isCellAnimating = true;
                        animationBlockJiggle(i);
                    }

                } else {
                    // A cell outside any completed group has the wrong-overlay hidden and its
                    // previous-preview mark dropped.
                    tmpCell.imgWrong.setAlpha(0.0f);
                    tmpCell.isInCompletedTempBlock = false;
                }
            }


            // remember completed cells as temp completed
            for (int i = 0; i < 81; i++) {
                // This must run after the loop above, because that loop reads the previous preview
                // state that this one overwrites.
                Cell tmpCell = arraySudokuBoard.get(i);

                // The current result becomes the previous preview for the next call. Every
                // isInCompletedBlock is then cleared so the next marking pass starts from false.
                if (tmpCell.isInCompletedBlock) {
                    tmpCell.isInCompletedTempBlock = true;
                } else {
                    tmpCell.isInCompletedTempBlock = false;
                }

                // reset block
                tmpCell.isInCompletedBlock = false;

            } // for i < 81
        } // live/check
    }

}
