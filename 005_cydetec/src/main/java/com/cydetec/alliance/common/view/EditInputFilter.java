package com.cydetec.alliance.common.view;

import java.io.Serializable;

public class EditInputFilter implements Serializable {}
