/*
 * Marker interface adding no members; implementing it makes a type Serializable.
 */
package com.prirevio.flutter.base.plugins.statistics.bean;

import java.io.Serializable;

public interface NoProguard extends Serializable {
}
