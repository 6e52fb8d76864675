package com.cydetec.link.house.common.view;

import java.io.Serializable;

public class AbsListViewScrollDetector implements Serializable {}
