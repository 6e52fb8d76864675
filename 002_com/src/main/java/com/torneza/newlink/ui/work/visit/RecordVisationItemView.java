/*
 * Shows and edits one project entry of a visit record in three modes: create (1), view (2) and
 * handle (3). bindData fills the widgets from a RecordVisitationProjectBean and keeps its
 * uploadInfo as the RecordDetailUploadInfo that the click handlers, dialogs and time picker write
 * into. checkValid later reads the customer rows, agent lists, images and remark into that same
 * object and stops at the first failed check. Channel options arrive through IGetData.end once
 * setChannelPresent has triggered a fetch, and image uploads are handed to an UploadPresent that
 * reports back through the UploadContract.View methods. Callers must call setMode and setTimestamp
 * before bindData, and bindData before checkValid, because those calls read the state the earlier
 * ones store.
 */
package com.torneza.newlink.ui.work.visit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.common.uploadimage.UploadImageAdapter;
import com.torneza.newlink.libbase.common.uploadimage.UploadImageBean;
import com.torneza.newlink.libbase.common.uploadimage.UploadImageView;
import com.com.homelink.newlink.libbase.recyclerview.decoration.GridItemDecoration;
import com.torneza.newlink.libbase.util.DateUtil;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.torneza.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.callback.IGetData;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialog;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialogInfo;
import com.torneza.newlink.libcore.util.PathUtils;
import com.torneza.newlink.libcore.util.PhotoUtils;
import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;
import com.torneza.newlink.ui.work.model.FrameBean;
import com.torneza.newlink.ui.work.model.RecordDetailInfo;
import com.torneza.newlink.ui.work.model.RecordDetailUploadInfo;
import com.torneza.newlink.ui.work.model.RecordVisitationProjectBean;
import com.torneza.newlink.ui.work.report.NewHouseSelectPartnerActivity;
import com.torneza.plugin.newlink.R;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jaaksi.pickerview.picker.TimePicker;

/**
 * Acts as the channel-list callback (IGetData), the image adapter's upload and preprocessing
 * hooks, and the view side of the upload presenter, so one instance serves all three roles for its
 * own entry.
 */
public class RecordVisationItemView extends LinearLayout implements IGetData<List<NewHouseAgentItem>>, UploadImageAdapter.UploadCallback, UploadImageAdapter.ImageHandler, UploadContract.View {

    /**
     * Passed to the channel ChooseDialog as its maximum item count.
     */
    public static final int MAX_CHANNEL_ITEM_COUNT = 4;
    /**
     * Customer-row cap: the add button stops at this many rows, bindData prefills no more than
     * this, and initCustomerData rejects a layout holding more.
     */
    public static final int MAX_ADD_COSTOMER_COUNT = 3;

    /**
     * Mode values compared against the mode field; the field starts at 1, so a view that never
     * gets setMode behaves as MODE_CREATE.
     */
    private static final int MODE_CREATE = 1;
    private static final int MODE_VIEW = 2;
    private static final int MODE_HANDLE = 3;

    /**
     * Request codes for the partner-selection screen; the host Activity receives the result,
     * because goToOthersForResult is called on the context cast to Activity.
     */
    private static final int REQUEST_CODE_FOR_BY_PEOPLE = 300;
    private static final int REQUEST_CODE_FOR_COOPEATION = 301;

    /**
     * Created and attached in initView, so it exists before any adapter callback can reach
     * onUpload.
     */
    private UploadPresent present;

    @BindView(R.id.rv_images)
    RecyclerView rvImages;

    @BindView(R.id.ll_feedback_list)
    LinearLayout mLlFeedbackList;

    /**
     * Shown instead of the frame list in view mode when the only feedback frame has id "0".
     */
    @BindView(R.id.tv_feedback_no)
    CommonTextView mTvFeedbackNo;

    @BindView(R.id.ll_record_feedback)
    LinearLayout mLlRecordFeedback;
    @BindView(R.id.relative_by_people)
    RelativeLayout mRelativeByPeople;

    @BindView(R.id.relative_coperation)
    RelativeLayout mRelativeCoperation;

    /**
     * Built lazily on the first channel click and then reused, so its item list and preselected
     * entry reflect the data present at that first opening.
     */
    private ChooseDialog mChannelChooseDialog;
    @BindView(R.id.tv_record_detail_channel_select)
    CommonTextView mTvRecordDetailChannelSelect;
    @BindView(R.id.rl_channel)
    RelativeLayout mRlChannel;


    @BindView(R.id.tv_fragment_record_detail_project_delete)
    CommonTextView mTvFragmentRecordDetailProjectDelete;

    @BindView(R.id.relative_record_detail_data_select)
    RelativeLayout mRelativeRecordDetailDataSelect;

    @BindView(R.id.tv_fragment_record_detail_project_name)
    CommonTextView mTvFragmentRecordDetailProjectName;

    @BindView(R.id.tv_fragment_record_detail_customer_add)
    CommonTextView mTvFragmentRecordDetailCustomerAdd;

    /**
     * Row that opens the consultant chooser; clicking it or its text view shows mByPeopledialog.
     */
    @BindView(R.id.relative_record_zhiye)
    RelativeLayout mRelativeRecordZhiye;


    @BindView(R.id.tv_record_detail_coperation)
    CommonTextView mTvRecordDetailCoperation;

    @BindView(R.id.et_remark_content)
    EditText mEtRemarkContent;
    private OnDeleteListener mOnDeleteListener;


    /**
     * Header shown once the accompanying-agent list has entries and hidden again when its last row
     * is deleted.
     */
    @BindView(R.id.by_people_view_id)
    View mByPeopleViewId;
    @BindView(R.id.tv_record_detail_by_people)
    CommonTextView mTvRecordDetailByPeople;

    /**
     * Header for the cooperating-agent rows, toggled the same way as mByPeopleViewId.
     */
    @BindView(R.id.cooperation_view_id)
    View mCooperationViewId;
    @BindView(R.id.record_by_people_add_layout)
    LinearLayout mRecordByPeopleAddLayout;
    @BindView(R.id.record_coopearation_add_layout)
    LinearLayout mRecordCoopearationAddLayout;

    /**
     * Hidden together with the image grid in view mode when the record has no attachments.
     */
    @BindView(R.id.tv_show_last_three)
    CommonTextView mTvShowLastThree;

    @BindView(R.id.tv_photo_no)
    public TextView mTvPhotoNo;


    /**
     * Holds one inflated customer row per customer; its child count is the customer count used by
     * the add handler and initCustomerData.
     */
    @BindView(R.id.record_customer_add_layout)
    LinearLayout mRecordCustomerAddLayout;

    @BindView(R.id.tv_record_coperation_select)
    CommonTextView mTvRecordCoperationSelect;


    @BindView(R.id.tv_record_detail_by_people_select)
    CommonTextView mTvRecordDetailByPeopleSelect;


    @BindView(R.id.tv_record_detail_daikan_name)
    CommonTextView mTvRecordDetailDaikanName;


    /**
     * The add-customer row; hidden when three customer rows are present and shown again after a
     * deletion.
     */
    @BindView(R.id.customer_add_relative)
    RelativeLayout mCustomerAddRelative;

    @BindView(R.id.tv_record_detail_data_select)
    CommonTextView mTvRecordDetailDataSelect;
    @BindView(R.id.tv_record_detail_zhiye)
    CommonTextView mTvRecordDetailZhiye;
    @BindView(R.id.tv_record_detail_zhiye_select)
    CommonTextView mTvRecordDetailZhiyeSelect;
    @BindView(R.id.tv_record_detail_customer)
    CommonTextView mTvRecordDetailCustomer;
    @BindView(R.id.tv_record_feedback_title)
    CommonTextView mTvRecordFeedbackTitle;
    @BindView(R.id.mtv_remark_num)
    TextView mtvRemarkNum;
    @BindView(R.id.tv_upload_img_option)
    TextView mTvUploadImgOption;

    /**
     * Accompanying agents; replaced by reference in updateByAgent, so row deletions and
     * initByAgentData both work on the list the caller passed.
     */
    private ArrayList<NewHouseAgentItem> mItemList = new ArrayList<>();
    /**
     * Cooperating agents; replaced by reference in updateCooperationByAgent, with the same
     * shared-list behaviour as mItemList.
     */
    private ArrayList<NewHouseAgentItem> mCoopeartionList = new ArrayList<>();
    private int mode = 1;
    private Context context;


    /**
     * Millisecond timestamps from setTimestamp; resetTimePicker derives the selectable day and its
     * upper bound from them.
     */
    private long mDateStamp;
    private long mCreateTime;

    /**
     * The one- and two-argument constructors chain here, so every construction path inflates the
     * layout and binds views before any setter runs.
     */
    public RecordVisationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();


    }

    /**
     * Must be called before the time row is first clicked or resetTime runs, because the picker
     * reads these values only when it is built.
     */
    public void setTimestamp(long dateStamp, long createTime) {

        this.mDateStamp = dateStamp;
        this.mCreateTime = createTime;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.mOnDeleteListener = onDeleteListener;
    }

    public RecordVisationItemView(Context context) {
        this(context, null);
    }

    public RecordVisationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ChannelPresent mChannelPresent;

    /**
     * Registers this view as the presenter's listener so end() receives the channel list, and
     * starts a fetch only for the agent types that bindData shows the channel row for.
     */
    public void setChannelPresent(@NonNull ChannelPresent mChannelPresent) {
        this.mChannelPresent = mChannelPresent;
        this.mChannelPresent.setListener(this);

        if (!AgentConfig.isNewhouseAgent() && !AgentConfig.isNewWangXiao()) {
            mChannelPresent.getChannelData();
        }
    }

    /**
     * Inflates into this layout and binds views with ButterKnife; the watcher and presenter are
     * set up here so they exist before bindData.
     */
    private void initView() {


        inflate(context, com.torneza.newlink.R.layout.fragment_record_detailinfo_item, this);
        ButterKnife.bind(this);
        mEtRemarkContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                // Shows the current remark length over 200, e.g. 15 characters gives "15/200";
                // nothing here caps the length.
                mtvRemarkNum.setText(String.format("%d/200", s.length()));
            }
        });

        present = new UploadPresent();
        present.onAttach(this);
    }

    /**
     * Validates in a fixed order and returns false at the first failing step, each step showing
     * its own toast. Passing steps have already written into mUploadInfo by then, so a failed call
     * can leave it partly refreshed. Requires bindData first, since it reads dataLocal and the
     * adapter that bindData installs.
     */
    public boolean checkValid() {
        if (!checkAttendanceTime()) return false;
        // A channel is required only when one has been loaded (mChannelList non-empty) and the
        // user is not a new-house agent; with no channels loaded the check is skipped.
        if (!AgentConfig.isNewhouseAgent() && CollectionUtil.isNotEmpty(mChannelList)) {

            if (mUploadInfo.channelId == null) {
                ToastUtil.toast(LibConfig.getContext(), com.torneza.newlink.R.string.new_report_no_channel);
                return false;
            }
        }

        if (!initCustomerData()) {
            return false;
        }
        if (!initByAgentData()) {
            return false;
        }

        if (!initCooperationData()) {
            return false;
        }


        // Copies the identifiers from the bound bean, so a bean without them produces an upload
        // without them.
        mUploadInfo.registerId = dataLocal.registerId;
        mUploadInfo.projectId = dataLocal.projectId;


        if (!initImageUpdateData()) return false;

        // A remark of only whitespace trims to empty and is stored as null rather than as an empty
        // string.
        String remark = mEtRemarkContent.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            mUploadInfo.remarks = null;
        } else {
            mUploadInfo.remarks = remark;
        }
        return true;

    }


    /**
     * Fails without a toast when nothing has been bound, and with a toast when no visit time has
     * been picked yet.
     */
    private boolean checkAttendanceTime() {

        if (mUploadInfo == null) return false;
        if (mUploadInfo.visitTime == null) {
            ToastUtil.toast(context, com.torneza.newlink.R.string.str_select_attendance_time);
            return false;
        }


        return true;
    }

    /**
     * Rebuilds the attachment id list from the adapter. Any image whose id is still empty counts
     * as not finished uploading and fails the whole check. When attachRequired is 1, at least one
     * image must be present.
     */
    private boolean initImageUpdateData() {

        if (mUploadInfo == null) return false;

        // The adapter is installed by bindData, so this cast and getData depend on bindData having
        // run.
        UploadImageAdapter adapter = (UploadImageAdapter) rvImages.getAdapter();
        List<UploadImageBean> datas = adapter.getData();

        // Reuses the existing list by clearing it, so repeated checkValid calls do not accumulate
        // duplicate ids.
        if (mUploadInfo.attachment == null) {
            mUploadInfo.attachment = new ArrayList<>();
        } else {
            mUploadInfo.attachment.clear();
        }

        if (datas != null) {
            for (UploadImageBean data : datas) {
                if (TextUtils.isEmpty(data.id)) {
                    ToastUtil.toast(context, com.torneza.newlink.R.string.toast_upload_image_uncompleted);
                    return false;
                }
                mUploadInfo.attachment.add(data.id);
            }
        }
        // This check runs after the loop, so an unfinished upload is reported before a missing
        // required image.
        if (dataLocal.attachRequired == 1) {
            if (datas == null || datas.size() == 0) {
                ToastUtil.toast(context, com.torneza.newlink.R.string.toast_upload_image);
                return false;
            }
        }
        return true;
    }


    /**
     * Invoked from the delete label, which is only wired up in create mode; the owner decides what
     * removing the entry means.
     */
    public interface OnDeleteListener {
        public void onDelete();
    }

    private MyAlertDialog mMyAlertDialog;
    /**
     * Shared with the bound bean (data.uploadInfo), so every selection made in this view is
     * written straight into the caller's object.
     */
    private RecordDetailUploadInfo mUploadInfo;

    private RecordVisitationProjectBean dataLocal;
    /**
     * Guards against stacking a second spacing decoration when bindData runs again on the same
     * view.
     */
    private boolean mImageDecorationAdded;

    public RecordVisitationProjectBean getProjectData() {
        return dataLocal;
    }

    /**
     * Populates every section for the current mode and wires the editing handlers when the mode is
     * not view. The mode must already be set, because it decides which branches run and whether
     * data is treated as a RecordDetailInfo.
     */
    public void bindData(RecordVisitationProjectBean data) {

        this.dataLocal = data;
        mUploadInfo = data.uploadInfo;

        // The optional-image hint is shown only when attachments are not required.
        mTvUploadImgOption.setVisibility(data.attachRequired == 1 ? GONE : VISIBLE);
        if (data.remarks != null) {
            mEtRemarkContent.setText(data.remarks);
        }
        mEtRemarkContent.setEnabled(mode != MODE_VIEW);

        // In view and handle modes the bean must actually be a RecordDetailInfo; the cast gives
        // access to visitId, attachments, customers, agents and the consultant.
        if (mode != MODE_CREATE) {
            mInfoData = (RecordDetailInfo) data;
            mUploadInfo.visitId = mInfoData.visitId;
        }

        if (mode == MODE_VIEW) {
            mLlFeedbackList.removeAllViews();
            mTvFeedbackNo.setVisibility(GONE);

            if (CollectionUtil.isNotEmpty(data.satisfiedFrameList)) {
                // A single frame with frameId "0" stands for no feedback: the list is hidden and
                // the no-feedback text shown instead.
                if (data.satisfiedFrameList.size() == 1 && data.satisfiedFrameList.get(0).frameId.equals("0")) {
                    mLlFeedbackList.setVisibility(GONE);
                    mTvFeedbackNo.setVisibility(VISIBLE);
                } else {
                    mLlRecordFeedback.setVisibility(VISIBLE);
                    mLlFeedbackList.setVisibility(VISIBLE);
                    for (int i = 0; i < data.satisfiedFrameList.size(); i++) {
                        View frameItemView = LayoutInflater.from(context).inflate(com.torneza.newlink.R.layout.frame_detail_item,
                                mLlFeedbackList, false);
                        TextView tvFrameName = (TextView) frameItemView.findViewById(com.torneza.newlink.R.id.tv_frame_type);
                        TextView tvFrameDeteail = (TextView) frameItemView.findViewById(com.torneza.newlink.R.id.tv_frame_detail);
                        frameItemView.findViewById(com.torneza.newlink.R.id.project_selected).setVisibility(View.INVISIBLE);
                        FrameBean frameBean = data.satisfiedFrameList.get(i);
                        // With both fields set, e.g. name "A" and text "B", the row shows "A: "
                        // then "B"; with only a name, the name alone is shown.
                        if (StringUtil.isNotEmpty(frameBean.frameText)) {
                            if (StringUtil.isNotEmpty(frameBean.frameName)) {
                                tvFrameName.setText(frameBean.frameName + ": ");
                            }
                            tvFrameDeteail.setText(frameBean.frameText);
                        } else if (StringUtil.isNotEmpty(frameBean.frameName)) {
                            tvFrameName.setText(frameBean.frameName);
                        }

                        mLlFeedbackList.addView(frameItemView);
                    }
                }

            } else {
                mLlRecordFeedback.setVisibility(GONE);

            }
        } else {
            mLlRecordFeedback.setVisibility(GONE);

        }

        // Only create mode lets the user remove this entry; other modes hide the delete label.
        if (mode == MODE_CREATE) {
            mTvFragmentRecordDetailProjectDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDeleteListener != null) {
                        mOnDeleteListener.onDelete();
                    }
                }
            });
        } else {
            mTvFragmentRecordDetailProjectDelete.setVisibility(GONE);
        }

        // Joins the project name and property type with "|", e.g. "X" and "Y" give "X|Y"; without
        // a type only the name is shown.
        StringBuilder projectArg = new StringBuilder();
        projectArg.append(data.resblockName);
        if (!TextUtils.isEmpty(data.propertyType)) {
            projectArg.append("|");
            projectArg.append(data.propertyType);
        }
        if (!TextUtils.isEmpty(projectArg.toString()))
            mTvFragmentRecordDetailProjectName.setText(projectArg.toString());

        // Same pattern for the customer label: name and phone joined by "/".
        StringBuilder customArg = new StringBuilder();
        customArg.append(data.customerName);
        if (!TextUtils.isEmpty(data.customerPhone)) {
            customArg.append("/");
            customArg.append(data.customerPhone);
        }
        if (!TextUtils.isEmpty(customArg.toString()))
            mTvRecordDetailCustomer.setText(customArg.toString());

        // A fresh adapter on every bind, with the image cap (MAX_COUNT) and read-only flag taken
        // from the current mode.
        UploadImageAdapter adapter = new UploadImageAdapter();
        adapter.setUploadCallback(this);
        adapter.setImageHandler(this);
        adapter.setMaxCount(MAX_COUNT);
        adapter.setViewMode(mode == MODE_VIEW);
        rvImages.setItemAnimator(null);
        // Three images per row in a grid that does not scroll on its own inside the parent.
        rvImages.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvImages.setNestedScrollingEnabled(false);
        // addItemDecoration adds to a list of decorations, so without the flag each rebind would
        // widen the spacing again.
        if (!mImageDecorationAdded) {
            rvImages.addItemDecoration(new GridItemDecoration.Builder().space(DensityUtil.dip2px(getContext(), 20))
                    .build());
            mImageDecorationAdded = true;
        }
        rvImages.setAdapter(adapter);

        List<UploadImageBean> datas = new ArrayList<>();

        // Existing attachments are wrapped as server-side beans carrying their id and url, so
        // initImageUpdateData counts them as already uploaded.
        if (mInfoData != null) {
            if (CollectionUtil.isNotEmpty(mInfoData.attachmentList)) {
                for (RecordDetailInfo.AttachmentListBean attachment : mInfoData.attachmentList) {
                    datas.add(new UploadImageBean().fromServer(attachment.id, attachment.url));
                }
                adapter.setData(datas);
            } else {
                if (mode == MODE_VIEW) {
                    rvImages.setVisibility(GONE);
                    mTvPhotoNo.setVisibility(VISIBLE);
                    mTvShowLastThree.setVisibility(GONE);
                }
            }

        }

        // View mode shows each stored customer as a read-only row: key listener removed, not
        // focusable, delete button hidden, and the add row hidden.
        if (mode == MODE_VIEW) {
            if (mInfoData.customer != null) {
                for (RecordDetailUploadInfo.CustomerBean customer : mInfoData.customer) {
                    if (mRecordCustomerAddLayout.getChildCount() < MAX_ADD_COSTOMER_COUNT) {
                        final View view = LayoutInflater.from(context).inflate(com.torneza.newlink.R.layout.fragment_record_detailinfo_customer_item,
                                null);
                        Button btnDel = (Button) view.findViewById(com.torneza.newlink.R.id.btn_record_customer_delete);
                        EditText edtCustomerName = (EditText) view.findViewById(com.torneza.newlink.R.id.edit_record_customer_name_add);
                        EditText edtcustomerPhone = (EditText) view.findViewById(com.torneza.newlink.R.id.edit_record_customer_phone_add);

                        if (!StringUtil.isEmpty(customer.name))
                            edtCustomerName.setText(customer.name);
                        if (!StringUtil.isEmpty(customer.phone))
                            edtcustomerPhone.setText(customer.phone);
                        edtCustomerName.setKeyListener(null);
                        edtCustomerName.setClickable(false);
                        edtCustomerName.setFocusable(false);
                        edtcustomerPhone.setKeyListener(null);
                        edtcustomerPhone.setClickable(false);
                        edtcustomerPhone.setFocusable(false);
                        btnDel.setVisibility(View.GONE);
                        mRecordCustomerAddLayout.addView(view);
                    }
                }
            }
            mCustomerAddRelative.setVisibility(View.GONE);
        } else {
            // Before adding a row, every existing row must have a name and a non-empty phone; the
            // first failing row stops the add with a toast.
            mTvFragmentRecordDetailCustomerAdd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captured before the new row is added, so it counts only the rows that
                    // existed before the click.
                    final int childCount = mRecordCustomerAddLayout.getChildCount();
                    if (childCount < MAX_ADD_COSTOMER_COUNT) {
                        if (childCount > 0) {
                            for (int i = 0; i < childCount; i++) {

                                final View customeView = mRecordCustomerAddLayout.getChildAt(i);
                                EditText edtCustomerName = (EditText) customeView.findViewById(com.torneza.newlink.R.id.edit_record_customer_name_add);
                                EditText edtCustomerPhone = (EditText) customeView.findViewById(com.torneza.newlink.R.id.edit_record_customer_phone_add);
                                String customerName = edtCustomerName.getText().toString();
                                String customerPhone = edtCustomerPhone.getText().toString().trim();
                                if (StringUtil.isEmpty(customerName)) {
                                    ToastUtil.toast(context, context.getResources().getString(com.torneza.newlink.R.string.record_customer_add_name_check_toast));
                                    return;
                                }
                                // checkPhone shows its own toast on failure, so the handler just
                                // returns.
                                if (!checkPhone(customerPhone)) {
                                    return;
                                }
                            }
                        }

                        final View view = LayoutInflater.from(context).inflate(com.torneza.newlink.R.layout.fragment_record_detailinfo_customer_item,
                                null);
                        Button btnDel = (Button) view.findViewById(com.torneza.newlink.R.id.btn_record_customer_delete);

                        // Deletion asks for confirmation; confirming removes this exact row view
                        // captured by the closure and shows the add row again.
                        btnDel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                new MyAlertDialog(context).setMessage(com.torneza.newlink.R.string.str_delete_customer_alert)
                                        .setIcon(com.torneza.newlink.R.drawable.icon_alert_prompt).setPositiveButton(com.torneza.newlink.R.string.record_zhiye_dialog_position,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mRecordCustomerAddLayout.removeView(view);

                                                if (mRecordCustomerAddLayout.getChildCount() < MAX_ADD_COSTOMER_COUNT
                                                        || mCustomerAddRelative.getVisibility() == View.GONE) {
                                                    mCustomerAddRelative.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        })
                                        .setNegativeButton(com.torneza.newlink.R.string.record_zhiye_dialog_negative, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).show();

                            }
                        });

                        mRecordCustomerAddLayout.addView(view);
                        // A childCount of 2 means the row just added is the third, which reaches
                        // MAX_ADD_COSTOMER_COUNT, so the add row is hidden.
                        if (childCount == 2) {
                            mCustomerAddRelative.setVisibility(View.GONE);
                        }
                    }
                }
            });


            // Handle mode prefills stored customers as editable rows; the add row is hidden up
            // front when three or more are stored.
            if (mode == MODE_HANDLE && mInfoData.customer != null) {
                if (mInfoData.customer.size() >= MAX_ADD_COSTOMER_COUNT) {
                    mCustomerAddRelative.setVisibility(View.GONE);
                }

                for (RecordDetailUploadInfo.CustomerBean customer : mInfoData.customer) {
                    if (mRecordCustomerAddLayout.getChildCount() < MAX_ADD_COSTOMER_COUNT) {
                        final View view = LayoutInflater.from(context).inflate(com.torneza.newlink.R.layout.fragment_record_detailinfo_customer_item,
                                null);
                        // The customer id is kept as the row tag so initCustomerData can send it
                        // back; rows added with the add button have no tag and send a null id.
                        view.setTag(customer.id);
                        Button btnDel = (Button) view.findViewById(com.torneza.newlink.R.id.btn_record_customer_delete);

                        btnDel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new MyAlertDialog(context).setMessage(com.torneza.newlink.R.string.str_delete_customer_alert)
                                        .setIcon(com.torneza.newlink.R.drawable.icon_alert_prompt).setPositiveButton(com.torneza.newlink.R.string.record_zhiye_dialog_position,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mRecordCustomerAddLayout.removeView(view);
                                                if (mRecordCustomerAddLayout.getChildCount() < MAX_ADD_COSTOMER_COUNT
                                                        || mCustomerAddRelative.getVisibility() == View.GONE) {
                                                    mCustomerAddRelative.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        })
                                        .setNegativeButton(com.torneza.newlink.R.string.record_zhiye_dialog_negative, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).show();

                            }
                        });

                        EditText edtCustomerName = (EditText) view.findViewById(com.torneza.newlink.R.id.edit_record_customer_name_add);
                        EditText edtcustomerPhone = (EditText) view.findViewById(com.torneza.newlink.R.id.edit_record_customer_phone_add);

                        if (!StringUtil.isEmpty(customer.name))
                            edtCustomerName.setText(customer.name);
                        if (!StringUtil.isEmpty(customer.phone))
                            edtcustomerPhone.setText(customer.phone);
                        mRecordCustomerAddLayout.addView(view);
                    }
                }
            }
        }


        // View mode only renders the stored cooperating agents; other modes also wire both the
        // label and the row to open the partner picker.
        if (mode == MODE_VIEW) {
            updateCooperationByAgent(data.cooperateAgentList, MODE_VIEW);
        } else {
            mTvRecordCoperationSelect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cooperationSelect();
                }
            });
            mRelativeCoperation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cooperationSelect();
                }
            });
            if (mode == MODE_HANDLE) {
                updateCooperationByAgent(data.cooperateAgentList, MODE_HANDLE);
            } else {
                // Create mode still passes the bean's list, so mCoopeartionList becomes that list
                // (possibly null) rather than the initial empty one.
                updateCooperationByAgent(data.cooperateAgentList, MODE_CREATE);
            }
        }

        // Unlike the cooperation section, create mode makes no updateByAgent call here, so
        // mItemList keeps its previous value until updateByAgent is called.
        if (mode == MODE_VIEW) {
            updateByAgent(mInfoData.accompanyAgentList, MODE_VIEW);
        } else {
            mTvRecordDetailByPeopleSelect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    byPeopleSelect();
                }
            });
            mRelativeByPeople.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    byPeopleSelect();
                }
            });
            if (mode == MODE_HANDLE) {
                updateByAgent(mInfoData.accompanyAgentList, MODE_HANDLE);

            }
        }

        // The channel row is hidden for new-house and new-WangXiao agents, matching
        // setChannelPresent skipping the fetch for them.
        if (AgentConfig.isNewhouseAgent() || AgentConfig.isNewWangXiao()) {
            mRlChannel.setVisibility(GONE);
        } else {
            mRlChannel.setVisibility(VISIBLE);
            // A channel on the detail record takes priority over the one on the bean; either one
            // needs a non-null id to count.
            RecordVisitationProjectBean.Channel one = null;
            if (mInfoData != null && mInfoData.channel != null && mInfoData.channel.id != null) {
                one = mInfoData.channel;
            } else if (dataLocal.channel != null && dataLocal.channel.id != null) {
                one = dataLocal.channel;
            }
            if (one != null) {
                // Preloading channelId here lets checkValid pass the channel check without a new
                // selection.
                mUploadInfo.channelId = one.id;
                mTvRecordDetailChannelSelect.setText(one.name);
            }
            if (mode != MODE_VIEW) {
                mTvRecordDetailChannelSelect.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Points the presenter back at this item before opening, then opens the
                        // chooser only if channels have arrived; with an empty list the click does
                        // nothing.
                        mChannelPresent.setListener(RecordVisationItemView.this);
                        if (CollectionUtil.isNotEmpty(mChannelList)) {
                            if (mode == MODE_VIEW) {
                                mTvRecordDetailChannelSelect.setCompoundDrawables(null, null, null, null);
                            }
                            initChannelChooseDialog(mChannelList);
                        }
                    }
                });
            } else {
                mTvRecordDetailChannelSelect.setCompoundDrawables(null, null, null, null);
            }
        }


        // View mode reads mInfoData.consultant directly, so a detail record reaching this branch
        // must carry a consultant object.
        if (mode == MODE_VIEW) {
            if (!StringUtil.isEmpty(mInfoData.consultant.name))
                mTvRecordDetailZhiyeSelect.setText(mInfoData.consultant.name);
            else {
                mTvRecordDetailZhiyeSelect.setText(com.torneza.newlink.R.string.no_for_now);
            }
            mTvRecordDetailZhiyeSelect.setCompoundDrawables(null, null, null, null);
        } else {
            // The chooser is rebuilt on every bind so its entries follow the current bean's
            // consultant list.
            initChooseDialog(data);

            mTvRecordDetailZhiyeSelect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mByPeopledialog.show();

                }
            });


            mRelativeRecordZhiye.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mByPeopledialog.show();

                }
            });

            // Handle mode copies the stored consultant into the upload info so it is sent
            // unchanged unless the user picks another.
            if (mode == MODE_HANDLE && !StringUtil.isEmpty(mInfoData.consultant.name)) {
                mTvRecordDetailZhiyeSelect.setText(mInfoData.consultant.name);

                if (mUploadInfo.consultant == null) {
                    mUploadInfo.consultant = new RecordDetailUploadInfo.ConsultantBean();
                }
                mUploadInfo.consultant.name = mInfoData.consultant.name;
                mUploadInfo.consultant.id = mInfoData.consultant.id;
            }
        }

        // visitTime is held in seconds; multiplying by 1000 gives the milliseconds
        // SimpleDateFormat expects, and only hour and minute are shown.
        if (mUploadInfo.visitTime != null) {
            String date = TimeFormat.format(mUploadInfo.visitTime * 1000);
            mTvRecordDetailDataSelect.setText(date);
        }

        if(mode != MODE_VIEW){
            mRelativeRecordDetailDataSelect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The picker is built lazily on the first click, so setTimestamp must have run
                    // by then; later clicks only move the selection to the stored time.
                    if (mTimePicker == null) {
                        resetTimePicker();
                    }
                    if (mUploadInfo.visitTime != null) {
                        mTimePicker.setSelectedDate(mUploadInfo.visitTime * 1000);
                    }

                    mTimePicker.show();
                }
            });
        }else{
            // In view mode a missing time shows the placeholder text, and the drop-down arrow is
            // removed.
            if (mUploadInfo.visitTime == null) {
                mTvRecordDetailDataSelect.setText(com.torneza.newlink.R.string.no_for_now);
            }
            mTvRecordDetailDataSelect.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Opens the partner picker with the current cooperating list and this item's position so the
     * result can be matched back; the context must be an Activity for the cast to succeed.
     */
    private void cooperationSelect() {

        Bundle bundle = new Bundle();
        bundle.putInt("from", 1002);
        bundle.putInt("index", position);
        bundle.putSerializable("flowLytTags", mCoopeartionList);
        IntentUtil.goToOthersForResult(((Activity) context), NewHouseSelectPartnerActivity.class, bundle,
                REQUEST_CODE_FOR_COOPEATION);
    }


    /**
     * Set by setPosition and passed as "index" to the partner picker.
     */
    private int position;


    /**
     * Same launch as cooperationSelect but with the accompanying list and its own request code.
     */
    public void byPeopleSelect() {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1001);
        bundle.putInt("index", position);
        bundle.putSerializable("flowLytTags", mItemList);
        IntentUtil.goToOthersForResult(((Activity) context), NewHouseSelectPartnerActivity.class, bundle,
                REQUEST_CODE_FOR_BY_PEOPLE);
    }

    private TimePicker mTimePicker;
    /**
     * SimpleDateFormat is not thread-safe, so this static instance shared by all items must be
     * used from one thread.
     */
    private static final SimpleDateFormat TimeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Limits the picker to the day of mDateStamp: from that day's start to either the creation
     * time, when both fall on the same day, or the day's end. The default keeps the hour of
     * mDateStamp and takes minute and second from the creation time, e.g. a 09:00:00 date and a
     * 15:42:30 creation give 09:42:30, capped by the range at 15:42:30.
     */
    private void resetTimePicker() {

        long mDayMinTime = DateUtil.getDayStartTime(mDateStamp).getTimeInMillis();

        long mDayMaxTime;
        if (DateUtil.isSameDay(mDateStamp, mCreateTime)) {
            mDayMaxTime = mCreateTime;
        } else {
            mDayMaxTime = DateUtil.getDayEndTime(mDateStamp).getTimeInMillis();
        }

        // 默认选中时间的分、秒取创建时间的分、秒
        Calendar now = DateUtil.getCalendar(mCreateTime);
        Calendar mSelectedDate = DateUtil.getCalendar(mDateStamp);
        mSelectedDate.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
        mSelectedDate.set(Calendar.SECOND, now.get(Calendar.SECOND));
        mSelectedDate.set(Calendar.MILLISECOND, 0);

        long selectedDate = mSelectedDate.getTimeInMillis();

        mTimePicker = new TimePicker.Builder(context, 24, new TimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(TimePicker picker, Date date) {

                mTvRecordDetailDataSelect.setText(TimeFormat.format(date));
                // Stores seconds, dividing the picked milliseconds by 1000, to match the unit
                // bindData and the click handler multiply back.
                mUploadInfo.visitTime = date.getTime() / 1000 + 0L;
            }
        })
                .setTimeMinuteOffset(10)// 时间间隔 10min
                .setSelectedDate(selectedDate)
                .setRangDate(mDayMinTime, mDayMaxTime)
                .create();

        mTimePicker.getTopBar().getTitleView().setText(com.torneza.newlink.R.string.please_select_visit_time);
    }

    public void resetPosition(int index) {

    }

    /**
     * Clears the chosen time and rebuilds the picker so new values from setTimestamp take effect;
     * needs bindData first, since it writes to mUploadInfo.
     */
    public void resetTime() {

        mUploadInfo.visitTime = null;
        mTvRecordDetailDataSelect.setText(com.torneza.newlink.R.string.please_choose);
        resetTimePicker();

    }

    @Override
    public void start() {

    }

    private ChooseDialog mByPeopledialog;
    /**
     * Maximum number of images the upload grid accepts.
     */
    private final int MAX_COUNT = 3;
    private RecordDetailInfo mInfoData;

    /**
     * Builds the consultant chooser from prepareData: first entry clears the choice, middle
     * entries are the bean's consultants, and the last opens a free-text dialog. The free-text
     * dialog is created once, does not auto-dismiss, and stays open on empty input.
     */
    private void initChooseDialog(RecordVisitationProjectBean data) {
        mByPeopledialog = new ChooseDialog(context);
        List<ChooseDialogInfo> itemList = prepareData(data);
        mByPeopledialog.setData(itemList);
        mByPeopledialog.setMaxItemCount(4);
        if (mMyAlertDialog == null) {
            final View dialogView = LayoutInflater.from(context).inflate(com.torneza.newlink.R.layout.fragment_record_zhiye_dialog, null);
            mMyAlertDialog = new MyAlertDialog(context);
            mMyAlertDialog.setAutoDismiss(false);
            mMyAlertDialog.setView(dialogView);
            mMyAlertDialog.setPositiveButton(com.torneza.newlink.R.string.record_zhiye_dialog_position, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String edtera = ((EditText) dialogView.findViewById(com.torneza.newlink.R.id.edit_record_dialog)).getText().toString();
                            if (!StringUtil.isEmpty(edtera)) {
                                // A typed name is shown prefixed with the "else" label and sent
                                // with a null id, which marks it as entered by hand rather than
                                // chosen from the list.
                                mTvRecordDetailZhiyeSelect.setText(context.getResources().getString(com.torneza.newlink.R.string.record_zhiye_demo_name_else)
                                        + "-" + edtera);
                                if (mUploadInfo.consultant == null) {
                                    mUploadInfo.consultant = new RecordDetailUploadInfo.ConsultantBean();
                                }
                                mUploadInfo.consultant.name = edtera;
                                mUploadInfo.consultant.id = null;
                                mMyAlertDialog.dismiss();
                            } else {
                                ToastUtil.toast(context, context.getResources().getString(com.torneza.newlink.R.string.record_zhiye_else_name_not_empty));
                            }
                        }
                    }).setNegativeButton(com.torneza.newlink.R.string.record_zhiye_dialog_negative, null);
            mMyAlertDialog.setCancelable(false);
        }

        mByPeopledialog.setOnSingleItemClickListener(new ChooseDialog.OnSingleItemClickListener() {
            @Override
            public void onSingleItemClick(ChooseDialog dialog, int position, ChooseDialogInfo data, boolean isChecked) {
                // Dispatch is by position, not by the entry's value; with two consultants the
                // positions are 0 to 3, and 3 opens the free-text dialog.
                if (position == mByPeopledialog.getDatas().size() - 1) {
                    if (!mMyAlertDialog.isShowing())
                        mMyAlertDialog.show();
                } else if (position == 0) {
                    mTvRecordDetailZhiyeSelect.setText(getResources().getString(com.torneza.newlink.R.string.record_choose));
                    mUploadInfo.consultant = null;
                    mByPeopledialog.dismiss();
                } else {
                    if (!StringUtil.isEmpty(data.text)) {
                        mTvRecordDetailZhiyeSelect.setText(data.text);
                        if (mUploadInfo.consultant == null) {
                            mUploadInfo.consultant = new RecordDetailUploadInfo.ConsultantBean();
                        }
                        mUploadInfo.consultant.name = data.text;
                        // Consultant entries carry their id as the value, so the cast to String
                        // holds for positions between the first and the last.
                        mUploadInfo.consultant.id = (String) data.value;
                    } else {
                        ToastUtil.toast(context, context.getResources().getString(com.torneza.newlink.R.string.record_zhiye_else_name_not_empty));
                    }
                    mByPeopledialog.dismiss();
                }
            }
        });
    }


    /**
     * Rebuilds the cooperating-agent rows from the given list and keeps that list by reference, so
     * a row deletion also removes the agent from the caller's list. Each row has a divider that is
     * hidden on whichever row is last.
     */
    public void updateCooperationByAgent(ArrayList<NewHouseAgentItem> item_list, int Mode) {
        mCoopeartionList = item_list;

        if (Mode == MODE_VIEW) {
            mTvRecordCoperationSelect.setCompoundDrawables(null, null, null, null);
            if (item_list == null || item_list.size() == 0) {
                mTvRecordCoperationSelect.setText(com.torneza.newlink.R.string.no_for_now);
            } else {
                mTvRecordCoperationSelect.setText("");
            }
        }
        mRecordCoopearationAddLayout.removeAllViews();
        if (item_list != null && item_list.size() > 0) {
            mCooperationViewId.setVisibility(View.VISIBLE);
        }
        if (item_list != null) {
            for (int i = 0; i < item_list.size(); i++) {
                final NewHouseAgentItem item = item_list.get(i);
                final ArrayList<NewHouseAgentItem> tagList = item_list;

                final View byAgentView = LayoutInflater.from(context).inflate(com.torneza.newlink.R.layout.fragment_record_detailinfo_by_people_item,
                        null);
                TextView demoName = (TextView) byAgentView.findViewById(com.torneza.newlink.R.id.tv_record_by_people_demo_name);
                TextView houseName = (TextView) byAgentView.findViewById(com.torneza.newlink.R.id.tv_fragment_record_detail_project_name);
                final TextView btnDel = (TextView) byAgentView.findViewById(com.torneza.newlink.R.id.tv_fragment_record_detail_project_delete);
                final View tagIdLayout = byAgentView.findViewById(com.torneza.newlink.R.id.by_people_view_item_id);
                if (!StringUtil.isEmpty(item.name))
                    demoName.setText(item.name);
                if (!StringUtil.isEmpty(item.orgName))
                    houseName.setText(item.orgName);
                // Any mode other than MODE_VIEW gets a working delete button.
                if (Mode == MODE_VIEW) {
                    btnDel.setVisibility(View.INVISIBLE);
                } else {
                    btnDel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deleting the only row hides the section header; deleting the last of
                            // several hides the divider on the row that becomes last.
                            if (mRecordCoopearationAddLayout.getChildCount() == 1) {
                                mCooperationViewId.setVisibility(View.GONE);
                            } else if (mRecordCoopearationAddLayout.getChildAt(mRecordCoopearationAddLayout.getChildCount() - 1) == byAgentView) {
                                mRecordCoopearationAddLayout.getChildAt(mRecordCoopearationAddLayout.getChildCount() - 2)
                                        .findViewById(com.torneza.newlink.R.id.by_people_view_item_id).setVisibility(View.GONE);
                            }
                            mRecordCoopearationAddLayout.removeView(byAgentView);
                            tagList.remove(item);
                        }
                    });
                }
                mRecordCoopearationAddLayout.addView(byAgentView);
            }

            // The final row never shows its divider, e.g. with three agents only the first two
            // show one.
            if (mRecordCoopearationAddLayout.getChildCount() > 0) {
                mRecordCoopearationAddLayout.getChildAt(mRecordCoopearationAddLayout.getChildCount() - 1)
                        .findViewById(com.torneza.newlink.R.id.by_people_view_item_id).setVisibility(View.GONE);
            }
        }

    }


    /**
     * Same rebuild as updateCooperationByAgent for the accompanying agents, sharing the passed
     * list by reference with mItemList.
     */
    public void updateByAgent(ArrayList<NewHouseAgentItem> item_list, int Mode) {
        mItemList = item_list;

        if (Mode == MODE_VIEW) {
            mTvRecordDetailByPeopleSelect.setCompoundDrawables(null, null, null, null);
            if (item_list == null || item_list.size() == 0) {

                mTvRecordDetailByPeopleSelect.setText(com.torneza.newlink.R.string.no_for_now);
            } else {
                mTvRecordDetailByPeopleSelect.setText("");
            }
        }
        mRecordByPeopleAddLayout.removeAllViews();
        if (item_list != null && item_list.size() > 0) {
            mByPeopleViewId.setVisibility(View.VISIBLE);
        }
        if (item_list != null) {
            for (int i = 0; i < item_list.size(); i++) {
                final NewHouseAgentItem item = item_list.get(i);
                final ArrayList<NewHouseAgentItem> tagList = item_list;

                final View byAgentView = LayoutInflater.from(context).inflate(com.torneza.newlink.R.layout.fragment_record_detailinfo_by_people_item,
                        null);
                TextView demoName = (TextView) byAgentView.findViewById(com.torneza.newlink.R.id.tv_record_by_people_demo_name);
                TextView houseName = (TextView) byAgentView.findViewById(com.torneza.newlink.R.id.tv_fragment_record_detail_project_name);
                final TextView btnDel = (TextView) byAgentView.findViewById(com.torneza.newlink.R.id.tv_fragment_record_detail_project_delete);
                final View tagIdLayout = byAgentView.findViewById(com.torneza.newlink.R.id.by_people_view_item_id);
                if (!StringUtil.isEmpty(item.name))
                    demoName.setText(item.name);
                if (!StringUtil.isEmpty(item.orgName))
                    houseName.setText(item.orgName);
                if (Mode == MODE_VIEW) {
                    btnDel.setVisibility(View.INVISIBLE);
                } else {
                    btnDel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mRecordByPeopleAddLayout.getChildCount() == 1) {
                                mByPeopleViewId.setVisibility(View.GONE);
                            } else if (mRecordByPeopleAddLayout.getChildAt(mRecordByPeopleAddLayout.getChildCount() - 1) == byAgentView) {
                                mRecordByPeopleAddLayout.getChildAt(mRecordByPeopleAddLayout.getChildCount() - 2)
                                        .findViewById(com.torneza.newlink.R.id.by_people_view_item_id).setVisibility(View.GONE);
                            }
                            mRecordByPeopleAddLayout.removeView(byAgentView);
                            tagList.remove(item);
                        }
                    });
                }
                mRecordByPeopleAddLayout.addView(byAgentView);
            }

            if (mRecordByPeopleAddLayout.getChildCount() > 0) {
                mRecordByPeopleAddLayout.getChildAt(mRecordByPeopleAddLayout.getChildCount() - 1)
                        .findViewById(com.torneza.newlink.R.id.by_people_view_item_id).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first and last entries carry the sentinel values RECORD_ZHIYE_NAME_NOT_KNOW and
     * RECORD_ZHIYE_NAME_ELSE; consultants in between carry their ids. With no consultants the list
     * has just those two entries.
     */
    private List<ChooseDialogInfo> prepareData(RecordVisitationProjectBean data) {
        List<ChooseDialogInfo> itemList = new ArrayList<ChooseDialogInfo>();
        itemList.add(new ChooseDialogInfo(null, false, context.getResources().getString(com.torneza.newlink.R.string.record_zhiye_demo_name_not_sele),
                RECORD_ZHIYE_NAME_NOT_KNOW));
        if (data.consultantList != null && !data.consultantList.isEmpty()) {
            for (RecordVisitationProjectBean.ConsultantBean item : data.consultantList) {
                itemList.add(new ChooseDialogInfo(null, false, item.name, item.id));
            }
        }
        itemList.add(new ChooseDialogInfo(null, false, context.getResources().getString(com.torneza.newlink.R.string.record_zhiye_demo_name_else),
                RECORD_ZHIYE_NAME_ELSE));
        return itemList;
    }

    /**
     * Collects one CustomerBean per row in layout order, trimming name and phone. An empty name or
     * phone fails with a toast, and more than three rows fails with the limit toast. Zero rows is
     * valid and leaves an empty list.
     */
    private boolean initCustomerData() {
        if (mUploadInfo == null) return false;
        if (mUploadInfo.customer == null) {
            mUploadInfo.customer = new ArrayList<>();
        } else {
            mUploadInfo.customer.clear();
        }
        int childCount = mRecordCustomerAddLayout.getChildCount();
        if (childCount <= MAX_ADD_COSTOMER_COUNT) {
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    final View customeView = mRecordCustomerAddLayout.getChildAt(i);
                    EditText edtCustomerName = (EditText) customeView.findViewById(com.torneza.newlink.R.id.edit_record_customer_name_add);
                    EditText edtCustomerPhone = (EditText) customeView.findViewById(com.torneza.newlink.R.id.edit_record_customer_phone_add);
                    String customerName = edtCustomerName.getText().toString().trim();
                    String customerPhone = edtCustomerPhone.getText().toString().trim();

                    if (StringUtil.isEmpty(customerName)) {
                        ToastUtil.toast(context, com.torneza.newlink.R.string.record_customer_add_name_check_toast);
                        return false;
                    }

                    if (checkPhone(customerPhone)) {
                        // The row tag supplies the id: the stored id for prefilled rows, null for
                        // rows added in this view.
                        mUploadInfo.customer.add(new RecordDetailUploadInfo.CustomerBean(
                                ((String) customeView.getTag()), customerName,
                                customerPhone));
                    } else {

                        ToastUtil.toast(context, com.torneza.newlink.R.string.record_customer_add_phone_check_toast);
                        return false;
                    }
                }
            }
        } else {
            ToastUtil.toast(context, com.torneza.newlink.R.string.customer_limit_three);
            return false;
        }
        return true;
    }

    /**
     * Never fails once bound; it sends only the ids of the current cooperating list, and an empty
     * or null list yields an empty id list.
     */
    private boolean initCooperationData() {
        if (mUploadInfo == null) return false;
        if (mUploadInfo.cooperateAgent == null) {
            mUploadInfo.cooperateAgent = new ArrayList<>();
        } else {
            mUploadInfo.cooperateAgent.clear();
        }
        if (mCoopeartionList != null && mCoopeartionList.size() != 0) {
            for (NewHouseAgentItem item : mCoopeartionList) {
                mUploadInfo.cooperateAgent.add(item.id);
            }

        }
        return true;
    }

    /**
     * Same as initCooperationData for the accompanying agents in mItemList.
     */
    private boolean initByAgentData() {

        if (mUploadInfo == null) return false;
        if (mUploadInfo.accompanyAgent == null) {
            mUploadInfo.accompanyAgent = new ArrayList<>();
        } else {
            mUploadInfo.accompanyAgent.clear();
        }
        if (mItemList != null && mItemList.size() != 0) {
            for (NewHouseAgentItem item : mItemList) {
                mUploadInfo.accompanyAgent.add(item.id);
            }
        }
        return true;
    }

    /**
     * Accepts any non-empty string without checking its format, and shows the phone toast through
     * the application context when the string is empty.
     */
    public static boolean checkPhone(String customerPhone) {
        if (!TextUtils.isEmpty(customerPhone)) {
            return true;
        } else {
            ToastUtil.toast(LibConfig.getContext(), com.torneza.newlink.R.string.record_customer_add_phone_check_toast);
            return false;

        }
    }


    /**
     * Read by bindData and by the click handlers it installs, so it must be set before bindData to
     * take effect.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static final int RECORD_ZHIYE_NAME_NOT_KNOW = 1000;
    public static final int RECORD_ZHIYE_NAME_ELSE = 1001;


    /**
     * Replaced only by successful end() calls; the channel check in checkValid and the chooser
     * both depend on it being non-empty.
     */
    private List<NewHouseAgentItem> mChannelList = new ArrayList<>();

    /**
     * Marks the currently stored channel as the default entry. A selection writes the chosen id
     * into mUploadInfo, and bindTextView hands the label text view to the dialog.
     */
    private void initChannelChooseDialog(@NonNull List<NewHouseAgentItem> channelList) {
        if (mChannelChooseDialog == null) {
            mChannelChooseDialog = new ChooseDialog(context);
            List<ChooseDialogInfo> parseLst = new ArrayList<ChooseDialogInfo>();
            for (NewHouseAgentItem item : channelList) {
                boolean isDefault = mUploadInfo.channelId != null && TextUtils.equals(mUploadInfo.channelId, item.id);
                parseLst.add(new ChooseDialogInfo(null, isDefault,
                        item.getName(), item.id));
            }
            mChannelChooseDialog.setOnSingleItemClickListener(new ChooseDialog.OnSingleItemClickListener() {
                @Override
                public void onSingleItemClick(ChooseDialog dialog, int position, ChooseDialogInfo data,
                                              boolean isChecked) {
                    mUploadInfo.channelId = (String) data.value;
                }
            });
            mChannelChooseDialog.setMaxItemCount(MAX_CHANNEL_ITEM_COUNT)
                    .setTitle(UIUtil.getString(LibConfig.getContext(), com.torneza.newlink.R.string.new_report_no_channel))
                    .bindTextView(mTvRecordDetailChannelSelect).setData(parseLst);
        }
        mChannelChooseDialog.show();
    }

    /**
     * A failed fetch keeps the previous list, so channels loaded earlier stay available.
     */
    @Override
    public void end(List<NewHouseAgentItem> data, boolean success) {
        if (success) {
            mChannelList = data;
        }
    }

    /**
     * Shows the bean's current state on the tile, then hands the upload to the presenter, which
     * drives progress and completion through the callbacks below.
     */
    @Override
    public void onUpload(UploadImageView uploadImageView, int position, UploadImageAdapter adapter, UploadImageBean data, boolean isLast) {
        uploadImageView.setState(data.state);
        present.onUpload(uploadImageView, position, data);
    }

    /**
     * Files of 1 MiB (1048576 bytes) or more are compressed to a new uniquely named jpg, e.g. a 3
     * MB photo gets a new path and a 500 KB one keeps its own; a missing file also keeps its path.
     */
    @Override
    public String handleImage(String sourcePath) {
        File file = new File(sourcePath);
        if (file.exists() && file.length() >= (1024 * 1024)) {//大于1M压缩
            String newPath = PathUtils.getChatFilePath("NewLink" + System.currentTimeMillis()) + ".jpg";
            PhotoUtils.compressImage(sourcePath, newPath, 1920, 1024 * 1024);
            return newPath;
        }
        return sourcePath;
    }

    /**
     * Progress can be reported off the main thread, so the tile update is posted to the UI thread;
     * the context must be an Activity.
     */
    @Override
    public void onProgress(final UploadImageView uploadImageView, final long progress, final long total, final boolean done) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadImageView.setUploadProgress(progress, total, done);
            }
        });
    }

    @Override
    public void onUploadComplete(UploadImageView uploadImageView, UploadImageBean data) {
        // Applies the bean's final state to the tile.
        uploadImageView.setState(data.state);
    }

    /**
     * Loading indicators go through the hosting screen, which must be a BaseActivity for these
     * casts to succeed.
     */
    @Override
    public void showLoading() {
        ((BaseActivity) getContext()).showLoading();
    }

    @Override
    public void dismissLoading() {
        ((BaseActivity) getContext()).dismissLoading();
    }

}
