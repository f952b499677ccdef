/*
 * Records ad analytics: it counts ad events per ad type for the session and the lifetime, sums
 * lifetime impression revenue, and forwards impression, non-impression and ad-state events to
 * Firebase Analytics and AppsFlyer through TOSAnalytics. getInstance builds the single instance.
 * It first tries to restore the instance from a JSON string in shared preferences via loadState,
 * then fills in missing defaults and rolls two 10% sampling flags. One flag gates non-click
 * Adalytics 2.0 events and the other gates ad-state events. saveState, called from
 * handleLifecycleOnStop, writes the same JSON back, so the counters are kept between launches.
 * TOSAdHelper's adPlacementStates supplies the known ad unit ids and the per-placement parameters
 * that the senders read.
 */
package com.elvenor.helpers;

import android.content.SharedPreferences;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Process-wide singleton; it is Serializable with readResolve, so Java deserialization hands back
 * the shared instance instead of a separate copy.
 */
public class TOSAdalytics implements Serializable {

    /* Singleton implementation */
    private static volatile TOSAdalytics sSoleInstance = null;

    /**
     * Private so outside code must go through getInstance; it throws once sSoleInstance is already
     * set, which blocks reflective creation of a second object.
     */
    private TOSAdalytics() {
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Lazily creates or restores the instance under the class lock. The outer null check skips the
     * lock on later calls, and the block inside runs only on the call that produces the instance.
     * So the editor, the defaults and the sampling rolls are set once per process.
     */
    public static TOSAdalytics getInstance() {
        if (sSoleInstance == null) {
            synchronized (TOSAdalytics.class) {
                // loadState runs first and may assign sSoleInstance from saved JSON, so the next
                // null check constructs a fresh object only when nothing was restored.
                loadState();
                if (sSoleInstance == null) {
                    sSoleInstance = new TOSAdalytics();
                }

                // set the editor
                sSoleInstance.editor = TOSApplication.getSharedPrefs().edit();

                // A flag restored from saved state is kept, so an install that was sampled in
                // stays sampled in across launches; only a missing flag is rolled.
                if (sSoleInstance.sendAllAdalytics2Events == null) {
                    // set sampling rate on Adalytics 2.0 to 10%
                    int myRandomRate = new Random().nextInt(100) + 1;  // 1..100
                    // nextInt(100)+1 yields 1..100, so only rolls 1 through 10 pass, a 10 in 100
                    // chance; a roll of 7 sets true and a roll of 11 sets false.
                    if (myRandomRate <= 10) {
                        sSoleInstance.sendAllAdalytics2Events = true;
                    } else {
                        sSoleInstance.sendAllAdalytics2Events = false;
                    }
                }
                // override if we're currently debugging
                if (TOSDebug.SHOW_DEBUG_LOGS()) {
                    // Debug logging forces the flag on after the roll, overriding even a restored
                    // false.
                    sSoleInstance.sendAllAdalytics2Events = true;
                }

                // Revenue starts at zero so adalytics2Imp can call add without a null check.
                if (sSoleInstance.cLTImpLevRev == null) {
                    sSoleInstance.cLTImpLevRev = BigDecimal.ZERO;
                }
                // Fallback used only when no timestamp was restored from saved state.
                if (sSoleInstance.lastFullImpTimestamp == null) {
                    sSoleInstance.lastFullImpTimestamp = 946688400000000L;
                }

                // Same roll-once-and-keep rule as above, for the flag that gates sendAdStateEvent
                // and sendAdStateFailEvent.
                if (sSoleInstance.sendAdStateAnalytics == null) {
                    // set sampling rate on Ad State analytics to 10%
                    int myRandomRate = new Random().nextInt(100) + 1;  // 1..100
                    if (myRandomRate <= 10) {
                        sSoleInstance.sendAdStateAnalytics = true;
                    } else {
                        sSoleInstance.sendAdStateAnalytics = false;
                    }
                }
                // override if we're currently debugging
                if (TOSDebug.SHOW_DEBUG_LOGS()) {
                    sSoleInstance.sendAdStateAnalytics = true;
                }
            }
        }
        return sSoleInstance;
    }
    /**
     * Java serialization calls this after reading an object; returning getInstance discards the
     * deserialized copy in favour of the shared one.
     */
    protected TOSAdalytics readResolve()
    {
        TOSDebug.logC("readResolve()");
        return getInstance();
    }
    /* end of Singleton implementation */


    /* For persistence */
    @TOSExcludeFromGson
    private SharedPreferences.Editor editor;

    /**
     * Serializes sSoleInstance, not necessarily this, under one fixed key and writes it with
     * commit, which blocks until the write finishes. It needs the editor that getInstance
     * attaches.
     */
    public void saveState() {
        // persistent member instance fields are saved here and loaded from here first in the getInstance() function
        TOSDebug.logC("saveState()");

        // Uses the same exclusion strategy as loadState, so saving and loading agree on which
        // fields are stored.
        final Gson gson = new GsonBuilder().setExclusionStrategies(new TOSGsonExclusionStrategy()).create();
        String appData = gson.toJson(sSoleInstance);
        this.editor.putString("TOSAdalytics-sSoleInstance-Object", appData);

        this.editor.commit();
    }

    /**
     * Restores sSoleInstance from the saved JSON. When the key is absent, getString returns the
     * supplied default and sSoleInstance is left untouched. getInstance calls it while
     * sSoleInstance is still null.
     */
    public static void loadState() {
        TOSDebug.logC("loadState()");

        final Gson gson = new GsonBuilder().setExclusionStrategies(new TOSGsonExclusionStrategy()).create();
        String appState = TOSApplication.getSharedPrefs().getString("TOSAdalytics-sSoleInstance-Object", "");

        if (!appState.equals("")) {
            TOSDebug.logC("loadState() loaded from saved state");
            // repopulate the singleton from our saved state stored in shared prefs as a json String
            sSoleInstance = gson.fromJson(appState, TOSAdalytics.class);

            // fix types are here after reloading
            // populate the adSessionGeneralData from saved state
            for (String adType : sSoleInstance.adSessionGeneralData.keySet()) {
                // Gson reads numbers held in Object-typed map values back as Double, but the
                // counting methods cast these values to Integer. For example, a saved count of 3
                // returns as 3.0 and is stored back as Integer 3. Replacing the value of an
                // existing key is not a structural change, so calling put during keySet iteration
                // is allowed.
                for (String event : sSoleInstance.adSessionGeneralData.get(adType).keySet()) {
                    final Double savedCount = (Double)sSoleInstance.adSessionGeneralData.get(adType).get(event);
                    final Integer count = savedCount.intValue();
                    sSoleInstance.adSessionGeneralData.get(adType).put(event, count);
                }
            }
            // populate the adLTGeneralData from saved state
            for (String adType : sSoleInstance.adLTGeneralData.keySet()) {
                for (String event : sSoleInstance.adLTGeneralData.get(adType).keySet()) {
                    final Double savedCount = (Double)sSoleInstance.adLTGeneralData.get(adType).get(event);
                    final Integer count = savedCount.intValue();
                    sSoleInstance.adLTGeneralData.get(adType).put(event, count);
                }
            }
            // populate the adPlacementStateData from saved state
            for (String adId : sSoleInstance.adPlacementStateData.keySet()) {
                // Same Double-to-Integer repair, for the per-placement show counters that
                // sendAdStateEvent casts to Integer.
                for (String event : sSoleInstance.adPlacementStateData.get(adId).keySet()) {
                    final Double savedCount = (Double)sSoleInstance.adPlacementStateData.get(adId).get(event);
                    final Integer count = savedCount.intValue();
                    sSoleInstance.adPlacementStateData.get(adId).put(event, count);
                }
            }
        }
    }


    /** API below **/
    public Long lastFullImpTimestamp;
    /**
     * Lifetime sum of positive impression revenue. BigDecimal.valueOf(double) uses the double's
     * shortest decimal string, so adding 0.1 three times gives exactly 0.3 with no binary rounding
     * residue.
     */
    public BigDecimal cLTImpLevRev;
    /**
     * Maps ad type to event name to an Integer count; logGeneralAdDataEvent increments it, and it
     * is saved and restored with the rest of the instance.
     */
    public Map<String, HashMap<String, Object>> adSessionGeneralData = new HashMap<>();
    /**
     * Same shape as the session map. The first time an event appears here for an ad type is what
     * fires the one-time first-occurrence events.
     */
    public Map<String, HashMap<String, Object>> adLTGeneralData = new HashMap<>();
    /**
     * Maps ad unit id to four Integer counters (session and lifetime should-show and did-show);
     * sendAdStateEvent creates and updates them.
     */
    public Map<String, HashMap<String, Object>> adPlacementStateData = new HashMap<>();

    /**
     * Unboxed in adalytics2NonImpEvent, so it relies on getInstance having set it.
     */
    public Boolean sendAllAdalytics2Events;
    public Boolean sendAdStateAnalytics;

    // saves globals to disk upon leaving the app
    public void handleLifecycleOnStop() {
        TOSDebug.logC("handleLifecycleOnStop()");
        saveState();
    }

    /**
     * Checks both names against fixed lists and returns after a debug log on anything else, then
     * raises the session count and the lifetime count for the pair. The first ("imp", "full") call
     * sets both counts to 1 and sends cAdInterstitialImpressionFirst and cFOVAdInterstitialImp. A
     * second call makes both counts 2 and sends nothing extra.
     */
    public void logGeneralAdDataEvent(String pEventName, String pAdType) {
        final List<String> allowedEvents = Arrays.asList("req", "load", "fail", "imp", "click", "rew");
        if (!allowedEvents.contains(pEventName)) {
            TOSDebug.logC("ERROR EXCEPTION: Attempting to log an unknown event to ad analytics. Fix this!");
            return;
        }
        final List<String> allowedAdTypes = Arrays.asList("full", "banner", "native", "rewarded");
        if (!allowedAdTypes.contains(pAdType)) {
            TOSDebug.logC("ERROR EXCEPTION: Attempting to log an unknown ad type to ad analytics. Fix this!");
            return;
        }

        // general ad behavior: adSessionGeneralData
        if (adSessionGeneralData == null) {
            adSessionGeneralData = new HashMap<>();
        }
        if (adSessionGeneralData.get(pAdType) == null) {
            adSessionGeneralData.put(pAdType, new HashMap<String, Object>());
        }
        if (adSessionGeneralData.get(pAdType).get(pEventName) == null) {
            adSessionGeneralData.get(pAdType).put(pEventName, new Integer(1));
        } else {
            // Integer is immutable, so the incremented value must be put back into the map.
            Integer tempCount = (Integer)adSessionGeneralData.get(pAdType).get(pEventName);
            tempCount = new Integer(tempCount + 1);
            adSessionGeneralData.get(pAdType).put(pEventName, tempCount);
        }

        // ALSO LT GENERAL AD BEHAVIOR
        if (adLTGeneralData == null) {
            adLTGeneralData = new HashMap<>();
        }
        if (adLTGeneralData.get(pAdType) == null) {
            adLTGeneralData.put(pAdType, new HashMap<String, Object>());
        }
        // A missing lifetime entry means this is the first occurrence ever recorded, the only time
        // the events below fire; later occurrences take the else branch.
        if (adLTGeneralData.get(pAdType).get(pEventName) == null) {
            adLTGeneralData.get(pAdType).put(pEventName, new Integer(1));
            // send the first occurrence of this event only once per LT
            if (pAdType.equals("full")) {
                if (pEventName.equals("imp")) {
                    TOSAnalytics.getInstance().sendEventOnce("cAdInterstitialImpressionFirst");
                    TOSAnalytics.getInstance().sendEventOncePerVC("cFOVAdInterstitialImp");
                }
                if (pEventName.equals("click")) {
                    TOSAnalytics.getInstance().sendEventOnce("cAdInterstitialClickedFirst");
                }
            }
            if (pAdType.equals("rewarded")) {
                if (pEventName.equals("imp")) {
                    TOSAnalytics.getInstance().sendEventOnce("cAdRewardedImpressionFirst");
                    TOSAnalytics.getInstance().sendEventOncePerVC("cFOVAdRewardedImp");
                }
                if (pEventName.equals("click")) {
                    TOSAnalytics.getInstance().sendEventOnce("cAdRewardedClickedFirst");
                }
            }
            if (pAdType.equals("banner")) {
                if (pEventName.equals("imp")) {
                    TOSAnalytics.getInstance().sendEventOnce("cAdBannerImpressionFirst");
                    TOSAnalytics.getInstance().sendEventOncePerVC("cFOVAdBannerImp");
                }
                if (pEventName.equals("click")) {
                    TOSAnalytics.getInstance().sendEventOnce("cAdBannerClickedFirst");
                }
            }
            if (pAdType.equals("native")) {
                if (pEventName.equals("imp")) {
                    TOSAnalytics.getInstance().sendEventOnce("cAdNativeImpressionFirst");
                }
                if (pEventName.equals("click")) {
                    TOSAnalytics.getInstance().sendEventOnce("cAdNativeClickedFirst");
                }
            }
        } else {
            Integer tempCount = (Integer)adLTGeneralData.get(pAdType).get(pEventName);
            tempCount = new Integer(tempCount + 1);
            adLTGeneralData.get(pAdType).put(pEventName, tempCount);
        }

        // Only the session map is logged; the lifetime map was updated as well.
        TOSDebug.logC("logged general ad event. adSessionGeneralData: "+adSessionGeneralData.toString());
    }

    // ### NEW ALL IMPS ###
    //   cAdalytics2Imp with params: adUnitId, rev, precision, currency
    public void adalytics2Imp(String pAdUnitId, Double pRev, String pPrecision, String pCurrency) {
        // ### AppsFlyer ad revenue ###
        if (pRev != null && pRev > 0) {
            // Added before the known-unit check, so revenue from unrecognised ad unit ids still
            // counts toward the lifetime total.
            cLTImpLevRev = cLTImpLevRev.add(BigDecimal.valueOf(pRev));
            // AppsFlyer revenue is logged only for ad unit ids that TOSAdHelper currently holds as
            // placement states.
            final ArrayList<String> allAdIds = new ArrayList<>(TOSAdHelper.getInstance().adPlacementStates.keySet());
            if (allAdIds.contains(pAdUnitId)) {
                // Defaults to AppLovin MAX; an id starting with "ca-app-pub" switches the network
                // to googleadmob.
                String monetizationNetwork = "applovinmax";
                // guess the monetization network from the ad unit id
                if (pAdUnitId.startsWith("ca-app-pub")) {
                    monetizationNetwork = "googleadmob";
                }
                // send for AdMob units, or for other units only when AppLovin is the mediator
                if (monetizationNetwork.equals("googleadmob") || TOSAdHelper.getInstance().mediator.equals("APPLOVIN")) {
                    // derive ad_type from ad unit id
                    String adNetworkEventType = AppsFlyerAdNetworkEventType.INTERSTITIAL.toString();
                    // Interstitial is the default event type. The rewarded lists are checked
                    // first, then the two banner ids, then the two app-open ids, so an id found in
                    // none of them stays interstitial.
                    if (TOSUniques.allALRewardedAdIds.contains(pAdUnitId) || TOSUniques.allAMRewardedAdIds.contains(pAdUnitId)) {
                        adNetworkEventType = AppsFlyerAdNetworkEventType.REWARDED.toString();
                    } else if (pAdUnitId.equals(TOSUniques.APPLOVIN_BANNER_ID) || pAdUnitId.equals(TOSUniques.ADMOB_BANNER_ID)) {
                        adNetworkEventType = AppsFlyerAdNetworkEventType.BANNER.toString();
                    } else if (pAdUnitId.equals(TOSUniques.APPLOVIN_APPOPEN_ONRESUME) || pAdUnitId.equals(TOSUniques.ADMOB_APPOPEN_ONRESUME)) {
                        adNetworkEventType = AppsFlyerAdNetworkEventType.APP_OPEN.toString();
                    }

                    Map<String, String> extraParams = new HashMap<>();
                    extraParams.put("country", TOSLegal.getInstance().cDeviceGeoForConsent);
                    extraParams.put("ad_unit", pAdUnitId);
                    extraParams.put("ad_type", adNetworkEventType);
                    // Revenue is always reported in USD from Locale.US, whatever pCurrency says.
                    // The mediation network follows TOSAdHelper's mediator, not the per-unit guess
                    // above.
                    AppsFlyerAdRevenue.logAdRevenue(
                            monetizationNetwork,
                            TOSAdHelper.getInstance().mediator.equals("APPLOVIN") ? MediationNetwork.applovinmax : MediationNetwork.googleadmob,
                            Currency.getInstance(Locale.US),
                            pRev,
                            extraParams);
                }
            }
        }


        // The uniques go in first and the meta params second, so on a shared key the TOSAnalytics
        // value wins; adUnitId is set last and overrides both.
        Map<String, Object> generalAnalyticsParams = new HashMap<String, Object>();
        Map<String, Object> myMetaParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
        Map<String, Object> myUniques = TOSUniques.getInstance().uniqueAdalytics2EventParams();
        generalAnalyticsParams.putAll(myUniques);
        generalAnalyticsParams.putAll(myMetaParams);
        // A null id is sent as "tos_null", while rev, precision and currency are left out entirely
        // when null.
        generalAnalyticsParams.put("adUnitId", (pAdUnitId != null) ? pAdUnitId : "tos_null");
        if (pRev != null) {
            generalAnalyticsParams.put("rev", pRev);
        }
        if (pPrecision != null) {
            generalAnalyticsParams.put("precision", pPrecision);
        }
        if (pCurrency != null) {
            generalAnalyticsParams.put("currency", pCurrency);
        }

        // The impression event is sent on every call with no sampling gate, to Firebase as a
        // Bundle and to AppsFlyer as the same map.
        FirebaseAnalytics.getInstance(TOSApplication.getAppContext()).logEvent("cAdalytics2Imp", TOSUtilities.analyticsMapToBundle(generalAnalyticsParams));
        TOSAnalytics.getInstance().sendAfEvent("cAdalytics2Imp", generalAnalyticsParams);

        TOSDebug.logC("Adalytics 2.0 cAdalytics2Imp with ID: "+pAdUnitId+" params: "+generalAnalyticsParams.toString());
    }

    // ### NEW CLICKS AND NON IMPS ###
    //   cAdalytics2<Event> with params: adUnitId
    public void adalytics2NonImpEvent(String pEventName, String pAdUnitId) {
        // allow 10% sampling on non-imps - we still want some note at the granular level but don't need all
        if (sendAllAdalytics2Events || pEventName.equals("click")) {
        } else {
            return;
        }

        // Eight accepted names, each mapped below to its own cAdalytics2 event name.
        final List<String> allowedEvents = Arrays.asList("req", "load", "fail", "comp", "click", "aps_req", "aps_bid", "aps_no_bid");
        if (!allowedEvents.contains(pEventName)) {
            TOSDebug.logC("ERROR EXCEPTION: Attempting to log an unknown event to ad analytics 2.0. Fix this!");
            return;
        }

        Map<String, Object> generalAnalyticsParams = new HashMap<String, Object>();
        Map<String, Object> myMetaParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
        Map<String, Object> myUniques = TOSUniques.getInstance().uniqueAdalytics2EventParams();
        generalAnalyticsParams.putAll(myUniques);
        generalAnalyticsParams.putAll(myMetaParams);
        generalAnalyticsParams.put("adUnitId", (pAdUnitId != null) ? pAdUnitId : "tos_null");

        // Every name in allowedEvents has a branch below, so any event that passes validation
        // replaces this initial value.
        String eventNamePrefixed = "cAdalytics2ERROR";
        if (pEventName.equals("req")) {
            eventNamePrefixed = "cAdalytics2Req";
        }
        else if (pEventName.equals("load")) {
            eventNamePrefixed = "cAdalytics2Load";
        }
        else if (pEventName.equals("fail")) {
            eventNamePrefixed = "cAdalytics2Fail";
        }
        else if (pEventName.equals("comp")) {
            eventNamePrefixed = "cAdalytics2Comp";
        }
        else if (pEventName.equals("click")) {
            eventNamePrefixed = "cAdalytics2Click";
        }
        else if (pEventName.equals("aps_req")) {
            eventNamePrefixed = "cAdalytics2APSReq";
        }
        else if (pEventName.equals("aps_bid")) {
            eventNamePrefixed = "cAdalytics2APSBid";
        }
        else if (pEventName.equals("aps_no_bid")) {
            eventNamePrefixed = "cAdalytics2APSNoBid";
        }

        // Like cAdalytics2Imp, the event goes to both Firebase and AppsFlyer with the same params.
        FirebaseAnalytics.getInstance(TOSApplication.getAppContext()).logEvent(eventNamePrefixed, TOSUtilities.analyticsMapToBundle(generalAnalyticsParams));
        TOSAnalytics.getInstance().sendAfEvent(eventNamePrefixed, generalAnalyticsParams);

        TOSDebug.logC("Adalytics 2.0 "+eventNamePrefixed+" with ID: "+pAdUnitId+" params: "+generalAnalyticsParams.toString());
    }

    // 10% sampling Event
    public void sendAdStateEvent(String pEventName, String pAdId) {
        // allow 10% sampling on Ad State already init'ed at session start
        if (sendAdStateAnalytics) {
        } else {
            return;
        }

        // keep track of shouldShow and didShow clientside also
        if (Arrays.asList("cAdShouldShow", "cAdDidShow").contains(pEventName)) {
            if (adPlacementStateData == null) {
                adPlacementStateData = new HashMap<>();
            }
            // A new placement starts all four counters at 0 before the increment below, so the
            // first cAdShouldShow leaves the should-show counters at 1 and the did-show counters
            // at 0.
            if (adPlacementStateData.get(pAdId) == null) {
                // init if not set yet
                adPlacementStateData.put(pAdId, new HashMap<String, Object>());
                adPlacementStateData.get(pAdId).put("cSeshAdShouldShow", new Integer(0));
                adPlacementStateData.get(pAdId).put("cSeshAdDidShow", new Integer(0));
                adPlacementStateData.get(pAdId).put("cLTAdShouldShow", new Integer(0));
                adPlacementStateData.get(pAdId).put("cLTAdDidShow", new Integer(0));
            }

            // update session and LT stats
            if (pEventName.equals("cAdShouldShow")) {
                // Each call raises the session and the lifetime counter of the same kind by one,
                // so the lifetime count is never below the session count kept alongside it.
                Integer seshCount = (Integer)adPlacementStateData.get(pAdId).get("cSeshAdShouldShow");
                seshCount = new Integer( seshCount + 1 );
                adPlacementStateData.get(pAdId).put("cSeshAdShouldShow", seshCount);
                Integer ltCount = (Integer)adPlacementStateData.get(pAdId).get("cLTAdShouldShow");
                ltCount = new Integer( ltCount + 1 );
                adPlacementStateData.get(pAdId).put("cLTAdShouldShow", ltCount);
            }
            else if (pEventName.equals("cAdDidShow")) {
                Integer seshCount = (Integer)adPlacementStateData.get(pAdId).get("cSeshAdDidShow");
                seshCount = new Integer( seshCount + 1 );
                adPlacementStateData.get(pAdId).put("cSeshAdDidShow", seshCount);
                Integer ltCount = (Integer)adPlacementStateData.get(pAdId).get("cLTAdDidShow");
                ltCount = new Integer( ltCount + 1 );
                adPlacementStateData.get(pAdId).put("cLTAdDidShow", ltCount);
            }
        }

        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> myMetaParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
        Map<String, Object> myUniques = TOSUniques.getInstance().uniqueAdalytics2EventParams();
        params.putAll(myUniques);
        params.putAll(myMetaParams);
        // These keys are removed from the merged global params, so ad-state events never carry
        // them.
        params.remove("cAdsLTFullStats");
        params.remove("cAdsLTBannerStats");
        params.remove("cPuzzleDifficulty");
        params.remove("cLTBestScore");
        params.remove("cCurrentCellsFilled");

        // adds super params
        Map<String, Object> pAdData = TOSAdHelper.getInstance().adPlacementStates.get(pAdId);
        // Copies the placement's state over any global param with the same name. Keys starting
        // with "_" are not sent, though some feed the derived gaps below. adPlacementStates must
        // hold an entry for pAdId.
        for (String s : pAdData.keySet()) {
            if (s.startsWith("_")) {
                // skip private param signaled with preceding underscore
                continue;
            }
            params.put(s, pAdData.get(s));
        }

        // session and LT stats
        params.put("cSeshAdShouldShow", (Integer)adPlacementStateData.get(pAdId).get("cSeshAdShouldShow"));
        params.put("cLTAdShouldShow", (Integer)adPlacementStateData.get(pAdId).get("cLTAdShouldShow"));
        params.put("cSeshAdDidShow", (Integer)adPlacementStateData.get(pAdId).get("cSeshAdDidShow"));
        params.put("cLTAdDidShow", (Integer)adPlacementStateData.get(pAdId).get("cLTAdDidShow"));

        // apply some derived values - these are useful for aggregate analysis
        Long pLastPostImpFirstAttemptMicros = (Long)pAdData.get("_lastPostImpFirstAttemptMicros");
        if (pLastPostImpFirstAttemptMicros != null) {
            // Timestamps are in microseconds, so the gap is divided by 1,000,000; a current time
            // of 12,500,000 and a stored 10,000,000 give 2.5 seconds.
            Double secSinceLRI = ((TOSUtilities.NOW_MICROS() - pLastPostImpFirstAttemptMicros) / 1000000D);
            params.put("cSecSinceLastPostImpFirstAttempt", BigDecimal.valueOf( secSinceLRI ));
        } else {
            // A missing timestamp is sent as -1, which sets it apart from a measured gap.
            params.put("cSecSinceLastPostImpFirstAttempt", BigDecimal.valueOf(-1));
        }

        Long pLastPostShouldShowFirstAttemptMicros = (Long)pAdData.get("_lastPostShouldShowFirstAttemptMicros");
        if (pLastPostShouldShowFirstAttemptMicros != null) {
            Double secSinceLRI = ((TOSUtilities.NOW_MICROS() - pLastPostShouldShowFirstAttemptMicros) / 1000000D);
            params.put("cSecSinceLastPostShouldShowFirstAttempt", BigDecimal.valueOf( secSinceLRI ));
        } else {
            params.put("cSecSinceLastPostShouldShowFirstAttempt", BigDecimal.valueOf(-1));
        }

        // Same microseconds-to-seconds rule and -1 fallback, for the last request and, next, the
        // last impression start.
        Long pLastReqMicros = (Long)pAdData.get("_lastReqMicros");
        if (pLastReqMicros != null) {
            Double secSinceLR = ((TOSUtilities.NOW_MICROS() - pLastReqMicros) / 1000000D);
            params.put("cSecSinceLastReq", BigDecimal.valueOf( secSinceLR ));
        } else {
            params.put("cSecSinceLastReq", BigDecimal.valueOf(-1));
        }

        Long pLastImpStartMicros = (Long)pAdData.get("_lastImpStartMicros");
        if (pLastImpStartMicros != null) {
            Double secSinceLIS = ((TOSUtilities.NOW_MICROS() - pLastImpStartMicros) / 1000000D);
            params.put("cSecSinceLastImpStart", BigDecimal.valueOf( secSinceLIS ));
        } else {
            params.put("cSecSinceLastImpStart", BigDecimal.valueOf(-1));
        }

        // add ad gate status
        params.put("cAdGateSatisfied", TOSUniques.getInstance().adGateSatisfied());

        // Unlike the Adalytics 2.0 events, ad-state events skip Firebase and are passed to
        // sendAfEvent only.
        TOSAnalytics.getInstance().sendAfEvent(pEventName, params);

        TOSDebug.logC("sendAdStateEvent: "+pEventName+" params: "+params.toString());
    }

    // 10% sampling
    public void sendAdStateFailEvent(String pEventName, String pAdId, String pError) {
        // Uses the same sampling flag as sendAdStateEvent. The fail event carries only the error
        // text and the placement's cShortName, with no global params or counters.
        if (sendAdStateAnalytics) {
        } else {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cError", pError);
        // Requires adPlacementStates to hold an entry for pAdId.
        Map<String, Object> pAdData = TOSAdHelper.getInstance().adPlacementStates.get(pAdId);
        params.put("cShortName", pAdData.get("cShortName"));

        TOSAnalytics.getInstance().sendAfEvent(pEventName, params);

        TOSDebug.logC("sendAdStateFailEvent: "+pEventName+" params: "+params.toString());
    }

}
