/*
 * Stand-in for the device's display, not part of the game: a Robolectric shadow of SurfaceView
 * whose holder draws into bitmaps. Robolectric's own FakeSurfaceHolder returns no canvas from
 * lockCanvas, so a game drawing on a SurfaceView shows nothing there. This holder gives the surface
 * to the view's callbacks as Android does (surfaceCreated, then surfaceChanged with its size),
 * hands out a Canvas on a back bitmap in lockCanvas, and keeps that bitmap as the shown frame in
 * unlockCanvasAndPost.
 */
package com.zalsario.lightpath.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Drawing threads and a waiting test share the two bitmaps and a post counter under the holder's
 * lock: each post swaps the bitmaps, counts one and wakes awaitFrame, which returns a copy of the
 * front bitmap once the total reaches the count asked for.
 */
@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {
    private final BitmapSurfaceHolder holder = new BitmapSurfaceHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    public BitmapSurfaceHolder getBitmapSurfaceHolder() {
        return holder;
    }

    /** Gives the laid-out view its surface, at the view's size, as the window would. */
    public BitmapSurfaceHolder showSurface() {
        holder.create(realView.getWidth(), realView.getHeight());
        return holder;
    }

    public static final class BitmapSurfaceHolder extends FakeSurfaceHolder {
        private Bitmap back;
        private Bitmap front;
        private int posted;

        /** Creates the surface at this size and tells the callbacks, as the window would. */
        public void create(int width, int height) {
            synchronized (this) {
                back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                front = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            for (SurfaceHolder.Callback callback : getCallbacks()) {
                callback.surfaceCreated(this);
                callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
            }
        }

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public synchronized Canvas lockCanvas(Rect dirty) {
            return back == null ? null : new Canvas(back);
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            // The canvas passed in is ignored here, while Android throws IllegalArgumentException
            // when it is not the canvas that lockCanvas returned.
            Bitmap shown = back;
            back = front;
            front = shown;
            posted++;
            notifyAll();
        }

        @Override
        public synchronized Rect getSurfaceFrame() {
            return back == null ? new Rect() : new Rect(0, 0, back.getWidth(), back.getHeight());
        }

        /** Waits until the given number of frames has been posted in all, then copies the last. */
        public synchronized Bitmap awaitFrame(int frames, long timeoutMillis)
                throws InterruptedException {
            long end = System.currentTimeMillis() + timeoutMillis;
            while (posted < frames) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new IllegalStateException("Only " + posted + " frames were posted");
                }
                wait(left);
            }
            return front.copy(Bitmap.Config.ARGB_8888, false);
        }

        public synchronized int postedFrames() {
            return posted;
        }
    }
}
