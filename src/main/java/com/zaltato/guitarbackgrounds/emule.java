package com.zaltato.guitarbackgrounds;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shown after a wallpaper is set or downloaded: the "neurology" text that myths stores first.
 */
public class emule extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice);
        TextView message = findViewById(R.id.message);
        message.setText(getSharedPreferences("wandering", MODE_PRIVATE).getString("neurology", ""));
    }
}
