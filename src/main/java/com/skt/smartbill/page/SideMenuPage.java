/*
 * Abstract base activity that wraps each subclass layout in a drawer shell and hosts
 * SideMenuFragment in its menu container. onCreate adds the fragment once, and setContentView
 * places the content into fl_content. The SideMenuController methods drive the drawer at the right
 * edge, so the fragment can close it after a tap. Back closes an open drawer before normal back
 * handling.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.skt.smartbill.R;

import java.io.UnsupportedEncodingException;

public abstract class SideMenuPage extends Page implements SideMenuController {

    /**
     * Null until the first setContentView. The null check there depends on it, and the drawer
     * methods below need it set.
     */
    private DrawerLayout drawerLayout;

    private SideMenuFragment sideMenuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // After recreation the fragment manager restores the fragment, so looking it up first
            // avoids adding a second copy.
            sideMenuFragment = (SideMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fl_side_menu);
        }
        if (sideMenuFragment == null) {
            sideMenuFragment = SideMenuFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_side_menu, sideMenuFragment);
            // Does not throw if the activity state was already saved, though the commit can be
            // lost then.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void initialize() throws UnsupportedEncodingException {}

    @Override
    public void setContentView(int layoutResID) {
        // Inflates without a parent and passes the view to setContentView(View), so both overloads
        // share the shell logic.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // Puts the shell in the window once. A later call (a reload's onLoadWindow) replaces only
        // the content, so the side menu added in onCreate stays in the window.
        if (drawerLayout != null) {
            FrameLayout frameLayout = findViewById(R.id.fl_content);
            frameLayout.removeAllViews();
            frameLayout.addView(view, frameLayout.getLayoutParams());
            return;
        }
        super.setContentView(R.layout.page_side_menu);
        FrameLayout frameLayout = findViewById(R.id.fl_content);
        frameLayout.addView(view, frameLayout.getLayoutParams());

        drawerLayout = findViewById(R.id.drawer);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Hide soft keyboard
                View focused = getCurrentFocus();
                if (focused != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
        });
    }

    @Override
    public void installEvent() {

    }

    @Override
    public void openSideSlideMenu() {
        // Open, close and query all use the right edge.
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void closeSideSlideMenu() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public boolean isSideSlideMenuOpened() {
        return drawerLayout.isDrawerOpen(Gravity.RIGHT);
    }

    @Override
    public void onBackPressed() {
        // When the drawer is open, Back only closes it and the page stays.
        if(isSideSlideMenuOpened()) {
            closeSideSlideMenu();
        }
        else {
            super.onBackPressed();
        }
    }
}
