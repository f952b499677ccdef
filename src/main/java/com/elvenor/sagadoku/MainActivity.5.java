package com.elvenor.sagadoku;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.elvenor.helpers.TOSAdHelper;
import com.elvenor.helpers.TOSAdalytics;
import com.elvenor.helpers.TOSApplication;
import com.elvenor.helpers.TOSUniques;
import com.elvenor.helpers.TOSUtilities;
import java.util.ArrayList;

/**
 * Main game screen. It positions views from the precomputed geometry fields, applies the colour
 * scheme, and routes ad callbacks by matching the caller key against both the AdMob and AppLovin
 * string resources.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener  {

	/**
	 * These views are static, so the references outlive any single activity instance and stay
	 * reachable from other classes.
	 */
	public static ImageView viewRegWinnerScreen;
	public static TextView lblWinScreenLevel;
	public static TextView lblWinScreenMessage;
	public static Button btnTouchControl;

    public static Point pointOrginPiece1;
    public static Point pointOrginPiece2;
    public static Point pointOrginPiece3;

	public static double deviceHeight;
	public static double deviceWidth;

	TextView settingsBtnBackgroundCover;

    public static TextView btnNewGame;
    public static Button btnSettings;
    public static TextView btnContinue;
    public static ImageView btnSettingsBackground;
    public static ImageView btnSettingsBackground2;
    public static ImageView btnLevel;

    // colours
    public static int color1;
    public static int color2;
    public static int color3;
    public static int color4;
    public static int color5;
    public static int colorDisabledNote;
    public static int colorDisabledNumber;
    public static int colorEnabledNote;
    public static int colorEnabledNumber;
    public static int masterColorBlack;
    public static int masterColorBlack2;
    public static int masterColorBlue;
    public static int masterColorBlueLight;
    public static int masterColorGrey;
    public static int masterColorGrey2;
    public static int masterColorOrange;
    public static int masterColorWhite;

    // grid lines
    public static ImageView imgHorizontal1;
    public static ImageView imgHorizontal10;
    public static ImageView imgHorizontal2;
    public static ImageView imgHorizontal3;
    public static ImageView imgHorizontal4;
    public static ImageView imgHorizontal5;
    public static ImageView imgHorizontal6;
    public static ImageView imgHorizontal7;
    public static ImageView imgHorizontal8;
    public static ImageView imgHorizontal9;
    public static ImageView imgVertical1;
    public static ImageView imgVertical10;
    public static ImageView imgVertical2;
    public static ImageView imgVertical3;
    public static ImageView imgVertical4;
    public static ImageView imgVertical5;
    public static ImageView imgVertical6;
    public static ImageView imgVertical7;
    public static ImageView imgVertical8;
    public static ImageView imgVertical9;

    // labels
    public static TextView lblColor1Dialog;
    public static TextView lblColor1Gamebar;
    public static TextView lblColor2Dialog;
    public static TextView lblColor2Gamebar;
    public static TextView lblColor3Dialog;
    public static TextView lblColor3Gamebar;
    public static TextView lblColor4Dialog;
    public static TextView lblColor4Gamebar;
    public static TextView lblDialogMessage;
    public static TextView lblDialogTitle;
    public static TextView lblLevel;
    public static TextView lblNewGame;
    public static TextView lblOutOfMoves;
    public static TextView lblScore;
    public static TextView lblScoreDialog;
    public static TextView lblScoreGoal;
    public static TextView lblScorePopup;
    public static TextView lblScorePopupComboSteak;
    public static TextView lblSetting;

    public static double masterPieceCellSize;
    public static ImageView viewDialogCover;
    public static ImageView viewMain;

    // ads
    private MaxAdView alBanner;
    private AdView amBanner;
    SharedPreferences data;

    // layout geometry
    double originBoardX;
    double originBoardY;
    double originNewGameX;
    double originNewGameY;
    double originPiece1X;
    double originPiece1Y;
    double originPiece2X;
    double originPiece2Y;
    double originPiece3X;
    double originPiece3Y;
    double originScoreX;
    double originScoreY;
    double originSettingsX;
    double originSettingsY;
    double sizeBoardY;
    double sizeNewGameX;
    double sizeNewGameY;
    double sizeScoreX;
    double sizeScoreY;
    double sizeSettingsX;
    double sizeSettingsY;
    double unitWidth;

    /**
     * Off by default, so the stack-trace capture in each method's logging guard is skipped.
     */
    public boolean boolMethodLogger = false;
    public ArrayList<Cell> arraySudokuBoard = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces1 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces2 = new ArrayList<>();
    public ArrayList<PieceCell> arrayPieces3 = new ArrayList<>();

	/**
	 * Re-lays out every positioned view from the origin and size fields. It must run after those
	 * fields are filled, because each margin is a truncating int cast of them.
	 */
	public void autoRotateCode(double viewWith, double viewHeight) {

		if (boolMethodLogger) {
			Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
		}

		// Runs first because it can change the originPiece fields that the three Points below are
		// built from.
		setPieceCenterOffset();
        pointOrginPiece1 = new Point((int)originPiece1X,(int)originPiece1Y);
        pointOrginPiece2 = new Point((int)originPiece2X,(int)originPiece2Y);
        pointOrginPiece3 = new Point((int)originPiece3X,(int)originPiece3Y);

        // CONTINUE BUTTON
        RelativeLayout mainLayout223 = (RelativeLayout) findViewById(R.id.mainLayout);
        RelativeLayout.LayoutParams layoutParams223 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Continue and New Game get identical frames, so the two buttons occupy exactly the same
        // rectangle.
        layoutParams223.leftMargin = (int) (originNewGameX);
        layoutParams223.topMargin = (int) (originNewGameY);
        layoutParams223.width = (int)sizeNewGameX;
        layoutParams223.height = (int)sizeNewGameY;
        btnContinue.setLayoutParams(layoutParams223);

        // NEW GAME BUTTON
        RelativeLayout mainLayout22 = (RelativeLayout) findViewById(R.id.mainLayout);
        RelativeLayout.LayoutParams layoutParams22 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams22.leftMargin = (int) (originNewGameX);
        layoutParams22.topMargin = (int) (originNewGameY);
        layoutParams22.width = (int)sizeNewGameX;
        layoutParams22.height = (int)sizeNewGameY;
        btnNewGame.setLayoutParams(layoutParams22);

        // SETTINGS BUTTON
        RelativeLayout.LayoutParams layoutReksSettings = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutReksSettings.leftMargin = (int) (originSettingsX);
        layoutReksSettings.topMargin = (int) (originSettingsY);
        layoutReksSettings.width = (int)sizeSettingsX;
        layoutReksSettings.height = (int)sizeSettingsY;
        btnSettings.setLayoutParams(layoutReksSettings);

        // NEW GAME LABEL
        RelativeLayout mainLayout2 = (RelativeLayout) findViewById(R.id.mainLayout);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = 0;
        layoutParams2.topMargin = (int) (originNewGameY + (1.5 * unitWidth));
        layoutParams2.width = (int)(2 * unitWidth);
        layoutParams2.height = (int)(0.75 * unitWidth);
        lblNewGame.setLayoutParams(layoutParams2);

        // SETTINGS LABEL
        RelativeLayout mainLayout3= (RelativeLayout) findViewById(R.id.mainLayout);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Puts the two-unit-wide label flush against the right edge. For example, width 1080 and
        // unit 100 give a left margin of 880.
        layoutParams3.leftMargin = (int)(deviceWidth - (2 * unitWidth));
        layoutParams3.topMargin = (int) (originSettingsY + (1.5 * unitWidth));
        layoutParams3.width = (int)(2 * unitWidth);
        layoutParams3.height = (int)(0.75 * unitWidth);
        lblSetting.setLayoutParams(layoutParams3);

        // SCORE LABEL
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) (originScoreX);
        layoutParams.topMargin = (int) (originScoreY);
        layoutParams.width = (int)(sizeScoreX);
        layoutParams.height = (int)(sizeScoreY);
        lblScore.setLayoutParams(layoutParams);

		// OUT OF MOVES LABEL
		RelativeLayout mainLayout4 = (RelativeLayout) findViewById(R.id.mainLayout);
		RelativeLayout.LayoutParams layoutParams41 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams41.leftMargin = (int) (originBoardX);
		// Centres a two-unit-tall label on the board. For example, boardY 300 and board size 900
		// give a top of 300 + 450 - 100 = 650, so it spans 650 to 850 around the centre at 750.
		layoutParams41.topMargin = (int) (originBoardY + (sizeBoardY/2) - (1 * unitWidth));
		layoutParams41.width = (int)(sizeBoardY);
		layoutParams41.height = (int) (2 * unitWidth);
		lblOutOfMoves.setLayoutParams(layoutParams41);

		// SETTINGS BACKGROUND COVER
		RelativeLayout mainLayoutMain44 = (RelativeLayout) findViewById(R.id.mainLayout);
		RelativeLayout.LayoutParams layoutParamsMain44 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsMain44.leftMargin = 0;
		layoutParamsMain44.topMargin = 0;
		layoutParamsMain44.width = (int)deviceWidth;
		// The cover's height is 1.5 times the device height, so it reaches past the bottom of the
		// game area. For example, 1920 becomes 2880.
		layoutParamsMain44.height = (int)(deviceHeight * 1.5);
		settingsBtnBackgroundCover.setLayoutParams(layoutParamsMain44);

		// These calls follow the Point assignments because the piece sizing reads pointOrginPiece1
		// to 3. All three pieces get the same 0.80 factor, so they share one scale.
		resizeBoardOnScreen();
		resizeGridOnBoard();
		resize289BoardOnScreen();
		setPieceToSizeWithOrgin(1, masterPieceCellSize, 0.80, true, pointOrginPiece1.x, pointOrginPiece1.y);
		setPieceToSizeWithOrgin(2, masterPieceCellSize, 0.80, true, pointOrginPiece2.x, pointOrginPiece2.y);
		setPieceToSizeWithOrgin(3, masterPieceCellSize, 0.80, true, pointOrginPiece3.x, pointOrginPiece3.y);
		setImageViewFrame(viewMain, 0,0, deviceWidth, deviceHeight * 1.5);
		setImageViewFrame(viewRegWinnerScreen, 0,0, deviceWidth, deviceHeight * 1.5);
		// The touch-control button spans from the top of the view down to the New Game row, using
		// the width passed in.
		setButtonFrame(btnTouchControl, 0, 0, viewWith, originNewGameY);
    }

	public void darkModeSelected() {

		if(boolMethodLogger) {Log.d("TjoMethod ","TjoMethod = " +  Thread.currentThread().getStackTrace()[2].getMethodName());}
		setLayoutColors();
	}

	public void setLayoutColors() {

		if(boolMethodLogger) {Log.d("TjoMethod ","TjoMethod = " +  Thread.currentThread().getStackTrace()[2].getMethodName());}

		// Must run before anything below reads the master colour fields.
		setMasterColors();

		Boolean isDarkMode;
		// Falls back to light mode when the preference has never been written.
		isDarkMode = data.getBoolean("isDarkMode", false);

		// Only the three button drawables depend on this flag. Everything after it is coloured
		// from the master colour fields.
		if (isDarkMode) {

			btnNewGame.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.newgamedm));
			btnSettings.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.settingsdm));
			btnContinue.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.videogpdm));
		} else {

			btnNewGame.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.newgame));
			btnSettings.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.settings));
			btnContinue.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.videogp));
		}

		// Assumes the board list holds at least 81 cells; with fewer, get throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < 81; ++i) {

			Cell theCell = arraySudokuBoard.get(i);

            theCell.imgSame.setBackgroundColor(masterColorBlueLight);
		}

		for (int i = 0; i < 25; ++i) {

			PieceCell thePieceCell1 = arrayPieces1.get(i);
			PieceCell thePieceCell2 = arrayPieces2.get(i);
			PieceCell thePieceCell3 = arrayPieces3.get(i);
		}

		// These are static, so other classes pick up the new scheme by reading them.
		color1 = masterColorWhite;
		color2 = masterColorBlack;
		color3 = masterColorBlue;
		color4 = masterColorOrange;
		color5 = masterColorGrey;

		colorDisabledNumber = masterColorGrey;
		colorEnabledNumber = masterColorBlack;

		colorDisabledNote = masterColorGrey;
		colorEnabledNote = masterColorOrange;

		viewMain.setBackgroundColor(color1);
		lblNewGame.setTextColor(color3);
		imgHorizontal1.setBackgroundColor(masterColorBlack2);
		imgHorizontal2.setBackgroundColor(masterColorBlack2);
		imgHorizontal3.setBackgroundColor(masterColorBlack2);
		imgHorizontal4.setBackgroundColor(masterColorBlack2);
		imgHorizontal5.setBackgroundColor(masterColorBlack2);
		imgHorizontal6.setBackgroundColor(masterColorBlack2);
		imgHorizontal7.setBackgroundColor(masterColorBlack2);
		imgHorizontal8.setBackgroundColor(masterColorBlack2);
		imgHorizontal9.setBackgroundColor(masterColorBlack2);
		imgHorizontal10.setBackgroundColor(masterColorBlack2);
		imgVertical1.setBackgroundColor(masterColorBlack2);
		imgVertical2.setBackgroundColor(masterColorBlack2);
		imgVertical3.setBackgroundColor(masterColorBlack2);
		imgVertical4.setBackgroundColor(masterColorBlack2);
		imgVertical5.setBackgroundColor(masterColorBlack2);
		imgVertical6.setBackgroundColor(masterColorBlack2);
		imgVertical7.setBackgroundColor(masterColorBlack2);
		imgVertical8.setBackgroundColor(masterColorBlack2);
		imgVertical9.setBackgroundColor(masterColorBlack2);
		imgVertical10.setBackgroundColor(masterColorBlack2);
		lblScore.setTextColor(masterColorBlue);
		lblScorePopup.setTextColor(masterColorOrange);
		lblScorePopupComboSteak.setTextColor(masterColorOrange);
		lblOutOfMoves.setTextColor(masterColorOrange);
		lblScoreGoal.setTextColor(masterColorGrey2);
		btnLevel.setBackgroundColor(masterColorGrey2);
		lblLevel.setTextColor(masterColorWhite);
		btnSettingsBackground.setBackgroundColor(masterColorGrey2);
		btnSettingsBackground2.setBackgroundColor(masterColorGrey2);

		lblColor1Gamebar.setTextColor(masterColorWhite);
		lblColor2Gamebar.setTextColor(masterColorWhite);
		lblColor3Gamebar.setTextColor(masterColorWhite);
		lblColor4Gamebar.setTextColor(masterColorWhite);
		lblColor1Dialog.setTextColor(masterColorWhite);
		lblColor2Dialog.setTextColor(masterColorWhite);
		lblColor3Dialog.setTextColor(masterColorWhite);
		lblColor4Dialog.setTextColor(masterColorWhite);
		lblDialogTitle.setTextColor(masterColorBlack);
		lblDialogMessage.setTextColor(masterColorBlack);
		lblScoreDialog.setTextColor(masterColorGrey2);
		viewDialogCover.setBackgroundColor(masterColorBlack);

		// Runs after the colour fields are reassigned, so whatever it reads from them has this
		// pass's values.
		updateGameBar();
		viewRegWinnerScreen.setBackgroundColor(masterColorWhite);
		lblWinScreenMessage.setTextColor(masterColorBlue);
		lblWinScreenLevel.setTextColor(masterColorBlue);
	}

	/**
	 * Replaces the current banner with a fresh one from the active mediator. A mediator other than
	 * the two names checked does nothing.
	 */
	private void bannerAdLoaded() {

		RelativeLayout bannerParent = (RelativeLayout) findViewById(R.id.mainLayout);
		if(TOSAdHelper.getInstance().mediator.equals("APPLOVIN")){

			// The previous banner is removed and destroyed before the new one is fetched, so no
			// more than one banner stays attached.
			if(this.alBanner != null) {

				bannerParent.removeView(this.alBanner);
				this.alBanner.destroy();
				this.alBanner = null;
			}

			this.alBanner = TOSAdHelper.getInstance().alBannerForUnitId(TOSUniques.APPLOVIN_BANNER_ID);

			// If no banner is available, the method returns with no banner shown, because the old
			// one was already removed.
			if(this.alBanner == null) return;

			this.alBanner.setBackgroundColor(Color.TRANSPARENT);

			// A View can have only one parent, and addView throws if it already has one. Detaching
			// it first avoids that.
			if(this.alBanner.getParent() != null) ((RelativeLayout)this.alBanner.getParent()).removeView(this.alBanner);
			// Must come after the field assignment, because placeBanner sets the layout params on
			// this.alBanner.
			placeBanner();
			bannerParent.addView(this.alBanner);
		}

		else if(TOSAdHelper.getInstance().mediator.equals("ADMOB")){

			if(this.amBanner != null) {

				bannerParent.removeView(this.amBanner);
				this.amBanner.destroy();
				this.amBanner = null;
			}

			this.amBanner = TOSAdHelper.getInstance().amBannerForUnitId(TOSUniques.ADMOB_BANNER_ID);

			if(this.amBanner == null) return;

			if(this.amBanner.getParent() != null) ((RelativeLayout)this.amBanner.getParent()).removeView(this.amBanner);
			placeBanner();
			bannerParent.addView(this.amBanner);

		}
	}

	/**
	 * Sizes the current mediator's banner to 320x50 dp and centres it horizontally just below the
	 * game area.
	 */
	private void placeBanner(){

		//Banner dims
		int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, TOSApplication.getAppContext().getResources().getDisplayMetrics());
		int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, TOSApplication.getAppContext().getResources().getDisplayMetrics());

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Centres the banner in pixels. For example, screen 1080 at density 3 gives a width of 960
		// and a margin of 60. On a screen narrower than the banner, the margin goes negative.
		layoutParams.leftMargin = (TOSUtilities.SCREEN_WIDTH() - width) / 2;
		// The banner's top edge sits at deviceHeight, below the laid-out game views.
		layoutParams.topMargin = (int)deviceHeight;
		layoutParams.width = width;
		layoutParams.height = height;

		if(TOSAdHelper.getInstance().mediator.equals("APPLOVIN")) {
			this.alBanner.setLayoutParams(layoutParams);
		}
		else if(TOSAdHelper.getInstance().mediator.equals("ADMOB")) {
			this.amBanner.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Callback for an interstitial being displayed. The caller key is checked against both
	 * mediators' resources, so either one matches.
	 */
	private void fullShown(String adCaller){

		// Record the interstitial display timestamp
		TOSAdalytics.getInstance().lastFullImpTimestamp = TOSUtilities.NOW_MICROS();

		//Find out what the adCaller was.
		ArrayList<String> onResumeInterstitial = new ArrayList<>();
		onResumeInterstitial.add(TOSApplication.getAppContext().getString(R.string.kSagadokuAdMobInterstitialOnResume));
		onResumeInterstitial.add(TOSApplication.getAppContext().getString(R.string.kSagadokuAppLovinInterstitialOnResume));

		ArrayList<String> newGameInterstitial = new ArrayList<>();
		newGameInterstitial.add(TOSApplication.getAppContext().getString(R.string.kSagadokuAdMobInterstitialNewGame));
		newGameInterstitial.add(TOSApplication.getAppContext().getString(R.string.kSagadokuAppLovinInterstitialNewGame));

		ArrayList<String> gameWonInterstitial = new ArrayList<>();
		gameWonInterstitial.add(TOSApplication.getAppContext().getString(R.string.kSagadokuAdMobInterstitialGameWon));
		gameWonInterstitial.add(TOSApplication.getAppContext().getString(R.string.kSagadokuAppLovinInterstitialGameWon));

		if(gameWonInterstitial.contains(adCaller)) {
            // Read by showNewGameInterstitial, which clears it after its next call.
            TOSUniques.getInstance().gameWonInterstitialJustShown = true;
        }

        // Ends any touch in progress, since the full-screen ad takes over the screen mid-gesture.
        forceEndTouch();

		if (onResumeInterstitial.contains(adCaller)) {

        } else {

        }
    }

	/**
	 * Callback for an interstitial closing. Touch is ended again here before any game-won
	 * handling.
	 */
	private void fullDismissed(String adCaller){

		//Find out what the adCaller was.
		ArrayList<String> onResumeInterstitial = new ArrayList<>();
		onResumeInterstitial.add(TOSApplication.getAppContext().getString(R.string.kSagadokuAdMobInterstitialOnResume));
		onResumeInterstitial.add(TOSApplication.getAppContext().getString(R.string.kSagadokuAppLovinInterstitialOnResume));

		ArrayList<String> newGameInterstitial = new ArrayList<>();
		newGameInterstitial.add(TOSApplication.getAppContext().getString(R.string.kSagadokuAdMobInterstitialNewGame));
		newGameInterstitial.add(TOSApplication.getAppContext().getString(R.string.kSagadokuAppLovinInterstitialNewGame));

		ArrayList<String> gameWonInterstitial = new ArrayList<>();
		gameWonInterstitial.add(TOSApplication.getAppContext().getString(R.string.kSagadokuAdMobInterstitialGameWon));
		gameWonInterstitial.add(TOSApplication.getAppContext().getString(R.string.kSagadokuAppLovinInterstitialGameWon));

        forceEndTouch();

		if(gameWonInterstitial.contains(adCaller)) {

			// The count animation starts only after a game-won ad is dismissed, so it is not
			// hidden behind the ad.
			runCountAnimation();
			TOSUniques.getInstance().gameWonInterstitialJustShown = true;
		}
	}

	/**
	 * Only the continue reward resumes play, through the same path as tapping Continue. Other
	 * caller keys are ignored.
	 */
	private void deliverReward(String adCaller, int reward, String rewardType){

		Log.d("TjoMethod ","TjoMethod RV = deliverReward");

		ArrayList<String> rewardedContinue = new ArrayList<>();
		rewardedContinue.add(TOSApplication.getAppContext().getString(R.string.kSagadokuAdMobRewardedContinue));
		rewardedContinue.add(TOSApplication.getAppContext().getString(R.string.kSagadokuAppLovinRewardedContinue));

		if(rewardedContinue.contains(adCaller)){

			Log.d("TjoMethod ","TjoMethod RV = deliverReward 2");
			tappedContinue();
		}
	}

	public void showRewardedVideoInterstitial() {

		if (boolMethodLogger) {
			Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
		}

		// Defaults to the AdMob key. It is swapped only when the mediator is exactly "APPLOVIN".
		String adCaller = getString(R.string.kSagadokuAdMobRewardedContinue);
		if(TOSAdHelper.getInstance().mediator.equals("APPLOVIN")){
			adCaller = getString(R.string.kSagadokuAppLovinRewardedContinue);
		}

		TOSAdHelper.getInstance().showFull(adCaller, true);

    }

    public boolean showGameWonInterstitial() {

		if (boolMethodLogger) {
			Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
		}

		String adCaller = getString(R.string.kSagadokuAdMobInterstitialGameWon);
		if(TOSAdHelper.getInstance().mediator.equals("APPLOVIN")){
			adCaller = getString(R.string.kSagadokuAppLovinInterstitialGameWon);
		}

		// Returns the negation of showFull's result, so callers get true when showFull reports
		// false.
		return !TOSAdHelper.getInstance().showFull(adCaller, true);
    }

    public void showNewGameInterstitial(){

		if (boolMethodLogger) {
			Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
		}

		String adCaller = getString(R.string.kSagadokuAdMobInterstitialNewGame);
		if(TOSAdHelper.getInstance().mediator.equals("APPLOVIN")){
			adCaller = getString(R.string.kSagadokuAppLovinInterstitialNewGame);
		}

		// The second argument is false right after a game-won interstitial and true otherwise.
		TOSAdHelper.getInstance().showFull(adCaller, !TOSUniques.getInstance().gameWonInterstitialJustShown);

		// Cleared unconditionally, so only the first new-game call after a game-won ad sees the
		// flag set.
		TOSUniques.getInstance().gameWonInterstitialJustShown = false;

    }

}
