package com.cydetec.link.house.map.bean;

import java.io.Serializable;

public class LJMapStatus implements Serializable {}
