/*
 * Exercises images on the paint canvas: a gallery pick that is then dragged, pinched and rotated,
 * a camera capture, a cancelled pick, and the stacking and deleting of two images. png writes a
 * solid red test image to the cache directory, and choosePhoto hands it back as the gallery's
 * answer. twoFingers builds the two-pointer events for the pinch. Each test checks the views in
 * the canvas holder and the entries that CanvasTest.last returns by key.
 */
package com.synerex.showme.recording;

import static com.synerex.showme.recording.CanvasTest.last;
import static com.synerex.showme.recording.CanvasTest.longPress;
import static com.synerex.showme.recording.CanvasTest.paint;
import static com.synerex.showme.recording.CanvasTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.synerex.showme.AppTestCase;
import com.synerex.showme.R;
import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.painting.paint.DrawingCanvas;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Photos from the camera or the gallery, and arranging images on the canvas. */
public class ImageTest extends AppTestCase {

    /**
     * Writes a lossless PNG of the given size, filled with red, into the cache directory so the
     * gallery and camera fakes can return it; an existing file of that name is overwritten.
     */
    static File png(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picture tool, Choose photo, and the gallery answers with the file. Returns the new image. */
    static ImageView choosePhoto(PaintActivity paint, File file) {
        paint.findViewById(R.id.create_showme_picture_btn).performClick();
        paint.findViewById(R.id.choose_photo).performClick();
        // The app wraps its pick intent in a chooser, so the ACTION_PICK intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(paint).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The result is sent for the chooser intent that was started, with the file's URI as the
        // picked data.
        shadowOf(paint).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
        return paint.getCurImageView();
    }

    /**
     * Both pointers share y; pointer 0 sits at x0 and pointer 1 at x1, and their ids equal their
     * indexes, as in a pinch along a horizontal line.
     */
    static MotionEvent twoFingers(int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = y;
        }
        // The count of 2 must match the arrays; x and y precision are 1 and every other field is
        // zero.
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void addPhotoFromGalleryMoveScaleAndRotate() throws Exception {
        PaintActivity paint = paint();
        ImageView image = choosePhoto(paint, png("gallery.png", 400, 200));
        assertTrue(paint.isImageActive());

        DrawingCanvas canvas = paint.getmDrawingCanvas();
        float cx = image.getX() + image.getWidth() / 2f;
        float cy = image.getY() + image.getHeight() / 2f;
        float x = image.getX();
        // A single stroke from the image's centre drags it, leaving it 60 pixels right of where it
        // started.
        CanvasTest.stroke(canvas, cx, cy, 30, 20);
        assertEquals(x + 60, image.getX(), 0.5);

        // Two fingers spread apart on the image: it grows.
        cx += 60;
        cy += 40;
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx - 100, cy, 0));
        // Shifting 1 into the pointer-index bits marks index 1 as the finger going down, while
        // index 0 is already down.
        canvas.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 100, cx + 100, cy));
        for (int i = 1; i <= 5; i++) {
            // Each step moves each finger 30 further out: after five steps the gap grows from 200
            // to 200 + 2 × 150 = 500, a ratio of 2.5, well above the 1.5 asserted.
            canvas.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, cx - 100 - 30 * i, cx + 100 + 30 * i, cy));
        }
        canvas.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 250, cx + 250, cy));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cx - 250, cy, 0));
        assertTrue("scaled: " + image.getScaleX(), image.getScaleX() > 1.5f);

        paint.findViewById(R.id.rotate_added_image).performClick();
        assertEquals(90f, image.getRotation(), 0);

        paint.findViewById(R.id.ribbon_btn).performClick();
        assertEquals(1, canvas.getDrawingActionsSize());
        // The committed picture is recorded under key "i" with a name of picture followed by a
        // single digit.
        assertTrue(last(paint, "i").getString("name").matches("picture\\d\\.png"));
        // The rotation entry, under key "it", records 3 in "rt" after a single rotate.
        assertEquals(3, last(paint, "it").getInt("rt"));
    }

    /**
     * The camera is given an output URI; the test registers the PNG's bytes as that URI's content
     * before answering OK with no data.
     */
    @Test
    public void takePhotoWithTheCamera() throws Exception {
        PaintActivity paint = paint();
        paint.findViewById(R.id.create_showme_picture_btn).performClick();
        paint.findViewById(R.id.take_photo).performClick();
        Intent capture = shadowOf(paint).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes the photo to the address it was given, then answers OK.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(paint.getContentResolver()).registerInputStream(output, new FileInputStream(png("camera.png", 300, 300)));
        shadowOf(paint).receiveResult(capture, Activity.RESULT_OK, null);
        settle();
        assertTrue(paint.isImageActive());
        paint.findViewById(R.id.bottom_image_done).performClick();
        assertEquals(1, paint.getmDrawingCanvas().getDrawingActionsSize());
    }

    @Test
    public void cancelledPickAddsNothing() throws Exception {
        PaintActivity paint = paint();
        paint.findViewById(R.id.create_showme_picture_btn).performClick();
        paint.findViewById(R.id.choose_photo).performClick();
        shadowOf(paint).receiveResult(shadowOf(paint).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves drawing mode on and the holder with only its single original
        // child.
        assertTrue(!paint.isImageActive());
        assertTrue(paint.isDrawingActive());
        assertEquals(1, paint.getCanvasHolder().getChildCount());
    }

    /**
     * Two images sit in the holder in the order they were added. Send to back moves the second one
     * to index 0, and add to front puts it back above the first; each move records its own entry.
     */
    @Test
    public void bringToFrontSendBackAndDelete() throws Exception {
        PaintActivity paint = paint();
        ImageView first = choosePhoto(paint, png("one.png", 200, 200));
        paint.findViewById(R.id.ribbon_btn).performClick();
        ImageView second = choosePhoto(paint, png("two.png", 200, 200));
        paint.findViewById(R.id.ribbon_btn).performClick();
        settle();
        android.widget.RelativeLayout holder = paint.getCanvasHolder();
        assertTrue(holder.indexOfChild(first) < holder.indexOfChild(second));

        // Long press selects the topmost image under the finger (the second); front and back move it.
        DrawingCanvas canvas = paint.getmDrawingCanvas();
        float cx = second.getX() + second.getWidth() / 2f;
        float cy = second.getY() + second.getHeight() / 2f;
        longPress(canvas, cx, cy);
        assertTrue(paint.isImageEditActive());
        paint.findViewById(R.id.send_to_back).performClick();
        assertEquals(0, holder.indexOfChild(second));
        // Every entry about the second image, whether back, front or remove, carries the id 12.
        assertEquals(12, last(paint, "ib").getInt("id"));
        paint.findViewById(R.id.add_to_front).performClick();
        assertTrue(holder.indexOfChild(second) > holder.indexOfChild(first));
        assertEquals(12, last(paint, "if").getInt("id"));
        paint.findViewById(R.id.bottom_image_done).performClick();

        // A second long press at the same point selects the image again before deleting it; -1
        // means it has left the holder.
        longPress(canvas, cx, cy);
        paint.findViewById(R.id.delete_added_image).performClick();
        assertEquals(-1, holder.indexOfChild(second));
        assertEquals(12, last(paint, "ir").getInt("id"));
    }
}
