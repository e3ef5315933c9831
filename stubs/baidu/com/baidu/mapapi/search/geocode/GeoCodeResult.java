// Stand-in for the Baidu Map SDK (not served by any registry): only the members this app calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** The result of a forward geocoding, which this app never asks for. */
public class GeoCodeResult extends SearchResult {
}
