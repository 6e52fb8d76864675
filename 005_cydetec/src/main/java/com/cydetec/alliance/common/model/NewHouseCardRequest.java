package com.cydetec.alliance.common.model;

/**
 * Asks for a new-house project's card by project name; fromType 0 is a shared mobile page.
 */
public class NewHouseCardRequest {
    public String projectName;
    public String fromType;
}
