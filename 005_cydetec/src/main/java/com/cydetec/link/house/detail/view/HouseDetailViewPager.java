package com.cydetec.link.house.detail.view;

import java.io.Serializable;

public class HouseDetailViewPager implements Serializable {}
