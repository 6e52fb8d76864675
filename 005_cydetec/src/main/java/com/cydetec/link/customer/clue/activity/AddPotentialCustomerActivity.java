/*
 * Lets the user enter a new potential customer or edit an existing one, then sends it through
 * CustomerApi. The static launchers put the starting AddPotentialVo under "data", and can add an
 * id pair under "id" or a modify flag under "type". initIntentData unpacks these when the
 * presenter calls onInitIntentData, then fills the form. The form lives in an
 * EditCustomerPresenter subclass whose commit callbacks validate and then call createPotential or
 * modifyPotential. Both requests serialize the same mAddPotentialVo, which buildAddPotentialVo
 * overwrites with the form values. On success each sets RESULT_OK and finishes.
 */
package com.cydetec.link.customer.clue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.AddPotentialValueVo;
import com.cydetec.link.customer.clue.model.AddPotentialVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.ID;
import com.cydetec.link.customer.input.presenter.EditCustomerPresenter;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Response;

/**
 * 手动新增潜客
 */
@PageId("qianke/luru")
public class AddPotentialCustomerActivity extends PluginBaseActivity {
    /**
     * Tag passed to ExceptionUtil when the sex value cannot be parsed in buildAddPotentialVo.
     */
    public final static String TAG = AddPotentialCustomerActivity.class.getSimpleName();
    LinkTitleBar mTitleBar;
    ProgressLayout mProgressLayout;
    MyProgressBar progressBar;
    /**
     * Holds the launch data and is also the request body: buildAddPotentialVo writes the form
     * values into this same object, so fields not on the form keep their launched values. Never
     * null after initIntentData, which substitutes an empty instance.
     */
    private AddPotentialVo mAddPotentialVo;
    /**
     * Read from the boolean "type" extra, which only startModifyActivityForResult sets to true; it
     * picks the title, the presenter mode, how phones are loaded and whether back asks for
     * confirmation.
     */
    private boolean isModify = false;
    private EditCustomerPresenter mEditCustomerPresenter;
    private String mCallRecordId;//外显id
    /**
     * Second element of the "id" extra; like mCallRecordId it stays null unless the four-argument
     * launcher was used, and both are passed as they are to addPotential.
     */
    private String mSharePoolId;

    /**
     * Opens the form with no extras, so initIntentData falls back to an empty AddPotentialVo in
     * add mode, and no result comes back to the caller.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddPotentialCustomerActivity.class);
        context.startActivity(intent);
    }


    /**
     * 新增潜客
     */
    public static void startActivityForResult(Activity context, AddPotentialVo addPotentialVo) {
        Intent intent = new Intent(context, AddPotentialCustomerActivity.class);
        intent.putExtra("data", addPotentialVo);
        context.startActivityForResult(intent, 0);
    }

    /**
     * 从外显获取的潜客信息需要补全
     */
    public static void startActivityForResult(Activity context, AddPotentialVo addPotentialVo, String callRecordId, String sharePoolId) {
        Intent intent = new Intent(context, AddPotentialCustomerActivity.class);
        intent.putExtra("data", addPotentialVo);
        // Both ids travel as one String array, index 0 the call record id and index 1 the share
        // pool id, the same order initIntentData reads them back.
        intent.putExtra("id", new String[]{callRecordId, sharePoolId});
        context.startActivityForResult(intent, 0);
    }

    /**
     * 修改潜客
     * type true
     */
    public static void startModifyActivityForResult(Activity context, AddPotentialValueVo potentialValueVo) {
        Intent intent = new Intent(context, AddPotentialCustomerActivity.class);
        // The extra must be an AddPotentialValueVo, because modify mode casts the data back to
        // that type to read tagOptionsList.
        intent.putExtra("data", potentialValueVo);
        intent.putExtra("type", true);
        context.startActivityForResult(intent, 0);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_customer_input);
        mTitleBar = findViewById(R.id.title_bar);
        mProgressLayout = findViewById(R.id.progress_layout);
        progressBar = new MyProgressBar(this);
        // The presenter drives the form and these overrides tie its callbacks to this activity;
        // intent data is loaded only when the presenter calls onInitIntentData, not directly in
        // onCreate.
        mEditCustomerPresenter = new EditCustomerPresenter(this, EditCustomerPresenter.TYPE_POTENTIAL) {
            @Override
            public ProgressLayout getProgressLayout() {
                return mProgressLayout;
            }

            @Override
            public void onAddCommit() {
                // Validation comes first; when it fails nothing is sent and the progress bar is
                // not shown.
                if (!mEditCustomerPresenter.validate()) {
                    return;
                }
                createPotential();
            }

            @Override
            public void onModifyCommit() {
                if (!mEditCustomerPresenter.validate()) {
                    return;
                }
                modifyPotential();
            }

            @Override
            public void onInitIntentData() {
                initIntentData(getIntent());
            }
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3: 从通讯录选择联系人
        if (resultCode == RESULT_OK && requestCode == EditCustomerPresenter.PICK_CONTACT_REQUEST) {
            // The picked contact arrives as a name plus one PhoneForm; when the presenter returns
            // null the form is left unchanged.
            Pair<String, PhoneForm> pair = mEditCustomerPresenter.resolveAddressBookData(data);
            if (pair != null) {
                mEditCustomerPresenter.setName(pair.first, true);
                // The single number is wrapped in a new list, so setPhone receives exactly one
                // entry.
                ArrayList<PhoneForm> phoneList = new ArrayList<>();
                phoneList.add(pair.second);
                mEditCustomerPresenter.setPhone(phoneList, true);
            }
        }
    }

    private void initIntentData(Intent intent) {
        // Present only when launched through the four-argument startActivityForResult; otherwise
        // both ids stay null.
        String[] idList = intent.getStringArrayExtra("id");
        if (idList != null) {
            mCallRecordId = idList[0];
            mSharePoolId = idList[1];
        }
        Serializable serializable = intent.getSerializableExtra("data");
        // A missing extra yields null here and is replaced by an empty object, so every later step
        // can dereference mAddPotentialVo.
        mAddPotentialVo = (AddPotentialVo) serializable;
        if (mAddPotentialVo == null) {
            mAddPotentialVo = new AddPotentialVo();
        }
        isModify = intent.getBooleanExtra("type", false);
        mTitleBar.setTitleText(getString(isModify ? R.string.cu_modify_potential_customer : R.string.cu_add_potential_customer));

        mEditCustomerPresenter.initAddModify(isModify);

        // Name, sex and tags are prefilled only in modify mode; the cast to AddPotentialValueVo
        // relies on startModifyActivityForResult being the launcher that sets "type" to true.
        if (isModify) {
            mEditCustomerPresenter.setName(mAddPotentialVo.name, true);
            // The int sex is passed as its decimal string, so 1 becomes "1"; buildAddPotentialVo
            // parses it back on commit.
            mEditCustomerPresenter.setSex(String.valueOf(mAddPotentialVo.sex));
            mEditCustomerPresenter.setTags(((AddPotentialValueVo) mAddPotentialVo).tagOptionsList);
        }

        // Phones are loaded in both modes when present, but the second argument differs: false
        // when modifying, true when adding.
        if (mAddPotentialVo.phoneList != null) {
            if (isModify) {
                mEditCustomerPresenter.setPhone(mAddPotentialVo.phoneList, false);
            } else {
                mEditCustomerPresenter.setPhone(mAddPotentialVo.phoneList, true);
            }
        }

        // The source is restored only when delSourceFirst is non-empty, together with its
        // second-level code and both display texts.
        if (!TextUtils.isEmpty(mAddPotentialVo.delSourceFirst)) {
            mEditCustomerPresenter.setDelSource(mAddPotentialVo.delSourceFirst, mAddPotentialVo.delSourceFirstText, mAddPotentialVo.delSourceSecond, mAddPotentialVo.delSourceSecondText, false);
        }
    }

    private void createPotential() {
        progressBar.show();
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        // mCallRecordId and mSharePoolId go out as null unless the "id" extra was supplied.
        customerApi.addPotential(new Gson().toJson(buildAddPotentialVo()), mCallRecordId, mSharePoolId).enqueue(new LinkCallbackAdapter<Result<ID>>(AddPotentialCustomerActivity.this) {
            @Override
            public void onResponse(Result<ID> result, Response<?> response, Throwable throwable) {
                // If the activity was destroyed while the request was pending, the callback
                // returns before touching the progress bar or calling super.
                if (isDestroyed()) {
                    return;
                }
                progressBar.dismiss();
                // dataCorrect is read only after super.onResponse has handled the result; when it
                // is false the screen stays open.
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    // The returned id opens PotentialDetailActivity before this screen finishes; a
                    // null data body skips that step but still reports RESULT_OK.
                    if (result.data != null)
                        PotentialDetailActivity.startActivity(AddPotentialCustomerActivity.this, result.data.id);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Unlike creation, this request sends only the JSON body with no ids, and success shows a
     * toast instead of opening the detail page.
     */
    private void modifyPotential() {
        progressBar.show();
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);

        String json = new Gson().toJson(buildAddPotentialVo());
        customerApi.modifyPotential(json).enqueue(new LinkCallbackAdapter<Result<ID>>(this) {
            @Override
            public void onResponse(Result<ID> result, Response<?> response, Throwable throwable) {
                if (isDestroyed()) {
                    return;
                }
                progressBar.dismiss();
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    ToastUtilWrapper.toast(getString(R.string.cu_modify_success));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    private AddPotentialVo buildAddPotentialVo() {
        // Writes the form values into mAddPotentialVo in place and returns that same object, so
        // each commit sends the latest edits.
        mAddPotentialVo.name = mEditCustomerPresenter.getName();
        try {
            // A value that is not a plain integer, such as "" or null, throws
            // NumberFormatException; it is reported and sex keeps its previous value.
            mAddPotentialVo.sex = Integer.valueOf(mEditCustomerPresenter.getSex());
        } catch (NumberFormatException e) {
            ExceptionUtil.handException(TAG, e.getMessage());
        }
        mAddPotentialVo.phoneList = mEditCustomerPresenter.getPhoneList();

        Pair<String, String> delSourcePair = mEditCustomerPresenter.getDelSource();
        // Only the two codes from the pair are copied, not the display texts set at load time; the
        // returned pair must not be null.
        mAddPotentialVo.delSourceFirst = delSourcePair.first;
        mAddPotentialVo.delSourceSecond = delSourcePair.second;


        mAddPotentialVo.tags = mEditCustomerPresenter.getTag();
        mAddPotentialVo.note = mEditCustomerPresenter.getRemark();
        return mAddPotentialVo;
    }

    @Override
    public void onBackPressed() {
        if (isModify) {//修改模式下需要确认后再返回
            DialogUtils.showComfirmDialog(this, getString(R.string.cu_finish_add_customer_notice), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A return of 1 from the analytics bridge stops the click here, so the
                    // activity stays open.
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    // Calls Activity.onBackPressed through the outer class's super, bypassing this
                    // override; calling onBackPressed() here would show the dialog again.
                    AddPotentialCustomerActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }


}
