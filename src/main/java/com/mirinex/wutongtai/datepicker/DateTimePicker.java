package com.mirinex.wutongtai.datepicker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirinex.wutongtai.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择框
 * <p>
 * A popup at the bottom of the activity with year, month, day, hour and minute wheels. Confirm
 * hands the picked values to the listener as text (year "2026", the others two digits, "05"), so
 * they join into "yyyy-MM-dd HH:mm". The popup stays open until the caller dismisses it, so a
 * caller can reject a pick and let the user choose again.
 */
public class DateTimePicker extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private NumberPicker npYear, npMonth, npDay, npHour, npMinute;
    private TextView tvCancel, tvConfirm;
    private DateTimePickedListener listener;

    /**
     * mode: both callers pass 3, date and time with hours 0-23, which is the one mode this picker
     * has.
     */
    public DateTimePicker(Activity activity, int mode) {
        super(activity);
        this.activity = activity;

        LinearLayout contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);

        // 顶部: 取消 / 确定
        LinearLayout topBar = new LinearLayout(activity);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        tvCancel = createButton(activity.getString(R.string.dia_cancel));
        tvConfirm = createButton(activity.getString(R.string.dia_confirm));
        View space = new View(activity);
        topBar.addView(tvCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        topBar.addView(tvConfirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 年-月-日 时:分
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        npYear = createWheel(wheels, 1.4f);
        addSeparator(wheels, "-");
        npMonth = createWheel(wheels, 1f);
        addSeparator(wheels, "-");
        npDay = createWheel(wheels, 1f);
        addSeparator(wheels, " ");
        npHour = createWheel(wheels, 1f);
        addSeparator(wheels, ":");
        npMinute = createWheel(wheels, 1f);
        contentView.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Calendar now = Calendar.getInstance();
        npYear.setMinValue(now.get(Calendar.YEAR) - 10);
        npYear.setMaxValue(now.get(Calendar.YEAR) + 10);
        setRange(npMonth, 1, 12);
        setRange(npHour, 0, 23);
        setRange(npMinute, 0, 59);
        setRange(npDay, 1, 31);

        // The number of days follows the picked year and month (February of a leap year has 29).
        NumberPicker.OnValueChangeListener monthListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        npYear.setOnValueChangedListener(monthListener);
        npMonth.setOnValueChangedListener(monthListener);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 点back键和pop的其他地方使pop消失需要这个
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private TextView createButton(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = dp(12);
        tv.setPadding(padding * 2, padding, padding * 2, padding);
        return tv;
    }

    private NumberPicker createWheel(LinearLayout parent, float weight) {
        NumberPicker picker = new NumberPicker(activity);
        // The wheels are only scrolled, never typed into, so no keyboard comes up.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return picker;
    }

    private void addSeparator(LinearLayout parent, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /**
     * Sets the range of a two-digit wheel, shown as "01", "02"… The displayed values are dropped
     * before the range changes, as NumberPicker requires them to match the range.
     */
    private static void setRange(NumberPicker picker, int min, int max) {
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        String[] values = new String[max - min + 1];
        for (int i = min; i <= max; i++) {
            values[i - min] = twoDigits(i);
        }
        picker.setDisplayedValues(values);
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(npYear.getValue(), npMonth.getValue() - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(npDay.getValue(), maxDay);
        setRange(npDay, 1, maxDay);
        npDay.setValue(day);
    }

    /**
     * Years outside start..end cannot be picked.
     */
    public void setYearRange(int start, int end) {
        int year = npYear.getValue();
        npYear.setMinValue(start);
        npYear.setMaxValue(end);
        npYear.setValue(Math.max(start, Math.min(end, year)));
        updateDays();
    }

    /**
     * month is 1-based (1 = January), hour 0-23.
     */
    public void setDefaultDateTime(int year, int month, int day, int hour, int minute) {
        npYear.setValue(year);
        npMonth.setValue(month);
        updateDays();
        npDay.setValue(day);
        npHour.setValue(hour);
        npMinute.setValue(minute);
    }

    public void setOnDateTimePickedListener(DateTimePickedListener listener) {
        this.listener = listener;
    }

    public void setAnimStyle(int animationStyle) {
        setAnimationStyle(animationStyle);
    }

    /**
     * 从底部弹出
     */
    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == tvCancel) {
            dismiss();
        } else if (v == tvConfirm) {
            if (listener != null) {
                listener.onDateTimePicked(String.valueOf(npYear.getValue()), twoDigits(npMonth.getValue()),
                        twoDigits(npDay.getValue()), twoDigits(npHour.getValue()), twoDigits(npMinute.getValue()));
            }
        }
    }

    public interface DateTimePickedListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
