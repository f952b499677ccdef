package com.elvenor.sagadoku;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    public boolean boolMethodLogger = false;

    public ArrayList<Cell> arraySudokuBoard = new ArrayList<>();
    public ArrayList<Cell> arrayBlocksBoard289 = new ArrayList<>();

    public ArrayList<PieceCell> arrayPieces1 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces2 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces3 = new ArrayList<>();

    public void checkIfPieceFits(int pieceNumber) {
        // Stack index 0 is getStackTrace and 1 is this method, so index 2 is the name of the
        // caller.
        if(boolMethodLogger){ Log.d("TjoMethod ", "TjoMethod = " +  Thread.currentThread().getStackTrace()[2].getMethodName()); }

        // Create arrays

        ArrayList<PieceCell> arrayPieces5x5 = new ArrayList<>();

        // Rows of piece
        ArrayList<PieceCell> arrayPieces5x5Row1 = new ArrayList<>();
        ArrayList<PieceCell> arrayPieces5x5Row2 = new ArrayList<>();
        ArrayList<PieceCell> arrayPieces5x5Row3 = new ArrayList<>();
        ArrayList<PieceCell> arrayPieces5x5Row4 = new ArrayList<>();
        ArrayList<PieceCell> arrayPieces5x5Row5 = new ArrayList<>();

        // Rows of board
        ArrayList<Cell> myBoard5x5Row1 = new ArrayList<>();
        ArrayList<Cell> myBoard5x5Row2 = new ArrayList<>();
        ArrayList<Cell> myBoard5x5Row3 = new ArrayList<>();
        ArrayList<Cell> myBoard5x5Row4 = new ArrayList<>();
        ArrayList<Cell> myBoard5x5Row5 = new ArrayList<>();

        // Fill all array positions for the piece
        for(int indexFill = 0; indexFill < 25; indexFill++){

            // Fill
            arrayPieces5x5.add(arrayPieces1.get(indexFill));

        }

        // Fill all array positions for the board
        for(int indexFill = 0; indexFill < 5; indexFill++){

            // Fill
            Cell fillCell = arraySudokuBoard.get(1);
            myBoard5x5Row1.add(fillCell);
            myBoard5x5Row2.add(fillCell);
            myBoard5x5Row3.add(fillCell);
            myBoard5x5Row4.add(fillCell);
            myBoard5x5Row5.add(fillCell);

        }

        // See what piece should be checked
        if(pieceNumber == 1){

            for(int i = 0; i < 25; i++){
                // Set
                arrayPieces5x5.set(i, arrayPieces1.get(i));
            }
        }else if(pieceNumber == 2){

            for(int i = 0; i < 25; i++){
                // Set
                arrayPieces5x5.set(i, arrayPieces2.get(i));
            }
        }else if(pieceNumber == 3){

            for(int i = 0; i < 25; i++){
                // Set
                arrayPieces5x5.set(i, arrayPieces3.get(i));
            }
        }

        // prepare the arrays

        arrayPieces5x5Row1.add(arrayPieces5x5.get(0-0));
        arrayPieces5x5Row1.add(arrayPieces5x5.get(1-0));
        arrayPieces5x5Row1.add(arrayPieces5x5.get(2-0));
        arrayPieces5x5Row1.add(arrayPieces5x5.get(3-0));
        arrayPieces5x5Row1.add(arrayPieces5x5.get(4-0));

        arrayPieces5x5Row2.add(arrayPieces5x5.get(5-0));
        arrayPieces5x5Row2.add(arrayPieces5x5.get(6-0));
        arrayPieces5x5Row2.add(arrayPieces5x5.get(7-0));
        arrayPieces5x5Row2.add(arrayPieces5x5.get(8-0));
        arrayPieces5x5Row2.add(arrayPieces5x5.get(9-0));

        arrayPieces5x5Row3.add(arrayPieces5x5.get(10-0));
        arrayPieces5x5Row3.add(arrayPieces5x5.get(11-0));
        arrayPieces5x5Row3.add(arrayPieces5x5.get(12-0));
        arrayPieces5x5Row3.add(arrayPieces5x5.get(13-0));
        arrayPieces5x5Row3.add(arrayPieces5x5.get(14-0));

        arrayPieces5x5Row4.add(arrayPieces5x5.get(15-0));
        arrayPieces5x5Row4.add(arrayPieces5x5.get(16-0));
        arrayPieces5x5Row4.add(arrayPieces5x5.get(17-0));
        arrayPieces5x5Row4.add(arrayPieces5x5.get(18-0));
        arrayPieces5x5Row4.add(arrayPieces5x5.get(19-0));

        arrayPieces5x5Row5.add(arrayPieces5x5.get(20-0));
        arrayPieces5x5Row5.add(arrayPieces5x5.get(21-0));
        arrayPieces5x5Row5.add(arrayPieces5x5.get(22-0));
        arrayPieces5x5Row5.add(arrayPieces5x5.get(23-0));
        arrayPieces5x5Row5.add(arrayPieces5x5.get(24-0));

        // Check if 5x5 fits

        // Loop
        for(int indexTop = 0; indexTop < 217; indexTop++){

            // Fill
            myBoard5x5Row1.set(0,arrayBlocksBoard289.get(indexTop+1-1));
            myBoard5x5Row1.set(1,arrayBlocksBoard289.get(indexTop+2-1));
            myBoard5x5Row1.set(2,arrayBlocksBoard289.get(indexTop+3-1));
            myBoard5x5Row1.set(3,arrayBlocksBoard289.get(indexTop+4-1));
            myBoard5x5Row1.set(4,arrayBlocksBoard289.get(indexTop+5-1));
            // Fill
            myBoard5x5Row2.set(0,arrayBlocksBoard289.get(indexTop+18-1));
            myBoard5x5Row2.set(1,arrayBlocksBoard289.get(indexTop+19-1));
            myBoard5x5Row2.set(2,arrayBlocksBoard289.get(indexTop+20-1));
            myBoard5x5Row2.set(3,arrayBlocksBoard289.get(indexTop+21-1));
            myBoard5x5Row2.set(4,arrayBlocksBoard289.get(indexTop+22-1));
            // Fill
            myBoard5x5Row3.set(0,arrayBlocksBoard289.get(indexTop+35-1));
            myBoard5x5Row3.set(1,arrayBlocksBoard289.get(indexTop+36-1));
            myBoard5x5Row3.set(2,arrayBlocksBoard289.get(indexTop+37-1));
            myBoard5x5Row3.set(3,arrayBlocksBoard289.get(indexTop+38-1));
            myBoard5x5Row3.set(4,arrayBlocksBoard289.get(indexTop+39-1));
            // Fill
            myBoard5x5Row4.set(0,arrayBlocksBoard289.get(indexTop+52-1));
            myBoard5x5Row4.set(1,arrayBlocksBoard289.get(indexTop+53-1));
            myBoard5x5Row4.set(2,arrayBlocksBoard289.get(indexTop+54-1));
            myBoard5x5Row4.set(3,arrayBlocksBoard289.get(indexTop+55-1));
            myBoard5x5Row4.set(4,arrayBlocksBoard289.get(indexTop+56-1));
            // Fill
            myBoard5x5Row5.set(0,arrayBlocksBoard289.get(indexTop+69-1));
            myBoard5x5Row5.set(1,arrayBlocksBoard289.get(indexTop+70-1));
            myBoard5x5Row5.set(2,arrayBlocksBoard289.get(indexTop+71-1));
            myBoard5x5Row5.set(3,arrayBlocksBoard289.get(indexTop+72-1));
            myBoard5x5Row5.set(4,arrayBlocksBoard289.get(indexTop+73-1));

            boolean pieceCellStatus[] = new boolean[25];

            for(int idxA = 0; idxA < 25; idxA ++){

                PieceCell pieceCell = arrayPieces5x5.get(idxA);

                // Board cell under this piece cell
                Cell boardCell;
                // Same mapping as the piece rows: idxA 12 is row 3, column 12 - 10 = 2.
                if(idxA < 5){
                    boardCell = myBoard5x5Row1.get(idxA);
                }else if(idxA < 10){
                    boardCell = myBoard5x5Row2.get(idxA - 5);
                }else if(idxA < 15){
                    boardCell = myBoard5x5Row3.get(idxA - 10);
                }else if(idxA < 20){
                    boardCell = myBoard5x5Row4.get(idxA - 15);
                }else{
                    boardCell = myBoard5x5Row5.get(idxA - 20);
                }

                // An empty piece cell never blocks a placement. A filled one needs the board cell
                // under it to be free.
                if(pieceCell.isPieceCellFilled == false){
                    // Not filled
                    pieceCellStatus[idxA] = true;
                }else {
                  if(pieceCell.isPieceCellFilled == true && boardCell.isCellFilled == false){
                      // Filled, board cell free
                      pieceCellStatus[idxA] = true;
                  }else{
                      // Filled, board cell taken
                      pieceCellStatus[idxA] = false;
                  }
                }
            }

            // All ok
            boolean allOk = true;
            // The piece fits at indexTop only if none of its 25 cells clashes.
            for(int idxA = 0; idxA < 25; idxA++){
                if(pieceCellStatus[idxA] == true){
                    // Ok
                }else{
                    allOk = false;
                    break;
                }
            }

            // This only ever sets a fit flag to true. A flag that was already set is never cleared
            // here.
            if(allOk == true) {
                Cell theCell = arrayBlocksBoard289.get(indexTop);
                if(pieceNumber == 1){
                    theCell.doesPiece1Fit = true;
                }else if(pieceNumber == 2){
                    theCell.doesPiece2Fit = true;
                }else if(pieceNumber == 3){
                    theCell.doesPiece3Fit = true;
                }

                arrayBlocksBoard289.set(indexTop, theCell);
            }
        }
    }


    /**
     * Static, so the count carries on across calls and across activity instances until something
     * resets it.
     */
    public static int intScoreOfPieceCellCount = 0;

    /**
     * Adds the number of filled cells in piece i to the running score. An i other than 1, 2 or 3
     * counts piece 1, because of the default just below.
     */
    public void addPointForPiecePlayed(int i) {
        if(boolMethodLogger){ Log.d("TjoMethod ", "TjoMethod = " +  Thread.currentThread().getStackTrace()[2].getMethodName()); }

        PieceCell pieceCellTest;

        // Loop
        for(int lp = 0; lp < 25; lp++){

            // Get pointer to piece cell
            pieceCellTest = arrayPieces1.get(lp);
            if(i == 1){
                // Get pointer to piece cell
                pieceCellTest = arrayPieces1.get(lp);
            }else if(i == 2){
                // Get pointer to piece cell
                pieceCellTest = arrayPieces2.get(lp);
            }else if(i == 3){
                // Get pointer to piece cell
                pieceCellTest = arrayPieces3.get(lp);
            }
            // Count the filled cells of the piece
            if(pieceCellTest.isPieceCellFilled == true){

                intScoreOfPieceCellCount++;

            }

        }
    }

    boolean pieceFitFlag1 = false;
    boolean pieceFitFlag2 = false;
    boolean pieceFitFlag3 = false;

    /**
     * Reads the fit flags that checkIfPieceFits sets on the 289 board cells. A piece is shown at
     * full alpha if any cell fits it, and dimmed to 0.20 otherwise.
     */
    public void updatePieceThatFitAndDont() {
        if(boolMethodLogger){ Log.d("TjoMethod ", "TjoMethod = " +  Thread.currentThread().getStackTrace()[2].getMethodName()); }

        // Reset flags

        pieceFitFlag1 = false;
        pieceFitFlag2 = false;
        pieceFitFlag3 = false;

        Cell cellTest;

        // Loop
        for(int lp = 0; lp < 289; lp++){

            // Get pointer to cell
            cellTest = arrayBlocksBoard289.get(lp);

            // Check if any of the cells fit the piece
            if(cellTest.doesPiece1Fit == true){ pieceFitFlag1 = true; }
            if(cellTest.doesPiece2Fit == true){ pieceFitFlag2 = true; }
            if(cellTest.doesPiece3Fit == true){ pieceFitFlag3 = true; }

        }

        // Adjust alpha of the pieces

        if(pieceFitFlag1 == true){ setPieceAlpha(1, 1.0f); }else{ setPieceAlpha(1, 0.20f); }
        if(pieceFitFlag2 == true){ setPieceAlpha(2, 1.0f); }else{ setPieceAlpha(2, 0.20f); }
        if(pieceFitFlag3 == true){ setPieceAlpha(3, 1.0f); }else{ setPieceAlpha(3, 0.20f); }
    }
}
