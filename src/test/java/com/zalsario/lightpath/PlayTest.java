/*
 * Plays the first level through the real game loop, from level select through its tutorial, intro,
 * play, completion and stats screens, and through the pause menu. Every step is a simulated touch
 * or key sent by the base class, followed by a wait for the screen or state it should lead to,
 * because screens change on the game thread. State is read from state(): currentBoard is the Level
 * being played, selectedIndex is the chosen level and touch holds the controller's selection. The
 * mirror at column 2, row 3 starts at param 12 and solves the level at 18.
 */
package com.zalsario.lightpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The level's own screens: tutorial, intro, play, complete, stats and pause. */
public class PlayTest extends GameTestBase {
    /** The first level's mirror at column 2, row 3 turned a quarter turn sends the beam home. */
    static final int MIRROR = Level.encodeIndex(2, 3);

    /**
     * Selects the mirror, turns it and waits for the complete screen; callers carry on from
     * TimerScene.
     */
    private void solveFirstLevel() {
        playFirstLevel();
        tap(cellCenter(MIRROR));
        turn(MIRROR, 180, 90);
        waitForScreen(TimerScene.class);
    }

    @Test
    public void tutorialScriptTurnsTheMirrorAndItsButtonPagesToThePlayIntro() {
        openLevelSelect();
        pick(0);
        waitForScreen(TutorialScreen.class);
        Level demo = state().currentBoard;
        // The demo board is the one the script plays on, so its mirror reaching 18 shows the
        // script has run.
        waitFor("the script's arc to turn the mirror", () -> demo.getCell(MIRROR).param == 18);
        TextButton button = (TextButton) get(screen(), "button");
        // Each button tap moves the tutorial on one page, through pages 1 to 3; the fourth tap
        // leaves for the intro.
        for (int page = 1; page < 4; page++) {
            tap(center(button));
            waitFrames(2);
            assertEquals(page, get(screen(), "stepIndex"));
        }
        tap(center(button));
        waitForScreen(SplashIntro.class);
        // The intro shows a fresh board, with the mirror back at its starting 12.
        assertEquals(12, state().currentBoard.getCell(MIRROR).param);
    }

    /** What was left of the intro's fade when it last ended. */
    private float introLeft() {
        // The controller holds its screens in the screens array indexed by ScreenId, so the intro
        // object and its countdown outlive the intro itself.
        Scene[] screens = (Scene[]) get(game(), "screens");
        return (Float) get(screens[GameController.ScreenId.PlayIntro.ordinal()], "countdown");
    }

    @Test
    public void introFadesInForSixTenthsOfASecondThenPlaysUnlessTouchedOrLeft() {
        openLevelSelect();
        introOfFirstLevel();
        long start = System.currentTimeMillis();
        waitFor("play", () -> screen() instanceof PlayScene);
        // Left alone, the intro lasts at least 400 ms and runs its countdown down to 0.
        assertTrue(System.currentTimeMillis() - start >= 400);
        assertEquals(0.0f, introLeft(), 0.0f);

        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(LevelSwipeScene.class);
        introOfFirstLevel();
        // A touch during the intro starts play at once and leaves part of the countdown unused.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        waitFor("play", () -> screen() instanceof PlayScene);
        assertTrue(introLeft() > 0.0f);

        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(LevelSwipeScene.class);
        introOfFirstLevel();
        // Back during the intro returns to level select instead of starting play.
        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(LevelSwipeScene.class);
    }

    @Test
    public void selectingAndTurningTheMirrorLightsTheReceptorAndCompletesTheLevel() {
        playFirstLevel();
        Level board = state().currentBoard;
        assertFalse(board.complete);
        tap(cellCenter(MIRROR));
        waitFrames(2);
        assertEquals(MIRROR, state().touch.selectedCell);
        turn(MIRROR, 180, 90);
        waitForScreen(TimerScene.class);
        // The 90-degree turn from 12 to 18 is six steps of fifteen degrees, and it counts as a
        // single move.
        assertEquals(18, board.getCell(MIRROR).param);
        assertEquals(1, board.runningCount);
        assertTrue(board.complete);
        assertTrue(board.elapsed > 0);
    }

    @Test
    public void completeHoldsTheSolvedBoardUntilATouch() {
        solveFirstLevel();
        sleep(1000);
        assertTrue(screen() instanceof TimerScene);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        waitForScreen(LevelInfo.class);
    }

    @Test
    public void statsRecordTheScoreAndSaveThenNextOpensTheFollowingLevel() {
        solveFirstLevel();
        waitForScreen(LevelInfo.class);
        LevelSet.LevelEntry entry = state().board.getTile(0);
        // Solving in one move with a time within par scores 3.
        assertEquals(3, entry.score);
        assertEquals(1, entry.bestMoves);
        assertTrue(entry.bestTime <= entry.parTime);
        // The save is complete once all 120 level codes are in "SaveGame"; the first level's value
        // must equal this result packed by packRecord.
        waitFor("the save", () -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("SaveGame", Context.MODE_PRIVATE).getAll().size() == 120);
        Map<String, ?> saved = RuntimeEnvironment.getApplication().getSharedPreferences("SaveGame", Context.MODE_PRIVATE).getAll();
        assertEquals(LevelSet.LevelEntry.packRecord(3, 1, entry.bestTime), saved.get(entry.levelCode));

        tap(center((TextButton) get(screen(), "nextButton")));
        waitForScreen(SplashIntro.class);
        // Next opens the following index, 1, on a new board with no moves.
        assertEquals(1, state().selectedIndex);
        assertEquals(0, state().currentBoard.runningCount);
    }

    @Test
    public void statsReplayRestartsTheLevelAndBackReturnsToLevelSelect() {
        solveFirstLevel();
        waitForScreen(LevelInfo.class);
        Level solved = state().currentBoard;
        tap(center((TextButton) get(screen(), "playButton")));
        waitForScreen(SplashIntro.class);
        // Replay builds a new Level rather than resetting the solved one, and it keeps the
        // selected index.
        assertNotSame(solved, state().currentBoard);
        assertEquals(12, state().currentBoard.getCell(MIRROR).param);
        assertEquals(0, state().selectedIndex);

        // Waits for the intro to end in play before solving again; this second solve also leads to
        // the stats screen.
        waitForScreen(PlayScene.class);
        tap(cellCenter(MIRROR));
        turn(MIRROR, 180, 90);
        waitForScreen(LevelInfo.class);
        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(LevelSwipeScene.class);
    }

    @Test
    public void pauseResumesTheSameBoardAndItsMenuLeadsOnOrBack() {
        playFirstLevel();
        // With no move made, Back from play returns straight to level select.
        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(LevelSwipeScene.class);
        playFirstLevelFromLevelSelect();
        Level board = state().currentBoard;
        SideIcon pauseButton = (SideIcon) get(screen(), "pauseButton");
        tap(center(pauseButton));
        waitForScreen(MenuScene.class);
        // Menu choice -2 resumes the same Level object, and the Menu key opens and closes the menu
        // in the same way.
        pick(-2);
        waitForScreen(PlayScene.class);
        assertSame(board, state().currentBoard);

        key(KeyEvent.KEYCODE_MENU);
        waitForScreen(MenuScene.class);
        key(KeyEvent.KEYCODE_MENU);
        waitForScreen(PlayScene.class);
        assertSame(board, state().currentBoard);

        tap(cellCenter(MIRROR));
        // The 30-degree turn counts as a move, so runningCount becomes 1, and Back now opens the
        // menu instead of leaving.
        turn(MIRROR, 180, 30);
        waitFrames(2);
        assertEquals(1, board.runningCount);
        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(MenuScene.class);
        // Choice -3 restarts on a new board with no moves, and -4 leaves for level select.
        pick(-3);
        waitForScreen(SplashIntro.class);
        assertNotSame(board, state().currentBoard);
        assertEquals(0, state().currentBoard.runningCount);

        waitForScreen(PlayScene.class);
        key(KeyEvent.KEYCODE_MENU);
        waitForScreen(MenuScene.class);
        pick(-4);
        waitForScreen(LevelSwipeScene.class);

        playFirstLevelFromLevelSelect();
        key(KeyEvent.KEYCODE_MENU);
        waitForScreen(MenuScene.class);
        // Back from the menu also goes to level select.
        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(LevelSwipeScene.class);
    }
}
