package com.cydetec.alliance.model;

import java.util.Map;

/**
 * Franchise configuration (fjh/agent/common/indexconfig): feature switches and the authentication page.
 */
public class FjhConfigInfoVo {
    public String verifyUrl;
    public Map<String, String> switchMap;
}
