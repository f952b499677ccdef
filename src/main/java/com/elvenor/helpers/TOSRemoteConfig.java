/*
 * Wraps Firebase Remote Config in a single, lazily created instance. initRemoteConfig installs the
 * defaults and a 900-second minimum fetch interval, then calls fetchAndActivateServerValues. That
 * method fetches, activates on success, sends analytics events and broadcasts a local completion
 * intent. Fetch timing and the request count live in instance fields that both the caller and the
 * asynchronous callbacks read and write. xmlDefaultsToMap can build the defaults from an XML
 * resource by pairing each key element's text with the following value element's text.
 * initRemoteConfig must run first, because the other methods read the Firebase instance and
 * defaults map it stores.
 */
package com.elvenor.helpers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helper class to get values from the Firebase Remote Config Service;
 *   - make a call to initRemoteConfig() to initialize it
 *   - make a call to fetchAndActivateServerValues() to populate values
 *  Follows the Singleton Pattern.
 */
public class TOSRemoteConfig {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile TOSRemoteConfig sSoleInstance;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private double latestFetchDuration;
    /**
     * Both timestamps use TOSUtilities.NOW_MICROS() units and are divided by 1,000,000 to get
     * seconds.
     */
    private Long latestFetchStartTimestamp;
    private Long latestFetchCompleteTimestamp;
    /**
     * Set when a fetch starts and cleared in its completion callback; together with
     * latestFetchStartTimestamp it blocks a second fetch for 10 seconds.
     */
    private boolean fetchInProgress;
    /**
     * Counts fetch starts since this instance was created and is reported as
     * cRequestNumSinceLaunch.
     */
    private int requests;
    private int responses;
    private Map<String, Object> specifiedDefaults; // for debug logConfigValues() method

    public static TOSRemoteConfig getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (sSoleInstance == null) {
            synchronized (TOSRemoteConfig.class) {
                if (sSoleInstance == null)
                    sSoleInstance = new TOSRemoteConfig();
            }
        }
        return sSoleInstance;
    }

    private TOSRemoteConfig(){
        // Refuses to build a second object once sSoleInstance has been assigned.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        prefs = TOSApplication.getSharedPrefs();
        editor = prefs.edit();
        requests = 0;
        responses = 0;
        fetchInProgress = false;
        // -1 marks that no fetch has completed yet.
        latestFetchDuration = -1d;
        latestFetchStartTimestamp = 0l;
    }

    /**
     * Must be called before anything else
     * @param specifiedDefaults default values used until server values are activated
     *                          Call xmlDefaultsToMap() to transform xml -> map
     */
    public void initRemoteConfig(Map<String, Object> specifiedDefaults) {
        TOSDebug.logC("initRemoteConfig(" + specifiedDefaults + ")");

        // Get Remote Config instance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Limit how often values may be fetched from the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(900)  // 15 minutes
                .build();
        // Both setters are asynchronous and their tasks are not awaited, so the fetch started
        // below can begin before they finish.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Set Remote Config defaults.
        TOSDebug.logC("Setting defaults to Provided Map");
        mFirebaseRemoteConfig.setDefaultsAsync(specifiedDefaults);
        this.specifiedDefaults = specifiedDefaults; // save for debug logging later

        // Runs before any fetch starts, so it shows the values active at launch.
        logConfigValues(); // logs values at default level
        fetchAndActivateServerValues();
    }

    // public so it can be called again when needed
    public void fetchAndActivateServerValues() {
        TOSDebug.logC("fetchAndActivateServerValues()");
        try {
            // if we are currently running but don't have a complete Duration from last time, therefore less than 10 seconds, hold on
            double secondsSinceLastStart = (TOSUtilities.NOW_MICROS() - latestFetchStartTimestamp)/1000000d;
            if (fetchInProgress && secondsSinceLastStart < 10d) {
                TOSDebug.logC("fetch already in progress and hasn't had 10s to finish. Returning.");
                return;
            }

            // Set before fetch() so that a repeat call arriving before the callback sees the fetch
            // as in progress.
            fetchInProgress = true;
            latestFetchStartTimestamp = TOSUtilities.NOW_MICROS();
            ++requests;

            // fetch() only downloads values. Activation happens separately in the success branch,
            // so active values change only after a successful fetch.
            mFirebaseRemoteConfig.fetch()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // Runs on both success and failure, so the in-progress flag is always
                            // cleared and a duration is always recorded.
                            fetchInProgress = false;
                            latestFetchCompleteTimestamp = TOSUtilities.NOW_MICROS();
                            latestFetchDuration = (latestFetchCompleteTimestamp - latestFetchStartTimestamp)/1000000d;

                            // for Analytics/Appsflyer events
                            Map<String, Object> eventParams = new HashMap<>();
                            Map<String, Object> aParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
                            // Unique parameters go in first and analytics parameters after them,
                            // so a shared key takes the analytics value; the timing and request
                            // count are added last.
                            eventParams.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
                            eventParams.putAll(aParams);
                            eventParams.put("cSecondsToLoad", latestFetchDuration);
                            eventParams.put("cRequestNumSinceLaunch", requests);

                            if (task.isSuccessful()) {
                                TOSDebug.logC("Config fetched from server or local storage! Fetch Duration: " + latestFetchDuration + " sec");

                                // call to activate locally
                                mFirebaseRemoteConfig.activate()
                                        .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                            @Override
                                            public void onComplete(Task<Boolean> task) {
                                                if (task.isSuccessful()) {
                                                    // A true result means newly fetched values were
                                                    // activated; false means the fetched config was
                                                    // already active, and no load events are sent.
                                                    if (task.getResult()) {
                                                        TOSDebug.logC("server config activated");

                                                        // separate events for the first activation and later ones
                                                        boolean hasLoadedBefore = prefs.getBoolean("RC_hasLoadedBefore", false);
                                                        if (!hasLoadedBefore) {
                                                            editor.putBoolean("RC_hasLoadedBefore", true);
                                                            editor.apply();
                                                            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cRemoteConfigLoadedFirst", TOSUtilities.analyticsMapToBundle(eventParams));
                                                            TOSAnalytics.getInstance().sendAfEvent("cRemoteConfigLoadedFirst", eventParams);
                                                        } else {
                                                            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cRemoteConfigLoadedNotFirst", TOSUtilities.analyticsMapToBundle(eventParams));
                                                            TOSAnalytics.getInstance().sendAfEvent("cRemoteConfigLoadedNotFirst", eventParams);
                                                        }
                                                        // Sent on every activation, whether it is the first
                                                        // or a later one.
                                                        TOSAnalytics.getInstance().sendEventOncePerVC("cFOVRemoteConfigLoaded");
                                                    } else {
                                                        TOSDebug.logC("server config already been previously activated");
                                                    }
                                                } else {
                                                    TOSDebug.logC("Failed to activate with exception: " + task.getException().toString());
                                                }

                                                //---------------------------------
                                                // let other objects know that fetchAndActivate has completed:
                                                Intent intent = new Intent("tos-custom-notification");
                                                // Sent after the activate task finishes, whether or
                                                // not it succeeded, but only on the path where the
                                                // fetch succeeded. Receivers must listen for the
                                                // action "tos-custom-notification" and check this
                                                // message extra.
                                                intent.putExtra("message", "RemoteConfigFetchAndActivateComplete");
                                                LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
                                            }
                                        });
                            } else {
                                TOSDebug.logC("Failed to fetch server config, Fetch Duration: " + latestFetchDuration + " sec, with exception: " + task.getException().toString());
                                // The exception text is shortened with limitStrTo100 before it is
                                // stored as cDetails.
                                eventParams.put("cDetails", TOSUtilities.limitStrTo100(task.getException().toString()));
                                TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cRemoteConfigFailedToLoad", TOSUtilities.analyticsMapToBundle(eventParams));
                                TOSAnalytics.getInstance().sendAfEvent("cRemoteConfigFailedToLoad", eventParams);
                            }

                            // Activation is asynchronous, so the values logged here can still be
                            // the ones from before activation.
                            logConfigValues(); // keep this inside the onComplete callback
                        }
                    });
        }
        catch (Exception exx) {
            // Catches only exceptions thrown synchronously while starting the fetch, such as a
            // null mFirebaseRemoteConfig when initRemoteConfig has not run; exceptions inside the
            // callbacks do not reach this handler.
            TOSDebug.logC("Exception in fetchAndActivateServerValues: " + exx.toString());
            Map<String, Object> eventParams = new HashMap<>();
            Map<String, Object> aParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
            eventParams.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
            eventParams.putAll(aParams);
            eventParams.put("cDetails", TOSUtilities.limitStrTo100(exx.toString()));
            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cRemoteConfigException", TOSUtilities.analyticsMapToBundle(eventParams));
            TOSAnalytics.getInstance().sendAfEvent("cRemoteConfigException", eventParams);
        }
    }

    /** Prints all remote config values for debug
     *  Does nothing unless debug logs are enabled
     */
    public void logConfigValues(){
        // Returns early so the defaults map is not walked when logging is off.
        if (!TOSDebug.SHOW_DEBUG_LOGS()) {
            return;
        }
        TOSDebug.logC("****************************************");
        TOSDebug.logC("       ----- App Defaults -----");
        for (Map.Entry<String, Object> entry : specifiedDefaults.entrySet()) {
            TOSDebug.logC(entry.getKey() + ": " + entry.getValue());
        }
        TOSDebug.logC("      ----- ACTIVE VALUES -----");
        // Active values are read as strings for the default keys only, so keys that exist only on
        // the server are not printed.
        for (String key : specifiedDefaults.keySet()) {
            TOSDebug.logC(key + ": " + mFirebaseRemoteConfig.getString(key));
        }
        TOSDebug.logC("****************************************");
    }

    /**
     * Transforms xml file (pass in R.xml.fileNameHere) into Map
     * @param xmlResourceID R.xml.fileNameHere
     * @return Map<String, Object> myMap = xmlDefaultsToMap(R.xml.fileNameHere)
     */
    public Map<String, Object> xmlDefaultsToMap(int xmlResourceID) {
        Map<String, Object> returnMap = new HashMap<>();
        // Resources come from the activity context, so an activity must be available when this is
        // called.
        Resources res = TOSApplication.getActivityContext().getResources();
        XmlResourceParser xmlParser = res.getXml(xmlResourceID);
        try {
            int evt = xmlParser.getEventType();

            //read the xml document
            String valueKey=null;
            boolean isKey = false;
            boolean isValue = false;
            // Walks the pull-parser events as a small state machine. Example:
            // <key>a</key><value>1</value> yields the entry a -> "1", and every value is stored as
            // a String.
            while (evt != XmlPullParser.END_DOCUMENT) {
                switch(evt){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // reset flags
                        isKey = false;
                        isValue = false;

                        if (xmlParser.getName().equals("key")){
                            isKey = true;
                        } else if (xmlParser.getName().equals("value")){
                            isValue = true;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;

                    case XmlPullParser.TEXT:
                        if (isKey){
                            valueKey = xmlParser.getText();
                        } else if (isValue){
                            // Text from a value that appears before any key is dropped; a repeated
                            // key keeps only its last value.
                            if (valueKey != null) {
                                returnMap.put(valueKey, xmlParser.getText());
                            }
                        }
                        break;
                }
                evt = xmlParser.next();
            }
            System.out.println("End document");
        }
        catch(XmlPullParserException e)
        {e.printStackTrace();}
        catch(IOException e)
        {e.printStackTrace();}
        finally
        {xmlParser.close();}

        // If parsing fails, the map holds whatever entries were read before the error.
        return returnMap;
    }
}
