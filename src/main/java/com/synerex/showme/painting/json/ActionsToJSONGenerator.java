/*
 * Collects a session's actions as an in-memory JSON array and writes it to a text file. The
 * constructor seeds the array with four default entries. After that, each generate or setRecording
 * call turns one action object into a JSONObject through its matching create method and appends
 * it, so the array order is the call order. setRecordingStopped is the only path to disk: it
 * appends its entry, then overwrites SM_ld.txt in the external storage root with the whole array.
 * The array is never cleared after construction, so a later stop writes every entry since
 * construction again.
 */
package com.synerex.showme.painting.json;

import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import com.synerex.showme.activities.PaintActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionsToJSONGenerator {
	/**
	 * Location of the last saved file, read by getDrawingFilePath.
	 */
	private File drawingFile;
	/**
	 * Key names for the JSON entries; every create method writes both tp and t, and the remaining
	 * keys depend on the action type.
	 */
	private static final String KEY_TP = "tp";
	private static final String KEY_TX = "tX";
	private static final String KEY_TA = "ta";
	private static final String KEY_TD = "td";
	private static final String KEY_TC = "tc";
	private static final String KEY_RT = "rt";
	private static final String KEY_TB = "tb";
	private static final String KEY_TO = "to";
	private static final String KEY_FROM = "from";
	private static final String KEY_TYPE = "type";
	private static final String KEY_TAG = "tag";
	private static final String KEY_S_X = "sX";
	private static final String KEY_S_Y = "sY";
	private static final String KEY_TEXT_COLOR = "textColor";
	private static final String KEY_H="h";
	private static final String KEY_END="end";
	private static final String KEY_STATE="state";
	private static final String KEY_START="start";
	private static final String KEY_NAME="name";
	private static final String KEY_ID="id";
	private static final String KEY_T="t";
	private static final String KEY_C="c";
	private static final String KEY_TEXT="text";
	private static final String KEY_W="w";
	private static final String KEY_TY="tY";
	private static final String FONT_SIZE="fontSize";
	private static final String FONT_NAME = "fontName";
	/**
	 * Used only while seeding defaults, to get the time value for the default prepare-draw entry.
	 */
	private PaintActivity mContext;
	/**
	 * Ordered log of entries, created once in init and only appended to afterwards, so it only
	 * grows.
	 */
	private JSONArray mJsonArray;

	/**
	 * The context must be non-null, since init immediately calls its getCurrentTimeInMilliSeconds
	 * while building the default entries.
	 */
	public ActionsToJSONGenerator(PaintActivity context) {
		mContext = context;
		init();
	}

	/**
	 * Each public generate method appends exactly one entry built by the matching create method;
	 * if that builder hits a JSONException, the partly filled object is still appended.
	 */
	public void generateDrawingActionJSON(ActionDrawing object) {
		mJsonArray.put(createJSONCoordinates(object));
	}

	public void generatePrepareDrawingActionJSON(ActionPrepareDraw object) {
		mJsonArray.put(createJSONPrepareDraw(object));
	}

	public void generateSendToBackFrontActionJSON(ActionSendToBackFront object) {
		mJsonArray.put(createJSONSendBackFront(object));
	}

	/**
	 * Only appends the recording-state entry; the state value comes from the ActionRecord itself,
	 * and nothing is written to disk here.
	 */
	public void setRecordingStarted(ActionRecord object) {
		mJsonArray.put(createJSONRecordingState(object));
	}

	public void generatePageActionJSON(ActionPage object) {
		mJsonArray.put(createJSONPage(object));
	}

	public void generateAddText(ActionAddText object) {
		mJsonArray.put(createJSONText(object));
	}

	public void generateDeleteImage(DeleteImageAction object) {
		mJsonArray.put(createJSONImageDelete(object));
	}

	public void generateBgAction(ActionBG object) {
		mJsonArray.put(createJSONBG(object));
	}

	public void generateAddImage(ActionAddImage object) {
		mJsonArray.put(createJSONImage(object));
	}

	/**
	 * The stop entry is appended before writing, so the saved file ends with it; file errors are
	 * caught inside createJSONExample and never reach the caller.
	 */
	public void setRecordingStopped(ActionRecord object) {
		mJsonArray.put(createJSONRecordingState(object));
		createJSONExample(mJsonArray);
	}

	public void generateDrawingUndoAction(ActionUndo object) {
		mJsonArray.put(createJSONDrawingUndo(object));
	}

	public void generateDrawingClearAllAction(ActionClearAll object) {
		mJsonArray.put(createJSONDrawingClearAll(object));
	}
	public void generateDrawintTranslateImageAction(ActionTranslateImage object) {
		mJsonArray.put(createJSONDrawingTranslate(object));
	}

	/**
	 * The array must exist before initDefaultJSON, because the defaults are put straight into it.
	 */
	private void init() {
		mJsonArray = new JSONArray();
		initDefaultJSON();
	}

	/**
	 * Seeds four entries in a fixed order (main, page, background, prepare-draw), so later actions
	 * start at index 4.
	 */
	private void initDefaultJSON() {
		mJsonArray.put(createJSONMain(new ActionMain("variable", 0, "pen")));
		mJsonArray.put(createJSONPage(new ActionPage("page", 0, 0, 0)));
		mJsonArray.put(createJSONBG(new ActionBG("Default", 0, "bi")));
		// Float.toString(6.4F) yields "6.4", and the time is cast to int before it is passed on.
		mJsonArray.put(createJSONPrepareDraw(new ActionPrepareDraw("style",
				Float.toString(6.4F),
				PaintActivity.getHEXColor(Color.BLACK), (int) mContext
						.getCurrentTimeInMilliSeconds())));
	}

	private JSONObject createJSONMain(ActionMain object) {
		JSONObject jsonObject = new JSONObject();
		// Errors from put are printed and swallowed, so the caller still gets an object, missing
		// any keys after the failing put; the same pattern repeats in each create method.
		try {
			jsonObject.put(KEY_T, object.getT());
			jsonObject.put(KEY_TYPE, object.getType());
			jsonObject.put(KEY_TP, object.getTP());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private JSONObject createJSONPage(ActionPage object) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_TP, object.getTP());
			jsonObject.put(KEY_FROM, object.getFrom());
			jsonObject.put(KEY_TO, object.getTo());
			jsonObject.put(KEY_T, object.getT());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private JSONObject createJSONImageDelete(DeleteImageAction object) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_TP, object.getTP());
			jsonObject.put(KEY_T, object.getT());
			jsonObject.put(KEY_ID, object.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private JSONObject createJSONText(ActionAddText object) {
		JSONObject jsonObject = new JSONObject();
		try {
			// put stores the float as a double, and JSONObject rejects NaN or infinite numbers
			// with a JSONException, which leaves every later key of this entry unset.
			jsonObject.put(FONT_SIZE, object.getFontSize());
			jsonObject.put(KEY_W, object.getW());
			jsonObject.put(KEY_S_X, object.getsX());
			jsonObject.put(KEY_H, object.getH());
			// JSONObject.put with a null value removes the key, so a null fontName, text,
			// textColor or name leaves that key out of the entry.
			jsonObject.put(FONT_NAME, object.getFontName());
			jsonObject.put(KEY_TP, object.getTP());
			jsonObject.put(KEY_S_Y, object.getsY());
			jsonObject.put(KEY_TEXT, object.getText());
			jsonObject.put(KEY_TAG, object.getTag());
			jsonObject.put(KEY_TEXT_COLOR, object.getTextColor());
			jsonObject.put(KEY_T, object.getT());
			jsonObject.put(KEY_NAME, object.getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private JSONObject createJSONImage(ActionAddImage object) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_W, object.getW());
			jsonObject.put(KEY_S_X, object.getsX());
			jsonObject.put(KEY_H, object.getH());
			jsonObject.put(KEY_TP, object.getTP());
			jsonObject.put(KEY_S_Y, object.getsY());
			jsonObject.put(KEY_TAG, object.getTag());
			jsonObject.put(KEY_T, object.getT());
			jsonObject.put(KEY_NAME, object.getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Unlike most builders this one is public, and it logs the finished entry under the tag MyLog
	 * before returning.
	 */
	public JSONObject createJSONDrawingUndo(ActionUndo object) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_TP, object.getTp());
			jsonObject.put(KEY_START,object.getStart());
			jsonObject.put(KEY_END,object.getEnd());
			jsonObject.put(KEY_T,object.getT());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("MyLog", jsonObject.toString());
		return jsonObject;
	}

	public JSONObject createJSONDrawingClearAll(ActionClearAll object) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_C, object.getC());
			jsonObject.put(KEY_T, object.getT());
			jsonObject.put(KEY_TP,object.getTp());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("MyLog", jsonObject.toString());
		return jsonObject;
	}
	/**
	 * Writes all twelve int values of ActionTranslateImage plus t, with tp read through the
	 * inherited getTP.
	 */
	public JSONObject createJSONDrawingTranslate(ActionTranslateImage object) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_ID,object.getId());
			jsonObject.put(KEY_W,object.getW());
			jsonObject.put(KEY_S_X,object.getsX());
			jsonObject.put(KEY_H,object.getH());
			jsonObject.put(KEY_TY,object.gettY());
			jsonObject.put(KEY_TB,object.getTb());
			jsonObject.put(KEY_TP, object.getTP());
			jsonObject.put(KEY_RT, object.getRt());
			jsonObject.put(KEY_TC, object.getTc());
			jsonObject.put(KEY_S_Y, object.getsY());
			jsonObject.put(KEY_TD, object.getTd());
			jsonObject.put(KEY_T, object.getT());
			jsonObject.put(KEY_TA, object.getTa());
			jsonObject.put(KEY_TX, object.gettX());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("MyLog", jsonObject.toString());
		return jsonObject;
	}

	private JSONObject createJSONBG(ActionBG object) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_T, object.getT());
			jsonObject.put(KEY_NAME, object.getName());
			jsonObject.put(KEY_TP, object.getTP());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * drawingFile is set only by createJSONExample, so calling this before setRecordingStopped has
	 * run throws NullPointerException.
	 */
	public String getDrawingFilePath() {
		return drawingFile.getAbsolutePath();
	}

	private JSONObject createJSONPrepareDraw(ActionPrepareDraw object) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_TP, object.getTP());
			jsonObject.put(KEY_W, object.getW());
			// The value from getC is lowercased, so differing letter case gives the same text. A
			// null value throws NullPointerException, which the JSONException catch below does not
			// stop.
			jsonObject.put(KEY_C, object.getC().toLowerCase());
			jsonObject.put(KEY_T, object.getT());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private JSONObject createJSONSendBackFront(ActionSendToBackFront object) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_TP, object.getTP());
			jsonObject.put(KEY_T, object.getT());
			jsonObject.put(KEY_ID, object.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public JSONObject createJSONCoordinates(ActionDrawing object) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_T, object.getT());
			jsonObject.put(KEY_TP, object.getTP());
			// These keys are literals; sY and sX equal KEY_S_Y and KEY_S_X, while eY and eX have
			// no constant.
			jsonObject.put("sY", object.getSY());
			jsonObject.put("eY", object.getEY());
			jsonObject.put("sX", object.getSX());
			jsonObject.put("eX", object.getEX());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Shared by setRecordingStarted and setRecordingStopped; a null state leaves the state key
	 * out.
	 */
	public JSONObject createJSONRecordingState(ActionRecord object) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_STATE, object.getState());
			jsonObject.put(KEY_TP, object.getTP());
			jsonObject.put(KEY_T, object.getT());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("MyLog", jsonObject.toString());
		return jsonObject;
	}

	/**
	 * Returns the array itself, so changes a caller makes show up in later entries and in the next
	 * saved file.
	 */
	public JSONArray getmJsonArray() {
		return mJsonArray;
	}

	private void createJSONExample(JSONArray jsonArray) {
		try {
			String root = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			File dir = new File(root);
			// The result of mkdir is ignored; if the directory is missing, the writes below fail
			// into the catch.
			dir.mkdir();
			String fName = "SM_ld.txt";
			drawingFile = new File(dir, fName);

			// Opening and closing a FileWriter truncates any earlier SM_ld.txt to zero bytes, so
			// the append-mode stream below writes into an empty file and the result holds only
			// this array.
			FileWriter fileWriter = new FileWriter(drawingFile);
			fileWriter.flush();
			fileWriter.close();

			FileOutputStream fOut = new FileOutputStream(drawingFile, true);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			try {
				osw.write((jsonArray.toString()));
			} finally {
				// Closing the writer in finally also closes fOut and flushes the text, even when
				// write throws.
				osw.close();
			}

			Log.d("output", "File saved successfully!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
