/*
 * Declares an empty public class with no fields or methods.
 */
package com.cydevex.lib.business.router;

public class RouterUtils {

}
