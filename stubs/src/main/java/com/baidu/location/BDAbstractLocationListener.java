/* Stand-in for Baidu's abstract location callback (com.baidu.location.BDAbstractLocationListener). */
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
