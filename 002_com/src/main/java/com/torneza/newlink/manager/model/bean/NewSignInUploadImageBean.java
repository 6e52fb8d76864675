package com.torneza.newlink.manager.model.bean;

import java.io.Serializable;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewSignInUploadImageBean implements Serializable {
    /** The uploaded photo's id, sent with the sign-in. */
    public String id;
}
