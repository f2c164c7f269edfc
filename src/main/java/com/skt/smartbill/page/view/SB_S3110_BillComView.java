package com.skt.smartbill.page.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.skt.smartbill.common.code.RgstStatusCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;

import java.util.ArrayList;
import java.util.List;

/**
 * SB_S3110_BillComView : the bill tab of the GNB page, the billers the member has registered.
 * A tap opens that biller's bill list (SB_S3120_BillComListView).
 */
public class SB_S3110_BillComView extends BaseNavigationView {

	/** Result a biller's bill list gives its page when it goes back to the bill tab. */
	public static final int RESULT_BILL_DAY_MOVE = 3110;

	private final List<SB_Data.OrgDao> m_listOrg = new ArrayList<SB_Data.OrgDao>();
	private ListView m_listView = null;

	/** The category the billers are taken from, or null for the registered billers. */
	private String m_strCategoryCode = null;

	public SB_S3110_BillComView(Context context, Page page, SB_NavigationController navigation) {
		this(context, page, navigation, (String) null);
	}

	protected SB_S3110_BillComView(Context context, Page page, SB_NavigationController navigation, String strCategoryCode) {
		super(context, page, navigation);
		m_strCategoryCode = strCategoryCode;
		CLOG.debug(">> SB_S3110_BillComView()");
		try {
			initialize();
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}

	/** Whether the biller is listed on this view. */
	private boolean accept(SB_Data.OrgDao org) {
		if (m_strCategoryCode != null) {
			return m_strCategoryCode.equals(org.cat_id);
		}
		return RgstStatusCodeEnum.REGIST.getCode().equals(org.rgst_status);
	}

	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		List<String> names = new ArrayList<String>();
		List<SB_Data.OrgDao> listOrg = SB_DataManager.getInstance(getContext()).getOrgList();
		if (listOrg != null) {
			for (SB_Data.OrgDao org : listOrg) {
				if (accept(org)) {
					m_listOrg.add(org);
					names.add(org.org_name);
				}
			}
		}
		m_listView = new ListView(getContext());
		m_listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
		addView(m_listView);
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("BUNDLE_KEY_ORG_CODE", m_listOrg.get(position).org_code);
				m_naviController.pushView(new SB_S3120_BillComListView(getContext(), m_parent, m_naviController, bundle));
			}
		});
	}
}
