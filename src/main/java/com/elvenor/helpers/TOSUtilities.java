/*
 * Static helpers shared across the app: screen and device checks, store and web launching, string,
 * JSON, map and date utilities, conversion of analytics maps to Bundles, MD5 hashing, and a family
 * of developer dialogs. The dialogs read and change state held in the TOSAnalytics, TOSLegal and
 * TOSAdHelper singletons and in SharedPreferences, and their click handlers persist each change
 * through saveState or apply. getKeywords flattens install, device, session, consent, ad and
 * rating state into a list of "name:value" strings. remoteKeywordsApply tests rules received from
 * a remote source against that list. The dialog helpers build on
 * TOSApplication.getActivityContext(), so they need a live activity to attach to.
 */
package com.elvenor.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;
import com.elvenor.sagadoku.BuildConfig;
import com.google.android.ump.ConsentDebugSettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.safedk.android.utils.Logger;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Holds no fields and only static methods, so every call reads fresh values from the application
 * context, preferences or singletons instead of any cached copy.
 */
public class TOSUtilities extends Object {
    /**
     * Read from the app context's display metrics on each call, so the value follows the current
     * configuration and the two sides trade places when the display rotates.
     */
    public static int SCREEN_WIDTH() {
        return TOSApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Companion to SCREEN_WIDTH, read the same way from the same display metrics on each call.
     */
    public static int SCREEN_HEIGHT() {
        return TOSApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Example: a 1080x2400 px phone at 400 dpi is 2.7 by 6 inches, diagonal about 6.58, so it
     * passes the size test, but at density 2.625 it is only about 411 dp wide and is rejected. A
     * 1600x2560 px device at 320 dpi is 5 by 8 inches, diagonal about 9.43, and 800 dp wide, so it
     * counts as a tablet.
     */
    public static boolean IS_TABLET() {
        // A device counts as a tablet when its diagonal is at least 6.5 inches
        // and its width is at least 728 density-independent pixels
        TelephonyManager manager = (TelephonyManager) TOSApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

        // The aspect ratio only appears in the debug log below; the decision itself uses physical
        // inches and the dp width.
        double aspectRatio = (double) SCREEN_WIDTH()/(double) SCREEN_HEIGHT();
        DisplayMetrics dm = TOSApplication.getAppContext().getResources().getDisplayMetrics();
        // Physical size per axis is pixels divided by that axis's dots per inch; ydpi and xdpi are
        // reported separately because they can differ.
        float yInches= dm.heightPixels/dm.ydpi;
        float xInches= dm.widthPixels/dm.xdpi;
        // Pythagoras over the two physical sides gives the diagonal of the visible display area in
        // inches.
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);  //inner diagonal
        boolean isTablet = (diagonalInches >= 6.5);
        double density = dm.density;
        // Dividing pixels by density converts to dp; the 728 threshold is compared against the
        // width as the device is currently held, since SCREEN_WIDTH follows the orientation.
        isTablet = isTablet && !((SCREEN_WIDTH()/density) < 728);
        // The whole block runs only when debug logs are on, and it is the only place the telephony
        // manager's phone type is read.
        if(TOSDebug.SHOW_DEBUG_LOGS()) {
            Log.d("DeviceSize", "===");
            Log.d("DeviceSize", "aspectRatio = " + aspectRatio);
            Log.d("DeviceSize", "SCREEN_WIDTH = " + SCREEN_WIDTH());
            Log.d("DeviceSize", "SCREEN_HEIGHT = " + SCREEN_HEIGHT());
            Log.d("DeviceSize", "SCREEN_WIDTH/density = " + SCREEN_WIDTH()/density);
            Log.d("DeviceSize", "xInches = " + xInches);
            Log.d("DeviceSize", "yInches = " + yInches);
            Log.d("DeviceSize", "diagonalInches = " + diagonalInches);
            Log.d("DeviceSize", "isTablet = " + isTablet);
            Log.d("DeviceSize", "manager.getPhoneType() = " + manager.getPhoneType());
            Log.d("DeviceSize", "density = " + density);
            Log.d("DeviceSize", "===");
        }
        return  isTablet;
    }

    /**
     * Strictly taller than wide counts as portrait, so a square display reports false.
     */
    public static boolean IS_PORTRAIT() {
        if (SCREEN_HEIGHT() > SCREEN_WIDTH()){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Wall-clock milliseconds times 1000, so the result is in microseconds with the last three
     * digits always zero; a reading of 1234 ms becomes 1,234,000.
     */
    public static Long NOW_MICROS() {
        return System.currentTimeMillis() * 1000L; // CONVERT TO MICROS
    }

    // Wrapper around startActivity that logs the call for SafeDK and ignores a null intent
    public static void safedkStartActivity(Activity activity, Intent intent) {
        // The log line is written before the null check, so a null intent is still logged and then
        // silently dropped.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        activity.startActivity(intent);
    }

    /**
     * Opens the store page of the running app, built from its own package name; on the Play path a
     * missing handler is reported as an analytics event instead of surfacing an error to the user.
     */
    public static void goToThisAppsStoreListing() {
        String packageName = TOSApplication.getActivityContext().getPackageName();
        if ("com.example.puzzlegame".toLowerCase().contains("amz")) {
            // Amazon Appstore deep link for the same package; if no app handles this scheme, the
            // catch below retries the same listing through a web URL.
            Uri uri = Uri.parse("amzn://apps/android?p=" + packageName);
            Intent goToAmazonStore = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of this app's back stack, and NEW_DOCUMENT
            // together with MULTIPLE_TASK opens it in a separate task so returning does not land
            // back inside the store.
            goToAmazonStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                safedkStartActivity(TOSApplication.getActivityContext(), goToAmazonStore);
            } catch (ActivityNotFoundException e) {
                safedkStartActivity(TOSApplication.getActivityContext(), new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName)));
            }
        }
        else {
            // Web-form Play listing URL; an installed store app or a browser can both handle it,
            // and the data is attached after the flags are set.
            Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName);
            Intent goToGooglePlayStore = new Intent(Intent.ACTION_VIEW);
            goToGooglePlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            goToGooglePlayStore.setData(uri);
            try {
                safedkStartActivity(TOSApplication.getActivityContext(), goToGooglePlayStore);
            } catch (ActivityNotFoundException e) {
                // Report the missing store listing as an event instead of showing an error
                TOSAnalytics.getInstance().sendEvent("cTakeToStorePageExc");
            }
        }
    }

    /**
     * There is no catch here, so if nothing can handle the parsed URI the
     * ActivityNotFoundException reaches the caller.
     */
    public static void goToUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        safedkStartActivity(TOSApplication.getActivityContext(), intent);
    }
    /**
     * Shorthand used for analytics parameters so a single value never exceeds 100 characters.
     */
    public static String limitStrTo100(String stringToLimit) {
        return limitStrToNChar(stringToLimit, 100);
    }
    /**
     * A null input yields the marker "tos_null"; a 150-character string keeps its first 100
     * characters; strings at or under the limit come back unchanged.
     */
    public static String limitStrToNChar(String stringToLimit, int amountToLimitTo) {
        String limitedString = "tos_null";
        if (stringToLimit == null) return limitedString;
        limitedString = stringToLimit;
        if (stringToLimit.length() > amountToLimitTo) {
            limitedString = stringToLimit.substring(0, Math.min(stringToLimit.length(), amountToLimitTo));
        }
        return limitedString;
    }

    /**
     * A null map yields a fixed JSON error object, and a Gson failure is turned into a JSON object
     * carrying the exception message, so callers get a JSON string in each case rather than an
     * exception.
     */
    public static String jsonStringFromDict(Map<String, Object> dictToEncode) {
        if (dictToEncode == null) {
            return "{\"err_msg\":\"Data to serialize is nil.\"}";
        }
        Gson encoder = new GsonBuilder().create();
        String jsonString = null;
        try {
            jsonString = encoder.toJson(dictToEncode);
        } catch (Exception exception) {
            jsonString = "{\"err_msg\":\"" + exception.getMessage() + "\"}";
        }
        return jsonString;
    }

    /**
     * Values become keys and keys become values in a new HashMap; when two keys share a value, the
     * key met later in the input's iteration order overwrites the earlier one.
     */
    public static Map<String,String> invertStringMap(Map<String,String> mapToInvert){
        Map<String,String> invertedMap = new HashMap<>();
        for (Map.Entry<String, String> entry : mapToInvert.entrySet())
        {
            invertedMap.put(entry.getValue(), entry.getKey());
        }
        return invertedMap;
    }

    // Counts calendar days between two timestamps by stepping one day at a time
    public static int calendarDayDiff(Long firstDateInMicros, Long secondDateInMicros) {
        // Inputs are microseconds, as produced by NOW_MICROS, so dividing by 1000 gives the
        // milliseconds Date expects.
        Date first = new Date(firstDateInMicros/1000L);
        Date second = new Date(secondDateInMicros/1000L);
        // Comparing yyyy-MM-dd strings in the default time zone counts calendar days, not 24-hour
        // spans: two instants minutes apart across local midnight differ by 1, while two instants
        // 20 hours apart on the same local day differ by 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(TimeZone.getDefault());
        String firstStr = dateFormat.format(first);
        String secondStr = dateFormat.format(second);
        Calendar step = Calendar.getInstance();
        int count = 0;
        while(!firstStr.equals(secondStr)) {
            // More than 10000 steps, about 27 years, returns 0 rather than continuing the walk.
            if (count > 10000) return 0;
            // The sign follows the order of the arguments: stepping forward when the second
            // timestamp is later gives a positive result, stepping backward gives a negative one.
            if (firstDateInMicros < secondDateInMicros) {
                count += 1;
            } else {
                count -= 1;
            }
            // Each step is the original first timestamp moved by count calendar days, so errors do
            // not accumulate across steps, and a 23- or 25-hour day at a daylight-saving change is
            // neither skipped nor counted twice.
            step.setTime(new Date(firstDateInMicros/1000L));
            step.add(Calendar.DATE, count);
            first = step.getTime();
            firstStr = dateFormat.format(first);
        }
        // Example: a second timestamp two local days after the first takes two steps and returns
        // 2; swapping the arguments returns -2; equal day strings skip the loop and return 0.
        return count;
    }
    /**
     * Today's date as yyyy-MM-dd in the device's default time zone.
     */
    public static String todayDateStringIso() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(TimeZone.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }
    /**
     * Today's date in GMT; near local midnight this can be one day ahead of or behind
     * todayDateStringIso.
     */
    public static String todayUTCDateStringIso() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Maps each value to a typed Bundle entry by its runtime class; a null map throws when its
     * entry set is read.
     */
    public static Bundle analyticsMapToBundle(Map<String, Object> dict) {
        Bundle parameters = new Bundle();
        Iterator<Map.Entry<String, Object>> entries = dict.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            // Integers are widened to long so that integer-valued parameters land in the Bundle as
            // longs whether they arrived as Integer or Long.
            if (value instanceof Integer) {
                parameters.putLong(key, Long.valueOf((Integer) value));
            } else if (value instanceof Long) {
                parameters.putLong(key, (Long) value);
            } else if (value instanceof BigDecimal) {
                // BigDecimal is converted to double and may lose precision for very long decimals.
                parameters.putDouble(key, ((BigDecimal) value).doubleValue());
            } else if (value instanceof Double) {
                parameters.putDouble(key, (Double) value);
            } else {
                // Anything not matched above is cast to String: a null value is stored as a null
                // string, while a Boolean, Float or other non-String object throws
                // ClassCastException.
                parameters.putString(key, (String) value);
            }
        }
        return parameters;
    }

    /**
     * Draws each character independently from 62 digits and letters using SecureRandom; a length
     * of 0 returns an empty string and a negative length fails when the StringBuilder is sized.
     */
    public static String randomStringWithLength(int length) {
        String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        SecureRandom rnd = new SecureRandom();

        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALPHABET.charAt(rnd.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }

    // MARK: - Dev Mode
    public static void showDevModeDialog() {
        // The editor is created once, before the dialog shows, and is captured by the click
        // listener, which is why it is declared final.
        SharedPreferences sharedPref = TOSApplication.getSharedPrefs();
        final SharedPreferences.Editor editor = sharedPref.edit();
        final String version = BuildConfig.VERSION_NAME;
        final String versionCode = String.valueOf(BuildConfig.VERSION_CODE);
        final int osInt = Build.VERSION.SDK_INT;
        final String osVersion = Build.VERSION.RELEASE;
        // Read once while the dialog is built, so the "Dev Mode" row shows the value as of
        // opening, not any change made from this dialog.
        final boolean devModeEnabled = sharedPref.getBoolean("isDevModeEnabled", false);

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Dev Mode");

        // The position of each label is the index the click handler switches on, so inserting or
        // reordering a row requires shifting the matching case numbers.
        CharSequence[] items = {
                "App Version: "+ version, // 0
                "App Version Code: "+ versionCode, // 1
                "OS Version: "+osInt, // 2
                "OS Version Release: "+osVersion, // 3
                "TOSSDK Version: " + TOSSDKConstants.TOS_SDK_VERSION, // 4
                "Group/Sub/SubSub: "+ TOSAnalytics.getInstance().tosGroup+"|"+ TOSAnalytics.getInstance().tosGroupSub+"|"+ TOSAnalytics.getInstance().tosGroupSubSub, // 5
                "tosTestTag: "+TOSAnalytics.getInstance().tosTestTag,  // 6
                "Mediator: "+TOSAdHelper.getInstance().mediator,  // 7
                "Dev Mode: " + devModeEnabled, // 8
                "Enable Dev Mode", // 9
                "Disable Dev Mode", // 10
                "IDs", // 11
                "Change Group", // 12
                "Change Group Sub", // 13
                "Change Group Sub Sub", // 14
                "Crash", // 15
                "Log Helper Properties", // 16
                "Ad Mode", // 17
                "Consent/Privacy Info",  // 18
                "Consent Debug Geo",  // 19
                "AL Mediation Debugger", // 20
                "Change Test Tag", // 21
                "Cancel" // 22
        };
        // A list dialog closes after any tap; rows 0 to 8 and Cancel have no case, so tapping them
        // only closes it.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            switch(which) {
                case 11 :
                    showIDs();
                    break;
                case 9 :
                    // apply writes the flag asynchronously; the same key feeds the isDevMode
                    // keyword in getKeywords and this dialog's label the next time it opens.
                    editor.putBoolean("isDevModeEnabled", true);
                    editor.apply();
                    break;
                case 10 :
                    editor.putBoolean("isDevModeEnabled", false);
                    editor.apply();
                    break;
                case 12 :
                    changeGroup();
                    break;
                case 13 :
                    changeGroupSub();
                    break;
                case 14 :
                    changeGroupSubSub();
                    break;
                case 15 :
                    // Thrown from the click handler with nothing around it to catch it, so it ends
                    // the app process.
                    throw new RuntimeException("Test Crash"); // Force a crash
                case 16 :
                    logHelperClassProperties();
                    break;
                case 17 :
                    showAdModeDialog();
                    break;
                case 18 :
                    showConsentAndPrivacyInfo();
                    break;
                case 19 :
                    setConsentDebugGeo();
                    break;
                case 20 :
                    // Opens the AppLovin SDK's mediation debugger screen on the current activity.
                    AppLovinSdk.getInstance(TOSApplication.getActivityContext()).showMediationDebugger();
                    break;
                case 21 :
                    changeTestTag();
                    break;
            }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

        // Sent as soon as the dialog appears, regardless of which row is later chosen.
        TOSAnalytics.getInstance().sendEvent("cDevModeDialogShown");
    }

    /**
     * A reduced variant of the dev dialog with read-only info rows plus IDs, group changes,
     * consent info and the mediation debugger, without the dev-mode toggles, crash, ad mode, geo
     * or test tag actions.
     */
    public static void showPublicDevModeDialog() {
        SharedPreferences sharedPref = TOSApplication.getSharedPrefs();
        SharedPreferences.Editor editor = sharedPref.edit();
        final String version = BuildConfig.VERSION_NAME;
        final String versionCode = String.valueOf(BuildConfig.VERSION_CODE);
        final int osInt = Build.VERSION.SDK_INT;
        final String osVersion = Build.VERSION.RELEASE;
        final boolean devModeEnabled = sharedPref.getBoolean("isDevModeEnabled", false);

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Dev Mode");

        // Indices differ from showDevModeDialog because rows were dropped, so the cases below are
        // numbered for this list only.
        CharSequence[] items = {
                "App Version: "+ version, // 0
                "App Version Code: "+ versionCode, // 1
                "OS Version: "+osInt, // 2
                "OS Version Release: "+osVersion, // 3
                "TOSSDK Version: " + TOSSDKConstants.TOS_SDK_VERSION, // 4
                "Group/Sub/SubSub: "+ TOSAnalytics.getInstance().tosGroup+"|"+ TOSAnalytics.getInstance().tosGroupSub+"|"+ TOSAnalytics.getInstance().tosGroupSubSub, // 5
                "Mediator: "+TOSAdHelper.getInstance().mediator,  // 6
                "Dev Mode: " + devModeEnabled, // 7
                "IDs", // 8
                "Change Group", // 9
                "Change Group Sub", // 10
                "Change Group Sub Sub", // 11
                "Consent/Privacy Info",  // 12
                "AL Mediation Debugger", // 13
                "Cancel" // 14
        };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Rows 0 to 7 and Cancel at 14 have no case and just close the dialog.
                switch(which) {
                    case 8 :
                        showIDs();
                        break;
                    case 9 :
                        changeGroup();
                        break;
                    case 10 :
                        changeGroupSub();
                        break;
                    case 11 :
                        changeGroupSubSub();
                        break;
                    case 12 :
                        showConsentAndPrivacyInfo();
                        break;
                    case 13 :
                        AppLovinSdk.getInstance(TOSApplication.getActivityContext()).showMediationDebugger();
                        break;
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

        // Logged under its own event name so the reduced dialog can be told apart from the full
        // one.
        TOSAnalytics.getInstance().sendEvent("cPublicDevModeDialogShown");
    }

    /**
     * Shows the AppsFlyer UID, TOS id, advertising id and Android id in one selectable text view
     * so they can be copied from the dialog.
     */
    public static void showIDs() {
        String afId = AppsFlyerLib.getInstance().getAppsFlyerUID(TOSApplication.getAppContext());

        TextView tv = new TextView(TOSApplication.getActivityContext());
        // getAndroidID also writes the value to the debug log each time this dialog is built.
        tv.setText("AF_ID: "+afId+"\n"+"TOS_ID: "+ TOSAnalytics.getInstance().tosId+"\n"+"Ad ID: "+TOSLegal.getInstance().adID+"\n"+"Android ID: "+getAndroidID());
        tv.setTextIsSelectable(true);
        new AlertDialog.Builder(TOSApplication.getActivityContext())
                .setView(tv)
                .setTitle("IDs")
                .setCancelable(true)
                .show();
    }

    /**
     * Row index equals the group number for rows 1 to 10; the "Current Group" row and Cancel leave
     * the value as it is.
     */
    public static void changeGroup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Change Group");
        CharSequence[] items = {
                "Current Group: "+ TOSAnalytics.getInstance().tosGroup, // 0
                "1", // 1
                "2", // 2
                "3", // 3
                "4", // 4
                "5", // 5
                "6", // 6
                "7", // 7
                "8", // 8
                "9", // 9
                "10", // 10
                "Cancel" // 11
        };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch(which) {
                    case 1:
                        TOSAnalytics.getInstance().tosGroup = 1;
                        break;
                    case 2:
                        TOSAnalytics.getInstance().tosGroup = 2;
                        break;
                    case 3:
                        TOSAnalytics.getInstance().tosGroup = 3;
                        break;
                    case 4:
                        TOSAnalytics.getInstance().tosGroup = 4;
                        break;
                    case 5:
                        TOSAnalytics.getInstance().tosGroup = 5;
                        break;
                    case 6:
                        TOSAnalytics.getInstance().tosGroup = 6;
                        break;
                    case 7:
                        TOSAnalytics.getInstance().tosGroup = 7;
                        break;
                    case 8:
                        TOSAnalytics.getInstance().tosGroup = 8;
                        break;
                    case 9:
                        TOSAnalytics.getInstance().tosGroup = 9;
                        break;
                    case 10:
                        TOSAnalytics.getInstance().tosGroup = 10;
                        break;
                }
                // Runs after every tap, including the current-value row and Cancel, so saveState
                // can be called without any change.
                TOSAnalytics.getInstance().saveState();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Same layout and rules as changeGroup, applied to tosGroupSub.
     */
    public static void changeGroupSub() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Change Sub Group");
        CharSequence[] items = {
                "Current Sub Group: "+ TOSAnalytics.getInstance().tosGroupSub, // 0
                "1", // 1
                "2", // 2
                "3", // 3
                "4", // 4
                "5", // 5
                "6", // 6
                "7", // 7
                "8", // 8
                "9", // 9
                "10", // 10
                "Cancel" // 11
        };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch(which) {
                    case 1:
                        TOSAnalytics.getInstance().tosGroupSub = 1;
                        break;
                    case 2:
                        TOSAnalytics.getInstance().tosGroupSub = 2;
                        break;
                    case 3:
                        TOSAnalytics.getInstance().tosGroupSub = 3;
                        break;
                    case 4:
                        TOSAnalytics.getInstance().tosGroupSub = 4;
                        break;
                    case 5:
                        TOSAnalytics.getInstance().tosGroupSub = 5;
                        break;
                    case 6:
                        TOSAnalytics.getInstance().tosGroupSub = 6;
                        break;
                    case 7:
                        TOSAnalytics.getInstance().tosGroupSub = 7;
                        break;
                    case 8:
                        TOSAnalytics.getInstance().tosGroupSub = 8;
                        break;
                    case 9:
                        TOSAnalytics.getInstance().tosGroupSub = 9;
                        break;
                    case 10:
                        TOSAnalytics.getInstance().tosGroupSub = 10;
                        break;
                }
                TOSAnalytics.getInstance().saveState();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Same layout and rules as changeGroup, applied to tosGroupSubSub.
     */
    public static void changeGroupSubSub() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Change Sub Sub Group");
        CharSequence[] items = {
                "Current Sub Sub Group: "+ TOSAnalytics.getInstance().tosGroupSubSub, // 0
                "1", // 1
                "2", // 2
                "3", // 3
                "4", // 4
                "5", // 5
                "6", // 6
                "7", // 7
                "8", // 8
                "9", // 9
                "10", // 10
                "Cancel" // 11
        };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch(which) {
                    case 1:
                        TOSAnalytics.getInstance().tosGroupSubSub = 1;
                        break;
                    case 2:
                        TOSAnalytics.getInstance().tosGroupSubSub = 2;
                        break;
                    case 3:
                        TOSAnalytics.getInstance().tosGroupSubSub = 3;
                        break;
                    case 4:
                        TOSAnalytics.getInstance().tosGroupSubSub = 4;
                        break;
                    case 5:
                        TOSAnalytics.getInstance().tosGroupSubSub = 5;
                        break;
                    case 6:
                        TOSAnalytics.getInstance().tosGroupSubSub = 6;
                        break;
                    case 7:
                        TOSAnalytics.getInstance().tosGroupSubSub = 7;
                        break;
                    case 8:
                        TOSAnalytics.getInstance().tosGroupSubSub = 8;
                        break;
                    case 9:
                        TOSAnalytics.getInstance().tosGroupSubSub = 9;
                        break;
                    case 10:
                        TOSAnalytics.getInstance().tosGroupSubSub = 10;
                        break;
                }
                TOSAnalytics.getInstance().saveState();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the current ads mode and lets the tester store a different one; the new value is only
     * written to preferences here.
     */
    public static void showAdModeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Ad Mode");
        String currentAdModeString;
        // The default branch covers any AdsMode value beyond the three listed.
        switch (TOSDebug.ADS_MODE()) {
            case APP_DEFAULT:
                currentAdModeString = "Current Ad Mode: APP_DEFAULT";
                break;
            case FORCE_OFF:
                currentAdModeString = "Current Ad Mode: FORCE_OFF";
                break;
            case FORCE_ON:
                currentAdModeString = "Current Ad Mode: FORCE_ON";
                break;
            default:
                currentAdModeString = "Current Ad Mode: Unknown Value";
                break;
        }

        CharSequence[] items = {
                currentAdModeString, // 0
                "Set to APP_DEFAULT", // 1
                "Set to FORCE_OFF", // 2
                "Set to FORCE_ON", // 3
                "Cancel" // 4
        };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A fresh editor is taken per tap; for the current-value row or Cancel nothing is
                // put, so apply commits an empty edit.
                SharedPreferences sharedPrefs = TOSApplication.getSharedPrefs();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                switch(which) {
                    case 1:
                        // The mode is stored as the enum's getValue() integer under "tosAdsMode",
                        // not as its name or ordinal.
                        editor.putInt("tosAdsMode", TOSDebug.AdsMode.APP_DEFAULT.getValue());
                        break;
                    case 2:
                        editor.putInt("tosAdsMode", TOSDebug.AdsMode.FORCE_OFF.getValue());
                        break;
                    case 3:
                        editor.putInt("tosAdsMode", TOSDebug.AdsMode.FORCE_ON.getValue());
                        break;
                }
                editor.apply();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The IABTCF_ keys come from the default SharedPreferences, where IAB TCF consent strings are
     * kept; -1 and "tos_null" are what appears when a key is absent.
     */
    public static void showConsentAndPrivacyInfo() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TOSApplication.getAppContext());

        TextView tv = new TextView(TOSApplication.getActivityContext());
        // Mixes TOSLegal's own consent fields with the raw TCF preference values so both can be
        // compared in one view.
        tv.setText("cDeviceGeoForConsent: "+TOSLegal.getInstance().cDeviceGeoForConsent+"\n"+
                "cGDPRAppliesString: "+TOSLegal.getInstance().cGDPRAppliesString+"\n"+
                "cGDPRResponseRecorded: "+TOSLegal.getInstance().cGDPRResponseRecorded+"\n"+
                "IABTCF_gdprApplies ID: "+prefs.getInt("IABTCF_gdprApplies", -1)+"\n"+
                "IABTCF_PurposeConsents: "+prefs.getString("IABTCF_PurposeConsents", "tos_null")+"\n"+
                "IABTCF_PurposeLegitimateInterests: "+prefs.getString("IABTCF_PurposeLegitimateInterests", "tos_null")+"\n"+
                "IABTCF_PublisherConsent: "+prefs.getString("IABTCF_PublisherConsent", "tos_null")+"\n"+
                "IABTCF_PublisherLegitimateInterests: "+prefs.getString("IABTCF_PublisherLegitimateInterests", "tos_null")+"\n"+
                "cTermsAndPrivacyNoticeShown: "+TOSLegal.getInstance().cTermsAndPrivacyNoticeShown+"\n"+
                "cTermsAndPrivacyAccepted: "+TOSLegal.getInstance().cTermsAndPrivacyAccepted+"\n"+
                "cLimitAdTrackingEnabled: "+TOSLegal.getInstance().cLimitAdTrackingEnabled+"\n"+
                "doNotSell: "+TOSLegal.getInstance().doNotSell);
        tv.setTextIsSelectable(true);
        new AlertDialog.Builder(TOSApplication.getActivityContext())
                .setView(tv)
                .setTitle("Consent and Privacy Info")
                .setCancelable(true)
                .show();
    }

    /**
     * Lets a tester force the UMP debug geography; -1 in consentDebugGeo means no debug geography
     * is set.
     */
    public static void setConsentDebugGeo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Set Consent Debug Geo");
        String consentDebugGeoCurrentVal;
        // The current value is matched against -1 and the three UMP constants; anything else is
        // shown as "Error".
        if (TOSLegal.getInstance().consentDebugGeo == -1) {
            consentDebugGeoCurrentVal = "Not Set (Production Mode)";
        }
        else if (TOSLegal.getInstance().consentDebugGeo == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED) {
            consentDebugGeoCurrentVal = "DEBUG_GEOGRAPHY_DISABLED";
        }
        else if (TOSLegal.getInstance().consentDebugGeo == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA) {
            consentDebugGeoCurrentVal = "DEBUG_GEOGRAPHY_EEA";
        }
        else if (TOSLegal.getInstance().consentDebugGeo == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA) {
            consentDebugGeoCurrentVal = "DEBUG_GEOGRAPHY_NOT_EEA";
        }
        else {
            consentDebugGeoCurrentVal = "Error";
        }

        CharSequence[] items = {
                "Current Setting: " + consentDebugGeoCurrentVal, // 0
                "Production Mode", // 1
                "DEBUG_GEOGRAPHY_DISABLED", // 2
                "DEBUG_GEOGRAPHY_EEA", // 3
                "DEBUG_GEOGRAPHY_NOT_EEA", // 4
                "Cancel" // 5
        };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch(which) {
                    // Returning here skips the reset below, so viewing the current setting or
                    // cancelling keeps any recorded GDPR response.
                    case 0: // the current setting
                    case 5: // Cancel
                        return;
                    case 1:
                        TOSLegal.getInstance().consentDebugGeo = -1;
                        // Production mode resets the device geo to UNKNOWN; DISABLED leaves it
                        // unchanged; EEA forces "DE" and NOT_EEA forces "US" so the geo matches
                        // the simulated region.
                        TOSLegal.getInstance().cDeviceGeoForConsent = "UNKNOWN";
                        break;
                    case 2:
                        TOSLegal.getInstance().consentDebugGeo = ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
                        break;
                    case 3:
                        TOSLegal.getInstance().consentDebugGeo = ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
                        TOSLegal.getInstance().cDeviceGeoForConsent = "DE";
                        break;
                    case 4:
                        TOSLegal.getInstance().consentDebugGeo = ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
                        TOSLegal.getInstance().cDeviceGeoForConsent = "US";
                        break;
                }
                // A new debug geography clears the recorded GDPR response.
                TOSLegal.getInstance().cGDPRAppliesString = "UNKNOWN";
                TOSLegal.getInstance().cGDPRResponseRecorded = false;
                TOSLegal.getInstance().cGDPRResponseRecordedTimestamp = null;
                // Persists the new geography together with the cleared response fields in one
                // save.
                TOSLegal.getInstance().saveState();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reads ANDROID_ID from Settings.Secure through the app context's content resolver and logs it
     * on every call.
     */
    public static String getAndroidID() {
        String result = Settings.Secure.getString(TOSApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        TOSDebug.logC("getAndroidID: "+result);
        return result;
    }
    /**
     * Hex MD5 of the Android id; getMD5 calls getBytes on its input, so a null id throws
     * NullPointerException.
     */
    public static String getAndroidIDMD5() {
        String result = getMD5(getAndroidID());
        TOSDebug.logC("getAndroidIDMD5: "+result);
        return result;
    }

    /**
     * Hashes the UTF-8 bytes of the message with MD5 and returns 32 lowercase hex characters, or
     * null if the algorithm or encoding is unavailable.
     */
    public static String getMD5(String message) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] array = md.digest(message.getBytes("UTF-8"));

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits and substring(1,3) keeps the low two,
                // preserving leading zeros: byte 0x0A gives "10a" and then "0a"; byte -1 masks to
                // 0xFF, gives "1ff" and then "ff".
                hexString.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }

            String result = hexString.toString();
            TOSDebug.logC("md5: "+result);
            return result;

        } catch (java.security.NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Replaces tosTestTag with free text typed by the tester and saves analytics state.
     */
    public static void changeTestTag() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Change Test Tag");
        builder.setMessage("Current Test Tag: "+ TOSAnalytics.getInstance().tosTestTag+"\n"+"Enter new tag below");

        // Set up the input
        final EditText input = new EditText(TOSApplication.getAppContext());
        // Specify the type of input expected: plain text
        input.setInputType(InputType.TYPE_CLASS_TEXT );
        // The input is built on the application context rather than the activity, and its text
        // color is set explicitly here.
        input.setTextColor(Color.DKGRAY);

        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String enteredText = input.getText().toString();
                TOSDebug.logC("Text Entered "+enteredText);
                // Whatever is in the field is stored, including an empty string.
                TOSAnalytics.getInstance().tosTestTag = enteredText;
                TOSAnalytics.getInstance().saveState();
            }
        });
        // The empty handler still closes the dialog, since an AlertDialog button tap dismisses it.
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    /**
     * Sends a short free-text support message to Firebase Analytics and AppsFlyer under the event
     * name cSupportMessage.
     */
    public static void showRequestSupportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Request Support");

        // Limit input to 100 characters, matching the limit applied to the cMessage parameter
        final EditText input = new EditText(TOSApplication.getActivityContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        // Appends a LengthFilter to the field's existing filters instead of replacing them, so any
        // default filters stay active.
        InputFilter[] filterArray = input.getFilters();
        InputFilter[] newFilterArray = new InputFilter[filterArray.length + 1];
        System.arraycopy(filterArray, 0, newFilterArray, 0, filterArray.length);
        newFilterArray[filterArray.length] = new InputFilter.LengthFilter(100);
        input.setFilters(newFilterArray);
        // This is real text, not a hint, so it is sent unchanged if the user does not clear it.
        input.setText("Enter Message");

        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String message = input.getText().toString();
                // Keys are put in order message, unique params, analytics params; a later putAll
                // overwrites earlier keys of the same name, so analytics params win any collision.
                final Map<String, Object> tosAnalyticsParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
                final Map<String, Object> uniqueParams = TOSUniques.getInstance().uniqueAdalytics2EventParams();
                final Map<String, Object> parameterDict = new HashMap<String, Object>();
                // Trimmed again to 100 characters, the same limit the input filter enforces.
                parameterDict.put("cMessage", TOSUtilities.limitStrTo100(message));
                parameterDict.putAll(uniqueParams);
                parameterDict.putAll(tosAnalyticsParams);
                // The same parameter map goes to Firebase as a Bundle and to AppsFlyer through
                // sendAfEvent.
                FirebaseAnalytics.getInstance(TOSApplication.getAppContext())
                        .logEvent("cSupportMessage", TOSUtilities.analyticsMapToBundle(parameterDict));
                TOSAnalytics.getInstance().sendAfEvent("cSupportMessage", parameterDict);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancels the dialog explicitly, which also dismisses it.
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * getMyMemoryState fills the passed object with this process's state; only
     * IMPORTANCE_FOREGROUND counts, so visible but non-foreground states return false.
     */
    public static boolean appInForeground() {
        final ActivityManager.RunningAppProcessInfo topInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(topInfo);
        return topInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    // Dumps the helper singletons' properties for debugging
    public static void logHelperClassProperties() {
        // Pretty printing makes the dump readable in logs, and the exclusion strategy decides
        // which fields Gson skips.
        Gson gson = new GsonBuilder().setPrettyPrinting().setExclusionStrategies(new TOSGsonExclusionStrategy()).create();
        TOSDebug.logC("Property Dump TOSLifecycle: \n" + gson.toJson(TOSLifecycle.getInstance()));
        TOSDebug.logC("Property Dump TOSUniques: \n" + gson.toJson(TOSUniques.getInstance()));
        TOSDebug.logC("Property Dump TOSAnalytics: \n" + gson.toJson(TOSAnalytics.getInstance()));
        // Gson serializes fields only, so values computed by methods are logged separately after
        // the dump.
        TOSDebug.logC("Property Dump TOSAnalytics: cDaysSinceInstall " + TOSAnalytics.getInstance().cDaysSinceInstall());
        TOSDebug.logC("Property Dump TOSAnalytics: cDaysSincePreviousSesh " + TOSAnalytics.getInstance().cDaysSincePreviousSesh());
        TOSDebug.logC("Property Dump TOSAnalytics: cCurrentSeshTime " + TOSAnalytics.getInstance().cCurrentSeshTime());
        TOSDebug.logC("Property Dump TOSAnalytics: cLTSeshTime " + TOSAnalytics.getInstance().cLTSeshTime());
        TOSDebug.logC("Property Dump TOSLegal: \n" + gson.toJson(TOSLegal.getInstance()));
        TOSDebug.logC("Property Dump TOSAdalytics: \n" + gson.toJson(TOSAdalytics.getInstance()));
    }

    /**
     * A null bundle produces one marker line instead of failing on keySet.
     */
    public static void logBundle(Bundle bundle, String bundleStrName) {
        if (bundle == null) {
            TOSDebug.logC(bundleStrName + " contents: (bundle is null)");
            return;
        }
        for (String key : bundle.keySet()) {
            // Each value is rendered through string concatenation and quoted, so a null value
            // prints as "null".
            TOSDebug.logC(bundleStrName + "[" + key + "]: \"" + bundle.get(key) + "\"");
        }
    }

    /**
     * Returns true as soon as any remote rule matches the local keywords; a failure anywhere is
     * reported to analytics and yields false.
     */
    @SuppressWarnings("unchecked")
    public static boolean remoteKeywordsApply(ArrayList<String> keywordsFromRemote) {
        try {
            // Built fresh on each call; any exception from building it, such as a failed version
            // parse, is caught below.
            ArrayList<String> localKeywords = getKeywords();
            // With 75 keywords, lines of 30, 30 and 15 are logged; the last index always flushes
            // the partial batch.
            if (TOSDebug.SHOW_DEBUG_LOGS()) { // log the local keywords in batches of 30
                ArrayList<String> batch = new ArrayList<>();
                for (int i = 0; i < localKeywords.size(); i++) {
                    batch.add(localKeywords.get(i));
                    if (i == localKeywords.size() - 1 || batch.size() == 30) {
                        TOSDebug.logC("remoteKeywordsApply(), local Keywords: " + batch);
                        batch.clear();
                    }
                }
            }
            // A remote rule applies when all its " AND " conditions hold; a leading '-' negates a condition
            for (String rule : keywordsFromRemote) {
                // Pattern.quote makes " AND " a literal separator: "isOrganic:YES AND
                // -isDevMode:YES" becomes two conditions; TextUtils.split returns an empty array
                // for an empty rule, which then has no conditions and passes.
                ArrayList<String> conditions = new ArrayList<String>(Arrays.asList(TextUtils.split(rule, Pattern.quote(" AND "))));
                boolean allOk = true;
                for (String condition : conditions) {
                    // An empty condition, as from two adjacent separators, makes charAt(0) throw,
                    // which ends the whole check in the catch block.
                    boolean isNegatedCondition = condition.charAt(0) == '-';
                    if (isNegatedCondition) condition = condition.substring(1);
                    // && binds tighter than ||: a plain condition fails when the keyword is
                    // missing, a negated one fails when it is present.
                    if (!isNegatedCondition && !localKeywords.contains(condition) || isNegatedCondition && localKeywords.contains(condition)) {
                        allOk = false;
                        break;
                    }
                }
                // Rules are alternatives: the first rule whose conditions all hold returns true,
                // and later rules are not examined.
                if (allOk) {
                    return true;
                }
            }
        } catch (Exception e) {
            // The exception text is trimmed to 100 characters and merged with unique and analytics
            // params, which override any clashing keys.
            final Map<String, Object> tosAnalyticsParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
            final Map<String, Object> uniqueParams = TOSUniques.getInstance().uniqueAdalytics2EventParams();
            final Map<String, Object> exceptionDict = new HashMap<>();
            exceptionDict.put("cDetails", limitStrTo100(e.toString()));
            exceptionDict.putAll(uniqueParams);
            exceptionDict.putAll(tosAnalyticsParams);
            FirebaseAnalytics.getInstance(TOSApplication.getAppContext())
                    .logEvent("cKeywordCheckException", TOSUtilities.analyticsMapToBundle(exceptionDict));
            TOSAnalytics.getInstance().sendAfEvent("cKeywordCheckException", exceptionDict);
        }
        // Reached when no rule matches, when the rule list is empty, or after an exception.
        return false;
    }

    /**
     * Each entry is an exact "name:value" string, so rules test ranges through precomputed
     * "GreaterThanN:YES/NO" flags rather than comparisons; the order matters only for logging.
     */
    public static ArrayList<String> getKeywords() {
        ArrayList<String> q = new ArrayList<>();
        q.addAll(TOSUniques.getInstance().getUniqueKeywords());
        SharedPreferences sharedPref = TOSApplication.getSharedPrefs();
        String appVersion = BuildConfig.VERSION_NAME;
        String version = String.valueOf(BuildConfig.VERSION_CODE);
        q.add("appVersion:" + appVersion);
        q.add("versionCode:" + version);
        // Example: version code 45 yields versionCodeGreaterThan44:YES and
        // versionCodeGreaterThan45:NO; flags stop at 100, so higher codes show YES for every
        // threshold.
        for (int v = 1; v <= 100; v++) {
            String bool = BuildConfig.VERSION_CODE > v ? "YES" : "NO";
            q.add("versionCodeGreaterThan" + v + ":" + bool);
        }

        q.add("firstInstallVersionCode:" + TOSAnalytics.getInstance().firstInstallVersionCode);
        q.add("firstInstallVersion:" + TOSAnalytics.getInstance().firstInstallVersion);
        String installer = TOSApplication.getAppContext().getPackageManager().getInstallerPackageName(TOSApplication.getAppContext().getPackageName());
        // A missing installer becomes "tos_null", which keeps the lowercasing below from failing
        // and marks the installer as not legit.
        if (installer == null) installer = "tos_null";
        q.add("installer:" + installer);
        // Substring test on the lowercased installer package name.
        boolean dti = installer.toLowerCase().contains("dti");
        q.add("dtiInstaller:" + (dti ? "YES" : "NO"));
        ArrayList<String> legitInstallers = new ArrayList<>();
        legitInstallers.add("com.android.vending"); // google play
        legitInstallers.add("com.amazon.venezia"); // amazon
        legitInstallers.add("com.sec.android.easymover"); // samsung
        legitInstallers.add("com.vivo.appstore"); // vivo
        legitInstallers.add("com.google.android.packageinstaller");
        // Exact package-name match against the fixed list; any other installer, including
        // "tos_null", gives NO.
        q.add("legitInstaller:" + (legitInstallers.contains(installer) ? "YES" : "NO"));
        int osInt = Build.VERSION.SDK_INT;
        q.add("osVersion:" + Build.VERSION.RELEASE);
        q.add("osVersionInt:" + osInt);
        // Example: SDK 33 yields osVersionIntGreaterThan32:YES and osVersionIntGreaterThan33:NO;
        // flags cover thresholds 15 to 40 only.
        for (int v = 15; v <= 40; v++) {
            String bool = osInt > v ? "YES" : "NO";
            q.add("osVersionIntGreaterThan" + v + ":" + bool);
        }

        // Stored as strings and defaulting to "0", so a key never written compares as version 0.
        String previouslyShownInVersionCode = sharedPref.getString("RatePrepLastShownInVersionCode", "0");
        String previouslyClickedNoInVersionCode = sharedPref.getString("RatePrepLastClickedNoVersionCode", "0");
        String previouslySystemRequestedRatingInVersionCode = sharedPref.getString("SystemRateLastRequestedInVersionCode", "0");
        // YES only when the stored version code is at least the current one: with current 45,
        // stored "45" gives YES and stored "44" gives NO; a non-numeric stored value throws
        // NumberFormatException.
        if (Integer.parseInt(version) > Integer.parseInt(previouslyShownInVersionCode)) {
            q.add("ratePrepShownLatestVersion:NO");
        } else {
            q.add("ratePrepShownLatestVersion:YES");
        }
        if (Integer.parseInt(version) > Integer.parseInt(previouslyClickedNoInVersionCode)) {
            q.add("ratePrepNoClickedLatestVersion:NO");
        } else {
            q.add("ratePrepNoClickedLatestVersion:YES");
        }
        if (Integer.parseInt(version) > Integer.parseInt(previouslySystemRequestedRatingInVersionCode)) {
            q.add("systemRateRequestedLatestVersion:NO");
        } else {
            q.add("systemRateRequestedLatestVersion:YES");
        }
        q.add("ratePrepShownAnyVersion:" + (sharedPref.getBoolean("RatePrepShownInAnyVersion", false) ? "YES" : "NO"));
        q.add("ratePrepNoClickedAnyVersion:" + (sharedPref.getBoolean("RatePrepNoClickedInAnyVersion", false) ? "YES" : "NO"));
        q.add("systemRateRequestedAnyVersion:" + (sharedPref.getBoolean("SystemRateRequestedInAnyVersion", false) ? "YES" : "NO"));
        q.add("isDevMode:" + (sharedPref.getBoolean("isDevModeEnabled", false) ? "YES" : "NO"));
        // Full locale such as "en_US" here, and the three-letter ISO 639-2 code such as "eng" for
        // the language keyword.
        String language = Locale.getDefault().toString();
        q.add("languageWithCountry:" + language);
        String simpleLanguage = Locale.getDefault().getISO3Language();
        q.add("language:" + simpleLanguage);
        // Always NO in this build.
        q.add("isDeveloper:" + ("NO"));
        // Attribution values default to "not_set"; isOrganic is YES only for the exact,
        // case-sensitive string "Organic".
        String mediaSource = sharedPref.getString("AF_Attr-mediaSource", "not_set");
        q.add("afMediaSource:" + mediaSource);
        q.add("isOrganic:" + (mediaSource.equals("Organic") ? "YES" : "NO"));
        String campaign = sharedPref.getString("AF_Attr-campaign", "not_set");
        q.add("afCampaign:" + campaign);
        String siteId = sharedPref.getString("AF_Attr-siteId", "not_set");
        q.add("afSiteId:" + siteId);
        q.add("tosGroup:" + TOSAnalytics.getInstance().tosGroup);
        q.add("tosGroupSub:" + TOSAnalytics.getInstance().tosGroupSub);
        q.add("tosGroupSubSub:" + TOSAnalytics.getInstance().tosGroupSubSub);

        // cDaysSinceInstall() is called again for each flag, so every threshold reads the value at
        // that moment.
        q.add("cDaysSinceInstall:" + TOSAnalytics.getInstance().cDaysSinceInstall());
        q.add("cDaysSinceInstallGreaterThan0:" + (TOSAnalytics.getInstance().cDaysSinceInstall() > 0 ? "YES" : "NO"));
        q.add("cDaysSinceInstallGreaterThan1:" + (TOSAnalytics.getInstance().cDaysSinceInstall() > 1 ? "YES" : "NO"));
        q.add("cDaysSinceInstallGreaterThan2:" + (TOSAnalytics.getInstance().cDaysSinceInstall() > 2 ? "YES" : "NO"));
        q.add("cDaysSinceInstallGreaterThan7:" + (TOSAnalytics.getInstance().cDaysSinceInstall() > 7 ? "YES" : "NO"));
        q.add("cDaysSinceInstallGreaterThan14:" + (TOSAnalytics.getInstance().cDaysSinceInstall() > 14 ? "YES" : "NO"));
        q.add("cDaysSinceInstallGreaterThan30:" + (TOSAnalytics.getInstance().cDaysSinceInstall() > 30 ? "YES" : "NO"));
        q.add("cDaysSinceInstallGreaterThan60:" + (TOSAnalytics.getInstance().cDaysSinceInstall() > 60 ? "YES" : "NO"));
        q.add("cDaysSinceInstallGreaterThan180:" + (TOSAnalytics.getInstance().cDaysSinceInstall() > 180 ? "YES" : "NO"));
        q.add("cDaysSinceInstallGreaterThan365:" + (TOSAnalytics.getInstance().cDaysSinceInstall() > 365 ? "YES" : "NO"));

        q.add("cDaysSincePreviousSesh:" + TOSAnalytics.getInstance().cDaysSincePreviousSesh());
        q.add("cDaysSincePreviousSeshGreaterThan0:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 0 ? "YES" : "NO"));
        q.add("cDaysSincePreviousSeshGreaterThan1:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 1 ? "YES" : "NO"));
        q.add("cDaysSincePreviousSeshGreaterThan2:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 2 ? "YES" : "NO"));
        q.add("cDaysSincePreviousSeshGreaterThan7:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 7 ? "YES" : "NO"));
        q.add("cDaysSincePreviousSeshGreaterThan14:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 14 ? "YES" : "NO"));
        q.add("cDaysSincePreviousSeshGreaterThan30:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 30 ? "YES" : "NO"));
        q.add("cDaysSincePreviousSeshGreaterThan60:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 60 ? "YES" : "NO"));
        q.add("cDaysSincePreviousSeshGreaterThan180:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 180 ? "YES" : "NO"));
        q.add("cDaysSincePreviousSeshGreaterThan365:" + (TOSAnalytics.getInstance().cDaysSincePreviousSesh() > 365 ? "YES" : "NO"));
        // Lifetime session count from the analytics singleton, followed by its threshold flags.
        q.add("cLTSeshCount:" + TOSAnalytics.getInstance().cLTSeshCount);
        q.add("cLTSeshCountGreaterThan1:" + (TOSAnalytics.getInstance().cLTSeshCount > 1 ? "YES" : "NO"));
        q.add("cLTSeshCountGreaterThan3:" + (TOSAnalytics.getInstance().cLTSeshCount > 3 ? "YES" : "NO"));
        q.add("cLTSeshCountGreaterThan5:" + (TOSAnalytics.getInstance().cLTSeshCount > 5 ? "YES" : "NO"));
        q.add("cLTSeshCountGreaterThan10:" + (TOSAnalytics.getInstance().cLTSeshCount > 10 ? "YES" : "NO"));

        // Session-time thresholds are in the unit cCurrentSeshTime and cLTSeshTime return, with
        // the same strict greater-than rule.
        q.add("cCurrentSeshTimeGreaterThan30:" + (TOSAnalytics.getInstance().cCurrentSeshTime() > 30 ? "YES" : "NO"));
        q.add("cCurrentSeshTimeGreaterThan60:" + (TOSAnalytics.getInstance().cCurrentSeshTime() > 60 ? "YES" : "NO"));
        q.add("cCurrentSeshTimeGreaterThan120:" + (TOSAnalytics.getInstance().cCurrentSeshTime() > 120 ? "YES" : "NO"));
        q.add("cCurrentSeshTimeGreaterThan300:" + (TOSAnalytics.getInstance().cCurrentSeshTime() > 300 ? "YES" : "NO"));
        q.add("cCurrentSeshTimeGreaterThan600:" + (TOSAnalytics.getInstance().cCurrentSeshTime() > 600 ? "YES" : "NO"));
        q.add("cCurrentSeshTimeGreaterThan1800:" + (TOSAnalytics.getInstance().cCurrentSeshTime() > 1800 ? "YES" : "NO"));
        q.add("cCurrentSeshTimeGreaterThan3600:" + (TOSAnalytics.getInstance().cCurrentSeshTime() > 3600 ? "YES" : "NO"));

        q.add("cLTSeshTimeGreaterThan30:" + (TOSAnalytics.getInstance().cLTSeshTime() > 30 ? "YES" : "NO"));
        q.add("cLTSeshTimeGreaterThan60:" + (TOSAnalytics.getInstance().cLTSeshTime() > 60 ? "YES" : "NO"));
        q.add("cLTSeshTimeGreaterThan300:" + (TOSAnalytics.getInstance().cLTSeshTime() > 300 ? "YES" : "NO"));
        q.add("cLTSeshTimeGreaterThan600:" + (TOSAnalytics.getInstance().cLTSeshTime() > 600 ? "YES" : "NO"));
        q.add("cLTSeshTimeGreaterThan1800:" + (TOSAnalytics.getInstance().cLTSeshTime() > 1800 ? "YES" : "NO"));
        q.add("cLTSeshTimeGreaterThan3600:" + (TOSAnalytics.getInstance().cLTSeshTime() > 3600 ? "YES" : "NO"));
        q.add("cLTSeshTimeGreaterThan21600:" + (TOSAnalytics.getInstance().cLTSeshTime() > 21600 ? "YES" : "NO"));
        q.add("cLTSeshTimeGreaterThan86400:" + (TOSAnalytics.getInstance().cLTSeshTime() > 86400 ? "YES" : "NO"));
        // Active-day count with its own threshold set of 0, 1, 3, 7, 30, 90 and 365.
        q.add("cDaysActive:" + TOSAnalytics.getInstance().cDaysActive);
        q.add("cDaysActiveGreaterThan0:" + (TOSAnalytics.getInstance().cDaysActive > 0 ? "YES" : "NO"));
        q.add("cDaysActiveGreaterThan1:" + (TOSAnalytics.getInstance().cDaysActive > 1 ? "YES" : "NO"));
        q.add("cDaysActiveGreaterThan3:" + (TOSAnalytics.getInstance().cDaysActive > 3 ? "YES" : "NO"));
        q.add("cDaysActiveGreaterThan7:" + (TOSAnalytics.getInstance().cDaysActive > 7 ? "YES" : "NO"));
        q.add("cDaysActiveGreaterThan30:" + (TOSAnalytics.getInstance().cDaysActive > 30 ? "YES" : "NO"));
        q.add("cDaysActiveGreaterThan90:" + (TOSAnalytics.getInstance().cDaysActive > 90 ? "YES" : "NO"));
        q.add("cDaysActiveGreaterThan365:" + (TOSAnalytics.getInstance().cDaysActive > 365 ? "YES" : "NO"));
        // Both sides are microseconds, so dividing by 1,000,000 gives seconds: a gap of 400
        // seconds sets the 30s and 5m flags to YES and the 10m and longer flags to NO.
        Long diff = TOSUtilities.NOW_MICROS()-TOSAdalytics.getInstance().lastFullImpTimestamp;
        double diffInSeconds = diff/1000000D;
        q.add("timeSinceLastFullGreaterThan30s:" + (diffInSeconds > 30D ? "YES" : "NO"));
        q.add("timeSinceLastFullGreaterThan5m:" + (diffInSeconds > 300D ? "YES" : "NO"));
        q.add("timeSinceLastFullGreaterThan10m:" + (diffInSeconds > 600D ? "YES" : "NO"));
        q.add("timeSinceLastFullGreaterThan30m:" + (diffInSeconds > 1800D ? "YES" : "NO"));
        q.add("timeSinceLastFullGreaterThan1h:" + (diffInSeconds > 3600D ? "YES" : "NO"));
        q.add("timeSinceLastFullGreaterThan24h:" + (diffInSeconds > 86400D ? "YES" : "NO"));
        q.add("timeSinceLastFullGreaterThan48h:" + (diffInSeconds > 172800D ? "YES" : "NO"));
        q.add("timeSinceLastFullGreaterThan72h:" + (diffInSeconds > 259200D ? "YES" : "NO"));
        q.add("timeSinceLastFullGreaterThan1w:" + (diffInSeconds > 604800D ? "YES" : "NO"));
        // Null when daysSinceGPUpdateAvailable has no value, and it is concatenated as "null" in
        // that case.
        final Integer daysUpdateAvailable = TOSInAppUpdater.getInstance().daysSinceGPUpdateAvailable();
        q.add("daysUpdateAvailable:" + daysUpdateAvailable);
        // With no value every threshold is "null", so rules testing either YES or NO for these
        // keys fail, while a negated condition on them passes.
        if (daysUpdateAvailable == null) {
            q.add("daysUpdateAvailableGreaterThan1:null");
            q.add("daysUpdateAvailableGreaterThan2:null");
            q.add("daysUpdateAvailableGreaterThan3:null");
            q.add("daysUpdateAvailableGreaterThan7:null");
            q.add("daysUpdateAvailableGreaterThan14:null");
            q.add("daysUpdateAvailableGreaterThan30:null");
            q.add("daysUpdateAvailableGreaterThan60:null");
            q.add("daysUpdateAvailableGreaterThan90:null");
        } else {
            q.add("daysUpdateAvailableGreaterThan1:" + (daysUpdateAvailable > 1 ? "YES" : "NO"));
            q.add("daysUpdateAvailableGreaterThan2:" + (daysUpdateAvailable > 2 ? "YES" : "NO"));
            q.add("daysUpdateAvailableGreaterThan3:" + (daysUpdateAvailable > 3 ? "YES" : "NO"));
            q.add("daysUpdateAvailableGreaterThan7:" + (daysUpdateAvailable > 7 ? "YES" : "NO"));
            q.add("daysUpdateAvailableGreaterThan14:" + (daysUpdateAvailable > 14 ? "YES" : "NO"));
            q.add("daysUpdateAvailableGreaterThan30:" + (daysUpdateAvailable > 30 ? "YES" : "NO"));
            q.add("daysUpdateAvailableGreaterThan60:" + (daysUpdateAvailable > 60 ? "YES" : "NO"));
            q.add("daysUpdateAvailableGreaterThan90:" + (daysUpdateAvailable > 90 ? "YES" : "NO"));
        }
        // The two flags are complements of the same field, so exactly one of isLimited:YES and
        // adIdAvailableAndUsable:YES is present.
        q.add("isLimited:" + (TOSLegal.getInstance().cLimitAdTrackingEnabled ? "YES" : "NO"));
        q.add("adIdAvailableAndUsable:" + (TOSLegal.getInstance().cLimitAdTrackingEnabled ? "NO" : "YES"));
        q.add("cGDPRApplies:" + TOSLegal.getInstance().cGDPRAppliesString);
        q.add("cDeviceGeoForConsent:" + TOSLegal.getInstance().cDeviceGeoForConsent);
        q.add("cGDPRFormShown:" + (TOSLegal.getInstance().cGDPRFormShown ? "YES" : "NO"));
        q.add("cGDPRResponseRecorded:" + (TOSLegal.getInstance().cGDPRResponseRecorded ? "YES" : "NO"));
        q.add("doNotSell:" + (TOSLegal.getInstance().doNotSell ? "YES" : "NO"));
        q.add("cTermsAndPrivacyNoticeShown:" + (TOSLegal.getInstance().cTermsAndPrivacyNoticeShown ? "YES" : "NO"));
        q.add("cTermsAndPrivacyAccepted:" + (TOSLegal.getInstance().cTermsAndPrivacyAccepted ? "YES" : "NO"));
        // Fixed tags, one per SDK version threshold, so a rule can require a minimum SDK with a
        // single plain keyword.
        q.add("hasTOSSDK:YES");
        q.add("TOSSDKVersion:" + TOSSDKConstants.TOS_SDK_VERSION);
        q.add("TOSSDKv1.1.0Plus");
        q.add("TOSSDKv1.1.2Plus");
        q.add("TOSSDKv1.1.4Plus");
        q.add("TOSSDKv1.1.5Plus");
        q.add("TOSSDKv1.1.6Plus");
        q.add("TOSSDKv1.1.9Plus");
        q.add("TOSSDKv2.0.3Plus");
        q.add("TOSSDKv2.0.4Plus");
        q.add("TOSSDKv2.0.5Plus");
        q.add("TOSSDKv2.0.6Plus");
        q.add("TOSSDKv2.0.7Plus");
        q.add("TOSSDKv2.1.0Plus");
        q.add("TOSSDKv2.1.1Plus");
        q.add("TOSSDKv2.1.2Plus");
        q.add("TOSSDKv2.1.3Plus");
        q.add("TOSSDKv2.1.4Plus");
        q.add("TOSSDKv2.1.5Plus");
        q.add("TOSSDKv2.1.7Plus");
        q.add("TOSSDKv2.1.8Plus");
        q.add("TOSSDKv2.1.9Plus");
        q.add("TOSSDKv2.1.10Plus");
        q.add("TOSSDKv2.1.11Plus");
        q.add("TOSSDKv2.1.12Plus");
        q.add("TOSSDKv2.2.0Plus");
        q.add("TOSSDKv2.2.1Plus");
        q.add("TOSSDKv2.2.2Plus");
        q.add("TOSSDKv2.2.3Plus");
        q.add("TOSSDKv2.3.0Plus");
        q.add("TOSSDKv2.4.0Plus");
        q.add("TOSSDKv2.4.1Plus");
        q.add("TOSSDKv2.4.2Plus");
        q.add("TOSSDKv2.4.3Plus");
        q.add("TOSSDKv2.4.4Plus");
        q.add("TOSSDKv2.4.5Plus");
        q.add("TOSSDKv2.5.0Plus");
        // Dialog and IAP url counters
        q.add("intDialogDoSomething:" + sharedPref.getInt("intDialogDoSomething", 0));
        q.add("intDialogDoNothing:" + sharedPref.getInt("intDialogDoNothing", 0));
        q.add("intDialogRate:" + sharedPref.getInt("intDialogRate", 0));
        q.add("intDialogUrl:" + sharedPref.getInt("intDialogUrl", 0));
        q.add("intIAPUrl:" + sharedPref.getInt("intIAPUrl", 0));

        // Always the last entry in the list.
        q.add("endofKeywords:YES");

        return q;
    }

    /**
     * Logs the uppercased message 1000 times when debug logs are on and does nothing otherwise.
     */
    public static void bigScreamingLog(String message) {
        if (!TOSDebug.SHOW_DEBUG_LOGS()) return;
        final String sc = "!!!!!!!!!!!!!!!!!! "+message.toUpperCase() + " !!!!!!!!!!!!!!!!!!!";
        for (int i = 0; i < 1000; i++) {
            TOSDebug.logC(sc);
        }
    }
}
