package com.torneza.newlink.ui.shangji.model;

import java.io.Serializable;

/** A yes/no answer of the server (e.g. whether a customer's visit may be recorded). */
public class TrueOrFalse implements Serializable {
    public boolean result;
}
