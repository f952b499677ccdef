package com.elvenor.sagadoku;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener{
    public boolean boolMethodLogger = false;
    /**
     * Row-major, index = row * 9 + column, as add9x9GridTo17x17Grid reads it.
     */
    public ArrayList<Cell> arraySudokuBoard = new ArrayList<Cell>();  // 9X9
    /**
     * Row-major, index = row * 17 + column. The 9x9 board occupies rows and columns 4 to 12.
     */
    public ArrayList<Cell> arrayBlocksBoard289 = new ArrayList<>();  //17x17

    /**
     * Places the 9x9 board in the middle of the 17x17 board, with a 4-cell margin on every side (4
     * + 9 + 4 = 17). Sudoku index i goes to (i / 9 + 4) * 17 + (i % 9 + 4). For example, index 40,
     * the centre, goes to 8 * 17 + 8 = 144.
     */
    public void add9x9GridTo17x17Grid(){
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        // set only replaces entries, so arrayBlocksBoard289 must already hold at least 217 entries
        // and arraySudokuBoard at least 81. Otherwise IndexOutOfBoundsException is thrown partway
        // through, with earlier cells already placed. The same Cell references end up in both
        // lists, so a change made through one list shows in the other.
        arrayBlocksBoard289.set(72,arraySudokuBoard.get(0));
        arrayBlocksBoard289.set(73,arraySudokuBoard.get(1));
        arrayBlocksBoard289.set(74,arraySudokuBoard.get(2));
        arrayBlocksBoard289.set(75,arraySudokuBoard.get(3));
        arrayBlocksBoard289.set(76,arraySudokuBoard.get(4));
        arrayBlocksBoard289.set(77,arraySudokuBoard.get(5));
        arrayBlocksBoard289.set(78,arraySudokuBoard.get(6));
        arrayBlocksBoard289.set(79,arraySudokuBoard.get(7));
        arrayBlocksBoard289.set(80,arraySudokuBoard.get(8));

        // Each row starts 17 after the previous one. The 8 skipped indices (81 to 88) are the
        // right margin of this row and the left margin of the next.
        arrayBlocksBoard289.set(89,arraySudokuBoard.get(9));
        arrayBlocksBoard289.set(90,arraySudokuBoard.get(10));
        arrayBlocksBoard289.set(91,arraySudokuBoard.get(11));
        arrayBlocksBoard289.set(92,arraySudokuBoard.get(12));
        arrayBlocksBoard289.set(93,arraySudokuBoard.get(13));
        arrayBlocksBoard289.set(94,arraySudokuBoard.get(14));
        arrayBlocksBoard289.set(95,arraySudokuBoard.get(15));
        arrayBlocksBoard289.set(96,arraySudokuBoard.get(16));
        arrayBlocksBoard289.set(97,arraySudokuBoard.get(17));

        arrayBlocksBoard289.set(106,arraySudokuBoard.get(18));
        arrayBlocksBoard289.set(107,arraySudokuBoard.get(19));
        arrayBlocksBoard289.set(108,arraySudokuBoard.get(20));
        arrayBlocksBoard289.set(109,arraySudokuBoard.get(21));
        arrayBlocksBoard289.set(110,arraySudokuBoard.get(22));
        arrayBlocksBoard289.set(111,arraySudokuBoard.get(23));
        arrayBlocksBoard289.set(112,arraySudokuBoard.get(24));
        arrayBlocksBoard289.set(113,arraySudokuBoard.get(25));
        arrayBlocksBoard289.set(114,arraySudokuBoard.get(26));

        arrayBlocksBoard289.set(123,arraySudokuBoard.get(27));
        arrayBlocksBoard289.set(124,arraySudokuBoard.get(28));
        arrayBlocksBoard289.set(125,arraySudokuBoard.get(29));
        arrayBlocksBoard289.set(126,arraySudokuBoard.get(30));
        arrayBlocksBoard289.set(127,arraySudokuBoard.get(31));
        arrayBlocksBoard289.set(128,arraySudokuBoard.get(32));
        arrayBlocksBoard289.set(129,arraySudokuBoard.get(33));
        arrayBlocksBoard289.set(130,arraySudokuBoard.get(34));
        arrayBlocksBoard289.set(131,arraySudokuBoard.get(35));

        arrayBlocksBoard289.set(140,arraySudokuBoard.get(36));
        arrayBlocksBoard289.set(141,arraySudokuBoard.get(37));
        arrayBlocksBoard289.set(142,arraySudokuBoard.get(38));
        arrayBlocksBoard289.set(143,arraySudokuBoard.get(39));
        arrayBlocksBoard289.set(144,arraySudokuBoard.get(40));
        arrayBlocksBoard289.set(145,arraySudokuBoard.get(41));
        arrayBlocksBoard289.set(146,arraySudokuBoard.get(42));
        arrayBlocksBoard289.set(147,arraySudokuBoard.get(43));
        arrayBlocksBoard289.set(148,arraySudokuBoard.get(44));

        arrayBlocksBoard289.set(157,arraySudokuBoard.get(45));
        arrayBlocksBoard289.set(158,arraySudokuBoard.get(46));
        arrayBlocksBoard289.set(159,arraySudokuBoard.get(47));
        arrayBlocksBoard289.set(160,arraySudokuBoard.get(48));
        arrayBlocksBoard289.set(161,arraySudokuBoard.get(49));
        arrayBlocksBoard289.set(162,arraySudokuBoard.get(50));
        arrayBlocksBoard289.set(163,arraySudokuBoard.get(51));
        arrayBlocksBoard289.set(164,arraySudokuBoard.get(52));
        arrayBlocksBoard289.set(165,arraySudokuBoard.get(53));

        arrayBlocksBoard289.set(174,arraySudokuBoard.get(54));
        arrayBlocksBoard289.set(175,arraySudokuBoard.get(55));
        arrayBlocksBoard289.set(176,arraySudokuBoard.get(56));
        arrayBlocksBoard289.set(177,arraySudokuBoard.get(57));
        arrayBlocksBoard289.set(178,arraySudokuBoard.get(58));
        arrayBlocksBoard289.set(179,arraySudokuBoard.get(59));
        arrayBlocksBoard289.set(180,arraySudokuBoard.get(60));
        arrayBlocksBoard289.set(181,arraySudokuBoard.get(61));
        arrayBlocksBoard289.set(182,arraySudokuBoard.get(62));

        arrayBlocksBoard289.set(191,arraySudokuBoard.get(63));
        arrayBlocksBoard289.set(192,arraySudokuBoard.get(64));
        arrayBlocksBoard289.set(193,arraySudokuBoard.get(65));
        arrayBlocksBoard289.set(194,arraySudokuBoard.get(66));
        arrayBlocksBoard289.set(195,arraySudokuBoard.get(67));
        arrayBlocksBoard289.set(196,arraySudokuBoard.get(68));
        arrayBlocksBoard289.set(197,arraySudokuBoard.get(69));
        arrayBlocksBoard289.set(198,arraySudokuBoard.get(70));
        arrayBlocksBoard289.set(199,arraySudokuBoard.get(71));

        arrayBlocksBoard289.set(208,arraySudokuBoard.get(72));
        arrayBlocksBoard289.set(209,arraySudokuBoard.get(73));
        arrayBlocksBoard289.set(210,arraySudokuBoard.get(74));
        arrayBlocksBoard289.set(211,arraySudokuBoard.get(75));
        arrayBlocksBoard289.set(212,arraySudokuBoard.get(76));
        arrayBlocksBoard289.set(213,arraySudokuBoard.get(77));
        arrayBlocksBoard289.set(214,arraySudokuBoard.get(78));
        arrayBlocksBoard289.set(215,arraySudokuBoard.get(79));
        arrayBlocksBoard289.set(216,arraySudokuBoard.get(80));
    }
}
