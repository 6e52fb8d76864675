package com.cydetec.link.house.hostcertificate.activity;

import java.io.Serializable;

public class HouseCertificateInfoActivity implements Serializable {}
