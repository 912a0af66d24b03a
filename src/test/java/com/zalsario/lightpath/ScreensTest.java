/*
 * Runs the real activities under Robolectric and follows the music through them. The game activity
 * starts a music thread held in a static MusicPlayer field. The about and options activities,
 * opened over the paused game, keep that music playing, and each activity's pause and resume stop
 * and restart it. The options test also checks that the checkboxes write the "options" preferences
 * and that a newly created game activity loads the static Options flags from them. Music state is
 * polled because play and pause happen on the music thread, not at once.
 */
package com.zalsario.lightpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadow.api.Shadow;

/** The about and options screens, their music, and the music of the game's own activity. */
public class ScreensTest extends GameTestBase {
    /**
     * Reads the MusicPlayer's static musicThread and its MediaPlayer by reflection; null means no
     * music thread is running.
     */
    static MediaPlayer music() {
        Object thread = get(MusicPlayer.class, "musicThread");
        return thread == null ? null : (MediaPlayer) get(thread, "player");
    }

    static void awaitMusic(boolean playing) {
        // The player must exist as well as match, so a missing thread counts as not ready yet
        // rather than as paused.
        waitFor("music " + (playing ? "playing" : "paused"), () -> music() != null && music().isPlaying() == playing);
    }

    /** The game's activity with its music playing, then the given screen opened over it. */
    private <T extends android.app.Activity> ActivityController<T> openOverTheGame(Class<T> screen) {
        registerMedia();
        controller = Robolectric.buildActivity(com.zalsario.lightpathfree.Lightpath_FreeActivity.class).setup();
        awaitMusic(true);
        // The game activity is paused before the new screen opens, as it would be behind it; the
        // music must still be playing once that screen is set up.
        controller.pause();
        ActivityController<T> opened = Robolectric.buildActivity(screen).setup();
        awaitMusic(true);
        return opened;
    }

    @Test
    public void aboutShowsLinkedTextAboveAFullWidthCloseAndKeepsTheMusicWithIt() {
        ActivityController<BeamsActivity_About> about = openOverTheGame(BeamsActivity_About.class);

        LinearLayout layout = (LinearLayout) ((ViewGroup) about.get().findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) layout.getChildAt(0);
        assertTrue(text.getText().toString().startsWith("A puzzle of light"));
        // The text must carry at least one link span.
        assertTrue(((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length > 0);
        Button close = (Button) layout.getChildAt(1);
        assertEquals("Close", close.getText().toString());
        // The close button spans the layout's full width, and clicking it finishes the activity.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, close.getLayoutParams().width);

        about.pause();
        awaitMusic(false);
        about.resume();
        awaitMusic(true);
        close.performClick();
        assertTrue(about.get().isFinishing());
    }

    @Test
    public void optionsCheckboxesShowSetAndSaveTheOptionsWhichTheNextStartLoads() {
        ActivityController<BeamsActivity_Options> options = openOverTheGame(BeamsActivity_Options.class);
        PreferenceCategory category = (PreferenceCategory) options.get().getPreferenceScreen().getPreference(0);
        CheckBoxPreference music = (CheckBoxPreference) category.getPreference(0);
        CheckBoxPreference sfx = (CheckBoxPreference) category.getPreference(1);
        // Both options start on.
        assertTrue(music.isChecked());
        assertTrue(sfx.isChecked());

        ListView list = options.get().getListView();
        ShadowAdapterView<?> items = Shadow.extract(list);
        // Clicking a list item by its text toggles the checkbox and the static flag together, and
        // turning music off stops the music.
        items.clickFirstItemContainingText("Music");
        assertFalse(Options.musicOn);
        assertFalse(music.isChecked());
        awaitMusic(false);
        items.clickFirstItemContainingText("Sound effects");
        assertFalse(Options.sfxOn);
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("options", Context.MODE_PRIVATE);
        // The default of true makes these checks fail if the keys were never written.
        assertFalse(saved.getBoolean("mus", true));
        assertFalse(saved.getBoolean("sfx", true));

        // Both activities are torn down and the flags set back to true, so false values read after
        // create can only come from the saved preferences.
        options.pause().stop().destroy();
        controller.resume().pause().stop().destroy();
        Options.musicOn = true;
        Options.sfxOn = true;
        Robolectric.buildActivity(com.zalsario.lightpathfree.Lightpath_FreeActivity.class).create();
        assertFalse(Options.musicOn);
        assertFalse(Options.sfxOn);
    }

    @Test
    public void musicPlaysWhileResumedAndOnAndStopsWithTheActivity() {
        registerMedia();
        controller = Robolectric.buildActivity(com.zalsario.lightpathfree.Lightpath_FreeActivity.class).setup();
        awaitMusic(true);
        // The music is set to loop.
        assertTrue(music().isLooping());
        controller.pause();
        awaitMusic(false);
        controller.resume();
        awaitMusic(true);
        Options.musicOn = false;
        // refresh applies the current Options.musicOn to the running music.
        MusicPlayer.refresh();
        awaitMusic(false);
        Options.musicOn = true;
        MusicPlayer.refresh();
        awaitMusic(true);
        controller.pause().stop().destroy();
        // Destroying the game activity ends the music thread and clears the static field.
        assertEquals(null, get(MusicPlayer.class, "musicThread"));
    }
}
