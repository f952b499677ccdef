package com.elvenor.sagadoku;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.elvenor.helpers.TOSApplication;
import com.elvenor.helpers.TOSDebug;
import com.elvenor.helpers.TOSLifecycle;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener
{
    //MARK: -
    //MARK: Locals Variables
    public static float intBottomOffset;
    public static double intTopSpace;
	double topCutOut;
    public static TextView lblSetting;
    public static Button btnSettings;
    public static ImageView viewSudokuBoard;
    public static ImageView viewRegWinnerScreen;
    public static TextView lblWinScreenScore;
    public static TextView lblWinScreenMessage;
    public static TextView lblWinScreenLevel;
    public static TextView lblNewGame;
    public static TextView btnNewGame;
    public static Button btnTouchControl;
    public static double deviceWidth;
    public static double deviceHeight; 
    public static double intBoardSize;
    public static double intXSpaceBoard;
    boolean timerRunning;
    private Handler gameTimerHandler;
	
	boolean doneInitilizing;
    public static String filename = "storedData";
    
    //AdMob banner ads
    private AdView amBanner;
	// AppLovin banner ads
	private MaxAdView alBanner;
    //Ads end
    
    public static int masterColorBlue;

    //MARK: - Audio Variables
    SoundPool soundPool;
    int[] sounds = new int[6];
    
    SharedPreferences data;
    SharedPreferences.Editor editor;
    
    public  boolean boolMethodLogger;
    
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
		
		if(Build.VERSION.SDK_INT >= 28)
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
        if(data == null) data = getSharedPreferences(filename, 0);
		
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
        
        if(Build.VERSION.SDK_INT >= 28)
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
        
        LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).unregisterReceiver(mMessageReceiver);
    }
    
    
    //MARK: -
    //MARK: SoundFx
    public void initSound()
    {
        if(boolMethodLogger) Log.d("TjoMethod ", "TjoMethod = " + Thread.currentThread().getStackTrace()[2].getMethodName());
        
        if(Build.VERSION.SDK_INT >= 21)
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
        
		int obj=0;
        
        // A name matching no branch keeps obj at 0 and plays sounds[0]. FinishGoal and
        // IncreasedGoal share index 3.
        if(whichSound.equals("soundFileObjectWrong"))
		{
			obj=0;
		}
		else if(whichSound.equals("soundFileObjectButton"))
		{
			obj=1;
		}
		else if(whichSound.equals("soundFileObjectWinOld"))
		{ 
			obj=2;
		}
		else if(whichSound.equals("soundFileObjectFinishGoal"))
		{
			obj=3;
		}
		else if(whichSound.equals("soundFileObjectEarse"))
		{
			obj=4;
		}
		else if(whichSound.equals("soundFileObjectWin"))
		{
			obj=5;
		}  
		else if(whichSound.equals("soundFileObjectIncreasedGoal"))
		{
			obj=3;
		}
        try
        {
            // Both channels play at half volume with priority 1, no loop and normal rate. Any
            // exception is caught and dropped, so a sound that fails to play never reaches the
            // caller.
            soundPool.play(sounds[obj], 0.5f, 0.5f, 1, 0, 1.0f);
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
			btnTouchControl.performHapticFeedback(1);
        }
        else if(type == 2)
        {
			btnTouchControl.performHapticFeedback(1);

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
			btnTouchControl.performHapticFeedback(4);
		}
        else if(type == 4)
		{
			btnTouchControl.performHapticFeedback(4);
		}
        else if(type == 6)
		{
			btnTouchControl.performHapticFeedback(1);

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
			btnTouchControl.performHapticFeedback(1);
		}
		else if(type == 10)
		{
			btnTouchControl.performHapticFeedback(1);
		}
		//After 11 go for 12
        else if(type == 11)
		{
			btnTouchControl.performHapticFeedback(1);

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
			btnTouchControl.performHapticFeedback(1);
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
        createImage(viewSudokuBoard, intBoardSize, intBoardSize, intXSpaceBoard, intTopSpace, 0);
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
        Typeface  tf2 = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");
        
        viewRegWinnerScreen = new ImageView(this);
        // This overlay covers the whole usable screen from the top-left corner.
        createImage(viewRegWinnerScreen, deviceWidth, deviceHeight, 0, 0, -1);

        lblWinScreenScore = new TextView(this);
        RelativeLayout.LayoutParams parmsScore = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout myLayout = (RelativeLayout) findViewById(R.id.mainLayout);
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
        myLayout.addView(lblWinScreenScore);

        // At 2000 px height intFont1 is 200 and intFont2 is 70. Level text is then 84 px and
        // message text 70 px.
        Integer intFont1 = (int)(0.10 * deviceHeight);
        Integer intFont2 = (int)(0.35 * intFont1);     
        
        lblWinScreenLevel = new TextView(this);
        RelativeLayout.LayoutParams parmsLevel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout myLayout1 = (RelativeLayout) findViewById(R.id.mainLayout);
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
        myLayout1.addView(lblWinScreenLevel);
        
        lblWinScreenMessage = new TextView(this);
        RelativeLayout.LayoutParams parmsMessage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout myLayout2 = (RelativeLayout) findViewById(R.id.mainLayout);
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
        myLayout2.addView(lblWinScreenMessage);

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
}
