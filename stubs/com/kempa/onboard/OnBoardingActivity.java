// Stand-in for the proxy maker's SDK (can't be had): a plain onboarding screen whose button
// marks it shown, so it opens once.
package com.kempa.onboard;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import utils.CommonUtils;

public final class OnBoardingActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button start = new Button(this);
        start.setText("Start browsing");
        start.setOnClickListener(this);
        setContentView(start);
    }

    @Override
    public final void onClick(View view) {
        CommonUtils.putBoolean(PreferenceManager.getDefaultSharedPreferences(this), "shownOnBoardingScreen", true);
        finish();
    }
}
