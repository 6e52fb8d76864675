/*
 * Contract for starting the load of a list of async cards and cancelling it.
 */
package com.cydetec.alliance.common.card;

import java.util.List;

public interface AsynCardLoadStrategy {
    void load(List<AsynCardInfo> cardInfoList);
    void cancel();
}
