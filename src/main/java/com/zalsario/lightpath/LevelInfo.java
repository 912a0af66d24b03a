/*
 * Results screen for a finished level. enter copies the entry's stored best moves and time into
 * fields, merges this run's moves and elapsed time into the entry, recomputes its star score and
 * requests a save. draw lays out three columns comparing this run, the old records and the piece
 * count or par time, then three star rows, dimmed where not earned. onTouch feeds touches to the
 * three buttons, and update turns a toggled button into a pendingScreen. enter must run before
 * draw, because the comparison fields are only filled there.
 */
package com.zalsario.lightpath;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import junit.framework.Assert;

final class LevelInfo extends Scene {
    private TextButton playButton = new TextButton(0, 1.0f);
    private TextButton nextButton = new TextButton(0.5f, 1.0f);
    private TextButton levelSelectButton = new TextButton(1.0f, 1.0f);
    /**
     * Records from before this run was merged in, so draw can still compare against them.
     */
    private int bestMoves;
    private int bestTime;

    public LevelInfo() {}

    @Override
    public final void update(float deltaTime, SceneContext state) {
        GameController.GameState st = (GameController.GameState) state;

        // Replay builds a fresh Level from the same entry, so the next attempt starts from a new
        // board.
        if(playButton.toggled) {
            LevelSet p = st.board.getRow(st.selectedIndex);
            LevelSet.LevelEntry le = st.board.getTile(st.selectedIndex);
            st.currentBoard = new Level(le, p.rotationAllowed);
            st.pendingScreen = GameController.ScreenId.PlayIntro;
        } else if(nextButton.toggled) {
            st.selectedIndex++;
            // Levels come in packs of 20 per row. enter disables Next on a pack's last index, so
            // this increment should stay inside the set.
            Assert.assertTrue(st.selectedIndex < (st.board.rows.length * 20));
            Assert.assertTrue(st.board.lockMask(st.selectedIndex) == 0);

            // change the current level to the next level and go to appropriate next scene
            LevelSet p = st.board.getRow(st.selectedIndex);
            LevelSet.LevelEntry le = st.board.getTile(st.selectedIndex);
            st.currentBoard = new Level(le, p.rotationAllowed);
            // Only the exact TutorialEntry class goes to the Tutorial screen; any other entry,
            // subclasses included, goes to PlayIntro.
            if(le.getClass() == LevelSet.TutorialEntry.class)
                st.pendingScreen = GameController.ScreenId.Tutorial;
            else
                st.pendingScreen = GameController.ScreenId.PlayIntro;
        } else if(levelSelectButton.toggled || st.backKey.tapped) {
            st.pendingScreen = GameController.ScreenId.LevelSelect;
        }
    }

    @Override
    public final void onTouch(int type, float xPos, float yPos, SceneContext state) {
        GameController.GameState st = (GameController.GameState) state;
        SoundPlayer sp = st.sound;

        playButton.onTouch(type, xPos, yPos, sp);
        nextButton.onTouch(type, xPos, yPos, sp);
        levelSelectButton.onTouch(type, xPos, yPos, sp);
    }

    @Override
    public final void draw(Canvas graphics, SceneContext state) {
        GameController.GameState st = (GameController.GameState) state;
        ThemeRenderer r = st.resources;
        Tier theme = r.theme;

        graphics.drawColor(theme.frontColor);

        RectF viewport = st.viewport;
        DrawUtils.drawFrame(viewport, st.paint, graphics, theme);

        final float width = viewport.right - viewport.left;
        // Column centres sit at 1/6, 1/2 and 5/6 of the viewport width. For a width of 600, that
        // is left+100, left+300 and left+500.
        final float xCol1 = viewport.left + width * (1 / 6.0f);
        final float xCol2 = viewport.left + width * (1 / 2.0f);
        final float xCol3 = viewport.left + width * (5 / 6.0f);

        // The top margin scales with width, not height, so it tracks the same unit as the columns.
        final float yStart = viewport.top + width * (0.075f);

        Paint paint = r.numberPaint;
        Paint textPaint = r.labelPaint;
        // The number paint is shared through resources, so its colour is saved here and restored
        // at the end of draw.
        int col = paint.getColor();
        paint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textSize = textPaint.getTextSize();

        // Draw header
        Level l = st.currentBoard;
        LevelSet.LevelEntry le = st.board.getTile(st.selectedIndex);
        final int moves = l.runningCount;
        final int numPieces = le.pieceCount;

        float yPos = yStart;

        graphics.drawText(String.format(r.labelFive, st.selectedIndex + 1), xCol2, yPos, textPaint);
        yPos += textSize * 1.7f;
        graphics.drawText(st.resources.appTitle, xCol1, yPos, paint);
        graphics.drawText(st.resources.labelOne, xCol2, yPos, paint);
        graphics.drawText(st.resources.labelTwo, xCol3, yPos, paint);
        yPos += textSize;

        String myBestMoves = Integer.toString(bestMoves);

        // 999 means no best move count recorded yet
        if(bestMoves == 999)
            myBestMoves = r.labelFour;

        graphics.drawText(Integer.toString(moves), xCol1, yPos, textPaint);
        graphics.drawText(myBestMoves, xCol2, yPos, textPaint);
        graphics.drawText(Integer.toString(numPieces), xCol3, yPos, textPaint);
        yPos += textSize * 0.7f;

        // Compared against the old record; a first run beats the 999 placeholder whenever it takes
        // fewer than 999 moves.
        if(moves < bestMoves)
            graphics.drawText(st.resources.labelThree, xCol1, yPos, paint);
        yPos += textSize * 1.7f;

        graphics.drawText(st.resources.subtitle, xCol1, yPos, paint);
        graphics.drawText(st.resources.labelOne, xCol2, yPos, paint);
        graphics.drawText(st.resources.labelTwo, xCol3, yPos, paint);
        yPos += textSize;

        // Elapsed time is converted to hundredths so it compares directly with bestTime and
        // parTime.
        final int queryTime = LevelSet.LevelEntry.toHundredths(l.elapsed);

        // 359999 means no best time recorded yet
        String s1 = LevelSet.LevelEntry.formatTime(queryTime);
        String s2 = (bestTime == 359999) ? r.labelFour :LevelSet.LevelEntry.formatTime(bestTime);
        String s3 = LevelSet.LevelEntry.formatTime(le.parTime);

        // Time strings longer than five characters are squeezed horizontally so they fit their
        // column. The scale is reset before the par column.
        textPaint.setTextScaleX((s1.length() > 5) ? 0.75f : 1);
        graphics.drawText(s1, xCol1, yPos, textPaint);
        textPaint.setTextScaleX((s2.length() > 5) ? 0.8f : 1);
        graphics.drawText(s2, xCol2, yPos, textPaint);
        textPaint.setTextScaleX(1);
        graphics.drawText(s3, xCol3, yPos, textPaint);
        yPos += textSize * 0.7f;

        if(queryTime < bestTime)
            graphics.drawText(st.resources.labelThree, xCol1, yPos, paint);
        yPos += textSize * 1.7f;

        graphics.drawText(st.resources.labelSix, xCol2, yPos, paint);
        yPos += textSize;

        // Draw achievements
        paint.setColor(textPaint.getColor());
        paint.setTextAlign(Paint.Align.LEFT);
        Paint bmp = st.resources.glowPaint;
        Bitmap b = st.resources.starImageSmall;
        float iconOffset = -0.75f * textSize;
        final float starXPos = viewport.left + width * 0.225f;
        // The text starts 8% of the icon width past its right edge.
        final float textXPos =  starXPos + b.getWidth() * 1.08f;
        // The first star is always drawn at full alpha, matching enter, where the score starts at
        // 1 or more.
        graphics.drawBitmap(b, starXPos, yPos + iconOffset, bmp);
        graphics.drawText(st.resources.labelSeven, textXPos, yPos, paint);
        yPos += textSize;

        // 2nd star - use no more than par pieces -> alpha if we don't have it
        int a = (moves <= le.pieceCount) ? 255 : 64;
        bmp.setAlpha(a);
        paint.setAlpha(a);
        graphics.drawBitmap(b, starXPos, yPos + iconOffset, bmp);
        graphics.drawText(st.resources.labelEight, textXPos, yPos, paint);
        yPos += textSize;

        // 3rd star - match or beat par time -> alpha if we don't have it
        a = (queryTime <= le.parTime) ? 255 : 64;
        bmp.setAlpha(a);
        paint.setAlpha(a);
        graphics.drawBitmap(b, starXPos, yPos + iconOffset, bmp);
        graphics.drawText(st.resources.labelNine, textXPos, yPos, paint);
        // bmp and paint are shared resources, so the alpha is undone here. setColor(col) also
        // restores paint's alpha, because it sets all four channels.
        bmp.setAlpha(255);
        paint.setColor(col);

        // Draw control buttons
        playButton.draw(graphics, r);
        nextButton.draw(graphics, r);
        levelSelectButton.draw(graphics, r);
    }

    @Override
    public final void adjustBounds(RectF toSize, float width, float height, SceneContext state) {
        RectF viewport = toSize;
        // Buttons sit one padding (9% of the width) above the bottom edge, at the left, centre and
        // right.
        float padding = (viewport.right - viewport.left) * 0.09f;
        playButton.layout(viewport.left + padding, viewport.bottom - padding, width);
        nextButton.layout((viewport.left + viewport.right) * 0.5f, viewport.bottom - padding, width);
        levelSelectButton.layout(viewport.right - padding, viewport.bottom - padding, width);
    }

    @Override
    public final void enter(SceneContext state) {
        GameController.GameState st = (GameController.GameState) state;
        LevelSet.LevelEntry le = st.board.getTile(st.selectedIndex);

        // Old records are kept before merging so draw can tell whether this run beat them.
        bestMoves = le.bestMoves;
        bestTime = le.bestTime;

        // update best times from this board
        int hundredths = LevelSet.LevelEntry.toHundredths(st.currentBoard.elapsed);
        int moves = st.currentBoard.runningCount;

        // Math.min keeps the lower count, so an unrecorded 999 is replaced by any smaller run.
        le.bestMoves = Math.min(le.bestMoves, moves);
        le.bestTime = Math.min(le.bestTime, hundredths);

        // One star for finishing, a second for using at most pieceCount moves, and a third for
        // meeting par time. With pieceCount 10, parTime 6000, 8 moves and 4500 hundredths, the
        // score is 3. The max with the stored score means it never drops.
        int score = (moves <= le.pieceCount) ? 2 : 1;
        score = (hundredths <= le.parTime) ? score + 1 : score;
        score = Math.max(score, le.score);
        le.score = score;

        // The flag is only set here; the save itself happens wherever saveRequested is read.
        st.saveRequested = true;

        // update button states
        playButton.reset();
        nextButton.reset();
        levelSelectButton.reset();

        playButton.setLabel(st.resources.labelFifteen);
        nextButton.setLabel(st.resources.labelSixteen);
        levelSelectButton.setLabel(st.resources.labelSeventeen);
        // Index 19 (level 20) gives (19+1)%20 == 0, so Next is disabled on the last level of each
        // pack.
        boolean atEndOfPack = ((st.selectedIndex + 1) % 20) == 0;
        nextButton.setEnabled(!atEndOfPack);
    }

    @Override
    public final void exit(SceneContext state) {
        // NO OP
    }
}
