/*
 * Serializable city record holding an id, a display name and its pinyin, reachable both as public
 * fields and through getters and setters.
 */
package com.telreza.didi;

import java.io.Serializable;

public class DDCityEntity implements Serializable{

	private static final long serialVersionUID = 9059460495666496300L;

	public String carCityId;		// 城市代号
	public String name;		// 城市名称
    public String pinyin;			// 拼音
    
    public DDCityEntity() {}
    
	/**
	 * Assigns all three fields; the no-argument constructor leaves them null.
	 */
	public DDCityEntity(String carCityId, String name, String pinyin) {
		this.carCityId = carCityId;
		this.name = name;
		this.pinyin = pinyin;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getCarCityId() {
		return carCityId;
	}

	public void setCarCityId(String carCityId) {
		this.carCityId = carCityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
    
}
