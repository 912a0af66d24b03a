/*
 * Title screen drawn as a board of type Title with the title image layered over it. Touches go to
 * the shared TouchController, which tracks a selected cell. update adds frame time to it and acts
 * once a cell has stayed selected for an accumulated 0.5. The cell's param chooses level select,
 * the About activity or the Options activity. The controller is reset after acting and again on
 * exit.
 */
package com.zalsario.lightpath;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;

import junit.framework.Assert;

final class MainMenu extends Scene {
    public MainMenu() {}

    @Override
    public final void update(float deltaTime, SceneContext state) {
        GameController.GameState st = (GameController.GameState) state;

        TouchController c = st.touch;
        // Time is added every frame; getAccumulatedDelta measures how long the current selection
        // has lasted.
        c.addDelta(deltaTime);

        // -1 means no cell is selected
        if(c.selectedCell != -1 &&
           c.getAccumulatedDelta() >= 0.5f) {
            final int cell = c.selectedCell;
            Level.Cell tc = st.currentBoard.getCell(cell);

            // Any param besides -5, -6 and -7 fails the assert.
            switch(tc.param) {
                case -5:
                    // go to level select scene
                    st.pendingScreen = GameController.ScreenId.LevelSelect;
                    break;
                case -7: {
                    Intent aboutScreen = new Intent(st.context, BeamsActivity_About.class);
                    // Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                    // context that is not an Activity.
                    aboutScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    st.context.startActivity(aboutScreen);
                    break;
                }
                case -6: {
                    Intent optionsScreen = new Intent(st.context, BeamsActivity_Options.class);
                    optionsScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    st.context.startActivity(optionsScreen);
                    break;
                }
                default:
                    Assert.fail("Invalid option selected");
                    break;
            }

            // Clearing the selection makes each choice fire only once.
            c.reset();
        }
    }

    @Override
    public final void onTouch(int type, float xPos, float yPos, SceneContext state) {
        GameController.GameState st = (GameController.GameState) state;
        st.touch.onTouch(type, xPos, yPos, st.currentBoard, st.renderer, st.sound);
    }

    @Override
    public final void draw(Canvas graphics, SceneContext state) {
        GameController.GameState st = (GameController.GameState) state;
        st.renderer.drawFrame(st.currentBoard, st.touch, st.board, st.resources, graphics, st.time, 0);
        graphics.drawBitmap(st.resources.titleImage, 0, 0, st.resources.maskPaint);
    }

    @Override
    public final void adjustBounds(RectF toSize, float width, float height, SceneContext state) {
        final float boardWidth = toSize.right - toSize.left;

        // main menu draws slightly wider and taller than normal board a overlay stuff
        float amount = 0.15f;
        // For a board width of 100, left moves out by about 30 and right by about 70, and top and
        // bottom move out by 100 each.
        toSize.left -= boardWidth * amount * 2.0000002f;

        amount = 0.35f;
        toSize.right += boardWidth * amount * 2.0000002f;

        toSize.top -= boardWidth * 1.0f;
        toSize.bottom += boardWidth * 1.0f;
    }

    @Override
    public final void enter(SceneContext state) {
        GameController.GameState st = (GameController.GameState) state;
        // The menu takes the theme of the first row of levels.
        st.pendingOverlay = st.board.rows[0].theme;

        st.currentBoard = new Level(Level.LevelType.Title);
    }

    @Override
    public final void exit(SceneContext state) {
        ((GameController.GameState) state).touch.reset();
    }
}
