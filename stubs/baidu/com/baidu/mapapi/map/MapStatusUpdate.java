package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's status change: the parts of a status to set on the map.
 */
public final class MapStatusUpdate {
    private final MapStatus change;

    MapStatusUpdate(MapStatus change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(change.target != null ? change.target : current.target,
                Float.isNaN(change.zoom) ? current.zoom : change.zoom,
                Float.isNaN(change.rotate) ? current.rotate : change.rotate);
    }
}
