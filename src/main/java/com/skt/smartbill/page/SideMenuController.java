/*
 * Lets the side menu open, close and query its drawer.
 */
package com.skt.smartbill.page;

public interface SideMenuController {
    void openSideSlideMenu();
    void closeSideSlideMenu();
    boolean isSideSlideMenuOpened();
}
