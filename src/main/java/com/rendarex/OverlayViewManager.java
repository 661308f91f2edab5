/*
 * Keeps views stacked in one FrameLayout under integer keys so that callers can later remove them
 * by key alone. addView both attaches and records a view, and removeView detaches and forgets it,
 * reporting whether the key was known.
 */
package com.rendarex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class OverlayViewManager {
    public Activity activity;
    private FrameLayout container;
    private Map<Integer, View> viewMap = new HashMap<>();

    public OverlayViewManager(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void addView(int key, View view) {
        // Each added view is sized to fill the whole container.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(view, params);
        // Reusing a key replaces the map entry, but the earlier view stays in the container, where
        // a key can no longer reach it.
        viewMap.put(key, view);
    }

    /**
     * An unknown key returns false and changes nothing.
     */
    public boolean removeView(int key) {
        View view = viewMap.get(key);
        if (view != null) {
            container.removeView(view);
            viewMap.remove(key);
            return true;
        } else {
            return false;
        }
    }
}
