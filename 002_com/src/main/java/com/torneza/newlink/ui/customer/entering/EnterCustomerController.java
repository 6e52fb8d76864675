package com.torneza.newlink.ui.customer.entering;

import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.callback.IGetData;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.customer.model.BizcircleInfoVo;
import com.torneza.newlink.ui.customer.model.DelegateVo;
import com.torneza.newlink.ui.customer.model.DistrictInfoVo;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerTagsVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

/**
 * The option data that customer entering needs from the server, loaded once and kept while the
 * customer pages live: the city's districts with their business circles, the delegate sources and
 * the customer tags. Screens read the static lists; a failed or missing list is loaded again the
 * next time a screen asks for it.
 */
public class EnterCustomerController {

    private static EnterCustomerController sInstance;

    public static List<DistrictInfoVo> mDistrictInfoVo;
    public static List<DelegateVo> mDelegateVos;
    public static List<String> mSystemTagList;
    public static List<String> mCustomTagList;

    private static boolean sTagDataSuccess;

    private HttpCall<Result<List<DistrictInfoVo>>> mDistrictCall;
    private HttpCall<Result<List<DelegateVo>>> mDelegateCall;
    private HttpCall<Result<NewHouseCustomerTagsVo>> mTagsCall;

    public static synchronized EnterCustomerController getInstance() {
        if (sInstance == null) {
            sInstance = new EnterCustomerController();
        }
        return sInstance;
    }

    /** Forgets all loaded data (the customer pages are gone). */
    public static void clearData() {
        if (sInstance != null) {
            sInstance.cancelTask();
        }
        mDistrictInfoVo = null;
        mDelegateVos = null;
        mSystemTagList = null;
        mCustomTagList = null;
        sTagDataSuccess = false;
    }

    /** Loads whatever is not loaded yet. */
    public void loadAllData() {
        if (mDistrictInfoVo == null || mDistrictInfoVo.isEmpty()) {
            getDistrictList(null);
        }
        if (mDelegateVos == null || mDelegateVos.isEmpty()) {
            getDelegateRes();
        }
        if (!sTagDataSuccess) {
            getTagsList();
        }
    }

    public boolean isTagDataSuccess() {
        return sTagDataSuccess;
    }

    /** Loads the districts; the callback (may be null) hears the outcome. */
    public void getDistrictList(final IGetData<List<DistrictInfoVo>> callback) {
        if (mDistrictCall != null) {
            mDistrictCall.cancel();
        }
        if (callback != null) {
            callback.start();
        }
        mDistrictCall = ApiClient.create(CustomerApi.EnterCustomerApi.class).getDistrictList();
        mDistrictCall.enqueue(new SimpleCallback<Result<List<DistrictInfoVo>>>() {
            @Override
            public void onResponse(HttpCall<Result<List<DistrictInfoVo>>> call, Result<List<DistrictInfoVo>> response) {
                boolean ok = response != null && response.errno == 0 && response.data != null;
                if (ok) {
                    mDistrictInfoVo = response.data;
                }
                if (callback != null) {
                    callback.end(mDistrictInfoVo, ok);
                }
            }
        });
    }

    /** Loads the delegate sources (two levels). */
    public void getDelegateRes() {
        if (mDelegateCall != null) {
            mDelegateCall.cancel();
        }
        mDelegateCall = ApiClient.create(CustomerApi.EnterCustomerApi.class).getDelegateSource();
        mDelegateCall.enqueue(new SimpleCallback<Result<List<DelegateVo>>>() {
            @Override
            public void onResponse(HttpCall<Result<List<DelegateVo>>> call, Result<List<DelegateVo>> response) {
                if (response != null && response.errno == 0 && response.data != null) {
                    mDelegateVos = response.data;
                }
            }
        });
    }

    /** Loads the system and the agent's own customer tags. */
    public void getTagsList() {
        if (mTagsCall != null) {
            mTagsCall.cancel();
        }
        mTagsCall = ApiClient.create(CustomerApi.EnterCustomerApi.class).getCustomerTags();
        mTagsCall.enqueue(new SimpleCallback<Result<NewHouseCustomerTagsVo>>() {
            @Override
            public void onResponse(HttpCall<Result<NewHouseCustomerTagsVo>> call, Result<NewHouseCustomerTagsVo> response) {
                if (response != null && response.errno == 0 && response.data != null) {
                    mSystemTagList = response.data.sysTags == null ? new ArrayList<String>() : response.data.sysTags;
                    mCustomTagList = response.data.customTags == null ? new ArrayList<String>() : response.data.customTags;
                    sTagDataSuccess = true;
                }
            }
        });
    }

    /** Stops the loads under way (their screen is closing). */
    public void cancelTask() {
        if (mDistrictCall != null) {
            mDistrictCall.cancel();
            mDistrictCall = null;
        }
        if (mDelegateCall != null) {
            mDelegateCall.cancel();
            mDelegateCall = null;
        }
        if (mTagsCall != null) {
            mTagsCall.cancel();
            mTagsCall = null;
        }
    }

    /** The districts as the location picker takes them. */
    public static ArrayList<DistrictInfoVo> getDistrictInfoVoListResponse() {
        return mDistrictInfoVo == null ? new ArrayList<DistrictInfoVo>() : new ArrayList<>(mDistrictInfoVo);
    }

    /** Index of the district in mDistrictInfoVo, 0 when it is not there. */
    public static Integer getDistrictIndexById(String districtId) {
        if (mDistrictInfoVo != null && districtId != null) {
            for (int i = 0; i < mDistrictInfoVo.size(); i++) {
                if (districtId.equals(mDistrictInfoVo.get(i).id)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /** Index of the business circle in that district's list, 0 when it is not there. */
    public static Integer getBizIndexById(Integer districtIndex, String bizCircleId) {
        if (mDistrictInfoVo != null && districtIndex != null && bizCircleId != null
                && districtIndex >= 0 && districtIndex < mDistrictInfoVo.size()) {
            List<BizcircleInfoVo> circles = mDistrictInfoVo.get(districtIndex).bizCircleInfoVos;
            if (circles != null) {
                for (int i = 0; i < circles.size(); i++) {
                    if (bizCircleId.equals(circles.get(i).id)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }
}
