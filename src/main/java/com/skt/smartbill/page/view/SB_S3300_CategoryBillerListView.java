package com.skt.smartbill.page.view;

import android.content.Context;
import android.os.Bundle;

import com.skt.smartbill.page.Page;
import com.skt.smartbill.utillity.SB_NavigationController;

/**
 * SB_S3300_CategoryBillerListView : the billers of one category (bundle key
 * BUNDLE_KEY_OF_CATEGORY_CODE, the category code as a decimal string). A tap opens that biller's
 * bill list, as on the bill tab.
 */
public class SB_S3300_CategoryBillerListView extends SB_S3110_BillComView {

	public SB_S3300_CategoryBillerListView(Context context, Page page, SB_NavigationController navigation, Bundle bundle) {
		super(context, page, navigation, bundle.getString("BUNDLE_KEY_OF_CATEGORY_CODE"));
	}
}
