/*
 * A button whose typeface TGothicFontHelper sets from bundled T Gothic Neo assets right after the
 * superclass constructor runs.
 */
package com.skt.smartbill.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class TGothicButton extends AppCompatButton {

    public TGothicButton(Context context) {
        // Built from code with no AttributeSet, it always gets the Regular font.
        super(context);
        TGothicFontHelper.applyTGothicFont(context, this, null);
    }

    public TGothicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TGothicFontHelper.applyTGothicFont(context, this, attrs);
    }

    public TGothicButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TGothicFontHelper.applyTGothicFont(context, this, attrs);
    }

}
