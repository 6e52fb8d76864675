/*
 * Stand-in for the Baidu map SDK (not served; the map cannot be had here):  the result code of a search.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
