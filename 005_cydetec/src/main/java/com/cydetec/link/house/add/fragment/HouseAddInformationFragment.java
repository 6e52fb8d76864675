/*
 * Gathers a house listing's details and the owner's contacts on one form screen, then copies the
 * accepted values into a HouseDelAddForm for the host activity. newInstance packs the form, enum
 * lists, frame data, orientations and display flags into arguments. onCreateView reads them back
 * and fills fields from the form, then from FrameInfoVo. It then shows or hides rows by delType
 * and the flags, and wires the click handlers, in that order. Dialogs and pickers only fill text
 * views and remember chosen positions; when the host calls isHouseInfoValid, a chain of checks
 * turns that text and those positions into codes and timestamps on the form and returns the form
 * through AddHouseSourceCallback. Maintainer choices arrive as RecommendHolderEvent through the
 * event bus, which is registered for the lifetime of the view.
 */
package com.cydetec.link.house.add.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.BaseDialog;
import com.cydetec.alliance.common.dialog.BaseDialogListAdapter;
import com.cydetec.alliance.common.dialog.DatePickerDialog;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MutiListDialog;
import com.cydetec.alliance.common.dialog.WheelChooseDialog;
import com.cydetec.alliance.common.error.ApiDataJudge;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.model.HouseOrientation;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.CommonDialogUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.CoverEditText;
import com.cydetec.alliance.common.view.EditInputFilter;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.bean.HouseApiEnumListVo;
import com.cydetec.link.house.add.bean.HouseApiEnumVo;
import com.cydetec.link.house.add.listener.AddHouseSourceCallback;
import com.cydetec.link.house.common.bean.FrameInfoVo;
import com.cydetec.link.house.common.bean.HouseTypeBean;
import com.cydetec.link.house.common.dialog.HouseTypeWheelDialog;
import com.cydetec.link.house.event.RecommendHolderEvent;
import com.cydetec.link.house.maintainer.activity.MaintainerSelectActivity;
import com.cydetec.link.house.maintainer.bean.RecommendHolderVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be attached to an activity that implements AddHouseSourceCallback. The validators edit the
 * form read from the arguments in place, and the same form object is handed to that callback once
 * every check passes.
 */
public class HouseAddInformationFragment extends BaseFragment {

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    public static final String LOG_TAG = "HouseAddInformationFragment";
    /**
     * Inclusive length bounds for the landline: area code from 3 to 5 characters and number from 7
     * to 8. isOwnerTelValid enforces them, and the prefill split of a stored landline relies on
     * the same bounds.
     */
    private static final int AREA_CODE_MIN_LENGTH = 3;
    private static final int AREA_CODE_MAX_LENGTH = 5;
    private static final int PHONE_MIN_LENGTH = 7;
    private static final int PHONE_MAX_LENGTH = 8;
    /**
     * Argument keys used by newInstance, onCreateView and onSaveInstanceState alike. The form
     * itself is stored under the literal key "HouseDelAddForm" in all three places, so that
     * literal must change everywhere at once.
     */
    public static final String ARGUMENT_HOUSE_API_ENUM = "houseApiEnumListVo";
    public static final String ARGUMENT_FRAME_INFO = "frameInfoVo";
    public static final String ARGUMENT_ORIENTATION = "orientation";
    private static final String IS_SPECIAL_DEL = "1";
    private static final String IS_NOT_SPECIAL_DEL = "0";
    public static final String ARGUMENT_DEL_TYPES = "deniedDelTypes";
    public static final String ARGUMENT_SHOW_DELEGATE = "isShowHouseDelegate";
    public static final String ARGUMENT_SHOW_RESETTLEMENT = "isShowResettlement";
    public static final String REGISTER_TIME = "registerTime";
    public static final String ARGUMENT_SHOW_BIG_PROPRIETOR = "isNeedBigProprietor";
    public static final String IS_CONVERT_ZIROOM = "isConvertZiroom";

    protected TextView mTvHouseType;
    protected EditText mEtHouseArea;
    protected LinearLayout mLlHouseSalePrice;
    protected LinearLayout mLlHouseRentPrice;
    protected EditText mEtHouseSalePrice;
    protected EditText mEtHouseRentPrice;
    protected TextView mTvHouseToward;
    protected TextView mTvHouseVisit;
    protected View mBtnDelegateSource;
    protected TextView mTvDelegationSource;
    protected LinearLayout mLlDelegateContainer;
    protected LinearLayout mLlResettlementContainer;
    protected RelativeLayout mRlBigProprietor;
    protected EditText mEtName;
    protected CoverEditText mEtTelephone1;
    protected CoverEditText mEtHousePhone;
    protected CoverEditText mEtAreaCode;
    protected EditText mEtWechat;
    protected EditText mEtTelephone2;
    protected TextView mBtnAddTelephone2;
    protected LinearLayout mLlOtherContactPerson;
    protected EditText mEtOtherName;
    protected TextView mTvRelationship;
    protected EditText mEtOtherTelephone;
    protected TextView mTvHouseAvailableTime;
    protected LinearLayout mLlHouseAvailableTime;
    protected TextView mTvPropertyTime;
    protected TextView mTvLargePropertyTime;
    protected TextView tvResettlementTime;
    protected LinearLayout mLlTelephone2;
    protected LinearLayout mLlChooseSaleMaintainer;
    protected LinearLayout mLlChooseRentMaintainer;
    protected TextView mTvChooseSaleMaintainer;
    protected TextView mTvChooseRentMaintainer;
    protected TextView mTvRegisterTime;
    protected TextView mTvDeedTime;
    protected TextView mTvPurchaseTime;
    protected TextView mRegisterDeedTimePrompt;
    protected TextView mResettlementDeedTimePrompt;
    protected ImageView mMvSpecialDivider;
    protected FrameLayout mFlConvertZiroom;
    /**
     * Epoch milliseconds at which showDatePickDialog last opened a dialog. It starts at 0, so the
     * first click is never suppressed.
     */
    private long mTempTimeStamp;

    private HouseDelAddForm mHouseDelAddForm;
    private HouseApiEnumListVo mHouseApiEnumListVo;
    private FrameInfoVo mFrameInfoVo;
    private AddHouseSourceCallback mViewListener;
    private ArrayList<Integer> mDeniedDelTypes;
    private boolean mIsShowHouseDelegate = false;
    private boolean mIsShowResettlement = false;
    private boolean mIsConvertZiroom = false;
    private boolean mIsNeedBigProprietor = false;
    private HouseOrientation[] mOrientation;
    /**
     * Chosen orientations held as their display descriptions, not as codes; isHouseTowardsValid
     * maps them back to codes. Null until a prefill or the orientation dialog sets it.
     */
    private List<String> mCurrentTowards = null;
    /**
     * Positions chosen in the visit time and relationship dialogs, later used by the validators to
     * look up codes in approTimeList and ownerRelationList; -1 means nothing chosen yet. Each is
     * passed back to its dialog as the current position.
     */
    private int mVisitTimeIndex = -1;
    private int mRelationshipIndex = -1;
    /**
     * Wheel positions confirmed in the delegate source dialog: index 0 into the first level and
     * index 1 into the second. Null until the user confirms the dialog at least once.
     */
    private int[] mDelegateSourceIndex;
    /**
     * Set when the previous page supplied a complete delegate source; it keeps the source button
     * unclickable so the preset cannot be changed.
     */
    private boolean mDelegateSourceLocked = false;
    /**
     * Default counts used only to open the house type wheel. Its text is not shown until
     * setHouseTypeTxt runs after a prefill or a selection, so isHouseTypeValid still fails while
     * the default is untouched.
     */
    private HouseTypeBean mHouseTypeBean = new HouseTypeBean("1", "0", "0", "0");
    /**
     * Maintainers picked in the maintainer screen and delivered through selectRecommendHolder;
     * isSaleMaintainerValid and isRentMaintainerValid copy their name and ucid into the form.
     */
    private RecommendHolderVo mSaleHolder;
    private RecommendHolderVo mRentHolder;
    /**
     * True while the other contact row is open. It blocks a second add until the row's delete
     * button clears it.
     */
    private boolean mHasAddedContact = false;
    /**
     * Register time passed in as a string of epoch milliseconds. It is shown in the property time
     * field only when the resettlement section is visible.
     */
    private String mPropertyRegisterTime;

    /**
     * Orientations go in as a parcelable array and the other objects as serializables. A null or
     * empty registerTime leaves the property time blank.
     */
    public static HouseAddInformationFragment newInstance(HouseDelAddForm houseDelAddForm, HouseApiEnumListVo enums, FrameInfoVo frameInfoVo,
                                                          HouseOrientation[] orientations, ArrayList<Integer> deniedDelTypes, boolean isShowHouseDelegate, boolean isShowResettlement,
                                                          boolean isNeedBigProprietor, boolean isConvertZiroom, String registerTime) {
        HouseAddInformationFragment fragment = new HouseAddInformationFragment();
        Bundle args = new Bundle();
        args.putSerializable("HouseDelAddForm", houseDelAddForm);
        args.putSerializable(ARGUMENT_HOUSE_API_ENUM, enums);
        args.putSerializable(ARGUMENT_FRAME_INFO, frameInfoVo);
        args.putParcelableArray(ARGUMENT_ORIENTATION, orientations);
        args.putIntegerArrayList(ARGUMENT_DEL_TYPES, deniedDelTypes);
        args.putBoolean(ARGUMENT_SHOW_DELEGATE, isShowHouseDelegate);
        args.putBoolean(ARGUMENT_SHOW_RESETTLEMENT, isShowResettlement);
        args.putBoolean(ARGUMENT_SHOW_BIG_PROPRIETOR, isNeedBigProprietor);
        args.putBoolean(IS_CONVERT_ZIROOM, isConvertZiroom);
        args.putString(REGISTER_TIME, registerTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement AddHouseSourceCallback fails here at attach time, with
        // its class name in the message, rather than later when isHouseInfoValid calls the
        // listener.
        try {
            mViewListener = (AddHouseSourceCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getSimpleName() + " must implement AddHouseSourceCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.house_add_house_information, container, false);
        initView(rootView);
        // Arguments take precedence; saved state is read only when there are no arguments, using
        // the same keys that onSaveInstanceState writes.
        Bundle args = getArguments();
        if (args == null) {
            args = savedInstanceState;
        }
        if (args != null) {
            mHouseApiEnumListVo = (HouseApiEnumListVo) args.getSerializable(ARGUMENT_HOUSE_API_ENUM);
            mFrameInfoVo = (FrameInfoVo) args.getSerializable(ARGUMENT_FRAME_INFO);
            mOrientation = (HouseOrientation[]) args.getParcelableArray(ARGUMENT_ORIENTATION);
            mDeniedDelTypes = args.getIntegerArrayList(ARGUMENT_DEL_TYPES);
            mIsShowHouseDelegate = args.getBoolean(ARGUMENT_SHOW_DELEGATE);
            mIsShowResettlement = args.getBoolean(ARGUMENT_SHOW_RESETTLEMENT);
            mIsNeedBigProprietor = args.getBoolean(ARGUMENT_SHOW_BIG_PROPRIETOR);
            mIsConvertZiroom = args.getBoolean(IS_CONVERT_ZIROOM);
            mPropertyRegisterTime = args.getString(REGISTER_TIME);
            mHouseDelAddForm = (HouseDelAddForm) args.getSerializable("HouseDelAddForm");
            // The prefill runs before initializeViewStatus, so frame data applied there can
            // replace the form's house type, area and orientations.
            fillViewWithDatafromPrePage();
        }

        // Visibility is set after the flags are loaded. initEvents comes last so that the delegate
        // lock set during the prefill is reapplied after its click listener is attached.
        initializeViewStatus();
        initEvents(rootView);
        // Paired with the unregister call in onDestroyView, so maintainer picks reach
        // selectRecommendHolder only while this view exists.
        PluginEventBusUtil.register(this);
        return rootView;
    }

    private void initEvents(View rootView) {
        rootView.findViewById(R.id.btn_add_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 for a click, the handler stops there. Every
                // click and check handler in this method begins with the same test.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Only one other contact is allowed. A second press shows a refusal toast until
                // the row's delete button resets the flag.
                if (mHasAddedContact) {
                    ToastUtilWrapper.toast(getString(R.string.house_add_contact_refuse));
                } else {
                    mHasAddedContact = true;
                    addOtherContact();
                }

            }
        });
        rootView.findViewById(R.id.btn_house_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showHouseTypeDialog();
            }
        });
        rootView.findViewById(R.id.btn_house_toward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The dialog opens only when orientation enums were supplied and the list is not
                // empty; otherwise the press does nothing.
                if (mHouseApiEnumListVo != null) {
                    if (CollectionUtil.isNotEmpty(mHouseApiEnumListVo.orientationList)) {
                        showHouseTowardsDialog();
                    }
                }
            }
        });
        rootView.findViewById(R.id.btn_house_visit_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                if (mHouseApiEnumListVo != null) {
                    if (CollectionUtil.isNotEmpty(mHouseApiEnumListVo.approTimeList)) {
                        showVisitTimeDialog();
                    }
                }
            }
        });
        mBtnDelegateSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // With no delegate source enums the press does nothing except write a log line.
                if (ApiDataJudge.isNotNull(mHouseApiEnumListVo) && ApiDataJudge.isNotNull(mHouseApiEnumListVo.delSourceList) && mHouseApiEnumListVo.delSourceList.size() != 0) {
                    showDelegateSourceDialog();
                } else {
                    Logg.e(LOG_TAG, "delSourceList is null");
                }
            }
        });
        // Setting an OnClickListener makes a view clickable again, so the lock applied during the
        // prefill has to be set again here, after the listener, or a preset source could be
        // changed.
        mBtnDelegateSource.setClickable(!mDelegateSourceLocked);
        mBtnAddTelephone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Shows the second phone row and disables the add button so the row cannot be
                // added twice; the delete button below reverses both steps.
                mLlTelephone2.setVisibility(View.VISIBLE);
                mBtnAddTelephone2.setEnabled(false);
            }
        });
        rootView.findViewById(R.id.btn_relationship).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mHouseApiEnumListVo != null) {
                    if (CollectionUtil.isNotEmpty(mHouseApiEnumListVo.ownerRelationList)) {
                        showRelationshipDialog();
                    }
                }
            }
        });

        rootView.findViewById(R.id.btn_del_other_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Clears the other contact values already written to the form. isOtherValid skips
                // a hidden row, so without this the earlier values would still be sent.
                mHasAddedContact = false;
                mLlOtherContactPerson.setVisibility(View.GONE);
                mHouseDelAddForm.linkerOtherName = null;
                mHouseDelAddForm.linkerOtherRelation = null;
                mHouseDelAddForm.linkerOtherMobilePhone = null;
            }
        });
        rootView.findViewById(R.id.btn_delete_own_phone_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mLlTelephone2.setVisibility(View.GONE);
                // Clears the second phone text, so isOwnerOtherContactValid stores it as empty
                // once the row is hidden.
                if (!StringUtil.isEmpty(StringUtil.trim(mEtTelephone2.getText().toString()))) {
                    mEtTelephone2.setText("");
                }
                mBtnAddTelephone2.setEnabled(true);
            }
        });
        rootView.findViewById(R.id.btn_choose_sale_maintainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The value 1 requests a sale maintainer and 2 a rent one. The choice comes back
                // as a RecommendHolderEvent carrying the same delType.
                MaintainerSelectActivity.startActivity(getContext(), mHouseDelAddForm.standardHouseId, 1);
            }
        });
        rootView.findViewById(R.id.btn_choose_rent_maintainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                MaintainerSelectActivity.startActivity(getContext(), mHouseDelAddForm.standardHouseId, 2);

            }
        });
        ((CheckBox) rootView.findViewById(R.id.cb_convert_yes)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                    return;
                }
                // The checkbox state goes straight into the form's send flag; no step in the
                // validation chain checks it.
                mHouseDelAddForm.sendToZiroom = isChecked;

            }
        });
        rootView.findViewById(R.id.btn_register_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Register, deed and purchase dates use DatePickerDialog. The other date rows use
                // showDatePickDialog, which has fixed bounds and a one-second debounce.
                showDatePickerDialog(mTvRegisterTime);

            }
        });
        rootView.findViewById(R.id.btn_deed_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showDatePickerDialog(mTvDeedTime);

            }
        });
        rootView.findViewById(R.id.btn_purchase_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showDatePickerDialog(mTvPurchaseTime);

            }
        });

        // This row is visible only for delType 2 or 3, as set in initializeViewStatus.
        mLlHouseAvailableTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The title passed here becomes the heading of the shared date dialog; each date
                // row passes its own string resource.
                showDatePickDialog(mTvHouseAvailableTime, getString(R.string.house_add_available_time));
            }
        });

        rootView.findViewById(R.id.btn_property_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showDatePickDialog(mTvPropertyTime, getString(R.string.house_property_time));
            }
        });
        rootView.findViewById(R.id.btn_large_property_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showDatePickDialog(mTvLargePropertyTime, getString(R.string.house_large_property_time));
            }
        });
        rootView.findViewById(R.id.btn_resettlement_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showDatePickDialog(tvResettlementTime, getString(R.string.house_resettlement_time));
            }
        });
        ((RadioButton) rootView.findViewById(R.id.rb_is_big_proprietor)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                    return;
                }
                // Unchecked events are ignored, so only the newly checked button writes. Nothing
                // is written when the big proprietor row is not needed. The form field receives
                // the text "true" or "false".
                if (isChecked && mIsNeedBigProprietor) {
                    mHouseDelAddForm.isBigProprietor = String.valueOf(true);
                }
            }
        });

        ((RadioButton) rootView.findViewById(R.id.rb_is_not_big_proprietor)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                    return;
                }
                if (isChecked && mIsNeedBigProprietor) {
                    mHouseDelAddForm.isBigProprietor = String.valueOf(false);
                }
            }
        });
    }

    /**
     * Only looks up views by id and sets no listeners or values. It must run before every method
     * that touches these fields.
     */
    private void initView(View rootView) {
        mTvHouseType = (TextView) rootView.findViewById(R.id.tv_house_type);
        mEtHouseArea = (EditText) rootView.findViewById(R.id.et_house_area);
        mLlHouseSalePrice = (LinearLayout) rootView.findViewById(R.id.ll_house_sale_price);
        mLlHouseRentPrice = (LinearLayout) rootView.findViewById(R.id.ll_house_rent_price);
        mEtHouseSalePrice = (EditText) rootView.findViewById(R.id.et_house_sale_price);
        mEtHouseRentPrice = (EditText) rootView.findViewById(R.id.et_house_rent_price);
        mTvHouseToward = (TextView) rootView.findViewById(R.id.tv_house_toward);
        mTvHouseVisit = (TextView) rootView.findViewById(R.id.tv_house_visit);
        mBtnDelegateSource = rootView.findViewById(R.id.btn_delegation_source);
        mTvDelegationSource = (TextView) rootView.findViewById(R.id.tv_delegation_source);
        mEtName = (EditText) rootView.findViewById(R.id.et_name);
        mEtTelephone1 = (CoverEditText) rootView.findViewById(R.id.et_telephone_1);
        mEtHousePhone = (CoverEditText) rootView.findViewById(R.id.et_house_phone);
        mEtAreaCode = (CoverEditText) rootView.findViewById(R.id.et_house_area_code);
        mEtWechat = (EditText) rootView.findViewById(R.id.et_wechat);
        mEtTelephone2 = (EditText) rootView.findViewById(R.id.et_telephone_2);
        mBtnAddTelephone2 = (TextView) rootView.findViewById(R.id.btn_add_telephone_2);
        mLlOtherContactPerson = (LinearLayout) rootView.findViewById(R.id.ll_other_contact_person);
        mEtOtherName = (EditText) rootView.findViewById(R.id.et_other_name);
        mTvRelationship = (TextView) rootView.findViewById(R.id.tv_relationship);
        mEtOtherTelephone = (EditText) rootView.findViewById(R.id.et_other_telephone);
        mLlTelephone2 = (LinearLayout) rootView.findViewById(R.id.ll_telephone_2);
        mLlChooseSaleMaintainer = (LinearLayout) rootView.findViewById(R.id.ll_choose_sale_maintainer);
        mLlChooseRentMaintainer = (LinearLayout) rootView.findViewById(R.id.ll_choose_rent_maintainer);
        mTvChooseSaleMaintainer = (TextView) rootView.findViewById(R.id.tv_choose_sale_maintainer);
        mTvChooseRentMaintainer = (TextView) rootView.findViewById(R.id.tv_choose_rent_maintainer);
        mLlDelegateContainer = (LinearLayout) rootView.findViewById(R.id.ll_delegate_container);
        mLlResettlementContainer = (LinearLayout) rootView.findViewById(R.id.ll_resettlement_container);
        mRlBigProprietor = (RelativeLayout) rootView.findViewById(R.id.rl_big_proprietor);
        mFlConvertZiroom = (FrameLayout) rootView.findViewById(R.id.fl_convert_ziroom);
        mTvRegisterTime = (TextView) rootView.findViewById(R.id.tv_register_time);
        mTvDeedTime = (TextView) rootView.findViewById(R.id.tv_deed_time);
        mTvPurchaseTime = (TextView) rootView.findViewById(R.id.tv_purchase_time);
        mRegisterDeedTimePrompt = (TextView) rootView.findViewById(R.id.tv_register_deed_time_prompt);
        mResettlementDeedTimePrompt = (TextView) rootView.findViewById(R.id.tv_resettlement_prompt);
        mLlHouseAvailableTime = (LinearLayout) rootView.findViewById(R.id.ll_house_available_time);
        mTvHouseAvailableTime = (TextView) rootView.findViewById(R.id.tv_house_available_time);
        mTvPropertyTime = (TextView) rootView.findViewById(R.id.tv_property_time);
        mTvLargePropertyTime = (TextView) rootView.findViewById(R.id.tv_large_property_time);
        tvResettlementTime = (TextView) rootView.findViewById(R.id.tv_resettlement_time);
        mMvSpecialDivider = (ImageView) rootView.findViewById(R.id.mv_special_divider);
    }

    /**
     * Copies values from the form given by the previous page into the widgets. A null form leaves
     * every field empty.
     */
    private void fillViewWithDatafromPrePage() {
        if (null == mHouseDelAddForm) {
            return;
        }
        // A house type is prefilled only when all four counts are above zero. A form with 0
        // kitchens, for example, leaves the type blank for the user to pick.
        if (mHouseDelAddForm.bedroomAmount > 0 && mHouseDelAddForm.parlorAmount > 0 && mHouseDelAddForm.cookroomAmount > 0 && mHouseDelAddForm.toiletAmount > 0) {
            mHouseTypeBean = new HouseTypeBean(mHouseDelAddForm.bedroomAmount + "", mHouseDelAddForm.parlorAmount
                    + "", mHouseDelAddForm.cookroomAmount + "", mHouseDelAddForm.toiletAmount + "");
            setHouseTypeTxt();
        } // 户型

        mEtHouseArea.setText(mHouseDelAddForm.buildSize); //面积

        // delType 1 fills the sale price, 2 the rent price and 3 both; any other value fills
        // neither.
        if (mHouseDelAddForm.delType == 1) {
            mEtHouseSalePrice.setText(mHouseDelAddForm.sellPrice);  //售价
        } else if (mHouseDelAddForm.delType == 2) {
            mEtHouseRentPrice.setText(mHouseDelAddForm.rentPrice);   //租价
        } else if (mHouseDelAddForm.delType == 3) {
            mEtHouseSalePrice.setText(mHouseDelAddForm.sellPrice);
            mEtHouseRentPrice.setText(mHouseDelAddForm.rentPrice);
        }

        // Prefilled orientations already carry descriptions, so no code lookup is needed here,
        // unlike the frame data path.
        if (null != mOrientation && mOrientation.length > 0) {
            List<String> currentTowards = new ArrayList<>(mOrientation.length);
            for (HouseOrientation orientationVo : mOrientation) {
                currentTowards.add(orientationVo.desc);
            }
            mCurrentTowards = currentTowards;      //朝向
            setHouseTowardsTxt();
        }

        // Each owner field is filled only when the form value is non-empty, so empty values leave
        // the layout defaults untouched.
        if (!TextUtils.isEmpty(mHouseDelAddForm.ownerName)) {
            mEtName.setText(mHouseDelAddForm.ownerName); // 业主名称
        }
        if (!TextUtils.isEmpty(mHouseDelAddForm.ownerMobilePhone1)) {
            mEtTelephone1.setText(mHouseDelAddForm.ownerMobilePhone1);
            mEtTelephone1.setCoverOpen(true);
        }//业主电话
        if (!TextUtils.isEmpty(mHouseDelAddForm.ownerHomePhone)) {
            // Saved as area code and number joined with no separator (see isOwnerTelValid): the
            // number takes the last 8 characters at most, the area code the rest, at least 3.
            String homePhone = mHouseDelAddForm.ownerHomePhone;
            // For "0101234567" (length 10): 10 - 8 = 2, raised to 3, so the area code is "010" and
            // the number "1234567". For "075512345678" (length 12): 12 - 8 = 4, so the parts are
            // "0755" and "12345678". A value shorter than 3 characters becomes all area code.
            int areaCodeEnd = Math.min(homePhone.length(), Math.max(AREA_CODE_MIN_LENGTH, homePhone.length() - PHONE_MAX_LENGTH));
            mEtAreaCode.setText(homePhone.substring(0, areaCodeEnd));
            mEtHousePhone.setText(homePhone.substring(areaCodeEnd));
            mEtHousePhone.setCoverOpen(true);
        }//业主固话
        if (!TextUtils.isEmpty(mHouseDelAddForm.ownerWeixin)) {
            mEtWechat.setText(mHouseDelAddForm.ownerWeixin);//业主微信
        }
        // The lock applies only when all four parts are present: both codes and both display
        // values. The displayed text joins the two values with a hyphen.
        if (!TextUtils.isEmpty(mHouseDelAddForm.delSourceSup) && !TextUtils.isEmpty(mHouseDelAddForm.delSourceSub) && !TextUtils.isEmpty(mHouseDelAddForm.delSourceFirstValue) && !TextUtils.isEmpty(mHouseDelAddForm.delSourceSecondValue)) {
            mBtnDelegateSource.setClickable(false);
            mDelegateSourceLocked = true;
            mTvDelegationSource.setText(mHouseDelAddForm.delSourceFirstValue + "-" + mHouseDelAddForm.delSourceSecondValue);
        }
    }

    /**
     * Writes the keys that onCreateView reads, so the screen can be rebuilt from saved state when
     * no arguments are present.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("HouseDelAddForm", mHouseDelAddForm);
        outState.putSerializable(ARGUMENT_HOUSE_API_ENUM, mHouseApiEnumListVo);
        outState.putSerializable(ARGUMENT_FRAME_INFO, mFrameInfoVo);
        outState.putIntegerArrayList(ARGUMENT_DEL_TYPES, mDeniedDelTypes);
        outState.putBoolean(ARGUMENT_SHOW_DELEGATE, mIsShowHouseDelegate);
        outState.putBoolean(ARGUMENT_SHOW_RESETTLEMENT, mIsShowResettlement);
        outState.putBoolean(ARGUMENT_SHOW_BIG_PROPRIETOR, mIsNeedBigProprietor);
        outState.putString(REGISTER_TIME, mPropertyRegisterTime);
    }

    /**
     * Applies frame data first, then shows or hides rows by denied types, delType and the four
     * flags, and finally sets the numeric input filters.
     */
    private void initializeViewStatus() {
        setFrameInfoVo();

        // 被拒绝的委托类型需要手动选择维护人
        if (mDeniedDelTypes != null && mDeniedDelTypes.size() > 0) {
            // Only denied types 1 and 2 reveal a maintainer row, and any other value is ignored. A
            // visible row makes that maintainer choice required during validation.
            for (int deniedType : mDeniedDelTypes) {
                switch (deniedType) {
                    case 1:
                        mLlChooseSaleMaintainer.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mLlChooseRentMaintainer.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        // delType 1 hides the rent price and available time, 2 hides the sale price, and 3 keeps
        // both prices. The available time row is shown for 2 and 3.
        if (mHouseDelAddForm.delType == 1) {
            mLlHouseRentPrice.setVisibility(View.GONE);
            mLlHouseAvailableTime.setVisibility(View.GONE);
        } else if (mHouseDelAddForm.delType == 2) {
            mLlHouseSalePrice.setVisibility(View.GONE);
            mLlHouseAvailableTime.setVisibility(View.VISIBLE);
        } else if (mHouseDelAddForm.delType == 3) {
            mLlHouseAvailableTime.setVisibility(View.VISIBLE);
        }

        // Each field gets its own filter. The rent filter's second argument is 0, and
        // isHouseRentPriceValid parses rent with Integer.valueOf, whereas area and sale price are
        // parsed as doubles.
        mEtHouseArea.setFilters(new InputFilter[]{new EditInputFilter(999999999.99999, 5)});
        mEtHouseSalePrice.setFilters(new InputFilter[]{new EditInputFilter(999999999.99, 2)});
        mEtHouseRentPrice.setFilters(new InputFilter[]{new EditInputFilter(999999999, 0)});

        mLlDelegateContainer.setVisibility(mIsShowHouseDelegate ? View.VISIBLE : View.GONE);
        mRegisterDeedTimePrompt.setVisibility(mIsShowHouseDelegate ? View.VISIBLE : View.GONE);

        mLlResettlementContainer.setVisibility(mIsShowResettlement ? View.VISIBLE : View.GONE);
        mResettlementDeedTimePrompt.setVisibility(mIsShowResettlement ? View.VISIBLE : View.GONE);
        // The register time is shown only when the resettlement container is visible. Long.valueOf
        // throws NumberFormatException if the string is not a whole number.
        if (!TextUtils.isEmpty(mPropertyRegisterTime) && mLlResettlementContainer.getVisibility() == View.VISIBLE) {
            mTvPropertyTime.setText(DateUtil.getDateString(Long.valueOf(mPropertyRegisterTime)));
        }

        mRlBigProprietor.setVisibility(mIsNeedBigProprietor ? View.VISIBLE : View.GONE);
        mMvSpecialDivider.setVisibility(mIsNeedBigProprietor ? View.VISIBLE : View.GONE);
        mFlConvertZiroom.setVisibility(mIsConvertZiroom ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies frame data over any prefill. It sets the house type only when all four counts are
     * positive, the area only when non-empty, and the orientations after translating codes into
     * descriptions.
     */
    private void setFrameInfoVo() {
        if (mFrameInfoVo != null) {
            if (mFrameInfoVo.roomCnt > 0 && mFrameInfoVo.parlorCnt > 0 && mFrameInfoVo.cookroomCnt > 0 && mFrameInfoVo.toiletCnt > 0) {
                mHouseTypeBean = new HouseTypeBean(mFrameInfoVo.roomCnt + "", mFrameInfoVo.parlorCnt + "", mFrameInfoVo.cookroomCnt + "", mFrameInfoVo.toiletCnt + "");
                setHouseTypeTxt();
            }

            if (!TextUtils.isEmpty(mFrameInfoVo.buildArea)) {
                mEtHouseArea.setText(mFrameInfoVo.buildArea);
            }
            // 朝向
            if (mFrameInfoVo.faces != null && mFrameInfoVo.faces.size() > 0) {
                List<HouseApiEnumVo> orientationVos = mHouseApiEnumListVo.orientationList;
                if (orientationVos != null && orientationVos.size() > 0) {
                    List<String> currentTowards = new ArrayList<>(mFrameInfoVo.faces.size());
                    // Each face code is matched by code against orientationList and replaced by
                    // its description; codes with no match are dropped. For faces "a" and "b"
                    // where only "a" is listed, the selection becomes only the description of "a".
                    for (String face : mFrameInfoVo.faces) {
                        for (int i = 0; i < orientationVos.size(); i++) {
                            if (face.equals(orientationVos.get(i).code)) {
                                currentTowards.add(orientationVos.get(i).getDesc());
                                break;
                            }
                        }
                    }
                    mCurrentTowards = currentTowards;
                    setHouseTowardsTxt();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView, matching the lifetime of the views that
        // selectRecommendHolder writes to.
        PluginEventBusUtil.unregister(this);
    }

    private void showDatePickerDialog(final TextView dateTextView) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), "add_house");
        datePickerDialog.setOnoptionsSelectListener(new DatePickerDialog.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(String[] values) {
                // The first three picked values are joined with hyphens; any further values are
                // ignored. The result is later parsed with the yyyy-MM-dd pattern by the
                // validators.
                String sb = values[0]
                        + "-"
                        + values[1]
                        + "-"
                        + values[2];
                dateTextView.setText(sb);
            }
        });
        datePickerDialog.show();
    }

    private void showHouseTowardsDialog() {
        final List<HouseApiEnumVo> orientationVos = mHouseApiEnumListVo.orientationList;
        List<String> itemDatas = new ArrayList<>(orientationVos.size());
        List<String> codes = new ArrayList<>(orientationVos.size());
        for (int i = 0; i < orientationVos.size(); i++) {
            codes.add(orientationVos.get(i).code);
            itemDatas.add(orientationVos.get(i).getDesc());
        }

        // The dialog opens with mCurrentTowards already checked. On confirm the whole checked list
        // replaces the selection, so unchecking every item leaves an empty list and blank text.
        MutiListDialog dialog = new MutiListDialog(getContext(), getString(R.string.house_detail_toward), itemDatas, mCurrentTowards, new OnItemClickListener<List<String>>() {
            @Override
            public void onItemClick(int position, List<String> checkedList, View view) {
                mCurrentTowards = checkedList;
                setHouseTowardsTxt();
            }
        });
        dialog.show();
    }

    /**
     * Joins the descriptions with commas, for example ["A", "B"] gives "A,B". A null or empty list
     * clears the text.
     */
    private void setHouseTowardsTxt() {
        StringBuilder currentTowardsText = new StringBuilder();
        if (mCurrentTowards != null && mCurrentTowards.size() > 0) {
            for (int i = 0; i < mCurrentTowards.size(); i++) {
                if (i < mCurrentTowards.size() - 1) {
                    currentTowardsText.append(mCurrentTowards.get(i)).append(",");
                } else {
                    currentTowardsText.append(mCurrentTowards.get(i));
                }
            }
        }
        mTvHouseToward.setText(currentTowardsText.toString());
    }

    private void showVisitTimeDialog() {
        BaseDialog dialog = getSingleDialog(R.string.house_choose_look_house_title,
                mHouseApiEnumListVo.approTimeList, mVisitTimeIndex);
        dialog.setDialogItemClickListener(new OnItemClickListener<HouseApiEnumVo>() {
            @Override
            public void onItemClick(int position, final HouseApiEnumVo data, View view) {
                // The position is kept so isHouseVisitValid can look up the code, and so the
                // dialog reopens on this entry.
                mVisitTimeIndex = position;
                mTvHouseVisit.setText(data.getDesc());
            }
        });
        dialog.show();
    }

    private void showRelationshipDialog() {
        BaseDialog dialog = getSingleDialog(R.string.house_choose_relationship,
                mHouseApiEnumListVo.ownerRelationList, mRelationshipIndex);
        dialog.setDialogItemClickListener(new OnItemClickListener<HouseApiEnumVo>() {
            @Override
            public void onItemClick(int position, final HouseApiEnumVo data, View view) {
                // The position is kept so isOtherValid can look up the relationship code, and so
                // the dialog reopens on this entry.
                mRelationshipIndex = position;
                mTvRelationship.setText(data.getDesc());
            }
        });
        dialog.show();
    }

    /**
     * Builds a single-choice dialog whose rows show each enum's description. The position is the
     * entry the caller last chose, or -1 before any choice.
     */
    private BaseDialog getSingleDialog(int titleRes, List<HouseApiEnumVo> data, int position) {
        return new BaseDialog<HouseApiEnumVo>(getActivity(), titleRes, data, position) {
            @Override
            protected BaseDialogListAdapter<HouseApiEnumVo> initAdapter() {
                return new BaseDialogListAdapter<HouseApiEnumVo>(HouseAddInformationFragment.this.getActivity()) {
                    @Override
                    protected String getItemData(HouseApiEnumVo dataBean) {
                        return dataBean.getDesc();
                    }
                };
            }
        };
    }

    private void showHouseTypeDialog() {
        // The wheel opens at the current mHouseTypeBean, so it starts on the last choice, and the
        // selection replaces that bean.
        HouseTypeWheelDialog houseTypeWheelDialog = new HouseTypeWheelDialog(getContext(),
                mHouseTypeBean, new HouseTypeWheelDialog.Callback() {
            @Override
            public void onSelected(HouseTypeBean houseTypeBean) {
                mHouseTypeBean = houseTypeBean;
                setHouseTypeTxt();
            }
        });
        houseTypeWheelDialog.show();
    }

    private void setHouseTypeTxt() {
        // Joins the four count strings with their unit characters. isHouseTypeValid checks only
        // this text for emptiness, while the form counts are parsed from mHouseTypeBean itself.
        mTvHouseType.setText(mHouseTypeBean.getRoomString() + "室"
                + mHouseTypeBean.getLivingString() + "厅"
                + mHouseTypeBean.getKitchenString() + "厨"
                + mHouseTypeBean.getToiletString() + "卫");
    }

    /**
     * Runs on the main thread because it writes to text views. delType 1 updates the sale
     * maintainer and 2 the rent maintainer; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectRecommendHolder(RecommendHolderEvent holderEvent) {
        if (holderEvent.delType == 1) {
            mSaleHolder = holderEvent.data;
            mTvChooseSaleMaintainer.setText(mSaleHolder.name);
        } else if (holderEvent.delType == 2) {
            mRentHolder = holderEvent.data;
            mTvChooseRentMaintainer.setText(mRentHolder.name);
        }
    }

    /**
     * 选择委托来源
     */
    private void showDelegateSourceDialog() {
        // A fresh wrapper is built from delSourceList on every open; initDelegateSourceDialog
        // restores the last confirmed positions afterwards.
        HouseDelegateSourceWheelWrapper houseDelegateSourceWheelWrapper = new HouseDelegateSourceWheelWrapper();
        houseDelegateSourceWheelWrapper.setOriginData(mHouseApiEnumListVo.delSourceList);
        houseDelegateSourceWheelWrapper.initViewData();
        initDelegateSourceDialog(houseDelegateSourceWheelWrapper);
    }

    private void initDelegateSourceDialog(final HouseDelegateSourceWheelWrapper wrapper) {
        WheelChooseDialog wheelChooseDialog = new WheelChooseDialog(getActivity(), wrapper, getString(R.string.house_select_delegate_type));
        wheelChooseDialog.setOnoptionsSelectListener(new WheelChooseDialog.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int[] options) {
                // The positions are stored even when a wrapper list is empty; in that case the
                // text stays unchanged. The shown text joins both descriptions with a dash.
                mDelegateSourceIndex = options;
                if (CollectionUtil.isEmpty((wrapper.getGroupListBean()))) {
                    return;
                }
                HouseApiEnumVo firstLevelItem = (HouseApiEnumVo) (wrapper.getGroupListBean()).get(options[0]);
                if (CollectionUtil.isEmpty((wrapper.getChildListBean(options[0])))) {
                    return;
                }
                HouseApiEnumVo secondLevelItem = ((HouseApiEnumVo) (wrapper.getChildListBean(options[0])).get(options[1]));
                mTvDelegationSource.setText(firstLevelItem.getDesc() + "—" + secondLevelItem.getDesc());
            }
        });
        wheelChooseDialog.show();
        // Applied after show so the wheels start on the last confirmed positions; on the first
        // open they keep their defaults.
        if (mDelegateSourceIndex != null) {
            wheelChooseDialog.setSelectOptions(mDelegateSourceIndex);
        }
    }

    /**
     * Opens the other contact row empty. Stale name, phone and relationship are cleared, and the
     * relationship index goes back to -1, so no old code can be reused.
     */
    public void addOtherContact() {
        mLlOtherContactPerson.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(mEtOtherName.getText().toString())) {
            mEtOtherName.setText("");
        }
        if (!StringUtil.isEmpty(mEtOtherTelephone.getText().toString())) {
            mEtOtherTelephone.setText("");
        }
        if (!StringUtil.isEmpty(mTvRelationship.getText().toString())) {
            mTvRelationship.setText("");
            mRelationshipIndex = -1;
        }
    }

    /**
     * Only the displayed text decides whether a type was chosen; the form counts are then parsed
     * from the strings in mHouseTypeBean.
     */
    private boolean isHouseTypeValid() {
        String houseTypeText = StringUtil.trim(mTvHouseType.getText().toString());
        if (StringUtil.isEmpty(houseTypeText)) {
            ToastUtilWrapper.toast(R.string.house_plz_choose_house_type);
            return false;
        }
        mHouseDelAddForm.bedroomAmount = SafeParseUtil.parseInt(mHouseTypeBean.getRoomString());
        mHouseDelAddForm.parlorAmount = SafeParseUtil.parseInt(mHouseTypeBean.getLivingString());
        mHouseDelAddForm.cookroomAmount = SafeParseUtil.parseInt(mHouseTypeBean.getKitchenString());
        mHouseDelAddForm.toiletAmount = SafeParseUtil.parseInt(mHouseTypeBean.getToiletString());
        return true;
    }

    private boolean isHouseAreaValid() {
        String houseArea = StringUtil.trim(mEtHouseArea.getText().toString());
        if (!TextUtils.isEmpty(houseArea)) {
            // The negated comparison also rejects a value that parses to NaN. "0" and "0.0" fail;
            // "12.5" is stored exactly as typed.
            if (!(Double.valueOf(houseArea) > 0)) {
                ToastUtilWrapper.toast(R.string.house_area_valid);
                return false;
            }
            mHouseDelAddForm.buildSize = houseArea;
        } else {
            ToastUtilWrapper.toast(R.string.house_please_input_area);
            return false;
        }
        return true;
    }

    private boolean isHouseTowardsValid() {
        String houseTowardTxt = StringUtil.trim(mTvHouseToward.getText().toString());
        if (StringUtil.isEmpty(houseTowardTxt)) {
            ToastUtilWrapper.toast(R.string.house_plz_choose_house_towards);
            return false;
        }
        // Codes are collected in orientationList order, not in the order chosen. If the list holds
        // codes A then B and the choice is the description of B followed by that of A, the form
        // gets A, B. A description with no match adds nothing, so the array can be empty while the
        // text is not.
        List<String> codes = new ArrayList<>();
        if (null != mCurrentTowards && null != mHouseApiEnumListVo && null != mHouseApiEnumListVo.orientationList) {
            for (HouseApiEnumVo enumVo : mHouseApiEnumListVo.orientationList) {
                for (String towards : mCurrentTowards) {
                    if (towards.equals(enumVo.getDesc())) {
                        codes.add(enumVo.code);
                    }
                }
            }
        }
        mHouseDelAddForm.orientation = codes.toArray(new String[codes.size()]);
        return true;
    }

    private boolean isHouseSalePeiceValid() {
        // Checked only while the sale price row is visible, so a listing with delType 2 skips it.
        if (mLlHouseSalePrice.getVisibility() == View.VISIBLE) {
            String sellPrice = StringUtil.trim(mEtHouseSalePrice.getText().toString());
            if (StringUtil.isEmpty(sellPrice)) {
                ToastUtilWrapper.toast(R.string.house_plz_input_sale_price);
                return false;
            }
            if (!(Double.valueOf(sellPrice) > 0)) {
                ToastUtilWrapper.toast(R.string.house_sale_price_valid);
                return false;
            }
            mHouseDelAddForm.sellPrice = sellPrice;
        }
        return true;
    }

    private boolean isHouseRentPriceValid() {
        if (mLlHouseRentPrice.getVisibility() == View.VISIBLE) {
            String rentPrice = StringUtil.trim(mEtHouseRentPrice.getText().toString());
            if (StringUtil.isEmpty(rentPrice)) {
                ToastUtilWrapper.toast(R.string.house_plz_input_rent_price);
                return false;
            }
            // "0" is rejected. Any positive whole number passes and is stored as the trimmed text.
            if (Integer.valueOf(rentPrice) <= 0) {
                ToastUtilWrapper.toast(R.string.house_rent_price_valid);
                return false;
            }
            mHouseDelAddForm.rentPrice = rentPrice;
        }
        return true;
    }

    private boolean isHouseVisitValid() {
        String houseVisitTxt = StringUtil.trim(mTvHouseVisit.getText().toString());
        if (StringUtil.isEmpty(houseVisitTxt)) {
            ToastUtilWrapper.toast(R.string.house_plz_choose_house_visit_time);
            return false;
        }
        // The code is taken at the position chosen in the visit time dialog, recorded in
        // mVisitTimeIndex.
        mHouseDelAddForm.approTime = mHouseApiEnumListVo.approTimeList.get(mVisitTimeIndex).code;
        return true;
    }

    private boolean isDelSourceValid() {
        String delegateSource = StringUtil.trim(mTvDelegationSource.getText().toString());
        if (StringUtil.isEmpty(delegateSource)) {
            ToastUtilWrapper.toast(R.string.house_please_select_delegate_source);
            return false;
        }
        // When sup and sub codes came from the previous page, the button was locked and the text
        // preset, so mDelegateSourceIndex can still be null. The indices are only read when the
        // user picked from the dialog.
        if (mDelegateSourceIndex != null) {
            mHouseDelAddForm.delSourceSup = mHouseApiEnumListVo.delSourceList.get(mDelegateSourceIndex[0]).code;
            List<HouseApiEnumVo> subDelSourceList = mHouseApiEnumListVo.delSourceList.get(mDelegateSourceIndex[0]).subList;
            // The sub code is reset first, so a first level without a sub list sends null instead
            // of an earlier sub code.
            mHouseDelAddForm.delSourceSub = null;
            if (subDelSourceList != null) {
                mHouseDelAddForm.delSourceSub = subDelSourceList.get(mDelegateSourceIndex[1]).code;
            }
        }
        return true;
    }

    /**
     * Applies only while the delegate section is shown. At least one of register time and deed
     * time is required, and each date present is parsed from yyyy-MM-dd into epoch milliseconds;
     * both are stored when both are given.
     */
    private boolean isRegisterAndDeedTimeValid() {
        if (mIsShowHouseDelegate) {
            if (StringUtil.isEmpty(mTvRegisterTime.getText().toString()) && StringUtil.isEmpty(mTvDeedTime.getText().toString())) {
                ToastUtilWrapper.toast(R.string.house_register_deed_choose_one);
                return false;
            }

            if (!StringUtil.isEmpty(mTvRegisterTime.getText().toString())) {
                Long registerTime = DateUtil.getDateMillisecond(mTvRegisterTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"));
                mHouseDelAddForm.registerTime = registerTime;
            }

            if (!StringUtil.isEmpty(mTvDeedTime.getText().toString())) {
                Long deedTime = DateUtil.getDateMillisecond(mTvDeedTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"));
                mHouseDelAddForm.deedTime = deedTime;
            }
        }
        return true;
    }

    /**
     * Passes when the property time is set, or when both the large property time and the
     * resettlement time are set. Example: property empty, large property set and resettlement
     * empty gives the toast.
     */
    private boolean isResettlementTimeValid() {
        if (mIsShowResettlement) {
            if (StringUtil.isEmpty(mTvPropertyTime.getText().toString()) && (StringUtil.isEmpty(mTvLargePropertyTime.getText().toString()) || StringUtil.isEmpty(tvResettlementTime.getText().toString()))) {
                ToastUtilWrapper.toast(R.string.house_choose_one_from_resettlement_and_property_time);
                return false;
            }

            if (!StringUtil.isEmpty(mTvPropertyTime.getText().toString())) {
                Long propertyTime = DateUtil.getDateMillisecond(mTvPropertyTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"));
                // The property time goes into registerTime, the same field
                // isRegisterAndDeedTimeValid fills. This check runs later in the chain, so when
                // both sections are shown and both dates are given, the property time is the value
                // kept.
                mHouseDelAddForm.registerTime = propertyTime;
            }

            if (!StringUtil.isEmpty(mTvLargePropertyTime.getText().toString())) {
                Long largePropertyTime = DateUtil.getDateMillisecond(mTvLargePropertyTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"));
                // Unlike registerTime, the large property and resettlement times are stored as
                // decimal strings of epoch milliseconds.
                mHouseDelAddForm.largePropertyTime = String.valueOf(largePropertyTime);
            }

            if (!StringUtil.isEmpty(tvResettlementTime.getText().toString())) {
                Long resettlementTime = DateUtil.getDateMillisecond(tvResettlementTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"));
                mHouseDelAddForm.resettlementTime = String.valueOf(resettlementTime);
            }
        }
        return true;
    }

    /**
     * Purchase time is required whenever the delegate section is shown, and is stored as epoch
     * milliseconds.
     */
    private boolean isPurchaseVaild() {
        if (mIsShowHouseDelegate) {
            if (StringUtil.isEmpty(mTvPurchaseTime.getText().toString())) {
                ToastUtilWrapper.toast(R.string.house_plz_choose_purchase_time);
                return false;
            }
            Long purchaseTime = DateUtil.getDateMillisecond(mTvPurchaseTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"));
            mHouseDelAddForm.purchaseTime = purchaseTime;
        }
        return true;
    }

    /**
     * A visible maintainer row requires a choice, and its name and ucid are copied from
     * mSaleHolder. Otherwise, for delType 1 or 3, the current agent from CommonMethodRouterUtil
     * becomes the sale maintainer; a null agent leaves the form fields as they were.
     */
    private boolean isSaleMaintainerValid() {
        if (mLlChooseSaleMaintainer.getVisibility() == View.VISIBLE) {
            if (StringUtil.isEmpty(StringUtil.trim(mTvChooseSaleMaintainer.getText().toString()))) {
                ToastUtilWrapper.toast(R.string.house_plz_choose_sale_maintainer);
                return false;
            }
            mHouseDelAddForm.sellHolderName = mSaleHolder.name;
            mHouseDelAddForm.sellHolderUcid = mSaleHolder.ucid;
        } else if (mHouseDelAddForm.delType == 1 || mHouseDelAddForm.delType == 3) {
            AgentInfoVo agentInfoVo = CommonMethodRouterUtil.getAgentInfo();
            if (agentInfoVo != null) {
                mHouseDelAddForm.sellHolderName = agentInfoVo.name;
                mHouseDelAddForm.sellHolderUcid = agentInfoVo.id;
            }
        }
        return true;
    }

    /**
     * Mirrors isSaleMaintainerValid for rent, with delType 2 or 3 falling back to the current
     * agent.
     */
    private boolean isRentMaintainerValid() {
        if (mLlChooseRentMaintainer.getVisibility() == View.VISIBLE) {
            if (StringUtil.isEmpty(StringUtil.trim(mTvChooseRentMaintainer.getText().toString()))) {
                ToastUtilWrapper.toast(R.string.house_plz_choose_rent_maintainer);
                return false;
            }
            mHouseDelAddForm.rentHolderName = mRentHolder.name;
            mHouseDelAddForm.rentHolderUcid = mRentHolder.ucid;
        } else if (mHouseDelAddForm.delType == 2 || mHouseDelAddForm.delType == 3) {
            AgentInfoVo agentInfoVo = CommonMethodRouterUtil.getAgentInfo();
            if (agentInfoVo != null) {
                mHouseDelAddForm.rentHolderName = agentInfoVo.name;
                mHouseDelAddForm.rentHolderUcid = agentInfoVo.id;
            }
        }
        return true;
    }

    private boolean isOwnerNameValid() {
        if (StringUtil.isEmpty(StringUtil.trim(mEtName.getText().toString()))) {
            ToastUtilWrapper.toast(R.string.house_plz_input_owner_name);
            return false;
        }
        // The name is stored trimmed, so surrounding spaces typed by the user are not sent.
        mHouseDelAddForm.ownerName = StringUtil.trim(mEtName.getText().toString());
        return true;
    }

    /**
     * Requires a mobile number or a landline number. A mobile, when given, must have at least 11
     * characters. A landline needs an area code of 3 to 5 characters and a number of 7 to 8,
     * stored joined: "010" and "12345678" give "01012345678".
     */
    private boolean isOwnerTelValid() {
        String telephone1 = StringUtil.trim(mEtTelephone1.getText().toString());
        String telephone2 = StringUtil.trim(mEtHousePhone.getText().toString());
        String areaCode = StringUtil.trim(mEtAreaCode.getText().toString());
        if (StringUtil.isEmpty(StringUtil.trim(telephone1)) && StringUtil.isEmpty(telephone2)) {
            ToastUtilWrapper.toast(R.string.house_plz_input_owner_contact);
            return false;
        }
        if (!TextUtils.isEmpty(telephone1) && StringUtil.trim(telephone1).length() < 11) {
            ToastUtilWrapper.toast(R.string.house_add_telephone_format_error);
            return false;
        }
        mHouseDelAddForm.ownerMobilePhone1 = StringUtil.trim(telephone1);

        // When both landline parts are empty the home phone is stored as an empty string. Filling
        // only one part falls through to the length checks below, so an empty area code gets the
        // area code minimum warning.
        if (TextUtils.isEmpty(areaCode) && TextUtils.isEmpty(telephone2)) {
            mHouseDelAddForm.ownerHomePhone = "";
            return true;
        }
        if (areaCode.length() < AREA_CODE_MIN_LENGTH) {
            ToastUtilWrapper.toast(R.string.house_add_area_code_min_length_warn);
            return false;
        }
        if (areaCode.length() > AREA_CODE_MAX_LENGTH) {
            ToastUtilWrapper.toast(R.string.house_add_area_code_max_length_warn);
            return false;
        }
        if (telephone2.length() < PHONE_MIN_LENGTH) {
            ToastUtilWrapper.toast(R.string.house_add_phone_min_length_warn);
            return false;
        } else if (telephone2.length() > PHONE_MAX_LENGTH) {
            ToastUtilWrapper.toast(R.string.house_add_phone_max_length_warn);
            return false;
        } else {
            mHouseDelAddForm.ownerHomePhone = areaCode + telephone2;
        }

        return true;
    }

    /**
     * Never fails. The second mobile is stored as typed, even when empty, while the mEtWechat
     * value is written only when non-empty.
     */
    private boolean isOwnerOtherContactValid() {
        mHouseDelAddForm.ownerMobilePhone2 = StringUtil.trim(mEtTelephone2.getText().toString());
        if (!TextUtils.isEmpty(StringUtil.trim(mEtWechat.getText().toString()))) {
            mHouseDelAddForm.ownerWeixin = StringUtil.trim(mEtWechat.getText().toString());
        }
        return true;
    }

    /**
     * Checks the other contact only while its row is shown. The name and relationship are written
     * to the form as each passes, before the phone is checked, and the phone needs at least 11
     * characters.
     */
    private boolean isOtherValid() {
        if (mLlOtherContactPerson.getVisibility() == View.VISIBLE) {
            String otherName = StringUtil.trim(mEtOtherName.getText().toString());
            if (StringUtil.isEmpty(otherName)) {
                ToastUtilWrapper.toast(R.string.house_plz_input_other_name);
                return false;
            }
            mHouseDelAddForm.linkerOtherName = otherName;

            String relationship = StringUtil.trim(mTvRelationship.getText().toString());
            if (StringUtil.isEmpty(relationship)) {
                ToastUtilWrapper.toast(R.string.house_plz_choose_relationship);
                return false;
            }
            // mRelationshipIndex was set when the relationship text was picked from the dialog,
            // and addOtherContact resets it together with that text.
            mHouseDelAddForm.linkerOtherRelation = mHouseApiEnumListVo.ownerRelationList.get(mRelationshipIndex).code;

            String othTelephone = StringUtil.trim(mEtOtherTelephone.getText().toString());
            if (TextUtils.isEmpty(othTelephone)) {
                ToastUtilWrapper.toast(R.string.house_plz_input_other_tel);
                return false;
            }
            if (othTelephone.length() < 11) {
                ToastUtilWrapper.toast("其他联系人手机号输入格式有误");
                return false;
            }
            mHouseDelAddForm.linkerOtherMobilePhone = othTelephone;
        }
        return true;
    }

    /**
     * Required only while the available time row is visible. The date becomes epoch milliseconds
     * stored as a string in checkinTime.
     */
    private boolean isHouseAvailableTimeValid() {
        if (mLlHouseAvailableTime.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(mTvHouseAvailableTime.getText().toString())) {
                ToastUtilWrapper.toast(R.string.house_plz_choose_house_available_time);
                return false;
            }
            // The text may hold a single-digit month or day. The yyyy-MM-dd pattern still parses
            // it because the fields are separated by hyphens.
            Long checkInTime = DateUtil.getDateMillisecond(mTvHouseAvailableTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"));
            mHouseDelAddForm.checkinTime = String.valueOf(checkInTime);
        }
        return true;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, which has already shown its
     * toast. Each passing check writes its values into mHouseDelAddForm, so after a failure the
     * form still holds the values from the earlier checks. The form goes to the host only when
     * every check passes.
     */
    public boolean isHouseInfoValid() {
        boolean isValid = isHouseTypeValid() && isHouseAreaValid() && isHouseTowardsValid()
                && isHouseSalePeiceValid() && isHouseRentPriceValid() && isHouseAvailableTimeValid()
                && isHouseVisitValid() && isDelSourceValid() && isRegisterAndDeedTimeValid()
                && isResettlementTimeValid() && isPurchaseVaild()
                && isSaleMaintainerValid() && isRentMaintainerValid() && isOwnerNameValid()
                && isOwnerTelValid() && isOwnerOtherContactValid() && isOtherValid();
        if (isValid) {
            mViewListener.setHouseDelAddForm(mHouseDelAddForm);
        }
        return isValid;
    }

    /**
     * Returns the trimmed sale price text whether or not the sale row is visible; an empty field
     * gives an empty string.
     */
    public String getTotalPrice() {
        return mEtHouseSalePrice.getText().toString().trim();
    }

    private void showDatePickDialog(final TextView textView, String title) {
        // ignore repeated clicks within one second
        if (System.currentTimeMillis() - mTempTimeStamp < 1000L) {
            return;
        }

        // Start and end bounds are fixed dates parsed with the same pattern; the dialog opens on
        // the current time.
        long startTime = DateUtil.getDateMillisecond("1946-1-1", new SimpleDateFormat("yyyy-MM-dd"));
        long endTime = DateUtil.getDateMillisecond("2086-12-31", new SimpleDateFormat("yyyy-MM-dd"));
        long mCurrentDate = System.currentTimeMillis();
        CommonDialogUtils.showDateDialog(getActivity(), startTime, endTime, mCurrentDate, title,
                new DialogUtils.DatePickerCallback() {
                    @Override
                    public void onConfirm(int year, int month, int day, int hour, int minute) {
                        // Numbers are joined without zero padding, so month 3 and day 5 appear as
                        // "-3-5" rather than "-03-05".
                        String selectedDate = year + "-" + month + "-" + day;
                        textView.setText(selectedDate);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        // The stamp changes only when a dialog actually opens. A click 999 ms after that opening
        // is ignored; one at 1000 ms opens a new dialog.
        mTempTimeStamp = mCurrentDate;
    }
}
