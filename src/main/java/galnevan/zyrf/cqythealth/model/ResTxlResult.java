/*
 * Response wrapper with the same two fields as ResResult, but its body is fixed to a list of
 * ResMedicalTxl, the record type that TxlDetailAdapter displays.
 */
package galnevan.zyrf.cqythealth.model;

import java.util.List;

public class ResTxlResult {

    private List<ResHead> reshead;
    private List<ResMedicalTxl> resbody;


    public List<ResMedicalTxl> getResbody() {
        return resbody;
    }

    public void setResbody(List<ResMedicalTxl> resbody) {
        this.resbody = resbody;
    }

    public List<ResHead> getReshead() {
        return reshead;
    }

    public void setReshead(List<ResHead> reshead) {
        this.reshead = reshead;
    }
}
