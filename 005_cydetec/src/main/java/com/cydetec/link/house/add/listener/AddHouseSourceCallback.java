package com.cydetec.link.house.add.listener;

public interface AddHouseSourceCallback {
}
