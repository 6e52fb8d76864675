package com.cydetec.sdk.chatui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

import com.cydetec.sdk.chatui.R;

/**
 * Base of the chat UI's screens: an AppCompat activity in the chat UI theme. The plug-in's own
 * context is the activity itself here (plug-ins run in the app's process and class loader).
 */
public class ChatUiBaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();

    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.chatui_Theme);
        super.onCreate(savedInstanceState);
    }

    public Context getPluginContext() {
        return this;
    }

    public LayoutInflater getPluginLayoutInflater() {
        return LayoutInflater.from(getPluginContext());
    }

    /** Whether the screen can still show things (not finishing or destroyed). */
    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }
}
