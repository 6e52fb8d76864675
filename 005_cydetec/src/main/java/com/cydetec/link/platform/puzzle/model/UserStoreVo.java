package com.cydetec.link.platform.puzzle.model;

import java.io.Serializable;

/**
 * The agent's card on a stitched picture: name, avatar, phone, store (org), days in the job, the
 * areas and communities the agent knows best, and the QR code (image url and text).
 */
public class UserStoreVo implements Serializable {
    public String id;
    public String name;
    public String avatar;
    public String mobile;
    public String orgName;
    public String employmentDays;
    public String adeptArea;
    public String adeptCommunity;
    public String qrCodeUrl;
    public String qrCodeText;
}
