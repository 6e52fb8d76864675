package com.cydetec.link.house.detail.adapter.follow;

import java.io.Serializable;

public class HouseFollowListAdapter implements Serializable {}
