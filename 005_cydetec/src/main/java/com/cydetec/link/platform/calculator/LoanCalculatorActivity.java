/*
 * Loan calculator screen. The user picks a loan type tab (housing fund, commercial, or a
 * combination of both), enters either a house price with a loan scale or the loan total directly,
 * picks a term and rates, and submits to open a result screen. Rate tables come from a stored copy
 * if there is one, otherwise from a network request, and failing that from a bundled asset; they
 * feed the rate popups and the yearly rates held in one LoanRateBean. Text watchers tie the loan
 * total to house price and scale. In combination mode they keep the fund and commercial parts
 * adding up to the loan total by rewriting one part whenever the other changes. Setup order
 * matters: views are bound before watchers, popups and default selections are applied, and the
 * rate bean exists only once rate data has been set.
 */
package com.cydetec.link.platform.calculator;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.math.DecimalUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.calculator.model.LoanRateBean;
import com.cydetec.link.platform.calculator.model.LoanRateInfo;
import com.cydetec.link.platform.calculator.model.LoanRateInfoList;
import com.cydetec.link.platform.calculator.view.BaseCalcPopupWindow;
import com.cydetec.link.platform.calculator.view.CalcRatePopupWindow;
import com.cydetec.link.platform.calculator.view.CalcRepaymentScalePopupWindow;
import com.cydetec.link.platform.calculator.view.CalcRepaymentYearPopupWindow;
import com.cydetec.link.platform.calculator.view.CalculateTypePopupWindow;
import com.cydetec.link.platform.calculator.view.LinkRadioGroup;
import com.cydetec.link.platform.utils.SpInfoUtils;
import com.cydetec.router2.annotation.Route;

import java.util.List;

import retrofit2.Response;

/**
 * Activity reachable by two router paths. It is also the click listener for the type, scale, year
 * and rate rows and the calculate button wired in bindView.
 */
@Route(value = {"lianjiaatom://platform/calculator", "lianjiaatom://calculator"})
public class LoanCalculatorActivity extends PluginBaseActivity implements View.OnClickListener {
    private static final String CALCULATE_ADVERT_POSITION = "app_calculator";
    private RepayPattern mCurrentRepayPattern = RepayPattern.calc_interest;
    // Current loan tab, which most rate and validation branches read. The tab listener sets it
    // before calling clearAllInput, so the refresh there already uses the new tab.
    private PurchaseType mCurrentPurchaseType = PurchaseType.business_loan;
    // Whether the user enters a house price (loan derived from the scale) or types the loan total
    // directly.
    private CalcultateType mCurentCalculateType = CalcultateType.house_price;

    // Repayment methods. Submit builds one result bean for each of the two and passes both to the
    // result screen.
    public enum RepayPattern {
        calc_interest,
        calc_capital
    }

    // Selects which amount fields and rate rows are used. The combination type splits the loan
    // into a fund part and a commercial part.
    public enum PurchaseType {
        housing_fund, // 公积金贷款
        business_loan, // 商业贷款
        combination_loan // 组合贷款
    }

    // Items 0 and 1 of the calculate-type popup map to these values through the CALCULATE_TYPE_*
    // constants.
    public enum CalcultateType {
        //房屋总价
        house_price,
        //贷款总额
        loan_total
    }

    public enum CalculaterFromPage {
        house_detail,
        home_page,
        my_page
    }

    // Popup indices for the two calculate types. setHouseTotalPriceView selects the same indices
    // back into the popup.
    private static final int CALCULATE_TYPE_HOUSE_PRICE = 0;
    private static final int CALCULATE_TYPE_LOAN_TOTAL = 1;
    // Cap on the housing fund amount, in the units of the amount fields, which submit multiplies
    // by 10000. Exceeding it shows a toast, and checkInputParams refuses to submit.
    private static final int FUND_UP_LIMIT = 120;
    public static final String LOAN_TOTAL = "LOAN_TOTAL";
    // Loan share of the house price in tenths: loan = round(price * scale / 10), so 7 on a price
    // of 300 gives 210. The scale popup maps item index to index + 2.
    private int mScaleValue = 7;
    // Term in years. The year popup maps item index to index + 1, and validation rejects 0 or
    // anything above 30.
    private int mLoanYear = 20;
    // Chosen rate-table row for the single-loan tabs. The two Combina indices track the fund and
    // commercial rows separately in combination mode.
    private int mRateIndex = 0;
    private int mCombinaFundRateIndex = 0;
    private int mCombinaBusinessRateIndex = 0;
    // Last numeric house price entered. It is kept when the field becomes invalid, and
    // clearAllInput uses it to refill the price after a tab switch.
    private double mDefaultTotalPrice = 0.0;
    // Amounts read from the fields at submit time; only the ones for the current tab are
    // rewritten.
    private double mHousingFundTotalV;
    private double mBusinessLoanTotalV;
    // Custom-rate flags: while one is set, term changes do not overwrite the rate the user typed.
    // isStanardCustomRate covers the single rate row; the other two cover the combination rows.
    private boolean isStanardCustomRate = false;
    private boolean isFundCustomRate = false;
    private boolean isBusinessCustomRate = false;

    private CalcRepaymentYearPopupWindow mYearPopupWindow;
    private CalcRepaymentScalePopupWindow mScalePopupWindow;
    private CalcRatePopupWindow mFundRatePopupWindow;
    private CalcRatePopupWindow mBusinessRatePopupWindow;
    private CalculateTypePopupWindow mCalculateTypePopupWindow;

    // Rate tables with commercial and fund lists. Null until loaded, and an empty instance when
    // both the network and the asset fail.
    private LoanRateInfoList mLoanRateList;

    private List<LoanRateInfo> mFundRateList;
    private List<LoanRateInfo> mCommercialRateList;
    // Current yearly fund and commercial rates, handed to CalcUtil on submit. setData creates it,
    // so it is null until rate data has been set.
    private LoanRateBean mLoanRateBean;

    private LinearLayout mRootView;
    private RelativeLayout mCalculateTypeLayout;
    private RelativeLayout mHouseTotalPriceLayout;
    private RelativeLayout mLoanScaleLayout;
    private RelativeLayout mTotalLoanLayout;
    private LinearLayout mCombinationLayout;
    private RelativeLayout mLoanRateLayout;
    private TextView mCalculateTypeTextView;
    private EditText mHousePriceTotalEditText;
    private TextView mLoanScaleTextView;
    private EditText mLoanTotalEditText;
    private EditText mHousingFundTotalEditText;
    private TextView mFundLoanRateTextView;
    private EditText mBusinessLoanTotalEditText;
    private TextView mBusinessLoanRateTextView;
    private TextView mLoanPeriodTextView;
    private TextView mStandardLoanRateTextView;
    private LinearLayout mAdvertView;
    private ImageView mScaleDivider;
    private ImageView mHousePriceDivider;


    // Tab labels and radio button ids are paired by position and must match the ids checked in
    // initTitleBar and setPurchaseTypeView.
    private String[] mTabTexts = {"公积金贷款", "商业贷款", "组合贷款"};
    private int[] mRadioButtonIds = {R.id.radio_button_fund, R.id.radio_button_business, R.id.radio_button_combination};
    private LinkRadioGroup mLinkRadioGroup;

    // 组合贷款利率刷新类型：公积金利率、商业贷款利率、全部刷新
    private static final int COMBINATION_LOAN_FUND_TYPE = 10;
    private static final int COMBINATION_LOAN_BUSINESS_TYPE = 11; // 组合贷款-商业贷款
    private static final int COMBINATION_LOAN_ALL_REFRESH_TYPE = 12; // 全部刷新

    // In-flight rate request, kept so onDestroy can cancel it; null when a stored copy of the
    // rates was used.
    private HttpCall<Result<LoanRateInfoList>> loanRateCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_calculator);
        // bindView must come first because initDefaultData attaches listeners to the bound views
        // and writes into them.
        bindView();
        initDefaultData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending rate request keeps its callback from updating views after the
        // activity is destroyed.
        if (loanRateCall != null) {
            loanRateCall.cancel();
        }
        super.onDestroy();
    }

    // Looks up every view used later. The type, scale, year and rate rows and the calculate button
    // all route to onClick.
    private void bindView() {
        mRootView = findViewById(R.id.lyt_root);
        mAdvertView = findViewById(R.id.lyt_advert);
        mCalculateTypeLayout = findViewById(R.id.lyt_calculate_type);
        mHouseTotalPriceLayout = findViewById(R.id.house_price_total_layout);
        mLoanScaleLayout = findViewById(R.id.calc_loan_scale_layout);
        mTotalLoanLayout = findViewById(R.id.loan_total_layout);
        mCombinationLayout = findViewById(R.id.combination_loan);
        mLoanRateLayout = findViewById(R.id.calc_loan_rate_layout);
        mCalculateTypeTextView = findViewById(R.id.tv_calculate_type);
        mHousePriceTotalEditText = findViewById(R.id.house_price_total);
        mLoanScaleTextView = findViewById(R.id.calc_payment_scale_textview);
        mLoanTotalEditText = findViewById(R.id.loan_total);
        mHousingFundTotalEditText = findViewById(R.id.housing_fund_total);
        mFundLoanRateTextView = findViewById(R.id.calc_fund_loan_rate_textview);
        mBusinessLoanTotalEditText = findViewById(R.id.business_loan_total);
        mBusinessLoanRateTextView = findViewById(R.id.tv_calc_business_loan_rate);
        mLoanPeriodTextView = findViewById(R.id.loan_period);
        mStandardLoanRateTextView = findViewById(R.id.calc_standard_loan_rate_textview);
        mScaleDivider = findViewById(R.id.iv_scale_divider);
        mHousePriceDivider = findViewById(R.id.iv_house_price_divider);

        mLinkRadioGroup = findViewById(R.id.radio_group);

        mCalculateTypeLayout.setOnClickListener(this);
        mLoanScaleLayout.setOnClickListener(this);
        findViewById(R.id.lyt_clac_loan_years).setOnClickListener(this);
        mLoanRateLayout.setOnClickListener(this);
        findViewById(R.id.calc_fund_rate_layout).setOnClickListener(this);
        findViewById(R.id.calc_business_rate_layout).setOnClickListener(this);
        findViewById(R.id.btn_calc).setOnClickListener(this);
    }

    // Watchers are attached first so the default setup below already propagates values through
    // them. Rate data may be applied right away from storage or later from the network. The popups
    // are built before setCalculatorView because setScaleView and setLoanYearView only update the
    // views when their popups exist.
    private void initDefaultData() {
        mHousePriceTotalEditText.addTextChangedListener(totalPriceTextWatcher);
        mLoanTotalEditText.addTextChangedListener(houseLoanTotalWatcher);
        mBusinessLoanTotalEditText.addTextChangedListener(businessLoanTextWatcher);
        mHousingFundTotalEditText.addTextChangedListener(houseFundTextWatcher);
        initLoanRateData();
        initTitleBar();
        initPopupWindow();
        setEditTextListener();
        // Default screen: commercial tab, direct loan-total entry, scale 7 and a 30-year term.
        setCalculatorView(PurchaseType.business_loan, CalcultateType.loan_total, 7, 30);
    }


    private void initTitleBar() {
        // 设置tab
        mLinkRadioGroup.setRadioButtons(mTabTexts, mRadioButtonIds);
        // Each tab switch stores the new type, resets amounts and rates through clearAllInput,
        // then shows either the single rate row or the combination rows. The combination branch
        // leaves the loan total row as it is; the part fields read their total from that row.
        mLinkRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_button_fund) {
                    mCurrentPurchaseType = PurchaseType.housing_fund;
                    clearAllInput();
                    mCombinationLayout.setVisibility(View.GONE);
                    mLoanRateLayout.setVisibility(View.VISIBLE);
                    mTotalLoanLayout.setVisibility(View.VISIBLE);

                } else if (checkedId == R.id.radio_button_business) {
                    mCurrentPurchaseType = PurchaseType.business_loan;
                    clearAllInput();
                    mCombinationLayout.setVisibility(View.GONE);
                    mTotalLoanLayout.setVisibility(View.VISIBLE);
                    mLoanRateLayout.setVisibility(View.VISIBLE);

                } else if (checkedId == R.id.radio_button_combination) {
                    mCurrentPurchaseType = PurchaseType.combination_loan;
                    clearAllInput();
                    mCombinationLayout.setVisibility(View.VISIBLE);
                    mLoanRateLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    // Applies a preset: stores the four values, then pushes them into the tab, the entry-mode
    // rows, the scale label and the term label.
    private void setCalculatorView(PurchaseType defPurchaseType, CalcultateType defCalculatorType, int defScaleValue, int defLoanYear) {
        mCurrentPurchaseType = defPurchaseType;
        mCurentCalculateType = defCalculatorType;
        mScaleValue = defScaleValue;
        mLoanYear = defLoanYear;
        setPurchaseTypeView(mCurrentPurchaseType);
        setHouseTotalPriceView(mCurentCalculateType);
        setScaleView(mScaleValue);
        setLoanYearView(mLoanYear);
    }

    // A stored copy of the rate tables is used at once. Otherwise a progress bar is shown while
    // the network request runs, and setData happens in the callback.
    private void initLoanRateData() {
        LoanRateInfoList tempLoanRateList = SpInfoUtils.getLoanRateList();
        if (null != tempLoanRateList) {
            mLoanRateList = tempLoanRateList;
            setData();
        } else {
            final MyProgressBar progressBar = new MyProgressBar(this);
            progressBar.show();
            loanRateCall = ServiceGenerator.createService(CalculatorApi.class).getLoanRate();
            loanRateCall.enqueue(new LinkCallbackAdapter<Result<LoanRateInfoList>>(this) {
                @Override
                public void onResponse(Result<LoanRateInfoList> t, Response<?> response, Throwable throwable) {
                    super.onResponse(t, response, throwable);
                    // Returns early when the activity is finishing, so no views are updated.
                    if (isFinishing()) {
                        return;
                    }
                    progressBar.dismiss();
                    // dataCorrect comes from the callback adapter and is set by its onResponse. On
                    // failure or missing data, the bundled loanRateInfo.json is read, and if that
                    // fails an empty list is used, which leaves the rate popups unbuilt. Only
                    // network data is stored for the next launch.
                    if (!dataCorrect || null == t.data) {
                        mLoanRateList = GsonUtils.getObjectFromAssets(LoanRateInfoList.class, "loanRateInfo.json");
                        if (mLoanRateList == null) {
                            mLoanRateList = new LoanRateInfoList();
                        }
                    } else {
                        mLoanRateList = t.data;
                        SpInfoUtils.setLoanRateList(mLoanRateList);
                    }
                    setData();
                }
            });
        }
    }

    // Splits the tables into the two lists and resets both rates to 0.0. It then rebuilds every
    // popup, replacing earlier instances, and fills the rate labels from the current index. With
    // rateType 0 the combination path changes nothing, so in combination mode the rate labels are
    // left as they were.
    private void setData() {
        mCommercialRateList = mLoanRateList.commercial;
        mFundRateList = mLoanRateList.fund;
        mLoanRateBean = new LoanRateBean(0.0, 0.0);
        initPopupWindow();
        updateAllRateData(mRateIndex, 0);
    }

    // Shows a toast for the first failing rule and returns false. Every tab requires a numeric
    // loan total. In house-price mode the loan may not exceed round(price * scale / 10): a price
    // of 305 at scale 7 allows 214 (213.5 rounded). Fund loans, and the fund part of a
    // combination, may not exceed FUND_UP_LIMIT. The term check runs for every tab.
    private boolean checkInputParams() {
        if (this.mCurrentPurchaseType == PurchaseType.housing_fund) {
            if (!StringUtil.isNumValid(mLoanTotalEditText.getEditableText().toString())) {
                ToastUtilWrapper.toast(R.string.calc_total_loan_alert_empty);
                return false;
            }
            if (CalcultateType.house_price == mCurentCalculateType && Double.valueOf(mLoanTotalEditText.getEditableText().toString())
                    > getCurrentLoanTotalPrice(mDefaultTotalPrice, mScaleValue)) {
                ToastUtilWrapper.toast(getResources().getString(R.string.calc_beyond_total_loan));
                return false;
            }
            if (Double.valueOf(mLoanTotalEditText.getEditableText().toString()) > FUND_UP_LIMIT) {
                ToastUtilWrapper.toast(getResources().getString(R.string.clac_house_fund_limit));
                return false;
            }
        } else if (this.mCurrentPurchaseType == PurchaseType.business_loan) {
            if (!StringUtil.isNumValid(mLoanTotalEditText.getEditableText().toString())) {
                ToastUtilWrapper.toast(R.string.calc_total_loan_alert_empty);
                return false;
            }
            if (CalcultateType.house_price == mCurentCalculateType && Double.valueOf(mLoanTotalEditText.getEditableText().toString())
                    > getCurrentLoanTotalPrice(mDefaultTotalPrice, mScaleValue)) {
                ToastUtilWrapper.toast(getResources().getString(R.string.calc_beyond_total_loan));
                return false;
            }
        } else if (mCurrentPurchaseType == PurchaseType.combination_loan) {
            if (!StringUtil.isNumValid(mLoanTotalEditText.getEditableText().toString())) {
                ToastUtilWrapper.toast(R.string.calc_total_loan_alert_empty);
                return false;
            }
            // The combination tab checks each part against the house-price cap; the loan total
            // field itself must still be numeric.
            if (isBeyondTotalLoan()) {
                ToastUtilWrapper.toast(getResources().getString(R.string.calc_beyond_total_loan));
                return false;
            }
            if (DecimalUtil.stringToDouble(mHousingFundTotalEditText.getEditableText().toString()) > FUND_UP_LIMIT) {
                ToastUtilWrapper.toast(getResources().getString(R.string.clac_house_fund_limit));
                return false;
            }
        }
        // A zero term or an empty term label fails; terms above 30 years are refused.
        if (0 == mLoanYear || TextUtils.isEmpty(mLoanPeriodTextView.getText().toString())) {
            ToastUtilWrapper.toast(R.string.calc_loan_period_alert_empty);
            return false;
        } else if (mLoanYear > 30) {
            ToastUtilWrapper.toast(R.string.calc_loan_period_limit);
            return false;
        }
        return true;
    }

    // Applies only in house-price mode. It is true when either part alone exceeds the allowed
    // loan: with a cap of 210, a fund part of 220 fails even if the commercial part is 0.
    private boolean isBeyondTotalLoan() {
        return CalcultateType.house_price == mCurentCalculateType
                && (DecimalUtil.stringToDouble(mHousingFundTotalEditText.getEditableText().toString())
                > getCurrentLoanTotalPrice(mDefaultTotalPrice, mScaleValue)
                || DecimalUtil.stringToDouble(mBusinessLoanTotalEditText.getEditableText().toString())
                > getCurrentLoanTotalPrice(mDefaultTotalPrice, mScaleValue));
    }

    // Empty text becomes 0. The single tabs read the loan total field, while the combination tab
    // reads its two part fields. The amount for the loan kind not in use keeps its earlier value;
    // CalcUtil also receives the purchase type.
    private void getInputParams() {
        if (this.mCurrentPurchaseType == PurchaseType.housing_fund) {
            String loanTotal = mLoanTotalEditText.getEditableText().toString();
            mHousingFundTotalV = !TextUtils.isEmpty(loanTotal) ? Double.valueOf(loanTotal) : 0;
        } else if (this.mCurrentPurchaseType == PurchaseType.business_loan) {
            String loanTotal = mLoanTotalEditText.getEditableText().toString();
            mBusinessLoanTotalV = !TextUtils.isEmpty(loanTotal) ? Double.valueOf(loanTotal) : 0;
        } else if (this.mCurrentPurchaseType == PurchaseType.combination_loan) {
            String houseFundTotal = mHousingFundTotalEditText.getEditableText().toString();
            String businessFundTotal = mBusinessLoanTotalEditText.getEditableText().toString();
            mHousingFundTotalV = !TextUtils.isEmpty(houseFundTotal) ? Double.valueOf(houseFundTotal) : 0;
            mBusinessLoanTotalV = !TextUtils.isEmpty(businessFundTotal) ? Double.valueOf(businessFundTotal) : 0;
        }
    }

    // Keeps the two combination parts adding up to the loan total. After targetEditText changes,
    // disableEditText becomes total - target: a total of 100 and a fund part of 40 set the
    // commercial part to 60. The caller's onTextChanged removed disableWatcher, so this setText
    // does not bounce back; it is reattached on every path out.
    private void checkLoanTextIsVaild(EditText targetEditText, EditText disableEditText,
                                      TextWatcher disableWatcher, boolean isHouseFundLimit) {
        double totalloan = StringUtil.isNumValid(mLoanTotalEditText.getEditableText().toString()) ? Double.valueOf(mLoanTotalEditText.getEditableText().toString()) : 0;
        double targetLoan = StringUtil.isNumValid(targetEditText.getEditableText().toString()) ? Double.valueOf(targetEditText.getEditableText().toString()) : 0;
        // The fund cap only warns here; submit is where it blocks.
        if (isHouseFundLimit && targetLoan > FUND_UP_LIMIT) {
            ToastUtilWrapper.toast(getResources().getString(R.string.clac_house_fund_limit));
        }
        // A part above the total leaves the other field unchanged after the warning. Without a
        // positive, valid total, the other part is set to 0.
        if (totalloan > 0) {
            if (targetLoan <= totalloan) {
                disableEditText.setText(doubleToIntString(totalloan - targetLoan));
            } else {
                ToastUtilWrapper.toast(getResources().getString(R.string.calc_beyond_total_loan));
                disableEditText.addTextChangedListener(disableWatcher);
                return;
            }
        } else {
            disableEditText.setText("0");
        }
        disableEditText.addTextChangedListener(disableWatcher);
    }

    // Each call creates new popup instances and replaces the earlier ones. The rate popups are
    // skipped while a rate list is missing.
    private void initPopupWindow() {
        initRatePopupWindow();
        initCalculteTypePopupWindow();
        initRepaymentScalePopupWindow();
        initRepaymentYearsPopupWindow();
    }

    // Without both rate lists no rate popup is built, so tapping a rate row shows a load-failed
    // toast.
    private void initRatePopupWindow() {
        if (null == mLoanRateList || CollectionUtil.isEmpty(mLoanRateList.commercial)
                || CollectionUtil.isEmpty(mLoanRateList.fund)) {
            return;
        }
        mBusinessRatePopupWindow = new CalcRatePopupWindow(this,
                R.layout.calc_loan_params_select_popupwindow_layout, mLoanRateList.commercial);
        // Picking a listed rate clears the custom flag for the row being edited, then recomputes
        // that rate for the chosen row and current term. Outside combination mode the rate type is
        // ignored and the index becomes mRateIndex.
        mBusinessRatePopupWindow.setPopupwindowItemClickListener(new BaseCalcPopupWindow.IPopupwindowItemClickListener() {
            @Override
            public void onPopupwindowItemClicked(int index, String data) {
                if (PurchaseType.combination_loan == mCurrentPurchaseType) {
                    isBusinessCustomRate = false;
                } else {
                    isStanardCustomRate = false;
                }
                updateAllRateData(index, COMBINATION_LOAN_BUSINESS_TYPE);
                mBusinessRatePopupWindow.closePopupWindow();
            }
        });
        // The popup button delivers a typed rate and its label. The rate is stored as given and
        // flagged custom, so later term changes keep it.
        mBusinessRatePopupWindow.setButtonOnClickListenr(new CalcRatePopupWindow.IPopupwindowButtonClickListener() {
            @Override
            public void onPopupwindowButtonClicked(String data, double v) {
                hideSoftInput();
                updateAllCustomRateData(v, data, COMBINATION_LOAN_BUSINESS_TYPE);
                mBusinessRatePopupWindow.closePopupWindow();
            }
        });
        // Mirrors the commercial popup, using the fund list and the fund rate type.
        mFundRatePopupWindow = new CalcRatePopupWindow(this,
                R.layout.calc_loan_params_select_popupwindow_layout, mLoanRateList.fund);
        mFundRatePopupWindow.setPopupwindowItemClickListener(new BaseCalcPopupWindow.IPopupwindowItemClickListener() {
            @Override
            public void onPopupwindowItemClicked(int index, String data) {
                if (PurchaseType.combination_loan == mCurrentPurchaseType) {
                    isFundCustomRate = false;
                } else {
                    isStanardCustomRate = false;
                }
                updateAllRateData(index, COMBINATION_LOAN_FUND_TYPE);
                mFundRatePopupWindow.closePopupWindow();
            }
        });
        mFundRatePopupWindow.setButtonOnClickListenr(new CalcRatePopupWindow.IPopupwindowButtonClickListener() {
            @Override
            public void onPopupwindowButtonClicked(String data, double v) {
                hideSoftInput();
                updateAllCustomRateData(v, data, COMBINATION_LOAN_FUND_TYPE);
                mFundRatePopupWindow.closePopupWindow();
            }
        });
    }

    private void initCalculteTypePopupWindow() {
        mCalculateTypePopupWindow = new CalculateTypePopupWindow(this,
                R.layout.calc_loan_scale_select_popupwindow_layout);
        // Index 0 selects house-price mode and index 1 loan-total mode. The label shows the chosen
        // text, and the rows are shown or hidden to match.
        mCalculateTypePopupWindow.setPopupwindowItemClickListener(new BaseCalcPopupWindow.IPopupwindowItemClickListener() {
            @Override
            public void onPopupwindowItemClicked(int index, String data) {
                mCalculateTypeTextView.setText(data);
                if (index == CALCULATE_TYPE_HOUSE_PRICE) {
                    mCurentCalculateType = CalcultateType.house_price;
                } else if (CALCULATE_TYPE_LOAN_TOTAL == index) {
                    mCurentCalculateType = CalcultateType.loan_total;
                }
                setHouseTotalPriceView(mCurentCalculateType);
                mCalculateTypePopupWindow.closePopupWindow();
            }
        });
    }

    // Shows the house price and scale rows, with their dividers, only in house-price mode, and
    // syncs the label and popup selection. The parameter shadows the field of the same name.
    private void setHouseTotalPriceView(CalcultateType mCurentCalculateType) {
        switch (mCurentCalculateType) {
            case house_price:
                mHouseTotalPriceLayout.setVisibility(View.VISIBLE);
                mLoanScaleLayout.setVisibility(View.VISIBLE);

                mScaleDivider.setVisibility(View.VISIBLE);
                mHousePriceDivider.setVisibility(View.VISIBLE);
                mCalculateTypeTextView.setText(R.string.calc_house_price_type);
                if (mCalculateTypePopupWindow != null) {
                    mCalculateTypePopupWindow.updateSelectItem(0);
                }
                break;
            case loan_total:
                mHouseTotalPriceLayout.setVisibility(View.GONE);
                mLoanScaleLayout.setVisibility(View.GONE);

                mScaleDivider.setVisibility(View.GONE);
                mHousePriceDivider.setVisibility(View.GONE);
                mCalculateTypeTextView.setText(R.string.calc_loan_total_type);
                if (mCalculateTypePopupWindow != null) {
                    mCalculateTypePopupWindow.updateSelectItem(1);
                }
                break;
        }
    }

    // Selects the tab button matching the type.
    private void setPurchaseTypeView(PurchaseType purchaseTypeView) {
        switch (purchaseTypeView) {
            case housing_fund:
                mLinkRadioGroup.check(R.id.radio_button_fund);
                break;
            case business_loan:
                mLinkRadioGroup.check(R.id.radio_button_business);
                break;
            case combination_loan:
                mLinkRadioGroup.check(R.id.radio_button_combination);
                break;
        }
    }

    // The popup index is scale - 2, so the default 7 selects item 5. Nothing happens before the
    // popup exists.
    private void setScaleView(int scaleValue) {
        if (mScalePopupWindow != null) {
            mScalePopupWindow.updateSelectItem(scaleValue - 2);
            mLoanScaleTextView.setText(String.format(getString(R.string.calc_down_payment), scaleValue));
        }
    }


    // The popup index is year - 1, so 30 selects item 29. Rates are refreshed too, because
    // CalcUtil derives them from the term.
    private void setLoanYearView(int loanYearView) {
        if (mYearPopupWindow != null) {
            mYearPopupWindow.updateSelectItem(loanYearView - 1);
            mLoanPeriodTextView.setText(String.format(getString(R.string.calc_year), loanYearView));
            updateAllRateData(mRateIndex, 0);
        }
    }

    private void initRepaymentScalePopupWindow() {
        mScalePopupWindow = new CalcRepaymentScalePopupWindow(this,
                R.layout.calc_loan_scale_select_popupwindow_layout);
        // Stores index + 2 as the scale. When a numeric house price is present, it rewrites the
        // loan total as price * scale / 10 rounded: 300 at item 4 (scale 6) gives 180. That write
        // also runs the loan total watcher, which resets the parts.
        mScalePopupWindow.setPopupwindowItemClickListener(new BaseCalcPopupWindow.IPopupwindowItemClickListener() {
            @Override
            public void onPopupwindowItemClicked(int index, String data) {
                mScaleValue = index + 2;
                mLoanScaleTextView.setText(String.format(getString(R.string.calc_down_payment),
                        mScaleValue));
                if (StringUtil.isNumValid(mHousePriceTotalEditText.getEditableText().toString())) {
                    mLoanTotalEditText.setText(doubleToIntString(Double.valueOf(mHousePriceTotalEditText
                            .getEditableText().toString())
                            * mScaleValue / 10));
                }
                mScalePopupWindow.closePopupWindow();
            }
        });
    }

    private void initRepaymentYearsPopupWindow() {
        mYearPopupWindow = new CalcRepaymentYearPopupWindow(this,
                R.layout.calc_loan_year_select_popupwindow_layout);
        mYearPopupWindow.setPopupwindowItemClickListener(new BaseCalcPopupWindow.IPopupwindowItemClickListener() {
            @Override
            public void onPopupwindowItemClicked(int index, String data) {
                // Stores index + 1 as the term. In combination mode, the all-refresh type
                // recomputes both parts unless they hold custom rates; on the other tabs the rate
                // type is ignored.
                mLoanYear = index + 1;
                mLoanPeriodTextView.setText(String.format(getString(R.string.calc_year),
                        mLoanYear));
                // update loan rate
                updateAllRateData(mRateIndex, COMBINATION_LOAN_ALL_REFRESH_TYPE);
                mYearPopupWindow.closePopupWindow();
            }
        });
    }

    // Looks up the chosen row and lets CalcUtil turn its base rate into the rate for loanYear. It
    // stores the result in the bean and shows "desc(percent)" with two decimals. It is skipped
    // while the tables are missing or a custom rate is set, and it reads the tab from
    // mCurrentPurchaseType.
    private void updateRateData(int rateIndex, int loanYear, PurchaseType purchaseType) {
        if (null == mLoanRateList || CollectionUtil.isEmpty(mLoanRateList.commercial)
                || CollectionUtil.isEmpty(mLoanRateList.fund)) {
            return;
        }
        if (PurchaseType.housing_fund == mCurrentPurchaseType && !isStanardCustomRate) {
            mLoanRateBean.housingFundYearRate = CalcUtil.getCurrentRate(
                    mFundRateList.get(rateIndex).rate, loanYear);
            mStandardLoanRateTextView.setText(mLoanRateList.fund.get(rateIndex).desc + "("
                    + DecimalUtil.decimalToPercent(mLoanRateBean.housingFundYearRate,
                    2) + ")");
        } else if (PurchaseType.business_loan == mCurrentPurchaseType && !isStanardCustomRate) {
            mLoanRateBean.businessYearRate = CalcUtil.getCurrentRate(
                    mCommercialRateList.get(rateIndex).rate, loanYear);
            mStandardLoanRateTextView.setText(mLoanRateList.commercial.get(rateIndex).desc + "("
                    + DecimalUtil.decimalToPercent(mLoanRateBean.businessYearRate, 2) + ")");
        }
    }

    // Combination rates by rateType. The all-refresh type recomputes both parts from their stored
    // indices, except parts holding a custom rate. The fund or business type stores the new index
    // for that part, recomputes it and clears its custom flag. Any other type, such as 0, changes
    // nothing.
    private void updateCombinationData(int rateIndex, int loanYear, int rateType) {
        if (null != mLoanRateList
                && !CollectionUtil.isEmpty(mLoanRateList.commercial)
                && !CollectionUtil.isEmpty(mLoanRateList.fund)) {
            if (COMBINATION_LOAN_ALL_REFRESH_TYPE == rateType) {
                // 商业贷款
                if (!isBusinessCustomRate) {
                    mLoanRateBean.businessYearRate = CalcUtil.getCurrentRate(
                            mCommercialRateList.get(mCombinaBusinessRateIndex).rate, loanYear);
                    mBusinessLoanRateTextView.setText(mLoanRateList.commercial.get(mCombinaBusinessRateIndex).desc + "("
                            + DecimalUtil.decimalToPercent(mLoanRateBean.businessYearRate, 2) + ")");
                }
                // 公积金
                if (!isFundCustomRate) {
                    mLoanRateBean.housingFundYearRate = CalcUtil.getCurrentRate(
                            mFundRateList.get(mCombinaFundRateIndex).rate, loanYear);
                    mFundLoanRateTextView.setText(mLoanRateList.fund.get(mCombinaFundRateIndex).desc + "("
                            + DecimalUtil.decimalToPercent(mLoanRateBean.housingFundYearRate,
                            2) + ")");
                }
            } else if (COMBINATION_LOAN_FUND_TYPE == rateType) {
                // 公积金
                mCombinaFundRateIndex = rateIndex;
                mLoanRateBean.housingFundYearRate = CalcUtil.getCurrentRate(
                        mFundRateList.get(mCombinaFundRateIndex).rate, loanYear);
                mFundLoanRateTextView.setText(mLoanRateList.fund.get(mCombinaFundRateIndex).desc + "("
                        + DecimalUtil.decimalToPercent(mLoanRateBean.housingFundYearRate,
                        2) + ")");
                isFundCustomRate = false;
            } else if (COMBINATION_LOAN_BUSINESS_TYPE == rateType) {
                // 商业贷款
                mCombinaBusinessRateIndex = rateIndex;
                mLoanRateBean.businessYearRate = CalcUtil.getCurrentRate(
                        mCommercialRateList.get(rateIndex).rate, loanYear);
                mBusinessLoanRateTextView.setText(mLoanRateList.commercial.get(rateIndex).desc + "("
                        + DecimalUtil.decimalToPercent(mLoanRateBean.businessYearRate,
                        2) + ")");
                isBusinessCustomRate = false;
            }
        }
    }

    // Each amount field moves its caret to the end on focus, touch and click. The touch handlers
    // return false so the field still handles the touch itself.
    private void setEditTextListener() {
        mHousePriceTotalEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setEditSelection(mHousePriceTotalEditText);
                }
            }
        });
        mHousePriceTotalEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mHousePriceTotalEditText.requestFocus();
                setEditSelection(mHousePriceTotalEditText);
                return false;
            }
        });
        mHousePriceTotalEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditSelection(mHousePriceTotalEditText);
            }
        });
        mLoanTotalEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    setEditSelection(mLoanTotalEditText);
                }
            }
        });
        mLoanTotalEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mLoanTotalEditText.requestFocus();
                setEditSelection(mLoanTotalEditText);
                return false;
            }
        });
        mLoanTotalEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEditSelection(mLoanTotalEditText);
            }
        });
        mBusinessLoanTotalEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    setEditSelection(mBusinessLoanTotalEditText);
                }
            }
        });
        mBusinessLoanTotalEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mBusinessLoanTotalEditText.requestFocus();
                setEditSelection(mBusinessLoanTotalEditText);
                return false;
            }
        });
        mBusinessLoanTotalEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEditSelection(mBusinessLoanTotalEditText);
            }
        });
        mHousingFundTotalEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    setEditSelection(mHousingFundTotalEditText);
                }
            }
        });
        mHousingFundTotalEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mHousingFundTotalEditText.requestFocus();
                setEditSelection(mHousingFundTotalEditText);
                return false;
            }
        });
        mHousingFundTotalEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditSelection(mHousingFundTotalEditText);
            }
        });
    }

    // Routes taps by view id to the popup and submit handlers.
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lyt_calculate_type) {
            calculateTypeOnClick();
        } else if (id == R.id.calc_loan_scale_layout) {
            loanScaleOnClick();
        } else if (id == R.id.lyt_clac_loan_years) {
            loanYearsOnClick();
        } else if (id == R.id.calc_loan_rate_layout) {
            loanRateOnClick();
        } else if (id == R.id.calc_fund_rate_layout) {
            fundRateOnClick();
        } else if (id == R.id.calc_business_rate_layout) {
            businessRateOnClick();
        } else if (id == R.id.btn_calc) {
            submitOnClick();
        }

    }

    // Hides the keyboard first, then shows the popup at the bottom of the root view; the other
    // popup handlers follow the same pattern.
    private void calculateTypeOnClick() {
        hideSoftInput();
        mCalculateTypePopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    private void loanScaleOnClick() {
        hideSoftInput();
        mScalePopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    private void loanYearsOnClick() {
        hideSoftInput();
        mYearPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    // The single rate row opens the popup for the current tab. Combination mode hides this row, so
    // there is no branch for it. A missing popup means the rate tables could not be used.
    private void loanRateOnClick() {
        hideSoftInput();
        if (PurchaseType.housing_fund == mCurrentPurchaseType) {
            if (mFundRatePopupWindow != null) {
                mFundRatePopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
            } else {
                ToastUtilWrapper.toast(R.string.platform_load_data_failed);
            }
        } else if (PurchaseType.business_loan == mCurrentPurchaseType) {
            if (mBusinessRatePopupWindow != null) {
                mBusinessRatePopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
            } else {
                ToastUtilWrapper.toast(R.string.platform_load_data_failed);
            }
        }
    }

    private void fundRateOnClick() {
        hideSoftInput();
        if (mFundRatePopupWindow != null) {
            mFundRatePopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        } else {
            ToastUtilWrapper.toast(R.string.platform_load_data_failed);
        }
    }

    private void businessRateOnClick() {
        hideSoftInput();
        if (mBusinessRatePopupWindow != null) {
            mBusinessRatePopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        } else {
            ToastUtilWrapper.toast(R.string.platform_load_data_failed);
        }
    }

    // Validates, reads the amounts, then builds results for both repayment patterns from the same
    // inputs. Amounts are multiplied by 10000 before CalcUtil, so an entry of 120 becomes 1200000.
    private void submitOnClick() {
        hideSoftInput();
        if (!checkInputParams()) {
            return;
        }
        getInputParams();

        LoanResultInfoAcivity.startActivity(this,
                CalcUtil.getCalcResultBean(mCurrentPurchaseType, RepayPattern.calc_capital,
                        mHousingFundTotalV * 10000, mBusinessLoanTotalV * 10000,
                        mLoanYear, mLoanRateBean),
                CalcUtil.getCalcResultBean(mCurrentPurchaseType, RepayPattern.calc_interest,
                        mHousingFundTotalV * 10000, mBusinessLoanTotalV * 10000,
                        mLoanYear, mLoanRateBean));
    }

    // Puts the caret after the last character; EditText text is normally a Spannable.
    private void setEditSelection(EditText editText) {
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spText = (Spannable) text;
            Selection.setSelection(spText, text.length());
        }
    }

    private void hideSoftInput() {
        UIUtils.hideInputWindow(this);
    }

    // Resets state on a tab switch. Custom flags and rate indices return to 0, and both parts are
    // set to "0". When a house price was entered, the price and its derived loan total are written
    // again, which runs their watchers. In combination mode rates are refreshed with the
    // all-refresh type so both parts are set. The rate popups reselect item 0.
    private void clearAllInput() {
        isBusinessCustomRate = false;
        isStanardCustomRate = false;
        isFundCustomRate = false;
        mBusinessLoanTotalEditText.setText("0");
        mHousingFundTotalEditText.setText("0");
        if (mDefaultTotalPrice != 0) {
            mHousePriceTotalEditText.setText(doubleToIntString(mDefaultTotalPrice));
            mLoanTotalEditText.setText(doubleToIntString(getCurrentLoanTotalPrice(mDefaultTotalPrice, mScaleValue)));
            mLoanTotalEditText.setSelection(0);
        }
        mRateIndex = 0;
        mCombinaBusinessRateIndex = 0;
        mCombinaFundRateIndex = 0;
        if (PurchaseType.combination_loan == mCurrentPurchaseType) {
            updateAllRateData(mRateIndex, COMBINATION_LOAN_ALL_REFRESH_TYPE);
        } else {
            updateAllRateData(mRateIndex, 0);
        }
        if (null != mFundRatePopupWindow) {
            mFundRatePopupWindow.updateSelectItem(0);
        }
        if (null != mBusinessRatePopupWindow) {
            mBusinessRatePopupWindow.updateSelectItem(0);
        }
    }

    // In combination mode rateType picks the part to update. On the other tabs the index becomes
    // mRateIndex and rateType is ignored.
    private void updateAllRateData(int index, int rateType) {
        if (PurchaseType.combination_loan == mCurrentPurchaseType) {
            updateCombinationData(index, mLoanYear, rateType);
        } else {
            mRateIndex = index;
            updateRateData(mRateIndex, mLoanYear, mCurrentPurchaseType);
        }
    }

    // A typed rate sets and flags the part named by rateType in combination mode; on the other
    // tabs it sets and flags the single row.
    private void updateAllCustomRateData(double rate, String rateDesc, int rateType) {
        if (PurchaseType.combination_loan == mCurrentPurchaseType) {
            updateCombinationCustomRateData(rate, rateDesc, rateType);
        } else {
            isStanardCustomRate = true;
            updateCustomRateData(rate, rateDesc);
        }
    }

    // Sets the single-tab rate and label directly, with no term adjustment.
    private void updateCustomRateData(double rate, String rateDesc) {
        if (PurchaseType.housing_fund == mCurrentPurchaseType) {
            mLoanRateBean.housingFundYearRate = rate;
            mStandardLoanRateTextView.setText(rateDesc);
        } else if (PurchaseType.business_loan == mCurrentPurchaseType) {
            mLoanRateBean.businessYearRate = rate;
            mStandardLoanRateTextView.setText(rateDesc);
        }
    }

    private void updateCombinationCustomRateData(double rate, String rateDesc, int rateType) {
        if (COMBINATION_LOAN_FUND_TYPE == rateType) {
            isFundCustomRate = true;
            mLoanRateBean.housingFundYearRate = rate;
            mFundLoanRateTextView.setText(rateDesc);
        } else if (COMBINATION_LOAN_BUSINESS_TYPE == rateType) {
            isBusinessCustomRate = true;
            mLoanRateBean.businessYearRate = rate;
            mBusinessLoanRateTextView.setText(rateDesc);
        }
    }


    // Math.round gives a whole number: 305 at scale 7 gives 213.5, rounded to 214.
    private double getCurrentLoanTotalPrice(double totalPrice, int scale) {
        return Math.round(totalPrice * scale / 10);
    }

    // Rounds half up to a whole-number string: 59.5 gives "60".
    public String doubleToIntString(double d) {
        return String.valueOf((int) Math.round(d));
    }

    // A numeric price is remembered and the loan total is rewritten as round(price * scale / 10).
    // Otherwise the loan total is cleared, which in turn runs the loan total watcher.
    TextWatcher totalPriceTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtil.isNumValid(s.toString())) {
                mDefaultTotalPrice = Double.valueOf(s.toString());
                mLoanTotalEditText.setText(doubleToIntString(getCurrentLoanTotalPrice(mDefaultTotalPrice, mScaleValue)));
            } else {
                mLoanTotalEditText.setText("");
            }
        }
    };

    // Warns about the fund cap and returns without touching the parts, or warns about exceeding
    // the house-price cap and carries on. In both the carry-on and non-numeric cases it resets
    // both parts.
    TextWatcher houseLoanTotalWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtil.isNumValid(s.toString())) {
                if (PurchaseType.housing_fund == mCurrentPurchaseType
                        && Double.valueOf(s.toString()) > FUND_UP_LIMIT) {
                    ToastUtilWrapper.toast(getResources().getString(R.string.clac_house_fund_limit));
                    return;
                }
                if (CalcultateType.house_price == mCurentCalculateType && mDefaultTotalPrice > 0
                        && Double.valueOf(s.toString()) > getCurrentLoanTotalPrice(mDefaultTotalPrice, mScaleValue)) {
                    ToastUtilWrapper.toast(getResources().getString(R.string.calc_beyond_total_loan));
                }
            }
            // Through the part watchers, the result is fund 0 and commercial equal to the loan
            // total. Setting commercial to "0" writes the total into fund; setting fund to "0"
            // then writes the total back into commercial.
            mBusinessLoanTotalEditText.setText("0");
            mHousingFundTotalEditText.setText("0");
        }
    };

    // Fund part watcher. It detaches the commercial watcher as soon as the text changes, so
    // rewriting the commercial field in afterTextChanged does not trigger it; checkLoanTextIsVaild
    // reattaches it.
    TextWatcher houseFundTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mBusinessLoanTotalEditText.removeTextChangedListener(businessLoanTextWatcher);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkLoanTextIsVaild(mHousingFundTotalEditText, mBusinessLoanTotalEditText, businessLoanTextWatcher, true);
        }
    };

    // Commercial part watcher, the mirror image. It detaches the fund watcher and recomputes the
    // fund part, without the fund cap warning.
    TextWatcher businessLoanTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mHousingFundTotalEditText.removeTextChangedListener(houseFundTextWatcher);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkLoanTextIsVaild(mBusinessLoanTotalEditText, mHousingFundTotalEditText, houseFundTextWatcher, false);
        }
    };
}
