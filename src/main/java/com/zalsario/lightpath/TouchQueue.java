/*
 * Fixed ring buffer of touch events. One slot is kept empty to tell full from empty, so at most 31
 * events wait. push writes only tail and pop writes only head, and both indices are volatile.
 */
package com.zalsario.lightpath;

import android.view.MotionEvent;

public final class TouchQueue {
	private final int[] actions;
	private final float[] xs;
	private final float[] ys;
	private volatile int head;
	private volatile int tail;
	
	private static final int MAX_EVENTS = 32;
	
	public TouchQueue() {
		this.actions = new int[MAX_EVENTS];
		this.xs = new float[MAX_EVENTS];
		this.ys = new float[MAX_EVENTS];
		this.head = 0;
		this.tail = 0;
	}
	
	public final void clear() {
		// Drops pending events by moving the read index up to the write index.
		head = tail;
	}
	
	public final boolean push(MotionEvent e) {
		final int wp0 = head;
		final int wp = tail;
		
		final int next = (wp + 1 == MAX_EVENTS) ? 0 : wp + 1;
		if (next != wp0) {
			actions[wp] = e.getAction();
			xs[wp] = e.getX();
			ys[wp] = e.getY();
			tail = next;
			return true;
		}
		
		// When the buffer is full the event is dropped.
		return false;
	}
	
	public final static class TouchEvent {
		int action;
		float x;
		float y;
	};
	
	public final boolean pop(TouchEvent e) {
		final int rp = head;
		final int rp1 = tail;
		
		if (rp != rp1) {
			e.action = actions[rp];
			e.x = xs[rp];
			e.y = ys[rp];
			head = (rp == MAX_EVENTS-1) ? 0 : rp+1;
			return true;
		}
		return false;
	}
}
