/*
 * Base for the game's Robolectric tests, meant to be extended. start builds MainActivity and
 * stores its controller and instance in the shared fields. toBackground, toForeground, dropPiece
 * and finish then work on those fields, so start must come first. newProcess runs finish, clears
 * the helper singletons through GameTestRunner and reruns the lifecycle helper's application
 * start, so preferences survive while in-memory state does not. idle advances the main looper in
 * 100 ms slices with short real sleeps so work posted from other threads lands. The touch helpers
 * feed synthetic MotionEvents to MainActivity's static touch control, and the analytics and
 * database helpers read back what the game recorded.
 */
package com.elvenor.sagadoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.lifecycle.Lifecycle;

import com.elvenor.helpers.TOSLifecycle;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the game as its launcher does and drives it as a player and the system would: touches on the
 * game's touch layer, the app going to the background and back, a new process.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class GameTestBase {

    /**
     * Set by start and cleared by finish; a non-null value means an activity is still alive and
     * still has to be torn down.
     */
    protected ActivityController<MainActivity> controller;
    /**
     * The activity from the last start; finish leaves it pointing at the destroyed instance.
     */
    protected MainActivity activity;

    /** Launches the manifest's launcher activity through onCreate, onStart and onResume. */
    protected MainActivity start() {
        // The intent carries the manifest launcher entry's action and category, but start(Intent)
        // always builds MainActivity whatever component it names.
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts MainActivity from the given intent, as a tap on a notification does. */
    protected MainActivity start(Intent intent) {
        // setup drives create, start, resume and visible. It overwrites any earlier controller
        // without tearing that one down, which is why restartProcess runs finish before starting
        // again.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Half a second of looper time lets work posted during startup run before the caller looks
        // at the screen.
        idle(500);
        return activity;
    }

    /** Runs the main looper for the given time, letting other threads post back to it. */
    protected static void idle(long millis) {
        // Counts in 100 ms slices that round up: idle(250) runs slices at 0, 100 and 200, so 300
        // ms in all. Any value of 0 or less runs no slice and only the final idle.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real 2 ms sleep gives background threads wall-clock time to post back before
                // the next slice.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever is already due at the current looper time without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home button: the activity stops, and ProcessLifecycleOwner reports the stop after 700 ms. */
    protected void toBackground() {
        controller.pause().stop();
        // The full second covers the 700 ms delay, so the background handling has run before the
        // caller checks anything.
        idle(1000);
    }

    /**
     * Brings a stopped activity back through onRestart, onStart and onResume; it expects
     * toBackground to have run first.
     */
    protected void toForeground() {
        controller.restart().resume();
        idle(500);
    }

    /** The process dies and the launcher starts the game again: helpers reload what they saved. */
    protected MainActivity restartProcess() throws Exception {
        newProcess();
        return start();
    }

    /** The process dies and a new one creates the application; no activity yet. */
    protected void newProcess() throws Exception {
        // finish comes first, so the old activity's lifecycle is balanced before the singletons it
        // used are thrown away.
        finish();
        // The test class's own loader is the Robolectric sandbox loader that the game classes were
        // loaded by.
        GameTestRunner.dropSingletons(getClass().getClassLoader());
        // Recreates the lifecycle helper and hands it the existing Application, standing in for
        // the new process's Application.onCreate.
        TOSLifecycle.getInstance().mainApplicationOnCreate(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs after each test and from newProcess; clearing the controller makes a second call do
     * nothing.
     */
    @After
    public void finish() {
        if (controller != null) {
            // Only the steps still due: stopping twice would unbalance ProcessLifecycleOwner for later tests.
            Lifecycle.State state = controller.get().getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                controller.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                controller.stop();
            }
            // destroy is always due, whatever state was reached.
            controller.destroy();
            controller = null;
            // Lets delayed lifecycle callbacks and destroy work settle before the next test or the
            // new process begins.
            idle(1000);
        }
    }

    /**
     * The game's own preferences file, opened with mode 0 (MODE_PRIVATE). Tests seed and read it
     * directly, and it outlives newProcess.
     */
    protected static SharedPreferences storedData() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("storedData", 0);
    }

    /** A finger put down at one screen point, moved to another and lifted, on the game's touch layer. */
    protected void drag(float fromX, float fromY, float toX, float toY) {
        // One down time is shared by the whole gesture, and each event is stamped with the current
        // uptime.
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, fromX, fromY);
        // Five evenly spaced moves. From (0,0) to (100,50) they land at (20,10), (40,20), (60,30),
        // (80,40) and (100,50), so the last move already sits where the UP lands.
        for (int step = 1; step <= 5; step++) {
            touch(MotionEvent.ACTION_MOVE, t, fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5);
        }
        touch(MotionEvent.ACTION_UP, t, toX, toY);
        // A second of looper time lets the game finish handling the gesture before the caller
        // checks the result.
        idle(1000);
    }

    /**
     * Drags piece n from the middle of its tray slot so that cell (2,2) of its 5x5 box lands on board
     * cell (row, col). The game looks for the landing box's corner 2.5 cells left of the finger and
     * pieceOffsetFromTouch above it, shifted by the piece's centring offset; its 17x17 block board has the
     * 9x9 board at row 4, column 4.
     */
    protected void dropPiece(int n, int row, int col) {
        // Any n other than 1 or 2 falls through to piece 3.
        double trayX = n == 1 ? activity.originPiece1X : n == 2 ? activity.originPiece2X : activity.originPiece3X;
        double trayY = n == 1 ? activity.originPiece1Y : n == 2 ? activity.originPiece2Y : activity.originPiece3Y;
        double offsetX = n == 1 ? MainActivity.piece1OffsetX : n == 2 ? MainActivity.piece2OffsetX : MainActivity.piece3OffsetX;
        double offsetY = n == 1 ? MainActivity.piece1OffsetY : n == 2 ? MainActivity.piece2OffsetY : MainActivity.piece3OffsetY;
        // Half of a 5x5 tray slot, so trayX + half and trayY + half is the slot's centre.
        double half = 2.5 * MainActivity.masterPieceCellSize;
        double w = activity.cellWidth;
        // Board cell (row, col) sits at block (row+4, col+4), and the box corner is two blocks up
        // and left, at (row+2, col+2) in the 17-wide list. Example: row 0, col 0 picks index
        // 2*17+2 = 36.
        Cell corner = activity.arrayBlocksBoard289.get((row + 2) * 17 + col + 2);
        // The target undoes the game's lookup: the corner plus 2.5 board cells across, plus
        // pieceOffsetFromTouch down, plus four cell widths times the piece's centring offset on
        // each axis.
        drag((float) (trayX + half), (float) (trayY + half),
                (float) (corner.cellOrginX + 2.5 * w + 4 * w * offsetX),
                (float) (corner.cellOrginY + MainActivity.pieceOffsetFromTouch + 4 * w * offsetY));
    }

    /** A tap: a finger put down and lifted at one point. */
    protected void tap(float x, float y) {
        // Equal ends still send five zero-length moves, followed by a one-second idle.
        drag(x, y, x, y);
    }

    /** Where the Terms are required (by geo and time zone), the player accepts them. */
    protected static void acceptTermsIfShown() {
        // Only the newest dialog is looked at, so a Terms dialog covered by a later one is left
        // unanswered.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The idle runs even when nothing was clicked, so callers can use this unconditionally.
        idle(1000);
    }

    /** What the analytics replacement recorded in this test, oldest first. */
    protected static List<FirebaseAnalytics.Event> analyticsEvents() {
        // Depends on the test's FirebaseAnalytics replacement keeping a log; GameTestRunner resets
        // it before each test.
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
    }

    /** The params of each recorded event of that name. */
    protected static List<Bundle> eventParams(String name) {
        // Names are compared exactly, and no match yields an empty list.
        List<Bundle> found = new ArrayList<>();
        for (FirebaseAnalytics.Event event : analyticsEvents()) {
            if (event.name.equals(name)) {
                found.add(event.params);
            }
        }
        return found;
    }

    /** The params of the last recorded event of that name. */
    protected static Bundle lastEventParams(String name) {
        List<Bundle> found = eventParams(name);
        if (found.isEmpty()) {
            // Fails the test rather than returning null, so callers can read the params straight
            // away.
            throw new AssertionError(name + " was not sent");
        }
        return found.get(found.size() - 1);
    }

    /** Score of each finished game in the game's record, oldest first. */
    protected static List<Integer> recordedScores() {
        // Opens games.db read-only; opening throws if the database file was never created.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("games.db").getPath();
        List<Integer> scores = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT score FROM finished_games ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                scores.add(cursor.getInt(0));
            }
        }
        return scores;
    }

    /** The names of the events recorded after the first mark ones. */
    protected static List<String> eventsSince(int mark) {
        List<String> names = new ArrayList<>();
        // mark is a count such as an earlier analyticsEvents().size(). It must lie between 0 and
        // the current size, or subList throws.
        for (FirebaseAnalytics.Event event : analyticsEvents().subList(mark, analyticsEvents().size())) {
            names.add(event.name);
        }
        return names;
    }

    protected static void touch(int action, long downTime, float x, float y) {
        // metaState is 0, and the shared downTime ties down, moves and up into one gesture.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        // Dispatched straight to the static touch view rather than through the window, so no hit
        // testing decides which view receives it.
        MainActivity.btnTouchControl.dispatchTouchEvent(event);
        // Returns the pooled event once the view has handled it synchronously.
        event.recycle();
    }
}
