/*
 * A tree node for the grid: a section holds its sites in children, while a site leaves children
 * empty. The fields are fixed at construction, and the tree grows only through addChild.
 */
package com.nornevex.lite.fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the hot-sites grid: a section (title and its sites as children) or one site (title,
 * icon and URL).
 */
public class NavSection {

    public final String title;

    public final String subtitle;

    public final int iconResId;

    public final String url;

    /**
     * The reference is final, but the list is mutable; addChild appends children in call order.
     */
    public final List<NavSection> children = new ArrayList<>();

    public NavSection(String title, String subtitle, int iconResId, String url) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconResId = iconResId;
        this.url = url;
    }

    public void addChild(NavSection child) {
        children.add(child);
    }
}
