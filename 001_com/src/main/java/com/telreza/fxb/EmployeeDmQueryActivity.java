package com.telreza.fxb;

/** The older version's "员工DM单查询" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class EmployeeDmQueryActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "员工DM单查询";
	}
}
