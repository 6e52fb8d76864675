package com.telreza.location;

import java.io.Serializable;

/** A city of the city list: its name and its pinyin (sorting and the letter index use it). */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String pinyi;

	public City() {
	}

	public City(String name, String pinyi) {
		this.name = name;
		this.pinyi = pinyi;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyi() {
		return pinyi;
	}

	public void setPinyi(String pinyi) {
		this.pinyi = pinyi;
	}
}
