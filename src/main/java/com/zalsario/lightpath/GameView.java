package com.zalsario.lightpath;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import junit.framework.Assert;

// Constant rate view for doing animation

final class GameView extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Drawing and input are handed to the application's single GameThread.
     */
    public GameView(Context context)
    {
        super(context);

        // register our interest in hearing about changes to our surface
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        setFocusable(true); // make sure we get key events
        holder.setFormat(PixelFormat.RGBA_8888);
    }

    public static void pauseGame()
    {
        BeamsApplication.getGameThread().pause();
    }

    public static boolean handleKey(KeyEvent event)
    {
        return BeamsApplication.getGameThread().handleKey(event);
    }

    public static void resumeGame()
    {
        BeamsApplication.getGameThread().unpause();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Pass the event onto the GameThread to deal with
        return BeamsApplication.getGameThread().handleMotion(event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus)
    {
        // Losing focus pauses the game; regaining it resumes.
        if (hasWindowFocus)
            BeamsApplication.getGameThread().unpause();
        else
            BeamsApplication.getGameThread().pause();
    }

    /**
     * Surface and size are handed over before unpausing, so the first resumed frame sees both.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // Something has changed -- pass the new surface and the new size to the thread so it can use it on the next update call
        GameThread gameThread = BeamsApplication.getGameThread();
        SurfaceHolder surface = getHolder();
        Assert.assertTrue(surface != null);
        gameThread.setSurface(surface);
        // width and height come from the callback and must be positive, as setSize asserts.
        gameThread.setSize(width, height);
        gameThread.unpause();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        Assert.assertTrue(holder == getHolder());
    }

    /**
     * Pauses before clearing the surface. With no surface the thread discards input and does not
     * count elapsed time.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        // The surface may be about to be destroyed -- tell the thread to pause and stop using this surface
        GameThread gameThread = BeamsApplication.getGameThread();
        gameThread.pause();
        gameThread.setSurface(null);
    }
}
