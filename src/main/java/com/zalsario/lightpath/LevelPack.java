package com.zalsario.lightpath;

/**
 * Stores the set of levels for a level pack
 */
public final class LevelPack
{
    /**
     * Stores the array reference as given; name is always null.
     */
    public LevelPack(LevelSet[] levels)
    {
        this.levels = levels;
        name = null;
    }

    public final LevelSet[] levels;
    public final String name;
}
