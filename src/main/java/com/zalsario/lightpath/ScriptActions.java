/*
 * Plain data records for tutorial script steps: a marker interface, plus step types with final
 * fields holding a board cell target, a fade flag, arc angles or a delay.
 */
package com.zalsario.lightpath;

final class ScriptActions {
	public interface Action {
	}
	
	public static class SetPoseAction implements Action {
		public final int target;
		public final boolean fadeIn;
		
		/**
		 * fadeIn is fixed by each class: false here, true for MoveAction and false for FadeAction.
		 */
		public SetPoseAction(int target) {
			this.target = target;
			this.fadeIn = false;
		}
	}
	
	public static class MoveAction implements Action {
		public final int target;
		public final boolean fadeIn;
		
		public MoveAction(int target) {
			this.target = target;
			this.fadeIn = true;
		}
	}
	
	public static class FadeAction implements Action {
		public final boolean fadeIn;

		public FadeAction() {
			fadeIn = false;
		}
		
	}
	
	// Angles in degrees
	public static class ArcAction implements Action {
		public final float[] points;

		/**
		 * The array is stored by reference, not copied.
		 */
		public ArcAction(float[] points) {
			this.points = points;
		}
	}
	
	public static class WaitAction implements Action {
	}
	
	public static class DelayAction implements Action {
		public final float duration;
		public DelayAction(float duration) {
			this.duration = duration;
		}
	}
}
