/*
 * Tracks one on/off button from raw touch events. A gesture that goes down inside the bounds and
 * is released inside them flips toggled. Moving outside at any point cancels the flip, even if the
 * finger returns. Callers read toggled and call reset after acting on it.
 */
package com.zalsario.lightpath;

import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Logic for an on/off button that flips when a touch goes down and up inside its bounds.
 */
class ToggleButton {
    protected final RectF bounds = new RectF();
    protected boolean pressed;
    /**
     * True while the gesture has stayed inside the bounds since the down.
     */
    protected boolean held;
    protected boolean enabled = true;
    public boolean toggled;
    
    public ToggleButton() {
        reset();
    }
    
    public final void reset() {
        pressed = held = toggled = false;
    }
    
    public final void setEnabled(boolean value) {
        enabled = value;
        if (!enabled) {
            reset();
        }
    }
    
    /**
     * @return true if event was consumed
     */
    public final boolean onTouch(int action, float x, float y, SoundPlayer sound) {
        // A disabled button consumes nothing, so the event stays available to other handlers.
        if (!enabled) return false;
        
        // The edges count as inside.
        boolean inside = x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (inside) {
                pressed = held = true;
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (pressed) {
                // Once false, held stays false for the rest of the gesture.
                held = held && inside;
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (pressed) {
                // The assignment records whether the release is inside. The sound plays on any
                // release of a pressed gesture, whether or not it toggles.
                if (held = held && inside) {
                    toggled = !toggled;
                }
                pressed = held = false;
                if (sound != null) {
                    sound.trigger(7);
                }
                return true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancel clears the press with no toggle and no sound.
            if (pressed) {
                pressed = held = false;
                return true;
            }
            break;
        }
        return false;
    }
    
    public final float getHeight() { return bounds.bottom - bounds.top; }
}
