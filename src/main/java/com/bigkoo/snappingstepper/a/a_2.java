/*
 * Declares a single callback that receives a View and an int.
 */
package com.bigkoo.snappingstepper.a;

import android.view.View;

/**
 * 功能:事件接口
 */

public interface a_2 {
    void a(View view, int i);
}
