/*
 * Shows a single-choice list as radio buttons, with a confirm button and a cancel button that both
 * report the current choice. Items, title, preselected index and buttons are stored first and
 * turned into views in onCreate. Each radio carries its list position as a tag, and onClick maps
 * the checked radio back to that position and item. The result goes to the interface declared here
 * rather than to a DialogInterface listener.
 */
package com.skt.smartbill.page.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.skt.smartbill.R;

import java.util.List;

/**
 * 목록 선택 AlertDialog
 */
public class CommonSelectDialog extends Dialog implements View.OnClickListener {

    private String title;
    private List<SelectItem> items;

    private String positiveText;
    private String negativeText;

    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    private RadioGroup radioGroup;
    /**
     * Left unset, this is 0, so the first item is preselected. A negative or out-of-range value
     * preselects nothing.
     */
    private int selectedIndex;

    private Activity activity;

    /**
     * setCancelable(false) means only the buttons close the dialog. The cast requires an Activity
     * context.
     */
    public CommonSelectDialog(Context context) {
        super(context, R.style.CommonDialog);

        setCancelable(false);
        activity = (Activity)context;
    }

    @Override
    public void setTitle(int resId) {
        setTitle(activity.getString(resId));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<SelectItem> items) {
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setButton(int which, int labelId, OnClickListener listener) {
        setButton(which, activity.getString(labelId), listener);
    }

    public void setButton(int which, String label, OnClickListener listener) {
        switch (which) {
            case BUTTON_POSITIVE:
                positiveText = label;
                positiveListener = listener;
                break;
            case BUTTON_NEGATIVE:
                negativeText = label;
                negativeListener = listener;
                break;
        }
    }

    public static void showDialog(Context context, List<SelectItem> items, int selectedIndex, OnClickListener listener) {
        showDialog(context, context.getString(R.string.title_select), items, selectedIndex, listener);
    }

    /**
     * The same listener serves both buttons, and the which argument tells them apart.
     */
    public static void showDialog(Context context, String title, List<SelectItem> items, int selectedIndex, OnClickListener listener) {
        CommonSelectDialog dialog = new CommonSelectDialog(context);
        dialog.setTitle(title);
        dialog.setItems(items);
        dialog.setSelectedIndex(selectedIndex);
        dialog.setButton(BUTTON_POSITIVE, R.string.btn_inquiry, listener);
        dialog.setButton(BUTTON_NEGATIVE, R.string.btn_cancel, listener);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_select);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button btnNegative = (Button)findViewById(R.id.btn_negative);
        Button btnPositive = (Button)findViewById(R.id.btn_positive);

        if(negativeText == null) {
            btnNegative.setVisibility(View.GONE);
        } else {
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(negativeText);
            btnNegative.setOnClickListener(this);
        }

        if(positiveText == null) {
            btnPositive.setVisibility(View.GONE);
        } else {
            btnPositive.setVisibility(View.VISIBLE);
            btnPositive.setText(positiveText);
            btnPositive.setOnClickListener(this);
        }

        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        if(!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText(R.string.title_default_alert);
        }

        // With null or empty items, radioGroup stays null, so onClick reports position -1 and a
        // null item.
        if(items != null && items.size() > 0) {
            radioGroup = (RadioGroup)findViewById(R.id.rg_select);
            LayoutInflater inflater = LayoutInflater.from(activity);
            SelectItem item;
            RadioButton radio;
            for(int i = 0; i < items.size(); i++) {
                item = items.get(i);
                radio = (RadioButton)inflater.inflate(R.layout.item_common_select, radioGroup, false);
                radio.setText(item.getValue());
                // The tag holds the list position, which onClick reads back to find the item.
                radio.setTag(Integer.valueOf(i));
                radioGroup.addView(radio);

                if(i == selectedIndex) {
                    // check is called after addView, so the radio is already a member of the group
                    // when it is checked.
                    radioGroup.check(radio.getId());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first; the checked radio is still read from the group after that.
        dismiss();

        int id = v.getId();
        int checkedIndex = -1;
        SelectItem checkedItem = null;
        if(radioGroup != null) {
            int checkedId = radioGroup.getCheckedRadioButtonId();
            if(checkedId != View.NO_ID) {
                RadioButton checkedRadio = (RadioButton)radioGroup.findViewById(checkedId);
                // The tag gives the position in items, so the list must not shrink between
                // setItems and a click.
                checkedIndex = (Integer)checkedRadio.getTag();
                checkedItem = items.get(checkedIndex);
            }
        }
        // Both buttons report the same checked position and item; only the which value differs.
        switch (id) {
            case R.id.btn_negative:
                if(negativeListener != null) {
                    negativeListener.onClick(BUTTON_NEGATIVE, checkedIndex, checkedItem);
                }
                break;
            case R.id.btn_positive:
                if(positiveListener != null) {
                    positiveListener.onClick(BUTTON_POSITIVE, checkedIndex, checkedItem);
                }
                break;
        }
    }

    @Override
    public void show() {
        if(activity != null && !activity.isFinishing()) {
            super.show();
        }
    }

    /**
     * One list entry. value is the radio label. id is optional, and the one-argument constructor
     * leaves it null.
     */
    public static class SelectItem {
        String id;
        String value;

        public SelectItem(String value) {
            this.value = value;
        }

        public SelectItem(String id, String value) {
            this.id = id;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.format("SelectItem[id:%s, value:%s]", id, value);
        }
    }

    /**
     * position is -1 and item is null when no radio is checked.
     */
    public interface OnClickListener {
        void onClick(int which, int position, SelectItem item);
    }

}
