/*
 * Base screen for a search page: it sets a fixed search layout and wires the input field, a clear
 * icon and a cancel text to shared behaviour. Subclasses supply the hint, the search action and a
 * reaction to text changes, all through abstract hooks that onCreate calls or registers. Each edit
 * shows or hides the clear icon by whether the trimmed text is empty, then passes that trimmed
 * text to the subclass. Cancel finishes the activity, and clear empties the field, which fires the
 * same watcher again.
 */
package com.cydetec.alliance.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public abstract class BaseSearchActivity extends PluginBaseActivity implements View.OnClickListener {

    private EditText mSearchText;
    private ImageView mClearBtn;

    protected void onCreate(@Nullable Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.view_search_activity);
        mSearchText = (EditText) findViewById(R.id.et_search_key);
        mClearBtn = (ImageView) findViewById(R.id.iv_clear);
        // setHint() runs inside onCreate, so a subclass field assigned in its own onCreate after
        // super.onCreate is not set yet here.
        mSearchText.setHint(setHint());
        // Every editor action runs the search once, whatever its actionId; the key up of a hardware
        // key is skipped. Returning false leaves the event unconsumed, so the default handling
        // still runs.
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                goToSearch();
                return false;
            }
        });
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of spaces counts as empty: "  " hides the clear icon and reaches
                // afterTextChanged as "".
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mClearBtn.setVisibility(View.VISIBLE);
                } else {
                    mClearBtn.setVisibility(View.GONE);
                }
                BaseSearchActivity.this.afterTextChanged(s.toString().trim());
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click is treated as handled and neither button
        // acts.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.iv_clear) {
            // Clearing goes through the TextWatcher, so the icon hides itself and the subclass
            // receives "".
            mSearchText.getText().clear();
        }
    }

    protected EditText getSearchText() {
        return mSearchText;
    }

    /**
     * Setting text programmatically also fires the watcher, so the subclass's afterTextChanged
     * runs for it too.
     */
    protected void setSearchText(String text) {
        mSearchText.setText(text);
    }

    protected abstract void goToSearch();

    protected abstract void afterTextChanged(String text);

    protected abstract String setHint();
}
