package com.cydetec.link.house.communitydynamic.adapter;

import java.io.Serializable;

public class HouseCommunityDynamicListAdapter implements Serializable {}
