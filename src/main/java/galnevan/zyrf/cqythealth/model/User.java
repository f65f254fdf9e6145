/*
 * User profile values, all kept as Strings with getters only. Age, height and weight therefore
 * need parsing before any arithmetic. Nothing in the class assigns the fields.
 */
package galnevan.zyrf.cqythealth.model;

/**
 * 用户信息
 */
public class User {
    private String uNo;         //账号
    private String empno;       //员工编号
    private String uchname;     //姓名
    private String sex;         //性别，"1"为男
    private String age;
    private String height;
    private String weight;
    private String EmpCarId;    //身份证号

    /**
     * The getter keeps the lower-case u of the field name uNo.
     */
    public String getuNo() {
        return uNo;
    }

    public String getEmpno() {
        return empno;
    }

    public String getUchname() {
        return uchname;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getEmpCarId() {
        return EmpCarId;
    }
}
