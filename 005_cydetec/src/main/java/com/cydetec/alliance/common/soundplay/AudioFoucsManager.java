package com.cydetec.alliance.common.soundplay;

import java.io.Serializable;

public class AudioFoucsManager implements Serializable {}
