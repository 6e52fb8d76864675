package com.cydetec.link.house.hostcertificate.adapter;

import java.io.Serializable;

public class HostCertificateGalleryAdapter implements Serializable {}
