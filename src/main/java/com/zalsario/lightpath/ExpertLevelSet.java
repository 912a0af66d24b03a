/*
 * Builds the fixed list of twenty levels that this class hands to LevelSet. Each level is a
 * LevelEntry made from a name, a layout string, an integer and a float, with an optional trailing
 * boolean. The constructor passes LevelSet its title, key, tier and Resources, and the
 * createLevels override fills in the level data. All level content lives in literals in
 * createLevels, so adding, removing or reordering a level means editing that array. The layout
 * strings are kept verbatim in the form LevelEntry takes.
 */
package com.zalsario.lightpath;

import android.content.res.Resources;

/**
 * Supplies the levels for Tier.tierSand by overriding createLevels from LevelSet.
 */
public final class ExpertLevelSet extends LevelSet {

    /**
     * The title string id, the "EXPERT" key and Tier.tierSand are passed together, so change them
     * together when adapting this class for another tier.
     */
    public ExpertLevelSet(final Resources resources) {
        // All three leading arguments are constants, so every ExpertLevelSet shares the same
        // title, key and tier. Only the Resources passed in differ between instances, and they are
        // handed on unchanged.
        super(R.string.expertTitle,
              "EXPERT",
              Tier.tierSand,
              resources);
    }

    /**
     * No fields are read or written, so the result depends only on the literals below. Each call
     * allocates a new array and new LevelEntry objects, so two calls never return arrays that
     * share elements.
     */
    @Override
    protected final LevelEntry[] createLevels(final Resources resources) {
        // Entries use two constructor forms: four arguments, or five with false as the last. Here
        // only BlockPuz_3Lr4Mr4M6P and Move_H_2L8Mm2M2P use the five-argument form. Across the
        // twenty entries the integer runs from 3 to 12 and the float from 6.0 to 37.0. Position in
        // the returned array follows the literal, so Hex_1Lm3Mmr6M10P is at index 0, S-Shape at
        // index 9 and Star at index 19.
        final LevelEntry[] entries = {
                new LevelEntry(
                      "Hex_1Lm3Mmr6M10P",
                      "0,M1,m,,M21|0,m,Q,Q,B,m|0,,Q,m,Mmr22,Q,0|0,M7,B,Mmr6,Q,m,Q,M18|1,m,Q,Mmr10,Lm14,Q,m|2,,Q,Q,B,0|3,M9,m,,M13",
                      4,
                      11.0f),
                new LevelEntry(
                      "Spiky_4L8Mm16P",
                      "1,Q,B,L22|0,Q,,,Q,Q,Mr18|1,Mr6,,Q,Mr18,Q|0,L4,Q,Q,Mr18,Q,Q,L12|1,Q,Mr6,Q,,Mr18|1,Mr6,Q,Q,,,Q|3,L16,B,Q",
                      7,
                      22.0f),
                new LevelEntry(
                      "1Lr7Mr11P",
                      "0,Mr5,Q,Mr,Mr23,Lr20|0,,B,Q,Q,Q|1,Q,Mr6,Q,Mr12,0|2,Q,Q,Q,B,0|2,Mr7,Q,Q,Mr15,0",
                      6,
                      15.0f),
                new LevelEntry(
                      "1Lmr4Mmr7P",
                      "0,m,,m,m,B,Mmr22|1,m,,m,B,Mmr2|1,,Q,Q,m,B,Lmr18|2,Q,Q,Q,B,Mmr10|2,m,Q,Q,m,B,Mmr14",
                      5,
                      16.0f),
                new LevelEntry(
                        "4L6Mm4P",
                        "3,L22|2,L22,m|1,L22,,m|0,L22,Mm9,,Mm15|0,m,Mm6,,Mm21|0,m,Mm15,,Mm3|0,Q,Q,Q,Q",
                        6,
                        8.0f),
                new LevelEntry(
                        "BlockPuz_3L6Mm3P",
                        "0,Mm16,B,Q,Q,Q|0,Mm16,Mm8,B,m,B,m|1,Mm15,B,m,m,m,m|1,Mm3,B,m,m,m,m|3,m,m,m,m|2,Mm1,B,L10,L12,L14",
                        6,
                        10.0f),
                new LevelEntry(
                        "Hex_1Lmr2Mmr9M18P",
                        "0,M4,Q,Q,Q,M20|0,M4,Q,m,m,Q,M20|0,M4,Q,m,Q,m,Q,M20|1,Q,m,Q,Q,m,Q|2,Q,m,Lmr12,m,Q|3,Q,Q,Q,Q|2,Mmr9,B,M12,M12,M12,B,Mmr14",
                        3,
                        9.0f),
                new LevelEntry(
                        "Move_Ring_1L9Mm1M1P",
                        "0,Mm8,Mm10,Q|0,Mm12,B,B,M21|0,Mm2,B,m,B,L14|1,Mm21,B,B,Mm14|2,Mm4,Mm6,Mm",
                        10,
                        22.0f),
                new LevelEntry(
                        "Hex_1Lmr2Mmr8M4P",
                        "0,M,M,M,M,B,Mmr|0,,Q,,,0|0,Q,,,,,0|0,Lmr6,,,B,,,m|1,m,,,Q,,m|2,m,Q,,,m|3,M12,M12,M12,M12,B,Mmr12",
                        3,
                        10.0f),
                new LevelEntry(
                        "S-Shape",
                        "0,,,B,B,Q,Q|0,,Mr,Mr,B,Q,Q,0|0,,,Mr,,B,Q,Q|1,,Mr20,B,,,,Mr18|1,Lr12,,Mr18,B,Mr18,Mr18,Mr18|2,Lr12,Lr12,B,B,,0",
                        11,
                        28.0f),
                new LevelEntry(
                        "BlockPuz_3Lr4Mr4M6P",
                        "2,Lr|0,M4,,Mm7,,m,M20|1,,Q,Q,Q,0|2,Mm2,Q,Q,Mm19|2,Lr8,,Q,Mm1,Lr16|4,m,0|5,M12",
                        7,
                        12.0f,
                        false),
                new LevelEntry(
                        "Ghost_3Lr9Mr6P",
                        "0,Mr2,Mr2,,,Q|0,Mr2,B,B,Q|0,,Mr2,Q,,,Q|0,Mr10,,B,B,Q|1,Mr10,,Mr10,Lr12,Lr12,Q|2,Mr10,,Mr10,Lr12,0",
                        11,
                        27.0f),
                new LevelEntry(
                        "1Lr12Mr10P",
                        "0,,Mr,Mr,B,Mr,0|1,Q,Q,,Mr18,B,Mr18|1,Q,Q,B,B,B,Mr18|2,,,B,Mr6,,Q|2,Mr6,Q,,Q,B,Q|3,Q,B,Q,Lr20,B,Mr18|3,,Mr12,Mr12,,,Mr12",
                        11,
                        21.0f),
                new LevelEntry(
                        "7L11Mr7P",
                        "0,Q,B,,L,L,L,L|1,Q,,Mr6,L,L,L|1,Q,,B,,Mr18,,Mr18|1,Q,,B,Mr6,,,0|2,Q,,B,,,Mr18,Mr18|3,Q,,,Mr18,Mr18,Mr18|3,Q,B,Mr6,Mr18,,,0",
                        11,
                        37.0f),
                new LevelEntry(
                        "2Cols_6L6Mm16M6P",
                        "0,L6,M,M23,M3,M,Q|0,L6,m,m,m,m,m,Q|1,L6,M14,M11,M13,M9,Q|1,B|2,L6,M22,M3,M,M23,Q|2,L6,Mm23,Mm3,Mm18,Mm14,m,Q|3,L6,M13,M13,M12,M11,Q",
                        4,
                        6.0f),
                new LevelEntry(
                        "Move_2L7Mm8P",
                        "0,m,m,m,m,m,m,m|1,m,Q,Q,Q,Q,Q|1,m,m,m,Q,m,m,L20|2,m,Q,B,m,m,L18|2,Q,m,m,m,Mm3,Mm21,m|3,m,m,m,Mm3,Mm3,Mm15|3,m,m,m,m,Mm9,Mm9,m",
                        7,
                        10.0f),
                new LevelEntry(
                        "Maze_3L15Mr11P",
                        "0,Mr3,Q,B,L,B,Q,0|1,Q,B,L,L,B,Q|1,Mr5,Mr5,Q,Q,Q,Mr19,0|2,Mr17,B,Q,Q,B,Mr23|2,,B,B,Mr6,B,B,Mr23|3,Mr4,Q,Mr7,Mr17,Q,0|3,Mr12,Mr12,B,Mr15,B,,Mr14",
                        12,
                        33.0f),
                new LevelEntry(
                        "Move_H_2L8Mm2M2P",
                        "0,Mm21,,Mm11,Mm11,Mm15|0,Q,M6,,m,m,L18|3,0|1,Q,M6,m,,m,L18|2,Mm2,Mm3,Mm19,,Mm8",
                        8,
                        16.0f,
                        false),
                new LevelEntry(
                        "Lozenge_1L7Mr8P",
                        "0,L22,,Mr,,Mr|0,,Mr,,Q,,0|0,Mr8,Q,Q,Q,Q,Q,Q|1,Mr8,,,Q,,0|2,,,Mr12,,Mr12",
                        5,
                        13.0f),
                new LevelEntry(
                        "Star",
                        "0,Mr1,Mr1,Mr1,Mr1,Mr21|0,Q,Q,Q,Q,Q|1,Q,Q,Q,Q|1,Mr6,Q,Q,Mr4,Q,L18|2,Q,Q,Q,Q|3,Q,Q,Q,Q|3,Mr11,Mr11,Mr11,Mr11,Mr15",
                        7,
                        24.0f)
        };
        // The array is returned directly, not copied. Because it is built fresh on each call, a
        // caller that changes it affects only its own array and not what later calls return.
        return entries;
    }
}
