/*
 * Drives a three-step wizard for entering a house listing: an address step, an information step
 * and a completion step, each a fragment shown in one content placeholder. The form comes from the
 * intent and is shown in the address fragment. Next on that step asks the user to confirm the
 * address, then a server check decides whether the information fragment is built and with which
 * flags. Next on the information step validates the input, may run a server price check, asks the
 * user to confirm contact phones, then submits the form as JSON; on success the completion
 * fragment is shown. mCurrentFragment is the step state that the buttons, back handling and
 * updateBottomButton all branch on, while mHouseDelAddForm is shared with the fragments through
 * the callback interface.
 */
package com.cydetec.link.house.add.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.model.HouseOrientation;
import com.cydetec.alliance.common.model.MapInfoVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.HouseSourceFragment;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.bean.AddHouseResultVo;
import com.cydetec.link.house.add.bean.HouseAddInfoVo;
import com.cydetec.link.house.add.bean.HouseDelRstInfoVo;
import com.cydetec.link.house.add.fragment.HouseAddAddressFragment;
import com.cydetec.link.house.add.fragment.HouseAddInformationFragment;
import com.cydetec.link.house.add.fragment.HouseEntryCompletedFragment;
import com.cydetec.link.house.add.listener.AddHouseSourceCallback;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.dig.AddHouseDigStaticsManager;
import com.cydetec.link.house.detail.dialog.HousePriceExceedMaxDialog;
import com.cydetec.link.house.publish.bean.HousePriceValidateVo;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

@PageId("ershoufang/luru")
@Route({"lianjiaatom://house/add",
        "lianjiaatom://ershou/house/add"})
public class AddHouseSourceActivity extends PluginBaseActivity implements AddHouseSourceCallback {

    // Intent extra key for the entry origin; its int value is compared with the FROM_* constants
    // below and defaults to FROM_HOUSE (0) when absent.
    public static final String ARGUMENT_HOUSE_SOURCE = "from";
    public static final String ARGUMENT_HOUSE_FORM = "HouseDelAddForm";

    // Origins stored in mFrom; in this class only FROM_BUSINESS changes behaviour, by keeping the
    // whole form when the user steps back to the address page.
    public static final int FROM_HOUSE = 0;
    public static final int FROM_HOST_DELEGATE = 1;
    public static final int FROM_BUSINESS = 3;

    // Keys of the extra parameters sent alongside the submitted form JSON; they are filled only
    // when the incoming form carries both business fields.
    private static final String BUSINESS_ID = "businessId";
    private static final String BUSINESS_TYPE = "businessType";

    private static final String TAG = "AddHouseSourceActivity";
    // Action codes handed to showBackDialog; its switch acts on PREVIOUS_STEP and BACK_ACTIVITY,
    // and any other value only posts the back statistics event.
    private static final int PREVIOUS_STEP = 10;
    private static final int NEXT_STEP = 20;
    private static final int BACK_ACTIVITY = 30;

    protected ImageView mStep2LineIv;
    protected TextView mStep2TitleTv;
    protected ImageView mStep3LineIv;
    protected TextView mStep3TitleTv;

    protected Button mPreviousStepBtn;
    protected Button mNextStepBtn;
    protected LinearLayout mBottombar;
    // Holds whichever of the three step fragments is on screen and is compared by identity with
    // them. After initView it is never null, so comparing it with a step field that is still null
    // (information or completion before they exist) is simply false.
    public Fragment mCurrentFragment;
    public HouseAddAddressFragment mHouseAddAddressFragment;
    public HouseAddInformationFragment mHouseAddInformationFragment;
    protected ImageView mStep2OvalIv;
    protected ImageView mStep3OvalIv;
    public HouseEntryCompletedFragment mHouseEntryCompletedFragment;
    private LinkTitleBar mTitleBar;
    // One API proxy, created when the activity is constructed, serves the check, price and submit
    // requests.
    private HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    // Each call field keeps only the most recent request of its kind so onDestroy can cancel it.
    private HttpCall<Result<AddHouseResultVo<HouseDelRstInfoVo>>> mHouseAddCall;
    private HttpCall<Result<HouseAddInfoVo>> mHouseCheckAddCall;
    private HttpCall<Result<HousePriceValidateVo>> mEvaluatePriceCall;
    // Working form for the whole wizard; it is replaced by fragments through setHouseDelAddForm
    // and by setHouseDelAddFormInfoEmpty, so later steps always read the latest reference.
    private HouseDelAddForm mHouseDelAddForm;

    private int mFrom = 0;
    // Orientation choices passed unchanged into every information fragment; stays null when the
    // intent has no such extra.
    private HouseOrientation[] mHouseOrientation;

    // Copied from the form only when the user confirms the address, so the price check, statistics
    // and form reset use the values that were confirmed, even if the form changes afterwards.
    private String mHouseId;
    private int mHouseDelType;
    private Map<String, String> extParam = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pan mode lets the soft keyboard shift the window rather than resize it, keeping the
        // focused input in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_add_house_source_layout);
        // Must run before initView, which hands mHouseDelAddForm and mFrom to the address
        // fragment.
        initIntentData();
        initView();
    }

    // Reads the form from the Serializable "data" extra first and only falls back to the
    // "json_data" JSON string when "data" is absent; if neither yields a form, an empty one is
    // created, so mHouseDelAddForm is non-null when this returns.
    private void initIntentData() {
        if (getIntent().hasExtra("data")) {
            mHouseDelAddForm = (HouseDelAddForm) getIntent().getSerializableExtra("data");
        } else if (getIntent().hasExtra("json_data")) {
            mHouseDelAddForm = GsonUtils.getData(getIntent().getStringExtra("json_data"), HouseDelAddForm.class);
        }
        // The elements are cast one at a time because the array returned here is a Parcelable[],
        // which cannot be cast to HouseOrientation[] as a whole.
        Parcelable[] houeOrientationParcelable = getIntent().getParcelableArrayExtra("houe_orientation");
        if (houeOrientationParcelable != null) {
            mHouseOrientation = new HouseOrientation[houeOrientationParcelable.length];
            for (int i = 0; i < houeOrientationParcelable.length; i++) {
                mHouseOrientation[i] = (HouseOrientation) houeOrientationParcelable[i];
            }
        }
        mFrom = getIntent().getIntExtra(ARGUMENT_HOUSE_SOURCE, 0);
        if (mHouseDelAddForm == null) {
            mHouseDelAddForm = new HouseDelAddForm();
        }
        // Both business fields must be non-empty; if either is missing extParam stays empty and
        // the submit request carries no extra parameters.
        if(!TextUtils.isEmpty(mHouseDelAddForm.businessOpportunityId)&&!TextUtils.isEmpty(mHouseDelAddForm.businessOpportunityType)){
            //添加businessId,businessType
            extParam.put(BUSINESS_ID,mHouseDelAddForm.businessOpportunityId);
            extParam.put(BUSINESS_TYPE,mHouseDelAddForm.businessOpportunityType);
        }
    }

    // Binds the title bar, the step indicators and the two bottom buttons, then shows the address
    // fragment as the first step.
    private void initView() {
        mTitleBar = findViewById(R.id.house_add_house_layout_titlebar);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 for a click, the handler stops there; the
                // same guard precedes every click and dialog handler in this class.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // On the completion step the title bar closes the screen with RESULT_OK at once;
                // on any earlier step the user must confirm leaving first.
                if (mCurrentFragment == mHouseEntryCompletedFragment) {
                    finishWithCompleted();
                } else {
                    showBackDialog(BACK_ACTIVITY);
                }
            }
        });
        KnowledgeNotificationHelper.trySetKnowledgeNotificationViewOnTitleBar(this, mTitleBar, getPageId(), false);
        mStep2LineIv = findViewById(R.id.icon_line_step_2);
        mStep2OvalIv = findViewById(R.id.icon_oval_step_2);
        mStep2TitleTv = findViewById(R.id.tv_title_step_2);
        mStep3LineIv = findViewById(R.id.icon_line_step_3);
        mStep3OvalIv = findViewById(R.id.icon_oval_step_3);
        mStep3TitleTv = findViewById(R.id.tv_title_step_3);
        mBottombar = findViewById(R.id.house_add_house_layout_bottombar);

        mPreviousStepBtn = findViewById(R.id.house_add_house_layout_previous_btn);
        mPreviousStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                onPreviousStepClick();
            }
        });
        mNextStepBtn = findViewById(R.id.house_add_house_layout_next_btn);
        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                onNextStepClick();
            }
        });
        // The address fragment is built once and reused; going back from the information step
        // shows this same instance again.
        mHouseAddAddressFragment = HouseAddAddressFragment.newInstance(mHouseDelAddForm, mFrom);
        mCurrentFragment = mHouseAddAddressFragment;
        IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.house_add_house_layout_content_placeholder, mCurrentFragment, false);
        // Sets the title bar and bottom buttons for the address step.
        updateBottomButton();
    }

    // Only the information step has a previous step; on the address step this button is hidden,
    // and on the completion step the whole bottom bar is.
    protected void onPreviousStepClick() {
        if (mCurrentFragment == mHouseAddInformationFragment) {
            showBackDialog(PREVIOUS_STEP);
        }
    }

    // Next on the address step opens the address confirmation; on the information step it
    // validates first, and when delType is 2 the server price check is skipped and the contact
    // confirmation opens straight away.
    protected void onNextStepClick() {
        if (mCurrentFragment == mHouseAddAddressFragment) {
            showConfirmAddressDialog();
        } else if (mCurrentFragment == mHouseAddInformationFragment) {
            if (mHouseAddInformationFragment.isHouseInfoValid()) {
                if (mHouseDelType != 2) {
                    requestMaxPrice();
                } else {
                    showConfirmBaseInfoDialog();
                }
            }
        }
    }

    // Sends the house id, the total price text from the information fragment and the form's build
    // size to the price check. A response with priceType 1 shows the over-limit dialog, whose
    // button continues to the contact confirmation; any other priceType goes there directly.
    private void requestMaxPrice() {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        String price = mHouseAddInformationFragment.getTotalPrice();
        mEvaluatePriceCall = houseSourceApi.evaluatePrice(mHouseId, price, mHouseDelAddForm.buildSize);
        mEvaluatePriceCall
                .enqueue(new LinkCallbackAdapter<Result<HousePriceValidateVo>>(this) {
                    @Override
                    public void onResponse(Result<HousePriceValidateVo> result, Response<?> response, Throwable t) {
                        // The adapter's own handling runs first, then the progress bar is closed
                        // on every outcome, including failures.
                        super.onResponse(result, response, t);
                        progressBar.dismiss();
                        // On a failed call or an empty payload the user simply stays on the
                        // information step and can press Next again.
                        if (!dataCorrect || result.data == null) {
                            return;
                        }
                        if (result.data.priceType == 1) {
                            showMaxPriceDialog(result.data);
                        } else {
                            showConfirmBaseInfoDialog();
                        }
                    }
                });
    }

    // Continuing from the price warning leads into the same contact confirmation as the normal
    // path, so a price over the limit warns but does not block submission.
    private void showMaxPriceDialog(HousePriceValidateVo data) {
        new HousePriceExceedMaxDialog(this, data).show(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                showConfirmBaseInfoDialog();
            }
        });
    }

    // Sets title bar and bottom buttons for the current step. Next is re-enabled on both input
    // steps, which undoes any disabling done by the check dialogs once the step changes. On the
    // completion step the left view has no icon (0) and the whole bottom bar is hidden, so the
    // buttons are left as they were.
    private void updateBottomButton() {
        if (mCurrentFragment == mHouseAddAddressFragment) {
            mTitleBar.setLeftView(R.drawable.icon_back_normal, getResources().getString(R.string.back));
            mBottombar.setVisibility(View.VISIBLE);
            mNextStepBtn.setVisibility(View.VISIBLE);
            mNextStepBtn.setEnabled(true);
            mNextStepBtn.setText(R.string.next_step);
            mPreviousStepBtn.setVisibility(View.GONE);
        } else if (mCurrentFragment == mHouseAddInformationFragment) {
            mTitleBar.setLeftView(R.drawable.icon_back_normal, getResources().getString(R.string.back));
            mBottombar.setVisibility(View.VISIBLE);
            mNextStepBtn.setVisibility(View.VISIBLE);
            mNextStepBtn.setEnabled(true);
            mNextStepBtn.setText(R.string.submit);
            mPreviousStepBtn.setVisibility(View.VISIBLE);
            mPreviousStepBtn.setEnabled(true);
        } else if (mCurrentFragment == mHouseEntryCompletedFragment) {
            mTitleBar.setLeftView(0, getResources().getString(R.string.close));
            mBottombar.setVisibility(View.GONE);
        }
    }

    // Marks step 2 in the progress header as reached (selected colours) or not reached; it is set
    // on entering the information step and cleared when stepping back.
    private void setStep2Title(boolean selected) {
        if (selected) {
            mStep2LineIv.setBackgroundColor(UIUtils.getColor(R.color.tv_input_selected));
            mStep2OvalIv.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_input_corner_selected));
            mStep2TitleTv.setTextColor(UIUtils.getColor(R.color.tv_input_selected));
        } else {
            mStep2LineIv.setBackgroundColor(UIUtils.getColor(R.color.house_add_house_not_into_step_color));
            mStep2OvalIv.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_input_corner_not_selected));
            mStep2TitleTv.setTextColor(UIUtils.getColor(R.color.house_add_house_not_into_step_color));
        }
    }

    // Same as setStep2Title for step 3; it is switched on only when the completion fragment is
    // shown.
    private void setStep3Title(boolean selected) {
        if (selected) {
            mStep3LineIv.setBackgroundColor(UIUtils.getColor(R.color.tv_input_selected));
            mStep3OvalIv.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_input_corner_selected));
            mStep3TitleTv.setTextColor(UIUtils.getColor(R.color.tv_input_selected));
        } else {
            mStep3LineIv.setBackgroundColor(UIUtils.getColor(R.color.house_add_house_not_into_step_color));
            mStep3OvalIv.setImageDrawable(UIUtils.getDrawable(R.drawable.btn_input_corner_not_selected));
            mStep3TitleTv.setTextColor(UIUtils.getColor(R.color.house_add_house_not_into_step_color));
        }
    }

    // Replaces the form with a new one that keeps only the confirmed delType and house id plus the
    // five address parts, dropping everything entered on the information step.
    private void setHouseDelAddFormInfoEmpty() {
        HouseDelAddForm houseDelAddForm = new HouseDelAddForm();
        houseDelAddForm.delType = mHouseDelType;
        houseDelAddForm.standardHouseId = mHouseId;
        houseDelAddForm.buildingProject = mHouseDelAddForm.buildingProject;
        houseDelAddForm.buildingNumber = mHouseDelAddForm.buildingNumber;
        houseDelAddForm.buildingUnit = mHouseDelAddForm.buildingUnit;
        houseDelAddForm.buildingFloor = mHouseDelAddForm.buildingFloor;
        houseDelAddForm.buildingDoor = mHouseDelAddForm.buildingDoor;
        mHouseDelAddForm = houseDelAddForm;
    }

    // Asks the user to confirm leaving the current step; nothing happens on cancel. PREVIOUS_STEP
    // returns to the address fragment, BACK_ACTIVITY closes the screen with RESULT_CANCELED.
    private void showBackDialog(final int type) {
        MyAlertDialog myAlertDialog = new MyAlertDialog(this);
        myAlertDialog
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(R.string.house_back_add_house_tips)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // The back statistics event is posted before the switch, so it is sent for
                        // every confirmed back action.
                        AddHouseDigStaticsManager.postBackEvent(mHouseDelType);
                        switch (type) {
                            case PREVIOUS_STEP:
                                // The information fragment is only hidden here; confirming the
                                // address again builds a new information fragment from the server
                                // check.
                                switchFragment(mCurrentFragment, mHouseAddAddressFragment);
                                setStep2Title(false);
                                // Entries that came from the business origin keep their full form;
                                // all others lose the information-step data so a new check starts
                                // from the address alone.
                                if (mFrom != FROM_BUSINESS) {
                                    setHouseDelAddFormInfoEmpty();
                                }
                                break;
                            case BACK_ACTIVITY:
                                finishNotCompleted();
                                break;
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // RESULT_OK tells the caller that a listing was submitted.
    private void finishWithCompleted() {
        setResult(RESULT_OK);
        finish();
    }

    private void finishNotCompleted() {
        setResult(RESULT_CANCELED);
        finish();
    }

    // Re-checks the information step, then asks the user to confirm the contact phones before
    // submitting. The owner line lists the first mobile, then the second mobile after a space and
    // the home phone after an enumeration comma, e.g. "A B、H"; the second mobile and home phone
    // are joined this way only when the first mobile is present, otherwise the home phone is shown
    // alone. Another contact's number is added after a comma when it is set.
    private void showConfirmBaseInfoDialog() {
        if (mHouseAddInformationFragment.isHouseInfoValid()) {
            StringBuilder builder = new StringBuilder();
            builder.append("请确定联系方式是否正确").append(" \n");

            builder.append("业主: ");

            String mobilePhone1 = mHouseDelAddForm.ownerMobilePhone1;
            String mobilePhone2 = mHouseDelAddForm.ownerMobilePhone2;
            String homePhone = mHouseDelAddForm.ownerHomePhone;

            if (!TextUtils.isEmpty(mobilePhone1)) {
                builder.append(mobilePhone1);
                if (!TextUtils.isEmpty(mobilePhone2)) {
                    builder.append(' ').append(mobilePhone2);
                }

                if (!TextUtils.isEmpty(homePhone)) {
                    builder.append('、').append(homePhone);
                }
            } else {
                builder.append(homePhone);
            }

            String otherPhone = mHouseDelAddForm.linkerOtherMobilePhone;
            if (!TextUtils.isEmpty(otherPhone)) {
                builder.append('，').append("其他联系人: ").append(otherPhone);
            }

            new MyAlertDialog(this)
                    .setMessage(builder.toString())
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                        return;
                                    }
                                    // Confirming the phones is the only path that submits the
                                    // form.
                                    executeHouseAddService();
                                }
                            }
                    ).show();
        }
    }

    // Submits the form as JSON together with extParam. A non-empty delHistory in the reply means
    // the house already has records: a notice dialog is shown and the user stays on the
    // information step. Otherwise the list page is told to refresh and the completion step is
    // shown. Both branches post submit statistics, with true or false for existing records.
    private void executeHouseAddService() {
        mHouseAddCall = houseSourceApi.loadHouseAdd(GsonUtils.getInstance().toJson(mHouseDelAddForm), extParam);
        final MyProgressBar myProgressBar = new MyProgressBar(this);
        myProgressBar.show();
        mHouseAddCall.enqueue(new LinkCallbackAdapter<Result<AddHouseResultVo<HouseDelRstInfoVo>>>(this) {
            @Override
            public void onResponse(Result<AddHouseResultVo<HouseDelRstInfoVo>> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                myProgressBar.dismiss();
                // When the adapter marks the reply as incorrect nothing more is done here; only a
                // reply with null data shows its error text as a toast.
                if (dataCorrect) {
                    if (result.data != null) {
                        if (CollectionUtil.isNotEmpty(result.data.delHistory)) {
                            checkHouseIsRecord(result.data.delHistory);

                            AddHouseDigStaticsManager.postSubmitAddSourceHouse(mHouseDelType,
                                    getDigHouseCode(result.data), true, getDigPhone(mHouseDelAddForm));
                        } else {
                            AddHouseDigStaticsManager.postSubmitAddSourceHouse(mHouseDelType,
                                    getDigHouseCode(result.data), false, getDigPhone(mHouseDelAddForm));

                            PluginEventBusUtil.post(new HouseSourceFragment.RefreshEvent());
                            goToCompleteFragment(result.data.voList);
                        }
                    } else {
                        ToastUtilWrapper.toast(result.error);
                    }
                }
            }
        });
    }

    // Picks the phone for statistics: the first owner mobile, else the owner home phone, else an
    // empty string; the second mobile is never used.
    private String getDigPhone(HouseDelAddForm mHouseDelAddForm) {
        if (mHouseDelAddForm != null) {
            if (!TextUtils.isEmpty(mHouseDelAddForm.ownerMobilePhone1)) {
                return mHouseDelAddForm.ownerMobilePhone1;
            }
            if (!TextUtils.isEmpty(mHouseDelAddForm.ownerHomePhone)) {
                return mHouseDelAddForm.ownerHomePhone;
            }
        }
        return "";
    }

    // A new completion fragment is created for each successful submit and given the result list
    // from the reply. RESULT_OK is set at once, so the caller sees success however the screen is
    // closed afterwards.
    private void goToCompleteFragment(List<HouseDelRstInfoVo> houseDelRstInfoList) {
        mHouseEntryCompletedFragment = new HouseEntryCompletedFragment();
        mHouseEntryCompletedFragment.setHouseDelRstInfoVo(houseDelRstInfoList);
        switchFragment(mCurrentFragment, mHouseEntryCompletedFragment);
        setStep3Title(true);
        setResult(RESULT_OK);
    }

    // Hides the current fragment and adds the target the first time or shows it if already added,
    // so a fragment's view state survives moving between steps. commitAllowingStateLoss lets the
    // switch happen from a network callback even after the activity state has been saved, where a
    // plain commit would throw. updateBottomButton runs even when the target is already current.
    private void switchFragment(Fragment from, Fragment to) {
        if (mCurrentFragment != to) {
            mCurrentFragment = to;
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
            if (!to.isAdded()) {    // 先判断是否被add过
                transaction.hide(from)
                        .add(R.id.house_add_house_layout_content_placeholder, to)
                        .commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from)
                        .show(to)
                        .commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
        }
        updateBottomButton();
    }

    // The address is accepted only when the form has a non-zero delType and a non-empty standard
    // house id; otherwise a toast asks the user to fill it in. The message is the project,
    // building, unit, floor followed by the floor character, and door joined without separators.
    private void showConfirmAddressDialog() {
        if (mHouseDelAddForm != null && mHouseDelAddForm.delType != 0
                && !TextUtils.isEmpty(mHouseDelAddForm.standardHouseId)) {
            String address = "请确认录入的物业地址是否正确  " + mHouseDelAddForm.buildingProject
                    + mHouseDelAddForm.buildingNumber + mHouseDelAddForm.buildingUnit
                    + mHouseDelAddForm.buildingFloor + "层" + mHouseDelAddForm.buildingDoor + "？";
            new MyAlertDialog(this)
                    .setMessage(address)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            // These copies pin the type and house id for the rest of the wizard
                            // before the server check starts.
                            mHouseDelType = mHouseDelAddForm.delType;
                            mHouseId = mHouseDelAddForm.standardHouseId;
                            checkHouseAdded(mHouseDelAddForm.delType, mHouseDelAddForm.standardHouseId);
                        }
                    })
                    .show();
        } else {
            ToastUtilWrapper.toast(R.string.house_fill_in_information_tips);
        }
    }

    // Asks the server whether this house and type may be entered; a reply with null data only
    // shows a no-data toast and leaves the user on the address step.
    private void checkHouseAdded(int delType, String houseId) {
        mHouseCheckAddCall = houseSourceApi.loadHouseCheckAdd(delType, houseId);
        final MyProgressBar myProgressBar = new MyProgressBar(this);
        myProgressBar.show();
        mHouseCheckAddCall.enqueue(new LinkCallbackAdapter<Result<HouseAddInfoVo>>(this) {
            @Override
            public void onResponse(Result<HouseAddInfoVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                myProgressBar.dismiss();
                if (dataCorrect) {
                    if (result.data != null) {
                        handleHouseAddedResponse(result.data);
                    } else {
                        ToastUtilWrapper.toast(R.string.error_no_data);
                    }
                }
            }
        });
    }

    // A permitted reply opens the information step with both flags false. Otherwise the reply code
    // selects the path: 501105 opens it with the first flag true, 501179 with the second flag true
    // plus the register time, 501101 shows the existing-record dialog, 501109 offers switching the
    // house type to 2, and any other code shows the server's reason and disables Next.
    private void handleHouseAddedResponse(HouseAddInfoVo data) {
        if (data.permit) {
            mHouseAddInformationFragment =
                    HouseAddInformationFragment.newInstance(mHouseDelAddForm
                            , data.houseApiEnumListVo
                            , data.frameInfoVo, mHouseOrientation, data.deniedDelTypes, false, false,
                            data.isNeedBigProprietor, data.convertZiroomPermission, null);
            switchFragment(mCurrentFragment, mHouseAddInformationFragment);
            setStep2Title(true);
        } else {
            switch (data.code) {
                case 501105:
                    mHouseAddInformationFragment = HouseAddInformationFragment.newInstance(mHouseDelAddForm,
                            data.houseApiEnumListVo, data.frameInfoVo, mHouseOrientation,
                            data.deniedDelTypes, true, false, data.isNeedBigProprietor, data.convertZiroomPermission, null);
                    switchFragment(mCurrentFragment, mHouseAddInformationFragment);
                    setStep2Title(true);
                    // Address statistics are posted with false for codes that continue to the
                    // information step and true for the existing-record case.
                    AddHouseDigStaticsManager.postAddressEvent(mHouseDelType + "", mHouseId, false);
                    break;
                case 501101:
                    showCheckHouseDialog(data);
                    AddHouseDigStaticsManager.postAddressEvent(mHouseDelType + "", mHouseId, true);
                    break;
                case 501109:
                    showHouseTransferDialog(2, getString(R.string.house_add_house_only_rent));
                    break;
                case 501179:
                    mHouseAddInformationFragment = HouseAddInformationFragment.newInstance(mHouseDelAddForm,
                            data.houseApiEnumListVo, data.frameInfoVo, mHouseOrientation,
                            data.deniedDelTypes, false, true, data.isNeedBigProprietor, data.convertZiroomPermission,
                            data.registerTime);
                    switchFragment(mCurrentFragment, mHouseAddInformationFragment);
                    setStep2Title(true);
                    AddHouseDigStaticsManager.postAddressEvent(mHouseDelType + "", mHouseId, false);
                    break;
                default:
                    final String message = data.reason;
                    // When a knowledge entry is registered for this location id, the failure
                    // dialog also offers a button that opens it; otherwise a single confirm button
                    // is shown.
                    if (KnowledgeNotificationHelper.getKnowledgeDetailByLocationId("ershoufang/luru/fail") != null) {
                        new MyAlertDialog(this)
                                .setIcon(R.drawable.icon_alert_prompt)
                                .setSubTitle(R.string.house_add_house_failed)
                                .setMessage(message)
                                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                            return;
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(R.string.house_check_detail, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                            return;
                                        }
                                        // Next stays disabled after these dialogs until the
                                        // address fragment calls setNextButtonEnable or the step
                                        // changes.
                                        mNextStepBtn.setEnabled(false);
                                        KnowledgeNotificationHelper.gotoKnowledgePageByLocationID(getApplicationContext(),
                                                "ershoufang/luru/fail");
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        new MyAlertDialog(this)
                                .setIcon(R.drawable.icon_alert_prompt)
                                .setMessage(message)
                                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                            return;
                                        }
                                        mNextStepBtn.setEnabled(false);
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                    break;
            }
        }
    }

    // Builds the house code for statistics, preferring delHistory and falling back to voList. With
    // two entries the one whose key (or delType) is 1 comes first, e.g. delHistory
    // [(2,"R9"),(1,"S5")] gives "S5/R9". Null is returned when both lists are empty or hold more
    // than two entries; data itself must be non-null.
    private String getDigHouseCode(AddHouseResultVo<HouseDelRstInfoVo> data) {
        if (CollectionUtil.isNotEmpty(data.delHistory) && data.delHistory.size() == 1) {
            return data.delHistory.get(0).val;
        } else if (CollectionUtil.isNotEmpty(data.delHistory) && data.delHistory.size() == 2) {
            if (1 == data.delHistory.get(0).key) {
                return data.delHistory.get(0).val + "/" + data.delHistory.get(1).val;
            } else {
                return data.delHistory.get(1).val + "/" + data.delHistory.get(0).val;
            }
        } else if (CollectionUtil.isNotEmpty(data.voList) && data.voList.size() == 1) {
            return data.voList.get(0).houseDelId;
        } else if (CollectionUtil.isNotEmpty(data.voList) && data.voList.size() == 2) {
            if (1 == data.voList.get(0).delType) {
                return data.voList.get(0).houseDelId + "/" +
                        data.voList.get(1).houseDelId;
            } else {
                return data.voList.get(1).houseDelId + "/" +
                        data.voList.get(0).houseDelId;
            }
        } else {
            return null;
        }
    }

    // Confirming sets the address fragment's house type button to houseType so the user can retry
    // with that type; cancelling disables Next instead.
    private void showHouseTransferDialog(final int houseType, String message) {
        MyAlertDialog myAlertDialog = new MyAlertDialog(this);
        myAlertDialog
                .setMessage(message)
                .setIcon(R.drawable.icon_alert_prompt)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                mHouseAddAddressFragment.setHouseTypeBtn(houseType);
                                dialog.dismiss();
                            }
                        }
                ).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        mNextStepBtn.setEnabled(false);
                        dialog.dismiss();
                    }
                }).show();
        // Applied after show, so taps outside the dialog do not dismiss it and the user must pick
        // a button.
        myAlertDialog.setCanceledOnTouchOutside(false);
    }

    // With form delType 3 and exactly one existing record, the user is offered to switch type: an
    // existing record with key 1 gives a sale message and offers type 2, any other key gives a
    // rent message and offers type 1. In every other case a single-button notice shows either both
    // existing records (key 1 first) or the server reason, and Next is disabled.
    private void showCheckHouseDialog(HouseAddInfoVo data) {
        String message;
        List<MapInfoVo<Integer, String>> delHistory = data.delHistory;
        if (mHouseDelAddForm.delType == 3 && CollectionUtil.isNotEmpty(delHistory)
                && delHistory.size() == 1) {
            if (CollectionUtil.isNotEmpty(delHistory) && delHistory.get(0).key == 1) {
                message = getString(R.string.house_type_sale_existed, data.delHistory.get(0).val);
                showHouseTransferDialog(2, message);
            } else {
                message = getString(R.string.house_type_rent_existed, delHistory.get(0).val);
                showHouseTransferDialog(1, message);
            }
        } else {
            if (CollectionUtil.isNotEmpty(delHistory) && delHistory.size() == 2) {
                if (delHistory.get(0).key == 1) {
                    message = getString(R.string.house_type_buy_rent_existed, delHistory.get(0).val, delHistory.get(1).val);
                } else {
                    message = getString(R.string.house_type_buy_rent_existed, delHistory.get(1).val, delHistory.get(0).val);
                }
            } else {
                message = data.reason;
            }
            MyAlertDialog oneRoleDialog = new MyAlertDialog(this);
            oneRoleDialog
                    .setIcon(R.drawable.icon_alert_prompt)
                    .setMessage(message)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            mNextStepBtn.setEnabled(false);
                            dialog.dismiss();
                        }
                    })
                    .show();
            oneRoleDialog.setCanceledOnTouchOutside(false);
        }
    }

    // Builds the notice for a submit that found existing records: one record gives a sale or rent
    // message depending on whether its key is 1, two records give the combined message with the
    // key-1 record first. The dialog only closes itself, leaving the user on the information step.
    private void checkHouseIsRecord(List<MapInfoVo<Integer, String>> delHistoryList) {
        String message = "";
        if (CollectionUtil.isNotEmpty(delHistoryList) && delHistoryList.size() == 1) {
            message = CollectionUtil.isNotEmpty(delHistoryList) && delHistoryList.get(0).key == 1 ?
                    getString(R.string.house_type_sale_existed_save, delHistoryList.get(0).val) :
                    getString(R.string.house_type_rent_existed_save, delHistoryList.get(0).val);
        } else if (CollectionUtil.isNotEmpty(delHistoryList) && delHistoryList.size() == 2) {
            if (delHistoryList.get(0).key == 1) {
                message = getString(R.string.house_type_buy_rent_existed, delHistoryList.get(0).val, delHistoryList.get(1).val);
            } else {
                message = getString(R.string.house_type_buy_rent_existed, delHistoryList.get(1).val, delHistoryList.get(0).val);

            }
        }

        MyAlertDialog myAlertDialog = new MyAlertDialog(this);
        myAlertDialog
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(message)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                    }
                })
                .show();
        myAlertDialog.setCanceledOnTouchOutside(false);
    }

    // Called by the step fragments through the callback interface to re-enable Next after a dialog
    // disabled it; an enabled button is left untouched.
    @Override
    public void setNextButtonEnable() {
        if (!mNextStepBtn.isEnabled()) {
            mNextStepBtn.setEnabled(true);
        }
    }

    // Fragments push their edited form here; the activity does not copy it, so the confirmation,
    // price check and submit read whatever reference was last set.
    @Override
    public void setHouseDelAddForm(HouseDelAddForm houseDelAddForm) {
        this.mHouseDelAddForm = houseDelAddForm;
    }

    // Mirrors the title bar's left button so system back follows the same rules.
    @Override
    public void onBackPressed() {
        if (mCurrentFragment == mHouseEntryCompletedFragment) {
            finishWithCompleted();
        } else {
            showBackDialog(BACK_ACTIVITY);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending check, price and submit calls are cancelled along with the screen.
        super.onDestroy();
        // Each call field is null until its first request starts, hence the null checks.
        if (mEvaluatePriceCall != null) {
            mEvaluatePriceCall.cancel();
        }
        if (mHouseCheckAddCall != null) {
            mHouseCheckAddCall.cancel();
        }
        if (mHouseAddCall != null) {
            mHouseAddCall.cancel();
        }
    }

}
