package com.cydetec.link.house.detail.utils;

import java.io.Serializable;

public class BrowerIntentUtil implements Serializable {}
