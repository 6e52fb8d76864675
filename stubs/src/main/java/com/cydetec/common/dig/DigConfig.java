// Stand-in for the maker's analytics upload configuration (com.cydetec.common.dig.DigConfig).
package com.cydetec.common.dig;

public interface DigConfig {
    String getServerType();

    boolean isPrintLogCat();
}
