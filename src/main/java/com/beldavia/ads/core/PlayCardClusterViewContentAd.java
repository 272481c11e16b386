/*
 * Lays its children out in one left-to-right row of equal, fixed-size cells. onMeasure and
 * onLayout read only the stored width, height and margins and ignore each child's own layout
 * params. The setters must therefore be called before the next measure pass.
 */
package com.beldavia.ads.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of app cards: every child gets the same width, height and margins, side by side.
 */
public class PlayCardClusterViewContentAd extends ViewGroup {

	private int childWidth;
	private int childHeight;
	private int marginLeft, marginTop, marginRight, marginBottom;

	public PlayCardClusterViewContentAd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMutileDuplicateChildMargin(int left, int top, int right, int bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
	}

	public void setMutileDuplicateChildWidth(int width) {
		childWidth = width;
	}

	public void setMutileDuplicateChildHeight(int height) {
		childHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
		// Asks for n × (left + width + right) by top + height + bottom, then resolveSize fits that
		// to the parent; three cards of 332 with margins of 6 ask for 3 × 344 = 1032.
		setMeasuredDimension(resolveSize(getChildCount() * (marginLeft + childWidth + marginRight), widthMeasureSpec),
				resolveSize(marginTop + childHeight + marginBottom, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			left += marginLeft;
			// Each child starts after the previous child's right margin plus its own left margin,
			// so neighbours sit marginRight + marginLeft apart.
			child.layout(left, marginTop, left + childWidth, marginTop + childHeight);
			left += childWidth + marginRight;
		}
	}
}
