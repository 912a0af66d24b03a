/*
 * Launches the free activity, waits until the game thread has seen the resume, finds the GameView
 * in the window tree and shows its stub surface, then saves the frame that awaitFrame returns as a
 * PNG. awaitResumedThread and findGameView are static so GameTestBase can reuse them in the same
 * order.
 */
package com.zalsario.lightpath;

import android.graphics.Bitmap;

import com.zalsario.lightpath.stubs.ShadowBitmapSurfaceView;
import com.zalsario.lightpath.stubs.ShadowBitmapSurfaceView.BitmapSurfaceHolder;
import com.zalsario.lightpathfree.Lightpath_FreeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The README's start: Robolectric, standing in for Android, starts the game from its manifest on a
 * 480x800 portrait screen, gives the game view its surface (the screen below the action bar), lets
 * the game thread draw the title screen, writes the last posted frame to target/title-screen.png and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class, qualifiers = "w480dp-h800dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {
    @Test
    public void start() throws Exception {
        // The device's decoder: MediaPlayer.create gets a player for the app's music.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        // setupActivity runs create, start and resume, so the resume has already happened before
        // the wait below.
        Lightpath_FreeActivity activity = Robolectric.setupActivity(Lightpath_FreeActivity.class);
        awaitResumedThread();
        GameView view = findGameView(activity.getWindow().getDecorView());
        BitmapSurfaceHolder holder = ((ShadowBitmapSurfaceView) Shadow.extract(view)).showSurface();

        // The controller enters the title screen in its first update, before its first draw.
        Bitmap frame = holder.awaitFrame(10, 60000);
        // The path is relative to the working directory. If target does not exist,
        // FileOutputStream throws FileNotFoundException and the test fails.
        File png = new File("target/title-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Title screen written to " + png);
        activity.finish();
    }

    /**
     * On a device the surface arrives with the first traversal after onResume, by which time the
     * game thread has seen the resume's unpause; wait for the same here.
     */
    static void awaitResumedThread() {
        // lastPaused is a private field read by reflection, and the wait fails after 15 seconds.
        GameTestBase.waitFor("the game thread to resume",
                () -> !(Boolean) GameTestBase.get(BeamsApplication.getGameThread(), "lastPaused"));
    }

    /**
     * Searches depth first and returns the first GameView in child order, or null when the tree
     * holds none.
     */
    static GameView findGameView(android.view.View view) {
        if (view instanceof GameView) {
            return (GameView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GameView found = findGameView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
