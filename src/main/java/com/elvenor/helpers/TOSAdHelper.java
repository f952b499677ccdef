/*
 * Loads, caches, shows and reports ads through one of two mediation back ends, AppLovin MAX or
 * Google AdMob, chosen by the mediator string. The single shared instance keeps per-unit caches of
 * banners, interstitials, rewarded and app-open ads, plus per-unit load times and failure counts
 * that drive the stale-refresh sweep and the capped 11-second retries. Requests start in the fetch
 * methods, which are called from startup, the lifecycle hooks, the 30.5-second banner timer,
 * dismissals and failed loads. Results come back through SDK callbacks: this object's own listener
 * methods for MAX and anonymous callbacks for AdMob. Each request and callback updates
 * adPlacementStates and sends analytics events and local broadcasts on the tos-custom-notification
 * action. On-resume fulls show either when the main activity starts again or right after they
 * load, and allowThisOnResumeToShow gates both paths.
 */
package com.elvenor.helpers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.admob_adapter.APSAdMobCustomBannerSingleEvent;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AdSDKNotificationListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;
import com.elvenor.sagadoku.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Acts as the listener for every MAX ad it creates, so the MAX callbacks further down receive
 * banners, interstitials, app-open and rewarded ads alike. They tell formats apart only by unit
 * ID: first the banner ID, then the interstitial list or the app-open ID, and any other ID is
 * treated as rewarded. AdSDKNotificationListener delivers events to onAdEvent.
 */
public class TOSAdHelper implements AdSDKNotificationListener, MaxAdViewAdListener, MaxAdListener, MaxRewardedAdListener, MaxAdRevenueListener {
    // Private stuff
    private static volatile TOSAdHelper sSoleInstance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor ed;
    /**
     * Non-null only while the banner refresh timer is armed. resetBannerTimer replaces it, and
     * stopAndKillBannerTimer removes its pending posts and nulls it, so at most one timer chain
     * runs through this field.
     */
    private Handler bannerTimerHandler;

    // Ads
    private Map<String, AdView> amAdViews;
    /**
     * Loaded AdMob interstitials keyed by unit ID. An entry is added only in the load callback and
     * is removed on show or by the stale sweep, so a non-null entry is a loaded ad that has not
     * been shown.
     */
    private Map<String, InterstitialAd> amInterstitialAds;
    /**
     * Loaded AdMob rewarded ads keyed by unit ID. Like the interstitial map, entries are added on
     * load and removed on show or by the stale sweep.
     */
    private Map<String, RewardedAd> amRewardedAds;
    /**
     * The latest MAX banner view for each unit, replaced on every banner fetch.
     * handleMainActivityOnDestroy destroys every view and nulls the map.
     */
    private Map<String, MaxAdView> alMaxAdViews;
    /**
     * MAX interstitials keyed by unit ID, stored when the request is made rather than when it
     * completes. An entry can therefore still be loading, and every show path checks isReady
     * first.
     */
    private Map<String, MaxInterstitialAd> alMaxInterstitialAds;
    /**
     * MAX rewarded ads keyed by unit ID, stored at request time like the MAX interstitials, so
     * readiness comes from isReady and not from presence in the map.
     */
    private Map<String, MaxRewardedAd> alMaxRewardedAds;
    /**
     * The one MAX app-open ad. fetchALAppOpen destroys it before creating a new one, and the show
     * paths check isReady before using it.
     */
    private MaxAppOpenAd alMaxAppOpenAd;
    /**
     * The one AdMob app-open ad. It is set only when a load succeeds and nulled when the ad is
     * dismissed, so a non-null value can be shown without a readiness check.
     */
    private AppOpenAd amAppOpenAd;
    /**
     * Consecutive load failures per full-screen unit, reset to 0 on each successful load. The
     * failure handlers schedule a retry only while the count is at most 2. For example, three
     * failures in a row give 1, 2 and 3: two retries are scheduled and the third failure stops the
     * chain.
     */
    private Map<String, Integer> fullLoadFailCount;
    /**
     * Successful load time in microseconds per full-screen unit. It is removed on show, on load
     * failure and when the stale sweep reloads the unit, and the sweep only looks at units that
     * have an entry.
     */
    private Map<String, Long> fullLoadTimes;
    /**
     * Chooses the on-resume format. When true, the app-open unit is used and fetches of the
     * on-resume interstitial return early. When false, both app-open fetch methods return early.
     */
    public boolean useAppOpen;
    /**
     * Microsecond time of the last stale sweep. prefetchAllFulls sets it first, and
     * refreshStaleFullsSkipCheck does nothing while it is still null.
     */
    private Long lastFullRefreshCheck;
    private MaxAd mMaxOnResumeAd; // Last loaded AppLovin on-resume interstitial.

    // FullScreenContentCallback Stuff
    private Long lastOnResumeImpTimestamp; // When an on-resume full was last shown.
    /**
     * It is cancelled and nulled by every full-screen request for any unit, by every should-show,
     * on dismissal and on stop. As a result the 2-second event only reaches analytics when none of
     * these happens within 2 seconds of the show.
     */
    public Handler delayedImpEventHandlerFull; // On impression, set up a handler to post 'cAdDidShow2Sec' for fulls.
    /**
     * Cancelled on each banner request and on stop, so a banner replaced within 2 seconds of its
     * impression never sends its 2-second event.
     */
    public Handler delayedImpEventHandlerBanner; // On impression, set up a handler to post 'cAdDidShow2Sec' for banners.

    //Fullscreen stuff.
    public boolean fullPresenting; // Used to determine if we're currently presenting a full.
    /**
     * Decides whether an on-resume full may show now. The checks run in a fixed order: ads mode,
     * an ad exists for the chosen format, more than one session, no full presenting, legal
     * acceptance, and no pending consent form. Next, a custom-ad bypass can return true before the
     * ad gate, the TOSUniques per-ad checks and the 10-minute cooldown are reached. Callers pass
     * the one ad about to show and null for the others. The amAppOpenAd parameter hides the field
     * of the same name.
     */
    public boolean allowThisOnResumeToShow(InterstitialAd amOnResumeAd, MaxInterstitialAd alOnResumeAd, AppOpenAd amAppOpenAd, MaxAppOpenAd alAppOpenAd) {
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return false;
        }
        // If we are to use an app open ad, and there isn't an app open ad (of either type), return false.
        if (useAppOpen && amAppOpenAd == null && alAppOpenAd == null) {
            return false;
        }

        if (!useAppOpen && amOnResumeAd == null && alOnResumeAd == null) {
            return false;
        }

        // A session count of 0 or 1 returns false, so the first session never gets an on-resume
        // full.
        if (TOSAnalytics.getInstance().cLTSeshCount <= 1) {
            return false;
        }

        if (fullPresenting) {
            //If a full is presenting, do not show this on-resume
            return false;
        }

        if (TOSLegal.getInstance().cTermsAndPrivacyAcceptanceRequired && !TOSLegal.getInstance().cTermsAndPrivacyAccepted) {
            //If we require acceptance, and its not accepted, do not show this.
            return false;
        }

        if (TOSLegal.getInstance().allowConsentFormToShow()) {
            //If the consent flow will show, do not show this.
            return false;
        }

        // The bypass only skips the checks below this point: the ad gate, the per-ad checks and
        // the cooldown. Every check above still applies to custom ads.
        if (mediator.equals("APPLOVIN")) {
            // Always allow an on-resume full if the loaded ad is a TOSCustomAd
            if (alOnResumeAd != null) {
                // The parameter alOnResumeAd is an interstitial without a network name. This line
                // reads the field mMaxOnResumeAd instead: the MaxAd last delivered to
                // onAdLoaded for the on-resume unit, which carries the network name. The field is
                // cleared on every new on-resume request, so the bypass never uses the network
                // name of an earlier ad.
                if (this.mMaxOnResumeAd != null && this.mMaxOnResumeAd.getNetworkName().equals("TOSCustomAds")) {
                    return true;
                }
            }
        } else if (mediator.equals("ADMOB")) {
            // Always allow an on-resume full if it's a TOS-custom mediated ad.
            if (amOnResumeAd != null) {
                // AdMob exposes the serving adapter's class name through ResponseInfo. If the
                // response info or the adapter name is null, the bypass is skipped and the normal
                // checks continue.
                ResponseInfo r = amOnResumeAd.getResponseInfo();
                if (r != null) {
                    String adapter = r.getMediationAdapterClassName();
                    if (adapter != null) {
                        if (adapter.contains("TOSAdMobCustomInterstitial")) {
                            return true;
                        }
                    }
                }
            }
        }

        // If the ad gate is not satisfied, no on-resume full is shown, apart from the custom ads
        // let through above.
        if (!TOSUniques.getInstance().adGateSatisfied()) {
            return false;
        }

        // TOSUniques has the final say for each ad. For MAX, the check runs only on ads that
        // already report ready, and null ads are skipped.
        if (mediator.equals("APPLOVIN")) {
            if (alOnResumeAd != null) {
                if (alOnResumeAd.isReady()) {
                    //Load is done, check if it can show post load.
                    if (!TOSUniques.getInstance().showThisOnResumeFull(null, alOnResumeAd,null, null)) {
                        return false;
                    }
                }
            }
            if (alMaxAppOpenAd != null) {
                if (alMaxAppOpenAd.isReady()) {
                    if (!TOSUniques.getInstance().showThisOnResumeFull(null,null,null,alMaxAppOpenAd)) {
                        return false;
                    }
                }
            }
        } else if (mediator.equals("ADMOB")) {
            // AdMob ads reach the cache only after a successful load, so no readiness test comes
            // before the per-ad check.
            if (amOnResumeAd != null) {
                if (!TOSUniques.getInstance().showThisOnResumeFull(amOnResumeAd, null,null, null)) {
                    return false;
                }
            }
            // amAppOpenAd here is the method parameter, which hides the field of the same name.
            if (amAppOpenAd != null) {
                if (!TOSUniques.getInstance().showThisOnResumeFull(null,null,amAppOpenAd,null)) {
                    return false;
                }
            }
        }

        // The cooldown is counted in whole minutes by integer division: microseconds divided by
        // 1,000,000 gives seconds, then by 60 gives minutes. For example, 599 s gives 9 minutes
        // and returns false, while 600 s gives 10 and returns true. A null timestamp means no
        // on-resume full has shown yet, so the cooldown is skipped.
        if (lastOnResumeImpTimestamp != null) {
            // Can show if 10 or more minutes passed since the last on-resume was displayed.
            return (((TOSUtilities.NOW_MICROS() - lastOnResumeImpTimestamp) / 1000000L) / 60L) >= 10L;
        }

        return true;
    }

    /**
     * Reloads full-screen ads that have stayed loaded too long: more than one hour for ordinary
     * units and more than four hours for the on-resume interstitial and app-open units. The sweep
     * runs at most once per 30 seconds unless skipTimeElapsedCheck is true. Only units with a
     * recorded load time are checked, so units that were never loaded, were shown or failed are
     * left to their own fetch paths.
     */
    public void refreshStaleFullsSkipCheck(boolean skipTimeElapsedCheck) {
        TOSDebug.logC("refreshStaleFullsSkipCheck(" + skipTimeElapsedCheck + ")");
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        if (!TOSUniques.getInstance().adGateSatisfied()) {
            return;
        }

        // While lastFullRefreshCheck is null, which lasts until prefetchAllFulls sets it, the
        // method does nothing.
        if (lastFullRefreshCheck != null) {
            // The throttle uses integer seconds. For example, 29.9 s since the last sweep gives 29
            // and returns, and 30.0 s gives 30 and goes on to the sweep, moving the timestamp to
            // now.
            Long currentTime = TOSUtilities.NOW_MICROS();
            //How many seconds since the last full refresh check?
            if (!skipTimeElapsedCheck && (currentTime - lastFullRefreshCheck) / 1000000L < 30L) { //30 seconds
                //Not yet. Check again in a bit.
                return;
            }

            //Update timestamp
            lastFullRefreshCheck = currentTime;

            //Perform check on all IDs.
            if (mediator.equals("APPLOVIN")) {
                // Collects every MAX full-screen unit into a new list (interstitials, the app-open
                // unit, then rewarded), so the TOSUniques lists are only read and never changed.
                List<String> combinedList = new ArrayList<>();
                combinedList.addAll(TOSUniques.allALInterstitialAdIds);
                combinedList.add(TOSUniques.APPLOVIN_APPOPEN_ONRESUME);
                combinedList.addAll(TOSUniques.allALRewardedAdIds);

                for (String alAdUnitId : combinedList) {
                    //Prevent interstitial fetch
                    if (TOSUniques.getInstance().adIdsToSkipForCachingAndRefresh.contains(alAdUnitId)) {
                        continue;
                    }

                    if (fullLoadTimes.get(alAdUnitId) == null) {
                        //Haven't loaded yet.
                        continue;
                    }

                    // Thresholds are in whole seconds. For example, an ordinary interstitial
                    // checked 3,601 s after loading gives 3601 > 3600 and is reloaded, while the
                    // on-resume units wait until more than 14,400 s have passed.
                    Long loadTime = fullLoadTimes.get(alAdUnitId);
                    //Now compare.
                    int elapsedSecondsForAdUnitReload = 3600; // 1 hour
                    if (alAdUnitId.equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME) || alAdUnitId.equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
                        elapsedSecondsForAdUnitReload = 4 * 3600; //4 hours
                    }
                    // The load time is removed before refetching, so the unit drops out of the
                    // sweep until its new load succeeds. If the fetch returns early, for example
                    // for the on-resume interstitial while useAppOpen is true, the unit is left
                    // with no cached ad.
                    if ((currentTime - loadTime) / 1000000L > elapsedSecondsForAdUnitReload) {
                        //Now for the reload if necessary.
                        fullLoadTimes.remove(alAdUnitId);
                        // The app-open unit has no map entry; fetchALAppOpen destroys and replaces
                        // alMaxAppOpenAd itself.
                        if (alAdUnitId.equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
                            fetchALAppOpen(alAdUnitId, "refresh_stale");
                        } else {
                            // Any unit not in the interstitial list is taken to be rewarded.
                            if (TOSUniques.allALInterstitialAdIds.contains(alAdUnitId)) {
                                alMaxInterstitialAds.remove(alAdUnitId);
                                fetchALInterstitial(alAdUnitId, "refresh_stale");
                            } else {
                                alMaxRewardedAds.remove(alAdUnitId);
                                fetchALRewarded(alAdUnitId, "refresh_stale");
                            }
                        }
                    }
                }
            } else if (mediator.equals("ADMOB")) {
                // Same sweep for AdMob units, with the same one-hour and four-hour thresholds.
                List<String> combinedList = new ArrayList<>();

                combinedList.addAll(TOSUniques.allAMInterstitialAdIds);
                combinedList.add(TOSUniques.ADMOB_APPOPEN_ONRESUME);
                combinedList.addAll(TOSUniques.allAMRewardedAdIds);
                for (String amAdUnitId : combinedList) {
                    //Prevent interstitial fetch
                    if (TOSUniques.getInstance().adIdsToSkipForCachingAndRefresh.contains(amAdUnitId)) {
                        continue;
                    }

                    if (fullLoadTimes.get(amAdUnitId) == null) {
                        //Haven't loaded yet.
                        continue;
                    }

                    Long loadTime = fullLoadTimes.get(amAdUnitId);
                    int elapsedSecondsForAdUnitReload = 3600;
                    if (amAdUnitId.equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME) || amAdUnitId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                        elapsedSecondsForAdUnitReload = 3600 * 4;
                    }
                    if ((currentTime - loadTime) / 1000000L > elapsedSecondsForAdUnitReload) {
                        //Now for the reload.
                        fullLoadTimes.remove(amAdUnitId);
                        // fetchAMAppOpen does not clear amAppOpenAd, so the old app-open ad stays
                        // cached and showable until the new load replaces it.
                        if (amAdUnitId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                            fetchAMAppOpen(amAdUnitId, "refresh_stale");
                        } else {
                            if (TOSUniques.allAMInterstitialAdIds.contains(amAdUnitId)) {
                                // Removing the cached ad first means a show attempt during the
                                // reload finds null and starts another fetch rather than showing
                                // the old ad.
                                amInterstitialAds.remove(amAdUnitId);
                                fetchAMInterstitial(amAdUnitId, "refresh_stale");
                            } else {
                                amRewardedAds.remove(amAdUnitId);
                                fetchAMRewarded(amAdUnitId, "refresh_stale");
                            }
                        }
                    }

                }
            }
        }
    }

    // Map of placement states
    public Map<String, HashMap<String, Object>> adPlacementStates;

    // General custom stuff
    public String mediator; // APPLOVIN or ADMOB once set
    private Long lastBannerTappedAt; // Last tapped banner, to prevent duplicate clicks reporting.
    public boolean anyBannerLoadedInSession; // Whether any banner loaded since the last start.

    /*
    Refetches the banner every 30.5 seconds while the timer runs.
     */
    private Runnable bannerTimerRunnable = new Runnable() {
        // Each run posts itself again before fetching, so a single chain fires every 30.5 s until
        // stopAndKillBannerTimer removes it. If mediator is still NOT_SET, the chain keeps running
        // but fetches nothing.
        public void run() {
            /*
            Reschedule first so the timer keeps running.
             */
            bannerTimerHandler.postDelayed(this, 30500);
            if (mediator.equals("APPLOVIN")) {
                fetchBanner(TOSUniques.APPLOVIN_BANNER_ID, "timer");
            } else if (mediator.equals("ADMOB")) {
                fetchBanner(TOSUniques.ADMOB_BANNER_ID, "timer");
            }
        }
    };

    // AdHelper Singleton Pattern
    private TOSAdHelper() {
        // Fails on any second construction of the class; getInstance is the only path that creates
        // the instance.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        // TOSApplication must supply its preferences before the first getInstance call.
        prefs = TOSApplication.getSharedPrefs();
        ed = prefs.edit();
        anyBannerLoadedInSession = false;

        // Defaults
        mediator = "NOT_SET";
        fullPresenting = false;
        //Initialize and prepopulate ad placement data
        adPlacementStates = TOSUniques.createAdPlacementStatesSkeleton();
        for (String key : adPlacementStates.keySet()) {
            adPlacementStates.get(key).put("cState", "never_requested");
            adPlacementStates.get(key).put("cNotes", "none");
            adPlacementStates.get(key).put("cReqOrigin", "never_requested");
            adPlacementStates.get(key).put("cNetworkAdUnitId", "none");
            // -1 marks a placement never requested; the first fetch replaces it with 1.
            adPlacementStates.get(key).put("cReqAttemptSinceLastImp", -1);
            adPlacementStates.get(key).put("_lastPostImpFirstAttemptMicros", null);
            adPlacementStates.get(key).put("_lastPostShouldShowFirstAttemptMicros", null);
            adPlacementStates.get(key).put("_lastReqMicros", null);
            adPlacementStates.get(key).put("_lastImpStartMicros", null);
            adPlacementStates.get(key).put("_justRegisteredImpression", new Boolean(true));
            adPlacementStates.get(key).put("_justRegisteredShouldShow", new Boolean(true));
        }
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the lock is only taken while the instance is still null.
     */
    public static TOSAdHelper getInstance() {
        //Prevents expensive synchronization after initialization
        if (sSoleInstance == null) {
            synchronized (TOSAdHelper.class) {
                //Double check
                if (sSoleInstance == null) {
                    sSoleInstance = new TOSAdHelper();
                }
            }
        }
        return sSoleInstance;
    }

    // TOSAdHelper Lifecycle Interface
    public void handleMainActivityOnStart() {
        // Returns until both stop timestamps have been recorded, so nothing is shown, fetched or
        // restarted before that.
        if (TOSLifecycle.getInstance().latestLifecycleOnStopTimestamp == null || TOSAnalytics.getInstance().latestMainActivityOnStopTimestamp == null) {
            //Do nothing.
            return;
        }
        // Also returns when the TOSLifecycle stop is earlier than the activity stop recorded in
        // TOSAnalytics. Only a start that follows a TOSLifecycle stop at or after the activity's
        // stop reaches the on-resume show, the stale sweep and the banner restart.
        if (TOSLifecycle.getInstance().latestLifecycleOnStopTimestamp < TOSAnalytics.getInstance().latestMainActivityOnStopTimestamp) {
            return;
        }

        TOSDebug.logC("handleMainActivityOnStart()");
        // Cleared so that restartBanners and onAdLoaded treat banners as not yet loaded in this
        // new session.
        anyBannerLoadedInSession = false;
        // If an on-resume ad is cached and ready it may be shown; otherwise a fetch starts. A full
        // that loads within 2.5 s of becoming active can still be shown by
        // onResumeJustLoadedCheckAndShow.
        if (mediator.equals("APPLOVIN")) {
            if (useAppOpen) {
                String unitId = TOSUniques.APPLOVIN_APPOPEN_ONRESUME;
                if (alMaxAppOpenAd != null && alMaxAppOpenAd.isReady()) {
                    // If an ad is ready but allowThisOnResumeToShow refuses it, nothing is fetched
                    // and the cached ad is kept for a later start.
                    if (allowThisOnResumeToShow(null, null, null, alMaxAppOpenAd)) {
                        // Records the should-show and sets the flag, so the next request for this
                        // unit records a new first-attempt-after-should-show time. Any pending
                        // 2-second event from an earlier full is cancelled so it cannot fire
                        // during this one.
                        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", unitId);
                        adPlacementStates.get(unitId).put("_justRegisteredShouldShow", new Boolean(true));
                        if (delayedImpEventHandlerFull != null) {
                            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                            delayedImpEventHandlerFull = null;
                        }
                        //Show
                        alMaxAppOpenAd.showAd();
                    }
                } else {
                    fetchALAppOpen(unitId, "on_start");
                }
            } else {
                String unitId = TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME;
                MaxInterstitialAd alOnResumeAd = alInterstitialForUnitId(unitId);
                if (alOnResumeAd != null && alOnResumeAd.isReady()) {
                    if (allowThisOnResumeToShow(null, alOnResumeAd, null, null)) {
                        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", unitId);
                        adPlacementStates.get(unitId).put("_justRegisteredShouldShow", new Boolean(true));
                        if (delayedImpEventHandlerFull != null) {
                            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                            delayedImpEventHandlerFull = null;
                        }
                        //Show full
                        alOnResumeAd.showAd();
                    }
                } else {
                    fetchALInterstitial(unitId, "on_start");
                }
            }
        } else if (mediator.equals("ADMOB")) {
            if (useAppOpen) {
                String unitId = TOSUniques.ADMOB_APPOPEN_ONRESUME;
                // AdMob app-open ads are stored only after they load, so non-null here means
                // showable.
                if (amAppOpenAd != null) {
                    if (allowThisOnResumeToShow(null,null,amAppOpenAd, null)) {
                        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", unitId);
                        adPlacementStates.get(unitId).put("_justRegisteredShouldShow", new Boolean(true));
                        if (delayedImpEventHandlerFull != null) {
                            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                            delayedImpEventHandlerFull = null;
                        }
                        //Show
                        amAppOpenAd.show(TOSApplication.getActivityContext());
                    }
                } else {
                    fetchAMAppOpen(unitId, "on_start");
                }
            } else {
                String unitId = TOSUniques.ADMOB_INTERSTITIAL_ONRESUME;
                InterstitialAd amOnResumeAd = amInterstitialForUnitId(unitId);
                if (amOnResumeAd != null) {
                    if (allowThisOnResumeToShow(amOnResumeAd, null, null, null)) {
                        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", unitId);
                        adPlacementStates.get(unitId).put("_justRegisteredShouldShow", new Boolean(true));
                        if (delayedImpEventHandlerFull != null) {
                            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                            delayedImpEventHandlerFull = null;
                        }
                        //Show full
                        SpecialsBridge.interstitialAdShow(amOnResumeAd, TOSApplication.getActivityContext());
                    }
                } else {
                    fetchAMInterstitial(unitId, "on_start");
                }
            }

        }

        //Refresh stale fulls unless this is the first launch.
        if (!TOSLifecycle.getInstance().isFirstLaunch) {
            // Skipped on first launch. When it runs, the 30-second throttle still applies.
            refreshStaleFullsSkipCheck(false);
        }

        // force=true always requests a new banner and re-arms the 30.5-second timer, whether or
        // not a banner loaded earlier in this session.
        restartBanners(true);
    }

    public void handleLifecycleOnStop() { //Stops the banner timer and pending impression handlers.
        TOSDebug.logC("handleLifecycleOnStop()");
        // Cancelling the timer stops banner refetches while stopped; handleMainActivityOnStart
        // re-arms it through restartBanners.
        stopAndKillBannerTimer();
        if (delayedImpEventHandlerFull != null) {
            //Cancel any running post
            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            //Just null the class out.
            delayedImpEventHandlerFull = null;
        }
        if (delayedImpEventHandlerBanner != null) {
            //Cancel any running post
            delayedImpEventHandlerBanner.removeCallbacksAndMessages(null);
            //Just null the class out.
            delayedImpEventHandlerBanner = null;
        }
    }

    public void handleMainActivityOnDestroy() { //Destroy all banner views
        TOSDebug.logC("handleMainActivityOnDestroy()");
        if (amAdViews != null) {
            for (AdView a : amAdViews.values()) {
                if (a != null) {
                    a.destroy();
                }
            }
        }
        if (alMaxAdViews != null) {
            for (MaxAdView a : alMaxAdViews.values()) {
                if (a != null) {
                    a.destroy();
                }
            }
        }


        // With both maps null, banner lookups return null until the next banner fetch creates a
        // new map.
        amAdViews = null;
        alMaxAdViews = null;
    }

    /**
     * Requests every full-screen unit for the current mediator once, skipping IDs in
     * adIdsToSkipForCachingAndRefresh. It also records the sweep time so the stale check counts
     * from now. If mediator is NOT_SET, both lists stay empty and only the list checks and the
     * timestamp run.
     */
    public void prefetchAllFulls() {
        // Checks by runtime class name that the TOSUniques ID lists are unmodifiable wrappers. A
        // modifiable list only produces a loud log line and the method continues.
        if (!TOSUniques.allALInterstitialAdIds.getClass().getName().contains("Unmodifiable")) {
            TOSUtilities.bigScreamingLog("TOSUniques Ad ID Lists MUST be unmodifiable!");
        }

        if (!TOSUniques.allAMInterstitialAdIds.getClass().getName().contains("Unmodifiable")) {
            TOSUtilities.bigScreamingLog("TOSUniques Ad ID Lists MUST be unmodifiable!");
        }

        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            //Don't prefetch. Stop right here.
            return;
        }

        TOSDebug.logC("prefetchAllFulls()");
        // fetchALAppOpen returns early when useAppOpen is false, so this call has no effect in
        // interstitial mode.
        if (mediator.equals("APPLOVIN") && TOSUniques.APPLOVIN_APPOPEN_ONRESUME != null) {
            fetchALAppOpen(TOSUniques.APPLOVIN_APPOPEN_ONRESUME, "cold_launch_prefetch");
        }
        if (mediator.equals("ADMOB") && TOSUniques.ADMOB_APPOPEN_ONRESUME != null) {
            fetchAMAppOpen(TOSUniques.ADMOB_APPOPEN_ONRESUME, "cold_launch_prefetch");
        }

        List<String> interstitialUnitIds = new ArrayList<>();
        List<String> rewardedUnitIds = new ArrayList<>();

        if (mediator.equals("APPLOVIN")) {
            interstitialUnitIds = TOSUniques.allALInterstitialAdIds;
            rewardedUnitIds = TOSUniques.allALRewardedAdIds;
        } else if (mediator.equals("ADMOB")) {
            interstitialUnitIds = TOSUniques.allAMInterstitialAdIds;
            rewardedUnitIds = TOSUniques.allAMRewardedAdIds;
        }

        // Set before any fetch, so the first stale sweep waits at least 30 seconds unless skipped.
        // Units get load times only as their loads succeed.
        lastFullRefreshCheck = TOSUtilities.NOW_MICROS();

        for (String interstitialUnitId : interstitialUnitIds) {
            //If it's in adIdsToSkipForCachingAndRefresh, don't prefetch
            if (TOSUniques.getInstance().adIdsToSkipForCachingAndRefresh.contains(interstitialUnitId)) {
                continue;
            }
            if (mediator.equals("APPLOVIN")) {
                fetchALInterstitial(interstitialUnitId, "cold_launch_prefetch");
            } else if (mediator.equals("ADMOB")) {
                fetchAMInterstitial(interstitialUnitId, "cold_launch_prefetch");
            }
        }

        for (String rewardedUnitId : rewardedUnitIds) {
            //If it's in adIdsToSkipForCachingAndRefresh, don't prefetch
            if (TOSUniques.getInstance().adIdsToSkipForCachingAndRefresh.contains(rewardedUnitId)) {
                continue;
            }
            if (mediator.equals("APPLOVIN")) {
                fetchALRewarded(rewardedUnitId, "cold_launch_prefetch");

            } else if (mediator.equals("ADMOB")) {
                fetchAMRewarded(rewardedUnitId, "cold_launch_prefetch");
            }
        }
    }

    /**
     * Builds a new MAX interstitial for the unit, caches it at once in place of any earlier
     * object, and starts its load. When the unit has an Amazon APS ID, an APS bid is requested
     * first. Returns without a request when ads are forced off, the ad gate fails, or the unit is
     * the on-resume interstitial while useAppOpen is true. Results arrive in this object's
     * onAdLoaded and onAdLoadFailed.
     */
    public void fetchALInterstitial(String unitId, String origin) {
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        if (!TOSUniques.getInstance().adGateSatisfied()) {
            return;
        }

        if (unitId.equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME) && useAppOpen) {
            return;
        }

        TOSDebug.logC("AppLovin fetchALInterstitial for " + unitId);
        if (unitId.equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME)) {
            //Just reset the variable as to what we currently have.
            mMaxOnResumeAd = null;
        }

        //Track request state for this placement
        adPlacementStates.get(unitId).put("cReqOrigin", origin);
        // Bookkeeping shared by every fetch method: the request origin, the requested state and
        // the request time.
        adPlacementStates.get(unitId).put("cState", "requested");
        adPlacementStates.get(unitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS());

        // On the first request after an impression, or the first ever, the attempt counter starts
        // at 1 and the start of this round is recorded; each later request adds one. For example:
        // an impression, then a failure and its retry give 1 and then 2. The next impression sets
        // the flag again, and the request after it resets the counter to 1.
        if ((Boolean)adPlacementStates.get(unitId).get("_justRegisteredImpression")) {
            adPlacementStates.get(unitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", new Integer(1));
            adPlacementStates.get(unitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer attempts = (Integer) adPlacementStates.get(unitId).get("cReqAttemptSinceLastImp");
            Integer plusOne = new Integer(attempts + 1);
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", plusOne);
        }

        // Records the first request after the latest should-show, once; the flag is set again only
        // by the next should-show.
        if ((Boolean)adPlacementStates.get(unitId).get("_justRegisteredShouldShow")) {
            adPlacementStates.get(unitId).put("_lastPostShouldShowFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            adPlacementStates.get(unitId).put("_justRegisteredShouldShow", new Boolean(false));
        }

        //Make sure to stop any impression handler.
        if (delayedImpEventHandlerFull != null) {
            //Cancel any running post
            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            //Just null the class out.
            delayedImpEventHandlerFull = null;
        }

        // Setup MAX Interstitial
        final MaxInterstitialAd maxInterstitialAd = new MaxInterstitialAd(unitId, TOSApplication.getActivityContext());
        // Because this object is the listener and the revenue listener, every MAX callback for
        // this ad arrives in the shared methods below and is routed by unit ID.
        maxInterstitialAd.setListener(this);
        maxInterstitialAd.setRevenueListener(this);

        //Make sure the variables are not null at this point.
        if (alMaxInterstitialAds == null) {
            alMaxInterstitialAds = new HashMap<String, MaxInterstitialAd>();
        }

        // Cached before loading, so alInterstitialForUnitId can return an ad that is still
        // loading; every show path checks isReady.
        alMaxInterstitialAds.put(unitId, maxInterstitialAd);

        // Created here if missing, so the load callbacks can write to the maps even before
        // finishMediatorInitAndStartup has run.
        if (fullLoadFailCount == null) {
            fullLoadFailCount = new HashMap<>();
        }

        if (fullLoadTimes == null) {
            fullLoadTimes = new HashMap<>();
        }

        final String finalUnitId = unitId;
        // For units with an APS ID, the MAX load waits for the APS result. Both success and
        // failure continue to the MAX load, passing either the bid response or the error as a
        // local extra parameter.
        String apsAlId = TOSUniques.apsIdFromALId.get(finalUnitId);
        if (apsAlId != null) {
            DTBAdRequest apsAdRequestAlInterstitial = new DTBAdRequest();
            // Interstitial APS bids are requested as 320 by 480 video.
            DTBAdSize.DTBVideo vadSizeAlInterstitial = new DTBAdSize.DTBVideo(320, 480, apsAlId);
            apsAdRequestAlInterstitial.setSizes(vadSizeAlInterstitial);
            apsAdRequestAlInterstitial.loadAd(new DTBAdCallback() {
                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    TOSDebug.logC("AppLovin Interstitial APS onSuccess for " + finalUnitId);
                    maxInterstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    maxInterstitialAd.loadAd();
                }

                @Override
                public void onFailure(AdError adError) {
                    TOSDebug.logC("AppLovin Interstitial APS onFailure for " + finalUnitId + " with message: " + adError.getMessage());
                    maxInterstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                    maxInterstitialAd.loadAd();
                }
            });
        } else {
            // No APS for this unit, just load normally with no extra parameter.
            maxInterstitialAd.loadAd();
        }
        // Counted as a request when this method runs, even though with APS the MAX load itself
        // starts later in a callback.
        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "full");
    }
    /**
     * Returns null before the map exists or when the unit was never fetched; a returned ad may
     * still be loading.
     */
    private MaxInterstitialAd alInterstitialForUnitId(String unitId) {
        if (alMaxInterstitialAds == null) {
            return null;
        }
        return alMaxInterstitialAds.get(unitId);
    }

    /**
     * Replaces the single MAX app-open ad with a new one and loads it, without an APS bid. Returns
     * without a request when ads are forced off, the ad gate fails, no app-open unit is
     * configured, or useAppOpen is false.
     */
    public void fetchALAppOpen(String unitId, String origin) {
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        if (!TOSUniques.getInstance().adGateSatisfied()) {
            return;
        }

        if (TOSUniques.APPLOVIN_APPOPEN_ONRESUME == null) {
            return;
        }

        if (!useAppOpen) {
            return;
        }

        TOSDebug.logC("AppLovin fetchALAppOpen for " + unitId);

        //Track request state for this placement
        adPlacementStates.get(unitId).put("cReqOrigin", origin);
        adPlacementStates.get(unitId).put("cState", "requested");
        adPlacementStates.get(unitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS());

        if ((Boolean)adPlacementStates.get(unitId).get("_justRegisteredImpression")) {
            adPlacementStates.get(unitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", new Integer(1));
            adPlacementStates.get(unitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer attempts = (Integer) adPlacementStates.get(unitId).get("cReqAttemptSinceLastImp");
            Integer plusOne = new Integer(attempts + 1);
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", plusOne);
        }

        if ((Boolean)adPlacementStates.get(unitId).get("_justRegisteredShouldShow")) {
            adPlacementStates.get(unitId).put("_lastPostShouldShowFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            adPlacementStates.get(unitId).put("_justRegisteredShouldShow", new Boolean(false));
        }

        //Make sure to stop any impression handler.
        if (delayedImpEventHandlerFull != null) {
            //Cancel any running post
            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            //Just null the class out.
            delayedImpEventHandlerFull = null;
        }

        // The previous instance is destroyed before the new one is built, so only one MAX app-open
        // ad exists at a time.
        if (alMaxAppOpenAd != null) {
            alMaxAppOpenAd.destroy();
            alMaxAppOpenAd = null;
        }

        alMaxAppOpenAd = new MaxAppOpenAd(unitId, TOSApplication.getActivityContext());
        alMaxAppOpenAd.setListener(this);
        alMaxAppOpenAd.setRevenueListener(this);

        if (fullLoadFailCount == null) {
            fullLoadFailCount = new HashMap<>();
        }

        if (fullLoadTimes == null) {
            fullLoadTimes = new HashMap<>();
        }

        alMaxAppOpenAd.loadAd();
        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "full");
    }

    /**
     * Loads an AdMob interstitial. Unlike the MAX path, nothing is cached until onAdLoaded, so a
     * unit has no entry while its request is in flight. On load, the callback attaches show and
     * paid-event callbacks, caches the ad and may show it at once if it is the on-resume unit. The
     * early returns match fetchALInterstitial.
     */
    public void fetchAMInterstitial(String unitId, String origin) {
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        if (!TOSUniques.getInstance().adGateSatisfied()) {
            return;
        }

        if (unitId.equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME) && useAppOpen) {
            return;
        }

        TOSDebug.logC("AdMob fetchAMInterstitial for " + unitId);

        //Track request state for this placement
        adPlacementStates.get(unitId).put("cReqOrigin", origin);
        adPlacementStates.get(unitId).put("cState", "requested");
        adPlacementStates.get(unitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS());

        if ((Boolean)adPlacementStates.get(unitId).get("_justRegisteredImpression")) {
            adPlacementStates.get(unitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", new Integer(1));
            adPlacementStates.get(unitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer attempts = (Integer) adPlacementStates.get(unitId).get("cReqAttemptSinceLastImp");
            Integer plusOne = new Integer(attempts + 1);
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", plusOne);
        }

        if ((Boolean)adPlacementStates.get(unitId).get("_justRegisteredShouldShow")) {
            adPlacementStates.get(unitId).put("_lastPostShouldShowFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            adPlacementStates.get(unitId).put("_justRegisteredShouldShow", new Boolean(false));
        }

        //Make sure to stop any impression handler.
        if (delayedImpEventHandlerFull != null) {
            //Cancel any running post
            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            //Just null the class out.
            delayedImpEventHandlerFull = null;
        }

        // Privacy extras for the AdMob adapter: npa=1 asks for non-personalized ads when GDPR
        // consent for ads is not settled, and rdp=1 asks for restricted data processing when
        // doNotSell is set.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (!TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        if (TOSLegal.getInstance().doNotSell) {
            Bundle extras = new Bundle();
            extras.putInt("rdp", 1);
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdRequest adRequest = adRequestBuilder.build();
        final String finalUnitId = unitId;
        InterstitialAd.load(TOSApplication.getActivityContext(), unitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                if (amInterstitialAds == null) {
                    amInterstitialAds = new HashMap<String, InterstitialAd>();
                }
                // ResponseInfo names the mediation adapter that served the ad.
                // networkAdUnitIdFromGADResponseInfo turns it into the network's own ID, which is
                // then used in the state map, in revenue reports and to recognize blocker ads.
                ResponseInfo r = interstitialAd.getResponseInfo();
                final String initialLoadedAdapterName = r.getMediationAdapterClassName();
                final String finalNetworkAdUnitId = networkAdUnitIdFromGADResponseInfo(r, finalUnitId);
                TOSDebug.logC("AdMob Interstitials/App Open - onAdLoaded for AMID: " + interstitialAd.getAdUnitId() + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                TOSDebug.logC("AdMob Interstitials/App Open - Full Mediation Response: " + r.getAdapterResponses());

                adPlacementStates.get(finalUnitId).put("cState", "load_success");
                adPlacementStates.get(finalUnitId).put("cNetworkAdUnitId", finalNetworkAdUnitId);

                // The callbacks are attached to this loaded ad and capture its unit ID, adapter
                // and network ID, so every later event is reported against the ad that actually
                // loaded.
                interstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                TOSDebug.logC("AdMob Interstitials/App Open - onAdFailedToShowFullScreenContent for AMID: " + finalUnitId + " with error: " + adError.toString() +  " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                // When the on-resume full cannot show, the splash screen is hidden
                                // so the launch screen is not left up.
                                if (finalUnitId.equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME)) {
                                    MainActivity a = (MainActivity) TOSApplication.getActivityContext();
                                    a.hideSplashScreen();
                                }
                                adPlacementStates.get(finalUnitId).put("cNotes", String.valueOf(adError.getCode()) + "|" + TOSUtilities.limitStrToNChar(adError.getMessage(),15));
                                TOSAdalytics.getInstance().sendAdStateEvent("cAdFailedToShow", finalUnitId);
                                adPlacementStates.get(finalUnitId).put("cState", "failed_to_show");
                                TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorShow", finalUnitId, adError.toString());
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                TOSDebug.logC("AdMob Interstitials/App Open - onAdShowedFullScreenContent for AMID: " + finalUnitId + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                // Removing the cache entry and load time at show means this ad
                                // object is not shown again and the stale sweep ignores the unit.
                                // The next fetch starts on dismissal.
                                amInterstitialAds.remove(finalUnitId);
                                fullLoadTimes.remove(finalUnitId);
                                fullPresenting = true;
                                if (finalUnitId.equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME)) {
                                    //Log the fact that an on-resume ad was shown for analytics.
                                    lastOnResumeImpTimestamp = TOSUtilities.NOW_MICROS();
                                    TOSAnalytics.getInstance().sendEvent("cOnResumeShown");
                                }
                                TOSAdalytics.getInstance().logGeneralAdDataEvent("imp", "full");
                                TOSAdalytics.getInstance().lastFullImpTimestamp = TOSUtilities.NOW_MICROS();
                                if (finalUnitId.equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME)) {
                                    // It is safe to remove the splash screen since the full has been shown.
                                    MainActivity a = (MainActivity) TOSApplication.getActivityContext();
                                    a.hideSplashScreen();
                                }
                                // Ads whose network ID is the interstitial blocker send no load,
                                // show or dismiss broadcasts from these callbacks, though
                                // analytics and state are still recorded.
                                if (!finalNetworkAdUnitId.equals("TOSAdMobCustomInterstitial-blocker")) {
                                    Intent intent = new Intent("tos-custom-notification");
                                    intent.putExtra("message", "onFullShown");
                                    intent.putExtra("adUnitId", finalUnitId);
                                    LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
                                }

                                TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow", finalUnitId);
                                adPlacementStates.get(finalUnitId).put("_lastImpStartMicros", TOSUtilities.NOW_MICROS());
                                adPlacementStates.get(finalUnitId).put("cState", "showing");
                                // Setting the flag makes the next request restart the attempt
                                // counter at 1.
                                adPlacementStates.get(finalUnitId).put("_justRegisteredImpression", true);

                                if (delayedImpEventHandlerFull != null) {
                                    //Cancel any running post
                                    delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                }
                                //Post delayed!
                                delayedImpEventHandlerFull = new Handler();
                                // Sends cAdDidShow2Sec two seconds after the show. Dismissal, stop
                                // and any new full request cancel it first, so it only goes out
                                // for a full left showing at least 2 s with no new request.
                                delayedImpEventHandlerFull.postDelayed(new Runnable() {
                                    public void run() {
                                        TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow2Sec", finalUnitId);
                                    }
                                }, 2000);
                            }

                            @Override
                            public void onAdImpression() {
                                TOSDebug.logC("AdMob Interstitials/App Open - onAdImpression for AMID: " + finalUnitId + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                            }

                            @Override
                            public void onAdClicked() {
                                TOSDebug.logC("AdMob Interstitials/App Open - onAdClicked for AMID: " + finalUnitId + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "full");
                                TOSAdalytics.getInstance().sendAdStateEvent("cAdClicked", finalUnitId);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                TOSDebug.logC("AdMob Interstitials/App Open - onAdDismissedFullScreenContent for AMID: " + finalUnitId + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                fullPresenting = false;
                                // Refetches the same unit at once. For the on-resume interstitial
                                // while useAppOpen is true, the fetch returns without a request.
                                fetchAMInterstitial(finalUnitId, "ad_dismissed");
                                if (finalUnitId.equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME)) {
                                    // It is safe to remove the splash screen since the full has been shown.
                                    MainActivity a = (MainActivity) TOSApplication.getActivityContext();
                                    a.hideSplashScreen();
                                }
                                if (!finalNetworkAdUnitId.equals("TOSAdMobCustomInterstitial-blocker")) {
                                    Intent intent = new Intent("tos-custom-notification");
                                    intent.putExtra("message", "onFullDismissed");
                                    intent.putExtra("adUnitId", finalUnitId);
                                    LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
                                }

                                TOSAdalytics.getInstance().sendAdStateEvent("cAdClosed", finalUnitId);
                                if (delayedImpEventHandlerFull != null) {
                                    //Cancel any running post
                                    delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                    //Just null the class out.
                                    delayedImpEventHandlerFull = null;
                                }
                            }
                        }
                );
                // Reports paid revenue converted from micros to currency units; for example,
                // 1,500,000 micros becomes 1.5. The precision type becomes an admob_ label, and
                // any value not listed becomes admob_err.
                interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        String precision;
                        switch (adValue.getPrecisionType()) {
                            case AdValue.PrecisionType.ESTIMATED:
                                precision = "admob_estimated";
                                break;
                            case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                                precision = "admob_publisher_provided";
                                break;
                            case AdValue.PrecisionType.PRECISE:
                                precision = "admob_precise";
                                break;
                            case AdValue.PrecisionType.UNKNOWN:
                                precision = "admob_unknown";
                                break;
                            default:
                                precision = "admob_err";
                        }


                        // The Google Mobile Ads SDK provides the currency code and value precision.
                        TOSAdalytics.getInstance().adalytics2Imp(finalNetworkAdUnitId, 0.000001 * adValue.getValueMicros(), precision, adValue.getCurrencyCode());
                    }
                });

                // Cached under the ad's own unit ID. The failure count is reset to 0 here so later
                // failures get their retries again.
                amInterstitialAds.put(interstitialAd.getAdUnitId(), interstitialAd);
                fullLoadFailCount.put(interstitialAd.getAdUnitId(), 0);
                fullLoadTimes.put(interstitialAd.getAdUnitId(), TOSUtilities.NOW_MICROS());
                // An on-resume ad may be shown as soon as it loads if the app became active less
                // than 2.5 s ago.
                if (interstitialAd.getAdUnitId().equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME)) {
                    onResumeJustLoadedCheckAndShow();
                }
                TOSAdalytics.getInstance().logGeneralAdDataEvent("load", "full");

                if (!finalNetworkAdUnitId.equals("TOSAdMobCustomInterstitial-blocker")) {
                    Intent intent = new Intent("tos-custom-notification");
                    intent.putExtra("message", "onFullLoaded");
                    intent.putExtra("adUnitId", finalUnitId);
                    LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                TOSDebug.logC("AdMob Interstitials/App Open - onAdFailedToLoad for AMID: " + finalUnitId + " with error: " + loadAdError.toString());
                // A failure clears the load time, so the sweep skips this unit, and adds one to
                // the failure count. After the third consecutive failure no retry is scheduled,
                // and the unit waits for another trigger such as a should-show in showFull or the
                // next start.
                if (fullLoadTimes.get(finalUnitId) != null) {
                    fullLoadTimes.remove(finalUnitId);
                }
                int fails = 0;

                if (fullLoadFailCount.get(finalUnitId) != null) {
                    fails = fullLoadFailCount.get(finalUnitId);
                }
                fails++;
                fullLoadFailCount.put(finalUnitId, fails);

                // A failed on-resume load hides the splash screen so the launch screen is not held
                // waiting for it.
                if (finalUnitId.equals(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME)) {
                    //The on-resume full failed to load, so hide the splash screen.
                    MainActivity a = (MainActivity) TOSApplication.getActivityContext();
                    a.hideSplashScreen();
                }
                // Each retry is a normal request, so it also increments the attempt counter and
                // comes back to this handler if it fails again.
                if (fails <= 2) {
                    //Retry in 11 seconds
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            TOSDebug.logC("AdMob Interstitials/App Open - Attempting to reload interstitial for AMID: " + finalUnitId);
                            fetchAMInterstitial(finalUnitId, "failed_to_load");
                        }
                    }, 11000);
                }

                TOSAdalytics.getInstance().logGeneralAdDataEvent("fail", "full");
                adPlacementStates.get(finalUnitId).put("cState", "load_fail");
                adPlacementStates.get(finalUnitId).put("cNotes", String.valueOf(loadAdError.getCode()) + "|" + TOSUtilities.limitStrToNChar(loadAdError.getMessage(),15));
                TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorLoad", finalUnitId, loadAdError.toString());
            }
        });
        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "full");
    }
    /**
     * A non-null result is a loaded AdMob interstitial that has not been shown, because entries
     * are added only on load and removed on show.
     */
    private InterstitialAd amInterstitialForUnitId(String unitId) {
        if (amInterstitialAds == null) {
            return null;
        }
        return amInterstitialAds.get(unitId);
    }

    /**
     * Loads an AdMob app-open ad in the current screen orientation and keeps it in amAppOpenAd
     * once loaded. The early returns match fetchALAppOpen.
     */
    public void fetchAMAppOpen(String unitId, String origin) {
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        if (!TOSUniques.getInstance().adGateSatisfied()) {
            return;
        }

        if (TOSUniques.ADMOB_APPOPEN_ONRESUME == null) {
            return;
        }

        if (!useAppOpen) {
            return;
        }

        TOSDebug.logC("AdMob fetchAMAppOpen for " + unitId);

        //Track request state for this placement
        adPlacementStates.get(unitId).put("cReqOrigin", origin);
        adPlacementStates.get(unitId).put("cState", "requested");
        adPlacementStates.get(unitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS());

        if ((Boolean)adPlacementStates.get(unitId).get("_justRegisteredImpression")) {
            adPlacementStates.get(unitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", new Integer(1));
            adPlacementStates.get(unitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer attempts = (Integer) adPlacementStates.get(unitId).get("cReqAttemptSinceLastImp");
            Integer plusOne = new Integer(attempts + 1);
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", plusOne);
        }

        if ((Boolean)adPlacementStates.get(unitId).get("_justRegisteredShouldShow")) {
            adPlacementStates.get(unitId).put("_lastPostShouldShowFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            adPlacementStates.get(unitId).put("_justRegisteredShouldShow", new Boolean(false));
        }

        //Make sure to stop any impression handler.
        if (delayedImpEventHandlerFull != null) {
            //Cancel any running post
            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            //Just null the class out.
            delayedImpEventHandlerFull = null;
        }

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (!TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        if (TOSLegal.getInstance().doNotSell) {
            Bundle extras = new Bundle();
            extras.putInt("rdp", 1);
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdRequest adRequest = adRequestBuilder.build();
        // The orientation is chosen once, at request time, from IS_PORTRAIT; a later rotation does
        // not change it.
        int orientation = AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;
        if (!TOSUtilities.IS_PORTRAIT()) {
            orientation = AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE;
        }
        final String finalUnitId = unitId;
        AppOpenAd.load(TOSApplication.getActivityContext(), unitId, adRequest, orientation,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        ResponseInfo r = ad.getResponseInfo();
                        final String initialLoadedAdapterName = r.getMediationAdapterClassName();
                        final String finalNetworkAdUnitId = networkAdUnitIdFromGADResponseInfo(r, finalUnitId);
                        TOSDebug.logC("AdMob Interstitials/App Open - onAdLoaded for AMID: " + ad.getAdUnitId() + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                        TOSDebug.logC("AdMob Interstitials/App Open - Full Mediation Response: " + r.getAdapterResponses());
                        adPlacementStates.get(finalUnitId).put("cState", "load_success");
                        adPlacementStates.get(finalUnitId).put("cNetworkAdUnitId", finalNetworkAdUnitId);

                        ad.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                        TOSDebug.logC("AdMob Interstitials/App Open - onAdFailedToShowFullScreenContent for AMID: " + finalUnitId + " with error: " + adError.toString() + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                        if (finalUnitId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                                            MainActivity a = (MainActivity) TOSApplication.getActivityContext();
                                            a.hideSplashScreen();
                                        }
                                        adPlacementStates.get(finalUnitId).put("cNotes", String.valueOf(adError.getCode()) + "|" + TOSUtilities.limitStrToNChar(adError.getMessage(),15));
                                        TOSAdalytics.getInstance().sendAdStateEvent("cAdFailedToShow", finalUnitId);
                                        adPlacementStates.get(finalUnitId).put("cState", "failed_to_show");
                                        TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorShow", finalUnitId, adError.toString());
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        TOSDebug.logC("AdMob Interstitials/App Open - onAdShowedFullScreenContent for AMID: " + finalUnitId + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                        // Unlike the interstitial path, the cached app-open ad is
                                        // not cleared on show; it is nulled on dismissal.
                                        fullPresenting = true;
                                        if (finalUnitId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                                            //Log the fact that an on-resume ad was shown for analytics.
                                            lastOnResumeImpTimestamp = TOSUtilities.NOW_MICROS();
                                            TOSAnalytics.getInstance().sendEvent("cOnResumeShown");
                                        }
                                        TOSAdalytics.getInstance().logGeneralAdDataEvent("imp", "full");
                                        TOSAdalytics.getInstance().lastFullImpTimestamp = TOSUtilities.NOW_MICROS();
                                        if (finalUnitId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                                            // It is safe to remove the splash screen since the full has been shown.
                                            MainActivity a = (MainActivity) TOSApplication.getActivityContext();
                                            a.hideSplashScreen();
                                        }
                                        if (!finalNetworkAdUnitId.equals("TOSAdMobCustomInterstitial-blocker")) {
                                            Intent intent = new Intent("tos-custom-notification");
                                            intent.putExtra("message", "onFullShown");
                                            intent.putExtra("adUnitId", finalUnitId);
                                            LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
                                        }

                                        TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow", finalUnitId);
                                        adPlacementStates.get(finalUnitId).put("_lastImpStartMicros", TOSUtilities.NOW_MICROS());
                                        adPlacementStates.get(finalUnitId).put("cState", "showing");
                                        adPlacementStates.get(finalUnitId).put("_justRegisteredImpression", true);

                                        if (delayedImpEventHandlerFull != null) {
                                            //Cancel any running post
                                            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                        }
                                        //Post delayed!
                                        delayedImpEventHandlerFull = new Handler();
                                        delayedImpEventHandlerFull.postDelayed(new Runnable() {
                                            public void run() {
                                                TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow2Sec", finalUnitId);
                                            }
                                        }, 2000);
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        TOSDebug.logC("AdMob Interstitials/App Open - onAdImpression for AMID: " + finalUnitId + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        TOSDebug.logC("AdMob Interstitials/App Open - onAdClicked for AMID: " + finalUnitId + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                        TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "full");
                                        TOSAdalytics.getInstance().sendAdStateEvent("cAdClicked", finalUnitId);
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        TOSDebug.logC("AdMob Interstitials/App Open - onAdDismissedFullScreenContent for AMID: " + finalUnitId + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                        fullPresenting = false;
                                        // Cleared on dismissal so this ad cannot be shown again;
                                        // for the on-resume unit a new request follows at once.
                                        amAppOpenAd = null;
                                        if (finalUnitId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                                            fetchAMAppOpen(finalUnitId, "ad_dismissed");
                                            // It is safe to remove the splash screen since the full has been shown.
                                            MainActivity a = (MainActivity) TOSApplication.getActivityContext();
                                            a.hideSplashScreen();
                                        }
                                        if (!finalNetworkAdUnitId.equals("TOSAdMobCustomInterstitial-blocker")) {
                                            Intent intent = new Intent("tos-custom-notification");
                                            intent.putExtra("message", "onFullDismissed");
                                            intent.putExtra("adUnitId", finalUnitId);
                                            LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
                                        }

                                        TOSAdalytics.getInstance().sendAdStateEvent("cAdClosed", finalUnitId);
                                        if (delayedImpEventHandlerFull != null) {
                                            //Cancel any running post
                                            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                            //Just null the class out.
                                            delayedImpEventHandlerFull = null;
                                        }
                                    }
                                }
                        );

                        ad.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                String precision;
                                switch (adValue.getPrecisionType()) {
                                    case AdValue.PrecisionType.ESTIMATED:
                                        precision = "admob_estimated";
                                        break;
                                    case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                                        precision = "admob_publisher_provided";
                                        break;
                                    case AdValue.PrecisionType.PRECISE:
                                        precision = "admob_precise";
                                        break;
                                    case AdValue.PrecisionType.UNKNOWN:
                                        precision = "admob_unknown";
                                        break;
                                    default:
                                        precision = "admob_err";
                                }


                                // The Google Mobile Ads SDK provides the currency code and value precision.
                                TOSAdalytics.getInstance().adalytics2Imp(finalNetworkAdUnitId, 0.000001 * adValue.getValueMicros(), precision, adValue.getCurrencyCode());
                            }
                        });

                        // Stored only after a successful load, replacing any older app-open ad
                        // still cached.
                        amAppOpenAd = ad;
                        fullLoadFailCount.put(amAppOpenAd.getAdUnitId(), 0);
                        fullLoadTimes.put(amAppOpenAd.getAdUnitId(), TOSUtilities.NOW_MICROS());
                        if (amAppOpenAd.getAdUnitId().equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                            onResumeJustLoadedCheckAndShow();
                        }
                        TOSAdalytics.getInstance().logGeneralAdDataEvent("load", "full");

                        if (!finalNetworkAdUnitId.equals("TOSAdMobCustomInterstitial-blocker")) {
                            Intent intent = new Intent("tos-custom-notification");
                            intent.putExtra("message", "onFullLoaded");
                            intent.putExtra("adUnitId", finalUnitId);
                            LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        TOSDebug.logC("AdMob Interstitials/App Open - onAdFailedToLoad for AMID: " + finalUnitId + " with error: " + loadAdError.toString());
                        if (fullLoadTimes.get(finalUnitId) != null) {
                            fullLoadTimes.remove(finalUnitId);
                        }
                        int fails = 0;

                        if (fullLoadFailCount.get(finalUnitId) != null) {
                            fails = fullLoadFailCount.get(finalUnitId);
                        }
                        fails++;
                        fullLoadFailCount.put(finalUnitId, fails);

                        if (finalUnitId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                            //The on-resume full failed to load, so hide the splash screen.
                            MainActivity a = (MainActivity) TOSApplication.getActivityContext();
                            a.hideSplashScreen();
                        }
                        // Retries are scheduled while the failure count is at most 2, but the
                        // runnable only refetches the on-resume app-open unit; any other unit ID
                        // is not fetched.
                        if (fails <= 2) {
                            //Retry in 11 seconds
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    TOSDebug.logC("AdMob Interstitials/App Open - Attempting to reload interstitial for AMID: " + finalUnitId);
                                    if (finalUnitId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                                        fetchAMAppOpen(finalUnitId, "failed_to_load");
                                    }
                                }
                            }, 11000);
                        }

                        TOSAdalytics.getInstance().logGeneralAdDataEvent("fail", "full");
                        adPlacementStates.get(finalUnitId).put("cState", "load_fail");
                        adPlacementStates.get(finalUnitId).put("cNotes", String.valueOf(loadAdError.getCode()) + "|" + TOSUtilities.limitStrToNChar(loadAdError.getMessage(),15));
                        TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorLoad", finalUnitId, loadAdError.toString());
                    }
                });
        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "full");
    }

    /**
     * Requests a MAX rewarded ad, with an APS bid first when the unit has an APS ID. Unlike the
     * interstitial and app-open fetches, it does not check the ad gate or useAppOpen.
     */
    public void fetchALRewarded(String unitId, String origin) {
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        TOSDebug.logC("AppLovin fetchALRewarded for " + unitId);

        //Track request state for this placement
        adPlacementStates.get(unitId).put("cReqOrigin", origin);
        adPlacementStates.get(unitId).put("cState", "requested");
        adPlacementStates.get(unitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS());

        if ((Boolean)adPlacementStates.get(unitId).get("_justRegisteredImpression")) {
            adPlacementStates.get(unitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", new Integer(1));
            adPlacementStates.get(unitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer attempts = (Integer) adPlacementStates.get(unitId).get("cReqAttemptSinceLastImp");
            Integer plusOne = new Integer(attempts + 1);
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", plusOne);
        }

        if ((Boolean)adPlacementStates.get(unitId).get("_justRegisteredShouldShow")) {
            adPlacementStates.get(unitId).put("_lastPostShouldShowFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            adPlacementStates.get(unitId).put("_justRegisteredShouldShow", new Boolean(false));
        }

        //Make sure to stop any impression handler.
        if (delayedImpEventHandlerFull != null) {
            //Cancel any running post
            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            //Just null the class out.
            delayedImpEventHandlerFull = null;
        }

        //Setup MAX Rewarded
        final MaxRewardedAd maxRewardedAd = MaxRewardedAd.getInstance(unitId, TOSApplication.getActivityContext());
        // The rewarded object comes from MaxRewardedAd.getInstance rather than a constructor.
        // Listeners are set on every fetch, and the map entry is overwritten each time.
        maxRewardedAd.setListener(this);
        maxRewardedAd.setRevenueListener(this);
        //Make sure the variables are not null at this point.
        if (alMaxRewardedAds == null) {
            alMaxRewardedAds = new HashMap<String, MaxRewardedAd>();
        }
        alMaxRewardedAds.put(unitId, maxRewardedAd);

        if (fullLoadFailCount == null) {
            fullLoadFailCount = new HashMap<>();
        }

        if (fullLoadTimes == null) {
            fullLoadTimes = new HashMap<>();
        }

        final String finalUnitId = unitId;
        String apsAlId = TOSUniques.apsIdFromALId.get(finalUnitId);
        if (apsAlId != null) {
            DTBAdRequest apsAdRequestAlRewarded = new DTBAdRequest();
            DTBAdSize.DTBVideo vadSizeAlRewarded = new DTBAdSize.DTBVideo(320, 480, apsAlId);
            apsAdRequestAlRewarded.setSizes(vadSizeAlRewarded);
            apsAdRequestAlRewarded.loadAd(new DTBAdCallback() {
                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    TOSDebug.logC("AppLovin Rewarded APS onSuccess for " + finalUnitId);
                    maxRewardedAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    maxRewardedAd.loadAd();
                }

                @Override
                public void onFailure(AdError adError) {
                    TOSDebug.logC("AppLovin Rewarded APS onFailure for " + finalUnitId + " with message: " + adError.getMessage());
                    maxRewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                    maxRewardedAd.loadAd();
                }
            });
        } else {
            // No APS for this unit, just load normally with no extra parameter.
            maxRewardedAd.loadAd();
        }

        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "rewarded");
    }

    /**
     * Loads an AdMob rewarded ad and caches it on success. Like fetchALRewarded, it does not check
     * the ad gate. The reward itself is reported by the listener passed to the show call in
     * showFull, not by these callbacks.
     */
    public void fetchAMRewarded(String unitId, String origin) {
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        TOSDebug.logC("AdMob fetchAMRewarded for " + unitId);

        //Track request state for this placement
        adPlacementStates.get(unitId).put("cReqOrigin", origin);
        adPlacementStates.get(unitId).put("cState", "requested");
        adPlacementStates.get(unitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS());

        if ((Boolean)adPlacementStates.get(unitId).get("_justRegisteredImpression")) {
            adPlacementStates.get(unitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", new Integer(1));
            adPlacementStates.get(unitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer attempts = (Integer) adPlacementStates.get(unitId).get("cReqAttemptSinceLastImp");
            Integer plusOne = new Integer(attempts + 1);
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", plusOne);
        }

        if ((Boolean)adPlacementStates.get(unitId).get("_justRegisteredShouldShow")) {
            adPlacementStates.get(unitId).put("_lastPostShouldShowFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            adPlacementStates.get(unitId).put("_justRegisteredShouldShow", new Boolean(false));
        }

        //Make sure to stop any impression handler.
        if (delayedImpEventHandlerFull != null) {
            //Cancel any running post
            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            //Just null the class out.
            delayedImpEventHandlerFull = null;
        }

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (!TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        if (TOSLegal.getInstance().doNotSell) {
            Bundle extras = new Bundle();
            extras.putInt("rdp", 1);
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdRequest adRequest = adRequestBuilder.build();
        final String finalUnitId = unitId;
        RewardedAd.load(TOSApplication.getActivityContext(), unitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(final RewardedAd ad) {
                if (amRewardedAds == null) {
                    amRewardedAds = new HashMap<String, RewardedAd>();
                }
                ResponseInfo r = ad.getResponseInfo();
                final String initialLoadedAdapterName = r.getMediationAdapterClassName();
                final String finalNetworkAdUnitId = networkAdUnitIdFromGADResponseInfo(r, finalUnitId);
                TOSDebug.logC("AdMob Rewarded - onAdLoaded for AMID: " + ad.getAdUnitId() + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                TOSDebug.logC("AdMob Rewarded - Full Mediation Response: " + r.getAdapterResponses());
                adPlacementStates.get(finalUnitId).put("cState", "load_success");
                adPlacementStates.get(finalUnitId).put("cNetworkAdUnitId", finalNetworkAdUnitId);

                ad.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                TOSDebug.logC("AdMob Rewarded - onAdFailedToShowFullScreenContent for AMID: " + finalUnitId + " with error: " + adError.toString() + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                adPlacementStates.get(finalUnitId).put("cNotes", String.valueOf(adError.getCode()) + "|" + TOSUtilities.limitStrToNChar(adError.getMessage(),15));
                                TOSAdalytics.getInstance().sendAdStateEvent("cAdFailedToShow", finalUnitId);
                                adPlacementStates.get(finalUnitId).put("cState", "failed_to_show");
                                TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorShow", finalUnitId, adError.toString());
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                TOSDebug.logC("AdMob Rewarded - onAdShowedFullScreenContent for AMID: " + finalUnitId + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                // The cache entry and load time are dropped on show; the refetch
                                // happens on dismissal.
                                amRewardedAds.remove(finalUnitId);
                                fullLoadTimes.remove(finalUnitId);
                                fullPresenting = true;
                                TOSAdalytics.getInstance().logGeneralAdDataEvent("imp", "rewarded");
                                {
                                    // Rewarded broadcasts have no blocker check, so every rewarded
                                    // show is broadcast.
                                    Intent intent = new Intent("tos-custom-notification");
                                    intent.putExtra("message", "onFullShown");
                                    intent.putExtra("adUnitId", finalUnitId);
                                    LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
                                }

                                TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow", finalUnitId);
                                adPlacementStates.get(finalUnitId).put("_lastImpStartMicros", TOSUtilities.NOW_MICROS());
                                adPlacementStates.get(finalUnitId).put("cState", "showing");
                                adPlacementStates.get(finalUnitId).put("_justRegisteredImpression", true);

                                if (delayedImpEventHandlerFull != null) {
                                    //Cancel any running post
                                    delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                }
                                //Post delayed!
                                delayedImpEventHandlerFull = new Handler();
                                delayedImpEventHandlerFull.postDelayed(new Runnable() {
                                    public void run() {
                                        TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow2Sec", finalUnitId);
                                    }
                                }, 2000);
                            }

                            @Override
                            public void onAdImpression() {
                                TOSDebug.logC("AdMob Rewarded - onAdImpression for AMID: " + finalUnitId + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                            }

                            @Override
                            public void onAdClicked() {
                                TOSDebug.logC("AdMob Rewarded - onAdClicked for AMID: " + finalUnitId + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "rewarded");
                                TOSAdalytics.getInstance().sendAdStateEvent("cAdClicked", finalUnitId);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                TOSDebug.logC("AdMob Rewarded - onAdDismissedFullScreenContent for AMID: " + finalUnitId + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                                fullPresenting = false;
                                fetchAMRewarded(finalUnitId, "ad_dismissed");
                                {
                                    Intent intent = new Intent("tos-custom-notification");
                                    intent.putExtra("message", "onFullDismissed");
                                    intent.putExtra("adUnitId", finalUnitId);
                                    LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
                                }
                                TOSAdalytics.getInstance().sendAdStateEvent("cAdClosed", finalUnitId);
                                if (delayedImpEventHandlerFull != null) {
                                    //Cancel any running post
                                    delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                                    //Just null the class out.
                                    delayedImpEventHandlerFull = null;
                                }
                            }
                        }
                );

                ad.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        String precision;
                        switch (adValue.getPrecisionType()) {
                            case AdValue.PrecisionType.ESTIMATED:
                                precision = "admob_estimated";
                                break;
                            case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                                precision = "admob_publisher_provided";
                                break;
                            case AdValue.PrecisionType.PRECISE:
                                precision = "admob_precise";
                                break;
                            case AdValue.PrecisionType.UNKNOWN:
                                precision = "admob_unknown";
                                break;
                            default:
                                precision = "admob_err";
                        }


                        // The Google Mobile Ads SDK provides the currency code and value precision.
                        TOSAdalytics.getInstance().adalytics2Imp(finalNetworkAdUnitId, 0.000001 * adValue.getValueMicros(), precision, adValue.getCurrencyCode());
                    }
                });

                amRewardedAds.put(ad.getAdUnitId(), ad);
                fullLoadFailCount.put(ad.getAdUnitId(), 0);
                fullLoadTimes.put(ad.getAdUnitId(), TOSUtilities.NOW_MICROS());
                TOSAdalytics.getInstance().logGeneralAdDataEvent("load", "rewarded");
                {
                    Intent intent = new Intent("tos-custom-notification");
                    intent.putExtra("message", "onFullLoaded");
                    intent.putExtra("adUnitId", finalUnitId);
                    LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                TOSDebug.logC("AdMob Rewarded - onAdFailedToLoad for AMID: " + finalUnitId + " with error: " + loadAdError.toString());
                if (fullLoadTimes.get(finalUnitId) != null) {
                    fullLoadTimes.remove(finalUnitId);
                }
                int fails = 0;

                if (fullLoadFailCount.get(finalUnitId) != null) {
                    fails = fullLoadFailCount.get(finalUnitId);
                }
                fails++;
                fullLoadFailCount.put(finalUnitId, fails);

                // Same retry cap as the interstitials: at most two retries, 11 seconds apart,
                // until a load succeeds and resets the count.
                if (fails <= 2) {
                    //Retry in 11 seconds
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            TOSDebug.logC("AdMob Rewarded - Attempting to reload interstitial for AMID: " + finalUnitId);
                            fetchAMRewarded(finalUnitId, "failed_to_load");
                        }
                    }, 11000);
                }

                TOSAdalytics.getInstance().logGeneralAdDataEvent("fail", "rewarded");
                adPlacementStates.get(finalUnitId).put("cState", "load_fail");
                adPlacementStates.get(finalUnitId).put("cNotes", String.valueOf(loadAdError.getCode()) + "|" + TOSUtilities.limitStrToNChar(loadAdError.getMessage(),15));
                TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorLoad", finalUnitId, loadAdError.toString());
            }
        });

        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "rewarded");
    }
    private MaxRewardedAd alRewardedForUnitId(String unitId) {
        if (alMaxRewardedAds == null) {
            return null;
        }
        return alMaxRewardedAds.get(unitId);
    }
    private RewardedAd amRewardedForUnitId(String unitId) {
        if (amRewardedAds == null) {
            return null;
        }
        return amRewardedAds.get(unitId);
    }

    /**
     * Unit IDs containing ca-app-pub are treated as AdMob and all others as AppLovin, and the
     * answer is false when that does not match the current mediator. For AdMob a cached ad is
     * enough. For AppLovin the cached object must also report isReady. This method never starts a
     * fetch.
     */
    public boolean isRewardedReady(String unitId) {
        TOSDebug.logC("isRewardedReady(adId: " + unitId + ")");

        if (unitId.contains("ca-app-pub")) {
            if (!mediator.equals("ADMOB")) {
                TOSDebug.logC("AdMob ID specified but mediator is not AdMob!");
                return false;
            }

            if (unitId == null) {
                TOSDebug.logC("AdMob Rewarded ID is null!");
                return false;
            }

            RewardedAd adForId = amRewardedForUnitId(unitId);
            if (adForId == null) {
                return false;
            } else {
                return true;
            }
        } else {
            if (!mediator.equals("APPLOVIN")) {
                TOSDebug.logC("Applovin ID specified but mediator is not Applovin!");
                return false;
            }

            if (unitId == null) {
                TOSDebug.logC("Applovin Rewarded ID is null!");
                return false;
            }

            MaxRewardedAd adForId = alRewardedForUnitId(unitId);
            if (adForId == null) {
                return false;
            } else {
                if (adForId.isReady()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * allowShow is the permission to show. When it is false, the method only requests a missing or
     * not-ready ad and returns false. When it is true, it records a should-show and shows a ready
     * ad. A return of true means the show call was made, not that the ad displayed; display is
     * reported through the callbacks and broadcasts. IDs not in the interstitial lists are treated
     * as rewarded.
     */
    public boolean showFull(final String unitId, boolean allowShow) {
        TOSDebug.logC("showFull(adId: " + unitId + ", allowShow: " + allowShow + ")");

        // The should-show is recorded before any readiness check, so it is counted even when no ad
        // is ready. The flag makes the fetch that may follow record a new
        // first-attempt-after-should-show time.
        if (allowShow) {
            //cAdShouldShow event with params
            TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", unitId);
            adPlacementStates.get(unitId).put("_justRegisteredShouldShow", new Boolean(true));
            if (delayedImpEventHandlerFull != null) {
                //Cancel any running post
                delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                //Just null the class out.
                delayedImpEventHandlerFull = null;
            }
        }

        if (unitId.contains("ca-app-pub")) {
            if (!mediator.equals("ADMOB")) {
                TOSDebug.logC("AdMob ID specified but mediator is not AdMob!");
                return false;
            }

            if (unitId == null) {
                TOSDebug.logC("AdMob full ID is null!");
                return false;
            }

            // Only IDs in the AdMob interstitial list use the interstitial cache; every other ID
            // is looked up as rewarded.
            if (TOSUniques.allAMInterstitialAdIds.contains(unitId)) {
                InterstitialAd adForId = amInterstitialForUnitId(unitId);

                if (adForId == null) {
                    //Not loaded yet; fetch so it's ready next time.
                    fetchAMInterstitial(unitId, "should_show_was_null");
                } else {
                    // With allowShow false and the ad already loaded, nothing is fetched or shown.
                    if (allowShow) {
                        // The show goes through SpecialsBridge; the outcome arrives in the
                        // callbacks attached when the ad loaded.
                        SpecialsBridge.interstitialAdShow(adForId, TOSApplication.getActivityContext());
                        return true;
                    }
                }
            } else {
                final RewardedAd adForId = amRewardedForUnitId(unitId);

                if (adForId == null) {

                    fetchAMRewarded(unitId, "should_show_was_null");
                } else {
                    if (allowShow) {
                        SpecialsBridge.rewardedAdShow(adForId, TOSApplication.getActivityContext(), new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                // Reads the response info of the ad being shown to get its network
                                // ID for the log and the placement state.
                                ResponseInfo r = adForId.getResponseInfo();
                                final String initialLoadedAdapterName = r.getMediationAdapterClassName();
                                final String finalNetworkAdUnitId = networkAdUnitIdFromGADResponseInfo(r, unitId);
                                TOSDebug.logC("AdMob Rewarded - onUserEarnedReward for AMID: " + unitId + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId + " Reward: " + rewardItem.getAmount() + " " + rewardItem.getType());
                                //Rewarded handling (regardless of show finish)
                                TOSAdalytics.getInstance().logGeneralAdDataEvent("rew", "rewarded");
                                {
                                    Intent intent = new Intent("tos-custom-notification");
                                    intent.putExtra("message", "onReward");
                                    intent.putExtra("adUnitId", unitId);
                                    intent.putExtra("rewardKind", rewardItem.getType());
                                    intent.putExtra("rewardAmount", rewardItem.getAmount());
                                    LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
                                }
                                adPlacementStates.get(unitId).put("cState", "rew");
                                adPlacementStates.get(unitId).put("cNetworkAdUnitId", finalNetworkAdUnitId);
                            }
                        });
                        return true;
                    }
                }
            }

        } else {
            if (!mediator.equals("APPLOVIN")) {
                TOSDebug.logC("Applovin ID specified but mediator is not Applovin!");
                return false;
            }

            if (unitId == null) {
                TOSDebug.logC("Applovin full ID is null!");
                return false;
            }

            if (TOSUniques.allALInterstitialAdIds.contains(unitId)) {
                MaxInterstitialAd adForId = alInterstitialForUnitId(unitId);

                // A MAX ad that is cached but still loading is fetched again, which replaces the
                // cached object and starts a new load.
                if (adForId == null || !adForId.isReady()) {
                    //Not ready yet; fetch so it's ready next time.
                    fetchALInterstitial(unitId, "should_show_was_null_or_not_ready");
                } else {
                    if (allowShow) {
                        adForId.showAd();
                        return true;
                    }
                }
            } else {
                MaxRewardedAd adForId = alRewardedForUnitId(unitId);

                if (adForId == null || !adForId.isReady()) {
                    //Not ready yet; fetch so it's ready next time.
                    fetchALRewarded(unitId, "should_show_was_null_or_not_ready");
                } else {
                    if (allowShow) {
                        adForId.showAd();
                        return true;
                    }
                }
            }

        }

        // Reached when no ready ad was found (a fetch was started) or when allowShow was false.
        return false;
    }

    /**
     * Fetches a banner and re-arms the refresh timer when force is true or when no banner has
     * loaded since the last start; otherwise it does nothing. The origin records the flag, for
     * example restart_force_true.
     */
    public void restartBanners(boolean force) {
        if (!anyBannerLoadedInSession || force) {
            if (mediator.equals("APPLOVIN")) {
                fetchBanner(TOSUniques.APPLOVIN_BANNER_ID, "restart_force_" + force);
            }
            else if (mediator.equals("ADMOB")) {
                fetchBanner(TOSUniques.ADMOB_BANNER_ID, "restart_force_" + force);
            }

            // The timer is armed 30.5 s from now, so the banner requested just above is not
            // replaced at once.
            resetBannerTimer();
        }
    }
    /**
     * Restarts the timer chain: any pending run is removed and a new handler posts the runnable
     * 30.5 s from now. When ads are forced off, the gate fails or banners are disabled, it returns
     * before touching any existing timer.
     */
    private void resetBannerTimer() {
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        if (!TOSUniques.getInstance().adGateSatisfied()) {
            return;
        }

        if (!TOSUniques.getInstance().bannerEnabled()) {
            return;
        }

        stopAndKillBannerTimer();
        // Handler() with no Looper argument binds to the calling thread's looper, so this must run
        // on a thread that has one, such as the main thread.
        bannerTimerHandler = new Handler();
        bannerTimerHandler.postDelayed(bannerTimerRunnable, 30500);
    }
    private void stopAndKillBannerTimer() {
        if (bannerTimerHandler != null) {
            bannerTimerHandler.removeCallbacksAndMessages(null);
            bannerTimerHandler = null;
        }
    }

    public void fetchBanner(String unitId, String origin) {
        if (TOSDebug.ADS_MODE() == TOSDebug.AdsMode.FORCE_OFF) {
            return;
        }

        if (!TOSUniques.getInstance().adGateSatisfied()) {
            return;
        }

        if (!TOSUniques.getInstance().bannerEnabled()) {
            return;
        }

        TOSDebug.logC("fetchBanner for " + unitId);

        if (mediator.equals("APPLOVIN")) {
            fetchALBanner(unitId, origin);
        } else if (mediator.equals("ADMOB")) {
            fetchAMBanner(unitId,origin);
        }
    }

    /**
     * Builds a new MAX banner view for the unit, replacing the cached one, and loads it after a
     * 320 by 50 APS bid. Unlike the full-screen fetches, it sends a should-show on every request.
     * The _justRegisteredShouldShow flag is set here and not read.
     */
    public void fetchALBanner(String unitId, String origin) {
        TOSDebug.logC("AppLovin fetchALBanner for " + unitId);

        //Track request state for this placement
        adPlacementStates.get(unitId).put("cReqOrigin", origin);
        adPlacementStates.get(unitId).put("cState", "requested");
        adPlacementStates.get(unitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS());

        if ((Boolean)adPlacementStates.get(unitId).get("_justRegisteredImpression")) {
            adPlacementStates.get(unitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", new Integer(1));
            adPlacementStates.get(unitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer attempts = (Integer) adPlacementStates.get(unitId).get("cReqAttemptSinceLastImp");
            Integer plusOne = new Integer(attempts + 1);
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", plusOne);
        }
        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", unitId);
        adPlacementStates.get(unitId).put("_justRegisteredShouldShow", new Boolean(true));

        //Make sure to stop any impression handler.
        if (delayedImpEventHandlerBanner != null) {
            //Cancel any running post
            delayedImpEventHandlerBanner.removeCallbacksAndMessages(null);
            //Just null the class out.
            delayedImpEventHandlerBanner = null;
        }

        // Setup MAX banner
        final MaxAdView maxAdView = new MaxAdView(unitId, TOSApplication.getActivityContext());
        maxAdView.setListener(this);
        maxAdView.setRevenueListener(this);
        // Auto-refresh is stopped on each new view; banner refreshes come from the 30.5-second
        // timer, which builds a new view each time.
        maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        maxAdView.stopAutoRefresh();

        if (alMaxAdViews == null) {
            alMaxAdViews = new HashMap<String, MaxAdView>();
        }
        alMaxAdViews.put(unitId, maxAdView);

        final String finalUnitId = unitId;
        String apsAlId = TOSUniques.apsIdFromALId.get(TOSUniques.APPLOVIN_BANNER_ID);
        DTBAdSize apsSizeAlBanner = new DTBAdSize(320, 50, apsAlId);
        DTBAdRequest apsAdRequestAlBanner = new DTBAdRequest();
        apsAdRequestAlBanner.setSizes(apsSizeAlBanner);
        // Every MAX banner request goes through an APS bid first. Both outcomes go on to load the
        // view, with the response or the error attached as a local extra parameter.
        apsAdRequestAlBanner.loadAd(new DTBAdCallback() {
            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                TOSDebug.logC("AppLovin Banner APS onSuccess for " + finalUnitId);
                maxAdView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                maxAdView.loadAd();
            }

            @Override
            public void onFailure(AdError adError) {
                TOSDebug.logC("AppLovin Banner APS onFailure for " + finalUnitId + " with message: " + adError.getMessage());
                maxAdView.setLocalExtraParameter("amazon_ad_error", adError);
                maxAdView.loadAd();
            }
        });

        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "banner");
        {
            // Signals that a new view object exists for the unit; alBannerForUnitId returns it.
            Intent intent = new Intent("tos-custom-notification");
            intent.putExtra("message", "AdHelperBannerCreated");
            LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
        }
    }
    public MaxAdView alBannerForUnitId(String unitId) {
        if (alMaxAdViews == null) {
            return null;
        }
        return alMaxAdViews.get(unitId);
    }

    /**
     * AdMob version of the banner fetch: a new standard-size AdView per request. The request
     * carries the same privacy extras as the full-screen requests plus an APS custom-event bundle
     * for a 320 by 50 bid.
     */
    public void fetchAMBanner(String unitId, String origin) {
        TOSDebug.logC("AdMob fetchBanner for " + unitId);

        //Track request state for this placement
        adPlacementStates.get(unitId).put("cReqOrigin", origin);
        adPlacementStates.get(unitId).put("cState", "requested");
        adPlacementStates.get(unitId).put("_lastReqMicros", TOSUtilities.NOW_MICROS());

        if ((Boolean)adPlacementStates.get(unitId).get("_justRegisteredImpression")) {
            adPlacementStates.get(unitId).put("_lastPostImpFirstAttemptMicros", TOSUtilities.NOW_MICROS());
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", new Integer(1));
            adPlacementStates.get(unitId).put("_justRegisteredImpression", new Boolean(false));
        } else {
            Integer attempts = (Integer) adPlacementStates.get(unitId).get("cReqAttemptSinceLastImp");
            Integer plusOne = new Integer(attempts + 1);
            adPlacementStates.get(unitId).put("cReqAttemptSinceLastImp", plusOne);
        }
        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", unitId);
        adPlacementStates.get(unitId).put("_justRegisteredShouldShow", new Boolean(true));

        //Make sure to stop any impression handler.
        if (delayedImpEventHandlerBanner != null) {
            //Cancel any running post
            delayedImpEventHandlerBanner.removeCallbacksAndMessages(null);
            //Just null the class out.
            delayedImpEventHandlerBanner = null;
        }

        final AdView adView = new AdView(TOSApplication.getActivityContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(unitId);

        if (amAdViews == null) {
            amAdViews = new HashMap<String, AdView>();
        }
        amAdViews.put(unitId, adView);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        if (!TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        if (TOSLegal.getInstance().doNotSell) {
            Bundle extras = new Bundle();
            extras.putInt("rdp", 1);
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        String apsId = TOSUniques.apsIdFromAmId.get(TOSUniques.ADMOB_BANNER_ID);
        Bundle apsBannerExtras = DTBAdUtil.createAdMobBannerRequestBundle(apsId, 320, 50);
        adRequestBuilder.addCustomEventExtrasBundle(APSAdMobCustomBannerSingleEvent.class, apsBannerExtras);

        final AdRequest adRequest = adRequestBuilder.build();
        final String finalUnitId = unitId;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ResponseInfo r = adView.getResponseInfo();
                final String initialLoadedAdapterName = r.getMediationAdapterClassName();
                final String finalNetworkAdUnitId = networkAdUnitIdFromGADResponseInfo(r, finalUnitId);
                TOSDebug.logC("AdMob Banners - onAdLoaded for AMID: " + finalUnitId + " Adapter: " + initialLoadedAdapterName + " Network Ad Unit ID: " + finalNetworkAdUnitId);
                TOSDebug.logC("UMP AdMob Banners - Full Mediation Response: " + r.getAdapterResponses());

                adPlacementStates.get(finalUnitId).put("cState", "load_success");
                adPlacementStates.get(finalUnitId).put("cNetworkAdUnitId", finalNetworkAdUnitId);

                adView.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        String precision;
                        switch (adValue.getPrecisionType()) {
                            case AdValue.PrecisionType.ESTIMATED:
                                precision = "admob_estimated";
                                break;
                            case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                                precision = "admob_publisher_provided";
                                break;
                            case AdValue.PrecisionType.PRECISE:
                                precision = "admob_precise";
                                break;
                            case AdValue.PrecisionType.UNKNOWN:
                                precision = "admob_unknown";
                                break;
                            default:
                                precision = "admob_err";
                        }


                        // The Google Mobile Ads SDK provides the currency code and value precision.
                        TOSAdalytics.getInstance().adalytics2Imp(finalNetworkAdUnitId, 0.000001 * adValue.getValueMicros(), precision, adValue.getCurrencyCode());
                    }
                });
                // Banner load and impression are both logged when the banner loads. The cAdDidShow
                // state event is sent separately from onAdImpression.
                TOSAdalytics.getInstance().logGeneralAdDataEvent("load", "banner");
                TOSAdalytics.getInstance().logGeneralAdDataEvent("imp", "banner");

                // Once set, restartBanners(false) does not fetch again until the next start clears
                // it.
                anyBannerLoadedInSession = true;

                {
                    Intent intent = new Intent("tos-custom-notification");
                    intent.putExtra("message", "AdHelperBannerLoaded");
                    LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                TOSDebug.logC("AdMob Banners - onAdFailedToLoad for AMID: " + finalUnitId + " with error: " + adError.toString());
                TOSAdalytics.getInstance().logGeneralAdDataEvent("fail", "banner");
                adPlacementStates.get(finalUnitId).put("cState", "load_fail");
                adPlacementStates.get(finalUnitId).put("cNotes", String.valueOf(adError.getCode()) + "|" + TOSUtilities.limitStrToNChar(adError.getMessage(),15));
                TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorLoad", finalUnitId, adError.toString());
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                TOSDebug.logC("AdMob Banners - onAdClicked for AMID: " + finalUnitId);
                // A tap within 5 s of the previous tap is left out of the general click log, but
                // the tap time still moves and cAdClicked is always sent. For example, taps at 0
                // s, 3 s and 9 s: the first counts, the second (3 s later) does not, and the third
                // (6 s after the second) counts.
                if (lastBannerTappedAt != null) {
                    //Only count the click if more than 5 seconds passed since the last tap.

                    if (((TOSUtilities.NOW_MICROS() - lastBannerTappedAt) / 1000000.0)  > 5.0) {
                        TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "banner");
                    }
                } else {
                    TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "banner");
                }

                lastBannerTappedAt = TOSUtilities.NOW_MICROS();
                TOSAdalytics.getInstance().sendAdStateEvent("cAdClicked", finalUnitId);
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdImpression() {
                TOSDebug.logC("AdMob Banners - onAdImpression for AMID: " + finalUnitId);
                // Impression bookkeeping for the banner, followed by the 2-second event on the
                // banner handler.
                TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow", finalUnitId);
                adPlacementStates.get(finalUnitId).put("_lastImpStartMicros", TOSUtilities.NOW_MICROS());
                adPlacementStates.get(finalUnitId).put("cState", "showing");
                adPlacementStates.get(finalUnitId).put("_justRegisteredImpression", true);

                if (delayedImpEventHandlerBanner != null) {
                    //Cancel any running post
                    delayedImpEventHandlerBanner.removeCallbacksAndMessages(null);
                }
                //Post delayed!
                delayedImpEventHandlerBanner = new Handler();
                delayedImpEventHandlerBanner.postDelayed(new Runnable() {
                    public void run() {
                        TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow2Sec", finalUnitId);
                    }
                }, 2000);
            }
        });
        adView.loadAd(adRequest);

        TOSAdalytics.getInstance().logGeneralAdDataEvent("req", "banner");
        {
            Intent intent = new Intent("tos-custom-notification");
            intent.putExtra("message", "AdHelperBannerCreated");
            LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
        }
    }
    /**
     * Returns the latest AdView created for the unit, or null before any banner fetch or after
     * destroy.
     */
    public AdView amBannerForUnitId(String unitId) {
        if (amAdViews == null) {
            return null;
        }
        return amAdViews.get(unitId);
    }

    // Callback handlers
    @Override
    public void onAdLoaded(final MaxAd ad) {
        // One load callback serves every MAX format, routed by unit ID: the banner ID, then the
        // interstitial list or the app-open ID, and anything else as rewarded. The placement state
        // is updated after the branch for all formats.
        if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdLoaded for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
            TOSAdalytics.getInstance().logGeneralAdDataEvent("load", "banner");
            TOSAdalytics.getInstance().logGeneralAdDataEvent("imp", "banner");

            anyBannerLoadedInSession = true;

            {
                Intent intent = new Intent("tos-custom-notification");
                intent.putExtra("message", "AdHelperBannerLoaded");
                LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
            }
        } else if (TOSUniques.allALInterstitialAdIds.contains(ad.getAdUnitId()) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdLoaded for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
            // Both maps exist by this point, because every MAX full fetch creates them if missing
            // before loading.
            fullLoadFailCount.put(ad.getAdUnitId(), 0);
            fullLoadTimes.put(ad.getAdUnitId(), TOSUtilities.NOW_MICROS());
            if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME)) {
                mMaxOnResumeAd = ad;
                onResumeJustLoadedCheckAndShow();
            } else if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
                onResumeJustLoadedCheckAndShow();
            }
            TOSAdalytics.getInstance().logGeneralAdDataEvent("load", "full");

            // Only a network ID containing TOSAppLovinCustomAd and, ignoring case, blocker skips
            // the broadcast. Loading, timing and state are still recorded.
            boolean blocker = false;
            if (networkAdUnitIdFromMaxAd(ad).contains("TOSAppLovinCustomAd") && networkAdUnitIdFromMaxAd(ad).toLowerCase().contains("blocker")) {
                //Don't ever broadcast for blockers.
                blocker = true;
            }

            if (!blocker) {
                Intent intent = new Intent("tos-custom-notification");
                intent.putExtra("message", "onFullLoaded");
                intent.putExtra("adUnitId", ad.getAdUnitId());
                LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
            }
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdLoaded for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
            fullLoadFailCount.put(ad.getAdUnitId(), 0);
            fullLoadTimes.put(ad.getAdUnitId(), TOSUtilities.NOW_MICROS());
            TOSAdalytics.getInstance().logGeneralAdDataEvent("load", "rewarded");
            Intent intent = new Intent("tos-custom-notification");
            intent.putExtra("message", "onFullLoaded");
            intent.putExtra("adUnitId", ad.getAdUnitId());
            LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
        }
        adPlacementStates.get(ad.getAdUnitId()).put("cState", "load_success");
        adPlacementStates.get(ad.getAdUnitId()).put("cNetworkAdUnitId", networkAdUnitIdFromMaxAd(ad));
    }

    @Override
    public void onAdLoadFailed(final String unitId, final MaxError error) {
        // MAX load failures: banners are only logged and get no retry here. Full-screen units
        // count the failure and retry like the AdMob paths.
        if (unitId.equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdLoadFailed for ALID: " + unitId + " with error: " + error.toString());
            TOSAdalytics.getInstance().logGeneralAdDataEvent("fail", "banner");
        } else if (TOSUniques.allALInterstitialAdIds.contains(unitId) || unitId.equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdLoadFailed for ALID: " + unitId + " with error: " + error.toString());
            if (fullLoadTimes.get(unitId) != null) {
                fullLoadTimes.remove(unitId);
            }

            int fails = 0;

            if (fullLoadFailCount.get(unitId) != null) {
                fails = fullLoadFailCount.get(unitId);
            }

            fails++;
            fullLoadFailCount.put(unitId, fails);


            // A failure of either on-resume unit hides the splash screen.
            if (unitId.equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME) || unitId.equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME)) {
                //The on-resume full failed to load, so hide the splash screen.
                MainActivity a = (MainActivity) TOSApplication.getActivityContext();
                a.hideSplashScreen();
            }
            // The retry is routed by unit ID: the app-open ID goes to fetchALAppOpen and any other
            // full to fetchALInterstitial.
            if (fails <= 2) {
                //Retry in 11 seconds
                new Handler().postDelayed(new Runnable() {
                    public void run()
                    {
                        TOSDebug.logC("AppLovin Interstitials/App Open - Attempting to reload interstitial for ALID: " + unitId);
                        if (unitId.equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
                            fetchALAppOpen(unitId, "failed_to_load");
                        } else {
                            fetchALInterstitial(unitId, "failed_to_load");
                        }
                    }
                }, 11000);
            }
            TOSAdalytics.getInstance().logGeneralAdDataEvent("fail", "full");
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdLoadFailed for ALID: " + unitId + " with error: " + error.toString());
            if (fullLoadTimes.get(unitId) != null) {
                fullLoadTimes.remove(unitId);
            }

            int fails = 0;

            if (fullLoadFailCount.get(unitId) != null) {
                fails = fullLoadFailCount.get(unitId);
            }

            fails++;
            fullLoadFailCount.put(unitId, fails);

            if (fails <= 2) {
                //Retry in 11 seconds
                new Handler().postDelayed(new Runnable() {
                    public void run()
                    {
                        TOSDebug.logC("AppLovin Rewarded - Attempting to reload rewarded for ALID: " + unitId);
                        fetchALRewarded(unitId, "failed_to_load");
                    }
                }, 11000);
            }
            TOSAdalytics.getInstance().logGeneralAdDataEvent("fail", "rewarded");
        }

        // State, notes and the failure event are recorded for every format, banners included. The
        // notes keep the error code and the first 15 characters of the message.
        adPlacementStates.get(unitId).put("cState", "load_fail");
        adPlacementStates.get(unitId).put("cNotes",  String.valueOf(error.getCode()) + "|" + TOSUtilities.limitStrToNChar(error.getMessage(),15));
        TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorLoad", unitId,error.toString());
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        // Banners record their impression and arm the banner 2-second handler, then return before
        // the full-screen bookkeeping below.
        if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdDisplayed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
            TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow", ad.getAdUnitId());
            adPlacementStates.get(ad.getAdUnitId()).put("_lastImpStartMicros", TOSUtilities.NOW_MICROS());
            adPlacementStates.get(ad.getAdUnitId()).put("cState", "showing");
            adPlacementStates.get(ad.getAdUnitId()).put("_justRegisteredImpression", true);

            if (delayedImpEventHandlerBanner != null) {
                //Cancel any running post
                delayedImpEventHandlerBanner.removeCallbacksAndMessages(null);
            }
            //Post delayed!
            delayedImpEventHandlerBanner = new Handler();
            delayedImpEventHandlerBanner.postDelayed(new Runnable() {
                public void run() {
                    TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow2Sec", ad.getAdUnitId());
                }
            }, 2000);
            return;
        } else if (TOSUniques.allALInterstitialAdIds.contains(ad.getAdUnitId()) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdDisplayed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
            fullPresenting = true;
            if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
                //Log the fact that an on-resume ad was shown for analytics.
                lastOnResumeImpTimestamp = TOSUtilities.NOW_MICROS();
                TOSAnalytics.getInstance().sendEvent("cOnResumeShown");
            }
            if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME)) {
                MainActivity a = (MainActivity) TOSApplication.getActivityContext();
                a.hideSplashScreen();
            }
            TOSAdalytics.getInstance().logGeneralAdDataEvent("imp", "full");
            TOSAdalytics.getInstance().lastFullImpTimestamp = TOSUtilities.NOW_MICROS();

            boolean blocker = false;
            if (networkAdUnitIdFromMaxAd(ad).contains("TOSAppLovinCustomAd") && networkAdUnitIdFromMaxAd(ad).toLowerCase().contains("blocker")) {
                //Don't ever broadcast for blockers.
                blocker = true;
            }

            if (!blocker) {
                Intent intent = new Intent("tos-custom-notification");
                intent.putExtra("message", "onFullShown");
                intent.putExtra("adUnitId", ad.getAdUnitId());
                LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
            }
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdDisplayed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
            fullPresenting = true;
            TOSAdalytics.getInstance().logGeneralAdDataEvent("imp", "rewarded");
            TOSAdalytics.getInstance().lastFullImpTimestamp = TOSUtilities.NOW_MICROS();
            Intent intent = new Intent("tos-custom-notification");
            intent.putExtra("message", "onFullShown");
            intent.putExtra("adUnitId", ad.getAdUnitId());
            LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
        }
        // Shared by interstitial, app-open and rewarded: the show event, the impression state, and
        // the 2-second event on the full-screen handler.
        TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow", ad.getAdUnitId());

        adPlacementStates.get(ad.getAdUnitId()).put("_lastImpStartMicros", TOSUtilities.NOW_MICROS());
        adPlacementStates.get(ad.getAdUnitId()).put("cState", "showing");
        adPlacementStates.get(ad.getAdUnitId()).put("_justRegisteredImpression", true);

        if (delayedImpEventHandlerFull != null) {
            //Cancel any running post
            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
        }
        //Post delayed!
        delayedImpEventHandlerFull = new Handler();
        delayedImpEventHandlerFull.postDelayed(new Runnable() {
            public void run() {
                TOSAdalytics.getInstance().sendAdStateEvent("cAdDidShow2Sec", ad.getAdUnitId());
            }
        }, 2000);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // The failure is recorded for any format. Nothing is removed or refetched here, and
        // fullPresenting is not changed.
        adPlacementStates.get(ad.getAdUnitId()).put("cNotes",  String.valueOf(error.getCode()) + "|" + TOSUtilities.limitStrToNChar(error.getMessage(),15));
        TOSAdalytics.getInstance().sendAdStateEvent("cAdFailedToShow", ad.getAdUnitId());
        adPlacementStates.get(ad.getAdUnitId()).put("cState", "failed_to_show");
        TOSAdalytics.getInstance().sendAdStateFailEvent("cAdErrorShow", ad.getAdUnitId(), error.toString());

        if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME)) {
            //If it couldn't show at all, remove the splash no point in keeping a long splash screen up.
            MainActivity a = (MainActivity) TOSApplication.getActivityContext();
            a.hideSplashScreen();
        }
        if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdDisplayFailed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
        } else if (TOSUniques.allALInterstitialAdIds.contains(ad.getAdUnitId()) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdDisplayFailed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdDisplayFailed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
        }
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdClicked for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));

            // Same 5-second rule as AdMob banners: taps closer together than that are left out of
            // the general click log.
            if (lastBannerTappedAt != null) {
                //Only count the click if more than 5 seconds passed since the last tap.

                if (((TOSUtilities.NOW_MICROS() - lastBannerTappedAt) / 1000000.0)  > 5.0) {
                    TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "banner");
                }
            } else {
                TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "banner");
            }

            lastBannerTappedAt = TOSUtilities.NOW_MICROS();
        } else if (TOSUniques.allALInterstitialAdIds.contains(ad.getAdUnitId()) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdClicked for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
            TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "full");
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdClicked for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
            TOSAdalytics.getInstance().logGeneralAdDataEvent("click", "rewarded");
        }
        // cAdClicked is sent for every format and every tap, including banner taps left out of the
        // click log above.
        TOSAdalytics.getInstance().sendAdStateEvent("cAdClicked", ad.getAdUnitId());
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
        if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdExpanded for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
        } else if (TOSUniques.allALInterstitialAdIds.contains(ad.getAdUnitId()) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdExpanded for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdExpanded for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
        }
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
        if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdCollapsed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
        } else if (TOSUniques.allALInterstitialAdIds.contains(ad.getAdUnitId()) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdCollapsed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdCollapsed for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
        }
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        // Banners return early, so the close event and the handler cleanup below apply only to
        // full-screen ads.
        if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_BANNER_ID)) {
            TOSDebug.logC("AppLovin Banners - onAdHidden for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
            return;
        } else if (TOSUniques.allALInterstitialAdIds.contains(ad.getAdUnitId()) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
            TOSDebug.logC("AppLovin Interstitials/App Open - onAdHidden for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
            fullPresenting = false;
            if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME)) {
                // Dismissal refetches the same unit. fetchALInterstitial returns early for the
                // on-resume interstitial while useAppOpen is true.
                fetchALAppOpen(ad.getAdUnitId(), "ad_dismissed");
            } else {
                fetchALInterstitial(ad.getAdUnitId(), "ad_dismissed");
            }
            if (ad.getAdUnitId().equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME) || ad.getAdUnitId().equals(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME)) {
                MainActivity a = (MainActivity) TOSApplication.getActivityContext();
                a.hideSplashScreen();
            }

            boolean blocker = false;
            if (networkAdUnitIdFromMaxAd(ad).contains("TOSAppLovinCustomAd") && networkAdUnitIdFromMaxAd(ad).toLowerCase().contains("blocker")) {
                //Don't ever broadcast for blockers.
                blocker = true;
            }

            if (!blocker) {
                Intent intent = new Intent("tos-custom-notification");
                intent.putExtra("message", "onFullDismissed");
                intent.putExtra("adUnitId", ad.getAdUnitId());
                LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
            }
        } else {
            TOSDebug.logC("AppLovin Rewarded - onAdHidden for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad));
            fullPresenting = false;
            // Rewarded ads are refetched on dismissal, and their broadcast has no blocker check.
            fetchALRewarded(ad.getAdUnitId(), "ad_dismissed");
            Intent intent = new Intent("tos-custom-notification");
            intent.putExtra("message", "onFullDismissed");
            intent.putExtra("adUnitId", ad.getAdUnitId());
            LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
        }

        TOSAdalytics.getInstance().sendAdStateEvent("cAdClosed", ad.getAdUnitId());

        if (delayedImpEventHandlerFull != null) {
            //Cancel any running post
            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
            //Just null the class out.
            delayedImpEventHandlerFull = null;
        }
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        // The reward is reported through analytics and a local broadcast carrying the reward label
        // and amount, whether or not the ad is later watched to the end.
        TOSDebug.logC("AppLovin Rewarded - onUserRewarded for ALID: " + ad.getAdUnitId() + " Adapter: " + ad.getNetworkName() + " Network Ad Unit ID: " + networkAdUnitIdFromMaxAd(ad) + " Reward: " + reward.getAmount() + " " + reward.getLabel());

        //Rewarded handling (regardless of show finish)
        TOSAdalytics.getInstance().logGeneralAdDataEvent("rew", "rewarded");
        Intent intent = new Intent("tos-custom-notification");
        intent.putExtra("message", "onReward");
        intent.putExtra("adUnitId", ad.getAdUnitId());
        intent.putExtra("rewardKind", reward.getLabel());
        intent.putExtra("rewardAmount", reward.getAmount());
        LocalBroadcastManager.getInstance(TOSApplication.getAppContext()).sendBroadcast(intent);
        // The state becomes rew. The later dismissal does not change cState, so rew remains until
        // the next request.
        adPlacementStates.get(ad.getAdUnitId()).put("cState", "rew");
        adPlacementStates.get(ad.getAdUnitId()).put("cNetworkAdUnitId", networkAdUnitIdFromMaxAd(ad));
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }
    /**
     * Picks the ID used in analytics for a MAX ad. For Amazon marketplace wins it is the
     * configured APS ID of the unit. For TOS custom ads it is a prefixed format and placement
     * string; for example, format label X and placement P give TOSAppLovinCustomAd-X-P. Otherwise
     * it is the network placement.
     */
    private String networkAdUnitIdFromMaxAd(MaxAd ad) {
        if (ad.getNetworkName().toLowerCase().contains("amazon_marketplace")) {
            //MAX doesn't expose the real network ID here, so use the known APS ID for this unit.
            return TOSUniques.apsIdFromALId.get(ad.getAdUnitId());
        } else {
            if (ad.getNetworkName().contains("TOSCustomAds")) {
                //Prefix custom ads with their format so they are identifiable.
                return "TOSAppLovinCustomAd-" + ad.getFormat().getLabel() + "-" + ad.getNetworkPlacement();
            }
            return ad.getNetworkPlacement();
        }
    }

    /**
     * Finds the ID that the serving network used. If AdMob itself served, the AdMob unit ID is
     * returned. Otherwise the first adapter response that matches the serving adapter and has no
     * error supplies a credentials key chosen by network: zoneId for Unity, placement_id for
     * Facebook, zone_id for AppLovin. Custom events are handled separately, and anything unmatched
     * returns tos_error.
     */
    private String networkAdUnitIdFromGADResponseInfo(final ResponseInfo r, final String unitId) {
        String initialLoadedAdapterName = r.getMediationAdapterClassName();

        if (initialLoadedAdapterName.contains("admob.AdMobAdapter")) {
            return unitId;
        } else {
            //Look up the credentials of the adapter that actually served the ad.
            for (AdapterResponseInfo adapterResponseInfo : r.getAdapterResponses()) {
                if (adapterResponseInfo.getAdapterClassName().equals(initialLoadedAdapterName) && adapterResponseInfo.getAdError() == null) {
                    Bundle b = adapterResponseInfo.getCredentials();
                    if (initialLoadedAdapterName.contains("unity.")) {
                        return b.getString("zoneId");
                    } else if (initialLoadedAdapterName.contains("facebook.")) {
                        return b.getString("placement_id");
                    } else if (initialLoadedAdapterName.contains("applovin.")) {
                        return b.getString("zone_id");
                    } else {
                        // Network not supported.
                        return "tos_error";
                    }
                }
                // Custom-event responses carry the generic CustomEventAdapter class, so the
                // serving adapter name decides the prefix. The parameter is split on a literal
                // bar. For example, a|b|c|d|e|P|g gives TOSAdMobCustomInterstitial-P.
                if (adapterResponseInfo.getAdapterClassName().equals("com.google.ads.mediation.customevent.CustomEventAdapter") && adapterResponseInfo.getAdError() == null) {
                    if (initialLoadedAdapterName.contains("TOSAdMobCustomInterstitial")) {
                        Bundle b = adapterResponseInfo.getCredentials();
                        String c = b.getString("parameter");
                        String[] components = TextUtils.split(c, Pattern.quote("|"));
                        //The placement ID is the sixth '|'-separated component of the parameter.
                        return "TOSAdMobCustomInterstitial-" + components[5];
                    } else if (initialLoadedAdapterName.contains("TOSAdMobCustomBanner")) {
                        Bundle b = adapterResponseInfo.getCredentials();
                        String c = b.getString("parameter");
                        String[] components = TextUtils.split(c, Pattern.quote("|"));
                        //The placement ID is the sixth '|'-separated component of the parameter.
                        return "TOSAdMobCustomBanner-" + components[5];
                    } else if (initialLoadedAdapterName.contains("APSAdMobCustomBannerSingleEvent")) {
                        // For the APS banner custom event, the configured APS ID for the AdMob
                        // unit is returned rather than a value from the credentials.
                        return TOSUniques.apsIdFromAmId.get(unitId);
                    }
                }
            }
            // Fall back if we reach the end of the list.
            return "tos_error";
        }
    }

    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        // Reports MAX impression revenue in USD. Networks whose name contains admob are skipped.
        // AppLovin's own ads are reported under the MAX unit ID and others under their network ID.
        // Any exception is caught and logged as cALILRDException to Firebase and through
        // sendAfEvent, with the details cut to 100 characters.
        TOSDebug.logC("AppLovin - onAdRevenuePaid for ad: " + ad);

        try {
            double revenue = ad.getRevenue();
            AppLovinSdk.getInstance(TOSApplication.getAppContext()).getConfiguration().getCountryCode();
            String network = ad.getNetworkName();
            String adUnitId = ad.getAdUnitId();
            String ad_precision = ad.getRevenuePrecision();
            String ad_network_id = networkAdUnitIdFromMaxAd(ad);

            if (network.toLowerCase().contains("admob")) {
                return;
            }

            String ad_id;
            if (network.toLowerCase().contains("applovin")) {
                ad_id = adUnitId;
            } else {
                ad_id = ad_network_id;
            }

            TOSAdalytics.getInstance().adalytics2Imp(ad_id, revenue, ad_precision, "USD");
        } catch (Exception e) {
            Map<String,Object> parameters = new HashMap<>();
            Map<String, Object> eventParameters = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
            parameters.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
            parameters.putAll(eventParameters);
            parameters.put("cDetails", TOSUtilities.limitStrTo100(e.toString()));
            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cALILRDException", TOSUtilities.analyticsMapToBundle(parameters));
            TOSAnalytics.getInstance().sendAfEvent("cALILRDException", parameters);
        }
    }

    @Override
    public void onAdEvent(String event, Bundle extra) {
        switch (event) {
            case "impression": {
                /*
                Currently we only use this to record the ILRD for Facebook impressions.
                */
                try {
                    String eCPM = extra.getString("encrypted_cpm");
                    if (eCPM != null) {
                        Map<String, Object> parameters = new HashMap<>();
                        Map<String, Object> eventParameters = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
                        parameters.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
                        parameters.putAll(eventParameters);
                        parameters.put("cEncryptedCPM", eCPM);
                        TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cFANILRDEvent", TOSUtilities.analyticsMapToBundle(parameters));
                        TOSAnalytics.getInstance().sendAfEvent("cFANILRDEvent", parameters);
                    }
                } catch (Exception e) {
                    Map<String, Object> parameters = new HashMap<>();
                    Map<String, Object> eventParameters = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
                    parameters.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
                    parameters.putAll(eventParameters);
                    parameters.put("cDetails", TOSUtilities.limitStrTo100(e.toString()));
                    TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cFANILRDException", TOSUtilities.analyticsMapToBundle(parameters));
                    TOSAnalytics.getInstance().sendAfEvent("cFANILRDException", parameters);
                }
            }
            break;
        }
    }

    // Etc
    public void finishMediatorInitAndStartup() {
        // Creates fresh caches for the chosen mediator, replacing any existing ones, then
        // prefetches all fulls and tells TOSUniques that startup is done. mediator must already be
        // APPLOVIN or ADMOB; otherwise no format caches are created and the prefetch requests
        // nothing.
        if (mediator.equals("APPLOVIN")) {
            alMaxAdViews = new HashMap<>();
            alMaxInterstitialAds = new HashMap<>();
            alMaxRewardedAds = new HashMap<>();
        } else if (mediator.equals("ADMOB")) {
            amAdViews = new HashMap<>();
            amInterstitialAds = new HashMap<>();
            amRewardedAds = new HashMap<>();
        }
        // The load-time and failure-count maps are shared by both mediators and are reset here
        // too.
        fullLoadFailCount = new HashMap<>();
        fullLoadTimes = new HashMap<>();
        //Prepare variables and move on to prefetching fulls.
        prefetchAllFulls();

        //Initialization and startup finished.
        TOSUniques.getInstance().mediatorInitAndStartupFinished();
    }

    public void onResumeJustLoadedCheckAndShow() {
        TOSDebug.logC("Interstitials - onResumeJustLoadedCheckAndShow Load time: "+ TOSLifecycle.getInstance().cSecSinceActive());
        // Called from the on-resume load callbacks. The ad may show only while fewer than 2.5 s
        // have passed since the app became active; for example, 1.8 s continues and 2.5 s returns.
        // A later load waits for the next start.
        if (TOSLifecycle.getInstance().cSecSinceActive().floatValue() >= 2.5f) {
            //Don't show if 2.5 seconds or more passed since becoming active.
            return;
        }

        if (mediator.equals("APPLOVIN")) {
            if (useAppOpen) {
                // Same show sequence as handleMainActivityOnStart, except that a missing or
                // unready ad does nothing here and no fetch is started.
                if (alMaxAppOpenAd != null && alMaxAppOpenAd.isReady()) {
                    if (allowThisOnResumeToShow(null,null,null,alMaxAppOpenAd)) {
                        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", TOSUniques.APPLOVIN_APPOPEN_ONRESUME);
                        adPlacementStates.get(TOSUniques.APPLOVIN_APPOPEN_ONRESUME).put("_justRegisteredShouldShow", new Boolean(true));
                        if (delayedImpEventHandlerFull != null) {
                            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                            delayedImpEventHandlerFull = null;
                        }
                        //Show
                        alMaxAppOpenAd.showAd();
                    }
                }
            } else {
                MaxInterstitialAd alOnResumeAd = alInterstitialForUnitId(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME);
                if (alOnResumeAd != null && alOnResumeAd.isReady()) {
                    if (allowThisOnResumeToShow(null, alOnResumeAd, null, null)) {
                        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME);
                        adPlacementStates.get(TOSUniques.APPLOVIN_INTERSTITIAL_ONRESUME).put("_justRegisteredShouldShow", new Boolean(true));
                        if (delayedImpEventHandlerFull != null) {
                            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                            delayedImpEventHandlerFull = null;
                        }
                        //Show full
                        alOnResumeAd.showAd();
                    }
                }

            }
        } else if (mediator.equals("ADMOB")) {
            if (useAppOpen) {
                if (amAppOpenAd != null) {
                    if (allowThisOnResumeToShow(null,null,amAppOpenAd,null)) {
                        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", TOSUniques.ADMOB_APPOPEN_ONRESUME);
                        adPlacementStates.get(TOSUniques.ADMOB_APPOPEN_ONRESUME).put("_justRegisteredShouldShow", new Boolean(true));
                        if (delayedImpEventHandlerFull != null) {
                            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                            delayedImpEventHandlerFull = null;
                        }
                        //Show
                        amAppOpenAd.show(TOSApplication.getActivityContext());
                    }
                }
            } else {
                InterstitialAd amOnResumeAd = amInterstitialForUnitId(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME);
                if (amOnResumeAd != null) {
                    if (allowThisOnResumeToShow(amOnResumeAd,null,null,null)) {
                        TOSAdalytics.getInstance().sendAdStateEvent("cAdShouldShow", TOSUniques.ADMOB_INTERSTITIAL_ONRESUME);
                        adPlacementStates.get(TOSUniques.ADMOB_INTERSTITIAL_ONRESUME).put("_justRegisteredShouldShow", new Boolean(true));
                        if (delayedImpEventHandlerFull != null) {
                            delayedImpEventHandlerFull.removeCallbacksAndMessages(null);
                            delayedImpEventHandlerFull = null;
                        }
                        //Show full
                        SpecialsBridge.interstitialAdShow(amOnResumeAd, TOSApplication.getActivityContext());
                    }
                }

            }
        }
    }
}
