/*
 * Runs app-wide startup and session bookkeeping from Android lifecycle callbacks, through one
 * lazily created singleton. Application onCreate sets the first-launch flags, loads the helper
 * singletons and starts AppsFlyer. The main activity's onCreate then sets up the non-ad SDKs,
 * which chains into ad SDK setup, and opens the first session. Each later activity start opens a
 * new session when the last activity stop is older than the configured gap, and a one-second
 * handler tick sends usage milestones while the activity is started. Shared preferences keep flags
 * across launches, while most lasting counters live on the TOSAnalytics singleton.
 */
package com.elvenor.helpers;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBLogLevel;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.elvenor.sagadoku.BuildConfig;
import com.elvenor.sagadoku.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The singleton is registered as the AppsFlyer conversion listener in mainApplicationOnCreate, so
 * attribution callbacks arrive on this same object and share its preferences editor.
 */
public class TOSLifecycle implements AppsFlyerConversionListener {

    //region Singleton
    private static volatile TOSLifecycle sSoleInstance;
    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance. The second check inside the lock stops two racing threads from each building one.
     */
    public static TOSLifecycle getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (TOSLifecycle.class) {
                if (sSoleInstance == null) sSoleInstance = new TOSLifecycle();
            }
        }
        return sSoleInstance;
    }
    /**
     * Runs once per process. It marks the session as a cold launch, zeroes the activity start
     * counter, and caches the preferences plus one editor that every write in this class reuses.
     * TOSApplication.getSharedPrefs must return non-null here, because edit() is called on it
     * right away.
     */
    private TOSLifecycle() {
        //Prevent from the reflection api.
        if (sSoleInstance != null) {
            // Reached when something tries to build a second instance, such as through reflection,
            // after the singleton field is already set.
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        else {
            coldLaunchSession = true;
            postLaunchLifecycleOnStartCount = 0;
            prefs = TOSApplication.getSharedPrefs();
            editor = prefs.edit();
        }
    }
    //endregion

    //region Class Variables
    public boolean isFirstLaunch;
    /**
     * True when no alreadyHadFirstSession flag was stored yet. Unlike isFirstLaunch it is also
     * true for an existing install that runs this code for the first time, and that pair is what
     * triggers migration in initHelpersAndMigrateIfNeeded.
     */
    public boolean isFirstTOSSDKLaunch;
    @TOSExcludeFromGson
    private SharedPreferences prefs;
    /**
     * One editor is shared by every method. put calls stay pending until an apply or commit, so
     * several methods batch their writes before a single apply.
     */
    @TOSExcludeFromGson
    private SharedPreferences.Editor editor;
    /**
     * Starts true and is cleared in lifecycleOnStop, so it stays true only until the process first
     * goes to the background.
     */
    public boolean coldLaunchSession;
    //endregion

    //region Timers & Timestamps
    public Long cActivityOnStartTimestamp;
    /**
     * Microsecond timestamp, from NOW_MICROS, of the latest process-level stop.
     */
    public Long latestLifecycleOnStopTimestamp;

    /**
     * Counts main activity starts since the process launched. A value of 1 marks the first start
     * after a cold launch, whose session mainActivityOnCreate already opened. So only values above
     * 1 open sessions from mainActivityOnStart or reset the ad session map in
     * startNewSessionIfAppropriate.
     */
    public Integer postLaunchLifecycleOnStartCount;
    /**
     * Guard that lets initAdSDKsForApp do its work at most once per process, once the terms check
     * lets it through.
     */
    @TOSExcludeFromGson
    public boolean initAdSDKsForAppExecuted;
    //endregion

    //region Lifecycle Methods
    /*
    SETUP:
        In your MainApplication file:
        onCreate():
            super.onCreate();
            TOSLifecycle.getInstance().mainApplicationOnCreate(this);

        In your Main Activity file:

        onCreate(Bundle savedInstanceState):
            TOSLifecycle.getInstance().mainActivityOnCreate(getIntent());

        onStart():
            TOSLifecycle.getInstance().mainActivityOnStart();

        onResume():
            TOSLifecycle.getInstance().mainActivityOnResume();

        onNewIntent(Intent intent):
            TOSLifecycle.getInstance().mainActivityOnNewIntent(intent);

        onActivityResult(int requestCode, int resultCode, Intent data):
            TOSLifecycle.getInstance().mainActivityOnActivityResult(requestCode, resultCode, data);

        onPause():
            TOSLifecycle.getInstance().mainActivityOnPause();

        onStop():
            TOSLifecycle.getInstance().mainActivityOnStop();

        onDestroy():
            TOSLifecycle.getInstance().mainActivityOnDestroy();

        In your ProcessLifecycleObserver file:
        onLifecycleEventOnStart(LifecycleOwner owner):
            TOSLifecycle.getInstance().lifecycleOnStart();

        onLifecycleEventOnStop(LifecycleOwner owner):
            TOSLifecycle.getInstance().lifecycleOnStop();
    */
    public void mainApplicationOnCreate(Application thisApp) {
        // Called from Application.onCreate before any activity exists. It takes a first start
        // timestamp so cSecSinceActive has a base even before mainActivityOnStart resets it.
        TOSDebug.logC("mainApplicationOnCreate()");
        // Stored in microseconds. cSecSinceActive divides the difference by 1,000,000 to get
        // seconds.
        cActivityOnStartTimestamp = TOSUtilities.NOW_MICROS();

        //region isFirstLaunch & isFirstTOSSDKLaunch
        if (prefs.getBoolean("alreadyHadFirstSession", false)) {
            // A stored flag means this is neither a fresh install nor the first run of this code.
            isFirstLaunch = false;
            isFirstTOSSDKLaunch = false;
        }
        else {
            // Only reached while no flag is stored, because the flag is written just below.
            // Whether this is a true first launch comes from TOSUniques, but isFirstTOSSDKLaunch
            // is set true either way.
            if (TOSUniques.isFirstOpenOnlyUseInTOSLifecycleMainApplicationOnCreateMethod()) {
                isFirstLaunch = true;
            }
            else {
                isFirstLaunch = false;
            }
            // Written before the helpers load, so every later launch takes the first branch above.
            editor.putBoolean("alreadyHadFirstSession", true);
            editor.apply();

            // True here even when isFirstLaunch is false. That pair is the case
            // initHelpersAndMigrateIfNeeded treats as an existing install needing migration.
            isFirstTOSSDKLaunch = true;
        }
        //endregion

        initHelpersAndMigrateIfNeeded();

        //region First Launch Stuff
        if (isFirstLaunch) {
            // Runs after initHelpersAndMigrateIfNeeded, so the install and version fields below
            // are written onto the TOSAnalytics state it loaded and then saved with saveState.
            TOSDebug.logC("first launch!");
            // Seeds install and previous-session-end times on a true first launch only; the
            // session code falls back to its own time when these are still null.
            TOSAnalytics.getInstance().installTimestamp = TOSUtilities.NOW_MICROS();
            TOSAnalytics.getInstance().previousSeshEndTimestamp = TOSUtilities.NOW_MICROS();

            //For firstInstall properties
            TOSAnalytics.getInstance().firstInstallVersionCode = BuildConfig.VERSION_CODE;
            TOSAnalytics.getInstance().firstInstallVersion = BuildConfig.VERSION_NAME;
            TOSAnalytics.getInstance().saveState();
        }
        //endregion

        TOSLegal.getInstance().assessConsentRequirements();
        // Consent requirements are assessed just before this, so the consent test deciding
        // AppsFlyer anonymization below reads a settled state.
        TOSAnalytics.getInstance().makeAndSetIdsAndGroups();

        // AppsFlyer init
        if (TOSDebug.SHOW_DEBUG_LOGS()) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        // AppsFlyer is set up with this object as its conversion listener. It is anonymized unless
        // GDPR does not apply or consent for attribution and analytics is granted, and only then
        // started, so the anonymize setting is in place before the first start.
        AppsFlyerLib.getInstance().init(TOSApplication.getAppContext().getString(R.string.af_dev_key), this, TOSApplication.getAppContext());

        //region GDPR consent stuff
        if (TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAttrAndAnalytics()) {
            AppsFlyerLib.getInstance().anonymizeUser(false);
        }
        else {
            AppsFlyerLib.getInstance().anonymizeUser(true);
        }
        //endregion

        AppsFlyerLib.getInstance().start(TOSApplication.getAppContext());

        // Ad revenue reporting is set up with the Application itself, since no activity exists yet
        // at this point.
        AppsFlyerAdRevenue.initialize(new AppsFlyerAdRevenue.Builder(thisApp).build());
    }

    /**
     * Cold-launch path for the main activity. It logs a notification open if the launch intent
     * carries one, sets up the non-ad SDKs (which chains into ad SDK setup), refreshes consent and
     * opens the first session. intent must be non-null, because its action and data are read for
     * the first log line.
     */
    public void mainActivityOnCreate(Intent intent) {
        TOSDebug.logC("mainActivityOnCreate() intent: "+intent+"\naction: "+intent.getAction()+"\nuriData: "+intent.getData());
        TOSUtilities.logBundle(intent.getExtras(), "intent.getExtras()");

        // A notification open needs both the title and content extras present, and neither may
        // equal the text null, ignoring case. mainActivityOnNewIntent repeats this same test for
        // intents reaching a running activity.
        if (intent.getExtras() != null && intent.getStringExtra(TOSNotifications.INTENT_NOTIF_TITLE_KEY) != null && !intent.getStringExtra(TOSNotifications.INTENT_NOTIF_TITLE_KEY).equalsIgnoreCase("null") && intent.getStringExtra(TOSNotifications.INTENT_NOTIF_CONTENT_KEY) != null && !intent.getStringExtra(TOSNotifications.INTENT_NOTIF_CONTENT_KEY).equalsIgnoreCase("null")) //notification open
        {
            Map<String, Object> cNotifOpenEventParams = new HashMap<>();
            Map<String, Object> TOSAnalyticsParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
            // TOSAnalytics parameters are added after the TOSUniques ones, so on a shared key the
            // analytics value wins. Title and content go in last and override both.
            cNotifOpenEventParams.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
            cNotifOpenEventParams.putAll(TOSAnalyticsParams);
            cNotifOpenEventParams.put("cNotifTitle", intent.getStringExtra(TOSNotifications.INTENT_NOTIF_TITLE_KEY));
            cNotifOpenEventParams.put("cNotifContent", intent.getStringExtra(TOSNotifications.INTENT_NOTIF_CONTENT_KEY));
            // Logged straight to Firebase and separately to AppsFlyer through sendAfEvent, with
            // the same parameter map.
            FirebaseAnalytics.getInstance(TOSApplication.getAppContext()).logEvent("cNotifOpen", TOSUtilities.analyticsMapToBundle(cNotifOpenEventParams));
            TOSAnalytics.getInstance().sendAfEvent("cNotifOpen", cNotifOpenEventParams);
        }

        // Clears the per-session ad data before the SDKs start and can record into it.
        // startNewSessionIfAppropriate skips its own reset while postLaunchLifecycleOnStartCount
        // is at most 1, so the cold-launch reset happens only here.
        if (shouldStartNewSession()) {
            TOSAdalytics.getInstance().adSessionGeneralData = new HashMap<>();
        }

        // Reads the intent of the activity held by TOSApplication to find deep links, so the
        // activity must already be registered there when this runs.
        initNonAdSDKsForApp();
        TOSLegal.getInstance().updateConsentStatusAndFormsIfApplicable();

        TOSAnalytics.getInstance().setTosIdAndGroupsProperties();

        // Both notices are sent only after initNonAdSDKsForApp, and with it any ad setup it
        // triggered, has returned.
        if (isFirstLaunch) {
            TOSUniques.getInstance().firstSeshSDKsInitialized();
        }

        if (isFirstTOSSDKLaunch) {
            TOSUniques.getInstance().firstTOSSDKSeshSDKsInitialized();
        }

        // Opens the cold-launch session. mainActivityOnStart skips its own session check for the
        // first start, so this is the only session check for that launch.
        startNewSessionIfAppropriate();

        //activity generic stuff
        if (!prefs.getString("lastLaunchVersion", "not_set").equals(BuildConfig.VERSION_NAME) && !isFirstLaunch) {
            TOSAnalytics.getInstance().sendEvent("cAppUpdated");
        }
        editor.putString("lastLaunchVersion", BuildConfig.VERSION_NAME);
        editor.apply();

        // Sent on every call, which includes the activity being recreated inside a process that is
        // already running.
        TOSAnalytics.getInstance().sendEvent("cColdLaunch");

        // Debug summary of the OS, build, grouping fields and IDs.
        TOSDebug.logC("OS: "+Build.VERSION.SDK_INT+" ("+Build.VERSION.RELEASE+")");
        TOSDebug.logC("Package name: "+TOSApplication.getAppContext().getPackageName());
        TOSDebug.logC("App Version: " + BuildConfig.VERSION_NAME);
        TOSDebug.logC("App Version Code/Build: " + BuildConfig.VERSION_CODE);
        TOSDebug.logC("TOS-SDK Version: " + TOSSDKConstants.TOS_SDK_VERSION);
        TOSDebug.logC("tosGroup: "+TOSAnalytics.getInstance().tosGroup);
        TOSDebug.logC("tosGroupSub: "+TOSAnalytics.getInstance().tosGroupSub);
        TOSDebug.logC("tosGroupSubSub: "+TOSAnalytics.getInstance().tosGroupSubSub);
        TOSDebug.logC("tosTestTag: "+TOSAnalytics.getInstance().tosTestTag);
        TOSDebug.logC("isDevModeEnabled: "+prefs.getBoolean("isDevModeEnabled", false));
        TOSDebug.logC("AFID: "+ AppsFlyerLib.getInstance().getAppsFlyerUID(TOSApplication.getAppContext()));
        TOSDebug.logC("TOSID: "+TOSAnalytics.getInstance().tosId);
        TOSDebug.logC("AdID: "+ TOSLegal.getInstance().adID);
    }

    /**
     * Opens a session when shouldStartNewSession finds the gap since the last activity stop long
     * enough. It rolls the finished session's active seconds into the lifetime and current-version
     * totals, resets per-session counters, and then sends day-change, return-gap and since-install
     * events. A single clock reading, tempNOW in microseconds, is used for every comparison so all
     * checks agree on one instant.
     */
    private void startNewSessionIfAppropriate() { //use this inside of main activity lifecycleEventOnStart and mainActivityOnStart
        final long tempNOW = TOSUtilities.NOW_MICROS();
        if (shouldStartNewSession()) {

            //set/create all pertinent new session state data (also some only-once state data)
            TOSDebug.logC("starting new session");

            //region Session & Lifetime Tallys
            TOSAnalytics.getInstance().cLTSeshCount++;
            // seshSecondsActiveBank still holds the previous session's total here, and it is added
            // before being zeroed below. For example, 120 lifetime seconds plus 30 from the last
            // session gives 150.
            TOSAnalytics.getInstance().lifetimeSecondsActiveBank = TOSAnalytics.getInstance().lifetimeSecondsActiveBank.add(TOSAnalytics.getInstance().seshSecondsActiveBank);
            // On a cold launch lastLaunchVersion still holds the previous launch's version here,
            // because mainActivityOnCreate rewrites it only after this runs. On warm sessions it
            // already equals the current version.
            if (prefs.getString("lastLaunchVersion", "not_set").equals(BuildConfig.VERSION_NAME) || isFirstLaunch) { //same version as last launch, or first launch
                TOSAnalytics.getInstance().currentVersionSecondsActiveBank = TOSAnalytics.getInstance().currentVersionSecondsActiveBank.add(TOSAnalytics.getInstance().seshSecondsActiveBank);
            }
            else { //app was updated since last launch
                // After an update, the banked time belonged to the older build, so the
                // current-version total starts again from zero.
                TOSAnalytics.getInstance().currentVersionSecondsActiveBank = BigDecimal.ZERO;
            }
            TOSAnalytics.getInstance().cSeshStartTimestamp = tempNOW;
            TOSAnalytics.getInstance().seshSecondsActiveBank = BigDecimal.ZERO;
            // On a cold launch mainActivityOnCreate already reset this map before the SDKs
            // started. Resetting again here would drop anything recorded since then.
            if (postLaunchLifecycleOnStartCount > 1) { // not a cold launch
                TOSAdalytics.getInstance().adSessionGeneralData = new HashMap<>(); // reset the ad session data map every new session if it's not a cold launch
            }
            // Each placement's session counts start again; its lifetime counts go on.
            for (HashMap<String, Object> placementData : TOSAdalytics.getInstance().adPlacementStateData.values()) {
                placementData.put("cSeshAdShouldShow", 0);
                placementData.put("cSeshAdDidShow", 0);
            }
            //endregion

            //region cDailyOpen* && cReturned*

            //region create dates
            Date now = new Date(tempNOW/1000);
            // Timestamps are microseconds, so dividing by 1000 gives the milliseconds Date
            // expects. previousSeshStartTimestamp is read here before it is overwritten further
            // down, so it still holds the previous session's start.
            Date prevDate = new Date(TOSAnalytics.getInstance().previousSeshStartTimestamp/1000);

            //create formatter
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The default zone comes first, so day changes follow the device's own calendar. The
            // UTC pass below reuses this same formatter.
            sdf.setTimeZone(TimeZone.getDefault());
            String prevDay = sdf.format(prevDate);

            //create date for yesterday
            Calendar cal = Calendar.getInstance();
            // Yesterday is one calendar day back from now by the default Calendar. The UTC pass
            // formats this same instant in UTC.
            cal.setTime(new Date(tempNOW/1000));
            cal.add(Calendar.DATE, -1);
            Date yesterday = cal.getTime();
            //endregion

            //compare day of previous session to now
            if (!prevDay.equals(sdf.format(now))) { //if they aren't the same
                TOSAnalytics.getInstance().cDaysActive++;
                TOSAnalytics.getInstance().sendEvent("cDailyOpen");
                if (prevDay.equals(sdf.format(yesterday))) {
                    TOSAnalytics.getInstance().sendEvent("cDailyOpenTodayAndYest");
                }
            }


            //region UTC
            //set the formatter to a fixed timezone   (default timezone above)
            sdf.setTimeZone(TimeZone.getTimeZone("GMT")); //GMT = UTC

            //repeat to compare with UTC timezone
            String nowUTC = sdf.format(now);
            // UTC day strings can differ from local ones near midnight, so cDaysActive and
            // cDaysActiveUTC can move apart over time.
            String prevDayUTC = sdf.format(prevDate);
            if (!nowUTC.equals(prevDayUTC)) { //if they aren't the same
                TOSAnalytics.getInstance().cDaysActiveUTC++;
                TOSAnalytics.getInstance().sendEvent("cDailyOpenUTC");
                if (prevDayUTC.equals(sdf.format(yesterday))) {
                    TOSAnalytics.getInstance().sendEvent("cDailyOpenTodayAndYestUTC");
                }
            }
            //endregion UTC

            //region cLTDaysActive into -- NOW UTC
            //an array of ints that indicates the goal numbers; their respective event will be fired once when reached with the formatting (cLTDaysActive#)
            ArrayList<Integer> repeatTargetsArray = new ArrayList<>(
                    Arrays.asList(1, 2, 3, 5, 7, 14, 30, 60, 75, 90, 120, 180, 365, 730)
            );
            // cDaysActiveUTC was just incremented above, so reaching 7 sends cLTDaysActive7
            // through sendEventOnce. Days between the targets, such as 8, send nothing.
            if (repeatTargetsArray.contains(TOSAnalytics.getInstance().cDaysActiveUTC)) {
                String cLTDaysActiveStr = "cLTDaysActive" + TOSAnalytics.getInstance().cDaysActiveUTC;
                TOSAnalytics.getInstance().sendEventOnce(cLTDaysActiveStr);
            }
            //endregion cLTDaysActive into -- NOW UTC

            //returned-back-after-lastSesh section
            if (TOSAnalytics.getInstance().previousSeshEndTimestamp == null) {
                // With no recorded end, the gap below works out to zero and no cReturned event
                // fires.
                TOSAnalytics.getInstance().previousSeshEndTimestamp = tempNOW;
            }
            // Seconds since the previous session ended, from microseconds divided by 1,000,000.
            // The thresholds stack: a gap of 200,000 seconds passes 86,400 and 172,800 but not
            // 259,200, so cReturned24 and cReturned48 both fire.
            long lastSeshEndDelta = ((tempNOW - TOSAnalytics.getInstance().previousSeshEndTimestamp) / 1000000);
            // Skipped for the first counted session, which has no earlier one to return from.
            // cLTSeshCount was already incremented above, so the first session reads 1.
            if (TOSAnalytics.getInstance().cLTSeshCount > 1) {
                if (lastSeshEndDelta > 86400) {
                    TOSAnalytics.getInstance().sendEvent("cReturned24");
                }
                if (lastSeshEndDelta > 172800) {
                    TOSAnalytics.getInstance().sendEvent("cReturned48");
                }
                if (lastSeshEndDelta > 259200) {
                    TOSAnalytics.getInstance().sendEvent("cReturned72");
                }
                if (lastSeshEndDelta > 604800) { //7 days
                    TOSAnalytics.getInstance().sendEvent("cReturned168");
                }
                if (lastSeshEndDelta > 1209600) { //2 weeks
                    TOSAnalytics.getInstance().sendEvent("cReturned336");
                }
                if (lastSeshEndDelta > 2592000) { //30 days
                    TOSAnalytics.getInstance().sendEvent("cReturned720");
                }
            }
            //endregion

            //next, update previous session start timestamp
            if (TOSAnalytics.getInstance().installTimestamp == null) {
                // Fallback when no install time was ever seeded in mainApplicationOnCreate. The
                // since-install delta below then counts from this session.
                TOSAnalytics.getInstance().installTimestamp = tempNOW;
            }
            // Overwritten only after the day comparisons above have used the old value.
            TOSAnalytics.getInstance().previousSeshStartTimestamp = tempNOW;

            //region cOpen section
            long delta = (tempNOW - TOSAnalytics.getInstance().installTimestamp)/1000000; //gets the delta in seconds
            // Only from the second session on, so the session that set the install time never
            // counts as a return open.
            if (TOSAnalytics.getInstance().cLTSeshCount > 1) {
                if (delta <= 86400) {
                    TOSAnalytics.getInstance().sendEventOnce("cOpenWithin24");
                }
                else {
                    TOSAnalytics.getInstance().sendEventOnce("cOpenAfter24");
                }
                if (delta > 86400 && delta <= 172800) {
                    TOSAnalytics.getInstance().sendEventOnce("cOpenBetween24And48");
                }
                if (delta > 86400 && delta <= 604800) {
                    TOSAnalytics.getInstance().sendEventOnce("cOpenBetween24And168");
                }
                if (delta > 518400 && delta <= 604800) {
                    TOSAnalytics.getInstance().sendEventOnce("cOpenBetween144And168");
                }
                if (delta > 604800) {
                    TOSAnalytics.getInstance().sendEventOnce("cOpenAfter168");

                    // cLTSeshCount equals 2 only when the very first return comes more than 168
                    // hours after install.
                    if (TOSAnalytics.getInstance().cLTSeshCount == 2) { //second session overall
                        TOSAnalytics.getInstance().sendEventOnce("cOpen2ndAfter168");
                    }
                }
            }
            //endregion cOpen section

            TOSAnalytics.getInstance().sendEvent("cSessionStart");
            // Runs after every session field above is set, so TOSUniques sees the new session's
            // counters.
            TOSUniques.getInstance().handleStartOfSession();
        }
    }

    /**
     * Only logs. Session work for a return to the foreground is done from mainActivityOnStart
     * instead.
     */
    public void lifecycleOnStart() {
        TOSDebug.logC("lifecycleOnStart()");

    }

    /**
     * Runs on every main activity start, cold or warm. It counts the start, resets the active-time
     * base, opens a session for warm starts when one is due, informs the helpers, and restarts the
     * one-second tick.
     */
    public void mainActivityOnStart() {
        TOSDebug.logC("mainActivityOnStart()");
        // Incremented first, because the cold-launch test just below reads the new value.
        postLaunchLifecycleOnStartCount++;

        TOSAnalytics.getInstance().setTosIdAndGroupsProperties();

        TOSLegal.getInstance().onStartFromTOSLifecycle();

        // Base for cSecSinceActive. mainActivityOnStop adds the time from here to the stop into
        // the session's active seconds.
        cActivityOnStartTimestamp = TOSUtilities.NOW_MICROS();

        if (postLaunchLifecycleOnStartCount > 1) { // not a cold launch
            startNewSessionIfAppropriate();
        }

        TOSAdHelper.getInstance().handleMainActivityOnStart();
        TOSUniques.getInstance().handleMainActivityOnStart();
        TOSInAppUpdater.getInstance().handleMainActivityOnStart();

        //delegate timer
        if (delegateTimerHandler != null) {
            // Drops any pending tick from an earlier handler, so two tick chains never run side by
            // side.
            delegateTimerHandler.removeCallbacksAndMessages(null);
        }
        // The no-argument Handler binds to the calling thread's looper, the main thread for an
        // activity callback, so ticks run on the UI thread.
        delegateTimerHandler = new Handler();
        // The first tick runs right away on the next line, and the runnable reposts itself every
        // 1000 ms after that.
        delegateTimerHandler.postDelayed(delegateTimerRunnable, 1000);
        delegateTimerRunMethod();

        TOSAnalytics.getInstance().sendEventOnce("cUsage0Seconds");
        TOSAnalytics.getInstance().sendEventOncePerVC("cFOVUsage0Seconds");
        TOSAnalytics.getInstance().sendEventOnce("cFirstOpen");
    }

    /**
     * Only logs; nothing is done on resume.
     */
    public void mainActivityOnResume() {
        TOSDebug.logC("mainActivityOnResume()");

    }

    /**
     * Counterpart of the notification check in mainActivityOnCreate, for intents delivered to an
     * activity that is already running. It only logs the open. Whether a session starts is decided
     * in mainActivityOnStart. intent must be non-null.
     */
    public void mainActivityOnNewIntent(Intent intent) {
        TOSDebug.logC("mainActivityOnNewIntent() intent: "+intent+"\naction: "+intent.getAction()+"\nuriData: "+intent.getData());
        TOSUtilities.logBundle(intent.getExtras(), "intent.getExtras()");

        if (intent.getExtras() != null && intent.getStringExtra(TOSNotifications.INTENT_NOTIF_TITLE_KEY) != null && !intent.getStringExtra(TOSNotifications.INTENT_NOTIF_TITLE_KEY).equalsIgnoreCase("null") && intent.getStringExtra(TOSNotifications.INTENT_NOTIF_CONTENT_KEY) != null && !intent.getStringExtra(TOSNotifications.INTENT_NOTIF_CONTENT_KEY).equalsIgnoreCase("null")) //notification open
        {
            Map<String, Object> cNotifOpenEventParams = new HashMap<>();
            Map<String, Object> TOSAnalyticsParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
            cNotifOpenEventParams.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
            cNotifOpenEventParams.putAll(TOSAnalyticsParams);
            cNotifOpenEventParams.put("cNotifTitle", intent.getStringExtra(TOSNotifications.INTENT_NOTIF_TITLE_KEY));
            cNotifOpenEventParams.put("cNotifContent", intent.getStringExtra(TOSNotifications.INTENT_NOTIF_CONTENT_KEY));
            FirebaseAnalytics.getInstance(TOSApplication.getAppContext()).logEvent("cNotifOpen", TOSUtilities.analyticsMapToBundle(cNotifOpenEventParams));
            TOSAnalytics.getInstance().sendAfEvent("cNotifOpen", cNotifOpenEventParams);
        }
    }

    /**
     * Passes every activity result, with no filtering by request code, to the in-app updater.
     */
    public void mainActivityOnActivityResult(int requestCode, int resultCode, Intent data) {
        TOSDebug.logC("mainActivityOnActivityResult requestCode: " + requestCode + " resultCode: " + resultCode + " data: " + data);

        TOSInAppUpdater.getInstance().mainActivityOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only logs; nothing is done on pause.
     */
    public void mainActivityOnPause() {
        TOSDebug.logC("mainActivityOnPause()");

    }

    /**
     * Stops the tick and banks the active time. For example, a stop 90 seconds after the last
     * mainActivityOnStart adds 90 to seshSecondsActiveBank.
     */
    public void mainActivityOnStop() {
        TOSDebug.logC("mainActivityOnStop()");

        // The handler is set to null so the guard in mainActivityOnStart has nothing left to
        // clear.
        if (delegateTimerHandler != null) {
            delegateTimerHandler.removeCallbacksAndMessages(null);
            delegateTimerHandler = null;
        }

        // Adds the seconds since the last mainActivityOnStart. Repeated start and stop pairs
        // within one session add up here until startNewSessionIfAppropriate rolls the total into
        // the lifetime figures.
        TOSAnalytics.getInstance().seshSecondsActiveBank = TOSAnalytics.getInstance().seshSecondsActiveBank.add(cSecSinceActive());
        // shouldStartNewSession measures the gap from this stop time at the next start.
        TOSAnalytics.getInstance().latestMainActivityOnStopTimestamp = TOSUtilities.NOW_MICROS();
        // The last stop before a new session is the end of the previous one.
        TOSAnalytics.getInstance().previousSeshEndTimestamp = TOSAnalytics.getInstance().latestMainActivityOnStopTimestamp;
    }

    /**
     * Process-level stop, passed to each helper in turn with TOSAnalytics last. It then clears
     * coldLaunchSession, so later returns to the foreground in the same process are not counted as
     * the launch session.
     */
    public void lifecycleOnStop() {
        TOSDebug.logC("lifecycleOnStop()");

        TOSUniques.getInstance().handleLifecycleOnStop();
        TOSAdHelper.getInstance().handleLifecycleOnStop();
        TOSAdalytics.getInstance().handleLifecycleOnStop();
        TOSLegal.getInstance().handleLifecycleOnStop();

        TOSAnalytics.getInstance().handleLifecycleOnStop();

        coldLaunchSession = false;
        latestLifecycleOnStopTimestamp = TOSUtilities.NOW_MICROS();
    }

    /**
     * The ad helper is the only one told when the activity is destroyed.
     */
    public void mainActivityOnDestroy() {
        TOSDebug.logC("mainActivityOnDestroy()");
        TOSAdHelper.getInstance().handleMainActivityOnDestroy();
    }

    /**
     * No recorded stop means there was no earlier session, so one always starts. Otherwise the gap
     * in whole seconds, cut down by integer division, must exceed MIN_MINUTES_BETWEEN_SESSIONS
     * times 60. For example, with a value of 30, a gap of 1,801 seconds starts a session but
     * exactly 1,800 does not.
     */
    private  boolean shouldStartNewSession() {
        if (TOSAnalytics.getInstance().latestMainActivityOnStopTimestamp == null) {
            return true;
        }
        else {
            long secSinceSesh = (TOSUtilities.NOW_MICROS() - TOSAnalytics.getInstance().latestMainActivityOnStopTimestamp)/1000000;
            if (secSinceSesh > TOSSDKConstants.MIN_MINUTES_BETWEEN_SESSIONS*60) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Loads the helper singletons, migrating first for an install that is not a true first launch
     * but has no alreadyHadFirstSession flag. The strings under the old keys are copied to
     * preTosSdk keys and blanked, and once the helpers exist the saved strings are passed to
     * TOSUniques.migrateToTosSdk.
     */
    public void initHelpersAndMigrateIfNeeded() {
        // These stay empty unless migration runs, and they are passed on only in that same case.
        String preTosSdk_AnalyticsDataString = "";
        String preTosSdk_UniquesDataString = "";
        String preTosSdk_LegalDataString = "";
        if (isFirstLaunch != true && isFirstTOSSDKLaunch) {
            TOSDebug.logC("Migrating old helpers to tos-sdk");
            preTosSdk_AnalyticsDataString = prefs.getString("Analytics-sSoleInstance-Object", "");
            preTosSdk_UniquesDataString = prefs.getString("TOSUniques-sSoleInstance-Object", "");
            preTosSdk_LegalDataString = prefs.getString("TOSLegal-sSoleInstance-Object", "");

            // key Analytics-sSoleInstance-Object from prev SDK now becomes preTosSdkAnalytics-sSoleInstance-Object
            editor.putString("preTosSdkAnalytics-sSoleInstance-Object", preTosSdk_AnalyticsDataString);
            editor.putString("preTosSdkUniques-sSoleInstance-Object", preTosSdk_UniquesDataString);
            editor.putString("preTosSdkLegal-sSoleInstance-Object", preTosSdk_LegalDataString);
            // clear the old keys before the helpers load their state
            editor.putString("Analytics-sSoleInstance-Object", "");
            editor.putString("TOSUniques-sSoleInstance-Object", "");
            editor.putString("TOSLegal-sSoleInstance-Object", "");
            // commit writes synchronously, so the copied and blanked keys are stored before the
            // helper singletons are requested below.
            editor.commit();
        }
        // Requested here after any migration write and before migrateToTosSdk uses them.
        TOSUniques.getInstance();
        TOSLegal.getInstance();
        TOSAnalytics.getInstance();
        TOSAdalytics.getInstance();
        if (isFirstLaunch != true && isFirstTOSSDKLaunch) { //hand the previous helpers' data over for migration
            TOSUniques.getInstance().migrateToTosSdk(preTosSdk_AnalyticsDataString, preTosSdk_UniquesDataString, preTosSdk_LegalDataString);
        }
    }

    /**
     * Sets up the analytics and attribution SDKs from the consent state held by TOSLegal, logs any
     * deep link on the launch intent, and times the work with a Firebase Performance trace. It
     * then chains into initAdSDKsForApp. It reads the activity context, so an activity must be
     * registered with TOSApplication first.
     */
    private void initNonAdSDKsForApp() {
        TOSDebug.logC("initNonAdSDKsForApp()");

        TOSDebug.logC("gdprNotApplicableOrConsentGrantedForAttrAndAnalytics: "+ TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAttrAndAnalytics());
        // The trace covers only this method's own setup. initAdSDKsForApp is called after the
        // trace stops.
        Trace initNonAdSDKsForAppPerfTrace = FirebasePerformance.getInstance().newTrace("initNonAdSDKsForApp");
        initNonAdSDKsForAppPerfTrace.start();

        if (TOSLegal.getInstance().doNotSell) {
            TOSUniques.getInstance().enableDoNotSell();
        }
        else {
            TOSUniques.getInstance().disableDoNotSell();
        }

        //initialize Analytics object
        TOSAnalytics.getInstance().mFirebaseAnalytics = FirebaseAnalytics.getInstance(TOSApplication.getActivityContext());

        // Collection follows the same consent test that decides AppsFlyer anonymization in
        // mainApplicationOnCreate.
        if (TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAttrAndAnalytics()) {
            TOSAnalytics.getInstance().mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        }
        else {
            TOSAnalytics.getInstance().mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
        }
        // Links the Firebase user to the AppsFlyer ID. AppsFlyer was started in
        // mainApplicationOnCreate, before this runs.
        TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("AF_ID", AppsFlyerLib.getInstance().getAppsFlyerUID(TOSApplication.getAppContext()));

        //remote control stuff
        TOSUniques.getInstance().initRemoteControl();

        if (TOSLegal.getInstance().doNotSell) {
            TOSUniques.getInstance().enableDoNotSell();
        }
        else {
            TOSUniques.getInstance().disableDoNotSell();
        }

        //region GDPR stuff
        if (TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAttrAndAnalytics()) {
            // Advertiser ID collection and automatic app event logging follow the
            // attribution-and-analytics consent, not the ads consent.
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
            FacebookSdk.setAutoLogAppEventsEnabled(true);
        }
        else {
            FacebookSdk.setAdvertiserIDCollectionEnabled(false);
            FacebookSdk.setAutoLogAppEventsEnabled(false);
        }
        //endregion

        //region handle deep link if one exists
        String intentDataStr = TOSApplication.getActivityContext().getIntent().getDataString();
        // Only the intent that started the activity is checked, so this reports deep links on a
        // cold launch. The data string is cut by limitStrTo100 before it is logged.
        if (intentDataStr != null) { //deep link on cold open
            Map<String, Object> cDeepLinkLaunchEventParams = new HashMap<>();
            Map<String, Object> TOSAnalyticsParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
            cDeepLinkLaunchEventParams.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
            cDeepLinkLaunchEventParams.putAll(TOSAnalyticsParams);
            cDeepLinkLaunchEventParams.put("cIntentDataString", TOSUtilities.limitStrTo100(intentDataStr));
            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cDeepLinkLaunch", TOSUtilities.analyticsMapToBundle(cDeepLinkLaunchEventParams));
            TOSAnalytics.getInstance().sendAfEvent("cDeepLinkLaunch", cDeepLinkLaunchEventParams);
        }
        //endregion

        //all along with unique methods
        TOSUniques.getInstance().initUniqueNonAdSDKs();

        initNonAdSDKsForAppPerfTrace.stop();

        // Sent after the trace stops. Ad setup follows, and it may return at once while terms
        // acceptance is still missing.
        TOSAnalytics.getInstance().sendEvent("cInitNonAdSDKsForApp");

        initAdSDKsForApp();
    }

    /**
     * Sets up the ad mediator chosen by remote config, plus Amazon APS. The first guard returns
     * while terms acceptance is required but missing. The flag guard then lets the rest run once
     * per process. The flag is set before any work, so a run that fails partway through is not
     * repeated.
     */
    public void initAdSDKsForApp() {
        // The terms check comes before the once-only flag, so a blocked call does not use up the
        // single run.
        if (TOSLegal.getInstance().cTermsAndPrivacyAcceptanceRequired && TOSLegal.getInstance().cTermsAndPrivacyAccepted != true) { // can't get consent if T&C required and they haven't accepted the T&C
            return;
        }
        if (initAdSDKsForAppExecuted) return;
        initAdSDKsForAppExecuted = true; //fail safe to make sure it's only executed once

        TOSDebug.logC("initAdSDKsForApp()");

        TOSDebug.logC("gdprNotApplicableOrConsentGrantedForAds: "+ TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds());
        Trace initAdSDKsForAppPerfTrace = FirebasePerformance.getInstance().newTrace("initAdSDKsForApp");
        initAdSDKsForAppPerfTrace.start();

        //region init remote configs (mediator, app open)
        if (TOSRemoteConfig.getInstance().mFirebaseRemoteConfig.getString("ads_mediator").equalsIgnoreCase("APPLOVIN")) {
            TOSAdHelper.getInstance().mediator = "APPLOVIN";
        }
        else {
            TOSAdHelper.getInstance().mediator = "ADMOB";
        }

        // Read from the same remote config as the mediator choice.
        TOSAdHelper.getInstance().useAppOpen = TOSRemoteConfig.getInstance().mFirebaseRemoteConfig.getBoolean("ads_use_appopen");
        //endregion

        TOSAnalytics.getInstance().setTosIdAndGroupsProperties();

        TOSUniques.getInstance().initUniqueAdSDKs();

        //region Setup Amazon Slots (APS)
        AdRegistration.getInstance(TOSApplication.getAppContext().getString(R.string.aps_app_id), TOSApplication.getActivityContext());
        if (TOSAdHelper.getInstance().mediator.equals("APPLOVIN")) {
            AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0"});
            AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
        }
        else {
            AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0", "3.0"});
            AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.ADMOB));
        }
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        // Logging is turned off first, then turned on at Info level only when TOSDebug shows debug
        // logs, so the later call wins in that case.
        AdRegistration.enableLogging(false); // Optional, for debugging purposes
        if (TOSDebug.SHOW_DEBUG_LOGS()) {
            AdRegistration.enableLogging(true, DTBLogLevel.Info); // Optional, for debugging purposes
        }
        AdRegistration.enableTesting(false);
        TOSLegal.getInstance().setFirebaseAllowAdsPersonalization();
        //endregion Setup Amazon Slots (APS)

        //region Init ad mediator
        if (TOSAdHelper.getInstance().mediator.equals("APPLOVIN")) {
            // AppLovin and AdMob setup both report completion through callbacks, which hand off to
            // finishMediatorInitAndStartup. The trace stopped below measures only the calls made
            // in this method, not the time until those callbacks arrive.
            AppLovinSdk.getInstance(TOSApplication.getActivityContext()).getSettings().setVerboseLogging(TOSDebug.SHOW_DEBUG_LOGS());
            AppLovinSdk.getInstance(TOSApplication.getActivityContext()).setMediationProvider("max");
            AppLovinSdk.initializeSdk(TOSApplication.getActivityContext(), new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
                {
                    // AppLovin SDK is initialized, start loading ads
                    TOSDebug.logC("AppLovin SDK: onSdkInitialized");

                    // AppLovin's consent flag is set only when GDPR applies; otherwise it is left
                    // as it was. The do-not-sell state is applied again after setup in both
                    // mediator branches.
                    if (TOSLegal.getInstance().cGDPRAppliesString.equals("YES")) {
                        if (TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds()) {
                            AppLovinPrivacySettings.setHasUserConsent(true, TOSApplication.getActivityContext());
                        }
                        else {
                            AppLovinPrivacySettings.setHasUserConsent(false, TOSApplication.getActivityContext());
                        }
                    }
                    if (TOSLegal.getInstance().doNotSell) {
                        TOSUniques.getInstance().enableDoNotSell();
                    }
                    else {
                        TOSUniques.getInstance().disableDoNotSell();
                    }

                    TOSAdHelper.getInstance().finishMediatorInitAndStartup();
                }
            });
        }
        else {
            MobileAds.initialize(TOSApplication.getActivityContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                    TOSDebug.logC("AdMob SDK: onInitializationComplete");
                    // Logs each mediation adapter's description and latency. The result does not
                    // change what happens next.
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        TOSDebug.logC(String.format("AdMob SDK: Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.getDescription(), status.getLatency()));
                    }
                    if (TOSLegal.getInstance().doNotSell) {
                        TOSUniques.getInstance().enableDoNotSell();
                    }
                    else {
                        TOSUniques.getInstance().disableDoNotSell();
                    }

                    TOSAdHelper.getInstance().finishMediatorInitAndStartup();
                }
            });
        }
        //endregion

        initAdSDKsForAppPerfTrace.stop();

        TOSAnalytics.getInstance().sendEvent("cInitAdSDKsForApp");
    }
    //endregion

    //region Delegate Timer
    @TOSExcludeFromGson
    private Handler delegateTimerHandler;
    /**
     * Reposts itself 1000 ms ahead before doing the work, so ticks keep coming about once a second
     * until the handler's callbacks are removed in mainActivityOnStop or mainActivityOnStart.
     */
    private Runnable delegateTimerRunnable = new Runnable() {
        @Override
        public void run() {
            delegateTimerHandler.postDelayed(delegateTimerRunnable, 1000);
            delegateTimerRunMethod();
        }
    };
    /**
     * Sends usage milestones from cLTSeshTime, in whole seconds. The last second handled is stored
     * in preferences, so a repeated second is skipped even across restarts. The threshold checks
     * use greater-than, so a missed tick still reaches every threshold already passed. For
     * example, at 61 seconds cUsage10Seconds through cUsage60Seconds all qualify.
     */
    private void delegateTimerRunMethod() { //this method is run every second (that the app is on-screen)
        long latestcLTSeshTimeFiredFor = prefs.getLong("latestcLTSeshTimeFiredFor", -1);
        Long cLTSeshTime = TOSAnalytics.getInstance().cLTSeshTime();

        // Matching the stored second means this tick adds nothing new, which happens when ticks
        // come faster than the seconds value changes.
        if (latestcLTSeshTimeFiredFor == cLTSeshTime) { //this time has already been fired for, don't repeat
            return;
        }
        editor.putLong("latestcLTSeshTimeFiredFor", cLTSeshTime);
        editor.apply();

        // Every exact multiple of 600 seconds, including 0, sends the interval event. It fires
        // only if a tick lands on that very second.
        if (cLTSeshTime % 600 == 0) { //interval 10 min
            TOSAnalytics.getInstance().sendEvent("cUsageInterval10m");
        }
        if (cLTSeshTime > 10) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage10Seconds");
        }
        if (cLTSeshTime > 20) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage20Seconds");
        }
        if (cLTSeshTime > 30) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage30Seconds");
        }
        if (cLTSeshTime > 60) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage60Seconds");
        }
        if (cLTSeshTime > 120) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage120Seconds");
        }
        if (cLTSeshTime > 300) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage300Seconds");
        }
        if (cLTSeshTime > 600) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage600Seconds");
        }
        if (cLTSeshTime > 1800) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage1800Seconds");
        }
        if (cLTSeshTime > 3600) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage3600Seconds");
        }
        if (cLTSeshTime > 36000) {
            TOSAnalytics.getInstance().sendEventOnce("cUsage36000Seconds");
        }

        long cFOVSeshTime = TOSAnalytics.getInstance().cCurrentVersionSeshTime();
        // Exact matches on current-version session time only. cFOVUsage0Seconds is sent from
        // mainActivityOnStart, which is why 0 is not in this list.
        if (Arrays.asList(10L, 20L, 30L, 60L, 120L, 300L, 600L).contains(cFOVSeshTime)) {
            TOSAnalytics.getInstance().sendEventOncePerVC("cFOVUsage" + cFOVSeshTime + "Seconds");
        }

        // The greater-than-zero test keeps the refresh from running at second 0, which is also a
        // multiple of 1800.
        if (cLTSeshTime > 0 && cLTSeshTime % 1800 == 0) { //every 30 min; expired fullscreen ads should be removed every 30 min
            TOSAdHelper.getInstance().refreshStaleFullsSkipCheck(false);
        }
    }
    //endregion Delegate Timer

    //region AppsFlyer Delegate
    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        // AppsFlyer conversion callback. It records attribution in preferences and Firebase user
        // properties, sends a single attribution event across launches, and on a first launch as
        // reported by AppsFlyer also sends a single load-time event. All preference writes are
        // batched on the shared editor and applied once at the end.
        for (String attrName : conversionData.keySet())
            TOSDebug.logC("AppsFlyer onInstallConversionDataLoaded: attribute: " + attrName + " = " + conversionData.get(attrName));

        //is_first_launch is determined by the server and is the best measure of install vs reinstall
        int afIsFirstLaunch = -1;
        // String.valueOf turns a missing key into the text null, which fails both tests and leaves
        // -1. So afIsFirstLaunch is always 1, 0 or -1.
        String isFirstLaunchStr = String.valueOf(conversionData.get("is_first_launch"));
        if (isFirstLaunchStr.equalsIgnoreCase("true") || isFirstLaunchStr.equalsIgnoreCase("false")) { //stays -1 when the value is missing or unrecognized
            afIsFirstLaunch = Boolean.valueOf(isFirstLaunchStr) ? 1 : 0;
        }

        // Only the exact values Non-organic and Organic are handled. Any other status skips both
        // blocks but still reaches the first-launch section below.
        String af_status = String.valueOf(conversionData.get("af_status"));
        if (af_status.equals("Non-organic")) {
            // Missing fields become the text null through String.valueOf, and they are stored and
            // sent that way.
            String media_source = String.valueOf(conversionData.get("media_source"));
            String campaign = String.valueOf(conversionData.get("campaign"));
            String af_siteid = String.valueOf(conversionData.get("af_siteid"));
            String af_sub1 = String.valueOf(conversionData.get("af_sub1"));
            String af_sub2 = String.valueOf(conversionData.get("af_sub2"));
            String af_sub3 = String.valueOf(conversionData.get("af_sub3"));
            String af_sub4 = String.valueOf(conversionData.get("af_sub4"));
            String af_sub5 = String.valueOf(conversionData.get("af_sub5"));

            //set default for Analytics
            editor.putString("AF_Attr-mediaSource", media_source);
            editor.putString("AF_Attr-campaign", campaign);
            // Keeps the first non-organic campaign seen, while AF_Attr-campaign above is
            // overwritten on each callback.
            if (prefs.getString("AF_Attr-campaign-only-set-once", "not_set").equals("not_set")) { //only set once
                editor.putString("AF_Attr-campaign-only-set-once", campaign);
            }

            editor.putString("AF_Attr-siteId", af_siteid);
            editor.putString("AF_Attr-sub1", af_sub1);
            editor.putString("AF_Attr-sub2", af_sub2);
            editor.putString("AF_Attr-sub3", af_sub3);
            editor.putString("AF_Attr-sub4", af_sub4);
            editor.putString("AF_Attr-sub5", af_sub5);

            TOSDebug.logC("AppsFlyer: This is a non organic install. Media source: " + media_source + " Campaign: " + campaign);

            // Shortened for the user property only. The stored preference and the event keep the
            // full campaign text.
            String campaign_filtered = campaign.replace("Campaign", "C");
            campaign_filtered = campaign_filtered.replace("Solitaire GP", "2");

            // Writes through mFirebaseAnalytics, which initNonAdSDKsForApp sets, so this callback
            // depends on that setup having run.
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("AF_MEDIA_SOURCE", media_source);
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("AF_CAMPAIGN", campaign_filtered);
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("AF_SITE_ID", af_siteid);

            //fire once event containing all conversion data
            if (!prefs.getBoolean("Analytics_cAppsFlyerLoadedAttrDataSent", false)) {
                Map<String, Object> cAppsFlyerLoadedAttrDataEventParams = new HashMap<>();
                cAppsFlyerLoadedAttrDataEventParams.put("cAFMediaSource", TOSUtilities.limitStrTo100(media_source));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFCampaign", TOSUtilities.limitStrTo100(campaign));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFClickId", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("clickid"))));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFSiteId", TOSUtilities.limitStrTo100(af_siteid));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFSub1", TOSUtilities.limitStrTo100(af_sub1));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFSub2", TOSUtilities.limitStrTo100(af_sub2));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFSub3", TOSUtilities.limitStrTo100(af_sub3));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFSub4", TOSUtilities.limitStrTo100(af_sub4));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFSub5", TOSUtilities.limitStrTo100(af_sub5));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFKeywords", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("af_keywords"))));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFClickTime", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("click_time"))));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFInstallTime", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("install_time"))));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFAgency", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("agency"))));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFIsFB", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("is_fb"))));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFFBAdId", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("ad_id"))));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFFBCampaignId", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("campaign_id"))));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFFBAdSet", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("adset"))));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFFBAdSetId", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("adset_id"))));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFOrigCost", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("orig_cost"))));
                cAppsFlyerLoadedAttrDataEventParams.put("cAFCostCentsUSD", TOSUtilities.limitStrTo100(String.valueOf(conversionData.get("cost_cents_USD"))));
                // afIsFirstLaunch is sent as a number: 1, 0, or -1 when unknown.
                cAppsFlyerLoadedAttrDataEventParams.put("cAFIsFirstLaunch", new Integer(afIsFirstLaunch));
                cAppsFlyerLoadedAttrDataEventParams.put("TOS_ID", TOSAnalytics.getInstance().tosId);

                TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cAFAttributionData", TOSUtilities.analyticsMapToBundle(cAppsFlyerLoadedAttrDataEventParams));
                TOSAnalytics.getInstance().sendAfEvent("cAFAttributionData", cAppsFlyerLoadedAttrDataEventParams);

                editor.putBoolean("Analytics_cAppsFlyerLoadedAttrDataSent", true);
            }
        }
        else if (af_status.equals("Organic")) {

            //log organic
            editor.putString("AF_Attr-mediaSource", "Organic");
            TOSDebug.logC("AppsFlyer: This is an organic install.");
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("AF_MEDIA_SOURCE", "Organic");
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("AF_CAMPAIGN", "tos_null");
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("AF_SITE_ID", "tos_null");

            //fire once event containing all conversion data
            if (!prefs.getBoolean("Analytics_cAppsFlyerLoadedAttrDataSent", false)) {
                Map<String, Object> cAppsFlyerLoadedAttrDataEventParams = new HashMap<>();
                // Carries the same parameter keys as the non-organic event, each set to Organic,
                // plus the same first-launch and ID values.
                cAppsFlyerLoadedAttrDataEventParams.put("cAFMediaSource", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFCampaign", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFClickId", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFSiteId", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFSub1", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFSub2", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFSub3", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFSub4", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFSub5", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFKeywords", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFClickTime", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFInstallTime", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFAgency", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFIsFB", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFFBAdId", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFFBCampaignId", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFFBAdSet", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFFBAdSetId", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFOrigCost", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFCostCentsUSD", "Organic");
                cAppsFlyerLoadedAttrDataEventParams.put("cAFIsFirstLaunch", new Integer(afIsFirstLaunch));
                cAppsFlyerLoadedAttrDataEventParams.put("TOS_ID", TOSAnalytics.getInstance().tosId);

                TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cAFAttributionData", TOSUtilities.analyticsMapToBundle(cAppsFlyerLoadedAttrDataEventParams));
                TOSAnalytics.getInstance().sendAfEvent("cAFAttributionData", cAppsFlyerLoadedAttrDataEventParams);

                editor.putBoolean("Analytics_cAppsFlyerLoadedAttrDataSent", true);
            }
        }

        //region cAppsFlyerLoadedAttrData
        if (afIsFirstLaunch == 1) {
            if (!prefs.getBoolean("Analytics_cAppsFlyerAttrDataTimeLogged", false)) {
                Map<String, Object> cAppsFlyerLoadedAttrDataWithTimeEventParams = new HashMap<>();
                // cCurrentSeshTime at callback time is sent as the seconds the attribution data
                // took to arrive.
                cAppsFlyerLoadedAttrDataWithTimeEventParams.put("cSecondsToLoad", TOSAnalytics.getInstance().cCurrentSeshTime());

                TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cAppsFlyerLoadedAttrData", TOSUtilities.analyticsMapToBundle(cAppsFlyerLoadedAttrDataWithTimeEventParams));

                editor.putBoolean("Analytics_cAppsFlyerAttrDataTimeLogged", true);
            }
        }
        else {
            editor.putBoolean("Analytics_cAppsFlyerAttrDataTimeLogged", true);
        }
        //endregion

        editor.apply();
    }
    @Override
    public void onConversionDataFail(String errorMessage) {
        // Logs the failure once, sharing the time-logged flag with the success path. So at most
        // one load event or failure event is sent across launches.
        TOSDebug.logC("AppsFlyer onInstallConversionDataLoaded:error getting conversion data: "+errorMessage);

        if (!prefs.getBoolean("Analytics_cAppsFlyerAttrDataTimeLogged", false)) {
            Map<String, Object> cAppsFlyerLoadedAttrDataFailEventParams = new HashMap<>();
            cAppsFlyerLoadedAttrDataFailEventParams.put("cSecondsToLoad", TOSAnalytics.getInstance().cCurrentSeshTime());
            cAppsFlyerLoadedAttrDataFailEventParams.put("errorMessage", TOSUtilities.limitStrTo100(errorMessage));

            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cAppsFlyerLoadedAttrDataFail", TOSUtilities.analyticsMapToBundle(cAppsFlyerLoadedAttrDataFailEventParams));

            editor.putBoolean("Analytics_cAppsFlyerAttrDataTimeLogged", true);
            editor.apply();
        }
    }


    /**
     * Neither app-open attribution nor its failure is acted on.
     */
    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        for (String attrName : attributionData.keySet()) {
        }
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
    }
    //endregion

    public BigDecimal cSecSinceActive() {

        // Microseconds since the last activity start, turned into fractional seconds. For example,
        // a difference of 2,500,000 gives 2.5. The double keeps the fraction that integer division
        // would drop before the value is wrapped in BigDecimal.
        double secondsSinceStart = TOSUtilities.NOW_MICROS() - cActivityOnStartTimestamp;
        secondsSinceStart = secondsSinceStart/1000000;

        return BigDecimal.valueOf(secondsSinceStart);
    }
}
