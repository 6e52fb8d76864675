package com.cydetec.alliance.common.model.house;

/**
 * The plug-ins' name for the IM plug-in's VR house card (houseDictionaryID and the second-hand
 * card fields): the same class, so the two parse and send the same JSON.
 */
public class VROnlineDaiKanHouseBean extends com.cydetec.link.bean.VROnlineDaiKanHouseBean {
}
