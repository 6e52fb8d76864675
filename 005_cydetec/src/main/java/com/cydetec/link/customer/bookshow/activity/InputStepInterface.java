package com.cydetec.link.customer.bookshow.activity;

import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.customer.bookshow.model.BookShowInputForm;

/** What the book-show input steps (time, houses, summary) ask of the screen that hosts them. */
public interface InputStepInterface {
    void showTimeFragment();

    void showHouseFragment();

    void showSummaryFragment();

    void backHouseFragment();

    BookShowInputForm getInputData();

    LinkTitleBar getTitleBar();

    void commit();
}
