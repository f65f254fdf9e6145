/*
 * Holds one evaluation result as strings: an employee number, a year and five further values
 * (daixie, CIV, Diab, Lung, HBP), each with plain accessors.
 */
package galnevan.zyrf.cqythealth.model;

/**
 * 评估结果
 */
public class ResPg {
    /**
     * This class has only a getter for this field and never assigns it.
     */
    private String Emp_No;

    /**
     * Year is held as text, not a number; no range is checked.
     */
    private String Year;
    private String daixie;
    private String CIV;
    private String Diab;
    private String Lung;
    private String HBP;

    public String getEmp_No() {
        return Emp_No;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getDaixie() {
        return daixie;
    }

    public void setDaixie(String daixie) {
        this.daixie = daixie;
    }

    public String getCIV() {
        return CIV;
    }

    public void setCIV(String CIV) {
        this.CIV = CIV;
    }

    public String getDiab() {
        return Diab;
    }

    public void setDiab(String diab) {
        Diab = diab;
    }

    public String getLung() {
        return Lung;
    }

    public void setLung(String lung) {
        Lung = lung;
    }

    public String getHBP() {
        return HBP;
    }

    public void setHBP(String HBP) {
        this.HBP = HBP;
    }
}
