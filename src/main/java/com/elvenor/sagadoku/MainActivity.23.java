package com.elvenor.sagadoku;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.elvenor.helpers.TOSAnalytics;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {


    // gigantic array lists of objects
    public ArrayList<Cell> arraySudokuBoard = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces1 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces2 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces3 = new ArrayList<>();

    // global variables
    public static Point pointCenterColor1Even;
    public static Point pointCenterColor1Odd;
    public static Point pointCenterColor2Even;
    public static Point pointCenterColor2Odd;
    public static Point pointCenterColor3Even;
    public static Point pointCenterColor3Odd;
    public static Point pointCenterColor4Even;

    public static int intWinFlag = 0;
    public static int intLevelCount = 0;
    public static int intScore = 0;
    public static int intGameColorCount = 0;
    public static int intColor1Goal = 0;
    public static int intColor2Goal = 0;
    public static int intColor3Goal = 0;
    public static int intColor4Goal = 0;
    public static int masterColor1;
    public static int masterColor2;
    public static int masterColor3;
    public static int masterColor4;
    public static int masterColorWhite;
    public static int masterColorBlack;
    public static int masterColorBlue;
    public static int masterColorBlueLight;
    // extra views for MainActivity
    public static TextView btnNewGame;

    public static TextView lblScoreGoal;
    public static TextView lblWinScreenMessage;
    public static TextView lblWinScreenScore;

    public static ImageView btnColor1Gamebar;
    public static ImageView btnColor2Gamebar;
    public static ImageView btnColor3Gamebar;
    public static ImageView btnColor4Gamebar;
    public static TextView lblColor1Gamebar;
    public static TextView lblColor2Gamebar;
    public static TextView lblColor3Gamebar;
    public static TextView lblColor4Gamebar;

    // preferences
    SharedPreferences data;
    SharedPreferences.Editor editor;

    /**
     * This is off by default, so the method-name logging costs nothing in normal play.
     */
    public boolean boolMethodLogger = false; // turns on and off the method name shower

    public int intMaxLevelCount; // maximum level count that can be played
    public int intLevelsCreated; // total number of levels created

    public void updateColorsOnBoard(Cell tmpCell) {
        // This runs only when boolMethodLogger is true, because walking the stack on every call is
        // costly. Index 2 skips the frames that belong to the stack walk itself.
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        // this method makes sure that if a color got somehow deleted, that the board gets cleared of that colored cells
        if (tmpCell.intCount < 1) { // if the board location does not have any other numeric value for it anymore
            if (tmpCell.intType > 0 && tmpCell.intType < 5) { // colored cells (1,2,3,4)
                tmpCell.intType = 0; // reset the blank cell back to colorless
            }
        }
    }

    public void updateCellLables(Cell tmpCell) {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        // update the number or erase it
        if (tmpCell.intCount > 1) {
            tmpCell.lblCell.setText(tmpCell.intCount + "");
            tmpCell.isCellFilled = true;
            tmpCell.imgSelected.setVisibility(View.VISIBLE); // make sure this cell is near the top
        } else {
            tmpCell.lblCell.setText("");
        }

        if (tmpCell.intCount > 0) {
            tmpCell.isCellFilled = true; // this is not a zero so it is filled
            tmpCell.imgSelected.setVisibility(View.VISIBLE); // make sure this cell is near the top
        }

        // This check comes last so that a blocked cell always ends with an empty label, whatever
        // its count.
        if (tmpCell.intType == 9) { // blocked cell
            tmpCell.lblCell.setText("");
        }

    }

    public void updatePieceCellLables(PieceCell tmpCell) { // update the piece cell color based on the type of the cell
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        int intCell = tmpCell.intType;

        //erase the cell first
        tmpCell.viewPieceCellX1.setVisibility(View.INVISIBLE);
        tmpCell.viewPieceCellX2.setVisibility(View.INVISIBLE);
        tmpCell.viewPieceCellX1.setAlpha(0f);
        tmpCell.viewPieceCellX2.setAlpha(0f);

        //give it its final color based on its type
        if (intCell == 1) {
            tmpCell.viewPieceCell.setBackgroundColor(masterColor1);
        } else if (intCell == 2) {
            tmpCell.viewPieceCell.setBackgroundColor(masterColor2);
        } else if (intCell == 3) {
            tmpCell.viewPieceCell.setBackgroundColor(masterColor3);
        } else if (intCell == 4) {
            tmpCell.viewPieceCell.setBackgroundColor(masterColor4);
        } else if (intCell == 9) { // closed off cell
            tmpCell.viewPieceCell.setBackgroundColor(masterColorBlack);
            tmpCell.viewPieceCellX1.setVisibility(View.VISIBLE);
            tmpCell.viewPieceCellX2.setVisibility(View.VISIBLE);
            tmpCell.viewPieceCellX1.setAlpha(1f);
            tmpCell.viewPieceCellX2.setAlpha(1f);
        } else {
            tmpCell.viewPieceCell.setBackgroundColor(masterColorBlue);
        }


    }

    public void fillPieceCellsWithColor(boolean firstRun) {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        //reset if already set on board
        PieceCell tmpCell;
        // Each piece list must hold at least 25 items, or get throws IndexOutOfBoundsException.
        // Unfilled piece cells keep their current background; only their X marks are reset.
        for (int y = 0; y < 25; y++) {
            tmpCell = arrayPieces1.get(y);

            tmpCell.viewPieceCellX1.setBackgroundColor(masterColorWhite);
            tmpCell.viewPieceCellX2.setBackgroundColor(masterColorWhite);
            tmpCell.viewPieceCellX1.setVisibility(View.INVISIBLE);
            tmpCell.viewPieceCellX2.setVisibility(View.INVISIBLE);
            tmpCell.viewPieceCellX1.setAlpha(0f);
            tmpCell.viewPieceCellX2.setAlpha(0f);
            // recolor the pieces that are filled
            if (tmpCell.isPieceCellFilled) { // if this is filled
                updatePieceCellLables(tmpCell);
            }
        }
        for (int y = 0; y < 25; y++) {
            tmpCell = arrayPieces2.get(y);

            tmpCell.viewPieceCellX1.setBackgroundColor(masterColorWhite);
            tmpCell.viewPieceCellX2.setBackgroundColor(masterColorWhite);
            tmpCell.viewPieceCellX1.setVisibility(View.INVISIBLE);
            tmpCell.viewPieceCellX2.setVisibility(View.INVISIBLE);
            tmpCell.viewPieceCellX1.setAlpha(0f);
            tmpCell.viewPieceCellX2.setAlpha(0f);
            // recolor the pieces that are filled
            if (tmpCell.isPieceCellFilled) { // if this is filled
                updatePieceCellLables(tmpCell);
            }
        }
        for (int y = 0; y < 25; y++) {
            tmpCell = arrayPieces3.get(y);

            tmpCell.viewPieceCellX1.setBackgroundColor(masterColorWhite);
            tmpCell.viewPieceCellX2.setBackgroundColor(masterColorWhite);
            tmpCell.viewPieceCellX1.setVisibility(View.INVISIBLE);
            tmpCell.viewPieceCellX2.setVisibility(View.INVISIBLE);
            tmpCell.viewPieceCellX1.setAlpha(0f);
            tmpCell.viewPieceCellX2.setAlpha(0f);
            // recolor the pieces that are filled
            if (tmpCell.isPieceCellFilled) { // if this is filled
                updatePieceCellLables(tmpCell);
            }
        }

    }

    public void animateGoals() {
        //  animate
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        // Each goal view is scaled up to 2.2 and then back to 1. The second call of each pair must
        // stay after the first.
        animationScale(btnColor1Gamebar, 2.2f, 0, 0);
        animationScale(btnColor2Gamebar, 2.2f, 0, 0);
        animationScale(btnColor3Gamebar, 2.2f, 0, 0);
        animationScale(btnColor4Gamebar, 2.2f, 0, 0);
        animationScaleTextView(lblColor1Gamebar, 2.2f, 0, 0);
        animationScaleTextView(lblColor2Gamebar, 2.2f, 0, 0);
        animationScaleTextView(lblColor3Gamebar, 2.2f, 0, 0);
        animationScaleTextView(lblColor4Gamebar, 2.2f, 0, 0);
        animationScaleTextView(lblScoreGoal, 2.2f, 0, 0);
        animationScale(btnColor1Gamebar, 1f, 500, 0);
        animationScale(btnColor2Gamebar, 1f, 500, 0);
        animationScale(btnColor3Gamebar, 1f, 500, 0);
        animationScale(btnColor4Gamebar, 1f, 500, 0);
        animationScaleTextView(lblColor1Gamebar, 1f, 500, 0);
        animationScaleTextView(lblColor2Gamebar, 1f, 500, 0);
        animationScaleTextView(lblColor3Gamebar, 1f, 500, 0);
        animationScaleTextView(lblColor4Gamebar, 1f, 500, 0);
        animationScaleTextView(lblScoreGoal, 1f, 500, 0);
    }

    public void resetLandingImageColor() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        Cell tmpCell;
        // reset the background color of every landing image
        for (int y = 0; y < 81; y++) {
            tmpCell = arraySudokuBoard.get(y);
            tmpCell.imgSame.setBackgroundColor(masterColorBlueLight);
        }
    }

    public void animateCellToColorGoal(Cell tmpCell) {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        //setup
        tmpCell.imgColorAnimator.setAlpha(1f);
        tmpCell.imgColorAnimator.setVisibility(View.VISIBLE);
        tmpCell.viewCellX1.setVisibility(View.INVISIBLE);
        tmpCell.viewCellX2.setVisibility(View.INVISIBLE);
        if (tmpCell.intType == 1) {
            tmpCell.imgColorAnimator.setBackgroundColor(masterColor1);
        } else if (tmpCell.intType == 2) {
            tmpCell.imgColorAnimator.setBackgroundColor(masterColor2);
        } else if (tmpCell.intType == 3) {
            tmpCell.imgColorAnimator.setBackgroundColor(masterColor3);
        } else if (tmpCell.intType == 4) {
            tmpCell.imgColorAnimator.setBackgroundColor(masterColor4);
        } else if (tmpCell.intType == 9) {
            tmpCell.imgColorAnimator.setBackgroundColor(masterColorBlack);
            tmpCell.viewCellX1.setVisibility(View.VISIBLE);
            tmpCell.viewCellX2.setVisibility(View.VISIBLE);
        } else {
            tmpCell.imgColorAnimator.setBackgroundColor(masterColorBlue);
        }

        //animate
        animationScale(tmpCell.imgColorAnimator, 1f, 0, 0);
        animationScale(tmpCell.imgColorAnimator, 0f, 750, 0);

        //animate to correct place
        Point pointCenterColorWhich;
        int xAdj;
        int yAdj;
        int xCell;
        int yCell;

        // Destination rule: an even color count uses the Even points and an odd count uses the Odd
        // points. One color always flies to slot 2. Two colors use slots 2 and 3, with the
        // lower-numbered active color first. Three colors use slots 1 to 3 in rising color order.
        // Four colors send color n to slot n. A color is active when its goal is nonzero.
        if(intGameColorCount == 1){
            if(tmpCell.intType==1) {
                pointCenterColorWhich=pointCenterColor2Odd;
            }else{
                pointCenterColorWhich = pointCenterColor2Odd;
            }
        }else if(intGameColorCount ==2) {
            // The six branches cover every pair of nonzero goals. If intGameColorCount disagrees
            // with how many goals are nonzero, the final else sends every cell to
            // pointCenterColor2Odd.
            if (intColor1Goal != 0 && intColor2Goal != 0 && intColor3Goal == 0 && intColor4Goal == 0) {
                if(tmpCell.intType == 1){
                    pointCenterColorWhich=pointCenterColor2Even;
                }else if(tmpCell.intType == 2){
                    pointCenterColorWhich=pointCenterColor3Even;
                }else{
                    pointCenterColorWhich=pointCenterColor2Odd;
                }
            } else if (intColor1Goal != 0 && intColor2Goal == 0 && intColor3Goal != 0 && intColor4Goal == 0) {
                if(tmpCell.intType == 1){
                    pointCenterColorWhich=pointCenterColor2Even;
                }else if(tmpCell.intType == 3){
                    pointCenterColorWhich=pointCenterColor3Even;
                }else{
                    pointCenterColorWhich=pointCenterColor2Odd;
                }
            } else if (intColor1Goal != 0 && intColor2Goal == 0 && intColor3Goal == 0 && intColor4Goal != 0) {
                if(tmpCell.intType == 1){
                    pointCenterColorWhich=pointCenterColor2Even;
                }else if(tmpCell.intType == 4){
                    pointCenterColorWhich=pointCenterColor3Even;
                }else{
                    pointCenterColorWhich=pointCenterColor2Odd;
                }
            } else if (intColor1Goal == 0 && intColor2Goal != 0 && intColor3Goal != 0 && intColor4Goal == 0) {
                if(tmpCell.intType == 2){
                    pointCenterColorWhich=pointCenterColor2Even;
                }else if(tmpCell.intType == 3){
                    pointCenterColorWhich=pointCenterColor3Even;
                }else{
                    pointCenterColorWhich=pointCenterColor2Odd;
                }
            } else if (intColor1Goal == 0 && intColor2Goal != 0 && intColor3Goal == 0 && intColor4Goal != 0) {
                if(tmpCell.intType == 2){
                    pointCenterColorWhich=pointCenterColor2Even;
                }else if(tmpCell.intType == 4){
                    pointCenterColorWhich=pointCenterColor3Even;
                }else{
                    pointCenterColorWhich=pointCenterColor2Odd;
                }
            } else if (intColor1Goal == 0 && intColor2Goal == 0 && intColor3Goal != 0 && intColor4Goal != 0) {
                if(tmpCell.intType == 3){
                    pointCenterColorWhich=pointCenterColor2Even;
                }else if(tmpCell.intType == 4){
                    pointCenterColorWhich=pointCenterColor3Even;
                }else{
                    pointCenterColorWhich=pointCenterColor2Odd;
                }
            }else{
                pointCenterColorWhich=pointCenterColor2Odd;
            }
        }else if(intGameColorCount ==3) {
            // The four branches cover every case of exactly one zero goal. For example, goals 0,
            // 5, 3, 2 send color 2 to slot 1, color 3 to slot 2 and color 4 to slot 3.
            if (intColor1Goal != 0 && intColor2Goal != 0 && intColor3Goal != 0 && intColor4Goal == 0) {
                if(tmpCell.intType == 1){
                    pointCenterColorWhich=pointCenterColor1Odd;
                }else if(tmpCell.intType == 2){
                    pointCenterColorWhich=pointCenterColor2Odd;
                }else if(tmpCell.intType == 3){
                    pointCenterColorWhich=pointCenterColor3Odd;
                }else{
                    pointCenterColorWhich=pointCenterColor2Odd;
                }
            }else if(intColor1Goal ==0 && intColor2Goal !=0 && intColor3Goal !=0 && intColor4Goal != 0) {
                if(tmpCell.intType == 2){
                    pointCenterColorWhich=pointCenterColor1Odd;
                }else if(tmpCell.intType == 3){
                    pointCenterColorWhich=pointCenterColor2Odd;
                }else if(tmpCell.intType == 4){
                    pointCenterColorWhich=pointCenterColor3Odd;
                }else{
                    pointCenterColorWhich=pointCenterColor2Odd;
                }
            }else if(intColor1Goal !=0 && intColor2Goal ==0 && intColor3Goal !=0 && intColor4Goal != 0) {
                if(tmpCell.intType == 1){
                    pointCenterColorWhich=pointCenterColor1Odd;
                }else if(tmpCell.intType == 3){
                    pointCenterColorWhich=pointCenterColor2Odd;
                }else if(tmpCell.intType == 4){
                    pointCenterColorWhich=pointCenterColor3Odd;
                }else{
                    pointCenterColorWhich=pointCenterColor2Odd;
                }
            }else if(intColor1Goal !=0 && intColor2Goal !=0 && intColor3Goal ==0 && intColor4Goal !=0) {
                if(tmpCell.intType == 1){
                    pointCenterColorWhich=pointCenterColor1Odd;
                }else if(tmpCell.intType == 2){
                    pointCenterColorWhich=pointCenterColor2Odd;
                }else if(tmpCell.intType == 4){
                    pointCenterColorWhich=pointCenterColor3Odd;
                }else{
                    pointCenterColorWhich=pointCenterColor2Odd;
                }
            }else{
                pointCenterColorWhich=pointCenterColor2Odd;
            }
        }else if(intGameColorCount ==4) {
            if(tmpCell.intType == 1){
                pointCenterColorWhich=pointCenterColor1Even;
            }else if(tmpCell.intType == 2){
                pointCenterColorWhich=pointCenterColor2Even;
            }else if(tmpCell.intType == 3){
                pointCenterColorWhich=pointCenterColor3Even;
            }else if(tmpCell.intType == 4){
                pointCenterColorWhich=pointCenterColor4Even;
            }else{
                pointCenterColorWhich=pointCenterColor2Odd;
            }

        }else{
            // Any other count, and any type with no slot (such as 0 or 9), falls back to
            // pointCenterColor2Odd. That point must therefore be set even in four-color games, or
            // the offset below throws a NullPointerException.
            pointCenterColorWhich=pointCenterColor2Odd;
        }

        // The offsets are measured from btnCell but applied to imgColorAnimator, because
        // TranslateAnimation moves a view relative to its own position. Both views and the goal
        // points must use the same parent coordinates for the flight to end on the goal.
        xCell = (int) tmpCell.btnCell.getX();
        yCell = (int) tmpCell.btnCell.getY();
        // The target is shifted by half the cell width so that the animator's center, not its
        // top-left corner, lands on the goal point. For example, xCell 300, target x 100 and width
        // 80 give xAdj = -(300 - 100 + 40) = -240, which moves the left edge to 60 and the center
        // to 100.
        xAdj = -(xCell - pointCenterColorWhich.x + (tmpCell.btnCell.getWidth() / 2));
        yAdj = -(yCell - pointCenterColorWhich.y + (tmpCell.btnCell.getWidth() / 2));

        tmpCell.imgColorAnimator.setLayerType(View.LAYER_TYPE_HARDWARE, null); // hardware layer for the animation

        TranslateAnimation animation;
        animation = new TranslateAnimation(0, xAdj, 0, yAdj);
        animation.setDuration(750);
        // With fillAfter false the view returns to its start position when the animation ends. The
        // end listener hides it so it does not reappear over the cell.
        animation.setFillAfter(false);
        animation.setInterpolator(new DecelerateInterpolator());

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tmpCell.imgColorAnimator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        tmpCell.imgColorAnimator.setAnimation(animation);
        tmpCell.imgColorAnimator.bringToFront();

        //keep the goal bar above the animated cell
        btnColor1Gamebar.bringToFront();
        btnColor2Gamebar.bringToFront();
        btnColor3Gamebar.bringToFront();
        btnColor4Gamebar.bringToFront();
        lblColor1Gamebar.bringToFront();
        lblColor2Gamebar.bringToFront();
        lblColor3Gamebar.bringToFront();
        lblColor4Gamebar.bringToFront();
    }

    public void showNewGameMenu() { // show the new game menu, this is a popup
        // get the global play level and max play level from memory
        MainActivity.intLevelCount = data.getInt("intLevelCount", 0);

        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        intMaxLevelCount = data.getInt("intMaxLevelCount", 0);
        intLevelsCreated = data.getInt("intLevelsCreated", 0);

        // Both 1 and 9 count as a win here. After a win with levels still left, the menu is
        // skipped and the next level starts directly. The dialog is shown only outside practice
        // mode.
        if (((intWinFlag == 1 || intWinFlag == 9) && intLevelCount < intMaxLevelCount)) { // skip new game menu if you won

            //move into game set up
            newBlockGame();
            TOSAnalytics.getInstance().sendEvent("cCardStarted");

            if(!Boolean.valueOf(data.getBoolean("boolPracticeFlag",false))){ // no dialog in practice mode
                showDialog(false);
            }


        } else {
            //custom build for all the actions
            boolean boolPracticeMode = data.getBoolean("allowPracticeModeDuringGame", false); // allows the ability to turn off / on practice mode
            boolean boolPracticeFlag = data.getBoolean("boolPracticeFlag", false);

            String strPlayLevelName;
            String strPracticeModeName;
            String strTitle;
            // determine the level positions label names
            if ((intWinFlag == 1 || intWinFlag == 9) || boolPracticeFlag){ // if you won a puzzle or you are practicing
                strPlayLevelName = "Play Level";
            }else{ // you lost or you are playing levels in normal mode
                strPlayLevelName = "Restart Level";
            }
            strPlayLevelName = strPlayLevelName + " " + intLevelCount;

            strPracticeModeName = "High Score Mode";


            // When the levels run out, the first item keeps index 0 but is relabelled High Score
            // Mode. Case 0 then sets the practice flag, so that item starts a high-score game.
            if (intLevelCount >= intMaxLevelCount){ // if you ran out of levels
                TOSAnalytics.getInstance().sendEventOnce("cLevelLimitFirst"); // only sent the first time

                // The title says tomorrow only when at least intMaxLevelCount levels have been
                // created. Otherwise it says soon.
                if(intLevelsCreated>=intMaxLevelCount){
                    strTitle = "More levels coming tomorrow";
                }else{
                    strTitle = "More levels coming soon";
                }
                strPlayLevelName = strPracticeModeName;
            }else{
                strTitle = "Start New Game";
            }


            //determine menu size
            boolean ifPracticeModeOn = false;
            // The three-item menu appears only when levels remain and the preference allows it. In
            // every other case the two-item menu is used.
            if(intLevelCount < intMaxLevelCount && boolPracticeMode) { // levels left and practice mode allowed to show
                ifPracticeModeOn = true;
            }


            if(ifPracticeModeOn) { // when practice mode is on
                AlertDialog.Builder builder = new AlertDialog.Builder(btnNewGame.getContext());
                builder.setTitle(strTitle);
                // The switch cases follow the item indices in this array, not the order the cases
                // are written in: 0 is play, 1 is high score, 2 is cancel. If the array is
                // reordered, the cases must be renumbered.
                builder.setItems(new CharSequence[]{strPlayLevelName, strPracticeModeName, "Cancel"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: // play a new level
                                // The current game is saved before the practice flag changes and
                                // the new game starts.
                                saveGameToDatabase();

                                if (intLevelCount >= intMaxLevelCount){ // if you ran out of levels
                                    // set the practice flag
                                    editor.putBoolean("boolPracticeFlag", true);
                                    editor.apply();

                                }else{
                                    // set the practice flag
                                    editor.putBoolean("boolPracticeFlag", false);
                                    editor.apply();
                                }

                                NewGameBtnClicked(false,true);
                                break;
                            case 2: // cancel
                                break;
                            case 1: // high score mode
                                saveGameToDatabase();
                                editor.putBoolean("boolPracticeFlag", true);
                                editor.apply();

                                NewGameBtnClicked(false,true);
                                break;
                            default:
                                break;
                        }
                    }
                });
                // BadTokenException is thrown when the activity's window is no longer valid, for
                // example while it is finishing. The menu is then dropped and an event is sent
                // instead of the app crashing.
                try {
                    builder.create().show();
                } catch (WindowManager.BadTokenException e) {
                    //use a log message
                    TOSAnalytics.getInstance().sendEvent("cBugNewGameMenu1");
                }

            } else { // when practice mode is off
                AlertDialog.Builder builder = new AlertDialog.Builder(btnNewGame.getContext());
                builder.setTitle(strTitle);
                builder.setItems(new CharSequence[]{strPlayLevelName, "Cancel"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: // play a new level
                                saveGameToDatabase();

                                if (intLevelCount >= intMaxLevelCount){ // if you ran out of levels
                                    // set the practice flag
                                    editor.putBoolean("boolPracticeFlag", true);
                                    editor.apply();

                                }else{
                                    // set the practice flag
                                    editor.putBoolean("boolPracticeFlag", false);
                                    editor.apply();
                                }

                                NewGameBtnClicked(false,true);
                                break;
                            case 1: // cancel
                                break;
                            default:
                                break;
                        }
                    }
                });
                try {
                    builder.create().show();
                } catch (WindowManager.BadTokenException e) {
                    //use a log message
                    TOSAnalytics.getInstance().sendEvent("cBugNewGameMenu2");
                }

            }
        }
    }

    public void runCountAnimation() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        // The delay is in milliseconds. Level 1 gives 0, levels 2 to 8 give (level - 1) * 100, and
        // any other level, including 0 or 9 and above, gives 1500. For example, level 5 gives 400.
        double dblLevelNumberDelay = 1500;
        if (MainActivity.intLevelCount == 1) {
            dblLevelNumberDelay = 0;
        } else if (MainActivity.intLevelCount == 2) {
            dblLevelNumberDelay = 100;
        } else if (MainActivity.intLevelCount == 3) {
            dblLevelNumberDelay = 200;
        } else if (MainActivity.intLevelCount == 4) {
            dblLevelNumberDelay = 300;
        } else if (MainActivity.intLevelCount == 5) {
            dblLevelNumberDelay = 400;
        } else if (MainActivity.intLevelCount == 6) {
            dblLevelNumberDelay = 500;
        } else if (MainActivity.intLevelCount == 7) {
            dblLevelNumberDelay = 600;
        } else if (MainActivity.intLevelCount == 8) {
            dblLevelNumberDelay = 700;
        }

        Boolean boolPracticeFlag;
        boolPracticeFlag = data.getBoolean("boolPracticeFlag", false);
        if (boolPracticeFlag) {
            countAnimation(lblWinScreenScore, 0, intScore, 2, true); // count up the score
        } else {
            // Outside practice mode the count runs up to intLevelCount - 1, the number of
            // completed levels, with the delay divided by 1000. For example, level 5 counts from 0
            // to 4 with 0.4.
            countAnimation(lblWinScreenScore, 0, MainActivity.intLevelCount - 1, dblLevelNumberDelay / 1000, true);
        }


        //add final message
        lblWinScreenMessage.setText("Complete");
        if(boolPracticeFlag){
            int intManualHighScore = data.getInt("intManualHighScore",0);
            // A score equal to the stored high score also shows New High Score. Otherwise the
            // message is blanked in practice mode.
            if(intScore>=intManualHighScore) {
                lblWinScreenMessage.setText("New High Score");
            }else{
                lblWinScreenMessage.setText("");
            }
        }
        lblWinScreenMessage.setAlpha(0f);
        animationScale(lblWinScreenMessage, .25f, 0, 0);
        // The message appears after the same level-based delay even in practice mode, where the
        // score count uses 2 instead. The int cast loses nothing because every delay is a whole
        // number.
        animationScale(lblWinScreenMessage, 1f, 500, (int) dblLevelNumberDelay);

    }

    public void updateClosedOffCell() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        //mark blocked cells as closed off
        Cell tmpCell;
        // Every cell is recomputed, so a cell that is no longer type 9 also loses its closed-off
        // flag.
        for (int y = 0; y < 81; y++) {
            tmpCell = arraySudokuBoard.get(y);
            if (tmpCell.intType == 9) {
                tmpCell.isClosedOff = true;
            } else {
                tmpCell.isClosedOff = false;
            }
        }
    }

}
