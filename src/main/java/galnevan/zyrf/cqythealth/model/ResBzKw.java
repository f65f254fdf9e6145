/*
 * Holds one title string; the class has no way to set it.
 */
package galnevan.zyrf.cqythealth.model;

/**
 * 病症知识
 */
public class ResBzKw {
    private String Title;

    public String getTitle() {
        return Title;
    }
}
