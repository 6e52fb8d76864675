package com.cydetec.link.house.map.util;

import java.io.Serializable;

public class MapBoundUtil implements Serializable {}
