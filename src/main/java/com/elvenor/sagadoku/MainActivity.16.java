package com.elvenor.sagadoku;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSInAppUserMessage;
import com.elvenor.helpers.TOSUniques;
import com.elvenor.helpers.TOSUtilities;
import java.util.ArrayList;

/**
 * Game screen. Board, score and history state are kept in static fields, so they are shared by
 * every instance in the process.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    public static int masterColorBlue, masterColorBlack, masterColorGrey3;

    public static int intScore;
    public static Button btnSettings;
    public static TextView btnNewGame, lblSetting, lblOutOfMoves, lblNewGame, lblWinScreenScore, lblWinScreenLevel, lblWinScreenMessage;
    public static TextView lblScore;
    public static int moveCount;
    public static boolean boolHistoryPiecePlayed1, boolHistoryPiecePlayed2, boolHistoryPiecePlayed3;
    public static int puzzleRandomDifficulty;
    public static String strHistoryPiece1, strHistoryPiece2, strHistoryPiece3;
    public static String strHistoryPieceColor1, strHistoryPieceColor2, strHistoryPieceColor3;
    public static String strHistoryPieceCount1, strHistoryPieceCount2, strHistoryPieceCount3;
    public static int intTime;
    public static double deviceHeight;
    public static int intWinFlag, intLevelCount, intTotalTime;
    public static int intNumberOfPiecesPlayed, intNumberOfFreeCellLeft, intNumberOfBlocksCompleted, intNumberOfCellPiecesGenerated;
    SharedPreferences data;
    SharedPreferences.Editor editor;
    public boolean boolMethodLogger = false;
    /**
     * arraySudokuBoard is read at indices 0 to 80, arrayBlocksBoard289 at 0 to 288, and each
     * arrayPieces list at 0 to 24. Each list needs at least that many cells.
     */
    public ArrayList<Cell> arraySudokuBoard = new ArrayList<>();
    public ArrayList<Cell> arrayBlocksBoard289 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces1 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces2 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces3 = new ArrayList<>();
    boolean masterIsAnimationOn;

    /**
     * Deals three new pieces into slots 1 to 3. It persists each piece's shape, colors and counts
     * so the deal can be restored, then recomputes where each piece fits on the block board.
     */
    public void grabNext3Pieces(boolean useSingleCellPieces) {
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

        addPieceToAllPiecesProgressive();

        // Clear all history piece data
        editor.putBoolean("boolHistoryPiecePlayed1", false);
        editor.putBoolean("boolHistoryPiecePlayed2", false);
        editor.putBoolean("boolHistoryPiecePlayed3", false);
        editor.apply();
        // The history strings are built by appending, one entry per cell, so they are emptied
        // before the loop. Otherwise each deal would add to the last one.
        strHistoryPieceColor1 = "";
        strHistoryPieceColor2 = "";
        strHistoryPieceColor3 = "";
        strHistoryPieceCount1 = "";
        strHistoryPieceCount2 = "";
        strHistoryPieceCount3 = "";
        PieceCell cell;
        String strNextPiece;

        // Each piece string must have at least 25 characters, one per cell of the 5 by 5 piece
        // grid. A '1' fills the cell, and anything else leaves it empty. A shorter string fails on
        // get(j).
        for (int i = 1; i <= 3; i++) {
            strNextPiece = grabPiece();
            boolean boolPracticeFlag = data.getBoolean("boolPracticeFlag", false);
            // Early levels outside practice mode get fixed starter pieces
            if (!boolPracticeFlag && (intLevelCount == 1 || intLevelCount == 2)) {
                // On levels 1 and 2 outside practice mode, slot 2 always gets the fixed piece.
                // Slots 1 and 3 get theirs only before the first move.
                if (i == 1 && moveCount < 1) strNextPiece = "0000000000011000000000000";
                else if (i == 2) strNextPiece = "0000000000001000000000000";
                else if (i == 3 && moveCount < 1) strNextPiece = "0000001000001000000000000";
            }

            // This overrides both the random piece and the starter pieces.
            if (useSingleCellPieces) strNextPiece = "0000000000001000000000000";

            final ArrayList<String> arrayPieceData = new ArrayList<>();

            // Split string into Array of characters
            for (int charIndex = 0; charIndex < strNextPiece.length(); charIndex++) {
                arrayPieceData.add(strNextPiece.charAt(charIndex) + "");
            }

            if (i == 1) { strHistoryPiece1 = strNextPiece; editor.putString("strHistoryPiece1", strHistoryPiece1); editor.apply(); }
            else if (i == 2) { strHistoryPiece2 = strNextPiece; editor.putString("strHistoryPiece2", strHistoryPiece2); editor.apply(); }
            else if (i == 3) { strHistoryPiece3 = strNextPiece; editor.putString("strHistoryPiece3", strHistoryPiece3); editor.apply(); }
            for (int j = 0; j < 25; j++) {
                cell = arrayPieces1.get(j);
                if (i == 1) {
                    cell = arrayPieces1.get(j);
                    if (arrayPieceData.get(j).equals("1")) {
                        cell.isPieceCellFilled = true;
                        addColorAndNumberToPieceCell(cell);
                    } else {
                        cell.isPieceCellFilled = false;
                        cell.intType = 0;
                        cell.intCount = 0;
                        cell.lblCell.setText("");
                    }
                    // Values are joined with no separator. The string holds one character per cell
                    // only while every intType and intCount is a single digit.
                    strHistoryPieceColor1 = strHistoryPieceColor1 + cell.intType;
                    strHistoryPieceCount1 = strHistoryPieceCount1 + cell.intCount;
                } else if (i == 2) {
                    cell = arrayPieces2.get(j);
                    if (arrayPieceData.get(j).equals("1")) {
                        cell.isPieceCellFilled = true;
                        addColorAndNumberToPieceCell(cell);
                    } else {
                        cell.isPieceCellFilled = false;
                        cell.intType = 0;
                        cell.intCount = 0;
                    }
                    strHistoryPieceColor2 = strHistoryPieceColor2 + cell.intType;
                    strHistoryPieceCount2 = strHistoryPieceCount2 + cell.intCount;
                } else if (i == 3) {
                    cell = arrayPieces3.get(j);
                    if (arrayPieceData.get(j).equals("1")) {
                        cell.isPieceCellFilled = true;
                        addColorAndNumberToPieceCell(cell);
                    } else {
                        cell.isPieceCellFilled = false;
                        cell.intType = 0;
                        cell.intCount = 0;
                    }
                    strHistoryPieceColor3 = strHistoryPieceColor3 + cell.intType;
                    strHistoryPieceCount3 = strHistoryPieceCount3 + cell.intCount;
                }
                if (cell.isPieceCellFilled) {
                    cell.viewPieceCell.setBackgroundColor(masterColorBlue);
                    cell.viewPieceCellBackgroundBoarder.setBackgroundColor(masterColorBlack);
                }
                else {
                    cell.viewPieceCell.setBackgroundColor(Color.TRANSPARENT);
                    cell.viewPieceCellBackgroundBoarder.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            if (i == 1) {resetPieceToSize(1); animatePieceToSize(1);}
            else if (i == 2) {resetPieceToSize(2); animatePieceToSize(2);}
            else if (i == 3) {resetPieceToSize(3); animatePieceToSize(3);}
        }

        // These are written only after all three slots are filled, so the stored strings always
        // describe one complete deal.
        editor.putString("strHistoryPieceColor1", strHistoryPieceColor1);
        editor.putString("strHistoryPieceColor2", strHistoryPieceColor2);
        editor.putString("strHistoryPieceColor3", strHistoryPieceColor3);
        editor.putString("strHistoryPieceCount1", strHistoryPieceCount1);
        editor.putString("strHistoryPieceCount2", strHistoryPieceCount2);
        editor.putString("strHistoryPieceCount3", strHistoryPieceCount3);
        editor.apply();

        showPiece(1);
        showPiece(2);
        showPiece(3);

        boolHistoryPiecePlayed1 = false;
        boolHistoryPiecePlayed2 = false;
        boolHistoryPiecePlayed3 = false;

        // Fit flags from the previous deal are cleared on all 289 block cells. Otherwise
        // checkIfPieceFits would leave stale true values.
        for (int i = 0; i < 289; i++) {
            Cell blockCell = arrayBlocksBoard289.get(i);
            blockCell.doesPiece1Fit = false;
            blockCell.doesPiece2Fit = false;
            blockCell.doesPiece3Fit = false;
        }
        checkIfPieceFits(1);
        checkIfPieceFits(2);
        checkIfPieceFits(3);
        // This must come after all three checkIfPieceFits calls, since it reads their results.
        updatePieceThatFitAndDont();
        setPieceCenterOffset();
        resetPieceToSize(1);
        resetPieceToSize(2);
        resetPieceToSize(3);
        fillPieceCellsWithColor(true);
    }

    /**
     * Restores the saved game when intWinFlag is -1. Any other value starts a fresh game and saves
     * it.
     */
    public void newBlockGame() {
        // intContinue is cleared before anything else, on both paths.
        editor.putInt("intContinue", 0); editor.apply();

        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        lblScore.setText("0");

        hideWinScreen();

        puzzleRandomDifficulty = 0;

        hideWinScreen();
        intTime = 0;
        moveCount = 0;
        if (intWinFlag == -1){
            intTime = data.getInt("intTime", 0);
            moveCount = data.getInt("moveCount", 0);
            // Any exception from runRedo is ignored, and the restore goes on to redraw the board
            // and reload the saved counters.
            try {
                runRedo();
            } catch (Exception e) {
            }

            fillCellsWithColor(true);
            updateGameBar();
            updateClosedOffCell();

            intScore = data.getInt("intScore", 0);
            lblScore.setText("" + intScore);

            intNumberOfPiecesPlayed = data.getInt("intNumberOfPiecesPlayed", 0);
            intNumberOfBlocksCompleted = data.getInt("intNumberOfBlocksCompleted", 0);
            intNumberOfCellPiecesGenerated = data.getInt("intNumberOfCellPiecesGenerated", 0);
            intNumberOfFreeCellLeft = data.getInt("intNumberOfFreeCellLeft", 0);
        }
        else {
            if (intWinFlag == 100){
                TOSUniques.getInstance().cCurrentCellPiecesGenerated = 0;
                resetAndInitGame();
                initNewSagaGame();
            }
            else {
                TOSUniques.getInstance().cCurrentCellPiecesGenerated = 0;
                resetAndInitGame();
                initNewSagaGame();
            }
            TOSUniques.getInstance().newGameStarted();
            intNumberOfPiecesPlayed = 0;
            intNumberOfBlocksCompleted = 0;
            intNumberOfCellPiecesGenerated = 0;
            // 81 is the number of cells on the 9 by 9 board.
            intNumberOfFreeCellLeft = 81;
            editor.putInt("intNumberOfPiecesPlayed", intNumberOfPiecesPlayed);
            editor.putInt("intNumberOfBlocksCompleted", intNumberOfBlocksCompleted);
            editor.putInt("intNumberOfCellPiecesGenerated", intNumberOfCellPiecesGenerated);
            editor.putInt("intNumberOfFreeCellLeft", intNumberOfFreeCellLeft);
            TOSUniques.getInstance().cCurrentBlocksRemoved = intNumberOfBlocksCompleted;
            TOSUniques.getInstance().cCurrentCellsOpen = intNumberOfFreeCellLeft;
            TOSUniques.getInstance().cCurrentCellsFilled = 0;

            // Setting -1 marks a game in progress, so the next call restores it instead of
            // starting over. The puts above are written by the apply below.
            intWinFlag = -1;
            editor.putInt("intWinFlag", intWinFlag);
            editor.apply();
            intTotalTime = data.getInt("intTotalTime", 0);
            editor.putLong("startTime", TOSUtilities.NOW_MICROS());
            editor.apply();
            saveGame();
        }
    }

    public void gameEndAnimation(boolean boolOutOfMove, boolean gameWon) {
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        if(gameWon){
            lblOutOfMoves.setText("YOU DID IT!");
        }
        else {
            lblOutOfMoves.setText("No Available Moves");
        }

        // The score font shrinks as the score gains digits. For example, with deviceHeight 2000
        // the base is 2000 * 0.30 = 600 px. That gives 420 px below 100, 360 below 1000, 300 below
        // 10000 and 240 above that.
        if (intScore < 100) {
            lblWinScreenScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((deviceHeight * 0.30) * 0.7));
        } else if (intScore < 1000) {
            lblWinScreenScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((deviceHeight * 0.30) * 0.60));
        } else if (intScore < 10000) {
            lblWinScreenScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((deviceHeight * 0.30) * 0.50));
        } else {
            lblWinScreenScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((deviceHeight * 0.30) * 0.40));
        }
        lblWinScreenScore.setText("0");

        giveHapticFeedback(6);
        // The buttons stay disabled during the end animation. btnNewGame and lblNewGame are
        // enabled again in the 4000 ms callback.
        btnNewGame.setEnabled(false);
        btnSettings.setEnabled(false);
        lblNewGame.setEnabled(false);
        lblSetting.setEnabled(false);

        showOutMoveMoves();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeOutMoveMoves();
            }
        }, 2300);

        // The cell animations form one timeline. Dim to 0.30 runs from 0 to 2000 ms, grow to 1.10
        // from 2000 to 3000 ms, and shrink to zero, turn 180 degrees and fade from 3000 to 4000
        // ms. The 2000 ms and 4000 ms handlers are timed to these offsets.
        for (int cellIndex = 0; cellIndex < 81; cellIndex++) {
            final Cell tmpCell = arraySudokuBoard.get(cellIndex);

            // Animate Next cells
            Integer masterColorYellow = masterColorGrey3;
            AlphaAnimation animationTransAlpha = new AlphaAnimation(1.00f, 0.30f);
            animationTransAlpha.setDuration(2000);
            // With animation off, the durations drop to zero but the start offsets stay. The
            // handlers still fire at 2000, 2300 and 4000 ms either way.
            if (!masterIsAnimationOn) animationTransAlpha.setDuration(0);
            animationTransAlpha.setStartOffset(0);
            animationTransAlpha.setFillAfter(false);
            // This block runs once per call, on the first cell. It starts the header fades and
            // records the result through TOSUniques.
            if (cellIndex == 0){
                lblScore.startAnimation(animationTransAlpha);
                btnNewGame.startAnimation(animationTransAlpha);
                lblNewGame.startAnimation(animationTransAlpha);
                btnSettings.startAnimation(animationTransAlpha);
                TOSUniques.getInstance().gameWon();
                TOSUniques.getInstance().saveGameToDatabase();

                updateRegWinningScreen();
                // The header fade has fillAfter false, so those views would snap back to full
                // alpha when it ends. This handler sets alpha 0.30 at 2000 ms to keep them dimmed
                // until the end callback restores 1.0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lblScore.setAlpha(0.30f);
                        btnNewGame.setAlpha(0.30f);
                        lblNewGame.setAlpha(0.30f);
                        btnSettings.setAlpha(0.30f);
                    }
                }, 2000);
            }

            ScaleAnimation scaleAnimationUp = new ScaleAnimation(
                    1.00f, 1.10f,//float fromXScale, float toXScale
                    1.00f, 1.10f,//float fromYScale, float toYScale
                    Animation.RELATIVE_TO_SELF, 0.5f,//int pivotXType,  float pivotXValue,
                    Animation.RELATIVE_TO_SELF, 0.5f//int pivotYType,  float pivotYValue
            );
            scaleAnimationUp.setFillAfter(false);
            scaleAnimationUp.setDuration(1000);
            if (!masterIsAnimationOn) scaleAnimationUp.setDuration(0);
            scaleAnimationUp.setStartOffset(2000);

            ScaleAnimation scaleAnimationDown = new ScaleAnimation(
                    1.00f, 0.00f,//float fromXScale, float toXScale
                    1.00f, 0.00f,//float fromYScale, float toYScale
                    Animation.RELATIVE_TO_SELF, 0.5f,//int pivotXType,  float pivotXValue,
                    Animation.RELATIVE_TO_SELF, 0.5f//int pivotYType,  float pivotYValue
            );
            scaleAnimationDown.setFillAfter(false);
            scaleAnimationDown.setDuration(1000);
            if (!masterIsAnimationOn) scaleAnimationDown.setDuration(0);
            scaleAnimationDown.setStartOffset(3000);

            RotateAnimation rotateanimation1 = new RotateAnimation(
                    0f, 180f,                    // start and end angles
                    Animation.RELATIVE_TO_SELF, 0.5f,    // Pivot
                    Animation.RELATIVE_TO_SELF, 0.5f);    // Pivot

            rotateanimation1.setDuration(1000);
            if (!masterIsAnimationOn) rotateanimation1.setDuration(0);
            rotateanimation1.setStartOffset(3000);

            AlphaAnimation animationTransAlpha2 = new AlphaAnimation(1.00f, 0.00f);
            animationTransAlpha2.setDuration(1000);
            if (!masterIsAnimationOn) animationTransAlpha2.setDuration(0);
            animationTransAlpha2.setStartOffset(3000);
            animationTransAlpha2.setFillAfter(false);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(animationTransAlpha2);
            set.addAnimation(rotateanimation1);
            set.addAnimation(scaleAnimationDown);
            set.addAnimation(scaleAnimationUp);
            set.addAnimation(animationTransAlpha);
            tmpCell.imgSelected.startAnimation(set);
            tmpCell.imgSame.setAlpha(0.00f);
            // Only the last of the 81 cells schedules the end callback, so it runs once per call.
            if (cellIndex == 80) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean interstitialShowing = false;
                        // When cLTGamesWon is exactly 12, the rating request takes the place of
                        // the interstitial. It still counts as showing, so the count animation
                        // below runs.
                        if (TOSUniques.getInstance().cLTGamesWon == 12){
                            TOSInAppUserMessage.requestAppRateFromPerson();
                            interstitialShowing = true;
                        }
                        else {
                            interstitialShowing = showGameWonInterstitial();
                        }
                        boolean boolRandomDailyGame = data.getBoolean("boolPracticeFlag", false);
                        // A lost game outside practice mode goes straight to a new game without
                        // the win screen. Every other outcome shows the win screen.
                        if ((!boolRandomDailyGame) && (!gameWon)){

                            btnNewGame.setEnabled(true);
                            lblNewGame.setEnabled(true);
                            lblOutOfMoves.setAlpha(0.0f);
                            lblScore.setAlpha(1.0f);
                            btnNewGame.setAlpha(1.0f);
                            lblNewGame.setAlpha(1.0f);
                            btnSettings.setAlpha(1.0f);
                            NewGameBtnClicked(false, false);
                        }
                        else {
                        showWinScreen();
                        btnNewGame.setEnabled(true);
                        lblNewGame.setEnabled(true);
                        lblOutOfMoves.setAlpha(0.0f);
                        lblScore.setAlpha(1.0f);
                        btnNewGame.setAlpha(1.0f);
                        lblNewGame.setAlpha(1.0f);
                        btnSettings.setAlpha(1.0f);

                        lblWinScreenLevel.setText("Level");
                        // The level shown is intLevelCount minus one, so a counter of 6 shows as
                        // 5.
                        lblWinScreenScore.setText("" + (intLevelCount - 1));
                        lblWinScreenMessage.setText("");
                        lblWinScreenMessage.setText("Complete");

                            if (boolRandomDailyGame) {
                                lblWinScreenLevel.setText("Score");
                                lblWinScreenScore.setText("" + intScore);
                                int lastHighScore = data.getInt("intManualHighScore", 0);
                                // The test uses >=, so matching the stored high score also shows
                                // "New High Score".
                                if (intScore >= lastHighScore) {
                                    lblWinScreenMessage.setText("New High Score");
                                } else {
                                    lblWinScreenMessage.setText("");
                                }
                            }

                            if (interstitialShowing) {
                                runCountAnimation();
                            }
                        }

                    }
                }, 4000);
            }
        }

        // This runs right after the animations are scheduled, not when they finish. The flag lives
        // in preferences, so the event is sent only on the first game that reaches this point.
        boolean isNotFirstGame = data.getBoolean("isNotFirstGame", false);
        if (!isNotFirstGame){
            editor.putBoolean("isNotFirstGame", true);
            editor.apply();
            TOSAnalytics.getInstance().sendEvent("cCardStarted");
        }

    }

    /**
     * Leaves imgSelected and imgSame at full scale with no running or pending animation, and marks
     * the cell as not animating.
     */
    public void resetCellAnimations(int index) {
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

        Cell tmpCell = arraySudokuBoard.get(index);

        animationScale(tmpCell.imgSelected, 1.00f, 0, 0);
        animationScale(tmpCell.imgSame, 1.00f, 0, 0);
        ScaleAnimation scaleAnimationUp = new ScaleAnimation(
                1.00f, 1.00f,
                1.00f, 1.00f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // A zero-length scale to 1.0 with fillAfter is started and then cleared. Clearing alone
        // ends the running animation, and the scale to 1.0 also resets any filled transform it
        // left behind.
        scaleAnimationUp.setFillAfter(true);
        scaleAnimationUp.setDuration(0);
        scaleAnimationUp.setStartOffset(0);
        tmpCell.imgSelected.startAnimation(scaleAnimationUp);
        tmpCell.imgSame.startAnimation(scaleAnimationUp);
        tmpCell.imgSelected.clearAnimation();
        tmpCell.imgSame.clearAnimation();
        // This also stops property animations started through animate(), which clearAnimation does
        // not touch.
        tmpCell.imgSelected.animate().cancel();
        tmpCell.imgSame.animate().cancel();
        tmpCell.isCellAnimating = false;
    }

    /**
     * Plays the closing animation on one board cell, then refreshes that cell unless intWinFlag is
     * 1.
     */
    public void animationBlockOff(int intCellLoc) {
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        final Cell tmpCell = arraySudokuBoard.get(intCellLoc);
        // Clears any earlier animation on the cell before the new set starts on imgWrong.
        resetCellAnimations(intCellLoc);

        tmpCell.imgWrong.setAlpha(1.00f);
        tmpCell.imgSelected.setAlpha(0.00f);

        // The set grows imgWrong from 0.8 to 1.0 over 0 to 500 ms, then shrinks, turns and fades
        // it from 500 to 1300 ms.
        ScaleAnimation scaleAnimationUp = new ScaleAnimation(
                0.8f, 1.00f,
                0.8f, 1.00f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationUp.setFillAfter(false);
        scaleAnimationUp.setDuration(500);
        if (!masterIsAnimationOn) scaleAnimationUp.setDuration(0);
        scaleAnimationUp.setStartOffset(0);

        ScaleAnimation scaleAnimationDown = new ScaleAnimation(
                1.00f, 0,
                1.00f, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationDown.setFillAfter(false);
        scaleAnimationDown.setDuration(800);
        if (!masterIsAnimationOn) scaleAnimationDown.setDuration(0);
        scaleAnimationDown.setStartOffset(500);

        RotateAnimation rotateanimation1 = new RotateAnimation(
                0f, 180f,                    // start and end angles
                Animation.RELATIVE_TO_SELF, 0.5f,    // Pivot
                Animation.RELATIVE_TO_SELF, 0.5f);    // Pivot

        rotateanimation1.setDuration(800);
        if (!masterIsAnimationOn) rotateanimation1.setDuration(0);
        rotateanimation1.setStartOffset(500);

        AlphaAnimation animationTransAlpha2 = new AlphaAnimation(1.00f, 0.00f);
        animationTransAlpha2.setDuration(800);
        if (!masterIsAnimationOn) animationTransAlpha2.setDuration(0);
        animationTransAlpha2.setStartOffset(500);
        animationTransAlpha2.setFillAfter(false);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animationTransAlpha2);
        set.addAnimation(rotateanimation1);
        set.addAnimation(scaleAnimationDown);
        set.addAnimation(scaleAnimationUp);
        tmpCell.imgWrong.startAnimation(set);

        // This fires at 1100 ms, 200 ms before the set's 1300 ms end when animations are on. It
        // hides imgWrong and redraws the cell at that point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tmpCell.imgWrong.setAlpha(0.00f);
                if (intWinFlag != 1) {
                    updateCellLables(tmpCell);
                    updateColorsOnBoard(tmpCell);
                }
            }
        }, 1100);

    }


}
