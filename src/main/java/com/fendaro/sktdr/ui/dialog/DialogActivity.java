/*
 * Shows a message dialog as an activity. onCreate reads the title, message, type and optional size
 * from the launching intent's string extras, sizes the body panel, and shows buttons according to
 * the type. Each button, and the back key, sets a result code from Constant and finishes, so the
 * caller reads the choice in its result callback.
 */
package com.fendaro.sktdr.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendaro.sktdr.Constant;
import com.fendaro.sktdr.R;

public class DialogActivity extends Activity 
{
	private FrameLayout frmBodyPannel = null;
	private FrameLayout frmYesPannel = null;
	private FrameLayout frmConfirmPannel = null;
	private FrameLayout frmNoPannel = null;
	
	private LinearLayout linerDummyPannel = null;
	
	private LinearLayout linerDummyLine1 = null;

	private LinearLayout linerDummyLine2 = null;
	
	private TextView tvTitle = null;
	private TextView tvMsg = null;
	private ImageView imgTitleIcon = null;
	
	private ImageButton dreceipt_btnYes = null;
	private ImageButton dreceipt_btnNo = null;
	
	private ImageButton dreceipt_btnConfirm = null;
	
	private Intent ResultIntent = null;
	
	private String strTitle = "";
	private String strMsg = "";
	private int iImageCode = 0;
	/**
	 * 0 shows only Confirm and 1 shows Yes and No. Any other value shows all three panels with
	 * every button hidden.
	 */
	private int iDialogType = 0;
	
	/**
	 * -1 means no size was given, so the layout's own size is kept.
	 */
	private int iDialogWidth = -1;
	private int iDialogHeight = -1;
	
	
	/**
	 * Scales a value given for a 1.5-density screen to this screen. For example, 300 at density
	 * 2.0 gives 300 / 1.5 * 2.0 = 400, and the cast drops any fraction.
	 */
	public int DPFromPixel(int pixel)
    {
        float scale = this.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) ((pixel/1.5F) * scale);
    }
	
	@Override
	public void onBackPressed() 
	{
		// Back maps type 1 to No and every other type to Confirm.
		if(iDialogType == 0)
		{
			setResult(Constant.DialogResultConfirm, ResultIntent);    		
	    	finish();
		}
		else if(iDialogType == 1)
		{
			setResult(Constant.DialogResultNo, ResultIntent);    		
	    	finish();
		}
		else
		{
			setResult(Constant.DialogResultConfirm, ResultIntent);    		
	    	finish();
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_dialog);

		// The incoming intent is returned as the result data, so the caller's own extras come back
		// with the result code.
		ResultIntent = getIntent();
		Bundle extras = getIntent().getExtras();

		// With no extras at all, every value takes the same default it gets when parsing fails.
		if (extras != null)   //extras가 null인경우는 아직 값을 받지 않은상태.
		{
			strTitle = extras.getString("STR_TITLE");
			strMsg = extras.getString("STR_MSG");
			
			try 
			{
				// A missing or non-numeric extra makes parseInt throw, and the value falls back to
				// its default. Callers must pass these numbers as strings, not ints.
				iImageCode = Integer.parseInt(extras.getString("TITLE_IMG_CODE"));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				iImageCode = 0;
			}
			
			try 
			{
				iDialogType = Integer.parseInt(extras.getString("DIALOG_TYPE"));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				iDialogType = 0;
			}
			
			//pixel단위임
			try 
			{
				iDialogWidth = Integer.parseInt(extras.getString("WIDTH"));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				iDialogWidth = -1;
			}
			
			try 
			{
				// Height is read from the key "HIGHT" exactly as spelled here.
				iDialogHeight = Integer.parseInt(extras.getString("HIGHT"));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				iDialogHeight = -1;
			}
		}
		else
		{
			strTitle = "";
			strMsg = "";
			iImageCode = 0;
			iDialogType = 0;

			iDialogWidth = -1;
			iDialogHeight = -1;
		}
		
		//MainContent 관련 초기화
		frmBodyPannel = (FrameLayout)findViewById(R.id.frmBodyPannel);
		
		// Only a given size overrides the body panel's layout width or height, after conversion by
		// DPFromPixel.
		if(iDialogWidth != -1)
			frmBodyPannel.getLayoutParams().width = DPFromPixel(iDialogWidth);
		
		if(iDialogHeight != -1) 
			frmBodyPannel.getLayoutParams().height = DPFromPixel(iDialogHeight);
		
		frmYesPannel = (FrameLayout)findViewById(R.id.frmYesPannel);
		frmConfirmPannel = (FrameLayout)findViewById(R.id.frmConfirmPannel);
		frmNoPannel = (FrameLayout)findViewById(R.id.frmNoPannel);

		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(strTitle);
		
		tvMsg = (TextView)findViewById(R.id.tvMsg);
		tvMsg.setText(strMsg);

		dreceipt_btnYes = (ImageButton)findViewById(R.id.dreceipt_btnYes);
		dreceipt_btnYes.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				setResult(Constant.DialogResultYes, ResultIntent);    		
		    	finish();
			}
		});
		
		dreceipt_btnNo = (ImageButton)findViewById(R.id.dreceipt_btnNo);
		dreceipt_btnNo.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				setResult(Constant.DialogResultNo, ResultIntent);    		
		    	finish();
			}
		});
		
		dreceipt_btnConfirm = (ImageButton)findViewById(R.id.dreceipt_btnConfirm);
		dreceipt_btnConfirm.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				setResult(Constant.DialogResultConfirm, ResultIntent);    		
		    	finish();
			}
		});
		
		// Panels and buttons are toggled together, so a hidden button's frame takes no space.
		if(iDialogType == 0)
		{
			frmYesPannel.setVisibility(View.GONE);
			frmNoPannel.setVisibility(View.GONE);
			frmConfirmPannel.setVisibility(View.VISIBLE);
			
			dreceipt_btnNo.setVisibility(View.GONE);
			dreceipt_btnYes.setVisibility(View.GONE);
			dreceipt_btnConfirm.setVisibility(View.VISIBLE);
		}
		else if(iDialogType == 1)
		{
			frmYesPannel.setVisibility(View.VISIBLE);
			frmNoPannel.setVisibility(View.VISIBLE);
			frmConfirmPannel.setVisibility(View.GONE);
			
			dreceipt_btnNo.setVisibility(View.VISIBLE);
			dreceipt_btnYes.setVisibility(View.VISIBLE);
			dreceipt_btnConfirm.setVisibility(View.GONE);
		}
		else
		{
			// Here only the back key can close the dialog, and it returns Confirm.
			frmYesPannel.setVisibility(View.VISIBLE);
			frmNoPannel.setVisibility(View.VISIBLE);
			frmConfirmPannel.setVisibility(View.VISIBLE);
			
			dreceipt_btnNo.setVisibility(View.GONE);
			dreceipt_btnYes.setVisibility(View.GONE);
			dreceipt_btnConfirm.setVisibility(View.GONE);
		}
	}
}
