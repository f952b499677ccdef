package com.elvenor.sagadoku;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

// Sudoku
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    //region -------- Variables ------------------------------------------------------------------
    // Debugging

    public boolean boolMethodLogger = false; // Show Method Names


    double originScoreY;
    double sizeScoreY;




    public ArrayList<Cell> arraySudokuBoard = new ArrayList<>(); // Defines the Sudoku Array


    // colors
    public static int masterColorWhite;
    public static int masterColorGrey2;
    public static int masterColorBlue;
    public static int masterColorBlueLight;
    public static int masterColorBlack;
    public static int masterColor1;
    public static int masterColor2;
    public static int masterColor3;
    public static int masterColor4;
    public static double masterBoardCellSize;
    public static double deviceHeight; // Stores the Screeen Height
    public static double deviceWidth; // Stores the Screeen Width
    public static ImageView btnLevel;
    public static ImageView btnSettingsBackground;
    public static ImageView btnSettingsBackground2;
    public static Button btnSettings;
    public static TextView lblLevel; // on top, level
    public static double masterColorSize;
    public static TextView lblWinScreenLevel; // On top, large level
    public static TextView lblWinScreenScore; // On top, large score
    public static TextView lblWinScreenMessage; // On top, large message
    public static ImageView btnColor1Gamebar; // Objective color 1
    public static ImageView btnColor2Gamebar; // Objective color 2
    public static ImageView btnColor3Gamebar; // Objective color 3
    public static ImageView btnColor4Gamebar; // Objective color 4
    public static TextView lblColor1Gamebar; // Lbl on top of objective box for color 1
    public static TextView lblColor2Gamebar; // Lbl on top of objective box for color 2
    public static TextView lblColor3Gamebar; // Lbl on top of objective box for color 3
    public static TextView lblColor4Gamebar; // Lbl on top of objective box for color 4


    // Dialog labels
    public static ImageView btnColor1Dialog;
    public static ImageView btnColor2Dialog;
    public static ImageView btnColor3Dialog;
    public static ImageView btnColor4Dialog;
    public static TextView lblColor1Dialog;
    public static TextView lblColor2Dialog;
    public static TextView lblColor3Dialog;
    public static TextView lblColor4Dialog;

    public static Point pointCenterColor1Even; // Center of box for objective of color 1 in case of even
    public static Point pointCenterColor2Even;
    public static Point pointCenterColor3Even;
    public static Point pointCenterColor4Even;
    public static Point pointCenterColor1Odd; // Center of box for objective of color 1 in case of odd
    public static Point pointCenterColor2Odd;
    public static Point pointCenterColor3Odd;
    // Centers of the objective boxes in the dialog
    public static Point pointCenterColor1EvenDialog;
    public static Point pointCenterColor2EvenDialog;
    public static Point pointCenterColor3EvenDialog;
    public static Point pointCenterColor4EvenDialog;
    public static Point pointCenterColor1OddDialog;
    public static Point pointCenterColor2OddDialog;
    public static Point pointCenterColor3OddDialog;
    public static TextView lblScoreDialog; // Label in dialog to display current score
    public static TextView lblScoreGoal; // Label in top to display goal
    public static int intLevelCount;
    public static int intScore;
    public static int intGameColorCount; // Gets updated in updateGameBar
    public static int intColor1Goal;
    public static int intColor2Goal;
    public static int intColor3Goal;
    public static int intColor4Goal;
    public static int intColor1Collected; // Gets updated in updateGameBar
    public static int intColor2Collected;
    public static int intColor3Collected;
    public static int intColor4Collected;
    public static boolean isColorCollected;
    double originBoardY;
    SharedPreferences data;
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
        Point pointCenterColor1 = new Point(-1000, -1000);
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
        // Counts of 1000 and up get smaller text so that four digits fit in the pill.
        if (intLevelCount >= 1000) {
            lblLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (masterBoardCellSize * .5));
        }
        intLevelCount = data.getInt("intLevelCount", 0);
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
        // Game bar buttons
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

}
