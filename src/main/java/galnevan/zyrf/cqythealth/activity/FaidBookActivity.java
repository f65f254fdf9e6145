/*
 * Lists first-aid PDF documents grouped under headings and opens a chosen one in PdfViewActivity.
 * initView picks one of two PdfService lists from the intent extras. MyAdapter draws entries with
 * parentId 0 as headings and the rest as items. Tapping an item checks storage permission on
 * Android 6.0 and later; downPdf then either reuses a file already on disk or downloads it first,
 * and passes its local path to the viewer.
 */
package galnevan.zyrf.cqythealth.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.model.PdfBean;
import galnevan.zyrf.cqythealth.service.PdfService;
import galnevan.zyrf.cqythealth.utils.FileUtil;
import galnevan.zyrf.cqythealth.utils.PremissionUtils;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;
import galnevan.zyrf.cqythealth.utils.StringUtil;

public class FaidBookActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private ListView listView;
    /**
     * Shared by the click handler and MyAdapter, which both index into it by list position.
     */
    private List<PdfBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faid_book);
        initView();
        initRadioGroup(3);
    }

    @Override
    public void initView() {
        super.initView();
        listView=(ListView)findViewById(R.id.lv_pdf);
        showBack(true);
        int type=getIntent().getIntExtra("type",0);
        String title=getIntent().getStringExtra("title");
        // Only type 1 with a non-empty title selects the alternative list and shows the caller's
        // title; any other combination falls back to the default list and the 急救手册 heading.
        if(type==1&&!StringUtil.isEmpty(title)){
            list= PdfService.getPdfYsInfo();
            setHeadTitle(title);
        }else{
            list=PdfService.getPdfInfo();
            setHeadTitle("急救手册");
        }
        listView.setOnItemClickListener(this);
        listView.setAdapter(new MyAdapter());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(list!=null&&list.size()>0){
            PdfBean bean=list.get(position);
            // Entries with parentId 0 are headings and do nothing when tapped.
            if(bean.getParentId()!=0){
                Intent intent=new Intent(this,PdfViewActivity.class);
                intent.putExtra("title",bean.getTitle());

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        downPdf(bean.getAssetName(),intent);
                    } else {
                        // Here the permission is only requested; downPdf is not called, so this
                        // tap does not open the document.
                        PremissionUtils premissionUtils = new PremissionUtils(this);
                        premissionUtils.isNeedWriteExternalStorage = true;
                        premissionUtils.askPermission();
                    }
                }else{
                    downPdf(bean.getAssetName(),intent);
                }
            }
        }
    }

    /**
     * pdfName is both the remote name passed to pdfUrl and the local file name, so a file
     * downloaded once is found by isExist on later taps and opened without a request.
     */
    public void downPdf(String pdfName, final Intent intent){
        final FileUtil fileUtil=new FileUtil();
        final SpotsDialog spotsDialog=new SpotsDialog(this,"正在加载，请稍候...");
        final NormalDialog dialog=new NormalDialog(this);
        dialog.isTitleShow(false)
                .btnNum(1)
                .btnText("确定")
                .cornerRadius(5)
                .contentGravity(Gravity.CENTER)
                .btnTextSize(15.5f, 15.5f)
                .widthScale(0.85f)
        ;
        // The directory is created before the existence check and before FileCallBack writes into
        // getFilePath().
        fileUtil.createDir();
        if(!fileUtil.isExist(pdfName)){
            OkHttpUtils.get().url(ServiceUtil.getInstance().pdfUrl(pdfName))
                    .build()
                    .execute(new FileCallBack(fileUtil.getFilePath(),pdfName) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.i("gx","error:"+e.getMessage());
                            // The progress dialog is also dismissed in onAfter; closing it here
                            // puts it away before the error dialog appears.
                            spotsDialog.dismiss();
                            dialog.content("加载超时，请重试！");
                            dialog.show();
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            // Runs after FileCallBack has saved the response body under pdfName in
                            // that directory.
                            intent.putExtra("pdfFilePath",fileUtil.getPdfFilePath(pdfName));
                            startActivity(intent);
                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            spotsDialog.show();
                        }

                        @Override
                        public void onAfter(int id) {
                            spotsDialog.dismiss();
                        }
                    });
        }else{
            Log.i("gx","file:"+"文件已存在");
            intent.putExtra("pdfFilePath",fileUtil.getPdfFilePath(pdfName));
            startActivity(intent);
        }

    }

    /**
     * Uses two row layouts. getItemViewType returns TYPE_1 or TYPE_2, and these must stay below
     * getViewTypeCount's 2, because ListView uses the type as an index when recycling rows.
     */
    public class MyAdapter extends BaseAdapter {

        final int TYPE_1=0;
        final int TYPE_2=1;

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup viewGroup) {

            int type=getItemViewType(position);
            final viewHolder holder;
            // ListView hands back only a recycled row of the same type, so its holder already has
            // the matching TextView; only one of tvHead and tvFoot is set per holder.
            if(view==null){
                holder=new viewHolder();
                switch (type){
                    case TYPE_1:
                        view=View.inflate(getApplicationContext(),R.layout.layout_pdf_head_item,null);
                        holder.tvHead=(TextView)view.findViewById(R.id.tv_pdf_header);
                        break;
                    case TYPE_2:
                        view=View.inflate(getApplicationContext(),R.layout.layout_pdf_footer_item,null);
                        holder.tvFoot=(TextView) view.findViewById(R.id.tv_pdf_footer);
                        break;
                }
                view.setTag(holder);
            }else{
                holder=(viewHolder)view.getTag();
            }
            switch (type){
                case TYPE_1:
                    holder.tvHead.setText(list.get(position).getTitle());
                    break;
                case TYPE_2:
                    holder.tvFoot.setText(list.get(position).getTitle());
                    break;
            }

            return view;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, an entry with parentId 0 gets TYPE_1 and the heading layout, while an
            // entry with parentId 5 gets TYPE_2 and the item layout.
            PdfBean item=list.get(position);
            int parentId=item.getParentId();
            return parentId==0?TYPE_1:TYPE_2;
        }
    }

    /**
     * Caches the row's TextView so getView does not search the layout again on reuse.
     */
    static class viewHolder{
        public TextView tvHead,tvFoot;
    }
}
