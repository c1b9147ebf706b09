/*
 * Screen where the user gives a showme a title and an optional description before choosing a
 * topic. It reads the showme's SubmitObject as JSON from the "mSubmitObject" extra, along with
 * "paths", "time" and "group". Pressing Next, or Enter in either field, writes the title,
 * description and timestamp into that object and serializes it again. The JSON is then passed to
 * ChooseYourTopicActivity with request code 3. A "posted" result from that screen is passed up to
 * this screen's caller, and this screen closes. Cancel asks for confirmation and then returns
 * RESULT_OK with no "result" extra.
 */
package com.synerex.showme.activities.reviewShowMe;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.showme.R;
import com.synerex.showme.activities.BaseActivity;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.models.SubmitObject;
import com.synerex.showme.painting.utils.Util;

import java.util.ArrayList;

public class NameYourShowmeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The following fields are filled in init(). descEditText and desc are looked up by the same
     * id, so they refer to one view.
     */
    private ApiInterface service = RestClient.getClient();
    private EditText descEditText;
    private LinearLayout container;
    private EditText titleEditText;
    private EditText desc;
    private TextView addDesc;
    private SubmitObject submitObject;
    private ArrayList<String> array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration config = getResources().getConfiguration();
        // The wider layout is used only on devices whose smallest width is at least 800dp. For
        // example, 600dp gets the normal layout.
        if (config.smallestScreenWidthDp >= 800) {
            setContentView(R.layout.activity_name_your_showme);
        } else {
            setContentView(R.layout.activity_name_your_showme_normal);
        }

        init();
    }

    private void init() {
        String text = getIntent().getStringExtra("mSubmitObject");
        submitObject = getGson().fromJson(text, SubmitObject.class);
        TextView cancel = (TextView) findViewById(R.id.activity_review_showme_cancel);
        TextView title = (TextView) findViewById(R.id.activity_review_showme_title);
        titleEditText = (EditText) findViewById(R.id.activity_name_your_showme_title);
        container = (LinearLayout) findViewById(R.id.container);
        // The paths list is never read here. It is forwarded unchanged to the next screen.
        array = getIntent().getExtras().getStringArrayList("paths");

        descEditText = (EditText) findViewById(R.id.activity_name_your_showme_description);

        final Button next = (Button) findViewById(R.id.activity_name_your_showme_next_showme);
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so Next always matches the title. A non-empty title gives
                // the active colour and enables Next; clearing it greys Next out and disables it.
                if (!titleEditText.getText().toString().isEmpty()) {
                    next.setBackgroundColor(getResources().getColor(R.color.fragment_explore_showmes_item_color_bg));
                    next.setEnabled(true);
                } else {
                    next.setBackgroundColor(getResources().getColor(R.color.popup_grey_50_percent));
                    next.setEnabled(false);
                }
            }
        });
        titleEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of Enter is handled, so one press opens the next screen once. It
                // returns true even when the title is empty, consuming the key. Key-up and other
                // keys fall through to the default handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (!titleEditText.getText().toString().isEmpty()) {
                        next.setBackgroundColor(getResources().getColor(R.color.fragment_explore_showmes_item_color_bg));
                        next.setEnabled(true);
                        openChooseYourTopicActivity();
                    }
                    return true;
                }
                return false;
            }
        });
        addDesc = (TextView) findViewById(R.id.add_description);
        desc = (EditText) findViewById(R.id.activity_name_your_showme_description);
        desc.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Enter in the description moves on only if both the description is non-empty
                    // and Next is enabled. Next being enabled means the title is non-empty.
                    if (!desc.getText().toString().isEmpty()) {
                        if (next.isEnabled()) {
                            openChooseYourTopicActivity();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        addDesc.setOnClickListener(this);
        next.setOnClickListener(this);
        title.setText(getString(R.string.name_your_showme));
        cancel.setOnClickListener(this);
        title.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including when returning from the topic screen. The keyboard is
        // toggled again each time.
        openKeyBoard();
    }

    private void openKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The token comes from the container's window. SHOW_FORCED makes the toggle show the
        // keyboard when it is hidden.
        inputMethodManager.toggleSoftInputFromWindow(container.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * OK returns RESULT_OK with an empty intent. ReviewShowmeActivity treats a result without a
     * "result" extra by finishing too, so discarding closes both screens.
     */
    private void showDiscardDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(NameYourShowmeActivity.this).create();
        alertDialog.setMessage(getString(R.string.discard_message));

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Any exception while hiding the keyboard is printed and ignored, so the dialog
                // still closes.
                try {
                    closeKeyboard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_name_your_showme_next_showme:
                // The keyboard is hidden before leaving, except on a Chromebook.
                if (!Util.isChromebook()) {
                    closeKeyboard();
                }
                // The click path does not check the title itself. It relies on the Next button
                // being disabled while the title is empty.
                openChooseYourTopicActivity();
                break;
            case R.id.activity_review_showme_cancel:
                showDiscardDialog();
                break;
            case R.id.add_description:
                addDesc.setVisibility(View.GONE);
                desc.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void openChooseYourTopicActivity() {

        final Intent intent = new Intent(this, ChooseYourTopicActivity.class);
        // The latest field values are copied into submitObject before it is serialized, so the
        // next screen sees current edits. A missing "time" extra gives -1.
        submitObject.setTitle(titleEditText.getText().toString());
        submitObject.setObjectDescription(descEditText.getText().toString());
        submitObject.setTimestamp(getIntent().getDoubleExtra("time", -1));
        intent.putExtra("time", getIntent().getDoubleExtra("time", -1));
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("paths", array);
        intent.putExtras(bundle);
        String text = getGson().toJson(submitObject);
        intent.putExtra("mSubmitObject", text);
        // "group" is passed through as-is. It is null when this screen was started without it.
        intent.putExtra("group", getIntent().getStringExtra("group"));
        // Request code 3 is matched in onActivityResult.
        startActivityForResult(intent, 3);
    }


    private void closeKeyboard() {
        // Only hides the keyboard when some view has focus; otherwise it does nothing.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK carrying "result" = "posted" is passed up. Comparing from the literal
        // side keeps a missing extra from throwing. Any other result leaves this screen open for
        // further edits.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            if ("posted".equals(data.getStringExtra("result"))) {
                Intent intent = new Intent();
                intent.putExtra("result", "posted");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

}
