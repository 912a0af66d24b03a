package com.zalsario.lightpath;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import junit.framework.Assert;

// Provides the external interface to the game
final class GameController
{
    /**
     * Only stores the arguments; the screens and the GameState are built on the first update, on
     * whichever thread calls update.
     */
    public GameController(Context context, LevelPack levels, Handler handler)
    {
        this.context = context;
        this.levels = levels;
        this.handler = handler;
    }

    public final void update(float elapsedSeconds)
    {
        // A non-null context means "not yet initialised"; it is nulled at the end of this block,
        // so the block runs once.
        if (context != null)
        {
            // First-time initialisation happens on the first update
            screens = new Scene[ScreenId.values().length];
            // Screens are indexed by ScreenId ordinal. Every ScreenId needs an entry, or switching
            // to it leaves currentScreen null and enter() fails.
            screens[ScreenId.Title.ordinal()] = new MainMenu();
            screens[ScreenId.LevelSelect.ordinal()] = new LevelSwipeScene();
            screens[ScreenId.Tutorial.ordinal()] = new TutorialScreen();
            screens[ScreenId.PlayIntro.ordinal()] = new SplashIntro();
            screens[ScreenId.Play.ordinal()] = new PlayScene();
            screens[ScreenId.Pause.ordinal()] = new MenuScene();
            screens[ScreenId.Complete.ordinal()] = new TimerScene();
            screens[ScreenId.PostLevelStats.ordinal()] = new LevelInfo();

            state = new GameState(context, levels, handler);
            currentScreen = null;
            overlay = null;
            // Title is entered later in this same update, by the pending-screen switch below.
            state.pendingScreen = ScreenId.Title;

            // Retrieve the save game
            synchronized (DrawUtils.lock)
            {
                // The file name and mode 0 (private) must match the ones used when saving below.
                SharedPreferences prefs = state.context.getSharedPreferences("SaveGame", 0);
                Board board = state.board;
                // The unpacking below puts score in bits 0-1, bestMoves in bits 2-11 and bestTime in
                // bits 12-30, so packRecord must use the same layout. Both defaults fit: 999 ≤ 1023
                // and 359999 ≤ 524287.
                int defaults = LevelSet.LevelEntry.packRecord(0, 999, 359999); // default for non-existant record -- special time
                // Packs with null levels have no entries to restore and are skipped; save does the
                // same.
                for (LevelSet pack : board.rows)
                    if (pack.levels != null)
                        for (LevelSet.LevelEntry entry : pack.levels)
                        {
                            // Levels with no stored record get the defaults above.
                            int record = prefs.getInt(entry.levelCode, defaults);
                            // Example: a record of 409622 decodes to score 2, bestMoves 5 and
                            // bestTime 100.
                            entry.score = record & 3;
                            record >>= 2;
                            entry.bestMoves = record & 0x3ff;
                            record >>= 10;
                            entry.bestTime = record & 0x7ffff;
                        }
            }

            // After we've initialised, don't keep hold of the construction arguments
            context = null;
            levels = null;
            handler = null;

            // Notify the UI thread that initialisation is complete
            state.handler.sendMessage(Message.obtain(state.handler, 1, 0, 0, null));
        }

        // state.time counts from the last screen switch, which resets it to zero.
        state.time += elapsedSeconds;

        // The current screen updates before any switch it requests, so the new screen is entered
        // this frame but first updated on the next one.
        if (currentScreen != null)
            currentScreen.update(elapsedSeconds, state);

        state.sound.update();

        boolean needAdjust = false;
        // surfaceWidth/surfaceHeight hold the surface size given to setSize. Layout is redone
        // only when the size differs from the size last used.
        if (lastWidth != surfaceWidth || lastHeight != surfaceHeight)
        {
            lastWidth = surfaceWidth;
            lastHeight = surfaceHeight;
            needAdjust = true;
        }

        if (state.pendingScreen != null)
        {
            if (currentScreen != null)
                currentScreen.exit(state);
            // Both tap detectors are reset so a key press begun on the previous screen is not seen
            // by the new one.
            state.backKey.reset();
            state.menuKey.reset();
            state.time = 0.0f;
            currentScreen = screens[state.pendingScreen.ordinal()];
            currentScreen.enter(state);
            // Cleared after enter(), so a pendingScreen set from inside enter() is discarded.
            state.pendingScreen = null;
            needAdjust = true;
        }

        if (state.pendingOverlay != null)
        {
            // A null pendingOverlay means "no request", so this step can replace the overlay but
            // never clear it.
            overlay = state.pendingOverlay;
            state.pendingOverlay = null;
            needAdjust = true;
        }

        boolean devMode = state.touch.isDevMode();
        if (devMode != lastDevMode || devMode)  // While dev mode is on, re-layout every frame
        {
            lastDevMode = devMode;
            needAdjust = true;
        }

        if (needAdjust)
        {
            // Uses the size last applied, not the live one, so layout and renderer agree.
            state.resources.configure(lastWidth, lastHeight, overlay, state.levelPack);

            if (state.currentBoard != null)
            {
                state.bounds.set(0.0f, 0.0f, lastWidth, lastHeight); // Play area is normally the full screen
                // The screen may shrink the play area before the board renderer is rebuilt with
                // it.
                currentScreen.adjustBounds(state.bounds, lastWidth, lastHeight, state);
                state.renderer.rebuild(state.currentBoard, lastWidth, lastHeight, state.resources, state.bounds,
                        state.touch.isDevMode());
            }
        }

        // Persist the save game when requested
        if (state.saveRequested)
        {
            state.saveRequested = false;
            synchronized (DrawUtils.lock)
            {
                SharedPreferences.Editor edit = state.context.getSharedPreferences("SaveGame", 0).edit();
                edit.clear();   // Get rid of anything outdated
                for (LevelSet pack : state.board.rows)
                    if (pack.levels != null)
                        for (LevelSet.LevelEntry entry : pack.levels)
                        {
                            // Must produce the bit layout that first-time initialisation decodes.
                            int record = LevelSet.LevelEntry.packRecord(
                                    entry.score,
                                    entry.bestMoves,
                                    entry.bestTime);
                            edit.putInt(entry.levelCode, record);
                        }
                edit.commit();  // May be slow; runs on the game thread
            }
        }
    }

    /**
     * Takes the surface size. GameThread passes the shorter side as width and the longer side as
     * height.
     */
    public final void setSize(int width, int height)
    {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public final void draw(Canvas canvas)
    {
        if (currentScreen == null)
            canvas.drawColor(Color.rgb(0, 0, 0));
        else
            currentScreen.draw(canvas, state);
    }

    /**
     * The same TouchEvent is refilled for every event popped. With no screen yet, queued touches
     * are discarded.
     */
    public final void handleTouch(TouchQueue queue)
    {
        if (currentScreen == null)
            queue.clear();
        else
        {
            TouchQueue.TouchEvent point = touchPoint;
            while (queue.pop(point))
                currentScreen.onTouch(point.action, point.x, point.y, state);
        }
    }

    public final void handleKeys(KeyQueue queue)
    {
        // Ignore keys if we don't have a current screen yet
        if (currentScreen == null)
            queue.clear();
        else
        {
            KeyQueue.KeyRecord record = keyRecord;
            while (queue.poll(record))
                switch (record.keyCode)
                {
                    // Back presses feed backKey and menu presses feed menuKey, matching the
                    // GameState field comments.
                    case KeyEvent.KEYCODE_BACK:
                        state.backKey.onEvent(record.action);
                        break;

                    case KeyEvent.KEYCODE_MENU:
                        state.menuKey.onEvent(record.action);
                        break;

                    // GameThread.handleKey queues only MENU and BACK, so no other code should
                    // arrive here.
                    default:
                        Assert.fail("Uninterested in KeyCode: " + record.keyCode);
                        break;
                }
        }
    }

    /**
     * GameThread caches this so back presses are queued only away from the title screen. Before
     * the first update builds the screens it answers true, the value GameThread starts with.
     */
    public final boolean isInGame()
    {
        return screens == null || currentScreen != screens[ScreenId.Title.ordinal()];
    }

    /**
     * Only stops sounds. state is null until the first update. Called every paused frame and when
     * the game thread ends.
     */
    public final void dispose()
    {
        if (state != null)
            state.sound.stopAll();
    }


    // ============================================================================================
    // State shared between the game controller and the screens
    // ============================================================================================
    static final class GameState extends Scene.SceneContext
    {
        /**
         * Built on the game thread during the first update, from the controller's construction
         * arguments.
         */
        public GameState(Context context, LevelPack pack, Handler handler)
        {
            levelPack = pack;
            // Save records are read and written through board.rows, one entry per level.
            board = new Board(levelPack.levels);
            currentBoard = null;
            selectedIndex = -1;
            bounds = new RectF();

            this.resources = new ThemeRenderer(context);
            this.sound = new SoundPlayer(context);
            this.context = context;
            this.handler = handler;
            renderer = new BoardRenderer(resources);
            touch = new TouchController();
            menuKey = new DrawUtils.TapDetector();
            backKey = new DrawUtils.TapDetector();
            time = 0.0f;
            viewport = new RectF();
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTypeface(resources.titleTypeface);
            scratchPoint = new BoardRenderer.Point();
            pendingScreen = null;
            pendingOverlay = null;
            saveRequested = false;
        }

        public final LevelPack levelPack;               // The pack of pre-defined levels
        public Board board;                             // The boards built from the level pack
        public Level currentBoard;                      // This is the current board being played
        public int selectedIndex;
        public final RectF bounds;
        public final BoardRenderer renderer;            // Renders the current board
        public final DrawUtils.TapDetector menuKey;         // Detects presses of the menu key
        public final DrawUtils.TapDetector backKey;         // Detects presses of the back key
        public final TouchController touch;
        public ThemeRenderer resources;
        public final Context context;                   // Used to access the shared preferences
        public final Handler handler;                   // Useful for communicating with the UI thread
        public final SoundPlayer sound;
        public float time;
        public final RectF viewport;
        public final Paint paint;
        public final BoardRenderer.Point scratchPoint;
        public ScreenId pendingScreen;
        public Tier pendingOverlay;
        public boolean saveRequested;
    }


    // ============================================================================================
    // Member data
    // ============================================================================================
    private Scene[] screens;                        // The screens available in the game
    private Scene currentScreen;                    // The current screen
    private Tier overlay;                           // The current overlay
    /**
     * -1 until the first setSize, so no size-driven relayout happens before a size is known.
     */
    private float surfaceWidth = -1;                // The currently-known size of the render surface
    private float surfaceHeight = -1;               // The currently-known size of the render surface
    private float lastWidth = -1;                   // The size of the render surface last used for layout
    private float lastHeight = -1;                  // The size of the render surface last used for layout
    private boolean lastDevMode = false;            // The state of the dev mode flag last used for layout
    private TouchQueue.TouchEvent touchPoint = new TouchQueue.TouchEvent();   // State variable for polling the touch queue
    private KeyQueue.KeyRecord keyRecord = new KeyQueue.KeyRecord();         // State variable for polling the key queue
    private GameState state;                        // State shared between the game controller and the screens

    // Construction arguments, held only until the first update
    private Context context;
    private LevelPack levels;
    private Handler handler;                           // Useful for communicating across threads


    // ============================================================================================
    // Possible game states / screens
    // ============================================================================================
    enum ScreenId
    {
        Title,
        LevelSelect,
        Tutorial,
        PlayIntro,
        Play,
        Pause,
        Complete,
        PostLevelStats
    }
}
