package com.elvenor.sagadoku;

import android.graphics.Point;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

/**
 * Each of the three pieces is a 5x5 grid stored row-major in its own list of 25 cells, so index i
 * is row i/5 and column i%5. The methods here read indices 0 to 24 and need every list to hold at
 * least 25 cells.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    public ArrayList<PieceCell> arrayPieces1 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces2 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces3 = new ArrayList<>();

    /**
     * The border view is grown by this amount on every side of a cell. It stays 0.0 until
     * assigned, and then the border exactly covers the cell.
     */
    double pieceBoarderSize;

    public boolean boolMethodLogger = false;

    /**
     * Each piece's offset is the center of its filled cells minus the grid center, as a fraction
     * of the full 5-cell width. Positions are shifted by -offset * cellSize * 5 so the filled
     * shape sits centered on its origin.
     */
    public static double piece1OffsetX;
    public static double piece1OffsetY;
    public static double piece2OffsetX;
    public static double piece2OffsetY;
    public static double piece3OffsetX;
    public static double piece3OffsetY;

    public static double masterPieceCellSize;

    public static Point pointOrginPiece1;
    public static Point pointOrginPiece2;
    public static Point pointOrginPiece3;



    ////////////Piece Offset setting////////////////
    public void setPieceCenterOffset() {

        // Logs a stack frame name only when boolMethodLogger is set. Which method frame index 2
        // names depends on how the runtime builds the trace.
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName() );
        double dMinx = 5;
        double dMiny = 25;
        double dMaxx = 0;
        double dMaxy = 0;


        // The bounds are reset for each piece. An empty piece keeps the start values and gets an
        // off-center offset, but nothing is placed for it because no cell is filled.
        for (int i=1; i<=3; i++) {

            dMinx = 5;
            dMiny = 25;
            dMaxx = 0;
            dMaxy = 0;

            for (int x=0; x<25; x++ ) {


                if (i == 1) {
                    if (arrayPieces1.get(x).isPieceCellFilled) {
                        // While scanning, dMiny and dMaxy hold cell indices, not rows. They become
                        // 1-based rows after the loop.
                        if (x > dMaxy)
                            dMaxy = x;
                        if (x < dMiny)
                            dMiny = x;

                        // (x+1)%5 gives a 1-based column for columns 0 to 3, but 0 for column 4.
                        // The next checks map that 0 to a right edge of 5 and keep the left edge
                        // from dropping below 1.
                        if (((x+1)%5) > dMaxx)
                            dMaxx = ((x+1)%5);
                        if (((x+1)%5) < dMinx)
                            dMinx = ((x+1)%5);
                        if (((x+1)%5) == 0)
                            dMaxx = 5;

                        if (dMinx < 1)
                            dMinx=1;
                    }
                } else if (i == 2) {
                    if (arrayPieces2.get(x).isPieceCellFilled) {
                        if (x > dMaxy)
                            dMaxy = x;
                        if (x < dMiny)
                            dMiny = x;

                        if (((x+1)%5) > dMaxx)
                            dMaxx = ((x+1)%5);
                        if (((x+1)%5) < dMinx)
                            dMinx = ((x+1)%5);
                        if (((x+1)%5) == 0)
                            dMaxx = 5;

                        if (dMinx < 1)
                            dMinx=1;
                    }
                } else if (i == 3) {
                    if (arrayPieces3.get(x).isPieceCellFilled) {
                        if (x > dMaxy)
                            dMaxy = x;
                        if (x < dMiny)
                            dMiny = x;

                        if (((x+1)%5) > dMaxx)
                            dMaxx = ((x+1)%5);
                        if (((x+1)%5) < dMinx)
                            dMinx = ((x+1)%5);
                        if (((x+1)%5) == 0)
                            dMaxx = 5;

                        if (dMinx < 1)
                            dMinx=1;
                    }
                }
            }


            // Converts the smallest filled index to a 1-based row, for example index 12 -> row 3.
            if (dMiny <= 4) {
                dMiny = 1;
            } else if (dMiny <= 9) {
                dMiny = 2;
            }else if (dMiny <= 14) {
                dMiny = 3;
            }else if (dMiny <= 19) {
                dMiny = 4;
            }else if (dMiny <= 24) {
                dMiny = 5;
            }

            if (dMaxy <= 4) {
                dMaxy = 1;
            } else if (dMaxy <= 9) {
                dMaxy = 2;
            }else if (dMaxy <= 14) {
                dMaxy = 3;
            }else if (dMaxy <= 19) {
                dMaxy = 4;
            }else if (dMaxy <= 24) {
                dMaxy = 5;
            }

            // The mins become 0-based left and top edges while the maxes stay 1-based right and
            // bottom edges. (min+max)/2 is then the box center in cell units.
            dMinx = dMinx-1;
            dMiny = dMiny-1;

            if(i == 1) {
                // Example: only cell 0 filled gives minx 0 and maxx 1. The center is 0.5, so the
                // offset is (0.5-2.5)*0.2 = -0.4, which moves the cell +2 cells toward the middle.
                // Only cell 12 gives offset 0.
                piece1OffsetX = (((dMinx + dMaxx)/2) - 2.5) * .2;
                piece1OffsetY = (((dMiny + dMaxy)/2) - 2.5) * .2;
            } else if(i == 2) {
                piece2OffsetX = (((dMinx + dMaxx)/2) - 2.5) * .2;
                piece2OffsetY = (((dMiny + dMaxy)/2) - 2.5) * .2;
            } else if(i == 3) {
                piece3OffsetX = (((dMinx + dMaxx)/2) - 2.5) * .2;
                piece3OffsetY = (((dMiny + dMaxy)/2) - 2.5) * .2;
            }
        }


        for (int p=1;p<=3;p++) {
            for (int x=0; x<25; x++ ) {
                // This value is replaced in every branch below. Piece 1 is read only when p==1.
                PieceCell pieceCell = arrayPieces1.get(x);
                if(p==1) {
                    pieceCell = arrayPieces1.get(x);
                    if(pieceCell.isPieceCellFilled) {


                        // Places the cell relative to the piece's stored origin point.
                        // pointOrginPiece1 must be set before this runs. pieceViewOffsetX/Y gives
                        // the cell's own place inside the piece.
                        setImageViewFrame(pieceCell.viewPieceCell,
                                pointOrginPiece1.x + ((piece1OffsetX)*-1) * masterPieceCellSize  * 5 + pieceCell.pieceViewOffsetX,
                                pointOrginPiece1.y + ((piece1OffsetY)*-1) * masterPieceCellSize  * 5 + pieceCell.pieceViewOffsetY,
                                masterPieceCellSize, masterPieceCellSize);
                        // The border view sits behind the cell and is pieceBoarderSize larger on
                        // each side, so it stays centered on the cell.
                        setImageViewFrame(pieceCell.viewPieceCellBackgroundBoarder,
                                pointOrginPiece1.x + ((piece1OffsetX)*-1) * masterPieceCellSize  * 5 + pieceCell.pieceViewOffsetX - pieceBoarderSize,
                                pointOrginPiece1.y + ((piece1OffsetY)*-1) * masterPieceCellSize  * 5 + pieceCell.pieceViewOffsetY - pieceBoarderSize,
                                masterPieceCellSize + pieceBoarderSize*2, masterPieceCellSize + pieceBoarderSize*2);


                    }
                } else if (p==2) {
                    pieceCell = arrayPieces2.get(x);
                    if (pieceCell.isPieceCellFilled) {
                        setImageViewFrame(pieceCell.viewPieceCell,
                                pointOrginPiece2.x + ((piece2OffsetX)*-1) * masterPieceCellSize  * 5 + pieceCell.pieceViewOffsetX,
                                pointOrginPiece2.y + ((piece2OffsetY)*-1) * masterPieceCellSize  * 5 + pieceCell.pieceViewOffsetY,
                                masterPieceCellSize, masterPieceCellSize);
                        setImageViewFrame(pieceCell.viewPieceCellBackgroundBoarder,
                                pointOrginPiece2.x + ((piece2OffsetX)*-1) * masterPieceCellSize  * 5 + pieceCell.pieceViewOffsetX - pieceBoarderSize,
                                pointOrginPiece2.y + ((piece2OffsetY)*-1) * masterPieceCellSize  * 5 + pieceCell.pieceViewOffsetY - pieceBoarderSize,
                                masterPieceCellSize + pieceBoarderSize*2, masterPieceCellSize + pieceBoarderSize*2);
                    }
                } else if (p==3) {
                    pieceCell = arrayPieces3.get(x);
                    if (pieceCell.isPieceCellFilled) {
                        setImageViewFrame(pieceCell.viewPieceCell,
                                pointOrginPiece3.x + ((piece3OffsetX)*-1) * masterPieceCellSize  * 5 + pieceCell.pieceViewOffsetX,
                                pointOrginPiece3.y + ((piece3OffsetY)*-1) * masterPieceCellSize  * 5 + pieceCell.pieceViewOffsetY,
                                masterPieceCellSize, masterPieceCellSize);
                        setImageViewFrame(pieceCell.viewPieceCellBackgroundBoarder,
                                pointOrginPiece3.x + ((piece3OffsetX)*-1) * masterPieceCellSize  * 5 + pieceCell.pieceViewOffsetX - pieceBoarderSize,
                                pointOrginPiece3.y + ((piece3OffsetY)*-1) * masterPieceCellSize  * 5 + pieceCell.pieceViewOffsetY - pieceBoarderSize,
                                masterPieceCellSize + pieceBoarderSize*2, masterPieceCellSize + pieceBoarderSize*2);
                    }
                }
            }
        }

    }

    ////////////Setting size of the pieces////////////////
    public void setPieceToSize(int piece, double size, double fillPercent, boolean buildingGrid) {
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName() );

        // The cell view is shrunk to fillPercent of the slot and centered in it. For example, size
        // 100 and fill 0.9 give lblSize 90 and an inset of 5, so column 1 starts at x = 105.
        double lblSize = size*fillPercent;
        double lblOffset = (1-fillPercent)/2;

        int row = 0;
        int col = 0;

        for (int i=0;i<25;i++) {

            // row and col advance so that row = i/5 and col = i%5. The i<=1 test stops index 0
            // from starting a new row.
            if (i%5 != 0 || i<=1) {
            } else {
                row++;
                col = 0;
            }
            double x = (col * size + lblOffset*size);
            double y = (row * size + lblOffset*size);
            if (piece == 1){
                PieceCell pieceCell = arrayPieces1.get(i);
                if (pieceCell.isPieceCellFilled) {
                    // The centering shift scales with lblSize*5, not size*5. It uses the static
                    // offsets, so setPieceCenterOffset must run first for the current shapes, or
                    // stale offsets are used.
                    setImageViewFrame(pieceCell.viewPieceCell,
                            x + (piece1OffsetX*-1 * lblSize*5),
                            y + (piece1OffsetY*-1 * lblSize*5),
                            lblSize, lblSize);
                    setImageViewFrame(pieceCell.viewPieceCellBackgroundBoarder,
                            x + (piece1OffsetX*-1 * lblSize*5) - pieceBoarderSize,
                            y + (piece1OffsetY*-1 * lblSize*5) - pieceBoarderSize,
                            lblSize + pieceBoarderSize*2, lblSize + pieceBoarderSize*2);
                }
            } else if (piece == 2) {
                PieceCell pieceCell = arrayPieces2.get(i);
                if (pieceCell.isPieceCellFilled) {
                    setImageViewFrame(pieceCell.viewPieceCell,
                            x + (piece2OffsetX*-1 * lblSize*5),
                            y + (piece2OffsetY*-1 * lblSize*5),
                            lblSize, lblSize);
                    setImageViewFrame(pieceCell.viewPieceCellBackgroundBoarder,
                            x + (piece2OffsetX*-1 * lblSize*5) - pieceBoarderSize,
                            y + (piece2OffsetY*-1 * lblSize*5) - pieceBoarderSize,
                            lblSize + pieceBoarderSize*2, lblSize + pieceBoarderSize*2);
                }
            } else if (piece == 3) {
                PieceCell pieceCell = arrayPieces3.get(i);
                if (pieceCell.isPieceCellFilled) {
                    setImageViewFrame(pieceCell.viewPieceCell,
                            x + (piece3OffsetX*-1 * lblSize*5),
                            y + (piece3OffsetY*-1 * lblSize*5),
                            lblSize, lblSize);
                    setImageViewFrame(pieceCell.viewPieceCellBackgroundBoarder,
                            x + (piece3OffsetX*-1 * lblSize*5) - pieceBoarderSize,
                            y + (piece3OffsetY*-1 * lblSize*5) - pieceBoarderSize,
                            lblSize + pieceBoarderSize*2, lblSize + pieceBoarderSize*2);
                }
            }
            col++;
        }

    }


    /**
     * Same layout as setPieceToSize, shifted by orginx/orginy. It also stores each cell's position
     * and lays out the cell's bar views and label.
     */
    public void setPieceToSizeWithOrgin(int piece, double size, double fillPercent, boolean buildingGrid, double orginx, double orginy) {
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName() );

        double lblSize = size*fillPercent;
        double lblOffset = (1-fillPercent)/2;

        int row = 0;
        int col = 0;

        for (int i=0;i<25;i++) {

            if (i%5 != 0 || i<=1) {
            } else {
                row++;
                col = 0;
            }
            double x = (col * size + lblOffset*size);
            double y = (row * size + lblOffset*size);
            if (piece == 1){
                PieceCell pieceCell = arrayPieces1.get(i);
                if (pieceCell.isPieceCellFilled) {
                    setImageViewFrame(pieceCell.viewPieceCell,
                            orginx + x + (piece1OffsetX*-1 * lblSize*5),
                            orginy + y + (piece1OffsetY*-1 * lblSize*5),
                            lblSize, lblSize);
                    setImageViewFrame(pieceCell.viewPieceCellBackgroundBoarder,
                            orginx + x + (piece1OffsetX*-1 * lblSize*5) - pieceBoarderSize,
                            orginy + y + (piece1OffsetY*-1 * lblSize*5) - pieceBoarderSize,
                            lblSize + pieceBoarderSize*2, lblSize + pieceBoarderSize*2);
                    // Stores the top-left of the cell view as it was just placed, so the stored
                    // position matches the frame.
                    pieceCell.intPieceLocationX = orginx + x + (piece1OffsetX*-1 * lblSize*5);
                    pieceCell.intPieceLocationY = orginy + y + (piece1OffsetY*-1 * lblSize*5);

                    // Both bar views get the same frame, a bar 10% wide and 70% tall centered in
                    // the cell. For example, lblSize 90 gives 9x63 at an inset of (40.5, 13.5).
                    setImageViewFrame(pieceCell.viewPieceCellX1, orginx + x + (piece1OffsetX*-1 * lblSize*5) + (lblSize*.45), orginy + y + (piece1OffsetY*-1 * lblSize*5) + (lblSize*.15), (lblSize*.1), (lblSize*.7));
                    setImageViewFrame(pieceCell.viewPieceCellX2, orginx + x + (piece1OffsetX*-1 * lblSize*5) + (lblSize*.45), orginy + y + (piece1OffsetY*-1 * lblSize*5) + (lblSize*.15), (lblSize*.1), (lblSize*.7));


                    setTextViewFrame(pieceCell.lblCell,  orginx + x + (piece1OffsetX*-1 * lblSize*5), orginy + y + (piece1OffsetY*-1 * lblSize*5), lblSize, lblSize);
                    // The text size is in raw pixels at 70% of the cell, truncated to int. For
                    // example, lblSize 90 gives 63px.
                    pieceCell.lblCell.setTextSize(TypedValue.COMPLEX_UNIT_PX , (int) (lblSize*.7));

                }
            } else if (piece == 2) {
                PieceCell pieceCell = arrayPieces2.get(i);
                if (pieceCell.isPieceCellFilled) {
                    setImageViewFrame(pieceCell.viewPieceCell,
                            orginx + x + (piece2OffsetX*-1 * lblSize*5),
                            orginy + y + (piece2OffsetY*-1 * lblSize*5),
                            lblSize, lblSize);
                    setImageViewFrame(pieceCell.viewPieceCellBackgroundBoarder,
                            orginx + x + (piece2OffsetX*-1 * lblSize*5) - pieceBoarderSize,
                            orginy + y + (piece2OffsetY*-1 * lblSize*5) - pieceBoarderSize,
                            lblSize + pieceBoarderSize*2, lblSize + pieceBoarderSize*2);
                    pieceCell.intPieceLocationX = orginx + x + (piece2OffsetX*-1 * lblSize*5);
                    pieceCell.intPieceLocationY = orginy + y + (piece2OffsetY*-1 * lblSize*5);

                    setImageViewFrame(pieceCell.viewPieceCellX1, orginx + x + (piece2OffsetX*-1 * lblSize*5) + (lblSize*.45), orginy + y + (piece2OffsetY*-1 * lblSize*5) + (lblSize*.15), (lblSize*.1), (lblSize*.7));
                    setImageViewFrame(pieceCell.viewPieceCellX2, orginx + x + (piece2OffsetX*-1 * lblSize*5) + (lblSize*.45), orginy + y + (piece2OffsetY*-1 * lblSize*5) + (lblSize*.15), (lblSize*.1), (lblSize*.7));

                    setTextViewFrame(pieceCell.lblCell, orginx + x + (piece2OffsetX*-1 * lblSize*5), orginy + y + (piece2OffsetY*-1 * lblSize*5), lblSize, lblSize);
                    pieceCell.lblCell.setTextSize(TypedValue.COMPLEX_UNIT_PX , (int) (lblSize*.7));
                }
            } else if (piece == 3) {
                PieceCell pieceCell = arrayPieces3.get(i);
                if (pieceCell.isPieceCellFilled) {
                    setImageViewFrame(pieceCell.viewPieceCell,
                            orginx + x + (piece3OffsetX*-1 * lblSize*5),
                            orginy + y + (piece3OffsetY*-1 * lblSize*5),
                            lblSize, lblSize);
                    setImageViewFrame(pieceCell.viewPieceCellBackgroundBoarder,
                            orginx + x + (piece3OffsetX*-1 * lblSize*5) - pieceBoarderSize,
                            orginy + y + (piece3OffsetY*-1 * lblSize*5) - pieceBoarderSize,
                            lblSize + pieceBoarderSize*2, lblSize + pieceBoarderSize*2);
                    pieceCell.intPieceLocationX = orginx + x + (piece3OffsetX*-1 * lblSize*5);
                    pieceCell.intPieceLocationY = orginy + y + (piece3OffsetY*-1 * lblSize*5);

                    setImageViewFrame(pieceCell.viewPieceCellX1, orginx + x + (piece3OffsetX*-1 * lblSize*5) + (lblSize*.45), orginy + y + (piece3OffsetY*-1 * lblSize*5) + (lblSize*.15), (lblSize*.1), (lblSize*.7));
                    setImageViewFrame(pieceCell.viewPieceCellX2, orginx + x + (piece3OffsetX*-1 * lblSize*5) + (lblSize*.45), orginy + y + (piece3OffsetY*-1 * lblSize*5) + (lblSize*.15), (lblSize*.1), (lblSize*.7));

                    setTextViewFrame(pieceCell.lblCell, orginx + x + (piece3OffsetX*-1 * lblSize*5), orginy + y + (piece3OffsetY*-1 * lblSize*5), lblSize, lblSize);
                    pieceCell.lblCell.setTextSize(TypedValue.COMPLEX_UNIT_PX , (int) (lblSize*.7));
                }
            }
            col++;
        }

    }


}
