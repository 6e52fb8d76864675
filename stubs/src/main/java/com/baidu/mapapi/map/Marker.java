// Stand-in for the outside class com.baidu.mapapi.map.Marker: only what the code calls.
package com.baidu.mapapi.map;

import java.io.Serializable;

public class Marker implements Serializable {}
