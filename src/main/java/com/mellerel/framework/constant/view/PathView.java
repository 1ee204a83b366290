/*
 * Draws a looping loading spinner: a circle path is measured once, and a repeating one-second
 * linear animator picks, on each frame, a segment of that circle to stroke. The segment grows from
 * nothing to half the circle, then its tail catches up with its head as both travel around. The
 * animator runs only while the view is attached to a window.
 */
package com.mellerel.framework.constant.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

public class PathView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path;

	private Path dst;

	private PathMeasure pathMeasure;
	float length;

	float animValue;

	private ValueAnimator animator;

	public PathView(Context context) {
		super(context);
		paint.setColor(0xFFF5A623);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);

		path = new Path();
		dst = new Path();
		// The circle is centred at (10dp, 10dp) with a 7dp radius, so it sits inside a 20dp square
		// with room for the 5px stroke.
		path.addCircle(LayoutUtils.dip2px(context,10), LayoutUtils.dip2px(context,10), LayoutUtils.dip2px(context,7), Path.Direction.CW);

		pathMeasure = new PathMeasure();
		pathMeasure.setPath(path, true);
		// Full circumference, e.g. 7dp at density 2 is a 14px radius, so length ≈ 2·π·14 ≈ 88px.
		length = pathMeasure.getLength();

		animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(1000);
		animator.setInterpolator(new LinearInterpolator());
		// The animation repeats while the view is in a window: it starts when the view is attached
		// and is cancelled when the view is detached.
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				animValue = (float)animation.getAnimatedValue();
				invalidate();
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		animator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);


		// getSegment adds to dst rather than replacing it, so dst is cleared before each frame.
		dst.reset();
		dst.lineTo(0,0);


		float stop = length * animValue;
		// The segment spans (0.5 − |v − 0.5|)·length: v = 0.25 gives 0 to 0.25L, v = 0.5 gives 0
		// to 0.5L, v = 0.75 gives 0.5L to 0.75L, and v = 1 shrinks to nothing at L, so start never
		// goes below 0.
		float start = (float) (stop - ((0.5 - Math.abs(animValue - 0.5)) * length));
		pathMeasure.getSegment(start,stop,dst,true);
		canvas.drawPath(dst,paint);
	}
}
