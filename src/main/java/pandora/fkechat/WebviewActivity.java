/*
 * Inflates the webview layout, finds its WebView and loads the address held in the
 * privacy_policy_url string resource.
 */
package pandora.fkechat;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy page in a WebView; links open inside it.
 */
public class WebviewActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        // Without a WebViewClient, a followed link is passed to the system to open elsewhere; a
        // default client keeps navigation in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.privacy_policy_url));
    }
}
