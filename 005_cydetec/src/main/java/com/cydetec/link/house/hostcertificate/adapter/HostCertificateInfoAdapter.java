package com.cydetec.link.house.hostcertificate.adapter;

import java.io.Serializable;

public class HostCertificateInfoAdapter implements Serializable {}
