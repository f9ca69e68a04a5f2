package com.belbelio.hn_abookn;

// Holder of the slide menu's tap callback.
public interface SlideMenuInterface {

    interface OnSlideMenuItemClickListener {
        // itemId is the id of the tapped SlideMenu.SlideMenuItem.
        void onSlideMenuItemClick(int itemId);
    }
}
