/*
 * Serializable model for the clue home screen, holding counters and red-point flags as strings
 * plus a list of clue cards.
 */
package com.cydetec.link.customer.clue.model;

import java.io.Serializable;
import java.util.List;

public class ClueHomeVo implements Serializable {
    private static final long serialVersionUID = 2093279256156107345L;
   public String clueIncrement;
   public String unsolved400;
   public String pendingCoopertation;
   public String potentialCustomRedPoint;
   public String extranetClueRedPoint;
   public String sharePoolRedPoint;
   /**
    * Card items use the same ClueItemVo model as the public clue list.
    */
   public List<ClueItemVo> clueSeaCardAppList;
}
