/*
 * Holds the solved board on screen with a fixed HUD for 2 seconds, or until a touch goes down,
 * then requests the PostLevelStats screen. enter resets the timer; exit does nothing.
 */
package com.zalsario.lightpath;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Short hold on the solved board before moving on to the level stats screen.
 */
final class TimerScene extends Scene {
    private float timer;
    private boolean done;
   
    @Override public final void update(float elapsedSeconds, SceneContext sceneContext) {
        final GameController.GameState gameInfo = (GameController.GameState)sceneContext;
        timer -= elapsedSeconds;
        if (timer <= 0) {
            done = true;
        }
        // done stays set, so the screen request is repeated every frame until the switch happens.
        if (done) {
            gameInfo.pendingScreen = GameController.ScreenId.PostLevelStats;
        }
    }
    
    @Override public final void onTouch(int action, float x, float y, SceneContext sceneContext) {
        // Only a touch down ends the wait early. The coordinates and the context are not used.
        if (action == MotionEvent.ACTION_DOWN) {
            done = true;
        }
    }
    
    @Override public final void draw(Canvas canvas, SceneContext sceneContext) {
        final GameController.GameState gameInfo = (GameController.GameState)sceneContext;
        canvas.drawColor(gameInfo.resources.theme.frontColor);
        gameInfo.renderer.drawFrame(gameInfo.currentBoard, gameInfo.touch, gameInfo.board, gameInfo.resources, canvas, gameInfo.time,
                    0.0f);
        // A null button makes drawHud show the fixed bitmap in place of the pause button.
        PlayScene.drawHud(gameInfo.currentBoard, gameInfo.resources, canvas, null);
    }
    
    @Override public final void adjustBounds(RectF bounds, float width, float height, SceneContext sceneContext) {
        PlayScene.adjustRect(bounds, width);
    }
    
    @Override public final void enter(SceneContext sceneContext) {
        done = false;
        // The hold lasts 2 seconds and restarts each time this scene is entered.
        timer = 2.0f;
    }
    
    @Override public final void exit(SceneContext sceneContext) {
        
    }
}
