package com.torneza.newlink.ui.house.detail;

import com.com.homelink.newlink.libbase.base.BaseView;

/** Whether the agent may open a recommended project's detail. */
public interface CheckRecHousePermissonContract {

    interface View extends BaseView {
        /** success: the detail may be opened; otherwise errorMsg says why not. */
        void onCheckPermissionResult(boolean success, String projectId, String errorMsg);
    }

    interface Present {
        void checkPermission(String projectId);
    }
}
