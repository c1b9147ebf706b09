/*
 * Holds an image placed on the canvas: its ImageView plus a stored box (left, top, width, height),
 * scale, rotation and child position. drawObject copies these values onto the view and adds the
 * view to the activity's canvas holder, storing the context that setTruePosition later uses to
 * move the view to its stored index. Both methods skip images flagged as deleted. Other actions
 * edit the stored values through the setters, and containsPoint hit-tests against them. undo only
 * reports the start/end range to the activity.
 */
package com.synerex.showme.painting.drawingAction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.painting.json.ActionUndo;

/**
 * Contains information about image Drawing Element.
 */
public class ImageAction extends DrawingAction {
    private float myX, myY, width, height;
    private ImageView imageView;
    private boolean isDeleted;
    private float scaleFactor;
    private int id;
    private int rotation;
    /**
     * Child index in the canvas holder used by setTruePosition, while drawObject itself appends
     * the view at the end.
     */
    private int position;
    private int originalRotation;
    Context context;

    private int start, end;

    public ImageAction(float myX, float myY, float width, float height, ImageView imageView, int start, int end, float scaleFactor, int id, int rotation, int position, int originalRotation) {
        this.myX = myX;
        this.myY = myY;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.start = start;
        this.end = end;
        this.scaleFactor = scaleFactor;
        this.id = id;
        this.rotation = rotation;
        this.position = position;
        this.originalRotation = originalRotation;
    }

    public float getMyX() {
        return myX;
    }

    public void setMyX(float myX) {
        this.myX = myX;
    }

    public float getMyY() {
        return myY;
    }

    public void setMyY(float myY) {
        this.myY = myY;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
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

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public int getId() {
        return id;
    }

    public int getRotation() {
        return this.rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public int getOriginalRotation() {
        return originalRotation;
    }

    public void setOriginalRotation(int originalRotation) {
        this.originalRotation = originalRotation;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void drawObject(Canvas canvas, Context context, Paint paint) {
        if (!isDeleted) {
            imageView.setScaleX(scaleFactor);
            imageView.setScaleY(scaleFactor);
            // Shifts by half the gap between the measured and stored size so the view's centre
            // lands on the stored box's centre: myX 100, width 200 and measured width 300 give X
            // 50, and 50 + 300/2 = 100 + 200/2 = 200.
            imageView.setX((float) (myX - ((imageView.getMeasuredWidth() - width) * 0.5)));
            imageView.setY((float) (myY - ((imageView.getMeasuredHeight() - height) * 0.5)));
            imageView.setRotation(rotation);
            // Resource 0 removes any background drawable from the view.
            imageView.setBackgroundResource(0);
            // Saved for setTruePosition, which reads this field, so a draw must happen before
            // repositioning.
            this.context = context;
            ((PaintActivity) context).getCanvasHolder().addView(imageView);
        }
    }

    @Override
    public void undo(Context context) {
        ((PaintActivity) context).generateDrawingUndoJSON(new ActionUndo("undo", start, end, ((PaintActivity) context).getCurrentTimeInMilliSeconds()));
    }

    /**
     * The view is removed first and then added at position, which moves it to that child index,
     * because adding a view that still has a parent fails.
     */
    public void setTruePosition() {
        if (!isDeleted) {
            ((PaintActivity) context).getCanvasHolder().removeView(imageView);
            ((PaintActivity) context).getCanvasHolder().addView(imageView, position);
        }
    }

    /**
     * Hit-tests against the stored box. For a view rotation of exactly 90 or 270, the box is
     * swapped about its centre using d = (width - height) / 2: width 200, height 100 at 0,0 gives
     * d 50, so x must be 50..150 and y -50..150. Any other rotation uses the unrotated box.
     */
    public boolean containsPoint(float x, float y) {
        if (imageView.getRotation() == 90 || imageView.getRotation() == 270) {
            return x >= myX + ((width - height) * 0.5) && x <= myX + width - ((width - height) * 0.5) && y >= myY - ((width - height) * 0.5) && y <= myY + height + ((width - height) * 0.5);
        } else {
            return x >= myX && x <= myX + width && y >= myY && y <= myY + height;
        }
    }
}
