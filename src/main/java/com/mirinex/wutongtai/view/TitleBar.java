/*
 * A title bar view with left, center and right slots, inflated from R.layout.titlebar and set up
 * from TitleBar XML attributes. The three-argument constructor, which the others chain to, first
 * looks up the child views, then applies the attributes, then wires the click listeners; the later
 * steps write into those views, so this order must hold. A tap on the left slot calls the left
 * listener, or if none is set it hides the soft keyboard and sends a system back key event. The
 * right slot only calls its listener. Public setters change the text, icon or whole view in a slot
 * and make that slot visible.
 */
package com.mirinex.wutongtai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.util.KeyboardUtil;
import com.mirinex.wutongtai.util.ToastUtil;

import java.io.IOException;

public class TitleBar extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout titleBar;
    private RelativeLayout leftLayout;
    private RelativeLayout centerLayout;
    private RelativeLayout rightLayout;
    private TextView leftText;
    private TextView centerText;
    private TextView subTitleText;
    private TextView rightText;
    private String title;
    private String subTitle;
    private String leftTitle;
    private String rightTitle;
    /**
     * Null until set; while it is null, taps on the right slot do nothing.
     */
    private OnRightClickListener rightClickListener;
    /**
     * While this is null, left taps fall back to simulateBack.
     */
    private OnLeftClickListener leftClickListener;
    /**
     * leftVisible and rightVisible track slot visibility; each show and hide method updates the
     * flag and the view together.
     */
    private boolean leftVisible;
    private boolean rightVisible;
    private int centerIconRes;
    private int leftIconRes;
    private int rightIconRes;
    private int backgroundRes;
    private Context context;
    private View bottomLine;

    public TitleBar(Context context) {
        // With null attrs every attribute takes its default, so the left slot shows the back icon
        // and the right slot is hidden.
        this(context, null);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Values are read by styleable index, so these numbers must follow the attribute order of
        // R.styleable.TitleBar; the views from initViews must already exist.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // By default the left slot is shown and the right slot is hidden.
        leftVisible = a.getBoolean(0, true);
        rightVisible = a.getBoolean(1, false);
        if (rightVisible) {
            showRight();
        } else {
            hideRight();
        }
        if (leftVisible) {
            showLeft();
        } else {
            hideLeft();
        }
        // TypedArray.getString gives null for an absent attribute, which leaves the text empty.
        title = a.getString(8);
        centerText.setText(title);
        leftTitle = a.getString(3);
        leftText.setText(leftTitle);
        rightTitle = a.getString(5);
        rightText.setText(rightTitle);
        centerIconRes = a.getResourceId(7, 0);
        // The background falls back to the title_bar_bg color when none is given.
        backgroundRes = a.getResourceId(6, R.color.title_bar_bg);
        titleBar.setBackgroundResource(backgroundRes);

        // A resource id of 0 means no center icon was set, so none is added.
        if (centerIconRes != 0) {
            Drawable drawableCenter = context.getResources().getDrawable(centerIconRes);
            centerText.setCompoundDrawablesWithIntrinsicBounds(drawableCenter, null, null, null);
        }
        // A left icon is always set, and it defaults to titlebar_back.
        leftIconRes = a.getResourceId(2, R.drawable.titlebar_back);
        Drawable drawableLeft = context.getResources().getDrawable(leftIconRes);
        leftText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

        rightIconRes = a.getResourceId(4, 0);
        if (rightIconRes != 0) {
            Drawable drawableRight = context.getResources().getDrawable(rightIconRes);
            // The right icon goes at the end side of the text, unlike the left and center icons.
            rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        }
        bottomLine.setVisibility(VISIBLE);
        // The TypedArray must not be used after recycle, so this comes last.
        a.recycle();
    }


    /**
     * This is the default action for a left tap that has no listener.
     */
    private void simulateBack() {

        KeyboardUtil.hideSoftInput(getRootView());
        try {
            // When ToastUtil.isRapidClick reports true, the tap is ignored.
            if (ToastUtil.isRapidClick()) {
                return;
            }
            // Removing leftLayout's listener stops later layout taps from sending more back
            // events; leftText keeps its own listener.
            leftLayout.setOnClickListener(null);
            // This runs the shell input command to inject a back key; an IOException from exec is
            // only printed.
            Runtime.getRuntime().exec("input keyevent " + KeyEvent.KEYCODE_BACK); //调用系统方法返回
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {
        // Both the left layout and its default text route to onClick; the center slot gets no
        // listener.
        leftLayout.setOnClickListener(this);
        leftText.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

    }


    private void initViews() {
        // attachToRoot true adds the inflated views as children of this view, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.titlebar, this, true);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        leftLayout = (RelativeLayout) findViewById(R.id.title_bar_left);
        centerLayout = (RelativeLayout) findViewById(R.id.title_bar_center);
        rightLayout = (RelativeLayout) findViewById(R.id.title_bar_right);
        leftText = (TextView) findViewById(R.id.title_bar_left_default);
        centerText = (TextView) findViewById(R.id.title_bar_center_default);
        subTitleText = (TextView) findViewById(R.id.title_bar_center_default_1);
        rightText = (TextView) findViewById(R.id.title_bar_right_default);
        bottomLine=findViewById(R.id.title_bar_botton_lin);
    }

    public void hideRight() {
        rightVisible = false;
        rightLayout.setVisibility(View.INVISIBLE);
    }

    public void showLeft() {
        leftVisible = true;
        leftLayout.setVisibility(View.VISIBLE);
    }

    public void showRight() {
        rightVisible = true;
        rightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * These getters expose the default text views so callers can style them directly.
     */
    public TextView getDefaultCenter() {
        return this.centerText;
    }

    public TextView getDefaultLeft() {
        return this.leftText;
    }

    public TextView getDefaultRight() {
        return this.rightText;
    }

    /**
     * This returns only what setSubTitle stored; attributes never set it, so it is null until that
     * call.
     */
    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public void onClick(View v) {
        // Both left ids share the same handling, so a tap on the text or on its layout behaves the
        // same way.
        switch (v.getId()) {
            case R.id.title_bar_left:
                if (leftClickListener != null) {
                    leftClickListener.onLeftClick();
                } else {
                    simulateBack();
                }
                break;
            case R.id.title_bar_left_default:
                if (leftClickListener != null) {
                    leftClickListener.onLeftClick();
                } else {
                    simulateBack();
                }
                break;
            case R.id.title_bar_right:
                if (rightClickListener != null) {
                    rightClickListener.onRightClick();
                }
                break;
        }
    }

    public void setCenterImage(int id) {
        // The title field is left unchanged, so getTitle still returns the previous title after
        // the image replaces the text.
        centerText.setText("");
        Drawable drawableLeft = context.getResources().getDrawable(id);
        centerText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
    }

    public void setCenterView(View view) {
        // Everything in the center slot is replaced by the given view.
        centerLayout.removeAllViews();
        centerLayout.addView(view);
    }

    public void setLeftImage(int id) {
        showLeft();
        leftText.setText("");
        Drawable drawableLeft = context.getResources().getDrawable(id);
        leftText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
    }

    public void setLeftText(String text) {
        showLeft();
        leftText.setText(text);
        // This also removes any left icon, including the default back arrow.
        leftText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void setLeftView(View view) {
        showLeft();
        leftLayout.removeAllViews();
        leftLayout.addView(view);
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        leftClickListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        rightClickListener = listener;
    }

    public void setRightImage(int id) {
        showRight();
        rightText.setText("");
        Drawable drawableRight = context.getResources().getDrawable(id);
        rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
    }

    public void setRightText(String text) {
        showRight();
        rightText.setText(text);
        // Clearing the compound drawables removes any right icon set earlier.
        rightText.setCompoundDrawables(null, null, null, null);
    }
    public void setRightTextColor(int color) {
        showRight();
        // The argument is a color resource id resolved through getResources, not a color value;
        // any right icon is also removed.
        rightText.setTextColor(getResources().getColor(color));
        rightText.setCompoundDrawables(null, null, null, null);
    }

    public void setRightView(View view) {
        showRight();
        rightLayout.removeAllViews();
        rightLayout.addView(view);
    }

    public void setSubTitle(String str) {
        this.subTitle = str;
        subTitleText.setText(str);
    }

    public void setTitle(String str) {
        this.title = str;
        centerText.setText(str);
        // Setting a title also removes any center icon.
        centerText.setCompoundDrawables(null, null, null, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context is stored before initViews and applyAttributes, since both of them use it.
        this.context = context;
        initViews();
        applyAttributes(attrs);
        initListeners();
    }

    public void hideLeft() {
        leftVisible = false;
        leftLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Implementations replace the default back behaviour of the left slot.
     */
    public interface OnLeftClickListener {
        void onLeftClick();
    }

    /**
     * Callback for taps on the right slot.
     */
    public interface OnRightClickListener {
        void onRightClick();
    }
}
