/*
 * Lets the user pick a reason for returning a house key, add an optional remark, and submit the
 * return. The launcher passes the house id and the reason options. onCreate splits the options
 * into parallel name and value lists and puts the house id into the params map. The reason picker
 * stores the chosen value in params, and save checks it, adds the remark and sends the map,
 * closing with RESULT_OK on success.
 */
package com.cydetec.link.house.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.bean.HouseKeyInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class HouseReturnKeyActivity extends PluginBaseActivity implements View.OnClickListener {

    private static final String KEY_REMARKS = "remarks";
    private static final String KEY_HOUSEID = "houseId";
    private static final String KEY_RETURNREASONSID = "returnReasonsId";
    private TextView reasonTv;
    private EditText remarkEt;

    /**
     * Parallel lists built from the passed options: a name and its value share an index, so a
     * picker position selects both.
     */
    private List<String> nameList;
    private List<String> valueList;
    /**
     * Request body sent by save. It holds houseId from onCreate, the reason value from the picker
     * and the remark when one is given.
     */
    private Map<String, String> params = new HashMap<>();

    private HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

    public static void startForResult(Activity activity, String houseId,
                                      List<HouseKeyInfoVo.CustomerOptions> options, int requestCode) {
        Intent intent = new Intent(activity, HouseReturnKeyActivity.class);
        intent.putExtra("id", houseId);
        // The options are copied into an ArrayList, which is Serializable, so they can travel as
        // an intent extra.
        intent.putExtra("data", new ArrayList<>(options));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_returnkey_layout);

        String id = getIntent().getStringExtra("id");
        List<HouseKeyInfoVo.CustomerOptions> data = (List<HouseKeyInfoVo.CustomerOptions>) getIntent().getSerializableExtra("data");
        reasonTv = (TextView) findViewById(R.id.house_returnkey_layout_reason_tv);
        reasonTv.setOnClickListener(this);
        remarkEt = (EditText) findViewById(R.id.house_returnkey_layout_remark_et);
        // Caps the remark at 200 characters, matching the "/200" counter updated by the watcher.
        remarkEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        final TextView remarkCountTv = (TextView) findViewById(R.id.house_returnkey_layout_remark_count_tv);
        remarkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                remarkCountTv.setText(s.length() + "/200");
            }
        });
        BottomBtnsLayout bottomBar = (BottomBtnsLayout) findViewById(R.id.house_returnkey_layout_bottom_button_container);
        bottomBar.addRightBtn(R.string.house_keyinfo_save_string, R.id.house_key_save_tv, this);

        // The lists follow the order of the passed options, which is also the order the picker
        // shows.
        nameList = new ArrayList<>(data.size());
        valueList = new ArrayList<>(data.size());
        for (HouseKeyInfoVo.CustomerOptions options : data) {
            nameList.add(options.name);
            valueList.add(options.value);
        }
        params.put(KEY_HOUSEID, id);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.house_returnkey_layout_reason_tv) {
            // Preselects the reason whose name matches the text on screen. Before any choice there
            // is no match, so indexOf gives -1 and the picker starts at 0.
            int selectIndex = nameList.indexOf(reasonTv.getText().toString());
            new ListPickerDialogBuilder(this)
                    .setData(nameList)
                    .setTitle("请选择退还原因")
                    .setInitSelected(selectIndex == -1 ? 0 : selectIndex)
                    .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                        @Override
                        public void onComfirm(String initContent, int select) {
                            // The picker position indexes both lists, so the shown name and the
                            // value sent always come from the same option.
                            String name = HouseReturnKeyActivity.this.nameList.get(select);
                            String value = HouseReturnKeyActivity.this.valueList.get(select);
                            reasonTv.setText(name);
                            params.put(KEY_RETURNREASONSID, value);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
        } else if (id == R.id.house_key_save_tv) {
            // A reason is required, and the save is stopped with a toast until one has been
            // picked. The remark is optional.
            if (!params.containsKey(KEY_RETURNREASONSID)) {
                ToastUtilWrapper.toast("请选择退还原因");
                return;
            }
            String remark = remarkEt.getText().toString();
            // An empty remark is not sent, and a remark stored by an earlier save attempt is
            // removed from params.
            if (!TextUtils.isEmpty(remark)) {
                params.put(KEY_REMARKS, remark);
            } else {
                params.remove(KEY_REMARKS);
            }
            final MyProgressBar myProgressBar = new MyProgressBar(this);
            myProgressBar.show();
            houseSourceApi.removeHouseKey(params).enqueue(
                    new LinkCallbackAdapter<Result>(this) {
                        @Override
                        public void onResponse(Result result, Response<?> response, Throwable error) {
                            super.onResponse(result, response, error);
                            myProgressBar.dismiss();
                            // Only when the adapter's dataCorrect flag is set does the screen show
                            // the result's message, report RESULT_OK and close. Otherwise the
                            // progress bar is dismissed and the screen stays open.
                            if (dataCorrect) {
                                ToastUtilWrapper.toast(result.error);
                                HouseReturnKeyActivity.this.setResult(RESULT_OK);
                                HouseReturnKeyActivity.this.finish();
                            }
                        }
                    }
            );
        }
    }
}
