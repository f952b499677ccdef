package com.elvenor.sagadoku;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.CompoundButtonCompat;
import com.elvenor.helpers.TOSLegal;

/**
 * Activity that owns the settings overlay. The static sizes and colour below must be set before
 * createSettingsView runs, because every view it builds reads them then.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Mirrors the "intLevelCount" preference. Every handler reloads it from preferences before
     * changing it, so a stale static value is overwritten rather than built on.
     */
    public static int intLevelCount = 0;

    /**
     * Screen size in pixels. All settings panel geometry is a fraction of these two values, so if
     * either is still 0 every view is built with zero size.
     */
    public static double deviceWidth = 0;
    public static double deviceHeight = 0;

    /**
     * Tint for checked boxes, read when the check box colour list is built. If it is still 0 at
     * that point, checked boxes get colour 0, which is fully transparent.
     */
    public static int masterColorBlue;

    //SharedPreferences and editor
    SharedPreferences data;
    /**
     * Shared by all handlers. Several of them queue a put without their own apply and rely on a
     * later apply in the same handler to commit it.
     */
    SharedPreferences.Editor editor;

    //set Button
    TextView settingsBtnBackgroundCover;
    TextView settingsBackground;
    TextView settingsBtnClose;
    TextView settingsBtnPP;

    //Labels
    TextView settingsLblHighScore;
    TextView settingsLblWeekScore;
    TextView settingsLblTodayScore;
    TextView settingsLblHighScoreResult;
    TextView settingsLblWeekScoreResult;
    TextView settingsLblTodayScoreResult;

    TextView settingsLblIsDarkMode;
    TextView settingsLblIsSound;
    TextView settingsLblIsVibrate;
    TextView settingsLblIsAnimations;

    //Check boxes
    CheckBox settingsSwitchIsDarkMode;
    CheckBox settingsSwitchIsSound;
    CheckBox settingsSwitchIsVibrate;
    CheckBox settingsSwitchIsAnimations;

    //Animation Holder
    boolean masterIsAnimationOn = false;

    public boolean boolMethodLogger = false;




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
        settingsBtnBackgroundCover.setBackgroundColor(0xFF000000);
        // Half-transparent black dims whatever is behind the settings.
        settingsBtnBackgroundCover.setAlpha(0.5f);
        settingsBtnBackgroundCover.setTextColor(0xFFFFFFFF);
        settingsBtnBackgroundCover.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontPPTitle);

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
        settingsBackground.setBackgroundColor(0xFF000000);
        settingsBackground.setTextColor(0xFFFFFFFF);
        settingsBackground.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontPPTitle);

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
        settingsLblHighScore.setTextColor(0xFFFFFFFF);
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
        settingsLblHighScoreResult.setTextColor(0xFFFFFFFF);
        settingsLblHighScoreResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontPPTitle);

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
        settingsLblWeekScore.setTextColor(0xFFFFFFFF);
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
        settingsLblWeekScoreResult.setTextColor(0xFFFFFFFF);
        settingsLblWeekScoreResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontPPTitle);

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
        settingsLblTodayScore.setTextColor(0xFFFFFFFF);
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
        settingsLblTodayScoreResult.setTextColor(0xFFFFFFFF);
        settingsLblTodayScoreResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontPPTitle);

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
        settingsLblIsDarkMode.setTextColor(0xFFFFFFFF);
        settingsLblIsDarkMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontPPTitle);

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
        settingsLblIsSound.setTextColor(0xFFFFFFFF);
        settingsLblIsSound.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontPPTitle);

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
        settingsLblIsVibrate.setTextColor(0xFFFFFFFF);
        settingsLblIsVibrate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontPPTitle);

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
        settingsLblIsAnimations.setTextColor(0xFFFFFFFF);
        settingsLblIsAnimations.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontPPTitle);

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
        setBtnHeight2 = (double) (setBtnHeight * 1.25);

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
        setBtnHeight2 = (double) (setBtnHeight * 1.25);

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
        setBtnHeight2 = (double) (setBtnHeight * 1.25);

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
        setBtnHeight2 = (double) (setBtnHeight * 1.25);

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
        settingsBtnClose.setBackgroundColor(0xFF000000);
        settingsBtnClose.setTextColor(0xFFFFFFFF);
        settingsBtnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontPPTitle);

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
        settingsBtnPP.setBackgroundColor(0xFF000000);
        settingsBtnPP.setTextColor(0xFFFFFFFF);
        settingsBtnPP.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontPPTitle);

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


}
