package com.cydetec.alliance.common.dialog;

import java.io.Serializable;

public class MutiListDialog implements Serializable {}
