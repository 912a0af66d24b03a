/*
 * Checks the two fixed-size input queues and the detector that turns a key's down and up into one
 * tap. When a queue is full, push returns false instead of overwriting an older event. Events come
 * back out first in, first out.
 */
package com.zalsario.lightpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The input queues between the UI thread and the game thread, and the key tap detector. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QueueRulesTest {
    @Test
    public void queuesKeepOrderAndRefuseWhenFull() {
        TouchQueue touches = new TouchQueue();
        // 31 pushes fit, and the 32nd is refused.
        for (int i = 0; i < 31; i++) {
            assertTrue(touches.push(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, i, 2 * i, 0)));
        }
        assertFalse(touches.push(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 99, 99, 0)));
        TouchQueue.TouchEvent event = new TouchQueue.TouchEvent();
        // The first pop gives the first move, at x 0; the second gives the one pushed with i 1,
        // whose y is 2 * 1.
        assertTrue(touches.pop(event));
        assertEquals(0.0f, event.x, 0.0f);
        assertTrue(touches.pop(event));
        assertEquals(2.0f, event.y, 0.0f);

        KeyQueue keys = new KeyQueue();
        // The key queue holds 15 events before it refuses one.
        for (int i = 0; i < 15; i++) {
            assertTrue(keys.push(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        }
        assertFalse(keys.push(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // After clear the queue is empty, so poll returns false.
        keys.clear();
        assertFalse(keys.poll(new KeyQueue.KeyRecord()));
    }

    @Test
    public void aKeyTapNeedsItsDownBeforeItsUp() {
        DrawUtils.TapDetector detector = new DrawUtils.TapDetector();
        // An up with no down before it does not count as a tap.
        detector.onEvent(KeyEvent.ACTION_UP);
        assertFalse(detector.tapped);
        detector.onEvent(KeyEvent.ACTION_DOWN);
        detector.onEvent(KeyEvent.ACTION_UP);
        assertTrue(detector.tapped);
    }
}
