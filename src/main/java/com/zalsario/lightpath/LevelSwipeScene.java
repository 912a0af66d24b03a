/*
 * Level select screen. It shows one level set at a time as a board and slides between sets by
 * swipe or by the side arrows. Holding a level cell for half a second picks that level. onTouch
 * records the raw touch X and feeds the shared TouchController and both buttons. update turns that
 * input into a swipe, eases offset toward targetOffset, and when offset wraps past a screen width
 * it changes packIndex and rebuilds the board and the lock label. draw renders the shifted board
 * and the HUD. exit turns a picked cell into a playable Level.
 */
package com.zalsario.lightpath;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.zalsario.lightpath.GameController.GameState;

import junit.framework.Assert;

/**
 * Swipe select screen.
 */
final class LevelSwipeScene extends Scene {
    /**
     * True from ACTION_DOWN until ACTION_UP.
     */
    private boolean touching;
    /**
     * Set on ACTION_UP and consumed by update once a swipe is active.
     */
    private boolean swipeEnded;
    private float startX;
    private float lastX;
    private boolean swiping;

    /**
     * Current horizontal shift of the board in pixels. Positive values move it right, toward the
     * previous set.
     */
    private float offset;
    /**
     * Value that offset eases toward. A value of plus or minus 2 widths drives a change of set,
     * and 0 lets the board settle.
     */
    private float targetOffset;
    /**
     * Cell param of the chosen level, or -1 when nothing is chosen. It is read in exit.
     */
    private int pendingOption = -1;
    /**
     * Index into gameInfo.board.rows. It is not reset in enter.
     */
    private int packIndex = 0;
    private SideIcon leftButton;
    private SideIcon rightButton;
    private TextPaint labelPaint;
    /**
     * Null when the current set has no lock flags.
     */
    private StaticLayout labelLayout;
    
    public LevelSwipeScene() {
        leftButton = new SideIcon(SideIcon.Side.LEFT);
        rightButton = new SideIcon(SideIcon.Side.RIGHT);
        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelLayout = null;
    }
    
    /**
     * The arrows are disabled at both ends, and disabling also resets them. For example, with 6
     * rows, packIndex 5 disables the right arrow.
     */
    private void updateSideButtons(final GameState gameInfo){
        leftButton.setEnabled(packIndex > 0);
        rightButton.setEnabled(packIndex < gameInfo.board.rows.length - 1);       
    }
    
    @Override public final void update(float elapsedSeconds, SceneContext sceneContext) {
        final GameState gameInfo = (GameState)sceneContext;
        // The screen's width: ThemeRenderer.height holds the shorter side, width the longer one.
        final float width = gameInfo.resources.height;
        TouchController touch = gameInfo.touch;
        // Determine whether a swipe has started
        if (touching && !swiping) {
            final float delta = lastX - startX;
            // A swipe starts once the drag passes one cell size. The squared comparison handles
            // both directions; for example, with cellSize 40 and delta -45, 2025 > 1600.
            if (delta*delta > gameInfo.renderer.layout.cellSize*gameInfo.renderer.layout.cellSize) {
                swiping = true;
            }
        }
        if (swiping) {
            offset = lastX - startX;
            // On release, the slide target is chosen. For example, with width 480 the deadzone is
            // 192. An offset of -200 with a set to the right gives a target of -960, a slide to
            // the next set; a shorter drag gives 0 and springs back.
            if (swipeEnded) {
                final float deadzone = width*0.40f;
                if (offset < -deadzone && packIndex < gameInfo.board.rows.length - 1) {
                    targetOffset = -width * 2.0f;
                } else if (offset > deadzone && packIndex > 0) {
                    targetOffset = width * 2.0f;
                } else {
                    targetOffset = 0.0f;                    
                }
                // Both flags are cleared, so the next touch must cross the threshold again.
                swipeEnded = swiping = false;
            }
        } else {        
            // The arrows only act when no swipe is in progress. Left aims at +2 widths, the
            // previous set.
            if (leftButton.toggled) {
                leftButton.reset();
                targetOffset = width*2.0f;
            }
            if (rightButton.toggled) {
                rightButton.reset();
                targetOffset = -width*2.0f;                
            }
        }
        
        // Direction to move the level index once the slide wraps around
        int step;
        
        if ((!swiping && offset != 0.0f) || targetOffset != 0.0f) {
            // elapsedSeconds must be positive because it is used as a divisor next.
            Assert.assertTrue(elapsedSeconds > 0.0f);
            // The fraction of the remaining gap covered each frame is 0.98^(1/dt). At 60 fps that
            // is 0.98^60, about 0.30. At dt 0.5 it is 0.98^2, about 0.96. It is capped at 0.999.
            final float dampening = (float)Math.pow(0.98f, 1/elapsedSeconds);
            final float change = Math.min(dampening, 0.999f) * (targetOffset - offset);
            // The speed limit is 8 widths per second; for example, 64 px per frame at width 480
            // and 60 fps.
            final float deltaMax = 8.0f * width * elapsedSeconds;
            offset += Math.max(Math.min(change, deltaMax), -deltaMax);
            // Once the board passes a full width it wraps by 2 widths, so the new set enters from
            // the other side. For example, with width 480, an offset of 500 becomes -460, the
            // target becomes 0 and step is -1.
            if (offset > width) {
                offset -= width * 2.0f;
                targetOffset = 0.0f;
                step = -1;
            } else if (offset < -width) {
                offset += width * 2.0f;
                targetOffset = 0.0f;
                step = 1;
            } else {
                step = 0;
            }
            // Offsets within 4% of the width snap to zero; that is 19.2 px at width 480.
            if (offset < width * 0.04f && offset > -width * 0.04f) {
                offset = 0.0f;
            }
        } else {
            step = 0;
        }
        // Hold time builds up only while the board is at rest. During motion the touch and buttons
        // are reset, so a moving board cannot select anything.
        if (offset == 0.0f && targetOffset == 0.0f) {
            touch.addDelta(elapsedSeconds);
        } else {
            touch.reset();
            leftButton.reset();
            rightButton.reset();
        }
        // A half-second hold on a cell picks it. The cell's param is the level index used by
        // board.isTutorial and later by exit.
        if (touch.selectedCell != -1 && touch.getAccumulatedDelta() >= 0.5f) {
            pendingOption = gameInfo.currentBoard.getCell(touch.selectedCell).param;
            if (gameInfo.board.isTutorial(pendingOption)) {
                gameInfo.pendingScreen = GameController.ScreenId.Tutorial;
            } else {
                gameInfo.pendingScreen = GameController.ScreenId.Play;
            }
        } else if (gameInfo.backKey.tapped) {
            gameInfo.pendingScreen = GameController.ScreenId.Title;
        } else if (step != 0) {
            gameInfo.sound.trigger(6);
            packIndex += step;
            Assert.assertTrue(packIndex >= 0 && packIndex < gameInfo.board.rows.length);
            // The board is rebuilt for the new set, and pendingOverlay switches to that set's
            // theme.
            gameInfo.currentBoard = new Level(gameInfo.board, packIndex);
            gameInfo.pendingOverlay = gameInfo.board.rows[packIndex].theme;
            updateSideButtons(gameInfo);
            
            // Need to regenerate TextLayout
            int idx = Board.toIndex(packIndex, 0);
            // The lock flags are read from the set's first cell. Zero means the set is open and no
            // banner is shown.
            int flags = gameInfo.board.lockMask(idx); 
            if (flags == 0) {
                labelLayout = null;
            } else {
                final ThemeRenderer resources = gameInfo.resources;
                String labelFormat;
                // A locked set is never the first, so rows[packIndex-1] is valid.
                Assert.assertTrue(packIndex > 0);
                // The label is chosen from bit 4 of the flags and allowedTo, which is 20 minus the
                // previous set's total. For example, a previous total of 18 gives allowedTo 2,
                // which picks labelTwentyTwo when bit 4 is set and labelNineteen otherwise.
                int allowedTo = 20 - gameInfo.board.rows[packIndex-1].getTotalScore();
                if ((flags & 4) != 0) {
                    if (allowedTo == 20) {
                        labelFormat = resources.labelTwentyFour;
                    } else if (allowedTo > 1) {
                        labelFormat = resources.labelTwentyTwo;
                    } else if (allowedTo == 1) {
                        labelFormat = resources.labelTwentyThree;                        
                    } else {
                        labelFormat = resources.labelTwentyFive;
                    }
                } else {
                    if (allowedTo == 20) {
                        labelFormat = resources.labelEighteen;
                    } else if (allowedTo > 1) {
                        labelFormat = resources.labelNineteen;
                    } else {
                        labelFormat = resources.labelTwenty;
                    }
                    Assert.assertTrue(allowedTo > 0);
                }
                // The format receives allowedTo and then the previous set's description.
                final String labelText = String.format(labelFormat, allowedTo, gameInfo.board.rows[packIndex-1].description);
                // Text size is 5% of ThemeRenderer.width; the layout wraps to the screen width,
                // centred.
                labelPaint.setTextSize(resources.width*0.05f);
                labelPaint.setTypeface(resources.titleTypeface);
                labelLayout = new StaticLayout(labelText, labelPaint, (int)width,
                        Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
            }
        }
    }
    
    /**
     * Every event goes to the touch controller and both arrows, and X is then tracked for swiping.
     */
    @Override public final void onTouch(int action, float x, float y, SceneContext sceneContext) {
        final GameState gameInfo = (GameState)sceneContext;
        final SoundPlayer sound = gameInfo.sound;
        gameInfo.touch.onTouch(action, x, y, gameInfo.currentBoard, gameInfo.renderer, sound);
        leftButton.onTouch(action, x, y, sound);
        rightButton.onTouch(action, x, y, sound);
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            lastX = startX = x;
        } else if (touching && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)){
            lastX = x;            
            if (action == MotionEvent.ACTION_UP) {
                touching = false;
                swipeEnded = true;
            }
        }
    }
    
    @Override public final void draw(Canvas canvas, SceneContext sceneContext) {
        final GameState gameInfo = (GameState)sceneContext;
        canvas.drawColor(gameInfo.resources.theme.frontColor);
        // The board moves at full offset horizontally and at half of it, in the opposite
        // direction, on the other axis. This is undone at the end of draw so other scenes draw
        // without the shift.
        gameInfo.renderer.layout.setOffset(offset, -offset*0.5f);
        gameInfo.renderer.drawFrame(gameInfo.currentBoard, gameInfo.touch, gameInfo.board, gameInfo.resources, canvas, gameInfo.time,
                    0.0f);
        final LevelSet levelPack = gameInfo.board.rows[packIndex];
        final ThemeRenderer resources = gameInfo.resources;
        
        canvas.drawBitmap(resources.beamRenderE, 0.0f, 0.0f, null);
        leftButton.draw(canvas, resources);
        rightButton.draw(canvas, resources);

        resources.labelPaint.setTextAlign(Paint.Align.CENTER);
        // The set title baseline sits at 1.2 times the text height.
        float top = resources.labelPaint.getTextSize() * 1.2f;
        canvas.drawText(levelPack.description, resources.halfWidth, top, resources.labelPaint);

        // The lock banner is an outer rectangle wider by the border, with an inner rectangle on
        // top of it. Both are centred on the vertical middle of the board bounds, and the text
        // layout is translated so it is centred the same way.
        if (labelLayout != null) {
            final float height = labelLayout.getHeight();
            final float boxHeight = height + resources.width * 0.015f;
            final float border = resources.width * 0.015f;
            final float middle = (gameInfo.bounds.top + gameInfo.bounds.bottom)*0.5f;
            gameInfo.paint.setColor(resources.theme.palette.outer);
            canvas.drawRect(0, middle - 0.5f*(boxHeight+border), resources.width, middle+0.5f*(boxHeight+border), gameInfo.paint);
            gameInfo.paint.setColor(resources.theme.palette.inner);
            canvas.drawRect(0, middle - 0.5f*(boxHeight), resources.width, middle+0.5f*(boxHeight), gameInfo.paint);
            canvas.save();
            canvas.translate(0, middle - 0.5f*height);
            labelLayout.draw(canvas);
            canvas.restore();
        }

        final BoardRenderer.Point location = gameInfo.scratchPoint;

        // The star is placed at board coordinates (4, 5), converted to screen space, with the
        // set's total out of 60 drawn over it.
        location.posX = 4.0f;
        location.posY = 5.0f;
        gameInfo.renderer.layout.toScreen(location);
        final float drawX = location.posX - 0.5f*resources.starImage.getWidth();
        final float drawY = location.posY - 0.5f*resources.starImage.getHeight();
        canvas.drawBitmap(resources.starImage, drawX, drawY, null);

        int highScore = levelPack.getTotalScore();

        resources.numberPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(Integer.toString(highScore) + "/60", 
                location.posX, location.posY + 0.05f*resources.starImage.getHeight(), resources.numberPaint);

        gameInfo.renderer.layout.setOffset(0, 0);
    }
    
    /**
     * Gives the same bounds as PlayScene.adjustRect. For example, at width 480 the top moves down
     * by 60 plus 28.8, and each other side moves in by 28.8. The arrows are laid out here as well.
     */
    @Override public final void adjustBounds(RectF bounds, float width, float height, SceneContext sceneContext) {
        final GameState gameInfo = (GameState)sceneContext;
        bounds.top += 0.125f*width;
        final float inset = 0.060f*width;
        bounds.left += inset;
        bounds.top += inset;
        bounds.right -= inset;
        bounds.bottom -= inset;
        leftButton.layout(width, gameInfo.resources);
        rightButton.layout(width, gameInfo.resources);
    }
    
    /**
     * packIndex is kept, so returning shows the last viewed pack. All swipe state is cleared.
     */
    @Override public final void enter(SceneContext sceneContext) {
        pendingOption = -1;
        final GameState gameInfo = (GameState)sceneContext;
        // The board is rebuilt for the remembered set, and all swipe state below is cleared.
        gameInfo.currentBoard = new Level(gameInfo.board, packIndex);
        leftButton.reset();
        rightButton.reset();
        updateSideButtons(gameInfo);
        gameInfo.pendingOverlay = gameInfo.board.rows[packIndex].theme;
        touching = false;
        swipeEnded = false;
        startX = lastX = 0.0f;
        swiping = false;
        offset = targetOffset = 0.0f;
    }
    
    @Override public final void exit(SceneContext sceneContext) {
        final GameState gameInfo = (GameState)sceneContext;
        gameInfo.touch.reset();
        // The chosen entry replaces the selection board. selectedIndex is kept so MenuScene's
        // play-again option can rebuild the same level.
        if (pendingOption != -1) {
            // Create a new level to play
            final LevelSet levelSet = gameInfo.board.getRow(pendingOption);
            final LevelSet.LevelEntry levelDesc = gameInfo.board.getTile(pendingOption);
            gameInfo.currentBoard = new Level(levelDesc, levelSet.rotationAllowed);
            gameInfo.selectedIndex = pendingOption;
        }
    }
}
