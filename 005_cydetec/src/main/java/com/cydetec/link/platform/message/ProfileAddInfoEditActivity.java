/*
 * Lets the user write or edit a short piece of additional profile text and send it to the server.
 * A caller opens the screen through the static launcher with an id and the existing text. onCreate
 * fills the editor, keeps a live character counter through the TextWatcher callbacks, and wires
 * the title bar's right button to validation and upload. When the response has errno 0, the
 * submitted text is posted on the plugin event bus and the screen closes; a pending call is
 * cancelled in onDestroy.
 */
package com.cydetec.link.platform.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.event.AddinfoEvent;
import com.cydetec.link.platform.self.model.CommonResultVo;

public class ProfileAddInfoEditActivity extends PluginBaseActivity implements TextWatcher {
    /**
     * The 80-character limit appears in the counter but is only enforced on submit; the field
     * itself accepts longer input.
     */
    private static final int TOTAL_NUM = 80;
    private EditText et_content;
    private TextView tv_num;
    private String mUserAddInfo;
    private LinkTitleBar mTitleBar;
    private String mUcId;
    /**
     * Request code the launcher passes with the start call, so a caller can match the returned
     * result against it.
     */
    public static final int REQUEST_CODE = 111;
    HttpCall<Result<CommonResultVo>> mProfileAddCall;

    /**
     * Stores the id under "id" and the existing text under "data", the same keys onCreate reads
     * back.
     */
    public static void goToEditUsefulExpression(Activity activity, String id,String data){
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("data", data);
        IntentUtils.goToActivityForResult(activity, ProfileAddInfoEditActivity.class,bundle, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserAddInfo = StringUtil.trim(getIntent().getStringExtra("data"));
        mUcId = getIntent().getStringExtra("id");

        setContentView(R.layout.activity_useful_expression_edit);
        init();
        // The listener is attached before setText so the counter already reflects the initial
        // text, e.g. a 12-character value shows "12/80".
        et_content.addTextChangedListener(this);
        et_content.setText(StringUtil.trim(mUserAddInfo));
        et_content.setSelection(et_content.getText().length());
        et_content.setHint(R.string.plz_input_add_info);
        // An empty original text selects the "fill in" title; any other text selects the "edit"
        // title.
        mTitleBar.setTitleText(UIUtils.getString(StringUtil.isEmpty(mUserAddInfo) ? R.string.fill_in_add_info
                : R.string.edit_add_info));

        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editUsefulExpression();
            }
        });
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The field stays null if nothing was submitted; cancelling keeps a late response from
        // reaching a destroyed screen.
        if (mProfileAddCall != null) {
            mProfileAddCall.cancel();
        }
        super.onDestroy();
    }

    private void init() {
        et_content = (EditText) findViewById(R.id.et_content);
        tv_num = (TextView) findViewById(R.id.tv_num);
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    /**
     * 输入内容，判断字数，最多80个字
     */

    @Override
    public void afterTextChanged(Editable editable) {
        // Counts UTF-16 chars via String.length and never truncates, so the display can exceed the
        // limit, e.g. "85/80".
        tv_num.setText(et_content.getText().toString().length() + "/" + TOTAL_NUM);
    }

    private void editUsefulExpression() {

        String content = et_content.getText().toString();
        // Whitespace-only input is rejected, but the text is sent untrimmed, and the length check
        // counts surrounding spaces too.
        if (content.trim().isEmpty()) {
            ToastUtilWrapper.toast(R.string.text_is_empty);
            return;
        }
        if (content.length() > TOTAL_NUM) {
            ToastUtilWrapper.toast(R.string.text_size_over_limit);
            return;
        }
        initAddInfoApi(content);

    }

    private void initAddInfoApi(final String addInfo) {
        // Each submit replaces this field, so onDestroy cancels only the most recent call.
        mProfileAddCall = ServiceGenerator.createService(MessageApi.class).addInfo(3, mUcId,
                addInfo);
        final MyProgressBar progressBar = new MyProgressBar(this);
        mProfileAddCall.enqueue(new LinkCallbackAdapter<Result<CommonResultVo>>(this) {
            @Override
            public void onSuccess(@NonNull Result<CommonResultVo> result, HttpCall<?> call) {
                // Returns before dismissing the dialog or finishing once the activity is already
                // destroyed.
                if (ProfileAddInfoEditActivity.this.isDestroyed()) {
                    return;
                }
                progressBar.dismiss();
                // Any nonzero errno leaves the screen open with the user's text intact for another
                // try.
                if (result.errno == 0) {
                    // Subscribers receive the exact submitted text before this screen finishes.
                    PluginEventBusUtil.post(new AddinfoEvent(addInfo));
                    ProfileAddInfoEditActivity.this.finish();
                }
            }
        });
    }
}
