/*
 * Builds the options screen in code: one category with a music checkbox and a sound-effects
 * checkbox. Each checkbox starts from the matching static flag in Options. A change writes the
 * flag back and stores all options through Options.save, and the music change also calls
 * MusicPlayer.refresh so it takes effect at once. Music pauses and resumes with this screen.
 */
package com.zalsario.lightpath;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

public class BeamsActivity_Options extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(this);

        PreferenceCategory preferenceCategory = new PreferenceCategory(this);
        preferenceCategory.setTitle(R.string.OPTIONS_CATEGORY);
        preferenceScreen.addPreference(preferenceCategory);

        CheckBoxPreference checkbox = new CheckBoxPreference(this);
        // The initial state comes from the in-memory Options, so Options.load must already have
        // run.
        checkbox.setChecked(Options.musicOn);
        checkbox.setTitle(R.string.MUSIC_TITLE);
        checkbox.setSummary(R.string.MUSIC_SUMMARY);
        checkbox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public final boolean onPreferenceChange(Preference preference, Object newValue) {
                // A CheckBoxPreference passes its new state as a Boolean. The flag is updated
                // before refresh and save so both see the new value.
                Options.musicOn = (Boolean)newValue;
                MusicPlayer.refresh();
                Options.save(BeamsActivity_Options.this);
                // Returning true lets the checkbox take the new checked state.
                return true;
            }
        });
        preferenceCategory.addPreference(checkbox);

        CheckBoxPreference sfxCheckbox = new CheckBoxPreference(this);
        sfxCheckbox.setChecked(Options.sfxOn);
        sfxCheckbox.setTitle(R.string.SFX_TITLE);
        sfxCheckbox.setSummary(R.string.SFX_SUMMARY);
        sfxCheckbox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public final boolean onPreferenceChange(Preference preference, Object newValue) {
            	// Sound effects need no refresh call; only the flag is changed and saved.
            	Options.sfxOn = (Boolean)newValue;
                Options.save(BeamsActivity_Options.this);
                return true;
            }
        });
        preferenceCategory.addPreference(sfxCheckbox);
        
        // The screen is attached only after both checkboxes are added to the category.
        setPreferenceScreen(preferenceScreen);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MusicPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicPlayer.resume();
    }
}
