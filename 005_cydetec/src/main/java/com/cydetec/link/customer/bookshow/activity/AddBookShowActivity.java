/*
 * Screen for creating or editing a book show for one customer, launched only through the static
 * startActivityForResult helpers, which pack the customer id, book-show id, uc id, phone number
 * and any preselected houses into intent extras. onCreate reads those extras, then builds an
 * EditBookShowPresenter whose onCommit either adds or modifies the book show depending on whether
 * mDkId is empty. On success it opens the detail screen and finishes with RESULT_OK. Results from
 * the house picker, map and recommend-reason screens come back through onActivityResult into
 * static handlers that update the presenter. onDestroy releases the presenters and cancels any
 * pending call.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.link.customer.bookshow.presenter.EditBookShowPresenter;
import com.cydetec.link.customer.common.model.ID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class AddBookShowActivity extends PluginBaseActivity implements EditBookShowPresenter.Callback {
    /**
     * Read from the "id" extra.
     */
    private String mCustomerId;
    /**
     * Book-show id from the "index" extra; empty means onCommit creates a new one, non-empty means
     * it modifies this one.
     */
    private String mDkId;
    private String mUcId;
    /**
     * Anonymous subclass created in onCreate; all house, location and commit handling goes through
     * it.
     */
    private EditBookShowPresenter mEditPresenter;
    private ChatBtnPresenter mChatBtnPresenter;

    /**
     * Kept so onDestroy can cancel a request still in flight; each stays null until onCommit takes
     * its branch.
     */
    private HttpCall<Result<ID>> addBookShowCall;
    private HttpCall<Result> modifyBookShowCall;

    /**
     * Passes a null dkId, so the screen opens in create mode.
     */
    public static void startActivityForResult(Activity activity, String customerId, String ucId, String phoneNum, int requestCode) {
        startActivityForResult(activity, null, customerId, ucId, phoneNum, requestCode);
    }

    /**
     * Passes no house list, so onCreate starts with an empty house list.
     */
    public static void startActivityForResult(Activity activity, String dkId, String customerId, String ucId, String phoneNum, int requestCode) {
        startActivityForResult(activity, dkId, customerId, ucId, phoneNum, null, requestCode);
    }

    /**
     * The extra keys are generic: "id" is the customer id, "index" the book-show id, "userId" the
     * uc id, "name" the phone number; initIntentData and onCreate must read the same keys.
     */
    public static void startActivityForResult(Activity activity, String dkId, String mCustomerId, String ucId, String phoneNum,
                                              ArrayList<HouseSourceListVo> houseSourceList, int requestCode) {
        Intent intent = new Intent(activity, AddBookShowActivity.class);
        intent.putExtra("id", mCustomerId);
        intent.putExtra("index", dkId);
        intent.putExtra("userId", ucId);
        intent.putExtra("data", houseSourceList);
        intent.putExtra("name", phoneNum);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Wraps the single house in a one-element list and never sets "index", so this entry always
     * creates a new book show, and the result returns to the fragment rather than its activity.
     */
    public static void startActivityForResult(Fragment fragment, String mCustomerId, String ucId, String phoneNum, HouseSourceListVo house, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), AddBookShowActivity.class);
        intent.putExtra("id", mCustomerId);
        intent.putExtra("userId", ucId);
        ArrayList<HouseSourceListVo> list = new ArrayList<>();
        list.add(house);
        intent.putExtra("data", list);
        intent.putExtra("name", phoneNum);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_add_bookshow_activity);

        initIntentData(getIntent());

        mChatBtnPresenter = new ChatBtnPresenter(this);
        ((LinkTitleBar) findViewById(R.id.title_bar)).getRightRootView().addView(mChatBtnPresenter.getViewBtn());


        // onCommit is overridden here so the network calls can reach this activity's ids and
        // finish it on success.
        mEditPresenter = new EditBookShowPresenter(this, this) {
            @Override
            public void onCommit() {
                // Dismissed in both callbacks on every response, successful or not.
                final MyProgressBar progressBar = new MyProgressBar(AddBookShowActivity.this);
                progressBar.show();
                // no existing book-show id means a new one is created, otherwise the existing one is modified
                if (TextUtils.isEmpty(mDkId)) {
                    // The schedule is built with a null book-show id so the server creates a new
                    // record; its reply carries the new id in result.data.
                    addBookShowCall = ServiceGenerator.createService(BookShowApi.class).addBookShow(
                            GsonUtils.getInstance().toJson(mEditPresenter.createSchedule(null, mUcId)));
                    addBookShowCall.enqueue(new LinkCallbackAdapter<Result<ID>>(AddBookShowActivity.this) {
                        public void onResponse(final Result<ID> result, final Response<?> response, final Throwable t) {
                            // The superclass handler runs before dataCorrect is read.
                            super.onResponse(result, response, t);
                            progressBar.dismiss();
                            if (dataCorrect) {
                                BookShowDetailActivity.startActivity(AddBookShowActivity.this, result.data.id, true);
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                } else {
                    modifyBookShowCall = ServiceGenerator.createService(BookShowApi.class).modifyBookShow(
                            GsonUtils.getInstance().toJson(mEditPresenter.createSchedule(mDkId, mUcId)));
                    modifyBookShowCall.enqueue(new LinkCallbackAdapter<Result>(AddBookShowActivity.this) {
                        public void onResponse(final Result result, final Response<?> response, final Throwable t) {
                            super.onResponse(result, response, t);
                            progressBar.dismiss();
                            if (dataCorrect) {
                                // The modify reply is typed as raw Result and its data isn't read,
                                // so the detail screen opens with the existing mDkId.
                                BookShowDetailActivity.startActivity(AddBookShowActivity.this, mDkId, true);
                                setResult(RESULT_OK);
                                finish();
                            }

                        }
                    });
                }
            }
        };
        mEditPresenter.initBottomLayout(false);
        // The "name" extra holds the phone number passed by the launch helpers.
        mEditPresenter.setName(getIntent().getStringExtra("name"));

        final ArrayList<BookShowHouseListVo> list = new ArrayList<>();
        // Null when launched without a house list (the overloads pass null); the guard below then
        // leaves the list empty.
        final ArrayList<HouseSourceListVo> data = (ArrayList<HouseSourceListVo>) getIntent().getSerializableExtra("data");
        if (CollectionUtil.isNotEmpty(data)) {
            for (final HouseSourceListVo vo : data) {
                list.add(new BookShowHouseListVo(vo));
            }
        }
        mEditPresenter.setHouseList(list);
    }

    private void initIntentData(Intent data) {
        mCustomerId = data.getStringExtra("id");
        mUcId = data.getStringExtra("userId");
        mDkId = data.getStringExtra("index");
    }

    @Override
    public String getUcId() {
        return mUcId;
    }

    @Override
    public String getCustomerId() {
        return mCustomerId;
    }

    @Override
    public String getDkId() {
        return mDkId;
    }

    /**
     * Lets the presenter set the id later, after which a commit takes the modify branch instead of
     * creating another book show.
     */
    @Override
    public void updateDkId(String dkId) {
        mDkId = dkId;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each handler returns true only when it recognises the request code with RESULT_OK; the
        // first match stops the rest.
        if (handleHouseSelectResult(requestCode, resultCode, data, mEditPresenter)) return;
        if (handleMapSelectResult(requestCode, resultCode, data, mEditPresenter)) return;
        if (handleRecommendReason(requestCode, resultCode, data, mEditPresenter)) return;
    }

    /**
     * The static handlers take the presenter as a parameter and touch no instance state.
     */
    public static boolean handleHouseSelectResult(final int requestCode, final int resultCode, Intent data, EditBookShowPresenter presenter) {
        if (requestCode == EditBookShowPresenter.REQUEST_SELECT_HOUSE && resultCode == RESULT_OK) {
            final ArrayList<HouseSourceListVo> list = (ArrayList<HouseSourceListVo>) data.getSerializableExtra("data");
            refreshHouseSelect(presenter, list);
            return true;
        }
        return false;
    }

    // request code 21: location picked on the map
    public static boolean handleMapSelectResult(final int requestCode, final int resultCode, Intent data, EditBookShowPresenter presenter) {
        if (requestCode == EditBookShowPresenter.REQUEST_MAP_SELECT_PLACE && resultCode == RESULT_OK) {
            // Missing coordinates default to 0.
            presenter.setLocation(data.getDoubleExtra("lat", 0), data.getDoubleExtra("long", 0), data.getStringExtra("name"), true);
            return true;
        }
        return false;
    }

    // request code 22: edited recommend reason of a single house
    public static boolean handleRecommendReason(final int requestCode, final int resultCode, Intent data, EditBookShowPresenter presenter) {
        if (requestCode == EditBookShowPresenter.REQUEST_RECOMMEND_REASON && resultCode == RESULT_OK) {
            // Replaces the first house with the same houseID in place, keeping its position; if
            // none matches, the list is unchanged but still passed to notifyHouseListLabels.
            final BookShowHouseListVo result = (BookShowHouseListVo) data.getSerializableExtra("data");
            final List<BookShowHouseListVo> list = presenter.getHouseList();
            for (int i = 0; i < list.size(); i++) {
                if (result.houseInfo.houseID.equals(list.get(i).houseInfo.houseID)) {
                    list.set(i, result);
                    break;
                }
            }
            presenter.notifyHouseListLabels(list);
            return true;
        }
        return false;
    }

    private static void refreshHouseSelect(EditBookShowPresenter presenter, List<HouseSourceListVo> list) {
        // An empty or null selection re-sets the current list unchanged rather than clearing it.
        if (CollectionUtil.isEmpty(list)) {
            presenter.setHouseList(presenter.getHouseList());
        } else {
            presenter.setHouseList(updateBookShowHouseList(presenter.getHouseList(), list));
        }
    }

    // keeps already edited entries for houses that are still selected, wraps newly selected ones
    private static List<BookShowHouseListVo> updateBookShowHouseList(List<BookShowHouseListVo> oldList, List<HouseSourceListVo> sourceList) {
        // Not reached from refreshHouseSelect, which handles the empty case first.
        if (CollectionUtil.isEmpty(sourceList)) {
            return null;
        }
        // A null old list is treated as empty, so every selected house becomes a fresh wrapper.
        if (oldList == null) {
            oldList = new ArrayList<>();
        }
        List<BookShowHouseListVo> newList = new ArrayList<>();
        // Output order follows the new selection. For example, old [A (edited), B] with selection
        // [B, C] gives [B (old object, edits kept), C (new wrapper)]; A is dropped.
        for (final HouseSourceListVo houseInfo : sourceList) {
            boolean isExists = false;
            if (CollectionUtil.isNotEmpty(oldList)) {
                for (final BookShowHouseListVo realHouse : oldList) {
                    if (TextUtils.equals(realHouse.houseInfo.houseID, houseInfo.houseID)) {
                        newList.add(realHouse);
                        isExists = true;
                        break;
                    }
                }
            }
            if (!isExists) {
                newList.add(new BookShowHouseListVo(houseInfo));
            }
        }
        return newList;
    }

    @Override
    protected void onDestroy() {
        mChatBtnPresenter.unbind();
        mEditPresenter.unregisterEventBus();
        mEditPresenter.cancelRequest();
        // Cancelling stops a late reply from opening the detail screen or calling finish on a
        // destroyed activity.
        if (addBookShowCall != null) {
            addBookShowCall.cancel();
        }
        if (modifyBookShowCall != null) {
            modifyBookShowCall.cancel();
        }
        super.onDestroy();
    }
}
