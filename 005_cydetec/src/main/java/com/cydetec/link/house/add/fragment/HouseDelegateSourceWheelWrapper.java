package com.cydetec.link.house.add.fragment;

import java.io.Serializable;

public class HouseDelegateSourceWheelWrapper implements Serializable {}
