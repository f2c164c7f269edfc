/*
 * Builds a title bar view by inflating a shared layout into itself and wiring its back button.
 * When XML attributes are present, it reads the title and right-button kind from them; otherwise
 * it hides every right-side button. setRightButton shows at most one of four right-side buttons
 * and gives only that one this view as its click listener. onClick turns each button press into a
 * call on the hosting TBBaseActivity, which is captured once in initLayout.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.skt.smartbill.R;

/**
  * 화면 최상단 타이틀 네비게이션 바.
 */
public class TBTopNavigationBar extends FrameLayout implements View.OnClickListener {
	private static final String TAG = TBTopNavigationBar.class.getSimpleName();

    /**
     * Values accepted by setRightButton and read from the view's XML attributes. Each listed
     * non-zero value shows exactly one right-side button, while 0 or any unlisted number hides all
     * four.
     */
    public static final int RIGHT_BUTTON_NONE = 0;
    public static final int RIGHT_BUTTON_CLOSE = 1;
    public static final int RIGHT_BUTTON_MENU_SETTING = 2;
    public static final int RIGHT_BUTTON_SUBSCRIBE = 3;
    public static final int RIGHT_BUTTON_SIMPLE = 4;

    /**
     * Set only when the inflating context is a TBBaseActivity. The default-title lookup, onClick
     * and goMenuSetting all call into it.
     */
    private TBBaseActivity mActivity;

	/**
	 * Every constructor funnels into initLayout. This one-argument form passes null attrs, so all
	 * right buttons end up hidden and the title keeps whatever the layout gives it.
	 */
	public TBTopNavigationBar(Context context) {
		super(context);
        this.initLayout(context, null);
	}
	public TBTopNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.initLayout(context, attrs);
	}
	public TBTopNavigationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.initLayout(context, attrs);
	}
	
    private void initLayout(Context context, AttributeSet attrs) 
    {
    	if(context instanceof TBBaseActivity) {
    		mActivity = (TBBaseActivity)context;
    	}
    	
        // Inflating with this view as the parent attaches the children to it, so the later
        // findViewById calls on this bar can reach the buttons and the title view.
        inflate(context, R.layout.tb_top_navigation_bar, this);
        // The back button is always wired. The other buttons get this listener only when
        // setRightButton makes them visible.
        findViewById(R.id.btn_back).setOnClickListener(this);
 
        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TBTopNavigationBar);
            try {
                // Reads styled attribute index 0 as the title and index 1 as the right-button
                // kind. A missing kind defaults to 0, which is RIGHT_BUTTON_NONE.
                String title = a.getString(0);
                int rightButtonKind = a.getInt(1, 0);
                //Editor에서는 아래 로직을 타지 않게 한다.
                if(isInEditMode() == false && title == null)
                {
                	// With no title in XML, the company letter "T" selects tb_skt_main_title. Any
                	// other value, including null, selects tb_skb_main_title.
                	if("T".equals(mActivity.getCompanyClassLetter()))
                	{
                		title = context.getString(R.string.tb_skt_main_title);
                	}
                	else
                	{
                		title = context.getString(R.string.tb_skb_main_title);
                	}
                }
                
                this.setTitle(title);
                this.setRightButton(rightButtonKind);
            } finally {
                // Recycling in finally releases the TypedArray even if a lookup or setter throws.
                // The array must not be read after this point.
                a.recycle();
            }
        } else {
        	//attrs 가 없으면 오른쪽 버튼을 모두 숨긴다.
        	this.setRightButton(RIGHT_BUTTON_NONE);
        }
        
        // Replaces any id given in the layout XML, so every instance of the bar ends up with
        // R.id.tb_top_navigation_bar.
        setId(R.id.tb_top_navigation_bar);
    }

    @Override
    public void onClick(View v) {
        // Back and close share one action, the host activity's onBackPressed. Every other button
        // maps to its own host method, except the menu button, which starts a screen through
        // goMenuSetting.
        switch(v.getId()) {
            case R.id.btn_back:
            case R.id.btn_close:
                mActivity.onBackPressed();
                break;

            case R.id.btn_menu_setting:
            	goMenuSetting();
                break;

            case R.id.btn_family_bill_subscribe:
            	mActivity.checkNoticeAndGoFamilyBillSubscribe();
            	break;
            	
            case R.id.btn_simple:
            	mActivity.changeSimpleView();
            	break;

            default:
                break;
        }
    }

    private void goMenuSetting()
    {
    	Intent intent = new Intent(getContext(), TBMenuSetting.class);
    	// Starts the settings screen through the host's startTBActivity rather than calling
    	// startActivity on the context.
    	mActivity.startTBActivity(intent);
    }
    
    /**
     * Looks up all four buttons on every call, hides the three not chosen and shows the one for
     * kind with this listener attached. For example, kind 2 shows only the menu-setting button.
     * Listeners attached earlier stay in place, but buttons set to GONE receive no clicks.
     */
    public void setRightButton(int kind) {
        View menuSetting = findViewById(R.id.btn_menu_setting);
        View close = findViewById(R.id.btn_close);
        View subscribe = findViewById(R.id.btn_family_bill_subscribe);
        View simple = findViewById(R.id.btn_simple);

        switch(kind) {
            case RIGHT_BUTTON_NONE:
                menuSetting.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                subscribe.setVisibility(View.GONE);
                simple.setVisibility(View.GONE);
                break;
            case RIGHT_BUTTON_MENU_SETTING:
                subscribe.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                simple.setVisibility(View.GONE);
                menuSetting.setVisibility(View.VISIBLE);
                menuSetting.setOnClickListener(this);
                break;
            case RIGHT_BUTTON_CLOSE:
                menuSetting.setVisibility(View.GONE);
                subscribe.setVisibility(View.GONE);
                simple.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(this);
                break;
            case RIGHT_BUTTON_SUBSCRIBE:
                menuSetting.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                simple.setVisibility(View.GONE);
                subscribe.setVisibility(View.VISIBLE);
                subscribe.setOnClickListener(this);
                break;
            case RIGHT_BUTTON_SIMPLE:
                menuSetting.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                subscribe.setVisibility(View.GONE);
                simple.setVisibility(View.VISIBLE);
                simple.setOnClickListener(this);
                break;
            default:
                menuSetting.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                subscribe.setVisibility(View.GONE);
                simple.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A null title leaves the TextView empty.
     */
    public void setTitle(String title) {
        ((TextView)findViewById(R.id.tv_title)).setText(title);
    }
}
