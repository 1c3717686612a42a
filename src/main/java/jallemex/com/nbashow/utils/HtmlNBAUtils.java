/*
 * Scrapes a schedule page and given HTML with Jsoup on new background threads and reports results
 * to listeners on the UI thread. getNBAGames turns each list item under today's date section into
 * an NBA object from its info text and app links. It passes each one to resetNBA to split out
 * time, type, teams and logos. getNBAViceo extracts the first video source. Callbacks are posted
 * by casting the stored context to Activity, so it must be one.
 */
package jallemex.com.nbashow.utils;

import android.app.Activity;
import android.content.Context;

import jallemex.com.nbashow.bean.NBA;
import jallemex.com.nbashow.listener.OnNBALoadedListener;
import jallemex.com.nbashow.listener.OnVideoLoadedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlNBAUtils {

    private final static String nbaUrl = "http://www.jisutiyu.com/event/nba/";

    private Context context;

    public HtmlNBAUtils(Context context) {
        this.context = context;
    }

    public void getNBAGames(final OnNBALoadedListener listener) {
        // Filled on the worker thread and read only in the UI-thread callback posted after the
        // loop, so the listener gets the complete list.
        final List<NBA> nbas = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //通过Jsoup的connect连接我们的url
                    Document doc = Jsoup.connect(nbaUrl).get();

                    // Finds the section whose id is category_ plus today's date as yyyy-MM-dd in
                    // the default time zone; if none exists this is null, the next call throws,
                    // and the catch reports onFail.
                    Element ele = doc.getElementById("category_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));

                    //遍历所有li标签
                    Elements lis = ele.getElementsByTag("li");
                    for (Element li : lis) {
                        NBA nba = new NBA();

                        //获得具体时间信息
                        Element infoElement = li.getElementsByClass("tit2").get(0);
                        //获得包含视频链接的a标签所在的区域
                        Elements as = li.getElementsByTag("a");

                        // Each li needs a tit2 element, because get(0) above otherwise throws and
                        // turns the whole load into onFail instead of skipping the item.
                        nba.setInfo(infoElement.text());

                        // Only anchors whose class attribute is exactly app pass the check below;
                        // their hrefs are kept as written, in page order.
                        List<String> signals = new ArrayList<>();
                        //遍历包含视频链接的a标签区域
                        for (Element a : as) {
                            //我们只结果类名为app的视频链接，
                            if ("app".equals(a.className())) {
                                String videoUrl = a.attr("href");
                                signals.add(videoUrl);
                            }
                        }
                        nba.setSignals(signals);
                        nbas.add(resetNBA(nba));
                    }

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A date section with no li items ends here as a failure rather than
                            // an empty success.
                            if (nbas.size() == 0) {
                                listener.onFail();
                            } else {
                                listener.onSuccess(nbas);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Parses the info text in place and returns the same object; errors are logged and swallowed,
     * so fields set before the failure stay. Text without vs gives the left team the whole last
     * token and looks up its logo, then teams[1] throws and the right side stays unset.
     */
    private NBA resetNBA(final NBA nba) {
        try {
            //01:30 季后赛 波士顿凯尔特人vs费城76人
            String[] contents = nba.getInfo().split(" ");

            //01:30
            nba.setTime(contents[0]);

            //季后赛
            nba.setType(contents[1]);

            //波士顿凯尔特人vs费城76人
            String team = contents[contents.length - 1];
            // Only the last space-separated token is taken as the matchup, so extra words between
            // the type and the teams are ignored.
            String[] teams = team.split("vs");

            nba.setLeftTeam(teams[0]);
            nba.setLeftImage(NBALogoUtils.getNBALogo(teams[0]));
            nba.setRightTeam(teams[1]);
            nba.setRightImage(NBALogoUtils.getNBALogo(teams[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nba;
    }


    public void getNBAViceo(final String html, final OnVideoLoadedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //解析传入的html
                    Document doc = Jsoup.parse(html);

                    // first() is null when the HTML has no video tag, so the next line throws and
                    // the catch reports onFail.
                    org.jsoup.nodes.Element vEle = doc.getElementsByTag("video").first();
                    final String viceoUrl = vEle.attr("src");

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A video tag without a src attribute yields an empty string here,
                            // which is reported as failure.
                            if (viceoUrl.isEmpty()) {
                                listener.onFail();
                            } else {
                                listener.onSuccess(viceoUrl);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
            }
        }).start();
    }
}
