/*
 * Collects a show-booking form in steps and submits it. onCreate builds a BookShowInputForm,
 * either copied from the BookShowDetailVo passed as the "data" extra or created empty, and then
 * creates four fragments. Only the step indicator and the time page are attached at first; the
 * house and summary pages are added the first time they are switched to. The show and back step
 * methods swap the content page and move the step indicator, and all of them share the one form
 * returned by getInputData. commit sends that form, and the "requestCode" extra set at launch
 * decides how a success closes the screen.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.fragment.BookShowInputHouseFragment;
import com.cydetec.link.customer.bookshow.fragment.BookShowInputStepFragment;
import com.cydetec.link.customer.bookshow.fragment.BookShowInputSummaryFragment;
import com.cydetec.link.customer.bookshow.fragment.BookShowInputTimeFragment;
import com.cydetec.link.customer.bookshow.model.BookShowDataVo;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.link.customer.bookshow.model.BookShowInputForm;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Response;

public class BookShowInputActivity extends PluginBaseActivity implements InputStepInterface {

    private LinkTitleBar mTitleBar;

    /**
     * Handed out by getInputData and sent as it stands by commit, so every step reads and writes
     * this one instance.
     */
    private BookShowInputForm mInputData;
    /**
     * Both launchers also store the request code as the "requestCode" extra, which bookShowSucess
     * reads to choose how the screen closes.
     */
    public static final int REQUEST_CODE_FROM_DETAIL = 1;
    public static final int REQUEST_CODE_FROM_LIST = 2;

    private BookShowInputTimeFragment mTimeFragment;
    private BookShowInputHouseFragment mHouseFragment;
    private BookShowInputSummaryFragment mSummaryFragment;
    private BookShowInputStepFragment mStepFragment;
    /**
     * Set only by switchFragment, so it stays null until the first switch even though the time
     * page is already showing.
     */
    private Fragment mCurrentFragment;
    private MyProgressBar mProgressBar;
    /**
     * Kept so onDestroy can cancel a submission that is still pending.
     */
    private HttpCall<Result<BookShowDataVo>> mHttpCall;

    /**
     * Opens the form prefilled from an existing detail; no "type" extra is set, so delegateType
     * falls back to 1 in onCreate.
     */
    public static void startForResult(Activity activity, BookShowDetailVo data, int requestCode) {
        Intent intent = new Intent(activity, BookShowInputActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens an empty form for a customer; only customerId is set on the detail passed along, so
     * transDataFormat sees startTime 0 and leaves day unset.
     */
    public static void startForResult(Activity activity, String customerId, int type, int requestCode) {
        Intent intent = new Intent(activity, BookShowInputActivity.class);
        BookShowDetailVo vo = new BookShowDetailVo();
        vo.customerId = customerId;
        intent.putExtra("data", vo);
        intent.putExtra("type", type);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_bookshow_input);
        // Must come after setContentView, because it looks up the title bar in the inflated
        // layout.
        initSelfView();
        BookShowDetailVo detailVo = (BookShowDetailVo) getIntent().getSerializableExtra("data");
        // Stays null when no detail is passed, so the house fragment then receives null rather
        // than an empty list.
        ArrayList<HouseSourceListVo> houses = null;
        if (detailVo != null) {
            mInputData = transDataFormat(detailVo);
            houses = new ArrayList<>();
            // Each BookShowHouseListVo contributes only its houseInfo; a null or empty houseData
            // yields an empty list.
            if (CollectionUtil.isNotEmpty(detailVo.houseData)) {
                for (BookShowHouseListVo houseListVo : detailVo.houseData) {
                    houses.add(houseListVo.houseInfo);
                }
            }
        } else {
            mInputData = new BookShowInputForm();
        }
        // Read whether or not a detail was passed, with 1 when the extra is missing; the time
        // fragment is created with this value.
        mInputData.delegateType = getIntent().getIntExtra("type",1);
        mStepFragment = new BookShowInputStepFragment();

        mTimeFragment = BookShowInputTimeFragment.newInstance(mInputData.delegateType);

        mHouseFragment = BookShowInputHouseFragment.newInstance(houses);

        mSummaryFragment = new BookShowInputSummaryFragment();
        // Only the step indicator and the time page are attached now; the house and summary pages
        // are added by switchFragment on first use.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.layout_step_place_holder, mStepFragment, "STEP");
        transaction.add(R.id.layout_content_place_holder, mTimeFragment, "TIME");
        transaction.commit();
        mProgressBar = new MyProgressBar(this);
    }

    /**
     * Hides fragmentFrom, then either adds fragmentTo to the content container on its first use or
     * shows it again, so hidden pages keep their state. A request for the fragment that is already
     * current does nothing.
     */
    private void switchFragment(Fragment fragmentFrom, Fragment fragmentTo) {
        if (mCurrentFragment != fragmentTo) {
            mCurrentFragment = fragmentTo;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!fragmentTo.isAdded()) {
                transaction.hide(fragmentFrom).add(R.id.layout_content_place_holder, fragmentTo).commit();
            } else {
                transaction.hide(fragmentFrom).show(fragmentTo).commit();
            }
        }
    }

    /**
     * Copies customerId, id and both times into a new form and labels the day. A startTime at or
     * before yesterday 23:50:00 becomes "yesterday" and anything later becomes "today"; startTime
     * 0 leaves day unset. Example: a start at 23:55 yesterday gives "today".
     */
    private BookShowInputForm transDataFormat(BookShowDetailVo info) {
        BookShowInputForm inputForm = new BookShowInputForm();
        inputForm.customerId = info.customerId;
        inputForm.id = info.id;
        inputForm.startTime = info.startTime;
        inputForm.endTime = info.endTime;
        if (inputForm.startTime != 0) {
            if (inputForm.startTime <= getYesterdayTimeMills()) {
                inputForm.day = "yesterday";
            } else {
                inputForm.day = "today";
            }
        }
        return inputForm;
    }

    /**
     * Builds yesterday at 23:50:00 from the current time. On the 1st of a month, day 0 is rolled
     * back by the lenient Calendar to the last day of the previous month.
     */
    private long getYesterdayTimeMills() {
        Calendar yesterdayCal = Calendar.getInstance(Locale.CHINA);
        yesterdayCal.set(yesterdayCal.get(Calendar.YEAR), yesterdayCal.get(Calendar.MONTH), yesterdayCal.get(Calendar.DAY_OF_MONTH) - 1, 23, 50, 0);
        return yesterdayCal.getTimeInMillis();
    }

    /**
     * Each of the four step methods fixes the page it hides: showTimeFragment and
     * showSummaryFragment hide the house page, showHouseFragment hides the time page, and
     * backHouseFragment hides the summary page.
     */
    @Override
    public void showTimeFragment() {
        switchFragment(mHouseFragment, mTimeFragment);
        mStepFragment.showTimeStep();
    }

    @Override
    public void showHouseFragment() {
        switchFragment(mTimeFragment, mHouseFragment);
        mStepFragment.showHouseStep();
    }

    @Override
    public void showSummaryFragment() {
        switchFragment(mHouseFragment, mSummaryFragment);
        mStepFragment.showSummaryStep();
    }

    @Override
    public void backHouseFragment() {
        switchFragment(mSummaryFragment, mHouseFragment);
        mStepFragment.showBackHouseStep();
    }

    @Override
    public BookShowInputForm getInputData() {
        return mInputData;
    }

    @Override
    public LinkTitleBar getTitleBar() {
        return mTitleBar;
    }

    /**
     * Shows the progress bar and posts the form. After the superclass handler has run, the bar is
     * dismissed on every outcome. Only a dataCorrect result with non-null data goes on, either to
     * the protection dialog when isInProtection is set or straight to success.
     */
    @Override
    public void commit() {
        mProgressBar.show();
        mHttpCall = ServiceGenerator.createService(BookShowApi.class).createBookShowSchedule(mInputData);
        mHttpCall.enqueue(new LinkCallbackAdapter<Result<BookShowDataVo>>(this) {
            @Override
            public void onResponse(Result<BookShowDataVo> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                mProgressBar.dismiss();
                if (dataCorrect) {
                    if (result.data != null) {
                        if (result.data.isInProtection) {
                            showProtectDialog(result);
                        } else {
                            bookShowSucess();
                        }
                    }
                }
            }
        });
    }

    /**
     * Launched from the detail screen, it returns RESULT_OK and closes. Launched from the list, it
     * first opens the list pager with index 40. Any other request code, including the default 0,
     * leaves the screen open.
     */
    private void bookShowSucess() {
        switch (getIntent().getIntExtra("requestCode", 0)) {
            case REQUEST_CODE_FROM_DETAIL:
                setResult(RESULT_OK);
                finish();
                break;
            case REQUEST_CODE_FROM_LIST:
                BookShowListPagerActivity.startActivity(this, 40);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Shows the server's remind text. Confirming cancels the dialog and then finishes the same way
     * as a normal success.
     */
    private void showProtectDialog(Result<BookShowDataVo> result) {
        DialogUtils.showComfirmDialog(this, result.data.remind, R.string.cu_bookshow_protect_dialog_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the analytics bridge returns 1, the click ends here and the success
                        // path is skipped.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.cancel();
                        bookShowSucess();
                    }
                });
    }

    /**
     * The back button asks for confirmation first. Cancel only dismisses the dialog, while confirm
     * finishes and drops whatever was entered.
     */
    private void initSelfView() {
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                MyAlertDialog dialog = new MyAlertDialog(BookShowInputActivity.this);
                dialog.setSubTitle(R.string.cu_bookshow_input_back_title).
                        setMessage(R.string.cu_bookshow_input_back_notice).
                        setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last submission call if one was made and it is not already cancelled.
        if (mHttpCall != null && !mHttpCall.isCanceled()) {
            mHttpCall.cancel();
        }
    }
}
