/*
 * Puts a single URI for BusinessMainActivity into the class map the caller supplies, and adds no
 * method routes.
 */
package com.cydetec.router2;

import com.cydetec.alliance.business.activity.BusinessMainActivity;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The routes of the alliance business (商机) module.
 */
public class M_allianceRouteTable implements RouteTable
{
	@Override
	public void getClassMapping(Map<String, Class<?>> classTable)
	{
		classTable.put("lianjiaatom://business/home", BusinessMainActivity.class);
	}

	@Override
	public void getMethodMapping(Map<String, Method> methodTable)
	{
	}
}
