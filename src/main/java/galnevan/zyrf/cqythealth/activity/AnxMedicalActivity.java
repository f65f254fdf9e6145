/*
 * Shows the emergency-care menu screen and sends each of its two image buttons to its own screen.
 * Clicks on the shared back button fall through to the base class, which finishes the activity.
 */
package galnevan.zyrf.cqythealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import galnevan.zyrf.cqythealth.R;

public class AnxMedicalActivity extends BaseActivity {
    private ImageButton btnJyTd,btnYld;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anx_medical);
        initView();
        // Passing 3 marks the message tab as the current screen's tab, so tapping that tab again
        // does not reopen the main screen.
        initRadioGroup(3);
    }

    @Override
    public void initView() {
        super.initView();
        showBack(true);
        setHeadTitle("应急就医");
        btnJyTd=(ImageButton)findViewById(R.id.btnJyTd);
        btnYld=(ImageButton)findViewById(R.id.btnYld);
        btnBack.setOnClickListener(this);
        btnJyTd.setOnClickListener(this);
        btnYld.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Runs first so the back button is handled by the base class; the switch below matches
        // only the two menu buttons.
        super.onClick(view);
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.btnJyTd:
                intent.setClass(this,JJTDActivity.class);
                startActivity(intent);
                break;
            case R.id.btnYld:
                intent.setClass(this,MedicalCenterActivity.class);
                startActivity(intent);
                break;
        }
    }
}
