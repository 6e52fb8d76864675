// Stand-in for the maker's analytics upload callback (com.cydetec.common.dig.DigCallBack).
package com.cydetec.common.dig;

public interface DigCallBack {
    void success();

    void error(Throwable throwable);
}
