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
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.widget.RelativeLayout;
import com.elvenor.helpers.TOSDebug;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import com.elvenor.helpers.TOSAdHelper;
import com.elvenor.helpers.TOSAdalytics;
import com.elvenor.helpers.TOSUtilities;
import android.graphics.Rect;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.content.res.AssetManager;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import com.elvenor.helpers.TOSInAppUserMessage;
import android.view.MotionEvent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import androidx.core.widget.CompoundButtonCompat;
import com.elvenor.helpers.TOSLegal;
import android.view.Display;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Main game activity. Holds the shared game state and, on start, sets up the ad
 * broadcast receiver, the stored preferences and test-tag options, and the splash screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener
{
    private Handler splashScreenHandler;
    private Handler gameTimerHandler;
    // AppLovin banner ads
    // ads
    private MaxAdView alBanner; // max
    //AdMob banner ads
    private AdView amBanner; // admob

    //Dev properties
    /**
     * When true, each method logs its own name. On Android's runtime, index 2 of the current
     * thread's stack trace is the method that runs the logging line.
     */
    public boolean boolMethodLogger = false;
    //Activity Variables
    // total number of levels created
    public int intLevelsCreated;
    // maximum level count that can be played
    public int intMaxLevelCount;
    //-------------------------------------------------------------------------------------
    //            Ads
    //-------------------------------------------------------------------------------------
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
    //History piece strings to save progress
    public static String strHistoryPiece1;
    public static String strHistoryPiece2;
    public static String strHistoryPiece3;
    //static objects
    public static int moveCount;
    // extra views for MainActivity
    public static TextView btnNewGame;
    public static Button btnTouchControl;
    public static Timer gameTimer;
    public static ImageView btnLevel;
    public static ImageButton btnPiece1;
    public static ImageButton btnPiece2;
    public static ImageButton btnPiece3;
    // pieces and holders
    public static ImageView viewPiece1;
    public static ImageView viewPiece2;
    public static ImageView viewPiece3;
    public static ImageView viewMain;
    /**
     * Must be set before checkLandingCell runs, which dereferences it without a null check.
     * These values position the score popup.
     */
    public static Point lastTouchPoint;
    // global variables
    // Center of box for objective of color 1 in case of even
    public static Point pointCenterColor1Even;
    // Center of box for objective of color 1 in case of odd
    public static Point pointCenterColor1Odd;
    public static Point pointCenterColor2Even;
    public static Point pointCenterColor2Odd;
    public static Point pointCenterColor3Even;
    public static Point pointCenterColor3Odd;
    public static Point pointCenterColor4Even;
    // Centers of the objective boxes in the dialog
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
    // pieces 1,2 & 3 info
    /**
     * Number of consecutive live checks that cleared something while the placed piece scored. Any
     * other live check resets it to 0.
     */
    public static int intCompletedBlockStreak;
    // piece origin points
    public static Point pointOrginPiece1;
    public static Point pointOrginPiece2;
    public static Point pointOrginPiece3;
    public static Point pointCenterPieceCellDifference1; //offset between drop point and the actual cell drop location
    public static Point pointCenterPieceCellDifference2;
    public static Point pointCenterPieceCellDifference3;
    public static int statePiece1;
    public static int statePiece2;
    public static int statePiece3;
    public static boolean boolHistoryPiecePlayed1;
    public static boolean boolHistoryPiecePlayed2;
    public static boolean boolHistoryPiecePlayed3;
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
    /**
     * Tint for checked boxes, read when the check box colour list is built. If it is still 0 at
     * that point, checked boxes get colour 0, which is fully transparent.
     */
    public static int masterColorBlue;
    public static int masterColorBlueLight;
    public static int masterColorGrey;
    public static int masterColorGrey2;
    public static int masterColorGrey3;
    //-------------------------------------------------------------------------------------
    //            Common colors to use
    //-------------------------------------------------------------------------------------
    public static int masterColorBlack;
    public static int masterColorBlack2;
    public static int masterColorOrange;
    public static int masterColorRed;
    // colors
    public static int masterColorWhite;
    // colours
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
    // Gets updated in updateGameBar
    public static int intColor1Collected;
    public static int intColor2Collected;
    public static int intColor3Collected;
    public static int intColor4Collected;
    //*******************************Labels and Text*******************************

    //MASTER VARIABLES
    public static String masterFont;
    public static String masterFontBold;
    public static String masterFontMid;
    //Dev Portal
    public static TextView lblDevLevel;
    //Settings
    public static TextView lblSetting;
    //-------------------------------------------------------------------------------------
    //            Buttons
    //-------------------------------------------------------------------------------------
    public static Button btnSettings;
    public static ImageView btnSettingsBackground;
    public static ImageView btnSettingsBackground2;
    //Score
    public static TextView lblScore;
    // Label in top to display goal
    public static TextView lblScoreGoal;
    public static TextView lblRegWinningScreenWinner;
    //Level
    // on top, level
    public static TextView lblLevel;
    // On top, large level
    public static TextView lblWinScreenLevel;
    // On top, large score
    public static TextView lblWinScreenScore;
    // On top, large message
    public static TextView lblWinScreenMessage;
    public static TextView lblNewGame;
    public static ImageButton btnBarItemRegWinnerScreenNewGame;
    //Center Alert
    public static TextView lblOutOfMoves;
    public static TextView lblScorePopup; //alert label

    public static TextView lblScorePopupComboSteak; //alert label

    //Button Color Selector
    // Objective color 1
    public static ImageView btnColor1Gamebar; //should be called btnBarColor_1
    // Objective color 2
    public static ImageView btnColor2Gamebar;
    // Objective color 3
    public static ImageView btnColor3Gamebar;
    // Objective color 4
    public static ImageView btnColor4Gamebar;
    // Lbl on top of objective box for color 1
    public static TextView  lblColor1Gamebar; //should be called lblBarColor_1
    // Lbl on top of objective box for color 2
    public static TextView  lblColor2Gamebar;
    // Lbl on top of objective box for color 3
    public static TextView  lblColor3Gamebar;
    // Lbl on top of objective box for color 4
    public static TextView  lblColor4Gamebar;

    //Overlay
    public static ImageView viewDialogBackground;
    //-------------------------------------------------------------------------------------
    //            Dialog labels
    //-------------------------------------------------------------------------------------
    public static ImageView viewDialog;
    public static ImageView viewDialogCover;
    public static TextView  lblDialogTitle;
    public static TextView  lblDialogMessage;
    // Label in dialog to display current score
    public static TextView  lblScoreDialog;
    // Dialog labels
    public static ImageView btnColor1Dialog;//should be called btnMessageColor_1
    public static ImageView btnColor2Dialog;
    public static ImageView btnColor3Dialog;
    public static ImageView btnColor4Dialog;
    // labels
    public static TextView  lblColor1Dialog; //should be called lblMessageColor_1
    public static TextView  lblColor2Dialog;
    public static TextView  lblColor3Dialog;
    public static TextView  lblColor4Dialog;

    /**
	 * These views are static, so the references outlive any single activity instance and stay
	 * reachable from other classes.
	 */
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
    //general Font and Size storage
    public static double intFontBoardWinning; //board winning size
    public static double intFontBoardNote;
    public static int intWrongCountTotal;
    public static int intWrongCount;
    public static int intHighlightIncorrectEntries;
    public static int intAutoNotes;
    public static int intAutoRemoveOldNotes;
    public static int intHideCompletedNumberButtons;
    public static int intHideInvalidNoteButtons;
    public static boolean calIsShowing;// is calander


    //Properties
    //how big is each cell of board
    public static double masterBoardCellSize;
    //how big is each cell of block peice
    public static double masterPieceCellSize;
    public static int intMuteFlag;
    public static boolean nativeAdJustLoaded;

    public static int intNumberHelper;
    public static int intCardNumber;
    public static int intNumberOfCellPiecesGenerated;
    /**
     * Running total of multiplier steps. It is persisted and mirrored into TOSUniques on every
     * live check.
     */
    public static int intNumberOfBlocksCompleted;
    //how many pieces have been played
    public static int intNumberOfPiecesPlayed;
    //this is used to track how many free piece are left
    public static int intNumberOfFreeCellLeft;
    public static int intDifficulty; //whether its easy or difficult, or progressive or any future ones
    /**
     * These fields are static, so they are shared by every instance of this activity and outlive
     * any one of them within the process.
     */
    public static int intMoveScore;
    public static int intNewGameOrigination; //where the new game is from
    public static int intTime;
    public static int intTotalTime;
    public static ImageView imgLine1;
    /**
     * Static, so shared by all instances. createGridOnBoard replaces them with new views on each
     * call.
     */
    // grid lines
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
    /**
     * Index into arrayBlocksBoard289 of the top-left cell of the piece's 5 x 5 box. It is written
     * as soon as a cell is within tolerance, before the piece is tested against blocked cells. So
     * it keeps that index even when the fit is then rejected.
     */
    public static int currentLandingCell;
    public static double touchDistanceX;
    public static double touchDistanceY;
    /**
     * SharedPreferences file name used by onCreate to open the stored settings and counters.
     */
    public static String filename = "storedData";
    //Stored settings
    SharedPreferences data;
    public static int gameLoadViewCount; //number of app loads, 1 marks a new user

    /**
     * cellX1..cellX9 and cellY1..cellY9 are the left and top edges of the nine columns and rows,
     * gaps included. cellX10 and cellY10 are the far edges. All are relative to the board origin.
     */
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
    //Board and pieces
    /**
     * Holds 81 cells in row-major order: index i is row i / 9, column i % 9.
     */
    public ArrayList<Cell> arraySudokuBoard = new ArrayList<Cell>();
    /**
     * Each entry is one snapshot of 81 per-cell strings, indexed by move number. The colour and
     * count lists run in parallel with this one.
     */
    public ArrayList<ArrayList<String>> arraySudokuHistory = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arraySudokuHistoryCells = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arrayBlocksBoard = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arrayBlocksBoardHistory = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arrayFuturePieces = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arrayPiece = new ArrayList<ArrayList<String>>();
    //ArrayLists
    /**
     * Row-major, index = row * 17 + column. The 9x9 board occupies rows and columns 4 to 12.
     * Empty until initBlockArrays fills the board with 289 cells and each piece list with 25. The
     * show, hide and alpha methods read indexes 0 to 24, so they must not run before that.
     */
    public ArrayList<Cell> arrayBlocksBoard289 = new ArrayList<Cell>();
    public ArrayList<ArrayList<String>> arrayPiecesAvailableMoves1 = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arrayPiecesAvailableMoves2 = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<String>> arrayPiecesAvailableMoves3 = new ArrayList<ArrayList<String>>();
    /**
     * Each list holds one piece as a row-major 5x5 grid, with index = row * 5 + column.
     */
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
    /**
     * Created at construction, so it posts to the main thread's looper.
     */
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
    // layout geometry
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
    /**
     * The border view is grown by this amount on every side of a cell. It stays 0.0 until
     * assigned, and then the border exactly covers the cell.
     */
    double pieceBoarderSize;
    double spacingEndOfScreenY;
    double topCutOut;
    double unitWidth;
    /**
     * Pixel width of one board cell; every distance in checkLandingCell is scaled by it.
     */
    double cellWidth;
    boolean timerRunning;
    TextView settingsBtnClose;
    TextView settingsBtnPP;
    //settings components
    TextView settingsBackground;
    TextView settingsLblIsVibrate;
    TextView settingsLblIsDarkMode;
    TextView settingsLblIsSound;
    TextView settingsLblIsAnimations;
    //Labels
    TextView settingsLblHighScore;
    TextView settingsLblHighScoreResult;
    //set Button
    TextView settingsBtnBackgroundCover;
    TextView settingsLblWeekScore;
    TextView settingsLblWeekScoreResult;
    TextView settingsLblTodayScore;
    TextView settingsLblTodayScoreResult;
    CheckBox settingsSwitchIsVibrate;
    //Check boxes
    CheckBox settingsSwitchIsDarkMode;
    CheckBox settingsSwitchIsSound;
    CheckBox settingsSwitchIsAnimations;

    boolean doneInitilizing;
    //splash screen item when app boots up.
    TextView splashScreenBackground;
    TextView splashScreenLogo;
    /**
     * Shared by all handlers. Several of them queue a put without their own apply and rely on a
     * later apply in the same handler to commit it.
     * Must be the editor of data, so that values written here are what later reads from data
     * return.
     */
    SharedPreferences.Editor editor;

    private int currentApiVersion;
    double masterPaddingX;
    double dragStartX;
    double dragStartY;
    double dragMaxX;
    double dragMaxY;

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
        // The file name comes from filename, "storedData".
        data = getSharedPreferences(filename, Context.MODE_PRIVATE);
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



    //MARK: -
    //MARK: Locals Variables

    //Ads end
    


    //MARK: - Audio Variables

    
    {
        boolMethodLogger = false;
    }


    //MARK: -
    //MARK: Basic Methods
	
    @Override
    public void onAttachedToWindow()
    {
        if(boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        
        super.onAttachedToWindow();
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
			// This is read after super.onAttachedToWindow, once the decor view is attached and its
			// insets are available.
			DisplayCutout displayCutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();

			if(displayCutout != null)
			{
				topCutOut = displayCutout.getSafeInsetTop();
			}
			else
			{
				topCutOut = 0;
			}

			// Re-layout for screens with a top cut-out
			if(topCutOut > 0)
			{
				// On screens with a top cut-out the layout is rebuilt now that the safe inset is
				// known.
				calculateLayout();
				hideSettings();
				autoRotateCode(deviceWidth, deviceHeight);
				updateGameBar();
				showSplashScreen();
			}
		}
		
    } 
	 
    
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
        if(boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        
        super.onConfigurationChanged(newConfig);
		
		TOSDebug.logC("TJOLayout onConfigurationChanged newConfig: " + newConfig);

        double oldDeviceWidth = deviceWidth;
        double oldDeviceHeight = deviceHeight;
		
        int[] xy = getTheFullScreenSize(this);
        deviceWidth = xy[0];
        // Height leaves out intBottomOffset, so the layout uses only the area above that offset.
        deviceHeight = xy[1] - intBottomOffset;
		
		// Re-layout only when the screen size actually changed
        if((oldDeviceWidth * oldDeviceHeight) != (deviceWidth * deviceHeight))
        {
			TOSDebug.logC("TJOLayoutScreen dimensions changed: (" + oldDeviceWidth + ", " + oldDeviceHeight + ") ==> (" + deviceWidth + ", " + deviceHeight + ")");
            // Before initialisation finishes, only the stored size is updated and nothing is
            // re-laid out.
            if(doneInitilizing)
            {
                calculateLayout();
                hideSettings();
                autoRotateCode(deviceWidth, deviceHeight);
            }
        }
        
    }
    
    //Live CycleMethods
	 
	 public void viewDidLoad()
    {
        if(boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        
        blockViewDidLoad();
        updateGameBar();
    }
    
    @Override    
    protected void onStart()
    {
        super.onStart();
		
		TOSLifecycle.getInstance().mainActivityOnStart();
        
        // Preferences and editor are created once and then kept across stop and start cycles.
        if(data == null) data = getSharedPreferences(filename, Context.MODE_PRIVATE);
		
		if(editor == null)  editor = data.edit();
        
        if(gameTimerHandler == null)
        {
            gameTimerHandler = new Handler();
        }
        else
        {
            // A repeated onStart with a live handler first drops pending ticks, so only one timer
            // chain ever runs.
            gameTimerHandler.removeCallbacksAndMessages(null);
        }
        
        // Ticks the game timer once per second
        gameTimerHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                // The next tick is queued before updateTimer runs. The chain keeps going every
                // second until removeCallbacksAndMessages clears it in onStart or onStop.
                gameTimerHandler.postDelayed(this, 1000);
                updateTimer();
            }
        }, 1000);
        
        timerRunning = true;
    }

    @Override
    protected void onResume()
    {
		super.onResume();
		
		TOSLifecycle.getInstance().mainActivityOnResume();
        
        // This is set on every resume so the window can draw outside its usual bounds.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // On API 28+ content may extend into the cut-out along the short edges.
            layoutParams.layoutInDisplayCutoutMode = 
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            
            getWindow().setAttributes(layoutParams);
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
		
		TOSLifecycle.getInstance().mainActivityOnNewIntent(intent);
    }
	 
	 @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		super.onActivityResult(requestCode, resultCode, data);
		
		TOSLifecycle.getInstance().mainActivityOnActivityResult(requestCode, resultCode, data);
	 }

    @Override
    protected void onPause()
    {
        super.onPause();
		
        TOSLifecycle.getInstance().mainActivityOnPause();
		
		forceEndTouch(); 
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        
		TOSLifecycle.getInstance().mainActivityOnStop();
		
        if(gameTimerHandler != null)
        {
            gameTimerHandler.removeCallbacksAndMessages(null);
            // Nulling the handler makes the next onStart build a fresh one and start a new chain.
            gameTimerHandler = null;
            timerRunning = false;
        }
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
		
        TOSLifecycle.getInstance().mainActivityOnDestroy();
        
        if(amBanner != null)
        {
            amBanner.destroy();
            amBanner = null;
        }
		
		if(alBanner != null)
		{
			alBanner.destroy();
			alBanner = null;
		}

        if(soundPool != null)
        {
            soundPool.release();
            soundPool = null;
        }
        
        LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).unregisterReceiver(mMessageReceiver);
    }
    
    
    //MARK: -
    //MARK: SoundFx
    public void initSound()
    {
        if(boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            
            // Up to 11 sounds can play at once.
            soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(11)
                .build();
        }
        else
        {
            soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 0);
        }
        
        if(soundPool != null)
        {
			 // Each index here must match the mapping in playSound. The last argument is the load
			 // priority.
			 sounds[0] = soundPool.load(getApplicationContext(), R.raw.doubleknock, 1);
            sounds[1] = soundPool.load(getApplicationContext(), R.raw.singleknock, 2);
			 sounds[2] = soundPool.load(getApplicationContext(), R.raw.winharp,     3);
			 sounds[3] = soundPool.load(getApplicationContext(), R.raw.clack,       4);
            sounds[4] = soundPool.load(getApplicationContext(), R.raw.pianolose,   5);
			 sounds[5] = soundPool.load(getApplicationContext(), R.raw.pianowin,    6);
        }
		
    }
    
	 public void playSound(String whichSound)
    {
        if(boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        
        // A missing key counts as on. This reads data, so it works only after onStart has loaded
        // the preferences.
        Boolean isSound = data.getBoolean("isSound", true);

        if(!isSound) return; 
        
		int soundIndex=0;
        
        // A name matching no branch keeps soundIndex at 0 and plays sounds[0]. FinishGoal and
        // IncreasedGoal share index 3.
        if(whichSound.equals("soundFileObjectWrong"))
		{
			soundIndex=0;
		}
		else if(whichSound.equals("soundFileObjectButton"))
		{
			soundIndex=1;
		}
		else if(whichSound.equals("soundFileObjectWinOld"))
		{ 
			soundIndex=2;
		}
		else if(whichSound.equals("soundFileObjectFinishGoal"))
		{
			soundIndex=3;
		}
		else if(whichSound.equals("soundFileObjectEarse"))
		{
			soundIndex=4;
		}
		else if(whichSound.equals("soundFileObjectWin"))
		{
			soundIndex=5;
		}  
		else if(whichSound.equals("soundFileObjectIncreasedGoal"))
		{
			soundIndex=3;
		}
        try
        {
            // Both channels play at half volume with priority 1, no loop and normal rate. Any
            // exception is caught and dropped, so a sound that fails to play never reaches the
            // caller.
            soundPool.play(sounds[soundIndex], 0.5f, 0.5f, 1, 0, 1.0f);
        }
		catch(Exception e)
		{ 
        }   
        
    }
    
    //MARK: -
    //MARK: Haptic Feedback
    public void giveHapticFeedback(int type)
    { 
        if(boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        
		Boolean isVibrate = data.getBoolean("isVibrate", true);
        
        if(!isVibrate) return;
        
        // Types 2, 6 and 11 chain further pulses. Type 2 is two pulses 250 ms apart (2 then 10).
        // Type 6 is three pulses at 0, 300 and 600 ms (6, 11, 12). Unlisted types do nothing.
        if(type == 1)
        {
			btnTouchControl.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        else if(type == 2)
        {
			btnTouchControl.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

			// Handler() binds to the calling thread's looper, so this must be called from a thread
			// that has one.
			Handler handler = new Handler();
    
			handler.postDelayed(new Runnable()
								{
				public void run()
				{
					// The delayed call goes back through the isVibrate check, so turning vibration
					// off stops the remaining pulses of a chain.
					giveHapticFeedback(10);
				}
			}, 250);
        }
        else if(type == 3)
		{
			btnTouchControl.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
		}
        else if(type == 4)
		{
			btnTouchControl.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
		}
        else if(type == 6)
		{
			btnTouchControl.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

			Handler handler = new Handler();
    
			handler.postDelayed(new Runnable()
								{
				public void run()
				{
					giveHapticFeedback(11);
				}
			}, 300);
        }
		else if(type == 7)
		{
			btnTouchControl.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		else if(type == 10)
		{
			btnTouchControl.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		//After 11 go for 12
        else if(type == 11)
		{
			btnTouchControl.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

			Handler handler = new Handler();
    
			handler.postDelayed(new Runnable()
								{
				public void run()
				{
					giveHapticFeedback(12);
				}
			}, 300);
        }
		else if(type == 12)
		{
			btnTouchControl.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
	}
    
    
    //MARK: -
    //MARK: SudokuBoard
    public void initviewSudokuBoard()
    {
        if(boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        
        setBoardPositionParameters();
        
        viewSudokuBoard = new ImageView(this);
        // The board is square, intBoardSize on each side, placed at intXSpaceBoard and intTopSpace
        // after setBoardPositionParameters has run.
        createImage(viewSudokuBoard, intBoardSize, intBoardSize, intXSpaceBoard, intTopSpace, Color.TRANSPARENT);
    }
    
    public void setBoardPositionParameters()
    {
        if(boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        
        calculateLayout();
    }
    
    //MARK: -
    //MARK: WinScreen
    
    public void createWinScreen()
    {
        if(boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        
        Typeface  tf1 = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        
        viewRegWinnerScreen = new ImageView(this);
        // This overlay covers the whole usable screen from the top-left corner.
        createImage(viewRegWinnerScreen, deviceWidth, deviceHeight, 0, 0, Color.WHITE);

        lblWinScreenScore = new TextView(this);
        RelativeLayout.LayoutParams parmsScore = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout layoutScore = (RelativeLayout) findViewById(R.id.mainLayout);
        lblWinScreenScore.setPadding(0, 0, 0, 0);
        parmsScore.leftMargin = 0;
        // Sizes scale with deviceHeight. At 2000 px the score starts 100 px down, is 600 px tall
        // and uses 420 px text.
        parmsScore.topMargin = (int)(deviceHeight * 0.05);
        parmsScore.width = (int)(deviceWidth);
        parmsScore.height = (int)(deviceHeight * 0.3);        
        lblWinScreenScore.setLayoutParams(parmsScore);
        lblWinScreenScore.setText("1234");
        lblWinScreenScore.setGravity(Gravity.CENTER);
        lblWinScreenScore.setTextColor(masterColorBlue);
        lblWinScreenScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(deviceHeight * 0.3 * 0.7));
        lblWinScreenScore.setTypeface(tf1);
        layoutScore.addView(lblWinScreenScore);

        // At 2000 px height intFont1 is 200 and intFont2 is 70. Level text is then 84 px and
        // message text 70 px.
        Integer intFont1 = (int)(0.10 * deviceHeight);
        Integer intFont2 = (int)(0.35 * intFont1);     
        
        lblWinScreenLevel = new TextView(this);
        RelativeLayout.LayoutParams parmsLevel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout layoutLevel = (RelativeLayout) findViewById(R.id.mainLayout);
        lblWinScreenLevel.setPadding(0, 0, 0, 0);
        // Left margin 25% plus width 50% centres the label horizontally.
        parmsLevel.leftMargin = (int)(0.25 * deviceWidth);
        parmsLevel.topMargin = (int)(0.4 * deviceHeight);
        parmsLevel.width = (int)(0.5 * deviceWidth);
        parmsLevel.height = intFont1; 
        lblWinScreenLevel.setLayoutParams(parmsLevel);
        lblWinScreenLevel.setText("High Score");
        lblWinScreenLevel.setGravity(Gravity.CENTER);
        lblWinScreenLevel.setTextColor(masterColorBlue);
        lblWinScreenLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(1.2 * intFont2));
        lblWinScreenLevel.setTypeface(tf1);
        layoutLevel.addView(lblWinScreenLevel);
        
        lblWinScreenMessage = new TextView(this);
        RelativeLayout.LayoutParams parmsMessage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout layoutMessage = (RelativeLayout) findViewById(R.id.mainLayout);
        lblWinScreenMessage.setPadding(0, 0, 0, 0);
        parmsMessage.leftMargin = (int)(0.25 * deviceWidth);
        parmsMessage.topMargin = (int)(0.7 * deviceHeight);
        parmsMessage.width = (int)(0.5 * deviceWidth);
        parmsMessage.height = intFont1; 
        lblWinScreenMessage.setLayoutParams(parmsMessage);
        lblWinScreenMessage.setText("Next Goal");
        lblWinScreenMessage.setGravity(Gravity.CENTER);
        lblWinScreenMessage.setTextColor(masterColorBlue);
        lblWinScreenMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, intFont2);
        lblWinScreenMessage.setTypeface(tf1);
        layoutMessage.addView(lblWinScreenMessage);

        // The screen starts hidden. hideWinScreen uses btnSettings and lblSetting, so these must
        // exist before this method is called.
        hideWinScreen();
    }

    public void showWinScreen()
    {
        if(boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        
        // Settings stay disabled while the win screen is shown and are enabled again in
        // hideWinScreen.
        btnSettings.setEnabled(false);
        lblSetting.setEnabled(false);
        // Views raised later end up on top, so the new-game controls sit above the overlay and
        // labels. Their alpha and visibility are left as they are.
        viewRegWinnerScreen.bringToFront();
        lblWinScreenScore.bringToFront();        
        lblWinScreenLevel.bringToFront();
        lblWinScreenMessage.bringToFront();
        btnNewGame.bringToFront();
        lblNewGame.bringToFront();
        
        viewRegWinnerScreen.setAlpha(1.0f);
        lblWinScreenScore.setAlpha(1.0f);        
        lblWinScreenLevel.setAlpha(1.0f);
        lblWinScreenMessage.setAlpha(1.0f);
        
        viewRegWinnerScreen.setVisibility(View.VISIBLE);
        lblWinScreenScore.setVisibility(View.VISIBLE);
        lblWinScreenLevel.setVisibility(View.VISIBLE);
        lblWinScreenMessage.setVisibility(View.VISIBLE);
    }
    
    public void hideWinScreen()
    {
        if(boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        
        btnSettings.setEnabled(true);
        lblSetting.setEnabled(true);
        // Alpha 0 and INVISIBLE together: the views keep their layout space but draw nothing and
        // receive no touches.
        viewRegWinnerScreen.setAlpha(0.0f);
        lblWinScreenScore.setAlpha(0.0f);        
        lblWinScreenLevel.setAlpha(0.0f);
        lblWinScreenMessage.setAlpha(0.0f);
        
        viewRegWinnerScreen.setVisibility(View.INVISIBLE);
        lblWinScreenScore.setVisibility(View.INVISIBLE);
        lblWinScreenLevel.setVisibility(View.INVISIBLE);
        lblWinScreenMessage.setVisibility(View.INVISIBLE);
        // The settings button is raised again so it sits above the hidden overlay.
        btnSettings.bringToFront();
    }


    /*
     * Activity that builds its board grid and game buttons in code, placing every view in mainLayout
     * by absolute pixel margins.
     */

    public void createStandardGameButtons() {
        // Runs only when the flag is set, since capturing a stack trace on every call costs time.
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

        // Both typefaces are loaded from assets again on every call of this method.
        Typeface tjoMediumFont = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        Typeface tjoLightFont = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");

        // btnContinue and btnNewGame get the same rectangle from the originNewGame and sizeNewGame
        // fields. Continue is added first and starts invisible, so New Game is drawn above it in
        // the same spot.
        btnContinue = new TextView(this);

        RelativeLayout layoutContinue = (RelativeLayout) findViewById(R.id.mainLayout);
        btnContinue.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams continueParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The origin and size fields must be set before this method runs. At their default of 0
        // the views have zero size at the top left. The casts truncate any fraction.
        continueParams.leftMargin = (int) originNewGameX;
        continueParams.topMargin = (int) originNewGameY;
        continueParams.width = (int) sizeNewGameX;
        continueParams.height = (int) sizeNewGameY;

        btnContinue.setLayoutParams(continueParams);
        btnContinue.setText("");
        btnContinue.setGravity(Gravity.CENTER);
        btnContinue.setTextColor(Color.BLACK);
        // Text sizes here are raw pixels and are not scaled by screen density.
        btnContinue.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        Drawable continueDrawable = getResources().getDrawable(R.drawable.videogp);
        btnContinue.setBackgroundDrawable(continueDrawable);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tappedContinue();
            }
        });
        layoutContinue.addView(btnContinue);
        btnContinue.setVisibility(View.INVISIBLE);


        btnNewGame = new TextView(this);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
        btnNewGame.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams newGameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        newGameParams.leftMargin = (int) originNewGameX;
        newGameParams.topMargin = (int) originNewGameY;
        newGameParams.width = (int) sizeNewGameX;
        newGameParams.height = (int) sizeNewGameY;

        btnNewGame.setLayoutParams(newGameParams);
        btnNewGame.setText("");
        btnNewGame.setGravity(Gravity.CENTER);
        btnNewGame.setTextColor(Color.BLACK);
        btnNewGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        Drawable newGameDrawable = getResources().getDrawable(R.drawable.newgame);
        btnNewGame.setBackgroundDrawable(newGameDrawable);
        btnNewGame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showNewGameMenu();
            }
        });
        layout.addView(btnNewGame);

        btnSettings = new Button(this);
        RelativeLayout layoutSettings = (RelativeLayout) findViewById(R.id.mainLayout);
        btnSettings.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams settingsParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        settingsParams.leftMargin = (int) originSettingsX;
        settingsParams.topMargin = (int) originSettingsY;
        settingsParams.width = (int) sizeSettingsX;
        settingsParams.height = (int) sizeSettingsY;

        btnSettings.setLayoutParams(settingsParams);
        btnSettings.setText("");
        btnSettings.setGravity(Gravity.CENTER);
        btnSettings.setTextColor(Color.BLACK);
        btnSettings.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        Drawable settingsDrawable = getResources().getDrawable(R.drawable.settings);
        btnSettings.setBackgroundDrawable(settingsDrawable);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                settingBtnClicked();
            }
        });
        layoutSettings.addView(btnSettings);

        RelativeLayout layoutNewGameLabel = (RelativeLayout) findViewById(R.id.mainLayout);
        lblNewGame = new TextView(this);
        lblNewGame.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams newGameLabelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        newGameLabelParams.leftMargin = 0;
        // The label sits 1.5 units below the button's top. With unitWidth 100 it is 200 wide and
        // 75 tall, with 33 px text (75 * 0.45 = 33.75, truncated).
        newGameLabelParams.topMargin = (int) (originNewGameY + unitWidth * 1.5);
        newGameLabelParams.width = (int) (unitWidth * 2.0);
        newGameLabelParams.height = (int) (unitWidth * 0.75);

        lblNewGame.setLayoutParams(newGameLabelParams);
        lblNewGame.setText("New Game");
        lblNewGame.setGravity(Gravity.CENTER);
        lblNewGame.setTextColor(masterColorBlue);
        lblNewGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (unitWidth * 0.75 * 0.45));
        lblNewGame.setTypeface(tjoLightFont);
        lblNewGame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showNewGameMenu();
            }
        });
        layoutNewGameLabel.addView(lblNewGame);

        RelativeLayout layoutSettingsLabel = (RelativeLayout) findViewById(R.id.mainLayout);
        lblSetting = new TextView(this);
        lblSetting.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams settingsLabelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Ends exactly at deviceWidth, mirroring the New Game label on the left edge.
        settingsLabelParams.leftMargin = (int) (deviceWidth - (unitWidth * 2.0));
        settingsLabelParams.topMargin = (int) (originSettingsY + unitWidth * 1.5);
        settingsLabelParams.width = (int) (unitWidth * 2.0);
        settingsLabelParams.height = (int) (unitWidth * 0.75);

        lblSetting.setLayoutParams(settingsLabelParams);
        lblSetting.setText("Settings");
        lblSetting.setGravity(Gravity.CENTER);
        lblSetting.setTextColor(masterColorBlue);
        lblSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (unitWidth * 0.75 * 0.45));
        lblSetting.setTypeface(tjoLightFont);
        lblSetting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                settingBtnClicked();
            }
        });
        layoutSettingsLabel.addView(lblSetting);
        // The Settings label starts invisible while the New Game label stays shown.
        lblSetting.setVisibility(View.INVISIBLE);


        RelativeLayout layoutScore = (RelativeLayout) findViewById(R.id.mainLayout);
        lblScore = new TextView(this);
        lblScore.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scoreParams.leftMargin = (int) originScoreX;
        scoreParams.topMargin = (int) originScoreY;
        scoreParams.width = (int) sizeScoreX;
        scoreParams.height = (int) sizeScoreY;

        lblScore.setLayoutParams(scoreParams);
        lblScore.setText("0");
        lblScore.setGravity(Gravity.CENTER);
        lblScore.setTextColor(masterColorBlue);
        lblScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (sizeScoreY * 0.7));
        lblScore.setTypeface(tjoMediumFont);
        layoutScore.addView(lblScore);

        lblScore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // dev mode: tapping the score raises the stored level count
                if (data.getBoolean("isDevModeEnabled", false)) {
                    // Reads the stored count, default 0 when absent, not the static field.
                    intLevelCount = data.getInt("intLevelCount", 0);
                    intLevelCount++;
                    editor.putInt("intLevelCount", intLevelCount);
                    editor.apply();
                }
            }
        });

        //add no more moves
        RelativeLayout layoutOutOfMoves = (RelativeLayout) findViewById(R.id.mainLayout);
        lblOutOfMoves = new TextView(this);
        lblOutOfMoves.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams outOfMovesParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        outOfMovesParams.leftMargin = (int) originBoardX;
        // All three popups share one rectangle centred on the board's vertical midline. With
        // originBoardY 300, sizeBoardY 900 and unitWidth 100 it spans 650 to 850 around 750. The
        // width also uses sizeBoardY.
        outOfMovesParams.topMargin = (int) (originBoardY + sizeBoardY / 2 - unitWidth * 1.0);
        outOfMovesParams.width = (int) (sizeBoardY);
        outOfMovesParams.height = (int) (unitWidth * 2.0);

        lblOutOfMoves.setLayoutParams(outOfMovesParams);
        lblOutOfMoves.setText("No Available Moves");
        lblOutOfMoves.setGravity(Gravity.CENTER);
        lblOutOfMoves.setTextColor(masterColorOrange);
        lblOutOfMoves.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (sizeScoreY * 0.55));
        lblOutOfMoves.setTypeface(tjoMediumFont);
        lblOutOfMoves.setShadowLayer(1, 2, 2, Color.BLACK);
        layoutOutOfMoves.addView(lblOutOfMoves);

        //add score popup
        RelativeLayout layoutScoreMessage = (RelativeLayout) findViewById(R.id.mainLayout);
        lblScorePopup = new TextView(this);
        lblScorePopup.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams scorePopupParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scorePopupParams.leftMargin = (int) originBoardX;
        scorePopupParams.topMargin = (int) (originBoardY + sizeBoardY / 2 - unitWidth * 1.0);
        scorePopupParams.width = (int) (sizeBoardY);
        scorePopupParams.height = (int) (unitWidth * 2.0);

        lblScorePopup.setLayoutParams(scorePopupParams);
        lblScorePopup.setText("+5");
        lblScorePopup.setGravity(Gravity.CENTER);
        lblScorePopup.setTextColor(masterColorOrange);
        lblScorePopup.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (sizeScoreY * 0.55));
        lblScorePopup.setTypeface(tjoMediumFont);
        lblScorePopup.setShadowLayer(1, 2, 2, Color.BLACK);
        // Views added later are drawn above earlier ones in mainLayout, so the popups cover the
        // score and buttons where they overlap.
        layoutScoreMessage.addView(lblScorePopup);

        //add combo popup
        RelativeLayout layoutScoreMessageCombo = (RelativeLayout) findViewById(R.id.mainLayout);
        lblScorePopupComboSteak = new TextView(this);
        lblScorePopupComboSteak.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams scorePopupComboParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scorePopupComboParams.leftMargin = (int) originBoardX;
        scorePopupComboParams.topMargin = (int) (originBoardY + sizeBoardY / 2 - unitWidth * 1.0);
        scorePopupComboParams.width = (int) (sizeBoardY);
        scorePopupComboParams.height = (int) (unitWidth * 2.0);

        lblScorePopupComboSteak.setLayoutParams(scorePopupComboParams);
        lblScorePopupComboSteak.setText("Combo");
        lblScorePopupComboSteak.setGravity(Gravity.CENTER);
        lblScorePopupComboSteak.setTextColor(masterColorOrange);
        lblScorePopupComboSteak.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (sizeScoreY * 0.55));
        lblScorePopupComboSteak.setTypeface(tjoMediumFont);
        lblScorePopupComboSteak.setShadowLayer(1, 2, 2, Color.BLACK);
        layoutScoreMessageCombo.addView(lblScorePopupComboSteak);

        // Hidden by alpha rather than visibility, so they keep their layout and showing them needs
        // only an alpha change.
        lblOutOfMoves.setAlpha(0);
        lblScorePopup.setAlpha(0);
        lblScorePopupComboSteak.setAlpha(0);
    }


    public void createGridOnBoard() {

        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

        imgHorizontal1 = new ImageView(this);
        imgHorizontal2 = new ImageView(this);
        imgHorizontal3 = new ImageView(this);
        imgHorizontal4 = new ImageView(this);
        imgHorizontal5 = new ImageView(this);
        imgHorizontal6 = new ImageView(this);
        imgHorizontal7= new ImageView(this);
        imgHorizontal8 = new ImageView(this);
        imgHorizontal9 = new ImageView(this);
        imgHorizontal10 = new ImageView(this);

        imgVertical1 = new ImageView(this);
        imgVertical2 = new ImageView(this);
        imgVertical3 = new ImageView(this);
        imgVertical4= new ImageView(this);
        imgVertical5 = new ImageView(this);
        imgVertical6 = new ImageView(this);
        imgVertical7 = new ImageView(this);
        imgVertical8 = new ImageView(this);
        imgVertical9 = new ImageView(this);
        imgVertical10 = new ImageView(this);

        Cell tempCurrent;

        double tempCurrentX, tempCurrentY;
        double horizontalShift;
        double verticalShift;

        double        heightOffset = 0;
        double boxShift = 2.0;
        double boxWidth = 0;
        int row = 0;
        int item = 0;

        for (int i = 0; i < 81; i++) {
            // arraySudokuBoard must hold at least 81 cells, or get throws
            // IndexOutOfBoundsException. The cell itself has no effect on any position here.
            tempCurrent = arraySudokuBoard.get(i);
            // The i > 1 test skips i == 0, so a new row starts at 9, 18, ... 72 and row runs 0 to
            // 8.
            if (i % 9 == 0 && i > 1) {
                row++;
                item = 0;
            }

            heightOffset = cellWidth;
            tempCurrentX = item * heightOffset;
            tempCurrentY = row * heightOffset;
            // From here on item is 1-based (1 to 9), which the column checks below rely on: item >
            // 6 means the last three columns and item > 3 the middle three.
            item++;

            //shift the middle and bottom row blocks down
            if (row > 5)
                horizontalShift = 4;
            else if (row > 2)
                horizontalShift = 2;
            else
                horizontalShift = 0;

            // horizontalShift is added to Y and verticalShift to X. The 2 and 4 pixel shifts leave
            // room for the thicker lines between 3x3 boxes.
            verticalShift = 0;

            //shift the middle and right column blocks right
            if (item > 6) {
                verticalShift = 4;
            } else if (item > 3)
                verticalShift = 2;

            // Only the first row (i 0 to 8) records X edges, and only the first cell of each row
            // records Y edges. With cellWidth 100 this gives cellX1 0, cellX2 100, cellX4 302,
            // cellX7 604 and cellX9 804.
            if (i == 0) {
                cellX1 = tempCurrentX + verticalShift;
                boxWidth = heightOffset;
            }
            else if (i == 1) {
                cellX2 = tempCurrentX + verticalShift;
            }
            else if (i == 2)  {
                cellX3 = tempCurrentX + verticalShift;
            }
            else if (i == 3) {
                cellX4 = tempCurrentX + verticalShift;
            }
            else if (i == 4) {
                cellX5 = tempCurrentX + verticalShift;
            }
            else if (i == 5) {
                cellX6 = tempCurrentX + verticalShift;
            }
            else if (i == 6) {
                cellX7 = tempCurrentX + verticalShift;
            }
            else if (i == 7) {
                cellX8 = tempCurrentX + verticalShift;
            }
            else if (i == 8) {
                cellX9 = tempCurrentX + verticalShift;
                // cellX10 is the right edge of the last column: 804 + 100 = 904 in the same
                // example. boxWidth is set at i == 0, so it is ready by this step.
                cellX10 = cellX9 + boxWidth;
            }

            if (i == 0)
                cellY1 = tempCurrentY + horizontalShift;
            else if (i == 9)
                cellY2 = tempCurrentY + horizontalShift;
            else if (i == 18)
                cellY3 = tempCurrentY + horizontalShift;
            else if (i == 27)
                cellY4 = tempCurrentY + horizontalShift;
            else if (i == 36)
                cellY5 = tempCurrentY + horizontalShift;
            else if (i == 45)
                cellY6 = tempCurrentY + horizontalShift;
            else if (i == 54)
                cellY7 = tempCurrentY + horizontalShift;
            else if (i == 63)
                cellY8 = tempCurrentY + horizontalShift;
            else if (i == 72) {
                cellY9 = tempCurrentY + horizontalShift;
                // cellY10 is the bottom edge of the last row, worked out the same way as cellX10.
                cellY10 = cellY9 + boxWidth;
            }

        }

        // Lines start 3 px above and left of the board origin.
        double boardX = intXSpaceBoard - 3;
        double boardY = intTopSpace - 3;
        // boxShift is both the thickness and the offset of the thin lines and also lengthens every
        // line. Changing it moves all of them at once.
        double boardLength = intBoardSize + boxShift;

        //horizontal lines
        createImage(imgHorizontal1, boardLength, 4, boardX, cellY1 + 0 + boardY, Color.BLACK);
        createImage(imgHorizontal2, boardLength, boxShift, boardX, cellY2 + 0 + boardY + boxShift, Color.BLACK);
        createImage(imgHorizontal3, boardLength, boxShift, boardX, cellY3 + 0 + boardY + boxShift, Color.BLACK);
        createImage(imgHorizontal4, boardLength, 4, boardX, cellY4 + 0 + boardY, Color.BLACK);
        createImage(imgHorizontal5, boardLength, boxShift, boardX, cellY5 + 0 + boardY + boxShift, Color.BLACK);
        createImage(imgHorizontal6, boardLength, boxShift, boardX, cellY6 + 0 + boardY + boxShift, Color.BLACK);
        createImage(imgHorizontal7, boardLength, 4, boardX, cellY7 + 0 + boardY, Color.BLACK);
        createImage(imgHorizontal8, boardLength, boxShift, boardX, cellY8 + 0 + boardY + boxShift, Color.BLACK);
        createImage(imgHorizontal9, boardLength, boxShift, boardX, cellY9 + 0 + boardY + boxShift, Color.BLACK);
        // Unlike the other box borders, the bottom border adds boxShift, so its 4 px line sits at
        // cellY10 + boardY + 2.
        createImage(imgHorizontal10, boardLength, 4, boardX, cellY10 + 0 + boardY + boxShift, Color.BLACK);

        //vertical lines
        createImage(imgVertical1, 4, boardLength, cellX1 + 0 + boardX, boardY, Color.BLACK);
        // Vertical lines swap the two size arguments and use cellX in place of cellY. They follow
        // the same thin and thick pattern, including the extra boxShift on the last line.
        createImage(imgVertical2, boxShift, boardLength, cellX2 + 0 + boardX + boxShift, boardY, Color.BLACK);
        createImage(imgVertical3, boxShift, boardLength, cellX3 + 0 + boardX + boxShift, boardY, Color.BLACK);
        createImage(imgVertical4, 4, boardLength, cellX4 + 0 + boardX, boardY, Color.BLACK);
        createImage(imgVertical5, boxShift, boardLength, cellX5 + 0 + boardX + boxShift, boardY, Color.BLACK);
        createImage(imgVertical6, boxShift, boardLength, cellX6 + 0 + boardX + boxShift, boardY, Color.BLACK);
        createImage(imgVertical7, 4, boardLength, cellX7 + 0 + boardX, boardY, Color.BLACK);
        createImage(imgVertical8, boxShift, boardLength, cellX8 + 0 + boardX + boxShift, boardY, Color.BLACK);
        createImage(imgVertical9, boxShift, boardLength, cellX9 + 0 + boardX + boxShift, boardY, Color.BLACK);
        createImage(imgVertical10, 4 , boardLength, cellX10 + 0 + boardX + boxShift, boardY, Color.BLACK);

    }



    /*
     * Builds the 9x9 board from Cell objects and keeps its timer, undo history and saved state in
     * SharedPreferences.
     */


    /**
     * Places the 20 grid-line images using the same cell and gap arithmetic as
     * createBoardOnScreen.
     */
    public void resizeGridOnBoard() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        double fGapx = 0.0, fGapy = 0.0, colX = 0, rowY = 0;

        int row = 0, col = 0;

        Cell cellTemp;
        for(int i = 0; i < 81; i ++){
            cellTemp = arraySudokuBoard.get(i);

            // The row advances at i = 9, 18, ..., 72. The "i > 1" test only keeps i = 0 from
            // advancing. Column numbers are 0-based for colX, but col is incremented before the
            // gap test, so there they run 1 to 9.
            if ((i % 9) == 0 && i > 1) {
                row++;
                col = 0;
            }

            colX = (cellWidth * col);
            rowY = (cellWidth * row);

            col++;

            fGapx = 0;
            fGapy = 0;

            if (row > 5) {
                fGapy += 4;
            } else if (row > 2) {
                fGapy += 2;
            }

            // Each 3x3 box border adds 2 units. For example, with cellWidth 30 and i = 40: row 4
            // and column index 4 give colX = rowY = 120, both gaps are 2, so the cell sits at 122,
            // 122 from the board origin.
            if (col > 6) {
                fGapx += 4;
            } else if (col > 3) {
                fGapx += 2;
            }

            if (i == 0) {
                cellX1 = (colX + fGapx);
            } else if (i == 1)  {
                cellX2 = (colX + fGapx);
            } else if (i == 2)  {
                cellX3 = (colX + fGapx);
            } else if (i == 3)  {
                cellX4 = (colX + fGapx);
            } else if (i == 4)  {
                cellX5 = (colX + fGapx);
            } else if (i == 5)  {
                cellX6 = (colX + fGapx);
            } else if (i == 6)  {
                cellX7 = (colX + fGapx);
            } else if (i == 7)  {
                cellX8 = (colX + fGapx);
            } else if (i == 8)  {
                cellX9 = (colX + fGapx);
                // cellX10 is the right edge of the last column, not a tenth cell, so the closing
                // vertical line has a position.
                cellX10 = cellX9 + cellWidth;
            }


            if (i == 0) {
                cellY1 = (rowY + fGapy);
            }else if (i == 9) {
                cellY2 = (rowY + fGapy);
            }else if (i == 18) {
                cellY3 = (rowY + fGapy);
            }else if (i == 27) {
                cellY4 = (rowY + fGapy);
            }else if (i == 36) {
                cellY5 = (rowY + fGapy);
            }else if (i == 45) {
                cellY6 = (rowY + fGapy);
            }else if (i == 54) {
                cellY7 = (rowY + fGapy);
            }else if (i == 63) {
                cellY8 = (rowY + fGapy);
            }else if (i == 72) {
                cellY9 = (rowY + fGapy);
                cellY10 = cellY9 + cellWidth;
            }


        }

        // The frame starts 3 before the board so the thick outer lines straddle its edge.
        double posX = intXSpaceBoard - 3;
        double posY = intTopSpace - 3;
        double totalWidth = intBoardSize+2;
        double totalHeight = intBoardSize+2;

        setImageViewFrame(imgHorizontal1,posX,cellY1 + 0  + posY,totalWidth,4);
        setImageViewFrame(imgHorizontal2,posX,cellY2 + 0 + posY + 2,totalWidth,2);
        setImageViewFrame(imgHorizontal3,posX,cellY3 + 0 + posY + 2,totalWidth,2);
        setImageViewFrame(imgHorizontal4,posX,cellY4 + 0+ posY,totalWidth,4);
        setImageViewFrame(imgHorizontal5,posX,cellY5 + 0+ posY + 2,totalWidth,2);
        setImageViewFrame(imgHorizontal6,posX,cellY6 + 0+ posY + 2,totalWidth,2);
        setImageViewFrame(imgHorizontal7,posX,cellY7 + 0+ posY,totalWidth,4);
        setImageViewFrame(imgHorizontal8,posX,cellY8 + 0+ posY + 2,totalWidth,2);
        setImageViewFrame(imgHorizontal9,posX,cellY9 + 0+ posY + 2,totalWidth,2);
        setImageViewFrame(imgHorizontal10,posX,cellY10 + 0 + posY + 2,totalWidth,4);


        setImageViewFrame(imgVertical1,cellX1 + 0 + posX,posY,4,totalHeight);
        setImageViewFrame(imgVertical2,cellX2 + 0 + posX + 2,posY,2,totalHeight);
        setImageViewFrame(imgVertical3,cellX3 + 0 + posX + 2,posY,2,totalHeight);
        setImageViewFrame(imgVertical4,cellX4 + 0 + posX,posY,4,totalHeight);
        setImageViewFrame(imgVertical5,cellX5 + 0+ posX + 2,posY,2,totalHeight);
        setImageViewFrame(imgVertical6,cellX6 + 0+ posX + 2,posY,2,totalHeight);
        setImageViewFrame(imgVertical7,cellX7 + 0+ posX,posY,4,totalHeight);
        setImageViewFrame(imgVertical8,cellX8 + 0+ posX + 2,posY,2,totalHeight);
        setImageViewFrame(imgVertical9,cellX9 + 0+ posX + 2,posY,2,totalHeight);
        setImageViewFrame(imgVertical10,cellX10 + 0 + posX + 2,posY,4,totalHeight);



    }

    public void updateTimer() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        // While intWinFlag is 100 the game clock stops, but the all-time total below keeps
        // counting.
        if (intWinFlag != 100) {
            intTime++;
        }
        editor.putInt("intTime", intTime);
        // The total is re-read from preferences on every tick rather than kept in memory, so it
        // counts across games.
        intTotalTime = data.getInt("intTotalTime", 0);
        intTotalTime++;
        editor.putInt("intTotalTime", intTotalTime);
        editor.apply();
    }

    /**
     * Encodes the board as three 81-character strings: "1" or "A" for filled or empty, then type
     * and count digits.
     */
    public void saveGame() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        Cell cellTemp;
        String strTempBoardState = "";
        String strTempBoardTypeState = "";
        String strTempBoardCountState = "";

        for(int i = 0; i < 81; i ++){
            cellTemp = arraySudokuBoard.get(i);
            if (cellTemp.isCellFilled) {
                strTempBoardState += "1";
            } else {
                strTempBoardState += "A";
            }
            // Each cell adds exactly one character to each string only while intType and intCount
            // are 0 to 9. runRedo reads them back with charAt(i), so a value of 10 or more, or a
            // negative one, shifts every later cell.
            strTempBoardTypeState += cellTemp.intType;
            strTempBoardCountState += cellTemp.intCount;
        }

        editor.putInt("moveCount", moveCount);
        editor.putString("strLastBoardState",strTempBoardState);
        editor.putString("strLastBoardTypeState",strTempBoardTypeState);
        // Nothing here calls apply or commit. These puts are written only when the editor is next
        // applied, as updateTimer does on every tick.
        editor.putString("strLastBoardCountState",strTempBoardCountState);
    }

    public void settingBtnClicked(){
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        showSettings();
    }

    public void runUndo() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        // Decrement first: after undoing, the snapshot at the new moveCount is the board to
        // restore. moveCount must be at least 1, and the history lists must hold an entry at
        // moveCount - 1.
        moveCount--;

        for (int i = 0 ; i < 81 ; i++) {
            Cell cTemp = arraySudokuBoard.get(i);
            String strTempBoardState = arraySudokuHistory.get(moveCount).get(i);
            String strTempBoardTypeState = arraySudokuHistoryColors.get(moveCount).get(i);
            String strTempBoardCountState = arraySudokuHistoryCount.get(moveCount).get(i);

            if (strTempBoardState.equals("A")) {
                cTemp.isCellFilled = false;
                cTemp.imgSelected.setAlpha(0f);
            } else {
                cTemp.isCellFilled = true;
                cTemp.imgSelected.setAlpha(1f);
            }
            cTemp.intType =  Integer.parseInt(strTempBoardTypeState);
            cTemp.intCount =  Integer.parseInt(strTempBoardCountState);

            arraySudokuBoard.set(i, cTemp);
        }

    }

    public void runRedo() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }

        // With no saved game, the defaults restore 81 empty cells with type and count 0.
        String strLastBoardState = data.getString("strLastBoardState","AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
        String strLastBoardTypeState = data.getString("strLastBoardTypeState","000000000000000000000000000000000000000000000000000000000000000000000000000000000");
        String strLastBoardCountState = data.getString("strLastBoardCountState","000000000000000000000000000000000000000000000000000000000000000000000000000000000");

        String strTempBoardState = "";
        String strTempBoardTypeState = "";
        String strTempBoardCountState = "";

        for(int i = 0; i < 81; i ++){
            Cell cTemp = arraySudokuBoard.get(i);
            strTempBoardState = "" + strLastBoardState.charAt(i);
            strTempBoardTypeState = "" + strLastBoardTypeState.charAt(i);
            strTempBoardCountState = "" + strLastBoardCountState.charAt(i);

            if (strTempBoardState.equals("A")) {
                cTemp.isCellFilled = false;
                cTemp.imgSelected.setAlpha(0f);
            } else {
                cTemp.isCellFilled = true;
                cTemp.imgSelected.setAlpha(1f);
            }
            cTemp.intType =  Integer.parseInt(strTempBoardTypeState);
            cTemp.intCount =  Integer.parseInt(strTempBoardCountState);

            arraySudokuBoard.set(i, cTemp);
        }

        // Runs only after all 81 cells have been updated from the saved strings.
        reloadSavedPieces();
    }

    /**
     * Resets every cell's flags and creates its layered views at the gapped grid position.
     */
    public void createBoardOnScreen() {
        if(boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        int row = 0, col = 0;
        Cell cTemp;


        for(int i = 0; i < 81; i ++) {
            cTemp = arraySudokuBoard.get(i);

            cTemp.isFakeCell = false;
            cTemp.isCellTempFilled = false;
            cTemp.isCellFilled = false;
            cTemp.isInCompletedTempBlock = false;
            cTemp.isInCompletedBlock = false;
            cTemp.isCellAnimating = false;
            cTemp.isCellAnimatingWaiting = false;

            if ((i % 9) == 0 && i > 1) {
                row++;
                col = 0;
            }

            double colX = (cellWidth * col);
            double rowY = (cellWidth * row);

            col++;

            double fGapx = 0;
            double fGapy = 0;

            if (row > 5) {
                fGapy += 4;
            } else if (row > 2) {
                fGapy += 2;
            }

            if (col > 6) {
                fGapx += 4;
            } else if (col > 3) {
                fGapx += 2;
            }

            double startX = intXSpaceBoard;
            double startY = intTopSpace;

            double x = startX+fGapx+colX;
            double y = startY+fGapy+rowY;

            cTemp.btnCell = new ImageView(this);
            createImage(cTemp.btnCell ,cellWidth, cellWidth, x, y, Color.TRANSPARENT);
            cTemp.imgSame = new ImageView(this);
            createImage(cTemp.imgSame,cellWidth, cellWidth, x, y, masterColorBlueLight);
            cTemp.imgSelected = new ImageView(this);
            createImage(cTemp.imgSelected,cellWidth, cellWidth, x, y, masterColorBlue);
            cTemp.imgWrong = new ImageView(this);
            createImage(cTemp.imgWrong,cellWidth, cellWidth, x, y, masterColorBlue);
            cTemp.imgColorAnimator = new ImageView(this);
            createImage(cTemp.imgColorAnimator,cellWidth, cellWidth, x, y, masterColorBlue);
            cTemp.imgCell = new ImageView(this);
            createImage(cTemp.imgCell,cellWidth, cellWidth, x, y, Color.TRANSPARENT);

            cTemp.viewCellX1 = new ImageView(this);
            cTemp.viewCellX2 = new ImageView(this);
            // The slash spans 0.7 of the cell and starts at 0.15, so it is centred horizontally.
            // Its 0.10 thickness at 0.45 centres it vertically. For example, a 40 cell gives a 28
            // x 4 bar at x+6, y+18.
            double slashSize = cellWidth*.7;
            double lineThickness = cellWidth*.10;

            createImage(cTemp.viewCellX1,slashSize,lineThickness, x + cellWidth*.15, y + cellWidth*.45, masterColorWhite );
            createImage(cTemp.viewCellX2,slashSize,lineThickness, x + cellWidth*.15, y + cellWidth*.45, masterColorWhite );

            cTemp.viewCellX1.setVisibility(View.INVISIBLE);
            cTemp.viewCellX2.setVisibility(View.INVISIBLE);
            // Rotated -45 and +45 about their centres, the two hidden bars form an X.
            cTemp.viewCellX1.setRotation(-45f);
            cTemp.viewCellX2.setRotation(45f);

            cTemp.cellOrginX = x;
            cTemp.cellOrginY = y;
            cTemp.cellSize = cellWidth;

            cTemp.imgSelected.setAlpha(0f);
            cTemp.imgSame.setAlpha(0f);
            cTemp.imgWrong.setAlpha(0f);
            cTemp.imgColorAnimator.setAlpha(0f);

            cTemp.isClosedOff = false;
            cTemp.isClosedOffTemp = false;



            Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Rubik-Light.ttf");

            RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
            cTemp.lblCell = new TextView(this);
            cTemp.lblCell.setPadding(0,0,0,0);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT );
            rl.leftMargin = (int)x;
            rl.topMargin = (int)y;
            rl.width = (int)cellWidth;
            rl.height = (int)cellWidth;
            cTemp.lblCell.setLayoutParams(rl);
            cTemp.lblCell.setText("0");
            cTemp.lblCell.setGravity(Gravity.CENTER);
            cTemp.lblCell.setTextColor(masterColorWhite);
            // The size is in raw pixels, tied to the slash length so labels scale with the cell.
            cTemp.lblCell.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)slashSize);
            cTemp.lblCell.setTypeface(custom_font);
            mainLayout.addView(cTemp.lblCell);

        }

        // Labels are added to the layout after each cell's images, so this second pass runs once
        // every cell exists. It lifts every btnCell above all other layers, the later labels
        // included, so the button stays the top touch target.
        for (int i = 0 ; i < 81 ; i++) {
            Cell cTemp2 = arraySudokuBoard.get(i);
            cTemp2.btnCell.bringToFront();
        }

    }

    /**
     * Must repeat createBoardOnScreen's position arithmetic exactly. The stored cell origins and
     * size are refreshed so they match the new frames.
     */
    public void resizeBoardOnScreen() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        int row = 0, col = 0;
        Cell cTemp;
        for(int i = 0; i < 81; i ++) {
            cTemp = arraySudokuBoard.get(i);

            if ((i % 9) == 0 && i > 1) {
                row++;
                col = 0;
            }

            double colX = (cellWidth * col);
            double rowY = (cellWidth * row);

            col++;

            double fGapx = 0;
            double fGapy = 0;

            if (row > 5) {
                fGapy += 4;
            } else if (row > 2) {
                fGapy += 2;
            }

            if (col > 6) {
                fGapx += 4;
            } else if (col > 3) {
                fGapx += 2;
            }

            double startX = intXSpaceBoard;
            double startY = intTopSpace;

            double x = startX+fGapx+colX;
            double y = startY+fGapy+rowY;


            setImageViewFrame(cTemp.btnCell,x,y,cellWidth,cellWidth);
            setImageViewFrame(cTemp.imgSame,x,y,cellWidth,cellWidth);
            setImageViewFrame(cTemp.imgSelected,x,y,cellWidth,cellWidth);
            setImageViewFrame(cTemp.imgWrong,x,y,cellWidth,cellWidth);
            setImageViewFrame(cTemp.imgColorAnimator,x,y,cellWidth,cellWidth);
            setImageViewFrame(cTemp.imgCell,x,y,cellWidth,cellWidth);
            setTextViewFrame(cTemp.lblCell,x,y,cellWidth,cellWidth);

            setImageViewFrame(cTemp.viewCellX1,x + cellWidth*.15, y + cellWidth*.45,cellWidth*.7,cellWidth*.10);
            setImageViewFrame(cTemp.viewCellX2,x + cellWidth*.15, y + cellWidth*.45,cellWidth*.7,cellWidth*.10);

            cTemp.cellOrginX = x;
            cTemp.cellOrginY = y;
            cTemp.cellSize = cellWidth;


        }
    }


    public void updateRegWinningScreen() {
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        int intNewTimeAllTime = TOSUniques.getInstance().dbGetBestScoreAllTime();

    }


    /*
     * Main game screen. It positions views from the precomputed geometry fields, applies the colour
     * scheme, and routes ad callbacks by matching the caller key against both the AdMob and AppLovin
     * string resources.
     */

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
        RelativeLayout.LayoutParams continueParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Continue and New Game get identical frames, so the two buttons occupy exactly the same
        // rectangle.
        continueParams.leftMargin = (int) (originNewGameX);
        continueParams.topMargin = (int) (originNewGameY);
        continueParams.width = (int)sizeNewGameX;
        continueParams.height = (int)sizeNewGameY;
        btnContinue.setLayoutParams(continueParams);

        // NEW GAME BUTTON
        RelativeLayout.LayoutParams newGameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        newGameParams.leftMargin = (int) (originNewGameX);
        newGameParams.topMargin = (int) (originNewGameY);
        newGameParams.width = (int)sizeNewGameX;
        newGameParams.height = (int)sizeNewGameY;
        btnNewGame.setLayoutParams(newGameParams);

        // SETTINGS BUTTON
        RelativeLayout.LayoutParams settingsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        settingsParams.leftMargin = (int) (originSettingsX);
        settingsParams.topMargin = (int) (originSettingsY);
        settingsParams.width = (int)sizeSettingsX;
        settingsParams.height = (int)sizeSettingsY;
        btnSettings.setLayoutParams(settingsParams);

        // NEW GAME LABEL
        RelativeLayout.LayoutParams newGameLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        newGameLabelParams.leftMargin = 0;
        newGameLabelParams.topMargin = (int) (originNewGameY + (1.5 * unitWidth));
        newGameLabelParams.width = (int)(2 * unitWidth);
        newGameLabelParams.height = (int)(0.75 * unitWidth);
        lblNewGame.setLayoutParams(newGameLabelParams);

        // SETTINGS LABEL
        RelativeLayout.LayoutParams settingsLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Puts the two-unit-wide label flush against the right edge. For example, width 1080 and
        // unit 100 give a left margin of 880.
        settingsLabelParams.leftMargin = (int)(deviceWidth - (2 * unitWidth));
        settingsLabelParams.topMargin = (int) (originSettingsY + (1.5 * unitWidth));
        settingsLabelParams.width = (int)(2 * unitWidth);
        settingsLabelParams.height = (int)(0.75 * unitWidth);
        lblSetting.setLayoutParams(settingsLabelParams);

        // SCORE LABEL
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) (originScoreX);
        layoutParams.topMargin = (int) (originScoreY);
        layoutParams.width = (int)(sizeScoreX);
        layoutParams.height = (int)(sizeScoreY);
        lblScore.setLayoutParams(layoutParams);

		// OUT OF MOVES LABEL
		RelativeLayout.LayoutParams outOfMovesParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		outOfMovesParams.leftMargin = (int) (originBoardX);
		// Centres a two-unit-tall label on the board. For example, boardY 300 and board size 900
		// give a top of 300 + 450 - 100 = 650, so it spans 650 to 850 around the centre at 750.
		outOfMovesParams.topMargin = (int) (originBoardY + (sizeBoardY/2) - (1 * unitWidth));
		outOfMovesParams.width = (int)(sizeBoardY);
		outOfMovesParams.height = (int) (2 * unitWidth);
		lblOutOfMoves.setLayoutParams(outOfMovesParams);

		// SETTINGS BACKGROUND COVER
		RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		coverParams.leftMargin = 0;
		coverParams.topMargin = 0;
		coverParams.width = (int)deviceWidth;
		// The cover's height is 1.5 times the device height, so it reaches past the bottom of the
		// game area. For example, 1920 becomes 2880.
		coverParams.height = (int)(deviceHeight * 1.5);
		settingsBtnBackgroundCover.setLayoutParams(coverParams);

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



    /*
     * Activity for the block-drop board. It routes touches to grab, drag and drop one of three pieces
     * onto the 81 board cells, and builds the screen in blockViewDidLoad.
     */
    //50dp in pixels, set in onCreate
    public static float intBottomOffset = 0; //how far up from the bottom of the screen the app ends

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
            double continueSize = MainActivity.deviceWidth * .70;

            Rect rectContinueButton = new Rect((int) (((MainActivity.deviceWidth - continueSize) / 2)), (int) (((MainActivity.deviceHeight - continueSize) / 2)), (int) (((MainActivity.deviceWidth - continueSize) / 2) + continueSize), (int) (((MainActivity.deviceHeight - continueSize) / 2) + continueSize));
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
                cellBoard.imgSelected.setAlpha(1f);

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
            moveCount = moveCount + 1;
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

        createImage(viewDialog, MainActivity.deviceWidth, MainActivity.deviceHeight, 0, 0, Color.TRANSPARENT);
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




    /*
     * Activity that builds the block board and the three 5x5 draggable pieces out of plain views, and
     * takes every touch through one transparent full-screen button.
     */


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
                Gravity.CENTER_VERTICAL, Color.WHITE,10,Color.GREEN);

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
        int intScreenSizesAs[] =getTheFullScreenSize(this);
        deviceWidth = intScreenSizesAs[0];
        deviceHeight = intScreenSizesAs[1] - intBottomOffset;

        // This runs only after the board, the pieces and their views exist.
        newBlockGame();

        createSettingsView();

        autoRotateCode(deviceWidth,deviceHeight);

    }


    /*
     * Each of the three pieces is a 5x5 grid stored row-major in its own list of 25 cells, so index i
     * is row i/5 and column i%5. The methods here read indices 0 to 24 and need every list to hold at
     * least 25 cells.
     */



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
                        // The next checks map that 0 to a right edge of 5; the left edge takes
                        // x%5+1, which is 5 for column 4.
                        if (((x+1)%5) > dMaxx)
                            dMaxx = ((x+1)%5);
                        if ((x%5+1) < dMinx)
                            dMinx = (x%5+1);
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
                        if ((x%5+1) < dMinx)
                            dMinx = (x%5+1);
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
                        if ((x%5+1) < dMinx)
                            dMinx = (x%5+1);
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




    public void showOutMoveMoves () {
        // The stack trace is only built when boolMethodLogger is on, so normal runs avoid that
        // cost.
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        double animSpeed = 500;
        double animDelay = 0;
        lblOutOfMoves.setAlpha(1.0f);
        lblOutOfMoves.bringToFront();
        // The scale snaps to 0 before growing to 1, so the label pops in from nothing whatever
        // scale an earlier call left it at.
        animationScaleTextView (lblOutOfMoves,0.0f, 0, 0);
        animationScaleTextView (lblOutOfMoves,1.0f, (int)animSpeed, (int)animDelay);
    }

    public void removeOutMoveMoves () {
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        double animSpeed = 500;
        double animDelay = 0;
        lblOutOfMoves.setAlpha(1.0f);
        lblOutOfMoves.bringToFront();
        // This mirrors showOutMoveMoves. The label snaps to full size, then shrinks to 0 over 500
        // ms while staying opaque.
        animationScaleTextView (lblOutOfMoves,1.0f, 0, 0);
        animationScaleTextView (lblOutOfMoves,0.0f, (int)animSpeed, (int)animDelay);
    }

    public void growPieceToCellSize (int setPiece) {
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        double intPiecePositionAnimSpeed  = 150;
        double intPiecePositionAnimDelay = 0;

        int intElments = 25;
        int intColumns = 5;
        double intPieceLocationX = 0;
        double intPieceLocationY = 0;
        double doubleGameBoardLeft = pointOrginPiece1.x;
        double doubleGameBoardTop = pointOrginPiece1.y;

        // Every cell is visited. Empty cells are skipped by isPieceCellFilled, and each list needs
        // at least 25 entries.
        for (int i = 0; i < 0 + intElments; i++) {
            PieceCell pieceCell = arrayPieces1.get(i);
            int rowPos = i % intColumns;
            if (setPiece == 1 ) { pieceCell = arrayPieces1.get(i); }
            else if (setPiece == 2 ) { pieceCell = arrayPieces2.get(i); }
            else if (setPiece == 3 ) { pieceCell = arrayPieces3.get(i); }
            if (pieceCell.isPieceCellFilled) {
                intPieceLocationX = pieceCell.intPieceLocationX;
                intPieceLocationY = pieceCell.intPieceLocationY;
                animationScale(pieceCell.viewPieceCell, 0.8f, 0, 0);
                animationScale(pieceCell.viewPieceCellBackgroundBoarder, 0.8f, 0, 0);
                animationScale(pieceCell.viewPieceCellX1, 0.8f, 0, 0);
                animationScale(pieceCell.viewPieceCellX2, 0.8f, 0, 0);
                animationScale(pieceCell.lblCell, 0.8f, 0, 0);
                // Each filled cell pops: it snaps to 0.8, grows to 1.1 over 150 ms, then returns
                // to 1.0 after a 150 ms delay. Positions are not changed here.
                animationScale(pieceCell.viewPieceCell, 1.1f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay);
                animationScale(pieceCell.viewPieceCellBackgroundBoarder, 1.1f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay);
                animationScale(pieceCell.viewPieceCellX1, 1.1f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay);
                animationScale(pieceCell.viewPieceCellX2, 1.1f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay);
                animationScale(pieceCell.lblCell, 1.1f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay);
                animationScale(pieceCell.viewPieceCell, 1.0f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay + (int) intPiecePositionAnimSpeed);
                animationScale(pieceCell.viewPieceCellBackgroundBoarder, 1.0f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay+ (int) intPiecePositionAnimSpeed);
                animationScale(pieceCell.viewPieceCellX1, 1.0f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay+ (int) intPiecePositionAnimSpeed);
                animationScale(pieceCell.viewPieceCellX2, 1.0f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay+ (int) intPiecePositionAnimSpeed);
                animationScale(pieceCell.lblCell, 1.0f, (int) intPiecePositionAnimSpeed, (int) intPiecePositionAnimDelay+ (int) intPiecePositionAnimSpeed);
            }
        }
    }

    public void resetPieceToSize (int setPiece) {
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        // setPiece values other than 1, 2 or 3 do nothing here.
        if (setPiece == 1) { setPieceToSizeWithOrgin (setPiece, masterPieceCellSize, 0.8, true, pointOrginPiece1.x, pointOrginPiece1.y); }
        else if (setPiece == 2) { setPieceToSizeWithOrgin (setPiece, masterPieceCellSize, 0.8, true, pointOrginPiece2.x, pointOrginPiece2.y); }
        else if (setPiece == 3) { setPieceToSizeWithOrgin (setPiece, masterPieceCellSize, 0.8, true, pointOrginPiece3.x, pointOrginPiece3.y); }
    }

    public void animatePieceToSize (int setPiece) {
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        double cellSize = 0.8;
        double newSize = masterPieceCellSize * cellSize;
        double animSpeed = 150;

        int intElments = 25;
        int intColumns = 5;
        int intX = 0;
        int intY = 0;
        double intPieceLocationNewX = 0;
        double intPieceLocationNewY = 0;
        double doubleGameBoardLeft = pointOrginPiece1.x;
        double doubleGameBoardTop = pointOrginPiece1.y;

        for (int i = 0; i < 0 + intElments; i++) {
            PieceCell pieceCell = arrayPieces1.get(i);
            // Column 0 of each row starts a new line. i is a multiple of 5 here, so the i > 1 test
            // only skips i == 0.
            if (i % intColumns == 0 && i > 1) {
                intX = 0;
                intY += 1;
            }
            // Each cell is inset by about a tenth of masterPieceCellSize. With a size of 100, cell
            // (2, 1) lands at (210, 110) before the offsets are applied.
            intPieceLocationNewX = masterPieceCellSize * intX + (masterPieceCellSize * 0.09999999999999998);
            intPieceLocationNewY = masterPieceCellSize * intY + (masterPieceCellSize * 0.09999999999999998);

            intX += 1;
            double offsetX = 0;
            double offsetY = 0;
            // Any setPiece other than 1, 2 or 3 falls back to arrayPieces1 and the origin of piece
            // 1. Every list needs at least 25 entries.
            if (setPiece == 1) { pieceCell = arrayPieces1.get(i); offsetX = piece1OffsetX; offsetY = piece1OffsetY; doubleGameBoardLeft = pointOrginPiece1.x; doubleGameBoardTop = pointOrginPiece1.y; }
            else if (setPiece == 2) { pieceCell = arrayPieces2.get(i); offsetX = piece2OffsetX; offsetY = piece2OffsetY; doubleGameBoardLeft = pointOrginPiece2.x; doubleGameBoardTop = pointOrginPiece2.y; }
            else if (setPiece == 3) { pieceCell = arrayPieces3.get(i); offsetX = piece3OffsetX; offsetY = piece3OffsetY; doubleGameBoardLeft = pointOrginPiece3.x; doubleGameBoardTop = pointOrginPiece3.y; }

            if (pieceCell.isPieceCellFilled) {
                int intPieceLocationX = (int) pieceCell.intPieceLocationX;
                int intPieceLocationY = (int) pieceCell.intPieceLocationY;
                // Each piece offset shifts the whole 5x5 grid by whole cells of the shrunk size.
                // For example, newSize 80 and offsetX 1 move every cell 400 px left of the origin.
                setImageViewFrame(pieceCell.viewPieceCell, offsetX * -1 * newSize * 5 + intPieceLocationNewX + doubleGameBoardLeft, offsetY * -1 * newSize * 5 + intPieceLocationNewY + doubleGameBoardTop, newSize, newSize);
                // The border frame extends pieceBoarderSize past the cell on every side. With
                // newSize 80 and a border of 4, it sits 4 px up and left and measures 88 x 88.
                setImageViewFrame(pieceCell.viewPieceCellBackgroundBoarder, (offsetX * -1 * newSize * 5 + intPieceLocationNewX + doubleGameBoardLeft) - pieceBoarderSize, (offsetY * -1 * newSize * 5 + intPieceLocationNewY + doubleGameBoardTop) - pieceBoarderSize, newSize + (pieceBoarderSize * 2), newSize + (pieceBoarderSize * 2));
                // This is a bar centred in the cell, since 0.45 + 0.1/2 = 0.5 and 0.15 + 0.7/2 =
                // 0.5. With newSize 80 it is 8 x 56 at an offset of (36, 12). X1 and X2 get the
                // same frame.
                setImageViewFrame(pieceCell.viewPieceCellX1, ((offsetX * -1 * newSize * 5 + intPieceLocationNewX + doubleGameBoardLeft) + (newSize * 0.45)), ((offsetY * -1 * newSize * 5 + intPieceLocationNewY + doubleGameBoardTop) + (newSize * 0.15)), newSize * 0.1, newSize * 0.7);
                setImageViewFrame(pieceCell.viewPieceCellX2, ((offsetX * -1 * newSize * 5 + intPieceLocationNewX + doubleGameBoardLeft) + (newSize * 0.45)), ((offsetY * -1 * newSize * 5 + intPieceLocationNewY + doubleGameBoardTop) + (newSize * 0.15)), newSize * 0.1, newSize * 0.7);
                setTextViewFrame(pieceCell.lblCell, offsetX * -1 * newSize * 5 + intPieceLocationNewX + doubleGameBoardLeft, offsetY * -1 * newSize * 5 + intPieceLocationNewY + doubleGameBoardTop, newSize, newSize);
                // The stored location is now the new unanimated frame origin. Later calls compare
                // against this value, not against any in-flight translation.
                pieceCell.intPieceLocationX = offsetX * -1 * newSize * 5 + intPieceLocationNewX + doubleGameBoardLeft;
                pieceCell.intPieceLocationY = offsetY * -1 * newSize * 5 + intPieceLocationNewY + doubleGameBoardTop;

                // Start from the previous location and slide into the new one
                animationPosition(pieceCell.viewPieceCell, (int) (pieceCell.intPieceLocationX - intPieceLocationX) * -1, 0, (int) (pieceCell.intPieceLocationY - intPieceLocationY) * -1,  0, (int) animSpeed);
                animationPosition(pieceCell.viewPieceCellBackgroundBoarder, (int) (pieceCell.intPieceLocationX - intPieceLocationX) * -1, 0, (int) (pieceCell.intPieceLocationY - intPieceLocationY) * -1,  0, (int) animSpeed);
                animationPosition(pieceCell.viewPieceCellX1, (int) (pieceCell.intPieceLocationX - intPieceLocationX) * -1, 0, (int) (pieceCell.intPieceLocationY - intPieceLocationY) * -1,  0, (int) animSpeed);
                animationPosition(pieceCell.viewPieceCellX2, (int) (pieceCell.intPieceLocationX - intPieceLocationX) * -1, 0, (int) (pieceCell.intPieceLocationY - intPieceLocationY) * -1,  0, (int) animSpeed);

                // Scale jumps at once to the board-to-piece ratio times 0.8. The piece then
                // appears board-sized before shrinking. For example, board 120 and piece 100 give
                // a start scale of 0.96.
                animationScale(pieceCell.viewPieceCell, (float)((masterBoardCellSize / masterPieceCellSize) * cellSize), 0, 0);
                animationScale(pieceCell.viewPieceCellBackgroundBoarder, (float)((masterBoardCellSize / masterPieceCellSize) * cellSize), 0, 0);
                animationScale(pieceCell.viewPieceCellX1, (float)((masterBoardCellSize / masterPieceCellSize) * cellSize), 0, 0);
                animationScale(pieceCell.viewPieceCellX2, (float)((masterBoardCellSize / masterPieceCellSize) * cellSize), 0, 0);
                animationScale(pieceCell.lblCell, (float)((masterBoardCellSize / masterPieceCellSize) * cellSize), 0, 0);
                animationScale(pieceCell.viewPieceCell, (float)cellSize, (int) animSpeed, 0);
                animationScale(pieceCell.viewPieceCellBackgroundBoarder, (float)cellSize, (int) animSpeed, 0);
                animationScale(pieceCell.viewPieceCellX1, (float)cellSize, (int) animSpeed, 0);
                animationScale(pieceCell.viewPieceCellX2, (float)cellSize, (int) animSpeed, 0);
                animationScale(pieceCell.lblCell, (float)cellSize, (int) animSpeed, 0);
                // These three sets all start now. The delays of 0, 150 and 300 ms make them run
                // one after another: shrink, then overshoot to 1.1, then settle at 1.0. Each
                // single-value ObjectAnimator starts from whatever scale the view has when it
                // begins.
                animationScale(pieceCell.viewPieceCell, 1.1f, (int) animSpeed, (int) animSpeed);
                animationScale(pieceCell.viewPieceCellBackgroundBoarder, 1.1f, (int) animSpeed, (int)animSpeed);
                animationScale(pieceCell.viewPieceCellX1, 1.1f, (int) animSpeed, (int)animSpeed);
                animationScale(pieceCell.viewPieceCellX2, 1.1f, (int) animSpeed, (int)animSpeed);
                animationScale(pieceCell.lblCell, 1.1f, (int) animSpeed, (int) animSpeed);
                animationScale(pieceCell.viewPieceCell, 1.0f, (int) animSpeed, (int) animSpeed + (int)animSpeed);
                animationScale(pieceCell.viewPieceCellBackgroundBoarder, 1.0f, (int) animSpeed, (int)animSpeed + (int)animSpeed);
                animationScale(pieceCell.viewPieceCellX1, 1.0f, (int) animSpeed, (int) animSpeed + (int)animSpeed);
                animationScale(pieceCell.viewPieceCellX2, 1.0f, (int) animSpeed, (int)animSpeed + (int)animSpeed);
                animationScale(pieceCell.lblCell, 1.0f, (int) animSpeed, (int) animSpeed + (int)animSpeed);
                // Text size is in pixels, 70% of the shrunk cell. For example, 100 * 0.8 = 80
                // gives 56 px.
                pieceCell.lblCell.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(newSize * 0.7));
            }
        }
    }

    public void animationScaleTextView (TextView view, Float scale, Integer duration, Integer delay) {
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        // With animation off only the duration drops to 0. Start delays still apply, so chained
        // steps keep their order and final values.
        if (!masterIsAnimationOn) { duration = 0; }
        // A hardware layer lets the scale redraw from a cached texture instead of re-rendering the
        // view on every frame.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", scale);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", scale);
        animX.setDuration(duration);
        animY.setDuration(duration);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.setStartDelay(delay);
        animSetXY.play(animX).with(animY);
        animSetXY.start();
    }

    /**
     * ObjectAnimator sets "scaleX" and "scaleY" by name, so the target needs matching float
     * setters, such as a View.
     */
    public void animationScale (Object object, Float scale, Integer duration, Integer delay) {
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        if (!masterIsAnimationOn) { duration = 0; }
        ObjectAnimator animX = ObjectAnimator.ofFloat(object, "scaleX", scale);
        ObjectAnimator animY = ObjectAnimator.ofFloat(object, "scaleY", scale);
        animX.setDuration(duration);
        animY.setDuration(duration);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.setStartDelay(delay);
        animSetXY.play(animX).with(animY);
        animSetXY.start();
    }

    /**
     * TranslateAnimation values are offsets from the view's laid-out frame. Passing -(new - old)
     * as the start therefore draws the view at its old spot before it slides to 0.
     */
    public void animationPosition (ImageView imageView, float currentPositionX, float newPositionX, float currentPositionY, float newPositionY, Integer duration) {
        if (boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }
        if (!masterIsAnimationOn) { duration = 0; }
        imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        TranslateAnimation anim = new TranslateAnimation(currentPositionX, newPositionX, currentPositionY, newPositionY);
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator());
        imageView.setAnimation(anim);
    }



    public void checkIfPieceFits(int pieceNumber) {
        // Stack index 0 is getStackTrace and 1 is this method, so index 2 is the name of the
        // caller.
        if(boolMethodLogger){ Log.d("TjoMethod ", "TjoMethod = " +  Thread.currentThread().getStackTrace()[2].getMethodName()); }

        // Create arrays

        ArrayList<PieceCell> arrayPieces5x5 = new ArrayList<>();

        // Rows of piece
        ArrayList<PieceCell> arrayPieces5x5Row1 = new ArrayList<>();
        ArrayList<PieceCell> arrayPieces5x5Row2 = new ArrayList<>();
        ArrayList<PieceCell> arrayPieces5x5Row3 = new ArrayList<>();
        ArrayList<PieceCell> arrayPieces5x5Row4 = new ArrayList<>();
        ArrayList<PieceCell> arrayPieces5x5Row5 = new ArrayList<>();

        // Rows of board
        ArrayList<Cell> myBoard5x5Row1 = new ArrayList<>();
        ArrayList<Cell> myBoard5x5Row2 = new ArrayList<>();
        ArrayList<Cell> myBoard5x5Row3 = new ArrayList<>();
        ArrayList<Cell> myBoard5x5Row4 = new ArrayList<>();
        ArrayList<Cell> myBoard5x5Row5 = new ArrayList<>();

        // Fill all array positions for the piece
        for(int indexFill = 0; indexFill < 25; indexFill++){

            // Fill
            arrayPieces5x5.add(arrayPieces1.get(indexFill));

        }

        // Fill all array positions for the board
        for(int indexFill = 0; indexFill < 5; indexFill++){

            // Fill
            Cell fillCell = arraySudokuBoard.get(1);
            myBoard5x5Row1.add(fillCell);
            myBoard5x5Row2.add(fillCell);
            myBoard5x5Row3.add(fillCell);
            myBoard5x5Row4.add(fillCell);
            myBoard5x5Row5.add(fillCell);

        }

        // See what piece should be checked
        if(pieceNumber == 1){

            for(int i = 0; i < 25; i++){
                // Set
                arrayPieces5x5.set(i, arrayPieces1.get(i));
            }
        }else if(pieceNumber == 2){

            for(int i = 0; i < 25; i++){
                // Set
                arrayPieces5x5.set(i, arrayPieces2.get(i));
            }
        }else if(pieceNumber == 3){

            for(int i = 0; i < 25; i++){
                // Set
                arrayPieces5x5.set(i, arrayPieces3.get(i));
            }
        }

        // prepare the arrays

        arrayPieces5x5Row1.add(arrayPieces5x5.get(0-0));
        arrayPieces5x5Row1.add(arrayPieces5x5.get(1-0));
        arrayPieces5x5Row1.add(arrayPieces5x5.get(2-0));
        arrayPieces5x5Row1.add(arrayPieces5x5.get(3-0));
        arrayPieces5x5Row1.add(arrayPieces5x5.get(4-0));

        arrayPieces5x5Row2.add(arrayPieces5x5.get(5-0));
        arrayPieces5x5Row2.add(arrayPieces5x5.get(6-0));
        arrayPieces5x5Row2.add(arrayPieces5x5.get(7-0));
        arrayPieces5x5Row2.add(arrayPieces5x5.get(8-0));
        arrayPieces5x5Row2.add(arrayPieces5x5.get(9-0));

        arrayPieces5x5Row3.add(arrayPieces5x5.get(10-0));
        arrayPieces5x5Row3.add(arrayPieces5x5.get(11-0));
        arrayPieces5x5Row3.add(arrayPieces5x5.get(12-0));
        arrayPieces5x5Row3.add(arrayPieces5x5.get(13-0));
        arrayPieces5x5Row3.add(arrayPieces5x5.get(14-0));

        arrayPieces5x5Row4.add(arrayPieces5x5.get(15-0));
        arrayPieces5x5Row4.add(arrayPieces5x5.get(16-0));
        arrayPieces5x5Row4.add(arrayPieces5x5.get(17-0));
        arrayPieces5x5Row4.add(arrayPieces5x5.get(18-0));
        arrayPieces5x5Row4.add(arrayPieces5x5.get(19-0));

        arrayPieces5x5Row5.add(arrayPieces5x5.get(20-0));
        arrayPieces5x5Row5.add(arrayPieces5x5.get(21-0));
        arrayPieces5x5Row5.add(arrayPieces5x5.get(22-0));
        arrayPieces5x5Row5.add(arrayPieces5x5.get(23-0));
        arrayPieces5x5Row5.add(arrayPieces5x5.get(24-0));

        // Check if 5x5 fits

        // Loop
        for(int indexTop = 0; indexTop < 217; indexTop++){

            // Fill
            myBoard5x5Row1.set(0,arrayBlocksBoard289.get(indexTop+1-1));
            myBoard5x5Row1.set(1,arrayBlocksBoard289.get(indexTop+2-1));
            myBoard5x5Row1.set(2,arrayBlocksBoard289.get(indexTop+3-1));
            myBoard5x5Row1.set(3,arrayBlocksBoard289.get(indexTop+4-1));
            myBoard5x5Row1.set(4,arrayBlocksBoard289.get(indexTop+5-1));
            // Fill
            myBoard5x5Row2.set(0,arrayBlocksBoard289.get(indexTop+18-1));
            myBoard5x5Row2.set(1,arrayBlocksBoard289.get(indexTop+19-1));
            myBoard5x5Row2.set(2,arrayBlocksBoard289.get(indexTop+20-1));
            myBoard5x5Row2.set(3,arrayBlocksBoard289.get(indexTop+21-1));
            myBoard5x5Row2.set(4,arrayBlocksBoard289.get(indexTop+22-1));
            // Fill
            myBoard5x5Row3.set(0,arrayBlocksBoard289.get(indexTop+35-1));
            myBoard5x5Row3.set(1,arrayBlocksBoard289.get(indexTop+36-1));
            myBoard5x5Row3.set(2,arrayBlocksBoard289.get(indexTop+37-1));
            myBoard5x5Row3.set(3,arrayBlocksBoard289.get(indexTop+38-1));
            myBoard5x5Row3.set(4,arrayBlocksBoard289.get(indexTop+39-1));
            // Fill
            myBoard5x5Row4.set(0,arrayBlocksBoard289.get(indexTop+52-1));
            myBoard5x5Row4.set(1,arrayBlocksBoard289.get(indexTop+53-1));
            myBoard5x5Row4.set(2,arrayBlocksBoard289.get(indexTop+54-1));
            myBoard5x5Row4.set(3,arrayBlocksBoard289.get(indexTop+55-1));
            myBoard5x5Row4.set(4,arrayBlocksBoard289.get(indexTop+56-1));
            // Fill
            myBoard5x5Row5.set(0,arrayBlocksBoard289.get(indexTop+69-1));
            myBoard5x5Row5.set(1,arrayBlocksBoard289.get(indexTop+70-1));
            myBoard5x5Row5.set(2,arrayBlocksBoard289.get(indexTop+71-1));
            myBoard5x5Row5.set(3,arrayBlocksBoard289.get(indexTop+72-1));
            myBoard5x5Row5.set(4,arrayBlocksBoard289.get(indexTop+73-1));

            boolean pieceCellStatus[] = new boolean[25];

            for(int idxA = 0; idxA < 25; idxA ++){

                PieceCell pieceCell = arrayPieces5x5.get(idxA);

                // Board cell under this piece cell
                Cell boardCell;
                // Same mapping as the piece rows: idxA 12 is row 3, column 12 - 10 = 2.
                if(idxA < 5){
                    boardCell = myBoard5x5Row1.get(idxA);
                }else if(idxA < 10){
                    boardCell = myBoard5x5Row2.get(idxA - 5);
                }else if(idxA < 15){
                    boardCell = myBoard5x5Row3.get(idxA - 10);
                }else if(idxA < 20){
                    boardCell = myBoard5x5Row4.get(idxA - 15);
                }else{
                    boardCell = myBoard5x5Row5.get(idxA - 20);
                }

                // An empty piece cell never blocks a placement. A filled one needs the board cell
                // under it to be free.
                if(pieceCell.isPieceCellFilled == false){
                    // Not filled
                    pieceCellStatus[idxA] = true;
                }else {
                  if(pieceCell.isPieceCellFilled == true && boardCell.isCellFilled == false){
                      // Filled, board cell free
                      pieceCellStatus[idxA] = true;
                  }else{
                      // Filled, board cell taken
                      pieceCellStatus[idxA] = false;
                  }
                }
            }

            // All ok
            boolean allOk = true;
            // The piece fits at indexTop only if none of its 25 cells clashes.
            for(int idxA = 0; idxA < 25; idxA++){
                if(pieceCellStatus[idxA] == true){
                    // Ok
                }else{
                    allOk = false;
                    break;
                }
            }

            // This only ever sets a fit flag to true. A flag that was already set is never cleared
            // here.
            if(allOk == true) {
                Cell theCell = arrayBlocksBoard289.get(indexTop);
                if(pieceNumber == 1){
                    theCell.doesPiece1Fit = true;
                }else if(pieceNumber == 2){
                    theCell.doesPiece2Fit = true;
                }else if(pieceNumber == 3){
                    theCell.doesPiece3Fit = true;
                }

                arrayBlocksBoard289.set(indexTop, theCell);
            }
        }
    }


    /**
     * Must be above 0 for a completion to extend the streak. It is added to the block bonus to
     * form the move score.
     */
    public static int intScoreOfPieceCellCount = 0;

    /**
     * Adds the number of filled cells in piece i to the running score. An i other than 1, 2 or 3
     * counts piece 1, because of the default just below.
     */
    public void addPointForPiecePlayed(int i) {
        if(boolMethodLogger){ Log.d("TjoMethod ", "TjoMethod = " +  Thread.currentThread().getStackTrace()[2].getMethodName()); }

        PieceCell pieceCellTest;

        // Loop
        for(int lp = 0; lp < 25; lp++){

            // Get pointer to piece cell
            pieceCellTest = arrayPieces1.get(lp);
            if(i == 1){
                // Get pointer to piece cell
                pieceCellTest = arrayPieces1.get(lp);
            }else if(i == 2){
                // Get pointer to piece cell
                pieceCellTest = arrayPieces2.get(lp);
            }else if(i == 3){
                // Get pointer to piece cell
                pieceCellTest = arrayPieces3.get(lp);
            }
            // Count the filled cells of the piece
            if(pieceCellTest.isPieceCellFilled == true){

                intScoreOfPieceCellCount++;

            }

        }
    }

    boolean pieceFitFlag1 = false;
    boolean pieceFitFlag2 = false;
    boolean pieceFitFlag3 = false;

    /**
     * Reads the fit flags that checkIfPieceFits sets on the 289 board cells. A piece is shown at
     * full alpha if any cell fits it, and dimmed to 0.20 otherwise.
     */
    public void updatePieceThatFitAndDont() {
        if(boolMethodLogger){ Log.d("TjoMethod ", "TjoMethod = " +  Thread.currentThread().getStackTrace()[2].getMethodName()); }

        // Reset flags

        pieceFitFlag1 = false;
        pieceFitFlag2 = false;
        pieceFitFlag3 = false;

        Cell cellTest;

        // Loop
        for(int lp = 0; lp < 289; lp++){

            // Get pointer to cell
            cellTest = arrayBlocksBoard289.get(lp);

            // Check if any of the cells fit the piece
            if(cellTest.doesPiece1Fit == true){ pieceFitFlag1 = true; }
            if(cellTest.doesPiece2Fit == true){ pieceFitFlag2 = true; }
            if(cellTest.doesPiece3Fit == true){ pieceFitFlag3 = true; }

        }

        // Adjust alpha of the pieces

        if(pieceFitFlag1 == true){ setPieceAlpha(1, 1.0f); }else{ setPieceAlpha(1, 0.20f); }
        if(pieceFitFlag2 == true){ setPieceAlpha(2, 1.0f); }else{ setPieceAlpha(2, 0.20f); }
        if(pieceFitFlag3 == true){ setPieceAlpha(3, 1.0f); }else{ setPieceAlpha(3, 0.20f); }
    }


    /**
     * Places the 9x9 board in the middle of the 17x17 board, with a 4-cell margin on every side (4
     * + 9 + 4 = 17). Sudoku index i goes to (i / 9 + 4) * 17 + (i % 9 + 4). For example, index 40,
     * the centre, goes to 8 * 17 + 8 = 144.
     */
    public void add9x9GridTo17x17Grid(){
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        // set only replaces entries, so arrayBlocksBoard289 must already hold at least 217 entries
        // and arraySudokuBoard at least 81. Otherwise IndexOutOfBoundsException is thrown partway
        // through, with earlier cells already placed. The same Cell references end up in both
        // lists, so a change made through one list shows in the other.
        arrayBlocksBoard289.set(72,arraySudokuBoard.get(0));
        arrayBlocksBoard289.set(73,arraySudokuBoard.get(1));
        arrayBlocksBoard289.set(74,arraySudokuBoard.get(2));
        arrayBlocksBoard289.set(75,arraySudokuBoard.get(3));
        arrayBlocksBoard289.set(76,arraySudokuBoard.get(4));
        arrayBlocksBoard289.set(77,arraySudokuBoard.get(5));
        arrayBlocksBoard289.set(78,arraySudokuBoard.get(6));
        arrayBlocksBoard289.set(79,arraySudokuBoard.get(7));
        arrayBlocksBoard289.set(80,arraySudokuBoard.get(8));

        // Each row starts 17 after the previous one. The 8 skipped indices (81 to 88) are the
        // right margin of this row and the left margin of the next.
        arrayBlocksBoard289.set(89,arraySudokuBoard.get(9));
        arrayBlocksBoard289.set(90,arraySudokuBoard.get(10));
        arrayBlocksBoard289.set(91,arraySudokuBoard.get(11));
        arrayBlocksBoard289.set(92,arraySudokuBoard.get(12));
        arrayBlocksBoard289.set(93,arraySudokuBoard.get(13));
        arrayBlocksBoard289.set(94,arraySudokuBoard.get(14));
        arrayBlocksBoard289.set(95,arraySudokuBoard.get(15));
        arrayBlocksBoard289.set(96,arraySudokuBoard.get(16));
        arrayBlocksBoard289.set(97,arraySudokuBoard.get(17));

        arrayBlocksBoard289.set(106,arraySudokuBoard.get(18));
        arrayBlocksBoard289.set(107,arraySudokuBoard.get(19));
        arrayBlocksBoard289.set(108,arraySudokuBoard.get(20));
        arrayBlocksBoard289.set(109,arraySudokuBoard.get(21));
        arrayBlocksBoard289.set(110,arraySudokuBoard.get(22));
        arrayBlocksBoard289.set(111,arraySudokuBoard.get(23));
        arrayBlocksBoard289.set(112,arraySudokuBoard.get(24));
        arrayBlocksBoard289.set(113,arraySudokuBoard.get(25));
        arrayBlocksBoard289.set(114,arraySudokuBoard.get(26));

        arrayBlocksBoard289.set(123,arraySudokuBoard.get(27));
        arrayBlocksBoard289.set(124,arraySudokuBoard.get(28));
        arrayBlocksBoard289.set(125,arraySudokuBoard.get(29));
        arrayBlocksBoard289.set(126,arraySudokuBoard.get(30));
        arrayBlocksBoard289.set(127,arraySudokuBoard.get(31));
        arrayBlocksBoard289.set(128,arraySudokuBoard.get(32));
        arrayBlocksBoard289.set(129,arraySudokuBoard.get(33));
        arrayBlocksBoard289.set(130,arraySudokuBoard.get(34));
        arrayBlocksBoard289.set(131,arraySudokuBoard.get(35));

        arrayBlocksBoard289.set(140,arraySudokuBoard.get(36));
        arrayBlocksBoard289.set(141,arraySudokuBoard.get(37));
        arrayBlocksBoard289.set(142,arraySudokuBoard.get(38));
        arrayBlocksBoard289.set(143,arraySudokuBoard.get(39));
        arrayBlocksBoard289.set(144,arraySudokuBoard.get(40));
        arrayBlocksBoard289.set(145,arraySudokuBoard.get(41));
        arrayBlocksBoard289.set(146,arraySudokuBoard.get(42));
        arrayBlocksBoard289.set(147,arraySudokuBoard.get(43));
        arrayBlocksBoard289.set(148,arraySudokuBoard.get(44));

        arrayBlocksBoard289.set(157,arraySudokuBoard.get(45));
        arrayBlocksBoard289.set(158,arraySudokuBoard.get(46));
        arrayBlocksBoard289.set(159,arraySudokuBoard.get(47));
        arrayBlocksBoard289.set(160,arraySudokuBoard.get(48));
        arrayBlocksBoard289.set(161,arraySudokuBoard.get(49));
        arrayBlocksBoard289.set(162,arraySudokuBoard.get(50));
        arrayBlocksBoard289.set(163,arraySudokuBoard.get(51));
        arrayBlocksBoard289.set(164,arraySudokuBoard.get(52));
        arrayBlocksBoard289.set(165,arraySudokuBoard.get(53));

        arrayBlocksBoard289.set(174,arraySudokuBoard.get(54));
        arrayBlocksBoard289.set(175,arraySudokuBoard.get(55));
        arrayBlocksBoard289.set(176,arraySudokuBoard.get(56));
        arrayBlocksBoard289.set(177,arraySudokuBoard.get(57));
        arrayBlocksBoard289.set(178,arraySudokuBoard.get(58));
        arrayBlocksBoard289.set(179,arraySudokuBoard.get(59));
        arrayBlocksBoard289.set(180,arraySudokuBoard.get(60));
        arrayBlocksBoard289.set(181,arraySudokuBoard.get(61));
        arrayBlocksBoard289.set(182,arraySudokuBoard.get(62));

        arrayBlocksBoard289.set(191,arraySudokuBoard.get(63));
        arrayBlocksBoard289.set(192,arraySudokuBoard.get(64));
        arrayBlocksBoard289.set(193,arraySudokuBoard.get(65));
        arrayBlocksBoard289.set(194,arraySudokuBoard.get(66));
        arrayBlocksBoard289.set(195,arraySudokuBoard.get(67));
        arrayBlocksBoard289.set(196,arraySudokuBoard.get(68));
        arrayBlocksBoard289.set(197,arraySudokuBoard.get(69));
        arrayBlocksBoard289.set(198,arraySudokuBoard.get(70));
        arrayBlocksBoard289.set(199,arraySudokuBoard.get(71));

        arrayBlocksBoard289.set(208,arraySudokuBoard.get(72));
        arrayBlocksBoard289.set(209,arraySudokuBoard.get(73));
        arrayBlocksBoard289.set(210,arraySudokuBoard.get(74));
        arrayBlocksBoard289.set(211,arraySudokuBoard.get(75));
        arrayBlocksBoard289.set(212,arraySudokuBoard.get(76));
        arrayBlocksBoard289.set(213,arraySudokuBoard.get(77));
        arrayBlocksBoard289.set(214,arraySudokuBoard.get(78));
        arrayBlocksBoard289.set(215,arraySudokuBoard.get(79));
        arrayBlocksBoard289.set(216,arraySudokuBoard.get(80));
    }


    /*
     * Activity holding the Sudoku board and three pieces that can be grabbed. The drag state (grab
     * flags, offsets, last touch point, landing cell) lives in static fields. That state is shared by
     * every instance of this activity and outlives each one.
     */

    /**
     * checkLandingCell reads these flags in the order 1, 2, 3. If several are true, the
     * lowest-numbered piece wins; if none is true, piece 1 is used.
     */
    public static boolean boolPiece1Grabed = false;
    public static boolean boolPiece2Grabed = false;
    public static boolean boolPiece3Grabed = false;

    /**
     * Per-piece offsets. checkLandingCell multiplies them by 5 * 0.8 cell widths and moves the
     * search point up and left by the result.
     * Each piece's offset is the center of its filled cells minus the grid center, as a fraction
     * of the full 5-cell width. Positions are shifted by -offset * cellSize * 5 so the filled
     * shape sits centered on its origin.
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

        // Stops at 217 so the farthest index read, i + 72 (four rows of 17 plus four columns),
        // stays within the 289 entries: 216 + 72 = 288, the last index. The loop does not break on
        // a match. A later index within tolerance overwrites currentLandingCell and redoes the
        // marking.
        for (int i = 0; i < 217; i++) {
            Cell cellTemp = arrayBlocksBoard289.get(i);
            // Origins are truncated to whole pixels before the distance test.
            Point currenPoint = new Point((int) cellTemp.cellOrginX, (int) cellTemp.cellOrginY);

            // Example: offsetX 1 and cellWidth 40 give 1 * 5 * 40 * 0.8 = 160 px subtracted from
            // the adjusted x.
            double distanceX = Math.abs(currenPoint.x - (adjustedPointBasedOnTouch.x - (offsetX * 5 * cellWidth * 0.8)));
            double distanceY = Math.abs(currenPoint.y - (adjustedPointBasedOnTouch.y - (5 * offsetY * cellWidth * 0.8)));

            // A cell matches only when both distances are strictly under half a cell width
            // (dblAdjust). Its origin must lie inside a one-cell-wide square centred on the search
            // point; with cellWidth 40 that is within 20 px on each axis.
            if (distanceX < dblAdjust) {
                if (distanceY < dblAdjust) {

                    // Landing Cell FOUND !!!
                    currentLandingCell = i;

                    // first reset
                    resetHighlightedMarkers();

                    // and then light up the piece to be placed

                    Cell cell_00 = arrayBlocksBoard289.get(i);
                    // Board cells of the piece box: column c adds c and row r adds 17 * r. Piece
                    // index r * 5 + c therefore maps to board index i + 17 * r + c.
                    Cell cell_01 = arrayBlocksBoard289.get(i + 1);
                    Cell cell_02 = arrayBlocksBoard289.get(i + 2);
                    Cell cell_03 = arrayBlocksBoard289.get(i + 3);
                    Cell cell_04 = arrayBlocksBoard289.get(i + 4);

                    Cell cell_10 = arrayBlocksBoard289.get(i + 17);
                    Cell cell_11 = arrayBlocksBoard289.get(i + 18);
                    Cell cell_12 = arrayBlocksBoard289.get(i + 19);
                    Cell cell_13 = arrayBlocksBoard289.get(i + 20);
                    Cell cell_14 = arrayBlocksBoard289.get(i + 21);

                    Cell cell_20 = arrayBlocksBoard289.get(i + 34);
                    Cell cell_21 = arrayBlocksBoard289.get(i + 35);
                    Cell cell_22 = arrayBlocksBoard289.get(i + 36);
                    Cell cell_23 = arrayBlocksBoard289.get(i + 37);
                    Cell cell_24 = arrayBlocksBoard289.get(i + 38);

                    Cell cell_30 = arrayBlocksBoard289.get(i + 51);
                    Cell cell_31 = arrayBlocksBoard289.get(i + 52);
                    Cell cell_32 = arrayBlocksBoard289.get(i + 53);
                    Cell cell_33 = arrayBlocksBoard289.get(i + 54);
                    Cell cell_34 = arrayBlocksBoard289.get(i + 55);

                    Cell cell_40 = arrayBlocksBoard289.get(i + 68);
                    Cell cell_41 = arrayBlocksBoard289.get(i + 69);
                    Cell cell_42 = arrayBlocksBoard289.get(i + 70);
                    Cell cell_43 = arrayBlocksBoard289.get(i + 71);
                    Cell cell_44 = arrayBlocksBoard289.get(i + 72);

                    // Piece cells in the same row-major order as the board cells above, so each
                    // pieceCell_rc pairs with cell_rc.
                    PieceCell pieceCell_00 = currentArrayPiece.get(0);
                    PieceCell pieceCell_01 = currentArrayPiece.get(1);
                    PieceCell pieceCell_02 = currentArrayPiece.get(2);
                    PieceCell pieceCell_03 = currentArrayPiece.get(3);
                    PieceCell pieceCell_04 = currentArrayPiece.get(4);

                    PieceCell pieceCell_10 = currentArrayPiece.get(5);
                    PieceCell pieceCell_11 = currentArrayPiece.get(6);
                    PieceCell pieceCell_12 = currentArrayPiece.get(7);
                    PieceCell pieceCell_13 = currentArrayPiece.get(8);
                    PieceCell pieceCell_14 = currentArrayPiece.get(9);

                    PieceCell pieceCell_20 = currentArrayPiece.get(10);
                    PieceCell pieceCell_21 = currentArrayPiece.get(11);
                    PieceCell pieceCell_22 = currentArrayPiece.get(12);
                    PieceCell pieceCell_23 = currentArrayPiece.get(13);
                    PieceCell pieceCell_24 = currentArrayPiece.get(14);

                    PieceCell pieceCell_30 = currentArrayPiece.get(15);
                    PieceCell pieceCell_31 = currentArrayPiece.get(16);
                    PieceCell pieceCell_32 = currentArrayPiece.get(17);
                    PieceCell pieceCell_33 = currentArrayPiece.get(18);
                    PieceCell pieceCell_34 = currentArrayPiece.get(19);

                    PieceCell pieceCell_40 = currentArrayPiece.get(20);
                    PieceCell pieceCell_41 = currentArrayPiece.get(21);
                    PieceCell pieceCell_42 = currentArrayPiece.get(22);
                    PieceCell pieceCell_43 = currentArrayPiece.get(23);
                    PieceCell pieceCell_44 = currentArrayPiece.get(24);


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
            Cell cellTemp = arraySudokuBoard.get(i);
            // Filled cells keep isCellTempFilled unchanged.
            if (!cellTemp.isCellFilled) {
                cellTemp.isCellTempFilled = false;
            }
            cellTemp.isClosedOffTemp = false;

            cellTemp.imgSame.setAlpha(0f);
        }
    }




    /**
     * Builds the five stacked views of each cell at its board position and resets the cell's state
     * flags, with every cell starting as fake and filled. The position maths must stay the same as
     * in resize289BoardOnScreen.
     */
    public void create289BoardOnScreen(){

        if (boolMethodLogger){
            Log.d("TjoMethod ", "TjoMethod = " +Thread.currentThread().getStackTrace()[2].getMethodName());}

        //Show me the Board
        double posX = 0;
        double posY = 0;
        double offsetX = 0;//frame offset
        double offsetY = 0;

        Cell cellXX;
        int yVar = 0;
        int xVar = 0;

        for (int xx = 0; xx < 289; xx++) {
            cellXX = arrayBlocksBoard289.get(xx);
            cellXX.isFakeCell = true;
            cellXX.isCellTempFilled = false;
            cellXX.isCellFilled = true;
            cellXX.isInCompletedTempBlock = false;
            cellXX.isInCompletedBlock = false;
            cellXX.isCellAnimating = false;
            cellXX.isCellAnimatingWaiting = false;


            // Index 0 stays in row 0, and every later multiple of 17 starts the next row.
            if ((xx == 0) || (xx % 17) != 0) {
                //do nothing
            } else if (xx > 1) {//start a new row every 17 cells
                yVar++;
                xVar = 0;
            }



            posX = xVar * cellWidth;
            posY = yVar * cellWidth;
            // Incremented before the gap tests, so xVar there is column + 1. Both band ladders
            // therefore group indexes 0-3, 4-6, 7-9, 10-12 and 13-15 with gaps 0, 2, 4, 6 and 8,
            // and the last index, 16, gets 0.
            xVar++;

            //extra gap between the blocks, by row
            if (yVar > 15) {
                offsetY = 0;
            } else if (yVar > 12) {
                offsetY = 8;
            } else if (yVar > 9) {
                offsetY = 6;
            } else if (yVar > 6) {
                offsetY = 4;
            } else if (yVar > 3) {
                offsetY = 2;
            } else {
                offsetY = 0;
            }

            //extra gap between the blocks, by column
            if (xVar > 16) {
                offsetX = 0;
            } else if (xVar > 13) {
                offsetX = 8;
            } else if (xVar > 10) {
                offsetX = 6;
            } else if (xVar > 7) {
                offsetX = 4;
            } else if (xVar > 4) {
                offsetX = 2;
            } else {
                offsetX = 0;
            }

            // Shifts the board left and up by four cells plus 2, so column 4 and row 4 land
            // exactly on intXSpaceBoard and intTopSpace, and indexes 0-3 sit before them. Example:
            // column 12 gives 12w + 6 - 4w - 2 = 8w + 4.
            offsetX = offsetX - cellWidth * 4 - 2;
            offsetY = offsetY - 4 * cellWidth - 2;
            posX += offsetX;
            posY += offsetY;

            posX = posX + intXSpaceBoard;
            posY = posY + intTopSpace;


            //add empty
            cellXX.btnCell = new ImageView(this);
            createImage(cellXX.btnCell, cellWidth, cellWidth, posX, posY, Color.TRANSPARENT);
            //add selected
            cellXX.imgSelected = new ImageView(this);
            createImage(cellXX.imgSelected, cellWidth, cellWidth, posX, posY, masterColorBlue);
            //add sameNumber
            cellXX.imgSame = new ImageView(this);
            createImage(cellXX.imgSame, cellWidth, cellWidth, posX, posY, Color.RED);
            //add wrong Number Warning
            cellXX.imgWrong = new ImageView(this);
            createImage(cellXX.imgWrong, cellWidth, cellWidth, posX, posY, Color.GREEN);
            //add the image color
            cellXX.imgCell = new ImageView(this);
            createImage(cellXX.imgCell, cellWidth, cellWidth, posX, posY, Color.TRANSPARENT);


            cellXX.cellOrginX = posX;
            cellXX.cellOrginY = posY;
            cellXX.cellSize = cellWidth;

            //Alpha each image to 0
            cellXX.imgSelected.setAlpha(0.0f);
            cellXX.imgSame.setAlpha(0.0f);
            cellXX.imgWrong.setAlpha(0.0f);


            arrayBlocksBoard289.set(xx, cellXX);
        }
    }

    /**
     * Moves the views made by create289BoardOnScreen to the layout for the current cellWidth. The
     * position maths must match create289BoardOnScreen, or the stored origins and the views drift
     * apart.
     */
    public void resize289BoardOnScreen(){

        if (boolMethodLogger){
            Log.d("TjoMethod ", "TjoMethod = " +Thread.currentThread().getStackTrace()[2].getMethodName());}

        //Show me the Board
        double posX = 0;
        double posY = 0;
        double offsetX = 0;//frame offset
        double offsetY = 0;

        Cell cellXX;
        int yVar = 0;
        int xVar = 0;

        for (int xx = 0; xx < 289; xx++) {
            cellXX = arrayBlocksBoard289.get(xx);

            if ((xx == 0) || (xx % 17) != 0) {
                //do nothing
            } else if (xx > 1) {//start a new row every 17 cells
                yVar++;
                xVar = 0;
            }



            posX = xVar * cellWidth;
            posY = yVar * cellWidth;
            xVar++;

            //extra gap between the blocks, by row
            if (yVar > 15) {
                offsetY = 0;
            } else if (yVar > 12) {
                offsetY = 8;
            } else if (yVar > 9) {
                offsetY = 6;
            } else if (yVar > 6) {
                offsetY = 4;
            } else if (yVar > 3) {
                offsetY = 2;
            } else {
                offsetY = 0;
            }

            //extra gap between the blocks, by column
            if (xVar > 16) {
                offsetX = 0;
            } else if (xVar > 13) {
                offsetX = 8;
            } else if (xVar > 10) {
                offsetX = 6;
            } else if (xVar > 7) {
                offsetX = 4;
            } else if (xVar > 4) {
                offsetX = 2;
            } else {
                offsetX = 0;
            }

            offsetX = offsetX - cellWidth * 4 - 2;
            offsetY = offsetY - 4 * cellWidth - 2;
            posX += offsetX;
            posY += offsetY;

            posX = posX + intXSpaceBoard;
            posY = posY + intTopSpace;


            //resize empty
            setImageViewFrame(cellXX.btnCell, posX, posY, cellWidth, cellWidth);
            //resize selected
            setImageViewFrame(cellXX.imgSelected, posX, posY, cellWidth, cellWidth);
            //resize sameNumber
            setImageViewFrame(cellXX.imgSame, posX, posY, cellWidth, cellWidth);
            //resize wrong Number Warning
            setImageViewFrame(cellXX.imgWrong, posX, posY, cellWidth, cellWidth);
            //resize the image color
            setImageViewFrame(cellXX.imgCell, posX, posY, cellWidth, cellWidth);


            cellXX.cellOrginX = posX;
            cellXX.cellOrginY = posY;
            cellXX.cellSize = cellWidth;


            arrayBlocksBoard289.set(xx, cellXX);
        }
    }


    /*
     * Holds the board and the running score state. The completion check, scoring and clearing below
     * work on the shared static fields as well as the board list.
     */
    /**
     * Set to true in a live check whenever a cell of type 1 to 4 is removed.
     */
    public static boolean isColorCollected = false;

    /**
     * Finds every full row, column and 3x3 box, then works in one of two modes. With isLive true
     * it scores the move, clears those cells, refills colors and updates the game bar. With isLive
     * false it only previews: completed cells jiggle, and cells that left a completed group have
     * their animation reset. Requires at least 81 cells in arraySudokuBoard. In live mode editor,
     * lblScore and lblScorePopupComboSteak must also be set.
     */
    public void checkToRemoveCompletedBlocks(boolean isLive, int intTurn) {
        // Debug trace of the method name. It walks the stack on every call, so it only runs while
        // boolMethodLogger is on.
        if (boolMethodLogger)
            Log.d("TjoMethod " , "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

        ArrayList<Cell> row1Check = new ArrayList<>();
        ArrayList<Cell> row2Check = new ArrayList<>();
        ArrayList<Cell> row3Check = new ArrayList<>();
        ArrayList<Cell> row4Check = new ArrayList<>();
        ArrayList<Cell> row5Check = new ArrayList<>();
        ArrayList<Cell> row6Check = new ArrayList<>();
        ArrayList<Cell> row7Check = new ArrayList<>();
        ArrayList<Cell> row8Check = new ArrayList<>();
        ArrayList<Cell> row9Check = new ArrayList<>();
        ArrayList<Cell> col1Check = new ArrayList<>();
        ArrayList<Cell> col2Check = new ArrayList<>();
        ArrayList<Cell> col3Check = new ArrayList<>();
        ArrayList<Cell> col4Check = new ArrayList<>();
        ArrayList<Cell> col5Check = new ArrayList<>();
        ArrayList<Cell> col6Check = new ArrayList<>();
        ArrayList<Cell> col7Check = new ArrayList<>();
        ArrayList<Cell> col8Check = new ArrayList<>();
        ArrayList<Cell> col9Check = new ArrayList<>();
        ArrayList<Cell> box1Check = new ArrayList<>();
        ArrayList<Cell> box2Check = new ArrayList<>();
        ArrayList<Cell> box3Check = new ArrayList<>();
        ArrayList<Cell> box4Check = new ArrayList<>();
        ArrayList<Cell> box5Check = new ArrayList<>();
        ArrayList<Cell> box6Check = new ArrayList<>();
        ArrayList<Cell> box7Check = new ArrayList<>();
        ArrayList<Cell> box8Check = new ArrayList<>();
        ArrayList<Cell> box9Check = new ArrayList<>();

        // Group flags: a0..a8 track rows 1..9, b0..b8 track columns 1..9 and c0..c8 track boxes
        // 1..9. Each starts true and any cell that fails clears it.
        boolean a0 = false;
        boolean a1 = false;
        boolean a2 = false;
        boolean a3 = false;
        boolean a4 = false;
        boolean a5 = false;
        boolean a6 = false;
        boolean a7 = false;
        boolean a8 = false;
        boolean b0 = false;
        boolean b1 = false;
        boolean b2 = false;
        boolean b3 = false;
        boolean b4 = false;
        boolean b5 = false;
        boolean b6 = false;
        boolean b7 = false;
        boolean b8 = false;
        boolean c0 = false;
        boolean c1 = false;
        boolean c2 = false;
        boolean c3 = false;
        boolean c4 = false;
        boolean c5 = false;
        boolean c6 = false;
        boolean c7 = false;
        boolean c8 = false;

        // Each row takes nine consecutive indices; row n (from 1) spans (n-1)*9 to (n-1)*9+8.
        row1Check.add(arraySudokuBoard.get(0));
        row1Check.add(arraySudokuBoard.get(1));
        row1Check.add(arraySudokuBoard.get(2));
        row1Check.add(arraySudokuBoard.get(3));
        row1Check.add(arraySudokuBoard.get(4));
        row1Check.add(arraySudokuBoard.get(5));
        row1Check.add(arraySudokuBoard.get(6));
        row1Check.add(arraySudokuBoard.get(7));
        row1Check.add(arraySudokuBoard.get(8));
        row2Check.add(arraySudokuBoard.get(9));
        row2Check.add(arraySudokuBoard.get(10));
        row2Check.add(arraySudokuBoard.get(11));
        row2Check.add(arraySudokuBoard.get(12));
        row2Check.add(arraySudokuBoard.get(13));
        row2Check.add(arraySudokuBoard.get(14));
        row2Check.add(arraySudokuBoard.get(15));
        row2Check.add(arraySudokuBoard.get(16));
        row2Check.add(arraySudokuBoard.get(17));
        row3Check.add(arraySudokuBoard.get(18));
        row3Check.add(arraySudokuBoard.get(19));
        row3Check.add(arraySudokuBoard.get(20));
        row3Check.add(arraySudokuBoard.get(21));
        row3Check.add(arraySudokuBoard.get(22));
        row3Check.add(arraySudokuBoard.get(23));
        row3Check.add(arraySudokuBoard.get(24));
        row3Check.add(arraySudokuBoard.get(25));
        row3Check.add(arraySudokuBoard.get(26));
        row4Check.add(arraySudokuBoard.get(27));
        row4Check.add(arraySudokuBoard.get(28));
        row4Check.add(arraySudokuBoard.get(29));
        row4Check.add(arraySudokuBoard.get(30));
        row4Check.add(arraySudokuBoard.get(31));
        row4Check.add(arraySudokuBoard.get(32));
        row4Check.add(arraySudokuBoard.get(33));
        row4Check.add(arraySudokuBoard.get(34));
        row4Check.add(arraySudokuBoard.get(35));
        row5Check.add(arraySudokuBoard.get(36));
        row5Check.add(arraySudokuBoard.get(37));
        row5Check.add(arraySudokuBoard.get(38));
        row5Check.add(arraySudokuBoard.get(39));
        row5Check.add(arraySudokuBoard.get(40));
        row5Check.add(arraySudokuBoard.get(41));
        row5Check.add(arraySudokuBoard.get(42));
        row5Check.add(arraySudokuBoard.get(43));
        row5Check.add(arraySudokuBoard.get(44));
        row6Check.add(arraySudokuBoard.get(45));
        row6Check.add(arraySudokuBoard.get(46));
        row6Check.add(arraySudokuBoard.get(47));
        row6Check.add(arraySudokuBoard.get(48));
        row6Check.add(arraySudokuBoard.get(49));
        row6Check.add(arraySudokuBoard.get(50));
        row6Check.add(arraySudokuBoard.get(51));
        row6Check.add(arraySudokuBoard.get(52));
        row6Check.add(arraySudokuBoard.get(53));
        row7Check.add(arraySudokuBoard.get(54));
        row7Check.add(arraySudokuBoard.get(55));
        row7Check.add(arraySudokuBoard.get(56));
        row7Check.add(arraySudokuBoard.get(57));
        row7Check.add(arraySudokuBoard.get(58));
        row7Check.add(arraySudokuBoard.get(59));
        row7Check.add(arraySudokuBoard.get(60));
        row7Check.add(arraySudokuBoard.get(61));
        row7Check.add(arraySudokuBoard.get(62));
        row8Check.add(arraySudokuBoard.get(63));
        row8Check.add(arraySudokuBoard.get(64));
        row8Check.add(arraySudokuBoard.get(65));
        row8Check.add(arraySudokuBoard.get(66));
        row8Check.add(arraySudokuBoard.get(67));
        row8Check.add(arraySudokuBoard.get(68));
        row8Check.add(arraySudokuBoard.get(69));
        row8Check.add(arraySudokuBoard.get(70));
        row8Check.add(arraySudokuBoard.get(71));
        row9Check.add(arraySudokuBoard.get(72));
        row9Check.add(arraySudokuBoard.get(73));
        row9Check.add(arraySudokuBoard.get(74));
        row9Check.add(arraySudokuBoard.get(75));
        row9Check.add(arraySudokuBoard.get(76));
        row9Check.add(arraySudokuBoard.get(77));
        row9Check.add(arraySudokuBoard.get(78));
        row9Check.add(arraySudokuBoard.get(79));
        row9Check.add(arraySudokuBoard.get(80));
        // Column n (from 1) takes every ninth index starting at n-1, e.g. column 5 is 4, 13, 22,
        // ..., 76.
        col1Check.add(arraySudokuBoard.get(0));
        col1Check.add(arraySudokuBoard.get(9));
        col1Check.add(arraySudokuBoard.get(18));
        col1Check.add(arraySudokuBoard.get(27));
        col1Check.add(arraySudokuBoard.get(36));
        col1Check.add(arraySudokuBoard.get(45));
        col1Check.add(arraySudokuBoard.get(54));
        col1Check.add(arraySudokuBoard.get(63));
        col1Check.add(arraySudokuBoard.get(72));
        col2Check.add(arraySudokuBoard.get(1));
        col2Check.add(arraySudokuBoard.get(10));
        col2Check.add(arraySudokuBoard.get(19));
        col2Check.add(arraySudokuBoard.get(28));
        col2Check.add(arraySudokuBoard.get(37));
        col2Check.add(arraySudokuBoard.get(46));
        col2Check.add(arraySudokuBoard.get(55));
        col2Check.add(arraySudokuBoard.get(64));
        col2Check.add(arraySudokuBoard.get(73));
        col3Check.add(arraySudokuBoard.get(2));
        col3Check.add(arraySudokuBoard.get(11));
        col3Check.add(arraySudokuBoard.get(20));
        col3Check.add(arraySudokuBoard.get(29));
        col3Check.add(arraySudokuBoard.get(38));
        col3Check.add(arraySudokuBoard.get(47));
        col3Check.add(arraySudokuBoard.get(56));
        col3Check.add(arraySudokuBoard.get(65));
        col3Check.add(arraySudokuBoard.get(74));
        col4Check.add(arraySudokuBoard.get(3));
        col4Check.add(arraySudokuBoard.get(12));
        col4Check.add(arraySudokuBoard.get(21));
        col4Check.add(arraySudokuBoard.get(30));
        col4Check.add(arraySudokuBoard.get(39));
        col4Check.add(arraySudokuBoard.get(48));
        col4Check.add(arraySudokuBoard.get(57));
        col4Check.add(arraySudokuBoard.get(66));
        col4Check.add(arraySudokuBoard.get(75));
        col5Check.add(arraySudokuBoard.get(4));
        col5Check.add(arraySudokuBoard.get(13));
        col5Check.add(arraySudokuBoard.get(22));
        col5Check.add(arraySudokuBoard.get(31));
        col5Check.add(arraySudokuBoard.get(40));
        col5Check.add(arraySudokuBoard.get(49));
        col5Check.add(arraySudokuBoard.get(58));
        col5Check.add(arraySudokuBoard.get(67));
        col5Check.add(arraySudokuBoard.get(76));
        col6Check.add(arraySudokuBoard.get(5));
        col6Check.add(arraySudokuBoard.get(14));
        col6Check.add(arraySudokuBoard.get(23));
        col6Check.add(arraySudokuBoard.get(32));
        col6Check.add(arraySudokuBoard.get(41));
        col6Check.add(arraySudokuBoard.get(50));
        col6Check.add(arraySudokuBoard.get(59));
        col6Check.add(arraySudokuBoard.get(68));
        col6Check.add(arraySudokuBoard.get(77));
        col7Check.add(arraySudokuBoard.get(6));
        col7Check.add(arraySudokuBoard.get(15));
        col7Check.add(arraySudokuBoard.get(24));
        col7Check.add(arraySudokuBoard.get(33));
        col7Check.add(arraySudokuBoard.get(42));
        col7Check.add(arraySudokuBoard.get(51));
        col7Check.add(arraySudokuBoard.get(60));
        col7Check.add(arraySudokuBoard.get(69));
        col7Check.add(arraySudokuBoard.get(78));
        col8Check.add(arraySudokuBoard.get(7));
        col8Check.add(arraySudokuBoard.get(16));
        col8Check.add(arraySudokuBoard.get(25));
        col8Check.add(arraySudokuBoard.get(34));
        col8Check.add(arraySudokuBoard.get(43));
        col8Check.add(arraySudokuBoard.get(52));
        col8Check.add(arraySudokuBoard.get(61));
        col8Check.add(arraySudokuBoard.get(70));
        col8Check.add(arraySudokuBoard.get(79));
        col9Check.add(arraySudokuBoard.get(8));
        col9Check.add(arraySudokuBoard.get(17));
        col9Check.add(arraySudokuBoard.get(26));
        col9Check.add(arraySudokuBoard.get(35));
        col9Check.add(arraySudokuBoard.get(44));
        col9Check.add(arraySudokuBoard.get(53));
        col9Check.add(arraySudokuBoard.get(62));
        col9Check.add(arraySudokuBoard.get(71));
        col9Check.add(arraySudokuBoard.get(80));
        // Box b (from 0) starts at (b/3)*27 + (b%3)*3 and takes three cells from each of three
        // rows. Box 4 (box5Check) therefore starts at 30 and then takes 39 and 48.
        box1Check.add(arraySudokuBoard.get(0));
        box1Check.add(arraySudokuBoard.get(1));
        box1Check.add(arraySudokuBoard.get(2));
        box1Check.add(arraySudokuBoard.get(9));
        box1Check.add(arraySudokuBoard.get(10));
        box1Check.add(arraySudokuBoard.get(11));
        box1Check.add(arraySudokuBoard.get(18));
        box1Check.add(arraySudokuBoard.get(19));
        box1Check.add(arraySudokuBoard.get(20));
        box2Check.add(arraySudokuBoard.get(3));
        box2Check.add(arraySudokuBoard.get(4));
        box2Check.add(arraySudokuBoard.get(5));
        box2Check.add(arraySudokuBoard.get(12));
        box2Check.add(arraySudokuBoard.get(13));
        box2Check.add(arraySudokuBoard.get(14));
        box2Check.add(arraySudokuBoard.get(21));
        box2Check.add(arraySudokuBoard.get(22));
        box2Check.add(arraySudokuBoard.get(23));
        box3Check.add(arraySudokuBoard.get(6));
        box3Check.add(arraySudokuBoard.get(7));
        box3Check.add(arraySudokuBoard.get(8));
        box3Check.add(arraySudokuBoard.get(15));
        box3Check.add(arraySudokuBoard.get(16));
        box3Check.add(arraySudokuBoard.get(17));
        box3Check.add(arraySudokuBoard.get(24));
        box3Check.add(arraySudokuBoard.get(25));
        box3Check.add(arraySudokuBoard.get(26));
        box4Check.add(arraySudokuBoard.get(27));
        box4Check.add(arraySudokuBoard.get(28));
        box4Check.add(arraySudokuBoard.get(29));
        box4Check.add(arraySudokuBoard.get(36));
        box4Check.add(arraySudokuBoard.get(37));
        box4Check.add(arraySudokuBoard.get(38));
        box4Check.add(arraySudokuBoard.get(45));
        box4Check.add(arraySudokuBoard.get(46));
        box4Check.add(arraySudokuBoard.get(47));
        box5Check.add(arraySudokuBoard.get(30));
        box5Check.add(arraySudokuBoard.get(31));
        box5Check.add(arraySudokuBoard.get(32));
        box5Check.add(arraySudokuBoard.get(39));
        box5Check.add(arraySudokuBoard.get(40));
        box5Check.add(arraySudokuBoard.get(41));
        box5Check.add(arraySudokuBoard.get(48));
        box5Check.add(arraySudokuBoard.get(49));
        box5Check.add(arraySudokuBoard.get(50));
        box6Check.add(arraySudokuBoard.get(33));
        box6Check.add(arraySudokuBoard.get(34));
        box6Check.add(arraySudokuBoard.get(35));
        box6Check.add(arraySudokuBoard.get(42));
        box6Check.add(arraySudokuBoard.get(43));
        box6Check.add(arraySudokuBoard.get(44));
        box6Check.add(arraySudokuBoard.get(51));
        box6Check.add(arraySudokuBoard.get(52));
        box6Check.add(arraySudokuBoard.get(53));
        box7Check.add(arraySudokuBoard.get(54));
        box7Check.add(arraySudokuBoard.get(55));
        box7Check.add(arraySudokuBoard.get(56));
        box7Check.add(arraySudokuBoard.get(63));
        box7Check.add(arraySudokuBoard.get(64));
        box7Check.add(arraySudokuBoard.get(65));
        box7Check.add(arraySudokuBoard.get(72));
        box7Check.add(arraySudokuBoard.get(73));
        box7Check.add(arraySudokuBoard.get(74));
        box8Check.add(arraySudokuBoard.get(57));
        box8Check.add(arraySudokuBoard.get(58));
        box8Check.add(arraySudokuBoard.get(59));
        box8Check.add(arraySudokuBoard.get(66));
        box8Check.add(arraySudokuBoard.get(67));
        box8Check.add(arraySudokuBoard.get(68));
        box8Check.add(arraySudokuBoard.get(75));
        box8Check.add(arraySudokuBoard.get(76));
        box8Check.add(arraySudokuBoard.get(77));
        box9Check.add(arraySudokuBoard.get(60));
        box9Check.add(arraySudokuBoard.get(61));
        box9Check.add(arraySudokuBoard.get(62));
        box9Check.add(arraySudokuBoard.get(69));
        box9Check.add(arraySudokuBoard.get(70));
        box9Check.add(arraySudokuBoard.get(71));
        box9Check.add(arraySudokuBoard.get(78));
        box9Check.add(arraySudokuBoard.get(79));
        box9Check.add(arraySudokuBoard.get(80));

        // A group is complete only when every cell is filled, permanently or temporarily, and none
        // is closed off by either flag. Temporary fills count, so a piece still being dragged can
        // complete a group in preview.
        a0 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row1Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a0 = false;
            }
        }

        a1 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row2Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a1 = false;
            }
        }

        a2 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row3Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a2 = false;
            }
        }

        a3 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row4Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a3 = false;
            }
        }

        a4 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row5Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a4 = false;
            }
        }

        a5 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row6Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a5 = false;
            }
        }

        a6 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row7Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a6 = false;
            }
        }

        a7 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row8Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a7 = false;
            }
        }

        a8 = true;
        for (int i = 0; i < row1Check.size(); i++) {
            Cell tmpCell = row9Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                a8 = false;
            }
        }

        b0 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col1Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b0 = false;
            }
        }

        b1 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col2Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b1 = false;
            }
        }

        b2 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col3Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b2 = false;
            }
        }

        b3 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col4Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b3 = false;
            }
        }

        b4 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col5Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b4 = false;
            }
        }

        b5 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col6Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b5 = false;
            }
        }

        b6 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col7Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b6 = false;
            }
        }

        b7 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col8Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b7 = false;
            }
        }

        b8 = true;
        for (int i = 0; i < col1Check.size(); i++) {
            Cell tmpCell = col9Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                b8 = false;
            }
        }

        c0 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box1Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c0 = false;
            }
        }

        c1 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box2Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c1 = false;
            }
        }

        c2 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box3Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c2 = false;
            }
        }

        c3 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box4Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c3 = false;
            }
        }

        c4 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box5Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c4 = false;
            }
        }

        c5 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box6Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c5 = false;
            }
        }

        c6 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box7Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c6 = false;
            }
        }

        c7 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box8Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c7 = false;
            }
        }

        c8 = true;
        for (int i = 0; i < box1Check.size(); i++) {
            Cell tmpCell = box9Check.get(i);
            if ((tmpCell.isCellFilled || tmpCell.isCellTempFilled) && !(tmpCell.isClosedOff || tmpCell.isClosedOffTemp)) {
                // continue
            } else {
                c8 = false;
            }
        }

        // Marking happens only after all 27 groups are tested, and it only ever sets the flag to
        // true. A cell shared by a completed row and column is therefore counted once. This also
        // means the method relies on every flag being false on entry, and both modes below leave
        // them false.
        if (a0 == true) {
            for (int i = 0; i < row1Check.size(); i++) {
                Cell tmpCell = row1Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a1 == true) {
            for (int i = 0; i < row2Check.size(); i++) {
                Cell tmpCell = row2Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a2 == true) {
            for (int i = 0; i < row3Check.size(); i++) {
                Cell tmpCell = row3Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a3 == true) {
            for (int i = 0; i < row4Check.size(); i++) {
                Cell tmpCell = row4Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a4 == true) {
            for (int i = 0; i < row5Check.size(); i++) {
                Cell tmpCell = row5Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a5 == true) {
            for (int i = 0; i < row6Check.size(); i++) {
                Cell tmpCell = row6Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a6 == true) {
            for (int i = 0; i < row7Check.size(); i++) {
                Cell tmpCell = row7Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a7 == true) {
            for (int i = 0; i < row8Check.size(); i++) {
                Cell tmpCell = row8Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (a8 == true) {
            for (int i = 0; i < row9Check.size(); i++) {
                Cell tmpCell = row9Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b0 == true) {
            for (int i = 0; i < col1Check.size(); i++) {
                Cell tmpCell = col1Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b1 == true) {
            for (int i = 0; i < col2Check.size(); i++) {
                Cell tmpCell = col2Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b2 == true) {
            for (int i = 0; i < col3Check.size(); i++) {
                Cell tmpCell = col3Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b3 == true) {
            for (int i = 0; i < col4Check.size(); i++) {
                Cell tmpCell = col4Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b4 == true) {
            for (int i = 0; i < col5Check.size(); i++) {
                Cell tmpCell = col5Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b5 == true) {
            for (int i = 0; i < col6Check.size(); i++) {
                Cell tmpCell = col6Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b6 == true) {
            for (int i = 0; i < col7Check.size(); i++) {
                Cell tmpCell = col7Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b7 == true) {
            for (int i = 0; i < col8Check.size(); i++) {
                Cell tmpCell = col8Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (b8 == true) {
            for (int i = 0; i < col9Check.size(); i++) {
                Cell tmpCell = col9Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c0 == true) {
            for (int i = 0; i < box1Check.size(); i++) {
                Cell tmpCell = box1Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c1 == true) {
            for (int i = 0; i < box2Check.size(); i++) {
                Cell tmpCell = box2Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c2 == true) {
            for (int i = 0; i < box3Check.size(); i++) {
                Cell tmpCell = box3Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c3 == true) {
            for (int i = 0; i < box4Check.size(); i++) {
                Cell tmpCell = box4Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c4 == true) {
            for (int i = 0; i < box5Check.size(); i++) {
                Cell tmpCell = box5Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c5 == true) {
            for (int i = 0; i < box6Check.size(); i++) {
                Cell tmpCell = box6Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c6 == true) {
            for (int i = 0; i < box7Check.size(); i++) {
                Cell tmpCell = box7Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c7 == true) {
            for (int i = 0; i < box8Check.size(); i++) {
                Cell tmpCell = box8Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        if (c8 == true) {
            for (int i = 0; i < box9Check.size(); i++) {
                Cell tmpCell = box9Check.get(i);
                tmpCell.isInCompletedBlock = true;
            }
        }

        // Check for completed blocks
        if (isLive) {

            // ** live method **
            // Count the cells that are in completed blocks
            int intCount = 0;
            boolean blnBlockCompleted = false;
            // The loop is fixed to 81 cells and counts distinct cells, not groups.
            for (int i = 0; i < 81; i++) {
                Cell tmpCell = arraySudokuBoard.get(i);

                if (tmpCell.isInCompletedBlock) {
                    intCount++;
                    blnBlockCompleted = true;
                }

            }

            // increase the streak if block just completed
            if (blnBlockCompleted && intScoreOfPieceCellCount > 0) {
                // The streak grows only when something completed and the piece itself scored. A
                // completion with intScoreOfPieceCellCount of 0 drops to the reset below.
                intCompletedBlockStreak++;
            } else {
                // Any live check that clears nothing breaks the streak.
                intCompletedBlockStreak = 0;
            }

            int intMultiplier = 0;
            // The multiplier is the distinct cell count divided into bands of 9, rounded up, with
            // at most 9. One row gives 9 cells and multiplier 1. A row crossing a column gives 9 +
            // 9 - 1 = 17 cells and multiplier 2. Row 1, column 1 and box 1 together give 21 cells
            // and multiplier 3.
            if (intCount > 72) {
                intNumberOfBlocksCompleted += 9;
                intMultiplier = 9;
            } else if (intCount > 63) {
                intNumberOfBlocksCompleted += 8;
                intMultiplier = 8;
            } else if (intCount > 54) {
                intNumberOfBlocksCompleted += 7;
                intMultiplier = 7;
            } else if (intCount > 45) {
                intNumberOfBlocksCompleted += 6;
                intMultiplier= 6;
            } else if (intCount > 36) {
                intNumberOfBlocksCompleted += 5;
                intMultiplier = 5;
            } else if (intCount > 27) {
                intNumberOfBlocksCompleted += 4;
                intMultiplier = 4;
            } else if (intCount > 18) {
                intNumberOfBlocksCompleted += 3;
                intMultiplier = 3;
            } else if (intCount > 9) {
                intNumberOfBlocksCompleted += 2;
                intMultiplier = 2;
            } else if (intCount > 0) {
                intNumberOfBlocksCompleted += 1;
                intMultiplier = 1;
            }

            // Both copies hold the cumulative total, not this move's count.
            TOSUniques.getInstance().cCurrentBlocksRemoved = intNumberOfBlocksCompleted;
            editor.putInt("intNumberOfBlocksCompleted", intNumberOfBlocksCompleted);
            editor.apply();

            // ** Calculate the score **
            // only the block bonus is multiplied by the streak
            int intBlockScore = 18 * intMultiplier;

            // The block bonus before the streak is 18 per multiplier step, and no completion gives
            // 0. The combo text set here is replaced by streak text further down when the streak
            // is above 1, so streak text wins.
            if (intMultiplier > 1) {
                lblScorePopupComboSteak.setText(intMultiplier + "x Combo");
            } else {
                lblScorePopupComboSteak.setText("");
            }

            // The streak multiplies only the block bonus, never the piece cell score. With
            // multiplier 2, streak 3 and 4 piece cells the move scores 18 * 2 * 3 + 4 = 112.
            if (intCompletedBlockStreak > 0) {
                intBlockScore *= intCompletedBlockStreak;
                if (intCompletedBlockStreak > 1) {
                    lblScorePopupComboSteak.setText(intCompletedBlockStreak + "x Streak");
                }
            }

            // With no completion the move score is just intScoreOfPieceCellCount. The popover only
            // appears for move scores above 10.
            intMoveScore = intBlockScore + intScoreOfPieceCellCount;

            // show label
            if (intMoveScore > 10) {
                animateScorePopOver();
            }

            // ** Update the score label count **
            double cSpeed = 0.0;

            // Speed passed to countAnimation
            if (intMoveScore == 0) {
                cSpeed = 0.00;
            } else if (intMoveScore < 11) {
                cSpeed = 0.00;
            } else if (intMoveScore < 18) {
                cSpeed = 0.75;
            } else if (intMoveScore < 27) {
                cSpeed = 1.00;
            } else if (intMoveScore < 36) {
                cSpeed = 1.25;
            } else if (intMoveScore < 45) {
                cSpeed = 1.50;
            } else if (intMoveScore >= 45) {
                cSpeed = 2.00;
            } else {
                cSpeed = 0.50;
            }

            // The counting speed goes by move-score bands: below 11 it is 0, 11 to 17 it is 0.75,
            // 18 to 26 it is 1.00, 27 to 35 it is 1.25, 36 to 44 it is 1.50, and 45 or more it is
            // 2.00. Speed 0, which includes negative scores, counts at 0.30 with the flag off. The
            // animation is given the old total and the new one, so intScore must still hold the
            // old value here. The add follows this call.
            if (cSpeed == 0.0) {
                countAnimation(lblScore, intScore, intScore + intMoveScore, 0.30, false);
            } else {
                countAnimation(lblScore, intScore, intScore+ intMoveScore, cSpeed, true);
            }

            // add the move score
            intScore += intMoveScore;
            // The new total is persisted right after the add, so a restart resumes from it.
            editor.putInt("intScore", intScore);
            editor.apply();

            // The thresholds are checked independently, not as else-if. A total above 1000 sends
            // every lower threshold event on each live check. Each event fires only once because
            // of sendEventOnce.
            if (intScore > 1) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver1First");
            }
            if (intScore > 10) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver10First");
            }
            if (intScore > 65) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver65First");
            }
            if (intScore > 100) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver100First");
            }
            if (intScore > 200) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver200First");
            }
            if (intScore > 500) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver500First");
            }
            if (intScore > 1000) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver1000First");
            }
            if (intScore > 2000) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver2000First");
            }
            if (intScore > 5000) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver5000First");
            }
            if (intScore > 10000) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver10000First");
            }
            if (intScore > 15000) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver15000First");
            }
            if (intScore > 20000) {
                TOSAnalytics.getInstance().sendEventOnce("cScoreOver20000First");
            }

            // Count the colors for goals, remove blocks
            for (int i = 0; i < 81; i++) {
                // Clears each completed cell. Unsetting isInCompletedBlock here is what keeps the
                // flags false for the next call.
                Cell tmpCell = arraySudokuBoard.get(i);
                if (tmpCell.isInCompletedBlock) {
                    tmpCell.isCellFilled = false;
                    tmpCell.isInCompletedBlock = false;
                    tmpCell.imgSame.setAlpha(0.0f);

                    // Only types 1 to 4 fly to a color goal and set isColorCollected. Every type
                    // loses one from intCount.
                    if (tmpCell.intType == 1) {
                        intColor1Collected++;

                        //Update the cell count
                        tmpCell.intCount--;

                        // Animate
                        animateCellToColorGoal(tmpCell);
                        isColorCollected = true;
                    } else if (tmpCell.intType == 2) {
                        intColor2Collected++;

                        //Update the cell count
                        tmpCell.intCount--;

                        // Animate
                        animateCellToColorGoal(tmpCell);
                        isColorCollected = true;
                    } else if (tmpCell.intType == 3) {
                        intColor3Collected++;

                        //Update the cell count
                        tmpCell.intCount--;

                        // Animate
                        animateCellToColorGoal(tmpCell);
                        isColorCollected = true;
                    } else if (tmpCell.intType == 4) {
                        intColor4Collected++;

                        //Update the cell count
                        tmpCell.intCount--;

                        // Animate
                        animateCellToColorGoal(tmpCell);
                        isColorCollected = true;
                    } else {
                        // Any type other than 1 to 4 counts toward the main color, with no goal
                        // animation.
                        intColorMainCollected++;

                        //Update the cell count
                        tmpCell.intCount--;
                    }

                    // This runs once per removed cell, so the same four counters are rewritten
                    // repeatedly within one move.
                    editor.putInt("intColor1Collected", intColor1Collected);
                    editor.putInt("intColor2Collected", intColor2Collected);
                    editor.putInt("intColor3Collected", intColor3Collected);
                    editor.putInt("intColor4Collected", intColor4Collected);
                    editor.apply();


                    // if the cell still has a count left, reset animation, else just turn off the cell
                    if (tmpCell.intCount >= 1) {
                        // A cell with count left stays in play with its animation reset. At 0 or
                        // below it is switched off.
                        resetCellAnimations(i);
                    } else {
                        animationBlockOff(i);
                    }

                    // color cell text label
                    updateCellLables(tmpCell);
                }
            }

            // ** Refill colors and update the gamebar **
            if (blnBlockCompleted) {
                // add new color blocks
                fillCellsWithColor(true);

                // update gamebar
                updateGameBar();
            }

        } else {

            // ** check method **
            // reset animations of cells no longer in a completed block, jiggle the completed ones
            for (int i = 0; i < 81; i++) {
                // The preview pass compares the previous preview, held in isInCompletedTempBlock,
                // with the current result.
                Cell tmpCell = arraySudokuBoard.get(i);
                // The cell was completed in the last preview but no longer is, for example after
                // the piece moved away, so its jiggle is undone.
                if (tmpCell.isInCompletedTempBlock && !tmpCell.isInCompletedBlock) {
                    resetCellAnimations(i);
                }

                if (tmpCell.isInCompletedBlock) {
                    // The guard keeps a cell that stays completed across previews from restarting
                    // its jiggle on every call.
                    if (!tmpCell.isCellAnimating) {
                        tmpCell.isCellAnimating = true;
                        animationBlockJiggle(i);
                    }

                } else {
                    // A cell outside any completed group has the wrong-overlay hidden and its
                    // previous-preview mark dropped.
                    tmpCell.imgWrong.setAlpha(0.0f);
                    tmpCell.isInCompletedTempBlock = false;
                }
            }


            // remember completed cells as temp completed
            for (int i = 0; i < 81; i++) {
                // This must run after the loop above, because that loop reads the previous preview
                // state that this one overwrites.
                Cell tmpCell = arraySudokuBoard.get(i);

                // The current result becomes the previous preview for the next call. Every
                // isInCompletedBlock is then cleared so the next marking pass starts from false.
                if (tmpCell.isInCompletedBlock) {
                    tmpCell.isInCompletedTempBlock = true;
                } else {
                    tmpCell.isInCompletedTempBlock = false;
                }

                // reset block
                tmpCell.isInCompletedBlock = false;

            } // for i < 81
        } // live/check
    }



	public void animateScorePopOver() {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());


		lblScorePopup.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams scorePopupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The popup is as wide as sizeBoardY and centred on the last touch. For example, touch x
		// 540 and sizeBoardY 800 give a left margin of 140 and a width of 800.
		scorePopupParams.leftMargin = (int) (lastTouchPoint.x - (sizeBoardY / 2f));
		// The score label sits pieceOffsetFromTouch/2 plus one unit above the touch, and the combo
		// label only offset/4 plus one unit above it. For example, touch y 1200, offset 160 and
		// unitWidth 50 give tops of 1070 and 1110, each label 100 high.
		scorePopupParams.topMargin = (int) (lastTouchPoint.y - (pieceOffsetFromTouch / 2f) - unitWidth);
		scorePopupParams.width = (int) sizeBoardY;
		scorePopupParams.height = (int) (unitWidth * 2f);

		lblScorePopup.setLayoutParams(scorePopupParams);

		lblScorePopup.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams scorePopupComboSteakParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		scorePopupComboSteakParams.leftMargin = (int) (lastTouchPoint.x -  (sizeBoardY /2f));
		scorePopupComboSteakParams.topMargin = (int) (lastTouchPoint.y -  (pieceOffsetFromTouch / 4f  ) - unitWidth);
		scorePopupComboSteakParams.width = (int) sizeBoardY;
		scorePopupComboSteakParams.height = (int) (unitWidth * 2f);

		lblScorePopupComboSteak.setLayoutParams(scorePopupComboSteakParams);

		// Both labels are moved to the top of the layout's drawing order so they appear above the
		// board views.
		lblScorePopup.bringToFront();
		lblScorePopupComboSteak.bringToFront();

		// Scores of 10 or less show no text on either label. Above 10 only the score label's text
		// is set, and the combo label keeps whatever text it already had.
		if (intMoveScore > 10) {

			//change text on lblScorePopup
			lblScorePopup.setText("+ " + intMoveScore);
		} else {
			lblScorePopup.setText("");
			lblScorePopupComboSteak.setText("");
		}


		// Opacity is reset to full before every showing.
		lblScorePopup.setAlpha(1);
		lblScorePopupComboSteak.setAlpha(1);

		
  	    // The calls run in this order: scale both labels to 0 with zero timing values, grow them
  	    // to 1 with 500, then shrink them back to 0 with 500 and a third argument of 1000.
  	    animationScaleTextView(lblScorePopup, 0f, 0, 0);
  	    animationScaleTextView(lblScorePopupComboSteak, 0f, 0, 0);
  	    
  	    animationScaleTextView(lblScorePopup, 1f, 500, 0);
  	    animationScaleTextView(lblScorePopupComboSteak, 1f, 500, 0);

  	    animationScaleTextView(lblScorePopup, 0f, 500, 1000);
  	    animationScaleTextView(lblScorePopupComboSteak, 0f, 500, 1000);

	}

	public String loadJSONFromAsset(String sBoard) {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

		String json = null;
	    try {
	        AssetManager am = this.getApplicationContext().getAssets();
	        InputStream is = am.open(sBoard);

	        // The buffer is sized from the asset's stream, which gives the whole length whether the
	        // asset is stored compressed in the APK or not. Any IOException here makes the method
	        // return null, with the stream closed.
	        long dataSizeBytes = is.available();

	        byte[] buffer = new byte[(int) dataSizeBytes];
	        try {
	            is.read(buffer);
	        } finally {
	            is.close();
	        }

	        // The bytes are decoded as UTF-8 whatever the asset's actual encoding.
	        json = new String(buffer, "UTF-8");


	    } catch (IOException ex) {
	        ex.printStackTrace();
	        return null;
	    }
	    return json;

	}
	public void createPuzzles() {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

		// Each string is one piece: 25 characters, one per PieceCell, with '1' marking a filled
		// cell, so the single-cell piece has its only '1' at index 12. Strings repeat on purpose
		// to weight the draw, because grabPiece picks uniformly by position. With difficulty 1 the
		// list holds 112 entries, 5 of them the single cell (5/112). With difficulty 6 it holds
		// 92, 3 of them the single cell. Any other value gives only the 52 shared entries (1/52).
		if (puzzleDifficulty == 1) {
			allPieces.add("0000000000001000000000000");

			allPieces.add("0000000000011000000000000");
			allPieces.add("0000000100001000000000000");

			allPieces.add("0000001000001000000000000");
			allPieces.add("0000000010001000000000000");
			allPieces.add("0000000000011100000000000");

			allPieces.add("0000000100001000010000000");
			allPieces.add("0000000110001000000000000");
			allPieces.add("0000001100001000000000000");
			allPieces.add("0000000100011000000000000");

			allPieces.add("0000000000001000000000000");

			allPieces.add("0000000000011000000000000");
			allPieces.add("0000000100001000000000000");

			allPieces.add("0000001000001000000000000");
			allPieces.add("0000000010001000000000000");
			allPieces.add("0000000000011100000000000");

			allPieces.add("0000000100001000010000000");
			allPieces.add("0000000110001000000000000");
			allPieces.add("0000001100001000000000000");
			allPieces.add("0000000100011000000000000");

			allPieces.add("0000000000001000000000000");

			allPieces.add("0000000000011000000000000");
			allPieces.add("0000000100001000000000000");

			allPieces.add("0000001000001000000000000");
			allPieces.add("0000000010001000000000000");
			allPieces.add("0000000000011100000000000");

			allPieces.add("0000000100001000010000000");
			allPieces.add("0000000110001000000000000");
			allPieces.add("0000001100001000000000000");
			allPieces.add("0000000100011000000000000");

			allPieces.add("0000000000001000000000000");

			allPieces.add("0000000000011000000000000");
			allPieces.add("0000000100001000000000000");

			allPieces.add("0000001000001000000000000");
			allPieces.add("0000000010001000000000000");
			allPieces.add("0000000000011100000000000");

			allPieces.add("0000000100001000010000000");
			allPieces.add("0000000110001000000000000");
			allPieces.add("0000001100001000000000000");
			allPieces.add("0000000100011000000000000");

			allPieces.add("0000000100001100000000000");
			allPieces.add("0000001100011000000000000");
			allPieces.add("0000000000111100000000000");

			allPieces.add("0010000100001000010000000");

			//hard
			allPieces.add("0000001000011100000000000");
			allPieces.add("0000000100011100000000000");
			allPieces.add("0000000010011100000000000");

			allPieces.add("0000001110010000000000000");
			allPieces.add("0000001110000100000000000");
			allPieces.add("0000001110001000000000000");

			allPieces.add("0000001000011000010000000");
			allPieces.add("0000000100011000100000000");
			allPieces.add("0000000110011000000000000");

			allPieces.add("0000001100001100000000000");
			allPieces.add("0000000100011000010000000");

			//bridge
			allPieces.add("0000000100001100010000000");
			allPieces.add("0000001100001000010000000");

			allPieces.add("0000000110001000010000000");
			allPieces.add("0000000100001000110000000");

			allPieces.add("0000000100001000011000000");
		}

		if (puzzleDifficulty == 6) {
			//easy
			allPieces.add("0000000000001000000000000");

			allPieces.add("0000000000011000000000000");
			allPieces.add("0000000100001000000000000");

			allPieces.add("0000001000001000000000000");
			allPieces.add("0000000010001000000000000");
			allPieces.add("0000000000011100000000000");

			allPieces.add("0000000100001000010000000");
			allPieces.add("0000000110001000000000000");
			allPieces.add("0000001100001000000000000");
			allPieces.add("0000000100011000000000000");

			allPieces.add("0000000000001000000000000");

			allPieces.add("0000000000011000000000000");
			allPieces.add("0000000100001000000000000");

			allPieces.add("0000001000001000000000000");
			allPieces.add("0000000010001000000000000");
			allPieces.add("0000000000011100000000000");

			allPieces.add("0000000100001000010000000");
			allPieces.add("0000000110001000000000000");
			allPieces.add("0000001100001000000000000");
			allPieces.add("0000000100011000000000000");

			allPieces.add("0000000100001100000000000");
			allPieces.add("0000001100011000000000000");
			allPieces.add("0000000000111100000000000");

			allPieces.add("0010000100001000010000000");

			//hard
			allPieces.add("0000001000011100000000000");
			allPieces.add("0000000100011100000000000");
			allPieces.add("0000000010011100000000000");

			allPieces.add("0000001110010000000000000");
			allPieces.add("0000001110000100000000000");
			allPieces.add("0000001110001000000000000");

			allPieces.add("0000001000011000010000000");
			allPieces.add("0000000100011000100000000");
			allPieces.add("0000000110011000000000000");

			allPieces.add("0000001100001100000000000");
			allPieces.add("0000000100011000010000000");

			//bridge
			allPieces.add("0000000100001100010000000");
			allPieces.add("0000001100001000010000000");

			allPieces.add("0000000110001000010000000");
			allPieces.add("0000000100001000110000000");
			
			allPieces.add("0000000100001000011000000");
		}

		// The shared set below is appended for every difficulty, after any difficulty block.
		// Nothing clears allPieces first, so each extra call appends another full set.
		allPieces.add("0000000000001000000000000");

		allPieces.add("0000000000011000000000000");
		allPieces.add("0000000100001000000000000");

		allPieces.add("0000001000001000000000000");
		allPieces.add("0000000010001000000000000");
		allPieces.add("0000000000011100000000000");

		allPieces.add("0000000100001000010000000");
		allPieces.add("0000000110001000000000000");
		allPieces.add("0000001100001000000000000");
		allPieces.add("0000000100011000000000000");

		allPieces.add("0000000100001100000000000");
		allPieces.add("0000001100011000000000000");
		allPieces.add("0000000000111100000000000");

		allPieces.add("0010000100001000010000000");

		//hard
		allPieces.add("0000001000011100000000000");
		allPieces.add("0000000100011100000000000");
		allPieces.add("0000000010011100000000000");

		allPieces.add("0000001110010000000000000");
		allPieces.add("0000001110000100000000000");
		allPieces.add("0000001110001000000000000");

		allPieces.add("0000001000011000010000000");
		allPieces.add("0000000100011000100000000");
		allPieces.add("0000000110011000000000000");

		allPieces.add("0000001100001100000000000");
		allPieces.add("0000000100011000010000000");

		//bridge
		allPieces.add("0000000100001100010000000");
		allPieces.add("0000001100001000010000000");

		allPieces.add("0000000110001000010000000");
		allPieces.add("0000000100001000110000000");

		allPieces.add("0000000100001000011000000");

		//dongs
		allPieces.add("0000000100010100010000000");
		allPieces.add("0000000100011100010000000");
		allPieces.add("0010000100001000010000100");


		//xl pieces/forms
		allPieces.add("0000000000111110000000000");

		allPieces.add("0000001010001000101000000");
		allPieces.add("0000001000010000111000000");
		allPieces.add("0000000010000100111000000");
		allPieces.add("0000001110010000100000000");
		allPieces.add("0000001110000100001000000");

		allPieces.add("0000001110010100000000000");
		allPieces.add("0000001010011100000000000");
		allPieces.add("0000001100001000110000000");
		
		allPieces.add("0000001100010000110000000");

		allPieces.add("0000001000011100100000000");
		allPieces.add("0000000010011100001000000");
		allPieces.add("0000001110001000010000000");
		allPieces.add("0000000100001000111000000");
		allPieces.add("0000001000001000001000000");
		allPieces.add("0000000010001000100000000");

		allPieces.add("0000001110011100000000000");

		//twins
		allPieces.add("0000001100011000110000000");

		allPieces.add("0000001110011100111000000");

		initValuesInAllPiecesProgressive();
	}
	public void initValuesInAllPiecesProgressive() {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
	}
	public void resetAllPiecesProgressive() {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
	}
	public void addPieceToAllPiecesProgressive() {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
	}
	public String grabPiece() {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

		Random ran = new Random();
	    // nextInt throws on a bound of 0, so createPuzzles must have filled allPieces before the
	    // first call.
	    int intPlaceToGrab = ran.nextInt(allPieces.size());

		return allPieces.get(intPlaceToGrab);
	}
	public void reloadSavedPieces() {
		if (boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

    	MainActivity.strHistoryPiece1 = data.getString("strHistoryPiece1", "0");

		strHistoryPiece2 = data.getString("strHistoryPiece2", "0");
		strHistoryPiece3 = data.getString("strHistoryPiece3", "0");
		boolHistoryPiecePlayed1 = data.getBoolean("boolHistoryPiecePlayed1", false);
		boolHistoryPiecePlayed2 = data.getBoolean("boolHistoryPiecePlayed2", false);
		boolHistoryPiecePlayed3 = data.getBoolean("boolHistoryPiecePlayed3", false);
		strHistoryPieceColor1 = data.getString("strHistoryPieceColor1", "");
		strHistoryPieceColor2 = data.getString("strHistoryPieceColor2", "");
		strHistoryPieceColor3 = data.getString("strHistoryPieceColor3", "");
		strHistoryPieceCount1 = data.getString("strHistoryPieceCount1", "");
		strHistoryPieceCount2 = data.getString("strHistoryPieceCount2", "");
		strHistoryPieceCount3 = data.getString("strHistoryPieceCount3", "");
		
		//for every 3 pieces
		for (int x = 1; x <= 3; x++) {
			String strHistoryPiece = strHistoryPiece1;
			String strHistoryPieceColor = strHistoryPieceColor1;
			String strHistoryPieceCount = strHistoryPieceCount1;

			if (x == 2) {
				strHistoryPiece = strHistoryPiece2;
				strHistoryPieceColor = strHistoryPieceColor2;
				strHistoryPieceCount = strHistoryPieceCount2;
			}
			if (x == 3) {
				strHistoryPiece = strHistoryPiece3;
				strHistoryPieceColor = strHistoryPieceColor3;
				strHistoryPieceCount = strHistoryPieceCount3;
			}

			//break apart history into piece, color, count
        	ArrayList<String> arrayListPieceHistory = new ArrayList<String>();
        	ArrayList<String> arrayListColorHistory = new ArrayList<String>();
        	ArrayList<String> arrayListCountHistory = new ArrayList<String>();

			for (int i = 0; i < strHistoryPiece.length(); i++) {
				String str1;
				str1 = "" + strHistoryPiece.charAt(i);
				arrayListPieceHistory.add(str1);
			}

			for(int i = 0; i < strHistoryPiece.length(); i++) {
				String str1;
				String str2;
				String str3;
				str1 = "" + strHistoryPiece.charAt(i);
				str2 = "" + strHistoryPieceColor.charAt(i);
				str3 = "" + strHistoryPieceCount.charAt(i);
				
				arrayListPieceHistory.add(str1);
				arrayListColorHistory.add(str2);
				arrayListCountHistory.add(str3);
			}

			//fill arrayList of piece
			for (int i = 0; i < 25; i++) {
				PieceCell p = arrayPieces1.get(i);

				if ( x == 1) {
					p = arrayPieces1.get(i);

					if (arrayListPieceHistory.get(i).equals("1")) {
						p.isPieceCellFilled = true;
					} else {
						p.isPieceCellFilled = false;
					}

					p.intType = Integer.parseInt(arrayListColorHistory.get(i));
					p.intCount = Integer.parseInt(arrayListCountHistory.get(i));

					// A count shows on the cell label only when it is above 1.
					if (p.intCount > 1) {
						p.lblCell.setText("" + p.intCount);
					}

					resetPieceToSize(1);
				}
				if ( x == 2) {
					p = arrayPieces2.get(i);

					if (arrayListPieceHistory.get(i).equals("1")) {
						p.isPieceCellFilled = true;
					} else {
						p.isPieceCellFilled = false;
					}

					p.intType = Integer.parseInt(arrayListColorHistory.get(i));
					p.intCount = Integer.parseInt(arrayListCountHistory.get(i));

					if (p.intCount > 1) {
						p.lblCell.setText("" + p.intCount);
					}

					resetPieceToSize(2);
				}
				if ( x == 3) {
					p = arrayPieces3.get(i);

					if (arrayListPieceHistory.get(i).equals("1")) {
						p.isPieceCellFilled = true;
					} else {
						p.isPieceCellFilled = false;
					}

					p.intType = Integer.parseInt(arrayListColorHistory.get(i));
					p.intCount = Integer.parseInt(arrayListCountHistory.get(i));

					if (p.intCount > 1) {
						p.lblCell.setText("" + p.intCount);
					}

					resetPieceToSize(3);
					
				}
	
				//paint
				if (p.isPieceCellFilled) {
					p.viewPieceCell.setBackgroundColor(masterColorBlue);
					p.viewPieceCellBackgroundBoarder.setBackgroundColor(masterColorBlack);
				} else {
					p.viewPieceCell.setBackgroundColor(Color.TRANSPARENT);
					p.viewPieceCellBackgroundBoarder.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}

		// Every slot is shown first and only then are played slots hidden, so a slot saved as
		// played ends hidden whatever its cell data says.
		showPiece(1);
		showPiece(2);
		showPiece(3);

		if (boolHistoryPiecePlayed1) {
			hidePiece(1);
		}

		if (boolHistoryPiecePlayed2) {
			hidePiece(2);
		}

		if (boolHistoryPiecePlayed3) {
			hidePiece(3);
		}

		// Fit flags on all 289 board cells are cleared before the three checkIfPieceFits calls, so
		// no flag is left over from pieces that were on screen before the reload.
		for (int i = 0; i < 289; i++) {
			Cell c1 = arrayBlocksBoard289.get(i);
			c1.doesPiece1Fit = false;
			c1.doesPiece2Fit = false;
			c1.doesPiece3Fit = false;
		}

		checkIfPieceFits(1);
		checkIfPieceFits(2);
		checkIfPieceFits(3);
		updatePieceThatFitAndDont();

		setPieceCenterOffset();

		// Played slots stay hidden and are not animated.
		if (!boolHistoryPiecePlayed1) animatePieceToSize(1);
		if (!boolHistoryPiecePlayed2) animatePieceToSize(2);
		if (!boolHistoryPiecePlayed3) animatePieceToSize(3);

		fillPieceCellsWithColor(true);

	}



    /*
     * Game screen. Board, score and history state are kept in static fields, so they are shared by
     * every instance in the process.
     */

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
                TOSUniques.getInstance().gameEnded();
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




    //Helpers
    boolean isTouchingScreen = false;
    boolean stopRestOfTouchEvents = false;
    boolean didDrag = false;

    @Override
    public boolean onTouch( View v, MotionEvent ev) {
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        // Coordinates are relative to the touched view and truncated to whole pixels.
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        // Masking drops the pointer index, so extra-finger down and up events fall to default. In
        // those cases isTouchingScreen keeps its value and touchesEnded is not called.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch(action) {
            case MotionEvent.ACTION_DOWN:
                isTouchingScreen = true;
                didDrag = false;
                dragMaxX = 0;
                dragMaxY = 0;
                dragStartX = x;
                dragStartY = y;
                RelativeLayout.LayoutParams parmsTouch = (RelativeLayout.LayoutParams) v.getLayoutParams();
                int startX = parmsTouch.leftMargin;
                int startY = parmsTouch.topMargin;

                //touchesBegan
                touchesBegan(v, x, y);

                break;
            case MotionEvent.ACTION_MOVE:
                isTouchingScreen = true;
                didDrag = true;

                touchesMoved(v, x, y);

                RelativeLayout.LayoutParams parmsDrag = (RelativeLayout.LayoutParams) v.getLayoutParams();
                startX = parmsDrag.leftMargin;
                startY = parmsDrag.topMargin;

                //Track the largest drag distance from the touch start
                double dragDistanceX = Math.abs(x - dragStartX);
                double dragDistanceY = Math.abs(y - dragStartY);

                if (dragMaxX < dragDistanceX) {
                    dragMaxX = dragDistanceX;
                }
                if(dragMaxY < dragDistanceY) {
                    dragMaxY = dragDistanceY;
                }

                break;
            case MotionEvent.ACTION_UP:
                isTouchingScreen = false;

                //touchesEnded
                touchesEnded(v, x, y);

                break;
            case MotionEvent.ACTION_CANCEL:
                // The system or a parent took the gesture: the piece goes back to its tray.
                isTouchingScreen = false;
                forceEndTouch();
                break;
            default:


                break;
        }

        // Returning true claims the gesture. Without it the view would not receive the MOVE and UP
        // events that follow DOWN.
        return true;
    }

    public void touchesBegan(View v, double x, double y) {
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        touchControlTouchDown(v, x, y);
    }

    public void touchesEnded(View v, double x, double y) {
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        // While set, lifting the finger skips endTouch. The flag is not cleared here.
        if(stopRestOfTouchEvents == true) {
            return;
        }else {
            endTouch();
        }
    }

    public void touchesMoved(View v, double x, double y) {
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        touchControlDrag(v, x, y);
    }

    //Master color setup
    public void setMasterColors() {
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        masterFont = "Rubik-Light";
        masterFontBold = "Rubik-Bold";
        masterFontMid = "Rubik-Regular";

        //Internal Dark Mode
        if(Boolean.valueOf(data.getBoolean("isDarkMode", false)) == false){
            masterColorWhite = Color.rgb(255,255,255); //white
            masterColorBlack = Color.rgb(0,0,0); //black
            masterColorBlack2 = Color.rgb(0,0,0); //black

            masterColorBlue = Color.rgb(0,122,255); //Blue
            masterColorBlueLight = Color.rgb(102,175,255); //Light Blue
            masterColorOrange = Color.rgb(255,149,0); //Orange
            masterColorRed = Color.rgb(255,59,48); //Red
            masterColorGrey = Color.rgb(229,229,234); //Grey
            masterColorGrey2 = Color.rgb(174,174,178); //174,174,178
            masterColorGrey3 = Color.rgb(142,142,147); //142, 142, 147

            //Game colors
            masterColor1 = Color.rgb(255,149,0); //Orange
            masterColor2 = Color.rgb(52,199,89); //Green
            masterColor3 = Color.rgb(0,199,190); //Cyan
            masterColor4 = Color.rgb(255,59,48); //Red

        }else{

            // In dark mode the "White" and "Black" names keep their light-mode roles, so
            // masterColorWhite becomes black here.
            masterColorWhite = Color.rgb(0,0,0); //Black
            masterColorBlack = Color.rgb(144,144,142); //Grey
            masterColorBlack2 = Color.rgb(58,58,60); //Grey Dark

            masterColorBlue = Color.rgb(10,132,255);
            masterColorBlueLight = Color.rgb(0,73,152);
            masterColorOrange = Color.rgb(255,159,10);
            masterColorRed = Color.rgb(255,69,58);
            masterColorGrey = Color.rgb(44,44,46);
            masterColorGrey2 = Color.rgb(99,99,102);
            masterColorGrey3 = Color.rgb(142,142,147);

            //Game colors
            masterColor1 = Color.rgb(255,159,10); //Orange
            masterColor2 = Color.rgb(48,209,88); //Green Light
            masterColor3 = Color.rgb(105,212,207); //Cyan
            masterColor4 = Color.rgb(255,69,58); //Red

        }

    }

    public void setTextViewFrame(TextView lbl, double startX, double startY, double sizeX, double sizeY){
        lbl.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );
        // The double arguments are cast, which truncates: 10.9 becomes 10. The explicit width and
        // height replace the WRAP_CONTENT passed to the constructor.
        params.leftMargin = (int) startX;
        params.topMargin = (int) startY;
        params.width = (int) sizeX;
        params.height = (int) sizeY;
        lbl.setLayoutParams(params);
    }

    public void setImageViewFrame(ImageView img, double startX, double startY, double sizeX, double sizeY){
        img.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );
        params.leftMargin = (int) startX;
        params.topMargin = (int) startY;
        params.width = (int) sizeX;
        params.height = (int) sizeY;
        img.setLayoutParams(params);
    }

    public void setImageOrgin(ImageView img, double startX, double startY){
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        img.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );
        // Only the margins are set. The new params replace the old ones, so any earlier fixed size
        // reverts to WRAP_CONTENT.
        params.leftMargin = (int) startX;
        params.topMargin = (int) startY;
        img.setLayoutParams(params);
    }

    public void setButtonFrame(Button btn, double startX, double startY, double sizeX, double sizeY){
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        btn.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );
        params.leftMargin = (int) startX;
        params.topMargin = (int) startY;
        params.width = (int) sizeX;
        params.height = (int) sizeY;
        btn.setLayoutParams(params);
    }

    /**
     * Unlike the set*Frame helpers, size comes before origin here. The view is added to
     * mainLayout, and Android throws if it already has a parent, so each view is created only
     * once.
     */
    public void createImage(ImageView img, double sizeX, double sizeY, double startX, double startY, int color) {
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
        img.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );
        params.leftMargin = (int) startX;
        params.topMargin = (int) startY;
        params.width = (int) sizeX;
        params.height = (int) sizeY;
        img.setLayoutParams(params);
        img.setBackgroundColor(color);
        mainLayout.addView(img);
    }

    public void createButton(Button btn, double sizeX, double sizeY, double startX, double startY, int unused, int align, int colorText, float fontSize, int colorBg) {
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
        btn.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );
        params.leftMargin = (int) startX;
        params.topMargin = (int) startY;
        params.width = (int) sizeX;
        params.height = (int) sizeY;
        btn.setLayoutParams(params);
        btn.setGravity(align);
        btn.setTextColor(colorText);
        // The font size is in raw pixels, not scaled sp, so it does not follow the user's
        // text-size setting.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        btn.setBackgroundColor(colorBg);
        mainLayout.addView(btn);
    }

    public void animationBlockJiggle(final int cellPosition){
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}
        final Cell selectedCell = arraySudokuBoard.get(cellPosition);

        if(selectedCell.isCellAnimating) {

            Animation animation1 = new ScaleAnimation(0.9f, 0.8f, 0.9f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // fillAfter keeps the cell at its last scale, 0.9, after the set ends.
            animation1.setFillAfter(true);
            animation1.setDuration(900);
            if (masterIsAnimationOn == false) {
                animation1.setDuration(0);
            }
            animation1.setStartOffset(0);

            Animation animation2 = new ScaleAnimation(0.8f, 0.9f, 0.8f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation2.setFillAfter(true);
            animation2.setDuration(900);
            if (masterIsAnimationOn == false) {
                animation2.setDuration(0);
            }
            // The second half starts after the first half's 900 ms, giving a 0.9 to 0.8 to 0.9
            // pulse. The offset stays at 900 even when the durations are set to 0.
            animation2.setStartOffset(900);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation1);
            animationSet.addAnimation(animation2);
            selectedCell.imgSelected.startAnimation(animationSet);
            selectedCell.imgSame.startAnimation(animationSet);
        }
        // isCellAnimatingWaiting keeps at most one pending 1700 ms check per cell. Calls made
        // while a check is pending only restart the scale animation.
        if (selectedCell.isCellAnimatingWaiting==false){
         selectedCell.isCellAnimatingWaiting = true;
            animationBlockJiggleHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Check if we should stop entirely the loop
                    if (selectedCell.isInCompletedTempBlock && selectedCell.isCellAnimatingWaiting) {
                        selectedCell.isCellAnimatingWaiting = false;
                        //Replay while the cell is still animating
                        if (selectedCell.isCellAnimating) {
                            animationBlockJiggle(cellPosition);
                        }
                    } else {
                        //Make sure all is reset correctly
                        selectedCell.isCellAnimating = false;
                        selectedCell.isCellAnimatingWaiting = false;
                    }
                }
            },1700);
        }
    }

    public void animationPieceToCell(int cellPosition){
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}
    }

    public void checkForGameOver() {
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        if(checkForGameWon()) {
            editor.putBoolean("lastGameWon", true);

            TOSAnalytics.getInstance().sendEvent("cCardWon");
            TOSAnalytics.getInstance().sendEventOnce("cCardWonFirst");

            // The win flag is stored before saveGameToDatabase and the end animation run, so both
            // see the game as won.
            intWinFlag = 1;
            editor.putInt("intWinFlag", 1);
            editor.apply();
            saveGameToDatabase();
            playSound("soundFileObjectWin");

            gameEndAnimation(false,true);

            //Reset highlights
            resetHighlightedMarkers();

            //Level Count
            intLevelCount = data.getInt("intLevelCount", 0);
            intLevelCount ++;
            editor.putInt("intLevelCount", intLevelCount);
            editor.apply();

            // Every milestone at or below the new count is sent again on each win. For example, a
            // count of 12 sends the 1 to 5 and 10 events, so these calls rely on sendEventOnce
            // tolerating repeats.
            if(intLevelCount >= 1){
                TOSAnalytics.getInstance().sendEventOnce("cLevel1First");
            }
            if(intLevelCount >= 2){
                TOSAnalytics.getInstance().sendEventOnce("cLevel2First");
            }
            if(intLevelCount >= 3){
                TOSAnalytics.getInstance().sendEventOnce("cLevel3First");
            }
            if(intLevelCount >= 4){
                TOSAnalytics.getInstance().sendEventOnce("cLevel4First");
            }
            if(intLevelCount >= 5){
                TOSAnalytics.getInstance().sendEventOnce("cLevel5First");
            }
            if(intLevelCount >= 10){
                TOSAnalytics.getInstance().sendEventOnce("cLevel10First");
            }
            if(intLevelCount >= 15){
                TOSAnalytics.getInstance().sendEventOnce("cLevel15First");
            }
            if(intLevelCount >= 20){
                TOSAnalytics.getInstance().sendEventOnce("cLevel20First");
            }
            if(intLevelCount >= 25){
                TOSAnalytics.getInstance().sendEventOnce("cLevel25First");
            }
            if(intLevelCount >= 50){
                TOSAnalytics.getInstance().sendEventOnce("cLevel50First");
            }
            if(intLevelCount >= 75){
                TOSAnalytics.getInstance().sendEventOnce("cLevel75First");
            }
            if(intLevelCount >= 100){
                TOSAnalytics.getInstance().sendEventOnce("cLevel100First");
            }
            if(intLevelCount >= 200){
                TOSAnalytics.getInstance().sendEventOnce("cLevel200First");
            }
            if(intLevelCount >= 500){
                TOSAnalytics.getInstance().sendEventOnce("cLevel500First");
            }
            if(intLevelCount >= 1000){
                TOSAnalytics.getInstance().sendEventOnce("cLevel1000First");
            }
            if(intLevelCount >= 2000){
                TOSAnalytics.getInstance().sendEventOnce("cLevel2000First");
            }
            if(intLevelCount >= 5000){
                TOSAnalytics.getInstance().sendEventOnce("cLevel5000First");
            }
            if(intLevelCount >= 10000){
                TOSAnalytics.getInstance().sendEventOnce("cLevel10000First");
            }

        } else {
            //Game Over
            if((boolHistoryPiecePlayed1 == true || pieceFitFlag1 == false) &&  (boolHistoryPiecePlayed2 == true || pieceFitFlag2 == false) &&  (boolHistoryPiecePlayed3 == true || pieceFitFlag3 == false)) {
                //No use of pieces now check for ad continue

                int continueUsedCount = data.getInt("intContinue", 0);
                int maxContinue = 999;

                // Checked in this order, so a tag containing several cc markers takes the first
                // match. A tag with none of them gets 3.
                if(TOSAnalytics.getInstance().tosTestTag.contains("cc4")) {
                    maxContinue = 999;
                }else if(TOSAnalytics.getInstance().tosTestTag.contains("cc3")) {
                    maxContinue = 3;
                }else if(TOSAnalytics.getInstance().tosTestTag.contains("cc2")) {
                    maxContinue = 2;
                }else if(TOSAnalytics.getInstance().tosTestTag.contains("cc1")) {
                    maxContinue = 1;
                }else if(TOSAnalytics.getInstance().tosTestTag.contains("cc0")) {
                    maxContinue = 0;
                } else {
                    maxContinue = 3;
                }
                //Installs from before version 27 keep unlimited continues
                if(TOSAnalytics.getInstance().firstInstallVersionCode < 27) {
                    maxContinue = 999;
                }

                // The rewarded unit key must match the active mediator, or isRewardedReady checks
                // the wrong unit.
                String kRewSagadoku = getString(R.string.kSagadokuAdMobRewardedContinue);
                if(TOSAdHelper.getInstance().mediator.equals("APPLOVIN")) {
                    kRewSagadoku = getString(R.string.kSagadokuAppLovinRewardedContinue);
                }
                boolean isRewAdContinueReady = TOSAdHelper.getInstance().isRewardedReady(kRewSagadoku);

                intLevelCount = data.getInt("intLevelCount", 0);

                // A continue is offered only from level count 7 on. The used count is stored
                // before the dialog opens, so it is spent whether or not the ad is watched. A
                // maxContinue of 0 never offers one.
                if (continueUsedCount < maxContinue && intLevelCount >= 7) {
                    if (isRewAdContinueReady) {
                        continueUsedCount++;
                        editor.putInt("intContinue", continueUsedCount);
                        editor.apply();
                        TOSAnalytics.getInstance().sendEvent("cContinueShow");
                        TOSAnalytics.getInstance().sendEventOnce("cContinueShowFirst");

                        playSound("soundFileObjectEarse");

                        showDialog(true);
                    } else {
                        TOSAnalytics.getInstance().sendEvent("cContinueNoAdReady");
                        TOSAnalytics.getInstance().sendEventOnce("cContinueNoAdReadyFirst");
                        gameLost();
                    }
                } else {
                    gameLost();
                }
            }
        }
    }

    public void resetAndInitGame() {
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        resetHighlightedMarkers();
        intScore = 0;
        editor.putInt("intScore", 0);
        editor.apply();

        // Assumes the board holds exactly 81 cells. With fewer cells, get throws
        // IndexOutOfBoundsException.
        for (int i=0;i<81;i++){
            Cell cell = arraySudokuBoard.get(i);
            cell.isCellFilled = false;

            cell.imgSame.setAlpha(0f);
            cell.imgSelected.setAlpha(0f);

        }

        // Shows all three piece slots again at full opacity.
        setPieceAlpha(1, 1f);
        setPieceAlpha(2, 1f);
        setPieceAlpha(3, 1f);


    }

    public void NewGameBtnClicked(Boolean skipInterstitialBool, Boolean anim) {
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        // Ends any touch in progress before the board is rebuilt.
        forceEndTouch();

        // Flags 0 and -1 are both reported as a lost card. The checks below treat 1 and 9 as games
        // that keep the streak.
        if(intWinFlag == 0 || intWinFlag == -1) {
            TOSAnalytics.getInstance().sendEvent("cCardLost");
            TOSAnalytics.getInstance().sendEventOnce("cCardLostFirst");
        }

        giveHapticFeedback(7);

        if(intWinFlag != 1 && intWinFlag != 9) {
            TOSUniques.getInstance().saveGameToDatabase();
            TOSUniques.getInstance().cWinStreak = 0;
        }

        intWinFlag = 0;
        editor.putInt("intWinFlag", 0);
        editor.apply();

        newBlockGame();

        // Comparing a Boolean with false unboxes it, so a null argument throws here.
        if(skipInterstitialBool == false){
            showNewGameInterstitial();
        }

        TOSAnalytics.getInstance().sendEvent("cCardStarted");

        Boolean boolPracticeFlag = Boolean.valueOf(data.getBoolean("boolPracticeFlag", false));
        if(boolPracticeFlag == false) {
            showDialog(false);
        }

    }


    public void countAnimation(final TextView lblTarget, int startValue, int endValue, double animTime, final boolean haptic) {
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        if(masterIsAnimationOn == false) {
            animTime = 0;
        }

        //Variables animation
        Integer countValue = startValue;
        Integer stepCount = endValue - startValue;
        // animTime is in seconds and is split evenly over the steps. For example, 0 to 4 over 1.0
        // gives 0.25 s steps, posted at 0, 250, 500 and 750 ms to show 1 to 4, so the final value
        // lands one step before animTime ends. If endValue equals startValue the division gives
        // Infinity, but the loop then runs zero times. If endValue is below startValue nothing is
        // posted.
        Double timeToCount = Double.valueOf(animTime / stepCount);
        double delayLongTime;
        Integer delayMillis;

        for (int i = 0; i < stepCount; i++) {
            delayLongTime = i * timeToCount;
            delayMillis = (int) (delayLongTime * 1000);
            countValue ++;
            final String txt = "" + countValue;

            // Each step gets its own Handler on the calling thread's looper, so this must be
            // called from a looper thread. With animation off, every post has delay 0 and they run
            // in posting order, ending on endValue.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if(haptic == true) {
                        giveHapticFeedback(4);
                    }

                    lblTarget.setText(txt);
                }
            }, delayMillis);
        }
    }


public void calculateLayout() {
    if(boolMethodLogger)Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());


    int[] screenSize = getTheFullScreenSize(this);
    deviceWidth = screenSize[0];
    // intBottomOffset must be set before this runs, because every vertical position is derived
    // from this height.
    deviceHeight = screenSize[1] - intBottomOffset;


    // Tall narrow screens (height at least about three times width) use the full width minus 15
    // px. Otherwise the board is half the height, capped the same way. For example, 1080x2340
    // gives 1170, capped to 1065.
    if (deviceHeight* 0.333 < deviceWidth) {
        intBoardSize = (deviceHeight  * 0.5);
        if (intBoardSize > deviceWidth ) {
            intBoardSize = deviceWidth - 15;
        }
        intXSpaceBoard = (deviceWidth - intBoardSize)/2.0;

    } else {
        intBoardSize = deviceWidth - 15;
        intXSpaceBoard = (deviceWidth - intBoardSize)/2.0;
    }

    cellWidth  = (intBoardSize  - 8) / 9.0;

    unitWidth = intBoardSize / 9.0;

spacingScoreY = deviceHeight * 0.15; //score bar spacing as a fraction of the screen height

spacingBoardY = 0;
spacingToPiecesY = (0 * unitWidth ) + (0.25 * unitWidth);
spacingPiecesY = 0 * unitWidth;
spacingNewGameY = 0 * unitWidth;

/**
* no spacing at the end of the screen
*/
spacingEndOfScreenY = 0;


    /**
     * now lets do the masterBoardCellSize which i need to play a piece
     */

    masterBoardCellSize = (intBoardSize) / 9.0;

        masterPieceCellSize = 0.5 * masterBoardCellSize;  // pieces are drawn at half the board cell size


    /**
     * Offset between the touch point and the dragged piece
     */
    pieceOffsetFromTouch = 5.25 * masterBoardCellSize;

    /**
     * lets make the boarder 5% of the masterPieceCellSize
     */
    pieceBoarderSize = (int)(masterPieceCellSize * 0.05);


    masterPaddingX = 0;




    sizeScoreX = unitWidth * 9;
    sizeScoreY = unitWidth * 1.5;

originScoreX = (deviceWidth - sizeScoreX) / 2;
originScoreY = topCutOut + (deviceHeight * 0.01) ;



    originBoardX = ((deviceWidth - intBoardSize ) /2) + 4;
    originBoardY = originScoreY + sizeScoreY + (spacingScoreY / 2);
    sizeBoardX = intBoardSize;
    sizeBoardY = sizeBoardX;


    // Each piece slot is one third of the board, and the piece grid is centered in it. Five piece
    // cells equal 2.5 board cells, so the margin is a quarter of a board cell. For example, with a
    // 1065 board, 355 - 296 leaves about 29.6 on each side.
    originPiece1X = originBoardX + (sizeBoardX /3)*0 + ((sizeBoardX /3 - (masterPieceCellSize * 5))/2);
    originPiece1Y = originBoardY + sizeBoardY + (spacingToPiecesY) + (spacingPiecesY / 2);

    originPiece2X = originBoardX + (sizeBoardX /3)*1 + ((sizeBoardX /3 - (masterPieceCellSize * 5))/2);
    originPiece2Y = originPiece1Y;

    originPiece3X = originBoardX + (sizeBoardX /3)*2 + ((sizeBoardX /3 - (masterPieceCellSize * 5))/2);
    originPiece3Y = originPiece1Y;

    sizePiece1X = unitWidth * 3;
    sizePiece1Y = sizePiece1X;

    sizePiece2X = unitWidth * 3;
    sizePiece2Y = sizePiece2X;

    sizePiece3X = unitWidth * 3;
    sizePiece3Y = sizePiece3X;


sizeNewGameX = unitWidth * 1.5;
sizeNewGameY = unitWidth * 1.5;

sizeSettingsX = unitWidth * 1.5;
sizeSettingsY = unitWidth * 1.5;

originNewGameX = 0.25 * unitWidth;
originNewGameY = deviceHeight - (sizeNewGameY * 1.5);

originSettingsX = deviceWidth - (unitWidth * 1.5) - 0.25 * unitWidth;
originSettingsY = originNewGameY;


// These statics are overwritten with the final board origin, including the +4, so the centering
// values computed above never leave this method.
intXSpaceBoard = originBoardX;
intTopSpace = originBoardY;

    intBackgroundSize =  (intBoardSize + 8);
}


public void animatePieceCell(PieceCell givenPieceCell, final double desintationX,
                             final double destinationY, final int givenDuration, final double cellDuration) {
    if(boolMethodLogger)Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
    TranslateAnimation translateAnimation;
    double duration = cellDuration;
    if (!masterIsAnimationOn) {
        duration = 0;
    }
    final double oldLocationX = givenPieceCell.intPieceLocationX;
    final double oldLocationY = givenPieceCell.intPieceLocationY;
    // The stored location moves to the destination right away, even when no animation runs.
    givenPieceCell.intPieceLocationX = desintationX;
    givenPieceCell.intPieceLocationY = destinationY;
// Negated deltas make the animation start at the old spot and end at offset 0. They are truncated
// to whole pixels.
int diffx = -(int)(desintationX - oldLocationX);
int diffy = -(int)(destinationY - oldLocationY);
    if (duration > 0) {
        givenPieceCell.viewPieceCell.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        translateAnimation = new TranslateAnimation(diffx, 0, diffy, 0);
        translateAnimation.setDuration((int) duration);
        translateAnimation.setFillAfter(false);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        givenPieceCell.viewPieceCell.setAnimation(translateAnimation);

    }

}






    /*
     * Activity that owns the settings overlay. The static sizes and colour below must be set before
     * createSettingsView runs, because every view it builds reads them then.
     */
    /**
     * Mirrors the "intLevelCount" preference. Every handler reloads it from preferences before
     * changing it, so a stale static value is overwritten rather than built on.
     */
    public static int intLevelCount = 0;

    //-------------------------------------------------------------------------------------
    //            Defined device details
    //-------------------------------------------------------------------------------------
    /**
     * Screen size in pixels. All settings panel geometry is a fraction of these two values, so if
     * either is still 0 every view is built with zero size.
     */
    public static double deviceWidth = 0;
    public static double deviceHeight = 0;

    //Animation Holder
    boolean masterIsAnimationOn = false;




    // Builds the settings view: the dimmed cover, the settings panel, its score and option labels,
    // the check boxes and the close and legal buttons, then hides it.
    public void createSettingsView() {
        // On Android, element 2 of this trace is the current method, so the log names
        // createSettingsView.
        if(boolMethodLogger) { Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName()); }

        //----------BACKGROUND COVER----------BACKGROUND COVER
        settingsBtnBackgroundCover = new TextView(this);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        // Each call adds a new set of views to mainLayout. Older views stay in the layout, but the
        // fields point only at the newest set. data and editor must be non-null before this runs,
        // since the check boxes read their state from data.
        double setBackgroundWidth = deviceWidth * 0.9;
        // Nominal box is 0.9 of the screen width and 1.2 times as tall as it is wide. For a 1080
        // px wide screen that gives 972 by 1166.4, and X = (1080 - 972) / 2 = 54.
        double setBackgroundHeight = setBackgroundWidth * 1.2;
        double setBackgroundTop = deviceHeight * 0.1;

        // Always 0, so the high score number row starts exactly at the score offset.
        double setScoreLblTop = setBackgroundHeight * 0.0;
        double setScoreLblResultTop = setBackgroundHeight * 0.07;

        double setBackgroundX = (deviceWidth - setBackgroundWidth) / 2;
        double setBackgroundY =  setBackgroundTop;


        double setLblWeekTop = setBackgroundHeight * 0.15;
        // Base unit for label heights, fonts and option rows. For a 1166.4 px box it is about 52.5
        // px.
        double setBtnHeight = setBackgroundHeight * 0.045;

        double setLblTodayTop = setBackgroundHeight * 0.22;
        double setOptionDarkModeTop = setBackgroundHeight * 0.33;
        double setOptionTickHeight = setBackgroundHeight * 0.015;

        double setOptionLabelTop = setBackgroundHeight * 0.06;
        // One option row step is setBtnHeight + setOptionTickHeight + setOptionLabelMoveY = 0.085
        // of the box height, about 99.1 px for a 1166.4 px box.
        double setOptionLabelMoveY = setBackgroundHeight * 0.025;
        double setLabelTextOffSetY = setBackgroundHeight * 0.0075;

        double setOptionLabelXOffset = setBackgroundHeight * 0.08;
        // Equals 0.054 of the box height. It is used only as the font size of the three score
        // numbers.
        double setOptionLabelXBonus = setOptionLabelTop * 0.9;
        double setOptionLabelWidth = setBackgroundHeight * 0.75;

        double setLblXWidth = setBackgroundWidth * 0.8;
        // Scores sit in three equal columns across the middle 80% of the panel. For a width of
        // 972: the span is 777.6, each column is 259.2, and the inset is 97.2 on each side.
        double setLblColumnWidth = setLblXWidth / 3;
        double setLblXConsOffset = (setBackgroundWidth - setLblXWidth) / 2;
        // Taken from the screen height, not the panel height, so the score block moves with the
        // screen height even when the panel size stays the same.
        double setScoreLblTopOffSet = deviceHeight * 0.1;


        double setScoreLblX;
        double setScoreLblResultX;


        double setBtnX;
        double setBtnY;
        double setBtnWidth;
        double setBtnHeight2;

        // Pixel font size of 0.8 of setBtnHeight, about 42 px for a 1166.4 px box. Text is set in
        // PX units, so system font scaling does not change it.
        int fontPPTitle = (int) (setBtnHeight * 0.8);



        settingsBtnBackgroundCover.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParamsCover = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsCover.leftMargin = 0;
        layoutParamsCover.topMargin = 0;
        // Covers the whole screen so that any tap outside the panel lands on it.
        layoutParamsCover.width = (int) deviceWidth;
        layoutParamsCover.height = (int) deviceHeight;

        settingsBtnBackgroundCover.setLayoutParams(layoutParamsCover);

        settingsBtnBackgroundCover.setText("");
        settingsBtnBackgroundCover.setGravity(Gravity.CENTER);
        settingsBtnBackgroundCover.setBackgroundColor(Color.BLACK);
        // Half-transparent black dims whatever is behind the settings.
        settingsBtnBackgroundCover.setAlpha(0.5f);
        settingsBtnBackgroundCover.setTextColor(Color.WHITE);
        settingsBtnBackgroundCover.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPPTitle);

        settingsBtnBackgroundCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Tapping the dimmed area closes settings, just like the Close button.
                hideSettings();
            }
        });

        // Added first so that every later view is drawn above it and gets touches before it does.
        mainLayout.addView(settingsBtnBackgroundCover);
        //----------BACKGROUND COVER----------BACKGROUND COVER




        //----------SCORE BACKGROUND----------SCORE BACKGROUND----------
        settingsBackground = new TextView(this);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        settingsBackground.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.leftMargin = (int) setBackgroundX;
        // The drawn panel covers only the lower 60% of the nominal box, from 0.4 to 1.0 of its
        // height. The close and legal buttons sit inside that range.
        layoutParams.topMargin = (int) (setBackgroundY + setBackgroundHeight * 0.4);
        layoutParams.width = (int) setBackgroundWidth;
        layoutParams.height = (int) (setBackgroundHeight * 0.6);

        settingsBackground.setLayoutParams(layoutParams);

        settingsBackground.setText("");
        settingsBackground.setGravity(Gravity.CENTER);
        settingsBackground.setBackgroundColor(Color.BLACK);
        settingsBackground.setTextColor(Color.WHITE);
        settingsBackground.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPPTitle);

        // Swallows clicks so they do not reach the cover behind the panel
        settingsBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

            }
        });

        mainLayout.addView(settingsBackground);

        // For a 1080 px screen this gives a corner radius of (int)(154.3 / 10) = 15 px. The stroke
        // is (int)(1166.4 * 0.01) = 11 px.
        double settingBackgroundCurve = deviceWidth / 7;

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke((int) (setBackgroundHeight * 0.01), Color.WHITE);
        gd.setCornerRadius((int) (settingBackgroundCurve / 10));
        gd.setColor(Color.BLACK);

        // Replaces the plain black colour set above with the rounded, outlined shape.
        settingsBackground.setBackgroundDrawable(gd);

        //----------SCORE BACKGROUND----------SCORE BACKGROUND----------








        //----------HIGH SCORE LABEL----------HIGH SCORE LABEL
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        settingsLblHighScore = new TextView(this);

        settingsLblHighScore.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        settingsLblHighScore.setLayoutParams(layoutParams);
        // The view named HighScore shows the number. Its caption, "High Score", is shown by the
        // view named ...Result.
        settingsLblHighScore.setText("12345");
        settingsLblHighScore.setGravity(Gravity.CENTER);
        settingsLblHighScore.setTextColor(Color.WHITE);
        settingsLblHighScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) setOptionLabelXBonus);

        // Column 1 is the middle column. Week uses column 0 and Today uses column 2.
        setScoreLblX = setBackgroundX + setLblXConsOffset + (setLblColumnWidth * 1);

        layoutParams.leftMargin = (int) setScoreLblX;
        // This row is raised by 0.05 of the box height above the Week and Today numbers, which sit
        // at setLblWeekTop (0.15).
        layoutParams.topMargin = (int) (setBackgroundY + setScoreLblTopOffSet + setScoreLblTop - (setBackgroundHeight * 0.05));
        layoutParams.width = (int) (setLblColumnWidth);
        layoutParams.height = (int) setOptionLabelTop;

        mainLayout.addView(settingsLblHighScore);
        //----------HIGH SCORE LABEL----------HIGH SCORE LABEL




        //----------HIGH SCORE LABEL RESULT----------HIGH SCORE LABEL RESULT
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        settingsLblHighScoreResult = new TextView(this);

        settingsLblHighScoreResult.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        settingsLblHighScoreResult.setLayoutParams(layoutParams);
        settingsLblHighScoreResult.setText("High Score");
        settingsLblHighScoreResult.setGravity(Gravity.CENTER);
        settingsLblHighScoreResult.setTextColor(Color.WHITE);
        settingsLblHighScoreResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPPTitle);

        setScoreLblResultX = setBackgroundX + setLblXConsOffset + (setLblColumnWidth * 1);

        layoutParams.leftMargin = (int) setScoreLblResultX;
        layoutParams.topMargin = (int) (setBackgroundY + setScoreLblTopOffSet + setScoreLblResultTop - (setBackgroundHeight * 0.05));
        layoutParams.width = (int) (setLblColumnWidth);
        layoutParams.height = (int) setBtnHeight;

        mainLayout.addView(settingsLblHighScoreResult);
        //----------HIGH SCORE LABEL RESULT----------HIGH SCORE LABEL RESULT








        //----------WEEK LABEL----------WEEK LABEL
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        settingsLblWeekScore = new TextView(this);

        settingsLblWeekScore.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        settingsLblWeekScore.setLayoutParams(layoutParams);
        settingsLblWeekScore.setText("12345");
        settingsLblWeekScore.setGravity(Gravity.CENTER);
        settingsLblWeekScore.setTextColor(Color.WHITE);
        settingsLblWeekScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) setOptionLabelXBonus);

        setScoreLblX = setBackgroundX + setLblXConsOffset + (setLblColumnWidth * 0);

        layoutParams.leftMargin = (int) setScoreLblX;
        layoutParams.topMargin = (int) (setBackgroundY + setScoreLblTopOffSet + setLblWeekTop);
        layoutParams.width = (int) (setLblColumnWidth);
        layoutParams.height = (int) setOptionLabelTop;

        mainLayout.addView(settingsLblWeekScore);
        //----------WEEK LABEL----------WEEK LABEL




        //----------WEEK LABEL RESULT----------WEEK LABEL RESULT
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        settingsLblWeekScoreResult = new TextView(this);

        settingsLblWeekScoreResult.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        settingsLblWeekScoreResult.setLayoutParams(layoutParams);
        settingsLblWeekScoreResult.setText("Week");
        settingsLblWeekScoreResult.setGravity(Gravity.CENTER);
        settingsLblWeekScoreResult.setTextColor(Color.WHITE);
        settingsLblWeekScoreResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPPTitle);

        setScoreLblResultX = setBackgroundX + setLblXConsOffset + (setLblColumnWidth * 0);

        layoutParams.leftMargin = (int) setScoreLblResultX;
        // Week and Today captions share the 0.22 row, just below their numbers at 0.15.
        layoutParams.topMargin = (int) (setBackgroundY + setScoreLblTopOffSet + setLblTodayTop);
        layoutParams.width = (int) (setLblColumnWidth);
        layoutParams.height = (int) setBtnHeight;

        mainLayout.addView(settingsLblWeekScoreResult);
        //----------WEEK LABEL RESULT----------WEEK LABEL RESULT







        //----------TODAY LABEL----------TODAY LABEL
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        settingsLblTodayScore = new TextView(this);

        settingsLblTodayScore.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        settingsLblTodayScore.setLayoutParams(layoutParams);
        settingsLblTodayScore.setText("12345");
        settingsLblTodayScore.setGravity(Gravity.CENTER);
        settingsLblTodayScore.setTextColor(Color.WHITE);
        settingsLblTodayScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) setOptionLabelXBonus);

        setScoreLblX = setBackgroundX + setLblXConsOffset + (setLblColumnWidth * 2);

        layoutParams.leftMargin = (int) setScoreLblX;
        layoutParams.topMargin = (int) (setBackgroundY + setScoreLblTopOffSet + setLblWeekTop);
        layoutParams.width = (int) (setLblColumnWidth);
        layoutParams.height = (int) setOptionLabelTop;

        mainLayout.addView(settingsLblTodayScore);
        //----------TODAY LABEL----------TODAY LABEL




        //----------TODAY LABEL RESULT----------TODAY LABEL RESULT
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        settingsLblTodayScoreResult = new TextView(this);

        settingsLblTodayScoreResult.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        settingsLblTodayScoreResult.setLayoutParams(layoutParams);
        settingsLblTodayScoreResult.setText("Today");
        settingsLblTodayScoreResult.setGravity(Gravity.CENTER);
        settingsLblTodayScoreResult.setTextColor(Color.WHITE);
        settingsLblTodayScoreResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPPTitle);

        setScoreLblResultX = setBackgroundX + setLblXConsOffset + (setLblColumnWidth * 2);

        layoutParams.leftMargin = (int) setScoreLblResultX;
        layoutParams.topMargin = (int) (setBackgroundY + setScoreLblTopOffSet + setLblTodayTop);
        layoutParams.width = (int) (setLblColumnWidth);
        layoutParams.height = (int) setBtnHeight;

        mainLayout.addView(settingsLblTodayScoreResult);
        //----------TODAY LABEL RESULT----------TODAY LABEL RESULT









        //---------DARK MODE Label----------DARK MODE Label
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        settingsLblIsDarkMode = new TextView(this);

        settingsLblIsDarkMode.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        settingsLblIsDarkMode.setLayoutParams(layoutParams);
        settingsLblIsDarkMode.setText("Dark Mode");
        settingsLblIsDarkMode.setGravity(Gravity.LEFT);
        settingsLblIsDarkMode.setTextColor(Color.WHITE);
        settingsLblIsDarkMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPPTitle);

        // Option text starts 0.15 of the panel width to the right of the check box base x. That
        // clears the check box, which is at most 1.7 setBtnHeight (about 0.09 width) wide from its
        // base.
        setBtnX = setBackgroundX + setOptionLabelXOffset + setBackgroundWidth * 0.15;
        // Row 0. Each further option adds one row step via the multipliers 1, 2 and 3.
        setBtnY = setBackgroundY + setScoreLblTopOffSet    + setOptionDarkModeTop + (setBtnHeight * 0) + (setOptionTickHeight * 0) + (setOptionLabelMoveY * 0);

        layoutParams.leftMargin = (int) (setBtnX);
        layoutParams.topMargin = (int) (setBtnY + setLabelTextOffSetY);
        layoutParams.width = (int) setOptionLabelWidth;
        layoutParams.height = (int) setBtnHeight;

        // Tapping the text toggles the matching check box. The check box is created later in this
        // method, but that happens before any click can arrive.
        settingsLblIsDarkMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Counts every change made through either the text or the check box, and persists
                // the count straight away.
                int data_countDarkModeSettingChange = data.getInt("countDarkModeSettingChange", 0);
                data_countDarkModeSettingChange++;
                editor.putInt("countDarkModeSettingChange", data_countDarkModeSettingChange);
                editor.apply();
                resetDevModeCounter();

                // setChecked does not run the check box's OnClickListener, so this handler must
                // write the preference itself.
                if(settingsSwitchIsDarkMode.isChecked()) {
                    settingsSwitchIsDarkMode.setChecked(false);

                    editor.putBoolean("isDarkMode", false);
                    editor.apply();
                } else {
                    settingsSwitchIsDarkMode.setChecked(true);

                    editor.putBoolean("isDarkMode", true);
                    editor.apply();
                }

                // Runs after apply, so reads of "isDarkMode" from data already see the new value.
                darkModeSelected();
            }
        });

        mainLayout.addView(settingsLblIsDarkMode);
        //----------DARK MODE Label----------DARK MODE Label






        //---------SOUND Label----------SOUND Label
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        settingsLblIsSound = new TextView(this);

        settingsLblIsSound.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        settingsLblIsSound.setLayoutParams(layoutParams);
        settingsLblIsSound.setText("Sound");
        settingsLblIsSound.setGravity(Gravity.LEFT);
        settingsLblIsSound.setTextColor(Color.WHITE);
        settingsLblIsSound.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPPTitle);

        setBtnX = setBackgroundX + setOptionLabelXOffset + (setBtnHeight * 0) + (setOptionTickHeight * 0) + (setOptionLabelMoveY * 0) + setBackgroundWidth * 0.15;
        setBtnY = setBackgroundY + setScoreLblTopOffSet    + setOptionDarkModeTop + (setBtnHeight * 1) + (setOptionTickHeight * 1) + (setOptionLabelMoveY * 1);

        layoutParams.leftMargin = (int) (setBtnX);
        layoutParams.topMargin = (int) (setBtnY + setLabelTextOffSetY);
        layoutParams.width = (int) setOptionLabelWidth;
        layoutParams.height = (int) setBtnHeight;

        settingsLblIsSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // No apply here. The apply after the sound count below commits this put along with
                // it.
                if(data.getBoolean("isDevModeEnabled", false)) {
                    intLevelCount = data.getInt("intLevelCount", 0);
                    intLevelCount++;
                    editor.putInt("intLevelCount", intLevelCount);
                }

                int data_countSoundSettingChange = data.getInt("countSoundSettingChange", 0);
                data_countSoundSettingChange++;
                editor.putInt("countSoundSettingChange", data_countSoundSettingChange);
                editor.apply();
                // Tapping the Sound text resets the dev mode counter. Only the Sound check box
                // advances it.
                resetDevModeCounter();



                if(settingsSwitchIsSound.isChecked()) {
                    settingsSwitchIsSound.setChecked(false);

                    editor.putBoolean("isSound", false);
                    editor.apply();
                } else {
                    settingsSwitchIsSound.setChecked(true);

                    editor.putBoolean("isSound", true);
                    editor.apply();
                }
            }
        });
        mainLayout.addView(settingsLblIsSound);
        //----------SOUND Label----------SOUND Label







        //---------VIBRATE Label----------VIBRATE Label
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        settingsLblIsVibrate = new TextView(this);

        settingsLblIsVibrate.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        settingsLblIsVibrate.setLayoutParams(layoutParams);
        settingsLblIsVibrate.setText("Vibrate");
        settingsLblIsVibrate.setGravity(Gravity.LEFT);
        settingsLblIsVibrate.setTextColor(Color.WHITE);
        settingsLblIsVibrate.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPPTitle);

        setBtnX = setBackgroundX + setOptionLabelXOffset + (setBtnHeight * 0) + (setOptionTickHeight * 0) + (setOptionLabelMoveY * 0) + setBackgroundWidth * 0.15;
        setBtnY = setBackgroundY + setScoreLblTopOffSet    + setOptionDarkModeTop + (setBtnHeight * 2) + (setOptionTickHeight * 2) + (setOptionLabelMoveY * 2);

        layoutParams.leftMargin = (int) (setBtnX);
        layoutParams.topMargin = (int) (setBtnY + setLabelTextOffSetY);
        layoutParams.width = (int) setOptionLabelWidth;
        layoutParams.height = (int) setBtnHeight;

        settingsLblIsVibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                int data_countVibrateSettingChange = data.getInt("countVibrateSettingChange", 0);
                data_countVibrateSettingChange++;
                editor.putInt("countVibrateSettingChange", data_countVibrateSettingChange);
                editor.apply();
                resetDevModeCounter();

                // The Vibrate text raises intLevelCount, while the Vibrate check box lowers it.
                // This put stays pending until one of the isVibrate applies below.
                if(data.getBoolean("isDevModeEnabled", false)) {
                    intLevelCount = data.getInt("intLevelCount", 0);
                    intLevelCount++;
                    editor.putInt("intLevelCount", intLevelCount);
                }


                if(settingsSwitchIsVibrate.isChecked()) {
                    settingsSwitchIsVibrate.setChecked(false);

                    editor.putBoolean("isVibrate", false);
                    editor.apply();
                } else {
                    settingsSwitchIsVibrate.setChecked(true);

                    editor.putBoolean("isVibrate", true);
                    editor.apply();
                }

            }
        });
        mainLayout.addView(settingsLblIsVibrate);
        //----------VIBRATE Label----------VIBRATE Label







        //---------ANIMATIONS Label----------ANIMATIONS Label
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        settingsLblIsAnimations = new TextView(this);

        settingsLblIsAnimations.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        settingsLblIsAnimations.setLayoutParams(layoutParams);
        settingsLblIsAnimations.setText("Animations");
        settingsLblIsAnimations.setGravity(Gravity.LEFT);
        settingsLblIsAnimations.setTextColor(Color.WHITE);
        settingsLblIsAnimations.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPPTitle);

        setBtnX = setBackgroundX + setOptionLabelXOffset + (setBtnHeight * 0) + (setOptionTickHeight * 0) + (setOptionLabelMoveY * 0) + setBackgroundWidth * 0.15;
        setBtnY = setBackgroundY + setScoreLblTopOffSet    + setOptionDarkModeTop + (setBtnHeight * 3) + (setOptionTickHeight * 3) + (setOptionLabelMoveY * 3);

        layoutParams.leftMargin = (int) (setBtnX);
        layoutParams.topMargin = (int) (setBtnY + setLabelTextOffSetY);
        layoutParams.width = (int) setOptionLabelWidth;
        layoutParams.height = (int) setBtnHeight;

        settingsLblIsAnimations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                int data_countAnimationsSettingChange = data.getInt("countAnimationsSettingChange", 0);
                data_countAnimationsSettingChange++;
                editor.putInt("countAnimationsSettingChange", data_countAnimationsSettingChange);
                editor.apply();
                resetDevModeCounter();

                if(settingsSwitchIsAnimations.isChecked()) {
                    settingsSwitchIsAnimations.setChecked(false);

                    editor.putBoolean("isAnimations", false);
                    editor.apply();
                    // Only the two animation toggles update this field.
                    masterIsAnimationOn = false;


                } else {
                    settingsSwitchIsAnimations.setChecked(true);

                    editor.putBoolean("isAnimations", true);
                    editor.apply();
                    masterIsAnimationOn = true;

                }

            }
        });
        mainLayout.addView(settingsLblIsAnimations);
        //----------ANIMATIONS Label----------ANIMATIONS Label
        //Animations option is hidden
        settingsLblIsAnimations.setVisibility(View.INVISIBLE);









        //----------TICK/RADIO BUTTONS----------TICK/RADIO BUTTONS
        double option_switch_offset = -setBtnHeight;
        // Always 0, so check boxes sit at the same top as their option row.
        double option_switch_y = option_switch_offset * 0;

// colors
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked}, // checked
                new int[] {}
        };

        // Order matters: the first state spec that matches wins, so the empty spec must come last
        // as the unchecked fallback.
        int[] colors = new int[] {
                masterColorBlue,
                Color.WHITE,
        };



        //----------SWITCH IS DARK MODE Button----------SWITCH IS DARK MODE Button
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        settingsSwitchIsDarkMode = new CheckBox(this);

        settingsSwitchIsDarkMode.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Shifts the box left by 0.3 of setBtnHeight (negative offset) from the option base x.
        setBtnX = setBackgroundX + setOptionLabelXOffset + (option_switch_offset * 0.3);
        setBtnY = setBackgroundY + setScoreLblTopOffSet    + setOptionDarkModeTop + (setBtnHeight * 0) + (setOptionTickHeight * 0) + (setOptionLabelMoveY * 0);
        // Box area is 2 by 1.25 setBtnHeight, about 105 by 66 px for a 1166.4 px box.
        setBtnWidth = setBtnHeight * 2.0;
        setBtnHeight2 = setBtnHeight * 1.25;

        layoutParams.leftMargin = (int) setBtnX;
        layoutParams.topMargin = (int) (setBtnY + option_switch_y);
        layoutParams.width = (int) setBtnWidth;
        layoutParams.height = (int) setBtnHeight2;

        settingsSwitchIsDarkMode.setLayoutParams(layoutParams);


        CompoundButtonCompat.setButtonTintList(settingsSwitchIsDarkMode, new ColorStateList(states, colors));



        mainLayout.addView(settingsSwitchIsDarkMode);

        // setChecked does not run the OnClickListener, so loading saved state here changes no
        // counters.
        settingsSwitchIsDarkMode.setChecked(data.getBoolean("isDarkMode", false));

        // Scaling grows the drawn box around its centre. The layout size set above stays the same.
        settingsSwitchIsDarkMode.setScaleX(1.4f);
        settingsSwitchIsDarkMode.setScaleY(1.4f);

        settingsSwitchIsDarkMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                int data_countDarkModeSettingChange = data.getInt("countDarkModeSettingChange", 0);
                data_countDarkModeSettingChange++;
                editor.putInt("countDarkModeSettingChange", data_countDarkModeSettingChange);
                editor.apply();
                resetDevModeCounter();

                // A check box flips its state before calling OnClickListener, so isChecked is
                // already the new value.
                CheckBox checkEffect = (CheckBox) v;
                if(checkEffect.isChecked()) {
                    editor.putBoolean("isDarkMode", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isDarkMode", false);
                    editor.apply();
                }

                darkModeSelected();
            }
        });
        //----------SWITCH IS DARK MODE Button----------SWITCH IS DARK MODE Button





        //----------SWITCH IS SOUND Button----------SWITCH IS SOUND Button
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        settingsSwitchIsSound = new CheckBox(this);

        settingsSwitchIsSound.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        setBtnX = setBackgroundX + setOptionLabelXOffset + (option_switch_offset * 0.3);
        setBtnY = setBackgroundY + setScoreLblTopOffSet    + setOptionDarkModeTop + (setBtnHeight * 1) + (setOptionTickHeight * 1) + (setOptionLabelMoveY * 1);
        setBtnWidth = setBtnHeight * 2.0;
        setBtnHeight2 = setBtnHeight * 1.25;

        layoutParams.leftMargin = (int) setBtnX;
        layoutParams.topMargin = (int) (setBtnY + option_switch_y);
        layoutParams.width = (int) setBtnWidth;
        layoutParams.height = (int) setBtnHeight2;

        settingsSwitchIsSound.setLayoutParams(layoutParams);

        CompoundButtonCompat.setButtonTintList(settingsSwitchIsSound, new ColorStateList(states, colors));

        mainLayout.addView(settingsSwitchIsSound);


        settingsSwitchIsSound.setChecked(data.getBoolean("isSound", false));
        settingsSwitchIsSound.setScaleX(1.4f);
        settingsSwitchIsSound.setScaleY(1.4f);


        settingsSwitchIsSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(data.getBoolean("isDevModeEnabled", false)) {
                    intLevelCount = data.getInt("intLevelCount", 0);
                    intLevelCount++;
                    editor.putInt("intLevelCount", intLevelCount);
                }


                int data_countSoundSettingChange = data.getInt("countSoundSettingChange", 0);
                data_countSoundSettingChange++;
                editor.putInt("countSoundSettingChange", data_countSoundSettingChange);
                editor.apply();
                // This is the only control that calls addToDevModeCounter. All the others call
                // resetDevModeCounter, except the Vibrate check box.
                addToDevModeCounter();

                CheckBox checkEffect = (CheckBox) v;
                if(checkEffect.isChecked()) {
                    editor.putBoolean("isSound", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isSound", false);
                    editor.apply();
                }
            }
        });
        //----------SWITCH IS SOUND Button----------SWITCH IS SOUND Button





        //----------SWITCH IS VIBRATE Button----------SWITCH IS VIBRATE Button
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        settingsSwitchIsVibrate = new CheckBox(this);

        settingsSwitchIsVibrate.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        setBtnX = setBackgroundX + setOptionLabelXOffset + (option_switch_offset * 0.3);
        setBtnY = setBackgroundY + setScoreLblTopOffSet    + setOptionDarkModeTop + (setBtnHeight * 2) + (setOptionTickHeight * 2) + (setOptionLabelMoveY * 2);
        setBtnWidth = setBtnHeight * 2.0;
        setBtnHeight2 = setBtnHeight * 1.25;

        layoutParams.leftMargin = (int) setBtnX;
        layoutParams.topMargin = (int) (setBtnY + option_switch_y);
        layoutParams.width = (int) setBtnWidth;
        layoutParams.height = (int) setBtnHeight2;

        settingsSwitchIsVibrate.setLayoutParams(layoutParams);

        CompoundButtonCompat.setButtonTintList(settingsSwitchIsVibrate, new ColorStateList(states, colors));

        mainLayout.addView(settingsSwitchIsVibrate);

        // Vibrate defaults to on when never saved. Dark mode, sound and animations default to off.
        settingsSwitchIsVibrate.setChecked(data.getBoolean("isVibrate", true));
        settingsSwitchIsVibrate.setScaleX(1.4f);
        settingsSwitchIsVibrate.setScaleY(1.4f);


        settingsSwitchIsVibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                int data_countVibrateSettingChange = data.getInt("countVibrateSettingChange", 0);
                data_countVibrateSettingChange++;
                editor.putInt("countVibrateSettingChange", data_countVibrateSettingChange);
                editor.apply();

                // This handler does not reset the dev mode counter. It calls checkForDevMode below
                // instead.
                if(data.getBoolean("isDevModeEnabled", false)) {
                    intLevelCount = data.getInt("intLevelCount", 0);
                    // The decrement is queued but not applied before checkForDevMode. Reads of
                    // "intLevelCount" from data see the old value until the apply below. The
                    // static field already holds the new value.
                    intLevelCount--;
                    editor.putInt("intLevelCount", intLevelCount);
                }

                checkForDevMode();

                CheckBox checkEffect = (CheckBox) v;
                if(checkEffect.isChecked()) {
                    editor.putBoolean("isVibrate", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isVibrate", false);
                    editor.apply();
                }
            }
        });
        //----------SWITCH IS VIBRATE Button----------SWITCH IS VIBRATE Button



        //----------SWITCH IS ANIMATIONS Button----------SWITCH IS ANIMATIONS Button
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        settingsSwitchIsAnimations = new CheckBox(this);

        settingsSwitchIsAnimations.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        setBtnX = setBackgroundX + setOptionLabelXOffset + (option_switch_offset * 0.3);
        setBtnY = setBackgroundY + setScoreLblTopOffSet    + setOptionDarkModeTop + (setBtnHeight * 3) + (setOptionTickHeight * 3) + (setOptionLabelMoveY * 3);
        setBtnWidth = setBtnHeight * 2.0;
        setBtnHeight2 = setBtnHeight * 1.25;

        layoutParams.leftMargin = (int) setBtnX;
        layoutParams.topMargin = (int) (setBtnY + option_switch_y);
        layoutParams.width = (int) setBtnWidth;
        layoutParams.height = (int) setBtnHeight2;

        settingsSwitchIsAnimations.setLayoutParams(layoutParams);

        CompoundButtonCompat.setButtonTintList(settingsSwitchIsAnimations, new ColorStateList(states, colors));

        mainLayout.addView(settingsSwitchIsAnimations);

        // The box is hidden below, so this state can only change through code.
        settingsSwitchIsAnimations.setChecked(data.getBoolean("isAnimations", false));
        settingsSwitchIsAnimations.setScaleX(1.4f);
        settingsSwitchIsAnimations.setScaleY(1.4f);


        settingsSwitchIsAnimations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                int data_countAnimationsSettingChange = data.getInt("countAnimationsSettingChange", 0);
                data_countAnimationsSettingChange++;
                editor.putInt("countAnimationsSettingChange", data_countAnimationsSettingChange);
                editor.apply();
                resetDevModeCounter();

                CheckBox checkEffect = (CheckBox) v;
                if(checkEffect.isChecked()) {
                    editor.putBoolean("isAnimations", true);
                    editor.apply();
                    masterIsAnimationOn = true;
                } else {
                    editor.putBoolean("isAnimations", false);
                    editor.apply();
                    masterIsAnimationOn = false;

                }
            }
        });
        //----------SWITCH IS ANIMATIONS Button----------SWITCH IS ANIMATIONS Button
        //Animations option is hidden
        settingsSwitchIsAnimations.setVisibility(View.INVISIBLE);
        //----------TICK/RADIO BUTTONS----------TICK/RADIO BUTTONS







        //----------CLOSE Button----------CLOSE Button
        settingsBtnClose = new TextView(this);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        settingsBtnClose.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Close and Legal are each 0.45 of the panel width. Legal starts at 0.025 and Close at
        // 0.525, which leaves a 0.05 gap between them and 0.025 at each edge.
        setBtnX = setBackgroundX + (setBackgroundWidth * 0.525);
        // Button height is 2 setBtnHeight. Its top sits 1.5 button heights above the box bottom,
        // so it ends half a button height inside the panel. For a 1166.4 px box the top is 157.5
        // px above the bottom.
        setBtnY = setBackgroundY + setBackgroundHeight - (setBtnHeight * 2.0 * 1.5);
        setBtnWidth = setBackgroundWidth * 0.45;
        setBtnHeight2 = setBtnHeight * 2.0;

        layoutParams.leftMargin = (int) setBtnX;
        layoutParams.topMargin = (int) setBtnY;
        layoutParams.width = (int) setBtnWidth;
        layoutParams.height = (int) setBtnHeight2;

        settingsBtnClose.setLayoutParams(layoutParams);

        settingsBtnClose.setText("Close");
        settingsBtnClose.setGravity(Gravity.CENTER);
        settingsBtnClose.setBackgroundColor(Color.BLACK);
        settingsBtnClose.setTextColor(Color.WHITE);
        settingsBtnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPPTitle);

        settingsBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                hideSettings();

                // The counter is reset after hiding, so closing by this button also ends any dev
                // mode sequence. Closing by the cover does not reset it.
                resetDevModeCounter();
            }
        });

        mainLayout.addView(settingsBtnClose);
        //----------CLOSE Button----------CLOSE Button


        //----------P&P Button----------P&P Button
        settingsBtnPP = new TextView(this);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        settingsBtnPP.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        setBtnX = setBackgroundX + (setBackgroundWidth * 0.025);
        setBtnY = setBackgroundY + setBackgroundHeight - (setBtnHeight * 2.0 * 1.5);
        setBtnWidth = setBackgroundWidth * 0.45;
        setBtnHeight2 = setBtnHeight * 2.0;

        layoutParams.leftMargin = (int) setBtnX;
        layoutParams.topMargin = (int) setBtnY;
        layoutParams.width = (int) setBtnWidth;
        layoutParams.height = (int) setBtnHeight2;

        settingsBtnPP.setLayoutParams(layoutParams);

        settingsBtnPP.setText("Legal");
        settingsBtnPP.setGravity(Gravity.CENTER);
        settingsBtnPP.setBackgroundColor(Color.BLACK);
        settingsBtnPP.setTextColor(Color.WHITE);
        settingsBtnPP.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPPTitle);

        settingsBtnPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                TOSLegal.getInstance().showLegalDialog();

                resetDevModeCounter();
            }
        });

        mainLayout.addView(settingsBtnPP);
        //----------P&P Button----------P&P Button









        //Font
        Typeface mainFontBold = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        // Both fonts load from assets on every call, and createFromAsset throws if a file is
        // missing. They are applied only after all views exist.
        Typeface mainFontLight = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");

        settingsBtnClose.setTypeface(mainFontBold);
        settingsBtnPP.setTypeface(mainFontLight);
        settingsLblHighScore.setTypeface(mainFontBold);
        settingsLblWeekScore.setTypeface(mainFontBold);
        settingsLblTodayScore.setTypeface(mainFontBold);
        settingsLblHighScoreResult.setTypeface(mainFontLight);
        settingsLblWeekScoreResult.setTypeface(mainFontLight);
        settingsLblTodayScoreResult.setTypeface(mainFontLight);

        settingsLblIsDarkMode.setTypeface(mainFontLight);
        settingsLblIsSound.setTypeface(mainFontLight);
        settingsLblIsVibrate.setTypeface(mainFontLight);
        settingsLblIsAnimations.setTypeface(mainFontLight);





        // The overlay is built fully and then hidden, so showing it later only needs a visibility
        // change.
        hideSettings();
    }




    /*
     * Covers hiding and showing the settings panel, developer mode counting,
     * full-screen and navigation bar handling, and loading the setup for a new
     * game from the bundled JSON settings.
     */

    public boolean isNavBarHidden = false;

    /**
     * Returns {width, height} of the whole display, navigation bar included, always in portrait
     * terms.
     */
    public static int[] getTheFullScreenSize(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;

        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();

        Point outPoint = new Point();

        // include navigation bar
        display.getRealSize(outPoint);

        int[] size = new int[2];
        // Any orientation other than portrait is swapped. Example: a 1080 x 2340 screen read in
        // landscape reports 2340 x 1080, which comes back as {1080, 2340}.
        size[0] = orientation == Configuration.ORIENTATION_PORTRAIT ? outPoint.x : outPoint.y;
        size[1] = orientation == Configuration.ORIENTATION_PORTRAIT ? outPoint.y : outPoint.x;

        return size;
    }

    /**
     * Restores the settings and touch-control buttons and hides every settings view, including
     * ones showSettings leaves hidden.
     */
    public void hideSettings() {
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

        btnSettings.setVisibility(View.VISIBLE);
        btnTouchControl.setVisibility(View.VISIBLE);
        settingsBackground.setVisibility(View.INVISIBLE);
        settingsLblHighScore.setVisibility(View.INVISIBLE);
        settingsLblHighScoreResult.setVisibility(View.INVISIBLE);
        settingsLblWeekScore.setVisibility(View.INVISIBLE);
        settingsLblWeekScoreResult.setVisibility(View.INVISIBLE);
        settingsLblTodayScore.setVisibility(View.INVISIBLE);
        settingsLblTodayScoreResult.setVisibility(View.INVISIBLE);
        settingsLblIsDarkMode.setVisibility(View.INVISIBLE);
        settingsLblIsSound.setVisibility(View.INVISIBLE);
        settingsLblIsVibrate.setVisibility(View.INVISIBLE);
        settingsLblIsAnimations.setVisibility(View.INVISIBLE);
        settingsSwitchIsDarkMode.setVisibility(View.INVISIBLE);
        settingsSwitchIsSound.setVisibility(View.INVISIBLE);
        settingsSwitchIsVibrate.setVisibility(View.INVISIBLE);
        settingsSwitchIsAnimations.setVisibility(View.INVISIBLE);
        settingsBtnClose.setVisibility(View.INVISIBLE);
        settingsBtnPP.setVisibility(View.INVISIBLE);
        settingsBtnBackgroundCover.setVisibility(View.INVISIBLE);
    }

    public void showSettings() {
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

        // Runs before any settings view is shown.
        forceEndTouch();

        // The score rows and the animations switch are raised below but not made visible here;
        // hideSettings hides them all.
        btnSettings.setVisibility(View.INVISIBLE);
        btnTouchControl.setVisibility(View.INVISIBLE);
        settingsBackground.setVisibility(View.VISIBLE);
        settingsLblIsDarkMode.setVisibility(View.VISIBLE);
        settingsLblIsSound.setVisibility(View.VISIBLE);
        settingsLblIsVibrate.setVisibility(View.VISIBLE);
        settingsSwitchIsDarkMode.setVisibility(View.VISIBLE);
        settingsSwitchIsSound.setVisibility(View.VISIBLE);
        settingsSwitchIsVibrate.setVisibility(View.VISIBLE);
        settingsBtnClose.setVisibility(View.VISIBLE);
        settingsBtnPP.setVisibility(View.VISIBLE);
        settingsBtnBackgroundCover.setVisibility(View.VISIBLE);

        // Raised in this order so each later view sits above the earlier ones: the cover at the
        // back, then the background, labels, switches and buttons.
        settingsBtnBackgroundCover.bringToFront();
        settingsBackground.bringToFront();
        settingsLblHighScore.bringToFront();
        settingsLblHighScoreResult.bringToFront();
        settingsLblWeekScore.bringToFront();
        settingsLblWeekScoreResult.bringToFront();
        settingsLblTodayScore.bringToFront();
        settingsLblTodayScoreResult.bringToFront();
        settingsLblIsDarkMode.bringToFront();
        settingsLblIsSound.bringToFront();
        settingsLblIsVibrate.bringToFront();
        settingsLblIsAnimations.bringToFront();
        settingsSwitchIsDarkMode.bringToFront();
        settingsSwitchIsSound.bringToFront();
        settingsSwitchIsVibrate.bringToFront();
        settingsSwitchIsAnimations.bringToFront();
        settingsBtnClose.bringToFront();
        settingsBtnPP.bringToFront();

        //make sure the banner stays in front
        bringBannerToFront();
    }

    public void resetDevModeCounter() {
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

        editor.putInt("devModeCounter", 0);
        editor.apply();
    }

    public void addToDevModeCounter() {
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

        // A missing key counts as 0, so the first call stores 1.
        int intDevMode = data.getInt("devModeCounter", 0);
        intDevMode = intDevMode + 1;
        editor.putInt("devModeCounter", intDevMode);
        editor.apply();
    }

    public void checkForDevMode() {
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

        // The dialog opens only at exactly 10. The counter is reset on every check, so a check at
        // any other count starts over from zero.
        if (data.getInt("devModeCounter", 0) == 10) {
            TOSUtilities.showDevModeDialog();
        }

        resetDevModeCounter();
    }

    public void removeNavBar() {
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

        // Does nothing unless isNavBarHidden is true.
        if (isNavBarHidden == false)
            return;

        // Set only here, so onWindowFocusChanged sees 0 and skips re-applying the flags until this
        // method has run past its guard.
        currentApiVersion = Build.VERSION.SDK_INT;
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        this.getWindow().getDecorView().setSystemUiVisibility(flags);

        // Re-apply the full-screen flags whenever the system bars become visible again
        final View decorView = this.getWindow().getDecorView();
        decorView
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // When the system shows the bars again, the fullscreen bit clears and the
                        // same flags are set again.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(flags);
                        }
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

        if (isNavBarHidden == false)
            return;

        super.onWindowFocusChanged(hasFocus);
        // IMMERSIVE_STICKY needs API 19 or later; the flags are re-applied each time the window
        // regains focus.
        if (currentApiVersion >= 19 && hasFocus) {
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void initNewSagaGame() {
        if (boolMethodLogger)
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());

        intCompletedBlockStreak = 0;

        JSONObject objectAllLevels = null;
        JSONObject objectTheLevel = null;
        JSONArray arrayTheLevel = null;

        try {
            String json = null;
            json = loadJSONFromAsset("gameplaysettings.json");
            // A parse failure is only logged and leaves objectAllLevels null.
            objectAllLevels = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (objectAllLevels != null)
        try {
            // All levels come from the single array under key "1"; a missing key leaves
            // arrayTheLevel null, and the search loop is skipped.
            arrayTheLevel = objectAllLevels.getJSONArray("1");
        } catch (JSONException e) {
        }

        // A stored count of zero or less, including a first run with no key, becomes level 1 and
        // is written back at once.
        intLevelCount = data.getInt("intLevelCount", 0);
        if (intLevelCount <=0)
            intLevelCount = 1;

        editor.putInt("intLevelCount", intLevelCount);
        editor.apply();

        // Stays 0 when no entry's level equals intLevelCount, so the first entry in the array is
        // then used.
        int intTheObjIndex = 0;
        if (arrayTheLevel != null)
        for (int index=0; index<arrayTheLevel.length(); index++) {
            JSONObject objectLevelEntry = null;
            try {
                objectLevelEntry = arrayTheLevel.getJSONObject(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String strLevel = null;
            try {
                strLevel = objectLevelEntry.getString("level");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Each entry's "level" string must hold an integer, or Integer.valueOf throws
            // NumberFormatException.
            int intLevel = Integer.valueOf(strLevel);
            if (intLevel == intLevelCount)
                intTheObjIndex = index;
        }

        try {
            objectTheLevel = arrayTheLevel.getJSONObject(intTheObjIndex);
        } catch (JSONException e) {
        }

        try {
            strGamePlaySettingLevel = objectTheLevel.getString("level");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try { strGamePlaySettingSku = objectTheLevel.getString("sku"); } catch (JSONException e) {e.printStackTrace();}
        try { strGamePlaySettingCard = objectTheLevel.getString("card"); } catch (JSONException e) {e.printStackTrace();}
        try { strGamePlaySettingScore = objectTheLevel.getString("score"); } catch (JSONException e) {e.printStackTrace();}
        try { strGamePlaySettingLimit = objectTheLevel.getString("limit"); } catch (JSONException e) {e.printStackTrace();}
        try { strGamePlaySettingColor1 = objectTheLevel.getString("color1"); } catch (JSONException e) {e.printStackTrace();}
        try {strGamePlaySettingColor2 = objectTheLevel.getString("color2"); } catch (JSONException e) {e.printStackTrace();}
        try { strGamePlaySettingColor3 = objectTheLevel.getString("color3"); } catch (JSONException e) {e.printStackTrace();}
        try { strGamePlaySettingColor4 = objectTheLevel.getString("color4"); } catch (JSONException e) {e.printStackTrace();}
        try { strGamePlaySettingCount = objectTheLevel.getString("count"); } catch (JSONException e) {e.printStackTrace();}


        try { strGamePlaySettingPieceColorFactor = objectTheLevel.getString("piececolorfactor"); } catch (JSONException e) {e.printStackTrace();}
        try { strGamePlaySettingPieceNumberFactor = objectTheLevel.getString("piecenumberfactor"); } catch (JSONException e) {e.printStackTrace();}
        try { strGamePlaySettingPieceDifficultyFactor = objectTheLevel.getString("piecedifficultyfactor"); } catch (JSONException e) {e.printStackTrace();}
        try { strGamePlaySettingPieceDisableFactor = objectTheLevel.getString("piecedisablefactor"); } catch (JSONException e) {e.printStackTrace();}

        //FIRE EVENT TO LOG IF CREATING NEW PRACTICE GAME
        boolean boolIsPracticeGame = Boolean.valueOf(data.getBoolean("boolPracticeFlag", false));
        // Practice mode swaps the loaded level for an empty board, zero color goals and a 999999
        // score goal, and shows ∞ as the level.
        if (boolIsPracticeGame) {
            //EVENT
            TOSAnalytics.getInstance().sendEventOnce("cPracticeGameFirst");


            //override game settings for practice mode
            editor.putInt("intColor1Goal", 0);
            editor.putInt("intColor2Goal", 0);
            editor.putInt("intColor3Goal", 0);
            editor.putInt("intColor4Goal", 0);

            editor.putInt("intColor1Collected", 0);
            editor.putInt("intColor2Collected", 0);
            editor.putInt("intColor3Collected", 0);
            editor.putInt("intColor4Collected", 0);

            // Later puts on the same editor replace these before the apply. The string keys
            // therefore end up holding the field values set below, and intScoreGoal is written
            // again from "999999" with the same number.
            editor.putInt("intScoreGoal", 999999);
            editor.putString("strGamePlaySettingLevel", "0");
            editor.putString("strGamePlaySettingSku", "0");
            editor.putString("strGamePlaySettingCard", "0");
            editor.putString("strGamePlaySettingScore", "0");
            editor.putString("strGamePlaySettingLimit", "0");
            editor.putString("strGamePlaySettingColor1", "0");
            editor.putString("strGamePlaySettingColor2", "0");
            editor.putString("strGamePlaySettingColor3", "0");
            editor.putString("strGamePlaySettingColor4", "0");
            editor.putString("strGamePlaySettingCount", "0");


            // Card and count are 81 zeros each, so the board loop below clears every cell.
            strGamePlaySettingLevel = "0";
            strGamePlaySettingSku = "0";
            strGamePlaySettingCard = "000000000000000000000000000000000000000000000000000000000000000000000000000000000";
            strGamePlaySettingScore = "999999";
            strGamePlaySettingLimit = "0";
            strGamePlaySettingColor1 = "0";
            strGamePlaySettingColor2 = "0";
            strGamePlaySettingColor3 = "0";
            strGamePlaySettingColor4 = "0";
            strGamePlaySettingCount = "000000000000000000000000000000000000000000000000000000000000000000000000000000000";

            strGamePlaySettingPieceColorFactor = "0";
            strGamePlaySettingPieceNumberFactor = "0";
            strGamePlaySettingPieceDifficultyFactor = "0";
            strGamePlaySettingPieceDisableFactor = "0";


            lblLevel.setText("∞");
        }


        //override certain game settings by changing the score goal
        int intChangeScoreFactor = data.getInt("changeScore", 0);
        // Only the listed goals change; any other value, including the practice goal 999999,
        // passes through as it is. Example: a goal of 400 becomes 300 at factor 1, 200 at factor 2
        // and 500 at factor 3.
        if (intChangeScoreFactor == 1) {
            //lower the score goal
            if (strGamePlaySettingScore.equals("250"))
                strGamePlaySettingScore = "200";
            else if (strGamePlaySettingScore.equals("300"))
                strGamePlaySettingScore = "200";
            else if (strGamePlaySettingScore.equals("350"))
                strGamePlaySettingScore = "200";
            else if (strGamePlaySettingScore.equals("400"))
                strGamePlaySettingScore = "300";
            else if (strGamePlaySettingScore.equals("450"))
                strGamePlaySettingScore = "300";
            else if (strGamePlaySettingScore.equals("500"))
                strGamePlaySettingScore = "400";
            else if (strGamePlaySettingScore.equals("600"))
                strGamePlaySettingScore = "500";
        }
        else if (intChangeScoreFactor == 2) {
            //lower the score goal further
            if (strGamePlaySettingScore.equals("100"))
                strGamePlaySettingScore = "50";
            else if (strGamePlaySettingScore.equals("150"))
                strGamePlaySettingScore = "75";
            else if (strGamePlaySettingScore.equals("200"))
                strGamePlaySettingScore = "100";
            else if (strGamePlaySettingScore.equals("250"))
                strGamePlaySettingScore = "150";
            else if (strGamePlaySettingScore.equals("300"))
                strGamePlaySettingScore = "150";
            else if (strGamePlaySettingScore.equals("350"))
                strGamePlaySettingScore = "200";
            else if (strGamePlaySettingScore.equals("400"))
                strGamePlaySettingScore = "200";
            else if (strGamePlaySettingScore.equals("450"))
                strGamePlaySettingScore = "200";
            else if (strGamePlaySettingScore.equals("500"))
                strGamePlaySettingScore = "250";
            else if (strGamePlaySettingScore.equals("600"))
                strGamePlaySettingScore = "250";
        }
        else if (intChangeScoreFactor == 3) {
            //raise the score goal
            if (strGamePlaySettingScore.equals("250"))
                strGamePlaySettingScore = "300";
            else if (strGamePlaySettingScore.equals("300"))
                strGamePlaySettingScore = "400";
            else if (strGamePlaySettingScore.equals("350"))
                strGamePlaySettingScore = "450";
            else if (strGamePlaySettingScore.equals("400"))
                strGamePlaySettingScore = "500";
            else if (strGamePlaySettingScore.equals("450"))
                strGamePlaySettingScore = "550";
            else if (strGamePlaySettingScore.equals("500"))
                strGamePlaySettingScore = "600";
            else if (strGamePlaySettingScore.equals("600"))
                strGamePlaySettingScore = "700";
        }

        // Written after the practice and score overrides, so the stored strings match the fields.
        editor.putString("strGamePlaySettingLevel", strGamePlaySettingLevel);
        editor.putString("strGamePlaySettingSku", strGamePlaySettingSku);
        editor.putString("strGamePlaySettingCard", strGamePlaySettingCard);
        editor.putString("strGamePlaySettingScore", strGamePlaySettingScore);
        editor.putString("strGamePlaySettingLimit", strGamePlaySettingLimit);
        editor.putString("strGamePlaySettingColor1", strGamePlaySettingColor1);
        editor.putString("strGamePlaySettingColor2", strGamePlaySettingColor2);
        editor.putString("strGamePlaySettingColor3", strGamePlaySettingColor3);
        editor.putString("strGamePlaySettingColor4", strGamePlaySettingColor4);
        editor.putString("strGamePlaySettingCount", strGamePlaySettingCount);

        editor.putString("strGamePlaySettingPieceColorFactor", strGamePlaySettingPieceColorFactor);
        editor.putString("strGamePlaySettingPieceNumberFactor", strGamePlaySettingPieceNumberFactor);
        editor.putString("strGamePlaySettingPieceDifficultyFactor", strGamePlaySettingPieceDifficultyFactor);
        editor.putString("strGamePlaySettingPieceDisableFactor", strGamePlaySettingPieceDisableFactor);

        // Throws NumberFormatException if a color string is not an integer.
        intColor1Goal = Integer.parseInt(strGamePlaySettingColor1);
        intColor2Goal = Integer.parseInt(strGamePlaySettingColor2);
        intColor3Goal = Integer.parseInt(strGamePlaySettingColor3);
        intColor4Goal = Integer.parseInt(strGamePlaySettingColor4);

        editor.putInt("intColor1Goal", intColor1Goal);
        editor.putInt("intColor2Goal", intColor2Goal);
        editor.putInt("intColor3Goal", intColor3Goal);
        editor.putInt("intColor4Goal", intColor4Goal);


        //initialize the collected stats booster count
        intColor1Collected = 0;
        intColor2Collected = 0;
        intColor3Collected = 0;
        intColor4Collected = 0;

        // Collected counts restart at zero for every new game.
        editor.putInt("intColor1Collected", intColor1Collected);
        editor.putInt("intColor2Collected", intColor2Collected);
        editor.putInt("intColor3Collected", intColor3Collected);
        editor.putInt("intColor4Collected", intColor4Collected);

        // Parsed after the changeScore override, so the stored goal is the adjusted one.
        editor.putInt("intScoreGoal", Integer.parseInt(strGamePlaySettingScore));

        //set up the game board
        //go through the 81 cells
        for (int index=0; index<=80; index++)
        {
            //set each cell individually according to the card and count strings
            String stringChar = Character.toString(strGamePlaySettingCard.charAt(index));
            String stringCount = Character.toString(strGamePlaySettingCount.charAt(index));
            // Each count is a single decimal digit, 0 to 9; any other character throws
            // NumberFormatException.
            int intCount = Integer.parseInt(stringCount);

            Cell cell = arraySudokuBoard.get(index);

            // Card letters map to types: Z to 0, A to D to 1 to 4, and X to 9, the only closed-off
            // type. Any other character, such as '0' in practice mode, leaves the cell empty with
            // count 0 whatever its count digit says.
            if (stringChar.equals("Z")) {
                cell.isCellFilled = true;
                cell.imgSelected.setAlpha(1f);
                cell.intType = 0;
                cell.intCount = intCount;
                cell.isClosedOff = false;
            }

            else if (stringChar.equals("A")) {
                cell.isCellFilled = true;
                cell.imgSelected.setAlpha(1f);
                cell.intType = 1;
                cell.intCount = intCount;
                cell.isClosedOff = false;
            }

            else if (stringChar.equals("B")) {
                cell.isCellFilled = true;
                cell.imgSelected.setAlpha(1f);
                cell.intType = 2;
                cell.intCount = intCount;
                cell.isClosedOff = false;
            }

            else if (stringChar.equals("C")) {
                cell.isCellFilled = true;
                cell.imgSelected.setAlpha(1f);
                cell.intType = 3;
                cell.intCount = intCount;
                cell.isClosedOff = false;
            }

            else if (stringChar.equals("D")) {
                cell.isCellFilled = true;
                cell.imgSelected.setAlpha(1f);
                cell.intType = 4;
                cell.intCount = intCount;
                cell.isClosedOff = false;
            }

            else if (stringChar.equals("X")) {
                cell.isCellFilled = true;
                cell.imgSelected.setAlpha(1f);
                cell.intType = 9;
                cell.intCount = intCount;
                cell.isClosedOff = true;
            }

            else {
                cell.isCellFilled = false;
                cell.imgSelected.setAlpha(0f);
                cell.intType = 0;
                cell.intCount = 0;
                cell.isClosedOff = false;
            }
        }

        // This one apply commits every put made since the intLevelCount write. If a parse above
        // throws, those puts stay pending on the shared editor.
        editor.apply();

        // These run only after every cell is set and the editor applied, and apply updates the
        // in-memory preferences at once, so they see the new values.
        fillCellsWithColor(true);
        updateGameBar();
        grabNext3Pieces(false);
        animateGoals();
    }





    // Sudoku

    //region -------- Variables ------------------------------------------------------------------
    // Debugging


    //endregion

    // UI manipulation /display

    public void fillCellsWithColor(Boolean boolPractice) {

        // Repaints every cell from its intType, then refreshes the game bar once after the loop.
        // The board must hold at least 81 cells (indices 0 to 80), or get() throws. boolPractice
        // is unboxed only when a cell's drawing-cache background equals white, and a null there
        // throws NullPointerException.
        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }


        // Fill all cells with colors depending on editted intType proerty tracking
        for (int intCellIndex = 0; intCellIndex <= 80; intCellIndex++) {
            // Declare each cell, call Cell class, set to position of intCellIndex in array
            Cell cellCur = arraySudokuBoard.get(intCellIndex);
            cellCur.viewCellX1.setBackgroundColor(masterColorWhite);
            cellCur.viewCellX2.setBackgroundColor(masterColorWhite);
            int intType = cellCur.intType;

            if (cellCur.imgSelected.getDrawingCacheBackgroundColor() == masterColorWhite) {
                boolPractice.booleanValue();
            }
            // Both cross views are hidden first on every pass, so a cell that stops being type 9
            // loses its cross. Only the type 9 branch shows them again.
            cellCur.viewCellX1.setVisibility(View.INVISIBLE);
            cellCur.viewCellX2.setVisibility(View.INVISIBLE);
            // Types 1 to 4 take the matching game colour, 9 takes black with the cross shown, and
            // any other value, 0 included, falls back to blue.
            if (intType == 1) {
                cellCur.imgSelected.setBackgroundColor(masterColor1);
                cellCur.imgWrong.setBackgroundColor(masterColor1);
            } else if (intType == 2) {
                cellCur.imgSelected.setBackgroundColor(masterColor2);
                cellCur.imgWrong.setBackgroundColor(masterColor2);
            } else if (intType == 3) {
                cellCur.imgSelected.setBackgroundColor(masterColor3);
                cellCur.imgWrong.setBackgroundColor(masterColor3);
            } else if (intType == 4) {
                cellCur.imgSelected.setBackgroundColor(masterColor4);
                cellCur.imgWrong.setBackgroundColor(masterColor4);
            } else if (intType == 9) {
                cellCur.imgSelected.setBackgroundColor(masterColorBlack);
                cellCur.imgWrong.setBackgroundColor(masterColorBlack);
                cellCur.viewCellX1.setVisibility(View.VISIBLE);
                cellCur.viewCellX2.setVisibility(View.VISIBLE);

            } else {
                cellCur.imgSelected.setBackgroundColor(masterColorBlue);
                cellCur.imgWrong.setBackgroundColor(masterColorBlue);
            }
            // Each cell's labels are refreshed right after its colours, inside the loop, so no
            // cell is left with a stale label.
            updateCellLables(cellCur);
        }
        // Called once after all 81 cells, because it walks the whole board again and rereads every
        // goal from preferences.
        updateGameBar();
    }






    /**
     * Rebuilds the objective bar, the objective dialog, the level and settings buttons and the
     * win-screen labels from stored preferences and the current screen metrics. It is safe to call
     * repeatedly: every frame, text and visibility is set again on each call. The only state
     * carried between calls is the previous label text, which is used to detect changes.
     */
    public void updateGameBar() {


        if (boolMethodLogger) {
            Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        }
        // clear all highlights and remove '0' count;
        for (int intCellIndex = 0; intCellIndex < 81; intCellIndex++) {
            Cell cellCur = arraySudokuBoard.get(intCellIndex);
            cellCur.imgSame.setBackgroundColor(masterColorBlueLight);
            if (cellCur.lblCell.getText().equals("0")) {
                cellCur.lblCell.setText("");
            }
        }

        // Goals and collected counts are reloaded from preferences on every call. A missing key
        // reads as 0, and a goal of 0 hides that colour below.
        intColor1Collected = data.getInt("intColor1Collected", 0);
        intColor2Collected = data.getInt("intColor2Collected", 0);
        intColor3Collected = data.getInt("intColor3Collected", 0);
        intColor4Collected = data.getInt("intColor4Collected", 0);
        intColor1Goal = data.getInt("intColor1Goal", 0);
        intColor2Goal = data.getInt("intColor2Goal", 0);
        intColor3Goal = data.getInt("intColor3Goal", 0);
        intColor4Goal = data.getInt("intColor4Goal", 0);


        // update gameboard
        btnColor1Gamebar.setBackgroundColor(masterColor1);
        btnColor2Gamebar.setBackgroundColor(masterColor2);
        btnColor3Gamebar.setBackgroundColor(masterColor3);
        btnColor4Gamebar.setBackgroundColor(masterColor4);
        // fill dialog
        btnColor1Dialog.setBackgroundColor(masterColor1);
        btnColor2Dialog.setBackgroundColor(masterColor2);
        btnColor3Dialog.setBackgroundColor(masterColor3);
        btnColor4Dialog.setBackgroundColor(masterColor4);

        // locate
        masterColorSize = masterBoardCellSize * 0.62;
        double sizeColorDialog = 2 * masterBoardCellSize * 0.62;
        // The gap between neighbouring boxes is 0.18 of a box width. With 62 px boxes, centres sit
        // 62 + 11.16 = 73.16 px apart.
        double paddingFactor = 0.18;
        double originDialogY;
        // Top Even
        double originWorkingX = deviceWidth / 2;
        // The bar row's centre sits one box height above the top of the board.
        double originWorkingY = originBoardY - masterColorSize * 1.0;
        pointCenterColor1Even = new Point((int) (originWorkingX - paddingFactor * 1.5 * masterColorSize - masterColorSize * 1.5), (int) originWorkingY);
        pointCenterColor2Even = new Point((int) (originWorkingX - paddingFactor * 0.5 * masterColorSize - masterColorSize * 0.5), (int) originWorkingY);
        pointCenterColor3Even = new Point((int) (originWorkingX + paddingFactor * 0.5 * masterColorSize + masterColorSize * 0.5), (int) originWorkingY);
        pointCenterColor4Even = new Point((int) (originWorkingX + paddingFactor * 1.5 * masterColorSize + masterColorSize * 1.5), (int) originWorkingY);
        // Top Odd
        pointCenterColor1Odd = new Point((int) (originWorkingX - paddingFactor * 1.0 * masterColorSize - masterColorSize * 1.0), (int) originWorkingY);
        pointCenterColor2Odd = new Point((int) (originWorkingX - paddingFactor * 0.0 * masterColorSize - masterColorSize * 0.0), (int) originWorkingY);
        pointCenterColor3Odd = new Point((int) (originWorkingX + paddingFactor * 1.0 * masterColorSize + masterColorSize * 1.0), (int) originWorkingY);
        // Dialogs
        // Even
        originDialogY = (deviceHeight - .7 * (deviceWidth)) / 2 + .7 * deviceWidth * .7;
        originWorkingX = deviceWidth / 2;
        originWorkingY = originDialogY;
        // The dialog slots use the same offsets as the bar, scaled to the doubled dialog box size.
        pointCenterColor1EvenDialog = new Point((int) (originWorkingX - paddingFactor * 1.5 * sizeColorDialog - sizeColorDialog * 1.5), (int) originWorkingY);
        pointCenterColor2EvenDialog = new Point((int) (originWorkingX - paddingFactor * 0.5 * sizeColorDialog - sizeColorDialog * 0.5), (int) originWorkingY);
        pointCenterColor3EvenDialog = new Point((int) (originWorkingX + paddingFactor * 0.5 * sizeColorDialog + sizeColorDialog * 0.5), (int) originWorkingY);
        pointCenterColor4EvenDialog = new Point((int) (originWorkingX + paddingFactor * 1.5 * sizeColorDialog + sizeColorDialog * 1.5), (int) originWorkingY);
        // Odd
        pointCenterColor1OddDialog = new Point((int) (originWorkingX - paddingFactor * 1.0 * sizeColorDialog - sizeColorDialog * 1.0), (int) originWorkingY);
        pointCenterColor2OddDialog = new Point((int) (originWorkingX - paddingFactor * 0.0 * sizeColorDialog - sizeColorDialog * 0.0), (int) originWorkingY);
        pointCenterColor3OddDialog = new Point((int) (originWorkingX + paddingFactor * 1.0 * sizeColorDialog + sizeColorDialog * 1.0), (int) originWorkingY);

        // SocreButtons
        double scaleWidthScore = 3;
        // The level pill starts a sixth of the width off the left edge and is a third wide, so
        // only its right half shows. With a width of 1080 it spans -180 to 180, and 0 to 180 is
        // visible, which hides the left rounded end.
        setImageViewFrame(btnLevel, -deviceWidth / 2 / 3, originBoardY - 1.5 * masterBoardCellSize, deviceWidth / scaleWidthScore, masterBoardCellSize);
        // SocreButtons settings buttons
        setImageViewFrame(btnSettingsBackground, deviceWidth - deviceWidth / 2 / 3, originBoardY - 1.5 * masterBoardCellSize, deviceWidth / scaleWidthScore, masterBoardCellSize);
        // This second background starts a twelfth of the width from the right edge and gets no
        // rounded drawable here.
        setImageViewFrame(btnSettingsBackground2, deviceWidth - deviceWidth / 4 / 3, originBoardY - 1.5 * masterBoardCellSize, deviceWidth / scaleWidthScore, masterBoardCellSize);

        // Make circular buttons for buttons
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(masterColorGrey2);
        myGrad.setCornerRadius((float) masterBoardCellSize);
        btnLevel.setBackground(myGrad);
        // A new drawable is made for the second view rather than reused, since a drawable holds a
        // single set of bounds and state.
        myGrad = new GradientDrawable();
        myGrad.setColor(masterColorGrey2);
        myGrad.setCornerRadius((float) masterBoardCellSize);
        btnSettingsBackground.setBackground(myGrad);
        // This fits the level text inside the visible half of the pill with a 0.5% margin on each
        // side. With a width of 1080: x = 5.4, width = 180 - 10.8 = 169.2.
        setTextViewFrame(lblLevel, .005 * deviceWidth, originBoardY - 1.5 * masterBoardCellSize, (deviceWidth / scaleWidthScore) / 2 - .01 * deviceWidth, masterBoardCellSize);
        lblLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterBoardCellSize * .7));
        intLevelCount = data.getInt("intLevelCount", 0);
        // Counts of 1000 and up get smaller text so that four digits fit in the pill.
        if (intLevelCount >= 1000) {
            lblLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterBoardCellSize * .5));
        }
        lblLevel.setText("" + intLevelCount);
        boolean boolPractice = data.getBoolean("boolPracticeFlag", false);
        // In practice mode the level number is replaced by an infinity sign.
        if (boolPractice) {
            lblLevel.setText("∞");
        }
        // This centres a one-cell square in the visible part of the settings pill. With a width of
        // 1080 and a 100 px cell: (180 - 100) / 2 + 900 = 940, so the button spans 940 to 1040
        // inside 900 to 1080.
        setTextViewFrame(btnSettings, (deviceWidth / scaleWidthScore / 2 - masterBoardCellSize) / 2 + (deviceWidth - deviceWidth / 2 / 3), originBoardY - 1.5 * masterBoardCellSize, masterBoardCellSize, masterBoardCellSize);
        // Raised above the pill backgrounds so that it is drawn on top of them and gets the
        // touches.
        btnSettings.bringToFront();
        // The win-screen labels are stacked at 7%, 15% and 40% of the screen height. Each label's
        // text is 70% of its frame height.
        setTextViewFrame(lblWinScreenLevel, 0, .07 * deviceHeight, deviceWidth, .1 * deviceHeight);
        setTextViewFrame(lblWinScreenScore, 0, .15 * deviceHeight, deviceWidth, .2 * deviceHeight);
        setTextViewFrame(lblWinScreenMessage, 0, .4 * deviceHeight, deviceWidth, .1 * deviceHeight);
        lblWinScreenLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (.1 * deviceHeight * .7));
        lblWinScreenScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (.2 * deviceHeight * .7));
        lblWinScreenMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (.1 * deviceHeight * .7));
        // Game bar buttons and labels
        setImageViewFrame(btnColor1Gamebar, pointCenterColor1Even.x - masterColorSize / 2, pointCenterColor1Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
        setImageViewFrame(btnColor2Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
        setImageViewFrame(btnColor3Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
        setImageViewFrame(btnColor4Gamebar, pointCenterColor4Even.x - masterColorSize / 2, pointCenterColor4Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
        setTextViewFrame(lblColor1Gamebar, pointCenterColor1Even.x - masterColorSize / 2, pointCenterColor1Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
        setTextViewFrame(lblColor2Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
        setTextViewFrame(lblColor3Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
        setTextViewFrame(lblColor4Gamebar, pointCenterColor4Even.x - masterColorSize / 2, pointCenterColor4Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
        // Game bar first goal tracker
        setTextViewFrame(lblScoreGoal, (deviceWidth - 5 * masterColorSize) / 2, originScoreY + sizeScoreY / 2 + .03 * deviceHeight, 5 * masterColorSize, masterColorSize);
        lblScoreGoal.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterColorSize * .7));

        lblColor1Gamebar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterColorSize * .7));
        lblColor2Gamebar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterColorSize * .7));
        lblColor3Gamebar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterColorSize * .7));
        lblColor4Gamebar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterColorSize * .7));

        // The labels are read before they are overwritten. Comparing against these copies is the
        // only way this method can tell that an objective changed.
        String StrColor1Prior = "" + lblColor1Gamebar.getText();
        String StrColor2Prior = "" + lblColor2Gamebar.getText();
        String StrColor3Prior = "" + lblColor3Gamebar.getText();
        String StrColor4Prior = "" + lblColor4Gamebar.getText();

        // The bar shows how many are still needed, while the dialog shows the full goal.
        lblColor1Gamebar.setText("" + (intColor1Goal - intColor1Collected));
        lblColor2Gamebar.setText("" + (intColor2Goal - intColor2Collected));
        lblColor3Gamebar.setText("" + (intColor3Goal - intColor3Collected));
        lblColor4Gamebar.setText("" + (intColor4Goal - intColor4Collected));

        // set dialog colors
        lblColor1Dialog.setText("" + intColor1Goal);
        lblColor2Dialog.setText("" + intColor2Goal);
        lblColor3Dialog.setText("" + intColor3Goal);
        lblColor4Dialog.setText("" + intColor4Goal);

        // Zero or fewer remaining shows a check mark, so collecting beyond the goal still reads as
        // done.
        if (intColor1Goal - intColor1Collected <= 0) {
            lblColor1Gamebar.setText("✓");
        }
        if (intColor2Goal - intColor2Collected <= 0) {
            lblColor2Gamebar.setText("✓");
        }
        if (intColor3Goal - intColor3Collected <= 0) {
            lblColor3Gamebar.setText("✓");
        }
        if (intColor4Goal - intColor4Collected <= 0) {
            lblColor4Gamebar.setText("✓");
        }
        boolean boolColor = false;

        if (!lblColor1Gamebar.getText().equals(StrColor1Prior)) {
            boolColor = true;
        }
        if (!lblColor2Gamebar.getText().equals(StrColor2Prior)) {
            boolColor = true;
        }
        if (!lblColor3Gamebar.getText().equals(StrColor3Prior)) {
            boolColor = true;
        }
        if (!lblColor4Gamebar.getText().equals(StrColor4Prior)) {
            boolColor = true;
        }
        // The sound needs both the external collected flag and a visible label change. Clearing
        // the flag stops it from playing again on the next refresh.
        if (isColorCollected && boolColor) {
            playSound("soundFileObjectIncreasedGoal");
            isColorCollected = false;
        }
        // The score goal is read from preferences and compared with intScore on every call.
        int intTempGoal = data.getInt("intScoreGoal", 0);
        boolean boolTempScorePrior = false;
        // A check mark already in the label means the goal was reached on an earlier call.
        if (("" + lblScoreGoal.getText()).contains("✓")) {
            boolTempScorePrior = true;
        }
        lblScoreGoal.setText("" + intTempGoal);
        lblScoreDialog.setText("" + intTempGoal);
        if (intScore >= intTempGoal) {
            lblScoreGoal.setText(intTempGoal + "✓");
        }
        // The finish sound fires only on the call where the score first reaches the goal, not on
        // every later refresh.
        if (!boolTempScorePrior & intScore >= intTempGoal) {
            // make sure only happens once
            playSound("soundFileObjectFinishGoal");
            isColorCollected = false;
        }



        // Turn off colurs if not needed
        // Clear game bar
        if (intColor1Goal == 0) {
            btnColor1Gamebar.setVisibility(View.INVISIBLE);
            lblColor1Gamebar.setVisibility(View.INVISIBLE);
        } else {
            btnColor1Gamebar.setVisibility(View.VISIBLE);
            lblColor1Gamebar.setVisibility(View.VISIBLE);
        }
        if (intColor2Goal == 0) {
            btnColor2Gamebar.setVisibility(View.INVISIBLE);
            lblColor2Gamebar.setVisibility(View.INVISIBLE);
        } else {
            btnColor2Gamebar.setVisibility(View.VISIBLE);
            lblColor2Gamebar.setVisibility(View.VISIBLE);
        }
        if (intColor3Goal == 0) {
            btnColor3Gamebar.setVisibility(View.INVISIBLE);
            lblColor3Gamebar.setVisibility(View.INVISIBLE);
        } else {
            btnColor3Gamebar.setVisibility(View.VISIBLE);
            lblColor3Gamebar.setVisibility(View.VISIBLE);
        }
        if (intColor4Goal == 0) {
            btnColor4Gamebar.setVisibility(View.INVISIBLE);
            lblColor4Gamebar.setVisibility(View.INVISIBLE);
        } else {
            btnColor4Gamebar.setVisibility(View.VISIBLE);
            lblColor4Gamebar.setVisibility(View.VISIBLE);
        }
        // This chain covers all 16 combinations of zero and non-zero goals: none, four singles,
        // six pairs, four triples, and all four. It sets intGameColorCount to 0 to 4. Visible
        // colours are packed into the central slots in their order 1 to 4: one colour goes to odd
        // slot 2, two to even slots 2 and 3, three to odd slots 1 to 3, and four to even slots 1
        // to 4.
        if (intColor1Goal == 0 && intColor2Goal == 0  && intColor3Goal == 0 && intColor4Goal == 0 ) {
            // With no goals, nothing is shown, and the dialog boxes keep whatever frames they had
            // before.
            intGameColorCount = 0;
            btnColor1Gamebar.setVisibility(View.INVISIBLE);
            btnColor2Gamebar.setVisibility(View.INVISIBLE);
            btnColor3Gamebar.setVisibility(View.INVISIBLE);
            btnColor4Gamebar.setVisibility(View.INVISIBLE);
            lblColor1Gamebar.setVisibility(View.INVISIBLE);
            lblColor2Gamebar.setVisibility(View.INVISIBLE);
            lblColor3Gamebar.setVisibility(View.INVISIBLE);
            lblColor4Gamebar.setVisibility(View.INVISIBLE);
        }
        else if (intColor1Goal != 0 && intColor2Goal == 0 && intColor3Goal == 0 && intColor4Goal == 0 ) {
            intGameColorCount = 1;
            // A single colour goes to the screen centre in both the bar and the dialog.
            setImageViewFrame(btnColor1Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor1Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor1Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor1Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            btnColor1Gamebar.setVisibility(View.VISIBLE);
            btnColor2Gamebar.setVisibility(View.INVISIBLE);
            btnColor3Gamebar.setVisibility(View.INVISIBLE);
            btnColor4Gamebar.setVisibility(View.INVISIBLE);
            lblColor1Gamebar.setVisibility(View.VISIBLE);
            lblColor2Gamebar.setVisibility(View.INVISIBLE);
            lblColor3Gamebar.setVisibility(View.INVISIBLE);
            lblColor4Gamebar.setVisibility(View.INVISIBLE);
        } else if (intColor1Goal == 0 && intColor2Goal != 0 && intColor3Goal == 0 && intColor4Goal == 0 ) {
            intGameColorCount = 1;
            setImageViewFrame(btnColor2Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor2Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor2Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor2Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            btnColor1Gamebar.setVisibility(View.INVISIBLE);
            btnColor2Gamebar.setVisibility(View.VISIBLE);
            btnColor3Gamebar.setVisibility(View.INVISIBLE);
            btnColor4Gamebar.setVisibility(View.INVISIBLE);
            lblColor1Gamebar.setVisibility(View.INVISIBLE);
            lblColor2Gamebar.setVisibility(View.VISIBLE);
            lblColor3Gamebar.setVisibility(View.INVISIBLE);
            lblColor4Gamebar.setVisibility(View.INVISIBLE);
        } else if (intColor1Goal == 0 && intColor2Goal == 0 && intColor3Goal != 0 && intColor4Goal == 0 ) {
            intGameColorCount = 1;
            setImageViewFrame(btnColor3Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor3Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor3Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor3Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            btnColor1Gamebar.setVisibility(View.INVISIBLE);
            btnColor2Gamebar.setVisibility(View.INVISIBLE);
            btnColor3Gamebar.setVisibility(View.VISIBLE);
            btnColor4Gamebar.setVisibility(View.INVISIBLE);
            lblColor1Gamebar.setVisibility(View.INVISIBLE);
            lblColor2Gamebar.setVisibility(View.INVISIBLE);
            lblColor3Gamebar.setVisibility(View.VISIBLE);
            lblColor4Gamebar.setVisibility(View.INVISIBLE);
        } else if (intColor1Goal == 0 && intColor2Goal == 0 && intColor3Goal == 0 && intColor4Goal != 0 ) {
            intGameColorCount = 1;
            setImageViewFrame(btnColor4Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor4Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor4Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor4Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            btnColor1Gamebar.setVisibility(View.INVISIBLE);
            btnColor2Gamebar.setVisibility(View.INVISIBLE);
            btnColor3Gamebar.setVisibility(View.INVISIBLE);
            btnColor4Gamebar.setVisibility(View.VISIBLE);
            lblColor1Gamebar.setVisibility(View.INVISIBLE);
            lblColor2Gamebar.setVisibility(View.INVISIBLE);
            lblColor3Gamebar.setVisibility(View.INVISIBLE);
            lblColor4Gamebar.setVisibility(View.VISIBLE);
        } else if (intColor1Goal != 0 && intColor2Goal != 0 && intColor3Goal == 0 && intColor4Goal == 0 ) {
            intGameColorCount = 2;
            // For two colours, the lower-numbered one takes the left-centre slot and the other the
            // right-centre slot.
            setImageViewFrame(btnColor1Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor2Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor1Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor2Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor1Dialog, pointCenterColor2EvenDialog.x - sizeColorDialog / 2, pointCenterColor2EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor2Dialog, pointCenterColor3EvenDialog.x - sizeColorDialog / 2, pointCenterColor3EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor1Dialog, pointCenterColor2EvenDialog.x - sizeColorDialog / 2, pointCenterColor2EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor2Dialog, pointCenterColor3EvenDialog.x - sizeColorDialog / 2, pointCenterColor3EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            btnColor1Gamebar.setVisibility(View.VISIBLE);
            btnColor2Gamebar.setVisibility(View.VISIBLE);
            btnColor3Gamebar.setVisibility(View.INVISIBLE);
            btnColor4Gamebar.setVisibility(View.INVISIBLE);
            lblColor1Gamebar.setVisibility(View.VISIBLE);
            lblColor2Gamebar.setVisibility(View.VISIBLE);
            lblColor3Gamebar.setVisibility(View.INVISIBLE);
            lblColor4Gamebar.setVisibility(View.INVISIBLE);
        } else if (intColor1Goal != 0 && intColor2Goal == 0 && intColor3Goal != 0 && intColor4Goal == 0 ) {
            intGameColorCount = 2;
            setImageViewFrame(btnColor1Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor3Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor1Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor3Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor1Dialog, pointCenterColor2EvenDialog.x - sizeColorDialog / 2, pointCenterColor2EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor3Dialog, pointCenterColor3EvenDialog.x - sizeColorDialog / 2, pointCenterColor3EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor1Dialog, pointCenterColor2EvenDialog.x - sizeColorDialog / 2, pointCenterColor2EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor3Dialog, pointCenterColor3EvenDialog.x - sizeColorDialog / 2, pointCenterColor3EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            btnColor1Gamebar.setVisibility(View.VISIBLE);
            btnColor2Gamebar.setVisibility(View.INVISIBLE);
            btnColor3Gamebar.setVisibility(View.VISIBLE);
            btnColor4Gamebar.setVisibility(View.INVISIBLE);
            lblColor1Gamebar.setVisibility(View.VISIBLE);
            lblColor2Gamebar.setVisibility(View.INVISIBLE);
            lblColor3Gamebar.setVisibility(View.VISIBLE);
            lblColor4Gamebar.setVisibility(View.INVISIBLE);
        } else if (intColor1Goal != 0 && intColor2Goal == 0  && intColor3Goal == 0 && intColor4Goal != 0 ) {
            intGameColorCount = 2;
            setImageViewFrame(btnColor1Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor4Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor1Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor4Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor1Dialog, pointCenterColor2EvenDialog.x - sizeColorDialog / 2, pointCenterColor2EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor4Dialog, pointCenterColor3EvenDialog.x - sizeColorDialog / 2, pointCenterColor3EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor1Dialog, pointCenterColor2EvenDialog.x - sizeColorDialog / 2, pointCenterColor2EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor4Dialog, pointCenterColor3EvenDialog.x - sizeColorDialog / 2, pointCenterColor3EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            btnColor1Gamebar.setVisibility(View.VISIBLE);
            btnColor2Gamebar.setVisibility(View.INVISIBLE);
            btnColor3Gamebar.setVisibility(View.INVISIBLE);
            btnColor4Gamebar.setVisibility(View.VISIBLE);
            lblColor1Gamebar.setVisibility(View.VISIBLE);
            lblColor2Gamebar.setVisibility(View.INVISIBLE);
            lblColor3Gamebar.setVisibility(View.INVISIBLE);
            lblColor4Gamebar.setVisibility(View.VISIBLE);
        } else if (intColor1Goal == 0 && intColor2Goal != 0 && intColor3Goal != 0 && intColor4Goal == 0 ) {
            intGameColorCount = 2;
            setImageViewFrame(btnColor2Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor3Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor2Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor3Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor2Dialog, pointCenterColor2EvenDialog.x - sizeColorDialog / 2, pointCenterColor2EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor3Dialog, pointCenterColor3EvenDialog.x - sizeColorDialog / 2, pointCenterColor3EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor2Dialog, pointCenterColor2EvenDialog.x - sizeColorDialog / 2, pointCenterColor2EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor3Dialog, pointCenterColor3EvenDialog.x - sizeColorDialog / 2, pointCenterColor3EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            btnColor1Gamebar.setVisibility(View.INVISIBLE);
            btnColor2Gamebar.setVisibility(View.VISIBLE);
            btnColor3Gamebar.setVisibility(View.VISIBLE);
            btnColor4Gamebar.setVisibility(View.INVISIBLE);
            lblColor1Gamebar.setVisibility(View.INVISIBLE);
            lblColor2Gamebar.setVisibility(View.VISIBLE);
            lblColor3Gamebar.setVisibility(View.VISIBLE);
            lblColor4Gamebar.setVisibility(View.INVISIBLE);
        } else if (intColor1Goal == 0 && intColor2Goal != 0 && intColor3Goal == 0 && intColor4Goal != 0 ) {
            intGameColorCount = 2;
            setImageViewFrame(btnColor2Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor4Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor2Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor4Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor2Dialog, pointCenterColor2EvenDialog.x - sizeColorDialog / 2, pointCenterColor2EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor4Dialog, pointCenterColor3EvenDialog.x - sizeColorDialog / 2, pointCenterColor3EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor2Dialog, pointCenterColor2EvenDialog.x - sizeColorDialog / 2, pointCenterColor2EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor4Dialog, pointCenterColor3EvenDialog.x - sizeColorDialog / 2, pointCenterColor3EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            btnColor1Gamebar.setVisibility(View.INVISIBLE);
            btnColor2Gamebar.setVisibility(View.VISIBLE);
            btnColor3Gamebar.setVisibility(View.INVISIBLE);
            btnColor4Gamebar.setVisibility(View.VISIBLE);
            lblColor1Gamebar.setVisibility(View.INVISIBLE);
            lblColor2Gamebar.setVisibility(View.VISIBLE);
            lblColor3Gamebar.setVisibility(View.INVISIBLE);
            lblColor4Gamebar.setVisibility(View.VISIBLE);
        } else if (intColor1Goal == 0 && intColor2Goal == 0 && intColor3Goal != 0 && intColor4Goal != 0 ) {
            intGameColorCount = 2;
            setImageViewFrame(btnColor3Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor4Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor3Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor4Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor3Dialog, pointCenterColor2EvenDialog.x - sizeColorDialog / 2, pointCenterColor2EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor4Dialog, pointCenterColor3EvenDialog.x - sizeColorDialog / 2, pointCenterColor3EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor3Dialog, pointCenterColor2EvenDialog.x - sizeColorDialog / 2, pointCenterColor2EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor4Dialog, pointCenterColor3EvenDialog.x - sizeColorDialog / 2, pointCenterColor3EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            btnColor1Gamebar.setVisibility(View.INVISIBLE);
            btnColor2Gamebar.setVisibility(View.INVISIBLE);
            btnColor3Gamebar.setVisibility(View.VISIBLE);
            btnColor4Gamebar.setVisibility(View.VISIBLE);
            lblColor1Gamebar.setVisibility(View.INVISIBLE);
            lblColor2Gamebar.setVisibility(View.INVISIBLE);
            lblColor3Gamebar.setVisibility(View.VISIBLE);
            lblColor4Gamebar.setVisibility(View.VISIBLE);
        } else if (intColor1Goal != 0 && intColor2Goal != 0 && intColor3Goal != 0 && intColor4Goal == 0 ) {
            intGameColorCount = 3;
            // For three colours, the lowest-numbered one goes left, the next to the centre, and
            // the highest right.
            setImageViewFrame(btnColor1Gamebar, pointCenterColor1Odd.x - masterColorSize / 2, pointCenterColor1Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor2Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor3Gamebar, pointCenterColor3Odd.x - masterColorSize / 2, pointCenterColor3Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor1Gamebar, pointCenterColor1Odd.x - masterColorSize / 2, pointCenterColor1Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor2Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor3Gamebar, pointCenterColor3Odd.x - masterColorSize / 2, pointCenterColor3Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor1Dialog, pointCenterColor1OddDialog.x - sizeColorDialog / 2, pointCenterColor1OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor2Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor3Dialog, pointCenterColor3OddDialog.x - sizeColorDialog / 2, pointCenterColor3OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor1Dialog, pointCenterColor1OddDialog.x - sizeColorDialog / 2, pointCenterColor1OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor2Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor3Dialog, pointCenterColor3OddDialog.x - sizeColorDialog / 2, pointCenterColor3OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            btnColor1Gamebar.setVisibility(View.VISIBLE);
            btnColor2Gamebar.setVisibility(View.VISIBLE);
            btnColor3Gamebar.setVisibility(View.VISIBLE);
            btnColor4Gamebar.setVisibility(View.INVISIBLE);
            lblColor1Gamebar.setVisibility(View.VISIBLE);
            lblColor2Gamebar.setVisibility(View.VISIBLE);
            lblColor3Gamebar.setVisibility(View.VISIBLE);
            lblColor4Gamebar.setVisibility(View.INVISIBLE);
        } else if (intColor1Goal != 0 && intColor2Goal != 0 && intColor3Goal == 0 && intColor4Goal != 0 ) {
            intGameColorCount = 3;
            setImageViewFrame(btnColor1Gamebar, pointCenterColor1Odd.x - masterColorSize / 2, pointCenterColor1Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor2Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor4Gamebar, pointCenterColor3Odd.x - masterColorSize / 2, pointCenterColor3Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor1Gamebar, pointCenterColor1Odd.x - masterColorSize / 2, pointCenterColor1Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor2Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor4Gamebar, pointCenterColor3Odd.x - masterColorSize / 2, pointCenterColor3Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor1Dialog, pointCenterColor1OddDialog.x - sizeColorDialog / 2, pointCenterColor1OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor2Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor4Dialog, pointCenterColor3OddDialog.x - sizeColorDialog / 2, pointCenterColor3OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor1Dialog, pointCenterColor1OddDialog.x - sizeColorDialog / 2, pointCenterColor1OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor2Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor4Dialog, pointCenterColor3OddDialog.x - sizeColorDialog / 2, pointCenterColor3OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            btnColor1Gamebar.setVisibility(View.VISIBLE);
            btnColor2Gamebar.setVisibility(View.VISIBLE);
            btnColor3Gamebar.setVisibility(View.INVISIBLE);
            btnColor4Gamebar.setVisibility(View.VISIBLE);
            lblColor1Gamebar.setVisibility(View.VISIBLE);
            lblColor2Gamebar.setVisibility(View.VISIBLE);
            lblColor3Gamebar.setVisibility(View.INVISIBLE);
            lblColor4Gamebar.setVisibility(View.VISIBLE);
        } else if (intColor1Goal != 0 && intColor2Goal == 0 && intColor3Goal != 0 && intColor4Goal != 0 ) {
            intGameColorCount = 3;
            setImageViewFrame(btnColor1Gamebar, pointCenterColor1Odd.x - masterColorSize / 2, pointCenterColor1Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor3Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor4Gamebar, pointCenterColor3Odd.x - masterColorSize / 2, pointCenterColor3Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor1Gamebar, pointCenterColor1Odd.x - masterColorSize / 2, pointCenterColor1Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor3Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor4Gamebar, pointCenterColor3Odd.x - masterColorSize / 2, pointCenterColor3Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor1Dialog, pointCenterColor1OddDialog.x - sizeColorDialog / 2, pointCenterColor1OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor3Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor4Dialog, pointCenterColor3OddDialog.x - sizeColorDialog / 2, pointCenterColor3OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor1Dialog, pointCenterColor1OddDialog.x - sizeColorDialog / 2, pointCenterColor1OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor3Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor4Dialog, pointCenterColor3OddDialog.x - sizeColorDialog / 2, pointCenterColor3OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            btnColor1Gamebar.setVisibility(View.VISIBLE);
            btnColor2Gamebar.setVisibility(View.INVISIBLE);
            btnColor3Gamebar.setVisibility(View.VISIBLE);
            btnColor4Gamebar.setVisibility(View.VISIBLE);
            lblColor1Gamebar.setVisibility(View.VISIBLE);
            lblColor2Gamebar.setVisibility(View.INVISIBLE);
            lblColor3Gamebar.setVisibility(View.VISIBLE);
            lblColor4Gamebar.setVisibility(View.VISIBLE);
        } else if (intColor1Goal == 0 && intColor2Goal != 0 && intColor3Goal != 0 && intColor4Goal != 0 ) {
            intGameColorCount = 3;
            // Colour 2 moves into the leftmost odd slot because colour 1 is absent.
            setImageViewFrame(btnColor2Gamebar, pointCenterColor1Odd.x - masterColorSize / 2, pointCenterColor1Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor3Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor4Gamebar, pointCenterColor3Odd.x - masterColorSize / 2, pointCenterColor3Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor2Gamebar, pointCenterColor1Odd.x - masterColorSize / 2, pointCenterColor1Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor3Gamebar, pointCenterColor2Odd.x - masterColorSize / 2, pointCenterColor2Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor4Gamebar, pointCenterColor3Odd.x - masterColorSize / 2, pointCenterColor3Odd.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor2Dialog, pointCenterColor1OddDialog.x - sizeColorDialog / 2, pointCenterColor1OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor3Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor4Dialog, pointCenterColor3OddDialog.x - sizeColorDialog / 2, pointCenterColor3OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor2Dialog, pointCenterColor1OddDialog.x - sizeColorDialog / 2, pointCenterColor1OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor3Dialog, pointCenterColor2OddDialog.x - sizeColorDialog / 2, pointCenterColor2OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor4Dialog, pointCenterColor3OddDialog.x - sizeColorDialog / 2, pointCenterColor3OddDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            btnColor1Gamebar.setVisibility(View.INVISIBLE);
            btnColor2Gamebar.setVisibility(View.VISIBLE);
            btnColor3Gamebar.setVisibility(View.VISIBLE);
            btnColor4Gamebar.setVisibility(View.VISIBLE);
            lblColor1Gamebar.setVisibility(View.INVISIBLE);
            lblColor2Gamebar.setVisibility(View.VISIBLE);
            lblColor3Gamebar.setVisibility(View.VISIBLE);
            lblColor4Gamebar.setVisibility(View.VISIBLE);
        } else if (intColor1Goal != 0 && intColor2Goal != 0 && intColor3Goal != 0 && intColor4Goal != 0 ) {
            intGameColorCount = 4;
            // With all four colours present, each box keeps its own even slot.
            setImageViewFrame(btnColor1Gamebar, pointCenterColor1Even.x - masterColorSize / 2, pointCenterColor1Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor2Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor3Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor4Gamebar, pointCenterColor4Even.x - masterColorSize / 2, pointCenterColor4Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor1Gamebar, pointCenterColor1Even.x - masterColorSize / 2, pointCenterColor1Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor2Gamebar, pointCenterColor2Even.x - masterColorSize / 2, pointCenterColor2Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor3Gamebar, pointCenterColor3Even.x - masterColorSize / 2, pointCenterColor3Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setTextViewFrame(lblColor4Gamebar, pointCenterColor4Even.x - masterColorSize / 2, pointCenterColor4Even.y - masterColorSize / 2, masterColorSize, masterColorSize);
            setImageViewFrame(btnColor1Dialog, pointCenterColor1EvenDialog.x - sizeColorDialog / 2, pointCenterColor1EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor2Dialog, pointCenterColor2EvenDialog.x - sizeColorDialog / 2, pointCenterColor2EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor3Dialog, pointCenterColor3EvenDialog.x - sizeColorDialog / 2, pointCenterColor3EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setImageViewFrame(btnColor4Dialog, pointCenterColor4EvenDialog.x - sizeColorDialog / 2, pointCenterColor4EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor1Dialog, pointCenterColor1EvenDialog.x - sizeColorDialog / 2, pointCenterColor1EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor2Dialog, pointCenterColor2EvenDialog.x - sizeColorDialog / 2, pointCenterColor2EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor3Dialog, pointCenterColor3EvenDialog.x - sizeColorDialog / 2, pointCenterColor3EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            setTextViewFrame(lblColor4Dialog, pointCenterColor4EvenDialog.x - sizeColorDialog / 2, pointCenterColor4EvenDialog.y - sizeColorDialog / 2, sizeColorDialog, sizeColorDialog);
            btnColor1Gamebar.setVisibility(View.VISIBLE);
            btnColor2Gamebar.setVisibility(View.VISIBLE);
            btnColor3Gamebar.setVisibility(View.VISIBLE);
            btnColor4Gamebar.setVisibility(View.VISIBLE);
            lblColor1Gamebar.setVisibility(View.VISIBLE);
            lblColor2Gamebar.setVisibility(View.VISIBLE);
            lblColor3Gamebar.setVisibility(View.VISIBLE);
            lblColor4Gamebar.setVisibility(View.VISIBLE);
        }

        // In practice mode the score goal label is overwritten last with the stored high score,
        // after the check-mark test above.
        if (boolPractice) {
            int intHighScore = data.getInt("intManualHighScore", 0);
            lblScoreGoal.setText("" + intHighScore);
        }
    }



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
                    editor.apply();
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


    //intWinFlag: won = 1, ongoing = 0
    public static int intWinFlag = 0;
    /**
     * Static fields outlive this activity instance while the process lives, and each call that
     * builds views replaces the references held here.
     */
    public static int intScore = 0;
    //-------------------------------------------------------------------------------------
    //            Goal management
    //-------------------------------------------------------------------------------------
    public static int intGameColorCount = 0;
    /**
     * A goal of 0 or less counts as met in checkForGameWon. addColorAndNumberToPieceCell, however,
     * only checks for 0 when choosing which colours may appear.
     */
    public static int intColor1Goal = 0;
    public static int intColor2Goal = 0;
    public static int intColor3Goal = 0;
    public static int intColor4Goal = 0;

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
        lblWinScreenMessage.animate().alpha(1f).setDuration(masterIsAnimationOn ? 500 : 0).setStartDelay((long) dblLevelNumberDelay);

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
        RelativeLayout layoutTitle = (RelativeLayout) findViewById(R.id.mainLayout);
        lblDialogTitle.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = 0;
        titleParams.topMargin = 0;
        titleParams.width = (int) deviceWidth;
        // Zero height and placeholder sizes only hold until sizeDialog sets the real frame, which
        // showDialog always calls first.
        titleParams.height = 0;
        lblDialogTitle.setLayoutParams(titleParams);
        lblDialogTitle.setText("Goal");
        lblDialogTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        lblDialogTitle.setTextColor(masterColorBlack);
        lblDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (deviceHeight * 0.3D * 0.7D));
        lblDialogTitle.setTypeface(rubik_Bold);
        layoutTitle.addView(lblDialogTitle);

        // Dialog message
        lblDialogMessage = new TextView(this);
        RelativeLayout layoutMessage = (RelativeLayout) findViewById(R.id.mainLayout);
        lblDialogMessage.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        messageParams.leftMargin = 0;
        messageParams.topMargin = 0;
        // Zero size until sizeDialog runs. This label is never made visible in showDialog.
        messageParams.width = 0;
        messageParams.height = 0;
        lblDialogMessage.setLayoutParams(messageParams);
        lblDialogMessage.setText("This is a test message This is a test message This is a test message");
        lblDialogMessage.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        lblDialogMessage.setTextColor(masterColorBlack);
        lblDialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (deviceHeight * 0.3D * 0.7D));
        lblDialogMessage.setTypeface(rubik_Bold);
        layoutMessage.addView(lblDialogMessage);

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
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = (int) ((deviceWidth - fltDialogSize) / 2.0D);
        // The title starts 10% down the dialog and takes 25% of its height. For a 756 square that
        // is top 657, height 189 and text size 132 px.
        titleParams.topMargin = (int) ((deviceHeight - fltDialogSize) / 2.0D + fltDialogSize * 0.1D);
        titleParams.width = (int) (fltDialogSize);
        titleParams.height = (int) (fltDialogSize * 0.25D);
        lblDialogTitle.setLayoutParams(titleParams);
        lblDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (fltDialogSize * 0.25D * 0.7D));
        lblDialogTitle.setTypeface(rubik_Bold);

        // Dialog message
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        messageParams.leftMargin = (int) ((deviceWidth - fltDialogSize) / 2.0D);
        // The message starts 35% down the dialog and takes half its height. For 756 that is top
        // 846, height 378 and text size 15 px.
        messageParams.topMargin = (int) ((deviceHeight - fltDialogSize) / 2.0D + fltDialogSize * 0.35D);
        messageParams.width = (int) (fltDialogSize);
        messageParams.height = (int) (fltDialogSize * 0.5D);
        lblDialogMessage.setLayoutParams(messageParams);
        lblDialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (fltDialogSize * 0.2D * 0.5D));
        lblDialogMessage.setTypeface(rubik_Bold);

        // The marker labels scale with the board cell, not the dialog. For a cell of 100 px they
        // are 84 px.
        lblColor1Dialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterBoardCellSize * 0.7D * 1.2D));
        lblColor2Dialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterBoardCellSize * 0.7D * 1.2D));
        lblColor3Dialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterBoardCellSize * 0.7D * 1.2D));
        lblColor4Dialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterBoardCellSize * 0.7D * 1.2D));

        RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scoreParams.leftMargin = (int) ((deviceWidth - fltDialogSize) / 2.0D);
        scoreParams.topMargin = (int) ((deviceHeight - fltDialogSize) / 2.0D + fltDialogSize * 0.35D);
        scoreParams.width = (int) (fltDialogSize);
        scoreParams.height = (int) (fltDialogSize * 0.2D);
        // With no goal colours, the score moves to the middle of the dialog (0.5 instead of 0.35),
        // since no markers sit beside it.
        if (intGameColorCount == 0) {
            scoreParams.topMargin = (int) ((deviceHeight - fltDialogSize) / 2.0D + fltDialogSize * 0.5D);
        }
        lblScoreDialog.setLayoutParams(scoreParams);
        lblScoreDialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (fltDialogSize * 0.2D * 0.7D));
        lblScoreDialog.setTypeface(rubik_Bold);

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
        RelativeLayout layoutBackground = (RelativeLayout) findViewById(R.id.mainLayout);
        splashScreenBackground.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backgroundParams.leftMargin = 0;
        backgroundParams.topMargin = 0;
        backgroundParams.width = (int) deviceWidth;
        backgroundParams.height = (int) (deviceHeight * 1.5);
        splashScreenBackground.setLayoutParams(backgroundParams);
        splashScreenBackground.setBackgroundColor(Color.rgb(0, 0, 0));
        splashScreenBackground.setAlpha(1.0F);
        // Swallow taps while the splash screen is shown
        splashScreenBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        layoutBackground.addView(splashScreenBackground);

        // viewSplashScreenLogo
        splashScreenLogo = new TextView(this);
        RelativeLayout layoutLogo = (RelativeLayout) findViewById(R.id.mainLayout);
        splashScreenLogo.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoParams.leftMargin = 0;
        logoParams.topMargin = 0;
        logoParams.width = (int) (deviceWidth - deviceWidth * 0.14D);
        logoParams.height = (int) ((deviceWidth - deviceWidth * 0.14D) * 0.6687D);
        splashScreenLogo.setLayoutParams(logoParams);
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
        layoutLogo.addView(splashScreenLogo);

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
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backgroundParams.leftMargin = 0;
        // The background starts 0.2 screen above the top and is 1.5 screens tall. For a height of
        // 1920 it spans y = -384 to 2496, so it covers the whole screen with margin at both ends.
        backgroundParams.topMargin = (int) (-deviceHeight * 0.2D);
        backgroundParams.width = (int) deviceWidth;
        backgroundParams.height = (int) (deviceHeight * 1.5);
        splashScreenBackground.setLayoutParams(backgroundParams);

        // The logo is 86% of the width, and its height keeps a 0.6687 ratio. For a width of 1080
        // that gives 928.8 x 621.1, cast to 928 x 621.
        double fltImageWidth = deviceWidth - deviceWidth * 0.14D;
        double fltImageHeight = fltImageWidth * 0.6687D;
        // viewSplashScreenLogo
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Half of the 14% side space goes on the left, which centres the logo: 1080 * 0.07 = 75.6,
        // cast to 75. The top margin is 960 - 310.5 = 649.5, cast to 649 for a height of 1920.
        logoParams.leftMargin = (int) (deviceWidth * 0.14D * 0.5D);
        logoParams.topMargin = (int) (deviceHeight * 0.5D - fltImageHeight * 0.5D);
        logoParams.width = (int) (fltImageWidth);
        logoParams.height = (int) (fltImageHeight);
        splashScreenLogo.setLayoutParams(logoParams);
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
