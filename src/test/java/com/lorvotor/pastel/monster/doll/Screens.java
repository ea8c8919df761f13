package com.lorvotor.pastel.monster.doll;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Test helper: starts a screen and runs its main looper for a bounded time. */
final class Screens {
    private Screens() {
    }

    /**
     * Runs main looper tasks that fall due within the next 2 s of the shadow clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Creates, starts and resumes the screen, then lets its posted work run.
     */
    static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }
}
