package com.elvenor.sagadoku;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * When true, each method logs its own name. On Android's runtime, index 2 of the current
     * thread's stack trace is the method that runs the logging line.
     */
    public boolean boolMethodLogger = false;

    /**
     * Static fields outlive this activity instance while the process lives, and each call that
     * builds views replaces the references held here.
     */
    public static int intScore;

    public static String strGamePlaySettingPieceColorFactor;
    public static String strGamePlaySettingPieceNumberFactor;
    public static String strGamePlaySettingPieceDisableFactor;

    /**
     * A goal of 0 or less counts as met in checkForGameWon. addColorAndNumberToPieceCell, however,
     * only checks for 0 when choosing which colours may appear.
     */
    public static int intColor1Goal;
    public static int intColor2Goal;
    public static int intColor3Goal;
    public static int intColor4Goal;
    public static int intColor1Collected;
    public static int intColor2Collected;
    public static int intColor3Collected;
    public static int intColor4Collected;

    /**
     * Mirrors the persisted "intLevelCount" preference, which is reloaded before every change.
     */
    public static int intLevelCount;
    public static int intGameColorCount;

    public static int masterColor1;
    public static int masterColor2;
    public static int masterColor3;
    public static int masterColor4;
    public static int masterColorWhite;
    public static int masterColorGrey2;

    public static ImageView btnColor1Gamebar;
    public static ImageView btnColor2Gamebar;
    public static ImageView btnColor3Gamebar;
    public static ImageView btnColor4Gamebar;

    public static ImageView btnColor1Dialog;
    public static ImageView btnColor2Dialog;
    public static ImageView btnColor3Dialog;
    public static ImageView btnColor4Dialog;

    public static TextView lblColor1Gamebar;
    public static TextView lblColor2Gamebar;
    public static TextView lblColor3Gamebar;
    public static TextView lblColor4Gamebar;

    public static TextView lblColor1Dialog;
    public static TextView lblColor2Dialog;
    public static TextView lblColor3Dialog;
    public static TextView lblColor4Dialog;

    public static TextView lblScoreGoal;
    public static TextView lblScoreDialog;
    public static TextView lblLevel;
    public static ImageView btnLevel;

    public static ImageView btnSettingsBackground;
    public static ImageView btnSettingsBackground2;

    //--- SHARED PREF ---//
    SharedPreferences data;
    /**
     * Must be the editor of data, so that values written here are what later reads from data
     * return.
     */
    SharedPreferences.Editor editor;

    /**
     * Returns true only when every active goal is met. A goal of 0 or less is inactive. If every
     * goal is 0, this returns true whatever the score. It also refreshes the score-goal label, so
     * lblScoreGoal must already exist, or a non-practice call throws NullPointerException.
     */
    public boolean checkForGameWon() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        // A missing score goal defaults to 0, which means there is no score requirement.
        int intScoreGoal = data.getInt("intScoreGoal", 0);

        // In practice mode the label is left untouched, but the goals below are still evaluated.
        if (!data.getBoolean("boolPracticeFlag", false)) {
            lblScoreGoal.setText("" + intScoreGoal);

            // The tick is appended once the score reaches the goal. For example, with a goal of
            // 500 and a score of 500 the label reads "500✓", while 499 shows just "500".
            if (intScore >= intScoreGoal) {
                lblScoreGoal.setText(intScoreGoal + "\u2713");
            }
        }

        // This starts as met, and any single unmet goal clears it. The order of the checks below
        // does not affect the result.
        boolean boolGoalMet = true;

        //--- COLOR GOALS (a goal of 0 or less counts as met) ---//
        if (intColor1Goal > 0 && intColor1Goal > intColor1Collected) {
            boolGoalMet = false;
        }
        if (intColor2Goal > 0 && intColor2Goal > intColor2Collected) {
            boolGoalMet = false;
        }
        if (intColor3Goal > 0 && intColor3Goal > intColor3Collected) {
            boolGoalMet = false;
        }
        if (intColor4Goal > 0 && intColor4Goal > intColor4Collected) {
            boolGoalMet = false;
        }

        //--- SCORE GOAL ---//
        if (intScoreGoal > 0 && intScoreGoal > intScore) {
            boolGoalMet = false;
        }

        return boolGoalMet;
    }

    /**
     * Reads the stored level rather than the static field, so the increment builds on the
     * persisted value even if intLevelCount was changed elsewhere. apply() writes asynchronously
     * and returns at once.
     */
    public void addOneToLevel() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        intLevelCount = data.getInt("intLevelCount", 0);
        intLevelCount++;

        editor.putInt("intLevelCount", intLevelCount);
        editor.apply();
    }

    /**
     * There is no lower bound: starting from 0 this stores -1.
     */
    public void subtractOneToLevel() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        intLevelCount = data.getInt("intLevelCount", 0);
        intLevelCount--;

        editor.putInt("intLevelCount", intLevelCount);
        editor.apply();
    }

    public void addColorAndNumberToPieceCell(PieceCell pieceCell) {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        // Each roll is uniform in 1..300, and a feature fires only when its roll is strictly below
        // its factor. A factor of 0 or 1 never fires, 301 or more always fires, and factor F fires
        // with chance (F-1)/300. For example, "31" gives 30/300, which is 10%.
        int intRandomColor = new Random().nextInt(300) + 1;
        int intRandomNumber = new Random().nextInt(300) + 1;
        // The disable roll uses 1..1000, so its factor is finer grained. For example, "11"
        // disables 10/1000 of pieces, which is 1%.
        int intRandomDisable = new Random().nextInt(1000) + 1;

        // A missing key defaults to "0", which turns that feature off. The strings are read again
        // on every piece, so a change to a setting applies to the next piece created.
        strGamePlaySettingPieceColorFactor = data.getString("strGamePlaySettingPieceColorFactor", "0");
        strGamePlaySettingPieceNumberFactor = data.getString("strGamePlaySettingPieceNumberFactor", "0");
        strGamePlaySettingPieceDisableFactor = data.getString("strGamePlaySettingPieceDisableFactor", "0");

        // Integer.parseInt throws NumberFormatException on an empty, blank or non-numeric stored
        // value, and this method does not catch it.
        int intShowPieceColorFactor = Integer.parseInt(strGamePlaySettingPieceColorFactor);
        int intShowPieceNumberFactor = Integer.parseInt(strGamePlaySettingPieceNumberFactor);
        int intShowPieceDisableFactor = Integer.parseInt(strGamePlaySettingPieceDisableFactor);

        if (intRandomColor < intShowPieceColorFactor) {
            if (intGameColorCount > 0) {
                // This initial draw is never read. Every branch that picks among several colours
                // draws again from the number of colours that have goals, and the one-colour
                // branches assign directly. intGameColorCount therefore acts only as the gate
                // above, which also stops nextInt from throwing on a count of 0 or less.
                int intColorChoice = new Random().nextInt(intGameColorCount) + 1;

                //--- 0 ---//
                if (intColor1Goal == 0 && intColor2Goal == 0 && intColor3Goal == 0 && intColor4Goal == 0) {
                    pieceCell.intType = 1;
                }

                //--- 1 ---//
                else if (intColor1Goal != 0 && intColor2Goal == 0 && intColor3Goal == 0 && intColor4Goal == 0) {
                    pieceCell.intType = 1;
                }

                //--- 2 ---//
                else if (intColor1Goal == 0 && intColor2Goal != 0 && intColor3Goal == 0 && intColor4Goal == 0) {
                    pieceCell.intType = 2;
                }

                //--- 3 ---//
                else if (intColor1Goal == 0 && intColor2Goal == 0 && intColor3Goal != 0 && intColor4Goal == 0) {
                    pieceCell.intType = 3;
                }

                //--- 4 ---//
                else if (intColor1Goal == 0 && intColor2Goal == 0 && intColor3Goal == 0 && intColor4Goal != 0) {
                    pieceCell.intType = 4;
                }

                //--- 1/2 ---//
                else if (intColor1Goal != 0 && intColor2Goal != 0 && intColor3Goal == 0 && intColor4Goal == 0) {
                    // Each of the two eligible colours comes up half the time. The three- and
                    // four-colour branches below split evenly in the same way, at 1/3 and 1/4
                    // each.
                    intColorChoice = new Random().nextInt(2) + 1;

                    //--- 1 ---//
                    if (intColorChoice == 1) {
                        pieceCell.intType = 1;
                    }

                    //--- 2 ---//
                    else if (intColorChoice == 2) {
                        pieceCell.intType = 2;
                    }
                }

                //--- 1/3 ---//
                else if (intColor1Goal != 0 && intColor2Goal == 0 && intColor3Goal != 0 && intColor4Goal == 0) {
                    intColorChoice = new Random().nextInt(2) + 1;

                    //--- 1 ---//
                    if (intColorChoice == 1) {
                        pieceCell.intType = 1;
                    }

                    //--- 3 ---//
                    else if (intColorChoice == 2) {
                        pieceCell.intType = 3;
                    }
                }

                //--- 1/4 ---//
                else if (intColor1Goal != 0 && intColor2Goal == 0 && intColor3Goal == 0 && intColor4Goal != 0) {
                    intColorChoice = new Random().nextInt(2) + 1;

                    //--- 1 ---//
                    if (intColorChoice == 1) {
                        pieceCell.intType = 1;
                    }

                    //--- 4 ---//
                    else if (intColorChoice == 2) {
                        pieceCell.intType = 4;
                    }
                }

                //--- 2/3 ---//
                else if (intColor1Goal == 0 && intColor2Goal != 0 && intColor3Goal != 0 && intColor4Goal == 0) {
                    intColorChoice = new Random().nextInt(2) + 1;

                    //--- 2 ---//
                    if (intColorChoice == 1) {
                        pieceCell.intType = 2;
                    }

                    //--- 3 ---//
                    else if (intColorChoice == 2) {
                        pieceCell.intType = 3;
                    }
                }

                //--- 2/4 ---//
                else if (intColor1Goal == 0 && intColor2Goal != 0 && intColor3Goal == 0 && intColor4Goal != 0) {
                    intColorChoice = new Random().nextInt(2) + 1;

                    //--- 2 ---//
                    if (intColorChoice == 1) {
                        pieceCell.intType = 2;
                    }

                    //--- 4 ---//
                    else if (intColorChoice == 2) {
                        pieceCell.intType = 4;
                    }
                }

                //--- 3/4 ---//
                else if (intColor1Goal == 0 && intColor2Goal == 0 && intColor3Goal != 0 && intColor4Goal != 0) {
                    intColorChoice = new Random().nextInt(2) + 1;

                    //--- 3 ---//
                    if (intColorChoice == 1) {
                        pieceCell.intType = 3;
                    }

                    //--- 4 ---//
                    else if (intColorChoice == 2) {
                        pieceCell.intType = 4;
                    }
                }

                //--- 1/2/3 ---//
                else if (intColor1Goal != 0 && intColor2Goal != 0 && intColor3Goal != 0 && intColor4Goal == 0) {
                    intColorChoice = new Random().nextInt(3) + 1;

                    //--- 1 ---//
                    if (intColorChoice == 1) {
                        pieceCell.intType = 1;
                    }

                    //--- 2 ---//
                    else if (intColorChoice == 2) {
                        pieceCell.intType = 2;
                    }

                    //--- 3 ---//
                    else if (intColorChoice == 3) {
                        pieceCell.intType = 3;
                    }
                }

                //--- 1/2/4 ---//
                else if (intColor1Goal != 0 && intColor2Goal != 0 && intColor3Goal == 0 && intColor4Goal != 0) {
                    intColorChoice = new Random().nextInt(3) + 1;

                    //--- 1 ---//
                    if (intColorChoice == 1) {
                        pieceCell.intType = 1;
                    }

                    //--- 2 ---//
                    else if (intColorChoice == 2) {
                        pieceCell.intType = 2;
                    }

                    //--- 4 ---//
                    else if (intColorChoice == 3) {
                        pieceCell.intType = 4;
                    }
                }

                //--- 1/3/4 ---//
                else if (intColor1Goal != 0 && intColor2Goal == 0 && intColor3Goal != 0 && intColor4Goal != 0) {
                    intColorChoice = new Random().nextInt(3) + 1;

                    //--- 1 ---//
                    if (intColorChoice == 1) {
                        pieceCell.intType = 1;
                    }

                    //--- 3 ---//
                    else if (intColorChoice == 2) {
                        pieceCell.intType = 3;
                    }

                    //--- 4 ---//
                    else if (intColorChoice == 3) {
                        pieceCell.intType = 4;
                    }
                }

                //--- 2/3/4 ---//
                else if (intColor1Goal == 0 && intColor2Goal != 0 && intColor3Goal != 0 && intColor4Goal != 0) {
                    intColorChoice = new Random().nextInt(3) + 1;

                    //--- 2 ---//
                    if (intColorChoice == 1) {
                        pieceCell.intType = 2;
                    }

                    //--- 3 ---//
                    else if (intColorChoice == 2) {
                        pieceCell.intType = 3;
                    }

                    //--- 4 ---//
                    else if (intColorChoice == 3) {
                        pieceCell.intType = 4;
                    }
                }

                //--- 1/2/3/4 ---//
                else if (intColor1Goal != 0 && intColor2Goal != 0 && intColor3Goal != 0 && intColor4Goal != 0) {
                    intColorChoice = new Random().nextInt(4) + 1;

                    //--- 1 ---//
                    if (intColorChoice == 1) {
                        pieceCell.intType = 1;
                    }

                    //--- 2 ---//
                    else if (intColorChoice == 2) {
                        pieceCell.intType = 2;
                    }

                    //--- 3 ---//
                    else if (intColorChoice == 3) {
                        pieceCell.intType = 3;
                    }

                    //--- 4 ---//
                    else if (intColorChoice == 4) {
                        pieceCell.intType = 4;
                    }
                }
            } else {
                pieceCell.intType = 0;
            }
        } else {
            pieceCell.intType = 0;
        }

        // A count of 2 is shown on the cell, while the default count of 1 leaves the label blank.
        if (intRandomNumber < intShowPieceNumberFactor) {
            pieceCell.intCount = 2;
            pieceCell.lblCell.setText("" + pieceCell.intCount);
        } else {
            pieceCell.intCount = 1;
            pieceCell.lblCell.setText("");
        }

        //--- DISABLE CELL ---//
        if (intRandomDisable < intShowPieceDisableFactor) {
            pieceCell.intType = 9;
            pieceCell.intCount = 1;
            pieceCell.lblCell.setText("");
        }
    }

    /**
     * Builds the game-bar colour images, the level and settings images, and the game-bar labels,
     * then the dialog set. Every call creates and adds new views and repoints the static fields to
     * them, so calling it twice leaves the first set still in the layout.
     */
    public void createCollectableColors() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        //--- Create Collected Color Buttons ---//
        btnColor1Gamebar = new ImageView(this);
        btnColor2Gamebar = new ImageView(this);
        btnColor3Gamebar = new ImageView(this);
        btnColor4Gamebar = new ImageView(this);

        createImage(btnColor1Gamebar, 20, 20, 165, 70, masterColor1);
        createImage(btnColor2Gamebar, 20, 20, 187, 70, masterColor2);
        createImage(btnColor3Gamebar, 20, 20, 209, 70, masterColor3);
        createImage(btnColor4Gamebar, 20, 20, 231, 70, masterColor4);

        btnLevel = new ImageView(this);
        btnSettingsBackground = new ImageView(this);
        btnSettingsBackground2 = new ImageView(this);

        createImage(btnLevel, 20, 20, 165, 70, masterColorGrey2);
        createImage(btnSettingsBackground, 20, 20, 165, 70, masterColorGrey2);
        createImage(btnSettingsBackground2, 20, 20, 165, 70, masterColorGrey2);

        //--- Create Collected Color Quantity Labels ---//
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        Typeface typefaceLight = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");
        float dpValue;

        // findViewById returns null unless the content view containing mainLayout has already been
        // set, and addView on it would then throw.
        RelativeLayout mainLayout = findViewById(R.id.mainLayout);
        lblColor1Gamebar = new TextView(this);
        lblColor1Gamebar.setPadding(0, 0, 0, 0);
        // The WRAP_CONTENT sizes are overwritten just below by a fixed 20 by 20.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dpValue = 165;
        // LayoutParams margins and sizes are raw pixels, so these numbers are not scaled by screen
        // density despite the variable's name.
        layoutParams.leftMargin = (int) dpValue;
        dpValue = 70;
        layoutParams.topMargin = (int) dpValue;
        dpValue = 20;
        layoutParams.width = (int) dpValue;
        layoutParams.height = (int) dpValue;
        lblColor1Gamebar.setLayoutParams(layoutParams);
        lblColor1Gamebar.setText("0");
        lblColor1Gamebar.setGravity(Gravity.CENTER);
        lblColor1Gamebar.setTextColor(masterColorWhite);
        dpValue = 14;
        // COMPLEX_UNIT_PX makes the text 14 physical pixels, ignoring both density and the user's
        // font scale.
        lblColor1Gamebar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) dpValue);
        lblColor1Gamebar.setTypeface(typefaceLight);
        mainLayout.addView(lblColor1Gamebar);

        mainLayout = findViewById(R.id.mainLayout);
        lblColor2Gamebar = new TextView(this);
        lblColor2Gamebar.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dpValue = 165;
        layoutParams.leftMargin = (int) dpValue;
        dpValue = 70;
        layoutParams.topMargin = (int) dpValue;
        dpValue = 20;
        layoutParams.width = (int) dpValue;
        layoutParams.height = (int) dpValue;
        lblColor2Gamebar.setLayoutParams(layoutParams);
        lblColor2Gamebar.setText("0");
        lblColor2Gamebar.setGravity(Gravity.CENTER);
        lblColor2Gamebar.setTextColor(masterColorWhite);
        dpValue = 14;
        lblColor2Gamebar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) dpValue);
        lblColor2Gamebar.setTypeface(typefaceLight);
        mainLayout.addView(lblColor2Gamebar);

        mainLayout = findViewById(R.id.mainLayout);
        lblColor3Gamebar = new TextView(this);
        lblColor3Gamebar.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dpValue = 165;
        layoutParams.leftMargin = (int) dpValue;
        dpValue = 70;
        layoutParams.topMargin = (int) dpValue;
        dpValue = 20;
        layoutParams.width = (int) dpValue;
        layoutParams.height = (int) dpValue;
        lblColor3Gamebar.setLayoutParams(layoutParams);
        lblColor3Gamebar.setText("0");
        lblColor3Gamebar.setGravity(Gravity.CENTER);
        lblColor3Gamebar.setTextColor(masterColorWhite);
        dpValue = 14;
        lblColor3Gamebar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) dpValue);
        lblColor3Gamebar.setTypeface(typefaceLight);
        mainLayout.addView(lblColor3Gamebar);

        mainLayout = findViewById(R.id.mainLayout);
        lblColor4Gamebar = new TextView(this);
        lblColor4Gamebar.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dpValue = 165;
        layoutParams.leftMargin = (int) dpValue;
        dpValue = 70;
        layoutParams.topMargin = (int) dpValue;
        dpValue = 20;
        layoutParams.width = (int) dpValue;
        layoutParams.height = (int) dpValue;
        lblColor4Gamebar.setLayoutParams(layoutParams);
        lblColor4Gamebar.setText("0");
        lblColor4Gamebar.setGravity(Gravity.CENTER);
        lblColor4Gamebar.setTextColor(masterColorWhite);
        dpValue = 14;
        lblColor4Gamebar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) dpValue);
        lblColor4Gamebar.setTypeface(typefaceLight);
        mainLayout.addView(lblColor4Gamebar);

        mainLayout = findViewById(R.id.mainLayout);
        lblScoreGoal = new TextView(this);
        lblScoreGoal.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dpValue = 165;
        layoutParams.leftMargin = (int) dpValue;
        dpValue = 70;
        layoutParams.topMargin = (int) dpValue;
        dpValue = 20;
        layoutParams.width = (int) dpValue;
        layoutParams.height = (int) dpValue;
        lblScoreGoal.setLayoutParams(layoutParams);
        lblScoreGoal.setText("0");
        lblScoreGoal.setGravity(Gravity.CENTER);
        lblScoreGoal.setTextColor(masterColorGrey2);
        dpValue = 14;
        lblScoreGoal.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) dpValue);
        lblScoreGoal.setTypeface(typefaceBold);
        mainLayout.addView(lblScoreGoal);

        // The handler acts only when the "isDevModeEnabled" preference is true. Otherwise a tap on
        // the score label does nothing.
        lblScoreGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.getBoolean("isDevModeEnabled", false)) {
                    //--- Dev mode: step the level back by one ---//
                    intLevelCount = data.getInt("intLevelCount", 0);
                    intLevelCount--;

                    editor.putInt("intLevelCount", intLevelCount);
                }
            }
        });

        mainLayout = findViewById(R.id.mainLayout);
        lblScoreDialog = new TextView(this);
        lblScoreDialog.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dpValue = 165;
        layoutParams.leftMargin = (int) dpValue;
        dpValue = 70;
        layoutParams.topMargin = (int) dpValue;
        dpValue = 20;
        layoutParams.width = (int) dpValue;
        layoutParams.height = (int) dpValue;
        lblScoreDialog.setLayoutParams(layoutParams);
        lblScoreDialog.setText("0");
        lblScoreDialog.setGravity(Gravity.CENTER);
        lblScoreDialog.setTextColor(masterColorGrey2);
        dpValue = 14;
        lblScoreDialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) dpValue);
        lblScoreDialog.setTypeface(typefaceBold);
        mainLayout.addView(lblScoreDialog);

        mainLayout = findViewById(R.id.mainLayout);
        lblLevel = new TextView(this);
        lblLevel.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dpValue = 165;
        layoutParams.leftMargin = (int) dpValue;
        dpValue = 70;
        layoutParams.topMargin = (int) dpValue;
        dpValue = 20;
        layoutParams.width = (int) dpValue;
        layoutParams.height = (int) dpValue;
        lblLevel.setLayoutParams(layoutParams);
        lblLevel.setText("0");
        lblLevel.setGravity(Gravity.CENTER);
        lblLevel.setTextColor(masterColorWhite);
        dpValue = 14;
        lblLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) dpValue);
        lblLevel.setTypeface(typefaceLight);
        mainLayout.addView(lblLevel);

        // This must run after the game-bar views are added. In a RelativeLayout, children added
        // later draw on top, so the dialog views cover anything placed at the same position.
        createCollectableColorsDialog();
    }

    /**
     * Creates the dialog copies of the colour images and count labels, reusing the same fixed
     * pixel positions and sizes as the game bar.
     */
    public void createCollectableColorsDialog() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        //--- Create Collected Color Buttons ---//
        btnColor1Dialog = new ImageView(this);
        btnColor2Dialog = new ImageView(this);
        btnColor3Dialog = new ImageView(this);
        btnColor4Dialog = new ImageView(this);

        createImage(btnColor1Dialog, 20, 20, 165, 70, masterColor1);
        createImage(btnColor2Dialog, 20, 20, 187, 70, masterColor2);
        createImage(btnColor3Dialog, 20, 20, 209, 70, masterColor3);
        createImage(btnColor4Dialog, 20, 20, 231, 70, masterColor4);

        //--- Create Collected Color Quantity Labels ---//
        Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        // Only the light face is used for the dialog labels.
        Typeface typefaceLight = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");
        float dpValue;

        RelativeLayout mainLayout = findViewById(R.id.mainLayout);
        lblColor1Dialog = new TextView(this);
        lblColor1Dialog.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dpValue = 165;
        layoutParams.leftMargin = (int) dpValue;
        dpValue = 70;
        layoutParams.topMargin = (int) dpValue;
        dpValue = 20;
        layoutParams.width = (int) dpValue;
        layoutParams.height = (int) dpValue;
        lblColor1Dialog.setLayoutParams(layoutParams);
        lblColor1Dialog.setText("0");
        lblColor1Dialog.setGravity(Gravity.CENTER);
        lblColor1Dialog.setTextColor(masterColorWhite);
        dpValue = 14;
        lblColor1Dialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) dpValue);
        lblColor1Dialog.setTypeface(typefaceLight);
        mainLayout.addView(lblColor1Dialog);

        mainLayout = findViewById(R.id.mainLayout);
        lblColor2Dialog = new TextView(this);
        lblColor2Dialog.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dpValue = 165;
        layoutParams.leftMargin = (int) dpValue;
        dpValue = 70;
        layoutParams.topMargin = (int) dpValue;
        dpValue = 20;
        layoutParams.width = (int) dpValue;
        layoutParams.height = (int) dpValue;
        lblColor2Dialog.setLayoutParams(layoutParams);
        lblColor2Dialog.setText("0");
        lblColor2Dialog.setGravity(Gravity.CENTER);
        lblColor2Dialog.setTextColor(masterColorWhite);
        // The typeface is set before the size here, unlike the other labels. The two setters are
        // independent, so the result is the same.
        lblColor2Dialog.setTypeface(typefaceLight);
        dpValue = 14;
        lblColor2Dialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) dpValue);
        mainLayout.addView(lblColor2Dialog);

        mainLayout = findViewById(R.id.mainLayout);
        lblColor3Dialog = new TextView(this);
        lblColor3Dialog.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dpValue = 165;
        layoutParams.leftMargin = (int) dpValue;
        dpValue = 70;
        layoutParams.topMargin = (int) dpValue;
        dpValue = 20;
        layoutParams.width = (int) dpValue;
        layoutParams.height = (int) dpValue;
        lblColor3Dialog.setLayoutParams(layoutParams);
        lblColor3Dialog.setText("0");
        lblColor3Dialog.setGravity(Gravity.CENTER);
        lblColor3Dialog.setTextColor(masterColorWhite);
        dpValue = 14;
        lblColor3Dialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) dpValue);
        lblColor3Dialog.setTypeface(typefaceLight);
        mainLayout.addView(lblColor3Dialog);

        mainLayout = findViewById(R.id.mainLayout);
        lblColor4Dialog = new TextView(this);
        lblColor4Dialog.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dpValue = 165;
        layoutParams.leftMargin = (int) dpValue;
        dpValue = 70;
        layoutParams.topMargin = (int) dpValue;
        dpValue = 20;
        layoutParams.width = (int) dpValue;
        layoutParams.height = (int) dpValue;
        lblColor4Dialog.setLayoutParams(layoutParams);
        lblColor4Dialog.setText("0");
        lblColor4Dialog.setGravity(Gravity.CENTER);
        lblColor4Dialog.setTextColor(masterColorWhite);
        dpValue = 14;
        lblColor4Dialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) dpValue);
        lblColor4Dialog.setTypeface(typefaceLight);
        mainLayout.addView(lblColor4Dialog);
    }
}
