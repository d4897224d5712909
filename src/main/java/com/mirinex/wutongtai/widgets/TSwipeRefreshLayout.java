/*
 * Swipe-to-refresh container that leaves mainly horizontal drags to its children, so they are not
 * taken over as a pull-to-refresh gesture.
 */
package com.mirinex.wutongtai.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class TSwipeRefreshLayout extends SwipeRefreshLayout
{
	private final int touchSlop;

	/**
	 * True once the current gesture has been judged horizontal; every later move then returns
	 * false without asking the superclass.
	 */
	private boolean intercepting;

	private float downX;
	private float downY;

	public TSwipeRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		final int action = event.getAction();

		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				downX = event.getX();
				intercepting = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (intercepting)
				{
					return false;
				}
				final float y = event.getY();
				final float xDiff = Math.abs(event.getX() - downX);
				final float yDiff = Math.abs(y - downY);
				// a mainly horizontal drag is left to the children
				if (xDiff > touchSlop && xDiff > yDiff)
				{
					intercepting = true;
					return false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				intercepting = false;
				break;
		}

		return super.onInterceptTouchEvent(event);
	}
}
