package com.cydetec.alliance.common.model;

import java.io.Serializable;

/** What the server answers for an uploaded file: its id and url. */
public class UploadResultVo implements Serializable {
    public String id;
    public String url;
}
