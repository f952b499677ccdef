package com.elvenor.sagadoku;
import android.graphics.Point;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

/**
 * Activity holding the Sudoku board and three pieces that can be grabbed. The drag state (grab
 * flags, offsets, last touch point, landing cell) lives in static fields. That state is shared by
 * every instance of this activity and outlives each one.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * When true, checkLandingCell and resetHighlightedMarkers log a method name taken from the
     * current stack trace on every call.
     */
    public boolean boolMethodLogger = false;

    /**
     * checkLandingCell reads these flags in the order 1, 2, 3. If several are true, the
     * lowest-numbered piece wins; if none is true, piece 1 is used.
     */
    public static boolean boolPiece1Grabed = false;
    public static boolean boolPiece2Grabed = false;
    public static boolean boolPiece3Grabed = false;

    /**
     * Must be set before checkLandingCell runs, which dereferences it without a null check.
     */
    public static Point lastTouchPoint;

    /**
     * Index into arrayBlocksBoard289 of the top-left cell of the piece's 5 x 5 box. It is written
     * as soon as a cell is within tolerance, before the piece is tested against blocked cells. So
     * it keeps that index even when the fit is then rejected.
     */
    public static int currentLandingCell;

    /**
     * Pixel width of one board cell; every distance in checkLandingCell is scaled by it.
     */
    double cellWidth;

    public ArrayList<Cell> arraySudokuBoard = new ArrayList<>();

    /**
     * Read as a 17 x 17 grid in row-major order, so it needs 289 entries. Moving down one row adds
     * 17 to the index.
     */
    public ArrayList<Cell> arrayBlocksBoard289 = new ArrayList<>();

    /**
     * Each piece is a 5 x 5 grid stored row-major in 25 entries. checkLandingCell reads indices 0
     * to 24 of the chosen list, so every list needs at least 25 entries.
     */
    public ArrayList<PieceCell> arrayPieces1 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces2 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces3 = new ArrayList<>();

    /**
     * Per-piece offsets. checkLandingCell multiplies them by 5 * 0.8 cell widths and moves the
     * search point up and left by the result.
     */
    public static double piece1OffsetX = 0;
    public static double piece1OffsetY = 0;
    public static double piece2OffsetX = 0;
    public static double piece2OffsetY = 0;
    public static double piece3OffsetX = 0;
    public static double piece3OffsetY = 0;

    /**
     * Pixels subtracted from the touch y coordinate before the landing cell is searched for.
     */
    public static double pieceOffsetFromTouch = 0;

    /**
     * Finds the board cell under the top-left corner of the grabbed piece's box. If every filled
     * piece cell lands on a board cell that is neither fake nor filled, those board cells are
     * marked temporarily filled with the piece's type and count, and their imgSame is shown. The
     * touch point is first moved left by 2.5 cell widths (half a five-cell span) and up by
     * pieceOffsetFromTouch. With cellWidth 40 that is 100 px left.
     */
    public void checkLandingCell() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        ////////////////////////////////////////////////////////////
        Point adjustedPointBasedOnTouch =
                new Point(
                        (int) (lastTouchPoint.x -
                                (cellWidth * 2.5)),
                        (int) (lastTouchPoint.y -
                                pieceOffsetFromTouch));
        ////////////////////////////////////////////////////////////

        // Look for the current piece offset
        double offsetX = piece1OffsetX;
        // Defaults to piece 1's offsets. They are replaced below only when piece 1 is not grabbed
        // and piece 2 or 3 is.
        double offsetY = piece1OffsetY;
        /// Look for the current piece using the correct array (arrayPieces1, 2 or 3)
        ArrayList<PieceCell> currentArrayPiece = new ArrayList<>();

        // Which piece is chosen?
        int intPiece = 1;
        if (!boolPiece1Grabed) {
            if (boolPiece2Grabed) {
                intPiece = 2;
                offsetX = piece2OffsetX;
                offsetY = piece2OffsetY;
            } else if (boolPiece3Grabed) {
                intPiece = 3;
                offsetX = piece3OffsetX;
                offsetY = piece3OffsetY;
            }
        }

        // The list must already hold 25 entries before the set calls below, because ArrayList.set
        // throws IndexOutOfBoundsException for an index at or past its size. Piece 1's cells fill
        // it as placeholders.
        for (int i = 0; i < 25; i++) {
            currentArrayPiece.add(arrayPieces1.get(i));
        }


        if (intPiece == 1) {
            for (int i = 0; i < 25; i++) {
                currentArrayPiece.set(i, arrayPieces1.get(i));
            }
        } else if (intPiece == 2) {
            for (int i = 0; i < 25; i++) {
                currentArrayPiece.set(i, arrayPieces2.get(i));
            }
        } else if (intPiece == 3) {
            for (int i = 0; i < 25; i++) {
                currentArrayPiece.set(i, arrayPieces3.get(i));
            }
        }
        ////////////////////////////////////////////////////////////
        double dblAdjust = (cellWidth * 0.5);

        Cell cellSquare7_1 = (Cell) arrayBlocksBoard289.get(110);

        // Stops at 217 so the farthest index read, i + 72 (four rows of 17 plus four columns),
        // stays within the 289 entries: 216 + 72 = 288, the last index. The loop does not break on
        // a match. A later index within tolerance overwrites currentLandingCell and redoes the
        // marking.
        for (int i = 0; i < 217; i++) {
            Cell cellTemp = (Cell) arrayBlocksBoard289.get(i);
            // Origins are truncated to whole pixels before the distance test.
            Point currenPoint = new Point((int) cellTemp.cellOrginX, (int) cellTemp.cellOrginY);

            // Example: offsetX 1 and cellWidth 40 give 1 * 5 * 40 * 0.8 = 160 px subtracted from
            // the adjusted x.
            double dif02X = Math.abs(currenPoint.x - (adjustedPointBasedOnTouch.x - (offsetX * 5 * cellWidth * 0.8)));
            double dif02Y = Math.abs(currenPoint.y - (adjustedPointBasedOnTouch.y - (5 * offsetY * cellWidth * 0.8)));

            // A cell matches only when both distances are strictly under half a cell width
            // (dblAdjust). Its origin must lie inside a one-cell-wide square centred on the search
            // point; with cellWidth 40 that is within 20 px on each axis.
            if (dif02X < dblAdjust) {
                if (dif02Y < dblAdjust) {

                    // Landing Cell FOUND !!!
                    currentLandingCell = i;

                    // first reset
                    resetHighlightedMarkers();

                    // and then light up the piece to be placed

                    Cell cell_00 = (Cell) arrayBlocksBoard289.get(i);
                    // Board cells of the piece box: column c adds c and row r adds 17 * r. Piece
                    // index r * 5 + c therefore maps to board index i + 17 * r + c.
                    Cell cell_01 = (Cell) arrayBlocksBoard289.get(i + 1);
                    Cell cell_02 = (Cell) arrayBlocksBoard289.get(i + 2);
                    Cell cell_03 = (Cell) arrayBlocksBoard289.get(i + 3);
                    Cell cell_04 = (Cell) arrayBlocksBoard289.get(i + 4);

                    Cell cell_10 = (Cell) arrayBlocksBoard289.get(i + 17);
                    Cell cell_11 = (Cell) arrayBlocksBoard289.get(i + 18);
                    Cell cell_12 = (Cell) arrayBlocksBoard289.get(i + 19);
                    Cell cell_13 = (Cell) arrayBlocksBoard289.get(i + 20);
                    Cell cell_14 = (Cell) arrayBlocksBoard289.get(i + 21);

                    Cell cell_20 = (Cell) arrayBlocksBoard289.get(i + 34);
                    Cell cell_21 = (Cell) arrayBlocksBoard289.get(i + 35);
                    Cell cell_22 = (Cell) arrayBlocksBoard289.get(i + 36);
                    Cell cell_23 = (Cell) arrayBlocksBoard289.get(i + 37);
                    Cell cell_24 = (Cell) arrayBlocksBoard289.get(i + 38);

                    Cell cell_30 = (Cell) arrayBlocksBoard289.get(i + 51);
                    Cell cell_31 = (Cell) arrayBlocksBoard289.get(i + 52);
                    Cell cell_32 = (Cell) arrayBlocksBoard289.get(i + 53);
                    Cell cell_33 = (Cell) arrayBlocksBoard289.get(i + 54);
                    Cell cell_34 = (Cell) arrayBlocksBoard289.get(i + 55);

                    Cell cell_40 = (Cell) arrayBlocksBoard289.get(i + 68);
                    Cell cell_41 = (Cell) arrayBlocksBoard289.get(i + 69);
                    Cell cell_42 = (Cell) arrayBlocksBoard289.get(i + 70);
                    Cell cell_43 = (Cell) arrayBlocksBoard289.get(i + 71);
                    Cell cell_44 = (Cell) arrayBlocksBoard289.get(i + 72);

                    // Piece cells in the same row-major order as the board cells above, so each
                    // pieceCell_rc pairs with cell_rc.
                    PieceCell pieceCell_00 = (PieceCell) currentArrayPiece.get(0);
                    PieceCell pieceCell_01 = (PieceCell) currentArrayPiece.get(1);
                    PieceCell pieceCell_02 = (PieceCell) currentArrayPiece.get(2);
                    PieceCell pieceCell_03 = (PieceCell) currentArrayPiece.get(3);
                    PieceCell pieceCell_04 = (PieceCell) currentArrayPiece.get(4);

                    PieceCell pieceCell_10 = (PieceCell) currentArrayPiece.get(5);
                    PieceCell pieceCell_11 = (PieceCell) currentArrayPiece.get(6);
                    PieceCell pieceCell_12 = (PieceCell) currentArrayPiece.get(7);
                    PieceCell pieceCell_13 = (PieceCell) currentArrayPiece.get(8);
                    PieceCell pieceCell_14 = (PieceCell) currentArrayPiece.get(9);

                    PieceCell pieceCell_20 = (PieceCell) currentArrayPiece.get(10);
                    PieceCell pieceCell_21 = (PieceCell) currentArrayPiece.get(11);
                    PieceCell pieceCell_22 = (PieceCell) currentArrayPiece.get(12);
                    PieceCell pieceCell_23 = (PieceCell) currentArrayPiece.get(13);
                    PieceCell pieceCell_24 = (PieceCell) currentArrayPiece.get(14);

                    PieceCell pieceCell_30 = (PieceCell) currentArrayPiece.get(15);
                    PieceCell pieceCell_31 = (PieceCell) currentArrayPiece.get(16);
                    PieceCell pieceCell_32 = (PieceCell) currentArrayPiece.get(17);
                    PieceCell pieceCell_33 = (PieceCell) currentArrayPiece.get(18);
                    PieceCell pieceCell_34 = (PieceCell) currentArrayPiece.get(19);

                    PieceCell pieceCell_40 = (PieceCell) currentArrayPiece.get(20);
                    PieceCell pieceCell_41 = (PieceCell) currentArrayPiece.get(21);
                    PieceCell pieceCell_42 = (PieceCell) currentArrayPiece.get(22);
                    PieceCell pieceCell_43 = (PieceCell) currentArrayPiece.get(23);
                    PieceCell pieceCell_44 = (PieceCell) currentArrayPiece.get(24);


                    // Row 00
                    if (pieceCell_00.isPieceCellFilled) {
                        // A filled piece cell may only land on a board cell that is neither fake
                        // nor already filled. Empty piece cells are never checked against the
                        // board, so they may overlap anything.
                        if (!cell_00.isFakeCell && !cell_00.isCellFilled) {
                            cell_00.imgSame.setAlpha(1f);
                            cell_00.isCellTempFilled = true;

                            cell_00.intTypeTemp = pieceCell_00.intType;
                            cell_00.intCountTemp = pieceCell_00.intCount;
                            // Type 9 also marks the board cell as closed off for this temporary
                            // placement. The flag is only set here and is cleared by
                            // resetHighlightedMarkers.
                            if (cell_00.intTypeTemp == 9) {
                                cell_00.isClosedOffTemp = true;
                            }
                        } else {
                            // One blocked cell rejects the whole candidate. The reset clears
                            // markings already made for earlier cells of this box. continue moves
                            // to the next board index of the outer loop, not to the next piece
                            // cell.
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_01.isPieceCellFilled) {
                        if (!cell_01.isFakeCell && !cell_01.isCellFilled) {
                            cell_01.imgSame.setAlpha(1f);
                            cell_01.isCellTempFilled = true;

                            cell_01.intTypeTemp = pieceCell_01.intType;
                            cell_01.intCountTemp = pieceCell_01.intCount;
                            if (cell_01.intTypeTemp == 9) {
                                cell_01.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_02.isPieceCellFilled) {
                        if (!cell_02.isFakeCell && !cell_02.isCellFilled) {
                            cell_02.imgSame.setAlpha(1f);
                            cell_02.isCellTempFilled = true;

                            cell_02.intTypeTemp = pieceCell_02.intType;
                            cell_02.intCountTemp = pieceCell_02.intCount;
                            if (cell_02.intTypeTemp == 9) {
                                cell_02.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_03.isPieceCellFilled) {
                        if (!cell_03.isFakeCell && !cell_03.isCellFilled) {
                            cell_03.imgSame.setAlpha(1f);
                            cell_03.isCellTempFilled = true;

                            cell_03.intTypeTemp = pieceCell_03.intType;
                            cell_03.intCountTemp = pieceCell_03.intCount;
                            if (cell_03.intTypeTemp == 9) {
                                cell_03.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_04.isPieceCellFilled) {
                        if (!cell_04.isFakeCell && !cell_04.isCellFilled) {
                            cell_04.imgSame.setAlpha(1f);
                            cell_04.isCellTempFilled = true;

                            cell_04.intTypeTemp = pieceCell_04.intType;
                            cell_04.intCountTemp = pieceCell_04.intCount;
                            if (cell_04.intTypeTemp == 9) {
                                cell_04.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }


                    // Row 01
                    if (pieceCell_10.isPieceCellFilled) {
                        if (!cell_10.isFakeCell && !cell_10.isCellFilled) {
                            cell_10.imgSame.setAlpha(1f);
                            cell_10.isCellTempFilled = true;

                            cell_10.intTypeTemp = pieceCell_10.intType;
                            cell_10.intCountTemp = pieceCell_10.intCount;
                            if (cell_10.intTypeTemp == 9) {
                                cell_10.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_11.isPieceCellFilled) {
                        if (!cell_11.isFakeCell && !cell_11.isCellFilled) {
                            cell_11.imgSame.setAlpha(1f);
                            cell_11.isCellTempFilled = true;

                            cell_11.intTypeTemp = pieceCell_11.intType;
                            cell_11.intCountTemp = pieceCell_11.intCount;
                            if (cell_11.intTypeTemp == 9) {
                                cell_11.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_12.isPieceCellFilled) {
                        if (!cell_12.isFakeCell && !cell_12.isCellFilled) {
                            cell_12.imgSame.setAlpha(1f);
                            cell_12.isCellTempFilled = true;

                            cell_12.intTypeTemp = pieceCell_12.intType;
                            cell_12.intCountTemp = pieceCell_12.intCount;
                            if (cell_12.intTypeTemp == 9) {
                                cell_12.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_13.isPieceCellFilled) {
                        if (!cell_13.isFakeCell && !cell_13.isCellFilled) {
                            cell_13.imgSame.setAlpha(1f);
                            cell_13.isCellTempFilled = true;

                            cell_13.intTypeTemp = pieceCell_13.intType;
                            cell_13.intCountTemp = pieceCell_13.intCount;
                            if (cell_13.intTypeTemp == 9) {
                                cell_13.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_14.isPieceCellFilled) {
                        if (!cell_14.isFakeCell && !cell_14.isCellFilled) {
                            cell_14.imgSame.setAlpha(1f);
                            cell_14.isCellTempFilled = true;

                            cell_14.intTypeTemp = pieceCell_14.intType;
                            cell_14.intCountTemp = pieceCell_14.intCount;
                            if (cell_14.intTypeTemp == 9) {
                                cell_14.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }


                    // Row 02
                    if (pieceCell_20.isPieceCellFilled) {
                        if (!cell_20.isFakeCell && !cell_20.isCellFilled) {
                            cell_20.imgSame.setAlpha(1f);
                            cell_20.isCellTempFilled = true;
                            cell_20.intTypeTemp = pieceCell_20.intType;
                            cell_20.intCountTemp = pieceCell_20.intCount;
                            if (cell_20.intTypeTemp == 9) {
                                cell_20.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_21.isPieceCellFilled) {
                        if (!cell_21.isFakeCell && !cell_21.isCellFilled) {
                            cell_21.imgSame.setAlpha(1f);
                            cell_21.isCellTempFilled = true;

                            cell_21.intTypeTemp = pieceCell_21.intType;
                            cell_21.intCountTemp = pieceCell_21.intCount;
                            if (cell_21.intTypeTemp == 9) {
                                cell_21.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_22.isPieceCellFilled) {
                        if (!cell_22.isFakeCell && !cell_22.isCellFilled) {
                            cell_22.imgSame.setAlpha(1f);
                            cell_22.isCellTempFilled = true;

                            cell_22.intTypeTemp = pieceCell_22.intType;
                            cell_22.intCountTemp = pieceCell_22.intCount;
                            if (cell_22.intTypeTemp == 9) {
                                cell_22.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_23.isPieceCellFilled) {
                        if (!cell_23.isFakeCell && !cell_23.isCellFilled) {
                            cell_23.imgSame.setAlpha(1f);
                            cell_23.isCellTempFilled = true;

                            cell_23.intTypeTemp = pieceCell_23.intType;
                            cell_23.intCountTemp = pieceCell_23.intCount;
                            if (cell_23.intTypeTemp == 9) {
                                cell_23.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_24.isPieceCellFilled) {
                        if (!cell_24.isFakeCell && !cell_24.isCellFilled) {
                            cell_24.imgSame.setAlpha(1f);
                            cell_24.isCellTempFilled = true;

                            cell_24.intTypeTemp = pieceCell_24.intType;
                            cell_24.intCountTemp = pieceCell_24.intCount;
                            if (cell_24.intTypeTemp == 9) {
                                cell_24.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }


                    // Row 03
                    if (pieceCell_30.isPieceCellFilled) {
                        if (!cell_30.isFakeCell && !cell_30.isCellFilled) {
                            cell_30.imgSame.setAlpha(1f);
                            cell_30.isCellTempFilled = true;

                            cell_30.intTypeTemp = pieceCell_30.intType;
                            cell_30.intCountTemp = pieceCell_30.intCount;
                            if (cell_30.intTypeTemp == 9) {
                                cell_30.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_31.isPieceCellFilled) {
                        if (!cell_31.isFakeCell && !cell_31.isCellFilled) {
                            cell_31.imgSame.setAlpha(1f);
                            cell_31.isCellTempFilled = true;

                            cell_31.intTypeTemp = pieceCell_31.intType;
                            cell_31.intCountTemp = pieceCell_31.intCount;
                            if (cell_31.intTypeTemp == 9) {
                                cell_31.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_32.isPieceCellFilled) {
                        if (!cell_32.isFakeCell && !cell_32.isCellFilled) {
                            cell_32.imgSame.setAlpha(1f);
                            cell_32.isCellTempFilled = true;

                            cell_32.intTypeTemp = pieceCell_32.intType;
                            cell_32.intCountTemp = pieceCell_32.intCount;
                            if (cell_32.intTypeTemp == 9) {
                                cell_32.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_33.isPieceCellFilled) {
                        if (!cell_33.isFakeCell && !cell_33.isCellFilled) {
                            cell_33.imgSame.setAlpha(1f);
                            cell_33.isCellTempFilled = true;

                            cell_33.intTypeTemp = pieceCell_33.intType;
                            cell_33.intCountTemp = pieceCell_33.intCount;
                            if (cell_33.intTypeTemp == 9) {
                                cell_33.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_34.isPieceCellFilled) {
                        if (!cell_34.isFakeCell && !cell_34.isCellFilled) {
                            cell_34.imgSame.setAlpha(1f);
                            cell_34.isCellTempFilled = true;

                            cell_34.intTypeTemp = pieceCell_34.intType;
                            cell_34.intCountTemp = pieceCell_34.intCount;
                            if (cell_34.intTypeTemp == 9) {
                                cell_34.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }


                    // Row 04
                    if (pieceCell_40.isPieceCellFilled) {
                        if (!cell_40.isFakeCell && !cell_40.isCellFilled) {
                            cell_40.imgSame.setAlpha(1f);
                            cell_40.isCellTempFilled = true;

                            cell_40.intTypeTemp = pieceCell_40.intType;
                            cell_40.intCountTemp = pieceCell_40.intCount;
                            if (cell_40.intTypeTemp == 9) {
                                cell_40.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_41.isPieceCellFilled) {
                        if (!cell_41.isFakeCell && !cell_41.isCellFilled) {
                            cell_41.imgSame.setAlpha(1f);
                            cell_41.isCellTempFilled = true;

                            cell_41.intTypeTemp = pieceCell_41.intType;
                            cell_41.intCountTemp = pieceCell_41.intCount;
                            if (cell_41.intTypeTemp == 9) {
                                cell_41.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_42.isPieceCellFilled) {
                        if (!cell_42.isFakeCell && !cell_42.isCellFilled) {
                            cell_42.imgSame.setAlpha(1f);
                            cell_42.isCellTempFilled = true;

                            cell_42.intTypeTemp = pieceCell_42.intType;
                            cell_42.intCountTemp = pieceCell_42.intCount;
                            if (cell_42.intTypeTemp == 9) {
                                cell_42.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_43.isPieceCellFilled) {
                        if (!cell_43.isFakeCell && !cell_43.isCellFilled) {
                            cell_43.imgSame.setAlpha(1f);
                            cell_43.isCellTempFilled = true;

                            cell_43.intTypeTemp = pieceCell_43.intType;
                            cell_43.intCountTemp = pieceCell_43.intCount;
                            if (cell_43.intTypeTemp == 9) {
                                cell_43.isClosedOffTemp = true;
                            }
                        } else {
                            resetHighlightedMarkers();
                            continue;
                        }
                    }

                    if (pieceCell_44.isPieceCellFilled) {
                        if (!cell_44.isFakeCell && !cell_44.isCellFilled) {
                            cell_44.imgSame.setAlpha(1f);
                            cell_44.isCellTempFilled = true;

                            cell_44.intTypeTemp = pieceCell_44.intType;
                            cell_44.intCountTemp = pieceCell_44.intCount;
                            if (cell_44.intTypeTemp == 9) {
                                cell_44.isClosedOffTemp = true;
                            }
                        } else {
                            // Last piece cell, so after the reset the loop proceeds to the next
                            // board index without needing continue.
                            resetHighlightedMarkers();
                        }
                    }

                }
            }
        }

    } //  checkLandingCell


    /**
     * Clears the temporary marking on the first 81 entries of arraySudokuBoard, which must hold at
     * least that many. imgSame is hidden and the closed-off flag dropped on every one of those
     * cells. The temporary fill is dropped only where the cell is not filled.
     */
    public void resetHighlightedMarkers() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        for (int i = 0; i < 81; i++) {
            Cell cellTemp = (Cell) arraySudokuBoard.get(i);
            // Filled cells keep isCellTempFilled unchanged.
            if (!cellTemp.isCellFilled) {
                cellTemp.isCellTempFilled = false;
            }
            cellTemp.isClosedOffTemp = false;

            cellTemp.imgSame.setAlpha(0f);
        }
    }

} //  MainActivity
