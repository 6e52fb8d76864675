package com.torneza.newlink.ui.work.model;

import java.io.Serializable;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewReportBean implements Serializable {
    /** Rules of the project the agent must keep after reporting; shown in the success dialog. */
    public List<String> rules;
    /** The server's success text; the screen shows its own when empty. */
    public String message;
}
