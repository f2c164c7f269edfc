/*
 * Activity whose creation only sets the page_empty layout, adding no behavior of its own.
 */
package kr.co.dratelix.util;

import android.app.Activity;
import android.os.Bundle;

import com.skt.smartbill.R;

public class UtilActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_empty);

	}

}
