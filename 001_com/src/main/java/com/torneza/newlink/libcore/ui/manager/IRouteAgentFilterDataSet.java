package com.torneza.newlink.libcore.ui.manager;

/** One agent row of the route filter list. Agent status: 1 free, 2 busy, 3 off work. */
public interface IRouteAgentFilterDataSet {
    String getAgentText();

    String getCenterText();

    String getRightTitleText();

    String getAgentStatusText();

    int getAgentStatus();

    boolean isSelect();

    void setSelect(boolean select);

    /** The value a request filters by (the agent's id). */
    String getValue();
}
