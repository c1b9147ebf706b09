// Stand-in for BubbleLayout (com.daasuu.bl; not served): a FrameLayout that draws a rounded white
// bubble with a thin grey outline and an arrow centred on the side ArrowDirection names (LEFT until
// setArrowDirection), and pads its children clear of the arrow. It reads no attributes of its own;
// a plain colour set as android:background becomes the bubble's fill.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF corner = new RectF();
    private final float arrowWidth;
    private final float arrowHeight;
    private final float cornerRadius;
    private final float strokeWidth;
    private final int basePaddingLeft;
    private final int basePaddingTop;
    private final int basePaddingRight;
    private final int basePaddingBottom;
    private ArrowDirection arrowDirection = ArrowDirection.LEFT;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // These sizes are fixed here, with no setters: 16dp arrow width, 8dp arrow height, 8dp
        // corners, and a stroke of at least one pixel. The library's BubbleLayout lets them be set
        // through its own attributes and setters.
        arrowWidth = 16 * density;
        arrowHeight = 8 * density;
        cornerRadius = 8 * density;
        strokeWidth = Math.max(1, density);

        int fillColor = Color.WHITE;
        if (getBackground() instanceof ColorDrawable) {
            fillColor = ((ColorDrawable) getBackground()).getColor();
            setBackgroundDrawable(null);
        }
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.LTGRAY);

        basePaddingLeft = getPaddingLeft();
        basePaddingTop = getPaddingTop();
        basePaddingRight = getPaddingRight();
        basePaddingBottom = getPaddingBottom();
        setWillNotDraw(false);
        applyPadding();
    }

    public void setArrowDirection(ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
        applyPadding();
        invalidate();
    }

    private void applyPadding() {
        int arrow = (int) Math.ceil(arrowHeight + strokeWidth);
        setPadding(basePaddingLeft + (arrowDirection == ArrowDirection.LEFT ? arrow : 0),
                basePaddingTop + (arrowDirection == ArrowDirection.TOP_CENTER ? arrow : 0),
                basePaddingRight + (arrowDirection == ArrowDirection.RIGHT ? arrow : 0),
                basePaddingBottom + (arrowDirection == ArrowDirection.BOTTOM_CENTER ? arrow : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = strokeWidth / 2;
        float left = inset + (arrowDirection == ArrowDirection.LEFT ? arrowHeight : 0);
        float top = inset + (arrowDirection == ArrowDirection.TOP_CENTER ? arrowHeight : 0);
        float right = getWidth() - inset - (arrowDirection == ArrowDirection.RIGHT ? arrowHeight : 0);
        float bottom = getHeight() - inset - (arrowDirection == ArrowDirection.BOTTOM_CENTER ? arrowHeight : 0);
        float r = Math.min(cornerRadius, Math.min(right - left, bottom - top) / 2);
        if (r < 0) {
            return;
        }
        float centerX = (left + right) / 2;
        float centerY = (top + bottom) / 2;
        float halfArrow = Math.min(arrowWidth / 2, Math.max(0, Math.min(centerX - left, centerY - top) - r));

        // Clockwise from the top-left corner, with the arrow let into its side.
        path.reset();
        path.moveTo(left + r, top);
        if (arrowDirection == ArrowDirection.TOP_CENTER) {
            path.lineTo(centerX - halfArrow, top);
            path.lineTo(centerX, top - arrowHeight);
            path.lineTo(centerX + halfArrow, top);
        }
        path.lineTo(right - r, top);
        corner.set(right - 2 * r, top, right, top + 2 * r);
        path.arcTo(corner, 270, 90);
        if (arrowDirection == ArrowDirection.RIGHT) {
            path.lineTo(right, centerY - halfArrow);
            path.lineTo(right + arrowHeight, centerY);
            path.lineTo(right, centerY + halfArrow);
        }
        path.lineTo(right, bottom - r);
        corner.set(right - 2 * r, bottom - 2 * r, right, bottom);
        path.arcTo(corner, 0, 90);
        if (arrowDirection == ArrowDirection.BOTTOM_CENTER) {
            path.lineTo(centerX + halfArrow, bottom);
            path.lineTo(centerX, bottom + arrowHeight);
            path.lineTo(centerX - halfArrow, bottom);
        }
        path.lineTo(left + r, bottom);
        corner.set(left, bottom - 2 * r, left + 2 * r, bottom);
        path.arcTo(corner, 90, 90);
        if (arrowDirection == ArrowDirection.LEFT) {
            path.lineTo(left, centerY + halfArrow);
            path.lineTo(left - arrowHeight, centerY);
            path.lineTo(left, centerY - halfArrow);
        }
        path.lineTo(left, top + r);
        corner.set(left, top, left + 2 * r, top + 2 * r);
        path.arcTo(corner, 180, 90);
        path.close();

        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }
}
