/*
 * Keeps the music and sound-effect switches as static fields, loading them from and saving them to
 * the private "options" preferences under "mus" and "sfx", with true as the default.
 */
package com.zalsario.lightpath;

import android.content.Context;
import android.content.SharedPreferences;

public final class Options {

    public static boolean musicOn = true;
    public static boolean sfxOn   = true;

    public static void load(final Context context) {
        final SharedPreferences settings = context.getSharedPreferences("options", 0);
        musicOn = settings.getBoolean("mus", true);
        sfxOn = settings.getBoolean("sfx", true);
    }

    public static void save(final Context context) {
        final SharedPreferences.Editor settings = context.getSharedPreferences("options", 0).edit();
        // Clearing first drops any other keys stored in that preferences file.
        settings.clear();
        settings.putBoolean("mus", musicOn);
        settings.putBoolean("sfx", sfxOn);
        settings.commit();
    }
}
