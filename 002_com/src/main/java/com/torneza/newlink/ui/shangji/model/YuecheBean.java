package com.torneza.newlink.ui.shangji.model;

import java.io.Serializable;

/**
 * A 约车 chance the agent grabbed: the presenter counts recall_deadline (seconds) down; status 0 or
 * 1 means still being followed, so its list is reloaded when the time runs out. The names beyond
 * those the presenter reads are this build's choice.
 */
public class YuecheBean implements Serializable {
    public Integer chance_id;
    public int recall_deadline;
    public int chance_status;
    public String customer_id;
    public String customer_name;
    public String resblock_name;
}
