// Stand-in for WheelView (com.lukedeighton:wheelview), which no registry here serves. Only the
// members the app calls are present.
package com.lukedeighton.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.lukedeighton.wheelview.adapter.WheelArrayAdapter;

/**
 * A round wheel: a background drawable filling the largest circle that fits the view, and the
 * adapter's items set evenly around it, each turned to face outwards. Dragging a finger around
 * the centre turns the wheel; the item nearest the top is the selected one. A tap on an item
 * reports it as clicked.
 */
public class WheelView extends View {

    /** Hears which item is at the top. */
    public interface OnWheelItemSelectListener {
        void onWheelItemSelected(WheelView parent, Drawable itemDrawable, int position);
    }

    /** Hears taps on items. */
    public interface OnWheelItemClickListener {
        void onWheelItemClick(WheelView parent, int position, boolean isSelected);
    }

    /** Hears every turn of the wheel. */
    public interface OnWheelAngleChangeListener {
        void onWheelAngleChange(float angle);
    }

    /** Distance of an item's centre from the wheel's centre, as a share of the wheel's radius. */
    private static final float ITEM_DISTANCE = 0.68f;
    /** Half the size of an item, as a share of the wheel's radius. */
    private static final float ITEM_RADIUS = 0.22f;

    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    private Drawable wheelDrawable;
    private Drawable[] itemDrawables = new Drawable[0];
    /** Clockwise turn of the wheel in degrees, 0 to below 360; item 0 is at the top at 0. */
    private float angle;
    private int selectedPosition = -1;

    private OnWheelItemSelectListener selectListener;
    private OnWheelItemClickListener clickListener;
    private OnWheelAngleChangeListener angleListener;

    private float lastTouchAngle;
    private float downX;
    private float downY;
    private boolean dragging;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        selectionPaint.setStyle(Paint.Style.FILL);
    }

    public void setWheelDrawable(int resId) {
        wheelDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /** Takes the items from the adapter; their drawables are made now, once. */
    public void setAdapter(WheelArrayAdapter<?> adapter) {
        itemDrawables = new Drawable[adapter.getCount()];
        for (int i = 0; i < itemDrawables.length; i++) {
            itemDrawables[i] = adapter.getDrawable(i);
        }
        selectedPosition = -1;
        updateSelection();
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectListener listener) {
        selectListener = listener;
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnWheelAngleChangeListener(OnWheelAngleChangeListener listener) {
        angleListener = listener;
    }

    /** Colour of the disc drawn behind the selected item; 0 (transparent) draws none. */
    public void setSelectionColor(int color) {
        selectionPaint.setColor(color);
        invalidate();
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float itemAngle(int position) {
        return angle + position * 360f / itemDrawables.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = radius();
        if (radius <= 0) {
            return;
        }
        float cx = centerX();
        float cy = centerY();

        if (wheelDrawable != null) {
            canvas.save();
            canvas.rotate(angle, cx, cy);
            wheelDrawable.setBounds(Math.round(cx - radius), Math.round(cy - radius),
                    Math.round(cx + radius), Math.round(cy + radius));
            wheelDrawable.draw(canvas);
            canvas.restore();
        }

        int itemRadius = Math.round(radius * ITEM_RADIUS);
        for (int i = 0; i < itemDrawables.length; i++) {
            canvas.save();
            canvas.rotate(itemAngle(i), cx, cy);
            float itemCy = cy - radius * ITEM_DISTANCE;
            if (i == selectedPosition && selectionPaint.getAlpha() != 0) {
                canvas.drawCircle(cx, itemCy, itemRadius, selectionPaint);
            }
            Drawable item = itemDrawables[i];
            if (item != null) {
                item.setBounds(Math.round(cx) - itemRadius, Math.round(itemCy) - itemRadius,
                        Math.round(cx) + itemRadius, Math.round(itemCy) + itemRadius);
                item.draw(canvas);
            }
            canvas.restore();
        }
    }

    /** Angle of a point around the centre, clockwise from the top, in degrees. */
    private float touchAngle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(x - centerX(), centerY() - y));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastTouchAngle = touchAngle(downX, downY);
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float now = touchAngle(event.getX(), event.getY());
                    float delta = now - lastTouchAngle;
                    // crossing the bottom of the circle jumps by about 360 degrees
                    if (delta > 180) {
                        delta -= 360;
                    } else if (delta < -180) {
                        delta += 360;
                    }
                    lastTouchAngle = now;
                    turnBy(delta);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    int position = itemAt(event.getX(), event.getY());
                    if (position >= 0 && clickListener != null) {
                        clickListener.onWheelItemClick(this, position, position == selectedPosition);
                    }
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void turnBy(float degrees) {
        angle = ((angle + degrees) % 360f + 360f) % 360f;
        if (angleListener != null) {
            angleListener.onWheelAngleChange(angle);
        }
        updateSelection();
        invalidate();
    }

    /** The item whose disc holds the point, or -1. */
    private int itemAt(float x, float y) {
        float radius = radius();
        float itemRadius = radius * ITEM_RADIUS;
        for (int i = 0; i < itemDrawables.length; i++) {
            double a = Math.toRadians(itemAngle(i));
            float ix = centerX() + (float) (Math.sin(a) * radius * ITEM_DISTANCE);
            float iy = centerY() - (float) (Math.cos(a) * radius * ITEM_DISTANCE);
            if (Math.hypot(x - ix, y - iy) <= itemRadius) {
                return i;
            }
        }
        return -1;
    }

    /** Finds the item nearest the top and reports it when it changed. */
    private void updateSelection() {
        int count = itemDrawables.length;
        if (count == 0) {
            selectedPosition = -1;
            return;
        }
        float slice = 360f / count;
        // the item at the top is the one whose own angle has come round to 0
        int top = Math.round(((360f - angle) % 360f) / slice) % count;
        if (top != selectedPosition) {
            selectedPosition = top;
            if (selectListener != null) {
                selectListener.onWheelItemSelected(this, itemDrawables[top], top);
            }
        }
    }
}
