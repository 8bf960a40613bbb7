package com.torrevan.library.manager;

import com.bumptech.glide.Glide;
import com.torrevan.library.common.AppContextHolder;

/**
 * Frees memory held for images when a screen closes, which matters on a TV box with little
 * memory.
 */
public class ResourceManager {
    private static final ResourceManager instance = new ResourceManager();

    public static ResourceManager getInstance() {
        return instance;
    }

    public void release() {
        Glide.get(AppContextHolder.getContext()).clearMemory();
    }
}
