/*
 * Rounds chosen corners of the banner image: setCornerRadius stores the radius and the corners,
 * then invalidates, and onDraw clips the canvas to a matching rounded rectangle before the image
 * draws.
 */
package com.skt.asum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/** The image of a banner ad, with the corners the app asks to round. */
public class BannerView extends ImageView {
	/**
	 * -1 leaves the image unclipped until a positive radius is set.
	 */
	private float radius = -1;
	private boolean topLeft, topRight, bottomLeft, bottomRight;

	public BannerView(Context context) {
		super(context);
	}

	public void setCornerRadius(float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
		this.radius = radius;
		this.topLeft = topLeft;
		this.topRight = topRight;
		this.bottomLeft = bottomLeft;
		this.bottomRight = bottomRight;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (radius > 0) {
			// Each corner takes an x and a y radius, clockwise from top-left, so bottom-right
			// comes before bottom-left; radius 12 on the top corners only gives
			// {12,12,12,12,0,0,0,0}.
			float[] radii = {
				topLeft ? radius : 0, topLeft ? radius : 0, topRight ? radius : 0, topRight ? radius : 0,
				bottomRight ? radius : 0, bottomRight ? radius : 0, bottomLeft ? radius : 0, bottomLeft ? radius : 0};
			Path clip = new Path();
			clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
			canvas.clipPath(clip);
		}
		super.onDraw(canvas);
	}
}
