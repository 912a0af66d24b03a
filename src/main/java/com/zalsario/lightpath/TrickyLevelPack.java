/*
 * Supplies the TRICKY tier to LevelSet, mixing two scripted TutorialEntry demos into a list of
 * twenty puzzles. createLevels first builds the tutorials' layout strings, Action scripts and hint
 * ids as locals and wraps them in TutorialEntry objects. It then places those objects by position
 * in the returned array alongside plain LevelEntry puzzles.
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

public final class TrickyLevelPack extends LevelSet {

    public TrickyLevelPack(final Resources resources) {
        // The label "TRICKY" sits beside the matching string and Tier constants. All three are
        // passed together to the superclass.
        super(R.string.TRICKY, "TRICKY", Tier.tierGreen, resources);
    }

    /**
     * Every call rebuilds all entries, including each Action object, so no script instance is
     * shared between calls.
     */
    @Override
    protected final LevelEntry[] createLevels(final Resources resources) {
        
        // A five-row layout, with rows split by '|' and cells by ','.
        final String moveTutorialString ="0,m,Q,m|0,,,0|1,m,Mm4,Mm20|1,,,0|2,Q,m,L14";        
        // The script has two move-then-wait steps: each MoveAction targets a position from
        // Level.encodeIndex and is followed by a DelayAction and then a WaitAction. The script
        // ends with a FadeAction and a final delay. Three hint ids go with it.
        final LevelEntry moveTutorial = new TutorialEntry(moveTutorialString,"Tut_Move",2,3,
                new Action[]{ new DelayAction(1f),
                    new SetPoseAction( Level.encodeIndex(4,2) ),
                    new MoveAction( Level.encodeIndex(2,2) ),
                    new DelayAction(0.6f),
                    new WaitAction(),
                    new DelayAction(0.6f),
                    new MoveAction( Level.encodeIndex(0, 0) ),
                    new DelayAction(0.6f),
                    new WaitAction(),
                    new DelayAction(0.6f),
                    new FadeAction(),
                    new DelayAction(1f) },
                    new int[]{ R.string.MOVE_HINT_1, R.string.MOVE_HINT_2, R.string.MOVE_HINT_3 }, 
                    resources );
        // A five-row layout for the second tutorial, passed to TutorialEntry below.
        final String moveRotateTutorialString = "0,Lmr22|0,,Q|0,m,Q|1,,0|2,Mmr7";
        // Unlike the move tutorial, the second MoveAction here is followed directly by WaitAction
        // with no DelayAction between them. Its ArcAction takes four values (105, 135, 90, 120)
        // rather than the two used elsewhere.
        final Action[] moveRotateActions = new Action[]{ new DelayAction(1f),
                                    new SetPoseAction( Level.encodeIndex(2,2) ),
                                    new MoveAction( Level.encodeIndex(4,2) ),
                                    new DelayAction(0.6f),
                                    new WaitAction(),
                                    new DelayAction(0.3f),
                                    new MoveAction( Level.encodeIndex(2,0) ),
                                    new WaitAction(),
                                    new DelayAction(0.6f),
                                    new ArcAction( new float[]{105f, 135f, 90f, 120f}),
                                    new DelayAction(0.3f),
                                    new FadeAction(),
                                    new DelayAction(1f) };
        // Three hint ids, passed together with resources to TutorialEntry.
        final int[] hints = new int[]{ R.string.MOVE_ROTATE_HINT_1, R.string.MOVE_ROTATE_HINT_2, R.string.MOVE_ROTATE_HINT_3 };
        
        // Built from the three locals above. Its two int arguments are 3 and 7, where the move
        // tutorial passes 2 and 3.
        final LevelEntry moveRotateTutorial = new TutorialEntry(moveRotateTutorialString,"Tut_MoveRotate",3,7, 
                moveRotateActions, 
                hints, resources );
        
        // Array order is the order returned. The move tutorial opens the list and the move-rotate
        // tutorial is fifth, after three plain levels. Only Move_Bomb_1L5Mm3M1P and Maze_1L9Mr1P
        // pass the extra false argument, and the rest use the four-argument constructor.
        final LevelEntry[] levels = new LevelEntry[]{
                moveTutorial,
                new LevelEntry("Move_SmallHex_3Lm3P", "0,Q,Lm20|0,Q,Lm18,m|1,Q,Lm16", 2, 2f),
                new LevelEntry("LVL302", "0,Lm22,,m,Mm12|1,m,,m,m|1,Mm5,Mm23,,m|2,m,m,,Q", 4, 6f),
                new LevelEntry("Move_Fig81L4M1P", "1,m,Mm1,Mm21,0|0,m,,B,Lm8,Mm13|0,m,B,,B,Mm11|0,m,m,B,,m|0,Q,m,m,m", 5, 6f),
                moveRotateTutorial,
                new LevelEntry("Move1L1Mr1P", "0,,m,m,m,,m|1,m,m,,m,0|1,,,,m,m,m|2,,m,m,Mmr,m|2,m,Q,m,,,Lm16", 2, 5f),
                new LevelEntry("EasyMove", "0,,,Lr2|0,Q,,,0|0,m,,,,Mmr15|1,m,,,m|2,m,m,m", 2, 6f),
                new LevelEntry("LVL303", "0,m,m,m,m,m|0,Lr,Mmr23,Q,Q,m|1,m,Q,m,Q,m|1,Mmr11,,m,Q,m|2,,m,,m,m", 3, 7f),
                
                new LevelEntry("Snake", "0,Mr4,,Mr21|1,Mr17,B,0|0,Mr7,Mr19,B,L12,Mr18|0,Mr3,B,B,B,L10|0,Mr7,B,Mr1,Mr22|1,Mr7,Mr17,B,Q,Q", 9, 27f),
                new LevelEntry("2Lr7Mr13P", "0,Lr2,B,,,Mr,0|1,Q,Q,Q,Q,Mr,Mr22|1,,,,Q,Q,Q,Q|2,,Mr19,Q,Q,Mr21,,Lr14|3,Q,Q,Q,Mr12,,0|4,Mr10,,,,B,0", 7, 21f),                
                new LevelEntry("Move_Bomb_1L5Mm3M1P", "0,M2,B,Mm12,Mm9,m|1,Mm8,Mm6,Mm20,Mm3,m|0,M6,,Q,m,m,m,Lm18|2,,m,m,m,m|2,M10,B,m,m,m", 6, 9f, false),                
                new LevelEntry("EnclosedHex_4Lr14Mr7P", "0,,Mr21,,,,Mr23|0,Lr6,Mr23,B,B,B,,Lr18|1,Mr6,B,Q,Q,B,Mr18|1,Mr6,,Q,Q,Q,Mr18,0|2,Mr6,B,Q,Q,B,Mr18|2,Lr6,Mr13,B,B,B,,Lr18|3,,Mr15,,,,Mr13", 9, 27f),                
                new LevelEntry("1Lm5Mm1P", "0,m,m,B,m,m|0,m,B,Lm,Mm|1,m,Mm5,m,Mm18,Q|1,m,m,Mm11,Mm8|3,m,B,m,m|2,m,m,m,m,m", 5, 7f),                
                new LevelEntry("Jumble_5L10M", "1,Q,Mr,,L20,L20|0,Q,Mr4,Q,Mr2,,L18|0,Mr,Q,Mr2,Mr14,B,L16,L16|1,Mr2,Mr14,Q,Mr16|1,Q,Q,Mr12,Q|3,Q", 9, 27f),                
                new LevelEntry("Maze_1L9Mr1P", "0,M2,Mr,L,M5,Mr1|0,M7,M6,Mr22,M1,M22,M20|1,M7,,Mr9,Q,M18|1,Mr4,M,M10,M11,M14,M16|2,M20,M11,M22,Mr12,M18|2,M6,M3,M1,M16,M23,M21|3,Mr11,Mr13,M11,M12,Mr12", 9, 21f, false),                
                new LevelEntry("Move_Hex1Lr3Mmr7P", "0,m,m,m|0,Mmr6,Q,Q,m|0,Mmr6,Q,Lr,Q,m|1,Mmr6,Q,Q,m|2,m,Q,m", 4, 10f),                
                new LevelEntry("LVL301", "0,,,Mr2,,Mr23|0,Mr5,Q,Q,Q,Q,Mr19|1,Q,Q,Lr18,Q,Q|1,Mr6,Q,Q,Q,Q,Q|2,Mr11,Mr13,Q,Q,Mr14", 7, 22f),                
                new LevelEntry("bg_2Lr14Mr", "0,,,Mr,,,Mr21|0,Q,Mr11,Mr11,B,,B,Mr21|1,Q,,B,Mr,,Mr14|4,0|2,,,Mr12,B,,Lr20|2,Mr7,B,Mr7,B,Mr6,,Lr20|3,,Mr12,Mr12,Mr12,,0", 14, 39f),                
                new LevelEntry("Move_3L_5M_3P", "0,Q,Q,Q,0|0,m,m,L2,L,L22|1,m,m,m,m|1,m,m,m,m,m|2,m,m,m,m|2,Mm5,Mm13,Mm15,Mm10,Mm10", 5, 7f), //CHECK_STYLE:ON
                new LevelEntry("Move_Fish_5Lm10L1P", "0,Lm4,,Lm2|0,Lm,Lm8,m,L2|0,Lm4,m,m,L6,L2|1,m,,L2,L4,L2,0|2,,L6,L6,L6,L22|6,Q", 5, 15f), //CHECK_STYLE:ON
        };
        // The array is returned without being stored, so each call's array is independent.
        return levels;
    }
}
