package com.cydetec.link.house.map.bean.map;

import java.io.Serializable;

public class FilterBean implements Serializable {}
