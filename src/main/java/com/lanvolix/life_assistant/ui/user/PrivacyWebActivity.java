/*
 * Shows the privacy policy page, loaded from the server, in a WebView under a toolbar whose
 * navigation button finishes the activity. The request carries no token or extra header.
 */
package com.lanvolix.life_assistant.ui.user;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.ui.base.BaseActivity;

/**
 * 隐私政策，显示服务器上的页面
 */
public class PrivacyWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.privacy);
        toolbar.setNavigationOnClickListener(v -> finish());

        WebView webView = findViewById(R.id.web_view);
        // 页面内的链接在本页打开，不跳到浏览器
        webView.setWebViewClient(new WebViewClient());
        // The page path is appended to Utils.getBaseUrl(), so it follows whichever server the app
        // points at.
        webView.loadUrl(Utils.getBaseUrl() + "/privacy.html");
    }
}
