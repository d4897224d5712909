/*
 * Draws a divider after each item of a RecyclerView laid out by a LinearLayoutManager and reserves
 * room for it. getItemOffsets adds dividerHeight pixels after every item, and onDraw paints into
 * that gap: below each child in vertical lists, to the right of each child in horizontal ones. The
 * divider is the theme's listDivider drawable, plus a solid Paint rectangle when the four-argument
 * constructor supplies a color.
 */
package com.mirinex.wutongtai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{
    private Drawable divider;
    private Paint paint;
    private int orientation;
    /**
     * Thickness in pixels of both the reserved gap and the drawn divider; it stays 2 unless the
     * four-argument constructor overrides it.
     */
    private int dividerHeight=2;
    /**
     * A single attribute is requested, so index 0 of the styled array is the list divider
     * drawable.
     */
    private static final int[] ATTRS=new int[]{
            android.R.attr.listDivider
    };

    public DividerItemDecoration(Context context,int orientation){
        // Only LinearLayoutManager's two orientation constants are accepted, since onDraw and
        // getItemOffsets branch on this value.
        if(orientation!=LinearLayoutManager.VERTICAL&&orientation!=LinearLayoutManager.HORIZONTAL){
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation=orientation;
        final TypedArray array=context.obtainStyledAttributes(ATTRS);
        // This is null when the theme defines no listDivider; both draw methods check for that
        // before using it.
        divider=array.getDrawable(0);
        array.recycle();
    }
    //自定义分割线的高度和颜色
    public DividerItemDecoration(Context context,int orientation,int dividerHeight,int dividerColor){
        // The theme drawable is still loaded here, so both it and the paint rectangle are drawn in
        // the same bounds, with the paint drawn last.
        this(context,orientation);
        this.dividerHeight=dividerHeight;
        // Paint is created only in this constructor, so the solid rectangle is drawn only when a
        // color is given.
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // A vertical list stacks its items, so its dividers are horizontal lines; the method names
        // describe the line, not the list.
        if(orientation== LinearLayoutManager.VERTICAL){
            drawHorizontal(c, parent);
        }else{
            drawVertical(c, parent);
        }
    }

    private void drawHorizontal(Canvas c,RecyclerView parent){
        // Horizontal lines span the parent's content width, inside its left and right padding.
        final int left=parent.getPaddingLeft();
        final int right=parent.getMeasuredWidth()-parent.getPaddingRight();
       final int childCount=parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child=parent.getChildAt(i);
            final RecyclerView.LayoutParams params=(RecyclerView.LayoutParams)child.getLayoutParams();
            // The strip starts just past the child's bottom margin; for example, a child bottom of
            // 100 with a margin of 4 and a height of 2 gives a strip from y 104 to 106.
            final int top=params.bottomMargin+child.getBottom();
            final int buttom=dividerHeight+top;
            if(divider!=null){
                divider.setBounds(left,top,right,buttom);
                divider.draw(c);
            }
            if(paint!=null){
                c.drawRect(left,top,right,buttom,paint);
            }
        }
    }
    private void drawVertical(Canvas c,RecyclerView parent){
        // Vertical lines span the parent's content height, between its top and bottom padding.
        final int top=parent.getPaddingTop();
        final int buttom=parent.getMeasuredHeight()-parent.getPaddingBottom();
        final int childCount=parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child =parent.getChildAt(i);
            final RecyclerView.LayoutParams params=(RecyclerView.LayoutParams)child.getLayoutParams();
            // The strip starts past the child's right margin and is dividerHeight pixels wide.
            final int left=child.getRight()+params.rightMargin;
            final int right=left+dividerHeight;
            if(divider!=null){
                divider.setBounds(left,top,right,buttom);
                divider.draw(c);
            }
            if(paint!=null){
                c.drawRect(left,top,right,buttom,paint);
            }
        }
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, including the last, gets dividerHeight of space at its bottom (vertical
        // lists) or at its right (horizontal lists) and no other offset.
        if(orientation==LinearLayoutManager.VERTICAL){
            outRect.set(0,0,0,dividerHeight);
        }else{
            outRect.set(0,0,dividerHeight,0);
        }
        //在每个item下方留出分割线的高度
    }
}
