package com.nshmura.snappysmoothscroller;

// Stand-in for SnappySmoothScroller's snap positions: where a smooth scroll leaves the target item.
public enum SnapType {
    START,
    END,
    CENTER,
    VISIBLE
}
