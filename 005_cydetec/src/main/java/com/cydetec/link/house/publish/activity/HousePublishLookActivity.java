/*
 * Edits one visit time of a house and sends it. Without an item, the screen opens in new mode with
 * a fixed title and the entry details hidden. With an item, it shows the entry and fills start,
 * end and notice from it. Tapping a time field opens a date-and-time picker that writes a
 * formatted time into that field. The submit button checks both times and calls the add or the
 * modify API, then closes with RESULT_OK once the response is accepted.
 */
package com.cydetec.link.house.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.publish.bean.HousePublishItemVo;

import java.util.Locale;

import retrofit2.Response;

/**
 * 发布可看: a house's visit time (start, end and a notice), sent as a new one (no item, from the
 * house detail) or as the change of a publish list entry (the item, whose times it opens on).
 * A sent time answers RESULT_OK.
 */
public class HousePublishLookActivity extends PluginBaseActivity implements View.OnClickListener {

    private String houseId;
    private HousePublishItemVo.PublishItem item;
    private TextView startTv;
    private TextView endTv;
    private EditText noticeEt;

    /**
     * Puts the house id under "house_id" and the item under "data", which works because the item
     * is Serializable. onCreate reads both keys back, and a null item selects new mode.
     */
    public static void startActivityForResult(Activity activity, String houseId, HousePublishItemVo.PublishItem item, int requestCode) {
        Intent intent = new Intent(activity, HousePublishLookActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra("data", item);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_source_publish_look_layout);
        houseId = getIntent().getStringExtra("house_id");
        item = (HousePublishItemVo.PublishItem) getIntent().getSerializableExtra("data");
        startTv = findViewById(R.id.house_publish_look_start_tv);
        endTv = findViewById(R.id.house_publish_look_end_tv);
        noticeEt = findViewById(R.id.house_publish_look_notice_et);
        startTv.setOnClickListener(this);
        endTv.setOnClickListener(this);
        findViewById(R.id.house_publish_look_submit_tv).setOnClickListener(this);
        // New mode returns before the entry's fields are filled, so start, end and notice stay as
        // the layout sets them.
        if (item == null) {
            ((TextView) findViewById(R.id.house_publish_look_title_tv)).setText(R.string.house_publish_look);
            findViewById(R.id.house_publish_look_entry_layout).setVisibility(View.GONE);
            return;
        }
        ((TextView) findViewById(R.id.house_publish_look_title_tv)).setText(item.title);
        ((TextView) findViewById(R.id.house_publish_look_time_tv)).setText(item.visitTime);
        ((TextView) findViewById(R.id.house_publish_look_creator_tv)).setText(item.creatorName);
        ((TextView) findViewById(R.id.house_publish_look_remark_tv)).setText(item.remark);
        startTv.setText(item.startTime);
        endTv.setText(item.endTime);
        // The notice field starts from the entry's remark, the same text shown above it.
        noticeEt.setText(item.remark);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.house_publish_look_submit_tv) {
            submit();
            return;
        }
        // Only the two time fields and the submit button have this listener, so any view that
        // reaches here is a time TextView.
        final TextView timeTv = (TextView) v;
        // a day, then its hour and minute, from now on
        DialogUtils.showDatePicker(this, getString(v == startTv ? R.string.house_publish_look_start : R.string.house_publish_look_end),
                System.currentTimeMillis(), 0, true, true, new DialogUtils.DatePickerCallback() {
                    // Writes the choice as year-month-day hour:minute with zero padding; for
                    // example, month 0 and minute 5 become "01" and "05". Cancelling leaves the
                    // field unchanged.
                    @Override
                    public void onConfirm(int year, int month, int day, int hour, int minute) {
                        // month is Calendar's, 0-based
                        timeTv.setText(String.format(Locale.CHINA, "%d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void submit() {
        String startTime = startTv.getText().toString();
        String endTime = endTv.getText().toString();
        // Both times are required, but the notice may be empty. The times are sent as the text
        // shown, and no order between them is checked here.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            ToastUtilWrapper.toast(getString(R.string.house_publish_look_time_empty));
            return;
        }
        HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
        String notice = noticeEt.getText().toString();
        // Modify also sends the entry's start and end as they were when the screen opened, since
        // item is not changed here, alongside the new ones.
        HttpCall<Result> call = item == null ? api.submitPublishLook(houseId, startTime, endTime, notice)
                : api.modifyPublishLook(houseId, startTime, endTime, item.startTime, item.endTime, notice);
        call.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                // super.onResponse runs first. The screen answers RESULT_OK and closes only when
                // dataCorrect is then true; otherwise it stays open.
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
