/*
 * Turns touch events, given as a MotionEvent action and screen x and y, into changes to a Level.
 * In normal play a tap selects a cell, a later tap on a pass cell moves the selected cell's
 * content there, and dragging away from a selected reversed cell turns it in 24 snapped steps
 * around its center. State from ACTION_DOWN (press cell, down point, dragging, tapCandidate)
 * carries through ACTION_MOVE to ACTION_UP, and ACTION_CANCEL clears it. When devMode is on, a
 * column of tool slots at the left picks an EditTool and taps on the board edit the level instead.
 * Sound cues go through SoundPlayer.trigger, and runningCount rises at most once per selection.
 */
package com.zalsario.lightpath;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;

import junit.framework.Assert;

/**
 * TouchController handles finger-down, finger-up, and finger dragging motions.
 * It is used to move pieces, selects the currently active cell, and
 * rotates cells if necessary.
 */
final class TouchController 
{
    private boolean devMode = false;
    
    /**
     * Angle in radians: startAngle plus the signed angle swept around the pivot since the press.
     */
    public float rotationAngle;
    /**
     * Summed by addDelta; reset() and every new tap selection set it back to zero.
     */
    private float accumulatedDelta;
    
    /** Currently selected cell index, or -1 when nothing is selected */
    public int selectedCell;
    
    // Used by selected cell to track rotation (if selected, etc)
    public boolean rotating;
    
    /**
     * True from ACTION_DOWN until ACTION_UP; MOVE and UP events do nothing while it is false.
     */
    public boolean dragging;
    private float downX, downY;
    /**
     * Cell index under the finger at ACTION_DOWN, or -1 when the press was off the board.
     */
    public int pressCell;
    private float startAngle;
    /**
     * Set at ACTION_DOWN only for a qualifying cell under the finger, so pressCell is never -1
     * while it is true; moving onto another cell or starting a rotation clears it.
     */
    private boolean tapCandidate;
    
    /**
     * Limits runningCount to one increment per selection; a new tap selection and reset() clear
     * it.
     */
    private boolean movesCounted;
    
    /**
     * Scratch point reused for every screen-to-grid and grid-to-screen conversion, so no point is
     * allocated per event.
     */
    private BoardRenderer.Point tmpPoint = new BoardRenderer.Point();

    /**
     * The ordinal sets a tool's slot in the dev toolbox; each slot is 7.5% of the layout's originY
     * tall, so None is the top slot and Erase the tenth.
     */
    public enum EditTool
    {
        None,
        Cols,
        Rows,
        Move,
        Rotate,
        Mirror,
        Light,
        Pcell,
        Block,
        Erase
    }
    
    private EditTool tool = EditTool.None;
    
    public TouchController() 
    {
        reset();
    }
    
    public final float getAccumulatedDelta() {
    	return accumulatedDelta;
    }
    
    public final void addDelta(float delta) {
        accumulatedDelta += delta;
    }
    
    public final void onTouch(
        int action,
        float x,
        float y,
        Level level,
        BoardRenderer renderer,
        SoundPlayer sound 
    ) {
        // Run editor 
        if (devMode) {
            if (action == MotionEvent.ACTION_DOWN) {
                // The layout origin serves as the size of the area the toolbox slots are measured
                // against.
                float width = renderer.layout.originX;
                float height = renderer.layout.originY;
                RectF rect = new RectF();
                // Tool box
                boolean toolPicked = false;
                // Example: with height 800 each slot is 60 tall; a touch at y = 130 within the
                // left 15% falls in 120..180, the Rows slot. A touch right of the column stops on
                // the first pass, because rect.right is the same for every slot.
                for (EditTool candidate : EditTool.values()) {
                    rect.left = 0f;
                    rect.right = 0.15f * width;
                    rect.top = 0.075f * height * candidate.ordinal();
                    rect.bottom = rect.top + (0.075f * height);
                    if (x > rect.right) {
                        break;
                    }
                    if (x >= rect.left && y >= rect.top && y <= rect.bottom) {
                        tool = candidate;
                        toolPicked = true;
                        break;
                    }
                }
                // This is game board; a touch that picked a tool does not edit it
                if (!toolPicked) {
                    tmpPoint.posX = x;
                    tmpPoint.posY = y;
                    // Rounding the grid coordinates gives the nearest column and row, so -1 or
                    // cols means one step outside the left or right edge.
                    renderer.layout.toGrid(tmpPoint);
                    int col = Math.round(tmpPoint.posX);
                    int row = Math.round(tmpPoint.posY);
                    int cols = level.columnCount();
                    int cellIndex = level.cellIndexAt(tmpPoint.posX, tmpPoint.posY);
                    Level.Cell cell = null;
                    // A cell is fetched only when isPacked accepts the index; otherwise the cell
                    // tools below do nothing.
                    if (Level.isPacked(cellIndex)) {
                        cell = level.getCell(cellIndex);
                    }
                    switch (tool) {
                    case None:
                        break;
                    case Cols:
                        // At least two columns always remain: an edge column is removed only when
                        // there are more than two. A touch one column past either edge inserts a
                        // column on that side.
                        if (cols > 2 && (col == 0 || col == cols - 1)) {
                            // Delete an edge column
                            level.removeColumn(col);
                        } else if (col == -1) {
                            // Insert before
                            level.insertColumn(0);
                        } else if (col == cols) {
                            // insert after
                            level.insertColumn(cols);
                        }
                        break;
                    case Rows:
                        if (!(col < 0 || col >= cols)) {
                            Level.Column column = level.getColumn(col);
                            int rows = column.cells.length;
                            // Example: a column with offset 3 and 4 cells spans rows 3 to 6. Row 3
                            // or 6 removes that cell when more than one cell is left, row 2
                            // inserts at 3, and row 7 inserts at 7.
                            if (rows > 1 && (row == column.offset || row == column.offset + rows - 1)) {
                                // Remove first or last row from column
                                level.removeCell(col, row);
                            } else if (row == column.offset - 1) {
                                // Insert before
                                level.insertCell(col, column.offset);
                            } else if (row == column.offset + rows) {
                                // insert after
                                level.insertCell(col, row);
                            }
                        }
                        break;
                    case Move:
                        if (cell != null) {
                            cell.toggleFlipped();
                        }
                        break;
                    case Rotate:
                        if (cell != null) {
                            cell.toggleReversed();
                        }
                        break;
                    case Mirror:
                        if (cell != null) {
                            // Mirror and Light set kinds 2 and 3, the only kinds the rotation
                            // snapping below accepts.
                            cell.setKind(2);
                        }
                        break;
                    case Light:
                        if (cell != null) {
                            cell.setKind(3);
                            cell.color = Color.rgb(0xff, 0x00, 0x00);
                        }
                        break;
                    case Pcell:
                        if (cell != null) {
                            cell.setKind(4);
                        }
                        break;
                    case Block:
                        if (cell != null) {
                            cell.setKind(1);
                        }
                        break;
                    case Erase:
                        if (cell != null) {
                            cell.reset(true);
                        }
                        break;
                    default:
                        Assert.fail("Invalid dev mode");
                        break;
                    }
                }
            }
            // in dev mode, swallow all further touches
            if (tool != EditTool.None) {
                // Play state is cleared so no drag or selection lingers; picking the None slot
                // lets later touches fall through to normal play.
                dragging = rotating = false;
                selectedCell = -1;
                return;
            }
        }
        // Normal play
        
        if (action == MotionEvent.ACTION_CANCEL) {
            // Cancel drops the selection as well as the gesture.
            reset();            
            return;
        }
        
        tmpPoint.posX = x;
        tmpPoint.posY = y;
        renderer.layout.toGrid(tmpPoint);
        // Index of the cell under the current finger position; this local selectedCell hides the
        // field, which is always reached through this.
        int selectedIndex = level.cellIndexAt(tmpPoint.posX, tmpPoint.posY);
        Level.Cell selectedCell = null;
        
        if (this.selectedCell != -1) {
            selectedCell = level.getCell(this.selectedCell);
            // While the selected cell is inert, every event returns here, so the selection stays
            // locked until reset().
            if (selectedCell.isInert()) {
                return;
            }
        }
        
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = true;            
            rotating = false;
            
            downX = x;
            downY = y;
            pressCell = selectedIndex;
            tapCandidate = false;
            if (pressCell != -1) {
                Level.Cell cell = level.getCell(pressCell);
                // A cell can be tapped when it is reversed, has flipA, or is inert; a pass cell
                // qualifies only while something is already selected, as a target for a move.
                if (cell.isReversed()
                    || cell.hasFlipA()
                    || (selectedCell != null && cell.hasPassFlip())
                    || cell.isInert()
                ) {
                    tapCandidate = true;
                }
            }
        } else if (dragging) {
            if (action == MotionEvent.ACTION_MOVE) {
                if (tapCandidate) {
                    if (selectedIndex != pressCell) {
                        tapCandidate = false;
                    }
                }
                if (selectedCell != null) {
                    boolean reversed = selectedCell.isReversed();
                    // Determine if we should be tracking rotation - on moves that can be rotated
                    // if gesture has lifted off and not on self             
                    if (!rotating && pressCell != this.selectedCell && reversed) {
                        float pickThreshold = renderer.layout.cellSize * 0.25f;
                        float dx = x - downX;
                        float dy = y - downY;
                        if (dx * dx + dy * dy >= pickThreshold * pickThreshold) {
                            rotating = true; 
                            tapCandidate = false;
                            // One param step is pi/12, that is 15 degrees, so 24 steps make a full
                            // turn.
                            startAngle = selectedCell.param * (float)(Math.PI / 12);
                            rotationAngle = startAngle;
                        }
                    }
                    // If rotating, track in polar coordinates. 
                    if (rotating) {
                        // The pivot is the selected cell's center, converted back to screen space.
                        tmpPoint.posX = Level.columnOf(this.selectedCell);
                        tmpPoint.posY = Level.rowOf(this.selectedCell);
                        renderer.layout.toScreen(tmpPoint);
                        float pivotX = tmpPoint.posX;
                        float pivotY = tmpPoint.posY;
                        float toStartX = downX - pivotX;
                        float toStartY = downY - pivotY;
                        float toCurrentX = x - pivotX;
                        float toCurrentY = y - pivotY;
                        // Gesture has track > 10% of grid scale from rotation center
                        final float MIN_DISTANCE = 0.1f;
                        float pickThreshold = MIN_DISTANCE * renderer.layout.cellSize;
                        // Touches within 10% of a cell from the pivot are skipped, because the
                        // angle there jumps with tiny moves.
                        if (toCurrentX * toCurrentX + toCurrentY * toCurrentY > pickThreshold * pickThreshold) {
                            float dot = toStartX * toCurrentX + toStartY * toCurrentY;
                            float cross = toStartX * toCurrentY - toCurrentX * toStartY;
                            // atan2(cross, dot) gives the signed angle from the down vector to the
                            // current vector, in -pi..pi. It is measured from the fixed down
                            // point, not step by step, so snapping never adds up error.
                            float deltaAngle = (float)Math.atan2(cross, dot);
                            rotationAngle = startAngle + deltaAngle;
    
                            // Snap the angle to one of 24 parameter steps
                            int oldParam = selectedCell.param;
                            switch (selectedCell.kind) {
                            case 2:
                                // 3.8197186 is 12/pi, turning radians into steps, and +24.5 rounds
                                // to the nearest step while keeping the sum positive; startAngle
                                // lies in 0..23 steps and the sweep in -12..12. Example: 0.7 rad
                                // gives 2.674 + 24.5 = 27.17, then 27 % 24 = 3.
                                selectedCell.param = (int) (rotationAngle * 3.8197186f + 24.5f) % 24;
                                break;
                            case 3:
                                // Snap to even parameter
                                selectedCell.param = (int) (rotationAngle * 3.8197186f + 25.0f) % 24;
                                // Clearing the low bit keeps even steps only. Example: 0.7 rad
                                // gives 2.674 + 25 = 27.67, then 27 % 24 = 3, then 2.
                                selectedCell.param = selectedCell.param & 0xfffffffe;
                                break;
                            default:
                                Assert.fail("Non-rotatable cell type :" + selectedCell.kind);
                                break;
                            }
                            // The click plays only when the snapped step actually changes, not on
                            // every move.
                            if (oldParam != selectedCell.param) {
                                // Trigger click on change
                                if (sound != null) { 
                                    sound.trigger(2);
                                }
                                // Count one move per selection
                                if (!movesCounted) {
                                    movesCounted = true;
                                    level.runningCount += 1;
                                }
                            }
                        }
                    }
                }
            } else if (action == MotionEvent.ACTION_UP) {
                boolean handledTap = false;
                // A finished rotation counts as handled, so the selection is kept.
                if (rotating) {
                    // Rotation finished
                    rotating = false;
                    handledTap = true;
                } else if (tapCandidate && selectedIndex == pressCell && selectedIndex != this.selectedCell) {
                    Level.Cell cell = level.getCell(selectedIndex);
                    if (cell.hasFlipA() || cell.isReversed() || cell.isInert()) {
                        this.selectedCell = selectedIndex;
                        if (sound != null) {
                            if (cell.kind == 100) {
                                sound.trigger(7);                        
                            } else {
                                sound.trigger(0);
                            }
                        }
                        handledTap = true;
                        // A fresh selection starts its own delta and its own move count.
                        accumulatedDelta = 0.f;
                        movesCounted = false;
                    } else if (selectedCell != null 
                        && selectedCell.hasFlipA() 
                        && cell.hasPassFlip()
                    ) { 
                        // Move the selected cell into the tapped cell
                        cell.copyFrom(selectedCell);
                        
                        // The source cell is cleared after the copy, and the selection follows the
                        // piece to its new index so it can be moved or turned again.
                        selectedCell.reset(false);
                        handledTap = true;
                        this.selectedCell = selectedIndex;
                        
                        // Count one move per selection
                        if (!movesCounted) {
                            movesCounted = true;
                            level.runningCount += 1;
                        }
                        if (sound != null) {
                            sound.trigger(3);
                        }
                    }
                }
                // Nothing handled: drop the selection
                if (this.selectedCell != -1 && !handledTap) {
                    this.selectedCell = -1;
                    if (sound != null) {
                        sound.trigger(1);
                    }
                }
                // Cleared here so stray MOVE events are ignored until the next ACTION_DOWN.
                dragging = false;
            }
        }
    }
    
    /**
     * @return whether the cell tapped is inert 
     */
    public final boolean isLocked(Level level) {
        // During a press on a tap candidate the pressed cell is reported; otherwise the selected
        // cell is, and no selection means false.
        if (dragging && tapCandidate) {
            return level.getCell(pressCell).isInert();
        }
        return selectedCell != -1 && level.getCell(selectedCell).isInert();
    }

    /** return touch state to initial values */
    public final void reset() {
        // tapCandidate and rotationAngle are left as they are; the next ACTION_DOWN sets
        // tapCandidate again.
        accumulatedDelta = 0;
        selectedCell = -1;
        dragging = false;
        rotating = false;
        downX = downY = 0.f;
        pressCell = -1;
        startAngle = 0.f;
        movesCounted = false;
    }

    /** @return getter for devMode value; can't be set at the moment. */
	public final boolean isDevMode() {
		return devMode;
	}

}
