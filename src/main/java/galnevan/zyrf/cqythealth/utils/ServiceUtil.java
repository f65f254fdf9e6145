/*
 * Builds the request addresses and form parameters for a remote health service that takes a
 * bufhead/bufbody pair, where the head carries opType and wkType codes and the body carries the
 * arguments. One shared instance holds mutable base-address fields. TestIp pings the current base
 * and rewrites all of those fields together; many builders call it before reading SERVICE_URL or
 * BASE_IP, while the rest read whatever the last call left. Query builders concatenate or
 * String.format the pair onto SERVICE_URL, and ServiceUrl serializes a ReqBufHead and a map with
 * Gson. Login and password changes instead return a bufhead/bufbody map to be posted to
 * getServiceUrl or getEditPasswordUrl.
 */
package galnevan.zyrf.cqythealth.utils;

import android.net.Uri;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import galnevan.zyrf.cqythealth.model.ReqBufHead;

public class ServiceUtil {
    /**
     * Created at class load, and every caller of getInstance shares this object's address fields.
     */
    private static ServiceUtil instance = new ServiceUtil();

    /**
     * BASE_IP starts from baseIp(), but the other addresses stay empty until TestIp first runs, so
     * a builder that skips TestIp and is called first returns a URL with no host.
     */
    private  String BASE_IP = baseIp();
    private  String SERVICE_BASE_URL = "";
    private  String SERVICE_URL = "";
    private  String ASSESSREPORT_BASE_URL = "";
    private  String BASE_IP2 = "";
    private  String BASE_ZT_URL = "";
    private  String EDIT_PASSWORD_URL = "";

    /** 外网服务地址，可由系统属性 mobileservice.url 指定 */
    private static String baseIp() {
        // The property is read on each call, so a value set later takes effect on the next TestIp
        // fallback; the relative paths appended below assume the base ends with a slash.
        return System.getProperty("mobileservice.url", "http://203.0.113.64:8002/");
    }

    /**
     * Runs one echo request (-c 1) with a five-second deadline (-w 5) through the system ping
     * binary, with the argument appended to the command; exit status 0 means true, while a start
     * failure or an interruption means false.
     */
    public boolean pingIpAddress(String ipAddress) {
        try {
            Process process = null;
            try {
                process = Runtime.getRuntime().exec("/system/bin/ping -c 1 -w 5 " + ipAddress);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // Blocks the calling thread until ping exits, which is up to about five seconds.
            int status = process.waitFor();
            return status == 0;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据网络可达性切换内网或外网服务地址
     */
    public void TestIp(){
        // Pings the current BASE_IP, which is the baseIp() value on the first call and afterwards
        // whatever the previous call chose; success selects the fixed in-code host for all seven
        // fields, and failure rebuilds them from baseIp().
        if (pingIpAddress(BASE_IP)){
            BASE_IP = "http://192.168.4.175:8001/";
            // SERVICE_BASE_URL keeps two %s slots, which ServiceUrl fills with the head JSON and
            // the body JSON.
            SERVICE_BASE_URL = "http://192.168.4.175:8001/MobileService/Anschluss.aspx?bufhead=%s&bufbody=%s";
            SERVICE_URL = "http://192.168.4.175:8001/MobileService/Anschluss.aspx?";
            // The first %s goes into the page name and the second into EstID; see assessReportUrl.
            ASSESSREPORT_BASE_URL = "http://192.168.4.175:8001/MobileService/Web/EstimateReport/EstimateReport%s.aspx?EstID=%s";
            BASE_IP2 = "http://192.168.4.175:8001/";
            BASE_ZT_URL = "http://192.168.4.175:8001/MobileService/Web/HealthCheck/HealthCheckHistory.aspx?";
            EDIT_PASSWORD_URL = "http://192.168.4.175:8001/MobileService/Anschluss.aspx?";
        }else {
            BASE_IP = baseIp();
            // Each path is appended straight after BASE_IP, so a base of host:port/ gives
            // host:port/MobileService/Anschluss.aspx?.
            SERVICE_BASE_URL = BASE_IP + "MobileService/Anschluss.aspx?bufhead=%s&bufbody=%s";
            SERVICE_URL = BASE_IP + "MobileService/Anschluss.aspx?";
            ASSESSREPORT_BASE_URL = BASE_IP + "MobileService/Web/EstimateReport/EstimateReport%s.aspx?EstID=%s";
            BASE_IP2 = BASE_IP;
            BASE_ZT_URL = BASE_IP + "MobileService/Web/HealthCheck/HealthCheckHistory.aspx?";
            EDIT_PASSWORD_URL = BASE_IP + "MobileService/Anschluss.aspx?";
        }
    }

    private static synchronized void syncInit() {
        if (instance == null) {
           instance = new ServiceUtil();
        }
    }

    public static ServiceUtil getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    /**
     * 修改密码：bufhead、bufbody 作为表单以 POST 发往 getEditPasswordUrl()，密码不进 URL
     */
    public Map<String, String> getEditPasswordParams(String empNo, String userName, String oldpwd, String newpwd, String confirmPwd) {
        // The five arguments are inserted verbatim into the single-quoted body template in the
        // order uid, un, oldpwd, newpwd, confirmPwd.
        String bufHead = "{'ver':' ','seqno':' ','opType':'0','wkType':'','pkey':'0'}";
        String bufBody = "{'uid':'%s','un':'%s','oldpwd':'%s','newpwd':'%s','confirmPwd':'%s'}";
        bufBody = String.format(bufBody, empNo, userName, oldpwd, newpwd, confirmPwd);

        return form(bufHead, bufBody);
    }

    /**
     * Returns the field as last set; this getter does not run TestIp, so it is empty until some
     * other method has.
     */
    public String getEditPasswordUrl() {
        return EDIT_PASSWORD_URL;
    }

    public String getEditPasswordUrl1(String IdCard, String UserName, String UserNo) {
        String bufHead = "bufhead={'ver':' ','seqno':' ','opType':'7','wkType':'','pkey':'0'}&";
        String bufBody = "bufbody={'IdCard':'%s','UserName':'%s','UserNo':'%s'}";
        bufBody = String.format(bufBody, IdCard, UserName, UserNo);
        // Unlike getEditPasswordUrl, this runs TestIp itself and puts the three identity values
        // into the query string with opType 7.
        TestIp();
        String url = EDIT_PASSWORD_URL + bufHead + bufBody;

        return url;
    }

    /**
     * 登录：表单以 POST 发往 getServiceUrl()，密码不进 URL
     */
    public Map<String, String> LoginOrLogoutParams(int opType, String userName, String pwd) {
        // Only opType comes from the caller; the other ReqBufHead arguments are fixed.
        ReqBufHead bufHead = new ReqBufHead(0, "", opType, 0, "");
        Map<String, Object> map = new HashMap<String , Object>();
        map.put("un", userName);
        map.put("pw", pwd);
        Gson gson = new Gson();

        // Gson serializes both parts, so quotes in userName or pwd are escaped inside the JSON.
        return form(gson.toJson(bufHead), gson.toJson(map));
    }

    public String getServiceUrl() {
        // Pings again on every call, so each fetch of this URL can block for the length of the
        // ping.
        TestIp();
        return SERVICE_URL;
    }

    /**
     * Both form builders return this two-entry map keyed bufhead and bufbody, which is sent as
     * form fields.
     */
    private Map<String, String> form(String bufHead, String bufBody) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("bufhead", bufHead);
        form.put("bufbody", bufBody);
        return form;
    }

    public String LoginOrLogoutUrl1(int opType, String cardid) {
        ReqBufHead bufHead = new ReqBufHead(0, "", opType, 0, "");
        Map<String, Object> map = new HashMap<String , Object>();
        map.put("cardid", cardid);
        // ServiceUrl serializes the head and the one-entry card id map, and it runs TestIp before
        // formatting.
        String url = ServiceUrl(bufHead, map);

        return url;
    }


    public String JkVedioUrl() {
        String url= "bufhead={'ver':'0','seqno':' ','opType':'3','wkType':'430','pkey':'0'}&"+
                        "bufbody={''}";


        // Reads SERVICE_URL without calling TestIp, so the result depends on an earlier call
        // having set the addresses; faidVedioUrl differs only in its wkType and in running TestIp.
        return SERVICE_URL + url;
    }
    public String JkVedioInfoUrl(String vedioName) {
        String url= "MobileService/JKMedia/";
        // Joins BASE_IP, the media folder and the raw file name with no encoding; for example,
        // a.mp4 gives BASE_IP + MobileService/JKMedia/a.mp4.
        return BASE_IP + url+ vedioName;
    }


    public String faidVedioUrl() {
        String url= "bufhead={'ver':'0','seqno':' ','opType':'3','wkType':'410','pkey':'0'}&"+
        "bufbody={''}";


        TestIp();
        return SERVICE_URL + url;
    }
    public String faidVedioInfoUrl(String vedioName) {
        String url= "MobileService/JJMedia/";
        // TestIp runs first, so BASE_IP reflects the latest ping.
        TestIp();
        return BASE_IP + url+ vedioName;
    }
    public String medicalTxlYt() {
        // Both directory queries use opType 3 and wkType 441 and differ only in the type value in
        // the body.
        String url= "bufhead={'ver':'0','seqno':' ','opType':'3','wkType':'441','pkey':'0'}&"+
                "bufbody={'type':'油田'}";
        TestIp();
        return SERVICE_URL + url;
    }
    public String medicalTxlDf() {
        String url= "bufhead={'ver':'0','seqno':' ','opType':'3','wkType':'441','pkey':'0'}&"+
                "bufbody={'type':'地方'}";
        TestIp();
        return SERVICE_URL + url;
    }

    /**
     * 健康评估报告 健康危险因素评估(HRA)
     */
    public String assessReportUrl(String itemName, String empNo) {
        // For example, itemName "A" and empNo "42" give .../EstimateReportA.aspx?EstID=42; while
        // the field is still empty, the format returns an empty string.
        String assessReportUrl = String.format(ASSESSREPORT_BASE_URL, itemName, empNo);
        return assessReportUrl;
    }

    /**
     * 健康评估问题列表
     */
    public String questiontUrl(String empNo) {
        String questUrl = BASE_IP + "MobileService/Web/Estimate/EstimateEvaluateQuestionInfo.aspx?Emp_ID=%s";
        return String.format(questUrl, empNo);
    }


    /**
     * 获取体检信息
     */
    public String getPhyReportUrl(String empNo, String year) {
        // Like most query builders below, this appends fixed head text and a formatted body to
        // SERVICE_URL without calling TestIp, so the host is whatever the last TestIp chose, and
        // the arguments go in unencoded.
        String bufHead = "bufhead={'ver':'0','seqno':' ','opType':'3','wkType':'200','pkey':'0'}&";
        String bufBody = "bufbody={'Emp_No':'%s','Year':'%s'}";
        bufBody = String.format(bufBody, empNo, year);
        String url = SERVICE_URL + bufHead + bufBody;

        return url;
    }
    public String getPhyDataFxOneUrl(String empNo) {
        String bufHead = "bufhead={'ver':'0','seqno':' ','opType':'3','wkType':'201','pkey':'0'}&";
        String bufBody = "bufbody={'Emp_No':'%s'}";
        bufBody = String.format(bufBody, empNo);
        String url = SERVICE_URL + bufHead + bufBody;

        return url;
    }
    public String getPhyDataFxTwoUrl(String empNo, String Sub_IdOne) {
        String bufHead = "bufhead={'ver':'0','seqno':' ','opType':'3','wkType':'202','pkey':'0'}&";
        String bufBody = "bufbody={'Emp_No':'%s','Sub_IdOne':'%s'}";
        bufBody = String.format(bufBody, empNo,Sub_IdOne);
        String url = SERVICE_URL + bufHead + bufBody;

        return url;
    }
    public String getPhyDataFxThreeUrl(String empNo, String Sub_IdTwo) {
        String bufHead = "bufhead={'ver':'0','seqno':' ','opType':'3','wkType':'203','pkey':'0'}&";
        String bufBody = "bufbody={'Emp_No':'%s','Sub_IdTwo':'%s'}";
        bufBody = String.format(bufBody, empNo,Sub_IdTwo);
        String url = SERVICE_URL + bufHead + bufBody;

        return url;
    }
    /**
     * 获取疾病预防--疾病筛查--评估列表
     */
    public String getHSBzUrl(String empNo) {
        String bufHead = "bufhead={'ver':'0','seqno':' ','opType':'3','wkType':'100','pkey':'0'}&";
        String bufBody = "bufbody={'empno':'%s'}";
        bufBody = String.format(bufBody, empNo);
        String url = SERVICE_URL + bufHead + bufBody;

        return url;
    }
    public String getHSBzInfoUrl(String illid) {
        // This head sends the literal text (null) for ver and seqno, and the body fixes num at the
        // quoted '1'.
        String bufHead = "bufhead={'ver':'(null)','seqno':'(null)','opType':'4','wkType':'100','pkey':'0'}&";
        String bufBody = "bufbody={'illid':'%s','num':'1'}";
        bufBody = String.format(bufBody, illid);
        String url = SERVICE_URL + bufHead + bufBody;
        return url;
    }
    public String getHSBzInfoUrl1(String illid) {
        // Builds the illid/num query through ServiceUrl, with head codes taken from
        // ServiceConstants; Gson writes num as the number 1, not the quoted '1' used by
        // getHSBzInfoUrl.
        ReqBufHead bufHead = new ReqBufHead(0, "", ServiceConstants.OPTYPE_QUERY_INFO, ServiceConstants.WKTYPE_HS_JYBZ, "");
        Map<String, Object> map = new HashMap<String , Object>();
        map.put("illid", illid);
        map.put("num", 1);
        String url = ServiceUrl(bufHead, map);
        return url;
    }

    /**
     * 获取疾病预防--疾病检测--列表
     */
    public String getHSXzUrl(String empno) {
        String bufHead = "bufhead={'ver':'0','seqno':' ','opType':'3','wkType':'102','pkey':'0'}&";
        String bufBody = "bufbody={'empno':'%s'}";
        bufBody = String.format(bufBody, empno);
        String url = SERVICE_URL + bufHead + bufBody;

        return url;
    }
    public String getHSXzInfoUrl(String bingzhongid, String empNo,String down,String bingzhong,String up,String danwei) {

        // Uses plain query parameters rather than a bufhead/bufbody pair, appended to BASE_ZT_URL,
        // which already ends in ?; for example, ids 5 and 7 start the query with subid=5&empNo=7.
        String params = "subid=%s&empNo=%s&sub_paradown=%s&subName=%s&sub_paraup=%s&sub_paraunit=%s";
        params = String.format(params, bingzhongid,empNo,down,bingzhong,up,danwei);
        String url = BASE_ZT_URL + params;


        return url;
    }

    /**
     * 通知与公告列表
     */
    public String getNoticeUrl() {
        String bufHead = "bufhead={'ver':'0','seqno':' ','opType':'3','wkType':'110','pkey':'0'}&";
        // The body literal {''} is sent as it stands for list requests that take no arguments.
        String bufBody = "bufbody={''}";
        String url = SERVICE_URL + bufHead + bufBody;

        return url;
    }

    /**
     * 通知与公告信息
     */
    public String getNoticeInfoUrl(String id) {
        // Uses the same wkType as the list request, with opType 4 and the chosen Id.
        String bufHead = "bufhead={'ver':'0','seqno':' ','opType':'4','wkType':'110','pkey':'0'}&";
        String bufBody = "bufbody={'Id':'%s'}";
        bufBody = String.format(bufBody, id);
        String url = SERVICE_URL + bufHead + bufBody;
        return url;
    }
    /**
     * 健康资讯列表
     */
    public String getJkZxUrl() {
        String bufHead = "bufhead={'ver':'0','seqno':' ','opType':'3','wkType':'450','pkey':'0'}&";
        String bufBody = "bufbody={''}";
        String url = SERVICE_URL + bufHead + bufBody;

        return url;
    }

    /**
     * 健康资讯信息
     */
    public String getJkZxInfoUrl(String id) {
        String bufHead = "bufhead={'ver':'0','seqno':' ','opType':'4','wkType':'450','pkey':'0'}&";
        String bufBody = "bufbody={'Id':'%s'}";
        bufBody = String.format(bufBody, id);
        String url = SERVICE_URL + bufHead + bufBody;

        return url;
    }

    public String getFxPgUrl(String empNo) {
        String bufHead = "bufhead={'ver':'0','seqno':' ','opType':'3','wkType':'101','pkey':'0'}&";
        String bufBody = "bufbody={'Emp_No':'%s'}";
        bufBody = String.format(bufBody, empNo);
        String url = SERVICE_URL + bufHead + bufBody;

        return url;
    }

    public String testUrl(String id) {
        // Differs from the other ReqBufHead calls by passing "0" rather than an empty string as
        // the last argument.
        ReqBufHead bufHead = new ReqBufHead(0, "", ServiceConstants.OPTYPE_QUERY_INFO, ServiceConstants.WKTYPE_HS_TZGG, "0");
        Map<String, Object> map = new HashMap<String , Object>();
        map.put("id", id);
        String url = ServiceUrl(bufHead, map);

        return url;
    }
    public String getZjPgBgUrl(String empNo) {
        String bufHead = "bufhead={'ver':'(null)','seqno':'(null)','opType':'3','wkType':'302','pkey':'0'}&";
        String bufBody = "bufbody={'id':'%s'}";
        // The empNo argument fills the body key id.
        bufBody = String.format(bufBody, empNo);
        String url = SERVICE_URL + bufHead + bufBody;
        return url;
    }

    public String ServiceUrl(ReqBufHead bufHead, Map<String, Object> bufBody) {
        Gson gson = new Gson();
        String bufHeadJson = gson.toJson(bufHead);
        String bufBodyJson = gson.toJson(bufBody);
        // TestIp must run before the format, because SERVICE_BASE_URL is empty until then and
        // formatting an empty template returns an empty URL.
        TestIp();
        // Both JSON strings go unencoded into the two %s slots.
        String url = String.format(SERVICE_BASE_URL, bufHeadJson, bufBodyJson);

        return url;
    }

    public String pdfUrl(String pdfName) {
        // Uses BASE_IP as last set, without TestIp; the file name fills the single %s.
        String questUrl = BASE_IP + "MobileService/PDF/%s";
        return String.format(questUrl, pdfName);
    }


    /**
     * 体重
     */
    public String getTzzsUrl() {
        // These static tool pages sit under BASE_IP and read the field as last set.
        return BASE_IP + "MobileService/web/tool/tz.html";
    }
    public String getLxtzUrl() {
        return BASE_IP + "MobileService/web/tool/lxtzjsq.html";
    }
    public String getYdnhUrl() {
        return BASE_IP + "MobileService/web/tool/ydnh.html";
    }
    public String getTbUrl() {
        return BASE_IP + "MobileService/web/tool/ytbjs.html";
    }
    public String getLjziUrl() {
        return BASE_IP + "MobileService/web/tool/yfz.html";
    }
    public String getjdygjUrl() {
        return BASE_IP + "MobileService/web/tool/jdygj.html";
    }
    public String getmtnlxqUrl() {
        return BASE_IP + "MobileService/web/tool/mtnlxq.html";
    }
    public String getswUrl() {
        return BASE_IP + "MobileService/web/tool/sw.html";
    }
    public String getyysUrl() {
        return BASE_IP + "MobileService/web/tool/yys.html";
    }

    /**
     * 运动处方
     */
    public String getYundCf(String empNo) {
        // After TestIp, BASE_IP2 equals BASE_IP in both branches; empNo fills the certNo slot.
        String ydUrl = BASE_IP2 + "Menu.do?param=mySportEp_cq&certNo=%s";
        return String.format(ydUrl, empNo);
    }

    /**
     * 饮食处方
     */
    public String getuWUserFoodUrecipe(String empNo) {
        String foodUrl = BASE_IP2 + "UwUserFoodUrecipe.do?param=foodDescriptionList_cq&certNo=%s";
        return String.format(foodUrl, empNo);
    }



    /**
     * 心理压力评估
     */
    public String getReportPressUrl(String empNo) {
        String pressUrl = BASE_IP + "MobileService/Web/Estimate/StressAssessPSTRI.aspx?Emp_ID=%s";
        return String.format(pressUrl, empNo);
    }


    public String getYlUrl(String empNo) {
        String bufHead = "bufhead={'ver':'(null)','seqno':'(null)','opType':'3','wkType':'330','pkey':'0'}&";
        String bufBody = "bufbody={'Emp_No':'%s'}";
        bufBody = String.format(bufBody, empNo);
        String url = SERVICE_URL + bufHead + bufBody;
        return url;
    }

    public String getReportPressResultUrl(String pgParams) {
        // pgParams is appended directly after BASE_IP, so a/b.aspx gives BASE_IP + a/b.aspx, while
        // a leading slash would produce a double slash.
        String ReportPressResultUrl = BASE_IP + "%s";
        return String.format(ReportPressResultUrl, pgParams);
    }

    /***
     * 检查检验
     */
    public String getJkJcUrl(String empNo) {
        String bufHead = "bufhead={'ver':'(null)','seqno':'(null)','opType':'3','wkType':'340','pkey':'0'}&";
        String bufBody = "bufbody={'EmpNo':'%s'}";
        bufBody = String.format(bufBody, empNo);
        String url = SERVICE_URL + bufHead + bufBody;
        return url;
    }
    /***
     * 历史病
     */
    public String getIllnessUrl(String empNo) {
        String bufHead = "bufhead={'ver':'(null)','seqno':'(null)','opType':'3','wkType':'350','pkey':'0'}&";
        String bufBody = "bufbody={'EmpNo':'%s'}";
        bufBody = String.format(bufBody, empNo);
        String url = SERVICE_URL + bufHead + bufBody;
        return url;
    }
    /***
     * 点击健康咨询，获取问题列表
     * @param empNo
     * @return
     */
    public String getQuestionListUrl(String empNo) {
        String bufHead = "bufhead={'ver':'(null)','seqno':'(null)','opType':'3','wkType':'460','pkey':'0'}&";
        String bufBody = "bufbody={'id':'%s'}";
        bufBody = String.format(bufBody, empNo);
        String url = SERVICE_URL + bufHead + bufBody;
        return url;
    }
    /***
     * 点击弹出框，获取问答详情
     * @param Mpi_No
     * @return
     */
    public String getQuestionDetailUrl(String Mpi_No) {
        String bufHead = "bufhead={'ver':'(null)','seqno':'(null)','opType':'4','wkType':'460','pkey':'0'}&";
        String bufBody = "bufbody={'id':'%s'}";
        bufBody = String.format(bufBody, Mpi_No);
        String url = SERVICE_URL + bufHead + bufBody;
        return url;
    }
    /***
     * 在我要咨询中，提出问题
     * @param EmpNo
     * @param MpiTitle
     * @param MpiContent
     * @return
     */
    public String getAskQuestionUrl(String EmpNo, String MpiTitle, String MpiContent) {
        // opType 5 is used here, against 3 for the list and 4 for the detail under the same
        // wkType.
        String bufHead = "bufhead={'ver':'(null)','seqno':'(null)','opType':'5','wkType':'460','pkey':'0'}&";
        Map<String, Object> map = new HashMap<String , Object>();
        map.put("EmpNo", EmpNo);
        map.put("MpiTitle", MpiTitle);
        map.put("MpiContent", MpiContent);
        // 用户输入的文字经 JSON 转义和 URL 编码后再放入请求
        String bufBody = "bufbody=" + Uri.encode(new Gson().toJson(map));
        // Only the body is encoded; the head text is fixed and appended as it stands.
        String url = SERVICE_URL + bufHead + bufBody;
        return url;
    }

}
