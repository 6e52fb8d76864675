package com.cydetec.link.house.audit.adapter;

import java.io.Serializable;

public class HouseInvalidateAuditAdapter implements Serializable {}
