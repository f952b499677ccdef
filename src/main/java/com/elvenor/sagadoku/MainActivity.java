package com.elvenor.sagadoku;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSApplication;
import com.elvenor.helpers.TOSLifecycle;
import com.elvenor.helpers.TOSUniques;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Main game activity. Holds the shared game state and, on start, sets up the ad
 * broadcast receiver, the stored preferences and test-tag options, and the splash screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener
{
    private Handler splashScreenHandler;
    private Handler gameTimerHandler;
    private MaxAdView alBanner; // max
    private AdView amBanner; // admob

    //logs the calling method name when enabled
    public boolean boolMethodLogger = false;
    //Activity Variables
    public int intLevelsCreated;
    public int intMaxLevelCount;
    public boolean isNavBarHidden;
    public boolean shouldShowSplashScreen;
    public boolean isSplashScreenCreated;

    public static String strGamePlaySettingSku;
    public static String strGamePlaySettingColors;
    public static String strGamePlaySettingColor1;
    public static String strGamePlaySettingColor2;
    public static String strGamePlaySettingColor3;
    public static String strGamePlaySettingColor4;
    public static String strGamePlaySettingColorsOffest;
    public static String strGamePlaySettingChangeColors;
    public static String strGamePlaySettingCard;
    public static String strGamePlaySettingLimit;
    public static String strGamePlaySettingLevel;
    public static String strGamePlaySettingScore;
    public static String strGamePlaySettingCount;
    public static String strGamePlaySettingLabelOverride;
    public static String strGamePlaySettingScoreLabel;
    public static String strGamePlaySettingShowWinScreen;
    public static String strGamePlaySettingDimming;
    public static String strGamePlaySettingDimRandom;
    public static String strGamePlaySettingProgressiveDim;
    public static String strGamePlaySettingDimFunction;
    public static String strWin;
    public static String strStats;
    public static String strGamesWon;
    public static String strGamesPlayed;
    public static String strTotal;
    public static String strTime;
    public static String strBestTime;
    public static String strMinutes;
    public static String strHours;
    public static String strTotalTime;
    public static String strWon;
    public static String strWins;
    public static String strStatistics;
    public static String strFontStatsBold;
    public static String strFontStats;
    public static String strLeaderboard;
    public static String strWinner;
    public static String strWinningCard;
    public static String strAchievementEarned;
    public static String strFontLabelsBold;
    public static String strFontLabels;
    public static String strOK;
    public static String strMore;
    public static String strHint;
    public static String strUndo;
    public static String strNew;
    public static String strRedo;
    public static String strHintTitle;
    public static String strHintMessage;
    public static String strCancel;
    public static String strClear;
    public static String strFontBoardNote;
    public static String strFontBoardBold;
    public static String strFontBoard;
    public static String strFontNoteButtonsBold;
    public static String strFontNoteButtons;
    public static String strFontNumberButtonsBold;
    public static String strFontNumberButtons;
    public static String strFontButtons;
    public static String strNotes;
    public static String strGamePlaySettingPieceColorFactor;
    public static String strGamePlaySettingPieceDifficultyFactor;
    public static String strGamePlaySettingPieceNumberFactor;
    public static String strGamePlaySettingPieceDisableFactor;

    public static String strHistoryPieceCount1;
    public static String strHistoryPieceCount2;
    public static String strHistoryPieceCount3;
    public static String strHistoryPieceColor1;
    public static String strHistoryPieceColor2;
    public static String strHistoryPieceColor3;
    public static String strHistoryPiece1;
    public static String strHistoryPiece2;
    public static String strHistoryPiece3;
    //static objects
    public static int moveCount;
    public static TextView btnNewGame;
    public static Button btnTouchControl;
    public static Timer gameTimer;
    public static ImageView btnLevel;
    public static ImageButton btnPiece1;
    public static ImageButton btnPiece2;
    public static ImageButton btnPiece3;
    public static ImageView viewPiece1;
    public static ImageView viewPiece2;
    public static ImageView viewPiece3;
    public static ImageView viewMain;
    public static Point lastTouchPoint;
    public static Point pointCenterColor1Even;
    public static Point pointCenterColor1Odd;
    public static Point pointCenterColor2Even;
    public static Point pointCenterColor2Odd;
    public static Point pointCenterColor3Even;
    public static Point pointCenterColor3Odd;
    public static Point pointCenterColor4Even;
    public static Point pointCenterColor1EvenDialog;
    public static Point pointCenterColor1OddDialog;
    public static Point pointCenterColor2EvenDialog;
    public static Point pointCenterColor2OddDialog;
    public static Point pointCenterColor3EvenDialog;
    public static Point pointCenterColor3OddDialog;
    public static Point pointCenterColor4EvenDialog;
    public static int intNumberInputState;
    public static int puzzleRandomDifficulty;
    public static int puzzleDifficulty;
    public static int intCompletedBlockStreak;
    public static Point pointOrginPiece1;
    public static Point pointOrginPiece2;
    public static Point pointOrginPiece3;
    public static Point pointCenterPieceCellDifference1; //offset between drop point and the actual cell drop location
    public static Point pointCenterPieceCellDifference2;
    public static Point pointCenterPieceCellDifference3;
    public static boolean boolPiece1Grabed;
    public static boolean boolPiece2Grabed;
    public static boolean boolPiece3Grabed;
    public static int statePiece1;
    public static int statePiece2;
    public static int statePiece3;
    public static boolean boolHistoryPiecePlayed1;
    public static boolean boolHistoryPiecePlayed2;
    public static boolean boolHistoryPiecePlayed3;
    public static boolean isColorCollected;
    //*******************************Images*******************************
    public static ImageView viewPiece1Holder;
    public static ImageView viewPiece2Holder;
    public static ImageView viewPiece3Holder;

    public static ImageView viewSudokuBoard;
    //*******************************Colors*******************************
    public static double masterColorSize;
    public static int masterColor1;
    public static int masterColor2;
    public static int masterColor3;
    public static int masterColor4;
    public static int masterColorBlue;
    public static int masterColorBlueLight;
    public static int masterColorGrey;
    public static int masterColorGrey2;
    public static int masterColorGrey3;
    public static int masterColorBlack;
    public static int masterColorBlack2;
    public static int masterColorOrange;
    public static int masterColorRed;
    public static int masterColorWhite;
    public static int color1;
    public static int color2;
    public static int color3;
    public static int color4;
    public static int color5;
    public static int colorEnabledNumber;
    public static int colorDisabledNumber;
    public static int colorEnabledNote;
    public static int colorDisabledNote;
    public static int intColorMainCollected;
    public static int intColor1Collected;
    public static int intColor1Goal;
    public static int intColor2Collected;
    public static int intColor2Goal;
    public static int intColor3Collected;
    public static int intColor3Goal;
    public static int intColor4Collected;
    public static int intColor4Goal;
    //*******************************Labels and Text*******************************

    public static String masterFont;
    public static String masterFontBold;
    public static String masterFontMid;
    //Dev Portal
    public static TextView lblDevLevel;
    //Settings
    public static TextView lblSetting;
    public static Button btnSettings;
    public static ImageView btnSettingsBackground;
    public static ImageView btnSettingsBackground2;
    //Score
    public static TextView lblScore;
    public static TextView lblScoreGoal;
    public static TextView lblRegWinningScreenWinner;
    //Level
    public static TextView lblLevel;
    public static TextView lblWinScreenLevel;
    public static TextView lblWinScreenScore;
    public static TextView lblWinScreenMessage;
    public static TextView lblNewGame;
    public static ImageButton btnBarItemRegWinnerScreenNewGame;
    //Center Alert
    public static TextView lblOutOfMoves;
    public static TextView lblScorePopup; //alert label

    public static TextView lblScorePopupComboSteak; //alert label

    //Button Color Selector
    public static ImageView btnColor1Gamebar; //should be called btnBarColor_1
    public static ImageView btnColor2Gamebar;
    public static ImageView btnColor3Gamebar;
    public static ImageView btnColor4Gamebar;
    public static TextView  lblColor1Gamebar; //should be called lblBarColor_1
    public static TextView  lblColor2Gamebar;
    public static TextView  lblColor3Gamebar;
    public static TextView  lblColor4Gamebar;

    //Overlay
    public static ImageView viewDialogBackground;
    public static ImageView viewDialog;
    public static ImageView viewDialogCover;
    public static TextView  lblDialogTitle;
    public static TextView  lblDialogMessage;
    public static TextView  lblScoreDialog;
    public static ImageView btnColor1Dialog;//should be called btnMessageColor_1
    public static ImageView btnColor2Dialog;
    public static ImageView btnColor3Dialog;
    public static ImageView btnColor4Dialog;
    public static TextView  lblColor1Dialog; //should be called lblMessageColor_1
    public static TextView  lblColor2Dialog;
    public static TextView  lblColor3Dialog;
    public static TextView  lblColor4Dialog;

    public static ImageView viewRegWinnerScreen;
    public static ImageView viewRegWinningSub;
    public static ImageView viewRegWinnerScreenLabelsSubView;


    //Hint
    public static int hintsLeft;
    //View Background Sizes
    public static double intBoardSize; //board size
    public static double intBackgroundSize; //board size plus the padding
    public static double intTopSpace;
    public static double intBottomSpace;
    public static double intAdSize;
    //Spacer
    public static double intYSpaceBoard; //y offset but it is like a fine tuner
    public static double intXSpaceBoard; //x offset but it is like a fine tuner
    public static int intiPhoneOffset;
    public static float intBottomOffset; //50dp in pixels, set in onCreate
    public static double intFontBoard;
    public static double intFontBoardBold; //Font and size
    public static double intFontNoteButtons;
    public static double intFontNoteButtonsBold;
    public static double intFontNumberButtons;
    public static double intFontNumberButtonsBold;
    public static double intFontButtons;
    public static double intFontLabels;

    public static double intFontStats;
    public static double intFontButtonsSmall;
    public static double intFontBoardWinning; //board winning size
    public static double intFontBoardNote;
    public static int intLevelCount;
    public static int intWrongCountTotal;
    public static int intWrongCount;
    public static int intHighlightIncorrectEntries;
    public static int intAutoNotes;
    public static int intAutoRemoveOldNotes;
    public static int intHideCompletedNumberButtons;
    public static int intHideInvalidNoteButtons;
    public static boolean calIsShowing;// is calander


    public static double masterBoardCellSize;
    public static double masterPieceCellSize;

    public static int intScoreOfPieceCellCount;
    public static int intMuteFlag;
    public static boolean nativeAdJustLoaded;

    public static int intNumberHelper;
    public static int intCardNumber;
    public static int intNumberOfCellPiecesGenerated;
    public static int intNumberOfBlocksCompleted;
    public static int intNumberOfPiecesPlayed;
    public static int intNumberOfFreeCellLeft;
    boolean isTouchingScreen;
    public static int intDifficulty; //whether its easy or difficult, or progressive or any future ones
    public static int intMoveScore;
    public static int intNewGameOrigination; //where the new game is from
    public static int intTime;
    public static int intTotalTime;
    public static int intScore;

    public static int intGameColorCount;//Color1-Color5
    public static int intWinFlag;
    public static ImageView imgLine1;
    public static ImageView imgHorizontal1;
    public static ImageView imgHorizontal2;
    public static ImageView imgHorizontal3;
    public static ImageView imgHorizontal4;
    public static ImageView imgHorizontal5;
    public static ImageView imgHorizontal6;
    public static ImageView imgHorizontal7;
    public static ImageView imgHorizontal8;
    public static ImageView imgHorizontal9;
    public static ImageView imgHorizontal10;
    public static ImageView imgVertical1;
    public static ImageView imgVertical2;
    public static ImageView imgVertical3;
    public static ImageView imgVertical4;
    public static ImageView imgVertical5;
    public static ImageView imgVertical6;
    public static ImageView imgVertical7;
    public static ImageView imgVertical8;
    public static ImageView imgVertical9;
    public static ImageView imgVertical10;
    public static int currentLandingCell;
    //offset from the user touching the piece
    public static double pieceOffsetFromTouch;
    public static double touchDistanceX;
    public static double touchDistanceY;

    public static double piece1OffsetX;
    public static double piece1OffsetY;

    public static double piece2OffsetX;
    public static double piece2OffsetY;

    public static double piece3OffsetX;
    public static double piece3OffsetY;
    public static double deviceWidth;
    public static double deviceHeight;
    /**
     * SharedPreferences file name used by onCreate to open the stored settings and counters.
     */
    public static String filename = "storedData";
    SharedPreferences data;
    public static int gameLoadViewCount; //number of app loads, 1 marks a new user

    public static double cellX1;
    public static double cellX2;
    public static double cellX3;
    public static double cellX4;
    public static double cellX5;
    public static double cellX6;
    public static double cellX7;
    public static double cellX8;
    public static double cellX9;
    public static double cellX10;
    public static double cellY1;
    public static double cellY2;
    public static double cellY3;
    public static double cellY4;
    public static double cellY5;
    public static double cellY6;
    public static double cellY7;
    public static double cellY8;
    public static double cellY9;
    public static double cellY10;
    public static TextView btnContinue;
    // **** sound variables ******
    SoundPool soundPool;
    /**
     * Six slots for sound IDs.
     */
    int[] sounds = new int[6];
    public ArrayList<Cell> arraySudokuBoard = new ArrayList<Cell>();
    public ArrayList<ArrayList<String>> arraySudokuHistory = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arraySudokuHistoryCells = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arrayBlocksBoard = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arrayBlocksBoardHistory = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arrayFuturePieces = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arrayPiece = new ArrayList<ArrayList<String>>();
    public ArrayList<Cell> arrayBlocksBoard289 = new ArrayList<Cell>();
    public ArrayList<ArrayList<String>> arrayPiecesAvailableMoves1 = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arrayPiecesAvailableMoves2 = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arrayPiecesAvailableMoves3 = new ArrayList<ArrayList<String>>();
    public ArrayList<PieceCell> arrayPieces1 = new ArrayList<PieceCell>();
    public ArrayList<PieceCell> arrayPieces2 = new ArrayList<PieceCell>();
    public ArrayList<PieceCell> arrayPieces3 = new ArrayList<PieceCell>();
    public ArrayList<PieceCell> arrayPiecesAnimator = new ArrayList<PieceCell>();
    public ArrayList<String> allPieces = new ArrayList<String>();
    public ArrayList<ArrayList<String>> allPiecesEasy = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> allPiecesProgressive = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> allPiecesProgressiveEasyStart = new ArrayList<ArrayList<String>>();

    public ArrayList<ArrayList<String>> arraySudokuHistoryColors = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arraySudokuHistoryCount = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arraySudokuColors = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arraySudokuCount = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> soundFileObjectFinishGoal = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> soundFileObjectIncreasedGoal = new ArrayList<ArrayList<String>>();
    Handler animationBlockJiggleHandler = new Handler();
    double sizeNewGameX;
    double sizeNewGameY;
    double originNewGameX;
    double originNewGameY;
    double spacingNewGameY;
    double spacingToPiecesY;
    double sizeSettingsX;
    double sizeSettingsY;
    double originSettingsX;
    double originSettingsY;
    double sizeBoardX;
    double sizeBoardY;
    double originBoardX;
    double originBoardY;
    double spacingBoardY;
    double sizePiece1X;
    double sizePiece1Y;
    double originPiece1X;
    double originPiece1Y;
    double sizePiece2X;
    double sizePiece2Y;
    double originPiece2X;
    double originPiece2Y;
    double sizePiece3X;
    double sizePiece3Y;
    double originPiece3X;
    double originPiece3Y;
    double spacingPiecesY;
    double sizeScoreX;
    double sizeScoreY;
    double originScoreX;
    double originScoreY;
    double spacingScoreY;
    double pieceBoarderSize;
    double spacingEndOfScreenY;
    double topCutOut;
    double unitWidth;
    double cellWidth;
    boolean timerRunning;
    TextView settingsBtnClose;
    TextView settingsBtnPP;
    TextView settingsBackground;
    TextView settingsLblIsVibrate;
    TextView settingsLblIsDarkMode;
    TextView settingsLblIsSound;
    TextView settingsLblIsAnimations;
    TextView settingsLblHighScore;
    TextView settingsLblHighScoreResult;
    TextView settingsBtnBackgroundCover;
    TextView settingsLblWeekScore;
    TextView settingsLblWeekScoreResult;
    TextView settingsLblTodayScore;
    TextView settingsLblTodayScoreResult;
    CheckBox settingsSwitchIsVibrate;
    CheckBox settingsSwitchIsDarkMode;
    CheckBox settingsSwitchIsSound;
    CheckBox settingsSwitchIsAnimations;
    boolean pieceFitFlag1;
    boolean pieceFitFlag2;
    boolean pieceFitFlag3;

    boolean doneInitilizing;
    TextView splashScreenBackground;
    TextView splashScreenLogo;
    SharedPreferences.Editor editor;

    private int currentApiVersion;
    boolean masterIsAnimationOn;
    double masterPaddingX;
    double dragStartX;
    double dragStartY;
    double dragMaxX;
    double dragMaxY;
    boolean didDrag;
    boolean stopRestOfTouchEvents;

    /**
     * Handles the local broadcasts sent on "tos-custom-notification". The "message" extra picks
     * the handler, and messages that match none of the four names are ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String message = intent.getStringExtra("message");
            // Every broadcast on this action must carry a "message" extra, because a null message
            // would throw here before any branch is tested.
            if(message.equals("onFullDismissed"))
            {
                String adUnitId = intent.getStringExtra("adUnitId");
                fullDismissed(adUnitId);
            }
            else if(message.equals("onFullShown"))
            {
                String adUnitId = intent.getStringExtra("adUnitId");
                fullShown(adUnitId);
            }
            else if(message.equals("AdHelperBannerLoaded"))
            {
                bannerAdLoaded();

            }
            else if(message.equals("onReward"))
            {
                String adUnitId = intent.getStringExtra("adUnitId");
                // A reward broadcast without "rewardAmount" reaches deliverReward with -1, so -1
                // means no amount was sent.
                int rewardAmmount = intent.getIntExtra("rewardAmount",-1);
                String rewardKind = intent.getStringExtra("rewardKind");
                deliverReward(adUnitId,rewardAmmount,rewardKind);
            }
        }
    };





    /**
     * Startup order matters: the activity context and lifecycle helper come first, then the
     * layout, then the preferences, then the test-tag overrides, the navigation bar, the database,
     * the main view and finally the splash screen. doneInitilizing stays false until viewDidLoad
     * has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Off by default. When on, each call writes one method name to logcat under the tag
        // "TjoMethod ".
        if (boolMethodLogger == true) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        // The superclass call has to run before setContentView and getSupportActionBar below.
        super.onCreate(savedInstanceState);
        TOSApplication.setActivityContext(this);
        TOSLifecycle.getInstance().mainActivityOnCreate(getIntent());
// Register to receive the ad notifications ("tos-custom-notification").
        LocalBroadcastManager.getInstance(TOSApplication.getAppContext())
                .registerReceiver(mMessageReceiver,
                        new IntentFilter("tos-custom-notification"));
        // Cleared on every create so layout maths never starts from a cut-out value left over from
        // an earlier instance.
        topCutOut = 0;
        // Stays false through viewDidLoad and is set to true only after it returns, just before
        // the splash screen is built.
        doneInitilizing = false;
        setContentView(R.layout.activity_main);
        // This needs the content view set above, and it runs before the fullscreen flag is
        // applied.
        getSupportActionBar().hide();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Mode 0 is Context.MODE_PRIVATE. The file name comes from filename, "storedData".
        data = getSharedPreferences(filename, 0);
        // One editor is shared by the whole method. Puts stay pending until one of the apply calls
        // below.
        editor = data.edit();

        // This is rewritten as true on every create. It is committed by the apply after the
        // first-launch block.
        editor.putBoolean("isBannerEnabled", true);

        // This only runs when the lifecycle helper reports a first launch, so the load count rises
        // once per launch and not on every activity re-create.
        if (TOSLifecycle.getInstance().isFirstLaunch == true)
        {
            // This zero is overwritten on the next line.
            gameLoadViewCount = 0;
            // For example, a stored count of 4 becomes 5. With no stored count the result is 1,
            // which marks a new user.
            gameLoadViewCount = data.getInt("loadCount", 0) + 1;
            editor.putInt("loadCount", gameLoadViewCount);
            if (gameLoadViewCount == 1) {
                //New user
                editor.putBoolean("isVibrate", true);
                editor.putBoolean("isDarkMode", false);
                editor.putBoolean("isSound", true);
                editor.putBoolean("isAnimations", true);
                // The test-tag block below always puts puzzleDifficulty again before the second
                // apply, so this value of 1 is replaced in the stored data.
                editor.putInt("puzzleDifficulty", 1);
                editor.putString("NewGameFirst", "strNewGameOrigination");
                // The "hs2" test tag also turns on practice mode for a new user. The same tag
                // gives allowPracticeModeDuringGame = true further down.
                if(TOSAnalytics.getInstance().tosTestTag.contains("hs2"))
                {
                    editor.putBoolean("boolPracticeFlag", true);
                    editor.apply();
                }
            }
        }
        // Commits the banner flag and, on a first launch, the new load count and the new-user
        // defaults.
        editor.apply();


        //maximum level count
        editor.putInt("intMaxLevelCount", 1000);
        // The tag checks use contains, so they match substrings and the first match in this order
        // wins. For example, a tag holding both "pd6" and "pd1" gives 6. With no pd tag the
        // difficulty is 6. intMaxLevelCount is fixed at 1000 on every create.
        if(TOSAnalytics.getInstance().tosTestTag.contains("pd6")) {
            editor.putInt("puzzleDifficulty", 6);
        }
        else if(TOSAnalytics.getInstance().tosTestTag.contains("pd1")) {
            editor.putInt("puzzleDifficulty", 1);
        }
        else if(TOSAnalytics.getInstance().tosTestTag.contains("pd0")) {
            editor.putInt("puzzleDifficulty", 0);
        }
        else{
            editor.putInt("puzzleDifficulty", 6);
        }

        // The cs tags work the same way: first match wins, and 3 is used when no cs tag is
        // present, the same as "cs3".
        if(TOSAnalytics.getInstance().tosTestTag.contains("cs1")) {
            editor.putInt("changeScore",1);
        }
        else if(TOSAnalytics.getInstance().tosTestTag.contains("cs2")) {
            editor.putInt("changeScore",2);
        }
        else if(TOSAnalytics.getInstance().tosTestTag.contains("cs3")) {
            editor.putInt("changeScore",3);
        }
        else if(TOSAnalytics.getInstance().tosTestTag.contains("cs0")) {
            editor.putInt("changeScore",0);
        }
        else{
            editor.putInt("changeScore",3);
        }

        // Practice mode during a game is allowed for every tag except "hs0", so the hs1, hs2 and
        // default branches all store true.
        if(TOSAnalytics.getInstance().tosTestTag.contains("hs0")) {
            editor.putBoolean("allowPracticeModeDuringGame", false);
        }
        else if(TOSAnalytics.getInstance().tosTestTag.contains("hs1")) {
            editor.putBoolean("allowPracticeModeDuringGame", true);
        }
        else if(TOSAnalytics.getInstance().tosTestTag.contains("hs2")) {
            editor.putBoolean("allowPracticeModeDuringGame", true);
        }
        else{
            editor.putBoolean("allowPracticeModeDuringGame", true);
        }

        // Commits the level cap, difficulty, changeScore and practice settings together. apply
        // updates the in-memory preferences at once and writes to disk in the background, so reads
        // later in this method already see the new values.
        editor.apply();

        // Converts 50dp to pixels for the current screen density. For example, density 2.0 gives
        // 100.0 and density 3.0 gives 150.0.
        intBottomOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());// 50 is in dp

        // The flag is set before removeNavBar so it already reads true when the bar is hidden.
        isNavBarHidden = true;
        removeNavBar();
        // The database is created before viewDidLoad builds the main view.
        TOSUniques.getInstance().createDbIfNotExist();
        //call the main view
        viewDidLoad();
        // Set before the splash screen is created and shown, which run last.
        doneInitilizing = true;
        // The splash screen is created before it is shown.
        createSplashScreen();
        showSplashScreen();
    }


}
