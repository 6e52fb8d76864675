/*
 * Serializable holder pairing a ucId with a schema string.
 */
package com.cydetec.link.login.model;

import java.io.Serializable;

public class OfficialAccount implements Serializable {
    public String ucId;
    public String schema;
}
