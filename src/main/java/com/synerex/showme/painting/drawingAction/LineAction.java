/*
 * Draws one recorded stroke, a LinePath, onto the canvas with the passed Paint set from the path's
 * width and colour, unless the line is marked undone. undo reports its start/end range to the
 * activity.
 */
package com.synerex.showme.painting.drawingAction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.painting.json.ActionUndo;
import com.synerex.showme.painting.paint.LinePath;

/**
 * Contains information about Line Drawing Element.
 */
public class LineAction extends DrawingAction {

    private LinePath path;

    private boolean isUndoed;
    private int start, end;

    public LineAction(LinePath path, int start, int end) {
        this.path = path;
        this.start = start;
        this.end = end;
    }

    public LinePath getPath() {
        return path;
    }

    public void setPath(LinePath path) {
        this.path = path;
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

    public void setUndoed(boolean undoed) {
        isUndoed = undoed;
    }

    @Override
    public void drawObject(Canvas canvas, Context context, Paint paint) {
        if (!isUndoed) {
            // A stroke width of exactly 64 draws in CLEAR mode, wiping pixels under the path.
            // Other widths reset the xfermode, since the Paint passed in may still carry CLEAR
            // from an earlier call.
            if (path.getStrokeWidth() == 64) {
                paint.setColor(0);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                paint.setXfermode(null);
                paint.setColor(path.getColor());
            }
            paint.setStrokeWidth(path.getStrokeWidth());
            // Appends a segment to a point one pixel below the last point whenever getLastX is
            // non-zero. This changes the stored path, so each draw adds another segment.
            if (path.getLastX() != 0) {
                path.lineTo(path.getLastX(), path.getLastY() + 1);
            }
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void undo(Context context) {
        ((PaintActivity) context).generateDrawingUndoJSON(new ActionUndo("undo", start, end, ((PaintActivity) context).getCurrentTimeInMilliSeconds()));
    }
}
