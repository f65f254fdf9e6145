/*
 * Plain data holder for seven string fields: employee number, check date, hospital, doctor advice,
 * health problem, existing disease and heading. Each has a getter and setter that pass the
 * reference through with no validation, and unset fields are null.
 */
package galnevan.zyrf.cqythealth.model;

/**
 * 过往病历
 */
public class IllnessBean {
    private String EmpNo;
    private String CheckDate;
    private String Hospital;

    public String getEmpNo() {
        return EmpNo;
    }

    public void setEmpNo(String empNo) {
        EmpNo = empNo;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public void setCheckDate(String checkDate) {
        CheckDate = checkDate;
    }

    public String getHospital() {
        return Hospital;
    }

    public void setHospital(String hospital) {
        Hospital = hospital;
    }

    public String getDoctorAdvice() {
        return DoctorAdvice;
    }

    public void setDoctorAdvice(String doctorAdvice) {
        DoctorAdvice = doctorAdvice;
    }

    public String getHealthProblem() {
        return HealthProblem;
    }

    public void setHealthProblem(String healthProblem) {
        HealthProblem = healthProblem;
    }

    public String getExistingDisease() {
        return ExistingDisease;
    }

    public void setExistingDisease(String existingDisease) {
        ExistingDisease = existingDisease;
    }

    public String getHeading() {
        return Heading;
    }

    public void setHeading(String heading) {
        Heading = heading;
    }

    /**
     * These four fields are declared after their accessors; Java allows this, and the placement
     * has no effect on behavior.
     */
    private String DoctorAdvice;
    private String HealthProblem;
    private String ExistingDisease;
    private String Heading;
}
