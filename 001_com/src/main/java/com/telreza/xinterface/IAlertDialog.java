package com.telreza.xinterface;

/** The two answers of an alert shown by T.showAlertDialog. */
public interface IAlertDialog<T> {
	void positive();

	void negative();
}
