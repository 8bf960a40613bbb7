package com.torrevan.library.common;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Lays a screen's content out for a touch device: the content keeps clear of the status and
 * navigation bars, which a TV does not show. Full-screen video screens skip it.
 */
public class ContentLayoutHelper {
    private final ViewGroup container;

    public ContentLayoutHelper(ViewGroup container, Context context) {
        this.container = container;
    }

    public void setup() {
        container.setFitsSystemWindows(true);
        container.requestApplyInsets();
    }
}
