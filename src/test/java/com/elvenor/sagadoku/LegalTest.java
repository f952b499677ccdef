/*
 * Drives the legal flows through the UI and the TOSLegal singleton. freshInstallIn sets the fake
 * carrier country, clears storedData and drops the singletons. firstStartIn then restarts the
 * process, while assessIn runs only the consent assessment. Assertions read three things: the
 * dialogs Robolectric recorded, the analytics log, and TOSLegal's state as saved into storedData
 * as JSON. Each dialog helper clicks and idles briefly, so the next dialog exists before latest()
 * fetches it.
 */
package com.elvenor.sagadoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.elvenor.helpers.TOSLegal;
import com.elvenor.helpers.TOSLegal.TOSDataRequestStatus;
import com.elvenor.helpers.TOSSDKConstants;
import com.elvenor.helpers.TOSUniques;
import com.elvenor.helpers.TOSUtilities;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: the terms on a first start, the consent form, and the Legal dialogs behind the settings' Legal button. */
public class LegalTest extends GameTestBase {

    /**
     * Base of the pages the Legal items open; the assertions append the page path.
     */
    private static final String SITE = "https://www.studio-one.example/";
    /**
     * Microseconds, the unit TOSUtilities.NOW_MICROS uses: 86,400 seconds times 1,000,000.
     */
    private static final long DAY_MICROS = 86_400_000_000L;
    /**
     * Sixty seconds in microseconds, the margin on each side of the prep-time boundary.
     */
    private static final long MINUTE_MICROS = 60_000_000L;

    // ---------------------------------------------------------------- the jobs

    @Test
    public void firstStartShowsTheTermsAndHoldsTheAdsUntilAccepted() throws Exception {
        // ca is outside the US and, per the consent test below, not a GDPR country, so only the
        // Terms are expected.
        firstStartIn("ca");
        androidx.appcompat.app.AlertDialog terms = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // Not cancelable, so the back key cannot dismiss it.
        assertFalse(shadowOf(terms).isCancelable());
        assertEquals(1, eventParams("cTermsAndPrivacyShown").size());
        assertTrue(eventParams("cInitAdSDKsForApp").isEmpty());

        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertFalse(terms.isShowing());
        assertTrue(savedLegal().get("cTermsAndPrivacyAccepted").getAsBoolean());
        // Accepting is expected to start the ad SDKs, logged once.
        assertEquals(1, eventParams("cInitAdSDKsForApp").size());

        // Counted before the restart; an equal count afterwards means no new dialog was shown.
        int dialogsShown = ShadowDialog.getShownDialogs().size();
        restartProcess();
        assertEquals("accepted terms are not asked again", dialogsShown, ShadowDialog.getShownDialogs().size());
        // The new process starts the SDKs again without asking, which brings the count to two.
        assertEquals(2, eventParams("cInitAdSDKsForApp").size());
    }

    @Test
    public void consentFormFollowsTheTermsWhereGdprApplies() throws Exception {
        // In de, GDPR applies, so the consent form is expected after acceptance.
        firstStartIn("de");
        androidx.appcompat.app.AlertDialog terms = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("the terms come first", terms.isShowing());

        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);

        // The saved JSON is read only after a trip to the background.
        toBackground();
        JsonObject legal = savedLegal();
        assertEquals("DE", legal.get("cDeviceGeoForConsent").getAsString());
        assertEquals("YES", legal.get("cGDPRAppliesString").getAsString());
        assertTrue(legal.get("cGDPRFormShown").getAsBoolean());
        assertTrue(legal.get("cGDPRResponseRecorded").getAsBoolean());
    }

    @Test
    public void anUpdateFromThePreviousHelpersKeepsTheTermsTheIdsAndTheRecord() throws Exception {
        // What an install with the previous helpers leaves: the game's data and the helpers' three stores.
        freshInstallIn("ca");
        // An arbitrary id, used only to check that it carries over.
        String tosId = "3f2a9c1e-0b7d-4e55-9a61-7c2d8e4f1a03";
        storedData().edit().putInt("intLevelCount", 3)
                .putString("TOSLegal-sSoleInstance-Object", "{\"cTermsAndPrivacyAccepted\":true,\"cDeviceGeoForConsent\":\"CA\"}")
                .putString("Analytics-sSoleInstance-Object", "{\"tosId\":\"" + tosId + "\",\"tosGroup\":7}")
                .putString("TOSUniques-sSoleInstance-Object", "{\"cLTGamesWon\":4}").commit();
        restartProcess();

        assertTrue("accepted terms are not asked again", eventParams("cTermsAndPrivacyShown").isEmpty());
        assertEquals(1, eventParams("cInitAdSDKsForApp").size());
        // The session start event is expected to carry the carried-over id, group and games-won
        // count as params.
        Bundle session = lastEventParams("cSessionStart");
        assertEquals(tosId, session.getString("TOS_ID"));
        assertEquals(7L, session.getLong("tosGroup"));
        assertEquals(4L, session.getLong("cLTGamesWon"));
        assertTrue(savedLegal().get("cTermsAndPrivacyAccepted").getAsBoolean());
        // The id was seeded under the Analytics-sSoleInstance-Object key and is expected back
        // under TOSAnalytics-sSoleInstance-Object.
        assertEquals(tosId, JsonParser.parseString(storedData().getString("TOSAnalytics-sSoleInstance-Object", ""))
                .getAsJsonObject().get("tosId").getAsString());
    }

    @Test
    public void legalButtonOpensThePrivacyPolicyAndTheTerms() {
        start();
        MainActivity.btnSettings.performClick();
        AlertDialog legal = openLegal();
        assertEquals("Legal", shadowOf(legal).getTitle());
        // The default en-US locale shows the Data item; the en-CA case below hides it.
        assertArrayEquals(new CharSequence[] {"Privacy Policy", "Data", "Terms of Use", "Cancel"}, shadowOf(legal).getItems());

        shadowOf(legal).clickOnItem(0);
        assertEquals(SITE + "privacy", nextUrl());
        // Each click dismisses the list, so Legal is reopened for every item.
        shadowOf(openLegal()).clickOnItem(2);
        assertEquals(SITE + "terms-of-use", nextUrl());
        shadowOf(openLegal()).clickOnItem(3);
        assertNull("Cancel opens nothing", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dataRequestIsSentAndShowsAsSending() {
        start();
        dataItem(0);
        assertEquals("Request My Data", title(latest()));
        // Confirm the explanation, then type the code phrase exactly.
        clickAndIdle(latest(), DialogInterface.BUTTON_POSITIVE);
        enterAndConfirm("RETRIEVE DATA");

        JsonObject legal = savedLegal();
        assertEquals("TOS_DATA_REQUEST_STATUS_REQUESTING", legal.get("dataRequestStatus").getAsString());
        String id = legal.get("cDataRequestId").getAsString();
        // The request id is expected to be eight characters, and the logged event carries the same
        // id.
        assertEquals(8, id.length());
        assertEquals(id, eventParams("cDataRequest").get(0).getString("cDataRequestId"));
        assertEquals("Sending Data Request...", title(latest()));
    }

    @Test
    public void deleteMyDataWipesTheGameData() {
        start();
        // Set in memory only, so the zero saved afterwards shows the wipe reached the in-memory
        // counter too.
        TOSUniques.getInstance().cLTGamesWon = 5;
        assertTrue(storedData().contains("intLevelCount"));
        assertTrue(app().getDatabasePath("games.db").exists());

        dataItem(1);
        assertEquals("Delete My Data", title(latest()));
        clickAndIdle(latest(), DialogInterface.BUTTON_POSITIVE);
        enterAndConfirm("DATA WILL BE LOST");

        // Both the game's preferences and its database are expected to be gone.
        assertFalse(storedData().contains("intLevelCount"));
        assertFalse(app().getDatabasePath("games.db").exists());
        assertEquals(0, JsonParser.parseString(storedData().getString("TOSUniques-sSoleInstance-Object", ""))
                .getAsJsonObject().get("cLTGamesWon").getAsInt());
        assertTrue("resent on the next start until sent", savedLegal().get("retryDeleteDataRequest").getAsBoolean());
        assertEquals(1, eventParams("cDeleteDataRequest").size());
        // The app then asks to be force closed in a dialog that cannot be cancelled.
        assertEquals("Force Close App", title(latest()));
        assertFalse(shadowOf(latest()).isCancelable());
    }

    @Test
    public void doNotSellIsKeptAndAppliedOnTheNextStart() throws Exception {
        start();
        // Personalised ads are allowed before any choice is made.
        assertEquals("true", firebase().getUserProperties().get("allow_personalized_ads"));
        dataItem(2);
        assertEquals("Do Not Sell My Data Status: Disabled", shadowOf(latest()).getMessage());
        // Positive turns Do Not Sell on; the user property is checked only after a process
        // restart.
        clickAndIdle(latest(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(savedLegal().get("doNotSell").getAsBoolean());

        restartProcess();
        assertEquals("false", firebase().getUserProperties().get("allow_personalized_ads"));
        dataItem(2);
        assertEquals("Do Not Sell My Data Status: Enabled", shadowOf(latest()).getMessage());
        // Negative turns it back off.
        clickAndIdle(latest(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(savedLegal().get("doNotSell").getAsBoolean());
    }

    // ---------------------------------------------------------------- the rules they rest on

    @Test
    public void consentGeoIsDecidedOnceFromTheCarrierThenTheLocale() throws Exception {
        // fr as carrier country is expected to win over the default en-US locale.
        TOSLegal legal = assessIn("fr");
        assertEquals("the carrier wins over the en-US locale", "FR", legal.cDeviceGeoForConsent);
        assertEquals("YES", legal.cGDPRAppliesString);
        assertEquals("YES", assessIn("br").cGDPRAppliesString);
        assertEquals("YES", assessIn("gb").cGDPRAppliesString);
        legal = assessIn("ca");
        assertEquals("NO", legal.cGDPRAppliesString);
        assertTrue("terms required outside the US", legal.cTermsAndPrivacyAcceptanceRequired);

        // The default time zone is process-wide, so finally restores it for later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            // An empty carrier country stands for no SIM.
            legal = assessIn("");
            assertEquals("no SIM: the en-US locale", "US", legal.cDeviceGeoForConsent);
            assertEquals("NO", legal.cGDPRAppliesString);
            assertFalse("US outside the Pacific time zone", legal.cTermsAndPrivacyAcceptanceRequired);
            TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
            assertTrue(assessIn("us").cTermsAndPrivacyAcceptanceRequired);
        } finally {
            TimeZone.setDefault(zone);
        }

        // Assess as de, then switch the carrier to us and drop the singletons without clearing
        // storedData, so the saved geo is what gets reassessed.
        assessIn("de");
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
        GameTestRunner.dropSingletons(getClass().getClassLoader());
        TOSLegal.getInstance().assessConsentRequirements();
        assertEquals("kept from the first start", "DE", TOSLegal.getInstance().cDeviceGeoForConsent);
        assertEquals("YES", TOSLegal.getInstance().cGDPRAppliesString);
    }

    @Test
    public void consentIsReadFromTheIabPurposeStrings() throws Exception {
        TOSLegal legal = assessIn("de");
        // With no IAB strings stored, neither use is granted.
        assertFalse("nothing stored yet", legal.gdprNotApplicableOrConsentGrantedForAttrAndAnalytics());
        assertFalse(legal.gdprNotApplicableOrConsentGrantedForAds());

        // Character i of each string is purpose i+1. "1" grants purpose 1 only, "1101" grants
        // purposes 1, 2 and 4, and "0111" lacks purpose 1.
        iab("1", "0");
        assertTrue("purpose 1 is enough for analytics", legal.gdprNotApplicableOrConsentGrantedForAttrAndAnalytics());
        assertFalse("purpose 4 past the end of the string", legal.gdprNotApplicableOrConsentGrantedForAds());
        iab("1101", "0");
        assertTrue(legal.gdprNotApplicableOrConsentGrantedForAds());
        iab("1110", "0001");
        // Purpose 4 comes only from legitimate interest here, and ads are still expected to be
        // granted.
        assertTrue("legitimate interest counts too", legal.gdprNotApplicableOrConsentGrantedForAds());
        iab("0111", "0111");
        assertFalse(legal.gdprNotApplicableOrConsentGrantedForAttrAndAnalytics());
        assertFalse(legal.gdprNotApplicableOrConsentGrantedForAds());

        // UNKNOWN on the same instance refuses even with every purpose granted.
        legal.cGDPRAppliesString = "UNKNOWN";
        iab("1111", "1111");
        assertFalse("unknown counts as not granted", legal.gdprNotApplicableOrConsentGrantedForAds());
        // Resets the strings first, since freshInstallIn does not touch the default preferences;
        // in ca consent is granted regardless.
        iab("0", "0");
        assertTrue("granted where GDPR does not apply", assessIn("ca").gdprNotApplicableOrConsentGrantedForAds());
    }

    @Test
    public void dataRequestIsResentUntilSentAndReadyOnlyAfterThePrepTime() {
        start();
        TOSLegal legal = TOSLegal.getInstance();
        // Seeds a pending request directly on the singleton; returning to the foreground is
        // expected to resend it with the same id.
        legal.cDataRequestId = "AB12CD34";
        legal.dataRequestStatus = TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTING;
        toBackground();
        toForeground();
        assertEquals("AB12CD34", eventParams("cDataRequest").get(0).getString("cDataRequestId"));

        // Prep time plus one day, in microseconds. A request dated one minute inside that span
        // stays requested, and one dated one minute past it becomes ready.
        long prepTime = (TOSSDKConstants.DATA_REQUEST_PREP_TIME_DAYS + 1) * DAY_MICROS;
        legal.dataRequestStatus = TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTED;
        legal.dataRequestedDate = TOSUtilities.NOW_MICROS() - prepTime + MINUTE_MICROS;
        toBackground();
        toForeground();
        assertEquals(TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTED, legal.dataRequestStatus);
        dataItem(0);
        assertEquals("Data Request Sent", title(latest()));

        legal.dataRequestedDate = TOSUtilities.NOW_MICROS() - prepTime - MINUTE_MICROS;
        toBackground();
        toForeground();
        assertEquals(TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_READY, legal.dataRequestStatus);
        dataItem(0);
        assertEquals("Data has been retrieved", title(latest()));
        // The ready message is expected to end with the request id.
        assertTrue(shadowOf(latest()).getMessage().toString().endsWith("REQUEST MY DATA ID AB12CD34"));
    }

    @Test
    public void termsButtonsOpenThePagesWithoutAccepting() throws Exception {
        firstStartIn("ca");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(SITE + "terms-of-use", nextUrl());
        assertFalse(savedLegal().get("cTermsAndPrivacyAccepted").getAsBoolean());
        assertTrue(eventParams("cInitAdSDKsForApp").isEmpty());

        restartProcess();
        // The Terms were never accepted, so they are expected again on the next start.
        androidx.appcompat.app.AlertDialog terms = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("asked again on the next start", terms.isShowing());
        terms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(SITE + "privacy", nextUrl());
        assertTrue(eventParams("cInitAdSDKsForApp").isEmpty());
    }

    @Test
    public void codePhrasesMustMatchExactly() {
        start();
        dataItem(0);
        clickAndIdle(latest(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog asked = latest();
        // Lower case does not match: no request is made and a fresh prompt appears.
        enterAndConfirm("retrieve data");
        assertAskedAgain(asked, "Request My Data");
        assertEquals(TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_NEVER_REQUESTED, TOSLegal.getInstance().dataRequestStatus);

        dataItem(1);
        clickAndIdle(latest(), DialogInterface.BUTTON_POSITIVE);
        asked = latest();
        // A trailing space fails as well, so nothing is deleted.
        enterAndConfirm("DATA WILL BE LOST ");
        assertAskedAgain(asked, "Delete My Data");
        assertTrue(storedData().contains("intLevelCount"));
        assertTrue(eventParams("cDeleteDataRequest").isEmpty());
    }

    @Test
    public void legalListFollowsTheLocaleAndGdpr() {
        start();
        // +en-rCA adds the Canada region, and with GDPR not applying the Data item is expected to
        // be hidden.
        RuntimeEnvironment.setQualifiers("+en-rCA");
        MainActivity.btnSettings.performClick();
        AlertDialog legal = openLegal();
        assertArrayEquals(new CharSequence[] {"Privacy Policy", "Terms of Use", "Cancel"}, shadowOf(legal).getItems());
        shadowOf(legal).clickOnItem(1);
        assertEquals("the items shift when Data is hidden", SITE + "terms-of-use", nextUrl());
        shadowOf(openLegal()).clickOnItem(2);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With GDPR set to YES, Data returns at index 1 and opens its list directly, without the
        // zip code step.
        TOSLegal.getInstance().cGDPRAppliesString = "YES";
        shadowOf(openLegal()).clickOnItem(1);
        assertEquals("Data opens without the zip code", "Data", title(latest()));
        // Item 2 of that list opens the consent status, which shows no consent.
        shadowOf(latest()).clickOnItem(2);
        assertEquals("GDPR Consent Status", title(latest()));
        assertEquals("Consent granted: no", shadowOf(latest()).getMessage());
    }

    // ---------------------------------------------------------------- helpers

    /** A new install on a phone whose carrier is in the given country: nothing saved yet, then the game starts. */
    private void firstStartIn(String carrierCountry) throws Exception {
        freshInstallIn(carrierCountry);
        restartProcess();
    }

    /** The consent assessment of a new install with the given carrier country (empty: no SIM). */
    private TOSLegal assessIn(String carrierCountry) throws Exception {
        freshInstallIn(carrierCountry);
        TOSLegal.getInstance().assessConsentRequirements();
        return TOSLegal.getInstance();
    }

    private void freshInstallIn(String carrierCountry) throws Exception {
        // The carrier country is set before the singletons are dropped. clear removes every key in
        // storedData, including the helpers' saved JSON.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(carrierCountry);
        storedData().edit().clear().commit();
        GameTestRunner.dropSingletons(getClass().getClassLoader());
    }

    /** What a consent platform writes to the default preferences. */
    private static void iab(String purposeConsents, String purposeLegitimateInterests) {
        // These go to the default preferences, not storedData, so freshInstallIn leaves them in
        // place between assessments.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("IABTCF_PurposeConsents", purposeConsents)
                .putString("IABTCF_PurposeLegitimateInterests", purposeLegitimateInterests).commit();
    }

    private AlertDialog openLegal() {
        // settingsBtnPP opens the Legal list; the short idle lets it show before latest() is read.
        activity.settingsBtnPP.performClick();
        idle(100);
        return latest();
    }

    /** Settings, Legal, Data, the zip code prompt (US locale), then the given item of the Data list. */
    private void dataItem(int item) {
        MainActivity.btnSettings.performClick();
        // In the US layout, index 1 of the Legal list is Data.
        shadowOf(openLegal()).clickOnItem(1);
        assertEquals("Data Options", title(latest()));
        // Positive on Data Options gets past the zip code prompt.
        clickAndIdle(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Data", title(latest()));
        shadowOf(latest()).clickOnItem(item);
        idle(100);
    }

    private void enterAndConfirm(String text) {
        ((EditText) shadowOf(latest()).getView()).setText(text);
        clickAndIdle(latest(), DialogInterface.BUTTON_POSITIVE);
    }

    private static void assertAskedAgain(AlertDialog before, String title) {
        // A different dialog object that is showing proves a new prompt, not the old one still
        // open.
        assertTrue("a new prompt", latest() != before && latest().isShowing());
        assertEquals(title, title(latest()));
    }

    private static void clickAndIdle(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(100);
    }

    private static AlertDialog latest() {
        // Only android.app dialogs are returned; the appcompat Terms dialog is fetched through
        // ShadowDialog instead.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private String nextUrl() {
        // The short idle lets the click's work run before the started activity is read.
        idle(100);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a page was opened", intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static JsonObject savedLegal() {
        // Parses TOSLegal's saved JSON, so the helper must have saved before this is called.
        return JsonParser.parseString(storedData().getString("TOSLegal-sSoleInstance-Object", "")).getAsJsonObject();
    }

    private static FirebaseAnalytics firebase() {
        return FirebaseAnalytics.getInstance(app());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
