package com.cydetec.link.house.detail.adapter.follow;

import java.io.Serializable;

public class HouseFollowPagerAdapter implements Serializable {}
