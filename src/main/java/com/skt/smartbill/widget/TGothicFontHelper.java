/*
 * Picks one of four bundled T Gothic Neo font assets for a TextView and sets it as the view's
 * typeface. The weight comes from the TGothicFont attribute first, then from android:textStyle.
 * Regular is used when no AttributeSet is given.
 */
package com.skt.smartbill.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.skt.smartbill.R;

public final class TGothicFontHelper {

    public static void applyTGothicFont(Context context, TextView view, AttributeSet attrs) {

        Typeface tf = null;
        AssetManager assets = context.getAssets();

        if ( attrs != null ) {

            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TGothicFont);

            // An unset attribute gives -1, which matches no case and leaves tf null for the
            // fallback below.
            int typefaceValue = array.getInt(0, -1);

            switch (typefaceValue) {
                case 0: // light
                    tf = Typeface.createFromAsset(assets, "fonts/T Gothic Neo_Light.ttf");
                    break;
                case 1: // regular
                    tf = Typeface.createFromAsset(assets, "fonts/T Gothic Neo_Regular.ttf");
                    break;
                case 2: // bold
                    tf = Typeface.createFromAsset(assets, "fonts/T Gothic Neo_Bold.ttf");
                    break;
                case 3: // black
                    tf = Typeface.createFromAsset(assets, "fonts/T Gothic Neo_Black.ttf");
                    break;
            }

            // The fallback reads attrs directly, so the typed array can be recycled before it.
            array.recycle();

            if (tf == null) {

                /*
                 * fall-back to default style - default is PLAIN
                 */

                int style = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);

                // Only plain BOLD picks Bold. Bold italic (value 3) falls to Regular, like every
                // other style.
                if (style == Typeface.BOLD) {
                    tf = Typeface.createFromAsset(assets, "fonts/T Gothic Neo_Bold.ttf");
                } else {
                    tf = Typeface.createFromAsset(assets, "fonts/T Gothic Neo_Regular.ttf");
                }
            }
        } else {
            tf = Typeface.createFromAsset(assets, "fonts/T Gothic Neo_Regular.ttf");
        }

        view.setTypeface(tf);
    }

}
