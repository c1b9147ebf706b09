/*
 * Lets the user search topics by typing, pick one, and then publish the ShowMe in three chained
 * steps. Each text change runs searchTopics, whose reply fills topics and the list adapter
 * together, and a tap on a row sets chosenTopic and enables posting. postShowme sends the submit
 * object's fields, its reply starts UploadFilesTask with the upload address and ShowMe id, and a
 * successful upload calls confirmUpload, which closes the screen. Any failing step ends in
 * postFailed, which unlocks the screen so the user can try again.
 */
package com.synerex.showme.activities.reviewShowMe;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.synerex.showme.R;
import com.synerex.showme.activities.BaseActivity;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.models.MyShowmeResult;
import com.synerex.showme.models.ShowMeConfirmation;
import com.synerex.showme.models.SubTopic;
import com.synerex.showme.models.SubTopicList;
import com.synerex.showme.models.SubmitObject;
import com.synerex.showme.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;

/**
 * Last step of publishing: the user finds a topic by typing, picks it, and posts. The ShowMe is
 * registered with postMyShowme, its files (audio, drawing data, images) go to the upload address
 * the server returns, and confirmUpload finishes it. On success the screen returns RESULT_OK with
 * "result" = "posted".
 */
public class ChooseYourTopicActivity extends BaseActivity implements View.OnClickListener {
    private ApiInterface service = RestClient.getClient();
    private SubmitObject submitObject;
    /**
     * Paths of the image files, each uploaded as an "images" part; may be null when the intent
     * carries no "paths" extra.
     */
    private ArrayList<String> paths;
    /**
     * Kept parallel to the adapter rows, so row i shows topics.get(i).getName(); showTopics
     * replaces both together.
     */
    private List<SubTopic> topics = new ArrayList<>();
    private ArrayAdapter<String> topicsAdapter;
    /**
     * Null until a row is tapped and again after every new search; the post button is enabled only
     * while it is non-null.
     */
    private SubTopic chosenTopic;
    private EditText searchEditText;
    private ListView topicList;
    private Button postButton;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_your_topic);

        // The submit object arrives as JSON text in the "mSubmitObject" extra and is rebuilt with
        // the activity's Gson.
        submitObject = getGson().fromJson(getIntent().getStringExtra("mSubmitObject"), SubmitObject.class);
        paths = getIntent().getStringArrayListExtra("paths");
        // A ShowMe made inside a group is posted to that group.
        String group = getIntent().getStringExtra("group");
        if (group != null) {
            submitObject.setGroups(group);
        }

        TextView cancel = (TextView) findViewById(R.id.activity_choose_your_topic_cancel);
        searchEditText = (EditText) findViewById(R.id.activity_choose_your_topic_search);
        topicList = (ListView) findViewById(R.id.activity_choose_your_topic_list);
        postButton = (Button) findViewById(R.id.activity_choose_your_topic_post);
        progressBar = (ProgressBar) findViewById(R.id.activity_choose_your_topic_progress);

        // The single-choice row layout gives the tapped row a check mark.
        topicsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        topicList.setAdapter(topicsAdapter);
        topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Safe to index topics by the row position because showTopics fills the adapter
                // from that same list in the same order.
                chosenTopic = topics.get(position);
                postButton.setEnabled(true);
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit; trimming means "  math " and "math" send the same term.
                searchTopics(s.toString().trim());
            }
        });
        // Stays off until a topic is chosen, so postShowme never runs with chosenTopic null.
        postButton.setEnabled(false);
        postButton.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_choose_your_topic_post:
                postShowme();
                break;
            case R.id.activity_choose_your_topic_cancel:
                finish();
                break;
        }
    }

    /**
     * Shows the topics matching the text; an empty text clears the list. A reply that arrives
     * after the text changed again is dropped.
     */
    private void searchTopics(final String term) {
        // Clears the old results and the chosen topic at once, so a stale topic can't be posted
        // while the new search is under way.
        showTopics(new ArrayList<SubTopic>());
        if (term.isEmpty()) {
            return;
        }
        Map<String, String> query = new HashMap<>();
        query.put("term", term);
        service.searchTopicsAllSchool(Util.setHeader(this), query).enqueue(new Callback<SubTopicList>() {
            @Override
            public void onResponse(retrofit.Response<SubTopicList> response) {
                // Drops replies to older terms: typing "ma" then "mat" sends two requests, and if
                // the "ma" reply arrives last it no longer matches the field and is ignored.
                if (!term.equals(searchEditText.getText().toString().trim())) {
                    return;
                }
                if (response.isSuccess() && response.body() != null && response.body().getData() != null) {
                    showTopics(response.body().getData());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(ChooseYourTopicActivity.this, R.string.choose_your_topic_search_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showTopics(List<SubTopic> newTopics) {
        topics = newTopics;
        // A new list invalidates the old choice, since its index no longer points at the same
        // topic.
        chosenTopic = null;
        postButton.setEnabled(false);
        // Without this the check mark would stay on the old row position.
        topicList.clearChoices();
        topicsAdapter.clear();
        for (SubTopic topic : topics) {
            topicsAdapter.add(topic.getName());
        }
        topicsAdapter.notifyDataSetChanged();
    }

    /**
     * Sends every plain value of the submit object plus the chosen topic.
     */
    private void postShowme() {
        // Disables the button first, so a second tap can't send a second post while this one is
        // running.
        setBusy(true);
        submitObject.setTags(chosenTopic.getName());
        Map<String, String> params = new HashMap<>();
        // Flattens the submit object into form fields: only primitive values are kept, so nested
        // objects and arrays are skipped, and a number such as 3 is sent as "3".
        JsonObject json = getGson().toJsonTree(submitObject).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                params.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        // Added after the loop, so it replaces any "topic" value taken from the submit object.
        params.put("topic", String.valueOf(chosenTopic.getId()));
        service.postMyShowme(Util.setHeader(this), params).enqueue(new Callback<MyShowmeResult>() {
            @Override
            public void onResponse(retrofit.Response<MyShowmeResult> response) {
                MyShowmeResult result = response.body();
                // Uploading needs both the new ShowMe's id and the upload address; a reply missing
                // either counts as a failure.
                if (response.isSuccess() && result != null && result.getShowme() != null && result.getUploadUrl() != null) {
                    new UploadFilesTask(result.getUploadUrl(), String.valueOf(result.getShowme().getId())).execute();
                } else {
                    postFailed();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                postFailed();
            }
        });
    }

    /**
     * Last step, run only after the upload task reports success, telling the server the files for
     * this ShowMe are in place.
     */
    private void confirmUpload(String showmeId) {
        Map<String, String> params = new HashMap<>();
        params.put("showme_id", showmeId);
        service.confirmUpload(Util.setHeader(this), params).enqueue(new Callback<ShowMeConfirmation>() {
            @Override
            public void onResponse(retrofit.Response<ShowMeConfirmation> response) {
                if (response.isSuccess()) {
                    Intent intent = new Intent();
                    intent.putExtra("result", "posted");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    postFailed();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                postFailed();
            }
        });
    }

    /**
     * Ends every failed step, both network errors and unsuccessful replies, and gives the controls
     * back to the user.
     */
    private void postFailed() {
        setBusy(false);
        Toast.makeText(this, R.string.choose_your_topic_post_failed, Toast.LENGTH_SHORT).show();
    }

    private void setBusy(boolean busy) {
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        // The button comes back only when idle and a topic is still chosen.
        postButton.setEnabled(!busy && chosenTopic != null);
        searchEditText.setEnabled(!busy);
        topicList.setEnabled(!busy);
    }

    /**
     * Uploads the recording's files in one multipart request: "audio", "drawing" and one "images"
     * part per image, each under its file name. Missing files are left out.
     */
    private class UploadFilesTask extends AsyncTask<Void, Void, Boolean> {
        private final String uploadUrl;
        private final String showmeId;
        /**
         * Read in the constructor, which runs on the main thread, so doInBackground only uses the
         * stored string.
         */
        private final String cookie;

        UploadFilesTask(String uploadUrl, String showmeId) {
            this.uploadUrl = uploadUrl;
            this.showmeId = showmeId;
            this.cookie = Util.setHeader(ChooseYourTopicActivity.this);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A form-data body whose first part is the ShowMe id, followed by whichever files
            // exist.
            MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("showme_id", showmeId);
            addFile(body, "audio", submitObject.getAudioFilePath());
            addFile(body, "drawing", submitObject.getDrawingDataFilePath());
            if (paths != null) {
                for (String path : paths) {
                    addFile(body, "images", path);
                }
            }
            Request request = new Request.Builder()
                    .url(uploadUrl)
                    .header("Cookie", cookie)
                    .post(body.build())
                    .build();
            try {
                // A synchronous call, which is allowed here because doInBackground runs off the
                // main thread.
                Response response = new OkHttpClient().newCall(request).execute();
                // Only the status is needed; closing the body releases the connection.
                response.body().close();
                return response.isSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        private void addFile(MultipartBuilder body, String name, String path) {
            if (path == null) {
                return;
            }
            File file = new File(path);
            // isFile is false for a path that does not exist or names a directory, so those are
            // left out of the request.
            if (file.isFile()) {
                body.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }

        @Override
        protected void onPostExecute(Boolean uploaded) {
            // Runs on the main thread, so it can start the next request and touch the views.
            if (uploaded) {
                confirmUpload(showmeId);
            } else {
                postFailed();
            }
        }
    }
}
