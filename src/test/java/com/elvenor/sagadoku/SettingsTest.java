/*
 * Checks the settings panel and dev mode. Switches and their text labels are tested to change the
 * stored sound, vibrate and dark mode values, which last across a restart and decide the
 * background colour, the knock sound and the haptic pulse. Dev mode opens after exactly ten Sound
 * check box taps followed by a Vibrate tap. Its list dialogs are then walked with pick, which taps
 * a row and returns whatever dialog ShadowDialog reports as shown next, so each step depends on
 * the previous dialog's row order. Choices that take effect only at launch are checked after
 * restartProcess.
 */
package com.elvenor.sagadoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvenor.helpers.TOSAdHelper;
import com.elvenor.helpers.TOSAnalytics;
import com.elvenor.helpers.TOSLegal;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: the settings panel, and dev mode with its dialogs. */
public class SettingsTest extends GameTestBase {

    /**
     * The main view's background in dark mode.
     */
    private static final int BLACK = Color.rgb(0, 0, 0);

    @Test
    public void settingsAreKeptAcrossARestart() throws Exception {
        start();
        MainActivity.btnSettings.performClick();
        assertEquals(View.VISIBLE, activity.settingsBackground.getVisibility());
        // A new player starts with light mode, sound and vibrate on.
        assertFalse(activity.settingsSwitchIsDarkMode.isChecked());
        assertTrue(activity.settingsSwitchIsSound.isChecked());
        assertTrue(activity.settingsSwitchIsVibrate.isChecked());

        activity.settingsSwitchIsDarkMode.performClick();
        activity.settingsSwitchIsSound.performClick();
        activity.settingsSwitchIsVibrate.performClick();
        // Dark mode applies at once, before the panel closes.
        assertEquals(BLACK, backgroundColor(MainActivity.viewMain));

        activity.settingsBtnClose.performClick();
        assertEquals(View.INVISIBLE, activity.settingsBackground.getVisibility());

        restartProcess();
        assertTrue(activity.settingsSwitchIsDarkMode.isChecked());
        assertFalse(activity.settingsSwitchIsSound.isChecked());
        assertFalse(activity.settingsSwitchIsVibrate.isChecked());
        assertEquals(BLACK, backgroundColor(MainActivity.viewMain));
    }

    @Test
    public void devModeDialogsChangeIdsGroupsTagAndConsentRegion() throws Exception {
        start();
        MainActivity.btnSettings.performClick();
        // The settings panel must be open, since dev mode is reached through its check boxes.
        AlertDialog dev = openDevMode();
        assertEquals("Dev Mode", title(dev));
        assertTrue(eventsSince(0).contains("cDevModeDialogShown"));

        AlertDialog ids = pick(dev, 11);
        assertEquals("IDs", title(ids));
        // The IDs dialog uses a TextView as its content view, so its whole text is read from it.
        String idsText = ((TextView) shadowOf(ids).getView()).getText().toString();
        assertTrue(idsText, idsText.contains("TOS_ID: " + TOSAnalytics.getInstance().tosId));
        ids.dismiss();

        // Each group is moved to a value it does not have yet.
        int group = TOSAnalytics.getInstance().tosGroup % 10 + 1;
        int sub = TOSAnalytics.getInstance().tosGroupSub % 10 + 1;
        int subSub = TOSAnalytics.getInstance().tosGroupSubSub % 10 + 1;
        // Picking a row closes the dialog, so dev mode is opened again for each group.
        AlertDialog groups = pick(openDevMode(), 12);
        assertEquals("Change Group", title(groups));
        pick(groups, group);
        pick(pick(openDevMode(), 13), sub);
        pick(pick(openDevMode(), 14), subSub);

        AlertDialog tag = pick(openDevMode(), 21);
        assertEquals("Change Test Tag", title(tag));
        ((EditText) shadowOf(tag).getView()).setText("pd1");
        tag.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);

        AlertDialog geo = pick(openDevMode(), 19);
        assertEquals("Set Consent Debug Geo", title(geo));
        pick(geo, 3); // DEBUG_GEOGRAPHY_EEA

        // A debug region sends the device's hashed ANDROID_ID to the consent SDK. A device always
        // has one; Robolectric's settings have none.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d6e7f");
        // The consent region and the test tag are applied at launch, so the restart is needed to
        // see them.
        restartProcess();
        // In the EEA region GDPR applies, and the terms must be accepted before anything else.
        assertEquals("DE", TOSLegal.getInstance().cDeviceGeoForConsent);
        assertEquals("YES", TOSLegal.getInstance().cGDPRAppliesString);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        TextView termsText = terms.findViewById(android.R.id.message);
        assertTrue(termsText.getText().toString().contains("Terms of Service and Privacy Policy"));
        // The tag reaches the game: "pd1" sets the puzzle difficulty to 1 (6 without a tag).
        assertEquals(1, storedData().getInt("puzzleDifficulty", -1));
        MainActivity.btnSettings.performClick();
        CharSequence[] rows = shadowOf(openDevMode()).getItems();
        // Rows 5 and 6 of the dev mode list show the groups joined by "|" and the stored tag.
        assertEquals("Group/Sub/SubSub: " + group + "|" + sub + "|" + subSub, rows[5]);
        assertEquals("tosTestTag: pd1", rows[6]);
    }

    @Test
    public void settingLabelsToggleTheStoredValuesThatDecideKnocksAndBuzzes() {
        start();
        MainActivity.btnSettings.performClick();
        // The text labels toggle the same stored values as their check boxes.
        activity.settingsLblIsSound.performClick();
        activity.settingsLblIsVibrate.performClick();
        activity.settingsLblIsDarkMode.performClick();
        assertFalse(activity.settingsSwitchIsSound.isChecked());
        assertFalse(activity.settingsSwitchIsVibrate.isChecked());
        assertTrue(activity.settingsSwitchIsDarkMode.isChecked());
        assertFalse(storedData().getBoolean("isSound", true));
        assertFalse(storedData().getBoolean("isVibrate", true));
        assertTrue(storedData().getBoolean("isDarkMode", false));
        assertEquals(BLACK, backgroundColor(MainActivity.viewMain));
        activity.settingsBtnClose.performClick();

        // Noted before the drop, so an unchanged value proves no new haptic pulse.
        int hapticBefore = shadowOf(MainActivity.btnTouchControl).lastHapticFeedbackPerformed();
        // The piece's centre at board cell (0,0) leaves part of its box off the board, so nothing
        // lands.
        dropPiece(1, 0, 0); // over the board's edge: nothing lands
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.doubleknock));
        assertEquals(hapticBefore, shadowOf(MainActivity.btnTouchControl).lastHapticFeedbackPerformed());

        MainActivity.btnSettings.performClick();
        activity.settingsLblIsSound.performClick();
        activity.settingsLblIsVibrate.performClick();
        activity.settingsLblIsDarkMode.performClick();
        assertEquals(Color.rgb(255, 255, 255), backgroundColor(MainActivity.viewMain));
        activity.settingsBtnClose.performClick();
        dropPiece(1, 0, 0);
        // A drop that lands nothing gives the "wrong" knock and a haptic pulse.
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.doubleknock));
        assertEquals(1, shadowOf(MainActivity.btnTouchControl).lastHapticFeedbackPerformed());
    }

    @Test
    public void devModeNeedsExactlyTenSoundTapsInARowBeforeVibrate() {
        start();
        MainActivity.btnSettings.performClick();

        // Eleven taps are one too many, so the Vibrate tap that follows opens nothing.
        tapSound(11);
        activity.settingsSwitchIsVibrate.performClick();
        // A Vibrate tap checks the counter and starts it over, whatever it was.
        tapSound(5);
        // Two runs of five split by a Vibrate tap do not add up to ten.
        activity.settingsSwitchIsVibrate.performClick();
        tapSound(5);
        activity.settingsSwitchIsVibrate.performClick();
        // Any other control (here the Sound text) resets the count.
        tapSound(10);
        activity.settingsLblIsSound.performClick();
        activity.settingsSwitchIsVibrate.performClick();
        idle(200);
        // None of the four attempts above opened dev mode.
        assertEquals(0, devModeDialogsShown());

        tapSound(10);
        activity.settingsSwitchIsVibrate.performClick();
        idle(200);
        assertEquals(1, devModeDialogsShown());

        // Enable Dev Mode turns Sound taps into level steps up and Vibrate taps into steps down.
        pick(latestDialog(), 9);
        // Read from storage, since each level step there is stored right away.
        int level = storedData().getInt("intLevelCount", 0);
        tapSound(2);
        assertEquals(level + 2, storedData().getInt("intLevelCount", 0));
        activity.settingsSwitchIsVibrate.performClick();
        assertEquals(level + 1, storedData().getInt("intLevelCount", 0));
    }

    @Test
    public void adModeForceOffStopsAdFetchesAndForceOnDoesNot() throws Exception {
        start();
        // The terms are accepted first, before checking whether ads were requested.
        acceptTermsIfShown();
        // With no ad mode stored (APP_DEFAULT) the rewarded ad is fetched at start.
        assertEquals("load_success", rewardedAdState());

        MainActivity.btnSettings.performClick();
        AlertDialog adMode = pick(openDevMode(), 17);
        assertEquals("Current Ad Mode: APP_DEFAULT", shadowOf(adMode).getItems()[0]);
        // The ad mode is read at launch, so it is checked after a restart.
        pick(adMode, 2); // Set to FORCE_OFF
        restartProcess();
        assertEquals("never_requested", rewardedAdState());

        MainActivity.btnSettings.performClick();
        adMode = pick(openDevMode(), 17);
        assertEquals("Current Ad Mode: FORCE_OFF", shadowOf(adMode).getItems()[0]);
        pick(adMode, 3); // Set to FORCE_ON
        restartProcess();
        assertEquals("load_success", rewardedAdState());
    }

    /** Ten taps on the Sound check box, then one on Vibrate: the dev mode dialog. */
    private AlertDialog openDevMode() {
        tapSound(10);
        activity.settingsSwitchIsVibrate.performClick();
        idle(200);
        return latestDialog();
    }

    private void tapSound(int times) {
        for (int i = 0; i < times; i++) {
            activity.settingsSwitchIsSound.performClick();
        }
    }

    /** Taps a row of a list dialog and returns the dialog shown next. */
    private static AlertDialog pick(AlertDialog list, int row) {
        // Taps the row, waits for the next dialog to show, then returns the latest one; the tapped
        // dialog itself is returned if nothing new appears.
        shadowOf(list).clickOnItem(row);
        idle(200);
        return latestDialog();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    private static int devModeDialogsShown() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if ("Dev Mode".equals(title(dialog))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Expects the view's background to be a plain ColorDrawable.
     */
    private static int backgroundColor(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The request state of the continue rewarded ad of the mediator remote config chose. */
    private String rewardedAdState() {
        // The unit id depends on which mediator remote config chose, so the state of the other
        // network's unit is never read.
        String unitId = activity.getString(TOSAdHelper.getInstance().mediator.equals("APPLOVIN")
                ? R.string.kSagadokuAppLovinRewardedContinue : R.string.kSagadokuAdMobRewardedContinue);
        return String.valueOf(TOSAdHelper.getInstance().adPlacementStates.get(unitId).get("cState"));
    }
}
