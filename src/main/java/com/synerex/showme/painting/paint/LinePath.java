/*
 * Keeps one stroke as an Android Path and reports each movement to the owning PaintActivity as an
 * ActionDrawing. Coordinates are rescaled from the canvas holder's measured size to a 1024 by 768
 * reference. touchStart must come first to set the start point, then each touchMove reports a
 * segment from the stored last position.
 */
package com.synerex.showme.painting.paint;

import android.graphics.Path;

import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.painting.json.ActionDrawing;

import java.io.Serializable;

/**
 * A proxy that represents a line drawn on the canvas
 */
public class LinePath extends Path implements Serializable {


    private static final float TOUCH_TOLERANCE = 0;
    /**
     * Touch pointer id that owns this stroke; null while no pointer holds it.
     */
    private Integer idPointer;
    private int start;
    private int end;

    private int color;
    private float strokeWidth;
    private float lastX, lastY;
    private PaintActivity mContext;


    LinePath(PaintActivity context, int color, float strokeWidth) {
        this.mContext = context;
        this.color = color;
        this.idPointer = null;
        this.strokeWidth = strokeWidth;
    }


    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }


    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }


    public float getLastX() {
        return lastX;
    }

    public float getLastY() {
        return lastY;
    }


    public void touchStart(float x, float y) {
        // Clearing first drops earlier geometry so the path begins at the new point.
        this.reset();
        moveTo(x, y);
        // The last position is set before the action is built, so the first action's start and end
        // coordinates are equal.
        lastX = x;
        lastY = y;

        // Coordinates are scaled to a 1024x768 reference canvas
        mContext.generateDrawingActionJSON(
                new ActionDrawing(
                        Float.toString(lastY * 768.0F / getScreenHeight()),
                        Float.toString(y * 768.0F / getScreenHeight()),
                        Float.toString(lastX * 1024.0F / getScreenWidth()),
                        Float.toString(x * 1024.0F / getScreenWidth()),
                        "s",
                        mContext.getCurrentTimeInMilliSeconds()));
    }

    void touchMove(float x, float y) {

        // Example: on a holder measured 512 by 384, x 256 and y 96 become 512.0 and 192.0; the Y
        // pair comes first, then the X pair, old value before new.
        mContext.generateDrawingActionJSON(
                new ActionDrawing(
                        Float.toString(lastY * 768.0F / getScreenHeight()),
                        Float.toString(y * 768.0F / getScreenHeight()),
                        Float.toString(lastX * 1024.0F / getScreenWidth()),
                        Float.toString(x * 1024.0F / getScreenWidth()),
                        "s",
                        mContext.getCurrentTimeInMilliSeconds()));

        // Updated only after sending, so the segment runs from the previous point to this one.
        lastX = x;
        lastY = y;
    }


    private void initLine(float x, float y, float lastX, float lastY, Path path) {
        if (Math.abs(x - lastX) > 1 && Math.abs(y - lastY) > 1) {
            float controlX = (x + lastX) * 0.5f;
            float controlY = (y + lastY) * 0.5f;
            path.lineTo(controlX, controlY);
        }
    }

    private int getScreenWidth() {
        // If the holder has not been measured yet, this is 0 and the scaled floats become Infinity
        // or NaN.
        return mContext.getCanvasHolder().getMeasuredWidth();
    }

    private int getScreenHeight() {
        return mContext.getCanvasHolder().getMeasuredHeight();
    }

    public boolean isDisassociatedFromPointer() {
        return idPointer == null;
    }

    public boolean isAssociatedToPointer(int id) {
        // The null check must come first, because comparing with an int unboxes idPointer and
        // would throw on null.
        return idPointer != null && idPointer == id;
    }

    public void disassociateFromPointer() {
        idPointer = null;
    }

    public void associateToPointer(int id) {
        idPointer = id;
    }

}
