package com.torrevan.joyshowtv.callback;

/**
 * Marks the screens and fragments of the view/ tree. It declares no methods: a fragment's data
 * hooks (CloudClassFragment's loadData and clearData) are its own, since a screen such as
 * CourseDetailsActivity keeps a private loadData of the same name.
 */
public interface ActivityCallbacks {
}
