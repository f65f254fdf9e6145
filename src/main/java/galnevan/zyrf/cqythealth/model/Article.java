/*
 * Plain data holder for one article: id, title, added date and content. All four are strings with
 * a getter and setter each and no checks, so any field not set stays null.
 */
package galnevan.zyrf.cqythealth.model;

//文章
public class Article {
    private String ArticleId;
    private String ArticleTitle;
    /**
     * Stored as raw text; no date parsing happens here.
     */
    private String ArticleAddDate;
    private String ArticleContent;

    public String getArticleContent() {
        return ArticleContent;
    }

    public void setArticleContent(String articleContent) {
        ArticleContent = articleContent;
    }

    public String getArticleAddDate() {
        return ArticleAddDate;
    }

    public void setArticleAddDate(String articleAddDate) {
        ArticleAddDate = articleAddDate;
    }

    public String getArticleTitle() {
        return ArticleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        ArticleTitle = articleTitle;
    }

    public String getArticleId() {
        return ArticleId;
    }

    public void setArticleId(String articleId) {
        ArticleId = articleId;
    }
}
