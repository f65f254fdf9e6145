/*
 * Shows one unit's entries from a contact list cached earlier as JSON, and places phone calls from
 * the numbers in its rows. onCreate builds the view, then initData reads the unit name and type
 * from the launching Intent and loads the cached ResTxlResult for the current employee and type.
 * It drops every entry whose ssDw differs from that name and hands the rest to TxlDetailAdapter.
 * Tapping a row sets click handlers on its two phone TextViews; each handler cuts the shown text
 * down to a single number and dials it, asking for CALL_PHONE first where the platform requires
 * it.
 */
package galnevan.zyrf.cqythealth.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Iterator;
import java.util.List;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.adapter.TxlDetailAdapter;
import galnevan.zyrf.cqythealth.model.ResMedicalTxl;
import galnevan.zyrf.cqythealth.model.ResTxlResult;
import galnevan.zyrf.cqythealth.utils.PremissionUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;
import galnevan.zyrf.cqythealth.utils.StringUtil;

public class TxlDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private int type;
    private String mName;
    private String txlJson;
    ServiceUtil serviceUtil = new ServiceUtil();
    SharedPreferences sp=SharedPreferences.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txl_detail);
        initView();
        initRadioGroup(3);
        // initData runs after initView because it sets the adapter on listView, which initView
        // looks up.
        initData();

    }



    @Override
    public void initView() {
       super.initView();
        listView = (ListView) findViewById(R.id.lv_txl_detail);
        listView.setOnItemClickListener(this);
        showBack(true);
    }

    private void initData() {
        Intent intent = this.getIntent();
        mName=intent.getStringExtra("mname");
        // type defaults to 0 when the extra is absent; it picks which cached list is read.
        type=intent.getIntExtra("type",0);
        setHeadTitle(mName);
        // The cache key is "KEY_TXLYT_JSON" + empNo + type. For example, empNo "123" and type 1
        // give "KEY_TXLYT_JSON1231".
        String empNo=sp.getString("KEY_USER_EMPNO","");
        txlJson = sp.getString("KEY_TXLYT_JSON" + empNo+type, "");
        Gson gson = new Gson();
        // The whole cached response is parsed, and the filtering below works on the list it
        // returns.
        ResTxlResult resTxlResult = gson.fromJson(txlJson, ResTxlResult.class);
        List<ResMedicalTxl> items = resTxlResult.getResbody();
        // Filtering goes through the Iterator because calling remove on the list inside a for-each
        // loop would throw ConcurrentModificationException. The match is exact string equality
        // against mName.
        Iterator<ResMedicalTxl> iterator = items.iterator();
        while (iterator.hasNext()) {
            ResMedicalTxl item = iterator.next();
            if (!mName.equals(item.getSsDw())) {
                iterator.remove();
            }
        }
        // The adapter gets the filtered list only, so position in the view is position in this
        // list.
        TxlDetailAdapter adapter = new TxlDetailAdapter(items, TxlDetailActivity.this);
        listView.setAdapter(adapter);
    }

    /**
     * The phone handlers are set on the clicked row's own views here, so a row's numbers respond
     * to taps only after that row has been clicked. A later click sets them again, replacing the
     * earlier listeners.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tvjjphone = (TextView) view.findViewById(R.id.tv_txl_jjphone);
        TextView tv_txl_phone = (TextView) view.findViewById(R.id.tv_txl_phone);
        tvjjphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text may hold several numbers, and only the first is dialled. Separators are
                // tried in the order 、, 或, comma, then whitespace, each on what the step before
                // left. Example: "6123 4567或6765、1111" becomes "6123 4567或6765" after 、, then
                // "6123 4567" after 或, then "6123" after the whitespace split.
                if (!StringUtil.isEmpty(tvjjphone.getText())) {
                    String btned = tvjjphone.getText().toString();
                    // The contains test reads the full shown text, while the split runs on btned.
                    // The length check is needed because split drops trailing empty strings, so
                    // text made only of separators gives an empty array and [0] would throw.
                    if (tvjjphone.getText().toString().contains("、") && btned.split("、").length > 0) {
                        btned = btned.split("、")[0];
                    }
                    if (tvjjphone.getText().toString().contains("或") && btned.split("或").length > 0) {
                        btned = btned.split("或")[0];
                    }
                    if (tvjjphone.getText().toString().contains(",") && btned.split(",").length > 0) {
                        btned = btned.split(",")[0];
                    }
                    if (tvjjphone.getText().toString().contains(" ") && btned.split("\\s+").length > 0) {
                          btned=btned.split("\\s+")[0];
                    }
                    Log.i("gg", "电话号码：" + btned);
                    // From API 23, CALL_PHONE must be granted at runtime. Without it, permission
                    // is requested and no call is started here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int checkCallPhonePermission = ContextCompat.checkSelfPermission(TxlDetailActivity.this,
                                Manifest.permission.CALL_PHONE);
                        if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                            // ACTION_CALL starts the call directly rather than opening the dialler
                            // with the number filled in.
                            Uri uri = Uri.parse("tel:" + btned);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(uri);
                            startActivity(intent);
                        } else {
                            // The helper is flagged with isCallPhone before askPermission is
                            // called, and no call is placed from this tap.
                            PremissionUtils premissionUtils = new PremissionUtils(TxlDetailActivity.this);
                            premissionUtils.isCallPhone = true;
                            premissionUtils.askPermission();
                        }
                    } else {
                        // Below API 23 the manifest grant is enough, so the call starts without a
                        // runtime check.
                        Uri uri = Uri.parse("tel:" + btned);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }
            }
        });
        tv_txl_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same first-number extraction and permission flow as the handler
                // above, applied to the other phone field.
                if (!StringUtil.isEmpty(tv_txl_phone.getText())) {
                    String btned = tv_txl_phone.getText().toString();
                    if (tv_txl_phone.getText().toString().contains("、") && btned.split("、").length > 0) {
                        btned = btned.split("、")[0];
                    }
                    if (tv_txl_phone.getText().toString().contains("或") && btned.split("或").length > 0) {
                        btned = btned.split("或")[0];
                    }
                    if (tv_txl_phone.getText().toString().contains(",") && btned.split(",").length > 0) {
                        btned = btned.split(",")[0];
                    }
                    if (tv_txl_phone.getText().toString().contains(" ") && btned.split("\\s+").length > 0) {
                        btned=btned.split("\\s+")[0];
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int checkCallPhonePermission = ContextCompat.checkSelfPermission(TxlDetailActivity.this,
                                Manifest.permission.CALL_PHONE);
                        if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                            Uri uri = Uri.parse("tel:" + btned);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(uri);
                            startActivity(intent);
                        } else {
                            PremissionUtils premissionUtils = new PremissionUtils(TxlDetailActivity.this);
                            premissionUtils.isCallPhone = true;
                            premissionUtils.askPermission();
                        }
                    } else {
                        Uri uri = Uri.parse("tel:" + btned);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }

            }
        });
    }

}
