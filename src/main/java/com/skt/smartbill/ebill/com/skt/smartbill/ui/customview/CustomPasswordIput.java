/*
 * Builds one password slot by inflating new_passwd_input into this layout and keeping its
 * background, dot image, EditText and TextView. Constructors that get attributes read a background
 * drawable and a starting mode from the DotTypePassword styleable and pass the mode to
 * setPassInputMode. That method chooses which child is visible. TBDotPassword drives a row of
 * these slots through the mode setter and reads typed characters back through the two getters.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;

/**
 * 비밀번호 각 자리 입력 유닛
 *
 */
public class CustomPasswordIput extends RelativeLayout {

    LinearLayout background;
    ImageView dotView;
    EditText inputView;
    TextView passTextView;

    /**
     * Without attributes no style is read, so the background and child visibility stay as the
     * inflated layout defines them.
     */
    public CustomPasswordIput(Context context) {
        super(context);
        initViews();
    }

    public CustomPasswordIput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyStyle(attrs);
    }

    /**
     * defStyle is used only as the default style when reading DotTypePassword attributes.
     */
    public CustomPasswordIput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initViews();
        applyStyleWithDefault(attrs, defStyle);
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated unattached and then added, so its root parameters resolve against
        // this view; the lookups below search that child.
        View viewGroup = inflater.inflate(R.layout.new_passwd_input, this, false);
        addView(viewGroup);

        background = (LinearLayout) findViewById(R.id.bg);
        dotView = (ImageView)findViewById(R.id.dot);
        inputView = (EditText) findViewById(R.id.passinput);
        passTextView = (TextView) findViewById(R.id.passtext);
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
     * Attributes are read by position: index 0 is the background, defaulting to the white bordered
     * square, and index 1 is the starting mode, defaulting to 0. The array is recycled last and
     * must not be used after this call.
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

    // 0: 입력, 1: 텍스트 표시, 2: 점 표시, 10: 텍스트 표시(점 숨김)
    public void setPassInputMode(int mode) {
        // Mode 0 makes this slot the active input: the EditText is shown, focused and emptied
        // along with the mirrored text, and dot visibility is left as it was. Emptying the
        // EditText fires any attached TextWatcher with empty text.
        if (mode == 0) {
            inputView.setVisibility(View.VISIBLE);
            inputView.setCursorVisible(true);
            inputView.requestFocus();

            inputView.setText("");
            passTextView.setText("");

        } else if (mode == 1) {
            inputView.setVisibility(View.GONE);
            inputView.setCursorVisible(false);

            passTextView.setVisibility(View.VISIBLE);

        } else if (mode == 2) {
            inputView.setVisibility(View.GONE);
            inputView.setCursorVisible(false);

            passTextView.setVisibility(View.GONE);
            dotView.setVisibility(View.VISIBLE);
            background.setBackgroundResource(R.drawable.new_bg_solid_white_square_bordered);

        } else if (mode == 10) {
            inputView.setVisibility(View.GONE);
            inputView.setCursorVisible(false);
            passTextView.setVisibility(View.VISIBLE);
            dotView.setVisibility(View.GONE);
        }
    }
    public EditText getPassInputView(){
        return inputView;
    }
    public TextView getPassTextView(){
        return passTextView;
    }
    public boolean isDotVisible() {
        return dotView.getVisibility() == VISIBLE;
    }
}
