/*
 * Stand-in for the Baidu map SDK (not served; the map cannot be had here): a detail answer (not used by the search stand-in).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
