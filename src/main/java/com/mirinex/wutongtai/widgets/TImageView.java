/*
 * ImageView that lets attached plugins hook its drawing, measuring, layout, touch, focus, scroll
 * and long-click callbacks. Each override first calls the matching before hook on every plugin
 * that implements that listener interface, in container order. It then runs the ImageView
 * behavior, then calls the after hooks in reverse order, so the first plugin wraps all the others.
 * Plugins only observe: return values come straight from the superclass. The plugin container is
 * created with this view as its host and is initialized with the constructor's attributes.
 */
package com.mirinex.wutongtai.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.mirinex.wutongtai.widgets.listener.DrawListener;
import com.mirinex.wutongtai.widgets.listener.FocusListener;
import com.mirinex.wutongtai.widgets.listener.LayoutListener;
import com.mirinex.wutongtai.widgets.listener.LongClickListener;
import com.mirinex.wutongtai.widgets.listener.MeasureListener;
import com.mirinex.wutongtai.widgets.listener.ScrollListener;
import com.mirinex.wutongtai.widgets.listener.TouchListener;
import com.mirinex.wutongtai.widgets.plugin.PluginContainer;
import com.mirinex.wutongtai.widgets.plugin.PluginHost;
import com.mirinex.wutongtai.widgets.plugin.PluginHostView;
import com.mirinex.wutongtai.widgets.plugin.ViewPlugin;

public class TImageView extends ImageView implements PluginHostView, PluginHost<ImageView>
{
	/**
	 * Created during field initialization, which runs before the constructor body, so the
	 * container exists when init is called.
	 */
	private PluginContainer<ImageView> listeners = new PluginContainer<>(this);

	public TImageView(Context context)
	{
		// Both shorter constructors chain to the three-argument one, so the container is
		// initialized exactly once on any construction path.
		this(context, null);
	}

	public TImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public TImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		listeners.init(context, attrs, defStyleAttr);
	}

	@Override
	public void computeScroll()
	{
		for (ViewPlugin<? super ImageView> listener : listeners)
		{
			if (listener instanceof ScrollListener)
			{
				((ScrollListener) listener).beforeComputeScroll();
			}
		}

		// The platform calls computeScroll during drawing, and the hooks bracket it on every call.
		super.computeScroll();

		// Counting down from the last index gives the mirror order. With plugins A then B, the
		// sequence is A.before, B.before, super, B.after, A.after.
		for (int i = listeners.size() - 1; i >= 0; i--)
		{
			ViewPlugin<?> listener = listeners.get(i);

			if (listener instanceof ScrollListener)
			{
				((ScrollListener) listener).afterComputeScroll();
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		for (ViewPlugin<? super ImageView> listener : listeners)
		{
			if (listener instanceof DrawListener)
			{
				((DrawListener) listener).beforeDispatchDraw(canvas);
			}
		}

		// A plain ImageView has no children, so this super call normally draws nothing, but the
		// hooks still run on every draw pass.
		super.dispatchDraw(canvas);

		for (int i = listeners.size() - 1; i >= 0; i--)
		{
			ViewPlugin<?> listener = listeners.get(i);

			if (listener instanceof DrawListener)
			{
				((DrawListener) listener).afterDispatchDraw(canvas);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		for (ViewPlugin<? super ImageView> listener : listeners)
		{
			if (listener instanceof TouchListener)
			{
				((TouchListener) listener).beforeDispatchTouchEvent(event);
			}
		}

		// The result is kept and returned after the after hooks, so those hooks cannot change
		// whether the event counts as handled.
		final boolean value = super.dispatchTouchEvent(event);

		for (int i = listeners.size() - 1; i >= 0; i--)
		{
			ViewPlugin<?> listener = listeners.get(i);

			if (listener instanceof TouchListener)
			{
				((TouchListener) listener).afterDispatchTouchEvent(event);
			}
		}

		return value;
	}

	@Override
	public void draw(Canvas canvas)
	{
		for (ViewPlugin<? super ImageView> listener : listeners)
		{
			if (listener instanceof DrawListener)
			{
				((DrawListener) listener).beforeDraw(canvas);
			}
		}

		// The platform's draw calls onDraw and then dispatchDraw, so those hook pairs run nested
		// inside beforeDraw and afterDraw.
		super.draw(canvas);

		for (int i = listeners.size() - 1; i >= 0; i--)
		{
			ViewPlugin<?> listener = listeners.get(i);

			if (listener instanceof DrawListener)
			{
				((DrawListener) listener).afterDraw(canvas);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		for (ViewPlugin<? super ImageView> listener : listeners)
		{
			if (listener instanceof DrawListener)
			{
				((DrawListener) listener).beforeOnDraw(canvas);
			}
		}

		super.onDraw(canvas);

		for (int i = listeners.size() - 1; i >= 0; i--)
		{
			ViewPlugin<?> listener = listeners.get(i);

			if (listener instanceof DrawListener)
			{
				((DrawListener) listener).afterOnDraw(canvas);
			}
		}
	}

	@Override
	protected void onFocusChanged(boolean isFocused, int direction, Rect previouslyFocusedRect)
	{
		for (ViewPlugin<? super ImageView> listener : listeners)
		{
			if (listener instanceof FocusListener)
			{
				((FocusListener) listener).beforeOnFocusChanged(isFocused, direction, previouslyFocusedRect);
			}
		}

		// Focus hooks and window-focus hooks share FocusListener, so one plugin sees both kinds of
		// change.
		super.onFocusChanged(isFocused, direction, previouslyFocusedRect);

		for (int i = listeners.size() - 1; i >= 0; i--)
		{
			ViewPlugin<?> listener = listeners.get(i);

			if (listener instanceof FocusListener)
			{
				((FocusListener) listener).afterOnFocusChanged(isFocused, direction, previouslyFocusedRect);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		for (ViewPlugin<? super ImageView> listener : listeners)
		{
			if (listener instanceof LayoutListener)
			{
				((LayoutListener) listener).beforeOnLayout(changed, left, top, right, bottom);
			}
		}

		// The after hook receives the same changed flag and bounds, which describe the frame that
		// was already applied before onLayout was called.
		super.onLayout(changed, left, top, right, bottom);

		for (int i = listeners.size() - 1; i >= 0; i--)
		{
			ViewPlugin<?> listener = listeners.get(i);

			if (listener instanceof LayoutListener)
			{
				((LayoutListener) listener).afterOnLayout(changed, left, top, right, bottom);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		for (ViewPlugin<? super ImageView> listener : listeners)
		{
			if (listener instanceof MeasureListener)
			{
				((MeasureListener) listener).beforeOnMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}

		// afterOnMeasure runs once the measured size is set, so a plugin can read that size there,
		// though its arguments are only the incoming specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		for (int i = listeners.size() - 1; i >= 0; i--)
		{
			ViewPlugin<?> listener = listeners.get(i);

			if (listener instanceof MeasureListener)
			{
				((MeasureListener) listener).afterOnMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		for (ViewPlugin<? super ImageView> listener : listeners)
		{
			if (listener instanceof TouchListener)
			{
				((TouchListener) listener).beforeOnTouchEvent(event);
			}
		}

		// When reached through dispatchTouchEvent, these touch hooks nest inside the dispatch
		// hooks for the same event.
		final boolean value = super.onTouchEvent(event);

		for (int i = listeners.size() - 1; i >= 0; i--)
		{
			ViewPlugin<?> listener = listeners.get(i);

			if (listener instanceof TouchListener)
			{
				((TouchListener) listener).afterOnTouchEvent(event);
			}
		}

		return value;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		for (ViewPlugin<? super ImageView> listener : listeners)
		{
			if (listener instanceof FocusListener)
			{
				((FocusListener) listener).beforeOnWindowFocusChanged(hasWindowFocus);
			}
		}

		super.onWindowFocusChanged(hasWindowFocus);

		for (int i = listeners.size() - 1; i >= 0; i--)
		{
			ViewPlugin<?> listener = listeners.get(i);

			if (listener instanceof FocusListener)
			{
				((FocusListener) listener).afterOnWindowFocusChanged(hasWindowFocus);
			}
		}
	}

	@Override
	public boolean performLongClick()
	{
		for (ViewPlugin<? super ImageView> listener : listeners)
		{
			if (listener instanceof LongClickListener)
			{
				((LongClickListener) listener).beforePerformLongClick();
			}
		}

		// Long clicks usually come from the platform's press handling during onTouchEvent, so
		// these hooks can fire inside the touch hooks.
		final boolean value = super.performLongClick();

		for (int i = listeners.size() - 1; i >= 0; i--)
		{
			ViewPlugin<?> listener = listeners.get(i);

			if (listener instanceof LongClickListener)
			{
				((LongClickListener) listener).afterPerformLongClick();
			}
		}

		return value;
	}
}
