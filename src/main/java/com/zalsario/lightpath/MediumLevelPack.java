/*
 * Supplies the MEDIUM tier's puzzles to LevelSet. The constructor hands the tier's string
 * resource, label and Tier constant to the superclass, and createLevels builds a fresh array of
 * twenty entries. Two of those entries are scripted TutorialEntry objects that also carry hint
 * string ids. Each plain entry is a name, a layout string of '|'-separated rows of comma-separated
 * cells, an int and a float, with a boolean after them in some entries.
 */
package com.zalsario.lightpath;

import android.content.res.Resources;

import com.zalsario.lightpath.ScriptActions.Action;
import com.zalsario.lightpath.ScriptActions.ArcAction;
import com.zalsario.lightpath.ScriptActions.DelayAction;
import com.zalsario.lightpath.ScriptActions.FadeAction;
import com.zalsario.lightpath.ScriptActions.MoveAction;
import com.zalsario.lightpath.ScriptActions.SetPoseAction;
import com.zalsario.lightpath.ScriptActions.WaitAction;

/**
 * Final, so the level list can only come from the createLevels override below.
 */
public final class MediumLevelPack extends LevelSet {

    public MediumLevelPack(final Resources resources) {
        // The label "MEDIUM" sits beside the matching string and Tier constants. A new pack passes
        // the same three values together.
        super(R.string.MEDIUM, "MEDIUM", Tier.tierOrange, resources);
    }
    
    /**
     * Builds a new array on every call. The two TutorialEntry objects are made first so they can
     * be placed by position inside the list, and resources is used only by those tutorials, since
     * LevelEntry takes no Resources.
     */
    @Override
    protected final LevelEntry[] createLevels(final Resources resources) {
        // The Action array keeps its written order, with DelayAction pauses between a pose, a
        // move, a WaitAction, two ArcAction sweeps and a closing FadeAction. In the second
        // ArcAction, -15 is an int literal that Java widens to -15f inside the float[]
        // initializer, so it sits alongside the float values. The four hint ids go in their own
        // int[] and are passed along with resources.
        final LevelEntry tutorial1 = new TutorialEntry("0,L,Q,Mr|0,,,0|1,,,0|1,Mr4,,0|2,Mr11,,0","Tut_Overheat",2,4, //CHECK_STYLE:OFF -- Allow numeric literal
                new Action[] { new DelayAction(1f),
                    new SetPoseAction( Level.encodeIndex(2, 3) ),
                    new MoveAction( Level.encodeIndex(0, 2) ),
                    new DelayAction(0.6f),
                    new WaitAction(),
                    new DelayAction(0.3f),
                    new ArcAction( new float[]{ 15f, -45f } ),
                    new DelayAction(4.5f),
                    new ArcAction( new float[]{ -30f, -15 }),
                    new DelayAction(2f),
                    new FadeAction(),
                    new DelayAction(1f) }, //CHECK_STYLE:ON
                    new int[]{ R.string.OVERHEAT_HINT_1, R.string.OVERHEAT_HINT_2, R.string.OVERHEAT_HINT_3, R.string.OVERHEAT_HINT_4 }, 
                    resources );        

        // Same script shape as the first tutorial: pose, move, wait, two arcs, then fade. It uses
        // different encodeIndex positions, arc values and delays, and carries only two hint ids.
        final LevelEntry tutorial2 = new TutorialEntry("0,,L6,Q|0,,Mr,0|1,,,L14|1,L10,,0|2,,,Q","Tut_Overheat2",1,6, //CHECK_STYLE:OFF -- Allow numeric literal
                new Action[]{ new DelayAction(1f),
                    new SetPoseAction( Level.encodeIndex(3,2) ),
                    new MoveAction( Level.encodeIndex(1,1) ),
                    new DelayAction(0.6f),
                    new WaitAction(),
                    new DelayAction(0.3f),
                    new ArcAction( new float[]{ 0f, 15f } ),
                    new DelayAction(3.5f),
                    new ArcAction( new float[]{ 15f, 0f }),
                    new DelayAction(0.6f),
                    new FadeAction(),
                    new DelayAction(0.6f) },  //CHECK_STYLE:ON
                    new int[]{ R.string.OVERHEAT2_HINT_1, R.string.OVERHEAT2_HINT_2 }, 
                    resources );
        
        // Array order is the order returned. The first tutorial opens the list and the second sits
        // eighth, after six plain levels. Entries ending in false use LevelEntry's five-argument
        // constructor, and the rest leave that value to the four-argument form. The comma after
        // the last entry is legal in a Java array initializer.
        final LevelEntry[] levels = new LevelEntry[]{
                tutorial1,
                new LevelEntry("LVL304", "0,,B,B,Q|1,Mr2,Mr,0|1,L4,,,0|0,L6,,,Mr6,,,Q|2,L8,Mr10,,Mr16|3,Mr10,,0|3,,B,B,Q", 6, 18f), //CHECK_STYLE:OFF -- Allow numeric literal
                new LevelEntry("Overheat_2L4Mr8M2P", "0,Mr3,,Mr,L22|0,M1,,M16,,M19|0,,Q,M16,M4,Q,0|1,M7,,M4,,M13|2,L10,Mr12,,Mr15", 4, 13f, false),
                new LevelEntry("Tricky3rdCell", "0,Mr1,Mr1,Mr1,B,Q|0,Mr5,B,,B,,0|1,Lr6,,Q,Q,,M17|1,Mr7,B,,B,Mr13,Mr13|2,Mr11,Mr11,Mr11,B,0", 6, 17f),
                new LevelEntry("Lozenge_2Lr6Mr5P", "0,,Mr,Mr,Mr,0|0,,,,,,0|0,Q,Lr6,Q,Q,Q,Lr18,Q|1,,,,,,0|2,,Mr12,Mr12,Mr12,0", 7, 20f, false),
                new LevelEntry("LVL114", "0,L6,,,,Mr21,,0|1,L6,Mr14,Mr14,B,Mr21,Mr21|1,L6,,,Mr14,B,B,Mr21|2,,Mr10,B,,B,0|2,L10,,B,Q,Q,Q,Q", 7, 21f),
                new LevelEntry("ShortCircuit_1Lr9Mr3M1P", "0,,Mr5,,Mr2,,,0|1,Mr6,,,B,,Mr23,Mr17|1,,,B,Mr4,M22,,B|2,Mr11,,M6,Q,,,Lr18|2,Mr6,,,,M14,,0|3,,B,,,Mr8,,0|3,,,Mr9,,,,Mr15", 11, 30f, false),
                tutorial2,
                new LevelEntry("Overheat_4LR5L2P", "0,L2,Lr,L22,0|1,,,Lr22|0,Q,Q,L18,,0|2,,,Lr14|2,L10,Lr12,L14,0", 4, 15f),
                new LevelEntry("React_4L1Mr3P", "1,,L20|1,Mr7,0|2,L2,L22|0,Q,Q,Q,L18", 1, 9f, false),
                new LevelEntry("LVL120", "0,Q,Mr2,,,,,Lr18|1,Q,,Mr11,,,Lr18|2,Q,B,B,,,Lr18|2,Q,,Mr2,Mr5,,Mr23|2,Q,,Mr8,,,,Mr17", 9, 26f), 
                new LevelEntry("LoopBack_3L9Mr10M3P", "0,Q,Q,L,L20|0,M4,Q,M4,L18|0,M4,M16,M4,M16|0,M4,M16,M4,M16|0,Mr4,M18,,Mr16|0,Mr13,Mr13,Mr13,Mr13", 5, 15f), 
                new LevelEntry("Pretzel_1Lr11Mr7P", "0,Mr2,,Q,Mr1|0,Mr6,B,Q,B,Lr22|0,B,,Q,Mr4,Mr14,B|2,Q,B,Mr17|2,,Mr12,Q,Mr22|2,Mr7,B,Q,B,Mr17|3,Mr9,Q,,0", 9, 25f),
                new LevelEntry("1L11Mr3P", "3,Mr1|2,Mr23,Q|0,Q,Mr3,B,0|2,Mr2,Mr2,Mr1,Mr1|3,Mr8,B,B,Mr12,L18|3,Mr5,Q|5,Mr11", 9, 25f),
                new LevelEntry("3Hex_6L3Mr12P", "3,L22,0|0,Q,Q,B,Q,L20,Q|0,,L4,Q,Mr7,Q,Q|1,L6,Q,Mr15,Mr23|4,Q,Q|4,Q,L12,L14|5,Q,0", 3, 8f),
                new LevelEntry("3L10Mr3P", "2,Mr2,Mr2|0,Q,L8,Mr2,Mr2,0|0,Q,L8,,,Mr16|0,Q,L8,,B,Mr16,0|2,,Mr13,,Mr16|3,,Mr13,,Mr16", 10, 31f), 
                new LevelEntry("Fish3L5P", "0,Q,Q,B,Mr20|0,Q,Q,B,Q|2,Mr20,Mr20,Mr20|0,Mr8,Mr8,Mr8,Q,Mr20|2,Mr8,Mr8,Mr20,L12|4,L16,L14", 9, 28f), 
                new LevelEntry("Robot_4L8Mr4P", "0,L6,,Mr,,,B,Q|1,L8,B,,,B,,Q|3,,Mr18,,Mr18|3,,,Mr18,Mr18|4,Mr6,,,0|3,L4,B,,Mr18,B,,Q|3,L6,,Mr12,,,B,Q", 6, 20f), 
                new LevelEntry("Lozenge2L5Mr2P", "0,Q,,,0|0,,Q,Mr18,Mr18,0|1,L8,L8,,,0|2,,Mr6,,,Mr18|3,,,Mr18,0", 5, 13f), 
                new LevelEntry("Dumbell_2L6Mr6P", "3,Q,L20|3,Q,,L20|0,,Mr2,Mr7,Q,Q,Q|0,Mr2,,,Mr9|1,Q,Mr14,0|2,Mr14,0", 4, 9f), 
        };
        // The array is handed straight back and no reference to it is kept here.
        return levels;
    }
}
