package com.elvenor.sagadoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.lifecycle.Lifecycle;

import com.elvenor.helpers.TOSLifecycle;

import java.time.Duration;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the game as its launcher does and drives it as a player and the system would: touches on the
 * game's touch layer, the app going to the background and back, a new process.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class GameTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Launches the manifest's launcher activity through onCreate, onStart and onResume. */
    protected MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle(500);
        return activity;
    }

    /** Runs the main looper for the given time, letting other threads post back to it. */
    protected static void idle(long millis) {
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home button: the activity stops, and ProcessLifecycleOwner reports the stop after 700 ms. */
    protected void toBackground() {
        controller.pause().stop();
        idle(1000);
    }

    protected void toForeground() {
        controller.restart().resume();
        idle(500);
    }

    /** The process dies and the launcher starts the game again: helpers reload what they saved. */
    protected MainActivity restartProcess() throws Exception {
        finish();
        GameTestRunner.dropSingletons(getClass().getClassLoader());
        TOSLifecycle.getInstance().mainApplicationOnCreate(RuntimeEnvironment.getApplication());
        return start();
    }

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
            controller.destroy();
            controller = null;
            idle(1000);
        }
    }

    protected static SharedPreferences storedData() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("storedData", 0);
    }

    /** A finger put down at one screen point, moved to another and lifted, on the game's touch layer. */
    protected void drag(float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, fromX, fromY);
        for (int step = 1; step <= 5; step++) {
            touch(MotionEvent.ACTION_MOVE, t, fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5);
        }
        touch(MotionEvent.ACTION_UP, t, toX, toY);
        idle(1000);
    }

    private void touch(int action, long downTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        MainActivity.btnTouchControl.dispatchTouchEvent(event);
        event.recycle();
    }
}
