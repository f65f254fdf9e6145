/*
 * Pairs a display name with a flag string. Both are fixed in the constructor and only readable
 * afterwards.
 */
package galnevan.zyrf.cqythealth.model;

/**
 * 列表项：显示名称和标识
 */
public class AssessBean {
    private String itemName;
    private String itemFlag;

    public AssessBean(String itemName, String itemFlag) {
        this.itemName = itemName;
        this.itemFlag = itemFlag;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemFlag() {
        return itemFlag;
    }
}
