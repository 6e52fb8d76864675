package com.cydetec.link.house.detail.dialog;

import java.io.Serializable;

public class HouseSimpleReasonDialog implements Serializable {}
