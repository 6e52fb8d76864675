/*
 * Builds a scrolling form in code from a TemplateInputVo serialized into the start intent, with
 * one input container per field made by an InputContainerFactory. Submitting validates through the
 * same factory and waits for its asynchronous data callback. Each returned value and display text
 * is copied into the field with the matching key, and the whole field list is sent back. Picker
 * results are passed to the picture containers, and select containers are removed from the plug-in
 * bus when the activity is destroyed.
 */
package com.cydetec.alliance.common.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.template.input.BaseInputContainer;
import com.cydetec.alliance.common.template.input.FileUploadInputContainer;
import com.cydetec.alliance.common.template.input.InputContainerFactory;
import com.cydetec.alliance.common.template.input.SelectInputContainer;
import com.cydetec.alliance.common.util.PluginEventBusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The form page of a {@link TemplateInputVo}: one input container per field (built by the
 * {@link InputContainerFactory}), checked and its new pictures uploaded on submit. The filled fields
 * come back under "data" with RESULT_OK; the corner button "HOUSE_DELETE" closes with
 * {@link #RESULT_DELETE}.
 */
public class TemplateInputActivity extends PluginBaseActivity {
    public static final String EXTRA_VO = "template_vo";
    /**
     * The type and the optional params are copied unchanged into the result intent, so the caller
     * can tell which form answered.
     */
    public static final String EXTRA_TYPE = "template_type";
    public static final String EXTRA_PARAMS = "template_params";
    /** The callers read result code 2 as "delete this entry". */
    public static final int RESULT_DELETE = 2;

    private TemplateInputVo mVo;
    /**
     * The factory that builds the inputs also validates them and collects their data, so it is
     * kept for the activity's lifetime.
     */
    private InputContainerFactory mFactory;
    private final List<BaseInputContainer> mContainers = new ArrayList<>();

    public static void startActivityForResult(Activity activity, TemplateInputVo vo, String type, int requestCode) {
        startActivityForResult(activity, vo, type, requestCode, null);
    }

    public static void startActivityForResult(Activity activity, TemplateInputVo vo, String type, int requestCode,
                                              HashMap<String, String> params) {
        Intent intent = new Intent(activity, TemplateInputActivity.class);
        intent.putExtra(EXTRA_VO, vo);
        intent.putExtra(EXTRA_TYPE, type);
        // Params are optional; when they are absent, submit puts no params extra in the result
        // either.
        if (params != null) {
            intent.putExtra(EXTRA_PARAMS, params);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVo = (TemplateInputVo) getIntent().getSerializableExtra(EXTRA_VO);
        // A missing vo or field list gives an empty form instead of a crash.
        if (mVo == null) {
            mVo = new TemplateInputVo();
        }
        if (mVo.list == null) {
            mVo.list = new ArrayList<>();
        }
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText(mVo.name);
        form.addView(title);
        if (!TextUtils.isEmpty(mVo.description)) {
            TextView desc = new TextView(this);
            desc.setText(mVo.description);
            form.addView(desc);
        }
        mFactory = new InputContainerFactory(this, getIntent().getStringExtra(EXTRA_TYPE));
        for (TemplateInputItemVo item : mVo.list) {
            // createInput can return null; such a field gets no input, but it stays in mVo.list
            // and is returned by submit unchanged.
            BaseInputContainer container = mFactory.createInput(this, item, form);
            if (container != null) {
                // When canUpdate is false every field is read-only, and the submit button below is
                // not added, so the page can only be left without a data result.
                container.setEditable(mVo.canUpdate);
                mContainers.add(container);
            }
        }
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        // Only a corner button of type "HOUSE_DELETE" is shown; a corner button of any other type
        // is skipped.
        if (mVo.cornerButton != null && "HOUSE_DELETE".equals(mVo.cornerButton.type)) {
            Button delete = new Button(this);
            delete.setText(mVo.cornerButton.text);
            delete.setOnClickListener(v -> {
                // The delete result carries no data intent, only the code.
                setResult(RESULT_DELETE);
                finish();
            });
            buttons.addView(delete);
        }
        if (mVo.submitButton != null && mVo.canUpdate) {
            Button submit = new Button(this);
            submit.setId(android.R.id.button1);
            submit.setText(mVo.submitButton.text);
            submit.setOnClickListener(v -> submit());
            buttons.addView(submit);
        }
        form.addView(buttons);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);
    }

    /** Checks the fields, uploads the new pictures, writes the values into the fields and returns them. */
    private void submit() {
        // Nothing is uploaded or returned while a field fails its check.
        if (!mFactory.validate()) {
            return;
        }
        mFactory.getUploadData(new InputContainerFactory.OnDataPreparedListener() {
            @Override
            public void onDataPrepared(Map<String, Pair<String, String>> queryMap) {
                ArrayList<TemplateInputItemVo> result = new ArrayList<>();
                for (TemplateInputItemVo item : mVo.list) {
                    // Values are matched by field key. Example: a queryMap holding only "area" to
                    // ("89", "89 m2") changes area's value and displayValue, and every other field
                    // keeps what it had.
                    Pair<String, String> value = queryMap.get(item.key);
                    if (value != null) {
                        item.value = value.first;
                        item.displayValue = value.second;
                    }
                    // Every field is returned, changed or not, in the order the form showed them.
                    result.add(item);
                }
                Intent data = new Intent();
                data.putExtra("data", result);
                data.putExtra(EXTRA_TYPE, getIntent().getStringExtra(EXTRA_TYPE));
                if (getIntent().hasExtra(EXTRA_PARAMS)) {
                    data.putExtra(EXTRA_PARAMS, getIntent().getSerializableExtra(EXTRA_PARAMS));
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /** The pickers' answers go to the picture fields. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every picture container receives each result, so each must use requestCode to decide
        // whether the answer is its own.
        for (BaseInputContainer container : mContainers) {
            if (container instanceof FileUploadInputContainer) {
                ((FileUploadInputContainer) container).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the selects that depend on another field listen on the plug-in bus
        for (BaseInputContainer container : mContainers) {
            // Only select containers are unregistered here; other container types are not touched.
            if (container instanceof SelectInputContainer) {
                PluginEventBusUtil.unregister(container);
            }
        }
    }
}
