package com.telreza.xinterface;

/** What LookQrAdapter asks of its screen: load the list again after a change. */
public interface ILookQrAdapter {
	void restartLoadData();
}
