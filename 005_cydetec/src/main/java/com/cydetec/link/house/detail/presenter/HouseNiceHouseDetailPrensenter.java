package com.cydetec.link.house.detail.presenter;

import java.io.Serializable;

public class HouseNiceHouseDetailPrensenter implements Serializable {}
