package com.cydetec.link.house.common.bean;

import java.io.Serializable;

public class HouseTypeBean implements Serializable {}
