// Stand-in for the Google User Messaging Platform (UMP) SDK, which no registry serves: the consent
// status lives in the app's own preferences, so it survives a restart like a stored consent would.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Status values: 0 UNKNOWN, 1 NOT_REQUIRED, 2 REQUIRED, 3 OBTAINED. The status is UNKNOWN until the
 * first successful info update, which makes it REQUIRED; dismissing the form makes it OBTAINED. The
 * update always succeeds, a form is always available, and the form shows nothing and is dismissed
 * without an error. Every callback is posted on the main looper.
 */
public class UserMessagingPlatform {
    private static final String PREFS_NAME = "ump_stand_in";
    private static final String STATUS_KEY = "consent_status";

    public static ConsentInformation getConsentInformation(Context context) {
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return new ConsentInformation() {
            // The activity and parameters are ignored here, so debug geography, test devices and
            // the under-age tag change nothing, while UMP uses them to decide the status.
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                                 final OnConsentInfoUpdateSuccessListener successListener,
                                                 OnConsentInfoUpdateFailureListener failureListener) {
                post(new Runnable() {
                    public void run() {
                        if (prefs.getInt(STATUS_KEY, ConsentStatus.UNKNOWN) == ConsentStatus.UNKNOWN) {
                            prefs.edit().putInt(STATUS_KEY, ConsentStatus.REQUIRED).apply();
                        }
                        successListener.onConsentInfoUpdateSuccess();
                    }
                });
            }

            public int getConsentStatus() {
                return prefs.getInt(STATUS_KEY, ConsentStatus.UNKNOWN);
            }

            public boolean isConsentFormAvailable() {
                return true;
            }
        };
    }

    /**
     * The failure listener is never called here; UMP calls it when the form cannot load.
     */
    public static void loadConsentForm(Context context, final OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final ConsentForm form = new ConsentForm() {
            public void show(Activity activity, final OnConsentFormDismissedListener dismissedListener) {
                post(new Runnable() {
                    public void run() {
                        prefs.edit().putInt(STATUS_KEY, ConsentInformation.ConsentStatus.OBTAINED).apply();
                        dismissedListener.onConsentFormDismissed(null);
                    }
                });
            }
        };
        post(new Runnable() {
            public void run() {
                successListener.onConsentFormLoadSuccess(form);
            }
        });
    }

    private static void post(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
