package com.cydetec.link.house.common.dialog;

import java.io.Serializable;

public class HouseTypeWheelDialog implements Serializable {}
