package com.cydetec.link.house.detail.dialog;

import java.io.Serializable;

public class HousePriceExceedMaxDialog implements Serializable {}
