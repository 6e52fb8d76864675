/*
 * Lets the user build and edit the list of houses for a booked showing, one card per house with a
 * house type, a feedback choice, optional dislike reasons, owner visibility and accompanying
 * agents. The initial houses arrive in the arguments and are wrapped as HouseAdapterItem, which
 * pairs each listing with the form record the user edits. The adapter binds those records to radio
 * groups and checkboxes, keeping checkbox state in per-position SparseBooleanArrays that
 * notifyHouseDataChange clears and binding rebuilds from the records. The house picker and the
 * accompany screen return through onActivityResult, which merges their results into the list. The
 * next and previous buttons copy the records into the host activity's input data before switching
 * steps.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseRecyclerAdapter;
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.DividerItemDecoration;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowInputActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowSelectHouseActivity;
import com.cydetec.link.customer.bookshow.activity.CustomerAddAccompanyActivity;
import com.cydetec.link.customer.bookshow.activity.InputStepInterface;
import com.cydetec.link.customer.bookshow.dialog.CustomerHouseFeedbackDialog;
import com.cydetec.link.customer.bookshow.model.CustomerShowHouse;
import com.cydetec.link.customer.bookshow.model.IdNameOptions;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Must be attached to BookShowInputActivity: onCreateView and setTitleBtn call mInputListener
 * without a null check, and onAttach sets it only for that activity.
 */
public class BookShowInputHouseFragment extends PluginBaseFragment implements View.OnClickListener {

    /**
     * Request code for the house picker, matched in handleAddHouseResult.
     */
    public static int REQUEST_SELECT_HOUSE = 1525;
    /**
     * Request code for the accompany screen, started from each card and matched in
     * handleAddAccompanyResult.
     */
    public static int REQUEST_ADD_ACCOMPANY = 1638;

    /**
     * List of house cards; it is hidden and replaced by mNoneLayout whenever the list is empty.
     */
    private RecyclerView mRecyclerHouse;

    /**
     * Empty-state view, also clickable to open the house picker.
     */
    private LinearLayout mNoneLayout;

    private InputHouseAdapter mAdapter;
    private BottomBtnsLayout mBtnsLayout;
    private InputStepInterface mInputListener;
    /**
     * Delegate type copied from the host's input data in onCreateView and passed to the house
     * picker.
     */
    private int mDelType;

    /**
     * Stores the starting houses under "data"; onCreateView reads them back with the same key, and
     * a null or empty list starts the page in its empty state.
     */
    public static BookShowInputHouseFragment newInstance(ArrayList<HouseSourceListVo> houses) {
        BookShowInputHouseFragment fragment = new BookShowInputHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", houses);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order below matters: mInputListener must already be set by onAttach before
        // setTitleBtn and the delegateType read, and the bottom buttons and recycler need the
        // views found first.
        View rootView = inflater.inflate(R.layout.cu_bookshow_fragment_input_house, container, false);
        mRecyclerHouse = rootView.findViewById(R.id.rv_house);
        mNoneLayout = rootView.findViewById(R.id.ll_none);
        mNoneLayout.setOnClickListener(this);
        mBtnsLayout = rootView.findViewById(R.id.button_layout);
        setTitleBtn(true);
        mDelType = mInputListener.getInputData().delegateType;
        initBottomBtn();
        // The argument list is cast back from Serializable; initHouseRecycler handles null as
        // empty.
        initHouseRecycler((ArrayList<HouseSourceListVo>) getArguments().getSerializable("data"));
        return rootView;
    }

    /**
     * Keeps the host as the step interface only when it is a BookShowInputActivity; any other host
     * leaves mInputListener null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity instanceof BookShowInputActivity) {
                try {
                    mInputListener = (InputStepInterface) activity;
                } catch (ClassCastException e) {
                    throw new ClassCastException(activity.toString() + "must implement InputStepInterface listener");
                }
            }
        }
    }

    /**
     * The steps are shown and hidden within one activity, so the title bar's right button is added
     * when this step becomes visible and removed when it is hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setTitleBtn(!hidden);
    }

    /**
     * The title bar is shared with the other steps, so hiding clears the click listener as well as
     * the button text, which stops clicks from reaching this fragment's onClick while another step
     * is shown.
     */
    private void setTitleBtn(boolean isVisible) {
        if (isVisible) {
            mInputListener.getTitleBar().setRightView(0, getString(R.string.cu_add_house));
            mInputListener.getTitleBar().setOnRightClickListener(this);
        } else {
            mInputListener.getTitleBar().setOnRightClickListener(null);
            mInputListener.getTitleBar().setRightView(0, null);
        }
    }

    /**
     * Rebuilds the bottom bar from scratch, so calling this again does not stack duplicate
     * buttons.
     */
    private void initBottomBtn() {
        mBtnsLayout.removeAllBtn();
        mBtnsLayout.addRightBtn(R.string.cu_next_step, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the bridge returns 1 the click is consumed and the step does not change.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // Only a valid form is saved and moves on to the summary step.
                if (validate()) {
                    updateCommitForm();
                    mInputListener.showSummaryFragment();
                }
            }
        });
        mBtnsLayout.addRightBtn(R.string.previous_step, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // Going back skips validation but still saves the cards, so unfinished choices
                // survive a return to the time step.
                updateCommitForm();
                mInputListener.showTimeFragment();
            }
        });
    }

    /**
     * Fails on an empty list, then stops at the first house whose houseType or feedbackType is
     * still 0, the value new records start with until a radio button is picked, and names that
     * house in the toast.
     */
    private boolean validate() {
        if (CollectionUtil.isEmpty(mAdapter.getDatas())) {
            ToastUtilWrapper.toast(R.string.cu_bookshow_no_house_hint);
            return false;
        }
        for (HouseAdapterItem houseAdapterItem : mAdapter.getDatas()) {
            if (houseAdapterItem.showHouse.houseType == 0) {
                ToastUtilWrapper.toast(getString(R.string.cu_bookshow_select_type_hint_1, houseAdapterItem.sourceVo.name));
                return false;
            }
            if (houseAdapterItem.showHouse.feedbackType == 0) {
                ToastUtilWrapper.toast(getString(R.string.cu_bookshow_select_type_hint_2, houseAdapterItem.sourceVo.name));
                return false;
            }
        }
        return true;
    }

    /**
     * Hands over the same CustomerShowHouse objects the cards edit, not copies, and null when the
     * list is empty.
     */
    private void updateCommitForm() {
        mInputListener.getInputData().customerShowHouses = mAdapter.getshowDatas();
    }

    /**
     * The adapter starts with no data; the list is filled only through notifyHouseDataChange so
     * the empty-state view and the visibility switch are set in one place.
     */
    private void initHouseRecycler(ArrayList<HouseSourceListVo> houses) {
        mRecyclerHouse.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerHouse.addItemDecoration(new DividerItemDecoration(getContext(), 0,
                R.drawable.cu_wide_divider));
        mAdapter = new InputHouseAdapter(getContext(), null, mRecyclerHouse);
        mRecyclerHouse.setAdapter(mAdapter);

        if (CollectionUtil.isEmpty(houses)) {
            notifyHouseDataChange(null);
        } else {
            List<HouseAdapterItem> datas = new ArrayList<>();
            for (HouseSourceListVo vo : houses) {
                datas.add(new HouseAdapterItem(vo));
            }
            notifyHouseDataChange(datas);
        }
    }

    /**
     * Clearing both checkbox maps is needed because they are keyed by position, and positions
     * shift whenever the list changes; binding then restores the checked states from each record's
     * isOwnerVisible and showingAccompanies. An empty or null list only swaps in the empty-state
     * view and does not touch the adapter's data.
     */
    private void notifyHouseDataChange(List<HouseAdapterItem> datas) {
        mAdapter.mVCheckStates.clear();
        mAdapter.mACheckStatus.clear();
        if (CollectionUtil.isEmpty(datas)) {
            mNoneLayout.setVisibility(View.VISIBLE);
            mRecyclerHouse.setVisibility(View.GONE);
        } else {
            mNoneLayout.setVisibility(View.GONE);
            mRecyclerHouse.setVisibility(View.VISIBLE);
            mAdapter.setData(datas);
        }
    }

    /**
     * Each handler returns true when it consumed the result, so at most one of them acts on a
     * given request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (handleAddHouseResult(requestCode, resultCode, data)) {
            return;
        }
        if (handleAddAccompanyResult(requestCode, resultCode, data)) {
            return;
        }
    }

    /**
     * Rebuilds the list in the order the picker returned, reusing the existing item for any
     * houseID already shown so its entered choices are kept. Example: cards A and B with returned
     * B and C gives B with its old choices, then a fresh C; A is dropped.
     */
    private boolean handleAddHouseResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_HOUSE && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK from the picker is expected to carry an intent with the list under
            // "data".
            ArrayList<HouseSourceListVo> houseSourceListVos = (ArrayList<HouseSourceListVo>) data.getSerializableExtra("data");
            if (CollectionUtil.isEmpty(houseSourceListVos)) {
                // getDatas returns the adapter's live list, so clearing it empties the adapter
                // itself before the empty-state view is shown.
                if (CollectionUtil.isNotEmpty(mAdapter.getDatas())) {
                    mAdapter.getDatas().clear();
                    mAdapter.notifyDataSetChanged();
                }
                notifyHouseDataChange(null);
                return true;
            }
            List<HouseAdapterItem> datas = mAdapter.getDatas();
            List<HouseAdapterItem> newDatas = new ArrayList<>();
            for (HouseSourceListVo vo : houseSourceListVos) {
                boolean isNewHouse = true;
                // Matching is a linear scan per returned house, so the cost is returned count
                // times current count.
                if (CollectionUtil.isNotEmpty(datas)) {
                    for (HouseAdapterItem item : datas) {
                        if (TextUtils.equals(item.sourceVo.houseID, vo.houseID)) {
                            isNewHouse = false;
                            newDatas.add(item);
                            break;
                        }
                    }
                }
                if (isNewHouse) {
                    HouseAdapterItem showHouse = new HouseAdapterItem(vo);
                    newDatas.add(showHouse);
                }
            }
            notifyHouseDataChange(newDatas);
            return true;
        }
        return false;
    }

    /**
     * Adds the chosen agent to the show whose houseCode equals the returned "id", which the card
     * set to its houseID when opening the screen. The agent is added only if the list does not
     * already contain an equal entry, and the result counts as handled even when no show matches.
     */
    private boolean handleAddAccompanyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADD_ACCOMPANY && resultCode == Activity.RESULT_OK) {
            String houseCode = data.getStringExtra("id");
            AgentInfoVo vo = (AgentInfoVo) data.getSerializableExtra("data");
            IdNameOptions agent = new IdNameOptions(vo.id, vo.name);
            // getshowDatas returns the live records, so adding to a record's showingAccompanies
            // changes the card the adapter shows.
            List<CustomerShowHouse> shows = mAdapter.getshowDatas();
            for (CustomerShowHouse show : shows) {
                if (TextUtils.equals(houseCode, show.houseCode)) {
                    if (!show.showingAccompanies.contains(agent)) {
                        show.showingAccompanies.add(agent);
                        mAdapter.notifyDataSetChanged();
                    }
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, BookShowInputHouseFragment.this)) {
            return;
        }

        // The title bar's right button and the empty-state view both open the house picker.
        if (v.getId() == R.id.right) {
            startBookShowSelectHouse();
        } else if (v.getId() == R.id.ll_none) {
            startBookShowSelectHouse();
        }
    }

    /**
     * Passes the houses now listed, or null when there are none, along with the customer id and
     * delegate type.
     */
    private void startBookShowSelectHouse() {
        BookShowSelectHouseActivity.startActivityForResult(this, mInputListener.getInputData().customerId, mDelType, mAdapter.getsourceDatas(), REQUEST_SELECT_HOUSE);
    }

    /**
     * Pairs a listing with the form record being filled for it; a new item gets a blank
     * CustomerShowHouse built from the listing's houseID, so a house keeps its answers only while
     * the same item object is reused.
     */
    static class HouseAdapterItem {
        HouseSourceListVo sourceVo;
        CustomerShowHouse showHouse;

        HouseAdapterItem(HouseSourceListVo vo) {
            sourceVo = vo;
            showHouse = new CustomerShowHouse(sourceVo.houseID);
        }
    }

    /**
     * Binds each item to a card and writes every user choice straight back into the item's
     * CustomerShowHouse. Because view holders are recycled, each bind must reset every listener
     * and checked state from the item it is given.
     */
    private class InputHouseAdapter extends BaseRecyclerAdapter<HouseAdapterItem, ViewHolder> {

        /**
         * Checked state of the owner-visible box, keyed by adapter position.
         */
        private SparseBooleanArray mVCheckStates = new SparseBooleanArray();
        /**
         * Checked state of the owner-accompany box, keyed by adapter position.
         */
        private SparseBooleanArray mACheckStatus = new SparseBooleanArray();

        InputHouseAdapter(Context context, List<HouseAdapterItem> datas, RecyclerView rv) {
            super(context, datas, rv);

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).
                    inflate(R.layout.cu_bookshow_item_input_house, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void bindData(final ViewHolder holder, final int position, final HouseAdapterItem item) {
            // Tapping the house card opens the house detail screen using the listing's delType,
            // schemeUrl and houseID.
            HouseCardHolder.bindValueToViewHolder(getContext(), holder.mHouseHolder, item.sourceVo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }

                    NewCommonBusUtil.startHostingOrHouseDetailActivity(getContext(), item.sourceVo.delType, item.sourceVo.schemeUrl, item.sourceVo.houseID);
                }
            });

            // The listener is removed before the radio group is set from data; otherwise a
            // recycled holder's old listener, which captured the previous item, would write this
            // item's choice into that item.
            holder.mGroupType.setOnCheckedChangeListener(null);
            // houseType 1, 2 and 3 map to the three type buttons; 0 or any other value clears the
            // group.
            switch (item.showHouse.houseType) {
                case 1:
                    holder.mGroupType.check(R.id.rb_type_1);
                    break;
                case 2:
                    holder.mGroupType.check(R.id.rb_type_2);
                    break;
                case 3:
                    holder.mGroupType.check(R.id.rb_type_3);
                    break;
                default:
                    holder.mGroupType.clearCheck();
                    break;
            }
            // Only the three known ids are written back; clearCheck reports no id, so a cleared
            // group leaves houseType unchanged.
            holder.mGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                    if (i == R.id.rb_type_1) {
                        item.showHouse.houseType = 1;
                    } else if (i == R.id.rb_type_2) {
                        item.showHouse.houseType = 2;
                    } else if (i == R.id.rb_type_3) {
                        item.showHouse.houseType = 3;
                    }
                }
            });

            holder.mGroupFeedback.setOnCheckedChangeListener(null);
            // feedbackType maps as 1 to the first button, 2 to the second and 4 to the third; only
            // the third shows the reason row, and any other value clears the group and hides the
            // row.
            switch (item.showHouse.feedbackType) {
                case 1:
                    holder.mGroupFeedback.check(R.id.rb_feedback_1);
                    holder.mLayoutReason.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.mGroupFeedback.check(R.id.rb_feedback_2);
                    holder.mLayoutReason.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.mGroupFeedback.check(R.id.rb_feedback_3);
                    holder.mLayoutReason.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.mGroupFeedback.clearCheck();
                    holder.mLayoutReason.setVisibility(View.GONE);
                    break;
            }
            holder.mGroupFeedback.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                    if (i == R.id.rb_feedback_1) {
                        item.showHouse.feedbackType = 1;
                        holder.mLayoutReason.setVisibility(View.GONE);
                    } else if (i == R.id.rb_feedback_2) {
                        item.showHouse.feedbackType = 2;
                        holder.mLayoutReason.setVisibility(View.GONE);
                    } else if (i == R.id.rb_feedback_3) {
                        // The third feedback button stores 4, not 3, matching the switch above;
                        // picking it with no reasons yet opens the reason dialog at once.
                        item.showHouse.feedbackType = 4;
                        holder.mLayoutReason.setVisibility(View.VISIBLE);
                        if (CollectionUtil.isEmpty(item.showHouse.labels)) {
                            showFeedbackDialog(position);
                        }
                    }
                }
            });
            updateDisconsiderReason(holder, item);
            holder.mLayoutReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }

                    // Tapping the reason row reopens the dialog, so the reasons can be changed
                    // after the first pick.
                    showFeedbackDialog(position);
                }
            });

            updateAccompanyStr(holder.mAccompany, item);
            holder.mAccompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }

                    // The house id sent here comes back as "id" and is how
                    // handleAddAccompanyResult finds the right show.
                    Intent intent = new Intent(getContext(), CustomerAddAccompanyActivity.class);
                    intent.putExtra("id", item.sourceVo.houseID);
                    startActivityForResult(intent, REQUEST_ADD_ACCOMPANY);
                }
            });

            holder.mTvVisible.setText(getString(isHostingHouse(item.sourceVo.delType)?R.string.cu_bookshow_hosting_visible_to_owner:R.string.cu_bookshow_visible_to_owner, item.sourceVo.holderName));
            // The position is kept as a tag so the listener reads the position this checkbox was
            // last bound for.
            holder.mCheckVisible.setTag(position);
            // Binding only ever sets this state to true; a false record leaves the entry as it is,
            // which after notifyHouseDataChange clears the map reads as false.
            if (item.showHouse.isOwnerVisible == 1) {
                mVCheckStates.put(position, true);
            }
            // The new listener replaces the recycled one before setChecked below, so setChecked
            // can only reach this item, and the listener keeps the map and isOwnerVisible in step
            // (true gives 1, false gives 0).
            holder.mCheckVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(compoundButton, b)) {
                        return;
                    }

                    int p = (int) compoundButton.getTag();
                    mVCheckStates.put(p, b);
                    item.showHouse.isOwnerVisible = b ? 1 : 0;
                }
            });
            holder.mCheckVisible.setChecked(mVCheckStates.get(position, false));
            holder.mLayoutOwnerVisible.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }

                    // Flips the stored state and then sets the box, whose listener stores the same
                    // value again and updates isOwnerVisible.
                    mVCheckStates.put(position, !mVCheckStates.get(position, false));
                    holder.mCheckVisible.setChecked(mVCheckStates.get(position, false));
                }
            });

            holder.mTvOwnerAccompany.setText(getString(isHostingHouse(item.sourceVo.delType)?R.string.cu_bookshow_hosting_owner_accompany:R.string.cu_bookshow_owner_accompany, item.sourceVo.holderName));
            holder.mCheckOwnerAccompany.setTag(position);
            // Marks this position checked when the holder is already among the accompanying agents
            // and both holder id and name are present; this also stops the checked listener below
            // from adding the holder a second time.
            for (IdNameOptions agent : item.showHouse.showingAccompanies) {
                if (TextUtils.equals(agent.id, item.sourceVo.holderId) && !TextUtils.isEmpty(item.sourceVo.holderId) && !TextUtils.isEmpty(item.sourceVo.holderName)) {
                    mACheckStatus.put(position, true);
                    break;
                }
            }
            holder.mCheckOwnerAccompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(compoundButton, b)) {
                        return;
                    }

                    // Unchecking removes the first agent whose id equals the holder's and clears
                    // the state; the loop stops right after remove, so the list is not iterated
                    // further once it has changed.
                    int p = (int) compoundButton.getTag();
                    if (!b) {
                        for (IdNameOptions agent : item.showHouse.showingAccompanies) {
                            if (TextUtils.equals(agent.id, item.sourceVo.holderId)) {
                                item.showHouse.showingAccompanies.remove(agent);
                                mACheckStatus.delete(p);
                                break;
                            }
                        }
                        updateAccompanyStr(holder.mAccompany, item);
                        return;
                    }
                    // Checking adds the holder as an agent only when the state is not already
                    // true, so a rebind that sets the box checked does not duplicate the entry.
                    // Without a holder id or name the box is unchecked again, which re-enters this
                    // listener with false and refreshes the agent text.
                    if (!TextUtils.isEmpty(item.sourceVo.holderId) && !TextUtils.isEmpty(item.sourceVo.holderName)) {
                        if (!mACheckStatus.get(p, false)) {
                            item.showHouse.showingAccompanies.add(new IdNameOptions(item.sourceVo.holderId, item.sourceVo.holderName));
                            mACheckStatus.put(p, true);
                        }
                    } else {
                        mACheckStatus.delete(p);
                        ToastUtilWrapper.toast(getString(R.string.cu_bookshow_input_no_holder));
                        holder.mCheckOwnerAccompany.setChecked(false);
                    }
                    updateAccompanyStr(holder.mAccompany, item);
                }
            });
            // get without a default returns false for positions never stored.
            holder.mCheckOwnerAccompany.setChecked(mACheckStatus.get(position));
            holder.mLayoutOwnerAccompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }

                    // The row toggles the box through setChecked, so the checked listener above
                    // does the actual add or remove.
                    if (!TextUtils.isEmpty(item.sourceVo.holderId) && !TextUtils.isEmpty(item.sourceVo.holderName)) {
                        holder.mCheckOwnerAccompany.setChecked(!mACheckStatus.get(position, false));
                    } else {
                        ToastUtilWrapper.toast(getString(R.string.cu_bookshow_input_no_holder));
                        holder.mCheckOwnerAccompany.setChecked(false);
                    }
                }
            });
            holder.mHouseHolder.deleteIv.setVisibility(View.VISIBLE);
            holder.mHouseHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }

                    // Removes by object from the adapter's own list and passes that same list
                    // back, so an emptied list shows the empty-state view and the position-keyed
                    // maps are rebuilt on the next bind.
                    mData.remove(item);
                    notifyHouseDataChange(mData);
                    ToastUtilWrapper.toast(R.string.delete_success);
                }
            });
            // For delType 6 the card's label shows the hosting tag with its own background.
            if(isHostingHouse(item.sourceVo.delType)){
                holder.mHouseHolder.labelTv.setVisibility(View.VISIBLE);
                holder.mHouseHolder.labelTv.setText(UIUtils.getString(R.string.hosting_string));
                holder.mHouseHolder.labelTv.setBackgroundResource(R.drawable.house_source_label_hosting);
            }
        }

        /**
         * Joins the reason names with "、" and drops the last character, which is always the
         * trailing separator. Example: labels X and Y build "X、Y、" and show "X、Y".
         */
        private void updateDisconsiderReason(ViewHolder holder, HouseAdapterItem item) {
            if (CollectionUtil.isEmpty(item.showHouse.labels)) {
                holder.mTvReason.setText(R.string.cu_click_check_detail);
            } else {
                StringBuffer buffer = new StringBuffer();
                for (CustomerOptions label : item.showHouse.labels) {
                    buffer.append(label.name);
                    buffer.append("、");
                }
                holder.mTvReason.setText(buffer.substring(0, buffer.length() - 1));
            }
        }

        /**
         * Same joining rule as the reasons: agents P and Q show "P、Q"; an empty list shows the
         * waiting-to-add text.
         */
        private void updateAccompanyStr(TextView showAccompany, HouseAdapterItem item) {
            if (CollectionUtil.isEmpty(item.showHouse.showingAccompanies)) {
                showAccompany.setText(R.string.cu_bookshow_wait_add);
            } else {
                StringBuffer buffer = new StringBuffer();
                for (IdNameOptions agent : item.showHouse.showingAccompanies) {
                    buffer.append(agent.name);
                    buffer.append("、");
                }
                showAccompany.setText(buffer.substring(0, buffer.length() - 1));
            }
        }

        /**
         * The dialog's callback gets the picked reasons and stores them on the item at the
         * captured index, then refreshes all cards so the reason text is rebuilt.
         */
        private void showFeedbackDialog(final int index) {
            CustomerHouseFeedbackDialog dialog = new CustomerHouseFeedbackDialog(getContext(),
                    new com.cydetec.alliance.common.itf.OnItemClickListener<List<CustomerOptions>>() {
                        @Override
                        public void onItemClick(int position, List<CustomerOptions> item, View view) {
                            // The list may have shrunk while the dialog was open, so an index
                            // outside it is ignored.
                            if (index >= mAdapter.getDatas().size() || index < 0) {
                                return;
                            }
                            mAdapter.getDatas().get(index).showHouse.labels = item;
                            mAdapter.notifyDataSetChanged();
                        }
                    }, index);
            dialog.show();
        }

        /**
         * Returns the adapter's live list, not a copy; callers that clear or remove from it change
         * the adapter's data.
         */
        List<HouseAdapterItem> getDatas() {
            return mData;
        }

        /**
         * Returns null rather than an empty list when there are no items; the records in the new
         * list are the items' own objects.
         */
        List<CustomerShowHouse> getshowDatas() {
            if (CollectionUtil.isEmpty(mData)) {
                return null;
            }
            List<CustomerShowHouse> result = new ArrayList<>();
            for (HouseAdapterItem item : getDatas()) {
                result.add(item.showHouse);
            }
            return result;
        }

        /**
         * Same rule as getshowDatas: null when empty, otherwise the items' own listings in list
         * order.
         */
        ArrayList<HouseSourceListVo> getsourceDatas() {
            if (CollectionUtil.isEmpty(mData)) {
                return null;
            }
            ArrayList<HouseSourceListVo> result = new ArrayList<>();
            for (HouseAdapterItem item : getDatas()) {
                result.add(item.sourceVo);
            }
            return result;
        }
        /**
         * Only delType 6 counts as hosting; it selects the hosting texts and the card label.
         */
        private boolean isHostingHouse(int delType){
            return delType == 6;
        }
    }

    /**
     * Looks up every view of an item card once at creation so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        HouseCardHolder mHouseHolder;
        private TextView mAccompany;
        private RadioGroup mGroupType;
        private RadioGroup mGroupFeedback;
        private ViewGroup mLayoutOwnerVisible;
        private CheckBox mCheckVisible;
        private TextView mTvVisible;
        private ViewGroup mLayoutOwnerAccompany;
        private CheckBox mCheckOwnerAccompany;
        private TextView mTvOwnerAccompany;

        private ViewGroup mLayoutReason;
        private TextView mTvReason;


        public ViewHolder(View itemView) {
            super(itemView);
            mHouseHolder = new HouseCardHolder(itemView.findViewById(R.id.layout_house));
            mAccompany = itemView.findViewById(R.id.tv_accompany);
            mGroupType = itemView.findViewById(R.id.rg_house_type);
            mGroupFeedback = itemView.findViewById(R.id.rg_house_feedback);
            mLayoutOwnerVisible = itemView.findViewById(R.id.layout_owner_visible);
            mCheckVisible = itemView.findViewById(R.id.cb_owner_visible);
            mTvVisible = itemView.findViewById(R.id.tv_owner_visible_hint);

            mLayoutOwnerAccompany = itemView.findViewById(R.id.layout_owner_accompany);
            mCheckOwnerAccompany = itemView.findViewById(R.id.cb_owner_accompany);
            mTvOwnerAccompany = itemView.findViewById(R.id.tv_owner_accompany_hint);

            mLayoutReason = itemView.findViewById(R.id.rl_house_prefer);
            mTvReason = itemView.findViewById(R.id.tv_show_reason);
        }
    }
}
