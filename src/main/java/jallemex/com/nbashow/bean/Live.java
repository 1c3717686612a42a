/*
 * Plain bean for one live-list entry, filled through setters. Strings start null and the two
 * colors start at 0 until set.
 */
package jallemex.com.nbashow.bean;

/**
 * 直播列表里的一场直播
 */
public class Live {

    private String teamLeft;
    private String teamRight;
    private int colorLeft;
    private int colorRight;
    private String type;
    private String time;
    private String live;        //直播中 / 未开始
    private String liveHref;

    public String getTeamLeft() {
        return teamLeft;
    }

    public void setTeamLeft(String teamLeft) {
        this.teamLeft = teamLeft;
    }

    public String getTeamRight() {
        return teamRight;
    }

    public void setTeamRight(String teamRight) {
        this.teamRight = teamRight;
    }

    public int getColorLeft() {
        return colorLeft;
    }

    public void setColorLeft(int colorLeft) {
        this.colorLeft = colorLeft;
    }

    public int getColorRight() {
        return colorRight;
    }

    public void setColorRight(int colorRight) {
        this.colorRight = colorRight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getLiveHref() {
        return liveHref;
    }

    public void setLiveHref(String liveHref) {
        this.liveHref = liveHref;
    }
}
