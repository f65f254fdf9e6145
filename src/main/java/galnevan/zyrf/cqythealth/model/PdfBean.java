/*
 * Keeps a title, an asset file name and a parent id, all fixed in the constructor and exposed
 * read-only.
 */
package galnevan.zyrf.cqythealth.model;

/**
 * 急救手册条目：parentId 为0是分类标题，否则是可打开的PDF
 */
public class PdfBean {
    private String title;
    private String assetName;
    private int parentId;

    public PdfBean(String title, String assetName, int parentId) {
        this.title = title;
        this.assetName = assetName;
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public String getAssetName() {
        return assetName;
    }

    public int getParentId() {
        return parentId;
    }
}
