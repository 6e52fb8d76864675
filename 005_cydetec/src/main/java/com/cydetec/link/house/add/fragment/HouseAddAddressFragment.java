/*
 * Collects the address part of a house listing: the delegation type (sale, rent or both), a
 * development project picked in a search activity, and then building, unit, floor and door, each
 * picked from a dialog. Each choice is written into one shared HouseDelAddForm, which is then
 * pushed to the host activity through AddHouseSourceCallback. Choosing a project queries that
 * project's buildings, which carry their units. Choosing a unit queries its floors, which carry
 * their doors. In the isSecondHandShangHai mode, choosing a building queries the floors instead.
 * Picking a higher level clears every level below it, and standardHouseId is cleared too, because
 * only a door choice sets it.
 */
package com.cydetec.link.house.add.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.dialog.SimpleDialog;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.BaseDialogBean;
import com.cydetec.alliance.common.model.DistrictVo;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.listener.AddHouseSourceCallback;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.BuildingInfoVo;
import com.cydetec.link.house.common.bean.FloorInfoVo;
import com.cydetec.link.house.common.bean.StandardHouseInfoVo;
import com.cydetec.link.house.common.bean.UnitInfoVo;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.communitydynamic.activity.ResBlockSearchActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HouseAddAddressFragment extends PluginBaseFragment implements View.OnClickListener {
    /**
     * Request code for the project search started from onClick; onActivityResult acts only on this
     * code.
     */
    public static final int REQUEST_DEVELOPMENT_PROJECT = 100;
    // 1二手房,2出租,3二手房+出租
    private static final int HOUSE_TYPE_SALE = 1;
    private static final int HOUSE_TYPE_RENT = 2;
    private static final int HOUSE_TYPE_MULTI = 3;
    private RadioButton multiTypeDelegateRadio;
    /**
     * Each fragment instance builds its own service when the field is initialised, before any
     * lifecycle method runs.
     */
    private HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    private RadioButton saleTypeDelegateRadio, rentTypeDelegateRadio;
    private TextView projectTv, buildingNumberTv, buildingUnitTv, buildingFloorTv, doorNumberTv;
    private AddHouseSourceCallback mViewListener;
    /**
     * Keeps the last building and floor queries so that a newer request, or onDestroy, can cancel
     * them.
     */
    private HttpCall<Result<ListVo<BuildingInfoVo>>> mHouseResblockBuildingCall;
    private HttpCall<Result<ListVo<FloorInfoVo>>> mHouseResblockFloorCall;
    private View buildingUnitView;
    /**
     * Each dialog list is built in the same order as its info list, so a dialog position is also
     * an index into mBuildingInfoList, mUnitsInfoList or mFloorInfoList.
     */
    private ArrayList<BaseDialogBean> mBuildingNumberDialogItems;
    private ArrayList<BaseDialogBean> mUnitNumberDialogItems;
    private ArrayList<BaseDialogBean> mFloorNumberDialogItems;
    private ArrayList<BaseDialogBean> mDoorNumberDialogItems;
    private List<BuildingInfoVo> mBuildingInfoList;
    /**
     * Holds the units of the currently chosen building, taken from mBuildingInfoList rather than
     * from a separate query.
     */
    private List<UnitInfoVo> mUnitsInfoList;
    private List<FloorInfoVo> mFloorInfoList;

    private HouseDelAddForm mHouseDelAddForm;

    private int mFrom;

    /**
     * -1 means nothing is chosen. The value is passed to SimpleDialog as the preselected index and
     * compared with the clicked position, so picking the same row again changes nothing.
     */
    private int mBuildingNumberIdx = -1;
    private int mUnitNumberIdx = -1;
    private int mFloorNumberIdx = -1;
    private int mDoorNumberIdx = -1;

    /**
     * Set to false only when a successful query returns an empty list, so that a click shows the
     * "none" toast instead of the load-failed one. Example: with from 3 and no query made yet, the
     * flag is still true and the items are null, so the building click shows
     * error_load_data_failed.
     */
    private boolean mHasBuildingNumber = true;
    private boolean mHasFloorNumber = true;

    /**
     * The keys "HouseDelAddForm" and "from" must match the ones onCreate reads back.
     */
    public static HouseAddAddressFragment newInstance(HouseDelAddForm houseDelAddForm, int from) {
        HouseAddAddressFragment fragment = new HouseAddAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HouseDelAddForm", houseDelAddForm);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddHouseSourceCallback, or this cast throws
        // ClassCastException. onAttach runs before onCreate and onViewCreated, so the listener is
        // set before initHouseType uses it.
        mViewListener = (AddHouseSourceCallback) getActivity();
    }

    @Override
    public String getPluginName() {
        return "alliance";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there is no form, a fresh empty form is created and mFrom is forced to 0, so a
        // "from" value sent without a form is ignored.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mHouseDelAddForm = (HouseDelAddForm) bundle.getSerializable("HouseDelAddForm");
            mFrom = bundle.getInt("from");
        }
        if (mHouseDelAddForm == null) {
            mHouseDelAddForm = new HouseDelAddForm();
            mFrom = 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.house_add_house_address, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildingUnitView = view.findViewById(R.id.btn_building_unit);
        // In this mode the unit row is hidden, and a building choice also fills buildingUnit; see
        // showDialog.
        if (ManagerPredictor.isSecondHandShangHai()) {
            buildingUnitView.setVisibility(View.GONE);
        }

        saleTypeDelegateRadio = (RadioButton) view.findViewById(R.id.rb_delegate_type_sale);
        saleTypeDelegateRadio.setOnClickListener(this);
        rentTypeDelegateRadio = (RadioButton) view.findViewById(R.id.rb_delegate_type_rent);
        rentTypeDelegateRadio.setOnClickListener(this);
        multiTypeDelegateRadio = (RadioButton) view.findViewById(R.id.rb_delegate_type_sale_and_rent);
        multiTypeDelegateRadio.setOnClickListener(this);
        projectTv = (TextView) view.findViewById(R.id.tv_development_project);
        buildingNumberTv = (TextView) view.findViewById(R.id.tv_building_number);
        buildingUnitTv = (TextView) view.findViewById(R.id.tv_building_nuit);
        buildingFloorTv = (TextView) view.findViewById(R.id.tv_building_floor);
        doorNumberTv = (TextView) view.findViewById(R.id.tv_door_number);


        // Must run after the three radios are found, because setDelegateTypeChange checks or
        // unchecks all of them.
        initHouseType();

        // mFrom decides prefill and clickability. 0 leaves the rows empty and clickable. 1
        // prefills and returns, so the address rows stay read-only. 3 prefills and stays
        // clickable. Any other value, such as 2, returns with no prefill and no click listeners.
        // The radios get their listeners above in every case.
        switch (mFrom) {
            case 0:
                break;
            case 1:
            case 3:
                projectTv.setText(mHouseDelAddForm.buildingProject);
                buildingNumberTv.setText(mHouseDelAddForm.buildingNumber);
                buildingUnitTv.setText(mHouseDelAddForm.buildingUnit);
                buildingFloorTv.setText(mHouseDelAddForm.buildingFloor);
                doorNumberTv.setText(mHouseDelAddForm.buildingDoor);
                // only new entries (0) and source 3 get clickable address items
                if (mFrom == 1) {
                    return;
                }
                break;
            default:
                return;
        }

        // Reached only for mFrom 0 or 3. Row clicks are routed to onClick by view id.
        view.findViewById(R.id.btn_development_project).setOnClickListener(this);
        view.findViewById(R.id.btn_building_number).setOnClickListener(this);
        view.findViewById(R.id.btn_building_unit).setOnClickListener(this);
        view.findViewById(R.id.btn_building_floor).setOnClickListener(this);
        view.findViewById(R.id.btn_door_number).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_DEVELOPMENT_PROJECT:
                if (resultCode == Activity.RESULT_OK) {
                    // The search activity returns the chosen DistrictVo under "data". Its id is
                    // used for the building query, and its name is shown and stored.
                    DistrictVo districtVo = (DistrictVo) data.getSerializableExtra("data");

                    // Labels and indices are cleared first, then the form fields, so the form and
                    // the rows agree before the host is notified and the building query starts.
                    setBuildingNumberEmpty();
                    projectTv.setText(districtVo.name);
                    mHouseDelAddForm.buildingProject = districtVo.name;
                    mHouseDelAddForm.buildingNumber = null;
                    mHouseDelAddForm.buildingUnit = null;
                    mHouseDelAddForm.buildingFloor = null;
                    mHouseDelAddForm.buildingDoor = null;
                    mHouseDelAddForm.standardHouseId = null;
                    mViewListener.setNextButtonEnable();
                    mViewListener.setHouseDelAddForm(mHouseDelAddForm);
                    getBuildingNumberAndUnitData(districtVo.id);
                }
                break;
        }
    }

    private void initHouseType() {
        // An existing delType of 1 to 3 is kept as it is. Otherwise the type is derived from the
        // ManagerPredictor flags: both flags give 3, rent only gives 2, second-hand only gives 1.
        // Example: delType 0 with both flags gives HOUSE_TYPE_MULTI. With neither flag, no radio
        // is checked and delType is left unchanged.
        if (mHouseDelAddForm.delType == HOUSE_TYPE_SALE || mHouseDelAddForm.delType == HOUSE_TYPE_RENT || mHouseDelAddForm.delType == HOUSE_TYPE_MULTI) {
            setHouseType(mHouseDelAddForm.delType);
        } else {
            if (ManagerPredictor.hasSecondHandHouse() && ManagerPredictor.hasRentHouse()) {
                setHouseType(HOUSE_TYPE_MULTI);
            } else if (ManagerPredictor.hasRentHouse()) {
                setHouseType(HOUSE_TYPE_RENT);
            } else if (ManagerPredictor.hasSecondHandHouse()) {
                setHouseType(HOUSE_TYPE_SALE);
            }
        }
    }

    /**
     * Checks the radio that matches delType and stores delType in the form. A value outside 1 to 3
     * checks no radio but is still stored. Host notification is skipped when no listener is set.
     */
    private void setHouseType(int delType) {
        switch (delType) {
            case HOUSE_TYPE_SALE:
                setDelegateTypeChange(saleTypeDelegateRadio);
                break;
            case HOUSE_TYPE_RENT:
                setDelegateTypeChange(rentTypeDelegateRadio);
                break;
            case HOUSE_TYPE_MULTI:
                setDelegateTypeChange(multiTypeDelegateRadio);
                break;
        }
        mHouseDelAddForm.delType = delType;
        if (mViewListener != null) {
            mViewListener.setHouseDelAddForm(mHouseDelAddForm);
        }
    }

    /**
     * Lets the host set the type from outside; the radios must already be bound by onViewCreated.
     */
    public void setHouseTypeBtn(int delType) {
        setHouseType(delType);
    }

    /**
     * 二手房/出租/二手房+出租按钮切换
     */
    private void setDelegateTypeChange(RadioButton clickedBtn) {
        // Each radio is checked only if it is the one passed in, so after the call exactly one of
        // the three is checked.
        rentTypeDelegateRadio.setChecked(clickedBtn == rentTypeDelegateRadio);
        saleTypeDelegateRadio.setChecked(clickedBtn == saleTypeDelegateRadio);
        multiTypeDelegateRadio.setChecked(clickedBtn == multiTypeDelegateRadio);
    }


    /**
     * One dialog serves all four levels. The click branch is chosen by comparing the dialog's
     * title text with the four title resources, so those strings must stay distinct. Every click
     * ends by pushing the form to the host.
     */
    private void showDialog(int titleResId, final ArrayList<BaseDialogBean> items, int preSelectedIdx) {
        final String title = getResources().getString(titleResId);
        SimpleDialog dialog = new SimpleDialog(getActivity(), titleResId, items, preSelectedIdx);
        dialog.setDialogItemClickListener(new OnItemClickListener<BaseDialogBean>() {
            @Override
            public void onItemClick(int position, BaseDialogBean baseDialogBean, View view) {
                if (title.equals(getResources().getString(R.string.house_choose_building_number))) {
                    if (ManagerPredictor.isSecondHandShangHai()) {
                        // In this mode a new building clears only floor and door, because the unit
                        // row is hidden. The building name is stored as both buildingNumber and
                        // buildingUnit. Floors are loaded for the first unit of the building: for
                        // units [U1, U2], U1's id is queried.
                        if (mBuildingNumberIdx != position) {
                            setFloorNumberEmpty();
                            mBuildingNumberIdx = position;
                            buildingNumberTv.setText(baseDialogBean.name);
                            mHouseDelAddForm.buildingNumber = baseDialogBean.name;
                            mHouseDelAddForm.buildingUnit = baseDialogBean.name;
                            updateUnitDatas(position);
                            // Floors are fetched only when the chosen building has at least one
                            // unit. Otherwise the floor list is dropped and the floor row reports
                            // that there are no floors.
                            if (mUnitNumberDialogItems != null && mUnitNumberDialogItems.size() > 0) {
                                getFloorDoorData(mUnitNumberDialogItems.get(0).id);
                            } else {
                                if (mHouseResblockFloorCall != null) {
                                    mHouseResblockFloorCall.cancel();
                                }
                                mFloorNumberDialogItems = null;
                                mHasFloorNumber = false;
                            }
                            mHouseDelAddForm.standardHouseId = null;
                            mViewListener.setNextButtonEnable();
                        }
                    } else {
                        // A new building clears unit, floor and door, and rebuilds the unit list
                        // from the cached building data. Floors are not queried until a unit is
                        // chosen.
                        if (mBuildingNumberIdx != position) {
                            setUnitNumberEmpty();
                            mBuildingNumberIdx = position;
                            buildingNumberTv.setText(baseDialogBean.name);
                            mHouseDelAddForm.buildingNumber = baseDialogBean.name;
                            mHouseDelAddForm.standardHouseId = null;
                            updateUnitDatas(position);
                            mViewListener.setNextButtonEnable();
                        }
                    }
                } else if (title.equals(getResources().getString(R.string.house_choose_unit_number))) {
                    // A new unit clears floor and door, then queries floors using the id of the
                    // unit at that position in mUnitsInfoList.
                    if (mUnitNumberIdx != position) {
                        setFloorNumberEmpty();
                        mUnitNumberIdx = position;
                        buildingUnitTv.setText(baseDialogBean.name);
                        mHouseDelAddForm.buildingUnit = baseDialogBean.name;
                        mHouseDelAddForm.standardHouseId = null;
                        getFloorDoorData(mUnitsInfoList.get(mUnitNumberIdx).id);
                        mViewListener.setNextButtonEnable();
                    }
                } else if (title.equals(getResources().getString(R.string.house_choose_floor_number))) {
                    // A new floor clears the door. The door list is built from the cached floor
                    // data with no network call.
                    if (mFloorNumberIdx != position) {
                        setDoorNumberEmpty();
                        mFloorNumberIdx = position;
                        buildingFloorTv.setText(baseDialogBean.name);
                        mHouseDelAddForm.buildingFloor = baseDialogBean.name;
                        mHouseDelAddForm.standardHouseId = null;
                        updateDoorDatas(position);
                        mViewListener.setNextButtonEnable();
                    }
                } else if (title.equals(getResources().getString(R.string.house_choose_door_number))) {
                    // There is no same-position guard here. This is the only branch that sets
                    // standardHouseId, which comes from the chosen house's id.
                    mDoorNumberIdx = position;
                    doorNumberTv.setText(baseDialogBean.name);
                    mHouseDelAddForm.buildingDoor = baseDialogBean.name;
                    mHouseDelAddForm.standardHouseId = baseDialogBean.id;
                    mViewListener.setNextButtonEnable();
                }
                mViewListener.setHouseDelAddForm(mHouseDelAddForm);
            }
        });
        dialog.show();
    }

    /**
     * Copies name and id into dialog items in list order. The info list is kept so that
     * updateUnitDatas can read each building's units by position.
     */
    private void updateBuildingDatas(List<BuildingInfoVo> tmpBuildingInfoList) {
        mBuildingInfoList = tmpBuildingInfoList;
        mBuildingNumberDialogItems = new ArrayList<>(mBuildingInfoList.size());
        for (int i = 0; i < mBuildingInfoList.size(); i++) {
            BaseDialogBean baseDialogBean = new BaseDialogBean();
            baseDialogBean.name = mBuildingInfoList.get(i).name;
            baseDialogBean.id = mBuildingInfoList.get(i).id;
            mBuildingNumberDialogItems.add(baseDialogBean);
        }
    }

    /**
     * Requires mBuildingInfoList to be loaded and buildingIdx to be inside it. Units come embedded
     * in the building entry.
     */
    private void updateUnitDatas(int buildingIdx) {
        mUnitsInfoList = mBuildingInfoList.get(buildingIdx).units;
        mUnitNumberDialogItems = new ArrayList<>(mUnitsInfoList.size());
        for (int i = 0; i < mUnitsInfoList.size(); i++) {
            BaseDialogBean baseDialogBean = new BaseDialogBean();
            baseDialogBean.name = mUnitsInfoList.get(i).name;
            baseDialogBean.id = mUnitsInfoList.get(i).id;
            mUnitNumberDialogItems.add(baseDialogBean);
        }
    }

    /**
     * Floor items carry only the signalFloor text and no id. The matching doors are later found by
     * position in mFloorInfoList.
     */
    private void updateFloorDatas(List<FloorInfoVo> tmpFloorInfoList) {
        mFloorInfoList = tmpFloorInfoList;
        mFloorNumberDialogItems = new ArrayList<>(mFloorInfoList.size());
        for (int i = 0; i < mFloorInfoList.size(); i++) {
            BaseDialogBean baseDialogBean = new BaseDialogBean();
            baseDialogBean.name = mFloorInfoList.get(i).signalFloor;
            mFloorNumberDialogItems.add(baseDialogBean);
        }
    }

    /**
     * Doors are the houses of the floor at floorIdx. Their ids later become standardHouseId.
     */
    private void updateDoorDatas(int floorIdx) {
        List<StandardHouseInfoVo> infoVos = mFloorInfoList.get(floorIdx).houses;
        mDoorNumberDialogItems = new ArrayList<>(infoVos.size());
        for (int i = 0; i < infoVos.size(); i++) {
            BaseDialogBean baseDialogBean = new BaseDialogBean();
            baseDialogBean.name = infoVos.get(i).name;
            baseDialogBean.id = infoVos.get(i).id;
            mDoorNumberDialogItems.add(baseDialogBean);
        }
    }

    /**
     * 查询楼栋/单元
     *
     * @param projectId
     */
    private void getBuildingNumberAndUnitData(String projectId) {
        // Cancels the previous building query if it has run. The field then holds the new call, so
        // later cancels target the latest request.
        if (mHouseResblockBuildingCall != null && mHouseResblockBuildingCall.isExecuted()) {
            mHouseResblockBuildingCall.cancel();
        }
        mHouseResblockBuildingCall = houseSourceApi.loadHouseResblockBuilding(projectId);
        // A new progress bar is shown for each request and dismissed in the callback whatever the
        // outcome.
        final MyProgressBar progressBar = new MyProgressBar(getContext());
        progressBar.show();
        mHouseResblockBuildingCall.enqueue(new LinkCallbackAdapter<Result<ListVo<BuildingInfoVo>>>(getActivity()) {
            @Override
            public void onResponse(Result<ListVo<BuildingInfoVo>> response, Response<?> rawResponse, Throwable t) {
                super.onResponse(response, rawResponse, t);
                progressBar.dismiss();
                // There are three outcomes. A null response shows the no-network toast. A non-zero
                // errno or null data shows the server's error text. Success with a non-empty list
                // caches the buildings, while an empty list sets mHasBuildingNumber to false.
                // Example: errno 0 and an empty voList lead a building click to
                // house_no_building_number.
                if (response != null) {
                    if (response.errno == 0 && response.data != null) {
                        if (response.data.voList != null && response.data.voList.size() > 0) {
                            mHasBuildingNumber = true;
                            updateBuildingDatas(response.data.voList);
                        } else {
                            mHasBuildingNumber = false;
                        }
                    } else {
                        ToastUtilWrapper.toast(response.error);
                    }
                } else {
                    ToastUtilWrapper.toast(R.string.error_no_net);
                }
            }
        });
    }

    /**
     * 查询楼层/户号
     *
     * @param unitId
     */
    private void getFloorDoorData(String unitId) {
        // Same cancel-and-replace pattern as the building query, applied to the floor call.
        if (mHouseResblockFloorCall != null && mHouseResblockFloorCall.isExecuted()) {
            mHouseResblockFloorCall.cancel();
        }
        mHouseResblockFloorCall = houseSourceApi.loadHouseResblockFloor(unitId);
        final MyProgressBar progressBar = new MyProgressBar(getContext());
        progressBar.show();
        mHouseResblockFloorCall.enqueue(new LinkCallbackAdapter<Result<ListVo<FloorInfoVo>>>(getActivity()) {
            @Override
            public void onResponse(Result<ListVo<FloorInfoVo>> response, Response<?> rawResponse, Throwable t) {
                super.onResponse(response, rawResponse, t);
                progressBar.dismiss();
                // Same three outcomes as the building query. Here they drive
                // mFloorNumberDialogItems and mHasFloorNumber, which the floor row click checks.
                if (response != null) {
                    if (response.errno == 0 && response.data != null) {
                        if (response.data.voList != null && response.data.voList.size() > 0) {
                            updateFloorDatas(response.data.voList);
                            mHasFloorNumber = true;
                        } else {
                            mHasFloorNumber = false;
                        }
                    } else {
                        ToastUtilWrapper.toast(response.error);
                    }
                } else {
                    ToastUtilWrapper.toast(R.string.error_no_net);
                }
            }
        });
    }

    /**
     * 改变楼栋信息，重置楼栋/单元/楼层/户号为空
     */
    private void setBuildingNumberEmpty() {
        // Resets form a cascade: building clears unit, unit clears floor, floor clears door. Only
        // labels and indices are reset; form fields and cached dialog lists are not.
        buildingNumberTv.setText("");
        mBuildingNumberIdx = -1;
        setUnitNumberEmpty();
    }

    /**
     * 改变单元信息，重置单元/楼层/户号为空
     */
    private void setUnitNumberEmpty() {
        buildingUnitTv.setText("");
        mUnitNumberIdx = -1;
        setFloorNumberEmpty();
    }

    /**
     * 改变楼层信息，重置楼层/户号为空
     */
    private void setFloorNumberEmpty() {
        buildingFloorTv.setText("");
        mFloorNumberIdx = -1;
        setDoorNumberEmpty();
    }

    /**
     * 重置户号
     */
    private void setDoorNumberEmpty() {
        doorNumberTv.setText("");
        mDoorNumberIdx = -1;
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1, the click is consumed and nothing below runs.
        if (1 == AnalyticsEventsBridge.onViewClick(view,this))
            return;

        int id = view.getId();
        // After a type change, the host is asked to re-check whether the next button may be
        // enabled.
        if (id == R.id.rb_delegate_type_sale) {
            setHouseType(HOUSE_TYPE_SALE);
            mViewListener.setNextButtonEnable();
        } else if (id == R.id.rb_delegate_type_rent) {
            setHouseType(HOUSE_TYPE_RENT);
            mViewListener.setNextButtonEnable();
        } else if (id == R.id.rb_delegate_type_sale_and_rent) {
            setHouseType(HOUSE_TYPE_MULTI);
            mViewListener.setNextButtonEnable();
        } else if (id == R.id.btn_development_project) {
            // The chosen project comes back through onActivityResult under
            // REQUEST_DEVELOPMENT_PROJECT.
            startActivityForResult(new Intent(getActivity(), ResBlockSearchActivity.class), REQUEST_DEVELOPMENT_PROJECT);
        } else if (id == R.id.btn_building_number) {
            // Row labels act as the record of what is chosen. A level opens only when the level
            // above shows text, its "has" flag is true and its items are loaded. Otherwise the
            // toast names the first missing step.
            if (!StringUtil.isEmpty(projectTv.getText().toString())) {
                if (mHasBuildingNumber) {
                    if (mBuildingNumberDialogItems != null && mBuildingNumberDialogItems.size() > 0) {
                        showDialog(R.string.house_choose_building_number, mBuildingNumberDialogItems, mBuildingNumberIdx);
                    } else {
                        ToastUtilWrapper.toast(R.string.error_load_data_failed);
                    }
                } else {
                    ToastUtilWrapper.toast(R.string.house_no_building_number);
                }
            } else {
                ToastUtilWrapper.toast(R.string.house_plz_choose_building_project);
            }
        } else if (id == R.id.btn_building_unit) {
            // The unit dialog needs a building label and a non-empty unit list.
            if (!StringUtil.isEmpty(buildingNumberTv.getText().toString())) {
                if (mUnitNumberDialogItems != null && mUnitNumberDialogItems.size() > 0) {
                    showDialog(R.string.house_choose_unit_number, mUnitNumberDialogItems, mUnitNumberIdx);
                } else {
                    ToastUtilWrapper.toast(R.string.error_load_data_failed);
                }
            } else {
                ToastUtilWrapper.toast(R.string.house_plz_choose_building_number);
            }
        } else if (id == R.id.btn_building_floor) {
            // In this mode the floor row depends on the building label, because the unit row is
            // hidden. Otherwise it depends on the unit label.
            if (ManagerPredictor.isSecondHandShangHai()) {
                if (!StringUtil.isEmpty(buildingNumberTv.getText().toString())) {
                    if (mHasFloorNumber) {
                        if (mFloorNumberDialogItems != null && mFloorNumberDialogItems.size() > 0) {
                            showDialog(R.string.house_choose_floor_number, mFloorNumberDialogItems, mFloorNumberIdx);
                        } else {
                            ToastUtilWrapper.toast(R.string.error_load_data_failed);
                        }
                    } else {
                        ToastUtilWrapper.toast(R.string.house_no_floor_number);
                    }
                } else {
                    ToastUtilWrapper.toast(R.string.house_plz_choose_building_number);
                }
            } else {
                if (!StringUtil.isEmpty(buildingUnitTv.getText().toString())) {
                    if (mHasFloorNumber) {
                        if (mFloorNumberDialogItems != null && mFloorNumberDialogItems.size() > 0) {
                            showDialog(R.string.house_choose_floor_number, mFloorNumberDialogItems, mFloorNumberIdx);
                        } else {
                            ToastUtilWrapper.toast(R.string.error_load_data_failed);
                        }
                    } else {
                        ToastUtilWrapper.toast(R.string.house_no_floor_number);
                    }
                } else {
                    ToastUtilWrapper.toast(R.string.house_plz_choose_unit_number);
                }
            }
        } else if (id == R.id.btn_door_number) {
            // The door dialog needs a floor label and a non-empty door list, built when the floor
            // was chosen.
            if (!StringUtil.isEmpty(buildingFloorTv.getText().toString())) {
                if (mDoorNumberDialogItems != null && mDoorNumberDialogItems.size() > 0) {
                    showDialog(R.string.house_choose_door_number, mDoorNumberDialogItems, mDoorNumberIdx);
                } else {
                    ToastUtilWrapper.toast(R.string.error_load_data_failed);
                }
            } else {
                ToastUtilWrapper.toast(R.string.house_plz_choose_floor_number);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending building or floor query when the fragment is destroyed.
        if (mHouseResblockBuildingCall != null) {
            mHouseResblockBuildingCall.cancel();
        }
        if (mHouseResblockFloorCall != null) {
            mHouseResblockFloorCall.cancel();
        }
    }
}
