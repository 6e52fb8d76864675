package com.cydetec.link.house.map.view;

import java.io.Serializable;

public class TipTextView implements Serializable {}
