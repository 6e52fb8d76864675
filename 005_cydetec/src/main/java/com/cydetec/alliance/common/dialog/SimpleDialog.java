package com.cydetec.alliance.common.dialog;

import java.io.Serializable;

public class SimpleDialog implements Serializable {}
