/*
 * Every overload ends in show(Context, CharSequence), which makes and shows one short toast; the
 * other overloads only resolve a resource id or supply a context.
 */
package com.torrevan.library.util;

import android.content.Context;
import android.widget.Toast;

import com.torrevan.library.common.AppContextHolder;

/**
 * Short toasts; without a context they use the application's.
 */
public class ToastUtils {
    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // The id is turned into text before the toast is built.
        show(context, context.getString(resId));
    }

    public static void show(CharSequence text) {
        show(AppContextHolder.getContext(), text);
    }

    public static void show(int resId) {
        show(AppContextHolder.getContext(), resId);
    }
}
