// Stand-in for the crash/log reporting SDK (com.ke.httpserver, not served): one stored report row.
package com.ke.httpserver.bean;

public class LJQDBBean {
    public long id;
    public long timestamp;
    /** 1 uploaded, -1 failed, else not uploaded. */
    public int isUpload;
    /** The report as a JSON array. */
    public String listJson;
}
