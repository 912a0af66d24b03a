/*
 * Shows a static About screen. It is a vertical, centred layout with linkified about text and a
 * Close button that finishes the activity. Music is paused and resumed in step with this screen's
 * own lifecycle.
 */
package com.zalsario.lightpath;

import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BeamsActivity_About extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(8, 8, 8, 8);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView textView = new TextView(this);
        // Linkify.ALL turns any web addresses, email addresses and phone numbers in the text into
        // tappable links.
        textView.setAutoLinkMask(Linkify.ALL);
        textView.setText(R.string.ABOUT_TEXT);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(textView);

        Button button = new Button(this);
        button.setText(R.string.CLOSE);
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Finishing this activity returns to the screen that opened it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BeamsActivity_About.this.finish();
            }
        });

        linearLayout.addView(button);
        setContentView(linearLayout);
    }
    
    @Override
    protected void onPause() {
        // Music follows this screen's visibility in the same way as on the main game screen.
        super.onPause();
        MusicPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicPlayer.resume();
    }
}
