package com.cydetec.alliance.common.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.ToastUtilWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The form page of a {@link TemplateInputVo}: one row per field (free text, multi-line text, a
 * choice from the field's list, or a read-only file value), the required fields checked on submit.
 * The filled fields come back under "data" with RESULT_OK; the corner button "HOUSE_DELETE" closes
 * with {@link #RESULT_DELETE}.
 */
public class TemplateInputActivity extends PluginBaseActivity {
    public static final String EXTRA_VO = "template_vo";
    public static final String EXTRA_TYPE = "template_type";
    public static final String EXTRA_PARAMS = "template_params";
    /** The callers read result code 2 as "delete this entry". */
    public static final int RESULT_DELETE = 2;

    private TemplateInputVo mVo;
    private final List<View> mInputs = new ArrayList<>();

    public static void startActivityForResult(Activity activity, TemplateInputVo vo, String type, int requestCode) {
        startActivityForResult(activity, vo, type, requestCode, null);
    }

    public static void startActivityForResult(Activity activity, TemplateInputVo vo, String type, int requestCode,
                                              HashMap<String, String> params) {
        Intent intent = new Intent(activity, TemplateInputActivity.class);
        intent.putExtra(EXTRA_VO, vo);
        intent.putExtra(EXTRA_TYPE, type);
        if (params != null) {
            intent.putExtra(EXTRA_PARAMS, params);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVo = (TemplateInputVo) getIntent().getSerializableExtra(EXTRA_VO);
        if (mVo == null) {
            mVo = new TemplateInputVo();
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
        if (mVo.list != null) {
            for (TemplateInputItemVo item : mVo.list) {
                TextView label = new TextView(this);
                label.setPadding(0, pad, 0, 0);
                label.setText(item.name + (TextUtils.isEmpty(item.unit) ? "" : "(" + item.unit + ")")
                        + (item.limit != null && item.limit.required ? " *" : ""));
                form.addView(label);
                View input = createInput(item);
                input.setTag(item);
                input.setEnabled(mVo.canUpdate);
                mInputs.add(input);
                form.addView(input);
            }
        }
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        if (mVo.cornerButton != null && "HOUSE_DELETE".equals(mVo.cornerButton.type)) {
            Button delete = new Button(this);
            delete.setText(mVo.cornerButton.text);
            delete.setOnClickListener(v -> {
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

    private View createInput(final TemplateInputItemVo item) {
        if ("select".equals(item.input) && item.select != null && item.select.list != null) {
            final TextView choice = new TextView(this);
            choice.setPadding(0, 16, 0, 16);
            choice.setText(TextUtils.isEmpty(item.displayValue) ? "请选择" : item.displayValue);
            choice.setOnClickListener(v -> {
                final List<TemplateInputItemVo.SelectKeyValue> options = item.select.list;
                String[] names = new String[options.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = options.get(i).name;
                }
                new AlertDialog.Builder(this).setTitle(item.name).setItems(names, (d, which) -> {
                    item.value = options.get(which).value;
                    item.displayValue = options.get(which).name;
                    choice.setText(item.displayValue);
                }).show();
            });
            return choice;
        }
        if ("file".equals(item.input)) {
            TextView file = new TextView(this);
            file.setText(item.displayValue != null ? item.displayValue : item.value);
            return file;
        }
        EditText edit = new EditText(this);
        edit.setText(item.value);
        edit.setHint(item.placeholder);
        if ("textarea".equals(item.input)) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            edit.setMinLines(3);
        } else if ("number".equals(item.type)) {
            edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        if (item.limit != null && item.limit.max > 0 && !"number".equals(item.type)) {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter((int) item.limit.max)});
        }
        return edit;
    }

    /** Copies the entered texts into the fields, checks the required ones and returns them. */
    private void submit() {
        ArrayList<TemplateInputItemVo> result = new ArrayList<>();
        for (View input : mInputs) {
            TemplateInputItemVo item = (TemplateInputItemVo) input.getTag();
            if (input instanceof EditText) {
                item.value = ((EditText) input).getText().toString();
                item.displayValue = item.value;
            }
            if (item.limit != null && item.limit.required && TextUtils.isEmpty(item.value)) {
                ToastUtilWrapper.toast(("select".equals(item.input) ? "请选择" : "请填写") + item.name);
                return;
            }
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
}
