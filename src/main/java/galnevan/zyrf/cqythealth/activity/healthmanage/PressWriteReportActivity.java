/*
 * Only inflates activity_press_write_report. It extends AppCompatActivity directly rather than
 * BaseActivity, so the header setup that the sibling screens use does not run here.
 */
package galnevan.zyrf.cqythealth.activity.healthmanage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import galnevan.zyrf.cqythealth.R;

public class PressWriteReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_press_write_report);
    }
}
