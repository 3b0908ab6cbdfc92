/*
 * Shows a privacy policy page in a full-screen WebView. It loads an online page when
 * NetworkChecker reports a connection and a bundled asset page otherwise. A cancelable progress
 * dialog is shown before each load and is dismissed by the WebViewClient when the page finishes,
 * or directly if loadUrl throws. Load errors appear as a toast with the WebView's error
 * description, and both the back key and the back icon close the activity.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.NetworkChecker;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

public class Gujarati_PrivacyPolicy extends AppCompatActivity {

    ImageView backButton;
    WebView webView;
    ProgressDialog progressDialog;

    public void onBackPressed() {
        finish();
    }

    /**
     * Inner class so that onClick reaches the activity's onBackPressed, which only finishes the
     * activity.
     */
    class BackClickListener implements View.OnClickListener {
        BackClickListener() {

        }

        public void onClick(View view) {
            onBackPressed();
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_policy);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        backButton = (ImageView) findViewById(R.id.fback);
        webView = (WebView) findViewById(R.id.webView1);
        backButton.setOnClickListener(new BackClickListener());
        webView.getSettings().setJavaScriptEnabled(true);
        // Captured for the toast in the anonymous client below, where this would refer to the
        // WebViewClient rather than the activity.
        final Activity activity = this;

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismissing here is what hides the dialog on a normal load; a failed load reports
                // through onReceivedError.
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }
        });
        if (NetworkChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
            String onlineUrl = "https://policy-site.example/privacy-policy.html";
            // The dialog is shown before loading so that it covers the time until onPageFinished.
            progressDialog.show();
            try {
                webView.loadUrl(onlineUrl);
                // Returning here skips the asset fallback and the offline toast below.
                return;
            } catch (Exception e) {
                progressDialog.dismiss();
                return;
            }
        }
        // Reached only when no connection was reported, so the bundled copy is shown instead.
        String assetUrl = "file:///android_asset/Privacypolicy.html";
        progressDialog.show();
        try {
            webView.loadUrl(assetUrl);
        } catch (Exception e) {
            progressDialog.dismiss();
        }
        // Shown after the offline load has started, telling the user why the local page appears.
        Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();
    }
}
