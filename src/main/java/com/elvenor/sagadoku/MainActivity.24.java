package com.elvenor.sagadoku;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.elvenor.helpers.TOSAdHelper;
import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSUniques;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    SharedPreferences data;
    SharedPreferences.Editor editor;

    public boolean boolMethodLogger = false; // Change value to true to enable method logging

    //-------------------------------------------------------------------------------------
    //            Defined device details
    //-------------------------------------------------------------------------------------
    public static double deviceWidth = 0;
    public static double deviceHeight = 0;

    public static double masterBoardCellSize;

    //-------------------------------------------------------------------------------------
    //            Common colors to use
    //-------------------------------------------------------------------------------------
    public static int masterColorBlack;
    public static int masterColorWhite;

    //-------------------------------------------------------------------------------------
    //            Dialog labels
    //-------------------------------------------------------------------------------------
    public static ImageView viewDialog;
    public static ImageView viewDialogCover;
    public static ImageView viewDialogBackground;
    public static TextView lblDialogTitle;
    public static TextView lblDialogMessage;
    public static TextView lblScoreDialog;
    public static ImageView btnColor1Dialog;
    public static ImageView btnColor2Dialog;
    public static ImageView btnColor3Dialog;
    public static ImageView btnColor4Dialog;
    public static TextView lblColor1Dialog;
    public static TextView lblColor2Dialog;
    public static TextView lblColor3Dialog;
    public static TextView lblColor4Dialog;
    public static TextView btnContinue;
    //-------------------------------------------------------------------------------------
    //            Buttons
    //-------------------------------------------------------------------------------------
    public static Button btnSettings;
    public static Button btnTouchControl;
    public static TextView btnNewGame;
    //-------------------------------------------------------------------------------------
    //            Goal management
    //-------------------------------------------------------------------------------------
    public static int intGameColorCount = 0;
    public static int intColor1Goal = 0;
    public static int intColor2Goal = 0;
    public static int intColor3Goal = 0;
    public static int intColor4Goal = 0;
    public static int intScore = 0;
    public static int intWinFlag = 0;

    //-------------------------------------------------------------------------------------
    //            Ads
    //-------------------------------------------------------------------------------------
    public boolean shouldShowSplashScreen;
    public boolean isSplashScreenCreated;
    TextView splashScreenBackground;
    TextView splashScreenLogo;
    private Handler splashScreenHandler;

    private MaxAdView alBanner;
    private AdView amBanner;

    //-------------------------------------------------------------------------------------
    //            saveGameToDatabase
    //-------------------------------------------------------------------------------------
    public void saveGameToDatabase() {
        // Off by default. When on, this logs the name taken from index 2 of the current stack
        // trace.
        if (boolMethodLogger == true) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        int intBestScore = data.getInt("intManualHighScore", 0);
        int intThisScore = data.getInt("intScore", 0);

        // Strictly greater, so a tie keeps the stored best unchanged. Both values come from
        // preferences, so the static intScore has no effect here.
        if (intThisScore > intBestScore) {
            editor.putInt("intManualHighScore", intThisScore);
            editor.apply();
        }
    }
    //-------------------------------------------------------------------------------------
    //            createDialog
    //-------------------------------------------------------------------------------------

    public void createDialog() {
        if (boolMethodLogger == true) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        // Set type face for UI
        Typeface rubik_Bold = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");

        // Start with the "Dialog View"
        viewDialog.setVisibility(View.INVISIBLE);

        // Set viewDialogCover
        viewDialogCover = new ImageView(this);
        // The cover is made before hideDialog runs, because that method sets its alpha and
        // visibility.
        createImage(viewDialogCover, deviceWidth, deviceHeight, 0, 0, masterColorBlack);
        viewDialogCover.setAlpha(0.35F);
        viewDialogCover.setVisibility(View.INVISIBLE);
        viewDialogCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });

        // Set viewDialogBackground
        viewDialogBackground = new ImageView(this);
        createImage(viewDialogBackground, deviceWidth, deviceHeight, 0, 0, masterColorWhite);
        viewDialogBackground.setVisibility(View.INVISIBLE);

        // Dialog header for goal msg, score, msg, best score msg
        lblDialogTitle = new TextView(this);
        RelativeLayout mainRlRack2 = (RelativeLayout) findViewById(R.id.mainLayout);
        lblDialogTitle.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams2.leftMargin = 0;
        relativeParams2.topMargin = 0;
        relativeParams2.width = (int) deviceWidth;
        // Zero height and placeholder sizes only hold until sizeDialog sets the real frame, which
        // showDialog always calls first.
        relativeParams2.height = 0;
        lblDialogTitle.setLayoutParams(relativeParams2);
        lblDialogTitle.setText("Goal");
        lblDialogTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        lblDialogTitle.setTextColor(masterColorBlack);
        lblDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (deviceHeight * 0.3D * 0.7D));
        lblDialogTitle.setTypeface(rubik_Bold);
        mainRlRack2.addView(lblDialogTitle);

        // Dialog message
        lblDialogMessage = new TextView(this);
        RelativeLayout mainRlRack3 = (RelativeLayout) findViewById(R.id.mainLayout);
        lblDialogMessage.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams relativeParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams3.leftMargin = 0;
        relativeParams3.topMargin = 0;
        // Zero size until sizeDialog runs. This label is never made visible in showDialog.
        relativeParams3.width = 0;
        relativeParams3.height = 0;
        lblDialogMessage.setLayoutParams(relativeParams3);
        lblDialogMessage.setText("This is a test message This is a test message This is a test message");
        lblDialogMessage.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        lblDialogMessage.setTextColor(masterColorBlack);
        lblDialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (deviceHeight * 0.3D * 0.7D));
        lblDialogMessage.setTypeface(rubik_Bold);
        mainRlRack3.addView(lblDialogMessage);

        // Every dialog view must already exist here, because hideDialog touches all of them. This
        // leaves the dialog hidden with settings enabled.
        hideDialog();
    }
    //-------------------------------------------------------------------------------------
    //            sizeDialog
    //-------------------------------------------------------------------------------------

    public void sizeDialog() {
        if (boolMethodLogger == true) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        // Set type face for UI
        Typeface rubik_Bold = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");

        double fltDialogSize;
        // The dialog is a square at 70% of the shorter side. For 1080 x 1920 that is 756, giving
        // left margin 162 and top margin 582.
        if (deviceWidth > deviceHeight) {
            fltDialogSize = deviceHeight * 0.7D;
        } else {
            fltDialogSize = deviceWidth * 0.7D;
        }

        setImageViewFrame(viewDialogCover, 0.0D, deviceHeight, deviceWidth, deviceHeight);
        setImageViewFrame(viewDialogBackground, (deviceWidth - fltDialogSize) / 2.0D, (deviceHeight - fltDialogSize) / 2.0D, fltDialogSize, fltDialogSize);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(masterColorWhite);
        // The background corner radius equals one board cell.
        drawable.setCornerRadius((float) masterBoardCellSize);
        viewDialogBackground.setBackground(drawable);

        // Dialog header for goal msg, score, msg, best score msg
        RelativeLayout mainRlRack2 = (RelativeLayout) findViewById(R.id.mainLayout);
        RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams2.leftMargin = (int) ((deviceWidth - fltDialogSize) / 2.0D);
        // The title starts 10% down the dialog and takes 25% of its height. For a 756 square that
        // is top 657, height 189 and text size 132 px.
        relativeParams2.topMargin = (int) ((deviceHeight - fltDialogSize) / 2.0D + fltDialogSize * 0.1D);
        relativeParams2.width = (int) (fltDialogSize);
        relativeParams2.height = (int) (fltDialogSize * 0.25D);
        lblDialogTitle.setLayoutParams(relativeParams2);
        lblDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (fltDialogSize * 0.25D * 0.7D));
        lblDialogTitle.setTypeface(rubik_Bold);

        // Dialog message
        RelativeLayout mainRlRack3 = (RelativeLayout) findViewById(R.id.mainLayout);
        RelativeLayout.LayoutParams relativeParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams3.leftMargin = (int) ((deviceWidth - fltDialogSize) / 2.0D);
        // The message starts 35% down the dialog and takes half its height. For 756 that is top
        // 846, height 378 and text size 15 px.
        relativeParams3.topMargin = (int) ((deviceHeight - fltDialogSize) / 2.0D + fltDialogSize * 0.35D);
        relativeParams3.width = (int) (fltDialogSize);
        relativeParams3.height = (int) (fltDialogSize * 0.5D);
        lblDialogMessage.setLayoutParams(relativeParams3);
        lblDialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (fltDialogSize * 0.2D * 0.5D));
        lblDialogMessage.setTypeface(rubik_Bold);

        // The marker labels scale with the board cell, not the dialog. For a cell of 100 px they
        // are 84 px.
        lblColor1Dialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterBoardCellSize * 0.7D * 1.2D));
        lblColor2Dialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterBoardCellSize * 0.7D * 1.2D));
        lblColor3Dialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterBoardCellSize * 0.7D * 1.2D));
        lblColor4Dialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterBoardCellSize * 0.7D * 1.2D));

        RelativeLayout mainRlRack4 = (RelativeLayout) findViewById(R.id.mainLayout);
        RelativeLayout.LayoutParams relativeParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams4.leftMargin = (int) ((deviceWidth - fltDialogSize) / 2.0D);
        relativeParams4.topMargin = (int) ((deviceHeight - fltDialogSize) / 2.0D + fltDialogSize * 0.35D);
        relativeParams4.width = (int) (fltDialogSize);
        relativeParams4.height = (int) (fltDialogSize * 0.2D);
        // With no goal colours, the score moves to the middle of the dialog (0.5 instead of 0.35),
        // since no markers sit beside it.
        if (intGameColorCount == 0) {
            relativeParams4.topMargin = (int) ((deviceHeight - fltDialogSize) / 2.0D + fltDialogSize * 0.5D);
        }
        lblScoreDialog.setLayoutParams(relativeParams4);
        lblScoreDialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (fltDialogSize * 0.2D * 0.7D));
        lblScoreDialog.setTypeface(rubik_Bold);

        RelativeLayout mainRlRack = (RelativeLayout) findViewById(R.id.mainLayout);
        RelativeLayout.LayoutParams relativeParamsBtn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The continue button is half the dialog wide and high, and centred horizontally. For 756
        // that is left 351, top 884, 378 x 378.
        relativeParamsBtn.leftMargin = (int) ((deviceWidth - fltDialogSize) / 2.0D + fltDialogSize * 0.25D);
        relativeParamsBtn.topMargin = (int) ((deviceHeight - fltDialogSize) / 2.0D + fltDialogSize * 0.4D);
        relativeParamsBtn.width = (int) (fltDialogSize * 0.5D);
        relativeParamsBtn.height = (int) (fltDialogSize * 0.5D);
        btnContinue.setLayoutParams(relativeParamsBtn);
    }

    //-------------------------------------------------------------------------------------
    //            hideDialog
    //-------------------------------------------------------------------------------------

    public void hideDialog() {
        if (boolMethodLogger == true) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        // Settings is disabled while a dialog is open and re-enabled here.
        btnSettings.setEnabled(true);
        viewDialog.setVisibility(View.INVISIBLE);
        viewDialogCover.setVisibility(View.INVISIBLE);
        viewDialogBackground.setVisibility(View.INVISIBLE);
        lblDialogTitle.setVisibility(View.INVISIBLE);
        lblDialogMessage.setVisibility(View.INVISIBLE);
        lblScoreDialog.setVisibility(View.INVISIBLE);
        btnColor1Dialog.setVisibility(View.INVISIBLE);
        btnColor2Dialog.setVisibility(View.INVISIBLE);
        btnColor3Dialog.setVisibility(View.INVISIBLE);
        btnColor4Dialog.setVisibility(View.INVISIBLE);
        lblColor1Dialog.setVisibility(View.INVISIBLE);
        lblColor2Dialog.setVisibility(View.INVISIBLE);
        lblColor3Dialog.setVisibility(View.INVISIBLE);
        lblColor4Dialog.setVisibility(View.INVISIBLE);
        btnContinue.setVisibility(View.INVISIBLE);

        // Move the dialog off screen below the board
        setImageViewFrame(viewDialog, 0, deviceHeight, deviceWidth, deviceHeight);
        // Alpha 0 as well as INVISIBLE, so the cover fades from 0 to 0.35 when shown again.
        viewDialogCover.setAlpha(0.0F);

        btnTouchControl.bringToFront();
        btnNewGame.bringToFront();
        btnSettings.bringToFront();
        // viewDialog is raised last, so it sits above the three buttons raised just before it.
        viewDialog.bringToFront();

    }

    //-------------------------------------------------------------------------------------
    //            showDialog
    //-------------------------------------------------------------------------------------

    public void showDialog(boolean boolDoContinue) {
        if (boolMethodLogger == true) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        // btnContinue is made visible only by the continue branch below, so this returns early
        // only while a continue dialog is open. A Goal dialog is rebuilt on every call.
        if (btnContinue.getVisibility() == View.VISIBLE) {
            // already open
            return;
        }

        btnSettings.setEnabled(false);

        // Sizing runs before anything is shown, so the layout uses the current device size and
        // intGameColorCount. It leaves the cover parked at y = deviceHeight until it is placed
        // below.
        sizeDialog();
        updateGameBar();
        viewDialog.setVisibility(View.VISIBLE);
        viewDialogCover.setVisibility(View.VISIBLE);
        viewDialogBackground.setVisibility(View.VISIBLE);
        lblDialogTitle.setVisibility(View.VISIBLE);
        lblScoreDialog.setVisibility(View.VISIBLE);
        btnColor1Dialog.setVisibility(View.VISIBLE);
        btnColor2Dialog.setVisibility(View.VISIBLE);
        btnColor3Dialog.setVisibility(View.VISIBLE);
        btnColor4Dialog.setVisibility(View.VISIBLE);
        lblColor1Dialog.setVisibility(View.VISIBLE);
        lblColor2Dialog.setVisibility(View.VISIBLE);
        lblColor3Dialog.setVisibility(View.VISIBLE);
        lblColor4Dialog.setVisibility(View.VISIBLE);

        viewDialogCover.bringToFront();
        viewDialogBackground.bringToFront();
        lblDialogTitle.bringToFront();
        lblDialogMessage.bringToFront();
        lblScoreDialog.bringToFront();
        btnColor1Dialog.bringToFront();
        btnColor2Dialog.bringToFront();
        btnColor3Dialog.bringToFront();
        btnColor4Dialog.bringToFront();
        lblColor1Dialog.bringToFront();
        lblColor2Dialog.bringToFront();
        lblColor3Dialog.bringToFront();
        lblColor4Dialog.bringToFront();

        // Place the dialog and its cover over the board
        viewDialogCover.setAlpha(0.0F);

        setImageViewFrame(viewDialog, 0, deviceHeight * 0.75D, deviceWidth, deviceHeight);
        setImageViewFrame(viewDialog, 0, 0, deviceWidth, deviceHeight);
        // The cover is 1.5 screens tall, so it still covers the board if the layout extends past
        // deviceHeight. Taps on it go to hideDialog.
        setImageViewFrame(viewDialogCover, 0, 0, deviceWidth, deviceHeight * 1.5D);
        viewDialogCover.setAlpha(0.35F);

        // Hide unused markers
        if (intColor1Goal == 0) {
            btnColor1Dialog.setVisibility(View.INVISIBLE);
            lblColor1Dialog.setVisibility(View.INVISIBLE);
        } else {
            btnColor1Dialog.setVisibility(View.VISIBLE);
            lblColor1Dialog.setVisibility(View.VISIBLE);
        }
        if (intColor2Goal == 0) {
            btnColor2Dialog.setVisibility(View.INVISIBLE);
            lblColor2Dialog.setVisibility(View.INVISIBLE);
        } else {
            btnColor2Dialog.setVisibility(View.VISIBLE);
            lblColor2Dialog.setVisibility(View.VISIBLE);
        }
        if (intColor3Goal == 0) {
            btnColor3Dialog.setVisibility(View.INVISIBLE);
            lblColor3Dialog.setVisibility(View.INVISIBLE);
        } else {
            btnColor3Dialog.setVisibility(View.VISIBLE);
            lblColor3Dialog.setVisibility(View.VISIBLE);
        }
        if (intColor4Goal == 0) {
            btnColor4Dialog.setVisibility(View.INVISIBLE);
            lblColor4Dialog.setVisibility(View.INVISIBLE);
        } else {
            btnColor4Dialog.setVisibility(View.VISIBLE);
            lblColor4Dialog.setVisibility(View.VISIBLE);
        }

        // Set options for this if continue enabled
        if (boolDoContinue == true) {
            lblDialogTitle.setText("Continue?");
            btnContinue.setVisibility(View.VISIBLE);
            lblScoreDialog.setVisibility(View.INVISIBLE);
            btnColor1Dialog.setVisibility(View.INVISIBLE);
            btnColor2Dialog.setVisibility(View.INVISIBLE);
            btnColor3Dialog.setVisibility(View.INVISIBLE);
            btnColor4Dialog.setVisibility(View.INVISIBLE);
            lblColor1Dialog.setVisibility(View.INVISIBLE);
            lblColor2Dialog.setVisibility(View.INVISIBLE);
            lblColor3Dialog.setVisibility(View.INVISIBLE);
            lblColor4Dialog.setVisibility(View.INVISIBLE);
        } else {
            lblDialogTitle.setText("Goal");
            btnContinue.setVisibility(View.INVISIBLE);
        }

        // bringToFront stacks in call order, so these two end up above the cover and the other
        // dialog views and stay tappable. Only the banner is raised above them.
        btnTouchControl.bringToFront();
        btnContinue.bringToFront();

        bringBannerToFront();
    }

    //-------------------------------------------------------------------------------------
    //            tappedContinue
    //-------------------------------------------------------------------------------------

    public void tappedContinue() {
        // Continuing deals three pieces before the dialog closes.
        TOSAnalytics.getInstance().sendEvent("cContinue");
        TOSAnalytics.getInstance().sendEventOnce("cContinueFirst");
        grabNext3Pieces(true);
        hideDialog();
    }

    //-------------------------------------------------------------------------------------
    //            tappedCancelContinue
    //-------------------------------------------------------------------------------------

    public void tappedCancelContinue() {
        TOSAnalytics.getInstance().sendEvent("cContinueCancel");
        TOSAnalytics.getInstance().sendEventOnce("cContinueCancelFirst");
        // The dialog is hidden before gameLost, so the end animation is not covered.
        hideDialog();
        gameLost();
    }

    //-------------------------------------------------------------------------------------
    //            gameLost
    //-------------------------------------------------------------------------------------

    public void gameLost() {
        TOSAnalytics.getInstance().sendEvent("cCardLost");
        TOSAnalytics.getInstance().sendEventOnce("cCardLostFirst");
        // 9 is stored both in the static field and in preferences, so the lost state survives a
        // restart.
        intWinFlag = 9;
        editor.putInt("intWinFlag", 9);
        editor.apply();

        saveGameToDatabase();

        resetHighlightedMarkers();

        if (data.getBoolean("boolPracticeFlag", false) == true) {
            int intBestScore = data.getInt("intManualHighScore", 0);
            // saveGameToDatabase has already run, so a new best from this game is now stored as
            // intManualHighScore. The test uses >= so that a score equal to the stored best still
            // counts as a win. Note that the save reads "intScore" from preferences, while this
            // compares the static intScore.
            if (intScore >= intBestScore) {
                playSound("soundFileObjectWin");
            } else {
                playSound("soundFileObjectEarse");
            }
        } else {
            playSound("soundFileObjectEarse");
        }

        gameEndAnimation(true, false);
        animateGoals();

    }

    //-------------------------------------------------------------------------------------
    //            createSplashScreen
    //-------------------------------------------------------------------------------------

    public void createSplashScreen() {

        // The flag is set before the guard, so every call re-arms the splash even when its views
        // already exist.
        shouldShowSplashScreen = true;

        if (isSplashScreenCreated) {
            return;
        }

        // viewSplashScreenBackground
        splashScreenBackground = new TextView(this);
        RelativeLayout mainRlRack2 = (RelativeLayout) findViewById(R.id.mainLayout);
        splashScreenBackground.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams2.leftMargin = 0;
        relativeParams2.topMargin = 0;
        relativeParams2.width = (int) deviceWidth;
        relativeParams2.height = (int) (deviceHeight * 1.5);
        splashScreenBackground.setLayoutParams(relativeParams2);
        splashScreenBackground.setBackgroundColor(Color.rgb(0, 0, 0));
        splashScreenBackground.setAlpha(1.0F);
        // Swallow taps while the splash screen is shown
        splashScreenBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mainRlRack2.addView(splashScreenBackground);

        // viewSplashScreenLogo
        splashScreenLogo = new TextView(this);
        RelativeLayout mainRlRack3 = (RelativeLayout) findViewById(R.id.mainLayout);
        splashScreenLogo.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams relativeParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams3.leftMargin = 0;
        relativeParams3.topMargin = 0;
        relativeParams3.width = (int) (deviceWidth - deviceWidth * 0.14D);
        relativeParams3.height = (int) ((deviceWidth - deviceWidth * 0.14D) * 0.6687D);
        splashScreenLogo.setLayoutParams(relativeParams3);
        splashScreenLogo.setAlpha(0.51F);
        // API 21 and above uses R.drawable.ic_sglogowhite; older devices use
        // R.drawable.sglogowhite.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            splashScreenLogo.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_sglogowhite));
        } else {
            splashScreenLogo.setBackgroundDrawable(getResources().getDrawable(R.drawable.sglogowhite));
        }
        // Same as the background: the empty listener swallows taps that land on the logo.
        splashScreenLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mainRlRack3.addView(splashScreenLogo);

        // The flag must be true before resizeSplashScreen, and the views must exist first because
        // resize sets their layout params. Both start hidden until showSplashScreen runs.
        isSplashScreenCreated = true;
        resizeSplashScreen();
        splashScreenBackground.setVisibility(View.INVISIBLE);
        splashScreenLogo.setVisibility(View.INVISIBLE);
    }

    //-------------------------------------------------------------------------------------
    //            resizeSplashScreen
    //-------------------------------------------------------------------------------------

    public void resizeSplashScreen() {

        // viewSplashScreenBackground
        RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams2.leftMargin = 0;
        // The background starts 0.2 screen above the top and is 1.5 screens tall. For a height of
        // 1920 it spans y = -384 to 2496, so it covers the whole screen with margin at both ends.
        relativeParams2.topMargin = (int) (-deviceHeight * 0.2D);
        relativeParams2.width = (int) deviceWidth;
        relativeParams2.height = (int) (deviceHeight * 1.5);
        splashScreenBackground.setLayoutParams(relativeParams2);

        // The logo is 86% of the width, and its height keeps a 0.6687 ratio. For a width of 1080
        // that gives 928.8 x 621.1, cast to 928 x 621.
        double fltImageWidth = deviceWidth - deviceWidth * 0.14D;
        double fltImageHeight = fltImageWidth * 0.6687D;
        // viewSplashScreenLogo
        RelativeLayout.LayoutParams relativeParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Half of the 14% side space goes on the left, which centres the logo: 1080 * 0.07 = 75.6,
        // cast to 75. The top margin is 960 - 310.5 = 649.5, cast to 649 for a height of 1920.
        relativeParams3.leftMargin = (int) (deviceWidth * 0.14D * 0.5D);
        relativeParams3.topMargin = (int) (deviceHeight * 0.5D - fltImageHeight * 0.5D);
        relativeParams3.width = (int) (fltImageWidth);
        relativeParams3.height = (int) (fltImageHeight);
        splashScreenLogo.setLayoutParams(relativeParams3);
    }

    //-------------------------------------------------------------------------------------
    //            showSplashScreen
    //-------------------------------------------------------------------------------------

    public void showSplashScreen() {

        // This needs createSplashScreen to have run first, or the views below are null. After
        // hideSplashScreen clears shouldShowSplashScreen, nothing shows again until
        // createSplashScreen re-arms it.
        if (!TOSUniques.getInstance().adGateSatisfied()) return;
        if (!shouldShowSplashScreen) return;

        splashScreenBackground.setVisibility(View.VISIBLE);
        splashScreenLogo.setVisibility(View.VISIBLE);
        splashScreenBackground.bringToFront();
        splashScreenLogo.bringToFront();

        // The Handler is bound to the calling thread's Looper, so this must run on the UI thread.
        // The splash hides itself after 2.5 s.
        splashScreenHandler = new Handler();
        splashScreenHandler.postDelayed(new Runnable() {
            public void run() {
                hideSplashScreen();
            }
        }, 2_500);

        // Settings stays hidden for the whole splash and comes back only through hideSplashScreen.
        btnSettings.setVisibility(View.INVISIBLE);
    }

    //-------------------------------------------------------------------------------------
    //            hideSplashScreen
    //-------------------------------------------------------------------------------------

    public void hideSplashScreen() {
        shouldShowSplashScreen = false;
        // This can be reached from the delayed runnable, so it checks that the views exist before
        // touching them. Clearing the flag happens either way.
        if (isSplashScreenCreated) {
            splashScreenBackground.setVisibility(View.INVISIBLE);
            splashScreenLogo.setVisibility(View.INVISIBLE);
            btnSettings.setVisibility(View.VISIBLE);
        }
    }

    //-------------------------------------------------------------------------------------
    //            bringBannerToFront
    //-------------------------------------------------------------------------------------

    public void bringBannerToFront() {
        // The mediator string must match exactly. Any other value leaves both banners where they
        // are, and a banner that was never created is skipped.
        if (TOSAdHelper.getInstance().mediator.equals("APPLOVIN")) {
            if (alBanner != null) {
                alBanner.bringToFront();
            }
        } else if (TOSAdHelper.getInstance().mediator.equals("ADMOB")) {
            if (amBanner != null) {
                amBanner.bringToFront();
            }
        }
    }
}
