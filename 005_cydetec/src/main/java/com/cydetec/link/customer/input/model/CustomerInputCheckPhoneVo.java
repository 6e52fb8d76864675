/*
 * Serializable pair of a customer id string and an integer flag, with public fields and no
 * behaviour.
 */
package com.cydetec.link.customer.input.model;

import java.io.Serializable;

public class CustomerInputCheckPhoneVo implements Serializable{
	private static final long serialVersionUID = -2695232529542574538L;
	public String customerId;
	public int flag;
}
