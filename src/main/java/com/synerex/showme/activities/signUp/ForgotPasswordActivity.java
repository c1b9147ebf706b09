/*
 * Sends the typed e-mail to the password-reset endpoint and shows the outcome in a text view. An
 * empty field gets a local prompt and sends nothing; otherwise the server's message, the HTTP
 * reason or the error text replaces the message.
 */
package com.synerex.showme.activities.signUp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synerex.showme.R;
import com.synerex.showme.activities.BaseActivity;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.models.user.UserEdit;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Asks the server to send a password reset link to the given e-mail, and shows its answer.
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText emailText;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        emailText = (EditText) findViewById(R.id.forgot_password_email);
        messageText = (TextView) findViewById(R.id.forgot_password_message);
        Button sendBtn = (Button) findViewById(R.id.forgot_password_send);
        sendBtn.setOnClickListener(this);
        findViewById(R.id.forgot_password_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgot_password_back:
                finish();
                break;
            case R.id.forgot_password_send:
                // Trimmed, so an entry made only of spaces counts as empty.
                String email = emailText.getText().toString().trim();
                if (email.isEmpty()) {
                    // The prompt is the generic fill-fields text followed by the e-mail field's
                    // label.
                    messageText.setText(getString(R.string.activity_signup_plesae_fill_fields) + getString(R.string.forgot_password_email));
                    return;
                }
                ApiInterface apiService = RestClient.getClient();
                Call<UserEdit> call = apiService.requestPasswordReset(email);
                call.enqueue(new Callback<UserEdit>() {
                    @Override
                    public void onResponse(Response<UserEdit> response) {
                        // A successful reply shows the server's own message; a successful reply
                        // with no body leaves the text unchanged.
                        if (response.isSuccess() && response.body() != null) {
                            messageText.setText(response.body().getMessage());
                        } else if (!response.isSuccess()) {
                            // For an error status this shows the HTTP reason phrase, not a message
                            // from the response body.
                            messageText.setText(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Network or parsing errors show the exception's message.
                        messageText.setText(t.getMessage());
                    }
                });
                break;
        }
    }
}
