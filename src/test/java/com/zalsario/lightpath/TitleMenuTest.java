package com.zalsario.lightpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TitleMenuTest extends GameTestBase {
    @Test
    public void heldHexagonsOpenAboutOptionsAndLevelSelect() {
        startGame();
        pick(-7);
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
    public void backOnTitleIsLeftToTheActivity() {
        startGame();
        assertFalse(GameView.handleKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }
}
