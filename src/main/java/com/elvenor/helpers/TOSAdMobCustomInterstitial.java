/*
 * Runs a mediation custom interstitial that fetches nothing over the network and instead turns a
 * pipe-separated server parameter into an in-app dialog, an app-store or URL jump, or an in-app
 * update launch. requestInterstitialAd must run first. It stores the listener, substitutes the app
 * name, parses the fields, checks in-app update availability, impression caps and keyword
 * targeting, and then reports either loaded or a coded failure. showInterstitial then acts on the
 * parsed action and afterwards bumps the long-term and daily counters in shared preferences that
 * impCapPass reads on the next request. Every step reports analytics through
 * sendCustomDialogEvent.
 */
package com.elvenor.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvenor.sagadoku.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * All configuration lives in fields that parseConfiguration overwrites on each request, so
 * showInterstitial acts on whatever the most recent request parsed.
 */
public class TOSAdMobCustomInterstitial implements CustomEventInterstitial {

    private   CustomEventInterstitialListener mListener;
    private   String                          mServerParameter,
                                              // MULTI-PARTS ...
                                              mTitle,
                                              mMessage,
                                              mConfirm,
                                              mDismiss,
                                              mAction,
                                              mDestURL;
    /**
     * Only the value 2 gives a confirm and a dismiss button; any other value, including the 0 used
     * when the field is empty, gives a single dismiss button.
     */
    private   int                             mNumButtons;
    /**
     * Keywords split on " OR "; an empty list means the dialog targets everyone.
     */
    private   ArrayList<String>               mKwArray       = new ArrayList<String>();
    /**
     * Suffix for the preference keys that hold the capping counters; null or empty turns off both
     * capping and counting.
     */
    private   String                          mCustID;
    /**
     * A cap of 0 means that cap is off.
     */
    private   int                             mLTImpCap,
                                              mDailyImpCap;

    /**
     * Each check below reports its own AdError code and returns at once, so onAdLoaded fires only
     * when every check has passed.
     */
    @Override
    public void requestInterstitialAd(Context context,
                                      CustomEventInterstitialListener customEventInterstitialListener,
                                      String serverParameter,
                                      MediationAdRequest mediationAdRequest,
                                      Bundle customEventExtras) {
        TOSDebug.logC("requestInterstitialAd with serverParameter: " + serverParameter);

        mListener = customEventInterstitialListener;

        // 0. Check for empty Server Parameter ...
        if ( TextUtils.isEmpty(serverParameter) ) {
            mListener.onAdFailedToLoad(new AdError(771, "Empty Server Parameter", "TOSAdMobCustomInterstitial"));
            return;
        }

        // 0) Set the Server Parameter ... replacing <app_name> with this App's Name ...
        mServerParameter = serverParameter.replace("<app_name>", TOSApplication.getAppContext().getString(R.string.app_name));

        // 1) Parse the Server Parameter ...
        if ( !parseConfiguration() ) {
            mListener.onAdFailedToLoad(new AdError(772, "Invalid Server Configuration", "TOSAdMobCustomInterstitial"));
            return;
        }

        // 1.5) If Flexible or Immediate In-App Update and either the OS is too old or IAU not available, then fail ...
        if ( mAction.equals("iau_flex") || mAction.equals("iau_flex_np") ) {
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
                mListener.onAdFailedToLoad(new AdError(768, "IAU not supported on this OS Version", "TOSAdMobCustomInterstitial"));
                return;
            } else if ( !TOSInAppUpdater.getInstance().flexibleUpdateAvailable() ) {
                mListener.onAdFailedToLoad(new AdError(767, "Flexible Update not available", "TOSAdMobCustomInterstitial"));
                return;
            }
        }

        if ( mAction.equals("iau_imm") || mAction.equals("iau_imm_np") ) {
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
                mListener.onAdFailedToLoad(new AdError(768, "IAU not supported on this OS Version", "TOSAdMobCustomInterstitial"));
                return;
            } else if ( !TOSInAppUpdater.getInstance().immediateUpdateAvailable() ) {
                mListener.onAdFailedToLoad(new AdError(766, "Immediate Update not available", "TOSAdMobCustomInterstitial"));
                return;
            }
        }

        // 2) Check for Impression Capping ...
        if ( !impCapPass() ) {
            mListener.onAdFailedToLoad(new AdError(769, "Frequency capped on device", "TOSAdMobCustomInterstitial"));
            return;
        }

        // 3) Check for Keyword Targeting Conditions (no keywords means always apply) ...
        boolean keywordsApply = (mKwArray == null) || (mKwArray.isEmpty()) ||
                                (TOSUtilities.remoteKeywordsApply(mKwArray));

        if ( keywordsApply ) {
            // YES these keywords apply (and we are not impression capped), load TOS Custom Dialog
            TOSDebug.logC("Keywords apply and not impression capped, load TOS Custom Dialog");

            // Nothing is fetched; "loaded" only means the dialog may be shown, and it is built
            // later in showInterstitial.
            mListener.onAdLoaded();
        } else {
            // NO these keywords do NOT apply, load failed
            TOSDebug.logC("Keywords do NOT apply, load failed for TOS Custom Dialog");

            mListener.onAdFailedToLoad(new AdError(773, "No Fill", "TOSAdMobCustomInterstitial"));
        }
    }

    @Override
    public void showInterstitial() {
        TOSDebug.logC("showInterstitial with mServerParameter: " + mServerParameter);

        SharedPreferences       prefs = TOSApplication.getSharedPrefs();
        SharedPreferences.Editor edit = prefs.edit();

        // Blocker reports open and close immediately with no UI, taking the ad slot while still
        // logging an impression and counting it toward the caps below.
        if ( mAction.equals("blocker") ) {
            sendCustomDialogEvent("cCustDialogImp", null);

            mListener.onAdOpened();
            mListener.onAdClosed();
        } else if (Arrays.asList( "url", "force_url", "msg", "iau_flex", "iau_imm" ).contains(mAction) ) {
            // Show a dialog for the url, message or update action
            AlertDialog.Builder   builder;
            // The dialog is built on the activity context rather than the application context,
            // since a dialog needs an activity window.
            builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
            builder.setIcon(TOSApplication.getActivityContext().getResources().getDrawable(R.mipmap.ic_launcher));

            if ( mTitle != null ) {
                builder.setTitle(mTitle);
            }

            if ( mMessage != null ) {
                builder.setMessage(mMessage);
            }

            // Not cancelable, so the dialog can only end through a button, and every button
            // handler calls onAdClosed.
            builder.setCancelable(false);

            if ( mNumButtons == 2 ) {
                builder.setPositiveButton(mConfirm,
                                          new DialogInterface.OnClickListener() {
                                              public void onClick(DialogInterface di, int which) {
                                                  sendCustomDialogEvent("cCustDialogClickPos", null);

                                                  // For "url" the positive button leaves the app, and
                                                  // a destination of "store" is a keyword that opens
                                                  // this app's store listing instead of a URL; for
                                                  // "msg" the click only closes.
                                                  if ( mAction.equals("url") ) {
                                                      mListener.onAdClicked();
                                                      mListener.onAdLeftApplication();

                                                      if (mDestURL.equals("store")) {
                                                          TOSUtilities.goToThisAppsStoreListing();
                                                      } else {
                                                          TOSUtilities.goToUrl(mDestURL);
                                                      }
                                                  } else if ( mAction.equals("iau_flex") || mAction.equals("iau_imm") ) {
                                                      mListener.onAdClicked();

                                                      if ( mAction.equals("iau_flex") ) {
                                                          TOSInAppUpdater.getInstance().startFlexibleUpdate();
                                                      } else {
                                                          TOSInAppUpdater.getInstance().startImmediateUpdate();
                                                      }
                                                  }

                                                  mListener.onAdClosed();
                                              }
                                          });

                builder.setNegativeButton(mDismiss,
                                          new DialogInterface.OnClickListener() {
                                              public void onClick(DialogInterface di, int which) {
                                                  sendCustomDialogEvent("cCustDialogClickNeg", null);
                                                  mListener.onAdClosed();
                                              }
                                          });
            } else {
                // With one button, the dismiss button itself carries out the action for force_url
                // and the update actions; for "url" and "msg" it only closes.
                builder.setNegativeButton(mDismiss,
                                          new DialogInterface.OnClickListener() {
                                              public void onClick(DialogInterface di, int which) {
                                                  sendCustomDialogEvent("cCustDialogClickNeg", null);
                                                  if ( mAction.equals("force_url")) {
                                                      mListener.onAdClicked();
                                                      mListener.onAdLeftApplication();

                                                      if (mDestURL.equals("store")) {
                                                          TOSUtilities.goToThisAppsStoreListing();
                                                      } else {
                                                          TOSUtilities.goToUrl(mDestURL);
                                                      }
                                                  } else if ( mAction.equals("iau_flex") || mAction.equals("iau_imm") ) {
                                                      mListener.onAdClicked();

                                                      if ( mAction.equals("iau_flex") ) {
                                                          TOSInAppUpdater.getInstance().startFlexibleUpdate();
                                                      } else {
                                                          TOSInAppUpdater.getInstance().startImmediateUpdate();
                                                      }
                                                  }

                                                  mListener.onAdClosed();
                                              }
                                          });
            }

            // The dialog is shown before onAdOpened is reported and the impression event is
            // logged.
            builder.show();

            mListener.onAdOpened();

            sendCustomDialogEvent("cCustDialogImp", null);

            // Only "url" dialogs add to the "intDialogUrl" counter, which is kept apart from the
            // per-identifier capping counters.
            if ( mAction.equals("url") ) {
                edit.putInt("intDialogUrl", prefs.getInt("intDialogUrl", 0) + 1);
                edit.apply();
            }
        } else if ( Arrays.asList( "iau_flex_np", "iau_imm_np" ).contains(mAction) ) {
            // Launch the update, without showing any dialog to the user ...
            sendCustomDialogEvent("cCustDialogImp", null);

            if ( mAction.equals("iau_flex_np") ) {
                TOSInAppUpdater.getInstance().startFlexibleUpdate();
            } else {
                TOSInAppUpdater.getInstance().startImmediateUpdate();
            }

            mListener.onAdOpened();
            mListener.onAdClosed();
        } else {
            // An unknown action fails at show time and returns before the impression counting, so
            // it never adds to the caps.
            sendCustomDialogEvent("cCustDialogErrAction", null);

            mListener.onAdFailedToLoad(new AdError(766, "Unsupported Action in Config", "TOSAdMobCustomInterstitial"));

            return;
        }

        // Increment the impression amounts (regardless of subaction) ...
        if ( !TextUtils.isEmpty(mCustID) ) {
            // Increment only if we have a non-empty mCustID

            // long-term ...
            int     ltImpCount = prefs.getInt("AMCustInterstitial_ltImpCount_" + mCustID, 0) + 1;
            edit.putInt("AMCustInterstitial_ltImpCount_" + mCustID, ltImpCount);

            // daily ...
            String rawDayImpStr = prefs.getString("AMCustInterstitial_dailyImpCount_" + mCustID, "2000-01-01,0");
            String[] splitDStr  = TextUtils.split(rawDayImpStr, Pattern.quote(","));
            String dateStr      = splitDStr[0];

            String nowDateStr = TOSUtilities.todayDateStringIso();
            boolean sameDay   = dateStr.equals(nowDateStr);

            // Say the stored value holds today's date with a count of 2: it becomes today's date
            // with 3. A stored value with any other date restarts the count at today's date with
            // 1.
            if ( sameDay ) {
                int    dayImpCount  = 0;

                // An empty count after the comma counts as 0.
                if ( !TextUtils.isEmpty(splitDStr[1]) ) {
                    dayImpCount = Integer.parseInt(splitDStr[1]);
                }

                dayImpCount++;

                edit.putString("AMCustInterstitial_dailyImpCount_" + mCustID, nowDateStr + "," + dayImpCount);
            } else {
                edit.putString("AMCustInterstitial_dailyImpCount_" + mCustID, nowDateStr + "," + 1);
            }

            // A single apply commits both the long-term and the daily counters together.
            edit.apply();
        }
    }

    /**
     * These lifecycle callbacks do nothing; the class keeps no dialog or other handle that would
     * need releasing.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Returns false on any exception, for example when one of the eight required fields is missing
     * (index out of range) or a numeric field is not a number. Expected form: "Hi|Try
     * it|2|Open|Later|url|store|vip OR new|promo1|5|1" gives two buttons, the keywords vip and
     * new, identifier promo1, a long-term cap of 5 and a daily cap of 1.
     */
    private boolean parseConfiguration() {
        try {
            // Pattern.quote is needed because TextUtils.split takes a regex, and a bare "|" is an
            // empty alternation rather than the literal bar.
            String[] splitStr = TextUtils.split(mServerParameter, Pattern.quote("|"));

            // MULTI-PART SERVER PARAMETER (ensure ordering)
            //      Title | Message | Num_buttons | Confirm | Dismiss | Action | DestURL | KeywordsOR | CustomIdentifier(opt) | LongTermImpCap(opt) | DailyImpCap(opt)

            // Title
            mTitle   = splitStr[0];

            // Message
            mMessage = splitStr[1];

            // Num buttons
            mNumButtons = ( ! TextUtils.isEmpty(splitStr[2]) ) ? Integer.parseInt(splitStr[2]) : 0;

            // Confirm
            mConfirm = splitStr[3];

            // Dismiss
            mDismiss = splitStr[4];

            // ACTION
            mAction  = splitStr[5];

            // DestURL
            mDestURL = splitStr[6];

            // KeywordsOR
            String[] kwSplit = TextUtils.split(splitStr[7], Pattern.quote(" OR "));
            // The split array is copied into a modifiable ArrayList.
            mKwArray  = new ArrayList<String>( Arrays.asList(kwSplit) );

            // # 9: customIdentifier(mCustID)
            mCustID = (splitStr.length >= 9) ? splitStr[8] : null;

            // # 10: longTermImpCap(mLTImpCap)
            mLTImpCap = (splitStr.length >= 10 && !TextUtils.isEmpty(splitStr[9])) ? Integer.parseInt(splitStr[9]) : 0;

            // # 11: dailyImpCap(mDailyImpCap)
            mDailyImpCap = (splitStr.length >= 11 && !TextUtils.isEmpty(splitStr[10])) ? Integer.parseInt(splitStr[10]) : 0;

            TOSDebug.logC("mTitle: " + mTitle);
            TOSDebug.logC("mMessage: " + mMessage);
            TOSDebug.logC("mNumButtons: " + mNumButtons);
            TOSDebug.logC("mConfirm: " + mConfirm);
            TOSDebug.logC("mDismiss: " + mDismiss);
            TOSDebug.logC("mAction: " + mAction);
            TOSDebug.logC("mDestURL: " + mDestURL);
            TOSDebug.logC("mKwArray: " + mKwArray);
            TOSDebug.logC("mCustID: " + mCustID);
            TOSDebug.logC("mLTImpCap: " + mLTImpCap);
            TOSDebug.logC("mDailyImpCap: " + mDailyImpCap);

            return true;
        } catch ( Exception e ) {
            Map<String, Object> eventParams  = new HashMap<>();
            eventParams.put("cDetails", TOSUtilities.limitStrTo100(e.toString()));
            sendCustomDialogEvent("cCustDialogErrConfig", eventParams);

            return false;
        }
    }

    /**
     * Passes only when neither cap is reached. With a long-term cap of 5 and a stored count of 5,
     * this fails. A daily count stored under an earlier date never fails the daily cap, however
     * large it is.
     */
    private boolean impCapPass() {
        if ( TextUtils.isEmpty(mCustID ) ) {
            // No impression capping without a custom identifier
            return true;
        }

        boolean ltImpCapPass    = true,
                dailyImpCapPass = true;

        SharedPreferences prefs = TOSApplication.getSharedPrefs();

        // long-term ...
        int    ltImpCount = prefs.getInt("AMCustInterstitial_ltImpCount_" + mCustID, 0);
        TOSDebug.logC("ltImpCount: " + ltImpCount);

        // The comparison is ">=" because the cap counts impressions already shown, so reaching it
        // blocks the next one.
        if (mLTImpCap != 0 && ltImpCount >= mLTImpCap) {
            // Capping on, and the Impression Count is >= the Cap
            ltImpCapPass = false;
        }

        // A malformed stored daily value, such as one with no comma, throws here and is treated as
        // capped: the method returns false instead of showing.
        try {
            // daily ...
            String rawDayImpStr = prefs.getString("AMCustInterstitial_dailyImpCount_" + mCustID, "2000-01-01,0");
            TOSDebug.logC("rawDayImpStr: " + rawDayImpStr);

            String[] splitDStr    = TextUtils.split(rawDayImpStr, Pattern.quote(","));
            String dateStr        = splitDStr[0];
            int    dayImpCount    = (TextUtils.isEmpty(splitDStr[1])) ? 0 : Integer.parseInt(splitDStr[1]);

            String nowDateStr = TOSUtilities.todayDateStringIso();
            TOSDebug.logC("nowDateStr: " + nowDateStr);

            boolean sameDay   = dateStr.equals(nowDateStr);

            if ( sameDay && mDailyImpCap != 0 && dayImpCount >= mDailyImpCap ) {
                // Capping on, it is the same day, and the Impression Count is >= the Cap
                dailyImpCapPass = false;
            }
        } catch ( Exception e ) {
            Map<String, Object> eventParams  = new HashMap<>();
            eventParams.put("cDetails", TOSUtilities.limitStrTo100(e.toString()));
            sendCustomDialogEvent("cCustDialogErrImpCap", eventParams);
            return false;
        }

        return (ltImpCapPass && dailyImpCapPass);
    }

    /**
     * Later putAll calls overwrite earlier keys, so session params win over unique params and
     * optional params win over both. cServerParam is added only to the copy passed to sendAfEvent,
     * so the Firebase bundle never carries the raw server parameter.
     */
    private void sendCustomDialogEvent(String eventName, Map<String, Object> optionalParams) {
        Map<String, Object> eventParams = new HashMap<>();
        Map<String, Object> sessParms   = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
        eventParams.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
        eventParams.putAll(sessParms);

        if ( optionalParams != null ) {
            eventParams.putAll(optionalParams);
        }

        Map<String, Object> afEventParams = new HashMap<>();
        afEventParams.putAll(eventParams);
        afEventParams.put("cServerParam", mServerParameter);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(TOSApplication.getAppContext());
        firebaseAnalytics.logEvent(eventName, TOSUtilities.analyticsMapToBundle(eventParams));

        TOSAnalytics.getInstance().sendAfEvent(eventName, afEventParams);
    }
}
