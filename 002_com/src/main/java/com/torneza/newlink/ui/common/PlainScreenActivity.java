package com.torneza.newlink.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ke.lanvanix.loader.a.PluginFragmentActivity;
import com.torneza.newlink.R;

/**
 * A screen that the plug-in's route tables name but whose page the first commit lacks: it shows
 * its title and the route's parameters, and goes back from its back button.
 */
public abstract class PlainScreenActivity extends PluginFragmentActivity {

    /** The screen's title. */
    protected abstract int titleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_title)).setText(titleRes());
        StringBuilder params = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                params.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.plain_text)).setText(params.toString().trim());
        findViewById(R.id.plain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
