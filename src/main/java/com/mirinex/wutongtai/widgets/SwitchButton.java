package com.mirinex.wutongtai.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.mirinex.wutongtai.R;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap toggles it; isChecked,
 * setChecked and setOnCheckedChangeListener are CompoundButton's.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final int defaultWidth;
    private final int defaultHeight;
    private int onColor;
    private int offColor = Color.parseColor("#DDDDDD");

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        defaultWidth = (int) (48 * density);
        defaultHeight = (int) (28 * density);
        onColor = ContextCompat.getColor(context, R.color.main_yellow);
        // Without a button style the view is not clickable by default, and a tap must toggle it.
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(defaultWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // CompoundButton's text and button drawable are not drawn.
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        float radius = track.height() / 2f;
        paint.setColor(isEnabled() ? (isChecked() ? onColor : offColor) : offColor);
        canvas.drawRoundRect(track, radius, radius, paint);

        // The thumb sits at the right end when checked, at the left end otherwise.
        float inset = radius * 0.15f;
        float thumbRadius = radius - inset;
        float cx = isChecked() ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), thumbRadius, paint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }
}
