// A plain stand-in for the Baidu map/location/geocoder SDK (a renderer, a device fix and a web
// service), not served by any registry.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view holding its BaiduMap. It draws no tiles; the map counts as loaded once the view
 * is attached to a window.
 */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.onLoaded();
    }

    /**
     * Nothing to restart: the stand-in renders no tiles.
     */
    public void onResume() {
    }

    /**
     * Nothing to stop: the stand-in renders no tiles.
     */
    public void onPause() {
    }

    /**
     * Releases the overlays.
     */
    public void onDestroy() {
        map.clear();
    }
}
