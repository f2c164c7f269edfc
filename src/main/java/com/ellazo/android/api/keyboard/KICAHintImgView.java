/*
 * Draws a key-top drawable, found by name in the app's own package, scaled into a rectangle whose
 * left and top come from the given position and whose height is the bitmap's own. The right edge
 * comes from calBitmapWidth, using the button's right edge and width that the constructors record;
 * the five-argument form derives that right edge from the position. The remaining helpers compute
 * a density-dependent extra width from the fixed constants.
 */
package com.ellazo.android.api.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

public class KICAHintImgView extends View{
	

	final int product_widthPixel = 480;
	/**
	 * Field initializers run after the View constructor, so getResources() is available here; this
	 * holds the screen width in pixels.
	 */
	final int view_widthPixel = this.getResources().getDisplayMetrics().widthPixels;
	final int product_density = 240;
	final int basic_density = 160;
	final int basic_btn_width = 40;
	final float bitmap_land_px = (float)88;
	
	String mText;
	float position_x,position_y;
	Resources res;
	String packName;
	int btn_right,btn_width;


	public KICAHintImgView(Context context) {
        super(context);
        
        res = context.getResources();
        packName = context.getPackageName();
    }

	public KICAHintImgView(Context context,float position_x,float position_y,int btn_right,int btn_width,String strText) {
        super(context);
        this.position_x=position_x;
        this.position_y=position_y;
    
		this.btn_right = btn_right;
		this.btn_width = btn_width;
        
        res = context.getResources();
        packName = context.getPackageName();
        
    	setFocusable(true);    	
    }
	
	public KICAHintImgView(Context context,float position_x,float position_y,int btn_width,String strText) {
        super(context);
        this.position_x=position_x;
        this.position_y=position_y;
      
		this.btn_width = btn_width;
		this.btn_right = (int)position_x + btn_width;
        
        res = context.getResources();
        packName = context.getPackageName();
        
    	setFocusable(true);
    }
	
	/**
	 * Returns 88 scaled by 160/density, minus 40; for example, density 320 gives 88 * 0.5 - 40 =
	 * 4, and density 480 gives about 29.33 - 40 = -10.67, so the result can be negative.
	 */
	private float calAdditionalDipSize( int density, int bitmapWidth){		
		float dip = basic_density/(float)density;

		Log.i("TEST", "dip : " + Float.toString(dip));
		
		float additionalSize = (bitmap_land_px*dip - basic_btn_width);
		 	
		Log.i("TEST", "additionalSize : " + Float.toString(additionalSize));
		
		return additionalSize;
	}
	
	
	private float calBitmapWidth(int bitmapWidth, int btnRight, int btnWidth){
		// Integer division is used here. Example: btnRight 200 and btnWidth 40 give 200 + 13 =
		// 213, and onDraw adds 8 for 221. The five-argument constructor sets btn_right to
		// position_x + btn_width.
		int left = btnRight + btnWidth/3;
		
		return (float)left;
	}
	private float getAdditionalDipSize( int density, int bitmapWidth){
		float additionalLandDipSize;		
		
		// Density 160 yields 0, and 240 yields 0 only when the screen is exactly 480 px wide;
		// every other case uses the formula in calAdditionalDipSize.
		switch(density)
		{
			case 160:
				additionalLandDipSize = 0.0f;
				break;
			case 240:
			{
				if(product_widthPixel == view_widthPixel)
					additionalLandDipSize = 0.0f;
				else
				{
					additionalLandDipSize = calAdditionalDipSize(density, bitmapWidth);				
				}	
				break;
			}
			default :
				additionalLandDipSize = calAdditionalDipSize(density, bitmapWidth);
		}
		
        return additionalLandDipSize;
	}
    
    @Override
    protected void onDraw(Canvas pCanvas) {

		// The drawable is resolved by its full name each time the view draws, so the lookup and
		// the decode repeat on every draw.
		String Bitmap_ID = packName + ":drawable/keytop";
		int Bmp_Id = this.getResources().getIdentifier(Bitmap_ID, null, null);
    	
        Bitmap bmp= BitmapFactory.decodeResource( res, Bmp_Id);

        //실제 이미지크기
        Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());

	        //화면에 보여지는 크기
			RectF dst = new RectF( position_x,
								   position_y,
								   calBitmapWidth(bmp.getWidth(), btn_right, btn_width) + 8.0f,
								   position_y + bmp.getHeight() );
			// The source is the whole bitmap, so the image is stretched or squeezed horizontally
			// to fit the destination while keeping its natural height.
			pCanvas.drawBitmap( bmp, src, dst, null );
	           
	    	super.onDraw(pCanvas);
    }
}
