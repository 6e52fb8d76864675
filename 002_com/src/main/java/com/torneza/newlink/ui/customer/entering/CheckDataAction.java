package com.torneza.newlink.ui.customer.entering;

/** A part of the customer entering form that checks its own fields before the form is sent. */
public interface CheckDataAction {

    /** True when the fields are filled well enough to send; otherwise tells the user what is wrong. */
    boolean checkValues();
}
