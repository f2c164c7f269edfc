/*
 * Binds category records to list rows, each showing an icon chosen by the category's numeric id
 * and the category's name. Tapping a row opens the bill-list page for that category and sends a
 * statistics request through the shared network manager. Rows are recycled through convertView, so
 * each bind either sets or clears the icon, text, content description and click listener.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.CategoryCodeEnum;
import com.skt.smartbill.data.dao.SB_Data.CatDao;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.util.List;

class CategoryAdapter extends ArrayAdapter<CatDao>
{
	private Context m_context = null;
	/**
	 * The same list handed to the superclass. getView reads rows from it directly by position.
	 */
	private List<CatDao> m_item = null;
	/**
	 * Row layout inflated in getView. It must contain the register layout, logo and title views
	 * looked up there.
	 */
	int layoutResourceId;
    private SB_NetworkManager networkManager = null;
	
	public CategoryAdapter(Context context, List<CatDao> item, int textViewResourceId) {
		super(context, textViewResourceId, item);
		this.m_context = context;
		this.m_item = item;
		this.layoutResourceId = textViewResourceId;
        // Fetched once per adapter and captured by every row's click handler for the statistics
        // call.
        networkManager = SB_NetworkManager.getInstance(context);

        CLOG.debug("++ category size:" + m_item.size());

        // Logs each category's name and id only; the loop changes no state.
        for( int i = 0 ; i < m_item.size() ; i++ ) {
            CLOG.debug("++ category name:" + m_item.get(i).cat_name);
            CLOG.debug("++ category code:" + m_item.get(i).cat_id);
        }
    }
	
	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		CLOG.debug(">> getView()");
		CLOG.debug("++ position:" + position);
		
		View v = convertView; 


		if (v == null) // view에 inflate를 하도록 한다.
		{
			LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the root's layout params from XML are not applied
			// to the row.
			v = inflater.inflate(layoutResourceId, null);
		}

		// 폰트를 변경
		SB_Util.setGlobalFont(getContext(), (ViewGroup)v);

		
		
		// Each bind installs a new listener capturing this row's catId, so a recycled view never
		// keeps an earlier row's target.
		final CatDao catItem = m_item.get(position);
		
		RelativeLayout layout_register = (RelativeLayout) v.findViewById(R.id.SB_S0000_RL_REGISTER_LAYOUT);

		ImageView img_logo = (ImageView)v.findViewById(R.id.SB_S0000_IV_LOGO);
		TextView tv = (TextView) v.findViewById(R.id.SB_S0000_TV_ITEM_TITLE);

		
		
		// Rows whose name is null, empty or the literal text "null" are returned with icon, text
		// and click listener cleared.
		if (catItem.cat_name != null && !(catItem.cat_name.equals("")) && !(catItem.cat_name.equals("null")))
		{
			CLOG.debug("++ position:" + position);
			CLOG.debug("++ catItem.cat_id:" + catItem.cat_id);
			CLOG.debug("++ catItem.cat_name:" + catItem.cat_name);
			
			
			
			final String catId = catItem.cat_id;
			// cat_id is parsed afresh for each comparison, so a non-numeric id throws
			// NumberFormatException out of getView. Ids matching none of the six enum codes get
			// the default icon. For example, an id equal to CARD's code shows sb_cat_icon_02.
			if(Integer.parseInt(catItem.cat_id) == CategoryCodeEnum.INTERNET.getCode())
			{
				img_logo.setBackgroundResource(R.drawable.sb_cat_icon_01);
			}
			else if(Integer.parseInt(catItem.cat_id) == CategoryCodeEnum.CARD.getCode())
			{
				img_logo.setBackgroundResource(R.drawable.sb_cat_icon_02);
			}
			else if(Integer.parseInt(catItem.cat_id) == CategoryCodeEnum.GAS.getCode() )
			{
				img_logo.setBackgroundResource(R.drawable.sb_cat_icon_03);
			}
			else if(Integer.parseInt(catItem.cat_id) == CategoryCodeEnum.TAX.getCode())
			{
				img_logo.setBackgroundResource(R.drawable.sb_cat_icon_04);
			}
			else if(Integer.parseInt(catItem.cat_id) == CategoryCodeEnum.WATER.getCode())
			{
				img_logo.setBackgroundResource(R.drawable.sb_cat_icon_05);
			}
			else if(Integer.parseInt(catItem.cat_id) == CategoryCodeEnum.SUPPORT.getCode())
			{
				img_logo.setBackgroundResource(R.drawable.sb_cat_icon_06);
			}
			else
			{
				img_logo.setBackgroundResource(R.drawable.sb_cat_icon_default);
			}
			
			tv.setText(catItem.cat_name);

			// Gives screen readers the category name followed by the word for link.
			layout_register.setContentDescription(catItem.cat_name + " 링크");

			// 등록요금서를 클릭시 해당 카테고리에 정의된 회사정보 리스트를 보여준다.
			layout_register.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Bundle bundle = new Bundle();
					// The category id travels to the list page as a string under this key.
					bundle.putString("BUNDLE_KEY_OF_CATEGORY_CODE", catId);
					
					CLOG.error(" catId :: " + catId);
					
					Intent intent = new Intent(m_context, SB_S2100_RegisterBillListPage.class);
					intent.putExtras(bundle);
					m_context.startActivity(intent);

                    // After starting the list page, it runs the network manager's requestGetStats
                    // task with the fixed argument "6".
                    networkManager.new requestGetStats().execute(new String[]{"6"});
				}
			});
		}
		else
		{
			// Background resource 0 removes any icon, so a recycled row does not show a previous
			// category's logo.
			img_logo.setBackgroundResource(0);
			tv.setText("");
			layout_register.setContentDescription(null);
			layout_register.setOnClickListener(null);
		}
		
		return v;
	}
}
