package com.cydetec.alliance.business.bus;

import android.app.Activity;
import android.os.Bundle;

import com.cydetec.alliance.common.bus.ModuleUri;
import com.cydetec.router2.Router;

/**
 * Opens the house and customer entry screens from a lead, pre-filled with its data.
 */
public class BusinessBusUtil {

    /** The house entry screen (房源录入) with the form in the bundle. */
    public static void startAddHouseActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        Router.create(ModuleUri.House.URL_HOUSE_ADD).with(bundle).requestCode(requestCode).navigate(activity);
    }

    /** The customer entry screen (客源录入): delegateType 1 buy, 2 rent. */
    public static void startAddCustomerActivityForResult(Activity activity, String name, String phone, int delegateType,
                                                          String shangjiId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("phone", phone);
        bundle.putInt("delegateType", delegateType);
        bundle.putString("businessOpportunityId", shangjiId);
        Router.create(ModuleUri.Customer.URL_CUSTOMER_ADD).with(bundle).requestCode(requestCode).navigate(activity);
    }
}
