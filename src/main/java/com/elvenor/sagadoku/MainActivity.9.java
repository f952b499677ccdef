package com.elvenor.sagadoku;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    //Dev properties
    public boolean boolMethodLogger = false;

    //Properties
    public static double masterBoardCellSize;
    public static double masterPieceCellSize;
    boolean masterIsAnimationOn;

    public static double piece1OffsetX;
    public static double piece1OffsetY;
    public static double piece2OffsetX;
    public static double piece2OffsetY;
    public static double piece3OffsetX;
    public static double piece3OffsetY;
    public static Point pointOrginPiece1;
    public static Point pointOrginPiece2;
    public static Point pointOrginPiece3;

    double pieceBoarderSize;

    public static TextView lblOutOfMoves;
    /**
     * Each list holds one piece as a row-major 5x5 grid, with index = row * 5 + column.
     */
    public ArrayList<PieceCell> arrayPieces1 = new ArrayList<PieceCell>();
    public ArrayList<PieceCell> arrayPieces2 = new ArrayList<PieceCell>();
    public ArrayList<PieceCell> arrayPieces3 = new ArrayList<PieceCell>();

    public void showOutMoveMoves () {
        // The stack trace is only built when boolMethodLogger is on, so normal runs avoid that
        // cost.
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        double animSpeed = 500;
        double animDelay = 0;
        lblOutOfMoves.setAlpha((float)1.0);
        lblOutOfMoves.bringToFront();
        // The scale snaps to 0 before growing to 1, so the label pops in from nothing whatever
        // scale an earlier call left it at.
        animationScaleTextView (lblOutOfMoves,0.0f, 0, 0);
        animationScaleTextView (lblOutOfMoves,1.0f, (int)animSpeed, (int)animDelay);
    }

    public void removeOutMoveMoves () {
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        double animSpeed = 500;
        double animDelay = 0;
        lblOutOfMoves.setAlpha((float)1.0);
        lblOutOfMoves.bringToFront();
        // This mirrors showOutMoveMoves. The label snaps to full size, then shrinks to 0 over 500
        // ms while staying opaque.
        animationScaleTextView (lblOutOfMoves,1.0f, 0, 0);
        animationScaleTextView (lblOutOfMoves,0.0f, (int)animSpeed, (int)animDelay);
    }

    public void growPieceToCellSize (int setPiece) {
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        double intPiecePositionAnimSpeed  = 150;
        double intPiecePositionAnimDelay = 0;

        int intElments = 25;
        int intColumns = 5;
        double intPieceLocationX = 0;
        double intPieceLocationY = 0;
        double doubleGameBoardLeft = pointOrginPiece1.x;
        double doubleGameBoardTop = pointOrginPiece1.y;

        // Every cell is visited. Empty cells are skipped by isPieceCellFilled, and each list needs
        // at least 25 entries.
        for (int i = 0; i < 0 + intElments; i++) {
            PieceCell pieceCell = arrayPieces1.get(i);
            int rowPos = i % intColumns;
            if (setPiece == 1 ) { pieceCell = arrayPieces1.get(i); }
            else if (setPiece == 2 ) { pieceCell = arrayPieces2.get(i); }
            else if (setPiece == 3 ) { pieceCell = arrayPieces3.get(i); }
            if (pieceCell.isPieceCellFilled) {
                intPieceLocationX = pieceCell.intPieceLocationX;
                intPieceLocationY = pieceCell.intPieceLocationY;
                animationScale(pieceCell.viewPieceCell, 0.8f, 0, 0);
                animationScale(pieceCell.viewPieceCellBackgroundBoarder, 0.8f, 0, 0);
                animationScale(pieceCell.viewPieceCellX1, 0.8f, 0, 0);
                animationScale(pieceCell.viewPieceCellX2, 0.8f, 0, 0);
                animationScale(pieceCell.lblCell, 0.8f, 0, 0);
                // Each filled cell pops: it snaps to 0.8, grows to 1.1 over 150 ms, then returns
                // to 1.0 after a 150 ms delay. Positions are not changed here.
                animationScale(pieceCell.viewPieceCell, 1.1f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay);
                animationScale(pieceCell.viewPieceCellBackgroundBoarder, 1.1f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay);
                animationScale(pieceCell.viewPieceCellX1, 1.1f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay);
                animationScale(pieceCell.viewPieceCellX2, 1.1f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay);
                animationScale(pieceCell.lblCell, 1.1f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay);
                animationScale(pieceCell.viewPieceCell, 1.0f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay + (int) intPiecePositionAnimSpeed);
                animationScale(pieceCell.viewPieceCellBackgroundBoarder, 1.0f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay+ (int) intPiecePositionAnimSpeed);
                animationScale(pieceCell.viewPieceCellX1, 1.0f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay+ (int) intPiecePositionAnimSpeed);
                animationScale(pieceCell.viewPieceCellX2, 1.0f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay+ (int) intPiecePositionAnimSpeed);
                animationScale(pieceCell.lblCell, 1.0f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay+ (int) intPiecePositionAnimSpeed);
            }
        }
    }

    public void resetPieceToSize (int setPiece) {
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        // setPiece values other than 1, 2 or 3 do nothing here.
        if (setPiece == 1) { setPieceToSizeWithOrgin (setPiece, masterPieceCellSize, 0.8, true, pointOrginPiece1.x, pointOrginPiece1.y); }
        else if (setPiece == 2) { setPieceToSizeWithOrgin (setPiece, masterPieceCellSize, 0.8, true, pointOrginPiece2.x, pointOrginPiece2.y); }
        else if (setPiece == 3) { setPieceToSizeWithOrgin (setPiece, masterPieceCellSize, 0.8, true, pointOrginPiece3.x, pointOrginPiece3.y); }
    }

    public void animatePieceToSize (int setPiece) {
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        double cellSize = 0.8;
        double newSize = masterPieceCellSize * cellSize;
        double animSpeed = 150;

        int intElments = 25;
        int intColumns = 5;
        int intX = 0;
        int intY = 0;
        double intPieceLocationNewX = 0;
        double intPieceLocationNewY = 0;
        double doubleGameBoardLeft = pointOrginPiece1.x;
        double doubleGameBoardTop = pointOrginPiece1.y;

        for (int i = 0; i < 0 + intElments; i++) {
            PieceCell pieceCell = arrayPieces1.get(i);
            // Column 0 of each row starts a new line. i is a multiple of 5 here, so the i > 1 test
            // only skips i == 0.
            if (i % intColumns == 0 && i > 1) {
                intX = 0;
                intY += 1;
            }
            // Each cell is inset by about a tenth of masterPieceCellSize. With a size of 100, cell
            // (2, 1) lands at (210, 110) before the offsets are applied.
            intPieceLocationNewX = masterPieceCellSize * (double) intX + (masterPieceCellSize * 0.09999999999999998);
            intPieceLocationNewY = masterPieceCellSize * (double) intY + (masterPieceCellSize * 0.09999999999999998);

            intX += 1;
            double offsetX = 0;
            double offsetY = 0;
            // Any setPiece other than 1, 2 or 3 falls back to arrayPieces1 and the origin of piece
            // 1. Every list needs at least 25 entries.
            if (setPiece == 1) { pieceCell = arrayPieces1.get(i); offsetX = piece1OffsetX; offsetY = piece1OffsetY; doubleGameBoardLeft = pointOrginPiece1.x; doubleGameBoardTop = pointOrginPiece1.y; }
            else if (setPiece == 2) { pieceCell = arrayPieces2.get(i); offsetX = piece2OffsetX; offsetY = piece2OffsetY; doubleGameBoardLeft = pointOrginPiece2.x; doubleGameBoardTop = pointOrginPiece2.y; }
            else if (setPiece == 3) { pieceCell = arrayPieces3.get(i); offsetX = piece3OffsetX; offsetY = piece3OffsetY; doubleGameBoardLeft = pointOrginPiece3.x; doubleGameBoardTop = pointOrginPiece3.y; }

            if (pieceCell.isPieceCellFilled) {
                int intPieceLocationX = (int) pieceCell.intPieceLocationX;
                int intPieceLocationY = (int) pieceCell.intPieceLocationY;
                // Each piece offset shifts the whole 5x5 grid by whole cells of the shrunk size.
                // For example, newSize 80 and offsetX 1 move every cell 400 px left of the origin.
                setImageViewFrame(pieceCell.viewPieceCell, offsetX * -1 * newSize * (double) 5 + intPieceLocationNewX + doubleGameBoardLeft, offsetY * -1 * newSize * (double) 5 + intPieceLocationNewY + doubleGameBoardTop, newSize, newSize);
                // The border frame extends pieceBoarderSize past the cell on every side. With
                // newSize 80 and a border of 4, it sits 4 px up and left and measures 88 x 88.
                setImageViewFrame(pieceCell.viewPieceCellBackgroundBoarder, (offsetX * -1 * newSize * (double) 5 + intPieceLocationNewX + doubleGameBoardLeft) - pieceBoarderSize, (offsetY * -1 * newSize * (double) 5 + intPieceLocationNewY + doubleGameBoardTop) - pieceBoarderSize, (double) newSize + (pieceBoarderSize * 2), (double) newSize + (pieceBoarderSize * 2));
                // This is a bar centred in the cell, since 0.45 + 0.1/2 = 0.5 and 0.15 + 0.7/2 =
                // 0.5. With newSize 80 it is 8 x 56 at an offset of (36, 12). X1 and X2 get the
                // same frame.
                setImageViewFrame(pieceCell.viewPieceCellX1, ((offsetX * -1 * newSize * (double) 5 + intPieceLocationNewX + doubleGameBoardLeft) + (newSize * 0.45)), ((offsetY * -1 * newSize * (double) 5 + intPieceLocationNewY + doubleGameBoardTop) + (newSize * 0.15)), (double) newSize * 0.1, (double) newSize * 0.7);
                setImageViewFrame(pieceCell.viewPieceCellX2, ((offsetX * -1 * newSize * (double) 5 + intPieceLocationNewX + doubleGameBoardLeft) + (newSize * 0.45)), ((offsetY * -1 * newSize * (double) 5 + intPieceLocationNewY + doubleGameBoardTop) + (newSize * 0.15)), (double) newSize * 0.1, (double) newSize * 0.7);
                setTextViewFrame(pieceCell.lblCell, offsetX * -1 * newSize * (double) 5 + intPieceLocationNewX + doubleGameBoardLeft, offsetY * -1 * newSize * (double) 5 + intPieceLocationNewY + doubleGameBoardTop, newSize, newSize);
                // The stored location is now the new unanimated frame origin. Later calls compare
                // against this value, not against any in-flight translation.
                pieceCell.intPieceLocationX = offsetX * -1 * newSize * (double) 5 + intPieceLocationNewX + doubleGameBoardLeft;
                pieceCell.intPieceLocationY = offsetY * -1 * newSize * (double) 5 + intPieceLocationNewY + doubleGameBoardTop;

                // Start from the previous location and slide into the new one
                animationPosition(pieceCell.viewPieceCell, (int) (pieceCell.intPieceLocationX - intPieceLocationX) * -1, 0, (int) (pieceCell.intPieceLocationY - intPieceLocationY) * -1,  0, (int) animSpeed);
                animationPosition(pieceCell.viewPieceCellBackgroundBoarder, (int) (pieceCell.intPieceLocationX - intPieceLocationX) * -1, 0, (int) (pieceCell.intPieceLocationY - intPieceLocationY) * -1,  0, (int) animSpeed);
                animationPosition(pieceCell.viewPieceCellX1, (int) (pieceCell.intPieceLocationX - intPieceLocationX) * -1, 0, (int) (pieceCell.intPieceLocationY - intPieceLocationY) * -1,  0, (int) animSpeed);
                animationPosition(pieceCell.viewPieceCellX2, (int) (pieceCell.intPieceLocationX - intPieceLocationX) * -1, 0, (int) (pieceCell.intPieceLocationY - intPieceLocationY) * -1,  0, (int) animSpeed);

                // Scale jumps at once to the board-to-piece ratio times 0.8. The piece then
                // appears board-sized before shrinking. For example, board 120 and piece 100 give
                // a start scale of 0.96.
                animationScale(pieceCell.viewPieceCell, (float)((masterBoardCellSize / masterPieceCellSize) * cellSize), 0, 0);
                animationScale(pieceCell.viewPieceCellBackgroundBoarder, (float)((masterBoardCellSize / masterPieceCellSize) * cellSize), 0, 0);
                animationScale(pieceCell.viewPieceCellX1, (float)((masterBoardCellSize / masterPieceCellSize) * cellSize), 0, 0);
                animationScale(pieceCell.viewPieceCellX2, (float)((masterBoardCellSize / masterPieceCellSize) * cellSize), 0, 0);
                animationScale(pieceCell.lblCell, (float)((masterBoardCellSize / masterPieceCellSize) * cellSize), 0, 0);
                animationScale(pieceCell.viewPieceCell, (float)cellSize, (int) animSpeed, 0);
                animationScale(pieceCell.viewPieceCellBackgroundBoarder, (float)cellSize, (int) animSpeed, 0);
                animationScale(pieceCell.viewPieceCellX1, (float)cellSize, (int) animSpeed, 0);
                animationScale(pieceCell.viewPieceCellX2, (float)cellSize, (int) animSpeed, 0);
                animationScale(pieceCell.lblCell, (float)cellSize, (int) animSpeed, 0);
                // These three sets all start now. The delays of 0, 150 and 300 ms make them run
                // one after another: shrink, then overshoot to 1.1, then settle at 1.0. Each
                // single-value ObjectAnimator starts from whatever scale the view has when it
                // begins.
                animationScale(pieceCell.viewPieceCell, 1.1f, (int) animSpeed, (int) animSpeed);
                animationScale(pieceCell.viewPieceCellBackgroundBoarder, 1.1f, (int) animSpeed, (int)animSpeed);
                animationScale(pieceCell.viewPieceCellX1, 1.1f, (int) animSpeed, (int)animSpeed);
                animationScale(pieceCell.viewPieceCellX2, 1.1f, (int) animSpeed, (int)animSpeed);
                animationScale(pieceCell.lblCell, 1.1f, (int) animSpeed, (int) animSpeed);
                animationScale(pieceCell.viewPieceCell, 1.0f, (int) animSpeed, (int) animSpeed + (int)animSpeed);
                animationScale(pieceCell.viewPieceCellBackgroundBoarder, 1.0f, (int) animSpeed, (int)animSpeed + (int)animSpeed);
                animationScale(pieceCell.viewPieceCellX1, 1.0f, (int) animSpeed, (int) animSpeed + (int)animSpeed);
                animationScale(pieceCell.viewPieceCellX2, 1.0f, (int) animSpeed, (int)animSpeed + (int)animSpeed);
                animationScale(pieceCell.lblCell, 1.0f, (int) animSpeed, (int) animSpeed + (int)animSpeed);
                // Text size is in pixels, 70% of the shrunk cell. For example, 100 * 0.8 = 80
                // gives 56 px.
                pieceCell.lblCell.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(newSize * 0.7));
            }
        }
    }

    public void animationScaleTextView (TextView view, Float scale, Integer duration, Integer delay) {
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        // With animation off only the duration drops to 0. Start delays still apply, so chained
        // steps keep their order and final values.
        if (!masterIsAnimationOn) { duration = 0; }
        // A hardware layer lets the scale redraw from a cached texture instead of re-rendering the
        // view on every frame.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", scale);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", scale);
        animX.setDuration(duration);
        animY.setDuration(duration);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.setStartDelay(delay);
        animSetXY.play(animX).with(animY);
        animSetXY.start();
    }

    /**
     * ObjectAnimator sets "scaleX" and "scaleY" by name, so the target needs matching float
     * setters, such as a View.
     */
    public void animationScale (Object object, Float scale, Integer duration, Integer delay) {
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        if (!masterIsAnimationOn) { duration = 0; }
        ObjectAnimator animX = ObjectAnimator.ofFloat(object, "scaleX", scale);
        ObjectAnimator animY = ObjectAnimator.ofFloat(object, "scaleY", scale);
        animX.setDuration(duration);
        animY.setDuration(duration);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.setStartDelay(delay);
        animSetXY.play(animX).with(animY);
        animSetXY.start();
    }

    /**
     * TranslateAnimation values are offsets from the view's laid-out frame. Passing -(new - old)
     * as the start therefore draws the view at its old spot before it slides to 0.
     */
    public void animationPosition (ImageView imageView, float currentPositionX, float newPositionX, float currentPositionY, float newPositionY, Integer duration) {
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        if (!masterIsAnimationOn) { duration = 0; }
        imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        TranslateAnimation anim = new TranslateAnimation(currentPositionX, newPositionX, currentPositionY, newPositionY);
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator());
        imageView.setAnimation(anim);
    }

}
