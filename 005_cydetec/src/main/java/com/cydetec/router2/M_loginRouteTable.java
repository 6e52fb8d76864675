/*
 * Registers the login module's routes into maps supplied by the caller. getClassMapping binds
 * route URI strings to the classes that handle them, and getMethodMapping binds method-route URIs
 * to Method objects found by reflection on LoginRouterFunction. Neither method keeps state: each
 * only adds entries to the map it is given, so the caller owns the maps and decides when to fill
 * them. Map.put replaces an existing value, so if another table puts the same key into a shared
 * map, whichever registration runs later wins.
 */
package com.cydetec.router2;

import com.cydetec.link.login.activity.MultiAccountManageActivity;
import com.cydetec.link.login.activity.SplashScreenActivity;
import com.cydetec.link.login.activity.UpdatePasswordActivity;
import com.cydetec.link.login.activity.UserLoginActivity;
import com.cydetec.link.login.bus.LoginRouterFunction;
import com.cydetec.link.login.update.AppUpdateDialog;
import com.cydetec.link.login.update.InstallDialog;

import java.lang.reflect.Method;
import java.util.Map;

public class M_loginRouteTable implements RouteTable
{
	/**
	 * Adds six distinct keys, one class each, so no entry here overwrites another. Only Class
	 * objects are stored and nothing is created, so how a class is started once its key matches is
	 * left to the caller.
	 */
	@Override
	public void getClassMapping(Map<String, Class<?>> classTable)
	{
		classTable.put("lianjiaatom://login/splash", SplashScreenActivity.class);
		classTable.put("lianjiaatom://login/multiAccount", MultiAccountManageActivity.class);
		classTable.put("lianjiaatom://login/modifyPassword", UpdatePasswordActivity.class);
		classTable.put("lianjiaatom://login/installDialog", InstallDialog.class);
		classTable.put("lianjiaatom://login/login", UserLoginActivity.class);
		classTable.put("lianjiaatom://login/updateDialog", AppUpdateDialog.class);
	}

	/**
	 * Scans only the methods declared directly on LoginRouterFunction, which includes non-public
	 * ones but excludes inherited ones. A listed name with no such method leaves its key absent.
	 * Each key is the fixed prefix ending in "/login/method/" followed by the unchanged Java name;
	 * for example, getToken is stored under the key ending in "/login/method/getToken".
	 */
	@Override
	public void getMethodMapping(Map<String, Method> methodTable)
	{
		Method[] methods = LoginRouterFunction.class.getDeclaredMethods();
		// The checks are independent ifs rather than else-if, so each method is compared against
		// every name; since the names all differ, at most one put runs per method. If one of these
		// names were overloaded, each overload would be put under the same key and the last one
		// visited would be kept, and getDeclaredMethods returns methods in no particular order.
		for (Method m : methods)
		{
			if (m.getName().equals("isLogin"))
				methodTable.put("lianjiaatom://login/method/isLogin", m);
			if (m.getName().equals("isManager"))
				methodTable.put("lianjiaatom://login/method/isManager", m);
			if (m.getName().equals("getUserCode"))
				methodTable.put("lianjiaatom://login/method/getUserCode", m);
			if (m.getName().equals("getAgentInfo"))
				methodTable.put("lianjiaatom://login/method/getAgentInfo", m);
			if (m.getName().equals("setAgentInfo"))
				methodTable.put("lianjiaatom://login/method/setAgentInfo", m);
			if (m.getName().equals("getSplashScreenActivityClass"))
				methodTable.put("lianjiaatom://login/method/getSplashScreenActivityClass", m);
			if (m.getName().equals("getToken"))
				methodTable.put("lianjiaatom://login/method/getToken", m);
			if (m.getName().equals("hasNewhouseHouseDynamic"))
				methodTable.put("lianjiaatom://login/method/hasNewhouseHouseDynamic", m);
			if (m.getName().equals("getConfigInfoVo"))
				methodTable.put("lianjiaatom://login/method/getConfigInfoVo", m);
			if (m.getName().equals("setConfigInfoVo"))
				methodTable.put("lianjiaatom://login/method/setConfigInfoVo", m);
			if (m.getName().equals("getMainPageConfigVo"))
				methodTable.put("lianjiaatom://login/method/getMainPageConfigVo", m);
			if (m.getName().equals("setMainPageConfigVo"))
				methodTable.put("lianjiaatom://login/method/setMainPageConfigVo", m);
			if (m.getName().equals("getIndexConfigVo"))
				methodTable.put("lianjiaatom://login/method/getIndexConfigVo", m);
			if (m.getName().equals("setIndexConfigVo"))
				methodTable.put("lianjiaatom://login/method/setIndexConfigVo", m);
			if (m.getName().equals("getCurrentFestivalTemplate"))
				methodTable.put("lianjiaatom://login/method/getCurrentFestivalTemplate", m);
			if (m.getName().equals("getCityCode"))
				methodTable.put("lianjiaatom://login/method/getCityCode", m);
			if (m.getName().equals("getTab"))
				methodTable.put("lianjiaatom://login/method/getTab", m);
			if (m.getName().equals("getFestivalListConfig"))
				methodTable.put("lianjiaatom://login/method/getFestivalListConfig", m);
			if (m.getName().equals("setUserAvator"))
				methodTable.put("lianjiaatom://login/method/setUserAvator", m);
			if (m.getName().equals("logout"))
				methodTable.put("lianjiaatom://login/method/logout", m);
			if (m.getName().equals("setFestivalListConfig"))
				methodTable.put("lianjiaatom://login/method/setFestivalListConfig", m);
			if (m.getName().equals("getImgFile"))
				methodTable.put("lianjiaatom://login/method/getImgFile", m);
			if (m.getName().equals("getSwitchValue"))
				methodTable.put("lianjiaatom://login/method/getSwitchValue", m);
			if (m.getName().equals("getUpgradeType"))
				methodTable.put("lianjiaatom://login/method/getUpgradeType", m);
			if (m.getName().equals("setUpgradeType"))
				methodTable.put("lianjiaatom://login/method/setUpgradeType", m);
		}
	}
}
