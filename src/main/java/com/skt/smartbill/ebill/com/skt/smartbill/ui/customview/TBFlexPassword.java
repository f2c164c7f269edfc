/*
 * Builds a password entry as a row of single-character inputs inside a LinearLayout held in a
 * HorizontalScrollView. newbutton appends one input at a time. Typing into the newest input copies
 * the character to its text view, shifts the modes and appends the next input, while the delete
 * key removes the last filled input. passwordInputs mirrors the container's children in order, and
 * getPassword joins their text views.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

public class TBFlexPassword {
	Context context;
	LinearLayout container;
	ArrayList<FlexPasswordIput> passwordInputs = new ArrayList<FlexPasswordIput>();
	/**
	 * Largest list size at which a typed character is still accepted; with the default 12, at most
	 * 12 characters can be entered.
	 */
	int maxLength = 12;
	HorizontalScrollView	scrollView;

	public TBFlexPassword(Context context,LinearLayout container,HorizontalScrollView scrollView)
	{
		this.context = context;
		this.container = container;
		this.scrollView = scrollView;
	}
	
	public void setLimitLength(int limit)
	{
		maxLength = limit;
	}
	/**
	 * Expects an empty list, since the keyboard is forced onto index 0; calling it again without
	 * clear appends a second input instead.
	 */
	public void setInit()
	{
		newbutton();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(passwordInputs.get(0).getPassInputView(), InputMethodManager.SHOW_FORCED); 		
	}
	public void showKeyPad()
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(passwordInputs.get(0).getPassInputView(), InputMethodManager.SHOW_FORCED); 		
	}

	public String getPassword()
	{
		String password="";
		for (int i=0;i<passwordInputs.size();i++)
		{	
			password += passwordInputs.get(i).getPassTextView().getText().toString();
		}
		return password;
	}
	
	/**
	 * Unlike clear, this adds one fresh empty input back and shows the keyboard, so getPassword
	 * then returns an empty string.
	 */
	public void clearPassword()
	{
		container.removeAllViews();
		passwordInputs.clear();
		setInit();		
	}
	public void clear()
	{
		container.removeAllViews();
		passwordInputs.clear();
	}
	
	/**
	 * Assumes the list is empty on entry, so index i is the input newbutton just created. Each
	 * character gets its own input, set to mode 2, and an empty trailing input is added after the
	 * last one.
	 */
	public void set_default(String default_auth_num) {
		if (default_auth_num == null) return;
		
		for (int i=0;i<default_auth_num.length();i++)
		{
			newbutton();
			passwordInputs.get(i).getPassTextView().setText(default_auth_num.substring(i, i+1));
			passwordInputs.get(i).setPassInputMode(2);
		}
		newbutton();
	}	
	
	public void newbutton()
	{
		final FlexPasswordIput password = new FlexPasswordIput(context);
		// The id and tag record the list position at creation and are not renumbered when earlier
		// inputs are removed.
		password.setId(passwordInputs.size());
		password.setTag(passwordInputs.size());
		password.setPassInputMode(0);	
		password.getPassInputView().setEnabled(true);
		password.getPassInputView().requestFocus();
		
		password.getPassInputView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_DEL )
				{
					if (event.getAction() == KeyEvent.ACTION_DOWN)
					{
						// Works on the list, not on v. id indexes the trailing empty input, so
						// id-1 is the last filled character to remove, and id-2, if any, becomes
						// the new last filled one in mode 1. With only the empty input (id 0)
						// nothing is removed, but the key is still consumed.
						final int id = passwordInputs.size()-1;
						
						if (id > 0)
						{
							if (id > 1)
							{
								passwordInputs.get(id-2).setPassInputMode(1);
							}
							
							container.removeView(passwordInputs.get(id-1));
							passwordInputs.remove(id-1);
						}
						
						return true;
					}
				}
				return false;
			}
		});		
		
		password.getPassInputView().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each watcher acts on the end of the list, so typing is assumed to happen in the
				// newest input. With maxLength 12, typing into the 12th input passes (12 > 12 is
				// false) and appends a 13th; typing into the 13th is rejected and cleared.
				final int id = passwordInputs.size();
		    	// Clearing a rejected input re-enters this watcher with empty text, which stops
		    	// here instead of looping.
		    	if (s.length() < 1) return;		
				if (id > maxLength)
				{
					Toast toast = Toast.makeText(context, "제한된 길이입니다.", Toast.LENGTH_LONG);
					toast.show();
					
					passwordInputs.get(id-1).getPassInputView().setText("");
					return;
				}
				passwordInputs.get(id-1).getPassTextView().setText(s.toString());
				
				if (id > 0)
				{
					passwordInputs.get(id-1).setPassInputMode(1);
					if (id > 1)
						passwordInputs.get(id-2).setPassInputMode(2);

				}
				newbutton();
			}
		});
		
		passwordInputs.add(password);	
		container.addView(password);
		
	    Runnable run = new Runnable() {
	        @Override
	        public void run() {
	        	scrollView.scrollTo(container.getWidth(), scrollView.getScrollY());
	        }
	    }; 
	    // Scrolls to the right end so the newest input stays in view; the container width is read
	    // 100 ms later, not at this call.
	    scrollView.postDelayed(run, 100);	
	}
}
