/*
 * Response wrapper pairing a list of ResHead entries with a body that is a plain string array; the
 * getters return the stored references themselves.
 */
package galnevan.zyrf.cqythealth.model;

import java.util.List;

/** 视频数据
 */
public class ResVedioResult {

    private List<ResHead> reshead ;

    private String[] resbody;

    public List<ResHead> getReshead() {
        return reshead;
    }

    public void setReshead(List<ResHead> reshead) {
        this.reshead = reshead;
    }

    public String[] getResbody() {
        return resbody;
    }

    public void setResbody(String[] resbody) {
        this.resbody = resbody;
    }
}
