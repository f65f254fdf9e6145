/*
 * Holds three strings for one assessment entry: an employee number, the assessment date and the
 * report text. Each has a plain getter and setter and is null until set.
 */
package galnevan.zyrf.cqythealth.model;

public class PressPgBean {
    private String Emp_No;
    private String PingGuDate;
    private String PingGuReport;

    public String getEmp_No() {
        return Emp_No;
    }

    public void setEmp_No(String emp_No) {
        Emp_No = emp_No;
    }

    public String getPingGuDate() {
        return PingGuDate;
    }

    public void setPingGuDate(String pingGuDate) {
        PingGuDate = pingGuDate;
    }

    public String getPingGuReport() {
        return PingGuReport;
    }

    public void setPingGuReport(String pingGuReport) {
        PingGuReport = pingGuReport;
    }
}
