package com.cydetec.link.house.detail.adapter;

import java.io.Serializable;

public class HouseWeeklyReportAdapter implements Serializable {}
