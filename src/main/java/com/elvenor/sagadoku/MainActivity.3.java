package com.elvenor.sagadoku;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

/**
 * Activity that builds its board grid and game buttons in code, placing every view in mainLayout
 * by absolute pixel margins.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Cells in row order. createGridOnBoard reads indices 0 to 80.
     */
    public ArrayList<Cell> arraySudokuBoard = new ArrayList<>();
    /**
     * Static, so shared by all instances. createGridOnBoard replaces them with new views on each
     * call.
     */
    public static ImageView imgHorizontal1,
            imgHorizontal2, imgHorizontal3, imgHorizontal4, imgHorizontal5, imgHorizontal6,
            imgHorizontal7, imgHorizontal8, imgHorizontal9, imgHorizontal10, imgVertical1,
            imgVertical2, imgVertical3, imgVertical4, imgVertical5, imgVertical6, imgVertical7,
            imgVertical8, imgVertical9, imgVertical10;

    /**
     * Grid line offsets from the board origin, filled by createGridOnBoard. The tenth value on
     * each axis is the far edge.
     */
    public static double cellX1, cellX2, cellX3, cellX4, cellX5, cellX6, cellX7, cellX8, cellX9,
            cellY1, cellY2, cellY3, cellY4, cellY5, cellY6, cellY7, cellY8, cellY9, cellX10, cellY10;
    public boolean boolMethodLogger = false;

    public static double deviceWidth;
    public static double intXSpaceBoard;
    public static double intBoardSize;
    public static double intTopSpace;
    double cellWidth;
    double unitWidth;

    public static TextView btnContinue;
    public static TextView btnNewGame;
    public static Button btnSettings;
    public static TextView lblNewGame, lblSetting, lblScore, lblOutOfMoves, lblScorePopup, lblScorePopupComboSteak;
    public static int masterColorOrange;
    public static int masterColorBlue;
    public static int intLevelCount;
    SharedPreferences data;
    SharedPreferences.Editor editor;

    double originScoreX, originScoreY, sizeScoreX, sizeScoreY;
    double originNewGameX, originNewGameY, sizeNewGameX, sizeNewGameY;
    double originSettingsX, originSettingsY, sizeSettingsX, sizeSettingsY;
    double sizeBoardY, originBoardX, originBoardY;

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

        RelativeLayout.LayoutParams newGameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The origin and size fields must be set before this method runs. At their default of 0
        // the views have zero size at the top left. The casts truncate any fraction.
        newGameParams.leftMargin = (int) originNewGameX;
        newGameParams.topMargin = (int) originNewGameY;
        newGameParams.width = (int) sizeNewGameX;
        newGameParams.height = (int) sizeNewGameY;

        btnContinue.setLayoutParams(newGameParams);
        btnContinue.setText("");
        btnContinue.setGravity(Gravity.CENTER);
        btnContinue.setTextColor(Color.BLACK);
        // Text sizes here are raw pixels and are not scaled by screen density.
        btnContinue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) 20);
        Drawable bmp = getResources().getDrawable(R.drawable.videogp);
        btnContinue.setBackgroundDrawable(bmp);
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

        RelativeLayout.LayoutParams newGameParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        newGameParams2.leftMargin = (int) originNewGameX;
        newGameParams2.topMargin = (int) originNewGameY;
        newGameParams2.width = (int) sizeNewGameX;
        newGameParams2.height = (int) sizeNewGameY;

        btnNewGame.setLayoutParams(newGameParams2);
        btnNewGame.setText("");
        btnNewGame.setGravity(Gravity.CENTER);
        btnNewGame.setTextColor(Color.BLACK);
        btnNewGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) 20);
        Drawable bmp2 = getResources().getDrawable(R.drawable.newgame);
        btnNewGame.setBackgroundDrawable(bmp2);
        btnNewGame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showNewGameMenu();
            }
        });
        layout.addView(btnNewGame);

        btnSettings = new Button(this);
        RelativeLayout layoutSettings = (RelativeLayout) findViewById(R.id.mainLayout);
        btnSettings.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams newGameParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        newGameParams3.leftMargin = (int) originSettingsX;
        newGameParams3.topMargin = (int) originSettingsY;
        newGameParams3.width = (int) sizeSettingsX;
        newGameParams3.height = (int) sizeSettingsY;

        btnSettings.setLayoutParams(newGameParams3);
        btnSettings.setText("");
        btnSettings.setGravity(Gravity.CENTER);
        btnSettings.setTextColor(Color.BLACK);
        btnSettings.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) 20);
        Drawable bmp3 = getResources().getDrawable(R.drawable.settings);
        btnSettings.setBackgroundDrawable(bmp3);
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

}
