/*
 * Plays the mediation SDK's part for the house-ad adapters. Each test builds an adapter and gives
 * it a pipe-separated config and one of the listeners below. Every callback appends a short word
 * to calls, and drain joins and empties that list so an assertion compares the whole ordered
 * sequence. load and loadOne run a config through the AdMob and MAX interstitial paths and reduce
 * the outcome to ok or an error code. params wraps a config the way MAX server parameters carry
 * it, and impression counters are read from and seeded into storedData.
 */
package com.elvenor.sagadoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdk;
import com.elvenor.helpers.TOSAdMobCustomBanner;
import com.elvenor.helpers.TOSAdMobCustomInterstitial;
import com.elvenor.helpers.TOSAppLovinCustomAd;
import com.elvenor.helpers.TOSInAppUpdater;
import com.elvenor.helpers.TOSUtilities;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * House ads (issue 10, job 16). The mediation SDKs that load TOSAdMobCustomInterstitial, TOSAdMobCustomBanner and
 * TOSAppLovinCustomAd are stand-ins that never create them, so these tests do the SDK's part: load, show, click and
 * dismiss, recording what the adapters report back. Then the rules: update ads (issue 11), config parsing and its
 * error codes, impression caps.
 */
public class HouseAdsTest extends GameTestBase {

    /**
     * An arbitrary non-empty ad unit id; only the empty id is expected to be rejected.
     */
    private static final String UNIT = "5a1c0e7b2f9d4e02";

    /** What the adapters reported to the SDK, in order. */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void adMobHouseInterstitialLoadsShowsAndOpensItsLinkOnConfirm() {
        start();
        // Fields, as these tests use them: title, message, button count, positive label, negative
        // label, action, target, keywords, identifier, lifetime cap, daily cap. <app_name> in the
        // message is expected to be replaced by the app's name.
        TOSAdMobCustomInterstitial ad = amInterstitial("New from us|<app_name> Deluxe is out|2|Open|Later|url|https://example.com/deluxe||promo1|3|1");
        // The load is expected to report synchronously from requestInterstitialAd, which is why no
        // idle precedes drain.
        assertEquals("loaded", drain());

        ad.showInterstitial();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New from us", shadowOf(dialog).getTitle().toString());
        assertEquals("Sagadoku Deluxe is out", shadowOf(dialog).getMessage().toString());
        assertEquals("opened", drain());

        // On a url action, the positive button is expected to report clicked, left and closed,
        // open the target with a VIEW intent and count one lifetime impression under promo1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        assertEquals("clicked, left, closed", drain());
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/deluxe", link.getDataString());
        assertEquals(1, storedData().getInt("AMCustInterstitial_ltImpCount_promo1", 0));
        assertEquals(List.of("cCustDialogImp", "cCustDialogClickPos"), events());
    }

    @Test
    public void appLovinHouseAdServesInterstitialAndRewardedAsMaxCallsThem() {
        start();
        TOSAppLovinCustomAd adapter = new TOSAppLovinCustomAd(AppLovinSdk.getInstance(activity));
        adapter.initialize(() -> new Bundle(), activity, (status, message) -> calls.add(status.toString()));
        assertEquals("INITIALIZED_SUCCESS", drain());

        // A one-button "force_url" dialog: its only button takes the player to the store listing.
        String storeAd = "Rate us|Enjoying <app_name>?|1||Sure|force_url|store|";
        // load and show are separate calls with the same params, as MAX makes them.
        adapter.loadInterstitialAd(params(UNIT, storeAd), activity, maxInterstitial);
        adapter.showInterstitialAd(params(UNIT, storeAd), activity, maxInterstitial);
        assertEquals("loaded, displayed", drain());
        // With a button count of 1 the only label sits on the negative button; the store target is
        // expected to open the app's store listing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(500);
        assertEquals("clicked, hidden", drain());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=com.elvenor.sagadoku", store.getDataString());

        // A rewarded "blocker" shows nothing and still runs the whole sequence, reward included.
        TOSAppLovinCustomAd rewardedAdapter = new TOSAppLovinCustomAd(AppLovinSdk.getInstance(activity));
        String blocker = "||||OK|blocker||";
        rewardedAdapter.loadRewardedAd(params(UNIT, blocker), activity, maxRewarded);
        rewardedAdapter.showRewardedAd(params(UNIT, blocker), activity, maxRewarded);
        assertEquals("loaded, displayed, started, completed, rewarded 1, hidden", drain());
    }

    @Test
    public void houseBannersServeOnlyBlockers() {
        start();
        String blocker = "||||OK|blocker||";
        String message = "Hi|Msg|1||OK|msg||";
        new TOSAdMobCustomBanner().requestBannerAd(activity, amBanner, blocker, AdSize.BANNER, null, null);
        new TOSAdMobCustomBanner().requestBannerAd(activity, amBanner, message, AdSize.BANNER, null, null);
        // On AdMob the blocker loads as a plain View, and a message config is refused with 773.
        assertEquals("loaded View, failed 773", drain());

        new TOSAppLovinCustomAd(AppLovinSdk.getInstance(activity)).loadAdViewAd(params(UNIT, blocker), MaxAdFormat.BANNER, activity, maxBanner);
        new TOSAppLovinCustomAd(AppLovinSdk.getInstance(activity)).loadAdViewAd(params(UNIT, message), MaxAdFormat.BANNER, activity, maxBanner);
        // MAX also reports displayed for the blocker before refusing the message config with 773.
        assertEquals("loaded View, displayed, failed 773", drain());
    }

    @Test
    public void updateHouseAdsLoadExactlyWhenTheirUpdateTypeIsAvailable() throws Exception {
        // FakeAppUpdateManager is put into the updater singleton before start, so the game sees it
        // from launch.
        FakeAppUpdateManager play = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        Field manager = TOSInAppUpdater.class.getDeclaredField("mAppUpdateManager");
        manager.setAccessible(true);
        manager.set(TOSInAppUpdater.getInstance(), play);
        start();
        // With no update available, every update action fails to load on both adapters: the
        // immediate ones with 766, the flexible ones with 767.
        assertEquals("iau_imm 766 766, iau_imm_np 766 766, iau_flex 767 767, iau_flex_np 767 767", updateAds());

        // Each availability change is followed by a background and foreground round trip before
        // loading again.
        play.setUpdateAvailable(39, AppUpdateType.FLEXIBLE);
        toBackground();
        toForeground();
        assertEquals("iau_imm 766 766, iau_imm_np 766 766, iau_flex ok ok, iau_flex_np ok ok", updateAds());

        play.setUpdateAvailable(39, AppUpdateType.IMMEDIATE);
        toBackground();
        toForeground();
        assertEquals("iau_imm ok ok, iau_imm_np ok ok, iau_flex 767 767, iau_flex_np 767 767", updateAds());

        // The immediate update ad's button starts the immediate update.
        amInterstitial("Update|A new version is ready|2|Update|Later|iau_imm||").showInterstitial();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        // Unlike the url action, no left is reported here.
        assertEquals("loaded, opened, clicked, closed", drain());
        assertTrue(play.isImmediateFlowVisible());
    }

    @Test
    public void configIsParsedAndBadOnesFailWithTheirCodes() {
        start();
        // An empty config fails with 771. A six-field config, or one with a non-numeric button
        // count, fails with 772.
        assertEquals("771 771", load(""));
        assertEquals("772 772", load("Title|Message|2|OK|No|msg"));
        assertEquals("772 772", load("Title|Message|two|OK|No|msg||"));
        // Six failed loads above, yet four config-error events are expected.
        assertEquals(List.of("cCustDialogErrConfig", "cCustDialogErrConfig", "cCustDialogErrConfig", "cCustDialogErrConfig"), events());
        // An empty ad unit id with a valid config fails on MAX alone, with 770.
        new TOSAppLovinCustomAd(AppLovinSdk.getInstance(activity)).loadInterstitialAd(params("", "T|M|1||OK|msg||"), activity, maxInterstitial);
        assertEquals("failed 770", drain());

        // Keywords: any one " OR " part must hold; app version 1.33 is a local keyword.
        assertEquals("773 773", load("T|M|1||OK|msg||appVersion:9.99"));
        // The second alternative alone is enough to make the load succeed.
        assertEquals("ok ok", load("T|M|1||OK|msg||appVersion:9.99 OR appVersion:1.33"));

        // An unknown action loads, then fails when shown, and counts no impression.
        String dance = "T|M|1||OK|dance|||dance1|1|1";
        amInterstitial(dance).showInterstitial();
        TOSAppLovinCustomAd adapter = new TOSAppLovinCustomAd(AppLovinSdk.getInstance(activity));
        adapter.loadInterstitialAd(params(UNIT, dance), activity, maxInterstitial);
        adapter.showInterstitialAd(params(UNIT, dance), activity, maxInterstitial);
        // AdMob loads and then fails the show with 766; MAX reports the same code as a display
        // failure.
        assertEquals("loaded, failed 766, loaded, displayFailed 766", drain());
        // Reloading still succeeds even though dance1 has a lifetime cap of 1, which shows that
        // neither failed show was counted.
        assertEquals("ok ok", load(dance));
    }

    @Test
    public void impressionCapsCountShowsAndHoldBackLoads() {
        start();
        // The daily record is stored as date,count, keyed to this ISO date string.
        String today = TOSUtilities.todayDateStringIso();
        // Each adapter keeps its own counters under its own prefix, and the same steps run for
        // both.
        for (String prefix : List.of("AMCustInterstitial_", "ALCustomDialogAd_")) {
            boolean adMob = prefix.startsWith("AM");
            // Lifetime cap 1: a show is counted, for the day too, and the next load is refused.
            showBlocker(adMob, "||||OK|blocker|||life|1|0");
            // Counter keys are prefix plus ltImpCount_ or dailyImpCount_ plus the identifier.
            assertEquals(1, storedData().getInt(prefix + "ltImpCount_life", 0));
            assertEquals(today + ",1", storedData().getString(prefix + "dailyImpCount_life", null));
            assertEquals("failed 769", loadOne(adMob, "||||OK|blocker|||life|1|0"));

            // Daily cap 2 counts today's impressions only; an unreadable record holds the ad back.
            String daily = "||||OK|blocker|||day|0|2";
            // Seeded at today's date with count 2, which equals the daily cap of 2, so the load is
            // refused.
            storedData().edit().putString(prefix + "dailyImpCount_day", today + ",2").commit();
            assertEquals("failed 769", loadOne(adMob, daily));
            // An earlier date makes the stored count 5 irrelevant.
            storedData().edit().putString(prefix + "dailyImpCount_day", "2000-01-01,5").commit();
            assertEquals("loaded", loadOne(adMob, daily));
            storedData().edit().putString(prefix + "dailyImpCount_day", "garbled").commit();
            assertEquals("failed 769", loadOne(adMob, daily));

            // Without an identifier nothing is counted or capped.
            showBlocker(adMob, "||||OK|blocker||||1|1");
            assertEquals("loaded", loadOne(adMob, "||||OK|blocker||||1|1"));
            // The key that an empty identifier would produce is expected not to exist.
            assertFalse(storedData().contains(prefix + "ltImpCount_"));
        }
        // Six loads are refused across both adapters, yet only two cap events are expected.
        assertEquals(2, events().stream().filter(e -> e.equals("cCustDialogErrImpCap")).count());
    }

    // --- the SDK's side ---

    /** Each update action loaded in the AdMob and the MAX adapter: "ok" or the error code. */
    private String updateAds() {
        List<String> results = new ArrayList<>();
        // The fixed order lets the joined string be compared as a whole.
        for (String action : List.of("iau_imm", "iau_imm_np", "iau_flex", "iau_flex_np")) {
            results.add(action + " " + load("Update|A new version is ready|2|Update|Later|" + action + "||"));
        }
        return String.join(", ", results);
    }

    /** The config loaded as an AdMob and as a MAX interstitial: "ok" or the error code, for each. */
    private String load(String config) {
        // AdMob first, then MAX, so the first word of the result is always the AdMob one.
        String adMob = loadOne(true, config);
        String max = loadOne(false, config);
        // loaded loaded becomes ok ok, and failed 772 failed 772 becomes 772 772.
        return (adMob + " " + max).replace("loaded", "ok").replace("failed ", "");
    }

    /**
     * Returns every callback recorded since the last drain, not only this load's result, so calls
     * must be empty beforehand.
     */
    private String loadOne(boolean adMob, String config) {
        if (adMob) {
            amInterstitial(config);
        } else {
            new TOSAppLovinCustomAd(AppLovinSdk.getInstance(activity)).loadInterstitialAd(params(UNIT, config), activity, maxInterstitial);
        }
        return drain();
    }

    /**
     * A blocker is expected to open and close at once on AdMob, or display and hide on MAX; a
     * shown blocker is what the cap test counts as an impression.
     */
    private void showBlocker(boolean adMob, String config) {
        if (adMob) {
            amInterstitial(config).showInterstitial();
            assertEquals("loaded, opened, closed", drain());
        } else {
            TOSAppLovinCustomAd adapter = new TOSAppLovinCustomAd(AppLovinSdk.getInstance(activity));
            adapter.loadInterstitialAd(params(UNIT, config), activity, maxInterstitial);
            adapter.showInterstitialAd(params(UNIT, config), activity, maxInterstitial);
            assertEquals("loaded, displayed, hidden", drain());
        }
    }

    /**
     * A new adapter on every call, with the config passed as the server parameter and no ad
     * request or extras.
     */
    private TOSAdMobCustomInterstitial amInterstitial(String config) {
        TOSAdMobCustomInterstitial ad = new TOSAdMobCustomInterstitial();
        ad.requestInterstitialAd(activity, amInterstitial, config, null, null);
        return ad;
    }

    /** What MAX hands an adapter: the ad unit id and the network's "tos_config" custom parameter. */
    private static MaxAdapterResponseParameters params(String unitId, String config) {
        // Fresh bundles are built on each call, with the config nested under custom_parameters as
        // tos_config.
        return new MaxAdapterResponseParameters() {
            public String getAdUnitId() {
                return unitId;
            }

            public Bundle getServerParameters() {
                Bundle custom = new Bundle();
                custom.putString("tos_config", config);
                Bundle server = new Bundle();
                server.putBundle("custom_parameters", custom);
                return server;
            }
        };
    }

    /**
     * Joins with comma and space, then clears, so each assertion sees only the callbacks since the
     * previous drain.
     */
    private String drain() {
        String all = String.join(", ", calls);
        calls.clear();
        return all;
    }

    /**
     * Keeps only names starting with cCust, in log order; other analytics events are dropped.
     */
    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(activity).getLoggedEvents()) {
            if (e.name.startsWith("cCust")) {
                names.add(e.name);
            }
        }
        return names;
    }

    /**
     * Keeps the number after code= in the error's string form, so text containing code=773 gives
     * 773. With no code= present, the whole string is returned unchanged.
     */
    private static String code(MaxAdapterError error) {
        return String.valueOf(error).replaceAll(".*code=(-?\\d+).*", "$1");
    }

    /**
     * The listeners only record. Their words are the vocabulary the expected sequences are written
     * in.
     */
    private final CustomEventInterstitialListener amInterstitial = new CustomEventInterstitialListener() {
        public void onAdLoaded() { calls.add("loaded"); }
        public void onAdFailedToLoad(AdError error) { calls.add("failed " + error.getCode()); }
        public void onAdOpened() { calls.add("opened"); }
        public void onAdClosed() { calls.add("closed"); }
        public void onAdClicked() { calls.add("clicked"); }
        public void onAdLeftApplication() { calls.add("left"); }
    };

    private final CustomEventBannerListener amBanner = new CustomEventBannerListener() {
        // Banners report the view's simple class name, so a plain View reads as loaded View.
        public void onAdLoaded(View view) { calls.add("loaded " + view.getClass().getSimpleName()); }
        public void onAdFailedToLoad(AdError error) { calls.add("failed " + error.getCode()); }
    };

    private final MaxInterstitialAdapterListener maxInterstitial = new MaxInterstitialAdapterListener() {
        public void onInterstitialAdLoaded() { calls.add("loaded"); }
        public void onInterstitialAdLoadFailed(MaxAdapterError error) { calls.add("failed " + code(error)); }
        public void onInterstitialAdDisplayed() { calls.add("displayed"); }
        public void onInterstitialAdDisplayFailed(MaxAdapterError error) { calls.add("displayFailed " + code(error)); }
        public void onInterstitialAdClicked() { calls.add("clicked"); }
        public void onInterstitialAdHidden() { calls.add("hidden"); }
    };

    private final MaxRewardedAdapterListener maxRewarded = new MaxRewardedAdapterListener() {
        public void onRewardedAdLoaded() { calls.add("loaded"); }
        public void onRewardedAdLoadFailed(MaxAdapterError error) { calls.add("failed " + code(error)); }
        public void onRewardedAdDisplayed() { calls.add("displayed"); }
        public void onRewardedAdDisplayFailed(MaxAdapterError error) { calls.add("displayFailed " + code(error)); }
        public void onRewardedAdClicked() { calls.add("clicked"); }
        public void onRewardedAdHidden() { calls.add("hidden"); }
        public void onRewardedAdVideoStarted() { calls.add("started"); }
        public void onRewardedAdVideoCompleted() { calls.add("completed"); }
        // The reward amount is recorded so the rewarded sequence can check it.
        public void onUserRewarded(MaxReward reward) { calls.add("rewarded " + reward.getAmount()); }
    };

    private final MaxAdViewAdapterListener maxBanner = new MaxAdViewAdapterListener() {
        public void onAdViewAdLoaded(View adView) { calls.add("loaded " + adView.getClass().getSimpleName()); }
        public void onAdViewAdLoadFailed(MaxAdapterError error) { calls.add("failed " + code(error)); }
        public void onAdViewAdDisplayed() { calls.add("displayed"); }
        public void onAdViewAdDisplayFailed(MaxAdapterError error) { calls.add("displayFailed " + code(error)); }
    };
}
