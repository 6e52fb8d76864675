package com.telreza.contact;

import java.io.Serializable;

/** A person to pick from: name, phone number, sex (0 man, 1 woman) and whether it is ticked. */
public class ContactInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String contactName;
	public String userNumber;
	public int sex;
	public boolean isChecked;
}
