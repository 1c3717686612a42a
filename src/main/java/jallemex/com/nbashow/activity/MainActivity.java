/*
 * Home screen whose three tabs share one ListView. Each tab click recolors the tabs, clears item
 * clicks and fetches its rows through a helper whose callbacks fill the list. Every list callback
 * checks selectedTab, so a late reply for a tab the user has left is dropped. On a row click the
 * live tab resolves a URL and opens NBADetailActivity with it. The schedule tab also loads
 * large-template native ads into its ad rows.
 */
package jallemex.com.nbashow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeExpressView;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeExpressADDatas;

import jallemex.com.nbashow.R;
import jallemex.com.nbashow.adapter.GameAdapter;
import jallemex.com.nbashow.adapter.LiveAdapter;
import jallemex.com.nbashow.adapter.NBAAdapter;
import jallemex.com.nbashow.bean.Live;
import jallemex.com.nbashow.bean.NBA;
import jallemex.com.nbashow.listener.OnLiveLoadedListener;
import jallemex.com.nbashow.listener.OnNBALoadedListener;
import jallemex.com.nbashow.listener.OnVideoLoadedListener;
import jallemex.com.nbashow.utils.HtmlGameUtils;
import jallemex.com.nbashow.utils.HtmlNBA2Utils;
import jallemex.com.nbashow.utils.HtmlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：直播 / NBA / 赛程 三个标签共用一个列表
 */
public class MainActivity extends Activity implements View.OnClickListener {

    private ListView main_lv;
    private TextView main_tv_live;
    private TextView main_tv_nba;
    private TextView main_tv_game;
    /**
     * The tab last chosen; callbacks for any other tab are ignored.
     */
    private TextView selectedTab;
    private HtmlUtils htmlUtils;
    /**
     * At most one ad view is alive: a new schedule load destroys the old one first, and onDestroy
     * frees the last one.
     */
    private AdcdnNativeExpressView adcdnNativeExpressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //先初始化广告SDK
        AdcdnMobSDK.instance().init(this, getString(R.string.app_id));

        main_lv = findViewById(R.id.main_lv);
        main_tv_live = findViewById(R.id.main_tv_live);
        main_tv_nba = findViewById(R.id.main_tv_nba);
        main_tv_game = findViewById(R.id.main_tv_game);
        main_tv_live.setOnClickListener(this);
        main_tv_nba.setOnClickListener(this);
        main_tv_game.setOnClickListener(this);
        htmlUtils = new HtmlUtils(this);
        // The live tab is shown first.
        showLives();
    }

    @Override
    public void onClick(View view) {
        // Only the three tabs register this listener, so anything else is the schedule tab.
        if (view == main_tv_live) {
            showLives();
        } else if (view == main_tv_nba) {
            showNBAGames();
        } else {
            showGames();
        }
    }

    private void selectTab(TextView tab) {
        selectedTab = tab;
        for (TextView tv : new TextView[]{main_tv_live, main_tv_nba, main_tv_game}) {
            tv.setTextColor(ContextCompat.getColor(this, tv == tab ? R.color.red : R.color.tab_gray));
        }
        // Drops the last tab's row handler until the new data arrives; the old rows stay visible
        // until then.
        main_lv.setOnItemClickListener(null);
    }

    //标签页加载失败：清空列表，不留上一个标签的行；已切到别的标签则不管
    private void loadFail(TextView tab) {
        if (tab != selectedTab) {
            return;
        }
        main_lv.setAdapter(null);
        toastFail();
    }

    private void toastFail() {
        Toast.makeText(this, R.string.load_fail, Toast.LENGTH_SHORT).show();
    }

    //直播：点一场直播，先解析出播放页再进详情
    private void showLives() {
        selectTab(main_tv_live);
        htmlUtils.getLivesFromUrl(new OnLiveLoadedListener() {
            @Override
            public void onSuccess(final List<Live> lives) {
                // A slow reply after the user switched tabs would otherwise replace the current
                // list.
                if (selectedTab != main_tv_live) {
                    return;
                }
                main_lv.setAdapter(new LiveAdapter(MainActivity.this, lives));
                main_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the same lives list the adapter was given. The resolved
                        // URL goes to the detail screen as the live extra, and that screen loads
                        // it into its WebView.
                        htmlUtils.getVideoFromUrl(lives.get(position).getLiveHref(), new OnVideoLoadedListener() {
                            @Override
                            public void onSuccess(String url) {
                                Intent intent = new Intent(MainActivity.this, NBADetailActivity.class);
                                intent.putExtra("live", url);
                                startActivity(intent);
                            }

                            @Override
                            public void onFail() {
                                // A failed lookup only shows a toast; the list stays as it is.
                                toastFail();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFail() {
                loadFail(main_tv_live);
            }
        });
    }

    //NBA：信号按钮在 NBAAdapter 里跳详情
    private void showNBAGames() {
        selectTab(main_tv_nba);
        new HtmlNBA2Utils(this).getNBAGames(new OnNBALoadedListener() {
            @Override
            public void onSuccess(List<NBA> nbas) {
                if (selectedTab != main_tv_nba) {
                    return;
                }
                main_lv.setAdapter(new NBAAdapter(MainActivity.this, nbas));
            }

            @Override
            public void onFail() {
                loadFail(main_tv_nba);
            }
        });
    }

    //赛程：每天前面的广告行放模板原生广告
    private void showGames() {
        selectTab(main_tv_game);
        new HtmlGameUtils(this).getNBAGames(new OnNBALoadedListener() {
            @Override
            public void onSuccess(List<NBA> nbas) {
                if (selectedTab != main_tv_game) {
                    return;
                }
                GameAdapter adapter = new GameAdapter(MainActivity.this, nbas);
                main_lv.setAdapter(adapter);
                // Ads are requested only after the adapter is set, so the rows they go into are
                // the ones on screen.
                loadAds(nbas, adapter);
            }

            @Override
            public void onFail() {
                loadFail(main_tv_game);
            }
        });
    }

    private void loadAds(List<NBA> nbas, final BaseAdapter adapter) {
        // Ad rows are the entries whose isAd() is true, in list order; ad i goes to the i-th of
        // them.
        final List<NBA> adRows = new ArrayList<>();
        for (NBA nba : nbas) {
            if (nba.isAd()) {
                adRows.add(nba);
            }
        }
        if (adcdnNativeExpressView != null) {
            // Keeps only one ad view alive across repeated schedule loads.
            adcdnNativeExpressView.destroy();
        }
        adcdnNativeExpressView = new AdcdnNativeExpressView(this, getString(R.string.native_express_id));
        //模板广告一次最多取3条，多出的广告行不显示
        adcdnNativeExpressView.setAdCount(Math.min(adRows.size(), 3));
        adcdnNativeExpressView.loadAd(new AdcdnNativeExpressAdListener() {
            @Override
            public void onADLoaded(List<NativeExpressADDatas> adDatas) {
                // Stops at the shorter list: 2 ads and 3 ad rows fill rows 0 and 1 and leave row 2
                // empty. Each ad is rendered after it is attached to its row, and one notify
                // redraws them all.
                for (int i = 0; i < adDatas.size() && i < adRows.size(); i++) {
                    adRows.get(i).setAdView(adDatas.get(i));
                    adRows.get(i).setIndex(i);
                    adDatas.get(i).render();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onADError(String msg) {
            }

            @Override
            public void onRenderSuccess(View view) {
            }

            @Override
            public void onClicked(View view) {
            }

            @Override
            public void onExposured(View view) {
            }

            @Override
            public void onAdClose(View view) {
                // The closed ad is matched by comparing its view, by identity, with each row's ad
                // view.
                for (NBA nba : adRows) {
                    if (nba.getAdView() != null && nba.getAdView().getADView() == view) {
                        nba.setAdView(null);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the schedule ad view if one was made.
        if (adcdnNativeExpressView != null) {
            adcdnNativeExpressView.destroy();
        }
    }
}
