/*
 * Plays one match. The URL from the live extra is loaded into a WebView with JavaScript on. When
 * the page finishes, an injected javascript: URL calls window.local_obj.showSource with the page's
 * outerHTML. HtmlReader passes that HTML to HtmlNBA2Utils.getNBAViceo, and its success callback
 * starts the VideoView on the URL it found. An optional serialized NBA extra fills the team
 * header.
 */
package jallemex.com.nbashow.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import jallemex.com.nbashow.R;
import jallemex.com.nbashow.bean.NBA;
import jallemex.com.nbashow.listener.OnVideoLoadedListener;
import jallemex.com.nbashow.utils.HtmlNBA2Utils;

/**
 * 比赛详情：WebView 打开信号页，取到页面源码后解析出视频地址交给 VideoView 播放
 */
public class NBADetailActivity extends Activity {

    private VideoView detail_vv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nba_detail);
        detail_vv = findViewById(R.id.detail_vv);

        NBA nba = (NBA) getIntent().getSerializableExtra("nba");
        // The header is made visible only when an NBA extra is present; MainActivity's live tab
        // sends only the live extra.
        if (nba != null) {
            findViewById(R.id.detail_ll_match).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.detail_tv_left)).setText(nba.getLeftTeam());
            ((TextView) findViewById(R.id.detail_tv_right)).setText(nba.getRightTeam());
            ((ImageView) findViewById(R.id.detail_iv_logoLeft)).setImageResource(nba.getLeftImage());
            ((ImageView) findViewById(R.id.detail_iv_logoRight)).setImageResource(nba.getRightImage());
        }

        WebView detail_wv = findViewById(R.id.detail_wv);
        // JavaScript must be on for the injected javascript: URL to run.
        detail_wv.getSettings().setJavaScriptEnabled(true);
        // This name must match window.local_obj in the script below.
        detail_wv.addJavascriptInterface(new HtmlReader(), "local_obj");
        detail_wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //页面加载完后把源码交给 local_obj
                view.loadUrl("javascript:window.local_obj.showSource(document.documentElement.outerHTML);");
            }
        });
        detail_wv.loadUrl(getIntent().getStringExtra("live"));
    }

    public class HtmlReader {
        @JavascriptInterface
        public void showSource(String html) {
            // The WebView calls showSource on a background thread, not the main thread.
            new HtmlNBA2Utils(NBADetailActivity.this).getNBAViceo(html, new OnVideoLoadedListener() {
                @Override
                public void onSuccess(String url) {
                    detail_vv.setVideoURI(Uri.parse(url));
                    detail_vv.start();
                }

                @Override
                public void onFail() {
                    Toast.makeText(NBADetailActivity.this, R.string.load_fail, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
