package com.elvenor.sagadoku;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.elvenor.helpers.TOSUniques;
import java.util.ArrayList;

/**
 * Builds the 9x9 board from Cell objects and keeps its timer, undo history and saved state in
 * SharedPreferences.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    public boolean boolMethodLogger = false;

    /**
     * Holds 81 cells in row-major order: index i is row i / 9, column i % 9.
     */
    public ArrayList<Cell> arraySudokuBoard = new ArrayList<Cell>();
    /**
     * Each entry is one snapshot of 81 per-cell strings, indexed by move number. The colour and
     * count lists run in parallel with this one.
     */
    public ArrayList<ArrayList<String>> arraySudokuHistory = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arraySudokuHistoryColors = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arraySudokuHistoryCount = new ArrayList<ArrayList<String>>();

    /**
     * cellX1..cellX9 and cellY1..cellY9 are the left and top edges of the nine columns and rows,
     * gaps included. cellX10 and cellY10 are the far edges. All are relative to the board origin.
     */
    public static double cellX1, cellY1, cellX2, cellY2, cellX3, cellY3, cellX4, cellY4, cellX5, cellY5, cellX6, cellY6, cellX7, cellY7, cellX8, cellY8, cellX9, cellY9, cellX10, cellY10;
    double cellWidth;
    public static double intBoardSize;
    public static double intXSpaceBoard;
    public static double intTopSpace;
    public static int intTime;
    public static int intTotalTime;
    public static int intWinFlag;

    public static int masterColorBlue;
    public static int masterColorWhite;
    public static int masterColorBlueLight;
    public static int moveCount;

    SharedPreferences data;
    SharedPreferences.Editor editor;

    public static ImageView imgVertical1, imgHorizontal1,imgVertical2, imgHorizontal2,imgVertical3, imgHorizontal3,imgVertical4, imgHorizontal4,imgVertical5, imgHorizontal5,imgVertical6, imgHorizontal6,imgVertical7, imgHorizontal7,imgVertical8, imgHorizontal8,imgVertical9, imgHorizontal9,imgVertical10, imgHorizontal10;


    /**
     * Places the 20 grid-line images using the same cell and gap arithmetic as
     * createBoardOnScreen.
     */
    public void resizeGridOnBoard() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        double fGapx = 0.0, fGapy = 0.0, colX = 0, rowY = 0;

        int row = 0, col = 0;

        Cell cellTemp;
        for(int i = 0; i < 81; i ++){
            cellTemp = arraySudokuBoard.get(i);

            // The row advances at i = 9, 18, ..., 72. The "i > 1" test only keeps i = 0 from
            // advancing. Column numbers are 0-based for colX, but col is incremented before the
            // gap test, so there they run 1 to 9.
            if ((i % 9) == 0 && i > 1) {
                row++;
                col = 0;
            }

            colX = (cellWidth * col);
            rowY = (cellWidth * row);

            col++;

            fGapx = 0;
            fGapy = 0;

            if (row > 5) {
                fGapy += 4;
            } else if (row > 2) {
                fGapy += 2;
            }

            // Each 3x3 box border adds 2 units. For example, with cellWidth 30 and i = 40: row 4
            // and column index 4 give colX = rowY = 120, both gaps are 2, so the cell sits at 122,
            // 122 from the board origin.
            if (col > 6) {
                fGapx += 4;
            } else if (col > 3) {
                fGapx += 2;
            }

            if (i == 0) {
                cellX1 = (colX + fGapx);
            } else if (i == 1)  {
                cellX2 = (colX + fGapx);
            } else if (i == 2)  {
                cellX3 = (colX + fGapx);
            } else if (i == 3)  {
                cellX4 = (colX + fGapx);
            } else if (i == 4)  {
                cellX5 = (colX + fGapx);
            } else if (i == 5)  {
                cellX6 = (colX + fGapx);
            } else if (i == 6)  {
                cellX7 = (colX + fGapx);
            } else if (i == 7)  {
                cellX8 = (colX + fGapx);
            } else if (i == 8)  {
                cellX9 = (colX + fGapx);
                // cellX10 is the right edge of the last column, not a tenth cell, so the closing
                // vertical line has a position.
                cellX10 = cellX9 + cellWidth;
            }


            if (i == 0) {
                cellY1 = (rowY + fGapy);
            }else if (i == 9) {
                cellY2 = (rowY + fGapy);
            }else if (i == 18) {
                cellY3 = (rowY + fGapy);
            }else if (i == 27) {
                cellY4 = (rowY + fGapy);
            }else if (i == 36) {
                cellY5 = (rowY + fGapy);
            }else if (i == 45) {
                cellY6 = (rowY + fGapy);
            }else if (i == 54) {
                cellY7 = (rowY + fGapy);
            }else if (i == 63) {
                cellY8 = (rowY + fGapy);
            }else if (i == 72) {
                cellY9 = (rowY + fGapy);
                cellY10 = cellY9 + cellWidth;
            }


        }

        // The frame starts 3 before the board so the thick outer lines straddle its edge.
        double posX = intXSpaceBoard - 3;
        double posY = intTopSpace - 3;
        double totalWidth = intBoardSize+2;
        double totalHeight = intBoardSize+2;

        setImageViewFrame(imgHorizontal1,posX,cellY1 + 0  + posY,totalWidth,4);
        setImageViewFrame(imgHorizontal2,posX,cellY2 + 0 + posY + 2,totalWidth,2);
        setImageViewFrame(imgHorizontal3,posX,cellY3 + 0 + posY + 2,totalWidth,2);
        setImageViewFrame(imgHorizontal4,posX,cellY4 + 0+ posY,totalWidth,4);
        setImageViewFrame(imgHorizontal5,posX,cellY5 + 0+ posY + 2,totalWidth,2);
        setImageViewFrame(imgHorizontal6,posX,cellY6 + 0+ posY + 2,totalWidth,2);
        setImageViewFrame(imgHorizontal7,posX,cellY7 + 0+ posY,totalWidth,4);
        setImageViewFrame(imgHorizontal8,posX,cellY8 + 0+ posY + 2,totalWidth,2);
        setImageViewFrame(imgHorizontal9,posX,cellY9 + 0+ posY + 2,totalWidth,2);
        setImageViewFrame(imgHorizontal10,posX,cellY10 + 0 + posY + 2,totalWidth,4);


        setImageViewFrame(imgVertical1,cellX1 + 0 + posX,posY,4,totalHeight);
        setImageViewFrame(imgVertical2,cellX2 + 0 + posX + 2,posY,2,totalHeight);
        setImageViewFrame(imgVertical3,cellX3 + 0 + posX + 2,posY,2,totalHeight);
        setImageViewFrame(imgVertical4,cellX4 + 0 + posX,posY,4,totalHeight);
        setImageViewFrame(imgVertical5,cellX5 + 0+ posX + 2,posY,2,totalHeight);
        setImageViewFrame(imgVertical6,cellX6 + 0+ posX + 2,posY,2,totalHeight);
        setImageViewFrame(imgVertical7,cellX7 + 0+ posX,posY,4,totalHeight);
        setImageViewFrame(imgVertical8,cellX8 + 0+ posX + 2,posY,2,totalHeight);
        setImageViewFrame(imgVertical9,cellX9 + 0+ posX + 2,posY,2,totalHeight);
        setImageViewFrame(imgVertical10,cellX10 + 0 + posX + 2,posY,4,totalHeight);



    }

    public void updateTimer() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        // While intWinFlag is 100 the game clock stops, but the all-time total below keeps
        // counting.
        if (intWinFlag != 100) {
            intTime++;
        }
        editor.putInt("intTime", intTime);
        // The total is re-read from preferences on every tick rather than kept in memory, so it
        // counts across games.
        intTotalTime = data.getInt("intTotalTime", 0);
        intTotalTime++;
        editor.putInt("intTotalTime", intTotalTime);
        editor.apply();
    }

    /**
     * Encodes the board as three 81-character strings: "1" or "A" for filled or empty, then type
     * and count digits.
     */
    public void saveGame() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        Cell cellTemp;
        String strTempBoardState = "";
        String strTempBoardTypeState = "";
        String strTempBoardCountState = "";

        for(int i = 0; i < 81; i ++){
            cellTemp = arraySudokuBoard.get(i);
            if (cellTemp.isCellFilled) {
                strTempBoardState += "1";
            } else {
                strTempBoardState += "A";
            }
            // Each cell adds exactly one character to each string only while intType and intCount
            // are 0 to 9. runRedo reads them back with charAt(i), so a value of 10 or more, or a
            // negative one, shifts every later cell.
            strTempBoardTypeState += cellTemp.intType;
            strTempBoardCountState += cellTemp.intCount;
        }

        editor.putInt("moveCount", moveCount);
        editor.putString("strLastBoardState",strTempBoardState);
        editor.putString("strLastBoardTypeState",strTempBoardTypeState);
        // Nothing here calls apply or commit. These puts are written only when the editor is next
        // applied, as updateTimer does on every tick.
        editor.putString("strLastBoardCountState",strTempBoardCountState);
    }

    public void settingBtnClicked(){
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        showSettings();
    }

    public void runUndo() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        // Decrement first: after undoing, the snapshot at the new moveCount is the board to
        // restore. moveCount must be at least 1, and the history lists must hold an entry at
        // moveCount - 1.
        moveCount--;

        for (int i = 0 ; i < 81 ; i++) {
            Cell cTemp = arraySudokuBoard.get(i);
            String strTempBoardState = arraySudokuHistory.get(moveCount).get(i);
            String strTempBoardTypeState = arraySudokuHistoryColors.get(moveCount).get(i);
            String strTempBoardCountState = arraySudokuHistoryCount.get(moveCount).get(i);

            if (strTempBoardState.equals("A")) {
                cTemp.isCellFilled = false;
                cTemp.imgSelected.setAlpha(0f);
            } else {
                cTemp.isCellFilled = true;
                cTemp.imgSelected.setAlpha(1f);
            }
            cTemp.intType =  Integer.parseInt(strTempBoardTypeState);
            cTemp.intCount =  Integer.parseInt(strTempBoardCountState);

            arraySudokuBoard.set(i, cTemp);
        }

    }

    public void runRedo() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        // With no saved game, the defaults restore 81 empty cells with type and count 0.
        String strLastBoardState = data.getString("strLastBoardState","AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
        String strLastBoardTypeState = data.getString("strLastBoardTypeState","000000000000000000000000000000000000000000000000000000000000000000000000000000000");
        String strLastBoardCountState = data.getString("strLastBoardCountState","000000000000000000000000000000000000000000000000000000000000000000000000000000000");

        String strTempBoardState = "";
        String strTempBoardTypeState = "";
        String strTempBoardCountState = "";

        for(int i = 0; i < 81; i ++){
            Cell cTemp = arraySudokuBoard.get(i);
            strTempBoardState = "" + strLastBoardState.charAt(i);
            strTempBoardTypeState = "" + strLastBoardTypeState.charAt(i);
            strTempBoardCountState = "" + strLastBoardCountState.charAt(i);

            if (strTempBoardState.equals("A")) {
                cTemp.isCellFilled = false;
                cTemp.imgSelected.setAlpha(0f);
            } else {
                cTemp.isCellFilled = true;
                cTemp.imgSelected.setAlpha(1f);
            }
            cTemp.intType =  Integer.parseInt(strTempBoardTypeState);
            cTemp.intCount =  Integer.parseInt(strTempBoardCountState);

            arraySudokuBoard.set(i, cTemp);
        }

        // Runs only after all 81 cells have been updated from the saved strings.
        reloadSavedPieces();
    }

    /**
     * Resets every cell's flags and creates its layered views at the gapped grid position.
     */
    public void createBoardOnScreen() {
        if(boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        int row = 0, col = 0;
        Cell cTemp;


        for(int i = 0; i < 81; i ++) {
            cTemp = arraySudokuBoard.get(i);

            cTemp.isFakeCell = false;
            cTemp.isCellTempFilled = false;
            cTemp.isCellFilled = false;
            cTemp.isInCompletedTempBlock = false;
            cTemp.isInCompletedBlock = false;
            cTemp.isCellAnimating = false;
            cTemp.isCellAnimatingWaiting = false;

            if ((i % 9) == 0 && i > 1) {
                row++;
                col = 0;
            }

            double colX = (cellWidth * col);
            double rowY = (cellWidth * row);

            col++;

            double fGapx = 0;
            double fGapy = 0;

            if (row > 5) {
                fGapy += 4;
            } else if (row > 2) {
                fGapy += 2;
            }

            if (col > 6) {
                fGapx += 4;
            } else if (col > 3) {
                fGapx += 2;
            }

            double startX = intXSpaceBoard;
            double startY = intTopSpace;

            double x = startX+fGapx+colX;
            double y = startY+fGapy+rowY;

            cTemp.btnCell = new ImageView(this);
            createImage(cTemp.btnCell ,cellWidth, cellWidth, x, y, 0);
            cTemp.imgSame = new ImageView(this);
            createImage(cTemp.imgSame,cellWidth, cellWidth, x, y, masterColorBlueLight);
            cTemp.imgSelected = new ImageView(this);
            createImage(cTemp.imgSelected,cellWidth, cellWidth, x, y, masterColorBlue);
            cTemp.imgWrong = new ImageView(this);
            createImage(cTemp.imgWrong,cellWidth, cellWidth, x, y, masterColorBlue);
            cTemp.imgColorAnimator = new ImageView(this);
            createImage(cTemp.imgColorAnimator,cellWidth, cellWidth, x, y, masterColorBlue);
            cTemp.imgCell = new ImageView(this);
            createImage(cTemp.imgCell,cellWidth, cellWidth, x, y, 0);

            cTemp.viewCellX1 = new ImageView(this);
            cTemp.viewCellX2 = new ImageView(this);
            // The slash spans 0.7 of the cell and starts at 0.15, so it is centred horizontally.
            // Its 0.10 thickness at 0.45 centres it vertically. For example, a 40 cell gives a 28
            // x 4 bar at x+6, y+18.
            double slashSize = cellWidth*.7;
            double lineThickness = cellWidth*.10;

            createImage(cTemp.viewCellX1,slashSize,lineThickness, x + cellWidth*.15, y + cellWidth*.45, masterColorWhite );
            createImage(cTemp.viewCellX2,slashSize,lineThickness, x + cellWidth*.15, y + cellWidth*.45, masterColorWhite );

            cTemp.viewCellX1.setVisibility(View.INVISIBLE);
            cTemp.viewCellX2.setVisibility(View.INVISIBLE);
            // Rotated -45 and +45 about their centres, the two hidden bars form an X.
            cTemp.viewCellX1.setRotation(-45f);
            cTemp.viewCellX2.setRotation(45f);

            cTemp.cellOrginX = x;
            cTemp.cellOrginY = y;
            cTemp.cellSize = cellWidth;

            cTemp.imgSelected.setAlpha(0f);
            cTemp.imgSame.setAlpha(0f);
            cTemp.imgWrong.setAlpha(0f);
            cTemp.imgColorAnimator.setAlpha(0f);

            cTemp.isClosedOff = false;
            cTemp.isClosedOffTemp = false;



            Typeface.createFromAsset(getAssets(),  "fonts/Rubik-Bold.ttf");
            Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Rubik-Light.ttf");

            RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
            cTemp.lblCell = new TextView(this);
            cTemp.lblCell.setPadding(0,0,0,0);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT );
            rl.leftMargin = (int)x;
            rl.topMargin = (int)y;
            rl.width = (int)cellWidth;
            rl.height = (int)cellWidth;
            cTemp.lblCell.setLayoutParams(rl);
            cTemp.lblCell.setText("0");
            cTemp.lblCell.setGravity(Gravity.CENTER);
            cTemp.lblCell.setTextColor(masterColorWhite);
            // The size is in raw pixels, tied to the slash length so labels scale with the cell.
            cTemp.lblCell.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)slashSize);
            cTemp.lblCell.setTypeface(custom_font);
            mainLayout.addView(cTemp.lblCell);

        }

        // Labels are added to the layout after each cell's images, so this second pass runs once
        // every cell exists. It lifts every btnCell above all other layers, the later labels
        // included, so the button stays the top touch target.
        for (int i = 0 ; i < 81 ; i++) {
            Cell cTemp2 = arraySudokuBoard.get(i);
            cTemp2.btnCell.bringToFront();
        }

    }

    /**
     * Must repeat createBoardOnScreen's position arithmetic exactly. The stored cell origins and
     * size are refreshed so they match the new frames.
     */
    public void resizeBoardOnScreen() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        int row = 0, col = 0;
        Cell cTemp;
        for(int i = 0; i < 81; i ++) {
            cTemp = arraySudokuBoard.get(i);

            if ((i % 9) == 0 && i > 1) {
                row++;
                col = 0;
            }

            double colX = (cellWidth * col);
            double rowY = (cellWidth * row);

            col++;

            double fGapx = 0;
            double fGapy = 0;

            if (row > 5) {
                fGapy += 4;
            } else if (row > 2) {
                fGapy += 2;
            }

            if (col > 6) {
                fGapx += 4;
            } else if (col > 3) {
                fGapx += 2;
            }

            double startX = intXSpaceBoard;
            double startY = intTopSpace;

            double x = startX+fGapx+colX;
            double y = startY+fGapy+rowY;


            setImageViewFrame(cTemp.btnCell,x,y,cellWidth,cellWidth);
            setImageViewFrame(cTemp.imgSame,x,y,cellWidth,cellWidth);
            setImageViewFrame(cTemp.imgSelected,x,y,cellWidth,cellWidth);
            setImageViewFrame(cTemp.imgWrong,x,y,cellWidth,cellWidth);
            setImageViewFrame(cTemp.imgColorAnimator,x,y,cellWidth,cellWidth);
            setImageViewFrame(cTemp.imgCell,x,y,cellWidth,cellWidth);
            setTextViewFrame(cTemp.lblCell,x,y,cellWidth,cellWidth);

            setImageViewFrame(cTemp.viewCellX1,x + cellWidth*.15, y + cellWidth*.45,cellWidth*.7,cellWidth*.10);
            setImageViewFrame(cTemp.viewCellX2,x + cellWidth*.15, y + cellWidth*.45,cellWidth*.7,cellWidth*.10);

            cTemp.cellOrginX = x;
            cTemp.cellOrginY = y;
            cTemp.cellSize = cellWidth;


        }
    }


    public void updateRegWinningScreen() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        int intNewTimeAllTime = TOSUniques.getInstance().dbGetBestScoreAllTime();

    }
}
