/*
 * Shows the first-aid knowledge menu and opens either the PDF handbook list or the video screen,
 * depending on which image button is tapped.
 */
package galnevan.zyrf.cqythealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import galnevan.zyrf.cqythealth.R;

public class FaidKwdActivity extends BaseActivity {
    private ImageButton btnFAidBook,btnFAidVedio;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faid_kwd);
        initView();
        initRadioGroup(3);
    }

    @Override
    public void initView() {
        super.initView();
        showBack(true);
        setHeadTitle("急救知识");
        btnFAidBook=(ImageButton)findViewById(R.id.btnFAidBook);
        btnFAidVedio=(ImageButton)findViewById(R.id.btnFAidVedio);
        btnBack.setOnClickListener(this);
        btnFAidBook.setOnClickListener(this);
        btnFAidVedio.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Handled first so the back button finishes this screen; the menu buttons also pass
        // through the base switch, where they match nothing.
        super.onClick(view);
        // The target class set here is replaced by setClass in each case, and the intent goes
        // unused for any other view.
        Intent intent=new Intent(this,FaidVedioActivity.class);
        switch (view.getId()){
            case R.id.btnFAidBook:
                intent.setClass(this,FaidBookActivity.class);
                startActivity(intent);
                break;
            case R.id.btnFAidVedio:
                intent.setClass(this,FaidVedioActivity.class);
                startActivity(intent);
                break;
        }
    }
}
