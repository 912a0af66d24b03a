/*
 * Base class for the game's screens. Every hook is an empty default that subclasses override as
 * needed. SceneContext is an empty type that the scenes shown cast to GameController.GameState.
 */
package com.zalsario.lightpath;

import android.graphics.Canvas;
import android.graphics.RectF;

class Scene {
    public static class SceneContext { }
    
    public void update(float elapsedSeconds, SceneContext sceneContext) { }
    public void onTouch(int action, float x, float y, SceneContext sceneContext) { }
    public void draw(Canvas canvas, SceneContext sceneContext) { }
    public void adjustBounds(RectF bounds, float width, float height, SceneContext sceneContext) { }
    public void enter(SceneContext sceneContext) { }
    public void exit(SceneContext sceneContext) { }
}
