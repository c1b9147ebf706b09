/*
 * Places and edits text on the paint canvas, with native graphics so that the text views get
 * measured. addText drives the text tool and returns the TextView of the newest drawing action.
 * The tests then check the holder's children and the entry that CanvasTest.last returns for key
 * "i".
 */
package com.synerex.showme.recording;

import static com.synerex.showme.recording.CanvasTest.last;
import static com.synerex.showme.recording.CanvasTest.longPress;
import static com.synerex.showme.recording.CanvasTest.paint;
import static com.synerex.showme.recording.CanvasTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.synerex.showme.AppTestCase;
import com.synerex.showme.R;
import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.painting.drawingAction.TextAction;
import com.synerex.showme.painting.paint.DrawingCanvas;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Adding and editing text on the canvas. Real graphics, so text has a measured size. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest extends AppTestCase {

    /** Text tool, a tap at (x, y), the text typed, then Done. */
    public static TextView addText(PaintActivity paint, float x, float y, String text) {
        paint.findViewById(R.id.create_showme_text_btn).performClick();
        DrawingCanvas canvas = paint.getmDrawingCanvas();
        // A single down event on the canvas picks the text's position and opens the text entry
        // layout.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        settle();
        assertEquals(View.VISIBLE, paint.findViewById(R.id.activity_paint_add_text_layout).getVisibility());
        paint.getMyEditText().setText(text);
        settle();
        paint.findViewById(R.id.text_edit_done).performClick();
        settle();
        // The view is read from the last drawing action, so that action must be a TextAction; the
        // cast fails if Done added nothing.
        return ((TextAction) canvas.getDrawingActions().get(canvas.getDrawingActionsSize() - 1)).getTextView();
    }

    @Test
    public void addAndEditText() throws Exception {
        PaintActivity paint = paint();
        TextView placed = addText(paint, 200, 100, "Hello");
        assertEquals("Hello", placed.getText().toString());
        assertTrue(paint.getCanvasHolder().indexOfChild(placed) >= 0);
        JSONObject added = last(paint, "i");
        assertEquals("Hello", added.getString("text"));
        // The recorded y is the tap's y scaled to a height of 768 and truncated; with a 384-high
        // holder, for example, 100 × 768 / 384 = 200.
        assertEquals((long) (100 * 768.0f / paint.getCanvasHolder().getMeasuredHeight()), added.getLong("sY"));

        // A long press on the text selects it; Edit turns it back into an edit field.
        TextAction action = (TextAction) paint.getmDrawingCanvas().getDrawingActions().get(0);
        // The press is offset by 2 from the action's position so that it falls on the text.
        longPress(paint.getmDrawingCanvas(), action.getX() + 2, action.getY() + 2);
        assertTrue(paint.isTextEditActive());
        paint.findViewById(R.id.edit_text).performClick();
        assertEquals("Hello", paint.getMyEditText().getText().toString());
        paint.getMyEditText().setText("Hello world");
        // The second colour choice recolours the edit field; that colour is read back to compare
        // with the hex string that gets recorded.
        paint.findViewById(R.id.add_text_color_spiner_2).performClick();
        int colour = paint.getMyEditText().getCurrentTextColor();
        paint.findViewById(R.id.text_edit_done).performClick();
        settle();
        added = last(paint, "i");
        assertEquals("Hello world", added.getString("text"));
        assertEquals(PaintActivity.getHEXColor(colour), added.getString("textColor"));
        // Editing replaces the text inside its existing action rather than adding another one.
        assertEquals(1, paint.getmDrawingCanvas().getDrawingActionsSize());
    }

    @Test
    public void emptyTextOrBackDropsTheText() throws Exception {
        PaintActivity paint = paint();
        paint.findViewById(R.id.create_showme_text_btn).performClick();
        paint.getmDrawingCanvas().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        settle();
        paint.findViewById(R.id.text_edit_done).performClick();
        settle();
        // Done with nothing typed adds no action and records no entry.
        assertEquals(0, paint.getmDrawingCanvas().getDrawingActionsSize());
        assertEquals(null, last(paint, "i"));

        // Back while the text tool is on leaves text mode, without asking to discard the ShowMe.
        paint.findViewById(R.id.create_showme_text_btn).performClick();
        paint.onBackPressed();
        assertTrue(!paint.isAddTextActive());
        assertTrue(paint.isDrawingActive());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void deleteSelectedText() throws Exception {
        PaintActivity paint = paint();
        TextView placed = addText(paint, 200, 100, "Gone");
        TextAction action = (TextAction) paint.getmDrawingCanvas().getDrawingActions().get(0);
        longPress(paint.getmDrawingCanvas(), action.getX() + 2, action.getY() + 2);
        // The image tools' delete button also removes selected text, both its action and its view.
        paint.findViewById(R.id.delete_added_image).performClick();
        assertEquals(0, paint.getmDrawingCanvas().getDrawingActionsSize());
        assertEquals(-1, paint.getCanvasHolder().indexOfChild(placed));
    }
}
