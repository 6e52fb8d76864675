/*
 * Shows one visited project inside a visit-record form and collects that visit's answers into the
 * project's upload object. bindData fills the views from a RecordVisitationProjectBean, and the
 * mode field decides which controls respond: mode 2 shows everything read-only, mode 1 allows
 * deleting the card, and mode 3 pre-fills extra customers and the consultant from a
 * RecordDetailInfo while keeping them editable. Picker, dialog and image callbacks write their
 * choices straight into the shared RecordDetailUploadInfo taken from the bean. checkValid then
 * copies the remaining view state (customer rows, agents, uploaded image ids, remarks) into it and
 * stops at the first missing piece. Call setMode and setTimestamp before bindData, and bindData
 * before checkValid.
 */
package com.torneza.newlink.fjh.activity.visit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.libbase.common.uploadimage.UploadImageAdapter;
import com.torneza.newlink.libbase.common.uploadimage.UploadImageBean;
import com.torneza.newlink.libbase.common.uploadimage.UploadImageView;
import com.com.homelink.newlink.libbase.recyclerview.decoration.GridItemDecoration;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.torneza.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.callback.IGetData;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialog;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialogInfo;
import com.torneza.newlink.libcore.util.PathUtils;
import com.torneza.newlink.libcore.util.PhotoUtils;
import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;
import com.torneza.newlink.ui.work.model.FrameBean;
import com.torneza.newlink.ui.work.model.RecordDetailInfo;
import com.torneza.newlink.ui.work.model.RecordDetailUploadInfo;
import com.torneza.newlink.ui.work.model.RecordVisitationProjectBean;
import com.torneza.newlink.ui.work.visit.ChannelPresent;
import com.torneza.newlink.ui.work.visit.UploadContract;
import com.torneza.newlink.ui.work.visit.UploadPresent;
import com.torneza.plugin.newlink.R;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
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
 * 记录实勘服务的子View 1. 单次到访信息 2. 子View增减 3. 各种点击事件设置
 */
public class FjhRecordVisationItemView extends LinearLayout implements IGetData<List<NewHouseAgentItem>>,
        UploadImageAdapter.UploadCallback,
        UploadImageAdapter.ImageHandler,
        UploadContract.View {

    @BindView(R.id.ll_record_feedback)
    LinearLayout mLlRecordFeedback;
    /**
     * Formats the time chosen in the picker as hours and minutes for the visit-time label.
     */
    private static final SimpleDateFormat TimeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Upper bound on extra customer rows. It is checked when rows are added by the user, when
     * saved customers are loaded, and again in initCustomerData before upload.
     */
    public static final int MAX_ADD_COSTOMER_COUNT = 3;
    public static final int MAX_CHANNEL_ITEM_COUNT = 4;
    /**
     * dialog 里面 1. 不知道  显示能提供的 角色
     */
    public static final int RECORD_ZHIYE_NAME_NOT_KNOW = 1000;
    /**
     * dialog 里面 1.  填写其他成员 显示能提供的角色
     */
    public static final int RECORD_ZHIYE_NAME_ELSE = 1001;

    @BindView(R.id.tv_feedback_no)
    CommonTextView mTvFeedbackNo;

    @BindView(R.id.tv_fragment_record_detail_customer_add)
    CommonTextView mTvFragmentRecordDetailCustomerAdd;
    @BindView(R.id.tv_fragment_record_detail_project_delete)
    CommonTextView mTvFragmentRecordDetailProjectDelete;
    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    @BindView(R.id.tv_upload_img_option)
    TextView mTvUploadImgOption;
    @BindView(R.id.tv_fragment_record_detail_project_name)
    CommonTextView mTvFragmentRecordDetailProjectName;
    @BindView(R.id.tv_record_detail_customer)
    CommonTextView mTvRecordDetailCustomer;
    @BindView(R.id.tv_go_complete_phone)
    TextView mGoCompletePhone;
    @BindView(R.id.relative_record_zhiye)
    RelativeLayout mRelativeRecordZhiye;
    @BindView(R.id.relative_record_detail_data_select)
    RelativeLayout mRelativeRecordDetailDataSelect;
    @BindView(R.id.customer_add_relative)
    RelativeLayout mCustomerAddRelative;
    @BindView(R.id.record_customer_add_layout)
    LinearLayout mRecordCustomerAddLayout;
    @BindView(R.id.ll_feedback_list)
    LinearLayout mLlFeedbackList;
    @BindView(R.id.tv_remark_num)
    TextView mtvRemarkNum;
    @BindView(R.id.et_remark_content)
    EditText mEtRemarkContent;
    @BindView(R.id.tv_record_detail_zhiye)
    CommonTextView mTvRecordDetailZhiye;
    @BindView(R.id.tv_record_feedback_title)
    CommonTextView mTvRecordFeedbackTitle;
    @BindView(R.id.tv_show_last_three)
    CommonTextView mTvShowLastThree;
    @BindView(R.id.tv_record_detail_daikan_name)
    CommonTextView mTvRecordDetailDaikanName;
    @BindView(R.id.v_divider)
    View mDivider;
    @BindView(R.id.tv_record_detail_data_select)
    CommonTextView mTvRecordDetailDataSelect;
    @BindView(R.id.tv_photo_no)
    public TextView mTvPhotoNo;
    @BindView(R.id.rl_channel)
    RelativeLayout mRlChannel;
    @BindView(R.id.tv_record_detail_channel_select)
    CommonTextView mTvRecordDetailChannelSelect;
    @BindView(R.id.tv_record_detail_zhiye_select)
    CommonTextView mTvRecordDetailZhiyeSelect;
    /**
     * Bean passed to bindData. It supplies registerId and attachRequired during validation and is
     * handed back unchanged by getProjectData.
     */
    private RecordVisitationProjectBean dataLocal;
    /**
     * Guards the grid spacing decoration. bindData builds a new adapter on every call, but a
     * RecyclerView keeps its decorations, so adding one per call would stack the spacing.
     */
    private boolean mImageDecorationAdded;
    private Context context;
    private RecordDetailInfo mInfoData;
    private UploadPresent present;
    /**
     * 根据项目名称获取到的带看人配置.
     */
    private ChooseDialog mByPeopledialog;
    /**
     * else 选项时的 dialog 对话框.
     */
    private MyAlertDialog mMyAlertDialog;
    /**
     * 客户名称
     */
    private String mCustomerName;
    /**
     * 补全手机号dialog
     */
    private MyAlertDialog mCompletePhoneDialog;
    /**
     * Built lazily on the first tap of the time row. Its range is fixed from mDateStamp and
     * mCreateTime at that moment, so setTimestamp must run before that first tap.
     */
    private TimePicker mTimePicker;
    /**
     * 用户选择的 带看日
     */
    private long mDateStamp;
    /**
     * 记录创建时间
     */
    private long mCreateTime;

    /**
     * 区分  带看单次信息 可操作 不可操作. 新建报告 (可操作) 补充单次信息(可操作) 查看(不可操作)
     */
    private int mode = 1;
    private final int MAX_COUNT = 3;
    /**
     * Filled by end() when the channel request succeeds.
     */
    private List<NewHouseAgentItem> mChannelList = new ArrayList<>();
    private ChooseDialog mChannelChooseDialog;
    private ChannelPresent mChannelPresent;

    /**
     * 选择当日订单的角色 用户选择的的数据，便于绑定
     */
    private ArrayList<NewHouseAgentItem> mItemList = new ArrayList<>();
    /**
     * 选择当日订单的协作经纪人 用户选择的的数据，便于绑定
     */
    private ArrayList<NewHouseAgentItem> mCoopeartionList = new ArrayList<>();

    /**
     * 成交房源的上传信息
     */
    private RecordDetailUploadInfo mUploadInfo;
    /**
     * Notified when the delete control is tapped; it is wired up only in mode 1.
     */
    private OnDeleteListener mOnDeleteListener;
    private int position;

    public interface OnDeleteListener {
        void onDelete();
    }

    /**
     * Day of the visit in milliseconds. It sets the allowed range and default date of the time
     * picker, but only if called before the picker is first built.
     */
    public void setDateStamp(long dateStamp) {
        mDateStamp = dateStamp;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }

    public FjhRecordVisationItemView(Context context) {
        this(context, null);
    }

    public FjhRecordVisationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers this view as the presenter's result listener, so channel data comes back through
     * end(). The request is made only when AgentConfig reports the user is not a new-house agent.
     */
    public void setChannelPresent(@NonNull ChannelPresent channelPresent) {
        mChannelPresent = channelPresent;
        mChannelPresent.setListener(this);
        if (!AgentConfig.isNewhouseAgent()) {
            mChannelPresent.getChannelData();
        }

    }

    /**
     * All constructors end here, so every instance inflates its layout and attaches the upload
     * presenter before any setter or bindData runs.
     */
    public FjhRecordVisationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates the layout into this view as its root; ButterKnife.bind must follow so the
        // @BindView fields are not null.
        inflate(context, com.torneza.newlink.R.layout.fjh_fragment_record_detailinfo_item, this);
        ButterKnife.bind(this);

        mEtRemarkContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                // Keeps the counter in step with the remark text, for example "12/200" after
                // twelve characters.
                mtvRemarkNum.setText(String.format("%d/200", s.length()));
            }
        });
        // The presenter performs image uploads for onUpload; attaching this view lets it report
        // progress and completion back through the adapter callbacks.
        present = new UploadPresent();
        present.onAttach(this);
    }

    /**
     * Runs the checks in a fixed order and returns false at the first failure, usually after a
     * toast: visit time, then customer rows, accompanying agents, cooperating agents, images, and
     * finally remarks. Each step clears and refills its list on mUploadInfo, so repeated calls do
     * not pile up entries. A failed call can still leave earlier lists refreshed.
     */
    public boolean checkValid() {

        if (!checkAttendanceTime()) {
            return false;
        }

        // 初始化上传都选择的带看门店等信息
        if (!initCustomerData()) {
            return false;
        }
        if (!initByAgentData()) {
            return false;
        }

        if (!initCooperationData()) {
            return false;
        }

        // registerId is copied from the bound bean on every validation rather than being kept in
        // the view.
        mUploadInfo.registerId = dataLocal.registerId;
        if (!initImageUpdateData()) {
            return false;
        }

        String content = mEtRemarkContent.getText().toString().trim();
        // A blank or whitespace-only remark is sent as null, not as an empty string.
        mUploadInfo.remarks = TextUtils.isEmpty(content) ? null : content;

        return true;
    }

    /**
     * 检验是否选择了 到访时间
     *
     * @return
     */
    private boolean checkAttendanceTime() {
        // With no upload object there is nothing to validate, so this fails without a toast.
        if (mUploadInfo == null) {
            return false;
        }
        if (mUploadInfo.visitTime == null) {
            ToastUtil.toast(context, com.torneza.newlink.R.string.str_select_attendance_time);
            return false;
        }
        return true;
    }

    private boolean initImageUpdateData() {
        if (mUploadInfo == null) {
            return false;
        }
        // The adapter is created in bindData, so this needs bindData to have run first.
        UploadImageAdapter adapter = (UploadImageAdapter) rvImages.getAdapter();
        List<UploadImageBean> list = adapter.getData();

        // The attachment list is reused and cleared so that only the images present now are sent.
        if (mUploadInfo.attachment == null) {
            mUploadInfo.attachment = new ArrayList<>();
        } else {
            mUploadInfo.attachment.clear();
        }
        if (list != null) {
            for (UploadImageBean bean : list) {
                // An image without a server id has not finished uploading. One such image fails
                // the whole check, even if earlier images were already added.
                if (TextUtils.isEmpty(bean.id)) {
                    ToastUtil.toast(context, com.torneza.newlink.R.string.toast_upload_image_uncompleted);
                    return false;
                }
                mUploadInfo.attachment.add(bean.id);
            }
        }

        // Images are required only when attachRequired is 1; in that case an empty or null adapter
        // list is rejected after the loop.
        if (dataLocal.attachRequired == 1 && (list == null || list.size() == 0)) {
            ToastUtil.toast(context, com.torneza.newlink.R.string.toast_upload_image);
            return false;
        }
        return true;
    }

    public RecordVisitationProjectBean getProjectData() {
        return dataLocal;
    }

    /**
     * Fills every section from the bean, branching on mode, so setMode must be called first.
     * data.uploadInfo must not be null, and in modes 2 and 3 data must be a RecordDetailInfo
     * because of the cast below. Mode 2 also dereferences mInfoData.consultant without a null
     * check.
     */
    public void bindData(final RecordVisitationProjectBean data) {
        this.dataLocal = data;
        mUploadInfo = data.uploadInfo;
        // The optional-upload hint shows only when images are not required.
        mTvUploadImgOption.setVisibility(data.attachRequired == 1 ? GONE : VISIBLE);

        if (data.remarks != null) {
            mEtRemarkContent.setText(data.remarks);
        }
        // The remark stays editable in every mode except mode 2.
        mEtRemarkContent.setEnabled(mode != 2);
        // Outside mode 1 the bean is treated as a saved record, and its visitId is carried into
        // the upload object so the submission refers to that visit.
        if (mode != 1) {
            mInfoData = (RecordDetailInfo) data;
            /**
             * 客户反馈单数据.
             */
            mUploadInfo.visitId = mInfoData.visitId;
        }
        //满意框架
        if (mode == 2) {
            // The container is emptied first so calling bindData again does not duplicate the
            // frame rows.
            mLlFeedbackList.removeAllViews();
            mTvFeedbackNo.setVisibility(GONE);
            if (CollectionUtil.isNotEmpty(data.satisfiedFrameList)) {
                // A list holding exactly one frame whose frameId is "0" shows the no-feedback text
                // instead of any rows. Any other non-empty list is drawn row by row.
                if (data.satisfiedFrameList.size() == 1 && data.satisfiedFrameList.get(0).frameId.equals("0")) {
                    mLlFeedbackList.setVisibility(GONE);
                    mTvFeedbackNo.setVisibility(VISIBLE);
                } else {
                    mLlRecordFeedback.setVisibility(VISIBLE);
                    mLlFeedbackList.setVisibility(VISIBLE);
                    for (int i = 0; i < data.satisfiedFrameList.size(); i++) {
                        View feedbackView = LayoutInflater.from(context).inflate(com.torneza.newlink.R.layout.frame_detail_item, mLlFeedbackList, false);
                        TextView tvFrameType = (TextView) feedbackView.findViewById(com.torneza.newlink.R.id.tv_frame_type);
                        TextView tvFrameDetail = (TextView) feedbackView.findViewById(com.torneza.newlink.R.id.tv_frame_detail);
                        CheckBox checkBox = (CheckBox) feedbackView.findViewById(com.torneza.newlink.R.id.project_selected);
                        checkBox.setVisibility(INVISIBLE);
                        FrameBean beanFrame = data.satisfiedFrameList.get(i);
                        // Row text depends on which fields are present. With frameName "A" and
                        // frameText "B" the type label reads "A: " and the detail reads "B". With
                        // an empty frameText only "A" is shown, with no colon.
                        if (StringUtil.isNotEmpty(beanFrame.frameText)) {
                            if (StringUtil.isNotEmpty(beanFrame.frameName)) {
                                tvFrameType.setText(beanFrame.frameName + ": ");
                            }
                            tvFrameDetail.setText(beanFrame.frameText);
                        } else {
                            if (StringUtil.isNotEmpty(beanFrame.frameName)) {
                                tvFrameType.setText(beanFrame.frameName);
                            }
                        }
                        mLlFeedbackList.addView(feedbackView);
                    }
                }
            } else {
                mLlRecordFeedback.setVisibility(GONE);
            }
        } else {
            mLlRecordFeedback.setVisibility(GONE);
        }
        /**
         * 服务商可删除带看项目
         */
        if (mode == 1) {
            // Deletion is handed to the owner through OnDeleteListener; this view does not remove
            // itself.
            mTvFragmentRecordDetailProjectDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnDeleteListener != null) {
                        mOnDeleteListener.onDelete();
                    }
                }
            });
        } else {
            mTvFragmentRecordDetailProjectDelete.setVisibility(GONE); // 删除按钮
        }
        // Title is the project name, with the property type added after a bar when present, for
        // example "Name|Type".
        StringBuilder sb = new StringBuilder();
        sb.append(data.resblockName); // resblockName：楼盘名称
        if (!TextUtils.isEmpty(data.propertyType)) {
            sb.append("|");
            sb.append(data.propertyType); //  propertyType：房源户型
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            mTvFragmentRecordDetailProjectName.setText(sb.toString());
        }

        mCustomerName = data.customerName;
        // 设置客户姓名 -》 phone
        setRecordCustomer(mCustomerName, data.customerPhone);

        // Only when customerPhoneType is 7 is the complete-phone link shown, taking the divider's
        // place. Tapping it opens the masked-number dialog for the bound phone.
        if (data.customerPhoneType == 7) {
            // 新增补全手机号
            mDivider.setVisibility(View.GONE);
            mGoCompletePhone.setVisibility(View.VISIBLE);
            mGoCompletePhone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    showMyAlertDialog(data.customerPhone);
                }
            });
        } else {
            mDivider.setVisibility(View.VISIBLE);
            mGoCompletePhone.setVisibility(View.GONE);
        }

        // A fresh adapter is built on every bind, with a cap of 3 images in a 3-column grid. In
        // mode 2 it shows images without upload controls.
        UploadImageAdapter adapter = new UploadImageAdapter();
        adapter.setUploadCallback(this);
        adapter.setImageHandler(this);
        adapter.setMaxCount(3);
        adapter.setViewMode(mode == 2);

        rvImages.setItemAnimator(null);
        rvImages.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvImages.setNestedScrollingEnabled(false);
        if (!mImageDecorationAdded) {
            rvImages.addItemDecoration(new GridItemDecoration.Builder()
                    .space(DensityUtil.dip2px(getContext(), 20.0F))
                    .build());
            mImageDecorationAdded = true;
        }
        rvImages.setAdapter(adapter);
        ArrayList<UploadImageBean> urls = new ArrayList<>();
        // Saved attachments are loaded as already-uploaded beans that carry their server ids, so
        // initImageUpdateData accepts them unchanged.
        if (mInfoData != null) {
            if (CollectionUtil.isNotEmpty(mInfoData.attachmentList)) {
                for (RecordDetailInfo.AttachmentListBean bean : mInfoData.attachmentList) {
                    UploadImageBean uploadImageBean = new UploadImageBean().fromServer(bean.id, bean.url);
                    urls.add(uploadImageBean);
                }
                adapter.setData(urls);
            } else {
                // In mode 2, a record with no attachments shows the no-photo text instead of an
                // empty grid.
                if (mode == 2) {
                    rvImages.setVisibility(View.GONE);
                    mTvPhotoNo.setVisibility(View.VISIBLE);
                    mTvShowLastThree.setVisibility(View.GONE);
                }
            }
        }

        // Mode 2 shows saved extra customers as fixed rows. Editing is removed through the key
        // listener, focus and click flags, the delete button is hidden, and the add control is
        // hidden too.
        if (mode == 2) {

            if (mInfoData.customer != null) {
                for (RecordDetailUploadInfo.CustomerBean customerBean : mInfoData.customer) {
                    // Rows stop at MAX_ADD_COSTOMER_COUNT even if the record holds more customers.
                    if (mRecordCustomerAddLayout.getChildCount() < MAX_ADD_COSTOMER_COUNT) {
                        View recordCustomerAddView = LayoutInflater.from(context).inflate(com.torneza.newlink.R.layout.fragment_record_detailinfo_customer_item, null);
                        Button button = (Button) recordCustomerAddView.findViewById(com.torneza.newlink.R.id.btn_record_customer_delete);
                        EditText customerName = (EditText) recordCustomerAddView.findViewById(com.torneza.newlink.R.id.edit_record_customer_name_add);
                        EditText customerPhone = (EditText) recordCustomerAddView.findViewById(com.torneza.newlink.R.id.edit_record_customer_phone_add);
                        if (!StringUtil.isEmpty(customerBean.name)) {
                            customerName.setText(customerBean.name);
                        }
                        if (!StringUtil.isEmpty(customerBean.phone)) {
                            customerPhone.setText(customerBean.phone);
                        }
                        customerName.setKeyListener(null);
                        customerName.setClickable(false);
                        customerName.setFocusable(false);
                        customerPhone.setKeyListener(null);
                        customerPhone.setClickable(false);
                        customerPhone.setFocusable(false);
                        button.setVisibility(View.GONE);
                        mRecordCustomerAddLayout.addView(recordCustomerAddView);
                    }
                }
            }
            mCustomerAddRelative.setVisibility(View.GONE);
        } else {
            bindCustomerTextView();
            // Mode 3 reloads saved customers as editable rows. The add control is hidden when
            // three or more already exist.
            if (mode == 3 && mInfoData.customer != null) {

                if (mInfoData.customer.size() >= MAX_ADD_COSTOMER_COUNT) {
                    mCustomerAddRelative.setVisibility(View.GONE);
                }
                for (RecordDetailUploadInfo.CustomerBean customerBean : mInfoData.customer) {
                    if (mRecordCustomerAddLayout.getChildCount() < MAX_ADD_COSTOMER_COUNT) {
                        final View recordCustomerAddView = LayoutInflater.from(context).inflate(com.torneza.newlink.R.layout.fragment_record_detailinfo_customer_item, null);
                        // The saved customer id is kept as the row tag, and initCustomerData reads
                        // it back so an edited customer keeps its id. Rows added by the user carry
                        // no tag.
                        recordCustomerAddView.setTag(customerBean.id);
                        Button button = (Button) recordCustomerAddView.findViewById(com.torneza.newlink.R.id.btn_record_customer_delete);
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new MyAlertDialog(context)
                                        .setMessage(com.torneza.newlink.R.string.str_delete_customer_alert)
                                        .setIcon(com.torneza.newlink.R.drawable.icon_alert_prompt)
                                        .setPositiveButton(com.torneza.newlink.R.string.record_zhiye_dialog_position, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // After a confirmed delete the add control is shown
                                                // again, because a row slot is now free.
                                                mRecordCustomerAddLayout.removeView(recordCustomerAddView);

                                                if (mRecordCustomerAddLayout.getChildCount() < MAX_ADD_COSTOMER_COUNT || mCustomerAddRelative.getVisibility() == View.GONE) {
                                                    mCustomerAddRelative.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        })
                                        .setNegativeButton(com.torneza.newlink.R.string.record_zhiye_dialog_negative, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {


                                            }
                                        })
                                        .show();

                            }
                        });

                        EditText customerName = (EditText) recordCustomerAddView.findViewById(com.torneza.newlink.R.id.edit_record_customer_name_add);
                        EditText customerPhone = (EditText) recordCustomerAddView.findViewById(com.torneza.newlink.R.id.edit_record_customer_phone_add);
                        if (!StringUtil.isEmpty(customerBean.name)) {
                            customerName.setText(customerBean.name);
                        }
                        if (!StringUtil.isEmpty(customerBean.phone)) {
                            customerPhone.setText(customerBean.phone);
                        }

                        mRecordCustomerAddLayout.addView(recordCustomerAddView);
                    }
                }
            }
        }


        // consultant:
        if (mode == 2) {
            // Read-only mode shows the saved consultant name, or a placeholder, and removes the
            // compound drawable so the label no longer looks tappable.
            if (!StringUtil.isEmpty(mInfoData.consultant.name)) {
                mTvRecordDetailZhiyeSelect.setText(mInfoData.consultant.name);
            } else {
                mTvRecordDetailZhiyeSelect.setText(com.torneza.newlink.R.string.no_for_now);
            }
            mTvRecordDetailZhiyeSelect.setCompoundDrawables(null, null, null, null);
        } else {
            // The consultant dialog is rebuilt from this bean's consultantList on each bind. Both
            // the label and its row open it.
            initChooseDialog(data);
            // 初始化选择 dialog 的数据
            mTvRecordDetailZhiyeSelect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    mByPeopledialog.show();
                }
            });
            mRelativeRecordZhiye.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mByPeopledialog.show();

                }
            });

            // Mode 3 copies the saved consultant into the upload object, so it is submitted again
            // unless the user picks another.
            if (mode == 3) {

                if (!StringUtil.isEmpty(mInfoData.consultant.name)) {
                    mTvRecordDetailZhiyeSelect.setText(mInfoData.consultant.name);
                    if (mUploadInfo.consultant == null) {
                        mUploadInfo.consultant = new RecordDetailUploadInfo.ConsultantBean();
                    }
                    mUploadInfo.consultant.name = mInfoData.consultant.name;
                    mUploadInfo.consultant.id = mInfoData.consultant.id;
                }

            }
        }

        // visitTime is stored in seconds and multiplied by 1000 for formatting. For example, 3600
        // becomes 3,600,000 ms.
        if (mUploadInfo.visitTime != null) {
            String time = DateUtil.getSafeSimpleDateFormat("HH:mm").format(mUploadInfo.visitTime * 1000L);
            mTvRecordDetailDataSelect.setText(time);
        }


        // 设置点击监听
        if (mode != 2) {
            // In editable modes, tapping the time row opens the picker. It is preselected to the
            // current visitTime when one has been chosen.
            mRelativeRecordDetailDataSelect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTimePicker == null) {
                        resetTimePicker();
                    }
                    if (mUploadInfo.visitTime != null) {
                        mTimePicker.setSelectedDate(mUploadInfo.visitTime * 1000L);
                    }
                    mTimePicker.show();
                }
            });
        } else {
            // In mode 2 a missing time shows the placeholder text.
            if (mUploadInfo.visitTime == null) {
                mTvRecordDetailDataSelect.setText(com.torneza.newlink.R.string.no_for_now);
            }
            mTvRecordDetailDataSelect.setCompoundDrawables(null, null, null, null);
        }

    }

    /**
     * 设置基础数据 （后台返回）
     *
     * @param dateStamp
     * @param createTime
     */
    public void setTimestamp(long dateStamp, long createTime) {
        // Both values are milliseconds. They bound the time picker, so set them before the user
        // first opens it.
        mDateStamp = dateStamp;
        mCreateTime = createTime;
    }

    /**
     * 初始化时间选择器 -》 起始时间，结束时间，默认选中时间
     */
    private void resetTimePicker() {
        // The range starts at midnight of the visit day. It ends at the record's creation time
        // when that falls on the same day, otherwise at the end of the visit day, so a time after
        // the record was created cannot be picked for that day.
        long start = com.torneza.newlink.libbase.util.DateUtil.getDayStartTime(mDateStamp).getTimeInMillis();
        long end;
        if (com.torneza.newlink.libbase.util.DateUtil.isSameDay(mDateStamp, mCreateTime)) {
            end = mCreateTime;
        } else {
            end = com.torneza.newlink.libbase.util.DateUtil.getDayEndTime(mDateStamp).getTimeInMillis();
        }
        // The default selection keeps the visit day and the hour held in mDateStamp, and takes
        // minute and second from the creation time. Milliseconds are zeroed.
        Calendar createCal = com.torneza.newlink.libbase.util.DateUtil.getCalendar(mCreateTime);
        Calendar dateCal = com.torneza.newlink.libbase.util.DateUtil.getCalendar(mDateStamp);
        dateCal.set(Calendar.MINUTE, createCal.get(Calendar.MINUTE));
        dateCal.set(Calendar.SECOND, createCal.get(Calendar.SECOND));
        dateCal.set(Calendar.MILLISECOND, 0);
        long selectedDate = dateCal.getTimeInMillis();


        mTimePicker = new TimePicker.Builder(context, 24, new TimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(TimePicker picker, Date date) {
                // Updates the label, then stores the chosen time in seconds, dividing by 1000, to
                // match how visitTime is read elsewhere.
                mTvRecordDetailDataSelect.setText(TimeFormat.format(date));
                // 设置带看选择时间
                mUploadInfo.visitTime = date.getTime() / 1000;
            }
        })
                .setTimeMinuteOffset(10)
                .setSelectedDate(selectedDate)
                .setRangDate(start, end)
                .create();
        mTimePicker.getTopBar().getTitleView().setText(com.torneza.newlink.R.string.please_select_visit_time);
    }

    /**
     * Label reads "name/phone", or only the name when the phone is empty. Nothing is set when both
     * are empty.
     */
    private void setRecordCustomer(String name, String phone) {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        if (!TextUtils.isEmpty(phone)) {
            sb.append("/").append(phone);
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            mTvRecordDetailCustomer.setText(sb.toString());
        }
    }

    /**
     * 弹出手动补全电话号码dialog
     */
    private void showMyAlertDialog(String dialogPhone) {
        View dialogContentView = null;
        // The dialog is built only when the phone contains "*". A new dialog is created on each
        // call, and its content view collects the full number from the masked one.
        if (dialogPhone.contains("*")) {
            dialogContentView = new FocusPhoneCode(getContext());
            ((FocusPhoneCode) dialogContentView).setDatas(dialogPhone);
            mCompletePhoneDialog = new MyAlertDialog(getContext());
            mCompletePhoneDialog.setAutoDismiss(false);
            mCompletePhoneDialog.setSubTitle(com.torneza.newlink.R.string.record_customer_input_phone);
            mCompletePhoneDialog.setView(dialogContentView);
            final View finalDialogContentView = dialogContentView;
            mCompletePhoneDialog.setPositiveButton(com.torneza.newlink.R.string.record_zhiye_dialog_position, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String phoneNumber = ((FocusPhoneCode) finalDialogContentView).getPhoneCode();
                    // Only an 11-character result is stored in customerPhoneHiddenFill and shown
                    // in the customer label. Other input is dropped, but the dialog still closes.
                    if (phoneNumber.length() == 11) {
                        mUploadInfo.customerPhoneHiddenFill = phoneNumber;
                        setRecordCustomer(mCustomerName, phoneNumber);
                        mGoCompletePhone.setVisibility(GONE);
                    }

                    mCompletePhoneDialog.dismiss();

                }
            })
                    .setNegativeButton(com.torneza.newlink.R.string.record_zhiye_dialog_negative, null);
            mCompletePhoneDialog.setCancelable(false);
            mCompletePhoneDialog.show();
        }
    }

    /**
     * Clears the chosen time, so checkValid fails until the user picks a time again.
     */
    public void resetTime() {
        mUploadInfo.visitTime = null;
        mTvRecordDetailDataSelect.setText(com.torneza.newlink.R.string.please_choose);
    }

    /**
     * The choice list comes from prepareData. The free-text dialog is created only once per view,
     * while the choice dialog and its click handler are replaced on every call.
     */
    private void initChooseDialog(RecordVisitationProjectBean data) {
        mByPeopledialog = new ChooseDialog(context);
        mByPeopledialog.setData(prepareData(data));
        mByPeopledialog.setMaxItemCount(4);

        if (mMyAlertDialog == null) {
            final View dialogView = LayoutInflater.from(context).inflate(com.torneza.newlink.R.layout.fragment_record_zhiye_dialog, null);
            mMyAlertDialog = new MyAlertDialog(context);
            // Auto-dismiss is off so an empty entry can show a toast and keep the dialog open;
            // dismiss is called explicitly only on success.
            mMyAlertDialog.setAutoDismiss(false);
            mMyAlertDialog.setView(dialogView);
            mMyAlertDialog.setPositiveButton(com.torneza.newlink.R.string.record_zhiye_dialog_position, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EditText recordDetailZhiyeEdit = (EditText) dialogView.findViewById(com.torneza.newlink.R.id.edit_record_dialog);
                    String content = recordDetailZhiyeEdit.getText().toString();
                    if (!StringUtil.isEmpty(content)) {
                        // A typed consultant is shown with the "else" label as a prefix and sent
                        // by name with a null id, which tells it apart from a listed consultant.
                        mTvRecordDetailZhiyeSelect.setText(context.getResources().getString(com.torneza.newlink.R.string.record_zhiye_demo_name_else) + "-" + content);

                        if (mUploadInfo.consultant == null) {
                            mUploadInfo.consultant = new RecordDetailUploadInfo.ConsultantBean();
                        }
                        mUploadInfo.consultant.name = content;
                        mUploadInfo.consultant.id = null;
                        mMyAlertDialog.dismiss();
                    } else {
                        ToastUtil.toast(context, context.getResources().getString(com.torneza.newlink.R.string.record_zhiye_else_name_not_empty));
                    }

                }
            })
                    .setNegativeButton(com.torneza.newlink.R.string.record_zhiye_dialog_negative, null);
            mMyAlertDialog.setCancelable(false);
        }


        mByPeopledialog.setOnSingleItemClickListener(new ChooseDialog.OnSingleItemClickListener() {
            @Override
            public void onSingleItemClick(ChooseDialog chooseDialog, int position, ChooseDialogInfo chooseDialogInfo, boolean checked) {


                // Positions follow prepareData: the last entry opens the free-text dialog,
                // position 0 clears the consultant, and every position in between is a listed
                // consultant. With two consultants the positions are 0 to 3 and 3 opens the
                // dialog.
                if (position == mByPeopledialog.getDatas().size() - 1) {
                    // 最后一个条目"填写其他带看成员"， 按 -》 弹出dialog
                    if (!mMyAlertDialog.isShowing()) {
                        mMyAlertDialog.show();
                    }
                } else {
                    if (position == 0) {
                        mTvRecordDetailZhiyeSelect.setText(getResources().getString(com.torneza.newlink.R.string.record_choose));
                        mUploadInfo.consultant = null;
                        mByPeopledialog.dismiss();
                    } else {
                        // Positions here are only listed consultants, whose values are String ids;
                        // the two integer marker entries never reach the cast below.
                        if (!StringUtil.isEmpty(chooseDialogInfo.text)) {
                            mTvRecordDetailZhiyeSelect.setText(chooseDialogInfo.text);
                            if (mUploadInfo.consultant == null) {
                                mUploadInfo.consultant = new RecordDetailUploadInfo.ConsultantBean();
                            }
                            mUploadInfo.consultant.name = chooseDialogInfo.text;
                            mUploadInfo.consultant.id = (String) chooseDialogInfo.value;
                        } else {
                            ToastUtil.toast(context, context.getResources().getString(com.torneza.newlink.R.string.record_zhiye_else_name_not_empty));
                        }

                        mByPeopledialog.dismiss();
                    }


                }

            }
        });
    }

    /**
     * Builds the consultant choices as the "not known" entry, then each consultant from the bean,
     * then the "else" entry. With no consultants the list has two entries and position 1 opens the
     * free-text dialog.
     */
    private List<ChooseDialogInfo> prepareData(RecordVisitationProjectBean data) {

        List<ChooseDialogInfo> list = new ArrayList<>();
        // The integer constants serve as the values of the two fixed entries; selection logic goes
        // by position, not by these values.
        list.add(new ChooseDialogInfo(null, false, context.getResources().getString(com.torneza.newlink.R.string.record_zhiye_demo_name_not_sele), RECORD_ZHIYE_NAME_NOT_KNOW));
        if (data.consultantList != null && !data.consultantList.isEmpty()) {

            for (RecordVisitationProjectBean.ConsultantBean consultantBean : data.consultantList) {
                list.add(new ChooseDialogInfo(null, false, consultantBean.name, consultantBean.id));
            }

        }
        list.add(new ChooseDialogInfo(null, false, context.getResources().getString(com.torneza.newlink.R.string.record_zhiye_demo_name_else), RECORD_ZHIYE_NAME_ELSE));
        return list;
    }


    /**
     * 获取子View中的客户信息
     */
    private boolean initCustomerData() {
        // Rebuilds the customer list from the rows on screen, so rows deleted in the view are no
        // longer sent.
        if (mUploadInfo == null) {
            return false;
        }

        if (mUploadInfo.customer == null) {
            mUploadInfo.customer = new ArrayList<>();
        } else {
            mUploadInfo.customer.clear();
        }

        // More than three rows fails with the limit toast. Zero rows is valid and sends an empty
        // list.
        int itemCount = mRecordCustomerAddLayout.getChildCount();
        if (itemCount <= MAX_ADD_COSTOMER_COUNT) {
            if (itemCount > 0) {
                for (int i = 0; i < itemCount; i++) {
                    View view = mRecordCustomerAddLayout.getChildAt(i);
                    EditText editCustomer = (EditText) view.findViewById(com.torneza.newlink.R.id.edit_record_customer_name_add);
                    String etCustomerName = editCustomer.getText().toString().trim();

                    EditText recordCustomerEdit = (EditText) view.findViewById(com.torneza.newlink.R.id.edit_record_customer_phone_add);
                    String phoneText = recordCustomerEdit.getText().toString().trim();

                    if (StringUtil.isEmpty(etCustomerName)) {
                        ToastUtil.toast(context, com.torneza.newlink.R.string.record_customer_add_name_check_toast);
                        return false;
                    }
                    if (!checkPhone(phoneText)) {
                        ToastUtil.toast(context, com.torneza.newlink.R.string.record_customer_add_phone_check_toast);
                        return false;
                    }

                    // The tag is null for rows added by the user, so new customers are sent with a
                    // null id.
                    String id = (String) view.getTag();
                    RecordDetailUploadInfo.CustomerBean customerBean = new RecordDetailUploadInfo.CustomerBean(id, etCustomerName, phoneText);
                    mUploadInfo.customer.add(customerBean);
                }
            }

        } else {
            ToastUtil.toast(context, com.torneza.newlink.R.string.customer_limit_three);
            return false;
        }
        return true;
    }

    /**
     * 初始化协作经纪人
     *
     * @return
     */
    private boolean initCooperationData() {
        // Cooperating agents are sent as ids only. An empty selection still succeeds and sends an
        // empty list.
        if (mUploadInfo == null) {
            return false;
        }

        if (mUploadInfo.cooperateAgent == null) {
            mUploadInfo.cooperateAgent = new ArrayList<>();
        } else {
            mUploadInfo.cooperateAgent.clear();
        }

        // mCoopeartionList is never filled by the code shown, so this returns with an empty list
        // unless something else adds to it.
        if (mCoopeartionList == null || mCoopeartionList.size() == 0) {
            return true;
        }

        for (NewHouseAgentItem contactItem : mCoopeartionList) {
            mUploadInfo.cooperateAgent.add(contactItem.id);
        }

        return true;

    }

    /**
     * 绑定带看的经纪人
     *
     * @return
     */
    private boolean initByAgentData() {

        // Accompanying agents are sent as ids taken from mItemList. Like cooperation, an empty
        // selection clears the list and passes.
        if (mUploadInfo == null) {
            return false;
        }

        if (mUploadInfo.accompanyAgent == null) {
            mUploadInfo.accompanyAgent = new ArrayList<>();
        } else {
            mUploadInfo.accompanyAgent.clear();
        }


        if (mItemList == null || mItemList.size() == 0) {
            return true;
        }

        for (NewHouseAgentItem contactItem : mItemList) {

            mUploadInfo.accompanyAgent.add(contactItem.id);

        }

        return true;

    }

    /**
     * Wires the add-customer control. A new row is added only when fewer than three exist and
     * every existing row has a name and a non-empty phone.
     */
    private void bindCustomerTextView() {

        mTvFragmentRecordDetailCustomerAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int itemCount = mRecordCustomerAddLayout.getChildCount();

                if (itemCount < MAX_ADD_COSTOMER_COUNT) {

                    // The first invalid row stops the add. checkPhone shows its own toast for the
                    // phone case.
                    if (itemCount > 0) {// 从第一行就开始检查 之前填写的数据是否符合
                        for (int i = 0; i < itemCount; i++) {
                            View childview = mRecordCustomerAddLayout.getChildAt(i);
                            EditText customerAddName = (EditText) childview.findViewById(com.torneza.newlink.R.id.edit_record_customer_name_add);
                            String customerName = customerAddName.getText().toString();
                            EditText customerAddPhone = (EditText) childview.findViewById(com.torneza.newlink.R.id.edit_record_customer_phone_add);
                            String customerPhone = customerAddPhone.getText().toString().trim();
                            if (StringUtil.isEmpty(customerName)) {
                                ToastUtil.toast(context, context.getResources().getString(com.torneza.newlink.R.string.record_customer_add_name_check_toast));
                                return;
                            }
                            if (!checkPhone(customerPhone)) {
                                return;
                            }
                        }
                    }

                    // New rows carry no tag, so they upload with a null customer id. Deletion asks
                    // for confirmation first.
                    final View recordCustomerAddView = LayoutInflater.from(context).inflate(com.torneza.newlink.R.layout.fragment_record_detailinfo_customer_item, null);
                    Button button = (Button) recordCustomerAddView.findViewById(com.torneza.newlink.R.id.btn_record_customer_delete);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new MyAlertDialog(context)
                                    .setMessage(com.torneza.newlink.R.string.str_delete_customer_alert)
                                    .setIcon(com.torneza.newlink.R.drawable.icon_alert_prompt)
                                    .setPositiveButton(com.torneza.newlink.R.string.record_zhiye_dialog_position, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mRecordCustomerAddLayout.removeView(recordCustomerAddView);

                                            if (mRecordCustomerAddLayout.getChildCount() < MAX_ADD_COSTOMER_COUNT || mCustomerAddRelative.getVisibility() == View.GONE) {
                                                mCustomerAddRelative.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    })
                                    .setNegativeButton(com.torneza.newlink.R.string.record_zhiye_dialog_negative, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {


                                        }
                                    })
                                    .show();

                        }
                    });
                    mRecordCustomerAddLayout.addView(recordCustomerAddView);
                    // itemCount was counted before this add, so 2 means the third row was just
                    // added and the add control is hidden.
                    if (itemCount == 2) {
                        mCustomerAddRelative.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /*
    检测单个的 手机号是否符合规则
     */
    public boolean checkPhone(String mobile) {

        // Only checks that the number is non-empty; it shows a toast and returns false otherwise.
        // Format and length are not checked.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.toast(getContext(), com.torneza.newlink.R.string.record_customer_add_phone_check_toast);
            return false;
        }
        return true;
    }


    /**
     * 当前子view 在列表中的 位置
     *
     * @param position
     */
    public void setPosition(int position) {
        // Stored only; no code shown here reads it back.
        this.position = position;
    }

    public void selectDate() {

    }

    public void resetPosition(int position) {

    }


    @Override
    public void start() {

    }

    /**
     * The channel dialog is built once from the given list, with the entry whose id equals the
     * current channelId preselected. Later calls only show it again.
     */
    private void initChannelChooseDialog(@NonNull List<NewHouseAgentItem> list) {
        if (mChannelChooseDialog == null) {
            mChannelChooseDialog = new ChooseDialog(context);
            List<ChooseDialogInfo> beans = new ArrayList<>();
            for (NewHouseAgentItem item : list) {
                boolean selected = false;
                if (mUploadInfo.channelId != null && TextUtils.equals(mUploadInfo.channelId, item.id)) {
                    selected = true;
                }
                beans.add(new ChooseDialogInfo(null, selected, item.getName(), item.id));

            }
            // A tap stores the channel id directly in the upload object. bindTextView lets the
            // dialog update the channel label.
            mChannelChooseDialog.setOnSingleItemClickListener(new ChooseDialog.OnSingleItemClickListener() {
                @Override
                public void onSingleItemClick(ChooseDialog dialog, int position, ChooseDialogInfo chooseInfo, boolean isSelected) {
                    mUploadInfo.channelId = (String) chooseInfo.value;
                }
            });
            mChannelChooseDialog.setMaxItemCount(4)
                    .setTitle(UIUtil.getString(getContext(), com.torneza.newlink.R.string.new_report_no_channel))
                    .bindTextView(mTvRecordDetailChannelSelect)
                    .setData(beans);

        }

        mChannelChooseDialog.show();
    }


    /**
     * Result of the channel request started in setChannelPresent. On failure the previous list is
     * kept.
     */
    @Override
    public void end(List<NewHouseAgentItem> list, boolean success) {
        if (success) {
            mChannelList = list;
        }
    }

    @Override
    public void dismissLoading() {

    }

    /**
     * The row shows the bean's current state before the presenter starts the upload for that
     * image.
     */
    @Override
    public void onUpload(UploadImageView view, int position, UploadImageAdapter adapter, UploadImageBean uploadImageBean, boolean uploadByUser) {
        view.setState(uploadImageBean.state);
        present.onUpload(view, position, uploadImageBean);
    }

    /**
     * Progress may be reported off the main thread, so the view update is posted through
     * runOnUiThread. This requires the context to be an Activity.
     */
    @Override
    public void onProgress(UploadImageView uploadImageView, long progress, long max, boolean done) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadImageView.setUploadProgress(progress, max, done);
            }
        });
    }

    /**
     * Called by the adapter before uploading. A file of 1 MiB (1,048,576 bytes) or more is
     * compressed into a new time-stamped .jpg and that path is returned; a 500 KB file or a
     * missing path is returned unchanged.
     */
    @Override
    public String handleImage(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.length() >= 1024 * 1024) {
                String saveImagePath = PathUtils.getChatFilePath("NewLink" + String.valueOf(System.currentTimeMillis())) + ".jpg";
                PhotoUtils.compressImage(path, saveImagePath, 1920, 1024 * 1024);
                path = saveImagePath;
            }
        }
        return path;
    }

    /**
     * The adapter's final state for the image is mirrored onto its view; the server id used by
     * validation is held on the bean.
     */
    @Override
    public void onUploadComplete(UploadImageView view, UploadImageBean bean) {
        view.setState(bean.state);
    }

    @Override
    public void showLoading() {

    }

    /**
     * Must be set before bindData, which reads mode to choose between the read-only and editable
     * branches.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
