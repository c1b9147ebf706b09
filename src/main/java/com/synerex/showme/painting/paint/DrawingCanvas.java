/*
 * Records finger strokes into an off-screen bitmap the size of the display, and keeps an ordered,
 * undoable list of drawing actions (lines, text, images, backgrounds) that can be replayed onto
 * that bitmap. Every touch goes first to the scale detector and then to setMoveAction, which hands
 * text and image moves to the hosting activity; only when it declines do the gesture detector and
 * the line-drawing switch run. Each stroke is tracked per pointer in a fixed pool of LinePath
 * objects: finished segments are stamped onto mCanvas, and onDraw paints the bitmap with the pool
 * paths on top. Undo and updateScreen both clear the bitmap, detach every child of the activity's
 * canvas holder, replay the actions, then add the canvas back.
 */
package com.synerex.showme.painting.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import com.synerex.showme.R;
import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.painting.drawingAction.BackgroundAction;
import com.synerex.showme.painting.drawingAction.DrawingAction;
import com.synerex.showme.painting.drawingAction.ImageAction;
import com.synerex.showme.painting.drawingAction.LineAction;
import com.synerex.showme.painting.drawingAction.TextAction;
import com.synerex.showme.painting.utils.Util;

import java.util.ArrayList;
import java.util.List;

public final class DrawingCanvas extends View {

    private static final int DEFAULT_CANVAS_COLOR = Color.WHITE;
    /**
     * Static, so every instance and the inner helper classes share the activity of the most
     * recently constructed canvas; almost every mode flag is read from it.
     */
    private static PaintActivity mContext;
    /**
     * Full-stroke copies, one per ACTION_DOWN that got a pool slot. Unlike the pool paths they are
     * never reset, so each keeps the whole stroke plus its start and end indices into the
     * activity's JSON action array; clearAllFirst empties the list.
     */
    List<LinePath> paths;
    /**
     * Committed pixels: every stamped stroke segment and every replayed action lands here through
     * mCanvas, and onDraw blits it at 0,0.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * Stored brush colour; setBrashColor also pushes it to mPaint, and destroyCanvas resets it to
     * black.
     */
    private int mBrashColor = Color.BLACK;
    /**
     * Requested brush width; on Chromebooks mPaint uses it only while the eraser is active.
     */
    private float brushSize = 6.4f;
    // Defines the beginning of the sequence of lines we add during this touch interaction
    private int start;
    // Defines the end of the sequence of lines we add during this touch interaction
    private int end;
    private Paint mBitmapPaint;
    private Paint mPaint;
    private Paint mEraserPaint;
    /**
     * History in drawing order: undo removes the last element, and replays walk it from first to
     * last.
     */
    private List<DrawingAction> drawingActions;
    /**
     * Set when a long press lands on a text view in isTouchedView; callers may also set it
     * directly.
     */
    DrawingAction curDrawingAction;
    /**
     * GestureDetector for taps and long presses
     */
    GestureDetectorCompat gestureDetector;
    /**
     * Scale Detector for image scale
     */
    private ScaleGestureDetector mScaleDetector;
    private Rect rect;
    private int position;

    //image action
    List<Bitmap> bitmaps;

    /**
     * Number of simultaneous strokes the pool can track, and so the size of MultiLinePathManager's
     * array.
     */
    private static final int MAX_POINTERS = 10;
    private static final String TAG = "Tag";
    /**
     * Action created on ACTION_DOWN for the current stroke; its end index is updated during moves,
     * and it joins drawingActions when the finger lifts.
     */
    LineAction lineAction = null;
    /**
     * Running zoom factor for the active image, seeded from the image view's scaleX when a pinch
     * begins.
     */
    private float mScaleFactor = 1.f;
    private boolean scaleDetected = false, panDetected = false;
    private MultiLinePathManager multiLinePathManager;
    /**
     * linePath is the pool slot of the pointer being drawn, used for the live preview; path is the
     * matching full-stroke copy stored in paths.
     */
    LinePath linePath = null, path;

    BitmapDrawable bitmapDrawable;

    /**
     * Status of isOnImagetouch
     */
    private boolean isOnImagetouch;
    /**
     * point to check if it is touch with text view
     */
    private boolean isOntextTouch;
    /**
     * Flips on every non-eraser move, so only every second move adds a vertex to linePath and
     * path, halving the stored points.
     */
    private boolean skip;

    //set after a long press on an image
    private boolean isOnImageLongPress;

    public DrawingCanvas(Context c) {
        super(c);
        // Must be assigned before init, which reads the display size through the activity; a
        // context that is not a PaintActivity makes this cast throw.
        mContext = (PaintActivity) c;
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Draws the committed bitmap, then overlays all pool paths with mPaint. Reset pool paths are
     * empty and draw nothing, so only strokes still in progress show on top, and they show in
     * mPaint's current colour rather than their own.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Repeated on every draw, so a scrolling parent cannot take over the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        for (LinePath superMultiPath : multiLinePathManager.superMultiPaths) {
            canvas.drawPath(superMultiPath, mPaint);
        }
    }

    /**
     * Wipes the bitmap and the holder's views, lets the newest action undo itself, drops it, and
     * replays the rest onto mCanvas. Positions are restored for images and text first, and for
     * backgrounds in a separate second pass. Replay hands mPaint to each action, so the colour is
     * reset to the activity's current choice at the end.
     */
    public void undo() {
        // PorterDuff CLEAR zeroes every pixel whatever colour is passed, leaving a fully
        // transparent bitmap.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mContext.getCanvasHolder().removeAllViews();
        // With an empty history nothing is undone, but the canvas is still cleared and rebuilt.
        if (drawingActions.size() > 0) {
            drawingActions.get(drawingActions.size() - 1).undo(mContext);
            drawingActions.remove(drawingActions.size() - 1);
        }
        for (DrawingAction drawingAction : drawingActions) {
            drawingAction.drawObject(mCanvas, mContext, mPaint);
        }
        for (DrawingAction drawingAction : drawingActions) {
            if (drawingAction instanceof ImageAction)
                ((ImageAction) drawingAction).setTruePosition();
            else if (drawingAction instanceof TextAction)
                ((TextAction) drawingAction).setTruePosition();
        }
        for (DrawingAction drawingAction : drawingActions) {
            if (drawingAction instanceof BackgroundAction)
                ((BackgroundAction) drawingAction).setTruePosition();
        }

        // Once the history is empty the activity resets its undo control's appearance.
        if (drawingActions.size() == 0) {
            mContext.initUndoAlpha();
        }
        mContext.getCanvasHolder().addView(this);
        mPaint.setColor(mContext.getCurSelectedColor());
    }

    public int getDrawingActionsSize() {
        return drawingActions != null ? drawingActions.size() : 0;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public DrawingAction getCurDrawingAction() {
        return curDrawingAction;
    }

    public void setCurDrawingAction(DrawingAction curDrawingAction) {
        this.curDrawingAction = curDrawingAction;
    }

    public List<LinePath> getPaths() {
        return paths;
    }

    /**
     * Returns true when setMoveAction took the event for text or image handling, and true from
     * ACTION_DOWN so the gesture keeps arriving. The text-tap branches return false early, and
     * every other path invalidates and returns false. The gesture detector is fed only when
     * setMoveAction declines.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        //hide all open popups
        hidePopups();
        boolean consumed = true;
        // The scale detector sees every event, including those consumed by image moves, so pinch
        // zoom works while an image is being dragged.
        mScaleDetector.onTouchEvent(event);
        if (!setMoveAction(event)) {
            // Runs before the checks below, because its onDown callback is what sets isOntextTouch
            // for a touch that starts on a text view.
            gestureDetector.onTouchEvent(event);
            int index = event.getActionIndex();
            int id = event.getPointerId(index);

            final int eventMasked = event.getActionMasked();

            // Strokes start only when no text is being edited and the touch did not begin on a
            // text view.
            if (!mContext.isTextEditActive() && !isOntextTouch) {
                // A tap in single-tap text mode commits the typed text if any, otherwise cancels
                // adding text; no stroke is drawn.
                if (mContext.isAddTextSingleTap()) {
                    if (!mContext.getMyEditText().getText().toString().equals("")) {
                        mContext.setAddTextAction();
                    } else {
                        mContext.cancelAddText();
                    }
                    return false;
                } else if (mContext.isAddTextActive()) {
                    mContext.addTextOnTap(event.getX(), event.getY());
                    return false;
                } else if ((mContext.isDrawingActive() || !mContext.isImageActive() || !mContext.isImageEditActive()
                        || mContext.isEraserActive()) && (!mContext.isAddTextActive() || !mContext.isAddTextSingleTap()
                        || !mContext.isTextEditActive())) {
                    switch (eventMasked) {
                        case MotionEvent.ACTION_DOWN:
                            // the down event is consumed without a redraw
                            if (mContext.isImageActive() && mContext.isImageEditActive())
                                return true;
                            // A new full-stroke copy takes the paint's colour and width at the
                            // moment the finger goes down.
                            path = new LinePath(mContext, mPaint.getColor(), mPaint.getStrokeWidth());
                            // Returns null once all ten pool slots are bound to pointers; then
                            // nothing is recorded for this touch, yet the event is still consumed.
                            linePath = multiLinePathManager.addLinePathWithPointer(id);
                            if (linePath != null) {
                                linePath.touchStart(event.getX(), event.getY());
                                // Index of the newest JSON entry when the stroke starts: with 5
                                // entries, start is 4; with none, it is -1.
                                start = mContext.getmActionsToJSONGenerator().getmJsonArray().length() - 1;
                                path.setStart(start);
                                path.reset();
                                path.moveTo(event.getX(index), event.getY(index));
                                paths.add(path);
                                // end still holds the previous stroke's value here; the first
                                // non-eraser move overwrites it through setEnd.
                                lineAction = new LineAction(path, start, end);
                            }
                            return true;

                        // Extra fingers do not get a pool slot, because only ACTION_DOWN binds
                        // one.
                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;

                        // When a finger lifts, whatever its pool path holds is stamped and the
                        // slot is freed. If it was the primary stroke, its action is committed and
                        // linePath cleared, so the later ACTION_UP does not add it a second time.
                        case MotionEvent.ACTION_POINTER_UP:
                            LinePath upPath = multiLinePathManager.findLinePathFromPointer(id);
                            if (upPath != null) {
                                mCanvas.drawPath(upPath, mPaint);
                                upPath.reset();
                                upPath.disassociateFromPointer();
                                if (upPath == linePath) {
                                    drawingActions.add(lineAction);
                                    linePath = null;
                                }
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            if (mContext.isImageActive() && mContext.isImageEditActive()) {
                                mContext.setFirstTouch(false);
                                break;
                            }
                            if (linePath != null && !mContext.isTextEditActive()) {
                                // Ends the stroke one pixel to the right of the lift point, so a
                                // tap with no movement still has a segment of non-zero length to
                                // draw.
                                linePath.lineTo(event.getX() + 1, event.getY());
                                path.lineTo(event.getX() + 1, event.getY());
                                mCanvas.drawPath(linePath, mPaint);
                                linePath.reset();
                                linePath.disassociateFromPointer();
                                // Only strokes ended by a finger lift become undoable actions.
                                drawingActions.add(lineAction);
                            }
                            // Clears the touch-target flags for the next gesture.
                            isOntextTouch = false;
                            isOnImagetouch = false;
                            break;

                        // For ACTION_MOVE the action index is always 0, so only the first
                        // pointer's path is extended; the index check below therefore always
                        // passes here.
                        case MotionEvent.ACTION_MOVE:
                            if (mContext.isImageActive() && mContext.isImageEditActive()) {
                                break;
                            }
                            int count = event.getPointerCount();
                            Log.d("log", "count = " + count);
                            Log.d("log", String.valueOf(id));
                            linePath = multiLinePathManager.findLinePathFromPointer(id);
                            if (linePath != null && index == 0) {
                                // The eraser stamps each segment straight onto the bitmap and
                                // restarts the pool path at the new point, so erasing shows up at
                                // once; the stroke's end index is not written in this branch.
                                if (mContext.isEraserActive()) {
                                    linePath.touchMove(event.getX(index), event.getY(index));
                                    end = mContext.getmActionsToJSONGenerator().getmJsonArray().length();
                                    linePath.lineTo(event.getX(index), event.getY(index));
                                    path.lineTo(event.getX(index), event.getY(index));
                                    mCanvas.drawPath(linePath, mPaint);
                                    linePath.reset();
                                    linePath.moveTo(event.getX(index), event.getY(index));

                                } else {
                                    if (!skip) {
                                        // End index is the current JSON length; for example, with
                                        // 7 entries, end is 7, one past the newest entry.
                                        end = mContext.getmActionsToJSONGenerator().getmJsonArray().length();
                                        path.setEnd(end);
                                        lineAction.setEnd(end);
                                        linePath.lineTo(event.getX(index), event.getY(index));
                                        path.lineTo(event.getX(index), event.getY(index));
                                        skip = true;
                                    } else {
                                        skip = false;
                                    }
                                    linePath.touchMove(event.getX(), event.getY());
                                }
                                invalidate();
                            }
                            break;

                        // A cancelled stroke is stamped and its slot freed, but no action is
                        // added, so undo cannot remove it.
                        case MotionEvent.ACTION_CANCEL:
                            if (mContext.isImageActive() && mContext.isImageEditActive())
                                break;
                            index = event.getActionIndex();
                            id = event.getPointerId(index);
                            if (multiLinePathManager != null)
                                linePath = multiLinePathManager.findLinePathFromPointer(id);
                            if (linePath != null && !mContext.isTextEditActive()) {
                                mCanvas.drawPath(linePath, mPaint);
                                linePath.reset();
                                linePath.disassociateFromPointer();
                            }
                            isOntextTouch = false;
                            isOnImagetouch = false;
                            break;
                    }
                }
            }
            invalidate();
            consumed = false;
        }
        return consumed;
    }

    /**
     * Rebuilds the bitmap from the given list without storing it in the field; a null list just
     * leaves the canvas cleared. It uses the same two passes as undo, images and text before
     * backgrounds, and then re-adds the activity's canvas view.
     */
    public void updateScreen(List<DrawingAction> drawingActions) {
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mContext.getCanvasHolder().removeAllViews();
        if (drawingActions != null) {
            for (DrawingAction drawingAction : drawingActions) {
                drawingAction.drawObject(mCanvas, mContext, mPaint);
            }
        }
        if (drawingActions != null) {
            for (DrawingAction drawingAction : drawingActions) {
                if (drawingAction instanceof ImageAction)
                    ((ImageAction) drawingAction).setTruePosition();
                else if (drawingAction instanceof TextAction)
                    ((TextAction) drawingAction).setTruePosition();
            }
            for (DrawingAction drawingAction : drawingActions) {
                if (drawingAction instanceof BackgroundAction)
                    ((BackgroundAction) drawingAction).setTruePosition();
            }
        }
        mContext.getCanvasHolder().addView(mContext.getmDrawingCanvas());
    }

    /**
     * Stamps a recorded line in its own colour and width and leaves mPaint set to them; a stored
     * colour of 0 is drawn white.
     */
    private void addLine(LineAction lineAction) {
        if (lineAction.getPath().getColor() == 0)
            mPaint.setColor(Color.WHITE);
        else
            mPaint.setColor(lineAction.getPath().getColor());
        mPaint.setStrokeWidth(lineAction.getPath().getStrokeWidth());
        mCanvas.drawPath(lineAction.getPath(), mPaint);
    }

    /**
     * Decides whether an event belongs to text or image handling. With no image mode active, or a
     * touch inside the activity's current image, text editing or image moves consume it; otherwise
     * it returns false. In image mode, a touch outside the image finalises the image and is
     * consumed, so it never starts a stroke.
     */
    private boolean setMoveAction(MotionEvent event) {
        boolean consumed = true;

        if ((!mContext.isImageEditActive() && !mContext.isImageActive())
                || mContext.isContainsPoint(event.getX(), event.getY())) {
            // Records the anchor point once per gesture, reset on ACTION_UP, and not after an
            // image long press.
            if ((mContext.isImageActive() || mContext.isImageEditActive()) && !mContext.isFirstTouch() && !isOnImageLongPress
                    && mContext.isContainsPoint(event.getX(), event.getY())) {
                mContext.setTouchCoordinats(event.getX(), event.getY());
                mContext.setFirstTouch(true);
            }
            if (mContext.isTextEditActive()) {
                /*
                 * Start moving TextView when it is touch move
                 */
                mContext.moveText(event.getX(), event.getY());
            } else if (mContext.isImageActive() || mContext.isImageEditActive()) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mContext.moveImage(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        mContext.setFirstTouch(false);
                        isOnImageLongPress = false;
                        break;
                }
            } else {
                consumed = false;
            }
        } else {
            mContext.setAddImageActionFinal();
        }
        return consumed;
    }

    /**
     * TextView touch event
     *
     * @param ontextTouch
     */
    public void setOntextTouch(boolean ontextTouch) {
        isOntextTouch = ontextTouch;
    }

    /**
     * Runs on every touch event, so any open popup or dialog closes as soon as the canvas is
     * touched.
     */
    private void hidePopups() {
        mContext.hideColorPicker();
        mContext.hideClearPopup();
        mContext.hidePhotoDialog();
        mContext.hideDoneDialog();
        mContext.removeUndoAlpha();
        mContext.hideDropboxContent();
        mContext.closeBgChooser();
        mContext.hidePhotoDialog();
    }

    public Paint getPaint() {
        return mPaint;
    }

    /**
     * Wipes the bitmap and removes only the line actions; text, image and background actions stay
     * in the history.
     */
    public void clearAllFirst() {
        mCanvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        paths.clear();
        // need to delete drawing action with line path touch
        clearDrawingActions();
        mContext.initUndoAlpha();
        invalidate();
    }

    private void clearDrawingActions() {
        // Walks backwards so removing an element does not shift entries that have not yet been
        // checked.
        for (int i = drawingActions.size() - 1; i >= 0; i--) {
            if (drawingActions.get(i) instanceof LineAction)
                drawingActions.remove(drawingActions.get(i));
        }
    }

    public void setBrashColor(int brashColor) {
        this.mBrashColor = brashColor;
        if (this.mPaint != null)
            mPaint.setColor(brashColor);
    }

    public int getBrashColor() {
        return mBrashColor;
    }

    /**
     * On Chromebooks only the eraser uses the given size; other brushes are drawn 3 wide.
     *
     * @param brushSize
     */
    public void setBrushSize(float brushSize) {
        // Stored even on Chromebooks, where the stroke width is fixed at 3 unless the eraser is
        // active, so getBrushSize reports the requested size.
        this.brushSize = brushSize;
        if (this.mPaint != null) {
            if (Util.isChromebook()) {
                if (mContext.isEraserActive())
                    mPaint.setStrokeWidth(brushSize);
                else
                    mPaint.setStrokeWidth(3);
            } else
                mPaint.setStrokeWidth(brushSize);
        }
    }

    public float getBrushSize() {
        return brushSize;
    }

    /**
     * Frees the bitmap and nulls the canvas, paints and pool; after this the view cannot draw,
     * undo or handle touches, since those paths use the nulled fields.
     */
    public void destroyCanvas() {
        destroyDrawingCache();
        if (mBitmap != null && !mBitmap.isRecycled())
            mBitmap.recycle();
        mBitmap = null;
        mCanvas = null;
        mPaint = null;
        mBitmapPaint = null;
        multiLinePathManager = null;
        mBrashColor = Color.BLACK;
    }

    /**
     * Copies the view's drawing cache into a new bitmap, so the result stays valid after the cache
     * is rebuilt; it returns null when no cache could be built.
     */
    public Bitmap asBitmap() {
        Bitmap bitmap = null;
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        if (getDrawingCache() != null) {
            bitmap = Bitmap.createBitmap(getDrawingCache());
            setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    /**
     * Scans from newest to oldest, so the topmost hit wins. A text hit pins the view to its stored
     * position, becomes the current action and opens text editing. An image hit counts only when
     * no text is being edited or added. Bounds are strict: a text view at x 100 and 80 wide
     * matches x from just above 100 to just below 180.
     */
    private View isTouchedView(float x, float y) {
        float tx, ty, width, height;
        for (int i = drawingActions.size() - 1; i >= 0; i--) {
            DrawingAction drawingAction = drawingActions.get(i);
            if (drawingAction instanceof TextAction) {
                TextView tv = ((TextAction) drawingAction).getTextView();
                tx = ((TextAction) drawingAction).getX();
                ty = ((TextAction) drawingAction).getY();

                width = tv.getWidth();
                height = tv.getHeight();

                if ((x > tx && x < tx + width) && (y > ty && y < ty + height)) {
                    tv.setX(tx);
                    tv.setY(ty);
                    curDrawingAction = drawingAction;
                    mContext.onTextLongClick(tv);
                    return tv;
                }
            } else if (drawingAction instanceof ImageAction) {
                if (((ImageAction) drawingAction).containsPoint(x, y) && !mContext.isTextEditActive() && !mContext.isAddTextActive() && !isOntextTouch) {
                    mContext.onImageLongClick(((ImageAction) drawingAction).getImageView());
                    isOnImageLongPress = true;
                    return ((ImageAction) drawingAction).getImageView();
                }
            }
        }
        return null;
    }

    /**
     * Scans from oldest to newest and stops at the first text hit; image hits only set
     * isOnImagetouch and the scan goes on. Only a text hit returns true, and that result becomes
     * onDown's return value, which onTouchEvent ignores.
     */
    private boolean onViewTouch(float x, float y) {
        float tx, ty, width, height;
        boolean isOnTextViewTouch = false;
        for (DrawingAction drawingAction : drawingActions) {
            if (drawingAction instanceof TextAction) {
                TextView tv = ((TextAction) drawingAction).getTextView();
                tx = ((TextAction) drawingAction).getX();
                ty = ((TextAction) drawingAction).getY();

                width = tv.getWidth();
                height = tv.getHeight();

                if ((x > tx && x < tx + width) && (y > ty && y < ty + height)) {
                    isOntextTouch = true;
                    isOnTextViewTouch = true;
                    break;
                }
            } else if (drawingAction instanceof ImageAction) {
                if (x > ((ImageAction) drawingAction).getMyX() && x < ((ImageAction) drawingAction).getMyX() + ((ImageAction) drawingAction).getWidth()
                        && y > ((ImageAction) drawingAction).getMyY() && y < ((ImageAction) drawingAction).getMyY() + ((ImageAction) drawingAction).getHeight()) {
                    isOnImagetouch = true;
                }
            }
        }
        return isOnTextViewTouch;
    }

    /**
     * The bitmap matches the display size, not the view size. initPaint must run before the pool
     * is built, because each pool slot copies mPaint's colour and width.
     */
    private void init() {
        bitmaps = new ArrayList<>();
        drawingActions = new ArrayList<>();

        setId(R.id.CanvasId);
        setWillNotDraw(false);
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1920 display costs 8,294,400 bytes.
        mBitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        initPaint();

        gestureDetector = new GestureDetectorCompat(getContext(), new TapRecognizer());
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());

        rect = new Rect();
        paths = new ArrayList<>();
        multiLinePathManager = new MultiLinePathManager(MAX_POINTERS);
    }

    /**
     * With CLEAR, strokes turn bitmap pixels transparent instead of painting them;
     * setXfereModeNull restores normal drawing.
     */
    public void setXfereMode() {
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setXfereModeNull() {
        mPaint.setXfermode(null);
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mBrashColor);
        if (Util.isChromebook()) {
            mPaint.setStrokeWidth(3);
        } else
            mPaint.setStrokeWidth(brushSize);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        // A corner radius of 100 rounds the sharp joints between move points, smoothing strokes
        // built from straight segments.
        mPaint.setPathEffect(new CornerPathEffect(100));

        mEraserPaint = new Paint();
        mEraserPaint.setAntiAlias(true);
        mEraserPaint.setColor(Color.WHITE);
        mEraserPaint.setStrokeWidth(brushSize);
        mEraserPaint.setStyle(Paint.Style.STROKE);
        mEraserPaint.setStrokeJoin(Paint.Join.ROUND);

        mEraserPaint.setPathEffect(new CornerPathEffect(100));
    }

    public List<DrawingAction> getDrawingActions() {
        return drawingActions;
    }

    /**
     * Sets the drawing actions, falling back to an empty list
     *
     * @param drawingActions
     */
    public void setDrawingActions(List<DrawingAction> drawingActions) {
        // Keeps the caller's list by reference, so later changes on either side are shared.
        this.drawingActions = drawingActions;
        if (this.drawingActions == null)
            this.drawingActions = new ArrayList<>();
    }


    /**
     * Fixed pool of LinePath slots, each bound to at most one pointer id at a time. Slots are
     * created once with the paint's colour and width at construction and are reused by reset
     * rather than replaced.
     */
    private final class MultiLinePathManager {
        private LinePath[] superMultiPaths;

        MultiLinePathManager(int maxPointers) {
            this.superMultiPaths = new LinePath[maxPointers];

            for (int i = 0; i < maxPointers; i++) {
                superMultiPaths[i] = new LinePath(mContext, mPaint.getColor(), mPaint.getStrokeWidth());
            }
        }

        /**
         * Linear scan; null when no slot is bound to that pointer.
         */
        public LinePath findLinePathFromPointer(int pointerId) {
            for (LinePath linePath : superMultiPaths) {
                if (linePath.isAssociatedToPointer(pointerId)) {
                    return linePath;
                }
            }
            return null;
        }

        /**
         * Binds the first free slot; null when all slots are bound.
         */
        public LinePath addLinePathWithPointer(int pointerId) {
            for (LinePath linePath : superMultiPaths) {
                if (linePath.isDisassociatedFromPointer()) {
                    linePath.associateToPointer(pointerId);
                    return linePath;
                }
            }
            return null;
        }
    }

    /**
     * Handles gestures on the canvas itself: presses flag text or image targets, and long presses
     * open the touched item for editing.
     */
    private class TapRecognizer extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            return onViewTouch(event.getX(), event.getY());
        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        /**
         * Opens editing for the touched text or image, then resets and frees the primary pool
         * slot, so the stroke preview in progress disappears.
         */
        @Override
        public void onLongPress(MotionEvent ev) {
            super.onLongPress(ev);
            isTouchedView(ev.getX(), ev.getY());
            if (linePath != null) {
                linePath.reset();
                linePath.disassociateFromPointer();
            }
            panDetected = true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }

    /**
     * Zoom starts from the image's current scaleX. Each pinch step multiplies it and clamps it to
     * between 0.1 and 15; for example, 2.0 times 1.1 gives 2.2, and 14 times 1.2 gives 16.8,
     * clamped to 15. The result reaches the image only in image modes.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaleDetected = true;
            if (mContext.getCurImageView() != null)
                mScaleFactor = mContext.getCurImageView().getScaleX();
            else
                mScaleFactor = 1.f;
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            mScaleFactor *= scaleGestureDetector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 15.f));
            if (mContext.isImageActive() || mContext.isImageEditActive()) {
                mContext.setZoomToImageView(mScaleFactor);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            scaleDetected = false;
        }
    }
}
