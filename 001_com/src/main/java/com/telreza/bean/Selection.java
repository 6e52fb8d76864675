/*
 * Holds a selectable option as plain strings, and toString returns the name, so anything that
 * renders items through toString shows the name.
 */
package com.telreza.bean;

public class Selection {
	public static final String ISSUPPORT = "isSupport";
	public static final String ISSUPPORTTIP = "该项目手机号录入支持前三尾四，中间四位可用“0000”代替";
	private String id;
	private String name;
	private String isSupport;
	private String supCheck;
	private String days;

	public Selection() {
		id = "";
		name = "";
		isSupport = "";
		supCheck = "";
		days = "";
	}

	/**
	 * Leaves isSupport, supCheck and days null, unlike the no-argument constructor, which sets
	 * every field to the empty string.
	 */
	public Selection(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsSupport() {
		return isSupport;
	}

	public void setIsSupport(String isSupport) {
		this.isSupport = isSupport;
	}

	@Override
	public String toString() {
		return getName();
	}

	public String getSupCheck() {
		return supCheck;
	}

	public void setSupCheck(String supCheck) {
		this.supCheck = supCheck;
	}

}
