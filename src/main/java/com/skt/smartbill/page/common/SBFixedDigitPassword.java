/*
 * Builds a row of OneDigitUnit boxes and feeds them from a single EditText that takes one letter
 * or digit at a time. Each accepted character is appended to digits, the EditText is emptied and
 * shifted right by one box width through its left margin, and the affected boxes change display
 * mode. The delete key undoes the last entry. setCustomEventListener must come before setInit,
 * because setInit calls the listener without a null check. setInit must run before set_default or
 * any typing, and getPassword joins the stored characters.
 */
package com.skt.smartbill.page.common;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.skt.smartbill.ebill.com.skt.smartbill.ui.customview.OneDigitUnit;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SBFixedDigitPassword {
    Context context;
    LinearLayout container;
    OneDigitUnit digitUnits[];
    EditText passwordInput;
    // Layout parameters for reuse
    LinearLayout.LayoutParams layoutParams;
    /**
     * Number of boxes, and so the password length.
     */
    public int arrayMaxCnt; // 최대 카운트.
    /**
     * Width of one box in pixels, set by setInit and used to place the input.
     */
    int digitWidth = 0;
    /**
     * One-character strings in entry order, indexed in step with the boxes.
     */
    ArrayList digits = new ArrayList();

    public interface OnPassCountListener {
        public void onSetPassCount();
    }

    OnPassCountListener passCountListener;
    /**
     * Number of characters entered, which is also the index of the next box to fill.
     */
    int inputCount = 0;

    public SBFixedDigitPassword(Context context, int arrayMaxCnt, LinearLayout container, EditText passwordInput) {
        this.context = context;
        this.arrayMaxCnt = arrayMaxCnt;
        this.passwordInput = passwordInput;
        this.container = container;
    }

    public void setCustomEventListener(OnPassCountListener listener) {
        this.passCountListener = listener;
    }

    /**
     * Clears all state and rebuilds the boxes. clearPassword empties the container first, so boxes
     * are not doubled.
     */
    public void setInit() {
        inputCount = 0;
        digitUnits = new OneDigitUnit[this.arrayMaxCnt];
        digits = new ArrayList();
        if (this.arrayMaxCnt <= 0) return; // 최대값 없음 동작 하지 않는다.

        // Initialize layout parameters
        layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams.setMargins(0, 0, 10, 0);

        // 박스만 만들때
        for (int i = 0; i < this.arrayMaxCnt; i++) {
            digitUnits[i] = new OneDigitUnit(this.context); // 컨테이넬 뷰 생성
            digitUnits[i].setLayoutParams(layoutParams);
            digitUnits[i].setPassInputMode(0);
            // Box ids run from 100 upward, one per index.
            digitUnits[i].setId(100+i);

            final int idx = i;
            digitUnits[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping a box while isDotVisible reports true throws away the whole entry
                    // and rebuilds the row.
                    if (digitUnits[idx].isDotVisible()) {
                        clearPassword();
                    }

                }
            });

            container.addView(digitUnits[i]);
        }

        // 컨테이너와 박스 사이즈 정의 패턴을 나눈다.
        digitWidth = (context.getResources().getDisplayMetrics().widthPixels - TBUtil.dpToPixel(context, 40)) / this.arrayMaxCnt;
        // 입력 컨테넬 화면 정의

        layoutParams = new LinearLayout.LayoutParams(digitWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // digitWidth is the screen width minus 40dp, divided by the box count. At 1080 px with
        // 40dp equal to 120 px and 6 boxes, each box is 160 px. These params are kept and reused
        // to move the input later.
        layoutParams.setMargins(0, 0, 10, 0);
        passwordInput.setLayoutParams(layoutParams);
        passwordInput.requestFocus();

        // Text the filter rejects never reaches the TextWatcher.
        passwordInput.setFilters(new InputFilter[]{filterAlphaNum});

        // 입력이 완료 되는것을 체크 한다.
        passwordInput.removeTextChangedListener(textWatcher);
        // Removing first keeps one watcher when setInit runs again through clearPassword.
        passwordInput.addTextChangedListener(textWatcher);
        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every delete event is consumed, so the EditText never edits its own text on
                // delete.
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // 입력된 데이터가 없으면 그냥전달한다.밑에 밀어준다.
                    if ((inputCount > 0) && (inputCount <= arrayMaxCnt)) {
                        // With inputCount 3, it becomes 2: box 2 is reset to mode 0, box 0 is set
                        // to mode 2, and box 1 shows its character again.
                        inputCount--;

                        digitUnits[inputCount].setPassInputMode(0);
                        // 이전문자도 클래식 상태로 변경한다.
                        if (inputCount >= 2) {
                            digitUnits[inputCount - 2].setPassInputMode(2);
                        }
                        if (inputCount >= 1) {
                            digitUnits[inputCount - 1].setPassTextMode(digits.get(inputCount - 1).toString());
                        }

                        if (inputCount == 0) {
                            digitUnits[0].setPassInputMode(0);
                        }
                        // 입력에 대한 left 마진을 조밀하게 만들어 준다.
                        layoutParams.setMargins((digitWidth * (inputCount)), 0, 10, 0);

                        passwordInput.setLayoutParams(layoutParams);
                        // Removes by index, dropping the last stored character.
                        digits.remove(inputCount);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    return true;
                }
                return false;
            }
        });

        // 비밀번호 길이를 리턴해 준다.
        passCountListener.onSetPassCount();
    }


    /**
     * Rejects the whole inserted text unless every character is an ASCII letter or digit.
     * Returning null keeps the input unchanged.
     */
    protected InputFilter filterAlphaNum = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
            if (!ps.matcher(source).matches()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Returns an empty string when nothing has been entered.
     */
    public String getPassword() {
        String curents = "";
        for (int i = 0; i < digits.size(); i++) {
            curents = curents + digits.get(i);
        }
        return curents;
    }


    /**
     * Ignored unless the value is exactly arrayMaxCnt long. It expects to follow setInit with
     * digits still empty, because it inserts by index.
     */
    public void set_default(String val) {
        if ((val == null) || (val.length() != arrayMaxCnt)) return;
        // 미리 설정된 비밀번호로 채운다.
        for (int idx = 0; idx < arrayMaxCnt; idx++) {
            digitUnits[idx].setPassInputMode(2);
            digits.add(idx, String.valueOf(val.charAt(idx)));
        }
        inputCount = arrayMaxCnt;
        // The input is moved past the last box, since all of them are filled.
        layoutParams.setMargins((digitWidth * (arrayMaxCnt)), 0, 10, 0);
        passwordInput.setLayoutParams(layoutParams);
    }

    /**
     * The old boxes must be removed first, because setInit adds fresh ones to the same container.
     */
    public void clearPassword() {
        container.removeAllViews();
        setInit(); //비밀번호 초기화
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                // A character is accepted only as the sole text in the input while an empty box
                // remains.
                if (passwordInput.getText().length() == 1 && inputCount < arrayMaxCnt) {
                    digits.add(inputCount, passwordInput.getText().toString().substring(0));

                    // The input moves over the next box: at inputCount 2 the margin becomes 3
                    // times digitWidth.
                    layoutParams.setMargins((digitWidth * (inputCount + 1)), 0, 10, 0);
                    passwordInput.setLayoutParams(layoutParams);

                    // The watcher is detached while the input is emptied, so clearing it does not
                    // run this method again.
                    passwordInput.removeTextChangedListener(textWatcher);
                    passwordInput.setText(""); // 입력창 비우기
                    passwordInput.addTextChangedListener(textWatcher);

                    // The previous box switches to mode 2 while the new box shows its character.
                    if (inputCount >= 1) {
                        digitUnits[inputCount - 1].setPassInputMode(2);
                    }
                    if (inputCount >= 0) {
                        digitUnits[inputCount].setPassTextMode(digits.get(inputCount).toString());
                    }

                    // The last box goes straight to mode 2, since no later entry will switch it.
                    if (inputCount == (arrayMaxCnt - 1)) {
                        digitUnits[inputCount].setPassInputMode(2);
                    }
                    inputCount++;
                } else {
                    // Input that cannot be taken, including any once every box is filled, is thrown away.
                    passwordInput.setText("");
                }
            }
            // The keypad hides once every box is filled.
            if (inputCount == arrayMaxCnt) {
                SB_Util.hideKeyPad(context, passwordInput);
            }

            // The listener is told after every change, including rejected or empty ones.
            passCountListener.onSetPassCount();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
}
