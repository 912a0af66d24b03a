/*
 * Pause menu. enter stores the level being played and shows a Pause board whose cells carry
 * negative params as menu options. A half-second hold on a cell chooses resume, play again, or
 * level select. exit puts back the stored level, or a fresh copy of it when play again was chosen.
 * The back key goes to level select and the menu key resumes.
 */
package com.zalsario.lightpath;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.zalsario.lightpath.GameController.GameState;

import junit.framework.Assert;

/**
 * Pause menu.
 */
final class MenuScene extends Scene {
    /**
     * The level stored while the menu is shown. exit always writes it back to currentBoard.
     */
    private Level savedState;
    
    @Override
    public final void update(float elapsedSeconds, SceneContext sceneContext) {
        final GameState gameInfo = (GameState)sceneContext;
        TouchController touch = gameInfo.touch;
        touch.addDelta(elapsedSeconds);
        // This uses the same half-second hold rule as level select.
        if (touch.selectedCell != -1 && touch.getAccumulatedDelta() >= 0.5f) {
            switch(gameInfo.currentBoard.getCell(touch.selectedCell).param) {
            case -2: // Resume
                gameInfo.pendingScreen = GameController.ScreenId.Play;
                break;
            case -3: // Play again
                final LevelSet levelSet = gameInfo.board.getRow(gameInfo.selectedIndex);
                final LevelSet.LevelEntry levelDesc = gameInfo.board.getTile(gameInfo.selectedIndex); 
                // A fresh Level from selectedIndex replaces the stored one, so exit restores a
                // restarted level.
                savedState = new Level(levelDesc, levelSet.rotationAllowed);
                gameInfo.pendingScreen = GameController.ScreenId.PlayIntro;
                break;
            case -4: // Choose another level
                gameInfo.pendingScreen = GameController.ScreenId.LevelSelect;
                break;
            default:
                // Any param other than -2, -3 or -4 is treated as an error.
                Assert.fail("Invalid option selected");
                break;
            }
        }
        // The keys are checked after the cell choice, so the later assignment wins. If both keys
        // are tapped, the result is Play.
        if (gameInfo.backKey.tapped) {
            gameInfo.pendingScreen = GameController.ScreenId.LevelSelect;
        }
        if (gameInfo.menuKey.tapped) {
            gameInfo.pendingScreen = GameController.ScreenId.Play;
        }
    }
    
    @Override
    public final void onTouch(int action, float x, float y, SceneContext sceneContext) {
        final GameState gameInfo = (GameState)sceneContext;
        gameInfo.touch.onTouch(action, x, y, gameInfo.currentBoard, gameInfo.renderer, gameInfo.sound);
    }
    
    @Override
    public final void draw(Canvas canvas, SceneContext sceneContext) {
        final GameState gameInfo = (GameState)sceneContext;
        canvas.drawColor(gameInfo.resources.theme.frontColor);
        canvas.drawBitmap(gameInfo.resources.titleImage, 0, 0, gameInfo.resources.maskPaint);
        gameInfo.renderer.drawFrame(gameInfo.currentBoard, gameInfo.touch, gameInfo.board, gameInfo.resources, canvas, gameInfo.time,
                0.0f);
    }
    
    @Override
    public final void adjustBounds(RectF bounds, float width, float height, SceneContext sceneContext) {
        final GameState gameInfo = (GameState)sceneContext;
        // The board grows vertically by 12.5% of its height on each side; for example, a height of
        // 400 adds 50 above and 50 below.
        final float h = bounds.height();
        bounds.top -= h * 0.125f;
        bounds.bottom += h * 0.125f;
        // Shift right to leave room for the title image
        bounds.left += gameInfo.resources.titleImage.getWidth() * 0.90f;        
    }

    @Override
    public final void enter(SceneContext sceneContext) {
        final GameState gameInfo = (GameState)sceneContext;
        // Save state
        savedState = gameInfo.currentBoard;
        // Create new board
        gameInfo.currentBoard = new Level(Level.LevelType.Pause);
    }
    
    @Override
    public final void exit(SceneContext sceneContext) {
        final GameState gameInfo = (GameState)sceneContext;
        // Restore state and unpause
        gameInfo.currentBoard = savedState;
        savedState = null;
        // The touch state is reset so a menu hold does not carry over to the next screen.
        gameInfo.touch.reset();
    }
}
