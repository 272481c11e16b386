/*
 * Checks that a stored lock pattern gates TabsActivity behind LockPatternActivity and that
 * PrivacyActivity creates and clears the pattern. Patterns are drawn with synthetic touch events
 * on a 300 by 300 pattern view, AsyncTasks run inline, and settle() pumps the main looper for a
 * fixed time. Results are passed from the lock screen back to the calling activity by hand with
 * receiveResult.
 */
package com.nornevex.lite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.nornevex.lite.R;
import com.nornevex.lite.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

import haibison.android.lockpattern.widget.LockPatternView;

@RunWith(RobolectricTestRunner.class)
public class LockGateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInPlace() {
        // The pattern tasks run where they are started; their results come on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Drags across the cells (row * 3 + column) of the activity's pattern view. */
    static void draw(LockPatternActivity activity, int... cells) {
        LockPatternView view = activity.patternView;
        // Laying the view out at 300 by 300 makes each cell 100 px, so a cell's centre is at 50 +
        // 100 * column, 50 + 100 * row; cell 5 is row 1, column 2, at (250, 150).
        view.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The first cell starts the drag and each later one extends it; every event shares the
            // time t.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    50 + 100 * (cells[i] % 3), 50 + 100 * (cells[i] / 3), 0));
        }
        int last = cells[cells.length - 1];
        // Lifting at the last cell ends the drag, so the view treats the drawn pattern as
        // complete.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP,
                50 + 100 * (last % 3), 50 + 100 * (last / 3), 0));
        settle();
    }

    /** Lets background tasks run and post their results. */
    public static void settle() {
        // A fixed 40 rounds with 25 ms sleeps gives background tasks about a second of real time;
        // the interrupt is rethrown unchecked so callers need not declare it.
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
    public void aStoredPatternShowsTheLockFirst() {
        // The stored cells are (row, column) (0,0), (1,1), (2,2) and (2,1), which draw() numbers
        // as 0, 4, 8 and 7.
        haibison.android.lockpattern.utils.AlpSettings.Security.setPattern(app, haibison.android.lockpattern.widget.LockPatternUtils.patternToSha1(Arrays.asList(
                new LockPatternView.Cell(0, 0), new LockPatternView.Cell(1, 1), new LockPatternView.Cell(2, 2),
                new LockPatternView.Cell(2, 1))).toCharArray());
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        // While locked the screen has not built its pager.
        assertNull("no tabs behind the lock", tabs.viewPager);
        Intent lockIntent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, lockIntent.getAction());

        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class, lockIntent).setup().get();
        // Differs from the stored pattern only in its last cell, 5 instead of 7.
        draw(lock, 0, 4, 8, 5);
        assertFalse("a wrong pattern keeps the lock", lock.isFinishing());
        draw(lock, 0, 4, 8, 7);
        assertTrue(lock.isFinishing());
        // The lock screen's result is handed to TabsActivity by hand, which then builds its five
        // pages.
        shadowOf(tabs).receiveResult(lockIntent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        assertEquals(5, tabs.pagerAdapter.getCount());
    }

    @Test
    public void privacySetsAndClearsThePattern() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.privacy_set).performClick();
        Intent create = shadowOf(privacy).getNextStartedActivity();
        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class, create).setup().get();
        // The first drawing is confirmed once, and a repeat of the same cells must confirm it
        // again.
        draw(lock, 0, 1, 2, 5);
        lock.confirmButton.performClick();
        draw(lock, 0, 1, 2, 4);
        assertFalse("a different redraw does not confirm", lock.confirmButton.isEnabled());
        draw(lock, 0, 1, 2, 5);
        lock.confirmButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        // The created pattern reaches PrivacyActivity only through this result, which stores it.
        shadowOf(privacy).receiveResult(create, Activity.RESULT_OK, shadowOf(lock).getResultIntent());
        assertTrue(AppUtils.hasLockPattern(app));

        privacy.findViewById(R.id.privacy_clear).performClick();
        assertFalse(AppUtils.hasLockPattern(app));
    }
}
