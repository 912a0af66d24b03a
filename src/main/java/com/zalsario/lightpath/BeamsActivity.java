/*
 * Hosts the game screen. It builds a full-screen FrameLayout that holds one GameView, requests a
 * 32-bit dithered window, then loads options and starts the music. Key events go first to
 * GameView's static handler. Pause and resume are passed on to GameView's static game controls and
 * to MusicPlayer, and destroy stops the music.
 */
package com.zalsario.lightpath;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BeamsActivity extends Activity {

    private GameView gameView;
    
    /**
     * Lets the game view consume key events before the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only events that GameView.handleKey reports as unhandled reach the Activity's default
        // dispatch.
        boolean ret = GameView.handleKey(event);
        if (!ret) {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // beginTrace and endTrace bracket the whole setup so it is measured as one span.
        DrawUtils.beginTrace();
        super.onCreate(savedInstanceState);
        
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        
        gameView = new GameView(this);
        frameLayout.addView(gameView);

        // The window uses 32-bit RGBA with dithering on, instead of a lower-depth surface format.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(frameLayout);
        
        Options.load(this);
        
        // Music
        MusicPlayer.start(this);
        
        DrawUtils.endTrace();
    }

    @Override
    public void onDestroy() {
        MusicPlayer.stop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The game and the music are paused before the framework's own pause handling runs.
        GameView.pauseGame();
        MusicPlayer.pause();
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        // The game and the music are resumed before super.onResume.
        GameView.resumeGame();  
        MusicPlayer.resume();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
