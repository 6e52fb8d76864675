package com.cydetec.link.house.map.interf;

public interface SecondHandHouseFilterListener {
}
