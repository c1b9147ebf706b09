/*
 * Robolectric tests of the drawing screen, PaintActivity, each opening it, feeding it synthetic
 * touches and clicks, and checking two things: the canvas's count of drawing actions, and the JSON
 * action log from getmActionsToJSONGenerator, searched by the "tp" field. The static helpers move
 * the main looper forward themselves, since posted work and layout run only when it is idled.
 * Strokes, colour and eraser choices, backgrounds, page changes, undo and clear are each checked
 * through the count, the log or both. One test uses ImageTest.twoFingers to build two-pointer
 * events.
 */
package com.synerex.showme.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.synerex.showme.AppTestCase;
import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.painting.paint.DrawingCanvas;
import com.synerex.showme.painting.utils.Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

/** Opening the canvas, drawing, colours, backgrounds, pages, undo and clear. */
public class CanvasTest extends AppTestCase {

    /** The canvas as Home opens it, laid out. */
    static PaintActivity paint() throws Exception {
        // Settles right after the start so layout has run before tests look up views or rows.
        PaintActivity paint = (PaintActivity) start(new Intent(context(), PaintActivity.class));
        settle();
        return paint;
    }

    /** Lets layout passes, animations and delayed posts run. */
    static void settle() {
        // Moves the looper clock forward 600 ms and runs every task due within that time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /** A touch that is held down long enough to be a long press, then lifted. */
    static void longPress(View canvas, float x, float y) {
        // Down and up share one down time; the up is 1000 ms later, after the looper has run 1000
        // ms, which is past the platform's long-press timeout.
        long now = android.os.SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A finger put down at (x, y), moved twice by (dx, dy), and lifted. */
    static void stroke(View canvas, float x, float y, float dx, float dy) {
        // Fixed event times 0, 10 and 30. For stroke(100, 100, 40, 30) the moves go to (140, 130)
        // and (180, 160), and the finger lifts at (180, 160).
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 2; i++) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x + 2 * dx, y + 2 * dy, 0));
        // idle() runs only tasks that are due now, without moving the clock as settle() does.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last JSON action of a type ("tp"), or null. */
    static JSONObject last(PaintActivity paint, String tp) throws Exception {
        JSONArray json = paint.getmActionsToJSONGenerator().getmJsonArray();
        // Searching from the end returns the newest match; optString gives an empty string for an
        // entry without "tp", so such an entry never matches a non-empty type.
        for (int i = json.length() - 1; i >= 0; i--) {
            if (tp.equals(json.getJSONObject(i).optString("tp"))) {
                return json.getJSONObject(i);
            }
        }
        return null;
    }

    static void clickRow(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list
        // settles first.
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    @Test
    public void openTheCanvas() throws Exception {
        HomeActivity home = launchHome();
        home.findViewById(R.id.layout_header_create_showme).performClick();
        PaintActivity paint = (PaintActivity) next(home);
        // A new canvas shows page "1" and has no drawing actions.
        assertEquals("1", ((TextView) paint.findViewById(R.id.create_showme_page)).getText().toString());
        assertEquals(0, paint.getmDrawingCanvas().getDrawingActionsSize());
    }

    @Test
    public void firstLaunchOpensTheCanvas() throws Exception {
        Activity home = launch();
        // The very first launch goes straight on to the canvas.
        assertTrue(next(home) instanceof PaintActivity);
    }

    @Test
    public void drawEraseAndChooseColours() throws Exception {
        PaintActivity paint = paint();
        DrawingCanvas canvas = paint.getmDrawingCanvas();
        paint.findViewById(R.id.create_showme_drawing_btn).performClick();
        stroke(canvas, 100, 100, 40, 30);
        assertEquals(1, canvas.getDrawingActionsSize());
        // A finished stroke is logged as a "s" action.
        assertNotNull(last(paint, "s"));

        View third = paint.findViewById(R.id.create_showme_color_spiner_3);
        third.performClick();
        // The swatch's background colour is the brush colour, and the style action records it as
        // lowercase hex.
        int colour = ((ColorDrawable) third.getBackground()).getColor();
        assertEquals(colour, canvas.getBrashColor());
        assertEquals(PaintActivity.getHEXColor(colour).toLowerCase(), last(paint, "style").getString("c"));

        paint.findViewById(R.id.create_showme_eraser_btn).performClick();
        assertTrue(paint.isEraserActive());
        // The eraser is logged as a style action with white as its colour.
        assertEquals("#ffffff", last(paint, "style").getString("c"));
        stroke(canvas, 300, 300, 40, 30);
        assertEquals(2, canvas.getDrawingActionsSize());

        // Another palette row: the swatches take its colours.
        paint.findViewById(R.id.create_showme_add_color_btn).performClick();
        RecyclerView palette = paint.findViewById(R.id.create_showme_color_list);
        // Picking palette row 2 recolours the swatches, makes the first one the brush, hides the
        // palette and turns the eraser off.
        clickRow(palette, 2, R.id.colors_content_item);
        int first = ((ColorDrawable) paint.findViewById(R.id.create_showme_color_spiner_1).getBackground()).getColor();
        assertEquals(first, canvas.getBrashColor());
        assertEquals(View.GONE, palette.getVisibility());
        assertTrue(!paint.isEraserActive());
    }

    @Test
    public void setABackgroundPattern() throws Exception {
        PaintActivity paint = paint();
        paint.findViewById(R.id.create_showme_picture_btn).performClick();
        paint.findViewById(R.id.choose_background).performClick();
        RecyclerView patterns = paint.findViewById(R.id.create_showme_bg_list);
        assertEquals(View.VISIBLE, patterns.getVisibility());
        clickRow(patterns, 1, R.id.item_bg_2);
        // Setting a background counts as one drawing action on the canvas.
        assertEquals(1, paint.getmDrawingCanvas().getDrawingActionsSize());
        assertEquals(Util.getBgDrawableListNames(1, 1), last(paint, "bi").getString("name"));
        assertEquals(View.GONE, patterns.getVisibility());
    }

    @Test
    public void addAndSwitchPages() throws Exception {
        PaintActivity paint = paint();
        stroke(paint.getmDrawingCanvas(), 100, 100, 40, 30);
        // The right arrow on the last page adds a new page; the "to" value in the log is
        // zero-based, so page 2 is logged as 1.
        paint.findViewById(R.id.create_showme_arrow_right).performClick();
        TextView page = paint.findViewById(R.id.create_showme_page);
        assertEquals("2", page.getText().toString());
        assertEquals(0, paint.getmDrawingCanvas().getDrawingActionsSize());
        assertEquals(1, last(paint, "page").getInt("to"));

        paint.findViewById(R.id.create_showme_arrow_left).performClick();
        assertEquals("1", page.getText().toString());
        // Going back to page 1 brings back its one stroke.
        assertEquals(1, paint.getmDrawingCanvas().getDrawingActionsSize());
        // On the first page the left arrow does nothing.
        paint.findViewById(R.id.create_showme_arrow_left).performClick();
        assertEquals("1", page.getText().toString());
    }

    @Test
    public void firstOfTwoFingersLiftedFirstEndsItsStroke() throws Exception {
        DrawingCanvas canvas = paint().getmDrawingCanvas();
        MotionEvent.PointerProperties second = new MotionEvent.PointerProperties();
        second.id = 1;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = 300;
        at.y = 120;
        // Ten times: a second finger touches, the first lifts, then the second moves and lifts.
        for (int i = 0; i < 10; i++) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            // The pointer index 1, shifted into the action's index bits, marks the second finger
            // as the one going down.
            canvas.dispatchTouchEvent(ImageTest.twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300, 100));
            canvas.dispatchTouchEvent(ImageTest.twoFingers(MotionEvent.ACTION_POINTER_UP, 100, 300, 100));
            for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                // After the first finger lifts, the second finger's move and up come as
                // one-pointer events with pointer id 1.
                canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, action, 1, new MotionEvent.PointerProperties[]{second},
                        new MotionEvent.PointerCoords[]{at}, 0, 0, 1, 1, 0, 0, 0, 0));
            }
        }
        stroke(canvas, 100, 300, 40, 30);
        // Each of the 10 rounds leaves one stroke from the first finger, and the last single
        // stroke adds one more: 10 + 1 = 11.
        assertEquals(11, canvas.getDrawingActionsSize());
    }

    @Test
    public void undoAndClear() throws Exception {
        PaintActivity paint = paint();
        DrawingCanvas canvas = paint.getmDrawingCanvas();
        stroke(canvas, 100, 100, 40, 30);
        stroke(canvas, 200, 200, 40, 30);
        paint.findViewById(R.id.create_showme_undo_btn).performClick();
        // Undo takes away the later of the two strokes.
        assertEquals(1, canvas.getDrawingActionsSize());

        paint.findViewById(R.id.create_showme_clear_btn).performClick();
        assertEquals(View.VISIBLE, paint.findViewById(R.id.activity_paint_dialog_clear).getVisibility());
        // Clearing drawings only logs "clearDraw" and hides the clear dialog.
        paint.findViewById(R.id.clear_drawings_only).performClick();
        assertNotNull(last(paint, "clearDraw"));
        assertEquals(View.GONE, paint.findViewById(R.id.activity_paint_dialog_clear).getVisibility());

        paint.findViewById(R.id.create_showme_clear_btn).performClick();
        paint.findViewById(R.id.clear_all).performClick();
        assertNotNull(last(paint, "clear"));
        // After clearing everything, the canvas holder keeps a single child.
        assertEquals(1, paint.getCanvasHolder().getChildCount());
    }
}
