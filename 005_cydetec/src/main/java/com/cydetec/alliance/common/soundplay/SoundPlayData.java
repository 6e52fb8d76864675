package com.cydetec.alliance.common.soundplay;

import java.io.Serializable;

/** What a sound player plays: the record's url and its length. */
public class SoundPlayData implements Serializable {
}
