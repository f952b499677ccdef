/*
 * Keeps the install's analytics identity and usage figures in one persisted singleton, and sends
 * events with them attached. getInstance() first tries loadState() to rebuild the object from JSON
 * in shared preferences, then reattaches the preferences and fills null defaults. saveState()
 * writes the whole object back, and it runs on every process stop. sendEvent() merges TOSUniques'
 * game params with this class's params and passes them to Firebase (once its instance is set) and
 * to AppsFlyer. The session-time getters add the persisted banks to the live foreground span that
 * TOSLifecycle measures.
 */
package com.elvenor.helpers;

import android.content.SharedPreferences;

import com.appsflyer.AppsFlyerLib;
import com.elvenor.sagadoku.BuildConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Singleton that sends the helpers' and the game's analytics events to Firebase Analytics and
 * AppsFlyer, and keeps the ids, groups and session figures, persisted as JSON in shared
 * preferences.
 */
public class TOSAnalytics implements Serializable {

    /* Singleton implementation */
    private static volatile TOSAnalytics sSoleInstance = null;

    /**
     * Throws if an instance already exists, so anything other than getInstance() or loadState()
     * that calls this fails once the singleton is set.
     */
    private TOSAnalytics() {
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static TOSAnalytics getInstance() {
        if (sSoleInstance == null) {
            synchronized (TOSAnalytics.class) {
                // loadState() may assign sSoleInstance from saved JSON, so the null check below
                // only constructs a fresh instance when nothing was saved.
                loadState();
                if (sSoleInstance == null) {
                    sSoleInstance = new TOSAnalytics();
                }

                // prefs and editor are excluded from the JSON, so they are reattached on every
                // creation, whether the object came from loadState() or from the constructor.
                // getSharedPrefs() must already return non-null, which means the Application has
                // been created.
                sSoleInstance.prefs = TOSApplication.getSharedPrefs();
                sSoleInstance.editor = sSoleInstance.prefs.edit();

                // Fields missing from the saved JSON come back null, so the defaults are filled in
                // here rather than in field initializers.
                if (sSoleInstance.tosTestTag == null) {
                    sSoleInstance.tosTestTag = "";
                }
                // A past timestamp, so the first session counts as a new day.
                if (sSoleInstance.previousSeshStartTimestamp == null) {
                    sSoleInstance.previousSeshStartTimestamp = 946688400000000L;
                }
                // The three second banks start at zero; BigDecimal addition keeps fractional
                // seconds exact while they accumulate.
                if (sSoleInstance.seshSecondsActiveBank == null) {
                    sSoleInstance.seshSecondsActiveBank = BigDecimal.ZERO;
                }
                if (sSoleInstance.lifetimeSecondsActiveBank == null) {
                    sSoleInstance.lifetimeSecondsActiveBank = BigDecimal.ZERO;
                }
                if (sSoleInstance.currentVersionSecondsActiveBank == null) {
                    sSoleInstance.currentVersionSecondsActiveBank = BigDecimal.ZERO;
                }
            }
        }
        return sSoleInstance;
    }
    protected TOSAnalytics readResolve()
    {
        TOSDebug.logC("readResolve()");
        // Java deserialization hands back the shared instance instead of creating a second copy.
        return getInstance();
    }
    /* end of Singleton implementation */


    /* For persistence */
    @TOSExcludeFromGson
    private SharedPreferences prefs;
    @TOSExcludeFromGson
    private SharedPreferences.Editor editor;

    /**
     * Serializes through the exclusion strategy, so prefs, editor and mFirebaseAnalytics are left
     * out, and Gson also skips static fields such as sSoleInstance itself.
     */
    public void saveState() {
        TOSDebug.logC("saveState()");

        final Gson gson = new GsonBuilder().setExclusionStrategies(new TOSGsonExclusionStrategy()).create();
        String appData = gson.toJson(sSoleInstance);
        this.editor.putString("TOSAnalytics-sSoleInstance-Object", appData);
        // commit() writes synchronously on the calling thread, so the state is on disk when this
        // returns.
        this.editor.commit();
    }

    public static void loadState() {
        TOSDebug.logC("loadState()");

        final Gson gson = new GsonBuilder().setExclusionStrategies(new TOSGsonExclusionStrategy()).create();
        // The empty string is the fallback when nothing was saved, and in that case sSoleInstance
        // is left as it is.
        String appState = TOSApplication.getSharedPrefs().getString("TOSAnalytics-sSoleInstance-Object", "");

        // Gson builds the instance through the private no-arg constructor, so this must only run
        // while sSoleInstance is still null, as getInstance() ensures.
        if (!appState.equals("")) {
            TOSDebug.logC("loadState() loaded from saved state");
            // Only fields present in the JSON are set; the others keep the constructor defaults (0
            // or null), which getInstance() then patches.
            sSoleInstance = gson.fromJson(appState, TOSAnalytics.class);
        }
    }


    /** API below **/
    // Set by TOSLifecycle.initNonAdSDKsForApp; null until then, and not persisted.
    @TOSExcludeFromGson
    public FirebaseAnalytics mFirebaseAnalytics;

    // ids and groups, made once by makeAndSetIdsAndGroups; the groups are 1..10
    public String tosId;
    public int tosGroup;
    public int tosGroupSub;
    public int tosGroupSubSub;
    public String tosTestTag;

    // first install, set by TOSLifecycle.mainApplicationOnCreate on the first launch
    public int firstInstallVersionCode;
    public String firstInstallVersion;

    // session figures, kept by TOSLifecycle; timestamps are microseconds
    public Long installTimestamp;
    /**
     * previousSeshStartTimestamp is never null after getInstance(); the other timestamps may stay
     * null until TOSLifecycle sets them, and the readers below check for that.
     */
    public Long previousSeshStartTimestamp;
    public Long previousSeshEndTimestamp;
    public Long cSeshStartTimestamp;
    public Long latestMainActivityOnStopTimestamp;
    // Seconds of the ended foreground spans of the current session. At a new session start
    // TOSLifecycle adds it to the lifetime and current-version banks and zeroes it, so those two
    // banks hold only ended sessions.
    public BigDecimal seshSecondsActiveBank;
    public BigDecimal lifetimeSecondsActiveBank;
    public BigDecimal currentVersionSecondsActiveBank;
    /**
     * Counters kept by TOSLifecycle; of these, only cLTSeshCount and cDaysActive are sent with
     * events.
     */
    public int cLTSeshCount;
    public int cDaysActive;
    public int cDaysActiveUTC;

    // saves globals to disk upon leaving the app
    public void handleLifecycleOnStop() {
        TOSDebug.logC("handleLifecycleOnStop()");
        saveState();
    }

    /**
     * Logs the event to Firebase (once mFirebaseAnalytics is set) and to AppsFlyer, with the
     * unique params and the TOSAnalytics params.
     */
    public void sendEvent(String pEventName) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The TOSAnalytics params go in after the unique ones, so on a shared key this class's
        // value wins. The map is new for each event, so nothing carries over between calls.
        params.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
        params.putAll(TOSAnalyticsEventParams());

        if (mFirebaseAnalytics != null) {
            // Before initNonAdSDKsForApp sets mFirebaseAnalytics, Firebase is skipped but
            // AppsFlyer still gets the event, so early events reach only one of the two.
            mFirebaseAnalytics.logEvent(pEventName, TOSUtilities.analyticsMapToBundle(params));
        }
        sendAfEvent(pEventName, params);

        TOSDebug.logC("sendEvent: "+pEventName+" params: "+params.toString());
    }

    // Sent at most once per install; the flag is kept in the prefs, as the other once-flags are.
    public void sendEventOnce(String pEventName) {
        // For an event named level_up the flag key is "Analytics_level_upSent".
        sendEventUnlessFlagged(pEventName, "Analytics_" + pEventName + "Sent");
    }

    // Sent at most once per app version code.
    public void sendEventOncePerVC(String pEventName) {
        // With version code 42 the key is "Analytics_level_upSentVC42", so each new version code
        // sends the event once again.
        sendEventUnlessFlagged(pEventName, "Analytics_" + pEventName + "SentVC" + BuildConfig.VERSION_CODE);
    }

    private void sendEventUnlessFlagged(String pEventName, String sentKey) {
        // The flag defaults to false, so an event that was never flagged is sent.
        if (prefs.getBoolean(sentKey, false)) {
            return;
        }
        sendEvent(pEventName);
        // The flag is set only after sendEvent returns. apply() updates the in-memory prefs at
        // once and writes to disk in the background.
        editor.putBoolean(sentKey, true);
        editor.apply();
    }

    // AppsFlyer only; the values may be any Object.
    public void sendAfEvent(String pEventName, Map<String, Object> pEventValues) {
        // The map is passed as it is, so AppsFlyer gets the values with their Java types.
        // getAppContext() must be set, which TOSApplication.onCreate does first.
        AppsFlyerLib.getInstance().logEvent(TOSApplication.getAppContext(), pEventName, pEventValues);
        TOSDebug.logC("sendAfEvent: "+pEventName);
    }

    // The id and groups that both param sets begin with.
    private Map<String, Object> idsAndGroupsParams() {
        // A fresh map on each call, so callers can add keys without touching each other. tosId may
        // be null before makeAndSetIdsAndGroups runs.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("TOS_ID", tosId);
        params.put("tosGroup", tosGroup);
        params.put("tosGroupSub", tosGroupSub);
        params.put("tosGroupSubSub", tosGroupSubSub);
        params.put("tosTestTag", tosTestTag);
        return params;
    }

    // Values are limited to the types TOSUtilities.analyticsMapToBundle accepts (no Boolean).
    public Map<String, Object> TOSAnalyticsEventParams() {
        // The day and time figures are computed at call time, so every event carries values as of
        // the moment it is sent.
        Map<String, Object> params = idsAndGroupsParams();
        params.put("cLTSeshCount", cLTSeshCount);
        params.put("cDaysActive", cDaysActive);
        params.put("cDaysSinceInstall", cDaysSinceInstall());
        params.put("cDaysSincePreviousSesh", cDaysSincePreviousSesh());
        params.put("cCurrentSeshTime", cCurrentSeshTime());
        params.put("cLTSeshTime", cLTSeshTime());
        return params;
    }

    // Same value types as TOSAnalyticsEventParams, since callers also turn it into a Bundle.
    public Map<String, Object> TOSUserPropertyParamsForAppsFlyer() {
        // Only install-time facts are added here, not session figures.
        Map<String, Object> params = idsAndGroupsParams();
        params.put("cFirstInstallVersionCode", firstInstallVersionCode);
        params.put("cFirstInstallVersion", firstInstallVersion);
        return params;
    }

    /**
     * Runs from TOSLifecycle.mainApplicationOnCreate, before any Activity or Firebase instance
     * exists. Makes whatever is still missing and saves it at once.
     */
    public void makeAndSetIdsAndGroups() {
        // made records whether anything was generated, so state is written only on a launch that
        // creates values, not on every launch.
        boolean made = false;
        if (tosId == null) {
            tosId = UUID.randomUUID().toString();
            made = true;
        }
        Random random = new Random();
        // 0 is the int default for a field missing from the saved JSON, and nextInt(10)+1 never
        // returns it, so 0 reliably means not yet set. nextInt(10) gives 0..9, and adding 1 gives
        // 1..10.
        if (tosGroup == 0) {
            tosGroup = random.nextInt(10) + 1;  // 1..10
            made = true;
        }
        if (tosGroupSub == 0) {
            tosGroupSub = random.nextInt(10) + 1;
            made = true;
        }
        if (tosGroupSubSub == 0) {
            tosGroupSubSub = random.nextInt(10) + 1;
            made = true;
        }
        // Saved at once instead of at the first stop, so a process killed early still has the same
        // id on the next launch.
        if (made) {
            saveState();
        }
    }

    public void setTosIdAndGroupsProperties() {
        // Does nothing before Firebase is set, so it must be called again after init for the
        // properties to reach Firebase.
        if (mFirebaseAnalytics == null) {
            return;
        }
        mFirebaseAnalytics.setUserProperty("TOS_ID", tosId);
        // setUserProperty takes only strings, so the int groups are converted; for example, 7
        // becomes "7".
        mFirebaseAnalytics.setUserProperty("tosGroup", String.valueOf(tosGroup));
        mFirebaseAnalytics.setUserProperty("tosGroupSub", String.valueOf(tosGroupSub));
        mFirebaseAnalytics.setUserProperty("tosGroupSubSub", String.valueOf(tosGroupSubSub));
        mFirebaseAnalytics.setUserProperty("tosTestTag", tosTestTag);
    }

    /**
     * Seconds of the current foreground span. Once TOSLifecycle.mainActivityOnStop has run, that
     * span is already in seshSecondsActiveBank, so it only counts while the main activity is
     * started (its last start is later than its last stop).
     */
    private BigDecimal cSecLiveSpan() {
        // Example: the activity starts at t=100 and stops at t=150. The stop is later, the span is
        // already banked, and the result is 0. After a new start at t=200 the stop is earlier, so
        // the live seconds since 200 count. A null stop timestamp means no stop has run yet, so
        // the span counts.
        if (latestMainActivityOnStopTimestamp != null && latestMainActivityOnStopTimestamp > TOSLifecycle.getInstance().cActivityOnStartTimestamp) {
            return BigDecimal.ZERO;
        }
        return TOSLifecycle.getInstance().cSecSinceActive();
    }

    // Whole seconds active in the current session.
    public long cCurrentSeshTime() {
        // longValue() drops the fraction. For example, a bank of 120.8 plus a live span of 4.5
        // gives 125.3, which is reported as 125.
        return seshSecondsActiveBank.add(cSecLiveSpan()).longValue();
    }

    // Whole seconds active over the lifetime: ended sessions, plus this session's ended spans,
    // plus the live span.
    public long cLTSeshTime() {
        // The session bank is added separately because the lifetime bank holds only ended
        // sessions. For example, 3600 lifetime + 125 session + 10 live = 3735.
        return lifetimeSecondsActiveBank.add(seshSecondsActiveBank).add(cSecLiveSpan()).longValue();
    }

    // Whole seconds active in this version, counted the same way as cLTSeshTime.
    public long cCurrentVersionSeshTime() {
        return currentVersionSecondsActiveBank.add(seshSecondsActiveBank).add(cSecLiveSpan()).longValue();
    }

    // Calendar days since install. installTimestamp is null until the first session start on an
    // install that was not seen as a first launch, and that counts as day 0.
    public int cDaysSinceInstall() {
        if (installTimestamp == null) {
            return 0;
        }
        return TOSUtilities.calendarDayDiff(installTimestamp, TOSUtilities.NOW_MICROS());
    }

    // Calendar days since previousSeshStartTimestamp, which TOSLifecycle moves to now only after
    // the session-start events are sent.
    public int cDaysSincePreviousSesh() {
        // Relies on getInstance() having filled previousSeshStartTimestamp, so no null is ever
        // unboxed here.
        return TOSUtilities.calendarDayDiff(previousSeshStartTimestamp, TOSUtilities.NOW_MICROS());
    }
}
