package com.zalsario.lightpath;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import junit.framework.Assert;

/**
 * Runs the game loop. The UI thread only posts input, size, surface and pause state; every
 * GameController call happens on this thread.
 */
final class GameThread extends Thread
{
    public GameThread(GameController game)
    {
        this.game = game;
        lastFrameTime = System.currentTimeMillis();
    }

    public final void pause()
    {
        paused = true;
    }

    /**
     * Orientation is dropped: 1280x720 and 720x1280 both pack to (1280 << 16) | 720 = 83886800.
     * Sizes must be positive, so a set size never equals the initial 0.
     */
    public final void setSize(int width, int height)
    {
        Assert.assertTrue(width > 0 && width < 36863 && height > 0 && height < 36863);
        int longest = Math.max(width, height);
        int shortest = Math.min(width, height);
        requestedSize = (longest << 16) | shortest;
    }

    public final void setSurface(SurfaceHolder holder)
    {
        surface = holder;
    }

    /**
     * Called on the UI thread. Queues MENU always and BACK only in game, down/up only, and nothing
     * while paused or stopping. Returns whether the event was queued.
     */
    final boolean handleKey(KeyEvent event)
    {
        // Post the event to the queue for the game thread
        DrawUtils.beginTrace();
        int code = event.getKeyCode();
        int action = event.getAction();
        boolean ok = (code == KeyEvent.KEYCODE_MENU || (code == KeyEvent.KEYCODE_BACK && inGame)) && (action == KeyEvent.ACTION_DOWN || action == KeyEvent.ACTION_UP);
        if (ok && !lastPaused && !stopRequested)
        {
            // If the queue is full, wake the game thread and try again
            while (!keyQueue.push(event))
            {
                // Interrupting cuts the frame sleep short so the game thread drains the queue. The
                // UI thread blocks here until there is room.
                interrupt();
                try
                {
                    sleep(5);
                }
                catch (InterruptedException e)
                {
                    // Nothing to handle: if we didn't sleep, we'll go around again
                }
            }
        }
        else
            ok = false;
        DrawUtils.endTrace();
        return ok;
    }

    public final boolean handleMotion(MotionEvent event)
    {
        // Post the event to the queue for the game thread
        DrawUtils.beginTrace();
        int i = event.getAction();
        // getAction() is compared whole, so multi-pointer actions are rejected.
        boolean ok = (i == MotionEvent.ACTION_DOWN || i == MotionEvent.ACTION_UP || i == MotionEvent.ACTION_MOVE || i == MotionEvent.ACTION_CANCEL);
        if (ok && !lastPaused && !stopRequested)
        {
            // If the queue is full, wake the game thread and try again
            while (!touchQueue.push(event))
            {
                interrupt();
                try
                {
                    sleep(5);
                }
                catch (InterruptedException e)
                {
                    // Nothing to handle: if we didn't sleep, we'll go around again
                }
            }
        }
        else
            ok = false;
        DrawUtils.endTrace();
        return ok;
    }

    public final void unpause()
    {
        paused = false;
    }

    @Override
    public final void run()
    {
        while (!stopRequested)
        {
            final long timeNow = System.currentTimeMillis();
            boolean pause = paused;
            boolean pauseChanged = pause != lastPaused;
            if (pauseChanged)
            {
                lastPaused = pause;
                lastFrameTime = System.currentTimeMillis();     // Don't count the paused period as elapsed time
            }

            // Update the size if required
            int size = requestedSize;
            if (size != lastSize)
            {
                lastSize = size;
                // The low half holds the shorter side and the high half the longer one.
                game.setSize(size & 65535, size >> 16);
            }

            // Get the current surface -- while there is none, just throw away the inputs until it becomes valid
            SurfaceHolder surface = this.surface;
            if (surface == null)
            {
                keyQueue.clear();
                touchQueue.clear();
                lastFrameTime = System.currentTimeMillis();     // Don't count the period without a surface as elapsed time
            }
            else
            {
                Canvas canvas = null;
                try
                {
                    // lockCanvas may return null. Input and update still run; only drawing is
                    // skipped.
                    canvas = surface.lockCanvas(null);
                    game.handleKeys(keyQueue);
                    game.handleTouch(touchQueue);

                    // Generate the next game state
                    long frameTime = System.currentTimeMillis();
                    if (lastPaused)
                    {
                        // While paused, don't update the game; just stop its sounds
                        game.dispose();
                    }
                    else
                    {
                        // When no milliseconds have passed, or the clock stepped back, the update
                        // is skipped, but lastFrameTime still moves on.
                        if (frameTime > lastFrameTime)
                        {
                            // Example: 33 ms since the last frame gives 0.033 seconds.
                            final float elapsedSeconds = 0.001f * (frameTime - lastFrameTime);
                            game.update(elapsedSeconds);
                        }
                    }
                    // Cached for handleKey, which runs on the UI thread.
                    inGame = game.isInGame();
                    lastFrameTime = frameTime;

                    // If the canvas is valid, draw the content
                    if (canvas != null)
                        game.draw(canvas);
                }
                finally
                {
                    if (canvas != null)
                    {
                        surface.unlockCanvasAndPost(canvas);
                    }
                }
            }

            // Limit the frame rate to one frame every 30 ms
            long timeTaken = System.currentTimeMillis() - timeNow;
            // Frames are padded to 30 ms. Slower frames run back to back, and an interrupt from an
            // input handler ends the sleep early.
            final long FRAME_MILLIS = 30;
            if (timeTaken < FRAME_MILLIS)
            {
                try
                {
                    sleep(FRAME_MILLIS - timeTaken);
                }
                catch (InterruptedException e)
                {
                    // Woken early -- do nothing in this case
                }
            }
        }
        // Sounds are stopped once the loop ends.
        game.dispose();
    }


    // ============================================================================================
    // Member data
    // ============================================================================================
    private final GameController game;
    private volatile boolean stopRequested = false;
    private volatile int requestedSize = 0;
    private volatile boolean paused = false;
    private volatile SurfaceHolder surface = null;
    private volatile boolean inGame = true;
    private volatile boolean lastPaused = false;
    private int lastSize = 0;
    private long lastFrameTime;
    private final TouchQueue touchQueue = new TouchQueue();
    private final KeyQueue keyQueue = new KeyQueue();
}
