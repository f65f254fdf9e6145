/*
 * Holds three strings, Base, Check and Suggest, with a plain getter and setter each. None is
 * validated, and each stays null until set.
 */
package galnevan.zyrf.cqythealth.model;

/**
 * 体检结果报告
 */
public class ResPhyReport {

    private String Base;
    private String Check;
    private String Suggest;

    public String getBase() {
        return Base;
    }

    public void setBase(String base) {
        Base = base;
    }

    public String getCheck() {
        return Check;
    }

    public void setCheck(String check) {
        Check = check;
    }

    public String getSuggest() {
        return Suggest;
    }

    public void setSuggest(String suggest) {
        Suggest = suggest;
    }
}
