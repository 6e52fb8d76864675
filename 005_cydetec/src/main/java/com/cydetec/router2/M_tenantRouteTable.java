/*
 * Registers the tenant module's routes, binding URI strings to tenant classes. Three targets have
 * a key under each of two schemes with the same path, while two paths exist only under the second
 * scheme. No method routes are added.
 */
package com.cydetec.router2;

import com.cydetec.alliance.tenant.activity.CustomerDemandDetailActivity;
import com.cydetec.alliance.tenant.activity.HouseRecommendDetailActivity;
import com.cydetec.alliance.tenant.activity.SquareDemandDetailActivity;
import com.cydetec.alliance.tenant.activity.TenantMainActivity;
import com.cydetec.alliance.tenant.activity.TenantRecommendSelectActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class M_tenantRouteTable implements RouteTable
{
	@Override
	public void getClassMapping(Map<String, Class<?>> classTable)
	{
		classTable.put("lianjiaatom://tenant/homepage", TenantMainActivity.class);
		classTable.put("linkalliance://tenant/homepage", TenantMainActivity.class);
		classTable.put("lianjiaatom://tenant/house_recommend_select_activity", TenantRecommendSelectActivity.class);
		classTable.put("linkalliance://tenant/house_recommend_select_activity", TenantRecommendSelectActivity.class);
		// This key and the last one differ only by the "my_" prefix yet resolve to different
		// classes, so the whole path must match exactly. Neither demand-detail path has a key
		// under the first scheme.
		classTable.put("linkalliance://tenant/my_customer_demand_detail", CustomerDemandDetailActivity.class);
		classTable.put("lianjiaatom://tenant/recommend_house_detail", HouseRecommendDetailActivity.class);
		classTable.put("linkalliance://tenant/recommend_house_detail", HouseRecommendDetailActivity.class);
		classTable.put("linkalliance://tenant/customer_demand_detail", SquareDemandDetailActivity.class);
	}

	/**
	 * The body is empty, so this table leaves the caller's method map unchanged, and a
	 * method-route lookup for the tenant host finds nothing contributed here.
	 */
	@Override
	public void getMethodMapping(Map<String, Method> methodTable)
	{
	}
}
