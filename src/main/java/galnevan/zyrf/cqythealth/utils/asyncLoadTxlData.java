/*
 * Background task that reduces a list of directory records to the first record for each distinct
 * getSsDw value, while showing a SpotsDialog from start to finish. The list must be passed as the
 * first execute argument. onPostExecute receives the filtered list but only dismisses the dialog.
 */
package galnevan.zyrf.cqythealth.utils;

import android.content.Context;
import android.os.AsyncTask;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import galnevan.zyrf.cqythealth.model.ResMedicalTxl;

public class asyncLoadTxlData extends AsyncTask<List<ResMedicalTxl>,Void,List<ResMedicalTxl>>{

    private Context mContext;
    final SpotsDialog spotsDialog;
    public asyncLoadTxlData(Context mContext){
        this.mContext = mContext;
        spotsDialog = new SpotsDialog(this.mContext, "努力加载中...");
    }

    @Override
    protected void onPreExecute() {
        spotsDialog.show();
    }

    @Override
    protected List<ResMedicalTxl> doInBackground(List<ResMedicalTxl>... lists) {
        // Only the first argument is read; a null or empty list yields an empty result.
        List<ResMedicalTxl> mList = lists[0];
        List<ResMedicalTxl> temp = new ArrayList<ResMedicalTxl>();
        if(mList != null && mList.size()>0){
            for (ResMedicalTxl txl : mList){
                String ssdw = txl.getSsDw();
                if(temp == null || temp.size() == 0){
                    temp.add(txl);
                }else{
                    // 只保留所属单位不重复的记录
                    boolean found = false;
                    // Scans the records kept so far, so the whole pass is quadratic in list size,
                    // and the order of first appearance is preserved.
                    for(ResMedicalTxl m : temp){
                        String mSSDW = m.getSsDw();
                        if(ssdw.equals(mSSDW)){
                            found = true;
                            break;
                        }
                    }
                    if(!found){
                        temp.add(txl);
                    }
                }
            }
        }
        return temp;
    }

    @Override
    protected void onPostExecute(List<ResMedicalTxl> resMedicalTxls) {
        spotsDialog.dismiss();
    }
}
