package com.cydetec.link.house.map.view.paint;

import java.io.Serializable;

public class MapPaintView implements Serializable {}
