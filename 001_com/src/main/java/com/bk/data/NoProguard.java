package com.bk.data;

/** Marker: classes implementing it keep their names and fields through code shrinking. */
public interface NoProguard {
}
