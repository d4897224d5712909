/*
 * Draws count circles of radius 3 dp, 8 dp apart, in a row centred in the view, painting the one
 * at index current in focusColor. Each setter stores its value and invalidates; setCount also
 * requests layout, because the measured width depends on the count.
 */
package com.mirinex.wutongtai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one for each page, with the current page's dot in the focus color.
 */
public class IndicatorView extends View {

    /**
     * One Paint is reused for every dot, and only its color changes from dot to dot.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int current;
    private int focusColor = Color.WHITE;
    private int unfocusColor = Color.GRAY;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are fixed in dp and converted to pixels once, at construction.
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setFocusColor(int focusColor) {
        this.focusColor = focusColor;
        invalidate();
    }

    public void setUnfocusColor(int unfocusColor) {
        this.unfocusColor = unfocusColor;
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 4 dots at density 2 give radius 6 and spacing 16 px, so 4*12 + 3*16 = 96 px
        // plus padding, and count 0 gives 0; resolveSize lets an exact or smaller parent size win.
        int width = (int) (count * radius * 2 + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dots are centred in the view.
        float total = count * radius * 2 + Math.max(0, count - 1) * spacing;
        // x starts at the centre of the first dot: the left padding, plus half the unused width,
        // plus one radius.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // A current outside 0..count-1 leaves every dot in the unfocus color.
            paint.setColor(i == current ? focusColor : unfocusColor);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + spacing;
        }
    }
}
