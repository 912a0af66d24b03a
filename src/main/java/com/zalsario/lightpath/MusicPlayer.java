package com.zalsario.lightpath;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Controls the playing of background music. Starts a thread holding a MediaPlayer that controls the playing and pausing of the
 * background music.
 */
public final class MusicPlayer {

    /**
     * Every read and write of musicThread happens under this lock, so no control call sees the
     * field while it is being replaced.
     */
    private static final Object LOCK = new Object();

    /**
     * Null when no music thread is running. The resume, pause, refresh and stop calls then do
     * nothing.
     */
    private static MusicThread musicThread = null;

    /**
     * Shuts down the MusicThread, waiting for it to finish and release its
     * MediaPlayer.
     */

    public static void stop() {
        DrawUtils.beginTrace();

        synchronized (LOCK) {
            if (null != musicThread) {
                musicThread.shutdown();
                musicThread = null;
            }
        }

        DrawUtils.endTrace();
    }

    public static void start(final Context context) {
        DrawUtils.beginTrace();
        // Only the application context reaches the thread, so a shorter-lived context passed by
        // the caller is not kept alive by the thread.
        final Context appContext = context.getApplicationContext();

        synchronized (LOCK) {
            musicThread = new MusicThread(appContext);
            musicThread.start();
        }

        DrawUtils.endTrace();
    }

    /**
     * Requests the MusicThread start playback of the track.
     */

    public static void resume() {
        DrawUtils.beginTrace();

        synchronized (LOCK) {
            if (null != musicThread) {
                musicThread.setPlayRequested(true);
            }
        }

        DrawUtils.endTrace();
    }

    /**
     * Requests the MusicThread stops playback of the track.
     */
    public static void pause() {
        DrawUtils.beginTrace();

        synchronized (LOCK) {
            if (null != musicThread) {
                musicThread.setPlayRequested(false);
            }
        }

        DrawUtils.endTrace();
    }

    /**
     * Makes the playing thread re-read the music option and start or stop
     * playback accordingly.
     */
    public static void refresh() {
        DrawUtils.beginTrace();

        synchronized (LOCK) {
            if (null != musicThread) {
                musicThread.refresh();
            }
        }

        DrawUtils.endTrace();
    }

    // =========================================================
    // HELPER CLASSES
    // =========================================================

    /**
     * Background thread that owns the MediaPlayer and starts or pauses it
     * whenever it is woken up.
     */
    private static final class MusicThread extends Thread {

        /**
         * These flags are written by caller threads and read by run() without holding the monitor,
         * which is why they are volatile. After construction, playing and player are touched only
         * by the music thread.
         */
        private volatile boolean playRequested;
        private volatile boolean stopRequested;
        private volatile boolean enabled;
        private final Object monitor;

        private boolean playing;
        private MediaPlayer player;
        private Context context;

        public MusicThread(final Context context) {
            this.context = context;
            player = null;
            playRequested = false;
            stopRequested = false;
            enabled = Options.musicOn;
            playing = false;
            monitor = new Object();
        }

        public final void refresh() {
            DrawUtils.beginTrace();

            // Options.musicOn is read on the caller's thread, and the notify then wakes run() so
            // that it applies the new value.
            enabled = Options.musicOn;
            synchronized (monitor) {
                monitor.notify();
            }

            DrawUtils.endTrace();
        }

        public final void setPlayRequested(final boolean playRequested) {
            DrawUtils.beginTrace();

            this.playRequested = playRequested;
            synchronized (monitor) {
                monitor.notify();
            }

            DrawUtils.endTrace();
        }

        /**
         * The join is retried after an interrupt, so this never returns before run() has released
         * the MediaPlayer.
         */
        public final void shutdown() {
            DrawUtils.beginTrace();

            // This flag is set before the monitor is taken. run() checks it under the same monitor
            // before every wait, so a shutdown is never missed by a thread that is about to wait.
            stopRequested = true;
            boolean retry = true;

            while (retry) {
                synchronized (monitor) {
                    monitor.notify();
                }

                try {
                    join();
                    retry = false;
                } catch (final InterruptedException e) {
                    // retry
                }
            }

            DrawUtils.endTrace();
        }

        @Override
        public final void run() {
            // The context is needed only to create the player, and it is dropped right after so
            // that the thread does not keep it.
            player = MediaPlayer.create(context, R.raw.music);
            player.setLooping(true);
            context = null;

            while (!stopRequested) {
                if (playRequested && enabled) {
                    if (!playing) {
                        player.start();
                        playing = true;
                    }
                } else {
                    // short grace period before pausing, in case playback is requested again
                    if (playing && enabled) {
                        // This delay applies only while music is enabled. Once music is disabled,
                        // playback pauses at once. A notify during the 500 ms ends the wait early,
                        // and the request is checked again.
                        try {
                            synchronized (monitor) {
                                if (!stopRequested) {
                                    monitor.wait(500);
                                }
                            }
                        } catch (final InterruptedException e) {
                            // ignored
                        }
                    }

                    if (playRequested && enabled) {
                        if (!playing) {
                            player.start();
                            playing = true;
                        }
                    } else {
                        if (playing) {
                            player.pause();
                            playing = false;
                        }
                    }
                }

                // Every pass ends here, sleeping until a control call or shutdown notifies the
                // monitor. A request made after this pass read the flags leaves playing out of
                // step with them, and its notify may have come before this wait, so it gets
                // another pass instead.
                synchronized (monitor) {
                    try {
                        if (!stopRequested && playing == (playRequested && enabled)) {
                            monitor.wait();
                        }
                    } catch (final InterruptedException e) {
                        // ignored
                    }
                }
            }

            // The player is released on this thread before run() returns, so the join in shutdown
            // only finishes after the release.
            player.release();
            player = null;
        }
    }
}
