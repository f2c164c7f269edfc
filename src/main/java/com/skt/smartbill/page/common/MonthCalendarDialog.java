/*
 * A dialog for picking one year and month inside a range running from a past limit month up to the
 * current month. setBeforeLimit must run before the dialog is shown, because onCreate calls
 * updateView, which reads the limits, and setListener must run before OK is pressed. The year
 * arrows change selectedYear, and updateView then drops any month choice, sets which arrows and
 * months are enabled and shows the year. A month tap stores that month and enables OK, and OK
 * reports the choice as a six-digit year-month string.
 */
package com.skt.smartbill.page.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.skt.smartbill.R;

import java.util.Calendar;

public class MonthCalendarDialog extends Dialog {
    private View cancelButton, okButton;
    private ImageView yearLeftButton, yearRightButton;

    private View monthButton1, monthButton2, monthButton3, monthButton4, monthButton5, monthButton6, monthButton7, monthButton8, monthButton9, monthButton10,
            monthButton11, monthButton12;

    private TextView yearText;

    public static final String LAST_YEAR_KEY = "lastYearValue";
    public static final String LAST_MONTH_KEY = "lastMonthValue";
    public static final String NOW_YEAR_KEY = "nowYearValue";
    public static final String NOW_MONTH_KEY = "nowMonthValue";

    /**
     * -1 means not yet set. setBeforeLimit fills these four values with 1-based months.
     */
    private int nowYear = -1;
    private int nowMonth = -1;
    private int lastYear = -1;
    private int lastMonth = -1;

    /**
     * selectedYear is replaced by nowYear on the first updateView. selectedMonth stays -1 until a
     * month button is tapped.
     */
    private int selectedYear = -1;
    private int selectedMonth = -1;

    private calendarListener listener;
    private Context context;

    public MonthCalendarDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public MonthCalendarDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected MonthCalendarDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_calendar_popup);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        yearLeftButton = findViewById(R.id.btn_cal_year_left);
        yearRightButton = findViewById(R.id.btn_cal_year_right);

        yearText = findViewById(R.id.tv_select_year);

        monthButton1 = findViewById(R.id.btn_cal_1);
        monthButton2 = findViewById(R.id.btn_cal_2);
        monthButton3 = findViewById(R.id.btn_cal_3);
        monthButton4 = findViewById(R.id.btn_cal_4);
        monthButton5 = findViewById(R.id.btn_cal_5);
        monthButton6 = findViewById(R.id.btn_cal_6);
        monthButton7 = findViewById(R.id.btn_cal_7);
        monthButton8 = findViewById(R.id.btn_cal_8);
        monthButton9 = findViewById(R.id.btn_cal_9);
        monthButton10 = findViewById(R.id.btn_cal_10);
        monthButton11 = findViewById(R.id.btn_cal_11);
        monthButton12 = findViewById(R.id.btn_cal_12);

        cancelButton = findViewById(R.id.bnt_cancle);
        okButton = findViewById(R.id.btn_ok);
        // OK stays disabled until a month is picked.
        okButton.setEnabled(false);

        yearLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateView disables this arrow once selectedYear reaches lastYear. When lastYear
                // is still -1, it never does.
                selectedYear--;
                updateView();
            }
        });

        yearRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedYear++;
                updateView();
            }
        });

        // Each tag holds that button's month number, which monthClickListener reads back.
        monthButton1.setTag(1);
        monthButton2.setTag(2);
        monthButton3.setTag(3);
        monthButton4.setTag(4);
        monthButton5.setTag(5);
        monthButton6.setTag(6);
        monthButton7.setTag(7);
        monthButton8.setTag(8);
        monthButton9.setTag(9);
        monthButton10.setTag(10);
        monthButton11.setTag(11);
        monthButton12.setTag(12);

        monthButton1.setOnClickListener(monthClickListener);
        monthButton2.setOnClickListener(monthClickListener);
        monthButton3.setOnClickListener(monthClickListener);
        monthButton4.setOnClickListener(monthClickListener);
        monthButton5.setOnClickListener(monthClickListener);
        monthButton6.setOnClickListener(monthClickListener);
        monthButton7.setOnClickListener(monthClickListener);
        monthButton8.setOnClickListener(monthClickListener);
        monthButton9.setOnClickListener(monthClickListener);
        monthButton10.setOnClickListener(monthClickListener);
        monthButton11.setOnClickListener(monthClickListener);
        monthButton12.setOnClickListener(monthClickListener);

        // This first call sets selectedYear to the current year and enables or disables the
        // buttons to match.
        updateView();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year is padded to four digits and the month to two. Year 987 with month 5
                // gives "098705".
                listener.onSetDate(String.format("%04d%02d", selectedYear, selectedMonth));
                dismiss();
            }
        });
    }

    /**
     * Calendar.MONTH is 0-based, hence the +1. Calendar.add rolls the year back when needed: with
     * current month 3 and beforeMonth 5, lastMonth becomes 10 of the previous year. When
     * beforeMonth is 0 or less, the last values are left as they were.
     */
    public void setBeforeLimit(int beforeMonth){
        Calendar now = Calendar.getInstance();
        Bundle bundle = new Bundle();

        nowYear = now.get(Calendar.YEAR);
        nowMonth = now.get(Calendar.MONTH)+1;
        if (beforeMonth > 0){
            now.add(Calendar.MONTH, -beforeMonth);
            lastYear = now.get(Calendar.YEAR);
            lastMonth = now.get(Calendar.MONTH)+1;
        }
    }

    public void setListener(calendarListener listener) {
        this.listener = listener;
    }

    /**
     * Disabled buttons are ignored. Otherwise the previous highlight is cleared, so only one month
     * is ever selected.
     */
    View.OnClickListener monthClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.isEnabled()){
                clearSelection();
                selectedMonth = (Integer) v.getTag();
                v.setSelected(true);
                okButton.setEnabled(true);
            }
        }
    };

    /**
     * Runs on every year change, so the month must be picked again after each arrow press.
     */
    private void updateView(){
        clearSelection();
        selectedMonth = -1;
        okButton.setEnabled(false);
        if (selectedYear == -1){
            selectedYear = nowYear;
        }

        if (selectedYear <= lastYear){
            yearLeftButton.setEnabled(false);
        }else{
            yearLeftButton.setEnabled(true);
        }

        if (selectedYear >= nowYear){
            yearRightButton.setEnabled(false);
        }else{
            yearRightButton.setEnabled(true);
        }

        monthButton1.setEnabled(true);
        monthButton2.setEnabled(true);
        monthButton3.setEnabled(true);
        monthButton4.setEnabled(true);
        monthButton5.setEnabled(true);
        monthButton6.setEnabled(true);
        monthButton7.setEnabled(true);
        monthButton8.setEnabled(true);
        monthButton9.setEnabled(true);
        monthButton10.setEnabled(true);
        monthButton11.setEnabled(true);
        monthButton12.setEnabled(true);

        yearText.setText(selectedYear + "년");

        // Both can be true when the limit month falls in the current year, and both blocks then
        // apply.
        boolean now = selectedYear == nowYear;
        boolean last = selectedYear == lastYear;

        // The cases fall through, so every month after nowMonth is disabled. With nowMonth 9, the
        // switch starts at case 9, disabling 10, then falls into case 10, disabling 11 and 12.
        // Month 12 matches no case and leaves all months open.
        if (now){
            switch (nowMonth){
                case 1:
                    monthButton2.setEnabled(false);
                case 2:
                    monthButton3.setEnabled(false);
                case 3:
                    monthButton4.setEnabled(false);
                case 4:
                    monthButton5.setEnabled(false);
                case 5:
                    monthButton6.setEnabled(false);
                case 6:
                    monthButton7.setEnabled(false);
                case 7:
                    monthButton8.setEnabled(false);
                case 8:
                    monthButton9.setEnabled(false);
                case 9:
                    monthButton10.setEnabled(false);
                case 10:
                    monthButton11.setEnabled(false);
                    monthButton12.setEnabled(false);
                    break;
                case 11:
                    monthButton12.setEnabled(false);
                    break;
            }
        }

        // This switch also falls through, disabling every month before lastMonth. With lastMonth
        // 4, months 3, 2 and 1 are disabled. lastMonth 1 matches no case.
        if (lastMonth != -1 && last){
            switch (lastMonth){
                case 12:
                    monthButton11.setEnabled(false);
                case 11:
                    monthButton10.setEnabled(false);
                case 10:
                    monthButton9.setEnabled(false);
                case 9:
                    monthButton8.setEnabled(false);
                case 8:
                    monthButton7.setEnabled(false);
                case 7:
                    monthButton6.setEnabled(false);
                case 6:
                    monthButton5.setEnabled(false);
                case 5:
                    monthButton4.setEnabled(false);
                case 4:
                    monthButton3.setEnabled(false);
                case 3:
                    monthButton2.setEnabled(false);
                case 2:
                    monthButton1.setEnabled(false);
                    break;
            }
        }
    }

    private void clearSelection(){
        monthButton1.setSelected(false);
        monthButton2.setSelected(false);
        monthButton3.setSelected(false);
        monthButton4.setSelected(false);
        monthButton5.setSelected(false);
        monthButton6.setSelected(false);
        monthButton7.setSelected(false);
        monthButton8.setSelected(false);
        monthButton9.setSelected(false);
        monthButton10.setSelected(false);
        monthButton11.setSelected(false);
        monthButton12.setSelected(false);
    }

    /**
     * Receives the "yyyyMM" string built when OK is pressed.
     */
    public interface calendarListener {
        public void onSetDate(String date);
    }
}
