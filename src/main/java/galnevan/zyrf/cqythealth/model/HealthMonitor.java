/*
 * Holds six health measurements, each as a String returned unparsed. The class never assigns them
 * itself, so they are null unless filled from outside by reflection.
 */
package galnevan.zyrf.cqythealth.model;

/**
 * 健康监测
 */
public class HealthMonitor {
    private String Height;
    private String Weight;
    private String BMI;
    private String BloodPressure;
    private String BloodSugar;
    private String BloodFat;

    public String getHeight() {
        return Height;
    }

    public String getWeight() {
        return Weight;
    }

    /**
     * BMI arrives as a string; nothing here derives it from height and weight.
     */
    public String getBMI() {
        return BMI;
    }

    public String getBloodPressure() {
        return BloodPressure;
    }

    public String getBloodSugar() {
        return BloodSugar;
    }

    public String getBloodFat() {
        return BloodFat;
    }
}
