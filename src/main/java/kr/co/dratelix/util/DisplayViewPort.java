/*
 * Captures the default display's size and density once, in the constructor, plus a derived
 * viewport string that the getters return.
 */
package kr.co.dratelix.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayViewPort {
	int widthPixels = 0;
	int heightPixels = 0;
	int densityDpi = 0;
	String viewPort_num = "";

	public DisplayViewPort(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		this.widthPixels = dm.widthPixels;
		this.heightPixels = dm.heightPixels;
		this.densityDpi = dm.densityDpi;
		// Width divided by dpi, halved and floored to one decimal: 1080 px at 480 dpi gives 1.125,
		// then 11.25, then 11.0, then 1.1, stored as "1.1".
		this.viewPort_num = ""+Math.floor(widthPixels/(float)densityDpi/2*10)/10;
	}


	public int getWidthPixels() {
		return this.widthPixels;
	}

	public int getHeightPixels() {
		return this.heightPixels;
	}

	public int getDensityDpi() {
		return this.densityDpi;
	}

	public String getViewPort_num() {
		return this.viewPort_num;
	}
}
