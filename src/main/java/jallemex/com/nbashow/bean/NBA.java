/*
 * Serializable schedule row that is either a match or, when isAd is true, an ad whose
 * NativeExpressADDatas is held in adView.
 */
package jallemex.com.nbashow.bean;

import com.renlefen.adsdk.tpadmobsdk.entity.NativeExpressADDatas;

import java.io.Serializable;
import java.util.List;

/**
 * 一场比赛（或赛程里的一条广告）
 */
public class NBA implements Serializable {

    private String day;
    private String info;        //01:30 季后赛 波士顿凯尔特人vs费城76人
    private String time;
    private String type;
    private String leftTeam;
    private String rightTeam;
    private int leftImage;
    private int rightImage;
    /**
     * setSignals keeps the caller's list by reference, so later changes to that list show here.
     */
    private List<String> signals;
    private boolean isAd;
    private int index;
    /**
     * Marked transient, so Java serialization skips the ad object. A deserialized NBA comes back
     * with adView null while isAd may still be true, so check adView before using it.
     */
    private transient NativeExpressADDatas adView;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLeftTeam() {
        return leftTeam;
    }

    public void setLeftTeam(String leftTeam) {
        this.leftTeam = leftTeam;
    }

    public String getRightTeam() {
        return rightTeam;
    }

    public void setRightTeam(String rightTeam) {
        this.rightTeam = rightTeam;
    }

    public int getLeftImage() {
        return leftImage;
    }

    public void setLeftImage(int leftImage) {
        this.leftImage = leftImage;
    }

    public int getRightImage() {
        return rightImage;
    }

    public void setRightImage(int rightImage) {
        this.rightImage = rightImage;
    }

    public List<String> getSignals() {
        return signals;
    }

    public void setSignals(List<String> signals) {
        this.signals = signals;
    }

    public boolean isAd() {
        return isAd;
    }

    /**
     * Setting isAd does not set adView; the two are set separately.
     */
    public void setAd(boolean ad) {
        isAd = ad;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public NativeExpressADDatas getAdView() {
        return adView;
    }

    public void setAdView(NativeExpressADDatas adView) {
        this.adView = adView;
    }
}
