/*
 * Holds one analysis row as strings: an employee number, two id-and-name pairs labelled One and
 * Two, and a check record. Each field has a plain getter and setter.
 */
package galnevan.zyrf.cqythealth.model;

//分析数据
public class ResDataFx {
    private String Emp_No;
    /**
     * Sub_IdOne goes with Sub_NameOne and Sub_IdTwo with Sub_NameTwo. The setters don't keep a
     * pair in step, so each value must be set on its own.
     */
    private String Sub_IdOne;
    private String Sub_NameOne;
    private String Sub_IdTwo;
    private String Sub_NameTwo;

    public String getEmp_No() {
        return Emp_No;
    }

    public void setEmp_No(String emp_No) {
        Emp_No = emp_No;
    }

    public String getSub_IdOne() {
        return Sub_IdOne;
    }

    public void setSub_IdOne(String sub_IdOne) {
        Sub_IdOne = sub_IdOne;
    }

    public String getSub_IdTwo() {
        return Sub_IdTwo;
    }

    public void setSub_IdTwo(String sub_IdTwo) {
        Sub_IdTwo = sub_IdTwo;
    }

    public String getSub_NameOne() {
        return Sub_NameOne;
    }

    public void setSub_NameOne(String sub_NameOne) {
        Sub_NameOne = sub_NameOne;
    }

    public String getSub_NameTwo() {
        return Sub_NameTwo;
    }

    public void setSub_NameTwo(String sub_NameTwo) {
        Sub_NameTwo = sub_NameTwo;
    }

    public String getCheckRecord() {
        return CheckRecord;
    }

    public void setCheckRecord(String checkRecord) {
        CheckRecord = checkRecord;
    }

    /**
     * Null until setCheckRecord runs.
     */
    private String CheckRecord;
}
