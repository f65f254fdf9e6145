/*
 * Shows a screen of five hospital buttons and, on a tap, opens JJTDInfoActivity with the
 * hospital's name as the title and a bundled HTML page as the content. initView registers each
 * button with this activity's onClick, which maps the view id to a page file and a title before it
 * builds the intent.
 */
package galnevan.zyrf.cqythealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.utils.StringUtil;

public class JJTDActivity extends BaseActivity {
    private ImageButton btnXJYY;
    private ImageButton btnTDYY;
    private ImageButton btnNXYY;
    private ImageButton btnYAYY;
    private ImageButton btnCAYY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jjtd);
        initView();
        initRadioGroup(3);
    }

    @Override
    public void initView() {
        super.initView();
        btnXJYY = (ImageButton) findViewById(R.id.btnXJYY);
        btnTDYY = (ImageButton) findViewById(R.id.btnTDYY);
        btnNXYY = (ImageButton) findViewById(R.id.btnNXYY);
        btnYAYY = (ImageButton) findViewById(R.id.btnYAYY);
        btnCAYY = (ImageButton) findViewById(R.id.btnCAYY);

        btnXJYY.setOnClickListener(this);
        btnTDYY.setOnClickListener(this);
        btnNXYY.setOnClickListener(this);
        btnYAYY.setOnClickListener(this);
        btnCAYY.setOnClickListener(this);
        showBack(true);
        setHeadTitle("就医通道");
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; ids not listed below leave htmlName and
        // title null and end at the early return.
        super.onClick(v);
        String htmlName = null;
        String title=null;
        switch (v.getId()) {
            case R.id.btnXJYY:
                htmlName = "xjyy.html";
                title = "西京医院";
                break;
            case R.id.btnTDYY:
                htmlName = "tdyy.html";
                title = "唐都医院";
                break;
            case R.id.btnNXYY:
                htmlName = "nxykdx.html";
                title = "宁夏医科大学附属医院";
                break;
            case R.id.btnYAYY:
                htmlName = "yanandaxue.html";
                title = "延安大学附属医院";
                break;
            case R.id.btnCAYY:
                htmlName = "changan.html";
                title = "长安医院";
                break;
            default:
                break;
        }
        // Both values are set together in every case, so this check only stops clicks from views
        // that are not hospital buttons.
        if (StringUtil.isEmpty(htmlName)||StringUtil.isEmpty(title)) {
            return;
        }
        Intent intent = new Intent(JJTDActivity.this, JJTDInfoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("html", "file:///android_asset/html/" + htmlName);
        startActivity(intent);
    }
}
