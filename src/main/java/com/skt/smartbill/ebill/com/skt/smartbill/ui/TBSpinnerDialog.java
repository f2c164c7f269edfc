/*
 * Shows a list of strings in a full-screen dialog and reports the user's choice through
 * OnItemSelectedListener. Tapping a row dismisses the dialog and passes the row's position and
 * text to the listener. The close button dismisses it and calls onNothingSelected. The inner
 * adapter reads the same items list the dialog holds, so changes to that list show on the next
 * redraw.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;

import java.util.List;

public class TBSpinnerDialog extends Dialog implements View.OnClickListener {
		
	private List<String> items;
	private SpinnerAdapter adapter;
	private ListView listView;
	private OnItemSelectedListener itemSelectedListener;
		
	private String headerText = null;
	private String middleText = null;
	private String footerText = null;
	
	/**
	 * The id passed to onItemSelected is the row position in items.
	 */
	public interface OnItemSelectedListener {
		
		void onItemSelected(int id, String value);

		void onNothingSelected();

	}

	public TBSpinnerDialog(Context context, List<String> items, String headerText) {
		this(context, items, headerText, null, null);
	}

	public TBSpinnerDialog(Context context, List<String> items,
			String headerText, String middleText, String footerText) {
		super(context, R.style.TBAlertDialog);

		this.items = items;
		
		this.headerText = headerText;
		this.middleText= middleText;
		this.footerText = footerText;

	}

	@Override
	protected void onCreate(Bundle savedInstaceState) {
		super.onCreate(savedInstaceState);
		setContentView(R.layout.dialog_tb_spinner);
		
		// -1 is MATCH_PARENT, so the dialog fills the screen in both directions.
		getWindow().setLayout(-1, -1);
		
		findViewById(R.id.btn_close).setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.lv_spinner);
		
		// With fewer than 4 items the list shrinks to its content; otherwise it keeps the height
		// from the layout.
		if (items.size() < 4) {
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		
		adapter = new SpinnerAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dialog is dismissed before the listener runs, and with no listener a tap
				// only dismisses it.
				dismiss();
				if (itemSelectedListener != null) {
					String value = items.get(position);
					itemSelectedListener.onItemSelected(position, value);
				}
				
			}
		});
	}
	
	/**
	 * May be called before or after the dialog is shown, since the listener is read only when a
	 * row or the close button is tapped.
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close: {
			dismiss();
			if (itemSelectedListener != null) {
				itemSelectedListener.onNothingSelected();
			}
		}
			break;
		}
	}
	
	
	/**
	 * Reuses row views through a SpinnerItemHolder stored in the view tag, so findViewById only
	 * runs when a row is first inflated.
	 */
	class SpinnerAdapter extends BaseAdapter {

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {	
				convertView = View.inflate(getContext(), R.layout.tb_spinner_item_, null);
				
				SpinnerItemHolder holder = new SpinnerItemHolder();
				holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
				holder.divider = convertView.findViewById(R.id.divider);
				
				convertView.setTag(holder);
			}
			
			SpinnerItemHolder holder = (SpinnerItemHolder) convertView.getTag();

			String value = (String) getItem(position);
			holder.valueView.setText(value);
			
			// Hides the divider on the last row only. With 3 items, rows 0 and 1 show it and row 2
			// hides it.
			if (position < getCount() - 1) {
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
			}

			return convertView;
		}

	}
	
	class SpinnerItemHolder {
		TextView valueView;
		View divider;
	}

}
