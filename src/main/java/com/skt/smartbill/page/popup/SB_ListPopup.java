/*
 * Shows a list of strings in a dialog, reports the tapped row's index to the popup listener as
 * text, then closes. The constructor runs initialize, installEvent and setPopupList in that order,
 * because the last two use the list view that initialize finds. The tag given at construction is
 * echoed with each selection, so one listener can tell several popups apart.
 */
package com.skt.smartbill.page.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;

public class SB_ListPopup extends BasePopupLayout {
	
	private ListView    m_LV_PopupList      = null;
	
	/**
	 * Copy of the constructor tag, passed back with each item click.
	 */
	private int         m_nTag				= -1;
	
	public SB_ListPopup(Context context, ArrayList<String> arrList, OnPopupListener eventListener, int nTag) {
		super(context, eventListener, nTag);
		CLOG.debug(">> SB_List_Popup()");
		setContentView(R.layout.popup_sb_list);
		
		m_nTag = nTag;
		
		try {
			initialize();
			installEvent();
			setPopupList(arrList);
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
	
	/**
	 * The position is sent as decimal text, so the third row gives "2". The dialog is dismissed
	 * even when no listener is set, in which case the tap is simply lost.
	 */
	private AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if ( m_onListener != null ) {
				m_onListener.onEventFromPopup(position+"", m_nTag);
			}
			dismiss();
		}
	};
	
	/************************************************************
	 * setTitle
	 ***********************************************************/
	public void setTitle(String title){
		CLOG.debug(">> setTitle()");
		TextView tv = (TextView)findViewById(R.id.SB_LISTPOPUP_TV_TITLE);
		tv.setText(title);
	}
	
	private void setPopupList(ArrayList<String> arrList) {
		CLOG.debug(">> setPopupList()");
		// The resource id 0 is not used for drawing rows, because getView inflates its own row
		// layout and never calls the superclass version.
		PopupListAdapter adapter = new PopupListAdapter(context, 0, arrList);
		m_LV_PopupList.setAdapter(adapter);
	}
	
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		m_LV_PopupList = (ListView)findViewById(R.id.SB_LISTPOPUP_LV_SELECT);
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		// list
		m_LV_PopupList.setOnItemClickListener(listClickListener);
	}
	

	class PopupListAdapter extends ArrayAdapter<String> {
		
		private Context m_context           = null;
		private ArrayList<String> m_arrData = null;
		
		public PopupListAdapter(Context context, int textViewResourceId, ArrayList<String> arrData) {
			super(context, textViewResourceId, arrData);
			m_context = context;
			m_arrData = arrData;
		}
		
		/**
		 * Inflates a new row for every call without reusing convertView, and applies the global
		 * font to it. It then sets the row's title to the string at the same position in the list
		 * held by the adapter.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View item = inflater.inflate(R.layout.list_item_sb_popup_list, null);
			
			SB_Util.setGlobalFont(m_context, (ViewGroup)item);
			
			TextView textView = (TextView)item.findViewById(R.id.SB_POPUP_TV_TITLE);
			textView.setText(m_arrData.get(position));

			return item;
		}
	}	
}
