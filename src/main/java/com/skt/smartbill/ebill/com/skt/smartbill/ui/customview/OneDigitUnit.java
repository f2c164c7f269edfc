/*
 * Shows one password digit with no input of its own: the inflated new_passwd_digit layout holds a
 * background, a dot and a TextView. The owner switches the digit between empty, dotted and
 * shown-character states. TBFixedDigitPassword creates these with the one-argument constructor and
 * calls setPassInputMode and setPassTextMode as characters are added and deleted.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.smartbill.R;

/**
 * 비밀번호 각 자리 입력 유닛
 *
 */
public class OneDigitUnit extends LinearLayout {

    LinearLayout background;
    ImageView dotView;
    TextView passTextView;

    public OneDigitUnit(Context context) {
        super(context);
        initViews();
    }

    public OneDigitUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyStyle(attrs);
    }

    public OneDigitUnit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initViews();
        applyStyleWithDefault(attrs, defStyle);
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated unattached and then added, so its root layout parameters resolve
        // against this LinearLayout.
        View viewGroup = inflater.inflate(R.layout.new_passwd_digit, this,false);
        addView(viewGroup);

        background = (LinearLayout) viewGroup.findViewById(R.id.bg);
        dotView = (ImageView)viewGroup.findViewById(R.id.dot);
        passTextView = (TextView) viewGroup.findViewById(R.id.passtext);
    }
    private void applyStyle(AttributeSet attrs){
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DotTypePassword);
        setTypeArray(ta);

    }
    private void applyStyleWithDefault(AttributeSet attrs, int defStyle){
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DotTypePassword, defStyle, 0);
        setTypeArray(ta);
    }


    /**
     * Index 0 of DotTypePassword gives the background and index 1 the starting mode, defaulting to
     * 0; only modes 0 and 2 have an effect here.
     */
    private void setTypeArray(TypedArray ta){

        int resourceId = ta.getResourceId(0, R.drawable.new_bg_solid_white_square_bordered);
        background.setBackgroundResource(resourceId);

        int passInputMode = ta.getInteger(1, 0);
        setPassInputMode(passInputMode);

        ta.recycle();

    }
    void setBg(int resourceId){
        background.setBackgroundResource(resourceId);
    }

    // 0: 입력, 2: 점 표시
    public void setPassInputMode(int mode) {
        // Mode 2 masks the digit, and mode 0 empties the slot and restores the default background.
        // Any other value leaves every view unchanged.
        if (mode == 2) {
            dotView.setVisibility(View.VISIBLE);
            passTextView.setVisibility(View.GONE);

        } else if (mode == 0) {
            passTextView.setVisibility(View.GONE);
            dotView.setVisibility(View.GONE);
            background.setBackgroundResource(R.drawable.new_bg_solid_white_square_bordered);
        }
    }
    /**
     * Shows the given character instead of the dot; the empty-string concatenation turns a null
     * argument into the text null.
     */
    public void setPassTextMode(String text) {
        dotView.setVisibility(View.GONE);
        passTextView.setVisibility(View.VISIBLE);
        passTextView.setText(""+text);
    }
    public TextView getPassTextView(){
        return passTextView;
    }

    public boolean isDotVisible() {
        return dotView.getVisibility() == VISIBLE;
    }
}
