/*
 * JUnit runner that prepares each test's Robolectric sandbox before the normal setup. It switches
 * on content-provider installation in the test environment, clears the helper singletons and
 * resets the FirebaseAnalytics instance, and only then hands over to RobolectricTestRunner.
 * dropSingletons is also called from GameTestBase.newProcess to simulate a process restart in the
 * middle of a test.
 */
package com.elvenor.sagadoku;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * The host's part of a start: Robolectric does not start a manifest's providers by itself, so this
 * runner has it install them (lifecycle-process, Facebook) before Application.onCreate, as Android does.
 * Every test starts as a fresh process: the helper singletons and the analytics record of an earlier test in
 * the same sandbox are dropped first.
 */
public class GameTestRunner extends RobolectricTestRunner {

    /**
     * Simple names under com.elvenor.helpers whose static sSoleInstance gets cleared. A name
     * missing from that package, or a class without that field, makes every test fail before it
     * runs.
     */
    static final String[] SINGLETONS = {"TOSLifecycle", "TOSAdHelper", "TOSAdalytics", "TOSInAppUpdater",
            "TOSLegal", "TOSRemoteConfig", "TOSAnalytics", "TOSUniques"};

    public GameTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Reached by reflection, because the environment object's class comes from the sandbox
        // loader.
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        // Runs before super.beforeTest, so the application created there starts with nothing left
        // over from an earlier test in the same sandbox.
        dropSingletons(sandbox.getRobolectricClassLoader());
        // The analytics replacement's record of events starts empty too.
        Field analytics = Class.forName("com.google.firebase.analytics.FirebaseAnalytics", true,
                sandbox.getRobolectricClassLoader()).getDeclaredField("sInstance");
        analytics.setAccessible(true);
        analytics.set(null, null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /** Forgets the helpers' in-memory state, as a new process would; what they saved stays. */
    public static void dropSingletons(ClassLoader loader) throws Exception {
        for (String name : SINGLETONS) {
            // Passing true runs each class's static initialisers in the given loader before its
            // field is cleared.
            Field field = Class.forName("com.elvenor.helpers." + name, true, loader).getDeclaredField("sSoleInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
