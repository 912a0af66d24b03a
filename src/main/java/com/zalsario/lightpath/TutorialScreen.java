/*
 * Plays a scripted tutorial over a live board. enter turns the entry's script records into step
 * objects. update fades in, then runs one step per frame. The steps move a pointer bitmap and feed
 * touch events into the touch controller as a player would. adjustBounds lays out the text pages
 * and the advance button, which pages through the texts and then requests PlayIntro. When the
 * script ends, the board is rebuilt and the script loops. All steps share one Pose.
 */
package com.zalsario.lightpath;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.zalsario.lightpath.GameController.GameState;
import com.zalsario.lightpath.GameController.ScreenId;
import com.zalsario.lightpath.ScriptActions.ArcAction;
import com.zalsario.lightpath.ScriptActions.DelayAction;
import com.zalsario.lightpath.ScriptActions.FadeAction;
import com.zalsario.lightpath.ScriptActions.MoveAction;
import com.zalsario.lightpath.ScriptActions.SetPoseAction;
import com.zalsario.lightpath.ScriptActions.WaitAction;

import junit.framework.Assert;

final class TutorialScreen extends Scene {
	/**
	 * One pre-laid-out page per tutorial text; stepIndex selects the page shown.
	 */
	private StaticLayout[] lines;
	private float textTop;
	private Action[] actions;
	/**
	 * Reaching actions.length triggers a board rebuild and a restart of the script.
	 */
	private int actionIndex;
	private Pose pose = new Pose();
	/**
	 * Fade passed to the board renderer. It is set to 1 at each loop start and brought to 0 before
	 * the first step runs.
	 */
	private float fadeAmount;
	private int stepIndex;
	private TextButton button;
	private Matrix bitmapMatrix = new Matrix();
	private TextPaint textPaint = new TextPaint();
	
	/**
	 * Screen position, pressed look and opacity (0 to 1) of the pointer bitmap, written by the
	 * steps and read by draw.
	 */
	private static final class Pose {
		float offsetX;
		float offsetY;
		boolean highlighted;
		float brightness;
		
		public Pose() {
			reset();
		}
		
		public final void reset() {
			offsetX = 0;
			offsetY = 0;
			highlighted = false;
			brightness = 0;
		}
	}
	
	private interface Action {
		// Returns true if the action is done
		boolean run(GameState state, Pose pose, float dt);
	};
	
	/**
	 * Jumps the pointer to the target cell's screen position in one frame, hidden because
	 * SetPoseAction.fadeIn is false.
	 */
	private static final class SetPoseStep implements Action {
		private final SetPoseAction action;
		BoardRenderer.Point point;
		
		public SetPoseStep(SetPoseAction action) {
			this.action = action;
			this.point = new BoardRenderer.Point();
		}

		@Override
		public final boolean run(GameState state, Pose pose, float dt) {
			point.posX = Level.columnOf(action.target);
			point.posY = Level.rowOf(action.target);
			state.renderer.layout.toScreen(point);
			pose.offsetX = point.posX;
			pose.offsetY = point.posY;
			pose.highlighted = false;
			pose.brightness = action.fadeIn ? 1.0f : 0.0f;
			return true;
		}
	}
	
	private static final class MoveStep implements Action {
		private float elapsed;
		private final MoveAction action;
		/**
		 * Each move takes 0.5 s whatever the distance.
		 */
		private float startX, startY, endX, endY, startAlpha, duration = 0.5f;
		
		public MoveStep(MoveAction action) {
			this.action = action;
			this.elapsed = 0;
		}

		@Override
		public final boolean run(GameState state, Pose pose, float dt) {
			// elapsed 0 marks the first frame, so the start and end are captured once, with the
			// target taken from the layout at that moment.
			if (this.elapsed == 0) {
				this.startX = pose.offsetX;
				this.startY = pose.offsetY;
				this.startAlpha = pose.brightness;
				BoardRenderer.Point point = state.scratchPoint;
				point.posX = Level.columnOf(action.target);
				point.posY = Level.rowOf(action.target);
				state.renderer.layout.toScreen(point);
				this.endX = point.posX;
				this.endY = point.posY;
			}

			this.elapsed += dt;
			// Example: dt 0.2 each frame gives t 0.4, then 0.8, then 1.0 clamped on the third
			// frame.
			float t = Math.min(this.elapsed / duration, 1.0f);
			
			pose.offsetX = startX + (this.endX - this.startX) * t;
			pose.offsetY = startY + (this.endY - this.startY) * t;
			
			final float endAlpha = action.fadeIn ? 1.0f : 0.0f;
			pose.brightness = startAlpha + (endAlpha - startAlpha) * t;

			final boolean done = (t == 1.0f);
			if (done) {
				// Resets so the step starts over when the script loops.
				this.elapsed = 0;
			}
			return done;
		}
	}
	
	/**
	 * Simulates a circular drag around the selected cell. It glides to the first angle (state 2,
	 * 0.3 s), pauses and presses (3), drags between consecutive angles (4, 0.67 s each) and pauses
	 * (5), then releases after the last angle.
	 */
	private static final class ArcStep implements Action {
		private final ArcAction action;
		private float elapsed;
		private float startX, startY;
		private int state, segment;
		
		private void resetState() {
			this.elapsed = 0;
			this.state = 2;
			this.segment = 0;
			this.startX = 0;
			this.startY = 0;
		}
		
		public ArcStep(ArcAction action) {
			// A drag segment needs at least a start angle and an end angle.
			Assert.assertTrue(action.points.length >= 2);
			this.action = action;
			resetState();
		}
		
		private static void computeArcPoint(BoardRenderer.Point point, GameState state, float angle) {
			// Requires a selected cell. The point lies on a circle around that cell with radius
			// 20% of the layout width; angle 90 gives an offset straight down the screen (+y).
			// point may be scratchPoint itself, which works because each coordinate is read before
			// it is overwritten.
			final int cell = state.touch.selectedCell;
			Assert.assertTrue(cell != -1);
			state.scratchPoint.posX = Level.columnOf(cell);
			state.scratchPoint.posY = Level.rowOf(cell);
			state.renderer.layout.toScreen(state.scratchPoint);
			final float offset = state.renderer.layout.width * 0.2f;
			// Degrees to radians
			final float rad = 0.017453292f * angle;
			final float posY = FloatMath.sin(rad);
			final float posX = FloatMath.cos(rad);
			point.posX = posX * offset + state.scratchPoint.posX;
			point.posY = posY * offset + state.scratchPoint.posY;
		}

		@Override
		public final boolean run(GameState state, Pose pose, float dt) {
			final TouchController controller = state.touch;
			final BoardRenderer renderer = state.renderer;
			final Level board = state.currentBoard;
			final BoardRenderer.Point point = state.scratchPoint;
			
			boolean done = false;
			float t = 0.0f;
			// Uses the elapsed value from before this frame, so the first frame of each state sees
			// 0, which case 2 uses to capture the start position.
			final float oldElapsed = this.elapsed;
			this.elapsed += dt;
			
			switch (this.state) {
			// Move to finger-down position
			case 2:
				if (oldElapsed == 0) {
					this.startX = pose.offsetX;
					this.startY = pose.offsetY;
				}
				computeArcPoint(point, state, action.points[0]);
				t = Math.min(oldElapsed / 0.3f, 1.0f);
				pose.offsetX = startX + (point.posX - startX) * t;
				pose.offsetY = startY + (point.posY - startY) * t;
				if (t == 1.0f) {
					this.state = 3;
					this.elapsed = 0;
				}
				break;
				
			// Wait before finger-down
			case 3:
				// After 0.15 s, presses at the first angle and switches draw to the tilted pose.
				if (oldElapsed >= 0.15f) {
					computeArcPoint(point, state, action.points[0]);
					controller.onTouch(MotionEvent.ACTION_DOWN, point.posX, point.posY, board, renderer, null);
					pose.highlighted = true;
					this.state = 4;
					this.elapsed = 0;
					this.segment = 1;
				}
				break;

			// Drag to target angle
			case 4:
			{
				// segment indexes the end angle and segment-1 its start. Example: points {0, 90,
				// 180} drag 0 to 90, then 90 to 180.
				final float startAngle = action.points[this.segment-1];
				final float endAngle = action.points[this.segment];
				t = Math.min(oldElapsed / 0.67f, 1.0f);
				final float curAngle = startAngle + (endAngle - startAngle) * t;
				computeArcPoint(point, state, curAngle);
				controller.onTouch(MotionEvent.ACTION_MOVE, point.posX, point.posY, board, renderer, null);
				pose.offsetX = point.posX;
				pose.offsetY = point.posY;
				if (t == 1.0f) {
					this.state = 5;
					this.elapsed = 0;
				}
				break;
			}
			
			// Wait before finger-up
			case 5:
				if (oldElapsed >= 0.15f) {
					this.segment++;
					// After the last pause, releases at the final angle and resets so the step can
					// replay; otherwise it drags the next segment.
					if (this.segment == action.points.length) {
						computeArcPoint(point, state, action.points[this.segment - 1]);
						controller.onTouch(MotionEvent.ACTION_UP, point.posX, point.posY, board, renderer, null);
						pose.highlighted = false;
						resetState();
						done = true;
					} else {
						this.state = 4;
					}
					this.elapsed = 0;
				}
				break;
				
			default:
				Assert.fail("Invalid state: " + this.state);
			}
			
			return done;
		}
		
	}
	
	private static final class FadeStep implements Action {
		private float elapsed;
		private final FadeAction action;
		private float startValue;
		
		public FadeStep(FadeAction action) {
			this.action = action;
			this.elapsed = 0;
			this.startValue = 0;
		}

		@Override
		public final boolean run(GameState state, Pose pose, float dt) {
			// Fades brightness from its first-frame value to 0 over 0.5 s, since FadeAction's only
			// constructor sets fadeIn false.
			if (elapsed == 0) {
				startValue = pose.brightness;
			}
			this.elapsed += dt;
			final float t = (float)Math.min(1.0, this.elapsed / 0.5f);
			final float end = action.fadeIn ? 1.0f : 0.0f;
			pose.brightness = startValue + (end - startValue) * t;
			final boolean done = (t == 1.0f);
			if (done) {
				this.elapsed = 0;
			}
			return done;
		}
	}
	
	private static final class DelayStep implements Action {
		private float elapsed;
		private final float duration;
		
		public DelayStep(DelayAction action) {
			this.duration = action.duration;
			this.elapsed = 0;
		}

		@Override
		public final boolean run(GameState state, Pose pose, float dt) {
			this.elapsed += dt;
			// Any time past the duration is not carried into the next step.
			if (this.elapsed >= duration) {
				elapsed = 0;
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Taps at the pointer's position: press on the first frame, release once more than 0.075 s has
	 * passed, and finish once 0.15 s has passed since the press.
	 */
	private static final class WaitStep implements Action {
		private float elapsed = 0;
		
		@Override
		public final boolean run(GameState state, Pose pose, float dt) {
			boolean done = false;
			if (elapsed == 0) {
				pose.highlighted = true;
				state.touch.onTouch(MotionEvent.ACTION_DOWN, pose.offsetX, pose.offsetY, state.currentBoard, state.renderer, null);
			} else if (pose.highlighted) {
				if (elapsed > 0.075f) {
					pose.highlighted = false;
					state.touch.onTouch(MotionEvent.ACTION_UP, pose.offsetX, pose.offsetY, state.currentBoard, state.renderer, null);
				}
			} else if (elapsed >= 0.15f) {
				done = true;
			}
			// On finishing, elapsed returns to 0 so the next run presses again.
			elapsed = done ? 0 : elapsed + dt;
			return done;
		}
	}

	public TutorialScreen() {
		textPaint.setAntiAlias(true);
		textPaint.setColor(Colors.textWhite);
		button = new TextButton(0.5f, 0);
	}
	
	private void setButtonText(ThemeRenderer resources) {
		// The last page shows labelTen and earlier pages show labelSixteen.
		button.setLabel(stepIndex == lines.length - 1 ? resources.labelTen : resources.labelSixteen);
	}
	
	@Override
	public final void update(float dt, SceneContext ctx_) {
		final GameState ctx = (GameState)ctx_;
		final Level oldBoard = ctx.currentBoard;
		
		// End of script: rebuilds the board from the selected entry, clears touch state, hides the
		// pointer and fades in again, so the demonstration loops.
		if (this.actionIndex >= this.actions.length) {
			this.actionIndex = 0;
			final LevelSet pack = ctx.board.getRow(ctx.selectedIndex);
			final LevelSet.LevelEntry entry = ctx.board.getTile(ctx.selectedIndex);
			ctx.currentBoard = new Level(entry, pack.rotationAllowed);
			ctx.touch.reset();
			pose.offsetX = 0;
			pose.offsetY = 0;
			pose.highlighted = false;
			pose.brightness = 0;
			fadeAmount = 1.0f;
		}
		
		// Steps run only after the fade reaches 0. Example: dt 0.1 lowers it by 0.25 per frame.
		if (actionIndex == 0 && fadeAmount != 0) {
			fadeAmount -= dt / 0.4f;
			fadeAmount = Math.max(fadeAmount, 0);
		} else {
			if (actions[actionIndex].run(ctx, pose, dt)) {
				++actionIndex;
			}
		}
		
		ctx.touch.addDelta(dt);
		// Advances the board captured before any rebuild this frame, so a just-replaced board
		// waits until the next frame.
		oldBoard.advance(dt, null);

		// A finished button press moves to the next page, or on the last page requests PlayIntro;
		// reset makes the press count once.
		if (button.toggled) {
			if (stepIndex == lines.length - 1) {
				// Last step
				ctx.pendingScreen = ScreenId.PlayIntro;
			} else {
				stepIndex += 1;
			}
			setButtonText(ctx.resources);
			button.reset();
		}
		
		if (ctx.backKey.tapped) {
			ctx.pendingScreen = ScreenId.LevelSelect;
		}
	}
	
	@Override
	public final void onTouch(int action, float x, float y, SceneContext ctx_) {
		GameState ctx = (GameState)ctx_;
		button.onTouch(action, x, y, ctx.sound);
	}
	
	@Override
	public final void draw(Canvas canvas, SceneContext ctx_) {
		final GameState ctx = (GameState)ctx_;
		final BoardRenderer renderer = ctx.renderer;
		final Tier theme = ctx.resources.theme;
		canvas.drawColor(theme.frontColor);
		// drawFrame also shrinks ctx.viewport in place to the inner area.
		DrawUtils.drawFrame(ctx.viewport, ctx.paint, canvas, theme);
		
		renderer.drawFrame(ctx.currentBoard, ctx.touch, ctx.board,
				ctx.resources, canvas, ctx.time, fadeAmount);
		canvas.save();
		// Pages draw from the layout's left edge, at the top found in adjustBounds.
		canvas.translate(renderer.layout.left, textTop);
		lines[stepIndex].draw(canvas);
		canvas.restore();
		
		button.draw(canvas, ctx.resources);
		
		if (pose.brightness > 0) {
			final Paint paint = ctx.paint;
			paint.setColor(Color.argb(255, 255, 255, 255));
			// 255.9 lets brightness 1 reach alpha 255, while truncation keeps every value within 0
			// to 255.
			paint.setAlpha((int)(pose.brightness * 255.9f));
			paint.setFilterBitmap(false);
			final Bitmap b = ctx.resources.background;
			final float canvasWidth = canvas.getWidth();
			final float bitmapWidth = b.getWidth();
			final float bitmapHeight = b.getHeight();
			// The pre-calls compose in reverse, so the bitmap is first shifted by its anchor
			// offset. It is then lifted or tilted, scaled to 15% of the canvas width, and finally
			// moved to the pose.
			bitmapMatrix.setTranslate(pose.offsetX, pose.offsetY);
			final float scale = canvasWidth * 0.15f / bitmapWidth;
			bitmapMatrix.preScale(scale, scale);
			if (pose.highlighted) {
				bitmapMatrix.preRotate(-20.0f);
			} else {
				bitmapMatrix.preTranslate(0, bitmapHeight * -0.25f);
			}
			// Moves a fixed point of the bitmap, given as fractions of its size, onto the origin,
			// so the pose marks that point and not the image corner.
			bitmapMatrix.preTranslate(-bitmapWidth * 0.03846154f, -bitmapHeight * 0.61111111f);
			canvas.drawBitmap(b, bitmapMatrix, paint);
		}
	}
	
	@Override
	public final void adjustBounds(RectF bounds, float width, float height, SceneContext ctx_) {
		final GameState ctx = (GameState)ctx_;
		// Expects full-width bounds that start at the origin.
		Assert.assertTrue(bounds.left == 0 && bounds.top == 0 && bounds.right == width);

		DrawUtils.setInsetBounds(bounds, width, height);
		
		// The selected tile must be a TutorialEntry, or the cast fails.
		final LevelSet.TutorialEntry tutorialEntry = (LevelSet.TutorialEntry)ctx.board.getTile(ctx.selectedIndex);
		final int numLines = tutorialEntry.tutorialTexts.length;
		int maxHeight = 0;
		
		textPaint.setTextSize(0.05f * width);
		lines = new StaticLayout[numLines];
		
		for (int line = 0; line < numLines; ++line) {
			final String text = tutorialEntry.tutorialTexts[line];
			// Pages are wrapped to the inner width and centred. The tallest sets the reserved
			// height, so the button stays put when pages change.
			lines[line] = new StaticLayout(text, textPaint,
					(int)(bounds.right - bounds.left), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
			maxHeight = Math.max(maxHeight, lines[line].getHeight());
		}
		
		textTop = bounds.top;
		// Stacks the tallest page, a 5%-width gap, the button and another gap, leaving bounds.top
		// below them.
		bounds.top += maxHeight;
		final float padding = 0.05f * width;
		bounds.top += padding;
		button.layout((bounds.left + bounds.right) * 0.5f, bounds.top, width);
		bounds.top += button.getHeight();
		bounds.top += padding;

		setButtonText(ctx.resources);
	}
	
	@Override
	public final void enter(SceneContext ctx_) {
		pose.reset();
		this.actionIndex = 0;
		this.fadeAmount = 1.0f;
		final GameState ctx = (GameState)ctx_;
		final LevelSet.TutorialEntry tutorialEntry = (LevelSet.TutorialEntry)ctx.board.getTile(ctx.selectedIndex);
		textPaint.setTypeface(ctx.resources.titleTypeface);
		// Fresh step objects each time, so timers start at zero. Classes must match exactly, so a
		// subclass of a record fails the assert.
		actions = new Action[tutorialEntry.tutorialSteps.length];
		for (int i = 0; i < tutorialEntry.tutorialSteps.length; ++i) {
			final Class<?> elemClass = tutorialEntry.tutorialSteps[i].getClass();
			if (elemClass == SetPoseAction.class) {
				actions[i] = new SetPoseStep((SetPoseAction)tutorialEntry.tutorialSteps[i]);
			} else if (elemClass == MoveAction.class) {
				actions[i] = new MoveStep((MoveAction)tutorialEntry.tutorialSteps[i]);
			} else if (elemClass == FadeAction.class) {
				actions[i] = new FadeStep((FadeAction)tutorialEntry.tutorialSteps[i]);
			} else if (elemClass == WaitAction.class) {
				actions[i] = new WaitStep();
			} else if (elemClass == DelayAction.class) {
				actions[i] = new DelayStep((DelayAction)tutorialEntry.tutorialSteps[i]);
			} else if (elemClass == ArcAction.class) {
				actions[i] = new ArcStep((ArcAction)tutorialEntry.tutorialSteps[i]);
			} else {
				Assert.fail("Unknown action class");
			}
		}
		stepIndex = 0;
	}
	
	@Override
	public final void exit(SceneContext ctx_) {
		final GameState ctx = (GameState)ctx_;
		ctx.touch.reset();
		final LevelSet pack = ctx.board.getRow(ctx.selectedIndex);
		final LevelSet.LevelEntry entry = ctx.board.getTile(ctx.selectedIndex);
		ctx.currentBoard = new Level(entry, pack.rotationAllowed);
		// Drops the script and the pages; enter and adjustBounds rebuild them.
		actions = null;
		lines = null;
	}
}
