/*
 * Wraps a background FrameLayout as a drawing action. Drawing inserts that layout into the
 * activity's canvas holder at a fixed child index, setTruePosition re-inserts it at that same
 * index, and undo reports the start/end range to the activity as an undo event.
 */
package com.synerex.showme.painting.drawingAction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;

import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.painting.json.ActionUndo;

/**
 * Contains information about one background Drawing Element.
 */

public class BackgroundAction extends DrawingAction
{
    private FrameLayout background;
    private Context context;
    private int index;
    private int start;
    private int end;

    public BackgroundAction(FrameLayout background, int index, int start, int end)
    {
        this.background = background;
        this.index = index;
        this.start = start;
        this.end = end;
    }

    @Override
    public void drawObject(Canvas canvas, Context context, Paint paint)
    {
        // Kept so setTruePosition can reach the canvas holder, so setTruePosition must run after
        // at least one drawObject call.
        this.context = context;
        ((PaintActivity) context).getCanvasHolder().addView(background, index);
    }

    @Override
    public void undo(Context context)
    {
        ((PaintActivity) context).generateDrawingUndoJSON(new ActionUndo("undo", start, end, ((PaintActivity) context).getCurrentTimeInMilliSeconds()));
    }

    public void setTruePosition()
    {
        ((PaintActivity) context).getCanvasHolder().removeView(background);
        ((PaintActivity) context).getCanvasHolder().addView(background,index);
    }
}
