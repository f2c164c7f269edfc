/*
 * Builds a password slot from the new_passwd_input_white layout and reads the same background and
 * starting-mode attributes from DotTypePassword. Its mode setter only toggles which one of the
 * EditText, the mirrored text and the dot is visible; it never touches focus, cursor or text
 * content.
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
public class FlexPasswordIput extends RelativeLayout {

    LinearLayout background;
    ImageView dotView;
    EditText inputView;
    TextView passTextView;

    public FlexPasswordIput(Context context) {
        super(context);
        initViews();
    }

    public FlexPasswordIput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyStyle(attrs);
    }

    public FlexPasswordIput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initViews();
        applyStyleWithDefault(attrs, defStyle);
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is added to this view before the lookups below, so findViewById on this view
        // reaches its children.
        View viewGroup = inflater.inflate(R.layout.new_passwd_input_white, this, false);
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
     * Index 0 supplies the background through setBg and index 1 the starting mode, defaulting to
     * 0; the array is recycled after both reads.
     */
    private void setTypeArray(TypedArray ta){

        setBg(ta.getResourceId(0, R.drawable.new_bg_solid_white_square_bordered));

        int passInputMode = ta.getInteger(1, 0);
        setPassInputMode(passInputMode);

        ta.recycle();

    }
    void setBg(int resourceId){

        background.setBackgroundResource(resourceId);
    }

    // 0: 입력, 1: 텍스트 표시, 2: 점 표시
    public void setPassInputMode(int mode) {
        // The dot is hidden first, so a mode other than 0, 1 or 2 hides only the dot and leaves
        // the EditText and text as they were.
        dotView.setVisibility(View.GONE);

        // Each mode leaves exactly one child visible: mode 0 the EditText, mode 1 the text, mode 2
        // the dot.
        if (mode == 0) {

            inputView.setVisibility(View.VISIBLE);
            passTextView.setVisibility(View.GONE);
            dotView.setVisibility(View.GONE);

        } else if (mode == 1) {
            inputView.setVisibility(View.GONE);
            passTextView.setVisibility(View.VISIBLE);
            dotView.setVisibility(View.GONE);


        } else if (mode == 2) {
            inputView.setVisibility(View.GONE);
            passTextView.setVisibility(View.GONE);
            dotView.setVisibility(View.VISIBLE);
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
