package com.cydetec.link.house.publish.activity;

import java.io.Serializable;

public class HousePublishLookActivity implements Serializable {}
