package com.cydetec.link.house.add.bean;

import java.io.Serializable;

public class HouseApiEnumVo implements Serializable {}
