/*
 * Defines the easy level pack as a fixed set of levels. The constructor hands LevelSet a
 * description string resource, the label "EASY", Tier.tierBlue and the Resources. allowsRotation
 * reports false for the pack. createLevels builds three scripted TutorialEntry objects first, then
 * returns them mixed in among plain LevelEntry objects.
 */
package com.zalsario.lightpath;

import android.content.res.Resources;

/**
 * Declared final, so its level list and settings can't be changed by subclassing. Each overridden
 * method is final too.
 */
public final class EasyLevelPack extends LevelSet {

	/**
	 * The Resources argument is passed straight on to LevelSet, which is left to decide when
	 * createLevels runs with it.
	 */
	public EasyLevelPack(Resources res) {
		super(R.string.easy_pack_description, "EASY", Tier.tierBlue, res);
	}

	/**
	 * This returns a constant false, so the pack's answer never depends on state or on the level
	 * being played.
	 */
	@Override
	protected final boolean allowsRotation() { return false; }

	/**
	 * Each call builds a new array of twenty entries. Their array order runs intro, four levels,
	 * nonRotate, three levels, rotateLights, then ten more levels. Add, remove or reorder levels
	 * by editing the array literal at the end.
	 */
	@Override
	protected final LevelEntry[] createLevels(Resources res) {
		// TutorialEntry takes the layout string before the name, which is the reverse of
		// LevelEntry. The script runs in array order with Delay steps between the others. It ends
		// with a Fade and a final one-second delay, and four text resources go with it.
		TutorialEntry intro = new TutorialEntry(
				"0,,L2,0|1,,,0|1,,,Mr12|2,,,0|2,,Q,0",
				"Tut_Intro", 1, 4.0f, new ScriptActions.Action[] {
					new ScriptActions.DelayAction(1.0f),
					new ScriptActions.SetPoseAction(Level.encodeIndex(4, 3)),
					new ScriptActions.MoveAction(Level.encodeIndex(2, 3)),
					new ScriptActions.DelayAction(0.6f),
					new ScriptActions.WaitAction(),
					new ScriptActions.DelayAction(0.6f),
					new ScriptActions.ArcAction(new float[] {-75.0f, 30.0f, -15.0f, 15.0f}),
					new ScriptActions.DelayAction(0.6f),
					new ScriptActions.FadeAction(),
					new ScriptActions.DelayAction(1.0f)
				}, new int[] {R.string.tut_intro_1, R.string.tut_intro_2, R.string.tut_intro_3, R.string.tut_intro_4 }, res);
		
		// This script contains four WaitAction steps and two MoveAction targets, (2,3) and then
		// (2,1), each packed by Level.encodeIndex. It has two text resources.
		TutorialEntry nonRotate = new TutorialEntry(
				"0,,L2,0|1,,,0|1,Mr11,,M16|2,,,0|2,,Q,0",
				"Tut_NonRotate", 1, 3.0f, new ScriptActions.Action[] {
					new ScriptActions.DelayAction(1.0f),
					new ScriptActions.SetPoseAction(Level.encodeIndex(4, 3)),
					new ScriptActions.MoveAction(Level.encodeIndex(2, 3)),
					new ScriptActions.DelayAction(0.8f),
					new ScriptActions.WaitAction(),
					new ScriptActions.DelayAction(0.6f),
					new ScriptActions.WaitAction(),
					new ScriptActions.DelayAction(0.2f),
					new ScriptActions.WaitAction(),
					new ScriptActions.DelayAction(1.0f),
					new ScriptActions.MoveAction(Level.encodeIndex(2, 1)),
					new ScriptActions.DelayAction(0.2f),
					new ScriptActions.WaitAction(),
					new ScriptActions.DelayAction(0.3f),
					new ScriptActions.ArcAction(new float[] { 150.0f, 45.0f}),
					new ScriptActions.DelayAction(0.3f),
					new ScriptActions.FadeAction(),
					new ScriptActions.DelayAction(1.0f)
				},new int[] { R.string.tut_non_rotate_1, R.string.tut_non_rotate_2 }, res);

		// This script has one WaitAction and a two-value ArcAction, and it carries two text
		// resources. Its int argument is 3 and its float is 6.0f, where the other two tutorials
		// use 1 and 4.0f or 3.0f.
		TutorialEntry rotateLights = new TutorialEntry(
				"0,Q,,Lr20|0,,,Q|1,Q,,Lr20|1,,,Q|2,Q,,Lr20",
				"Tut_RotateLights", 3, 6.0f, new ScriptActions.Action[] {
					new ScriptActions.DelayAction(1.0f),
					new ScriptActions.SetPoseAction(Level.encodeIndex(3, 2)),
					new ScriptActions.MoveAction(Level.encodeIndex(4, 4)),
					new ScriptActions.DelayAction(0.6f),
					new ScriptActions.WaitAction(),
					new ScriptActions.DelayAction(0.3f),
					new ScriptActions.ArcAction(new float[] { -105.0f, -195.0f}),
					new ScriptActions.DelayAction(0.3f),
					new ScriptActions.FadeAction(),
					new ScriptActions.DelayAction(1.0f)
				},new int[] { R.string.tut_rotate_lights_1, R.string.tut_rotate_lights_2 }, res);
		
		// A LevelEntry takes a name, then a layout string, an int and a float. The tutorial
		// objects built above are placed here by reference.
		return new LevelEntry []{
				intro,
				new LevelEntry("LVL102",
						"0,L4,,0|0,,,,0|0,Mr4,,,,Mr15|1,,Q,,0|2,,,0", 2, 5.0f),
				new LevelEntry("Easy_1L3Mr1P",
						"0,,Mr2,,0|0,,,,,0|1,Mr5,,,0|1,,,,Mr15,0|2,,,Q,L16", 3, 8.0f),
				new LevelEntry("Easy_2L4Mr2P",
						"0,Q,,,0|0,L6,,,Mr17,0|0,,,,,,0|1,L6,,,,Mr17|2,Q,Mr11,Mr9,0", 4, 10.0f),
				new LevelEntry("Easy_2L2Mr2P",
						"0,,,,0|0,L6,Mr,,,0|0,,,B,,,0|1,L6,,,,Mr17|2,,,Q,Q", 2, 5.0f),
				nonRotate,
				new LevelEntry("LVL103",
						"0,,,M|0,,Mr5,,Mr20|1,,,0|1,,,,0|2,Q,B,L14", 2, 5.0f),
				new LevelEntry("Easy_NonRotate_2L2Mr5M2P",
						"0,L,,Q,L|0,,M,,M,0|0,,,,,,Q|1,M5,,M,,M19|2,Mr13,,,Mr11", 2, 5.0f),
				new LevelEntry("Easy_1L4Mr4M1P",
						"0,,M1,Mr,M23,,0|1,,,,,Q|1,Mr6,,L10,,,0|2,,B,M6,B,0|2,M11,,,Mr14,,Mr15", 4, 10.0f),
				rotateLights,
				new LevelEntry("LVL104",
						"1,Mr,0|1,Lr2,,0|1,B,Q,0|0,Lr4,,Q,Q,B|0,,,Q,Q,Q,0|1,Mr9,,B,,,Lr16|5,,0", 4, 9.0f),

				new LevelEntry("LVL108",
						"0,Lr2,,,M20|0,M8,Q,,,M20,B,0|1,M8,,Q,,M20|2,M8,,,Q,M20|3,M8,,,,M20|2,,B,M8,,,,M20|5,M8,Q,,Mr11", 2, 5.0f),
				new LevelEntry("LVL107",
						"0,Q,Lr2,M23,0|0,,,Q,,Q|1,M7,Q,Q,Lr18|2,Lr10,,M15|3,Q,0", 3, 7.0f),
				new LevelEntry("LVL109",
						"0,,Mr,M4,Q|1,Mr6,,,M21|1,,,,0|2,M1,M17,,M15|2,Lr6,,Mr14,0", 2, 5.0f),

				new LevelEntry("LVL110",
						"0,Lr2,B,Q,B,Q|0,B,,,,,B|2,,Q,0|2,Mr,,,Mr|2,,B,Mr12,B,Lr14", 3, 7.0f),
				new LevelEntry("Tri_1Lr4Mr6P",
						"0,Lr6,,,Mr23,,0|1,Q,,Q,,0|2,Q,Mr4,Q,Mr15|3,Q,,Q|4,Mr11,0|5,0", 5, 11.0f),
				new LevelEntry("Arrowhead_1Lr3Mr7P",
						"1,Mr2|0,B,Q,Q,B|1,Q,Lr,Q|1,Mr10,Q,Q,Mr18|3,Q", 4, 9.0f),
				new LevelEntry("Small_1Lr4Mr4P",
						"0,Mr1,,Lr,Mr23|1,Q,Q,Q,Q|1,,Mr11,,Mr13", 5, 11.0f),
				new LevelEntry("Z_1Lr6Mr2P",
						"0,Mr3,,B,Lr,Mr|1,Q,B,,,0|1,Mr12,Mr12,Mr12,B,Q|2,Mr12,,B,,0", 7, 15.0f),
				new LevelEntry("TallHex_1L6Mr6P",
						"0,Mr3,,,Mr21|0,Mr3,Q,,Q,0|0,Q,Q,Q,Q,Mr12,L18|1,,Q,,Q,0|2,,Mr10,Mr14,0", 6, 13.0f)
		};
	}
}
