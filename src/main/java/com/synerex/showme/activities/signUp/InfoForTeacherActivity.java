/*
 * Shows a static information screen whose three controls all report to onClick. The back-to-login
 * button and back arrow finish the activity, returning to the screen that opened it, while the
 * close button starts HomeActivity.
 */
package com.synerex.showme.activities.signUp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerex.showme.R;
import com.synerex.showme.activities.BaseActivity;
import com.synerex.showme.activities.HomeActivity;

public class InfoForTeacherActivity extends BaseActivity implements View.OnClickListener{


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_for_teacher);
        initViews();
    }

    private void initViews() {
        Button backToLoginBtn = (Button) findViewById(R.id.activity_info_for_teacher_back_to_login);
        TextView closeBtn = (TextView) findViewById(R.id.activtiy_info_for_teacher_close_btn);
        ImageView backBtn = (ImageView) findViewById(R.id.info_for_teacher_back_button);

        backToLoginBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The first two ids fall through to the same finish call. The close case starts
        // HomeActivity with a plain intent carrying no flags and does not finish this activity.
        // Any other id is ignored.
        switch (v.getId()) {
            case R.id.activity_info_for_teacher_back_to_login:
            case R.id.info_for_teacher_back_button:
                finish();
                break;
            case R.id.activtiy_info_for_teacher_close_btn:
                Intent homeIntnet = new Intent(this, HomeActivity.class);
                startActivity(homeIntnet);
                break;
        }

    }
}
