package com.elvenor.sagadoku;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views and state for one board cell. The Boolean fields are objects and stay null until assigned,
 * so testing one in a condition before then throws.
 */
public class Cell {
    public ImageView viewCell;
    public ImageView viewCellX1;
    public ImageView viewCellX2;

    public ImageView imgColorAnimator;
    public ImageView imgSame;
    public ImageView imgWrong;
    public ImageView btnCell;
    public ImageView imgCell;
    public ImageView imgSelected;
    public TextView lblCell;
    public TextView lblValue;
    /**
     * lblNote1..9 pair with isEnteredNote1..9 by number.
     */
    public TextView lblNote1;
    public TextView lblNote2;
    public TextView lblNote3;
    public TextView lblNote4;
    public TextView lblNote5;
    public TextView lblNote6;
    public TextView lblNote7;
    public TextView lblNote8;
    public TextView lblNote9;

    public double cellSize;

    //*******************************************
    //This code is for a grid
    //when it first loads up
    public double cellOrginX;
    public double cellOrginY;

    public Boolean isCellFilled;
    //alternate condition
    public Boolean isCellTempFilled;

    public Boolean isConflicted; //Is in conflict with another cell

    public Boolean isInCompletedBlock; //Is cell in a completed block?
    public Boolean isInCompletedTempBlock;

    public Boolean isSelected; //was the cell selected?
    public Boolean isMatchSelected; //similar to IsSelected, but for matches
    public Boolean isFakeCell; //Does this cell need to make sure all default functions are prevented

    public Boolean isProvided; //was the cell a provided one?

    public Boolean isClosedOff; //for simulating move
    public Boolean isClosedOffTemp; //alternate condition

    public int intType; //0= Not used, 1 = had number, 2 = user entered
    /**
     * Temp fields mirror their counterparts during a simulated move, leaving the real state
     * untouched.
     */
    public int intTypeTemp; //alternate condition
    public int intCount; //Adds up value to see if it is correct
    public int intCountTemp;

    //-----Animation
    public Boolean isCellAnimating;
    public Boolean isCellAnimatingWaiting;

    //------Notes---------------------

    public Boolean isEnteredValue;
    public Boolean isEnteredNote1;
    public Boolean isEnteredNote2;
    public Boolean isEnteredNote3;
    public Boolean isEnteredNote4;
    public Boolean isEnteredNote5;
    public Boolean isEnteredNote6;
    public Boolean isEnteredNote7;
    public Boolean isEnteredNote8;
    public Boolean isEnteredNote9;

    //----Piece pre-calc matching
    public Boolean doesPiece1Fit;
    public Boolean doesPiece2Fit;
    public Boolean doesPiece3Fit;

}
