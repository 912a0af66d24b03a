/*
 * Main puzzle screen. Each frame it either sends the player to the pause menu or advances the
 * current level. A completed level switches to the Complete screen once the finger is lifted.
 * drawHud and adjustRect are static so TimerScene can reuse the same HUD and bounds. Touches go to
 * the pause button and the shared TouchController until the level has finished.
 */
package com.zalsario.lightpath;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zalsario.lightpath.GameController.GameState;

/**
 * Main play/puzzle solving screen.
 */
final class PlayScene extends Scene {
    private SideIcon pauseButton;
    /**
     * Set when completion is detected. It blocks touches until the next enter.
     */
    private boolean finished;
    private boolean ignoreComplete = false;

    public PlayScene() {
        pauseButton = new SideIcon(SideIcon.Side.PAUSE);
    }
    
    /**
     * The top is cut by 12.5% of the width for the HUD, then every side is inset by 6%. For
     * example, at width 480 the top moves down 60 plus 28.8, and left, right and bottom move in
     * 28.8.
     */
    public static void adjustRect(RectF bounds, float width) {
        bounds.top += 0.125f*width;
        final float inset = 0.060f*width;
        bounds.left += inset;
        bounds.top += inset;
        bounds.right -= inset;
        bounds.bottom -= inset;
    }
    
    /**
     * With a null pauseButton, a fixed bitmap is drawn in its place, which is how TimerScene calls
     * it.
     */
    public static void drawHud(final Level currentBoard, ThemeRenderer resources, Canvas canvas, SideIcon pauseButton) {
        canvas.drawBitmap(resources.beamRender, 0, 0, null);
        canvas.drawBitmap(resources.beamRenderD, 0.5f*(canvas.getWidth() - resources.beamRenderD.getWidth()), 0, null);
        if (pauseButton != null) {
            pauseButton.draw(canvas, resources);
        } else {
            canvas.drawBitmap(resources.beamRenderAlt, canvas.getWidth() - resources.beamRenderAlt.getWidth(), 0, null);            
        }        
        // The title and runningCount are drawn right-aligned at x = lineSpacing.
        resources.labelPaint.setTextAlign(Paint.Align.RIGHT);
        resources.numberPaint.setTextAlign(Paint.Align.RIGHT);        
        canvas.drawText(resources.appTitle, resources.lineSpacing, resources.numberSize, resources.numberPaint);
        canvas.drawText(Integer.toString(currentBoard.runningCount), resources.lineSpacing, resources.labelSize, resources.labelPaint);            

        resources.labelPaint.setTextAlign(Paint.Align.CENTER);
        resources.numberPaint.setTextAlign(Paint.Align.CENTER);        
        canvas.drawText(resources.subtitle, resources.halfWidth, resources.numberSize, resources.numberPaint);            
        // The time appears only after play has started. Hundredths are divided by 100 to get whole
        // seconds; for example, 59 s shows "59" and 125 s shows "2:05".
        if (currentBoard.elapsed > 0.0f) {
            final int totalSeconds = LevelSet.LevelEntry.toHundredths(currentBoard.elapsed)/100;
            int secondsPart = totalSeconds % 60;
            int minutesPart = totalSeconds / 60;
            String elapsedS;
                        
            if (minutesPart == 0) {
                elapsedS = String.format("%d", secondsPart);
            } else {
                elapsedS = String.format("%d:%02d", minutesPart, secondsPart);
            }
            canvas.drawText(elapsedS, resources.halfWidth, resources.labelSize, resources.labelPaint);
        }
    }

    @Override
    public final void update(float elapsedSeconds, SceneContext sceneContext) {
        final GameState gameInfo = (GameState)sceneContext;
        // The pause request resets the button, so it does not fire again on return.
        if (gameInfo.menuKey.tapped || pauseButton.toggled) {
            gameInfo.pendingScreen = GameController.ScreenId.Pause;
            pauseButton.reset();
        } else {
            Level currentBoard = gameInfo.currentBoard;
            TouchController touch = gameInfo.touch;
            touch.addDelta(elapsedSeconds);
            currentBoard.advance(elapsedSeconds, gameInfo.sound);
            // Completion waits until no drag is in progress, so the switch happens after the
            // finger lifts.
            if (currentBoard.complete && !touch.dragging && !ignoreComplete) {
                finished = true;
                gameInfo.pendingScreen = GameController.ScreenId.Complete;
                gameInfo.sound.trigger(8);
            }
        }
        // This is checked last, so it overrides the other requests. A runningCount of zero goes
        // straight to level select; otherwise the game pauses.
        if (gameInfo.backKey.tapped) {
            if (gameInfo.currentBoard.runningCount == 0) {
                gameInfo.pendingScreen = GameController.ScreenId.LevelSelect;
            } else {
                gameInfo.pendingScreen = GameController.ScreenId.Pause;                    
            }
        }
    }
    
    @Override
    public final void onTouch(int action, float x, float y, SceneContext sceneContext) {
        final GameState gameInfo = (GameState)sceneContext;
        // Touches are ignored after completion and on frames where the menu key was tapped.
        if (!finished && !gameInfo.menuKey.tapped) {
            pauseButton.onTouch(action, x, y, gameInfo.sound);
            gameInfo.touch.onTouch(action, x, y, gameInfo.currentBoard, gameInfo.renderer, gameInfo.sound);
        }
    }
    
    @Override
    public final void draw(Canvas canvas, SceneContext sceneContext) {
        final GameState gameInfo = (GameState)sceneContext;
        canvas.drawColor(gameInfo.resources.theme.frontColor);        
        gameInfo.renderer.drawFrame(gameInfo.currentBoard, gameInfo.touch, gameInfo.board, gameInfo.resources, canvas, gameInfo.time, 0.0f);
        drawHud(gameInfo.currentBoard, gameInfo.resources, canvas, pauseButton);
    }

    @Override
    public final void adjustBounds(RectF bounds, float width, float height, SceneContext sceneContext) {
        adjustRect(bounds, width);
        final GameState gameInfo = (GameState)sceneContext;
        pauseButton.layout(width, gameInfo.resources);
    }

    /**
     * Only the finished flag is reset here. currentBoard is set by the scene that switches here,
     * for example LevelSwipeScene.exit or MenuScene.exit.
     */
    @Override
    public final void enter(SceneContext sceneContext) {
        finished = false;
    }
    
    @Override
    public final void exit(SceneContext sceneContext) {
        final GameState gameInfo = (GameState)sceneContext;
        // This clears any drag, so the next scene starts with no touch state.
        gameInfo.touch.reset();
    }
}
