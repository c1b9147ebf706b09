package com.synerex.showme.painting.drawingAction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Contains information about one Drawing Element. It is parent class for many other classes.
 */

public abstract class DrawingAction {

    /**
     * Every subclass here casts the context to PaintActivity, so callers must pass one.
     */
    public abstract void drawObject(Canvas canvas, Context context, Paint paint);

    public abstract void undo(Context context);

}
