/*
 * Loads a deal's declaration roles from PerformanceApi.getDeclareInfo and shows each one as a
 * RoleAddView whose tag is its RoleStruct. mRoles holds the same objects that were bound to those
 * views. Evidence pictures go through UploadImageAdapter. Its callbacks hand each picture to
 * UploadPresent and copy the picture's state and progress onto its view. Submit sends mRoles as
 * JSON and the ids of uploaded pictures joined by commas, then closes with RESULT_OK on success.
 * The presenter is attached in onCreate and detached in onDestroy.
 */
package com.torneza.newlink.ui.agent.performance;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.google.gson.Gson;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.common.uploadimage.UploadImageAdapter;
import com.torneza.newlink.libbase.common.uploadimage.UploadImageBean;
import com.torneza.newlink.libbase.common.uploadimage.UploadImageView;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.agent.model.PerformanceInfo;
import com.torneza.newlink.ui.agent.performance.declare.UploadContract;
import com.torneza.newlink.ui.agent.performance.declare.UploadPresent;

import java.util.ArrayList;
import java.util.List;

/**
 * 业绩申报 (a performance card's 申报, extras "id" of the performance and "type", 1 for a channel
 * card): the deal's roles, each a RoleAddView of its agents and their share ratios, and the evidence
 * pictures that UploadPresent uploads; submit sends them and answers RESULT_OK.
 */
public class DeclarePerformanceActivity extends BaseActivity implements UploadImageAdapter.UploadCallback,
        UploadContract.View, RoleAddView.OnRoleViewDeleteListener {

    private String mId;
    private int mType;
    /**
     * Starts empty, so a submit before the load returns sends an empty JSON array ("[]") as roles.
     * After a successful load it is the server's own list, and its elements also serve as view
     * tags.
     */
    private List<PerformanceInfo.RoleStruct> mRoles = new ArrayList<>();
    private LinearLayout mRoleContainer;
    private UploadImageAdapter mImageAdapter;
    private final UploadPresent mPresent = new UploadPresent();

    @Override
    protected void initIntentData(Bundle intentData) {
        // A missing "id" extra gives null and a missing "type" gives 0. Both go unchanged into the
        // info request and the submit request.
        mId = intentData.getString("id");
        mType = intentData.getInt("type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declare_performance);
        setTitle(R.string.plain_title_declare_performance);
        mPresent.onAttach(this);
        mRoleContainer = (LinearLayout) findViewById(R.id.ll_roles);
        RecyclerView images = (RecyclerView) findViewById(R.id.rv_images);
        // Three pictures per row.
        images.setLayoutManager(new GridLayoutManager(this, 3));
        mImageAdapter = new UploadImageAdapter();
        mImageAdapter.setUploadCallback(this);
        images.setAdapter(mImageAdapter);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Sent once from onCreate. Role views are added only when the reply has errno 0 and a
        // non-null role list. Otherwise a toast shows the result's error message, with the generic
        // string passed as the fallback.
        ApiClient.create(PerformanceApi.class).getDeclareInfo(mId, mType).enqueue(new SimpleCallback<Result<PerformanceInfo>>() {
            @Override
            public void onResponse(HttpCall<Result<PerformanceInfo>> call, Result<PerformanceInfo> result) {
                // The reply can arrive after the user has left. Returning here keeps it from
                // touching the views of a finishing screen.
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.errno == 0 && result.data != null && result.data.roles != null) {
                    // Replaces the initial empty list, so later deletes and the submit work on
                    // exactly the objects set as tags below.
                    mRoles = result.data.roles;
                    for (PerformanceInfo.RoleStruct role : mRoles) {
                        RoleAddView roleView = new RoleAddView(mContext);
                        roleView.setOnRoleViewDeleteListener(DeclarePerformanceActivity.this);
                        roleView.bindData(role);
                        // The tag is the RoleStruct itself, which onRoleViewDelete uses to find
                        // this view again.
                        roleView.setTag(role);
                        mRoleContainer.addView(roleView);
                    }
                } else {
                    ToastUtil.toast(mContext, Result.getErrorMsg(result, getString(R.string.something_wrong)));
                }
            }
        });
    }

    @Override
    public void onRoleViewDelete(PerformanceInfo.RoleStruct data) {
        // Removing the same object from both the list and the container keeps mRoles and the shown
        // views in step. If two equal entries exist, each call acts on its first match.
        mRoles.remove(data);
        mRoleContainer.removeView(mRoleContainer.findViewWithTag(data));
    }

    private void submit() {
        List<String> ids = new ArrayList<>();
        // Only pictures that carry an id are sent. For example, pictures with ids "7" and "9" plus
        // one without an id send "7,9".
        for (UploadImageBean image : mImageAdapter.getData()) {
            if (!TextUtils.isEmpty(image.id)) {
                ids.add(image.id);
            }
        }
        // The loading indicator stays up until the reply arrives. dismissLoading runs only if the
        // screen is not finishing.
        showLoading();
        // Roles go as one JSON text of the whole list and pictures as a comma-joined id string.
        // These match the roles and images form fields of submitDeclare.
        ApiClient.create(PerformanceApi.class).submitDeclare(mId, mType, new Gson().toJson(mRoles), TextUtils.join(",", ids))
                .enqueue(new SimpleCallback<Result>() {
                    @Override
                    public void onResponse(HttpCall<Result> call, Result result) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        if (result != null && result.errno == 0) {
                            ToastUtil.toast(mContext, getString(R.string.submit_success));
                            // The result is set before finish, so the caller receives RESULT_OK
                            // when this screen closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.toast(mContext, Result.getErrorMsg(result, getString(R.string.work_submit_failed)));
                        }
                    }
                });
    }

    @Override
    public void onUpload(UploadImageView view, int position, UploadImageAdapter adapter, UploadImageBean bean, boolean isRetry) {
        // The view shows the bean's current state before the presenter starts the upload for that
        // position.
        view.setState(bean.state);
        mPresent.onUpload(view, position, bean);
    }

    @Override
    public void onProgress(final UploadImageView uploadImageView, final long current, final long total, final boolean done) {
        // Progress can be reported from another thread, so the view is updated through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadImageView.setUploadProgress(current, total, done);
            }
        });
    }

    @Override
    public void onUploadComplete(UploadImageView uploadImageView, UploadImageBean bean) {
        // Copies the bean's state to the view so it shows how the upload ended.
        uploadImageView.setState(bean.state);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the base class destroys the activity.
        mPresent.onDetach();
        super.onDestroy();
    }
}
