/*
 * Wraps an image action with a start/end range and draws nothing. Undoing it reports the range to
 * the activity and clears the wrapped image's deleted flag, so that its drawObject and
 * setTruePosition act on it again.
 */
package com.synerex.showme.painting.drawingAction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.painting.json.ActionUndo;

/**
 * Contains information about undoing the deletion of an image Drawing Element.
 */

public class UndoImageAction extends DrawingAction {
    /**
     * Must hold an ImageAction when undo runs, since it is cast there without a check.
     */
    DrawingAction drawingAction;
    int start, end;

    public UndoImageAction(DrawingAction drawingAction, int start, int end) {
        this.drawingAction = drawingAction;
        this.start = start;
        this.end = end;
    }

    public DrawingAction getDrawingAction() {
        return drawingAction;
    }

    public void setDrawingAction(DrawingAction drawingAction) {
        this.drawingAction = drawingAction;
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

    @Override
    public void drawObject(Canvas canvas, Context context, Paint paint) {


    }

    /**
     * The undo event is recorded before the flag is cleared, and the image reappears only when it
     * is next drawn.
     */
    @Override
    public void undo(Context context) {
        ((PaintActivity) context).generateDrawingUndoJSON(new ActionUndo("undo", start, end, ((PaintActivity) context).getCurrentTimeInMilliSeconds()));
        ((ImageAction) drawingAction).setDeleted(false);

    }
}
