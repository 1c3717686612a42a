/*
 * Scrapes an NBA schedule page with Jsoup on a background thread and hands the resulting NBA list
 * to a listener on the UI thread. getNBAGames walks each col_02 block and adds one ad-flagged
 * header item for the day. It then adds one game item for each li in that block, and resetNBA
 * splits the item's info text into time, type and the two teams with their logos. The Context must
 * be an Activity, because results are posted back through runOnUiThread.
 */
package jallemex.com.nbashow.utils;

import android.app.Activity;
import android.content.Context;

import jallemex.com.nbashow.bean.NBA;
import jallemex.com.nbashow.listener.OnNBALoadedListener;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlGameUtils {

    private final static String nbaUrl = "http://www.jisutiyu.com/event/nba/";

    /**
     * Cast to Activity for every callback, so callers must pass an Activity.
     */
    private Context context;

    public HtmlGameUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns at once. The listener is called later on the UI thread, with onSuccess only when at
     * least one item was collected.
     */
    public void getNBAGames(final OnNBALoadedListener listener) {
        // Filled by the worker thread and read only in the UI runnable, which is posted after the
        // loop finishes.
        final List<NBA> nbas = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //通过Jsoup的connect连接我们的url
                    Document doc = Jsoup.connect(nbaUrl).get();
                    // Each col_02 element is one day's block; a block without a ul is skipped.
                    List<Element> divs = doc.getElementsByClass("col_02");

                    for (Element element : divs) {
                        //获取div为col col_02下的ul列表
                        Elements ls = element.getElementsByTag("ul");
                        if (ls.size() > 0) {
                            // Only the first ul of a block is used. Its id minus the category_
                            // prefix is the day key, so an id category_X gives day X.
                            Element ulEle = ls.first();

                            //设置广告
                            NBA nba = new NBA();
                            // The header item carries only the day and comes before that day's
                            // games, so consumers can tell rows apart by the ad flag.
                            nba.setAd(true);
                            nba.setDay(ulEle.id().replace("category_", ""));
                            nbas.add(nba);

                            //遍历ul标签下的所有li标签
                            Elements lis = ulEle.getElementsByTag("li");
                            for (Element li : lis) {
                                // An li without a tit2 element makes get(0) throw, which ends the
                                // whole scrape in the outer catch and reports onFail.
                                NBA game = new NBA();

                                //获得具体时间信息
                                Element infoElement = li.getElementsByClass("tit2").get(0);
                                //获得包含视频链接的a标签所在的区域
                                Elements as = li.getElementsByTag("a");

                                game.setDay(ulEle.id().replace("category_", ""));
                                game.setInfo(infoElement.text());

                                // className() returns the full class string, so an a with extra
                                // classes besides app is not collected.
                                List<String> signals = new ArrayList<>();
                                //遍历包含视频链接的a标签区域
                                for (Element a : as) {
                                    //我们只结果类名为app的视频链接，
                                    if ("app".equals(a.className())) {
                                        String videoUrl = a.attr("href");
                                        signals.add(videoUrl);
                                    }
                                }
                                game.setSignals(signals);
                                game.setAd(false);
                                // resetNBA fills the remaining fields from info. If its parsing
                                // fails, the game is still added with whatever fields were set
                                // before the failure.
                                nbas.add(resetNBA(game));
                            }
                        }
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empty only when no col_02 block had a ul, since each such block adds
                            // its header item.
                            if (nbas.size() == 0) {
                                listener.onFail();
                            } else {
                                listener.onSuccess(nbas);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Network or parse errors land here. The partly built list is discarded and
                    // only onFail is sent.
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

    //完善NBA对阵信息
    private NBA resetNBA(final NBA nba) {
        // Expects info as space-separated parts: time first, type second, and the matchup as the
        // last part with the teams joined by vs. For parts T P AvsB this sets time T, type P, left
        // A and right B; any middle parts are ignored. Too few parts or a missing vs throws, which
        // is swallowed, so the caller still gets the same object back.
        try {
            //01:30 季后赛 波士顿凯尔特人vs费城76人
            String[] contents = nba.getInfo().split(" ");

            //01:30
            nba.setTime(contents[0]);

            //季后赛
            nba.setType(contents[1]);

            //波士顿凯尔特人vs费城76人
            String team = contents[contents.length - 1];
            String[] teams = team.split("vs");

            nba.setLeftTeam(teams[0]);
            // The logo stays 0 when no known short team name occurs in the text.
            nba.setLeftImage(NBALogoUtils.getNBALogo(teams[0]));
            nba.setRightTeam(teams[1]);
            nba.setRightImage(NBALogoUtils.getNBALogo(teams[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nba;
    }
}
