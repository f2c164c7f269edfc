/*
 * Shows a full-screen multi-select list of strings and reports which rows the user chose.
 * SelectAdapter keeps a boolean array parallel to the list. Row taps go through itemClickListener
 * to toggleItem, and the cb_all2 checkbox goes to setAllChecked; each is followed by a redraw.
 * Every change recolors selectButton, and getSelectedItems keeps cb_all2 in step with the rows.
 * The select button hands the chosen row indexes to the registered OnClickListener and dismisses,
 * while the close button dismisses and calls onNothingSelected.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;

import java.util.ArrayList;
import java.util.List;

public class TBSpinnerDialog2 extends Dialog implements View.OnClickListener {
    private Context context = null;
    private ListView listView = null;

    private List<String> itemList = null;

    private SelectAdapter adapter = null;
    private CheckBox cbAll = null;
    private Button closeButton = null;
    private Button selectButton = null;

    private String firstExtra = null;
    private String secondExtra = null;
    private String thirdExtra = null;
    private List<String> selectedItems = null;

    public TBSpinnerDialog2(Context context, List<String> list, String first) {
        this(context, list, first, null, null);
    }

    public TBSpinnerDialog2(Context context, List<String> list, String first, String second, String third) {
        super(context, R.style.TBAlertDialog);
        this.context = context;
        this.itemList = list;

        firstExtra = first;
        secondExtra = second;
        thirdExtra = third;

        // The list must not be null, since size() is called on it here and SelectAdapter later
        // sizes its checked array from it.
        TBLog.d("TBSpinnerDialog2", "create, mItemList=" + itemList.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tb_spinner2);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        findViewById(R.id.btn_close2).setOnClickListener(this);
        selectButton = (Button) findViewById(R.id.btn_select2);
        selectButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_spinner2);
        // With fewer than four rows the list shrinks to its content; e.g. three items wrap, while
        // four or more keep the height given in the layout.
        if (itemList.size() < 4)
            listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        adapter = new SelectAdapter(context, itemList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        cbAll = (CheckBox) findViewById(R.id.cb_all2);
        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cbAll has already flipped its own state when this runs, so its new value is
                // pushed to every row, and the redraw makes the row checkboxes show it.
                adapter.setAllChecked(cbAll.isChecked());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only one listener is kept and a later call replaces it; without one the select button does
     * nothing and close only dismisses.
     */
    public void setOnClickListener(TBSpinnerDialog2.OnClickListener listener) {
        this.listener = listener;
    }

    private TBSpinnerDialog2.OnClickListener listener = null;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            adapter.toggleItem(i);
            adapter.notifyDataSetChanged();
        }
    };


    public interface OnClickListener {
        public void onClicked(List<String> dueDateList);

        public void onNothingSelected();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close2:
                // The dialog is dismissed before the listener runs, and selectedItems is cleared
                // only when a listener is set.
                dismiss();
                if (null != listener) {
                    listener.onNothingSelected();
                    selectedItems = null;
                }
                break;

            case R.id.btn_select2:
                // Nothing happens when no listener is set or no row is checked, so the dialog
                // stays open until close is pressed.
                if (null != listener) {
                    selectedItems = new ArrayList<String>();
                    selectedItems = adapter.getSelectedItems();
                    if (selectedItems.size() > 0) {
                        listener.onClicked(selectedItems);
                        dismiss();
                    }


                }
                break;
        }
    }


    /**
     * The checked array is sized once from the list at construction, so the list must keep its
     * size while this adapter is in use; a position indexes both items and checked.
     */
    class SelectAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private List<String> items = new ArrayList<String>();
        private boolean[] checked;
        private ViewHolder holder = null;

        public SelectAdapter(Context context, List<String> list) {
            inflater = LayoutInflater.from(context);
            items = list;
            checked = new boolean[items.size()];
        }

        /**
         * Sets every row to the same state and recolors selectButton: one color when all are
         * checked, the other when all are cleared. cbAll is not touched here because it is the
         * source of the change.
         */
        public void setAllChecked(boolean allChecked) {
            int length = checked.length;
            for (int i = 0; i < length; i++)
                checked[i] = allChecked;

            if (allChecked)
                selectButton.setTextColor(Color.parseColor("#3b98e6"));
            else
                selectButton.setTextColor(Color.parseColor("#666666"));
        }

        /**
         * Flips one row, then calls getSelectedItems for its side effects, which recolor
         * selectButton and re-sync cbAll; e.g. with three rows and rows 0 and 1 checked, toggling
         * row 2 gives three selections, so cbAll becomes checked.
         */
        public void toggleItem(int position) {
            checked[position] = !checked[position];
            List<String> tmp = new ArrayList<String>();
            tmp = getSelectedItems();

            if (tmp.size() > 0) {
                selectButton.setTextColor(Color.parseColor("#3b98e6"));
            } else {
                selectButton.setTextColor(Color.parseColor("#666666"));
            }
        }

        // returns the indexes of the checked items as strings
        public List<String> getSelectedItems() {
            List<String> groupItemsList = new ArrayList<String>();
            int length = checked.length;
            int idx = 0;
            for (int i = 0; i < length; i++) {
                if (checked[i] == true) {
                    // idx always equals the current list size, so each index is appended in
                    // ascending order; e.g. checked {true, false, true} yields ["0", "2"].
                    groupItemsList.add(idx, String.valueOf(i));
                    TBLog.d("TBSpinnerDialog2", "TBSpinnerAdapter2, mSelectedYearMonth( " + i + ")=" + items.get(i));
                    idx++;
                }
            }

            if (groupItemsList.size() > 0) {
                selectButton.setTextColor(Color.parseColor("#3b98e6"));
            } else {
                selectButton.setTextColor(Color.parseColor("#666666"));
            }

            // cbAll is checked only when every row is selected; with an empty list both counts are
            // zero, so it is checked as well.
            if (groupItemsList.size() == length)
                cbAll.setChecked(true);
            else
                cbAll.setChecked(false);

            return groupItemsList;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled: a new view is inflated and its child views cached in a ViewHolder
            // tag only when ListView offers none to reuse.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.tb_spinner_item3, null);
                holder.checkBox = (CheckBox) view.findViewById(R.id.cb_select);
                holder.valueText = (TextView) view.findViewById(R.id.tv_value);
                holder.divider = (View) view.findViewById(R.id.divider);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The row checkbox is made non-clickable and non-focusable so taps reach the
            // ListView's item click listener, which owns the checked state; the checkbox only
            // mirrors checked[position].
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            holder.valueText.setText(items.get(position));
            holder.checkBox.setChecked(checked[position]);
            // The divider shows under every row except the last; e.g. with five rows, positions 0
            // to 3 show it and position 4 hides it.
            if (position < getCount() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }

            return view;
        }


    }

    /**
     * Caches the three child views of one row so getView does not look them up again on recycled
     * views.
     */
    class ViewHolder {
        CheckBox checkBox;
        TextView valueText;
        View divider;
    }
}
