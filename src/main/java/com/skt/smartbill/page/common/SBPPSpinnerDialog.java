/*
 * A full-screen dialog that lists strings and reports the user's pick. Tapping a row dismisses the
 * dialog and passes the row's position and text to the listener, while the close button dismisses
 * it and calls onNothingSelected. Rows come from an inner adapter that reuses views through a
 * holder, and the foreign flag picks the language of each row's label.
 */
package com.skt.smartbill.page.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;

import java.util.List;

public class SBPPSpinnerDialog extends Dialog implements View.OnClickListener{
    private List<String> items;
    private ListView listView;
    private SpinnerAdapter adapter;
    private OnItemSelectedListener itemSelectedListener;
    /**
     * Read in getView, so it must be set before the rows are drawn.
     */
    boolean foreign = false;

    public SBPPSpinnerDialog(Context context, List<String> items) {
        // The shorter constructors pass null for title, message and button text.
        this(context, items, null, null, null);
    }

    public SBPPSpinnerDialog(Context context, List<String> items, String title) {
        this(context, items, title, null, null);
    }

    /**
     * Constructor
     * @param context
     * @param items     Item data list to select
     */
    public SBPPSpinnerDialog(Context context, List<String>items, String title, String message, String btnTxt) {
        // The list reference is stored as given; the adapter reads it on every count and row
        // request.
        super(context, R.style.TBAlertDialog);
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.dialog_tb_spinner);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        findViewById(R.id.btn_close).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv_spinner);

        // With fewer than 4 items, the list shrinks to fit its rows instead of keeping its layout
        // height.
        if(items.size() < 4) {
            listView.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        adapter = new SpinnerAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, and items.get uses the tapped
                // position.
                dismiss();
                if(itemSelectedListener != null) {
                    String item = items.get(position);
                    itemSelectedListener.onItemSelected(position, item);
                }
            }
        });
    }

    public void setForeign(boolean foreign){
        this.foreign = foreign;
    }
    /**
     * Set listener for select action
     * @param listener
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }


    @Override
    public void onClick(View v) {
        // Closing counts as no choice, so the listener's onNothingSelected runs after dismiss.
        if(v.getId() == R.id.btn_close) {
            dismiss();

            if(itemSelectedListener != null) {
                itemSelectedListener.onNothingSelected();
            }
        }
    }

    /**
     * Exactly one of the two methods is called each time the dialog closes, through a row or the
     * close button.
     */
    public interface OnItemSelectedListener {
        void onNothingSelected();
        void onItemSelected(int position, String item);
    }

    class SpinnerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A row is inflated only when no recycled view is offered, and its child views are
            // cached in the tag for reuse.
            if(view == null) {
                view = View.inflate(getContext(), R.layout.tb_spinner_item, null);

                ViewHolder holder = new ViewHolder();
                holder.valueText = view.findViewById(R.id.tv_value);
                holder.divider = view.findViewById(R.id.divider);
                holder.selectText = view.findViewById(R.id.tb_select);

                view.setTag(holder);
            }

            ViewHolder holder = (ViewHolder)view.getTag();
            String value = (String) this.getItem(i);

            holder.valueText.setText(value);

            // Every row but the last shows a divider: with 3 items, rows 0 and 1 have one and row
            // 2 does not.
            if( i<this.getCount()-1 ) {
                holder.divider.setVisibility(View.VISIBLE);
            }
            else {
                holder.divider.setVisibility(View.GONE);
            }

            // The label text switches between English and Korean according to foreign.
            if(foreign){
                holder.selectText.setText("Select");
            }else{
                holder.selectText.setText("선택");
            }
            return view;
        }
    }

    /**
     * Holds one row's child views so getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        TextView valueText;
        View divider;
        TextView selectText;
    }
}
