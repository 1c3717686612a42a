/*
 * Scrapes a mobile schedule page on a background thread and builds one NBA item for each match
 * whose class contains nba. It then fetches each match's detail page for its signal links and
 * reports the list to a listener on the UI thread. getNBAViceo separately pulls a video src out of
 * HTML it is given. Both methods post results through runOnUiThread, so the Context must be an
 * Activity. A failure reading one match's signals leaves that match listed without them, while any
 * other error aborts with onFail.
 */
package jallemex.com.nbashow.utils;

import android.app.Activity;
import android.content.Context;

import jallemex.com.nbashow.bean.NBA;
import jallemex.com.nbashow.listener.OnNBALoadedListener;
import jallemex.com.nbashow.listener.OnVideoLoadedListener;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlNBA2Utils {

    /**
     * Used both as the list page and as the prefix for the relative detail links.
     */
    private final static String mainUrl = "https://m.jisutiyu.com";
    private final static String nbaUrl = "https://m.jisutiyu.com";

    private Context context;

    public HtmlNBA2Utils(Context context) {
        this.context = context;
    }

    public void getNBAGames(final OnNBALoadedListener listener) {
        final List<NBA> nbas = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //通过Jsoup的connect连接我们的url
                    Document doc = Jsoup.connect(mainUrl).get();

                    // The second box element holds the match list. A page with fewer than two
                    // boxes throws here and ends in onFail.
                    Element matchBox = doc.getElementsByClass("box").get(1);
                    //获取class="item"的元素列表
                    Elements divs = matchBox.getElementsByClass("item");

                    for (Element element : divs) {
                        // contains() also accepts multi-class values such as a class string
                        // holding nba among others.
                        if (!element.className().contains("nba")) {
                            continue;
                        }
                        NBA nba = new NBA();

                        // first() returns null when nothing matches. A match lacking league,
                        // match-name, icon time or channel therefore throws and aborts the whole
                        // list, not just that match.
                        nba.setType(element.getElementsByClass("league").first().text());
                        String team = element.getElementsByClass("match-name").first().text();
                        // Splitting on vs gives the left and right team. A name without vs leaves
                        // one entry, so teams[1] throws.
                        String[] teams = team.split("vs");

                        nba.setLeftTeam(teams[0]);
                        nba.setLeftImage(NBALogoUtils.getNBALogo(teams[0]));
                        nba.setRightTeam(teams[1]);
                        nba.setRightImage(NBALogoUtils.getNBALogo(teams[1]));

                        nba.setTime(element.getElementsByClass("icon time").first().text());
                        // The href is relative and is appended to mainUrl for the detail request.
                        String detailUrl = element.getElementsByClass("channel").first().attr("href");

                        try {
                            // One extra blocking request per match, made one after another on this
                            // worker thread, so load time grows with the number of matches.
                            nba = getSignals(mainUrl + detailUrl, nba);
                        } catch (Exception e) {
                            //取不到这场的信号源：照样列出，点信号提示暂无信号
                            e.printStackTrace();
                        }

                        // When getSignals failed, the signals field of this item is simply left
                        // unset.
                        nbas.add(nba);
                    }

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empty when the box held no nba items.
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
     * 根据URL获取多个信号源
     */
    private NBA getSignals(String detailUrl, NBA nba) throws Exception {

        // Takes the href of each item inside the element with id plugin-list, in page order. A
        // missing plugin-list makes getElementById return null and this call throw, which the
        // caller catches. Returns the same NBA it was given, with signals set.
        Document doc = Jsoup.connect(detailUrl).get();
        Elements elements = doc.getElementById("plugin-list").getElementsByClass("item");

        List<String> signals = new ArrayList<>();
        for (Element a : elements) {
            String videoUrl = a.attr("href");
            signals.add(videoUrl);
        }
        nba.setSignals(signals);
        return nba;
    }


    /**
     * Only parses the given string, with no network, yet still runs on a new thread and answers on
     * the UI thread. It reports the first video tag's src. No video tag makes first() null and
     * leads to onFail, and a missing or empty src also gives onFail because attr yields an empty
     * string.
     */
    public void getNBAViceo(final String html, final OnVideoLoadedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //解析传入的html
                    Document doc = Jsoup.parse(html);

                    org.jsoup.nodes.Element vEle = doc.getElementsByTag("video").first();
                    final String viceoUrl = vEle.attr("src");

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
