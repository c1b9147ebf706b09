/*
 * Records a move of a TextAction between child positions, with a start/end range for the
 * activity's undo log. It draws nothing. undo finds the text action in the drawing canvas's list,
 * writes x, y and oldPosition back to it, then reports the range as an undo event.
 */
package com.synerex.showme.painting.drawingAction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.painting.json.ActionUndo;

import java.util.List;

/**
 * Contains information about Translate Text Action Drawing Element.
 */

public class TranslateTextAction extends DrawingAction {

    /**
     * Not set by the constructor, so setTextAction must be called before undo, or setCoordinats
     * compares list entries against null.
     */
    TextAction textAction;
    /**
     * undo writes x and y back to the text, so these hold the coordinates it returns to.
     */
    float x, y, lastX, lastY;
    int oldPosition, newPosition;
    private int start, end;

    public TranslateTextAction(float x, float y, float lastX, float lastY, int oldPosition, int newPosition, int start, int end) {
        this.x = x;
        this.y = y;
        this.lastX = lastX;
        this.lastY = lastY;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
        this.start = start;
        this.end = end;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getLastX() {
        return lastX;
    }

    public void setLastX(float lastX) {
        this.lastX = lastX;
    }

    public float getLastY() {
        return lastY;
    }

    public void setLastY(float lastY) {
        this.lastY = lastY;
    }

    public TextAction getTextAction() {
        return textAction;
    }

    public void setTextAction(TextAction textAction) {
        this.textAction = textAction;
    }

    @Override
    public void drawObject(Canvas canvas, Context context, Paint paint) {
    }

    @Override
    public void undo(Context context) {
        // Restoration runs before the undo event is recorded; with no match, nothing moves but the
        // event is still recorded.
        setCoordinats(context);
        ((PaintActivity) context).generateDrawingUndoJSON(new ActionUndo("undo", start, end, ((PaintActivity) context).getCurrentTimeInMilliSeconds()));

    }

    /**
     * Matching uses TextAction.equals. X and Y are pushed to the TextView here; the position
     * is stored on the action alone.
     */
    private void setCoordinats(Context context) {
        List<DrawingAction> drawingActions = ((PaintActivity) context).getmDrawingCanvas().getDrawingActions();
        for (int i = 0; i < drawingActions.size(); i++) {
            // The instanceof check keeps the TextAction casts below from failing on other action
            // types, and the loop keeps going after a match.
            if (drawingActions.get(i) instanceof TextAction) {
                if (drawingActions.get(i).equals(textAction)) {
                    ((TextAction) drawingActions.get(i)).setX(x);
                    ((TextAction) drawingActions.get(i)).setY(y);
                    ((TextAction) drawingActions.get(i)).getTextView().setY(y);
                    ((TextAction) drawingActions.get(i)).setPosition(oldPosition);
                    ((TextAction) drawingActions.get(i)).getTextView().setX(x);
                }
            }
        }
    }

}
