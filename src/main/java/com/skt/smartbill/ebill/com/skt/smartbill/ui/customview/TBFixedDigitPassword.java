/*
 * Enters a fixed-length password through one shared EditText that moves across a row of
 * OneDigitUnit displays by changing its left margin. Each accepted character is added to
 * enteredValues and the EditText is emptied. The digits are then updated so the newest character
 * is shown and older ones are dotted. Delete undoes one step using enteredValues. enteredCount,
 * layoutParams and digitWidth are shared by the watcher and the key listener and must stay in
 * step. setInit must run before input, and clearPassword rebuilds everything from an empty state.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui.customview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.utillity.AccessibilityUtil;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 고정 자릿수 비밀번호 입력
 *
 */
public class TBFixedDigitPassword {
    Context context;

    LinearLayout container;
    /**
     * setInit assigns this twice: first the weighted parameters the digits share, then the
     * EditText's own parameters, which the listeners later adjust.
     */
    LinearLayout.LayoutParams layoutParams;
    EditText inputField;
    OneDigitUnit[] digitUnits;

    /**
     * Holds one string per entered position; after each single-character input or delete its size
     * matches enteredCount.
     */
    ArrayList enteredValues = new ArrayList();


    public int arrayMaxCnt;
    /**
     * Counts stored characters from 0 to arrayMaxCnt and is also the index of the next digit to
     * fill.
     */
    int enteredCount = 0;


    LinearLayout clickArea;
    CheckBox focusCheckBox;

    public TBFixedDigitPassword(Context context, int arrayMaxCnt, LinearLayout container, EditText inputField, LinearLayout clickArea, CheckBox focusCheckBox){
        this.context = context;
        this.arrayMaxCnt = arrayMaxCnt;
        this.inputField = inputField;
        this.container = container;
        this.clickArea = clickArea;
        this.focusCheckBox = focusCheckBox;
    }


    /**
     * The pixel width given to the EditText, and the step used for its left margin.
     */
    int digitWidth;

    /**
     * The count and the values are reset before the length check, so a zero or negative length
     * leaves an empty entry and builds no views.
     */
    public void setInit(){
        enteredCount = 0;
        digitUnits = new OneDigitUnit[arrayMaxCnt];
        enteredValues = new ArrayList();
        if(arrayMaxCnt <= 0){
            return;
        }

        // digit layout 적용
        layoutParams = new LinearLayout.LayoutParams( 0,  LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
        // Each digit gets an equal share of the row plus a 10-pixel right margin.
        layoutParams.setMargins(0, 0, 10, 0);

        // digit unit 생성
        for(int i =0;i<arrayMaxCnt;i++) {
            digitUnits[i] = new OneDigitUnit(context);
            digitUnits[i].setLayoutParams(layoutParams);
            digitUnits[i].setPassInputMode(0);
            digitUnits[i].setId(i+100);
            container.addView(digitUnits[i]);
        }

        // edittext layout
        digitWidth = (context.getResources().getDisplayMetrics().widthPixels - TBUtil.dpToPixel(context,40)) / arrayMaxCnt;
        // digitWidth is the screen width, minus the pixel value TBUtil.dpToPixel returns for 40,
        // divided by the digit count. With a 1080-pixel screen, a 120-pixel result and 6 digits it
        // is 960 / 6 = 160.
        layoutParams = new LinearLayout.LayoutParams( digitWidth,  LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 10, 0);
        // EditText 설정
        inputField.setLayoutParams(layoutParams);
        inputField.requestFocus();
        inputField.setFilters(new InputFilter[]{filterAlphaNum});
        // Removing the watcher before adding it keeps only one copy attached when setInit runs
        // again after clearPassword.
        inputField.removeTextChangedListener(inputWatcher);
        inputField.addTextChangedListener(inputWatcher);

        inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On API 16 and later, the EditText is marked unimportant for accessibility once
                // it loses focus.
                if ( !hasFocus) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        inputField.setImportantForAccessibility( View.IMPORTANT_FOR_ACCESSIBILITY_NO );
                    }
                }
            }
        });

        // edittext에서의 backspace 이벤트
        inputField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete on key-down undoes the last character. Example with enteredCount 3: it
                // becomes 2, digit 2 is emptied, digit 0 is dotted and digit 1 shows its stored
                // character. The EditText then moves to margin 2 * digitWidth and enteredValues
                // drops index 2. If nothing is entered, the event is only consumed.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(enteredCount > 0 && enteredCount <= arrayMaxCnt) {
                        enteredCount--;
                        digitUnits[enteredCount].setPassInputMode(0);
                        if(enteredCount>=2) {
                            digitUnits[enteredCount-2].setPassInputMode(2);
                        }
                        if(enteredCount>=1) {
                            digitUnits[enteredCount - 1].setPassTextMode(enteredValues.get(enteredCount - 1).toString());
                        }
                        if(enteredCount == 0) {
                            digitUnits[0].setPassInputMode(0);
                        }

                        // layout의 마진 적용
                        layoutParams.setMargins(digitWidth * enteredCount, 0, 10, 0);
                        inputField.setLayoutParams(layoutParams);
                        enteredValues.remove(enteredCount);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });

        // A tap after the first digit is dotted, which happens from the second character on,
        // throws the entry away before the keypad reopens.
        if(clickArea != null) {
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (digitUnits[0].isDotVisible())
                        clearPassword();
                    SB_Util.openKeyPad(context, inputField);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        inputField.setImportantForAccessibility( View.IMPORTANT_FOR_ACCESSIBILITY_NO );
                    }

                }
            });
        }


    }

    // editText의 watcher
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text, as the watcher's own clears produce, goes straight to the completion
            // check.
            if(s.length() > 0) {
                // 글자가 하나씩 입력된다고 가정.
                if (inputField.getText().length() == 1 && enteredCount < arrayMaxCnt) {
                    // The character is stored at the current position and the EditText moves one
                    // digit to the right. With a 160-pixel digitWidth it sits at 480 pixels after
                    // the third character.
                    enteredValues.add(enteredCount, inputField.getText().toString().substring(0));

                    // layout의 마진 적용
                    layoutParams.setMargins(digitWidth * (enteredCount + 1), 0, 10, 0);
                    inputField.setLayoutParams(layoutParams);

                    // The watcher is detached while the field is emptied so the clear does not
                    // re-enter this method.
                    inputField.removeTextChangedListener(inputWatcher);

                    inputField.setText("");

                    inputField.addTextChangedListener(inputWatcher);

                    // The previous digit is dotted and the current one shows the new character;
                    // the last digit is dotted at once, so a full entry shows no readable
                    // character.
                    if (enteredCount >= 1) {
                        digitUnits[enteredCount-1].setPassInputMode(2);
                    }
                    if (enteredCount >= 0) {
                        digitUnits[enteredCount].setPassTextMode(enteredValues.get(enteredCount).toString());
                    }

                    if (enteredCount == arrayMaxCnt-1) {
                        digitUnits[enteredCount].setPassInputMode(2);
                    }

                    enteredCount++;
                }else{
                    // Text that arrives after every digit is filled is dropped; this clear
                    // re-enters the watcher with empty text.
                    if(enteredCount >= arrayMaxCnt) {
                        inputField.setText("");
                    } else if (s.length() > 1) {
                        // Several characters at once are fed back one at a time.
                        String multi = s.toString();
                        inputField.setText("");
                        // Each single character set here re-enters the watcher through the
                        // one-character branch. For "ab", a is stored and then b, and the loop
                        // stops once every slot is full.
                        for (int i = 0; i < multi.length() && enteredCount < arrayMaxCnt; i++) {
                            inputField.setText(String.valueOf(multi.charAt(i)));
                        }
                        // Returning skips the completion check below, which the nested calls have
                        // already run.
                        return;
                    }
                }
            }

            // When the entry is full the keypad is hidden, and if TalkBack is running focus moves
            // to the checkbox after 2000 ms.
            if(enteredCount == arrayMaxCnt) {
                SB_Util.hideKeyPad(context, inputField);
                boolean isTalkBackOn=AccessibilityUtil.isTalkbackRunning(context);
                if (isTalkBackOn) {
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(focusCheckBox != null) {
                                focusCheckBox.setFocusableInTouchMode(true);
                                focusCheckBox.requestFocus();
                            }
                        }
                    }, 2000);
                }
            }
        }
    };

    protected InputFilter filterAlphaNum = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // All of the inserted text must be ASCII letters or digits. Returning an empty string
            // drops it, so pasting "a1-" inserts nothing, while returning null keeps it unchanged.
            // Deletions still go through, because their empty source is replaced by empty text.
            Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
            if (!ps.matcher(source).matches()) {
                return "";
            }
            return null;
        }

    };

    /**
     * Joins the stored characters in order; the EditText's current text plays no part.
     */
    public String getPassword(){
        String resultPass = "";
        for(int i = 0; i<enteredValues.size(); i++){
            resultPass = resultPass + enteredValues.get(i);
        }
        return resultPass;
    }

    /**
     * Only exact-length input is taken. Values are inserted at 0..n-1 and enteredCount is set to
     * full, so call this on a fresh entry.
     */
    public void set_default(String password) {
        if (password == null || password.length() != arrayMaxCnt) {
            return;
        }

        for(int i=0;i<arrayMaxCnt;i++) {
            digitUnits[i].setPassInputMode(2);
            enteredValues.add(i, String.valueOf(password.charAt(i)));
        }
        enteredCount = arrayMaxCnt;

        // layout의 마진 적용
        int margin=digitWidth * arrayMaxCnt;
        // A margin of arrayMaxCnt digit widths puts the EditText past the last digit, the same
        // place the watcher leaves it after a full entry.
        layoutParams.setMargins(margin, 0, 10, 0);
        inputField.setLayoutParams(layoutParams);
    }

    public  void clearPassword(){
        // The digits are removed before setInit creates them again, so the row is not duplicated.
        container.removeAllViews();
        setInit();
    }
}
