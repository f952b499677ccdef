package com.elvenor.sagadoku;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

/**
 * Activity that builds the block board and the three 5x5 draggable pieces out of plain views, and
 * takes every touch through one transparent full-screen button.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    // user screen values
    public static double deviceWidth, deviceHeight, masterPieceCellSize;
    public static int masterColorWhite, masterColorBlack,
            masterColorBlue, masterColorOrange;
    public static Button btnTouchControl;
    public static float intBottomOffset;

    // pieces 1,2 & 3 info
    public static int intCompletedBlockStreak;

    // piece origin points
    public static Point pointOrginPiece1, pointOrginPiece2, pointOrginPiece3;

    // pieces and holders
    public static ImageView
            viewPiece1,viewPiece2,viewPiece3,
            viewPiece1Holder,viewPiece2Holder,viewPiece3Holder;

    double originPiece1X, originPiece1Y,
            originPiece2X, originPiece2Y,
            originPiece3X, originPiece3Y;
    double pieceBoarderSize;

    public boolean boolMethodLogger = false;

    /**
     * Empty until initBlockArrays fills the board with 289 cells and each piece list with 25. The
     * show, hide and alpha methods read indexes 0 to 24, so they must not run before that.
     */
    public ArrayList<Cell> arrayBlocksBoard289 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces1 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces2 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces3 = new ArrayList<>();


    /**
     * Any value other than 1, 2 or 3 falls back to piece 1's cells. The X marks and label text are
     * left as they are.
     */
    public void showPiece(int intWichPiece) {
        if (boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = "+Thread.currentThread().getStackTrace()[2].getMethodName());}
        PieceCell thePieceCell;
        for (int i = 0; i < 25; i++) {
            thePieceCell = arrayPieces1.get(i);
            if (intWichPiece ==1){ thePieceCell = arrayPieces1.get(i);}
            else if (intWichPiece ==2){ thePieceCell = arrayPieces2.get(i);}
            else if (intWichPiece ==3){ thePieceCell = arrayPieces3.get(i);}
            thePieceCell.viewPieceCell.setVisibility(ImageView.VISIBLE);

            thePieceCell.viewPieceCellBackgroundBoarder.setVisibility(ImageView.VISIBLE);

            thePieceCell.lblCell.setVisibility(View.VISIBLE);



        }
    }
    /**
     * Labels are left out, so their alpha does not follow the piece.
     */
    public void setPieceAlpha(int intWichPiece, float floatAlphaValue) {
        if (boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = "+Thread.currentThread().getStackTrace()[2].getMethodName());}
        PieceCell thePieceCell;
        for (int i = 0; i < 25; i++) {
            thePieceCell = arrayPieces1.get(i);
            if (intWichPiece ==1){ thePieceCell = arrayPieces1.get(i);}
            else if (intWichPiece ==2){ thePieceCell = arrayPieces2.get(i);}
            else if (intWichPiece ==3){ thePieceCell = arrayPieces3.get(i);}
            thePieceCell.viewPieceCell.setAlpha(floatAlphaValue);
            thePieceCell.viewPieceCellBackgroundBoarder.setAlpha(floatAlphaValue);

        }
    }
    /**
     * Only 1, 2 or 3 clear the X marks and label text. Any other value still hides piece 1's cell,
     * border and label views.
     */
    public void hidePiece(int intWichPiece) {
        if (boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = "+Thread.currentThread().getStackTrace()[2].getMethodName());}
        PieceCell thePieceCell;
        for (int i = 0; i < 25; i++) {
            thePieceCell = arrayPieces1.get(i);// default
            if (intWichPiece ==1){
                thePieceCell = arrayPieces1.get(i);
                thePieceCell.viewPieceCellX1.setVisibility(View.INVISIBLE);
                thePieceCell.viewPieceCellX2.setVisibility(View.INVISIBLE);
                thePieceCell.viewPieceCellX1.setAlpha(0);
                thePieceCell.viewPieceCellX2.setAlpha(0);
                thePieceCell.lblCell.setText("");
            }
            else if (intWichPiece ==2){
                thePieceCell = arrayPieces2.get(i);
                thePieceCell.viewPieceCellX1.setVisibility(View.INVISIBLE);
                thePieceCell.viewPieceCellX2.setVisibility(View.INVISIBLE);
                thePieceCell.viewPieceCellX1.setAlpha(0);
                thePieceCell.viewPieceCellX2.setAlpha(0);
                thePieceCell.lblCell.setText("");
            }
            else if (intWichPiece ==3){
                thePieceCell = arrayPieces3.get(i);
                thePieceCell.viewPieceCellX1.setVisibility(View.INVISIBLE);
                thePieceCell.viewPieceCellX2.setVisibility(View.INVISIBLE);
                thePieceCell.viewPieceCellX1.setAlpha(0);
                thePieceCell.viewPieceCellX2.setAlpha(0);
                thePieceCell.lblCell.setText("");
            }


            // INVISIBLE rather than GONE, so the views keep their layout positions and showPiece
            // can bring them back in place.
            thePieceCell.viewPieceCell.setVisibility(ImageView.INVISIBLE);
            thePieceCell.viewPieceCellBackgroundBoarder.setVisibility(ImageView.INVISIBLE);
            thePieceCell.lblCell.setVisibility(View.INVISIBLE);
        }
    }
    public void initBlockViews() {
        if (boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = "+Thread.currentThread().getStackTrace()[2].getMethodName());}
        double dabOriginPiece1X, dabOriginPiece1Y, dabOriginPiece1Size,
               dabOriginPiece2X,dabOriginPiece2Y,
               dabOriginPiece3X,dabOriginPiece3Y;

        // Each piece view covers 5 cells square. For example, a cell of 60 gives a 300 by 300
        // view.
        dabOriginPiece1Size = masterPieceCellSize * 5;
        dabOriginPiece1X = originPiece1X;
        dabOriginPiece1Y = originPiece1Y;
        dabOriginPiece2X  = originPiece2X;
        dabOriginPiece2Y  = originPiece2Y;
        dabOriginPiece3X  = originPiece3X;
        dabOriginPiece3Y  = originPiece3Y;
        // The int cast truncates toward zero, so an origin of 12.8 is stored as 12.
        pointOrginPiece1 =  new Point((int)dabOriginPiece1X,(int)dabOriginPiece1Y);
        pointOrginPiece2 =  new Point((int)dabOriginPiece2X,(int)dabOriginPiece2Y);
        pointOrginPiece3 =  new Point((int)dabOriginPiece3X,(int)dabOriginPiece3Y);

        viewPiece1 = new ImageView(this);
        createImage(viewPiece1,dabOriginPiece1Size,
                dabOriginPiece1Size,
                dabOriginPiece1X,dabOriginPiece1Y,0);

        viewPiece2 = new ImageView(this);
        createImage(viewPiece2,dabOriginPiece1Size,
                dabOriginPiece1Size,
                dabOriginPiece2X,dabOriginPiece2Y,0);

        viewPiece3 = new ImageView(this);
        createImage(viewPiece3,dabOriginPiece1Size,
                dabOriginPiece1Size,
                dabOriginPiece3X,dabOriginPiece3Y,0);

        viewPiece1Holder = new ImageView(this);
        createImage(viewPiece1Holder,dabOriginPiece1Size,
                dabOriginPiece1Size,
                originPiece1X,originPiece1Y,Color.BLUE);

        viewPiece2Holder = new ImageView(this);
        createImage(viewPiece2Holder,dabOriginPiece1Size,
                dabOriginPiece1Size,
                dabOriginPiece2X,dabOriginPiece2Y,Color.BLUE);

        viewPiece3Holder = new ImageView(this);
        createImage(viewPiece3Holder,dabOriginPiece1Size,
                dabOriginPiece1Size,
                dabOriginPiece3X,dabOriginPiece3Y,Color.BLUE);

        // At alpha 0 the holders stay laid out at the piece origins but cannot be seen.
        viewPiece1Holder.setAlpha(0f);
        viewPiece2Holder.setAlpha(0f);
        viewPiece3Holder.setAlpha(0f);

        getResources().getDisplayMetrics();
        int intScreenSizesAs[] =getTheFullScreenSize(this);
        deviceWidth = intScreenSizesAs[0];
        // The bottom offset is taken off the full screen height. For example, 2400 minus 120 gives
        // 2280.
        deviceHeight = intScreenSizesAs[1] - intBottomOffset;
        btnTouchControl = new Button(this);
        createButton(btnTouchControl,
                deviceWidth,
                deviceHeight,
                deviceWidth * 0.5,
                0, 0,
                16, Color.WHITE,10,Color.GREEN);

        // Touches on the button go to this activity's onTouch. Alpha 0 only hides the button, so
        // it still receives them.
        btnTouchControl.setOnTouchListener(this);
        btnTouchControl.setHapticFeedbackEnabled(true);
        btnTouchControl.setAlpha(0);



    }
    /**
     * Each call appends, so calling it twice leaves 50 cells per piece list and 578 board cells.
     * The loops elsewhere still read only the first 25.
     */
    public void initBlockArrays() { if (boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = "+Thread.currentThread().getStackTrace()[2].getMethodName());}
        PieceCell thePiece;
        for (int i = 0; i < 25; i++) {
            thePiece = new PieceCell();
            arrayPieces1.add(thePiece);
        }
        for (int i = 0; i < 25; i++) {
            thePiece = new PieceCell();
            arrayPieces2.add(thePiece);
        }
        for (int i = 0; i < 25; i++) {
            thePiece = new PieceCell();
            arrayPieces3.add(thePiece);
        }

        Cell theCell;
        // 289 is 17 times 17. Every cell starts filled, with no piece marked as fitting.
        for (int i = 0; i < 289; i++) {
            theCell = new Cell();
            theCell.isCellFilled = true;
            theCell.isCellTempFilled = false;

            theCell.doesPiece1Fit =false;
            theCell.doesPiece2Fit =false;
            theCell.doesPiece3Fit =false;

            arrayBlocksBoard289.add(theCell);
        }
    }
    public void create3Pieces() {
        if (boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = "+Thread.currentThread().getStackTrace()[2].getMethodName());}
        double dabCellSize;
        double dabPieceCellX =0;
        double dabPieceCellY =0;
        double dabTopOffset = 0;
        double dabLeftOffset = 0;
        int intRow = 0;
        int intColumn = 0;

        dabCellSize = masterPieceCellSize ;
        Typeface.createFromAsset(this.getAssets(),"fonts/Rubik-Bold.ttf");
        final Typeface tfDefaultLight = Typeface.createFromAsset(this.getAssets(),"fonts/Rubik-Light.ttf");
        for (int p = 1; p <= 3; p++) {
            intRow = 0;
            intColumn = 0;
            // For example, i = 7 lands in row 1, column 2, so with a cell of 60 it sits at x 120,
            // y 60.
            for (int i = 0; i < 25; i++) {
                // every 5 cells start a new row of the 5x5 piece grid
                if (i % 5 == 0 && i > 1) {
                    intRow++;
                    intColumn = 0;
                }
                dabPieceCellX = intColumn * dabCellSize;
                dabPieceCellY =  intRow * dabCellSize;
                intColumn++;

                if (p == 1){


                    PieceCell p1Cell;
                    p1Cell = arrayPieces1.get(i);
                    p1Cell.isPieceCellFilled =false;
                    p1Cell.viewPieceCell  = new ImageView(this);
                    p1Cell.viewPieceCellBackgroundBoarder  = new ImageView(this);
                    // The border image is one border width larger on each side and shifted up and
                    // left by that width. For example, a cell of 60 with a border of 2 gives a 64
                    // square at x minus 2, so it frames the cell image drawn after it.
                    createImage(p1Cell.viewPieceCellBackgroundBoarder,dabCellSize+(pieceBoarderSize*2),dabCellSize+(pieceBoarderSize*2), dabLeftOffset + dabPieceCellX-pieceBoarderSize, dabTopOffset + dabPieceCellY-pieceBoarderSize,masterColorBlack );
                    createImage(p1Cell.viewPieceCell,dabCellSize,dabCellSize, dabLeftOffset + dabPieceCellX, dabTopOffset + dabPieceCellY,masterColorBlue );
                    p1Cell.pieceViewOffsetX = dabPieceCellX ;
                    p1Cell.pieceViewOffsetY = dabPieceCellY ;
                    p1Cell.viewPieceCellX1  = new ImageView(this);
                    p1Cell.viewPieceCellX2  = new ImageView(this);

                    // The bar is 70% of the cell wide and 10% tall, with 15% and 45% margins, so
                    // it is centred in the cell and then moved 2 px up and left. The two bars are
                    // rotated minus 45 and plus 45 degrees to form an X. For a cell of 60: 42 by
                    // 6, placed at 7, 25 inside the cell.
                    createImage(p1Cell.viewPieceCellX1,dabCellSize * 0.7, dabCellSize * 0.1, (dabCellSize * 0.15) - 2 + p1Cell.pieceViewOffsetX, (dabCellSize * 0.45) - 2 + p1Cell.pieceViewOffsetY,masterColorOrange );
                    createImage(p1Cell.viewPieceCellX2,dabCellSize * 0.7, dabCellSize * 0.1, (dabCellSize * 0.15) - 2 + p1Cell.pieceViewOffsetX, (dabCellSize * 0.45) - 2 + p1Cell.pieceViewOffsetY,masterColorOrange );

                    p1Cell.viewPieceCellX1.setRotation(-45);
                    p1Cell.viewPieceCellX2.setRotation(45);

                    p1Cell.viewPieceCellX1.setVisibility(View.INVISIBLE);
                    p1Cell.viewPieceCellX2.setVisibility(View.INVISIBLE);
                    p1Cell.viewPieceCellX1.setAlpha(0);
                    p1Cell.viewPieceCellX2.setAlpha(0);

                        // This needs a content view that holds R.id.mainLayout. Without one this
                        // is null and addView throws.
                        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

                        p1Cell.lblCell = new TextView(this);
                        p1Cell.lblCell.setPadding(0, 0, 0, 0);
                        RelativeLayout.LayoutParams
                                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // The label has exactly the cell's size and position so that
                        // Gravity.CENTER centres the text on the cell.
                        params.leftMargin = (int)(dabLeftOffset+dabPieceCellX);
                        params.topMargin = (int)(dabTopOffset+dabPieceCellY);
                        params.height =  (int)(dabCellSize );
                        params.width =  (int)(dabCellSize );
                        p1Cell.lblCell.setLayoutParams(params);
                        p1Cell.lblCell.setText("");
                        p1Cell.lblCell.setGravity(Gravity.CENTER);
                        p1Cell.lblCell.setTextColor(masterColorWhite);
                        // The size is in raw pixels, 70% of the cell, truncated. For example, a
                        // cell of 60 gives 42 px.
                        p1Cell.lblCell.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(dabCellSize*0.7));
                        p1Cell.lblCell.setTypeface(tfDefaultLight);
                        mainLayout.addView(p1Cell.lblCell);



                }
                else if (p == 2){

                    PieceCell p2Cell;
                    p2Cell = arrayPieces2.get(i);
                    p2Cell.isPieceCellFilled =false;
                    p2Cell.viewPieceCell  = new ImageView(this);
                    p2Cell.viewPieceCellBackgroundBoarder  = new ImageView(this);
                    createImage(p2Cell.viewPieceCellBackgroundBoarder,dabCellSize+(pieceBoarderSize*2),dabCellSize+(pieceBoarderSize*2), dabLeftOffset + dabPieceCellX-pieceBoarderSize, dabTopOffset + dabPieceCellY-pieceBoarderSize,masterColorBlack );
                    createImage(p2Cell.viewPieceCell,dabCellSize,dabCellSize, dabLeftOffset + dabPieceCellX, dabTopOffset + dabPieceCellY,masterColorBlue );

                    p2Cell.pieceViewOffsetX = dabPieceCellX ;
                    p2Cell.pieceViewOffsetY = dabPieceCellY ;
                    p2Cell.viewPieceCellX1  = new ImageView(this);
                    p2Cell.viewPieceCellX2  = new ImageView(this);

                    createImage(p2Cell.viewPieceCellX1,dabCellSize * 0.7, dabCellSize * 0.1, (dabCellSize * 0.15) - 2 + p2Cell.pieceViewOffsetX, (dabCellSize * 0.45) - 2 + p2Cell.pieceViewOffsetY,masterColorOrange );
                    createImage(p2Cell.viewPieceCellX2,dabCellSize * 0.7, dabCellSize * 0.1, (dabCellSize * 0.15) - 2 + p2Cell.pieceViewOffsetX, (dabCellSize * 0.45) - 2 + p2Cell.pieceViewOffsetY,masterColorOrange );

                    p2Cell.viewPieceCellX1.setRotation(-45);
                    p2Cell.viewPieceCellX2.setRotation(45);

                    p2Cell.viewPieceCellX1.setVisibility(View.INVISIBLE);
                    p2Cell.viewPieceCellX2.setVisibility(View.INVISIBLE);
                    p2Cell.viewPieceCellX1.setAlpha(0);
                    p2Cell.viewPieceCellX2.setAlpha(0);

                    RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

                    p2Cell.lblCell = new TextView(this);
                    p2Cell.lblCell.setPadding(0, 0, 0, 0);
                    RelativeLayout.LayoutParams
                            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = (int)(dabLeftOffset+dabPieceCellX);
                    params.topMargin = (int)(dabTopOffset+dabPieceCellY);
                    params.height =  (int)(dabCellSize );
                    params.width =  (int)(dabCellSize );
                    p2Cell.lblCell.setLayoutParams(params);
                    p2Cell.lblCell.setText("");
                    p2Cell.lblCell.setGravity(Gravity.CENTER);
                    p2Cell.lblCell.setTextColor(masterColorWhite);
                    p2Cell.lblCell.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(dabCellSize*0.7));
                    p2Cell.lblCell.setTypeface(tfDefaultLight);
                    mainLayout.addView(p2Cell.lblCell);



                }
                else if (p == 3){
                    PieceCell p3Cell;
                    p3Cell = arrayPieces3.get(i);
                    p3Cell.isPieceCellFilled =false;
                    p3Cell.viewPieceCell  = new ImageView(this);
                    p3Cell.viewPieceCellBackgroundBoarder  = new ImageView(this);
                    createImage(p3Cell.viewPieceCellBackgroundBoarder,dabCellSize+(pieceBoarderSize*2),dabCellSize+(pieceBoarderSize*2), dabLeftOffset + dabPieceCellX-pieceBoarderSize, dabTopOffset + dabPieceCellY-pieceBoarderSize,masterColorBlack );
                    createImage(p3Cell.viewPieceCell,dabCellSize,dabCellSize, dabLeftOffset + dabPieceCellX, dabTopOffset + dabPieceCellY,masterColorBlue );
                    p3Cell.pieceViewOffsetX = dabPieceCellX ;
                    p3Cell.pieceViewOffsetY = dabPieceCellY ;
                    p3Cell.viewPieceCellX1  = new ImageView(this);
                    p3Cell.viewPieceCellX2  = new ImageView(this);

                    createImage(p3Cell.viewPieceCellX1,dabCellSize * 0.7, dabCellSize * 0.1, (dabCellSize * 0.15) - 2 + p3Cell.pieceViewOffsetX, (dabCellSize * 0.45) - 2 + p3Cell.pieceViewOffsetY,masterColorOrange );
                    createImage(p3Cell.viewPieceCellX2,dabCellSize * 0.7, dabCellSize * 0.1, (dabCellSize * 0.15) - 2 + p3Cell.pieceViewOffsetX, (dabCellSize * 0.45) - 2 + p3Cell.pieceViewOffsetY,masterColorOrange );

                    p3Cell.viewPieceCellX1.setRotation(-45);
                    p3Cell.viewPieceCellX2.setRotation(45);

                    p3Cell.viewPieceCellX1.setVisibility(View.INVISIBLE);
                    p3Cell.viewPieceCellX2.setVisibility(View.INVISIBLE);
                    p3Cell.viewPieceCellX1.setAlpha(0);
                    p3Cell.viewPieceCellX2.setAlpha(0);

                    RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

                    p3Cell.lblCell = new TextView(this);
                    p3Cell.lblCell.setPadding(0, 0, 0, 0);
                    RelativeLayout.LayoutParams
                            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = (int)(dabLeftOffset+dabPieceCellX);
                    params.topMargin = (int)(dabTopOffset+dabPieceCellY);
                    params.height =  (int)(dabCellSize );
                    params.width =  (int)(dabCellSize );
                    p3Cell.lblCell.setLayoutParams(params);
                    p3Cell.lblCell.setText("");
                    p3Cell.lblCell.setGravity(Gravity.CENTER);
                    p3Cell.lblCell.setTextColor(masterColorWhite);
                    p3Cell.lblCell.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(dabCellSize*0.7));
                    p3Cell.lblCell.setTypeface(tfDefaultLight);
                    mainLayout.addView(p3Cell.lblCell);


                }
            }
        }
    }
    public void debugSetup() {
        if (boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = "+Thread.currentThread().getStackTrace()[2].getMethodName());}

    }
    /**
     * Order matters here. initBlockArrays must run before create3Pieces, which reads indexes 0 to
     * 24 of each piece list and would throw on empty lists. initBlockViews and create3Pieces read
     * masterPieceCellSize, the piece origins, pieceBoarderSize and the master colours, so those
     * must already hold their values.
     */
    public void startOfBlocksCode() {
        if (boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = "+Thread.currentThread().getStackTrace()[2].getMethodName());}

        createCollectableColors();

        // The streak is reset before each new setup, so it never carries over from an earlier run.
        intCompletedBlockStreak = 0;
        createPuzzles();
        initBlockViews();
        initBlockArrays();
        create289BoardOnScreen();

        add9x9GridTo17x17Grid();

        create3Pieces();


        debugSetup();
        // The screen size is read again with the same formula as initBlockViews, so autoRotateCode
        // gets the current width and height.
        getResources().getDisplayMetrics();
        int intScreenSizesAs[] =getTheFullScreenSize(this);
        deviceWidth = intScreenSizesAs[0];
        deviceHeight = intScreenSizesAs[1] - intBottomOffset;

        // This runs only after the board, the pieces and their views exist.
        newBlockGame();

        createSettingsView();

        autoRotateCode(deviceWidth,deviceHeight);

    }
}
