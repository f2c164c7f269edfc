/*
 * A title bar that inflates one of three layouts chosen by its type attribute and wires their
 * buttons. Close and back call onBackPressed on the hosting Activity, and the hamburger opens the
 * side menu when the context is a SideMenuController. The constructor's context is kept for these
 * click handlers. The title comes from the title attribute or, when that is empty, from the
 * hosting TBBaseActivity's company class letter. setTitle and hideHambergerMenu adjust the bar
 * afterwards.
 */
package com.skt.smartbill.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBBaseActivity;
import com.skt.smartbill.network.SB_DBPManager;
import com.skt.smartbill.page.SideMenuController;
import com.skt.smartbill.trace.CLOG;

public class TitleBar extends FrameLayout {

    private Context context;
    private TextView titleView;

    public TitleBar(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs);
    }

    /**
     * Field initializers run after the super constructor and before the constructor body, so both
     * listeners already exist when applyAttributes attaches them.
     */
    private OnClickListener closeListener = v -> onCloseClicked(v);

    private OnClickListener navListener = v -> onNavClicked(v);

    private void onCloseClicked(View v) {
        final int resId = v.getId();

        if (resId == R.id.ib_close) {
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        }
    }

    private void onNavClicked(View v) {
        final int resId = v.getId();

        switch (resId) {
        case R.id.ib_back: {
            if (context instanceof Activity) {
                CLOG.debug("onClick back");
                ((Activity) context).onBackPressed();
            }
        } break;
        case R.id.ib_hamberger: {
            if (context instanceof SideMenuController) {
                ((SideMenuController) context).openSideSlideMenu();

                // Also reports the menu button name through SB_DBPManager, but only when the side
                // menu could be opened.
                SB_DBPManager.getInstance(context).DBPRequestButtonName("menu");
            }
        } break;
        }
    }

    private void applyAttributes(Context context, AttributeSet attrs) {

        this.context = context;

        // Without attrs, as for bars built in code, no layout is inflated. titleView then stays
        // null and setTitle does nothing.
        if (attrs != null) {

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

            // Index 1 of the TitleBar styleable, default 0. 0 is text only, 1 is a popup with a
            // close button, and 2 is a sub page with back and hamburger buttons. Any other value
            // inflates nothing, so tv_title is not found.
            int titleBarType = a.getInt(1, 0);

            switch (titleBarType) {
            case 0: {
                // Note :只有字符串的标题栏

                inflate(context, R.layout.title_bar_only_text, this);

            } break;
            case 1: {
                // Note : popup title layout
                inflate(context, R.layout.title_bar_popup, this);

                findViewById(R.id.ib_close).setOnClickListener(closeListener);
            } break;
            case 2: {
                // Note : sub page
                inflate(context, R.layout.title_bar_sub_page, this);

                findViewById(R.id.ib_back).setOnClickListener(navListener);

                // Index 2, default true.
                boolean hambergerMenuShowing = a.getBoolean(2, true);

                View hambergerBtn = findViewById(R.id.ib_hamberger);

                if (hambergerMenuShowing) {

                    hambergerBtn.setVisibility(View.VISIBLE);
                    hambergerBtn.setOnClickListener(navListener);
                } else {
                    // INVISIBLE keeps the button's space, unlike hideHambergerMenu, which uses
                    // GONE.
                    hambergerBtn.setVisibility(View.INVISIBLE);
                }

            } break;

            default: {
            } break;
            }

            String title = a.getString(0);
            a.recycle();
            titleView = findViewById(R.id.tv_title);

            if (TextUtils.isEmpty(title)) {
                // Skipped in edit mode and for other contexts, which keep the empty title.
                if (context instanceof TBBaseActivity && !isInEditMode()) {
                    TBBaseActivity baseActivity = (TBBaseActivity) context;
                    // T and B pick their own main titles. Any other letter, null included, falls
                    // back to app_name.
                    if ("T".equals(baseActivity.getCompanyClassLetter())) {
                        title = context.getString(R.string.tb_skt_main_title);
                    } else if ("B".equals(baseActivity.getCompanyClassLetter())) {
                        title = context.getString(R.string.tb_skb_main_title);
                    } else {
                        title = context.getString(R.string.app_name);
                    }
                }
            }
            setTitle(title);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void hideHambergerMenu() {
        View hambergerBtn = findViewById(R.id.ib_hamberger);

        // Does nothing when the inflated layout has no ib_hamberger view.
        if (hambergerBtn != null) {

            hambergerBtn.setVisibility(View.GONE);
        }

    }
}
