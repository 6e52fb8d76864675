package com.cydetec.link.house.map.present;

import java.io.Serializable;

public class SecondHouseFilterMenuPresenterImpl implements Serializable {}
