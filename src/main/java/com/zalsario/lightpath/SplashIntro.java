/*
 * Brief intro before play: countdown falls from 1 to 0 and is passed to drawFrame on each frame. A
 * touch down finishes it early, and once finished the scene asks for Play. The back key asks for
 * LevelSelect instead, and it wins even when the countdown has finished. enter rearms both fields
 * for each visit.
 */
package com.zalsario.lightpath;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

final class SplashIntro extends Scene {
    private float countdown;
    private boolean finished;

    public SplashIntro() {}

    @Override
    public final void update(float deltaTime, SceneContext state) {
        GameController.GameState st = (GameController.GameState) state;

        // Dividing by 0.6 makes 1.0 reach 0 after the deltas sum to 0.6.
        countdown -= deltaTime / 0.6f;
        if(countdown <= 0) {
            // Clamped so draw never receives a negative value.
            countdown = 0;
            finished = true;
        }

        if(st.backKey.tapped) {
            st.pendingScreen = GameController.ScreenId.LevelSelect;
        } else if(finished) {
            st.pendingScreen = GameController.ScreenId.Play;
        }
    }

    @Override
    public final void onTouch(int type, float xPos, float yPos, SceneContext state) {
        if(type == MotionEvent.ACTION_DOWN) {
            finished = true;
        }
    }

    @Override
    public final void draw(Canvas graphics, SceneContext state) {
        GameController.GameState st = (GameController.GameState) state;
        graphics.drawColor(st.resources.theme.frontColor);
        st.renderer.drawFrame(st.currentBoard, st.touch, st.board, st.resources, graphics, st.time, countdown);
    }

    @Override
    public final void adjustBounds(RectF toSize, float width, float height, SceneContext state) {
        PlayScene.adjustRect(toSize, width);
    }

    @Override
    public final void enter(SceneContext state) {
        finished = false;
        countdown = 1.0f;
    }

    @Override
    public final void exit(SceneContext state) {
        // NO OP
    }
}
