/*
 * Routing activity for three URL actions: it reads the data URL and extras, dispatches on the
 * action and then finishes itself. Editing a converted customer forwards to the local
 * enter-customer route. Adding a customer runs CheckAddCustomerHelper and waits for its callbacks.
 * Store sharing builds a city-specific web URL.
 */
package com.torneza.newlink.ui.work.bus;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.com.homelink.newlink.libbase.util.UrlSchemeUtil;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.callback.IGetData;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.manager.CityDataHelper;
import com.torneza.newlink.libcore.model.bean.CityCodeInfo;
import com.torneza.newlink.libcore.view.MyProgressBar;
import com.torneza.newlink.ui.customer.CheckAddCustomerHelper;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Route;

@Route({"lianjiaatom://newhouse/conversion/addcustomer",
		"lianjiaatom://newhouse/addcustomer",
		"lianjiaatom://newhouse/store/share"})
public class WorkBus extends FragmentActivity implements CheckAddCustomerHelper.CheckCallback {
	private String mActionUrl;
	private Bundle mBundle;
	private Context mContext;
	private CheckAddCustomerHelper mCheckAddCustomerHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		if (getIntent() != null) {
			mActionUrl = getIntent().getDataString();
			mBundle = getIntent().getExtras();
		}

		// Without a data URL there is nothing to dispatch, so the activity closes at once.
		if (mActionUrl != null) {
			dispatch();
		} else {
			finish();
		}
	}

	private void dispatch() {
		String action = UrlSchemeUtil.getAction(mActionUrl);
		if (action.equals("lianjiaatom://newhouse/conversion/addcustomer")) {
			Router.create("local://entercustomer")
					.with("key_is_edit", Boolean.valueOf(true))
					.with(UrlSchemeUtil.resolveToBundle(mActionUrl))
					.navigate(mContext);
			finish();
		} else if (action.equals("lianjiaatom://newhouse/addcustomer") || action.equals("lianjiaatom://xinxuan/addcustomer")) {
			// A repeat dispatch cancels the running check instead of building a second helper,
			// then checks again with the same extras.
			if (mCheckAddCustomerHelper != null) {
				mCheckAddCustomerHelper.cancel();
			} else {
				mCheckAddCustomerHelper = CheckAddCustomerHelper
						.newInstance(mContext)
						.setCallback(this)
						.setProgressBar(new MyProgressBar(mContext));
			}

			mCheckAddCustomerHelper.check(mBundle);
		} else if (action.equals("lianjiaatom://newhouse/store/share")){
			CityDataHelper.loadCityData(BaseSharedPreferences.getInstance().getLoginResultInfo().cityCode,
					new IGetData<CityCodeInfo>() {
						@Override
						public void start() {

						}

						@Override
						public void end(CityCodeInfo resultData, boolean isSuccess) {
							// "bj" stays when the city lookup returns no abbreviation.
							String cityAbbr = "bj";
							if (resultData != null && !TextUtils.isEmpty(resultData.abbr)){
								cityAbbr = resultData.abbr;
							}
							String url = UrlSchemeUtil.getQueryParameter(mActionUrl, "url");
							if (!TextUtils.isEmpty(url)){
								StringBuilder finalUrl = new StringBuilder(url);
								// The city segment goes right after the first "com/", then "/" and
								// the agent id are appended. For example, …com/page with
								// abbreviation sh and agent 7 becomes …com/sh/page/7. An empty url
								// opens nothing.
								int index = url.indexOf("com/");
								if (index != -1){
									finalUrl.insert(index + "com/".length(), cityAbbr + "/");
								}
								finalUrl.append("/").append(BaseSharedPreferences.getAgentId());
								BusUtil.goToWebViewActivity2(mContext, finalUrl.toString(), "");
							}
						}
					});
			// Finishes right after starting the load, without waiting for end().
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (mCheckAddCustomerHelper != null) {
			mCheckAddCustomerHelper.cancel();
		}

		super.onDestroy();
	}

	@Override public void onCheckStart() {

	}

	// Both check outcomes close the activity, as does cancellation.
	@Override
	public void onCheckResult(boolean isSucceed) {
		finish();
	}

	@Override
	public void onCancel() {
		finish();
	}

}
