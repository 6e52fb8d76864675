package com.cydetec.link.platform.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.dialog.BaseDialog;
import com.cydetec.alliance.common.dialog.BaseDialogListAdapter;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.CoverEditText;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.message.model.MarkEnum;
import com.cydetec.link.platform.message.model.MarkEnumCompanyItem;
import com.cydetec.link.platform.message.model.MarkEnumTypeItem;
import com.cydetec.link.platform.self.event.VocationNotifyEvent;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;

@Route("lianjiaatom://platform/remark")
public class MarkUserTypeActivity extends PluginBaseLinkActivity<MarkEnum> implements View.OnClickListener {

    private static final int TOTAL_NUM = 100;
    private static final int BLOCK_CANCEL = 0, BLOCK_CONFIREM = 1, BLOCK_DEFAULT = 2;
    /**
     * 打标类型
     */
    private static final int MARK_TYPE_VOCATION = 0;
    public static final int ABNORMAL_TYPE = 0, NORMAL_TYPE = 1;

    private RelativeLayout mRlMarkType, mRlCompany;
    private TextView mTvMarkType, mTvCompany, mTvTelephone, mTvRemarkNum, mTvBlockTips;
    private EditText mEtName, mEtRemarkContent;
    private Button mBtnSubmit;
    private CheckBox mCbBlockType;
    private LinearLayout mLlCompanyContainer, mLlBlockContainer;
    private LinkTitleBar mLinkTitleBar;

    /**
     * 标记类型
     */
    private int mMarkType;
    /**
     * ucId
     */
    private String mUcId;
    private String mMobile;
    private String mName;

    private List<MarkEnumCompanyItem> mCompanyList;
    private List<MarkEnumTypeItem> mMarkTypeList;

    private int mCompanyDialogIdx = -1;
    private int mMarkTypeDialogIdx = -1;

    private boolean mIsBlocked;
    private HttpCall<Result> mAddMarkCall;
    private String fromActivityName;

    public static void startActivity(Context context, int markType, String ucId, String mobile, String name) {
        startActivity(context, markType, ucId, mobile, name, null);
    }

    public static void startActivity(Context context, int markType, String ucId, String mobile, String name, String activityName) {
        Intent intent = new Intent(context, MarkUserTypeActivity.class);
        intent.putExtra("type", markType);
        intent.putExtra("id", ucId);
        intent.putExtra("phone", mobile);
        intent.putExtra("name", name);
        intent.putExtra("activityName", activityName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mark_user_type;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mMarkType = getIntent().getIntExtra("type", NORMAL_TYPE);
        mUcId = getIntent().getStringExtra("id");
        mMobile = getIntent().getStringExtra("phone");
        mName = getIntent().getStringExtra("name");
        fromActivityName = getIntent().getStringExtra("activityName");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected HttpCall<Result<MarkEnum>> getLinkCall() {
        return ServiceGenerator.createService(MessageApi.class).getMarkEnum(mUcId);
    }

    @Override
    protected void initView(View root) {
        mTvTelephone = (TextView) findViewById(R.id.tv_telephone);
        mEtName = (EditText) findViewById(R.id.et_name);
        mRlMarkType = (RelativeLayout) findViewById(R.id.rl_mark_type);
        mRlMarkType.setOnClickListener(this);
        mTvMarkType = (TextView) findViewById(R.id.tv_mark_type);
        mLlCompanyContainer = (LinearLayout) findViewById(R.id.ll_company_container);
        mLlCompanyContainer.setVisibility(View.GONE);
        mRlCompany = (RelativeLayout) findViewById(R.id.rl_company);
        mRlCompany.setOnClickListener(this);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mEtRemarkContent = (EditText) findViewById(R.id.et_remark_content);
        mEtRemarkContent.addTextChangedListener(mMarkContentWatcher);
        mTvRemarkNum = (TextView) findViewById(R.id.tv_num);
        mCbBlockType = (CheckBox) findViewById(R.id.cb_block_type);
        mTvBlockTips = (TextView) findViewById(R.id.tv_block_tips);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mLinkTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mLinkTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showBackDialog();
            }
        });
        mLlBlockContainer = (LinearLayout) findViewById(R.id.ll_block_container);
        switch (mMarkType) {
            case ABNORMAL_TYPE:
                mLinkTitleBar.setTitleText(getString(R.string.abnormal_user_title));
                mRlMarkType.setEnabled(true);
                mTvMarkType.setTextColor(UIUtils.getColor(R.color.new_deep_black));
                //用户已存在的
                if (TextUtils.isEmpty(mUcId)) {
                    mLlBlockContainer.setVisibility(View.GONE);
                } else {
                    mLlBlockContainer.setVisibility(View.VISIBLE);
                }
                break;
            case NORMAL_TYPE:
                mLinkTitleBar.setTitleText(getString(R.string.normal_user_title));
                mTvMarkType.setText(R.string.mark_type_normal);
                mTvMarkType.setTextColor(UIUtils.getColor(R.color.new_light_black));
                mRlMarkType.setEnabled(false);
                mLlBlockContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showBackDialog() {
        final MyAlertDialog backDialog = new MyAlertDialog(this);
        backDialog.setIcon(R.drawable.icon_alert_prompt)
                .setMessage(R.string.mark_back_tips)
                .setPositiveButton(R.string.continue_mark, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        backDialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        finish();
                    }
                }).show();
    }

    @Override
    protected void fillView(@NonNull MarkEnum data) {
        if ("CustomerCallsDetailActivity".equals(fromActivityName)) {  // 从意向客户电话号码跳转进来的需要加密显示
            mTvTelephone.setTransformationMethod(CoverEditText.CoverTransformationMethod.getInstance());
        }
        mTvTelephone.setText(mMobile);
        if (StringUtil.isBlanks(mName)) {
            mEtName.setEnabled(true);
        } else {
            mEtName.setText(mName);
            mEtName.setEnabled(false);
        }

        mCompanyList = data.company;
        mCompanyList.add(new MarkEnumCompanyItem(-1, getString(R.string.cancel)));
        mMarkTypeList = data.markEnum;
        mMarkTypeList.add(new MarkEnumTypeItem(-1, getString(R.string.cancel)));

        mIsBlocked = data.blocked;
        if (mMarkType == ABNORMAL_TYPE) {
            mCbBlockType.setChecked(mIsBlocked ? false : true);
            mTvBlockTips.setText(mIsBlocked ? R.string.unblock_tips : R.string.block_tips);
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_mark_type) {
            showMarkTypeDialog();

        } else if (id == R.id.rl_company) {
            showCompanyDialog();

        } else if (id == R.id.btn_submit) {
            submit();

        }

    }

    private void showMarkTypeDialog() {
        final BaseDialog<MarkEnumTypeItem> markTypeDialog = new BaseDialog<MarkEnumTypeItem>(this, mMarkTypeList, mMarkTypeDialogIdx) {

            @Override
            protected BaseDialogListAdapter<MarkEnumTypeItem> initAdapter() {
                return new BaseDialogListAdapter<MarkEnumTypeItem>(MarkUserTypeActivity.this) {
                    @Override
                    protected String getItemData(MarkEnumTypeItem data) {
                        return data.name;
                    }
                };
            }
        };
        markTypeDialog.setDialogItemClickListener(new OnItemClickListener<MarkEnumTypeItem>() {
            @Override
            public void onItemClick(int pos, MarkEnumTypeItem data, View view) {
                //either cancel
                if (pos == mMarkTypeList.size() - 1) {
                    markTypeDialog.dismiss();
                    return;
                }
                mMarkTypeDialogIdx = pos;
                mTvMarkType.setText(data.name);
                //是否有打标公司
                if (data.id == MARK_TYPE_VOCATION) {
                    mLlCompanyContainer.setVisibility(View.VISIBLE);
                    showCompanyDialog();
                } else {
                    mLlCompanyContainer.setVisibility(View.GONE);
                }

            }
        });
        markTypeDialog.setHeightWrapContent(true);
        markTypeDialog.show();
    }

    private void showCompanyDialog() {
        final BaseDialog<MarkEnumCompanyItem> companyDialog = new BaseDialog<MarkEnumCompanyItem>(this, mCompanyList, mCompanyDialogIdx) {

            @Override
            protected BaseDialogListAdapter<MarkEnumCompanyItem> initAdapter() {
                return new BaseDialogListAdapter<MarkEnumCompanyItem>(MarkUserTypeActivity.this) {
                    @Override
                    protected String getItemData(MarkEnumCompanyItem data) {
                        return data.company;
                    }
                };
            }
        };
        companyDialog.setDialogItemClickListener(new OnItemClickListener<MarkEnumCompanyItem>() {
            @Override
            public void onItemClick(int pos, MarkEnumCompanyItem data, View view) {
                // either is cancel
                if (pos == mCompanyList.size() - 1) {
                    companyDialog.dismiss();
                    return;
                }
                mCompanyDialogIdx = pos;
                mTvCompany.setText(data.company);
            }
        });
        companyDialog.setHeightWrapContent(true);
        companyDialog.show();
    }

    private TextWatcher mMarkContentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = s.toString().length();
            mTvRemarkNum.setText(len + "/" + TOTAL_NUM);
        }
    };

    private void submit() {
        //姓名
        String name = mEtName.getText().toString();
        if (StringUtil.isBlanks(name)) {
            ToastUtilWrapper.toast(R.string.input_name_hint);
            return;
        }
        //类型
        if (StringUtil.isBlanks(mTvMarkType.getText().toString())) {
            ToastUtilWrapper.toast(R.string.plz_choose_mark_type);
            return;
        }
        int markType = 0;
        if (mMarkType == NORMAL_TYPE) {
            markType = 1;
        } else {// abnormal type
            markType = mMarkTypeList.get(mMarkTypeDialogIdx).id;
        }
        //公司
        Integer markCompany = null;
        if (markType == MARK_TYPE_VOCATION && !StringUtil.isBlanks(mTvCompany.getText().toString())) {
            markCompany = mCompanyList.get(mCompanyDialogIdx).id;
        }
        //备注
        String markContent = null;
        if (!StringUtil.isBlanks(mEtRemarkContent.getText().toString())) {
            markContent = mEtRemarkContent.getText().toString();
        }
        int blockType = BLOCK_DEFAULT;
        if (mMarkType == ABNORMAL_TYPE) {
            if (mCbBlockType.isChecked()) {
                blockType = mIsBlocked ? BLOCK_CANCEL : BLOCK_CONFIREM;
            }
        }

        executeSubmitCall(mUcId, mMobile, markType, name, markCompany, markContent, blockType);
    }

    private void executeSubmitCall(String ucId, String mobile, int markType, String name, Integer markCompany, String
            markContent, int blockType) {
        if (TextUtils.isEmpty(ucId) && TextUtils.isEmpty(mobile)) {
            ToastUtilWrapper.toast(R.string.mark_input_mobile);
            return;
        }

        mAddMarkCall = ServiceGenerator.createService(MessageApi.class)
                .addMark(ucId, mobile, markType, name, markCompany, markContent, blockType);
        mAddMarkCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    PluginEventBusUtil.post(new VocationNotifyEvent());

                    ToastUtilWrapper.toast(R.string.mark_success);
                    if ("CustomerCallsDetailActivity".equals(fromActivityName) || TextUtils.isEmpty(ucId)) {
                        setResult(RESULT_OK);
                    } else {
                        UserMarkDetailActivity.startActivity(MarkUserTypeActivity.this, ucId);
                    }
                    finish();

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAddMarkCall != null) {
            mAddMarkCall.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }
}
