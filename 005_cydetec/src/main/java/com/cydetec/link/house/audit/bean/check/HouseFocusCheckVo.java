package com.cydetec.link.house.audit.bean.check;

import java.io.Serializable;

/** Server data of the house plug-in; its screens are not in the build yet (see README). */
public class HouseFocusCheckVo implements Serializable {
}
