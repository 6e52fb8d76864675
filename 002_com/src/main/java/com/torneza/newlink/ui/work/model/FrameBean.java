package com.torneza.newlink.ui.work.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class FrameBean implements Serializable {
    public String frameId;
    public String frameText;
    public String frameName;
}
