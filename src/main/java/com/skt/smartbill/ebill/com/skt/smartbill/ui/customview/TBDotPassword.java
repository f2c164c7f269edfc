/*
 * Runs a row of arrayMaxCnt CustomPasswordIput slots inside a caller's LinearLayout, and each slot
 * has its own EditText for one character. setInit builds the slots and wires their listeners.
 * Typing copies the character to the slot's text and activates the next slot, focusing a slot
 * reveals the previous character and masks the one before it, and delete steps back one slot.
 * currentIndex, shared by these listeners, records the last slot that took a character. setInit
 * must run before getPassword or set_default; clearPassword empties the container and runs setInit
 * again.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

public class TBDotPassword {

    CustomPasswordIput[] units;
    LinearLayout container;
    public int arrayMaxCnt;
    Context context;
    int currentIndex = 0;


    /**
     * Only the slot array is allocated here; no views exist until setInit runs.
     */
    public TBDotPassword(Context context, int arrayMaxCnt, LinearLayout container){
        this.context = context;
        this.arrayMaxCnt = arrayMaxCnt;
        this.container = container;

        units = new CustomPasswordIput[arrayMaxCnt];
    }

    public void setInit() {
        currentIndex = 0;
        // Every slot shares one LayoutParams with zero width and weight 1, so the slots split the
        // container width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        units = new CustomPasswordIput[arrayMaxCnt];
        for (int i = 0; i < arrayMaxCnt; i++) {
            units[i] = new CustomPasswordIput(context);
            units[i].setLayoutParams(params);
            units[i].setId(i);

            // This is a fixed copy of the loop index, which the listeners below use to address
            // this slot and its neighbours.
            final int finalCounter = i;

            // Every slot gets 5 pixels of right padding, and only the first also gets 5 on its
            // left.
            if (i == 0) {
                units[i].setPadding(5, 0, 5, 0);
            } else {
                units[i].setPadding(0, 0, 5, 0);
            }

            units[i].setTag(i);
            units[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (units[finalCounter].isDotVisible())
                        clearPassword();
                }
            });
            units[i].getPassInputView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Delete on key-down moves input back one slot. Example, delete in slot 3:
                    // slot 3 goes to mode 10, slot 2 returns to mode 0, which empties and
                    // refocuses it, and slot 1 shows its character again. currentIndex drops only
                    // when this slot is past index 1.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (finalCounter > 1) {
                            currentIndex--;
                        }
                        if (finalCounter > 0) {
                            units[finalCounter].setPassInputMode(10);
                            units[finalCounter - 1].setPassInputMode(0);
                            if (finalCounter > 2) {
                                units[finalCounter - 2].setPassInputMode(1);
                            }
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    return false;
                }
            });
            units[i].getPassInputView().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text, as mode 0 produces when it clears a slot, is ignored so that
                    // clearing does not advance input.
                    if (s.toString().length() <= 0) return;
                    currentIndex = finalCounter;

                    // The character is mirrored into the slot's TextView, which is what stays
                    // visible once the EditText is hidden.
                    units[finalCounter].getPassTextView().setText(units[finalCounter].getPassInputView().getText());
                    // Setting the next slot to mode 0 focuses it, which runs that slot's focus
                    // listener and masks older characters.
                    if (finalCounter + 1 < arrayMaxCnt) {
                        units[finalCounter + 1].setPassInputMode(0);
                    }
                    // On the last slot, both it and the slot before it are dotted and the soft
                    // keyboard is hidden.
                    if (finalCounter + 1 == arrayMaxCnt) {
                        units[finalCounter].setPassInputMode(2);
                        units[finalCounter - 1].setPassInputMode(2);
                        // 키패드 내리기
                        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(units[finalCounter].getPassInputView().getApplicationWindowToken(), 0);
                    }
                }
            });
            units[i].getPassInputView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Focus on a slot more than one past currentIndex is ignored. Otherwise,
                        // for slot 4, slot 3 shows its character and slot 2 is dotted, so only the
                        // latest character stays readable.
                        if (finalCounter - 1 > currentIndex) return;
                        if (finalCounter >= 1) {
                            units[finalCounter - 1].setPassInputMode(1);
                        }
                        if (finalCounter >= 2) {
                            units[finalCounter - 2].setPassInputMode(2);
                        }
                    }
                }
            });

            container.addView(units[i]);
        }
        // No mode was applied to the slots, so the first slot is focused here to start input.
        units[0].getPassInputView().setCursorVisible(true);
        units[0].getPassInputView().requestFocus();

    }

    /**
     * Joins the EditText text of each slot in order; slots never filled add nothing.
     */
    public String getPassword(){
        String resultPass = "";
        for(int i = 0; i<arrayMaxCnt; i++){
            resultPass = resultPass + units[i].getPassInputView().getText().toString();
        }
        return resultPass;
    }

    public void set_default(String password) {
        if (password == null || password.length() != arrayMaxCnt) {
            return;
        }

        // Setting each EditText runs that slot's watcher just as typing would; the TextView is
        // then set directly.
        for(int i=0;i<arrayMaxCnt;i++) {

            units[i].getPassInputView().setText(String.valueOf(password.charAt(i)));
            units[i].getPassTextView().setText(String.valueOf(password.charAt(i)));

        }

    }
    public  void clearPassword(){
        // Removing all views first stops setInit from adding a second row; slots and listeners are
        // rebuilt from scratch.
        container.removeAllViews();
        setInit();
    }
}
