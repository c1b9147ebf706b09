/*
 * Records one move, resize, scale, rotate or reorder of an ImageAction as before (last*) and after
 * (new*) values, plus a start/end range. It draws nothing and takes effect through undo. undo
 * finds the target image in the drawing canvas's action list, writes the before values back onto
 * it, then reports the range to the activity as an undo event. The restored location, size and
 * rotation reach the ImageView only when the image is next drawn, while the scale is applied to
 * the view at once.
 */
package com.synerex.showme.painting.drawingAction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.painting.json.ActionUndo;

import java.util.List;

/**
 * Contains information about Transform Image Action Drawing Element.
 */

public class TransformImageAction extends DrawingAction {

    private float lastX, lastY, newX, newY;
    /**
     * Sizes are ints here and are widened to float when written back to the ImageAction.
     */
    private int lastWidht, lastHeight, newWidth, newHeight;
    private float lastScaleFactor, newScaleFactor;
    private int lastRotation, newRotation;
    /**
     * The target image, matched by reference, because neither ImageAction nor DrawingAction
     * overrides equals.
     */
    private ImageAction image;
    /**
     * Child indices in the canvas holder before and after the change; undo writes oldPosition into
     * the image, and the view moves there when the image's setTruePosition runs.
     */
    private int oldPosition, newPosition;
    int start, end;

    /**
     * Takes every before/after pair in one call, each given as last then new, with the image
     * passed between the sizes and the scale factors.
     */
    public TransformImageAction(float lastX, float lastY, float newX, float newY,
                                int lastWidth, int lastHeight, int newWidth, int newHeight, ImageAction image, float lastScaleFactor, float newScaleFactor, int lastRotation, int newRotation, int oldPosition, int newPosition, int start, int end) {
        this.lastX = lastX;
        this.lastY = lastY;
        this.newX = newX;
        this.newY = newY;
        this.lastWidht = lastWidth;
        this.lastHeight = lastHeight;
        this.newWidth = newWidth;
        this.newHeight = newHeight;
        this.image = image;
        this.lastScaleFactor = lastScaleFactor;
        this.newScaleFactor = newScaleFactor;
        this.lastRotation = lastRotation;
        this.newRotation = newRotation;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
        this.start = start;
        this.end = end;
    }

    public int getOldPosition() {
        return oldPosition;
    }

    public void setOldPosition(int oldPosition) {
        this.oldPosition = oldPosition;
    }

    public int getNewPosition() {
        return newPosition;
    }

    public void setNewPosition(int newPosition) {
        this.newPosition = newPosition;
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

    public float getNewX() {
        return newX;
    }

    public void setNewX(float newX) {
        this.newX = newX;
    }

    public float getNewY() {
        return newY;
    }

    public void setNewY(float newY) {
        this.newY = newY;
    }

    public int getLastWidht() {
        return lastWidht;
    }

    public void setLastWidht(int lastWidht) {
        this.lastWidht = lastWidht;
    }

    public int getLastHeight() {
        return lastHeight;
    }

    public void setLastHeight(int lastHeight) {
        this.lastHeight = lastHeight;
    }

    public int getNewWidth() {
        return newWidth;
    }

    public void setNewWidth(int newWidth) {
        this.newWidth = newWidth;
    }

    public int getNewHeight() {
        return newHeight;
    }

    public void setNewHeight(int newHeight) {
        this.newHeight = newHeight;
    }

    public ImageAction getImage() {
        return image;
    }

    public void setImage(ImageAction image) {
        this.image = image;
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

    public float getLastScaleFactor() {
        return lastScaleFactor;
    }

    public void setLastScaleFactor(float lastScaleFactor) {
        this.lastScaleFactor = lastScaleFactor;
    }

    public float getNewScaleFactor() {
        return newScaleFactor;
    }

    public void setNewScaleFactor(float newScaleFactor) {
        this.newScaleFactor = newScaleFactor;
    }

    public int getLastRotation() {
        return this.lastRotation;
    }

    public void setLastRotation(int lastRotation) {
        this.lastRotation = lastRotation;
    }

    public int getNewRotation() {
        return this.newRotation;
    }

    public void setNewRotation(int newRotation) {
        this.newRotation = newRotation;
    }

    /**
     * Left empty, so redrawing the action list renders nothing for this entry.
     */
    @Override
    public void drawObject(Canvas canvas, Context context, Paint paint) {
    }

    @Override
    public void undo(Context context) {
        // Restores the image before recording the undo event; if the image is not in the list, no
        // values change but the event is still recorded.
        setCoordinats(context);
        ((PaintActivity) context).generateDrawingUndoJSON(new ActionUndo("undo", start, end, ((PaintActivity) context).getCurrentTimeInMilliSeconds()));
    }

    /**
     * Scans the whole list without stopping at the first match, so every entry that is the same
     * object as image is restored. Entries that are not ImageAction are skipped before equals is
     * called, which keeps the casts from failing. Only the scale is pushed to the ImageView here.
     */
    private void setCoordinats(Context context) {
        List<DrawingAction> drawingActions = ((PaintActivity) context).getmDrawingCanvas().getDrawingActions();
        for (int i = 0; i < drawingActions.size(); i++) {
            if (drawingActions.get(i) instanceof ImageAction) {
                if (drawingActions.get(i).equals(image)) {
                    ((ImageAction) drawingActions.get(i)).setMyX(lastX);
                    ((ImageAction) drawingActions.get(i)).setMyY(lastY);
                    ((ImageAction) drawingActions.get(i)).setWidth(lastWidht);
                    ((ImageAction) drawingActions.get(i)).setHeight(lastHeight);
                    ((ImageAction) drawingActions.get(i)).setScaleFactor(lastScaleFactor);
                    ((ImageAction) drawingActions.get(i)).setHeight(lastHeight);
                    ((ImageAction) drawingActions.get(i)).setRotation(this.lastRotation);
                    ((ImageAction) drawingActions.get(i)).setPosition(oldPosition);

                    ((ImageAction) drawingActions.get(i)).getImageView().setScaleX(lastScaleFactor);
                    ((ImageAction) drawingActions.get(i)).getImageView().setScaleY(lastScaleFactor);
                }
            }
        }
    }
}
