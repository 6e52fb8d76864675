package com.telreza.expandtabview;

/**
 * on selected listener
 */
public interface OnSelectPositionListener {
	/**
	 * Receives the clicked row index, which is also the index into the view's items array.
	 */
	public void getPosition(int position);
}
