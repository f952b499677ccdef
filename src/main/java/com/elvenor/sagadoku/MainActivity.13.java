package com.elvenor.sagadoku;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;


public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    public boolean boolMethodLogger = false; //log mthod name if true

    double cellWidth;

    public static double intTopSpace;
    public static double intXSpaceBoard;

    public static int masterColorBlue;

    /**
     * Holds the 17x17 board row by row, so index = row * 17 + column. Both layout methods read
     * indexes 0 to 288, so the list must hold at least 289 cells.
     */
    public ArrayList<Cell> arrayBlocksBoard289 = new ArrayList<>();


    /**
     * Builds the five stacked views of each cell at its board position and resets the cell's state
     * flags, with every cell starting as fake and filled. The position maths must stay the same as
     * in resize289BoardOnScreen.
     */
    public void create289BoardOnScreen(){

        if (boolMethodLogger){
            Log.d("TjoMethod ", "TjoMethod = " +Thread.currentThread().getStackTrace()[2].getMethodName());}

        //Show me the Board
        double xxxxxx = 0;
        double yyyyyy = 0;
        double sfxxxxx = 0;//frame offset
        double sfyyyyy = 0;

        Cell cellXX;
        int yVar = 0;
        int xVar = 0;

        for (int xx = 0; xx < 289; xx++) {
            cellXX = arrayBlocksBoard289.get(xx);
            cellXX.isFakeCell = true;
            cellXX.isCellTempFilled = false;
            cellXX.isCellFilled = true;
            cellXX.isInCompletedTempBlock = false;
            cellXX.isInCompletedBlock = false;
            cellXX.isCellAnimating = false;
            cellXX.isCellAnimatingWaiting = false;


            // Index 0 stays in row 0, and every later multiple of 17 starts the next row.
            if ((xx == 0) || (xx % 17) != 0) {
                //do nothing
            } else if (xx > 1) {//start a new row every 17 cells
                yVar++;
                xVar = 0;
            }



            xxxxxx = xVar * cellWidth;
            yyyyyy = yVar * cellWidth;
            // Incremented before the gap tests, so xVar there is column + 1. Both band ladders
            // therefore group indexes 0-3, 4-6, 7-9, 10-12 and 13-15 with gaps 0, 2, 4, 6 and 8,
            // and the last index, 16, gets 0.
            xVar++;

            //extra gap between the blocks, by row
            if (yVar > 15) {
                sfyyyyy = 0;
            } else if (yVar > 12) {
                sfyyyyy = 8;
            } else if (yVar > 9) {
                sfyyyyy = 6;
            } else if (yVar > 6) {
                sfyyyyy = 4;
            } else if (yVar > 3) {
                sfyyyyy = 2;
            } else {
                sfyyyyy = 0;
            }

            //extra gap between the blocks, by column
            if (xVar > 16) {
                sfxxxxx = 0;
            } else if (xVar > 13) {
                sfxxxxx = 8;
            } else if (xVar > 10) {
                sfxxxxx = 6;
            } else if (xVar > 7) {
                sfxxxxx = 4;
            } else if (xVar > 4) {
                sfxxxxx = 2;
            } else {
                sfxxxxx = 0;
            }

            // Shifts the board left and up by four cells plus 2, so column 4 and row 4 land
            // exactly on intXSpaceBoard and intTopSpace, and indexes 0-3 sit before them. Example:
            // column 12 gives 12w + 6 - 4w - 2 = 8w + 4.
            sfxxxxx = sfxxxxx - cellWidth * 4 - 2;
            sfyyyyy = sfyyyyy - 4 * cellWidth - 2;
            xxxxxx += sfxxxxx;
            yyyyyy += sfyyyyy;

            xxxxxx = xxxxxx + intXSpaceBoard;
            yyyyyy = yyyyyy + intTopSpace;


            //add empty
            cellXX.btnCell = new ImageView(this);
            createImage(cellXX.btnCell, cellWidth, cellWidth, xxxxxx, yyyyyy, 0);
            //add selected
            cellXX.imgSelected = new ImageView(this);
            createImage(cellXX.imgSelected, cellWidth, cellWidth, xxxxxx, yyyyyy, masterColorBlue);
            //add sameNumber
            cellXX.imgSame = new ImageView(this);
            createImage(cellXX.imgSame, cellWidth, cellWidth, xxxxxx, yyyyyy, Color.RED);
            //add wrong Number Warning
            cellXX.imgWrong = new ImageView(this);
            createImage(cellXX.imgWrong, cellWidth, cellWidth, xxxxxx, yyyyyy, Color.GREEN);
            //add the image color
            cellXX.imgCell = new ImageView(this);
            createImage(cellXX.imgCell, cellWidth, cellWidth, xxxxxx, yyyyyy, 0);


            cellXX.cellOrginX = xxxxxx;
            cellXX.cellOrginY = yyyyyy;
            cellXX.cellSize = cellWidth;

            //Alpha each image to 0
            cellXX.imgSelected.setAlpha(0.0f);
            cellXX.imgSame.setAlpha(0.0f);
            cellXX.imgWrong.setAlpha(0.0f);


            arrayBlocksBoard289.set(xx, cellXX);
        }
    }

    /**
     * Moves the views made by create289BoardOnScreen to the layout for the current cellWidth. The
     * position maths must match create289BoardOnScreen, or the stored origins and the views drift
     * apart.
     */
    public void resize289BoardOnScreen(){

        if (boolMethodLogger){
            Log.d("TjoMethod ", "TjoMethod = " +Thread.currentThread().getStackTrace()[2].getMethodName());}

        //Show me the Board
        double xxxxxx = 0;
        double yyyyyy = 0;
        double sfxxxxx = 0;//frame offset
        double sfyyyyy = 0;

        Cell cellXX;
        int yVar = 0;
        int xVar = 0;

        for (int xx = 0; xx < 289; xx++) {
            cellXX = arrayBlocksBoard289.get(xx);

            if ((xx == 0) || (xx % 17) != 0) {
                //do nothing
            } else if (xx > 1) {//start a new row every 17 cells
                yVar++;
                xVar = 0;
            }



            xxxxxx = xVar * cellWidth;
            yyyyyy = yVar * cellWidth;
            xVar++;

            //extra gap between the blocks, by row
            if (yVar > 15) {
                sfyyyyy = 0;
            } else if (yVar > 12) {
                sfyyyyy = 8;
            } else if (yVar > 9) {
                sfyyyyy = 6;
            } else if (yVar > 6) {
                sfyyyyy = 4;
            } else if (yVar > 3) {
                sfyyyyy = 2;
            } else {
                sfyyyyy = 0;
            }

            //extra gap between the blocks, by column
            if (xVar > 16) {
                sfxxxxx = 0;
            } else if (xVar > 13) {
                sfxxxxx = 8;
            } else if (xVar > 10) {
                sfxxxxx = 6;
            } else if (xVar > 7) {
                sfxxxxx = 4;
            } else if (xVar > 4) {
                sfxxxxx = 2;
            } else {
                sfxxxxx = 0;
            }

            sfxxxxx = sfxxxxx - cellWidth * 4 - 2;
            sfyyyyy = sfyyyyy - 4 * cellWidth - 2;
            xxxxxx += sfxxxxx;
            yyyyyy += sfyyyyy;

            xxxxxx = xxxxxx + intXSpaceBoard;
            yyyyyy = yyyyyy + intTopSpace;


            //resize empty
            setImageViewFrame(cellXX.btnCell, xxxxxx, yyyyyy, cellWidth, cellWidth);
            //resize selected
            setImageViewFrame(cellXX.imgSelected, xxxxxx, yyyyyy, cellWidth, cellWidth);
            //resize sameNumber
            setImageViewFrame(cellXX.imgSame, xxxxxx, yyyyyy, cellWidth, cellWidth);
            //resize wrong Number Warning
            setImageViewFrame(cellXX.imgWrong, xxxxxx, yyyyyy, cellWidth, cellWidth);
            //resize the image color
            setImageViewFrame(cellXX.imgCell, xxxxxx, yyyyyy, cellWidth, cellWidth);


            cellXX.cellOrginX = xxxxxx;
            cellXX.cellOrginY = yyyyyy;
            cellXX.cellSize = cellWidth;


            arrayBlocksBoard289.set(xx, cellXX);
        }
    }
}
