/*
 * Scrapes a live-schedule site for Live entries and resolves a chosen entry to a playable address
 * in stages. getLivesFromUrl turns each a with class schedule into a Live with an absolute link,
 * two colours and fields from its child divs. getVideoFromUrl loads an entry page and takes the
 * value of the first search-type input as a player page address. getVideoFromPlayPage reports the
 * first iframe src from that page, and getFinalVideoFromUrl then reads a video src from HTML the
 * caller supplies. The network steps run on a background thread and answer the listener on the UI
 * thread through the Context, which must be an Activity.
 */
package jallemex.com.nbashow.utils;

import android.app.Activity;
import android.content.Context;

import jallemex.com.nbashow.bean.Live;
import jallemex.com.nbashow.listener.OnLiveLoadedListener;
import jallemex.com.nbashow.listener.OnVideoLoadedListener;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlUtils {

    private static final int Lives = 0;
    private static final int Video = 2;
    private Context context;

    /**
     * Both the page that is fetched and the prefix for the relative schedule links.
     */
    private String liveUrl = "http://www.kuwantiyu.com";

    public HtmlUtils(Context context) {
        this.context = context;
    }

    public void getLivesFromUrl(final OnLiveLoadedListener listener) {
        final List<Live> lives = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document doc = Jsoup.connect(liveUrl)
                            .get();

                    Elements links = doc.getElementsByTag("a");

                    for (Element element : links) {
                        String styleclass = element.className();
                        // className() is the whole class attribute, so only an a whose class is
                        // exactly schedule is used.
                        if (styleclass.equals("schedule")) {
                            if (element.attr("href") != null) {
                                Live live = new Live();
                                live.setLiveHref(liveUrl + element.attr("href"));
                                live.setColorLeft(SystemUtils.getRandomColor());
                                live.setColorRight(SystemUtils.getRandomColor());

                                // Each child div is matched by its exact class and unmatched divs
                                // are ignored. A later div with the same class overwrites the
                                // earlier value.
                                Elements divs = element.getElementsByTag("div");
                                for (Element div : divs) {
                                    String classname = div.className();
                                    if (classname.equals("team-left")) {
                                        live.setTeamLeft(div.text());
                                    } else if (classname.equals("team-right")) {
                                        live.setTeamRight(div.text());
                                    } else if (classname.equals("time")) {
                                        live.setTime(div.text());
                                    } else if (classname.equals("status")) {
                                        live.setType(resetContent(div.text()));
                                    } else if (classname.equals("live")) {
                                        live.setLive(div.text());
                                    }
                                }
                                lives.add(live);
                            }
                        }
                    }

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empty when the page had no schedule links.
                            if (lives.size() == 0) {
                                listener.onFail();
                            } else {
                                listener.onSuccess(lives);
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

    private String resetContent(String text) {
        // replace removes every occurrence of the marker, including its leading space. Text
        // without it is returned unchanged.
        return text.replace(" 视频直播", "");
    }

    /**
     * Two-hop lookup: the entry page's first input of type search supplies a player page address
     * in its value. getVideoFromPlayPage then fetches that address on this same worker thread.
     */
    public void getVideoFromUrl(final String url, final OnVideoLoadedListener listener) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document doc = Jsoup.connect(url).get();

                    Elements es = doc.getElementsByTag("input");
                    for (Element input : es) {
                        String type = input.attr("type");
                        if (type != null && type.equals("search")) {
                            String href = input.attr("value");

                            //获取视频播放网站上的实际网址
                            getVideoFromPlayPage(href, listener);
                            // Stops after the first match. The onFail below is skipped because
                            // getVideoFromPlayPage posts its own callback.
                            return;
                        }
                    }

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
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
     * Does a blocking fetch, so it must run off the UI thread. It posts onSuccess with the first
     * iframe's src, even when that src is empty. No iframe or any error posts onFail instead.
     */
    private void getVideoFromPlayPage(String href, final OnVideoLoadedListener listener) {
        try {
            Document doc = Jsoup.connect(href).get();
            Elements es = doc.getElementsByTag("iframe");
            if (es.size() > 0) {
                // Declared final so the UI runnable can use it; src is read only when that
                // runnable runs.
                final Element iframe = es.get(0);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(iframe.attr("src"));
                    }
                });
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }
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

    /**
     * Runs synchronously on the caller's thread, with no network. Returns the first video tag's
     * src, which is empty when the tag has no src, or null when there is no video tag.
     */
    public String getFinalVideoFromUrl(String html) {
        Document doc = Jsoup.parse(html);
        Elements es = doc.getElementsByTag("video");
        if (es.size() > 0) {
            Element video = es.get(0);
            return video.attr("src");
        }
        return null;
    }
}
