/*
 * Serves as a mediation custom banner that never shows a real ad. It reads a pipe-delimited server
 * parameter, and when the keyword list is empty or matches and the action is "blocker", it reports
 * a blank view as loaded; every other path reports a load failure. requestBannerAd must fill
 * mServerParameter before parseConfiguration sets mAction and mKwArray, which the keyword check
 * then reads. Parse errors are also logged to analytics.
 */
package com.elvenor.helpers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elvenor.sagadoku.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class TOSAdMobCustomBanner implements CustomEventBanner {

    /**
     * Holds the listener of the latest request, which receives every callback.
     */
    CustomEventBannerListener mListener;
    private String mServerParameter;
    private String mAction;
    private ArrayList<String> mKwArray = new ArrayList<>();

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener
            , String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {

        TOSDebug.logC("requestBannerAd with serverParameter: " + serverParameter);
        mListener = customEventBannerListener;

        // Each failure path reports its own code (771, 772 or 773), so the three cases can be told
        // apart.
        if (TextUtils.isEmpty(serverParameter)) {
            mListener.onAdFailedToLoad(new AdError(
                    771
                    , "Empty Server Parameter"
                    , "TOSAdMobCustomBanner"));
            return;
        }
        // The placeholder is replaced before parsing, so it may appear in any field, keywords
        // included.
        mServerParameter = serverParameter.replace("<app_name>"
                , TOSApplication.getAppContext().getString(R.string.app_name));
        if (!parseConfiguration()) {
            mListener.onAdFailedToLoad(new AdError(
                    772
                    , "Invalid Server Configuration"
                    , "TOSAdMobCustomBanner"));
            return;
        }

        // only act when no keywords are configured or the configured keywords apply
        if (mKwArray == null
                || mKwArray.isEmpty()
                || TOSUtilities.remoteKeywordsApply(mKwArray)) {

            TOSDebug.logC("Keywords apply, execute action");
            if (!TextUtils.isEmpty(mAction)
                    && mAction.equals("blocker")) {

                // An empty View fills the slot with nothing visible; this is what the blocker
                // action does.
                mListener.onAdLoaded(new View(context));
                return;
            }
        }

        TOSDebug.logC("Keywords do NOT apply or invalid action, load failed for TOS Custom Banner");
        mListener.onAdFailedToLoad(new AdError(
                773
                , "No Fill"
                , "TOSAdMobCustomBanner"));
    }

    private boolean parseConfiguration() {
        try {
            // TextUtils.split takes a regex, so the bar must be quoted, since a bare "|" matches
            // the empty string. A parameter with fewer than eight fields throws and is caught
            // below. Example: "a|b|c|d|e|blocker|g|x OR y" gives action "blocker" and keywords [x,
            // y].
            String[] cParamsArray = (TextUtils.split(mServerParameter, Pattern.quote("|")));

            mAction = cParamsArray[5];
            String[] kwArray = TextUtils.split(cParamsArray[7], Pattern.quote(" OR "));
            mKwArray = new ArrayList<>(Arrays.asList(kwArray));

            TOSDebug.logC("mAction: " + mAction);
            TOSDebug.logC("mKwArray: " + mKwArray);

        } catch (Exception e) {
            Map<String, Object> cParams = new HashMap<>();
            // The exception text is passed through limitStrTo100 before it is sent.
            cParams.put("cDetails", TOSUtilities.limitStrTo100(e.toString()));

            sendCustomBannerEvent("cCustAMBannerErrConfig", cParams);
            return false;
        }

        return true;
    }

    private void sendCustomBannerEvent(String cEvent, Map<String, Object> cParams) {
        Map<String, Object> fullParams = new HashMap<>();

        Map<String, Object> tosParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
        Map<String, Object> tosUniqueParams = TOSUniques.getInstance().uniqueAdalytics2EventParams();

        // Later putAll calls overwrite earlier keys, so caller parameters win over general ones,
        // which win over unique ones.
        fullParams.putAll(tosUniqueParams);
        fullParams.putAll(tosParams);
        if (cParams != null) {
            fullParams.putAll(cParams);
        }

        Map<String, Object> afParams = new HashMap<>();
        afParams.putAll(fullParams);
        // The raw server parameter goes only to sendAfEvent, not to Firebase.
        afParams.put("cServerParam", mServerParameter);

        FirebaseAnalytics.getInstance(TOSApplication.getAppContext())
                .logEvent(cEvent, TOSUtilities.analyticsMapToBundle(fullParams));

        TOSAnalytics.getInstance().sendAfEvent(cEvent, afParams);
    }

    @Override
    public void onDestroy() {}

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}
}
