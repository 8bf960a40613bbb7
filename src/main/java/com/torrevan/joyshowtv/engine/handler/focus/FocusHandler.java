package com.torrevan.joyshowtv.engine.handler.focus;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Gives the focused view the effect of its FocusOptions: while the D-pad moves focus through the
 * window of root, a registered view (or, when registered with children, any view inside it) that
 * takes focus is scaled and framed by a BorderView as its strategy says, and the view it left is
 * scaled back.
 */
public class FocusHandler implements ViewTreeObserver.OnGlobalFocusChangeListener,
        ViewTreeObserver.OnPreDrawListener {
    private final ViewGroup root;
    private final BorderView borderView;
    private final Map<View, Entry> entries = new WeakHashMap<>();
    private View focused;
    private boolean focusedScaled;
    private int focusedDuration;

    private static class Entry {
        final FocusOptions options;
        final boolean children;

        Entry(FocusOptions options, boolean children) {
            this.options = options;
            this.children = children;
        }
    }

    public FocusHandler(View root) {
        this.root = (ViewGroup) root;
        borderView = new BorderView(root.getContext());
        root.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        root.getViewTreeObserver().addOnPreDrawListener(this);
    }

    /**
     * The view takes the options' effect when it has focus; with children, so does every view
     * inside it (a grid's items, a layout's buttons). A later registration of the view replaces
     * this one.
     */
    public void register(View view, FocusOptions options, boolean children) {
        entries.put(view, new Entry(options, children));
        if (view.hasFocus()) {
            apply(view.findFocus());
        }
    }

    /**
     * Every view inside view takes the default effect (see FocusOptions).
     */
    public void register(View view) {
        register(view, new FocusOptions(), true);
    }

    /**
     * Registers each child of group as group itself is registered (with the default effect if it is not).
     */
    public void registerChildren(ViewGroup group) {
        Entry entry = entries.get(group);
        for (int i = 0; i < group.getChildCount(); i++) {
            register(group.getChildAt(i), entry != null ? entry.options : new FocusOptions(), true);
        }
    }

    /**
     * Puts focus on the grid's item at position (on the grid until its items are laid out), unless
     * a view in root has focus already: a tab that the remote is on keeps it, and focus entering the
     * grid later starts at position.
     */
    public void setDefaultFocus(RecyclerView grid, int position) {
        if (grid instanceof BaseGridView) {
            ((BaseGridView) grid).setSelectedPosition(position);
        } else {
            grid.scrollToPosition(position);
        }
        if (!root.hasFocus()) {
            grid.requestFocus();
        }
    }

    /**
     * Applies the effect to the view that has focus now.
     */
    public void start() {
        show(root.findFocus());
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            start();
        }
    }

    /**
     * Forgets every registered view, takes the effect off the focused one and stops following focus.
     */
    public void release() {
        root.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        root.getViewTreeObserver().removeOnPreDrawListener(this);
        entries.clear();
        show(null);
        if (borderView.getParent() != null) {
            ((ViewGroup) borderView.getParent()).removeView(borderView);
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        show(newFocus);
    }

    @Override
    public boolean onPreDraw() {
        borderView.update();
        return true;
    }

    private void show(View view) {
        if (view != focused) {
            apply(view);
        }
    }

    private void apply(View view) {
        if (focused != null && focusedScaled) {
            focused.animate().scaleX(1f).scaleY(1f).setDuration(focusedDuration).start();
        }
        focused = null;
        Entry entry = view != null ? find(view) : null;
        if (entry == null) {
            borderView.leave();
            return;
        }
        FocusOptions options = entry.options;
        FocusStrategy strategy = options.getStrategy();
        focused = view;
        focusedScaled = strategy.isScale();
        focusedDuration = options.getAnimDuration();
        if (focusedScaled) {
            view.animate().scaleX(options.getScaleX()).scaleY(options.getScaleY())
                    .setDuration(focusedDuration).start();
        }
        if (strategy.isBorder()) {
            if (borderView.getParent() != root) {
                root.addView(borderView);
            }
            borderView.show(view, options.getBorder(), focusedScaled ? options.getScaleX() : 1f,
                    focusedScaled ? options.getScaleY() : 1f, focusedDuration);
        } else {
            borderView.hide();
        }
    }

    /**
     * The registration that covers view: its own, or the nearest registered container's if that
     * takes in its children.
     */
    private Entry find(View view) {
        View v = view;
        while (v != null) {
            Entry entry = entries.get(v);
            if (entry != null) {
                return v == view || entry.children ? entry : null;
            }
            ViewParent parent = v.getParent();
            v = v != root && parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
