/*
 * Checks the Play store for a newer build and runs in-app update flows through one shared
 * instance. handleMainActivityOnStart creates the update manager and fetches update info. That
 * fetch logs availability, resumes an immediate update already under way, and shows a restart
 * snackbar when a flexible download has finished. The start methods check the cached info before
 * launching a flow. The activity must forward its results to mainActivityOnActivityResult, which
 * matches them by the stored request code. A flexible flow also registers one install-state
 * listener that reports each status change to analytics.
 */
package com.elvenor.helpers;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Build;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.elvenor.sagadoku.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class TOSInAppUpdater {
    private AppUpdateManager mAppUpdateManager;
    /**
     * Request code of the latest update flow: 1 to 999 once set, -1 before any launch. Each launch
     * overwrites it, so only the newest flow's result is recognised.
     */
    private int mRequestCode;
    /**
     * Info from the latest successful fetch. It is null until the first fetch succeeds, and a
     * failed fetch leaves the older value in place.
     */
    private AppUpdateInfo mAppUpdateInfo;
    /**
     * Last status seen by the flexible listener, -1 before any. The listener compares against it
     * so each per-status event is sent only when the status changes.
     */
    private int mFlexInstallStatus;
    private String mFlexInstallStatusStr;
    /**
     * The single listener registered for flexible installs, kept so it can be unregistered when
     * replaced or when the install ends.
     */
    private InstallStateUpdatedListener mInstallStateUpdatedListener;
    /**
     * Volatile so that a thread passing the unsynchronised check in getInstance sees a fully built
     * instance.
     */
    private static volatile TOSInAppUpdater sSoleInstance;

    private TOSInAppUpdater() {
        // Once the shared instance exists, any further construction throws; getInstance is the way
        // in.
        if(sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        mRequestCode = -1;
        mFlexInstallStatus = -1;
        mFlexInstallStatusStr = "not_set";
    }

    public  static TOSInAppUpdater getInstance() {
        // Double-checked locking: once the instance exists, the outer test skips the lock
        // entirely.
        if (sSoleInstance == null) { //Check for the first time
            synchronized (TOSInAppUpdater.class) {   //Check for the second time.
                //if there is no instance available... create new one
                if (sSoleInstance == null) {
                    sSoleInstance = new TOSInAppUpdater();
                }
            }
        }

        return sSoleInstance;
    }

    protected void handleMainActivityOnStart() {
        TOSDebug.logC("handleMainActivityOnStart()");
        // In-app updates need API 21. On older devices the manager is never created, so
        // startUpdate later returns early on its null check.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            TOSDebug.logC("In App Update only available for Android API 21 (Android 5.0) and greater. Returning.");
            return;
        }
        // Created once and reused, so repeated onStart calls only refresh the info.
        if(mAppUpdateManager == null) {
            mAppUpdateManager = AppUpdateManagerFactory.create(TOSApplication.getAppContext());
        }
        refreshAppUpdateInfo();
    }

    private void refreshAppUpdateInfo() {
        // Only success is handled: if the fetch fails, nothing is logged and mAppUpdateInfo keeps
        // its older value. The callback runs later, so the checks below see this fetch's info.
        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            mAppUpdateInfo = appUpdateInfo;
            TOSDebug.logC("appUpdateInfoTask completed successfully. Update Availability: " + ((mAppUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) ? "UPDATE_NOT_AVAILABLE" : (mAppUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) ? "UPDATE_AVAILABLE" : (mAppUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) ? "DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS" : "UNKNOWN"));
            // Checks whether an update is available.
            if ((mAppUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)) {
                TOSDebug.logC("appUpdateInfoTask completed successfully");
                // Both checks are called here only for their log lines; their results are
                // discarded.
                flexibleUpdateAvailable();
                immediateUpdateAvailable();
                TOSDebug.logC("Number of days since update became available on Play Store: " + mAppUpdateInfo.clientVersionStalenessDays());
            } else if (mAppUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                startUpdate(AppUpdateType.IMMEDIATE);
            }
            // Checked separately from availability, so every start while a flexible update sits
            // downloaded but uninstalled shows the restart snackbar again.
            if (mAppUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                TOSDebug.logC("Previously initiated flexible update now available for install");
                TOSAnalytics.getInstance().sendEvent("cIAUFlxInstallPrvDwnld");
                popupSnackbarForCompleteUpdate();
            }
        });
    }

    /**
     * Returns null before the first successful fetch; the library's staleness figure may itself be
     * null.
     */
    public Integer daysSinceGPUpdateAvailable() {
        if (mAppUpdateInfo == null) {
            return null;
        } else {
            return mAppUpdateInfo.clientVersionStalenessDays();
        }
    }


    /**
     * True only when cached info exists, reports UPDATE_AVAILABLE and allows the immediate type;
     * before the first fetch completes it is false.
     */
    public boolean immediateUpdateAvailable() {
        if(mAppUpdateInfo != null && mAppUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && mAppUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            TOSDebug.logC("immediateUpdateAvailable() true");
            return true;
        } else {
            TOSDebug.logC("immediateUpdateAvailable() false");
            return false;
        }
    }

    /**
     * Same test for the flexible type; both can be true at once when the store allows either.
     */
    public boolean flexibleUpdateAvailable() {
        if(mAppUpdateInfo != null && mAppUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && mAppUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            TOSDebug.logC("flexibleUpdateAvailable() true");
            return true;
        } else {
            TOSDebug.logC("flexibleUpdateAvailable() false");
            return false;
        }
    }

    public void startImmediateUpdate() {
        TOSDebug.logC("startImmediateUpdate");
        // Returns without an analytics event when the cached info does not allow this type, so a
        // call before the first fetch completes does nothing.
        if(!immediateUpdateAvailable()) {
            return;
        }
        startUpdate(AppUpdateType.IMMEDIATE);
        TOSAnalytics.getInstance().sendEvent("cIAUImmStart");
    }
    public void startFlexibleUpdate() {
        TOSDebug.logC("startFlexibleUpdate");
        if(!flexibleUpdateAvailable()) {
            return;
        }
        startUpdate(AppUpdateType.FLEXIBLE);
        // The start event is sent after startUpdate returns, including when it returned early or
        // caught a launch exception.
        TOSAnalytics.getInstance().sendEvent("cIAUFlxStart");
    }
    private void startUpdate(int theAppUpdateType) {
        if(mAppUpdateManager == null) {
            TOSDebug.logC("mAppUpdateManager is null. Returning");
            return;
        }
        // nextInt(999) yields 0 to 998, so codes run 1 to 999. If this gives 500,
        // mainActivityOnActivityResult must later receive 500 to treat the result as this flow's.
        mRequestCode = new Random().nextInt(999) + 1;
        if(theAppUpdateType == AppUpdateType.FLEXIBLE) {
            // Each flexible start registers a fresh listener in place of the previous one, so the
            // terminal branches unregister the only one registered.
            if(mInstallStateUpdatedListener != null) {
                mAppUpdateManager.unregisterListener(mInstallStateUpdatedListener);
            }
            // Each callback sets the label and sends that status's event if it differs from
            // mFlexInstallStatus; only at the end is the new status stored. Storing it earlier
            // would stop every per-status event.
            mInstallStateUpdatedListener = state -> {
                if(state.installStatus() == InstallStatus.PENDING) {
                    mFlexInstallStatusStr = "PENDING";
                    if(mFlexInstallStatus != state.installStatus()) {
                        TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusPending");
                    }
                } else if(state.installStatus() == InstallStatus.REQUIRES_UI_INTENT) {
                    mFlexInstallStatusStr = "REQUIRES_UI_INTENT";
                    if(mFlexInstallStatus != state.installStatus()) {
                        TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusReqInt");
                    }
                } else if(state.installStatus() == InstallStatus.DOWNLOADING) {
                    mFlexInstallStatusStr = "DOWNLOADING";
                    if(mFlexInstallStatus != state.installStatus()) {
                        TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusDownloading");
                    }
                    long totalBytesToDownload = state.totalBytesToDownload();
                    long bytesDownloaded = state.bytesDownloaded();
                    // Guards against division by zero while the total is unknown. Integer
                    // division: 3,500,000 of 7,000,000 bytes gives 350,000,000 / 7,000,000 = 50,
                    // which is logged; 3,600,000 gives 51, which is not. An unknown total logs 0%.
                    long percentDone = totalBytesToDownload > 0 ? (bytesDownloaded*100)/totalBytesToDownload : 0;
                    if(percentDone%10 == 0) {
                        TOSDebug.logC(percentDone + "% downloaded...");
                    }
                } else if(state.installStatus() == InstallStatus.DOWNLOADED) {
                    if(mFlexInstallStatus != state.installStatus()) {
                        TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusDownloaded");
                    }
                    mFlexInstallStatusStr = "DOWNLOADED";
                    // Unlike the events, the snackbar is shown on every DOWNLOADED callback, not
                    // only on the change.
                    popupSnackbarForCompleteUpdate();
                } else if(state.installStatus() == InstallStatus.INSTALLING) {
                    mFlexInstallStatusStr = "INSTALLING";
                    if(mFlexInstallStatus != state.installStatus()) {
                        TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusInstalling");
                    }
                } else if(state.installStatus() == InstallStatus.INSTALLED) {
                    mFlexInstallStatusStr = "INSTALLED";
                    if(mFlexInstallStatus != state.installStatus()) {
                        TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusInstalled");
                    }
                    // Installed, failed and canceled end the flow, so the listener stops receiving
                    // updates; a later flexible start registers a new one.
                    mAppUpdateManager.unregisterListener(mInstallStateUpdatedListener);
                } else if(state.installStatus() == InstallStatus.FAILED) {
                    mFlexInstallStatusStr = "FAILED";
                    if(mFlexInstallStatus != state.installStatus()) {
                        TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusFailed");
                    }
                    mAppUpdateManager.unregisterListener(mInstallStateUpdatedListener);
                } else if(state.installStatus() == InstallStatus.CANCELED) {
                    mFlexInstallStatusStr = "CANCELED";
                    if(mFlexInstallStatus != state.installStatus()) {
                        TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusCanceled");
                    }
                    mAppUpdateManager.unregisterListener(mInstallStateUpdatedListener);
                } else if(state.installStatus() == InstallStatus.UNKNOWN) {
                    mFlexInstallStatusStr = "UNKNOWN";
                    if(mFlexInstallStatus != state.installStatus()) {
                        TOSAnalytics.getInstance().sendEvent("cIAUFlxStatusUnknown");
                    }
                } else {
                    // A status not listed above gets this label and no per-status event, but still
                    // counts as a change below.
                    mFlexInstallStatusStr = "tos_err";
                }
                // Runs for every status after the branch above, so the stored status and the
                // change log reflect this callback.
                if(!(mFlexInstallStatus == state.installStatus())) {
                    mFlexInstallStatus = state.installStatus();
                    TOSDebug.logC("Flexible install status changed to " + mFlexInstallStatusStr);
                    TOSAnalytics.getInstance().sendEvent("cIAUFlxInstallPrvDwnld");
                }
            };
            mAppUpdateManager.registerListener(mInstallStateUpdatedListener);
        }
        try {
            // Opens the store's update screen over the current activity using the cached info. For
            // IMMEDIATE this is also how an in-progress update resumes. The result returns through
            // the activity to mainActivityOnActivityResult.
            mAppUpdateManager.startUpdateFlowForResult(mAppUpdateInfo, theAppUpdateType, TOSApplication.getActivityContext(), mRequestCode);
        } catch (IntentSender.SendIntentException e) {
            TOSDebug.logC("startUpdate error! " + e.toString());
            // Unique parameters go in first, then general analytics parameters overwrite any
            // shared keys, then the exception text capped by limitStrTo100.
            Map<String, Object> extraParams = new HashMap<>();
            Map<String, Object> tosAnalyticsParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
            Map<String, Object> uniqueParams = TOSUniques.getInstance().uniqueAdalytics2EventParams();
            extraParams.putAll(uniqueParams);
            extraParams.putAll(tosAnalyticsParams);
            extraParams.put("cDetails", TOSUtilities.limitStrTo100(e.toString()));
            String eventName = (theAppUpdateType == AppUpdateType.IMMEDIATE ? "cIAUImmStartExc" : "cIAUFlxStartExc");
            TOSAnalytics.getInstance().mFirebaseAnalytics.logEvent(eventName, TOSUtilities.analyticsMapToBundle(extraParams));
            TOSAnalytics.getInstance().sendAfEvent(eventName, extraParams);
            // Refetching refreshes the cached info for the next start, and may resume an
            // in-progress update or show the snackbar.
            refreshAppUpdateInfo();
        }
    }
    /**
     * Must be called from the activity's onActivityResult. Results with any other request code are
     * ignored, including those from a flow launched before the latest startUpdate.
     */
    public void mainActivityOnActivityResult(int requestCode, int resultCode, Intent data) {
        TOSDebug.logC("mainActivityOnActivityResult requestCode: " + requestCode + " resultCode: " + resultCode + " data: " + data);
        if (requestCode == mRequestCode) {
            if(resultCode == RESULT_OK) {
                TOSDebug.logC("User Accepted Update");
                TOSAnalytics.getInstance().sendEvent("cIAUAccepted");
            } else if(resultCode == RESULT_CANCELED) {
                TOSDebug.logC("The user has denied or canceled the update.");
                TOSAnalytics.getInstance().sendEvent("cIAUCanceled");
                // Refetching updates the cached info after the cancel, so later availability
                // checks use current data.
                refreshAppUpdateInfo();
            } else if(resultCode == RESULT_IN_APP_UPDATE_FAILED) {
                TOSDebug.logC("The update failed.");
                TOSAnalytics.getInstance().sendEvent("cIAUFailed");
            }
        }
    }

    // Displays the snackbar notification and call to action.
    private void popupSnackbarForCompleteUpdate() {
        // Needs the current activity to contain a view with id mainLayout. The indefinite length
        // keeps the bar up until the user acts or it is dismissed.
        Snackbar snackbar =
                Snackbar.make(
                        TOSApplication.getActivityContext().findViewById(R.id.mainLayout),
                        "Update download complete",
                        Snackbar.LENGTH_INDEFINITE);
        // completeUpdate installs the downloaded flexible update, which restarts the app.
        snackbar.setAction("RESTART", view -> mAppUpdateManager.completeUpdate());
        snackbar.setActionTextColor(Color.parseColor("#3DDC84"));
        snackbar.show();
        TOSDebug.logC("popupSnackbarForCompleteUpdate");
    }
}
