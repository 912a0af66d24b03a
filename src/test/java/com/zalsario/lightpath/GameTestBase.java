/*
 * Base class for Robolectric tests that play the real game. startGame launches the activity, waits
 * for the resumed game thread, attaches the stub surface, and waits until MainMenu has drawn three
 * frames; every other helper needs the fields it sets. The helpers act through the activity with
 * touches in surface coordinates and key events, and they read the controller's private state,
 * screen and board layout by reflection. The navigation helpers chain together, each expecting the
 * screen left by the previous one, and stopGame runs after every test to end the thread and music
 * and clear the statics.
 */
package com.zalsario.lightpath;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zalsario.lightpath.stubs.ShadowBitmapSurfaceView;
import com.zalsario.lightpath.stubs.ShadowBitmapSurfaceView.BitmapSurfaceHolder;
import com.zalsario.lightpathfree.Lightpath_FreeActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the game from the manifest as GameStart does and drives it through the activity while its
 * own game thread runs: touches and keys go in through Lightpath_FreeActivity, and the game's state
 * is read back for the checks. Drawing runs in NATIVE graphics mode, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class, qualifiers = "w480dp-h800dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
    protected ActivityController<Lightpath_FreeActivity> controller;
    protected Lightpath_FreeActivity activity;
    /**
     * Set by startGame. waitFrames, and every helper built on it, reads this holder.
     */
    protected BitmapSurfaceHolder holder;
    protected GameView view;

    /** The device's decoder: MediaPlayer.create gets a player for the app's raw files. */
    static void registerMedia() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    /** Launches the activity on a 480x800 screen, gives its view a surface, waits for the title. */
    protected void startGame() {
        registerMedia();
        controller = Robolectric.buildActivity(Lightpath_FreeActivity.class).setup();
        activity = controller.get();
        GameStart.awaitResumedThread();
        view = GameStart.findGameView(activity.getWindow().getDecorView());
        holder = ((ShadowBitmapSurfaceView) Shadow.extract(view)).showSurface();
        waitForScreen(MainMenu.class);
    }

    @After
    public void stopGame() throws Exception {
        // One application a test: end its game thread and music, and clear the statics it set.
        GameThread thread = BeamsApplication.getGameThread();
        if (thread != null) {
            set(thread, "stopRequested", true);
            thread.interrupt();
            thread.join(5000);
        }
        MusicPlayer.stop();
        set(BeamsApplication.class, "engine", null);
        set(BeamsApplication.class, "gameThread", null);
        Options.musicOn = true;
        Options.sfxOn = true;
    }

    /**
     * owner is either an instance or a Class for a static field. getDeclaredField searches only
     * that exact class, not its superclasses, so an inherited field is not found, and the failure
     * becomes an AssertionError.
     */
    static Object get(Object owner, String name) {
        try {
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Uses the same lookup as get, but failures propagate as ReflectiveOperationException.
     */
    static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner instanceof Class ? null : owner, value);
    }

    protected GameController game() {
        return (GameController) get(BeamsApplication.class, "engine");
    }

    protected GameController.GameState state() {
        return (GameController.GameState) get(game(), "state");
    }

    protected Scene screen() {
        return (Scene) get(game(), "currentScreen");
    }

    /**
     * The condition is checked first, so one that is already true returns at once. Otherwise it
     * polls every 5 ms of real time and fails with the given text after 15 seconds.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            pause(5);
        }
    }

    /** Waits for some frames to be drawn, so a new screen has been entered and laid out. */
    protected void waitFrames(int frames) {
        // The target is fixed from the current count before waiting, so frames posted earlier do
        // not count.
        final int target = holder.postedFrames() + frames;
        waitFor(frames + " frames", () -> holder.postedFrames() >= target);
    }

    protected void waitForScreen(Class<? extends Scene> type) {
        // game() is tested first because state() on a null controller would make get call getClass
        // on null.
        waitFor(type.getSimpleName(), () -> game() != null && state() != null && type.isInstance(screen()));
        waitFrames(3);
    }

    /** Real time, which the game thread counts; Robolectric's SystemClock.sleep only moves its own clock. */
    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Real time passes first, then one more frame is awaited so the game has drawn after the
     * pause.
     */
    protected void sleep(long millis) {
        pause(millis);
        waitFrames(1);
    }

    /** A touch at a point of the game's surface, sent to the activity in window coordinates. */
    protected void touch(int action, float x, float y) {
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        long now = SystemClock.uptimeMillis();
        // Adding the view's window position turns surface coordinates into the window coordinates
        // that dispatchTouchEvent expects.
        MotionEvent event = MotionEvent.obtain(now, now, action, x + origin[0], y + origin[1], 0);
        assertTrue("the game took the touch", activity.dispatchTouchEvent(event));
        event.recycle();
    }

    protected void tap(float[] point) {
        touch(MotionEvent.ACTION_DOWN, point[0], point[1]);
        touch(MotionEvent.ACTION_UP, point[0], point[1]);
    }

    /**
     * Only the down event's result is returned; the up event is sent to complete the pair.
     */
    protected boolean key(int keyCode) {
        boolean down = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return down;
    }

    /** The screen position of a grid position of the current board. */
    protected float[] toScreen(float column, float row) {
        BoardRenderer.Point point = new BoardRenderer.Point();
        point.posX = column;
        point.posY = row;
        // Uses the current board's layout, so the result includes any setOffset shift.
        state().renderer.layout.toScreen(point);
        return new float[] {point.posX, point.posY};
    }

    /** The packed index of the current board's cell whose param is given. */
    protected int cellWithParam(int param) {
        Level board = state().currentBoard;
        // Scans column by column and returns the first match, so a repeated param resolves to the
        // lowest column, then the lowest row. The row is offset + j because a column's cells start
        // at its offset.
        for (int i = 0; i < board.columnCount(); i++) {
            Level.Column column = board.getColumn(i);
            for (int j = 0; j < column.cells.length; j++) {
                if (column.cells[j].param == param) {
                    return Level.encodeIndex(i, column.offset + j);
                }
            }
        }
        throw new AssertionError("No cell with param " + param);
    }

    protected float[] cellCenter(int packedIndex) {
        return toScreen(Level.columnOf(packedIndex), Level.rowOf(packedIndex));
    }

    /** Taps a menu or level cell, which is then held selected for half a second. */
    protected void pick(int param) {
        tap(cellCenter(cellWithParam(param)));
    }

    protected float[] center(ToggleButton button) {
        return new float[] {button.bounds.centerX(), button.bounds.centerY()};
    }

    protected void openLevelSelect() {
        startGame();
        // The main menu's cell with param -5 leads to level select.
        pick(-5);
        waitForScreen(LevelSwipeScene.class);
    }

    /** From level select: the first level's tutorial, paged through to its play intro. */
    protected void introOfFirstLevel() {
        pick(0);
        waitForScreen(TutorialScreen.class);
        TextButton next = (TextButton) get(screen(), "button");
        // Four taps on the tutorial's button page through to the intro, with two frames between
        // taps so each page is drawn.
        for (int page = 0; page < 4; page++) {
            tap(center(next));
            waitFrames(2);
        }
        waitFor("the intro", () -> screen() instanceof SplashIntro);
    }

    /** Title, level select, the first level's tutorial paged through, its intro, then play. */
    protected void playFirstLevel() {
        openLevelSelect();
        playFirstLevelFromLevelSelect();
    }

    protected void playFirstLevelFromLevelSelect() {
        introOfFirstLevel();
        waitForScreen(PlayScene.class);
    }

    /** Drags around the given cell, starting off it, through the given angle (screen degrees). */
    protected void turn(int cell, float fromDegrees, float byDegrees) {
        float[] pivot = cellCenter(cell);
        // 1.3 * cellSize is beyond the cell's half-width of cellSize, so the drag starts and stays
        // off the cell.
        float radius = 1.3f * state().renderer.layout.cellSize;
        // Eleven points a tenth of byDegrees apart: the first is DOWN, the rest are MOVE, and UP
        // repeats the last point. Screen y grows downward, so fromDegrees 0 with byDegrees 90 runs
        // clockwise from right of the cell to below it in 9-degree steps.
        for (int step = 0; step <= 10; step++) {
            double angle = Math.toRadians(fromDegrees + byDegrees * step / 10);
            float x = pivot[0] + radius * (float) Math.cos(angle);
            float y = pivot[1] + radius * (float) Math.sin(angle);
            touch(step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (step == 10) {
                touch(MotionEvent.ACTION_UP, x, y);
            }
        }
    }
}
