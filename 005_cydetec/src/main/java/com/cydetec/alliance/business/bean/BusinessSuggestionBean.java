package com.cydetec.alliance.business.bean;

/**
 * A search suggestion: a community name and how many leads it has.
 */
public class BusinessSuggestionBean {
    public String name;
    public String id;
    public int count;
}
