package com.zaltato.guitarbackgrounds;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Shown before an interstitial: the "manning" text for "theta" milliseconds, then RESULT_OK.
 * Leaving earlier keeps RESULT_CANCELED, so no ad is shown.
 */
public class group extends Activity {
    private final Handler handler = new Handler();
    private final Runnable done = new Runnable() {
        @Override
        public void run() {
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice);
        TextView message = findViewById(R.id.message);
        message.setText(getIntent().getStringExtra("manning"));
        handler.postDelayed(done, getIntent().getLongExtra("theta", 0));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(done);
        super.onDestroy();
    }
}
