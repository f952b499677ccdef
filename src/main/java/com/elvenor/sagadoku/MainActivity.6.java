package com.elvenor.sagadoku;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSUniques;
import java.util.ArrayList;

/**
 * Activity for the block-drop board. It routes touches to grab, drag and drop one of three pieces
 * onto the 81 board cells, and builds the screen in blockViewDidLoad.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {


    public boolean boolMethodLogger = false; //- set to true to log the name of every called method

    public static double deviceWidth; //Screen Resolution
    public static double deviceHeight; //Screen Resolution
    public static float intBottomOffset = 0; //how far up from the bottom of the screen the app ends
    public static int intiPhoneOffset;


    public static int masterColorWhite;
    public static int masterColorBlack;
    public static int masterColorBlue;
    public static int masterColorGrey;
    public static int masterColorOrange;

    public static int masterColor1;
    public static int masterColor2;
    public static int masterColor3;
    public static int masterColor4;

    boolean masterIsAnimationOn;
    public static String  masterFont;
    public static String masterFontMid;
    public static String masterFontBold;

    //general Font and Size storage
    public static double intFontBoardWinning;
    public static double intFontBoard;
    public static double intFontBoardBold;
    public static double intFontNumberButtons;
    public static double intFontNumberButtonsBold;
    public static double intFontNoteButtons;
    public static double intFontNoteButtonsBold;
    public static double intFontLabels;
    public static double intFontButtons;
    public static double intFontButtonsSmall;
    public static double intFontBoardNote;
    public static double intFontStats;

    public static int colorDisabledNumber;
    public static int colorDisabledNote;
    public static int colorEnabledNumber;
    public static int colorEnabledNote;

    public static int color1;
    public static int color2;
    public static int color3;
    public static int color4;
    public static int color5;

    public static String strFontBoard;
    public static String strFontBoardBold;
    public static String strFontBoardNote;
    public static String strFontNumberButtons;
    public static String strFontNumberButtonsBold;
    public static String strFontNoteButtons;
    public static String strFontNoteButtonsBold;
    public static String strFontLabels;
    public static String strFontLabelsBold;
    public static String strFontButtons;
    public static String strFontStats;
    public static String strFontStatsBold;

    public static int intNumberHelper;


    public static ImageView viewMain;

    public static int intWinFlag;
    public static int intWrongCount;
    public static int intWrongCountTotal;
    public static int puzzleDifficulty;
    public static int moveCount;
    public static int intTime;
    public static int intDifficulty;


    public ArrayList<Cell> arraySudokuBoard = new ArrayList<Cell>(); //81 pieces
    public ArrayList<Cell> arrayBlocksBoard289 = new ArrayList<Cell>(); //289 pieces


    public static int intNumberOfFreeCellLeft; //this is used to track how many free piece are left
    SharedPreferences data;
    SharedPreferences.Editor editor;


    Handler animationBlockJiggleHandler = new Handler();


    public static double touchDistanceX;
    public static double touchDistanceY;
    double cellWidth;
    double originPiece1X;
    double originPiece1Y;
    double originPiece2X;
    double originPiece2Y;
    double originPiece3X;
    double originPiece3Y;

    public static boolean boolHistoryPiecePlayed1;
    public static boolean boolHistoryPiecePlayed2;
    public static boolean boolHistoryPiecePlayed3;

    public static boolean boolPiece1Grabed;
    public static boolean boolPiece2Grabed;
    public static boolean boolPiece3Grabed;

    public static double pieceOffsetFromTouch; //when person clicks on piece.
    public static double masterPieceCellSize; //how big is each cell of block peice
    public static double masterBoardCellSize; //how big is each cell of board

    public static int intScoreOfPieceCellCount; //used to figure out how much score this piece is worth

    public static int intNumberOfPiecesPlayed; //how many pieces have been played

    public static Point lastTouchPoint;

    public static TextView lblScoreGoal;
    public static TextView lblScore;

    public static TextView btnContinue;

    public static ImageView viewDialog;
    public static ImageView viewDialogCover;


    boolean stopRestOfTouchEvents;

    //splash screen item when app boots up.
    TextView splashScreenBackground;
    TextView splashScreenLogo;

    public boolean shouldShowSplashScreen;

    public void touchControlTouchDown(View viewTouch, double touchX, double touchY) {       //moving start
        if (boolMethodLogger) {
            String TAG = "TjoMethod ";
            // On Android's runtime, index 2 of this trace is the method containing this line, so
            // the log names the method itself rather than its caller.
            Log.d(TAG, "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        // This is cleared on every new touch so a continue-button tap does not swallow the
        // touch-up of later gestures.
        stopRestOfTouchEvents = false;

        Point point = new Point((int) touchX, (int) touchY);

        if (MainActivity.btnContinue.getVisibility() == View.VISIBLE){


            // The continue hit area is a square 70% of the screen width, centred on the screen.
            // For example, on 1000x2000 it spans 150,650 to 850,1350.
            double intHeight = MainActivity.deviceWidth * .70;

            Rect rectContinueButton = new Rect((int) (((MainActivity.deviceWidth - intHeight) / 2)), (int) (((MainActivity.deviceHeight - intHeight) / 2)), (int) (((MainActivity.deviceWidth - intHeight) / 2) + intHeight), (int) (((MainActivity.deviceHeight - intHeight) / 2) + intHeight));
            if (rectContinueButton.contains(point.x, point.y)) {

                // This makes touchControlTouchUpInside skip endTouch for this gesture. Tapping
                // outside the square does not set it.
                stopRestOfTouchEvents = true;

                showRewardedVideoInterstitial();

            } else {

                tappedCancelContinue();

            }

            // While the continue button shows, no piece can be grabbed, whichever branch ran.
            return;

        }else{

            if(MainActivity.viewDialogCover.getVisibility() == View.VISIBLE){

                // Any tap while the dialog cover is visible only dismisses the dialog and is
                // consumed.
                hideDialog();

                return;

            }

        }

        //do nothing if game is over
        if (MainActivity.intWinFlag == 1 || MainActivity.intWinFlag == 9) {
            // Win flags 1 and 9 block all play. blockViewDidLoad turns a stored 1 or 9 into 100,
            // which these checks let through.
            return;
        }

        //make sure all cells are not showing wrong when fresh clean touch
        resetLandingImageColor();


        //make sure they have a clean starting point by reseting all pieces first
        forceEndTouch();

        //make size of image rectangle AND then check if put rect is inside
        touchDistanceX = 0;
        // The drag offset starts from zero for each new grab.
        touchDistanceY = 0;

        // Each resting piece is hit-tested as a 5x5 square of resting cell size from its origin.
        // For example, a 40px cell gives a 200px square.
        Rect rectPieceImage1 = new Rect((int) originPiece1X, (int) originPiece1Y, (int) (originPiece1X + (masterPieceCellSize * 5)), (int) (originPiece1Y + (masterPieceCellSize * 5)));
        Rect rectPieceImage2 = new Rect((int) originPiece2X, (int) originPiece2Y, (int) (originPiece2X + (masterPieceCellSize * 5)), (int) (originPiece2Y + (masterPieceCellSize * 5)));
        Rect rectPieceImage3 = new Rect((int) originPiece3X, (int) originPiece3Y, (int) (originPiece3X + (masterPieceCellSize * 5)), (int) (originPiece3Y + (masterPieceCellSize * 5)));


        if (rectPieceImage1.contains(point.x, point.y)) {
            // A slot already played ignores the touch. forceEndTouch has already cleared every
            // grab flag, so the drag that follows does nothing.
            if (boolHistoryPiecePlayed1 == true) return;
            giveHapticFeedback(3);

            // Exactly one grab flag is true while a piece is held; drag and endTouch pick the
            // piece from it. The piece is redrawn at board cell size, shifted 2.5 cells left of
            // the finger to centre its five columns. For example, a 40px cellWidth puts the origin
            // 100px left of the touch.
            boolPiece1Grabed = true;
            boolPiece2Grabed = false;
            boolPiece3Grabed = false;

            //now we take that and translate it into origin points. (just subrack x/2 and y/2)
            setPieceToSizeWithOrgin(1, masterBoardCellSize, .8, false, touchX - (cellWidth * 2.5), touchY - pieceOffsetFromTouch);
            growPieceToCellSize(1);

        } else if (rectPieceImage2.contains(point.x, point.y)) {
            if (boolHistoryPiecePlayed2 == true) return;
            giveHapticFeedback(3);


            boolPiece1Grabed = false;
            boolPiece2Grabed = true;
            boolPiece3Grabed = false;

            //now we take that and translate it into origin points. (just subrack x/2 and y/2)
            setPieceToSizeWithOrgin(2, masterBoardCellSize, .8, false, touchX - (cellWidth * 2.5), touchY - pieceOffsetFromTouch);
            growPieceToCellSize(2);

        } else if (rectPieceImage3.contains(point.x, point.y)) {
            if (boolHistoryPiecePlayed3 == true) return;
            giveHapticFeedback(3);


            boolPiece1Grabed = false;
            boolPiece2Grabed = false;
            boolPiece3Grabed = true;

            //now we take that and translate it into origin points. (just subrack x/2 and y/2)
            setPieceToSizeWithOrgin(3, masterBoardCellSize, .8, false, touchX - (cellWidth * 2.5), touchY - pieceOffsetFromTouch);
            growPieceToCellSize(3);

        } else {

            // A touch outside all three pieces leaves nothing grabbed, so touchControlDrag returns
            // at once.
            boolPiece1Grabed = false;
            boolPiece2Grabed = false;
            boolPiece3Grabed = false;

        }
    }

    public void touchControlTouchUpInside(View viewTouch, double touchX, double touchY) {       //touch end
        if (boolMethodLogger) {
            String TAG = "TjoMethod ";
            Log.d(TAG, "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        // The gesture was consumed by the continue button; no drop is attempted.
        if (stopRestOfTouchEvents) {
            return;
        }

        endTouch();

    }

    public void touchControlDrag(View viewTouch, double touchX, double touchY) {       //moving going
        if (boolMethodLogger) {
            String TAG = "TjoMethod ";
            Log.d(TAG, "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        // Dragging only acts while a piece is held.
        if (boolPiece1Grabed == true || boolPiece2Grabed == true || boolPiece3Grabed == true) {

        } else {
            return;
        }

        if (MainActivity.intWinFlag == 1 || MainActivity.intWinFlag == 9) {
            return;
        }


        // This keeps the raw finger position, not the shifted piece origin computed below.
        lastTouchPoint = new Point((int) touchX, (int) touchY);


        //now we take that and translate it into origin points. (just subrack x/2 and y/2)
        Point point = new Point((int) (touchX - (cellWidth * 2.5)), (int) (touchY - (pieceOffsetFromTouch)));

        // The default is 1, but the grab check above guarantees one branch below sets the real
        // slot.
        int intPieceNum = 1;

        if (boolPiece1Grabed == true) {
            // The return comes before the landing check, so a played slot never shows a landing
            // preview.
            if (boolHistoryPiecePlayed1 == true) return;
            intPieceNum = 1;
            setPieceToSizeWithOrgin(intPieceNum, masterBoardCellSize, .8, false, point.x, point.y);
        } else if (boolPiece2Grabed == true) {
            if (boolHistoryPiecePlayed2 == true) return;
            intPieceNum = 2;
            setPieceToSizeWithOrgin(intPieceNum, masterBoardCellSize, .8, false, point.x, point.y);
        } else if (boolPiece3Grabed == true) {
            if (boolHistoryPiecePlayed3 == true) return;
            intPieceNum = 3;
            setPieceToSizeWithOrgin(intPieceNum, masterBoardCellSize, .8, false, point.x, point.y);
        }

        //check cell and temp fill it for landing spot
        checkLandingCell();

        //remove row fill marker from last fill
        checkToRemoveCompletedBlocks(false, intPieceNum);

    }

    /**
     * Returns all three pieces to resting size and clears grabs and markers. Touch-down calls it
     * so a lost touch-up cannot leave a piece floating.
     */
    public void forceEndTouch() {
        if (boolMethodLogger) {
            String TAG = "TjoMethod ";
            Log.d(TAG, "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        resetPieceToSize(1);
        resetPieceToSize(2);
        resetPieceToSize(3);

        boolPiece1Grabed = false;
        boolPiece2Grabed = false;
        boolPiece3Grabed = false;

        resetHighlightedMarkers(); //erase previous markers

    }

    /**
     * Commits every temp-filled landing cell, updates score, saves, refills pieces when all three
     * are used, and checks for game over.
     */
    public void endTouch() {
        if (boolMethodLogger) {
            String TAG = "TjoMethod ";
            Log.d(TAG, "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }


        if (MainActivity.intWinFlag == 1 || MainActivity.intWinFlag == 9) {
            return;
        }

        //hide all wrong
        for (int intLoop = 0; intLoop < 81; intLoop += 1) {
            // Wrong markers and temporary completed-block flags are cleared before the commit.
            Cell cellBoard = arraySudokuBoard.get(intLoop);
            cellBoard.imgWrong.setAlpha(0);
            cellBoard.isInCompletedTempBlock = false;
        }

        //see if there was a landing cell, if not, reset pieces back to original start
        intScoreOfPieceCellCount = 0;

        //LOOK FOR LANDING SPOT
        boolean cellLanded = false;
        for (int intLoop = 0; intLoop < 81; intLoop += 1) {

            Cell cellBoard = arraySudokuBoard.get(intLoop);
            // A cell commits only if it is empty, its preview layer is at full alpha and it is
            // temp-filled. Every such cell commits in this one pass, so a multi-cell piece lands
            // whole.
            if (cellBoard.isCellFilled == false && cellBoard.imgSame.getAlpha() == 1 && cellBoard.isCellTempFilled == true) {
                TOSAnalytics.getInstance().sendEventOnce("cMoveFirst");

                //pieces has landed USE temp data set temp to permanent
                cellBoard.isCellFilled = true;
                cellBoard.imgSame.setAlpha(1);
                // The previewed count and type become permanent.
                cellBoard.intCount = cellBoard.intCountTemp;
                cellBoard.intType = cellBoard.intTypeTemp;
                // Type 9 closes the cell; it is drawn black with both X views shown.
                if (cellBoard.intType == 9) { //a black block closes the cell off
                    cellBoard.isClosedOff = true;
                }
                updateCellLables(cellBoard);
                // The X views are hidden first and shown again only for type 9, so a cell never
                // keeps a stale X.
                cellBoard.viewCellX1.setVisibility(View.INVISIBLE);
                cellBoard.viewCellX2.setVisibility(View.INVISIBLE);

                // Types 1-4 map to masterColor1-4, 9 to black, and any other type to blue. All
                // four layers get the same colour.
                if (cellBoard.intType == 1) {
                    cellBoard.imgSelected.setBackgroundColor(MainActivity.masterColor1);
                    cellBoard.imgSame.setBackgroundColor(MainActivity.masterColor1);
                    cellBoard.imgWrong.setBackgroundColor(MainActivity.masterColor1);
                    cellBoard.imgColorAnimator.setBackgroundColor(MainActivity.masterColor1);
                } else if (cellBoard.intType == 2) {
                    cellBoard.imgSelected.setBackgroundColor(MainActivity.masterColor2);
                    cellBoard.imgSame.setBackgroundColor(MainActivity.masterColor2);
                    cellBoard.imgWrong.setBackgroundColor(MainActivity.masterColor2);
                    cellBoard.imgColorAnimator.setBackgroundColor(MainActivity.masterColor2);
                } else if (cellBoard.intType == 3) {
                    cellBoard.imgSelected.setBackgroundColor(MainActivity.masterColor3);
                    cellBoard.imgSame.setBackgroundColor(MainActivity.masterColor3);
                    cellBoard.imgWrong.setBackgroundColor(MainActivity.masterColor3);
                    cellBoard.imgColorAnimator.setBackgroundColor(MainActivity.masterColor3);
                } else if (cellBoard.intType == 4) {
                    cellBoard.imgSelected.setBackgroundColor(MainActivity.masterColor4);
                    cellBoard.imgSame.setBackgroundColor(MainActivity.masterColor4);
                    cellBoard.imgWrong.setBackgroundColor(MainActivity.masterColor4);
                    cellBoard.imgColorAnimator.setBackgroundColor(MainActivity.masterColor4);
                } else if (cellBoard.intType == 9) {
                    cellBoard.imgSelected.setBackgroundColor(masterColorBlack);
                    cellBoard.imgSame.setBackgroundColor(masterColorBlack);
                    cellBoard.imgWrong.setBackgroundColor(masterColorBlack);
                    cellBoard.imgColorAnimator.setBackgroundColor(masterColorBlack);

                    cellBoard.viewCellX1.setVisibility(View.VISIBLE);
                    cellBoard.viewCellX2.setVisibility(View.VISIBLE);

                } else {
                    cellBoard.imgSelected.setBackgroundColor(MainActivity.masterColorBlue);
                    cellBoard.imgSame.setBackgroundColor(MainActivity.masterColorBlue);
                    cellBoard.imgWrong.setBackgroundColor(MainActivity.masterColorBlue);
                    cellBoard.imgColorAnimator.setBackgroundColor(MainActivity.masterColorBlue);
                }


                //in case there was any flickering from last remove
                cellBoard.imgSelected.setAlpha(1);

                cellLanded = true;

                if (boolPiece1Grabed == true) {

                    hidePiece(1);
                    boolHistoryPiecePlayed1 = true;
                    // Each played flag is persisted as soon as it is set, so a restart does not
                    // offer a used piece again.
                    editor.putBoolean("boolHistoryPiecePlayed1", boolHistoryPiecePlayed1);
                    editor.apply();

                } else if (boolPiece2Grabed == true) {

                    hidePiece(2);
                    boolHistoryPiecePlayed2 = true;
                    editor.putBoolean("boolHistoryPiecePlayed2", boolHistoryPiecePlayed2);
                    editor.apply();

                } else if (boolPiece3Grabed == true) {
                    hidePiece(3);
                    boolHistoryPiecePlayed3 = true;
                    editor.putBoolean("boolHistoryPiecePlayed3", boolHistoryPiecePlayed3);
                    editor.apply();
                }

            }

        }


        //let the piece move / shurink to place
        if (cellLanded == true) {

            // This counts once per drop, not once per landed cell.
            intNumberOfPiecesPlayed = intNumberOfPiecesPlayed + 1;
            editor.putInt("intNumberOfPiecesPlayed", intNumberOfPiecesPlayed);
            editor.apply();

            if (boolPiece1Grabed) {

                animationPieceToCell(1);
                addPointForPiecePlayed(1);
                giveHapticFeedback(1);
                playSound("soundFileObjectButton");

            } else if (boolPiece2Grabed) {

                animationPieceToCell(2);
                addPointForPiecePlayed(2);
                giveHapticFeedback(1);
                playSound("soundFileObjectButton");

            } else if (boolPiece3Grabed) {
                animationPieceToCell(3);
                addPointForPiecePlayed(3);
                giveHapticFeedback(1);
                playSound("soundFileObjectButton");

            }

        }


        //send an unplayed piece back to its size and warn if nothing landed
        int intPieceNum = 1;

        // An unplayed grabbed piece animates back to resting size. A drop that landed nothing also
        // gives error haptics and sound.
        if (boolPiece1Grabed) {
            if (boolHistoryPiecePlayed1 == false) this.animatePieceToSize(1);
            if (cellLanded == false) {
                giveHapticFeedback(2);
                playSound("soundFileObjectWrong");
            }
        } else if (boolPiece2Grabed) {
            if (boolHistoryPiecePlayed2 == false) this.animatePieceToSize(2);
            if (cellLanded == false) {
                giveHapticFeedback(2);
                playSound("soundFileObjectWrong");
            }
            // This slot number goes to checkToRemoveCompletedBlocks below.
            intPieceNum = 2;
        } else if (boolPiece3Grabed) {
            if (boolHistoryPiecePlayed3 == false) this.animatePieceToSize(3);
            if (cellLanded == false) {
                giveHapticFeedback(2);
                playSound("soundFileObjectWrong");
            }
            intPieceNum = 3;
        }

        if (cellLanded == true) {
            // Completed blocks are cleared only after a real landing.
            checkToRemoveCompletedBlocks(true, intPieceNum);
        }


        //RESET BLOCK THAT ITS BELOW DOES FIT
        for (int intLoop = 0; intLoop < 289; intLoop += 1) {

            // Fit flags on all 289 block cells are reset, then recomputed for each of the three
            // slots.
            Cell cellBlock = arrayBlocksBoard289.get(intLoop);

            cellBlock.doesPiece1Fit = false;
            cellBlock.doesPiece2Fit = false;
            cellBlock.doesPiece3Fit = false;

        }

        checkIfPieceFits(1);
        checkIfPieceFits(2);
        checkIfPieceFits(3);

        updatePieceThatFitAndDont();

        // Only when all three slots are used is a new set drawn. This runs after the played flags
        // are set in this same call.
        if (boolHistoryPiecePlayed1 == true && boolHistoryPiecePlayed2 == true && boolHistoryPiecePlayed3 == true) {
            grabNext3Pieces(false);
        }


        if (cellLanded == true) {
            // The game is saved only when something landed.
            saveGame();
        }



        // This runs after any refill, so game over is judged on the pieces now offered.
        checkForGameOver();


        intNumberOfFreeCellLeft = 0;
        // This recounts empty cells from scratch. For example, 30 empty gives 81 - 30 = 51 filled.
        for (int intLoop = 0; intLoop < 81; intLoop += 1) {
            if(arraySudokuBoard.get(intLoop).isCellFilled == false){
                intNumberOfFreeCellLeft += 1;
            }
        }


        int intCellsFilled = 81-intNumberOfFreeCellLeft;

        TOSUniques.getInstance().cCurrentCellsOpen = intNumberOfFreeCellLeft;
        TOSUniques.getInstance().cCurrentCellsFilled = intCellsFilled;


        editor.putInt("intNumberOfFreeCellLeft", intNumberOfFreeCellLeft);
        editor.apply();

        // Grabs are cleared last so a stray drag after release moves nothing.
        boolPiece1Grabed = false;
        boolPiece2Grabed = false;
        boolPiece3Grabed = false;

        //keep the score labels above any placed piece
        lblScoreGoal.bringToFront();
        // The score labels are raised above anything placed during the drop.
        lblScore.bringToFront();

        if(shouldShowSplashScreen == true){
            // The splash screen, when shown, stays above everything placed.
            splashScreenBackground.bringToFront();
            splashScreenLogo.bringToFront();
        }

    }


    //Start ViewDids
    public void blockViewDidLoad() {
        // Builds sizes, fonts, colours, the 81-cell board, buttons, win screen, sound, grid, block
        // code and dialog. Later steps read the statics set earlier.
        if (boolMethodLogger) {
            String TAG = "TjoMethod ";
            Log.d(TAG, "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }


        //Standard START Game Code
        getResources().getDisplayMetrics();

        int[] intScreenSize = getTheFullScreenSize(this);
        MainActivity.deviceWidth = (int) (intScreenSize[0]);
        MainActivity.deviceHeight = (int) (intScreenSize[1]);

        // The usable height excludes intBottomOffset. For example, 2000 with an offset of 100
        // leaves 1900.
        MainActivity.deviceHeight = (float) MainActivity.deviceHeight - (intBottomOffset);

        data.getBoolean("isAnimations", true);
        masterIsAnimationOn = true;

        setMasterColors();

        viewMain = new ImageView(this);

        // The main view covers the full usable screen in white.
        createImage(MainActivity.viewMain, MainActivity.deviceWidth, MainActivity.deviceHeight, 0, 0, masterColorWhite);

        //Setup viewDialog
        viewDialog = new ImageView(this);

        createImage(viewDialog, MainActivity.deviceWidth, MainActivity.deviceHeight, 0, 0, 0);
        //END Standard START Game Code


        puzzleDifficulty = data.getInt("puzzleDifficulty", 1);


        //Set Font List
        String strFontPrimary = masterFont;
        String strFontDisplayLabel = masterFontMid;
        String strFontPrimaryBold = masterFontBold;

        strFontBoard = strFontPrimary;
        strFontBoardBold = strFontDisplayLabel;
        strFontNumberButtons = strFontPrimary;
        strFontNumberButtonsBold = strFontPrimaryBold;
        strFontNoteButtons = strFontPrimary;
        strFontNoteButtonsBold = strFontPrimaryBold;
        strFontLabels = strFontPrimary;
        strFontLabelsBold = strFontPrimaryBold;
        strFontButtons = strFontPrimaryBold;
        strFontBoardNote = strFontPrimary;
        strFontStats = strFontPrimary;
        strFontStatsBold = strFontPrimaryBold;

        //Set Font Sizes
        intFontBoard = 25;
        // These first sizes are what initviewSudokuBoard sees. The scaled sizes set after it
        // overwrite them for everything built later.
        intFontBoardBold = 25;
        intFontNumberButtons = 20;
        intFontNumberButtonsBold = 25;
        intFontNoteButtons = 15;
        intFontNoteButtonsBold = 25;
        intFontLabels = 20;
        intFontButtons = 15;
        intFontButtonsSmall = 15;
        intFontBoardNote = 8;
        intFontStats = 20;

        //Set Font Colors
        colorEnabledNumber = masterColorBlack;
        colorDisabledNumber = masterColorGrey;

        // Note colours are the reverse of number colours: grey when enabled, black when disabled.
        colorEnabledNote = masterColorGrey;
        colorDisabledNote = masterColorBlack;


        color1 = masterColorWhite;
        color2 = masterColorBlack;
        color3 = masterColorBlue;
        color4 = masterColorOrange;
        color5 = masterColorGrey;

        intNumberHelper = data.getInt("NumberHelper", 0);

        //offset the top on taller screens
        if (MainActivity.deviceHeight > 500) {
            // Screens taller than 500 get a 50 top offset.
            intiPhoneOffset = 50;
        }else{
            intiPhoneOffset = 0;
        }

        initviewSudokuBoard();



        if (MainActivity.deviceHeight > 500) {
            intiPhoneOffset = 50;
        }else{
            intiPhoneOffset = 0;
        }

        //scale fonts up on wider screens
        double fontScale = 1;
        // Width over 400 scales fonts by 1.29, over 350 by 1.17, otherwise by 1. For example,
        // width 412 gives a board font of 30 * 1.29 = 38.7.
        if (MainActivity.deviceWidth > 400) {
            fontScale = 1.29;
        } else if (MainActivity.deviceWidth > 350) {
            fontScale = 1.17;
        }

        intFontBoard = 30 * fontScale;
        intFontBoardBold = intFontBoard;

        intFontNumberButtons = 45 * fontScale;
        intFontNumberButtonsBold = intFontNumberButtons;

        intFontNoteButtons = 40 * fontScale;
        intFontNoteButtonsBold = intFontNoteButtons;

        intFontLabels = 25 * fontScale;
        intFontButtons = 16 * fontScale;
        intFontButtonsSmall = 15 * fontScale;
        intFontBoardNote = 10 * fontScale;

        intFontStats = 20 * fontScale;
        intFontBoardWinning = 35 * fontScale;


        intWinFlag = data.getInt("intWinFlag", 0);
        intWrongCount = data.getInt("intWrongCount", 0);
        intWrongCountTotal = data.getInt("intWrongCountTotal", 0);
        moveCount = 0;
        intTime = 0;

        // endTouch indexes cells 0-80, so exactly 81 cells must exist before the board is drawn.
        for (int i = 0; i < 81; i += 1) {
            Cell cellBoard = new Cell();
            arraySudokuBoard.add(cellBoard);
        }

        createBoardOnScreen();


        // The stored flag is read again, replacing anything createBoardOnScreen set.
        intWinFlag = data.getInt("intWinFlag", 0);

        if (intWinFlag == 1 || intWinFlag == 9) {
            // A finished game reloads as 100, so the checks for 1 and 9 no longer block touches.
            intWinFlag = 100;
            TOSAnalytics.getInstance().sendEvent("cAppLoadedInWinningState");
        }else{
            TOSAnalytics.getInstance().sendEvent("cAppLoadedNotInWinningState");
        }



        intDifficulty = data.getInt("intDifficulty", 0);


        createStandardGameButtons();

        //Setup Win Screen
        createWinScreen();

        //initSound
        initSound();



        createGridOnBoard();


        //no win interstitial has been shown yet
        TOSUniques.getInstance().gameWonInterstitialJustShown = false;

        for (int intLoop = 0; intLoop < 81; intLoop += 1) {

            Cell xCell = arraySudokuBoard.get(intLoop);
        }

        startOfBlocksCode();

        //Create the dialog
        createDialog();

        animationBlockJiggleHandler = new Handler();

        //apply the colors to the layout
        setLayoutColors();

    }//END VIEW DID LOAD


}//END CLASS
