/*
 * Keeps one shared legal and consent record for the app, stores it as a JSON string in shared
 * preferences, and drives the terms, GDPR consent and data-rights dialogs from it. getInstance
 * restores the saved record and reattaches preferences. assessConsentRequirements then settles the
 * device region and whether GDPR applies. updateConsentStatusAndFormsIfApplicable asks the UMP SDK
 * for consent status, which can chain into loadConsentForm and then
 * showConsentFormIfAvailableAndRequired. The consent checks read the IAB TCF strings that the
 * consent SDK writes into default shared preferences. The Legal menu opens nested data-request,
 * data-deletion and do-not-sell dialogs, whose pending requests onStartFromTOSLifecycle re-sends
 * on later launches.
 */
package com.elvenor.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvenor.sagadoku.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Singleton holding the app's legal and consent state, persisted as JSON in shared preferences.
 */
public class TOSLegal implements Serializable {

    /**
     * Upper-case two-letter region codes. Once the device region is resolved, membership in this
     * list sets cGDPRAppliesString to YES and absence sets it to NO; it is compared against the
     * upper-cased region stored in cDeviceGeoForConsent.
     */
    @TOSExcludeFromGson
    private static final ArrayList<String> consentRequiredGeos = new ArrayList<>(Arrays.asList(
            "AT",
            "BE",
            "BG",
            "HR",
            "CY",
            "CZ",
            "DK",
            "EE",
            "FI",
            "FR",
            "DE",
            "GR",
            "HU",
            "IE",
            "IT",
            "LV",
            "LT",
            "LU",
            "MT",
            "NL",
            "PL",
            "PT",
            "RO",
            "SK",
            "SI",
            "ES",
            "SE",
            "GB",
            "IS",
            "LI",
            "NO",
            "UK",
            "BR",
            "NC", // New Caledonia
            "RE", // Reunion Island (France)
            "MQ" // Martinique (France)
    ));
    /**
     * UMP consent state handle. It is replaced on each updateConsentStatusAndFormsIfApplicable
     * call and is null until the first one. allowConsentFormToShow and logUMPConsentStatus both
     * treat null as "not ready".
     */
    @TOSExcludeFromGson
    public ConsentInformation consentInformation;
    /**
     * Loaded UMP form. It is cleared at the start of every consent update and set only by a
     * successful loadConsentForm, so a non-null value always comes from the latest load in this
     * process.
     */
    @TOSExcludeFromGson
    public ConsentForm consentForm;
    /**
     * Eight-character random id created when the user confirms a data request. It is sent with the
     * request event and shown on the ready page, so a support mail can be matched to the event.
     */
    public String cDataRequestId;
    /**
     * Three states as strings: UNKNOWN until assessConsentRequirements decides, then YES or NO. It
     * is persisted, so the decision is made only once per install.
     */
    public String cGDPRAppliesString;
    /**
     * True when terms and privacy must be accepted before ads SDKs start and before the consent
     * form may show. getInstance sets it true, and the US time-zone rule can clear it.
     */
    public boolean cTermsAndPrivacyAcceptanceRequired;
    /**
     * Resolved region code, or the markers UNKNOWN (not yet resolved) and UNAVAILABLE (no carrier
     * or locale country). Only UNKNOWN triggers a new lookup.
     */
    public String cDeviceGeoForConsent;
    /**
     * Set when the UMP form is dismissed. It is written to storage only on the next saveState.
     */
    public boolean cGDPRResponseRecorded;
    /**
     * Time of that dismissal, in the microseconds returned by TOSUtilities.NOW_MICROS.
     */
    public Long cGDPRResponseRecordedTimestamp;
    /**
     * Marks that the consent form was presented at least once.
     */
    public boolean cGDPRFormShown;
    /**
     * Stays true from the moment deletion is confirmed until an AppsFlyer delete event succeeds.
     * onStartFromTOSLifecycle re-sends the event while it is set.
     */
    public boolean retryDeleteDataRequest;
    /**
     * Data-request lifecycle. NEVER_REQUESTED becomes REQUESTING on user confirmation, then
     * REQUESTED once AppsFlyer accepts the event, then READY after the preparation period has
     * passed.
     */
    public enum TOSDataRequestStatus {
        TOS_DATA_REQUEST_STATUS_NEVER_REQUESTED,
        TOS_DATA_REQUEST_STATUS_REQUESTING,
        TOS_DATA_REQUEST_STATUS_REQUESTED,
        TOS_DATA_REQUEST_STATUS_READY
    }
    /**
     * Persisted position in the data-request lifecycle. showDialogData picks the page to show from
     * it.
     */
    public TOSDataRequestStatus dataRequestStatus;
    /**
     * Time of the confirmed data request in microseconds. It is the start point of the READY day
     * count in onStartFromTOSLifecycle.
     */
    public Long dataRequestedDate;
    /**
     * Copied from the advertising ID info, and only when that lookup succeeds.
     */
    public boolean cLimitAdTrackingEnabled;
    /**
     * User's do-not-sell choice. setFirebaseAllowAdsPersonalization refuses personalization when
     * it is true.
     */
    public boolean doNotSell;
    public boolean cTermsAndPrivacyAccepted;
    public Long cTermsAndPrivacyAcceptedDate;
    /**
     * Flag kept in the persisted JSON record alongside the acceptance fields.
     */
    public boolean cTermsAndPrivacyNoticeShown;

    /**
     * Reassigned by getInstance after every load, because the JSON record does not carry it.
     */
    @TOSExcludeFromGson
    private SharedPreferences prefs; //locally stored primitive data
    /**
     * Editor from prefs that saveState writes the JSON record through.
     */
    @TOSExcludeFromGson
    private SharedPreferences.Editor editor;
    /**
     * Placeholder until the background lookup in onStartFromTOSLifecycle runs. After that it holds
     * the ID, or null when the lookup failed.
     */
    @TOSExcludeFromGson
    public String adID = "NotCollectedYet";
    /**
     * Cleared before each consent info request and set in its success callback.
     */
    @TOSExcludeFromGson
    private boolean consentInfoUpdated;
    /**
     * UMP debug-geography value. -1 disables it; any other value builds debug settings that
     * register this device as a test device. It is persisted with the rest of the record.
     */
    public int consentDebugGeo = -1;
    /**
     * Counts consent info requests in this process. The failure handler retries only when the
     * count is 1, which limits the process to one automatic retry.
     */
    @TOSExcludeFromGson
    private int consentInfoUpdateAttempts;
    /**
     * Same single-retry rule for consent form loads.
     */
    @TOSExcludeFromGson
    private int consentFormLoadAttempts;

    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * assigned reference.
     */
    private static volatile TOSLegal sSoleInstance;

    //private constructor.
    private TOSLegal(){

        //Prevent from the reflection api.
        if (sSoleInstance != null){
            // A second construction, for example through reflection, would create a copy whose
            // state diverges from the stored record.
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        // Defaults for a fresh install. Values restored from the stored JSON take their place when
        // loadState finds a record.
        cGDPRAppliesString = "UNKNOWN";
        dataRequestStatus = TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_NEVER_REQUESTED;

    }

    /**
     * Creates or restores the singleton on first use. Later calls return the cached instance
     * without touching storage.
     */
    public static TOSLegal getInstance() {
        // The check outside the lock keeps later calls from synchronizing at all.
        if (sSoleInstance == null) { //if there is no instance available... create new one

            // loadState runs before the inner null check so that a saved record becomes the
            // instance. A new object is built only when nothing was stored.
            synchronized (TOSLegal.class){
                loadState();
                if (sSoleInstance == null) {
                    sSoleInstance = new TOSLegal();
                }

                // Preferences and editor are reattached on every first access, because neither a
                // restored nor a new object carries them.
                sSoleInstance.prefs = TOSApplication.getSharedPrefs();
                // The editor must exist before any saveState call, or that call fails on a null
                // editor.
                sSoleInstance.editor = sSoleInstance.prefs.edit();

                // Used to decide if we should manage consent in a geo or not
                if (sSoleInstance.cDeviceGeoForConsent == null) {
                    // Records restored without a region, and new objects, are normalized to
                    // UNKNOWN. assessConsentRequirements calls equals on this field, so it must
                    // not stay null.
                    sSoleInstance.cDeviceGeoForConsent = "UNKNOWN";
                }

                // Required by default, assessConsentRequirements() may lift it
                sSoleInstance.cTermsAndPrivacyAcceptanceRequired = true;
            }

        }

        return sSoleInstance;

    }

    /**
     * Java serialization hook. Any deserialized copy is swapped for the process-wide singleton, so
     * only one instance holds the live state.
     */
    protected TOSLegal readResolve() {
        TOSDebug.logC("readResolve()");
        return getInstance();
    }

    /**
     * Serializes the singleton, not necessarily this object, with the exclusion strategy applied,
     * and commits synchronously. Once it returns, the data is on disk.
     */
    public void saveState() {

        TOSDebug.logC("saveState()");

        // Uses the same exclusion strategy as loadState, so saving and restoring cover the same
        // set of fields.
        Gson gson = new GsonBuilder().setExclusionStrategies(new TOSGsonExclusionStrategy()) .create();
        String sSoleInstanceString = gson.toJson(sSoleInstance);

        editor.putString("TOSLegal-sSoleInstance-Object", sSoleInstanceString);
        editor.commit();

    }

    /**
     * Static because getInstance calls it before any instance exists. With nothing stored it
     * leaves sSoleInstance as it was.
     */
    public static void loadState() {

        TOSDebug.logC("loadState()");

        Gson gson = new GsonBuilder().setExclusionStrategies(new TOSGsonExclusionStrategy()).create();
        SharedPreferences prefs = TOSApplication.getSharedPrefs();
        String savedState = prefs.getString("TOSLegal-sSoleInstance-Object", "");

        // The empty-string default from getString stands for "no saved record".
        if (!savedState.equals("")) {

            TOSDebug.logC("loadState() loaded from saved state");

            // Assigns the static field directly, so getInstance's inner null check then keeps this
            // restored object.
            sSoleInstance = gson.fromJson(savedState, TOSLegal.class);

        }

    }

    /**
     * Saves on stop, so flags changed by asynchronous callbacks since the last save are kept when
     * the app is killed.
     */
    public void handleLifecycleOnStop() {
        TOSDebug.logC("handleLifecycleOnStop()");
        saveState();
    }

    /**
     * Runs at app start. It gates ads SDK startup on terms acceptance, looks up the advertising ID
     * off the main thread, re-sends pending data-request and deletion events, and promotes an old
     * request to READY.
     */
    public void onStartFromTOSLifecycle() {

        //Ensure terms and dialogs are shown when required
        if (!cTermsAndPrivacyAccepted && cTermsAndPrivacyAcceptanceRequired) {
            // Terms are required but not yet accepted, so the ads SDKs are not started from this
            // path.
            TOSInAppUserMessage.showTermsAndPrivacyDialog();
        }
        // else let startup
        else {
            // Terms are either accepted or not required, so the ads SDKs can start right away.
            TOSLifecycle.getInstance().initAdSDKsForApp();
        }

        //Check for advertising ID
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... v) {

                // getAdvertisingIdInfo blocks and must not run on the main thread, which is why
                // the lookup sits in doInBackground.
                AdvertisingIdClient.Info idInfo = null;
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(TOSApplication.getAppContext());
                } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                // When the lookup threw, idInfo stays null and advertId ends as null.
                String advertId = null;
                try{
                    advertId = idInfo.getId();
                } catch (NullPointerException e){
                    e.printStackTrace();
                }

                if (idInfo != null) {
                    // Limit-ad-tracking is only overwritten when a real ID record was returned.
                    // Otherwise the persisted value stays.
                    cLimitAdTrackingEnabled = idInfo.isLimitAdTrackingEnabled();
                }

                // Stored even when null, which replaces the NotCollectedYet placeholder with null
                // after a failed lookup.
                TOSLegal.getInstance().adID = advertId;

                TOSDebug.logC("AdID: " + TOSLegal.getInstance().adID);

                return advertId;

            }

            @Override
            protected void onPostExecute(String advertId) {
                // The result has already been stored in doInBackground, so nothing is done on the
                // UI thread.
                return;
            }
        };
        // Starts the lookup; the steps below run without waiting for it.
        task.execute();

        // On each app launch if a request from before wasn't completed
        Map<String, Object> eventValue;

        // REQUESTING means the confirmed request was saved but AppsFlyer never acknowledged it.
        // Re-sending on each launch continues until the success callback moves it to REQUESTED.
        if (dataRequestStatus == TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTING) {
            eventValue = new HashMap<>();
            eventValue.put("cDataRequestId", cDataRequestId);
            // Adds the current user-property parameters to the request id, the same payload the
            // original request carried.
            eventValue.putAll(TOSAnalytics.getInstance().TOSUserPropertyParamsForAppsFlyer());
            // Only AppsFlyer success advances the status. The change is in memory until the next
            // saveState, for example on stop.
            AppsFlyerLib.getInstance().logEvent(TOSApplication.getAppContext(), "cDataRequest", eventValue, new AppsFlyerRequestListener() {@Override public void onSuccess() { dataRequestStatus = TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTED; } @Override public void onError(int i, String s) {}});
            // The Firebase copy of the event has no callback and does not affect the status.
            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cDataRequest", TOSUtilities.analyticsMapToBundle(eventValue));
        }

        // Pending deletion from an earlier session: re-send until AppsFlyer reports success.
        if (retryDeleteDataRequest) {
            eventValue = TOSAnalytics.getInstance().TOSUserPropertyParamsForAppsFlyer();
            // Success clears the retry flag, which is stored on the next saveState.
            AppsFlyerLib.getInstance().logEvent(TOSApplication.getAppContext(), "cDeleteDataRequest", eventValue, new AppsFlyerRequestListener() {@Override public void onSuccess() { retryDeleteDataRequest = false; } @Override public void onError(int i, String s) {}});
            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cDeleteDataRequest", null);
        }

        // A request that was never acknowledged stays REQUESTING and does not start the day count.
        if (dataRequestedDate != null && dataRequestStatus == TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTED) {
            // Microseconds are divided by 1,000,000 to get seconds and by 86,400 to get whole
            // days, with integer division. For example, 31 days and 5 hours gives 31. Because the
            // test is strictly greater, READY needs one whole day more than
            // DATA_REQUEST_PREP_TIME_DAYS.
            if (((TOSUtilities.NOW_MICROS()-dataRequestedDate)/1000000)/86400 > TOSSDKConstants.DATA_REQUEST_PREP_TIME_DAYS) {
                dataRequestStatus = TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_READY;
            }
        }

    }

    /**
     * Resolves the region and the GDPR flag once and applies the US time-zone rule to the terms
     * requirement. It saves only when something changed. It needs getInstance to have set
     * cDeviceGeoForConsent to UNKNOWN or a real value first.
     */
    public void assessConsentRequirements() {

        TOSDebug.logC("assessConsentRequirements()");
        boolean saveData = false;

        // Only unresolved devices look up their region. UNAVAILABLE and real codes are kept across
        // launches.
        if (cDeviceGeoForConsent.equals("UNKNOWN")) {

            // The mobile network country is tried first; devices without a network give an empty
            // string.
            String dGeo = ((TelephonyManager) TOSApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();

            if (!TextUtils.isEmpty(dGeo)) {
                // Upper-cased so that it matches the upper-case codes in consentRequiredGeos.
                cDeviceGeoForConsent = dGeo.toUpperCase();
                TOSDebug.logC("cDeviceGeoForConsent set from carrier: " + cDeviceGeoForConsent);
            }
            else {

                // This will work when the device does not have a carrier/SIM (e.g. wifi only tablets)
                String localeCountry = TOSApplication.getAppContext().getResources().getConfiguration().locale.getCountry();

                if (!TextUtils.isEmpty(localeCountry)) {
                    cDeviceGeoForConsent = localeCountry.toUpperCase();
                    TOSDebug.logC("cDeviceGeoForConsent set from locale: " + cDeviceGeoForConsent);
                }
                else {
                    // The UNAVAILABLE marker is not in consentRequiredGeos, so GDPR is then
                    // treated as not applying.
                    cDeviceGeoForConsent = "UNAVAILABLE";
                    TOSDebug.logC("cDeviceGeoForConsent UNAVAILABLE from carrier or locale");
                }
            }

            saveData = true;

        }


        // Decided only once: a stored YES or NO is never re-evaluated, even if the region later
        // changes.
        if (cGDPRAppliesString.equals("UNKNOWN")) {

            // For example, a carrier region of "fr" becomes FR, which is listed, so the result is
            // YES. A region of US gives NO.
            if (consentRequiredGeos.contains(cDeviceGeoForConsent)) {
                cGDPRAppliesString = "YES";
            }
            else {
                cGDPRAppliesString = "NO";
            }

            TOSDebug.logC("GDPR applies set to: " + cGDPRAppliesString);

            saveData = true;

        }

        // In the US, terms acceptance stays required only in the Pacific time zone
        if (cDeviceGeoForConsent.equals("US")) {

            // Any other zone lifts the requirement: with US and America/New_York it becomes false,
            // while America/Los_Angeles keeps the true value set by getInstance. The check runs on
            // every call, so a later zone change to Los Angeles does not restore it in this
            // process.
            if (!TimeZone.getDefault().getID().equals("America/Los_Angeles")) {
                cTermsAndPrivacyAcceptanceRequired = false;
                saveData = true;
            }

        }

        if (saveData) {
            saveState();
        }

    }

    /**
     * Refreshes UMP consent status for GDPR regions only. Success with a required status and an
     * available form chains into loadConsentForm; a failure on the first attempt in this process
     * triggers one retry.
     */
    public void updateConsentStatusAndFormsIfApplicable() {

        // Returns for both NO and UNKNOWN, so this must run after assessConsentRequirements to do
        // anything.
        if (!cGDPRAppliesString.equals("YES")) {
            return;
        }

        TOSDebug.logC("updateConsentStatusAndFormsIfApplicable()");

        TOSAnalytics.getInstance().sendEvent("cGDPRUpdateConsent");

        // Counted before the request, so the failure callback of the first call sees 1.
        consentInfoUpdateAttempts++;

        if (consentForm != null) {
            // Dropped so that no form from an earlier update can be shown before this update
            // finishes.
            consentForm = null;
        }

        consentInfoUpdated = false;

        // Default parameters, used unless a debug geography is set.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // -1 means no debug geography. Any other value rebuilds the parameters with debug
        // settings.
        if (consentDebugGeo != -1) { //for debug geo purposes
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(TOSApplication.getActivityContext())
                    .setDebugGeography(consentDebugGeo)
                    // this device is added as a test device on the UMP side
                    .addTestDeviceHashedId(TOSUtilities.getAndroidIDMD5().toUpperCase())
                    .build();
            params = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .setConsentDebugSettings(debugSettings)
                    .build();
        }

        // The handle is assigned before the request, so allowConsentFormToShow can already read
        // its status while the update is in flight.
        consentInformation = UserMessagingPlatform.getConsentInformation(TOSApplication.getActivityContext());
        consentInformation.requestConsentInfoUpdate(
                TOSApplication.getActivityContext(),
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.

                        TOSDebug.logC("onConsentInfoUpdateSuccess()");
                        TOSAnalytics.getInstance().sendEvent("cGDPRUpdateConsSuccess");

                        consentInfoUpdated = true;

                        logUMPConsentStatus();

                        // Only a REQUIRED status with a form available continues to loading.
                        // NOT_REQUIRED and OBTAINED stop here.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {

                            if (consentInformation.isConsentFormAvailable()) {
                                TOSLegal.this.loadConsentForm();
                            }

                        }

                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {

                        TOSDebug.logC("onConsentInfoUpdateFailure()");
                        TOSAnalytics.getInstance().sendEvent("cGDPRUpdateConsFail");

                        logUMPConsentStatus();

                        // error potentially like network not available
                        if (consentInfoUpdateAttempts == 1) {
                            TOSLegal.this.updateConsentStatusAndFormsIfApplicable();
                        }

                    }
                });

    }

    /**
     * Loads the UMP form and, on success, stores it and hands off to the show gate. A first load
     * failure in this process retries once.
     */
    private void loadConsentForm() {

        TOSDebug.logC("loadConsentForm()");

        TOSAnalytics.getInstance().sendEvent("cGDPRLoadForm");
        // Incremented before the request so that the first failure sees 1, like the consent info
        // counter.
        consentFormLoadAttempts++;

        UserMessagingPlatform.loadConsentForm(
                TOSApplication.getActivityContext(),
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {

                        TOSDebug.logC("onConsentFormLoadSuccess()");
                        TOSAnalytics.getInstance().sendEvent("cGDPRLoadFormSuccess");

                        // The callback parameter shadows the field, so the explicit outer
                        // reference is needed to store the form.
                        TOSLegal.this.consentForm = consentForm;
                        // Showing still depends on allowConsentFormToShow. A form loaded while
                        // terms are pending or the app is in the background stays stored until
                        // this method is called again.
                        TOSLegal.this.showConsentFormIfAvailableAndRequired();

                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {

                        TOSDebug.logC("onConsentFormLoadFailure()");
                        TOSAnalytics.getInstance().sendEvent("cGDPRLoadFormFail");

                        // A reload raises the counter to 2, so at most one retry happens per
                        // process.
                        if (consentFormLoadAttempts == 1) {
                            TOSLegal.this.loadConsentForm();
                        }

                    }
                }
        );
    }

    /**
     * Presents the stored form only when every condition in allowConsentFormToShow holds, and
     * records the response when the form is dismissed.
     */
    public void showConsentFormIfAvailableAndRequired() {

        if (!allowConsentFormToShow()) {
            return;
        }

        TOSDebug.logC("showConsentFormIfAvailableAndRequired()");

        TOSAnalytics.getInstance().sendEvent("cGDPRFormShown");

        // Set before the form appears and written to storage at the next saveState.
        this.cGDPRFormShown = true;

        consentForm.show(
                TOSApplication.getActivityContext(),
                new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(FormError formError) {
                        TOSDebug.logC("onConsentFormDismissed()");

                        TOSAnalytics.getInstance().sendEvent("cGDPRResponse");

                        // Dismissal counts as a recorded response whether or not formError is set.
                        TOSLegal.this.cGDPRResponseRecorded = true;
                        TOSLegal.this.cGDPRResponseRecordedTimestamp = TOSUtilities.NOW_MICROS();

                        // always log UMP consent status
                        logUMPConsentStatus();

                    }
                });

    }

    /**
     * Returns true only when GDPR applies, UMP reports REQUIRED, a form is loaded, the app is in
     * the foreground, and terms are accepted wherever they are required.
     */
    public boolean allowConsentFormToShow() {

        if (
                !cGDPRAppliesString.equals("YES") ||
                consentInformation == null ||
                consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED ||
                consentForm == null ||
                (!cTermsAndPrivacyAccepted && cTermsAndPrivacyAcceptanceRequired) || // only go to stage 2 if they accepted stage 1 if it was required
                !TOSUtilities.appInForeground()
        ) {
                return false;
        }

        return true;

    }

    /**
     * Debug-only dump of the UMP status and the IAB TCF keys that the consent SDK stores in
     * default shared preferences.
     */
    public void logUMPConsentStatus() {

    SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(TOSApplication.getAppContext());

    // Without debug logging, nothing is read or logged.
    if (!TOSDebug.SHOW_DEBUG_LOGS()) {return;}

        if (consentInformation == null) {
            TOSDebug.logC("UMP ConsentStatus: consentInformation is null try again in a moment...");
            // Called from the update callbacks too, so a null handle here means no update has
            // started yet.
            return;
        } else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
            TOSDebug.logC("UMP ConsentStatus: UNKNOWN");
        } else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            TOSDebug.logC("UMP ConsentStatus: NOT_REQUIRED");
        } else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            TOSDebug.logC("UMP ConsentStatus: REQUIRED");
        } else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            TOSDebug.logC("UMP ConsentStatus: OBTAINED");
        } else {
            TOSDebug.logC("UMP ConsentStatus: error, other");
        }



        // Missing integer keys show as -1 and missing string keys as tos_null, so absent values
        // can be told apart from stored ones.
        TOSDebug.logC("UMP IAB SharedPref IABTCF_CmpSdkID: " + sPrefs.getInt("IABTCF_CmpSdkID", -1));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_CmpSdkVersion: " + sPrefs.getInt("IABTCF_CmpSdkVersion", -1));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PolicyVersion: " + sPrefs.getInt("IABTCF_PolicyVersion", -1));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_gdprApplies: " + sPrefs.getInt("IABTCF_gdprApplies", -1));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PublisherCC: " + sPrefs.getString("IABTCF_PublisherCC", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PurposeOneTreatment: " + sPrefs.getInt("IABTCF_PurposeOneTreatment", -1));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_UseNonStandardStacks: " + sPrefs.getInt("IABTCF_UseNonStandardStacks", -1));


        //The encoded TCF v2 TC string.
        // 1st IAB
        TOSDebug.logC("UMP IAB SharedPref IABTCF_TCString: " + sPrefs.getString("IABTCF_TCString", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_VendorConsents: " + sPrefs.getString("IABTCF_VendorConsents", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_VendorLegitimateInterests: " + sPrefs.getString("IABTCF_VendorLegitimateInterests", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PurposeConsents: " + sPrefs.getString("IABTCF_PurposeConsents", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PurposeLegitimateInterests: " + sPrefs.getString("IABTCF_PurposeLegitimateInterests", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_SpecialFeaturesOptIns: " + sPrefs.getString("IABTCF_SpecialFeaturesOptIns", "tos_null"));

        TOSDebug.logC("UMP IAB SharedPref IABTCF_PublisherConsent: " + sPrefs.getString("IABTCF_PublisherConsent", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PublisherLegitimateInterests: " + sPrefs.getString("IABTCF_PublisherLegitimateInterests", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PublisherCustomPurposesConsents: " + sPrefs.getString("IABTCF_PublisherCustomPurposesConsents", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABTCF_PublisherCustomPurposesLegitimateInterests: " + sPrefs.getString("IABTCF_PublisherCustomPurposesLegitimateInterests", "tos_null"));

        // 2nd IAB
        TOSDebug.logC("UMP IAB SharedPref IABConsent_CMPPresent: " + sPrefs.getBoolean("IABConsent_CMPPresent", false));
        TOSDebug.logC("UMP IAB SharedPref IABConsent_SubjectToGDPR: " + sPrefs.getString("IABConsent_SubjectToGDPR", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABConsent_ConsentString: " + sPrefs.getString("IABConsent_ConsentString", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABConsent_ParsedPurposeConsents: " + sPrefs.getString("IABConsent_ParsedPurposeConsents", "tos_null"));
        TOSDebug.logC("UMP IAB SharedPref IABConsent_ParsedVendorConsents: " + sPrefs.getString("IABConsent_ParsedVendorConsents", "tos_null"));

    }

    /**
     * Ads are allowed when GDPR does not apply, or when purposes 1 and 4 each have consent or
     * legitimate interest. An unresolved GDPR state denies.
     */
    public boolean gdprNotApplicableOrConsentGrantedForAds() {

        if (cGDPRAppliesString.equals("NO")) {
            return true;
        }
        else if (cGDPRAppliesString.equals("UNKNOWN")) {
            // UNKNOWN is treated as not allowed until assessConsentRequirements decides.
            return false;
        }
        else if (
                consentOrLiGrantedForPurpose(1) && // Cookies, Device ID
                consentOrLiGrantedForPurpose(4) // Personalized ads
        ) {
            return true;
        }

        return false;

    }

    /**
     * Same three-way rule as the ads check, but only purpose 1 is needed.
     */
    public boolean gdprNotApplicableOrConsentGrantedForAttrAndAnalytics() {

        if (cGDPRAppliesString.equals("NO")) {
            return true;
        }
        else if (cGDPRAppliesString.equals("UNKNOWN")) {
            return false;
        }
        else if (
                consentOrLiGrantedForPurpose(1) // Cookies, Device ID
        ) {
            return true;
        }

        return false;

    }

    /**
     * Reads one purpose from the TCF purpose-consent and purpose-legitimate-interest strings.
     * These hold one character per purpose, where '1' means granted. For example, with
     * PurposeConsents "1001", purposes 1 and 4 are granted.
     */
    public boolean consentOrLiGrantedForPurpose(int purposeId) {

        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(TOSApplication.getAppContext());

        // Purpose numbers start at 1, positions in the IAB strings start at 0
        int purposeIndex = purposeId - 1;

        // Consent Signal for purpose #
        String purposeConsentString = sPrefs.getString("IABTCF_PurposeConsents", "0");
        char purposeConsent = '0';
        // A string shorter than the requested position counts as not granted: purpose 4 against
        // "10" has index 3, which is not below length 2.
        if (purposeConsentString.length() > purposeIndex) {
            purposeConsent = purposeConsentString.charAt(purposeIndex);
        }

        // Legitimate Interest Signal for purpose #
        String purposeLegitInterestsString = sPrefs.getString("IABTCF_PurposeLegitimateInterests", "0");
        char purposeLegitInterests = '0';
        if (purposeLegitInterestsString.length() > purposeIndex) {
            purposeLegitInterests = purposeLegitInterestsString.charAt(purposeIndex);
        }

        // Either signal is enough; one '1' in either string returns true.
        if (purposeConsent == '1' || purposeLegitInterests == '1') {
            return true;
        }

        return false;

    }

    /**
     * Writes Firebase's allow_personalized_ads user property from the GDPR ads check and the
     * do-not-sell flag. It does nothing while Firebase analytics is not set up.
     */
    public void setFirebaseAllowAdsPersonalization() {

        if (TOSAnalytics.getInstance().mFirebaseAnalytics == null) {
            return;
        }

        // Both conditions must hold, so a GDPR NO region with do-not-sell enabled still gets
        // false.
        if (gdprNotApplicableOrConsentGrantedForAds() && !doNotSell) {
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "true");
        }
        else {
            TOSAnalytics.getInstance().mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "false");
        }

    }

    /**
     * Builds the Legal menu. The Data entry is shown only for US or BR locales or GDPR regions,
     * and taps are mapped back to fixed cases.
     */
    public void showLegalDialog() {

        TOSAnalytics.getInstance().sendEventOnce("cLegalTapped");

        final String baseUrl;

        // The package name decides which of the two sites provides the legal pages.
        if (TOSApplication.getAppContext().getPackageName().toLowerCase().contains("elvenor")) {
            baseUrl = "https://www.studio-one.example/";
        }
        else {
            baseUrl = "https://www.studio-two.example/";
        }

        final String privacyURL = baseUrl + "privacy";
        final String termsURL = baseUrl + "terms-of-use";
        // Taken from the locale, not from cDeviceGeoForConsent, so the menu follows the language
        // settings rather than the network region.
        final String countryCode = TOSApplication.getAppContext().getResources().getConfiguration().locale.getCountry();

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Legal");

        final List<CharSequence> itemsList = new ArrayList<>();

        itemsList.add(TOSApplication.getAppContext().getString(R.string.privacy_policy));

        // Decides both whether the Data row is listed and how row indexes are mapped in onClick.
        final boolean canShowDataButton = countryCode.equals("US") || countryCode.equals("BR") || cGDPRAppliesString.equals("YES");
        if (canShowDataButton) {
            itemsList.add("Data");
        }

        itemsList.add(TOSApplication.getAppContext().getString(R.string.terms_of_use));

        // Cancel has no switch case: it is index 3 with or without the Data row, so tapping it
        // just closes the dialog.
        itemsList.add(TOSApplication.getAppContext().getString(R.string.Cancel));

        builder.setItems(itemsList.toArray(new CharSequence[itemsList.size()]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item

                // index for items list this if statement helps account for when "Data" is/isn't shown
                if (!canShowDataButton && which > 0) { which++; }

                switch (which) {
                    case 0:
                        // Privacy Policy
                        TOSUtilities.goToUrl(privacyURL);
                        TOSAnalytics.getInstance().sendEventOnce("cLegalPrivacyTapped");
                        break;
                    case 1:
                        //Data
                        if (countryCode.equals("BR") || cGDPRAppliesString.equals("YES")) {
                            showDialogData();
                        }
                        else if (countryCode.equals("US")) {
                            showDataZipCodeCheck();
                        }
                        break;
                    case 2:
                        // User Agreement
                        TOSUtilities.goToUrl(termsURL);
                        TOSAnalytics.getInstance().sendEventOnce("cLegalTermsTapped");
                        break;
                }

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Data-rights menu: request, delete, region-specific options, close. Close has no case and
     * only dismisses.
     */
    private void showDialogData() {

        final String countryCode = TOSApplication.getAppContext().getResources().getConfiguration().locale.getCountry();

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Data");

        final List<CharSequence> itemsList = new ArrayList<>();

        itemsList.add("Request My Data");

        itemsList.add("Delete My Data");

        itemsList.add("Options");

        itemsList.add("Close");

        builder.setItems(itemsList.toArray(new CharSequence[itemsList.size()]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The 'which' argument contains the index position
                // of the selected item

                switch (which) {
                    case 0:

                        // The persisted status picks the page, so a repeat tap shows progress
                        // instead of starting another request.
                        switch (dataRequestStatus) {
                            case TOS_DATA_REQUEST_STATUS_NEVER_REQUESTED:
                                showDialogRequestMyDataWarning();
                                break;
                            case TOS_DATA_REQUEST_STATUS_REQUESTING:
                                showDialogRequestMyDataSendingRequestPage();
                                break;
                            case TOS_DATA_REQUEST_STATUS_REQUESTED:
                                showDialogRequestMyDataRequestedPage();
                                break;
                            case TOS_DATA_REQUEST_STATUS_READY:
                                showDialogRequestMyDataReadyPage();
                                break;
                            default:
                                TOSDebug.logC("TOSError: Problem determining data request status.");
                        }

                        break;
                    case 1:
                        showDialogDeleteMyDataWarning();
                        break;
                    case 2:
                        // A locale outside BR and US in a non-GDPR region matches neither branch,
                        // and Options then does nothing.
                        if (countryCode.equals("BR") || cGDPRAppliesString.equals("YES")) {
                            showDialogGDPRConsentStatus();
                        }
                        else if (countryCode.equals("US")) {
                            showDialogDoNotSellStatus();
                        }
                        break;
                }

            }
        });
        AlertDialog alert = builder.create();
        alert.show();

        TOSAnalytics.getInstance().sendEventOnce("cLegalDataShown");

    }

    /**
     * Warns about the waiting time before moving on to the confirmation prompt. Close only
     * dismisses.
     */
    private void showDialogRequestMyDataWarning() {

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Request My Data");
        builder.setMessage("Data Request can take up to 30 days to retrieve");

        builder.setPositiveButton(
                "Continue",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        showDialogRequestMyData();

                    }
                }
        );

        builder.setNegativeButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }
        );

        AlertDialog alert = builder.create();
        alert.show();

        TOSAnalytics.getInstance().sendEventOnce("cLegalDataReqWarnShown");

    }

    /**
     * Confirmation prompt: typing the exact phrase starts a data request. Anything else reopens
     * the prompt with an empty field.
     */
    private void showDialogRequestMyData() {

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Request My Data");

        builder.setMessage("To Request your data enter the following code below: RETRIEVE DATA");

        // Set up the input
        final EditText input = new EditText(TOSApplication.getAppContext());

        // Specify the type of input expected
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setTextColor(Color.DKGRAY);

        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton(
                "Request My Data",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String m_Text = input.getText().toString();
                        TOSDebug.logC("Text Entered " + m_Text);

                        // Exact, case-sensitive match on the phrase shown in the message.
                        if (m_Text.equals("RETRIEVE DATA")) {

                            TOSDebug.logC("Text Entered Matched");

                            // Status, date and id are set and saved before the event is sent. If
                            // the app dies or the send fails, onStartFromTOSLifecycle finds
                            // REQUESTING and re-sends the same id.
                            TOSLegal.this.dataRequestStatus = TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTING;
                            TOSLegal.this.dataRequestedDate = TOSUtilities.NOW_MICROS();
                            TOSLegal.this.cDataRequestId = TOSUtilities.randomStringWithLength(8);
                            TOSLegal.this.saveState();

                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put("cDataRequestId", TOSLegal.this.cDataRequestId);
                            eventValue.putAll(TOSAnalytics.getInstance().TOSUserPropertyParamsForAppsFlyer());
                            // The success callback advances to REQUESTED in memory. The next
                            // saveState, for example on stop, writes it.
                            AppsFlyerLib.getInstance().logEvent(TOSApplication.getAppContext(), "cDataRequest", eventValue, new AppsFlyerRequestListener() {@Override public void onSuccess() { TOSLegal.this.dataRequestStatus = TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTED; } @Override public void onError(int i, String s) {}});
                            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cDataRequest", TOSUtilities.analyticsMapToBundle(eventValue));

                            // The sending page is shown right away, without waiting for the
                            // AppsFlyer result.
                            showDialogRequestMyDataSendingRequestPage();


                        }
                        else {
                            TOSDebug.logC("Didn't Match");
                            // Rebuilds the whole dialog, so the user can type the phrase again.
                            showDialogRequestMyData();
                        }

                    }
                });

        builder.setNegativeButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {




                    }
                }
        );

        AlertDialog alert = builder.create();
        alert.show();

        TOSAnalytics.getInstance().sendEventOnce("cLegalDataRequestShown");

    }

    /**
     * Information page for the REQUESTING state. The retry on the next launch is what moves the
     * request forward.
     */
    private void showDialogRequestMyDataSendingRequestPage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Sending Data Request...");

        builder.setMessage("Please close the app and check back in a few minutes.");

        // Set up the buttons
        builder.setPositiveButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

        TOSAnalytics.getInstance().sendEventOnce("cLegalDataRequestingShown");

    }

    /**
     * Information page for the REQUESTED state while the preparation days are counted.
     */
    private void showDialogRequestMyDataRequestedPage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Data Request Sent");

        builder.setMessage("Data request can take up to 30 days. Please check back here later to receive your data.");

        // Set up the buttons
        builder.setPositiveButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

        TOSAnalytics.getInstance().sendEventOnce("cLegalDataRequestedShown");

    }

    /**
     * Page for the READY state. It tells the user to mail support with cDataRequestId, the id sent
     * in the original request event.
     */
    private void showDialogRequestMyDataReadyPage() {

        final String supportEmail;

        // The same package-name test as showLegalDialog picks the matching support mailbox.
        if (TOSApplication.getAppContext().getPackageName().toLowerCase().contains("elvenor")) {
            supportEmail = "support@studio-one.example";
        }
        else {
            supportEmail = "support@studio-two.example";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Data has been retrieved");

        builder.setMessage("To receive your data please email " + supportEmail + " with subject \n\n REQUEST MY DATA ID " + cDataRequestId);

        // Set up the buttons
        builder.setPositiveButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

        TOSAnalytics.getInstance().sendEventOnce("cLegalDataReadyShown");

    }

    /**
     * Warning step before the deletion prompt. Continue opens the phrase prompt, Close dismisses.
     */
    private void showDialogDeleteMyDataWarning() {

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Delete My Data");
        builder.setMessage("Warning: All stats and data will be deleted. Do you want to continue?");

        builder.setPositiveButton(
                "Continue",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        showDialogDeleteMyData();

                    }
                }
        );

        builder.setNegativeButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }
        );

        AlertDialog alert = builder.create();
        alert.show();

        TOSAnalytics.getInstance().sendEventOnce("cLegalDeleteWarningShown");

    }

    /**
     * Deletion prompt: the exact phrase marks deletion pending, sends the events, hands off to
     * TOSUniques, and blocks the screen with a final page.
     */
    private void showDialogDeleteMyData() {

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Delete My Data");

        builder.setMessage("To delete your data enter the following code below: DATA WILL BE LOST");

        // Set up the input
        final EditText input = new EditText(TOSApplication.getAppContext());

        // Specify the type of input expected
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setTextColor(Color.DKGRAY);

        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton(
                "Delete My Data",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String m_Text = input.getText().toString();
                        TOSDebug.logC("Text Entered " + m_Text);

                        // Exact, case-sensitive comparison; a mismatch reopens the prompt.
                        if (m_Text.equals("DATA WILL BE LOST")) {

                            TOSDebug.logC("Text Entered Matched");

                            // Saved before sending, so an unacknowledged deletion is re-sent by
                            // onStartFromTOSLifecycle on later launches.
                            TOSLegal.this.retryDeleteDataRequest = true;
                            TOSLegal.this.saveState();

                            Map<String, Object> eventValue = TOSAnalytics.getInstance().TOSUserPropertyParamsForAppsFlyer();
                            AppsFlyerLib.getInstance().logEvent(TOSApplication.getAppContext(), "cDeleteDataRequest", eventValue, new AppsFlyerRequestListener() {@Override public void onSuccess() { TOSLegal.this.retryDeleteDataRequest = false; } @Override public void onError(int i, String s) {}});
                            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent("cDeleteDataRequest", null);

                            // Called right after the events are queued, without waiting for the
                            // AppsFlyer callback.
                            TOSUniques.getInstance().handleDeleteDataRequest();

                            showDialogDeleteMyDataConfirmPage();

                        }
                        else {
                            TOSDebug.logC("Didn't Match");
                            showDialogDeleteMyData();
                        }

                    }
                });

        builder.setNegativeButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {




                    }
                }
        );

        AlertDialog alert = builder.create();
        alert.show();

        TOSAnalytics.getInstance().sendEventOnce("cLegalDeleteShown");

    }

    /**
     * Final page after deletion. It has no buttons and cannot be cancelled, so it stays until the
     * app is closed, as its title asks.
     */
    private void showDialogDeleteMyDataConfirmPage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Force Close App");
        builder.setMessage("Your data will be deleted within 30 days.");
        builder.setCancelable(false);

        AlertDialog alert = builder.create();
        alert.show();

        TOSAnalytics.getInstance().sendEventOnce("cLegalDeleteConfirmShown");

    }

    /**
     * Zip code prompt for US locales. Enter always continues to the data menu, and Close
     * dismisses.
     */
    private void showDataZipCodeCheck() {

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Data Options");

        builder.setMessage("Please enter your zip code to see relevant data options.");

        // Set up the input
        final EditText input = new EditText(TOSApplication.getAppContext());

        // Specify the type of input expected
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setTextColor(Color.DKGRAY);

        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton(
                "Enter",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String m_Text = input.getText().toString();
                        TOSDebug.logC("Text Entered " + m_Text);

                        if (m_Text.matches("\\d+")) {
                            m_Text.length();
                        }

                        // The zip code is not checked, data options are always shown
                        TOSDebug.logC("No zip code check");
                        // Sent with sendEvent rather than sendEventOnce, so each pass through the
                        // prompt is counted.
                        TOSAnalytics.getInstance().sendEvent("cLegalDataOverrideZip");
                        showDialogData();

                    }
                });

        builder.setNegativeButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {




                    }
                }
        );

        AlertDialog alert = builder.create();
        alert.show();

        TOSAnalytics.getInstance().sendEventOnce("cLegalZipCodeCheckShown");

    }

    /**
     * Shows the same result the ads gate uses, so a region where GDPR does not apply also reads
     * "yes".
     */
    private void showDialogGDPRConsentStatus() {

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("GDPR Consent Status");

        builder.setMessage("Consent granted: " + (TOSLegal.getInstance().gdprNotApplicableOrConsentGrantedForAds() ? "yes" : "no"));

        builder.setPositiveButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

        TOSAnalytics.getInstance().sendEventOnce("cLegalGDPRConsentStatusShown");

    }

    /**
     * Shows the current do-not-sell flag. Enable and Disable update TOSUniques, the flag and
     * storage, in that order.
     */
    private void showDialogDoNotSellStatus() {

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("Do Not Sell");

        builder.setMessage("Do Not Sell My Data Status: " + (doNotSell ? "Enabled" : "Disabled"));

        builder.setPositiveButton(
                "Enable",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        TOSUniques.getInstance().enableDoNotSell();
                        // The flag is saved immediately and is read by
                        // setFirebaseAllowAdsPersonalization when that runs.
                        TOSLegal.this.doNotSell = true;
                        TOSLegal.this.saveState();

                        TOSAnalytics.getInstance().sendEventOnce("cLegalDoNotSellEnabled");

                    }
                });

        builder.setNegativeButton(
                "Disable",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        TOSUniques.getInstance().disableDoNotSell();
                        TOSLegal.this.doNotSell = false;
                        TOSLegal.this.saveState();

                        TOSAnalytics.getInstance().sendEventOnce("cLegalDoNotSellDisabled");

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

        TOSAnalytics.getInstance().sendEventOnce("cLegalDoNotSellShown");

    }

    /**
     * Information dialog stating that no data options exist for the user's area, with a single
     * Dismiss button.
     */
    private void showDataOptionsNoOptionsForZip() {

        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setTitle("No Options");

        builder.setMessage("There are currently no data options in your area.");

        // Set up the buttons
        builder.setPositiveButton(
                "Dismiss",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

        TOSAnalytics.getInstance().sendEventOnce("cLegalNoOptionsForZipShown");

    }

}
