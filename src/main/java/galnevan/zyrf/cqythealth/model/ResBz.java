/*
 * Plain data holder for one row of ten strings and one int. It holds an employee number, name and
 * year, three name-and-id pairs (bingzhong, xinzeng, jianshao), an illid and a count num. Each
 * accessor stores or returns the value unchanged.
 */
package galnevan.zyrf.cqythealth.model;

/**
 * 病种、新增、减少
 */
public class ResBz {
    private String empno;
    private String empname;
    private String jyear;

    /**
     * Each name field pairs with an id field of the same stem, but the setters don't tie them
     * together, so setting a name leaves its id unchanged.
     */
    private String bingzhong;
    private String bingzhongid;
    private String xinzeng;
    private String xinzengid;
    private String jianshao;
    private String jianshaoid;

    private String illid;
    /**
     * A primitive int, so it reads 0 rather than null when never set, unlike the String fields.
     */
    private int num;
    public String getEmpno() {
        return empno;
    }

    public void setEmpno(String empno) {
        this.empno = empno;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getJyear() {
        return jyear;
    }

    public void setJyear(String jyear) {
        this.jyear = jyear;
    }

    public String getBingzhong() {
        return bingzhong;
    }

    public void setBingzhong(String bingzhong) {
        this.bingzhong = bingzhong;
    }

    public String getBingzhongid() {
        return bingzhongid;
    }

    public void setBingzhongid(String bingzhongid) {
        this.bingzhongid = bingzhongid;
    }

    public String getXinzeng() {
        return xinzeng;
    }

    public void setXinzeng(String xinzeng) {
        this.xinzeng = xinzeng;
    }

    public String getXinzengid() {
        return xinzengid;
    }

    public void setXinzengid(String xinzengid) {
        this.xinzengid = xinzengid;
    }

    public String getJianshao() {
        return jianshao;
    }

    public void setJianshao(String jianshao) {
        this.jianshao = jianshao;
    }

    public String getJianshaoid() {
        return jianshaoid;
    }

    public void setJianshaoid(String jianshaoid) {
        this.jianshaoid = jianshaoid;
    }

    public String getIllid() {
        return illid;
    }

    public void setIllid(String illid) {
        this.illid = illid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
