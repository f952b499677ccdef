package com.elvenor.sagadoku;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.elvenor.helpers.TOSAdHelper;
import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSUniques;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    public boolean boolMethodLogger = false; //Debug logging of all methods when on

    //Stored settings
    SharedPreferences data;
    SharedPreferences.Editor editor;

    //Board and pieces
    public ArrayList<Cell> arraySudokuBoard = new ArrayList<>();
    boolean pieceFitFlag1, pieceFitFlag2, pieceFitFlag3;

    //Helpers
    boolean isTouchingScreen = false;
    boolean stopRestOfTouchEvents = false;

    double dragStartX, dragStartY, dragMaxX, dragMaxY;
    boolean didDrag = false;

    @Override
    public boolean onTouch( View v, MotionEvent ev) {
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        // Coordinates are relative to the touched view and truncated to whole pixels.
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        // Masking drops the pointer index, so extra-finger down and up events fall to default, as
        // does ACTION_CANCEL. In those cases isTouchingScreen keeps its value and touchesEnded is
        // not called.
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
                double dragDistanceX = Math.abs((double) x - dragStartX);
                double dragDistanceY = Math.abs((double) y - dragStartY);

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

    //MASTER VARIABLES
    public static String masterFont, masterFontBold, masterFontMid;
    public static int masterColorWhite, masterColorBlack, masterColorBlack2,
            masterColorBlue, masterColorBlueLight,
            masterColorOrange, masterColorRed, masterColorGrey, masterColorGrey2, masterColorGrey3;
    public static int masterColor1, masterColor2, masterColor3, masterColor4;
    public static boolean boolHistoryPiecePlayed1, boolHistoryPiecePlayed2, boolHistoryPiecePlayed3;
    public static int intScore, intLevelCount, intWinFlag; //intWinFlag: won = 1, ongoing = 0


    boolean masterIsAnimationOn;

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
        RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
        lbl.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT );
        // The double arguments are cast, which truncates: 10.9 becomes 10. The explicit width and
        // height replace the WRAP_CONTENT passed to the constructor.
        params.leftMargin = (int) startX;
        params.topMargin = (int) startY;
        params.width = (int) sizeX;
        params.height = (int) sizeY;
        lbl.setLayoutParams(params);
    }

    public void setImageViewFrame(ImageView img, double startX, double startY, double sizeX, double sizeY){
        RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
        img.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT );
        params.leftMargin = (int) startX;
        params.topMargin = (int) startY;
        params.width = (int) sizeX;
        params.height = (int) sizeY;
        img.setLayoutParams(params);
    }

    public void setImageOrgin(ImageView img, double startX, double startY){
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
        img.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT );
        // Only the margins are set. The new params replace the old ones, so any earlier fixed size
        // reverts to WRAP_CONTENT.
        params.leftMargin = (int) startX;
        params.topMargin = (int) startY;
        img.setLayoutParams(params);
    }

    public void setButtonFrame(Button btn, double startX, double startY, double sizeX, double sizeY){
        if(boolMethodLogger){Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());}

        RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
        btn.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT );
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
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT );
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
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT );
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

    /**
     * Created at construction, so it posts to the main thread's looper.
     */
    Handler animationBlockJiggleHandler = new Handler();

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
                        //Replay while the cell is still animating
                        if (selectedCell.isCellAnimating) {
                            selectedCell.isCellAnimatingWaiting = false;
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
                        TOSAnalytics.getInstance().sendEvent("cContinueNoAdReadyFirst");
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

        Integer n = startValue;
        Integer iTimeToCount = n;

        //Variables animation
        Integer countValue = iTimeToCount;
        Integer maxTimeToCount = endValue;
        Integer maxTimeToCountTMP = maxTimeToCount - iTimeToCount;
        // animTime is in seconds and is split evenly over the steps. For example, 0 to 4 over 1.0
        // gives 0.25 s steps, posted at 0, 250, 500 and 750 ms to show 1 to 4, so the final value
        // lands one step before animTime ends. If endValue equals startValue the division gives
        // Infinity, but the loop then runs zero times. If endValue is below startValue nothing is
        // posted.
        Double timeToCount = Double.valueOf(animTime / maxTimeToCountTMP);
        double delayLongTime;
        Integer delayLongTimeTMP;

        for (int i = 0; i < maxTimeToCountTMP; i++) {
            delayLongTime = i * timeToCount;
            delayLongTimeTMP = (int) (delayLongTime * 1000);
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
            }, delayLongTimeTMP);
        }
    }
}
