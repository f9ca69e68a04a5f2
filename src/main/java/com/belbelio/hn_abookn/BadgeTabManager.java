package com.belbelio.hn_abookn;

// Puts count badges on the tabs of one BadgeTabWidget; init() binds it to the screen's widget.
public class BadgeTabManager {

    private static BadgeTabManager instance;

    private BadgeTabWidget widget;

    public static void init(BadgeTabWidget tabWidget) {
        if (instance == null)
            instance = new BadgeTabManager();
        instance.widget = tabWidget;
    }

    public static BadgeTabManager getInstance() {
        return instance;
    }

    // Shows count on tab number tab; 0 removes the badge.
    public void setBadgeAtIndex(int count, int tab) {
        if (widget != null)
            widget.setBadge(tab, count);
    }
}
