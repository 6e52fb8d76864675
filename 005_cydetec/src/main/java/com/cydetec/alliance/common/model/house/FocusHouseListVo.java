package com.cydetec.alliance.common.model.house;

import java.io.Serializable;

/** Server data of the house plug-in; its screens are not in the build yet (see README). */
public class FocusHouseListVo implements Serializable {
}
