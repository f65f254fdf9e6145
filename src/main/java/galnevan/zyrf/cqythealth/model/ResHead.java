/*
 * Holds a response status code and message, both read-only.
 */
package galnevan.zyrf.cqythealth.model;

/**
 * 返回结果头：res 1 有数据，2 无数据，其他为失败
 */
public class ResHead {
    private int res;
    private String resmsg;

    public int getRes() {
        return res;
    }

    public String getResmsg() {
        return resmsg;
    }
}
