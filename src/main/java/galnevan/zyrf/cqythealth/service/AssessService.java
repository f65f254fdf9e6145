/*
 * Builds a fixed list of assessment items, each pairing a Chinese display label with a short code,
 * kept in the order they are added.
 */
package galnevan.zyrf.cqythealth.service;

import java.util.ArrayList;
import java.util.List;

import galnevan.zyrf.cqythealth.model.AssessBean;

/**
 * Function：体检评估模块数据
 */

public class AssessService {
    /**
     * 体检评估数据
     */
    public static List<AssessBean> getAssessItemInfo(){
        // A new list is built on each call, so a caller's changes never reach later calls.
        List<AssessBean> assessList = new ArrayList<AssessBean>();
        assessList.add(new AssessBean("缺血性心血管病","XXGB"));
        assessList.add(new AssessBean("糖尿病","TNB"));
        assessList.add(new AssessBean("肺癌","FA"));
        assessList.add(new AssessBean("高血压","GXY"));
        assessList.add(new AssessBean("代谢综合征","DXZHZ"));
        assessList.add(new AssessBean("信息汇总","XXHZ"));
        assessList.add(new AssessBean("生活方式","SHFS"));
        assessList.add(new AssessBean("重点提示","ZDTS"));
        return assessList;
    }
}
