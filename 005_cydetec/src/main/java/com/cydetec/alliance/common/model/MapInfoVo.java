package com.cydetec.alliance.common.model;

import java.io.Serializable;

/**
 * A key/value pair sent as one entry of a parameter list.
 */
public class MapInfoVo<K, V> implements Serializable {
    public K key;
    public V val;

    public MapInfoVo() {
    }

    public MapInfoVo(K key, V val) {
        this.key = key;
        this.val = val;
    }
}
