/*
 * Holds one directory entry of eight string fields, each with a getter and setter.
 * TxlDetailAdapter builds a row from six of them: YwsMc, SsDw, YwsJb, YwsDz, YwsDh and JjJzDh.
 * JhcDh and YlfwTgf are not among them.
 */
package galnevan.zyrf.cqythealth.model;

//医疗通讯录
public class ResMedicalTxl {
    private String YwsMc;
    private String YwsJb;
    private String SsDw;
    private String YwsDz;
    /**
     * The adapter shows this value and JjJzDh bare, with no label prefix.
     */
    private String YwsDh;
    private String JjJzDh;
    private String JhcDh;
    private String YlfwTgf;

    public String getJhcDh() {
        return JhcDh;
    }

    public void setJhcDh(String jhcDh) {
        JhcDh = jhcDh;
    }

    public String getYwsMc() {
        return YwsMc;
    }

    public void setYwsMc(String ywsMc) {
        YwsMc = ywsMc;
    }

    public String getSsDw() {
        return SsDw;
    }

    public void setSsDw(String ssDw) {
        SsDw = ssDw;
    }

    public String getYlfwTgf() {
        return YlfwTgf;
    }

    public void setYlfwTgf(String ylfwTgf) {
        YlfwTgf = ylfwTgf;
    }

    public String getYwsJb() {
        return YwsJb;
    }

    public void setYwsJb(String ywsJb) {
        YwsJb = ywsJb;
    }

    public String getYwsDz() {
        return YwsDz;
    }

    public void setYwsDz(String ywsDz) {
        YwsDz = ywsDz;
    }

    public String getYwsDh() {
        return YwsDh;
    }

    public void setYwsDh(String ywsDh) {
        YwsDh = ywsDh;
    }

    public String getJjJzDh() {
        return JjJzDh;
    }

    public void setJjJzDh(String jjJzDh) {
        JjJzDh = jjJzDh;
    }
}
