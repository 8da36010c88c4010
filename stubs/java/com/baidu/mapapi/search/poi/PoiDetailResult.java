// Stand-in for the Baidu search SDK POI detail result (the stand-in search never produces one).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
