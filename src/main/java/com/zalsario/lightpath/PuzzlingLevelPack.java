/*
 * Provides the PUZZLING tier to LevelSet. The constructor passes the tier's string resource, label
 * and Tier constant up to the superclass. createLevels returns twenty plain LevelEntry puzzles
 * with no tutorial scripts.
 */
package com.zalsario.lightpath;

import android.content.res.Resources;


/**
 * Needs no ScriptActions imports because none of its entries is a TutorialEntry.
 */
public final class PuzzlingLevelPack extends LevelSet {

    public PuzzlingLevelPack(final Resources resources) {
        // The label "PUZZLING" sits beside the matching string and Tier constants. All three are
        // passed together to the superclass.
        super(R.string.PUZZLING,"PUZZLING", Tier.tierViolet, resources);
    }
    
    /**
     * The resources parameter goes unused here, since only TutorialEntry takes it, but the
     * override must still declare it to match the superclass signature.
     */
    @Override
    protected final LevelEntry[] createLevels(final Resources resources) {
        // Each entry is a name, a layout string whose rows are split by '|' and cells by ',', an
        // int and a float, and array order is the order returned. Only BlockPuz_2L6Mm2M2P and
        // ShortCircuit_1Lr16L2Mmr6M7P pass the extra false argument, and every other entry relies
        // on the four-argument LevelEntry constructor. Rows can differ in field count: the first
        // entry's rows have six, seven and six fields.
        final LevelEntry[] levels = new LevelEntry[] {
            new LevelEntry("Move_3L5Mm3P", "0,Q,Mm9,Mm2,m,L18|0,Q,Mm13,Mm1,,m,L18|1,Q,Mm11,m,m,L18", 5, 5f),
            new LevelEntry("Pretzel_1Lr9Mr6L", "1,,Mr1|0,Mr1,,B,Mr1,Lr|0,,B,Q,Q,B,0|1,,Q,B,Q,Mr11|1,Mr11,B,Q,Q,B,Mr11|2,Mr11,Mr11,B,,0|4,Mr11,0", 7, 18f), 
            new LevelEntry("Move_3L4Mm3P", "2,L22,L22|2,m,m|0,Q,Mm16,Mm5,Mm15,Mm4,L18|2,m,m|2,Q,Q", 4, 5f), 
            new LevelEntry("Move_3L2Mm1P", "0,,m,0|0,m,B,m,m|1,Mm2,L18,m,L18|1,Mm6,B,m,m|2,Q,m,L14", 3, 6f), 
            new LevelEntry("Robot_2Lr10Mr2P", "3,Mr1,Lr18|2,Mr3,0|0,Q,,B,,,,Mr18|0,Mr6,,,,,Mr18|1,Q,,B,Mr7,,Mr14,Mr18|4,,Mr5|6,Mr11,Lr18", 8, 16f), 
            new LevelEntry("S_Move_3L3Mm2Mmr3P", "0,m,B,L2,L,L22|0,Mm11,m,B,m,m|0,Mm2,Mmr6,m,m,m|0,Mm14,Mmr6,B,m,m|0,Q,Q,Q,B,m", 5, 14f), 
            new LevelEntry("Diag_1Lr8Mr7P", "0,Mr6,Q,Mr18|1,,Q,Mr18|2,Mr6,Q,Mr18|3,Lr6,Q,0|4,,Q,Mr18|5,Mr6,Q,Mr18|6,,Q,0", 9, 25f), 
            new LevelEntry("Move_5L6Mm5P", "0,L22,L22,L22,B,L22|0,m,m,m,B,Mm3|0,m,m,m,B,Mm15|0,Q,Q,Q,B,Q|4,B|1,Q,Mm15,Mm7,Mm7,Mm19,L18", 6, 13f), 
            new LevelEntry("2L12Mr7P", "0,Q,Mr,Mr,Mr|0,Q,,B,,,,Mr19|0,Mr12,B,B,Mr6,B,,L|2,Mr7,,,L18,,Mr16|1,Q,Q,Q,B,,,0|2,Mr12,B,B,,B,B,Mr18|4,Mr12,Q,Q,,Mr11", 11, 36f), 
            new LevelEntry("Move_Pachinko_3Lmr9P", "0,m,m,M3,M22,M1,M1|1,m,Q,M22,Q,M1,Q|1,m,m,,,M9,0|2,m,Q,,Q,M14,Q|2,m,m,,M8,M5,M16|3,Lmr12,Q,,Q,M17,Q|3,Lmr12,Lmr12,M13,M12,M11,M13", 3, 14f), 
            new LevelEntry("Move_4L6Mm4P", "0,Q,m,m,m,L18|0,Q,m,m,m,L18|5,B|1,L6,Mm,Mm1,Mm2,Q|2,L6,Mm12,Mm11,Mm10,Q", 6, 9f), 
            new LevelEntry("n_1Lr12Mr10P", "0,Mr,,,Mr,Lr18|0,Q,Q,Q,Q,Q|0,,,,Mr12,Mr12,Mr12|0,Mr6|1,,,Mr,Mr,,Mr|2,Q,Q,Q,Q,Q|3,Mr12,Mr12,,Mr12,0", 10, 24f), 
            new LevelEntry("Loz_1Lr3Mmr6P", "0,Mmr,B,Mmr,B,Mmr|0,B|1,m,m,m,m,m|1,,Q,Q,,,m|1,Lr6,,Q,,Q,,m|2,,,,Q,Q,m|3,m,m,m,m,m", 4, 12f), 
            new LevelEntry("#_Move_3L6Mm3P", "2,L22,B,L22|2,Mm1,B,Mm12|0,Q,m,Mm1,m,Mm13,m,L18|2,Mm1,B,Mm15|2,Q,B,Q", 5, 7f), 
            new LevelEntry("BlockPuz_4Lr1Mmr5P", "0,Lm22|0,Mmr5,m|0,Lm4,Lm,Lm2|0,Q,Q,Q,Q|2,Q", 5, 12f), 
            new LevelEntry("3L9Mr7P", "0,,B,Mr1,B,Mr18,Mr18|0,Mr6,Mr6,,Mr1,L16,Mr18|1,Q,Q,,Mr1,L16,0|1,Q,Q,Q,,,L16|2,Q,B,Q,B,,Mr18", 7, 20f), //CHECK_STYLE:ON
            new LevelEntry("BlockPuz_2L6Mm2M2P", "0,M2,m,B,B,m,m|0,M6,,Q,m,m,m,L18|1,m,Q,B,B,m,m|3,m,B,m|2,Mm23,B,m,m,B,Mm17|2,Mm11,B,m,m,m,B,Mm5|3,Mm3,B,m,L14,B,Mm5", 6, 10f, false), 
            new LevelEntry("S_3Lr9Mr3P", "3,Lr2,Lr,Lr22|0,Mr3,Mr3,Mr3,B,,0|1,,,,B,Mr15,Mr15|1,,Mr3,B,,Mr15,0|2,,,B,Mr15,Mr15,0|2,Q,Q,Q", 10, 22f), 
            new LevelEntry("Move_8L8Mm8P", "0,Q,Q,L6,Mm5,Mm16,Q|0,m,m|0,m,m,B,L6,Mm2,Mm18,Q|0,L10,L10,L22,L22|2,m,m,L6,Mm5,Mm7,Q|2,m,m|2,Q,Q,B,L6,Mm19,Mm15,Q", 8, 16f), 
            new LevelEntry("ShortCircuit_1Lr16L2Mmr6M7P", "1,m,,L22,m|0,Mmr6,L2,L18,Q,L14,,m|1,,Q,M9,M5,Q,L18|1,,L22,M13,Lr,M1,L10,Q|2,L6,Q,M17,M21,Q,0|2,Mmr6,,L2,Q,L6,L14,m|4,m,L10,,m", 5, 40f, false), 
        };

        // Each call builds and returns a new array, so callers never share one instance.
        return levels;
    }
}
