/*
 * Sets up the process-wide game engine once, when the application is created. It builds a
 * LevelPack from six level sets loaded from resources. It then creates the single GameController
 * with a message handler and wraps it in a GameThread, which is paused before it is started. The
 * handler ignores message 1 and fails an assertion on any other message code.
 */
package com.zalsario.lightpath;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import junit.framework.Assert;

/**
 * Application holding the game controller and the thread that runs it.
 */
public class BeamsApplication extends Application {
    /**
     * Static, so there is one controller for the whole process, shared through this class.
     */
    private static GameController engine = null;
    private static GameThread gameThread = null;

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public final boolean handleMessage(Message message) {
            switch (message.what) {
            case 1:
                break;
            default:
                Assert.fail("Unhandled message: " + message.what + "," + message.arg1 + "," + message.arg2);
                break;
            }
            return true;
        }
       
    });
    
    /**
     * Returns null until onCreate has run.
     */
    public static GameThread getGameThread() { return gameThread; }
    
    @Override
    public void onCreate() {
        DrawUtils.beginTrace();
        super.onCreate();
        Resources resources = getResources();
        LevelPack levels = new LevelPack(new LevelSet[] { 
            new EasyLevelPack(resources), 
            new MediumLevelPack(resources),
            new TrickyLevelPack(resources), 
            new PuzzlingLevelPack(resources), 
            new ExpertLevelSet(resources),
            new MasterLevelSet(resources) 
        });
        
        // Guards against building a second controller in the same process.
        Assert.assertTrue(engine == null);
        engine = new GameController(this, levels, handler);
        gameThread = new GameThread(engine);
        // The thread is put into its paused state before start is called.
        gameThread.pause();
        gameThread.start();
        DrawUtils.endTrace();
    }
}
