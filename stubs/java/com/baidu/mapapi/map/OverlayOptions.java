// Stand-in for the Baidu map SDK overlay description; the map turns one into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay(BaiduMap map);
}
