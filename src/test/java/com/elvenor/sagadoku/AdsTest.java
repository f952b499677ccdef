/*
 * Drives the game activity under Robolectric to check when and how ads appear, and what the ad
 * helper counts and reports. Each test starts the game through the GameTestBase helpers and
 * accepts the Terms dialog. At that point a local broadcast receiver starts recording full-screen
 * ad callbacks into a list, and an event mark is taken so counts only cover later analytics
 * events. After each test the receiver is unregistered. Banners are found by scanning the main
 * layout's children for an AdMob or MAX view. Revenue is checked by feeding hand-built MaxAd
 * objects straight into the helper's revenue callback.
 */
package com.elvenor.sagadoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.elvenor.helpers.TOSAdHelper;
import com.elvenor.helpers.TOSAdalytics;
import com.elvenor.helpers.TOSRemoteConfig;
import com.elvenor.helpers.TOSUniques;
import com.google.android.gms.ads.AdView;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Ads as the game runs them (issue 10, job 10): banner, new-game interstitial, on-resume ad, mediator from remote
 * config; then the rules they rest on (Terms, ad gate, unit id routing, on-resume timing, revenue).
 * Canada: the Terms must be accepted there whatever the machine's time zone (in the US TOSLegal only asks for them
 * in Pacific time), and no GDPR consent form comes up. The helpers are instrumented so that their clock
 * (System.currentTimeMillis in TOSUtilities.NOW_MICROS) is Robolectric's, which moves on as the looper idles: time
 * away from the game can then pass in a test. This gives the class a Robolectric sandbox of its own.
 */
@Config(qualifiers = "en-rCA-w360dp-h640dp-xhdpi", instrumentedPackages = "com.elvenor.helpers")
public class AdsTest extends GameTestBase {

    /**
     * Ids starting with "ca-app-pub" are treated as AdMob units and all others as MAX units; these
     * constants give one of each so the routing can be checked under both mediators.
     */
    private static final String AM_NEW_GAME = "ca-app-pub-1234567890123456/1000000002";
    private static final String AM_REWARDED = "ca-app-pub-1234567890123456/1000000004";
    private static final String MAX_REWARDED = "5a1c0e7b2f9d4e04";

    /**
     * Holds "message adUnitId" for each full-screen callback, in arrival order; tests compare the
     * whole list, so both order and count matter.
     */
    private final List<String> fulls = new ArrayList<>();
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            // Load callbacks are left out, so the list holds only the shown and dismissed pair a
            // player would see.
            if (message.startsWith("onFull") && !message.equals("onFullLoaded")) {
                fulls.add(message + " " + intent.getStringExtra("adUnitId"));
            }
        }
    };
    /**
     * Size of the analytics event list at Terms acceptance; count() only looks at events after
     * this index.
     */
    private int eventMark;

    @Test
    public void bannerSitsAtTheBottomOnceTheTermsAreAccepted() {
        // Without this stored flag the ad gate holds back the banner and interstitials, as the
        // ad-gate test below shows.
        storedData().edit().putBoolean("isNotFirstGame", true).commit();
        start();
        idle(1000);
        // Before the Terms are accepted no ad SDK has started, so there is no banner and the
        // mediator is still "NOT_SET".
        assertNull("ad SDKs wait for the Terms", banner());
        assertEquals("NOT_SET", TOSAdHelper.getInstance().mediator);

        acceptTerms();
        View banner = banner();
        assertTrue("remote-config default ADMOB", banner instanceof AdView);
        ViewGroup main = activity.findViewById(R.id.mainLayout);
        // The banner's bottom edge meets the layout's bottom edge, so it sits flush at the bottom.
        assertEquals(main.getHeight(), banner.getBottom());
        // At xhdpi (2 px per dp), 640 x 100 px is a 320 x 50 dp banner.
        assertEquals(640, banner.getWidth());
        assertEquals(100, banner.getHeight());
        // If left plus right equals the layout width, the margins on both sides are equal, e.g. 40
        // + 680 = 720 when the layout spans the 720-pixel screen.
        assertEquals(main.getWidth(), banner.getLeft() + banner.getRight());
    }

    @Test
    public void newGameShowsItsInterstitialAndMainActivityHearsIt() {
        storedData().edit().putBoolean("isNotFirstGame", true).commit();
        startWithTermsAccepted();

        MainActivity.btnNewGame.performClick();
        // Choosing the first item of the new-game dialog starts the game and queues its
        // interstitial.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The ad's callbacks are still queued: a tap closes the goal dialog, then a finger goes down on piece 1.
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, now, 5, 5);
        touch(MotionEvent.ACTION_UP, now, 5, 5);
        // Piece 1 sits in a 5x5 box, so origin plus 2.5 cells aims the finger at the box's centre
        // cell.
        float cell = (float) MainActivity.masterPieceCellSize;
        touch(MotionEvent.ACTION_DOWN, now, (float) activity.originPiece1X + 2.5f * cell, (float) activity.originPiece1Y + 2.5f * cell);
        assertTrue(MainActivity.boolPiece1Grabed);

        // Idling runs the queued ad callbacks: the interstitial shows and is dismissed.
        idle(1000);
        assertEquals(List.of("onFullShown " + AM_NEW_GAME, "onFullDismissed " + AM_NEW_GAME), fulls);
        assertFalse("MainActivity ends the touch under the ad", MainActivity.boolPiece1Grabed);
    }

    @Test
    public void onResumeAdShowsOnAReturnFromTheBackgroundFromTheSecondSessionOn() {
        storedData().edit().putBoolean("isNotFirstGame", true).commit();
        startWithTermsAccepted();
        // Switches on the ad-state analytics whose counters and events the asserts below read.
        TOSAdalytics.getInstance().sendAdStateAnalytics = true;

        // One minute away stays within the first session, so no on-resume ad is shown.
        awayFor(Duration.ofMinutes(1));
        assertEquals("first session", List.of(), fulls);

        // Thirty-one minutes away starts a second session, and the on-resume ad shows on that
        // return.
        awayFor(Duration.ofMinutes(31));
        assertEquals(List.of("onFullShown " + TOSUniques.ADMOB_INTERSTITIAL_ONRESUME,
                "onFullDismissed " + TOSUniques.ADMOB_INTERSTITIAL_ONRESUME), fulls);
        assertEquals(1, count("cOnResumeShown"));
        // the banner was requested in both sessions: its session count starts again, its lifetime count goes on
        Map<String, Object> bannerCounts = TOSAdalytics.getInstance().adPlacementStateData.get(TOSUniques.ADMOB_BANNER_ID);
        int session = (Integer) bannerCounts.get("cSeshAdShouldShow");
        // The session count restarts with the new session while the lifetime count keeps both
        // sessions, so the session count is at least 1 and strictly below the lifetime count.
        assertTrue(session >= 1 && session < (Integer) bannerCounts.get("cLTAdShouldShow"));
    }

    @Test
    public void onResumeNeedsTheWholeAppBackgroundedAndTenMinutesSinceTheLastOne() {
        storedData().edit().putBoolean("isNotFirstGame", true).commit();
        startWithTermsAccepted();
        // The first on-resume ad sets the time the ten-minute spacing is measured from.
        awayFor(Duration.ofMinutes(31));
        assertEquals(1, count("cOnResumeShown"));

        // Only the activity stops and starts again, before ProcessLifecycleOwner reports the app stopped.
        controller.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        controller.restart().resume();
        idle(1000);
        // Eleven minutes have passed, but no ad shows because only the activity stopped, not the
        // whole app.
        assertEquals(1, count("cOnResumeShown"));

        awayFor(Duration.ofSeconds(1));
        // The whole app now goes to the background and comes back, and more than ten minutes have
        // passed since the last ad, so a second one shows.
        assertEquals("11 minutes after the last one", 2, count("cOnResumeShown"));

        awayFor(Duration.ofMinutes(9));
        // Only nine minutes have passed since that second ad, so no third one shows.
        assertEquals("9 minutes after the last one", 2, count("cOnResumeShown"));
    }

    @Test
    public void appLovinInTheRemoteConfigDefaultsSelectsMax() {
        storedData().edit().putBoolean("isNotFirstGame", true).commit();
        startWithMaxInTheDefaults();
        assertEquals("APPLOVIN", TOSAdHelper.getInstance().mediator);
        assertTrue(banner() instanceof MaxAdView);
        // Unit ids route by "ca-app-pub": an AdMob id is never ready under MAX.
        assertTrue(TOSAdHelper.getInstance().isRewardedReady(MAX_REWARDED));
        assertFalse(TOSAdHelper.getInstance().isRewardedReady(AM_REWARDED));
    }

    @Test
    public void adGateHoldsBackBannerAndInterstitialsButNotTheRewardedContinue() {
        // The isNotFirstGame flag is not set here, so the ad gate is closed.
        startWithTermsAccepted();

        assertNull(banner());
        MainActivity.btnNewGame.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle(1000);
        assertEquals(List.of(), fulls);
        // The rewarded continue is not gated, so the AdMob rewarded id still reports ready under
        // AdMob.
        assertTrue(TOSAdHelper.getInstance().isRewardedReady(AM_REWARDED));
        assertFalse("a MAX id under AdMob", TOSAdHelper.getInstance().isRewardedReady(MAX_REWARDED));
    }

    @Test
    public void maxRevenueIsKeptExceptAdMobsAndReportedUnderTheRightUnit() {
        storedData().edit().putBoolean("isNotFirstGame", true).commit();
        startWithMaxInTheDefaults();
        // cLTImpLevRev is a lifetime total, so only the change caused by these three calls is
        // compared.
        BigDecimal before = TOSAdalytics.getInstance().cLTImpLevRev;

        // What MAX reports after a display: AppLovin's own network, another network, AdMob.
        TOSAdHelper.getInstance().onAdRevenuePaid(maxAd(MAX_REWARDED, "AppLovin", "placement-1", 0.0012));
        TOSAdHelper.getInstance().onAdRevenuePaid(maxAd(MAX_REWARDED, "Unity Ads", "unity-zone-7", 0.0034));
        TOSAdHelper.getInstance().onAdRevenuePaid(maxAd(MAX_REWARDED, "Google AdMob", "admob-unit", 0.5));

        // assertEquals on BigDecimal uses equals, which also compares scale: 0.0012 + 0.0034 must
        // come out as 0.0046 with four decimals. The 0.5 reported for AdMob is not added.
        assertEquals(new BigDecimal("0.0046"), TOSAdalytics.getInstance().cLTImpLevRev.subtract(before));
        List<String> units = new ArrayList<>();
        for (Bundle params : eventParams("cAdalytics2Imp")) {
            // Bundle.getDouble returns 0 for a missing key, so events without revenue are skipped.
            // AdMob's impression never appears here.
            if (params.getDouble("rev") > 0) {
                units.add(params.getString("adUnitId") + " " + params.getDouble("rev"));
            }
        }
        // AppLovin's own network is reported under the MAX unit id, and another network under its
        // network placement.
        assertEquals(List.of(MAX_REWARDED + " 0.0012", "unity-zone-7 0.0034"), units);
    }

    @After
    public void stopRecording() {
        // Removes the receiver that acceptTerms registered, so it stops adding to this test's
        // list.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(recorder);
    }

    private void startWithTermsAccepted() {
        start();
        acceptTerms();
    }

    /** Starts with "AppLovin" as ads_mediator in the remote-config defaults, set while the Terms dialog holds back the ad SDKs. */
    private void startWithMaxInTheDefaults() {
        start();
        Map<String, Object> defaults = TOSRemoteConfig.getInstance().xmlDefaultsToMap(R.xml.remote_config_defaults);
        // Checks the defaults really say ADMOB, so the switch below is an actual change.
        assertEquals("ADMOB", defaults.get("ads_mediator"));
        defaults.put("ads_mediator", "AppLovin");
        // The mediator is picked when the ad SDKs start after the Terms, so the defaults must be
        // replaced before acceptTerms.
        TOSRemoteConfig.getInstance().initRemoteConfig(defaults);
        acceptTerms();
    }

    /** Continue on the Terms dialog; from here on broadcasts and analytics events are recorded. */
    private void acceptTerms() {
        // In Canada the Terms dialog must already be up when the game starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        acceptTermsIfShown();
        // Registered only after acceptance, so ad callbacks from before this point are never
        // recorded.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(recorder, new IntentFilter("tos-custom-notification"));
        eventMark = analyticsEvents().size();
    }

    /** Home button, the given time away, back to the game. */
    private void awayFor(Duration away) {
        toBackground();
        // idleFor moves Robolectric's clock, which the instrumented helpers read, so the time away
        // is visible to them.
        shadowOf(Looper.getMainLooper()).idleFor(away);
        toForeground();
        // Gives any on-resume ad time to show and close before the test checks.
        idle(1000);
    }

    /**
     * Returns the first direct child of the main layout that is an AdMob or MAX view, or null if
     * there is none.
     */
    private View banner() {
        ViewGroup main = activity.findViewById(R.id.mainLayout);
        for (int i = 0; i < main.getChildCount(); i++) {
            View child = main.getChildAt(i);
            if (child instanceof AdView || child instanceof MaxAdView) {
                return child;
            }
        }
        return null;
    }

    private int count(String name) {
        // Counts exact name matches among the events recorded since the Terms were accepted.
        return Collections.frequency(eventsSince(eventMark), name);
    }

    private static MaxAd maxAd(String unitId, String network, String placement, double revenue) {
        // A fixed MaxAd giving the unit, network, placement and revenue, always with REWARDED
        // format and "exact" precision.
        return new MaxAd() {
            public String getAdUnitId() { return unitId; }
            public String getNetworkName() { return network; }
            public String getNetworkPlacement() { return placement; }
            public MaxAdFormat getFormat() { return MaxAdFormat.REWARDED; }
            public double getRevenue() { return revenue; }
            public String getRevenuePrecision() { return "exact"; }
        };
    }
}
