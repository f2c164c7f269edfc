/*
 * Shows a titled list of biller names that folds open and closed. The constructor stores its
 * arguments, inflates the layout, sets the title and binds an adapter over the given list. It then
 * wires the arrow and the list rows. The arrow toggles the list's visibility and swaps the arrow
 * image. Tapping any row pushes a new SB_S7220_RateCompDetailView onto the navigation controller,
 * whichever row was tapped.
 */
package com.skt.smartbill.page.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.view.SB_S7220_RateCompDetailView;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;

import java.util.List;

public class SB_DropListLayout extends BaseLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	//-----------------------------------------------------------------------------
	// Inner class
	//-----------------------------------------------------------------------------
	public interface OnEventListener {
		public void onEvent(int nEventType);
	}
	
	//-----------------------------------------------------------------------------
	// Inner class
	//-----------------------------------------------------------------------------
	public static class SB_BillerInfoDao {
		
		//-----------------------------------------------------------------------------
		// Constructor
		//-----------------------------------------------------------------------------
		public SB_BillerInfoDao(String billerName) {
			// Holds only the name that the adapter writes into each row's title.
			m_strBillerName = billerName;
		}

		//-----------------------------------------------------------------------------
		// Memeber Variables
		//-----------------------------------------------------------------------------
		public String	m_strBillerName = null;
	}
	
	private SB_NavigationController navigationController = null; 
	private String m_strTitle = null;
	/**
	 * Passed to the adapter as the same reference, not a copy.
	 */
	private List<SB_BillerInfoDao> m_listItems = null;
	private OnEventListener eventListener = null;
	
	//-----------------------------------------------------------------------------
	// Constructor.
	//-----------------------------------------------------------------------------
	public SB_DropListLayout(Context context, Page parent, SB_NavigationController navigationController, String strTitle, List<SB_BillerInfoDao> listItems, OnEventListener eventListener) {
		super(context, parent);
		CLOG.debug(">> SB_CommonDropListView()");
		
		// Fields are assigned before initialize, because initialize reads m_strTitle and
		// m_listItems.
		try {
			this.navigationController	= navigationController;
			m_strTitle 					= strTitle;
			m_listItems 				= listItems;
			this.eventListener			= eventListener;
			
			initialize();		
			installEvent();
		}
		catch(Exception e) {
			CLOG.error(e);
		}
	}

	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		// Prevents a second call from stacking another copy of the layout.
		removeAllViews();
		
		// Loading xml~~
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_sb_common_drop_list, this, true);
		
		((TextView)findViewById(R.id.SB_COMMON_TV_LIST_TITLE)).setText(m_strTitle);
		// Must follow the inflate call, because it looks up the ListView inside the inflated
		// layout.
		setListAdapter();
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		((ImageView)findViewById(R.id.SB_COMMON_IV_LIFE_LIST_TITLE_UP_DOWN)).setOnClickListener(this);
		((ListView)findViewById(R.id.SB_COMMON_LV_LIFE_LIST)).setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		CLOG.debug(">> onClick()");
		
		switch(v.getId()) {
		case R.id.SB_COMMON_IV_LIFE_LIST_TITLE_UP_DOWN :
			final ImageView ivUpOwnArrow = (ImageView)findViewById(R.id.SB_COMMON_IV_LIFE_LIST_TITLE_UP_DOWN);
			final ListView lvLifeList = (ListView)findViewById(R.id.SB_COMMON_LV_LIFE_LIST);
			// A list that is INVISIBLE or GONE becomes visible with the up arrow. A visible list
			// becomes GONE with the down arrow. The first state comes from the XML layout.
			if(lvLifeList.getVisibility() != View.VISIBLE) {
				ivUpOwnArrow.setBackgroundResource(R.xml.sel_sb_list_title_bg_up);
				lvLifeList.setVisibility(View.VISIBLE);
			}
			else {
				ivUpOwnArrow.setBackgroundResource(R.xml.sel_sb_list_title_bg_down);
				lvLifeList.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CLOG.debug(">> onItemClick()");
		// Position and id are ignored, so every row opens the same kind of detail view, with null
		// as its last argument. m_parent is cast to Page.
		SB_S7220_RateCompDetailView viewLifeReference = new SB_S7220_RateCompDetailView(getContext(), (Page)m_parent, navigationController, null);
		navigationController.pushView(viewLifeReference);
	}

	public void setListAdapter() {
		CLOG.debug(">> setListAdapter()");
		// A new adapter is built on each call, bound to the current m_listItems.
		CBaseAdapter adapter = new CBaseAdapter(m_listItems);
		((ListView)findViewById(R.id.SB_COMMON_LV_LIFE_LIST)).setAdapter(adapter);
	}
	 
	//-----------------------------------------------------------------------------
	// Adapter
	//-----------------------------------------------------------------------------
	class CBaseAdapter extends BaseAdapter {
		//-----------------------------------------------------------------------------
		// Memeber Variables
		//-----------------------------------------------------------------------------
		private List<SB_BillerInfoDao> m_listItems = null;
		
		//-----------------------------------------------------------------------------
		// Constructor
		//-----------------------------------------------------------------------------
		public CBaseAdapter(List<SB_BillerInfoDao> listFlatRateInfoDao) {
			m_listItems = listFlatRateInfoDao;
		}
		
		@Override
		public int getCount() {
			// A null list reports 0 rows, so the ListView stays empty rather than failing.
			int nCount = 0;
			if(m_listItems != null)
				nCount = m_listItems.size();
			
			return nCount;
		}
		
		@Override
		public Object getItem(int position) {
			// Returns null when there is no list. Otherwise it reads the item at position
			// directly.
			Object objectItem = null;
			if(m_listItems != null) {
				objectItem = m_listItems.get(position);
			}
			
			return objectItem;
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply its position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, and convertView is not reused.
			View listItemView = null;
			
			final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listItemView = inflater.inflate(R.layout.list_item_sb_s7210_biller_list, null);
			
			final SB_BillerInfoDao billerInfoDao = m_listItems.get(position);
			final TextView tvTitle = (TextView)listItemView.findViewById(R.id.SB_S7210_TV_LIST_ITEM_BILLER_TITLE);
			tvTitle.setText(billerInfoDao.m_strBillerName);
			
			// 마지막 항목에서는 아래 구분선을 숨긴다.
			final ImageView ivBottomLine = (ImageView)listItemView.findViewById(R.id.SB_7210_IV_LIST_ITEM_BOTTOM_LINE);
			// The null check lets row layouts without a bottom line still render. For example,
			// with 4 items, position 3 hides the line and positions 0 to 2 show it.
			if(ivBottomLine != null) {
				if(position == (m_listItems.size() - 1))
					ivBottomLine.setVisibility(View.GONE);
				else
					ivBottomLine.setVisibility(View.VISIBLE);
			}
				
			return listItemView;
		}
	}
}
