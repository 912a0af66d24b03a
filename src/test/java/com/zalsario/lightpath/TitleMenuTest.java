/*
 * Drives the running game's title menu, choosing hexagons with pick. The about and options
 * hexagons start separate activities, while level select is a screen inside the game. Back and the
 * sound effects are checked on the title and on level select.
 */
package com.zalsario.lightpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

public class TitleMenuTest extends GameTestBase {
    @Test
    public void heldHexagonsOpenAboutOptionsAndLevelSelect() {
        startGame();
        pick(-7);
        // The sleep gives the held hexagon time to act; Robolectric records the started activity
        // instead of opening it, and the title stays on screen.
        sleep(700);
        Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BeamsActivity_About.class.getName(), about.getComponent().getClassName());
        assertTrue(screen() instanceof MainMenu);

        pick(-6);
        sleep(700);
        Intent options = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BeamsActivity_Options.class.getName(), options.getComponent().getClassName());

        pick(-5);
        waitForScreen(LevelSwipeScene.class);
    }

    @Test
    public void backIsLeftToTheActivityOnTheTitleAndReachesTheGameElsewhere() {
        startGame();
        pick(-5);
        waitForScreen(LevelSwipeScene.class);
        // On level select the game handles Back itself, reports it as consumed and returns to the
        // title.
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        waitForScreen(MainMenu.class);
        // On the title handleKey returns false, so Back falls through to the activity, which
        // finishes.
        assertFalse(GameView.handleKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameEventsPlayTheirSoundsOnlyWhileSoundIsOn() {
        startGame();
        // The sound pool is read through Robolectric's shadow so the played resources can be
        // checked.
        ShadowSoundPool pool = Shadow.extract(get(state().sound, "pool"));
        pick(-6);
        waitFor("the button sound", () -> pool.wasResourcePlayed(R.raw.sound_slot_7));
        sleep(700);
        pool.clearPlayed();
        // With sfxOn false, the same kind of hexagon press plays no sound.
        Options.sfxOn = false;
        pick(-7);
        sleep(700);
        assertFalse(pool.wasResourcePlayed(R.raw.sound_slot_7));
    }
}
