/*
 * Builds the twenty levels that MasterLevelSet hands to LevelSet. Each is a LevelEntry built from
 * a name, a layout string, an integer, a float and, for some, a trailing false. The constructor
 * fixes the title, key and tier passed to LevelSet along with the caller's Resources, and
 * createLevels supplies the level data. Level content exists only as literals in that method, so a
 * level is added, dropped or moved by editing the array. The layout strings are carried verbatim
 * in the form LevelEntry takes.
 */
package com.zalsario.lightpath;

import android.content.res.Resources;

/**
 * Supplies the levels for Tier.tierSilver by overriding createLevels from LevelSet.
 */
public final class MasterLevelSet extends LevelSet {

    /**
     * The title string id, the "MASTER" key and Tier.tierSilver are passed together, so change them
     * together when adapting this class for another tier.
     */
    public MasterLevelSet(final Resources resources) {
        // Only the Resources argument differs between instances. The title id, "MASTER" key and
        // tier are the same constants for every MasterLevelSet, and resources goes to LevelSet
        // exactly as given.
        super(R.string.masterTitle,
              "MASTER",
              Tier.tierSilver,
              resources);
    }

    /**
     * The result is built entirely from constants, so every call returns equal content. Each call
     * still yields a separate array holding separate LevelEntry objects, so callers never share
     * level instances through this method.
     */
    @Override
    protected final LevelEntry[] createLevels(final Resources resources) {
        // Four entries use the five-argument form ending in false: BlockPuz_XX,
        // Move_XmasTree_8L2Mm1P, React_3L3Mm4M3P and React_12L1Mm6M6P; the rest pass four
        // arguments. The integer here spans 1 to 14 and the float 8.0 to 43.0, wider than the 3 to
        // 12 and 6.0 to 37.0 found in ExpertLevelSet. Array position follows the literal:
        // Square3L5P is index 0, LVL305 index 10 and BlockPuz_Tri_10Lm17P index 19.
        final LevelEntry[] entries = {
                new LevelEntry(
                        "Square3L5P",
                        "0,Mr,,,Q,,0|0,Lr6,Mr22,B,B,B,Q,0|1,,Q,,Mr2,,0|1,,,Mr11,B,,,Mr19|2,,,,Q,,Mr22|2,Lr2,,,,B,,Lr14|3,Q,Mr12,Mr12,,,0",
                        8,
                        20.0f),
                new LevelEntry(
                        "4L12Mr1M4P",
                        "0,Q,Mr1,,,Mr19,L,L|0,Q,B,B,Mr7,Mr20,L,L|2,,B,,B,Mr18,0|1,Q,B,B,Mr7,M20,,Mr18|2,Q,,B,Mr10,,,Mr18|2,,B,Mr12,Mr12,,Mr18,0",
                        11,
                        31.0f),
                new LevelEntry(
                        "BlockPuz_Tri_7L7P",
                        "0,,0|0,,m,0|0,Q,Lm,Lm,Q|0,,Lm6,Lm20,Lm4,0|0,Q,,Lm18,Lm22,,Q|1,,Q,Q,Q,0",
                        7,
                        14.0f),
                new LevelEntry(
                        "TwoBombs_6L8Mm6P",
                        "0,Q,B,L6,m,Mm15|1,Q,m,m,L6,m|1,Q,B,L6,m,Mm21|6,B|2,L4,B,Q,Mm,Mm23|3,L6,m,Mm22,Q,Mm17|3,L8,B,Q,Mm12,Mm17",
                        8,
                        13.0f),
                new LevelEntry(
                        "React_9L5Mr5P",
                        "0,Mr4,L18|1,Q,L4,Q,Mr18,B|0,L22,B,B,L4,L10|0,Mr6,Q,L16,L,Q,L22|3,Q,B,Mr14|3,Mr10,L18",
                        8,
                        30.0f),
                new LevelEntry(
                        "React_5L4Mm3P",
                        "0,L2,Mm17|0,L6,Mm18,Q|0,m,m,L6,Q|1,L6,Mm18,Q|2,L10,Mm19",
                        5,
                        9.0f),
                new LevelEntry(
                        "2LR8Mr8P",
                        "0,Mr3,,,,Mr21,Mr21|0,,Mr3,Q,B,,0|1,Q,Mr3,Q,B,Q,Lr18|1,Lr6,Q,B,Q,,Q|2,Mr9,,B,Q,Mr15,Mr15|2,,,,,,0",
                        10,
                        31.0f),
                new LevelEntry(
                        "BlockPuz_XX",
                        "0,m,m,L22,m,L20|1,m,Mm10,Mm8,Q|1,m,L18,Q,Mm6,L18|2,Q,Mm2,Mm4,m|2,m,m,L14,m,L16",
                        4,
                        10.0f,
                        false),
                new LevelEntry(
                        "3Islands",
                        "0,m,Q,m,m,B,m|0,Q,m,Q,B,B,m,m|1,Q,Q,B,m,Q,Q|1,m,m,m,B,Q,Q,Q|6,Q,Q|2,Lmr4,Mmr,Mmr,Mmr,B,m,m|3,Lmr10,Mmr12,Mmr12,Mmr12,B,m",
                        8,
                        20.0f),
                new LevelEntry(
                        "BlockPuz_Hex_6Lm6P",
                        "0,,,Q|0,Q,Lm18,Lm6,Q|0,,Lm22,m,Lm14,0|1,Q,Lm2,Lm10,Q|2,,Q,0",
                        6,
                        12.0f),
                new LevelEntry(
                        "LVL305",
                        "0,Mm19,B,m,m,L6,L6,Q|0,Mm12,B,m,Q,L8|1,Mm4,B,m,m,B,m,Lr18|1,Mm3,B,m,m,m,m,Lr18,Lr18|2,Mm3,B,m,m,B,m,Lr18|2,Mm9,B,m,Q,L4|3,Mm9,B,m,m,L6,L6,Q",
                        10,
                        30.0f),
                new LevelEntry(
                        "React_4L4Mm2P",
                        "0,m,Q,L22|0,Mm2,L18,m,Mm19|0,m,m,m,m|0,Mm7,m,L6,Mm14|1,L10,Q,m",
                        3,
                        9.0f),
                new LevelEntry(
                        "1Lr3L8Mr12M3P",
                        "0,Mr4,,,,Mr,0|0,M1,,Mr,M1,Q,,0|1,,M3,M,L10,M21,0|1,Mr9,Q,L18,Lr,M16,,0|2,,M10,M8,L2,M18,0|2,M8,Mr11,,M11,Q,M18,Mr17|3,,,,,Mr15,Mr16",
                        3,
                        9.0f),
                new LevelEntry(
                        "Move_XmasTree_8L2Mm1P",
                        "3,L20|2,Mm6,L20,0|1,L22,m,,0|0,Q,L18,,,,,L18|2,L14,m,,0|4,Mm5,L16,0|6,L16",
                        2,
                        8.0f,
                        false),
                new LevelEntry(
                        "Move_Pachinko_3Lmr6P",
                        "0,m,M,M,M22,M,M23,M22|1,Lmr6,M12,M19,Q,M19,M20,Q|1,m,M23,M3,M16,M2,M13,M20|2,Lmr6,M9,M11,Q,M17,M3,Q|2,m,M8,M,M5,M14,M23,M23|3,Lmr6,M13,M20,Q,M12,M17,Q|3,m,M12,M13,M13,M11,M12,M13",
                        3,
                        10.0f),
                new LevelEntry(
                        "React_3L3Mm4M3P",
                        "0,,m,M23,M23,m|0,,m,M7,L22,M20,m|0,M7,m,M,m,m,M16,m|1,,M19,Q,m,Q,M20|1,,m,Mm7,Mm4,m,m,m|2,,L6,Mm22,Q,m,L14",
                        3,
                        12.0f,
                        false),
                new LevelEntry(
                        "React_12L1Mm6M6P",
                        "0,L2,m,M20,M|0,L22,m,Q,Q,m|0,m,m,L10,L6,m,L14|0,L6,Q,M16,Mm5,M4,Q,L18|1,L6,m,L22,L22,m,m|2,m,Q,Q,m,L10|3,M12,M8,m,L14",
                        1,
                        18.0f,
                        false),
                new LevelEntry(
                        "BlockPuz_BigHex_6L6Mm7P",
                        "0,m,,,m|0,,Q,Mm14,Q,0|0,,Mm9,L14,L10,Mm1,0|0,m,Q,L18,Q,L6,Q,m|1,,Mm17,L22,L2,Mm21,0|2,,Q,Mm7,Q,0|3,m,,,m",
                        5,
                        14.0f),
                new LevelEntry(
                        "6Lr12Mr6P",
                        "0,Mr3,,,Mr20,Mr20,Mr20|0,,Mr3,,Lr12,Mr20,Mr20|0,Mr6,Mr6,Mr6,,Lr12,,0|2,,B,B,Lr12,0|1,Q,Mr6,Mr6,Q,B,Lr12,Lr12|1,Q,Q,B,Q,Q,B,Lr12",
                        14,
                        43.0f),
                new LevelEntry(
                        "BlockPuz_Tri_10Lm17P",
                        "0,Q|0,Q,Q|0,Q,Q,Q|0,Lm4,Lm4,Lm4,Lm22|0,Q,Lm4,Lm18,Lm22,m|0,Q,Q,Lm14,Lm14,Q,Q|0,Q,Q,Q,Lm14,Q,Q,Q",
                        10,
                        26.0f)
        };
        // The array is handed back without copying. Because it was just created, callers can keep
        // or alter it without changing what the next call returns.
        return entries;
    }
}
