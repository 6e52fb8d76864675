package com.cydetec.link.house.communitydynamic.adapter;

import java.io.Serializable;

public class IntentionDistrictSearchAdapter implements Serializable {}
