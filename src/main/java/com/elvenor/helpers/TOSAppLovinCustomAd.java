/*
 * Turns a pipe-separated ad definition from the mediation server's custom parameters into one of
 * four outcomes: a native alert dialog, an in-app update started without a prompt, an empty
 * placeholder view, or a failure. Each outcome is reported through the ad SDK's interstitial,
 * rewarded or ad-view listener callbacks. A load call stores the activity and listener.
 * loadCustomDialogAd then parses the config into the m-prefixed fields, runs update,
 * impression-cap and keyword checks, and reports loaded or failed. The later show call reads those
 * same fields, so load must run first on the same instance. Shown ads bump per-ID impression
 * counters in shared preferences, and each step logs an analytics event.
 */
package com.elvenor.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;
import com.elvenor.sagadoku.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One instance serves three ad formats. Whichever listener field is non-null picks the callback
 * family for every report, checked in order: interstitial, then rewarded, then banner.
 */
public class TOSAppLovinCustomAd extends MediationAdapterBase implements MaxInterstitialAdapter, MaxRewardedAdapter, MaxAdViewAdapter
{

    /**
     * Listeners are set by the load and show entry points and cleared in onDestroy. If more than
     * one is set, the interstitial listener takes precedence everywhere.
     */
    private MaxInterstitialAdapterListener loadListenerInterstitial;
    private MaxRewardedAdapterListener loadListenerRewarded;
    private MaxAdViewAdapterListener loadListenerBanner;

    /**
     * Latest activity handed to any entry point. It is used as the dialog's context, as the
     * placeholder View's context, and as the source of the application context for the icon
     * lookup.
     */
    private Context ctx;
    private String requestingALAdUnitId;
    /**
     * Raw config after the app-name substitution. It is parsed by parseConfiguration and attached
     * to every event sent through sendAfEvent under cServerParam.
     */
    private String tosConfigFromServer;

    /**
     * Fields from here to mDailyImpCap hold config segments 0 to 10, in order. They are
     * overwritten on every successful parse and read later by showCustomDialogAd.
     */
    private String mTitle;
    private String mMessage;
    private int mNumButtons;
    private String mConfirm;
    private String mDismiss;
    private String mAction;
    private String mDestURL;
    /**
     * Keywords from segment 7. An empty list means the ad is not keyword-targeted.
     */
    private ArrayList<String> mKwArray = new ArrayList<>();
    private String mCustID;
    /**
     * Lifetime and daily impression caps for mCustID. A value of 0 disables that cap.
     */
    private int mLTImpCap;
    private int mDailyImpCap;

    public TOSAppLovinCustomAd(AppLovinSdk sdk) {
        super( sdk );
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener onCompletionListener) {
        // Initialization does no setup beyond keeping the activity. It reports success at once,
        // and server parameters are only logged.
        ctx = activity;
        TOSDebug.logC("initialize() with serverParameters: " + parameters.getServerParameters());
        onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null);

    }

    @Override
    public void onDestroy() {
        // Only the listeners are dropped; ctx and the parsed config fields stay set.
        TOSDebug.logC("onDestroy()");
        loadListenerInterstitial = null;
        loadListenerRewarded = null;
        loadListenerBanner = null;
    }

    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        ctx = activity;
        TOSDebug.logC("loadInterstitialAd() parameters.getAdUnitId(): " + parameters.getAdUnitId() + " serverParameters: " + parameters.getServerParameters());
        // The listener must be stored before loadCustomDialogAd runs, because that method picks
        // its callbacks by which listener field is non-null.
        loadListenerInterstitial = maxInterstitialAdapterListener;
        loadCustomDialogAd(parameters);
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        ctx = activity;
        TOSDebug.logC("showInterstitialAd() parameters.getAdUnitId(): " + parameters.getAdUnitId() + " serverParameters: " + parameters.getServerParameters());
        // The listener is stored again because the SDK passes it to show. The config fields shown
        // come from the preceding load.
        loadListenerInterstitial = maxInterstitialAdapterListener;
        showCustomDialogAd();

    }

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener maxRewardedAdapterListener) {
        ctx = activity;
        TOSDebug.logC("loadRewardedAd() parameters.getAdUnitId(): " + parameters.getAdUnitId() + " serverParameters: " + parameters.getServerParameters());
        loadListenerRewarded = maxRewardedAdapterListener;
        loadCustomDialogAd(parameters);
    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener maxRewardedAdapterListener) {
        ctx = activity;
        TOSDebug.logC("showRewardedAd() parameters.getAdUnitId(): " + parameters.getAdUnitId() + " serverParameters: " + parameters.getServerParameters());
        // Rewarded show follows the interstitial path but reports the extra video and reward
        // callbacks.
        loadListenerRewarded = maxRewardedAdapterListener;
        showCustomDialogAd();
    }

    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters parameters, MaxAdFormat adFormat, Activity activity, MaxAdViewAdapterListener maxAdViewAdapterListener) {
        ctx = activity;
        TOSDebug.logC("loadAdViewAd() parameters.getAdUnitId(): " + parameters.getAdUnitId() + " serverParameters: " + parameters.getServerParameters());
        // Ad-view slots have no show step. loadCustomDialogAd reports them loaded and displayed at
        // once for the blocker action, and as no fill otherwise.
        loadListenerBanner = maxAdViewAdapterListener;
        loadCustomDialogAd(parameters);
    }

    @Override
    public String getSdkVersion() {
        // No SDK or adapter version is reported; both getters return null.
        return null;
    }

    @Override
    public String getAdapterVersion() {
        return null;
    }

    /**
     * Validates the ad and reports exactly one load result. Checks run in order: config present
     * (771), ad unit ID present (770), config parses (772), update action supported and available
     * (768, 767, 766), impression caps (769), keywords (773). The first failing check reports its
     * error and returns, so later checks and the success callback are skipped.
     */
    private void loadCustomDialogAd(MaxAdapterResponseParameters parameters) {

        // The whole ad definition arrives as the tos_config string inside the nested
        // custom_parameters bundle of the server parameters.
        Bundle customServerParams = parameters.getServerParameters().getBundle("custom_parameters");
        String serverParamTosConfig =  customServerParams.getString("tos_config");
        if (TextUtils.isEmpty(serverParamTosConfig)) {
            MaxAdapterError failureError = new MaxAdapterError(771, "Empty Server Parameter");
            if (loadListenerInterstitial != null) {
                loadListenerInterstitial.onInterstitialAdLoadFailed(failureError);
            } else if (loadListenerRewarded != null) {
                loadListenerRewarded.onRewardedAdLoadFailed(failureError);
            } else {
                loadListenerBanner.onAdViewAdLoadFailed(failureError);
            }
            return;
        }

        if (TextUtils.isEmpty(parameters.getAdUnitId())) {

            MaxAdapterError alIdError = new MaxAdapterError(770, "Empty AL Ad Unit ID");
            if (loadListenerInterstitial != null) {
                loadListenerInterstitial.onInterstitialAdLoadFailed(alIdError);
            } else if (loadListenerRewarded != null) {
                loadListenerRewarded.onRewardedAdLoadFailed(alIdError);
            } else {
                loadListenerBanner.onAdViewAdLoadFailed(alIdError);
            }
            return;
        }

        requestingALAdUnitId = parameters.getAdUnitId();
        // Every <app_name> placeholder is replaced with the app's name string resource before
        // parsing. A title such as "Update <app_name>" therefore shows the real app name.
        tosConfigFromServer = serverParamTosConfig.replace("<app_name>", TOSApplication.getAppContext().getString(R.string.app_name));

        if (!parseConfiguration()) {
            MaxAdapterError valError = new MaxAdapterError(772, "Invalid Server Configuration");
            if (loadListenerInterstitial != null) {
                loadListenerInterstitial.onInterstitialAdLoadFailed(valError);
            } else if (loadListenerRewarded != null) {
                loadListenerRewarded.onRewardedAdLoadFailed(valError);
            } else {
                loadListenerBanner.onAdViewAdLoadFailed(valError);
            }
            return;
        }

        // Flexible-update actions, both the dialog and the no-prompt variant, need API 21 or later
        // and a flexible update reported available by TOSInAppUpdater. Otherwise the load fails
        // here instead of a dialog offering an update that cannot start.
        if (mAction.equals("iau_flex") || mAction.equals("iau_flex_np")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                MaxAdapterError iauOsError = new MaxAdapterError(768, "IAU not supported on this OS Version");
                if (loadListenerInterstitial != null) {
                    loadListenerInterstitial.onInterstitialAdLoadFailed(iauOsError);
                } else if (loadListenerRewarded != null) {
                    loadListenerRewarded.onRewardedAdLoadFailed(iauOsError);
                } else {
                    loadListenerBanner.onAdViewAdLoadFailed(iauOsError);
                }
                return;
            }
            if (!TOSInAppUpdater.getInstance().flexibleUpdateAvailable()) {
                MaxAdapterError flexibleUpdateError = new MaxAdapterError(767, "Flexible Update not available");
                if (loadListenerInterstitial != null) {
                    loadListenerInterstitial.onInterstitialAdLoadFailed(flexibleUpdateError);
                } else if (loadListenerRewarded != null) {
                    loadListenerRewarded.onRewardedAdLoadFailed(flexibleUpdateError);
                } else {
                    loadListenerBanner.onAdViewAdLoadFailed(flexibleUpdateError);
                }
                return;
            }
        }
        // The same gate applies to immediate-update actions, using the immediate availability
        // check and error code 766.
        if (mAction.equals("iau_imm") || mAction.equals("iau_imm_np")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                MaxAdapterError iauOsError = new MaxAdapterError(768, "IAU not supported on this OS Version");
                if (loadListenerInterstitial != null) {
                    loadListenerInterstitial.onInterstitialAdLoadFailed(iauOsError);
                } else if (loadListenerRewarded != null) {
                    loadListenerRewarded.onRewardedAdLoadFailed(iauOsError);
                } else {
                    loadListenerBanner.onAdViewAdLoadFailed(iauOsError);
                }
                return;
            }
            if (!TOSInAppUpdater.getInstance().immediateUpdateAvailable()) {
                MaxAdapterError immediateUpdateError = new MaxAdapterError(766, "Immediate Update not available");
                if (loadListenerInterstitial != null) {
                    loadListenerInterstitial.onInterstitialAdLoadFailed(immediateUpdateError);
                } else if (loadListenerRewarded != null) {
                    loadListenerRewarded.onRewardedAdLoadFailed(immediateUpdateError);
                } else {
                    loadListenerBanner.onAdViewAdLoadFailed(immediateUpdateError);
                }
                return;
            }
        }

        // Caps are checked against counters that showCustomDialogAd writes after earlier displays.
        // An empty custom ID always passes.
        if (!impCapPass()) {
            MaxAdapterError impCapError = new MaxAdapterError(769, "Frequency capped on device");
            if (loadListenerInterstitial != null) {
                loadListenerInterstitial.onInterstitialAdLoadFailed(impCapError);
            } else if (loadListenerRewarded != null) {
                loadListenerRewarded.onRewardedAdLoadFailed(impCapError);
            } else {
                loadListenerBanner.onAdViewAdLoadFailed(impCapError);
            }
            return;
        }

        // no keywords configured means the ad applies everywhere
        boolean remoteKeywordsApply = mKwArray == null || mKwArray.isEmpty() || TOSUtilities.remoteKeywordsApply(mKwArray);


        // An empty keyword list short-circuits to true, so TOSUtilities.remoteKeywordsApply is
        // only consulted for targeted ads. An empty segment 7 yields an empty list, because
        // TextUtils.split returns no elements for an empty string.
        if (!remoteKeywordsApply) {
            MaxAdapterError noFill = new MaxAdapterError(773, "No Fill");
            if (loadListenerInterstitial != null) {
                loadListenerInterstitial.onInterstitialAdLoadFailed(noFill);
            } else if (loadListenerRewarded != null) {
                loadListenerRewarded.onRewardedAdLoadFailed(noFill);
            } else {
                loadListenerBanner.onAdViewAdLoadFailed(noFill);
            }
        } else {

            // Interstitial and rewarded only report loaded here and wait for a show call. The
            // ad-view path finishes entirely inside this branch.
            if (loadListenerInterstitial != null) {
                loadListenerInterstitial.onInterstitialAdLoaded();
            } else if (loadListenerRewarded != null) {
                loadListenerRewarded.onRewardedAdLoaded();
            } else {
                // Only blocker fills an ad-view slot, with a blank View that is reported loaded
                // and displayed immediately. Every dialog or update action is no fill in a banner.
                if (!TextUtils.isEmpty(mAction) && mAction.equals("blocker")) {
                    loadListenerBanner.onAdViewAdLoaded(new View(ctx));
                    loadListenerBanner.onAdViewAdDisplayed();
                } else {
                    loadListenerBanner.onAdViewAdLoadFailed(new MaxAdapterError(773, "No Fill"));
                }
            }
        }
    }

    /**
     * Acts on mAction: blocker and the no-prompt update actions report a full display-and-hide
     * cycle without UI; url, force_url, msg, iau_flex and iau_imm build a dialog; anything else is
     * a display failure. Each branch except the failure falls through to the impression counters.
     * Rewarded users are granted the reward on display, not on a click.
     */
    private void showCustomDialogAd() {
        // Stays 0 if the package lookup fails, and is passed to setIcon unchanged.
        int iconId = 0;


        PackageManager pm;
        Context thisContext;
        // Only the package manager and package name are needed, so the activity's application
        // context is used when ctx is set. Otherwise the adapter base's getApplicationContext is
        // used.
        if (ctx != null) {
            thisContext = ctx.getApplicationContext();
        } else {

            thisContext = getApplicationContext();
        }

        pm = thisContext.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(thisContext.getPackageName(), PackageManager.GET_META_DATA);
            iconId = ai.icon;

        } catch (PackageManager.NameNotFoundException e) {
            // no worries, we'll continue without icon
        }

        // No UI is shown for blocker. Displayed and hidden are reported back to back, and the
        // rewarded path also reports video start, video completion and the reward.
        if (mAction.equals("blocker")) {
            sendCustomDialogEvent("cCustDialogImp");
            if (loadListenerInterstitial != null) {
                loadListenerInterstitial.onInterstitialAdDisplayed();
                loadListenerInterstitial.onInterstitialAdHidden();
            } else {
                loadListenerRewarded.onRewardedAdDisplayed();
                loadListenerRewarded.onRewardedAdVideoStarted();
                loadListenerRewarded.onRewardedAdVideoCompleted();
                loadListenerRewarded.onUserRewarded(getReward());
                loadListenerRewarded.onRewardedAdHidden();
            }
        } else if (Arrays.asList("url", "force_url", "msg", "iau_flex", "iau_imm").contains(mAction)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setIcon(iconId);

            if (mTitle != null) {
                builder.setTitle(mTitle);
            }
            if (mMessage != null) {
                builder.setMessage(mMessage);
            }

            // The dialog cannot be dismissed with back or an outside tap. Button handlers are the
            // only place hidden is reported, so it can close only through a button.
            builder.setCancelable(false);


            // A count of exactly 2 gives a positive call-to-action button plus a dismiss button.
            // Any other count, including 0 from an empty segment, gives one button. As a result,
            // url acts only in the two-button layout and force_url only in the one-button layout.
            if (mNumButtons == 2) {

                builder.setPositiveButton(mConfirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                sendCustomDialogEvent("cCustDialogClickPos");

                                if (mAction.equals("url")) {

                                    if (loadListenerInterstitial != null) {
                                        loadListenerInterstitial.onInterstitialAdClicked();
                                    } else {
                                        loadListenerRewarded.onRewardedAdClicked();
                                    }

                                    // A destination of "store" opens this app's store listing; any
                                    // other value is passed to TOSUtilities.goToUrl.
                                    if (mDestURL.equals("store")) {
                                        TOSUtilities.goToThisAppsStoreListing();
                                    } else {
                                        TOSUtilities.goToUrl(mDestURL);
                                    }
                                } else if (mAction.equals("iau_flex") || mAction.equals("iau_imm")) {

                                    if (loadListenerInterstitial != null) {
                                        loadListenerInterstitial.onInterstitialAdClicked();
                                    } else {
                                        loadListenerRewarded.onRewardedAdClicked();
                                    }
                                    // Flexible or immediate is chosen from the action name;
                                    // availability was confirmed during load.
                                    if (mAction.equals("iau_flex")) {
                                        TOSInAppUpdater.getInstance().startFlexibleUpdate();
                                    } else {
                                        TOSInAppUpdater.getInstance().startImmediateUpdate();
                                    }
                                }

                                // Hidden is reported after every positive click, for all dialog
                                // actions.
                                if (loadListenerInterstitial != null) {
                                    loadListenerInterstitial.onInterstitialAdHidden();
                                } else {
                                    loadListenerRewarded.onRewardedAdHidden();
                                }
                            }
                        }
                );
                builder.setNegativeButton(mDismiss, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                sendCustomDialogEvent("cCustDialogClickNeg");

                                if (loadListenerInterstitial != null) {
                                    loadListenerInterstitial.onInterstitialAdHidden();
                                } else {
                                    loadListenerRewarded.onRewardedAdHidden();
                                }
                            }
                        }
                );

            } else {
                // In the one-button layout the single button is the negative button with the
                // mDismiss label. It still runs the call to action for force_url and the update
                // actions.
                builder.setNegativeButton(mDismiss, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                sendCustomDialogEvent("cCustDialogClickNeg");

                                if (mAction.equals("force_url")) {

                                    if (loadListenerInterstitial != null) {
                                        loadListenerInterstitial.onInterstitialAdClicked();
                                    } else {
                                        loadListenerRewarded.onRewardedAdClicked();
                                    }
                                    if (mDestURL.equals("store")) {
                                        TOSUtilities.goToThisAppsStoreListing();
                                    } else {
                                        TOSUtilities.goToUrl(mDestURL);
                                    }
                                } else if (mAction.equals("iau_flex") || mAction.equals("iau_imm")) {

                                    if (loadListenerInterstitial != null) {
                                        loadListenerInterstitial.onInterstitialAdClicked();
                                    } else {
                                        loadListenerRewarded.onRewardedAdClicked();
                                    }
                                    if (mAction.equals("iau_flex")) {
                                        TOSInAppUpdater.getInstance().startFlexibleUpdate();
                                    } else {
                                        TOSInAppUpdater.getInstance().startImmediateUpdate();
                                    }
                                }

                                if (loadListenerInterstitial != null) {
                                    loadListenerInterstitial.onInterstitialAdHidden();
                                } else {
                                    loadListenerRewarded.onRewardedAdHidden();
                                }
                            }
                        }
                );
            }
            // Displayed is reported right after show returns, not when the user responds. The
            // rewarded reward is therefore granted whichever button is pressed.
            builder.show();
            if (loadListenerInterstitial != null) {
                loadListenerInterstitial.onInterstitialAdDisplayed();
            } else {
                loadListenerRewarded.onRewardedAdDisplayed();
                loadListenerRewarded.onRewardedAdVideoStarted();
                loadListenerRewarded.onRewardedAdVideoCompleted();
                loadListenerRewarded.onUserRewarded(getReward());
            }
            sendCustomDialogEvent("cCustDialogImp");
        } else if (Arrays.asList("iau_flex_np", "iau_imm_np").contains(mAction)) {
            // No-prompt update variants start the update at once without a dialog and count as a
            // shown impression.
            sendCustomDialogEvent("cCustDialogImp");

            if (mAction.equals("iau_flex_np")) {
                TOSInAppUpdater.getInstance().startFlexibleUpdate();
            } else {
                TOSInAppUpdater.getInstance().startImmediateUpdate();
            }

            if (loadListenerInterstitial != null) {
                loadListenerInterstitial.onInterstitialAdDisplayed();
                loadListenerInterstitial.onInterstitialAdHidden();
            } else {
                loadListenerRewarded.onRewardedAdDisplayed();
                loadListenerRewarded.onRewardedAdVideoStarted();
                loadListenerRewarded.onRewardedAdVideoCompleted();
                loadListenerRewarded.onUserRewarded(getReward());
                loadListenerRewarded.onRewardedAdHidden();
            }


        } else {
            // error state; unrecognized action


            sendCustomDialogEvent("cCustDialogErrAction");
            // An unrecognized action reports a display failure and returns before the counters, so
            // it uses up no cap. For example, a config action of "popup" ends here.
            MaxAdapterError actionError = new MaxAdapterError(766, "Unsupported Action in Config");
            if (loadListenerInterstitial != null) {
                loadListenerInterstitial.onInterstitialAdDisplayFailed(actionError);
            } else if (loadListenerRewarded != null) {
                loadListenerRewarded.onRewardedAdDisplayFailed(actionError);
            } else {
                loadListenerBanner.onAdViewAdDisplayFailed(actionError);
            }

            return;
        }

        // Counters are written only after a successful display and only when a custom ID is set.
        // Keys are suffixed with the ID, so each campaign is capped separately.
        SharedPreferences prefs = TOSApplication.getSharedPrefs();

        SharedPreferences.Editor editor = prefs.edit();

        if (!TextUtils.isEmpty(mCustID)) {

            int ltImpCount = prefs.getInt("ALCustomDialogAd_ltImpCount_" + mCustID, 0);

            // The lifetime count grows by one per display; a missing key starts at 0, so the first
            // display stores 1.
            ltImpCount++;

            editor.putInt("ALCustomDialogAd_ltImpCount_" + mCustID, ltImpCount);

            // The daily value is stored as "date,count", with a default used before the first
            // display.
            String rawDayImpStr = prefs.getString("ALCustomDialogAd_dailyImpCount_" + mCustID, "2000-01-01,0");

            String[] savedArray = TextUtils.split(rawDayImpStr, Pattern.quote(","));

            String savedDate = savedArray[0];

            // The comparison is plain string equality, so the stored date and today's date must
            // both come from todayDateStringIso.
            String nowDateStr = TOSUtilities.todayDateStringIso();

            // When the stored date equals today, the count is incremented, so "D,3" becomes "D,4".
            // When the stored day differs, it restarts as "today,1".
            if (savedDate.equals(nowDateStr)) {
                int dailyImpCount = 0;
                if (!TextUtils.isEmpty(savedArray[1])) {
                    dailyImpCount = Integer.parseInt(savedArray[1]);
                }
                dailyImpCount++;
                editor.putString("ALCustomDialogAd_dailyImpCount_" + mCustID, nowDateStr + "," + dailyImpCount);
            } else {
                editor.putString("ALCustomDialogAd_dailyImpCount_" + mCustID, nowDateStr + ",1");
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background. Both counters are committed together.
            editor.apply();
        }
    }

    /**
     * The config is split on a literal "|". Segments 0 to 7 are required, and a missing one throws
     * out of bounds. Segments 8 to 10 are optional. Any exception, including a bad number, is
     * logged as an event and returns false. Example: "Hi|Update
     * now|2|Yes|Later|iau_flex|||promo1|3|1" gives two buttons, action iau_flex, an empty URL, no
     * keywords, ID promo1, a lifetime cap of 3 and a daily cap of 1.
     */
    private boolean parseConfiguration() {
        try {
            // Pattern.quote is needed because TextUtils.split takes a regex, and an unquoted "|"
            // would split between every character. Trailing empty segments are kept, so "a|b|" has
            // three parts.
            String[] splitByPipe = TextUtils.split(tosConfigFromServer, Pattern.quote("|"));

            mTitle = splitByPipe[0];
            mMessage = splitByPipe[1];
            // An empty button count becomes 0, which selects the one-button layout.
            mNumButtons = TextUtils.isEmpty(splitByPipe[2]) ? 0 : Integer.parseInt(splitByPipe[2]);
            mConfirm = splitByPipe[3];
            mDismiss = splitByPipe[4];
            mAction = splitByPipe[5];
            mDestURL = splitByPipe[6];
            // Keywords are separated by " OR " with its spaces, so "sale OR promo" becomes two
            // keywords.
            String[] kwArray = TextUtils.split(splitByPipe[7], Pattern.quote(" OR "));
            mKwArray = new ArrayList<>(Arrays.asList(kwArray));
            // Every field is reassigned on each parse, so optional values absent from this config
            // reset to null or 0 instead of keeping the previous ad's values.
            mCustID = splitByPipe.length >= 9 ? splitByPipe[8] : null;
            mLTImpCap = splitByPipe.length >= 10 && !TextUtils.isEmpty(splitByPipe[9]) ? Integer.parseInt(splitByPipe[9]) : 0;
            mDailyImpCap = splitByPipe.length >= 11 && !TextUtils.isEmpty(splitByPipe[10]) ? Integer.parseInt(splitByPipe[10]) : 0;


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

        } catch (Exception e) {
            sendCustomDialogEvent("cCustDialogErrConfig", "cDetails", e.toString());
            return false;
        }

    }

    /**
     * Returns true when no custom ID is set. Otherwise both caps must pass. A stored value that
     * cannot be read, such as one without a comma, is reported as an event and fails the check, so
     * the ad does not load.
     */
    private boolean impCapPass() {
        if (TextUtils.isEmpty(mCustID)) {
            return true;
        }

        SharedPreferences prefs = TOSApplication.getSharedPrefs();

        int ltImpCount = prefs.getInt("ALCustomDialogAd_ltImpCount_" + mCustID, 0);


        TOSDebug.logC("ltImpCount: " + ltImpCount);

        // With a cap of 3, stored counts 0, 1 and 2 pass, and 3 fails. A cap of 0 never fails.
        boolean ltImpPass = mLTImpCap == 0 || ltImpCount < mLTImpCap;

        boolean dailyImpPass;
        try {
            String rawDayImpStr = prefs.getString("ALCustomDialogAd_dailyImpCount_" + mCustID, "2000-01-01,0");

            TOSDebug.logC("rawDayImpStr: " + rawDayImpStr);

            String[] savedArray = TextUtils.split(rawDayImpStr, Pattern.quote(","));

            String savedDate = savedArray[0];
            int dailyImpCount = TextUtils.isEmpty(savedArray[1]) ? 0 : Integer.parseInt(savedArray[1]);

            String nowDateStr = TOSUtilities.todayDateStringIso();

            TOSDebug.logC("nowDateStr: " + nowDateStr);

            // Only today's count is compared with the daily cap. For example, "today,1" with a cap
            // of 1 fails, while any earlier date passes regardless of its count.
            if (savedDate.equals(nowDateStr)) {
                dailyImpPass = mDailyImpCap == 0 || dailyImpCount < mDailyImpCap;
            } else {
                dailyImpPass = true;
            }

        } catch (Exception e) {
            sendCustomDialogEvent("cCustDialogErrImpCap", "cDetails", e.toString());
            return false;
        }
        return ltImpPass && dailyImpPass;
    }

    private void sendCustomDialogEvent(String evt) {
        // Event with no detail parameter.
        sendCustomDialogEvent(evt, null, null);
    }

    private void sendCustomDialogEvent(String evt, String paramName, String paramValue) {
        // Both shared parameter maps are merged into a fresh map. On duplicate keys the
        // TOSAnalytics values override the TOSUniques values because they are added second.
        Map<String, Object> eventParams = new HashMap<>();
        Map<String, Object> tosAnalyticsParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();

        eventParams.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
        eventParams.putAll(tosAnalyticsParams);

        // Only the three-argument calls, used for config and cap errors, attach a cDetails value,
        // trimmed by TOSUtilities.limitStrTo100.
        if (paramName != null) {
            eventParams.put(paramName, TOSUtilities.limitStrTo100(paramValue));
        }

        // Only the sendAfEvent copy carries the raw config as cServerParam; Firebase receives the
        // event without it.
        Map<String, Object> afFullParams = new HashMap<>();
        afFullParams.putAll(eventParams);
        afFullParams.put("cServerParam", tosConfigFromServer);


        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(TOSApplication.getAppContext());
        firebaseAnalytics.logEvent(evt, TOSUtilities.analyticsMapToBundle(eventParams));

        TOSAnalytics.getInstance().sendAfEvent(evt, afFullParams);

    }
}
