/*
 * Keeps one text element of the painting as a live TextView, with its place, style, an id and a
 * stacking position. drawObject puts the view at x and y and adds it to the canvas holder of the
 * PaintActivity it is given. undo leaves the view where it is and only emits an ActionUndo entry
 * through that activity. Every method that uses a Context casts it to PaintActivity, so any other
 * Context throws ClassCastException.
 */
package com.synerex.showme.painting.drawingAction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.painting.json.ActionUndo;

/**
 * Contains information about text Drawing Element.
 */
public class TextAction extends DrawingAction {
    /**
     * The view's left and top in the canvas holder. setX and setY change only these fields, so the
     * view moves at the next drawObject.
     */
    private float x, y;
    private String text;
    private int textColor;
    private float textSize;
    private TextView textView;
    private Typeface typeface;
    private int gravity;
    private int height;
    private int id;
    /**
     * Child index that setTruePosition puts the view back at. With three children and position 0,
     * the text goes beneath the other two. addView throws if this index is above the child count.
     */
    private int position;
    /**
     * Set by drawObject; setTruePosition depends on it.
     */
    Context context;

    /**
     * The range of entries passed unchanged to the ActionUndo entry when this action is undone.
     */
    private int start, end;

    public TextAction(float x, float y, String text, int textColor, float textSize, TextView textView, int start, int end, Typeface typeface, int gravity, int height, int id, int position) {
        this.x = x;
        this.y = y;
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.textView = textView;
        this.start = start;
        this.end = end;
        this.typeface = typeface;
        this.gravity = gravity;
        this.height = height;
        this.id = id;
        this.position = position;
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

    public TextView getTextView() {
        return textView;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * ViewGroup.addView throws IllegalStateException if the view already has a parent, so a second
     * draw needs the view removed first.
     */
    @Override
    public void drawObject(Canvas canvas, Context context, Paint paint) {
        // The text stays a view on the canvas holder, placed where the action last left it.
        textView.setX(x);
        textView.setY(y);
        this.context = context;
        ((PaintActivity) context).getCanvasHolder().addView(textView);
    }

    /**
     * Nothing is removed from the canvas here. The entry carries start, end and the activity's
     * current time in milliseconds.
     */
    @Override
    public void undo(Context context) {
        ((PaintActivity) context).generateDrawingUndoJSON(new ActionUndo("undo", start, end, ((PaintActivity) context).getCurrentTimeInMilliSeconds()));
    }

    /**
     * Restores the stacking order of the text. It needs context, which drawObject sets.
     */
    public void setTruePosition() {
        ((PaintActivity) context).getCanvasHolder().removeView(textView);
        ((PaintActivity) context).getCanvasHolder().addView(textView, position);
    }
}
