/*
 * Header data holding three ints and two strings. The values are set either through the full
 * constructor or through setters after the no-arg constructor.
 */
package galnevan.zyrf.cqythealth.model;

/**请求的公共部分
*/
public class ReqBufHead {
    //协议包版本
    private int ver ;
    //序列号
    private String seqno ;
    //操作类型
    private int opType ;
    //业务分类
    private int wkType;
    //私钥
    private String pkey;

    public ReqBufHead(int ver, String seqno, int opType, int wkType, String pkey) {
        this.ver = ver;
        this.seqno = seqno;
        this.opType = opType;
        this.wkType = wkType;
        this.pkey = pkey;
    }

    /**
     * Leaves ver, opType and wkType at 0 and seqno and pkey null until their setters run; the
     * super call reaches only Object's constructor.
     */
    public ReqBufHead( ) {
        super();
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getSeqno() {
        return seqno;
    }

    public void setSeqno(String seqno) {
        this.seqno = seqno;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public int getWkType() {
        return wkType;
    }

    public void setWkType(int wkType) {
        this.wkType = wkType;
    }

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }
}
