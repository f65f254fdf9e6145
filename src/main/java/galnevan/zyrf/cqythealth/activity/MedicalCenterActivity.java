/*
 * Menu screen with three buttons: one opens YldMapActivity, and the other two open
 * MedicalTxlListActivity with a type extra of 1 or 0. onClick records the chosen list type in a
 * local variable and starts the list screen only when a list button set it.
 */
package galnevan.zyrf.cqythealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import galnevan.zyrf.cqythealth.R;

public class MedicalCenterActivity extends BaseActivity {

    private ImageButton btnTxlMap;
    private ImageButton btnTxlDf;
    private ImageButton btnTxlYt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_center);
        initView();
        initRadioGroup(3);
    }

    @Override
    public void initView() {
        super.initView();
        btnTxlMap = (ImageButton) findViewById(R.id.btnTxlMap);
        btnTxlDf = (ImageButton) findViewById(R.id.btnTxlDf);
        btnTxlYt = (ImageButton) findViewById(R.id.btnTxlYt);

        btnBack.setOnClickListener(this);
        btnTxlDf.setOnClickListener(this);
        btnTxlMap.setOnClickListener(this);
        btnTxlYt.setOnClickListener(this);
        showBack(true);
        setHeadTitle("一线医疗点");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        // -1 means no list screen, so the map button and unknown ids skip the second
        // startActivity.
        int type = -1;
        switch (v.getId()) {
            case R.id.btnTxlDf:
                type = 1;
                break;
            case R.id.btnTxlMap:
                // The map case starts its own activity here and leaves type at -1.
                intent.setClass(this, YldMapActivity.class);
                startActivity(intent);
                break;
            case R.id.btnTxlYt:
                type = 0;
                break;
            default:
                break;
        }
        if (type == 1 || type == 0) {
            intent.setClass(this, MedicalTxlListActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        }

    }
}
