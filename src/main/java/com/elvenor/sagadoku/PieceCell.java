package com.elvenor.sagadoku;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One cell of a draggable piece. isPieceCellFilled is a Boolean object, null until set, so
 * unboxing it earlier throws.
 */
public class PieceCell {

    public double intPieceLocationX; //Location on the board X
    public double intPieceLocationY; //Location on the board Y
    public int intPieceLocation; //Which hand piece location was used
    public int intType; //0= Not used, 1 = had number, 2 = user entered
    public int intCount;
    public ImageView viewPieceCell;
    public ImageView viewPieceCellX1;
    public ImageView viewPieceCellX2; //Has two matching viewable update, cause we will need to animate out the piece
    public ImageView viewPieceColorHighlight; //Used only if block has been completed
    public ImageView viewPieceCellBackgroundBoarder; //Used to highlight the cell picked up
    public Boolean isPieceCellFilled; //Is the cell with a value

    public TextView lblCell;
    public ImageView btnCell;

    /**
     * Added to the touch point so the picked-up piece stays centered under the finger.
     */
    public double pieceViewOffsetX;
    public double pieceViewOffsetY;
}
