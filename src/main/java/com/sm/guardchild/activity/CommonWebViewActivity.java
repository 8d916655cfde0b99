/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript on, a back button
 * that finishes the activity, and a title. When no network is reported at creation, the WebView is
 * hidden and an error text is shown. Tapping that text reloads the same URL once the network is
 * available.
 */
package com.sm.guardchild.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.guardchild.R;
import com.sm.guardchild.utils.LockUtil;

public class CommonWebViewActivity extends Activity {

    private TextView tv_net_error;
    private TextView title_tv;
    private ImageView iv_back;
    private WebView webview_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_web_view);

        title_tv = findViewById(R.id.title_tv);
        iv_back = findViewById(R.id.iv_back);
        webview_main = findViewById(R.id.webview_main);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebViewActivity.this.finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras with a "url" string. It is final so the retry listener
        // below can reuse it.
        final String url = bundle.getString("url");

        // Any URL without "privacy_agreement" is titled "帮助中心"; a privacy URL keeps the layout's
        // title.
        if(!url.contains("privacy_agreement"))
        {
            title_tv.setText("帮助中心");
        }

        webview_main.loadUrl(url);
        WebSettings settings = webview_main.getSettings();
        // Uses cached content even when expired, and goes to the network only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
        tv_net_error = findViewById(R.id.tv_net_error);
        tv_net_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while still offline, so the error text stays shown and can be
                // tapped again.
                if(LockUtil.isNetWorkAvailable(CommonWebViewActivity.this))
                {
                    webview_main.setVisibility(View.VISIBLE);
                    tv_net_error.setVisibility(View.GONE);
                    webview_main.loadUrl(url);
                }
            }
        });
        // Visibility is chosen once here; the load above has already been issued either way.
        if(!LockUtil.isNetWorkAvailable(this))
        {
            webview_main.setVisibility(View.GONE);
            tv_net_error.setVisibility(View.VISIBLE);
        }else
        {
            webview_main.setVisibility(View.VISIBLE);
            tv_net_error.setVisibility(View.GONE);
        }
    }
}
