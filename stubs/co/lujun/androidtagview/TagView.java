// Stand-in for the tag library's co.lujun.androidtagview.TagView (not served): one tag, a text in a
// rounded box whose fill, border and text colours can be set; taps reach the container's listener.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    private final GradientDrawable mBackground = new GradientDrawable();
    private int mBorderColor = 0xFFDDDDDD;

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        int padH = dp(12);
        int padV = dp(6);
        setPadding(padH, padV, padH, padV);
        mBackground.setCornerRadius(dp(16));
        mBackground.setColor(0xFFFFFFFF);
        mBackground.setStroke(dp(1), mBorderColor);
        setBackground(mBackground);
        setTextColor(0xFF666666);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setTagBackgroundColor(int color) {
        mBackground.setColor(color);
        invalidate();
    }

    public void setTagBorderColor(int color) {
        mBorderColor = color;
        mBackground.setStroke(dp(1), color);
        invalidate();
    }

    public void setTagTextColor(int color) {
        setTextColor(color);
    }
}
