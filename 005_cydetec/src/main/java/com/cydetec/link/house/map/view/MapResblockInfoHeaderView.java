package com.cydetec.link.house.map.view;

import java.io.Serializable;

public class MapResblockInfoHeaderView implements Serializable {}
