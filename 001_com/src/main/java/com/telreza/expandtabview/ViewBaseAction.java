package com.telreza.expandtabview;

/** A filter panel that ExpandTabView shows under its buttons. */
public interface ViewBaseAction {
	/** Called when the panel is hidden. */
	void hideMenu();

	/** Called when the panel is shown. */
	void showMenu();
}
