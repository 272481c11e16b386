package com.nornevex.lite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import haibison.android.lockpattern.widget.LockPatternView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockGateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Drags across the cells (row * 3 + column) of the activity's pattern view. */
    static void draw(LockPatternActivity activity, int... cells) {
        LockPatternView view = activity.G;
        view.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    50 + 100 * (cells[i] % 3), 50 + 100 * (cells[i] / 3), 0));
        }
        int last = cells[cells.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP,
                50 + 100 * (last % 3), 50 + 100 * (last / 3), 0));
        settle();
    }

    /** Lets the pattern tasks run and post their results. */
    static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void createThenCompare() {
        haibison.android.lockpattern.b.c.a(app, true);
        LockPatternActivity create = Robolectric.buildActivity(LockPatternActivity.class,
                new Intent(LockPatternActivity.j_3, null, app, LockPatternActivity.class)).setup().get();
        draw(create, 0, 1, 2, 5);
        assertTrue(create.I.isEnabled());
        create.I.performClick();
        draw(create, 0, 1, 2, 4);
        assertFalse("a different redraw does not confirm", create.I.isEnabled());
        draw(create, 0, 1, 2, 5);
        create.I.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertNotNull(haibison.android.lockpattern.b.c.b(app));

        LockPatternActivity compare = Robolectric.buildActivity(LockPatternActivity.class,
                new Intent(LockPatternActivity.k, null, app, LockPatternActivity.class)).setup().get();
        draw(compare, 0, 1, 2, 4);
        assertFalse(compare.isFinishing());
        assertEquals(1, compare.x);
        draw(compare, 0, 1, 2, 5);
        assertTrue(compare.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(compare).getResultCode());
    }
}
