/*
 * Plain data holder of seven string fields: Mpi_No, Mpi_title, Mpi_Count, Mpi_Flag, CreatedBy,
 * CreateOn and DeptName. Each has a getter and setter that store or return the value as is, and
 * unset fields stay null.
 */
package galnevan.zyrf.cqythealth.model;

public class QuestionBean {
    private String Mpi_No;
    private String Mpi_title;
    /**
     * Kept as text even though it is named a count; a caller that needs a number must parse it and
     * handle null or non-numeric values.
     */
    private String Mpi_Count;
    private String Mpi_Flag;
    private String CreatedBy;
    private String CreateOn;
    private String DeptName;

    public String getMpi_No() {
        return Mpi_No;
    }

    public void setMpi_No(String mpi_No) {
        Mpi_No = mpi_No;
    }

    public String getMpi_title() {
        return Mpi_title;
    }

    public void setMpi_title(String mpi_title) {
        Mpi_title = mpi_title;
    }

    public String getMpi_Count() {
        return Mpi_Count;
    }

    public void setMpi_Count(String mpi_Count) {
        Mpi_Count = mpi_Count;
    }

    public String getMpi_Flag() {
        return Mpi_Flag;
    }

    public void setMpi_Flag(String mpi_Flag) {
        Mpi_Flag = mpi_Flag;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreateOn() {
        return CreateOn;
    }

    public void setCreateOn(String createOn) {
        CreateOn = createOn;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }
}
