/*
 * Plain data holder of ten string fields: the seven field names of QuestionBean plus Mai_Content,
 * Mpi_Content and an extra CreatedOn. Each accessor stores or returns the value unchanged, and
 * unset fields are null.
 */
package galnevan.zyrf.cqythealth.model;

public class QuestionDetailBean {
    private String Mpi_title;
    private String Mpi_No;
    private String Mpi_Count;
    private String Mpi_Flag;
    private String CreatedBy;
    /**
     * CreatedOn and CreateOn are two separate fields with their own accessors. Setting one leaves
     * the other unchanged, so a reader must use the one that was filled.
     */
    private String CreatedOn;
    private String DeptName;
    /**
     * Mai_Content and Mpi_Content are likewise independent fields; neither getter falls back to
     * the other.
     */
    private String Mai_Content;
    private String Mpi_Content;
    private String CreateOn;

    public String getMpi_title() {
        return Mpi_title;
    }

    public void setMpi_title(String mpi_title) {
        Mpi_title = mpi_title;
    }

    /**
     * Returns CreateOn, not CreatedOn.
     */
    public String getCreateOn() {
        return CreateOn;
    }

    public void setCreateOn(String createOn) {
        CreateOn = createOn;
    }

    public String getMpi_Count() {
        return Mpi_Count;
    }

    public void setMpi_Count(String mpi_Count) {
        Mpi_Count = mpi_Count;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getMpi_Flag() {
        return Mpi_Flag;
    }

    public void setMpi_Flag(String mpi_Flag) {
        Mpi_Flag = mpi_Flag;
    }

    public String getMpi_No() {
        return Mpi_No;
    }

    public void setMpi_No(String mpi_No) {
        Mpi_No = mpi_No;
    }

    public String getMai_Content() {
        return Mai_Content;
    }

    public void setMai_Content(String mai_Content) {
        Mai_Content = mai_Content;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getMpi_Content() {
        return Mpi_Content;
    }

    public void setMpi_Content(String mpi_Content) {
        Mpi_Content = mpi_Content;
    }
}
