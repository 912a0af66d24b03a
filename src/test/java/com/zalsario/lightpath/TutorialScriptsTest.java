/*
 * Runs every tutorial script on a GameController built from all six level packs and stepped by
 * hand, with no view or game thread. For each level index marked as a tutorial, it sets the state
 * as level select would and switches to the tutorial screen. It then updates in 0.03 s frames
 * until the screen's action index passes the last of its actions. Finally it returns to level
 * select before the next tutorial.
 */
package com.zalsario.lightpath;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every tutorial's script, run by the game's own controller, plays through to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TutorialScriptsTest {
    @Test
    public void everyTutorialScriptRunsToItsEnd() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        LevelPack packs = new LevelPack(new LevelSet[] {new EasyLevelPack(res), new MediumLevelPack(res),
            new TrickyLevelPack(res), new PuzzlingLevelPack(res), new ExpertLevelSet(res), new MasterLevelSet(res)});
        GameController game = new GameController(RuntimeEnvironment.getApplication(), packs,
                new Handler(Looper.getMainLooper()));
        game.setSize(480, 744);
        game.update(0.03f);
        GameController.GameState state = (GameController.GameState) GameTestBase.get(game, "state");
        int tutorials = 0;
        for (int index = 0; index < 120; index++) {
            if (!state.board.isTutorial(index)) {
                continue;
            }
            tutorials++;
            // As level select leaves it: the chosen level's board and index.
            state.selectedIndex = index;
            state.currentBoard = new Level(state.board.getTile(index), state.board.getRow(index).rotationAllowed);
            // pendingScreen takes effect on the next update, which makes the tutorial the current
            // screen.
            state.pendingScreen = GameController.ScreenId.Tutorial;
            game.update(0.03f);
            TutorialScreen screen = (TutorialScreen) GameTestBase.get(game, "currentScreen");
            int steps = ((Object[]) GameTestBase.get(screen, "actions")).length;
            int frames = 0;
            while ((Integer) GameTestBase.get(screen, "actionIndex") < steps) {
                game.update(0.03f);
                // 2000 frames of 0.03 s is 60 s of game time; a script still unfinished by then
                // fails, naming its index and step.
                if (++frames > 2000) {
                    throw new AssertionError("Tutorial " + index + " stopped at step " + GameTestBase.get(screen, "actionIndex"));
                }
            }
            // Returning to level select leaves the controller on the same screen for every
            // tutorial that follows.
            state.pendingScreen = GameController.ScreenId.LevelSelect;
            game.update(0.03f);
        }
        // Seven of the 120 level indices are tutorials.
        assertEquals(7, tutorials);
    }
}
