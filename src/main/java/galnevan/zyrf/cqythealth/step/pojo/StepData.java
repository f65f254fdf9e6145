/*
 * Records one day's steps as a date string and a count string, both fixed at construction;
 * toString prints both fields.
 */
package galnevan.zyrf.cqythealth.step.pojo;

/**
 * 每天一条的步数记录
 */
public class StepData {
    private String today;   //日期 yyyy-MM-dd
    private String step;    //步数

    public StepData(String today, String step) {
        this.today = today;
        this.step = step;
    }

    public String getToday() {
        return today;
    }

    public String getStep() {
        return step;
    }

    @Override
    public String toString() {
        return "StepData{today='" + today + "', step='" + step + "'}";
    }
}
