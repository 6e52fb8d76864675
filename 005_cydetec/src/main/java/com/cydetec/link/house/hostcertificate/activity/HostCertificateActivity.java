/*
 * Loads one house's owner-certificate record, shows each owner entry as a list row, and lets the
 * user add, edit or delete entries through a template form screen, then submit the record or
 * withdraw its review. fillView takes the loaded record and keeps it in hostCertificateVo, whose
 * detailList is the shared state behind the list. The add icon and row taps open the form with one
 * entry's rows, and onActivityResult writes the returned rows back into detailList. onClick later
 * reads that list to build the submit JSON, while notifyDataVisibleChange and onBackPressed read
 * it to choose what to show and whether to confirm leaving.
 */
package com.cydetec.link.house.hostcertificate.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.template.TemplateInputActivity;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.template.TemplateInputVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.LinkDividerDecoration;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.hostcertificate.adapter.HostCertificateInfoAdapter;
import com.cydetec.link.house.hostcertificate.bean.HostCertificateVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 房东证件信息设置
 */
public class HostCertificateActivity extends PluginBaseLinkActivity<HostCertificateVo> implements View.OnClickListener {

    /**
     * Intent extra keys. The house id travels under the literal "house_id" instead of a constant.
     */
    private static final String ID = "id";
    private static final String TYPE = "type";
    /**
     * Request code for the template form screen. onActivityResult only acts on results carrying
     * this code.
     */
    private static final int REQUEST_CODE = 11;
    /**
     * Set just before the form opens and read when it returns, so a saved entry is either appended
     * (add) or written over editPosition (edit).
     */
    private static final int STATUS_ADD = 1;//添加房东
    private static final int STATUS_EDIT = 2;//编辑房东
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_ADD, STATUS_EDIT})
    private @interface Status {
    }

    /**
     * Dialog types for showDialogWithType. EXIT's value 2 is also compared with the form's result
     * code in onActivityResult.
     */
    private static final int ABANDON = 1;
    private static final int EXIT = 2;

    private final HouseSourceApi service = ServiceGenerator.createService(HouseSourceApi.class);

    /**
     * Kept so a repeated request can cancel the earlier one, and so both can be cancelled in
     * onDestroy.
     */
    private HttpCall<Result> cancelCall;
    private HttpCall<Result> submitCall;

    private String houseId;
    private String type;
    private String certificateId;
    private int currentStatus;
    private HostCertificateVo hostCertificateVo;
    private HostCertificateInfoAdapter adapter;

    private LinkTitleBar titleBar;
    private TextView emptyContentTv;
    private RecyclerView recyclerView;
    private ViewGroup bottomContainer;
    private TextView cancelTv;
    private TextView submitTv;
    /**
     * Index of the entry opened for editing; onActivityResult replaces or removes the entry at
     * this index.
     */
    private int editPosition;

    /**
     * The extras written here are read back in initView. The caller gets RESULT_OK under its own
     * code only after a successful submit or withdrawal.
     */
    public static void startActivityForResult(Activity context, String houseId, String type, String id, int code) {
        Intent intent = new Intent(context, HostCertificateActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra(TYPE, type);
        intent.putExtra(ID, id);
        context.startActivityForResult(intent, code);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_host_certificate_detail_layout;
    }

    @Override
    protected HttpCall<Result<HostCertificateVo>> getLinkCall() {
        // Uses houseId, type and certificateId, so it relies on initView having read them from the
        // intent.
        return service.getHostCertificateDetail(houseId, type, certificateId);
    }

    @Override
    protected void initView(View view) {
        setSwipeBackEnable(false);

        houseId = getIntent().getStringExtra("house_id");
        type = getIntent().getStringExtra(TYPE);
        certificateId = getIntent().getStringExtra(ID);

        titleBar = findViewById(R.id.host_certificate_layout_titlebar);
        emptyContentTv = findViewById(R.id.host_certificate_layout_empty_tv);
        recyclerView = findViewById(R.id.host_certificate_layout_recyclerview);
        bottomContainer = findViewById(R.id.host_certificate_layout_bottom_container);
        cancelTv = findViewById(R.id.host_certificate_layout_cancel_tv);
        submitTv = findViewById(R.id.host_certificate_layout_submit_tv);
    }

    @Override
    protected void fillView(@NonNull final HostCertificateVo data) {
        this.hostCertificateVo = data;
        // A missing list is replaced by an empty one, because the adapter and onActivityResult add
        // to and set in this same list object.
        if (data.detailList == null) {
            data.detailList = new ArrayList<>();
        }

        // The add icon appears only when canUpdate is true; its clicks reach onClick under
        // R.id.right.
        if (data.canUpdate) {
            titleBar.setRightView(R.drawable.icon_add, null);
            titleBar.setOnRightClickListener(this);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new HostCertificateInfoAdapter(this, data.detailList, data.canUpdate);

        adapter.setCallback(new HostCertificateInfoAdapter.Callback() {
            @Override
            public void onItemClick(int index) {
                currentStatus = STATUS_EDIT;
                editPosition = index;
                // Delete is offered only when more than one entry exists, so the form cannot
                // remove the last remaining entry.
                List<TemplateInputItemVo> editList = data.detailList.get(index).rows;
                startTemplateInputActivityForResult(HostCertificateActivity.this, data, editList, false, data.detailList.size() != 1);
            }

        });

        recyclerView.addItemDecoration(new LinkDividerDecoration(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        TemplateInputVo.Button cornerButton = data.cornerButton;
        TemplateInputVo.Button submitButton = data.submitButton;

        if (cornerButton != null) {
            // Type "1" shows the withdraw button with the server's text and "0" hides it; any
            // other type leaves the view as the layout defines it.
            if (cornerButton.type.equals("1")) {
                cancelTv.setVisibility(View.VISIBLE);
                cancelTv.setOnClickListener(this);
                cancelTv.setText(cornerButton.text);
            } else if (cornerButton.type.equals("0")) {
                cancelTv.setVisibility(View.GONE);
            }
        }

        if (submitButton != null) {
            // Type "3" shows the submit button and "0" hides it; other types leave the layout
            // default.
            if (submitButton.type.equals("3")) {
                submitTv.setVisibility(View.VISIBLE);
                submitTv.setOnClickListener(this);
                submitTv.setText(submitButton.text);
            } else if (submitButton.type.equals("0")) {
                submitTv.setVisibility(View.GONE);
            }
        }

        notifyDataVisibleChange();
    }

    /**
     * An empty list shows the empty-state text and hides both the list and the bottom buttons. It
     * is called again after every add and removal.
     */
    private void notifyDataVisibleChange() {
        if (hostCertificateVo.detailList == null || hostCertificateVo.detailList.size() == 0) {
            emptyContentTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
        } else {
            emptyContentTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click is treated as consumed and nothing else
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.host_certificate_layout_cancel_tv) {
            /*
             创建撤销审核
             */
            showDialogWithType(ABANDON);
        } else if (id == R.id.host_certificate_layout_submit_tv) {
            Map<String, Object> params = new HashMap<>();

            List<HashMap<String, String>> otherOwnerList = new ArrayList<>();
            if (hostCertificateVo.detailList != null) {
                // The first entry is sent as top-level fields. Items whose key or value is empty
                // are skipped, so blank fields are never sent.
                List<TemplateInputItemVo> mainOwnerList = hostCertificateVo.detailList.get(0).rows;
                for (TemplateInputItemVo item : mainOwnerList) {
                    if (TextUtils.isEmpty(item.key) || TextUtils.isEmpty(item.value)) {
                        continue;
                    }
                    params.put(item.key, filterPhotoIds(item));
                }

                // Entries after the first each become a separate map in the "otherOwner" list.
                // With a single entry that key is left out entirely.
                if (hostCertificateVo.detailList.size() > 1) {
                    for (int i = 1, size = hostCertificateVo.detailList.size(); i < size; i++) {
                        List<TemplateInputItemVo> otherOwner = hostCertificateVo.detailList.get(i).rows;

                        Map<String, String> otherOwnerMap = new HashMap<>();
                        for (TemplateInputItemVo item : otherOwner) {
                            if (TextUtils.isEmpty(item.key) || TextUtils.isEmpty(item.value)) {
                                continue;
                            }
                            otherOwnerMap.put(item.key, filterPhotoIds(item));
                        }
                        otherOwnerList.add((HashMap<String, String>) otherOwnerMap);
                    }
                    params.put("otherOwner", otherOwnerList);
                }

            }

            // Example: a first entry with name A and a second with name B give
            // {"name":"A","otherOwner":[{"name":"B"}]}.
            submit(GsonUtils.getInstance().toJson(params));
        } else if (id == R.id.right) {
            List<TemplateInputItemVo> addList;
            // limitList entry 0 is the template for the first owner and entry 1 is the template
            // for every later owner.
            if (hostCertificateVo.detailList == null || hostCertificateVo.detailList.size() == 0) {
                addList = hostCertificateVo.limitList.get(0).rows;
            } else {
                addList = hostCertificateVo.limitList.get(1).rows;
            }

            currentStatus = STATUS_ADD;
            // A new entry opens with isNew true and no delete button.
            startTemplateInputActivityForResult(this, hostCertificateVo, addList, true, false);
        }
    }

    private void submit(String json) {
        // Any earlier submission that has already been executed is cancelled first, so only the
        // latest request can finish the page.
        cancelSubmitCallIfExecute();
        // The version from the loaded record is sent along with the form.
        submitCall = service.submitCertificateForm(json, houseId, type, certificateId, hostCertificateVo.version);
        submitCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result data, Response<?> originalResponse, Throwable throwable) {
                super.onResponse(data, originalResponse, throwable);
                // The server's message is toasted whatever errno is, but the page only closes,
                // with RESULT_OK, when errno is 0.
                if (dataCorrect) {
                    ToastUtilWrapper.toast(data.error);
                    if (data.errno == 0) {
                        setResultAndFinish();
                    }
                }
            }
        });
    }

    private void setResultAndFinish() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Copies the record's metadata into a fresh TemplateInputVo and adds a save button, plus a
     * delete button when enableDelete is true. The rows go into a new ArrayList, but the row
     * objects themselves are the same ones held in detailList.
     */
    private static void startTemplateInputActivityForResult(Activity activity, HostCertificateVo data, List<TemplateInputItemVo> dataList, boolean isNew, boolean enableDelete) {
        TemplateInputVo templateInputVo = new TemplateInputVo();
        templateInputVo.error = data.error;
        templateInputVo.name = data.name;
        templateInputVo.description = data.description;
        templateInputVo.version = data.version;
        templateInputVo.helpText = data.helpText;
        templateInputVo.helpUri = data.helpUrl;
        templateInputVo.exception = data.exception;
        templateInputVo.canUpdate = data.canUpdate;

        templateInputVo.list = new ArrayList<>(dataList);

        if (enableDelete) {
            TemplateInputVo.Button cornerButton = new TemplateInputVo.Button();
            cornerButton.type = "HOUSE_DELETE";
            cornerButton.text = "删除";
            templateInputVo.cornerButton = cornerButton;
        }

        TemplateInputVo.Button submitButton = new TemplateInputVo.Button();
        submitButton.type = "PAPERS_SAVE";
        submitButton.text = "保存";
        templateInputVo.submitButton = submitButton;

        // The form reports back under REQUEST_CODE, which onActivityResult handles.
        TemplateInputActivity.startActivityForResult(activity, templateInputVo, "identify", REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Any return from the form counts as a change, including a cancel, so a later back
            // press asks for confirmation.
            hasChanged = true;
            if (resultCode == RESULT_OK) {
                //详情：添加房东信息，编辑房东信息
                HostCertificateVo.Row row = new HostCertificateVo.Row();
                // The form returns the edited rows as a serializable list under the "data" extra.
                row.rows = (List<TemplateInputItemVo>) data.getSerializableExtra("data");
                if (currentStatus == STATUS_ADD) {
                    // A new entry goes to the end of the list and the adapter is told about the
                    // last index.
                    hostCertificateVo.detailList.add(row);
                    adapter.notifyItemInserted(hostCertificateVo.detailList.size() - 1);
                    notifyDataVisibleChange();
                } else if (currentStatus == STATUS_EDIT) {
                    // An edited entry replaces the one at editPosition in place.
                    hostCertificateVo.detailList.set(editPosition, row);
                    adapter.notifyItemChanged(editPosition);
                }
            } else if (resultCode == EXIT) {
                //详情：删除房东信息
                hostCertificateVo.detailList.remove(editPosition);
                // Result code 2, the value of EXIT, is handled as a deletion of the entry at
                // editPosition; the empty-state check runs again in case that was the last row.
                adapter.notifyItemRemoved(editPosition);
                notifyDataVisibleChange();
            }
        }
    }

    /**
     * ABANDON sends a review withdrawal request and closes the page on success. EXIT closes the
     * page without saving. Any other type produces a dialog with no message or positive text.
     */
    private void showDialogWithType(final int dialogType) {
        String message = null;
        String positiveText = null;
        switch (dialogType) {
            case ABANDON:
                message = "你确定要撤销已发起的审核吗？";
                positiveText = "撤销证件";
                break;
            case EXIT:
                message = "证件信息尚未发起审核，您确定要结束此次填写吗？";
                positiveText = "确定";
                break;
            default:
                break;
        }

        new MyAlertDialog(this).setMessage(message).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }

                        switch (dialogType) {
                            case ABANDON:
                                // An earlier withdrawal call that has already been executed is
                                // cancelled before the new one starts.
                                cancelCancelCallIfExecute();
                                cancelCall = service.cancelHousePapers(houseId, certificateId, null);
                                cancelCall.enqueue(new LinkCallbackAdapter<Result>(HostCertificateActivity.this) {
                                    @Override
                                    public void onResponse(Result data, Response<?> originalResponse, Throwable throwable) {
                                        super.onResponse(data, originalResponse, throwable);
                                        if (data != null) { // a failed call brings no result; the adapter shows its error
                                            ToastUtilWrapper.toast(data.error);
                                            // The page closes with RESULT_OK only when errno is 0.
                                            if (data.errno == 0) {
                                                setResultAndFinish();
                                            }
                                        }
                                    }
                                });
                                break;
                            case EXIT:
                                // Finishes without setResult, so the caller receives the default
                                // RESULT_CANCELED.
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * For the "photo" key, the value is split on ";" and every third part, starting at the first,
     * is kept and joined with ",". Example: "a;b;c;d;e;f" becomes "a,d". For every other key the
     * value is returned unchanged.
     */
    private static String filterPhotoIds(TemplateInputItemVo item) {
        String result;
        if (item.key.equals("photo")) {
            List<String> photoIdList = new ArrayList<>();
            String[] rawIds = item.value.split(";");
            for (int i = 0, length = rawIds.length; i < length; i++) {
                if (i % 3 == 0) {
                    photoIdList.add(rawIds[i]);
                }
            }

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0, size = photoIdList.size(); i < size; i++) {
                stringBuilder.append(photoIdList.get(i));
                if (i != photoIdList.size() - 1) {
                    stringBuilder.append(",");
                }
            }

            result = stringBuilder.toString();
        } else {
            result = item.value;
        }

        return result;
    }

    /**
     * Only a call that has already been executed is cancelled; a null field means no submission
     * has been made yet.
     */
    private void cancelSubmitCallIfExecute() {
        if (submitCall != null && submitCall.isExecuted()) {
            submitCall.cancel();
        }
    }

    private void cancelCancelCallIfExecute() {
        if (cancelCall != null && cancelCall.isExecuted()) {
            cancelCall.cancel();
        }
    }

    /**
     * Set to true by any form return in onActivityResult and read only by onBackPressed.
     */
    private boolean hasChanged = false;

    @Override
    public void onBackPressed() {
        // Confirmation is asked only when there is at least one entry and the form has returned at
        // least once. Otherwise back works as usual.
        if (hostCertificateVo != null && hostCertificateVo.detailList != null && hostCertificateVo.detailList.size() != 0) {
            if (hasChanged) {
                showDialogWithType(EXIT);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending submit and withdrawal calls are cancelled so their callbacks do not run against
        // a destroyed page.
        cancelSubmitCallIfExecute();
        cancelCancelCallIfExecute();
    }
}
