package com.cydetec.link.house.map.present;

import java.io.Serializable;

public class BaseMapHouseShowPresenter implements Serializable {}
