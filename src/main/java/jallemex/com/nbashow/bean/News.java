/*
 * Bean for one news item with a title and a pic string, both null until set.
 */
package jallemex.com.nbashow.bean;

/**
 * 顶部轮播的一条新闻
 */
public class News {

    private String title;
    private String pic;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
