package com.telreza.didi;

import java.io.Serializable;

/**
 * 地址 拾取的自定义 地址列表项
 *
 */
public class DDLocEntity implements Serializable{

	/**
	 * Serializable so it can travel as an Intent or Bundle extra.
	 */
	private static final long serialVersionUID = 9059460495666496300L;
	
    public String spec;			// 位置描述
    public String address;	// 位置
}
