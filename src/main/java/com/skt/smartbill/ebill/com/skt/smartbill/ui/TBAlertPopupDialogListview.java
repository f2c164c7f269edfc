/*
 * Shows a non-cancelable alert dialog that fills the window, with an image, up to two message
 * lines, one or two buttons and a list whose rows come from either a list of strings or a list of
 * hash maps. Callers fill the fields through the setters or the static helpers and then call
 * show(). onCreate reads those fields when the dialog is created, so they must be set before the
 * first show(). listviewType picks the adapter: "ll_list1" uses the string list with ListAdapter2,
 * and "ll_list2" uses the map list with MapAdapter. A button click dismisses the dialog and then
 * reports BUTTON_POSITIVE or BUTTON_NEGATIVE to that button's listener.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Dialog
 * Alert popup dialog with an image, two message lines and a list
 */
public class TBAlertPopupDialogListview extends Dialog implements View.OnClickListener {
    /**
     * positive Button
     */
    public static final int BUTTON_POSITIVE = -1;
    /**
     * negative Button
     */
    public static final int BUTTON_NEGATIVE = -2;

    /**
     * OK Button ClickListener
     */
    private OnClickListener positiveListener;
    /**
     * Cancel Button ClickListener
     */
    private OnClickListener negativeListener;
    /**
     * Ok button text
     */
    private String positiveText;
    /**
     * cancel button text
     */
    private String negativeText;
    /**
     * message line-1
     */
    private String message1;
    /**
     * message line-2
     */
    private String message2;
    /**
     * image value
     */
    private int image;
    /**
     * list data
     */
    private List<String> list;
    /**
     * list data type
     */
    private String listviewType;

    /**
     * list data
     */
    private ArrayList<HashMap> map;

    /**
     * activity
     */
    private Activity activity;

    /**
     * Constructor
     * @param context Dialog context
     */
    public TBAlertPopupDialogListview(Context context) {
        // Not cancelable, so the back key and outside touches do not close the dialog; only the
        // buttons dismiss it.
        super(context, R.style.TBAlertDialog);
        this.setCancelable(false);
        // The context must be an Activity or this cast throws ClassCastException; the activity is
        // later used for the finishing check, the content-height check, string lookups and adapter
        // inflation.
        activity = (Activity) context;
    }

    /**
     * OK Dialog
     * @param context Context
     * @param resImage image value
     * @param message1  dialog message line1 param
     * @param message2  dialog message line2 param
     * @param map  list param,  map
     * @param listviewType list param , ll_list1 or ll_list2 (Prefix: "ll_")
     * @param textPositive Ok button text value
     * @param listener PostiveButton ClickListener
     */
    public static void showOkDialog(Context context, int resImage, String message1, String message2, ArrayList<HashMap> map, String listviewType, String textPositive, OnClickListener listener) {
        // Only the positive button is set, so negativeText stays null and onCreate hides the
        // negative button; rows appear only when listviewType is "ll_list2", because this path
        // fills the map list.
        TBAlertPopupDialogListview d = new TBAlertPopupDialogListview(context);
        d.setImage(resImage);
        d.setMessage1(message1);
        d.setMessage2(message2);
        d.setMap(map);
        d.setListviewType(listviewType);
        d.setButton(BUTTON_POSITIVE, textPositive, listener);
        d.show();
    }

    /**
     * Ok , Cancel Dialog
     * @param context Context
     * @param resImage image value
     * @param message1  dialog message line1 param
     * @param message2  dialog message line2 param
     * @param list  list param
     * @param listviewType list param , ll_list1 or ll_list2 (Prefix: "ll_")
     * @param textPositive Ok button text value
     * @param textNegative Cancel button text value
     * @param listener PostiveButton,NagativeButton  ClickListener
     */
    public static void showOkCancelDialog(Context context, int resImage, String message1, String message2, List<String> list, String textPositive, String textNegative, String listviewType, OnClickListener listener) {
        // listviewType comes after the button texts here, unlike in showOkDialog; rows appear only
        // when it is "ll_list1", because this path fills the string list, and both buttons share
        // one listener that tells them apart by the which value.
        TBAlertPopupDialogListview d = new TBAlertPopupDialogListview(context);
        d.setImage(resImage);
        d.setMessage1(message1);
        d.setMessage2(message2);
        d.setList(list);
        d.setListviewType(listviewType);
        // Ok Button Click Listener Setting
        d.setButton(BUTTON_POSITIVE, textPositive, listener);
        // Cancel Button Click Listener Setting
        d.setButton(BUTTON_NEGATIVE, textNegative, listener);
        // dialog show
        d.show();
    }

    @Override
    public void show() {
        // Nothing is shown for an activity that is already finishing, so no dialog window is added
        // to an activity on its way out.
        if (activity.isFinishing()){
            return;
        }

        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Compares the screen height without the status bar to the height of the activity's
        // content view; when the content is shorter by more than TBUtil.dpToPixel of 100, showing
        // waits 200 ms. For example, with a 1800 px screen, 1000 px of content and a result of 300
        // px, the gap of 800 exceeds 300, so the show is delayed.
        if (TBUtil.getScreenHeightWithoutStatusBar(activity) - contentView.getHeight() > TBUtil.dpToPixel( getContext(), 100)) {
            // new Handler() binds to the calling thread's Looper, so show() must be called from a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The qualified super call goes straight to Dialog.show, so this override's
                    // finishing and height checks are not run a second time.
                    TBAlertPopupDialogListview.super.show();
                }
            }, 200);
        } else {
            super.show();
        }
    }

    /**
     * image value setting
     * @param res_resImage image value
     */
    public void setImage(int res_resImage) {
        this.image = res_resImage;
    }

    /**
     * message1 param setting
     * @param msg1 message1
     */
    public void setMessage1(String msg1) {
        this.message1 = msg1;
    }

    /**
     * tv_msg2 param setting
     * @param msg1 line2 message
     */
    public void setMessage2(String msg1) {
        this.message2 = msg1;
    }

    /**
     * listview (ll_list1 or ll_list2 ) type setting
     * @param _listviewType listview type
     */
    public void setListviewType(String _listviewType) {
        this.listviewType = _listviewType;
    }

    /**
     * map param setting
     * @param _map map
     */
    public void setMap(ArrayList<HashMap> _map) {
        this.map = _map;
    }

    /**
     * list param setting
     * @param  _list list
     */
    public void setList(List<String> _list) {
        this.list = _list;
    }

    /**
     * OK, cancel button text, click listener
     * @param whichButton button flag number
     * @param text button text
     * @param listener button listener
     */
    public void setButton(int whichButton, String text, OnClickListener listener) {
        // Any value other than the two constants is ignored, and a second call for the same button
        // replaces its earlier text and listener.
        switch (whichButton) {
            case BUTTON_POSITIVE:
                this.positiveText = text;
                this.positiveListener = listener;
                break;
            case BUTTON_NEGATIVE:
                this.negativeText = text;
                this.negativeListener = listener;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tb_alert_popup_listview);
        // Stretches the dialog window to the full width and height; this has to follow
        // setContentView so that the window already holds the layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ImageView tv_image = (ImageView) findViewById(R.id.iv_image);
        Button btn_negative = (Button) findViewById(R.id.btn_negative);
        Button btn_positive = (Button) findViewById(R.id.btn_positive);

        //negative
        if (negativeText == null) {
            // Only a null text hides the button; an empty string still shows an empty, clickable
            // button.
            btn_negative.setVisibility(View.GONE);
        } else {
            btn_negative.setVisibility(View.VISIBLE);
            btn_negative.setText(negativeText);
            btn_negative.setContentDescription(negativeText);
            // The dialog itself handles both buttons, and onClick routes each click by its view
            // id.
            btn_negative.setOnClickListener(this);
        }
        //positive
        if (positiveText == null) {
            btn_positive.setVisibility(View.GONE);
        } else {
            btn_positive.setVisibility(View.VISIBLE);
            btn_positive.setText(positiveText);
            btn_positive.setContentDescription(positiveText);
            btn_positive.setOnClickListener(this);
        }
        // default message
        TextView tv_msg1 = (TextView) findViewById(R.id.tv_msg1);
        // With a null message1 the layout's own text for tv_msg1 is kept.
        if (message1 != null) {
            tv_msg1.setText(message1);
            tv_msg1.setContentDescription(message1);
            // When message1 contains the given resource string, the text is set again as parsed
            // HTML; the content description keeps the raw string with its tags.
            if(message1.contains(activity.getString(R.string.tb_reissue_alert_format_request_result_check))){
                tv_msg1.setText(Html.fromHtml(message1));
            }
        }

        //message2
        TextView tv_msg2 = (TextView) findViewById(R.id.tv_msg2);
        if (message2 != null) {
            tv_msg1.setVisibility(View.VISIBLE);

            if(message2.equals(activity.getString(R.string.tb_reissue_alert_format_result4))){
                tv_msg1.setVisibility(View.GONE);
                tv_msg2.setTextSize(14);
                tv_msg2.setTextColor(Color.parseColor("#666666"));
                tv_msg2.setLineSpacing(0, 1.2f);
            }
            else if (!message2.equals(activity.getString(R.string.tb_reissue_alert_format_result1))) {
                message2 = "[" + message2 + "]";
                tv_msg2.setTextSize(14);
                tv_msg2.setTextColor(Color.parseColor("#e71a45"));
            } else {
                tv_msg2.setTextSize(13);
                tv_msg2.setTextColor(Color.parseColor("#3F3F3F"));
                tv_msg2.setLineSpacing(0, 1.1f);
            }
            // message2 may have been rewritten with brackets above, so the shown text and the
            // content description both use the bracketed form.
            tv_msg2.setText(message2);
            tv_msg2.setContentDescription(message2);
        }
        //image setting
        tv_image.setImageResource(image);

        //listview data setting
        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        // If listviewType is not "ll_list1", no adapter is set and the height ends up 0 plus 0
        // dividers, which collapses the list view.
        if (list != null && list.size() > 0) {
            int totalHeight = 0;
            int cntListSize = 0;
            ListAdapter2 adapter = null;

            if (!TextUtils.isEmpty(listviewType) && listviewType.equals("ll_list1")) {
                //listview adapter
                adapter = new ListAdapter2(activity, list);
                lv_list.setAdapter(adapter);
                cntListSize = adapter.getCount();
                for (int i = 0; i < cntListSize; i++) {
                    View listItem = adapter.getView(i, null, lv_list);
                    // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports
                    // its own preferred height with no width limit.
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams params = lv_list.getLayoutParams();
            // The height is fixed to the sum of the row heights plus one divider per row, so every
            // row is laid out at once. For example, three rows of 60 px with a 2 px divider give
            // 180 + 6 = 186 px.
            params.height = totalHeight + (lv_list.getDividerHeight() * cntListSize);
            lv_list.setLayoutParams(params);
        }

        //map data
         if (map != null && map.size() > 0) {
            int totalHeight2 = 0;
            MapAdapter adapter4 = null;

             if (!TextUtils.isEmpty(listviewType) && listviewType.equals("ll_list2")) {
                //listview adapter
                adapter4 = new MapAdapter(activity, map);
                lv_list.setAdapter(adapter4);
                int cntListSize2 = adapter4.getCount();
                for (int i = 0; i < cntListSize2; i++) {
                    View listItem2 = adapter4.getView(i, null, lv_list);
                    listItem2.measure(0, 0);
                    totalHeight2 += listItem2.getMeasuredHeight();
                }

                 ViewGroup.LayoutParams params2 = lv_list.getLayoutParams();
                 params2.height = totalHeight2 + (lv_list.getDividerHeight() * adapter4.getCount());
                 lv_list.setLayoutParams(params2);
             }
         }

    }

    @Override
    public void onClick(View v) {
        // Dismissing before the listener runs lets the listener open another dialog without this
        // one still on screen.
        dismiss();
        switch (v.getId()) {

            case R.id.btn_negative:
                if (negativeListener != null) {
                    negativeListener.onClick(BUTTON_NEGATIVE);
                }
                break;
            case R.id.btn_positive:
                if (positiveListener != null) {
                    positiveListener.onClick(BUTTON_POSITIVE);
                }
                break;
        }
    }

    /**
     * ClickListener interface
     */
    public interface OnClickListener {
        /**
         * which is BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2), whichever button was pressed.
         */
        void onClick(int which);
    }

    /**
     * ListView Adapter -> ListAdapter2
     */
    class ListAdapter2 extends BaseAdapter {
        /**
         * Adapts the string list to rows; items is the caller's list itself, so a change to it
         * made after the adapter is built also changes what the adapter reports.
         */
        private LayoutInflater inflater = null;
        public List<String> items;

        public ListAdapter2(Context context, List<String> data) {
            this.inflater = LayoutInflater.from(context);
            this.items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings({ "unchecked", "deprecation" })
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {

                // Both adapters inflate the same row layout; this one shows the ll_list1 block and
                // hides ll_list2. Inflating with a null parent means the root's layout params from
                // the XML are not applied.
                convertView = inflater.inflate(R.layout.tb_spinner_item4, null);
                convertView.findViewById(R.id.ll_list1).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.ll_list2).setVisibility(View.GONE);

                // The holder is stored as the row's tag, so a recycled row reuses its looked-up
                // views without calling findViewById again.
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.list_value1);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TBLog.d("TBAlertPopupDialogListview", "TBAlertPopupDialogListview getView, position =" + position);

            // A null item leaves whatever text the row already holds.
            if (items.get(position) != null) {
                holder.text.setText(items.get(position));
            }
            // Every row except the last gets a divider; with 3 items, positions 0 and 1 show it
            // and position 2 hides it.
            if (position < (getCount() - 1)) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }

            return convertView;
        }

    };

    /**
     * ListView Adapter -> MapAdapter
     */
    class MapAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        /**
         * Each element is a raw HashMap read by the keys 0 and 1 for the two columns.
         */
        public ArrayList<HashMap> items;

        public MapAdapter(Context context, ArrayList<HashMap> data) {
            this.inflater = LayoutInflater.from(context);
            this.items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings({ "unchecked", "deprecation" })
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder2 = null;

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.tb_spinner_item4, null);
                convertView.findViewById(R.id.ll_list1).setVisibility(View.GONE);
                convertView.findViewById(R.id.ll_list2).setVisibility(View.VISIBLE);

                holder2 = new ViewHolder2();
                holder2.text1 = (TextView) convertView.findViewById(R.id.list_value3);
                holder2.text2  = (TextView) convertView.findViewById(R.id.list_value4);
                holder2.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder2);
            } else {
                holder2 = (ViewHolder2) convertView.getTag();
            }

            TBLog.d("TBAlertPopupDialogListview", "TBAlertPopupDialogListview getView, position =" + position);

            //hashmap value setting
            HashMap hashMap = items.get(position);

            if (hashMap.get(0) != null) {
                holder2.text1.setText(hashMap.get(0).toString());
            }

            if (hashMap.get(1) != null) {
                holder2.text2.setText(hashMap.get(1).toString());
                // A second value that contains "<font color=" is set again as parsed HTML so that
                // its color markup is applied.
                if (hashMap.get(1).toString().contains("<font color=")){
                    holder2.text2.setText(Html.fromHtml(hashMap.get(1).toString()));
                }
            }

            // Divider rule as in ListAdapter2: shown on every row but the last.
            if (position < (getCount() - 1)) {
                holder2.divider.setVisibility(View.VISIBLE);
            } else {
                holder2.divider.setVisibility(View.GONE);
            }

            return convertView;
        }

    };

    /**
     * ListView Holder
     */
    class ViewHolder {
        /**
         * Holds the single text view and the divider of a ListAdapter2 row.
         */
        TextView text;
        View divider;
    }

    /**
     * Holds the two text views and the divider of a MapAdapter row.
     */
    class ViewHolder2 {
        TextView text1;
        TextView text2;
        View divider;
    }
}
