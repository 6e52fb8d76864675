package com.cydetec.link.house.common.utils;

import java.io.Serializable;

public class ViewUtil implements Serializable {}
