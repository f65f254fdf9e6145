/*
 * Lists the ten most recent years, newest first, as label/value pairs for choosing a checkup year.
 */
package galnevan.zyrf.cqythealth.service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import galnevan.zyrf.cqythealth.model.AssessBean;

/**
 * Function：体检数据
 */
public class PhyService {

    /**
     * 体检年份（当前年份及之前9年）
     */
    public static List<AssessBean> getPhyYearInfo(){
        List<AssessBean> dataList = new ArrayList<AssessBean>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        String yearString = dateFormat.format(new Date());
        dataList.add(new AssessBean(yearString+"年",yearString));
        // For current year Y, the loop starts at Y-1 and runs while the year is above Y-10, so it
        // adds Y-1 down to Y-9; with Y that makes ten entries, each label ending in 年 and each
        // value the bare digits.
        for(int yearInt = Integer.parseInt(yearString)-1;
                yearInt>(Integer.parseInt(yearString)-10);
                    yearInt--){
            dataList.add(new AssessBean(yearInt+"年",""+yearInt));
        }
        return dataList;

    }



    /**
     * 暂未实现，始终返回 null
     */
    public Map<String,Integer> getDataFxItem(){
        Map<String,Integer> dataMap = null;

        return dataMap;
    }
}
