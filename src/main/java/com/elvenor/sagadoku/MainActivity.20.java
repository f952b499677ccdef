package com.elvenor.sagadoku;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSUtilities;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Covers hiding and showing the settings panel, developer mode counting,
 * full-screen and navigation bar handling, and loading the setup for a new
 * game from the bundled JSON settings.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    public boolean boolMethodLogger = false;

    SharedPreferences data;
    SharedPreferences.Editor editor;

    /**
     * Static fields are shared by every instance of this activity.
     */
    public static int intLevelCount;

    public static TextView lblLevel;

    public static Button btnSettings;
    public static Button btnTouchControl;

    public static String strGamePlaySettingLevel;
    public static String strGamePlaySettingSku;
    public static String strGamePlaySettingCard;
    public static String strGamePlaySettingScore;
    public static String strGamePlaySettingLimit;
    public static String strGamePlaySettingColor1;
    public static String strGamePlaySettingColor2;
    public static String strGamePlaySettingColor3;
    public static String strGamePlaySettingColor4;
    public static String strGamePlaySettingCount;
    public static String strGamePlaySettingPieceColorFactor;
    public static String strGamePlaySettingPieceNumberFactor;
    public static String strGamePlaySettingPieceDifficultyFactor;
    public static String strGamePlaySettingPieceDisableFactor;
    public static int intColor1Goal;
    public static int intColor2Goal;
    public static int intColor3Goal;
    public static int intColor4Goal;
    public static int intColor1Collected;
    public static int intColor2Collected;
    public static int intColor3Collected;
    public static int intColor4Collected;
    public static int intCompletedBlockStreak;

    /**
     * Holds 81 cells, read by index 0 to 80 in initNewSagaGame.
     */
    public ArrayList<Cell> arraySudokuBoard = new ArrayList();

    //settings components
    TextView settingsBackground;
    TextView settingsLblHighScore;
    TextView settingsLblHighScoreResult;
    TextView settingsLblWeekScore;
    TextView settingsLblWeekScoreResult;
    TextView settingsLblTodayScore;
    TextView settingsLblTodayScoreResult;
    TextView settingsLblIsDarkMode;
    TextView settingsLblIsSound;
    TextView settingsLblIsVibrate;
    TextView settingsLblIsAnimations;
    CheckBox settingsSwitchIsDarkMode;
    CheckBox settingsSwitchIsSound;
    CheckBox settingsSwitchIsVibrate;
    CheckBox settingsSwitchIsAnimations;
    TextView settingsBtnPP;
    TextView settingsBtnBackgroundCover;
    TextView settingsBtnClose;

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

    private int currentApiVersion;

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
                intTheObjIndex = intLevelCount;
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



}
