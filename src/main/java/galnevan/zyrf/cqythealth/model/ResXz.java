/*
 * Read-only record of seven fields, all assigned only from outside the class. Every value,
 * including num, up and down, is a String, so any numeric use needs parsing first.
 */
package galnevan.zyrf.cqythealth.model;

/**
 * 健康现状
 */
public class ResXz {
    private String num;
    private String jyear;
    private String bingzhong;
    private String bingzhongid;
    private String up;
    private String down;
    private String danwei;

    public String getNum() {
        return num;
    }

    public String getJyear() {
        return jyear;
    }

    public String getBingzhong() {
        return bingzhong;
    }

    public String getBingzhongid() {
        return bingzhongid;
    }

    public String getUp() {
        return up;
    }

    public String getDown() {
        return down;
    }

    public String getDanwei() {
        return danwei;
    }
}
