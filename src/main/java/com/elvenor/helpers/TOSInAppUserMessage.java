/*
 * Shows the app's user prompts: a terms and privacy notice, a two-step rating request, and the
 * store rating screen. Each records what was shown or chosen in shared preferences or analytics.
 * The notice is accepted only through its Continue button, which records acceptance and then
 * starts consent and ad setup. English-language users are first asked whether they like the app,
 * and a yes leads to requestSystemRateDialog; other languages go there directly. Every dialog and
 * launch uses TOSApplication's current activity.
 */
package com.elvenor.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.safedk.android.utils.Logger;
import com.elvenor.sagadoku.BuildConfig;
import com.elvenor.sagadoku.MainActivity;
import com.elvenor.sagadoku.R;

import java.util.Locale;

public class TOSInAppUserMessage {
    public static void showTermsAndPrivacyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
        builder.setIcon(TOSApplication.getActivityContext().getResources().getDrawable(R.mipmap.ic_launcher));
        builder.setTitle("Terms and Privacy");
        String alertMsg = "We have updated our terms.  By continuing to use our app you agree to our Terms of Service and Privacy Policy. You can access our Terms and Privacy Policy from the settings page.";
        builder.setMessage(alertMsg);
        // Not cancelable, so back or an outside tap cannot close it. Only the three buttons do,
        // and the Terms and Privacy buttons close it without recording acceptance.
        builder.setCancelable(false);

        // The package name is a constant containing "elvenor", so the first site is always
        // chosen.
        String packageNameLower = BuildConfig.APPLICATION_ID.toLowerCase();
        String site = (packageNameLower.contains("elvenor") ? "https://www.studio-one.example/" : "https://www.studio-two.example/");
        final String urlTerms = site + "terms-of-use";
        final String urlPrivacy = site + "privacy";

        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Acceptance and its microsecond timestamp are saved before consent and ad SDK
                // setup are started.
                TOSLegal.getInstance().cTermsAndPrivacyAccepted = true;
                TOSLegal.getInstance().cTermsAndPrivacyAcceptedDate = TOSUtilities.NOW_MICROS();
                TOSLegal.getInstance().saveState();
                TOSAnalytics.getInstance().sendEvent("cTermsAndPrivacyAccepted");
                TOSLegal.getInstance().showConsentFormIfAvailableAndRequired();
                TOSLifecycle.getInstance().initAdSDKsForApp();
                // User consent is set in the AppLovin SDK only when cGDPRAppliesString is exactly
                // NO; any other value leaves that setting untouched here.
                if(TOSLegal.getInstance().cGDPRAppliesString.equals("NO")) {
                    AppLovinPrivacySettings.setHasUserConsent(true, TOSApplication.getActivityContext());
                }
            }
        });
        builder.setNeutralButton("Terms", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TOSAnalytics.getInstance().sendEvent("cTermsClicked");
                TOSUtilities.goToUrl(urlTerms);
            }
        });
        builder.setNegativeButton("Privacy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TOSAnalytics.getInstance().sendEvent("cPrivacyClicked");
                TOSUtilities.goToUrl(urlPrivacy);
            }
        });

        // show does not wait for a choice, so the shown flag is saved at once, whatever the user
        // later picks.
        builder.show();
        TOSLegal.getInstance().cTermsAndPrivacyNoticeShown = true;
        TOSLegal.getInstance().saveState();
        TOSAnalytics.getInstance().sendEvent("cTermsAndPrivacyShown");
    }

    public static void requestAppRateFromPerson() {
        String systemLanguage = Locale.getDefault().getLanguage();
        String englishLanguage = Locale.ENGLISH.getLanguage();

        // Only the language code is compared, so any English regional variant counts as English;
        // every other language skips the pre-prompt.
        if(!systemLanguage.equals(englishLanguage)) {
            TOSInAppUserMessage.requestSystemRateDialog();
            return;
        }

            AlertDialog.Builder builder = new AlertDialog.Builder(TOSApplication.getActivityContext());
            builder.setIcon(TOSApplication.getActivityContext().getResources().getDrawable(R.mipmap.ic_launcher));
            builder.setTitle(R.string.rate_dialog_title);
            builder.setMessage(R.string.rate_dialog_message);
            builder.setCancelable(false);

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor theEditor = TOSApplication.getSharedPrefs().edit();
                    // Each answer stores the build's version code as a string, its version name,
                    // and a flag that stays true across versions.
                    theEditor.putString("RatePrepLastClickedYesVersionCode", String.valueOf(BuildConfig.VERSION_CODE));
                    theEditor.putString("RatePrepLastClickedYesVersion", BuildConfig.VERSION_NAME);
                    theEditor.putBoolean("RatePrepYesClickedInAnyVersion", true);
                    theEditor.apply();
                    TOSAnalytics.getInstance().sendEvent("cRateDoYouLikeYesTapped");
                    // Only a yes answer goes on to the store rating request; a no just records the
                    // answer.
                    TOSInAppUserMessage.requestSystemRateDialog();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    TOSAnalytics.getInstance().sendEvent("cRateDoYouLikeNoTapped");
                    SharedPreferences.Editor theEditor = TOSApplication.getSharedPrefs().edit();
                    theEditor.putString("RatePrepLastClickedNoVersionCode", String.valueOf(BuildConfig.VERSION_CODE));
                    theEditor.putString("RatePrepLastClickedNoVersion", BuildConfig.VERSION_NAME);
                    theEditor.putBoolean("RatePrepNoClickedInAnyVersion", true);
                    theEditor.apply();
                }
            });

            TOSAnalytics.getInstance().sendEvent("cRatePrepShouldShow");
            builder.show();
            // Written right after show and before any answer, so it marks the prompt as shown in
            // this version.
            SharedPreferences.Editor theEditor = TOSApplication.getSharedPrefs().edit();
            theEditor.putString("RatePrepLastShownInVersionCode", String.valueOf(BuildConfig.VERSION_CODE));
            theEditor.putString("RatePrepLastShownInVersion", BuildConfig.VERSION_NAME);
            theEditor.putBoolean("RatePrepShownInAnyVersion", true);
            theEditor.apply();
    }

    public static void requestSystemRateDialog() {
        // The request is recorded before any store screen is tried, so it is stored even when no
        // screen appears.
        TOSAnalytics.getInstance().sendEvent("cRateDialogShouldShow");
        SharedPreferences.Editor theEditor = TOSApplication.getSharedPrefs().edit();
        theEditor.putString("SystemRateLastRequestedInVersionCode", String.valueOf(BuildConfig.VERSION_CODE));
        theEditor.putString("SystemRateLastRequestedInVersion", BuildConfig.VERSION_NAME);
        theEditor.putBoolean("SystemRateRequestedInAnyVersion", true);
        theEditor.apply();

        String packageNameLower, packageName;
        packageNameLower = BuildConfig.APPLICATION_ID.toLowerCase();
        // An application id containing amz selects the alternate store's deep link; every other
        // build uses the in-app review API.
        if(packageNameLower.contains("amz")) {
            packageName = TOSApplication.getActivityContext().getPackageName();
            String link = "amzn://apps/android?p=" + packageName;
            Uri uri = Uri.parse(link);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            // These flags open the store page as a separate task that leaves no history entry.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                safedkStartActivity(TOSApplication.getActivityContext(), marketIntent);
            } catch (ActivityNotFoundException e) {
                // Falls back to the store's web page when no installed app handles the deep-link
                // scheme.
                safedkStartActivity(TOSApplication.getActivityContext(), new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + TOSApplication.getActivityContext().getPackageName())));
            }
        } else {
            try {
                final ReviewManager manager = ReviewManagerFactory.create(TOSApplication.getActivityContext());
                final Task<ReviewInfo> request = manager.requestReviewFlow();
                // The review info is fetched asynchronously; if that task fails, nothing is shown
                // and no fallback is tried.
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                        // The cast requires the current activity to be MainActivity.
                        Task<Void> flow = manager.launchReviewFlow((MainActivity)TOSApplication.getActivityContext(), reviewInfo);
                        flow.addOnCompleteListener(task1 -> {
                            // The flow has finished. The API does not indicate wheter the user
                            // reviewed or not, or even whether the review dialog was shown. Thus, no
                            // matter the result, we continue our app flow.
                        });
                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown while creating the manager or starting the request reach
                // here; they fall back to the store's web page.
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + TOSApplication.getActivityContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    safedkStartActivity(TOSApplication.getActivityContext(), goToMarket);
                } catch (ActivityNotFoundException e2) {
                    // If nothing can open the page, only an error event is sent.
                    TOSAnalytics.getInstance().sendEvent("cRateShowErr");
                }
            }
        }
    }

    /**
     * Writes a fixed log marker, then starts the activity; a null intent is ignored.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
