/*
 * Shows the server's feedback page in a WebView under a toolbar whose navigation button closes the
 * screen. The page request carries the stored access token as a Bearer Authorization header, so
 * the server can tell which user is writing.
 */
package com.lanvolix.life_assistant.ui.user;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.TokenSpUtils;
import com.lanvolix.life_assistant.ui.base.BaseActivity;

import java.util.Collections;

/**
 * 意见反馈，显示服务器上的页面。只在登录后打开，请求带上token，服务器据此知道是谁在反馈。
 */
public class FeedbackWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.feedback);
        toolbar.setNavigationOnClickListener(v -> finish());

        WebView webView = findViewById(R.id.web_view);
        // With no client set, a tapped link in the page would be handed to an outside browser;
        // this keeps it inside the WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Utils.getBaseUrl() + "/feedback.html",
                Collections.singletonMap("Authorization", String.format("Bearer %s", TokenSpUtils.getToken())));
    }
}
