/*
 * Serializable pair holding an account ucId and a schema string.
 */
package com.cydetec.plugin.fjhim.model;

import java.io.Serializable;

public class OfficialAccount implements Serializable {

    public String ucId;
    public String schema;

}
