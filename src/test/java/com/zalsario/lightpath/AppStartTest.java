/*
 * Checks that the test application is the free build's, that its game thread exists and stays
 * alive while drawing to a stub surface, and that setting up the activity puts a GameView first in
 * its frame.
 */
package com.zalsario.lightpath;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.zalsario.lightpath.stubs.ShadowBitmapSurfaceView.BitmapSurfaceHolder;
import com.zalsario.lightpathfree.Lightpath_FreeActivity;
import com.zalsario.lightpathfree.Lightpath_FreeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The manifest starts the free build's application, then its activity holds the game view. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void manifestStartsApplicationAndActivityHoldsGameView() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Lightpath_FreeApplication);
        // The thread already exists from application start, before any activity is set up.
        GameThread thread = BeamsApplication.getGameThread();
        assertNotNull(thread);
        // A surface that comes while the game is still paused, before its first update, is drawn
        // on and the thread lives on.
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder();
        surface.create(480, 800);
        thread.setSurface(surface);
        surface.awaitFrame(3, 5000);
        assertTrue(thread.isAlive());
        // The surface is detached again before the activity is built.
        thread.setSurface(null);
        // The device's decoder: MediaPlayer.create gets a player for the app's music.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        Lightpath_FreeActivity activity = Robolectric.setupActivity(Lightpath_FreeActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view's first child is the layout the activity set, and the game view must be
        // that layout's first child.
        ViewGroup frame = (ViewGroup) content.getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof GameView);
    }
}
