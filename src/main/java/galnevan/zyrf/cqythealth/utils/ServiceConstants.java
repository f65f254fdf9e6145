package galnevan.zyrf.cqythealth.utils;

/**
 * 接口常量属性集合
 */

public class ServiceConstants {

    /**
     * Operation types run from 1 to 7.
     */
    public  static  int OPTYPE_LOGIN=1;//登录
    public  static  int OPTYPE_LOGOUT=2;//退出登录
    public  static  int OPTYPE_QUERY_LIST=3;//查询列表
    public  static  int OPTYPE_QUERY_INFO=4;//查询详情
    public  static  int OPTYPE_ADD=5;//添加
    public  static  int OPTYPE_MOdify=6;//修改
    public  static  int OPTYPE_DELETE=7;//删除

    //惠生活

    public  static  int WKTYPE_HS_JYBZ=100;//膳食营养
    public  static  int WKTYPE_HS_FXPG=101;//风险评估
    public  static  int WKTYPE_HS_JKXZ=102;//膳食营养
    public  static  int WKTYPE_HS_TZGG=110;//消息公告

    //惠健康
    public  static  int WKTYPE_HQ_TJBG=200;//惠健康体检报告
    public  static  int WKTYPE_HQ_SJFX_1=201;//报告对比
    public  static  int WKTYPE_HQ_SJFX_2=202;//报告分析
    public  static  int WKTYPE_HQ_SJFX_3=203;//异常提醒

    //买卖
    public  static  int WKTYPE_MS_JJSP=410;//精彩视频
    public  static  int WKTYPE_MS_JKSP=430;//健康食品
    public  static  int WKTYPE_MS_YLDTX=441;//一览大图,消息中心，视频，百科均有使用
    public  static  int WKTYPE_MS_JKZX=450;//健康咨询，百科

}
