package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

/** Server data of the house plug-in; its screens are not in the build yet (see README). */
public class HouseContactInfoVo implements Serializable {
}
