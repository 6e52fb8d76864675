package com.cydetec.link.shanghai.hr.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The user's mobile numbers; the first is the current (original) one. */
public class MobileInfo implements Serializable {
    public List<NameValuePair> list = new ArrayList<>();
}
