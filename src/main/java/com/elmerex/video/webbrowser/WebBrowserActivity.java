/*
 * Shows a web page in a full-screen WebView. onCreate reads the target from the launching intent's
 * "url" extra, falling back to a fixed address when it is absent or empty. It chooses shadow
 * drawables by a night-mode preference and loads the page. MyWebViewClient keeps ordinary links
 * inside the view but hands video-looking links to another app through ACTION_VIEW, and
 * MyWebViewDownLoadListener sends downloads out the same way. Both the on-screen back button and
 * the hardware Back key go through closeBrowser, after which onDestroy releases the WebView.
 */
package com.elmerex.video.webbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elmerex.activity.R;
import com.elmerex.video.RootLayout;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.VenusApplication;

import java.util.Stack;

public class WebBrowserActivity extends Activity {

	private static WebBrowserActivity instance = null;
	public static Activity activity = null;
	public static Context context = null;
	private static RootLayout rootLayout = null;
	private Intent intent;
	WebView webView;
	public LinearLayout webLayout;
	public ImageButton backButton;
	public ImageView shadowView;

	public Stack<String> history = new Stack<String>();
	private Stack<String> urlStack = new Stack<String>();
	String url = "";
	
	/**
	 * The system creates activities through this no-argument constructor; it only records the
	 * instance.
	 */
	public WebBrowserActivity() {

		instance = this;
	}

	/**
	 * Assigns the static activity and context, which every instance then shares. This is the only
	 * place activity is set, and both MyWebViewDownLoadListener and WebBrowserObserver read it.
	 */
	public WebBrowserActivity(Activity activity) {
		this.activity = activity;
		this.context = VenusApplication.getInstance()
				.getApplicationContext();
	}


	String logTag = "$$$WebBrowser";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		instance = this;
		Util.Trace("$$$WebBrowserActivity::onCreate");

		try {

			intent = getIntent();
			// When the intent carries no extras, getExtras returns null and the call below throws;
			// the catch then leaves url as "" so the fallback further down applies.
			Bundle extras = intent.getExtras();
			url = extras.getString("url");

		} catch (Exception e) {

			e.printStackTrace();
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		
		// Reads the "henesNightMode" int from appActivity's "henewsMode" preferences, defaulting
		// to 0. A value of 0 selects the day shadow drawables and any other value selects the
		// night ones, here and again for shadowView.
		int nightMode=VenusActivity.appActivity.getSharedPreferences("henewsMode", Context.MODE_PRIVATE)
				  .getInt("henesNightMode", 0);
		
		Util.Trace("nightMode=======@@@========="+nightMode);
		
		webLayout=findViewById(R.id.webLayout);
		if(nightMode==0){
		webLayout.setBackgroundResource(R.drawable.shadow);
		}
		else{
			webLayout.setBackgroundResource(R.drawable.shadownight);
		}
		
		webView = findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);

		if (url == null || url.equals("")) {
			Util.Trace("$$$url==null" + url);
			url = "http://www.youku.com/";
		}

		webView.setWebViewClient(new MyWebViewClient());
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		// A scale of 0 leaves the initial zoom to the WebView default. Together with the
		// wide-viewport and overview settings below, this lets a page lay out at its own width and
		// then zoom out to fit the screen.
		webView.setInitialScale(0);
		webView.setVerticalScrollBarEnabled(false);
		webView.requestFocusFromTouch();
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = webView.getSettings();

		/** webView auto larger */
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		Util.Trace("$$$url==" + url);

		webView.clearView();
		webView.loadUrl(url);

		webLayout = findViewById(R.id.webLayout);
		webLayout.setVisibility(View.VISIBLE);
		// The window is hardware accelerated, but this layout and the two overlay views below are
		// given software layers, so those particular views are drawn in software.
		webLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		backButton = findViewById(R.id.imageButton1);
		shadowView = findViewById(R.id.imageView1);

		backButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		shadowView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		backButton.setBackgroundResource(R.drawable.back_arrow);

		if(nightMode==0){
		shadowView.setBackgroundResource(R.drawable.shadow);
		}
		else{
			shadowView.setBackgroundResource(R.drawable.shadownight);
		}
		backButton.setVisibility(View.VISIBLE);

		shadowView.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				closeBrowser();

			}
		});

	}

	public class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Relies on the static activity field, so WebBrowserActivity's one-argument
			// constructor must have run before any download starts.
			activity.startActivity(intent);
		}

	}

	public class MyWebViewClient extends WebViewClient {

		/**
		 * The extension test uses indexOf anywhere in the URL, so "clip.mp4?x=1" matches, and so
		 * does a path such as "/a.flv/page".
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// video links are handed to an external player
			if (url.indexOf(".3gp") != -1 || url.indexOf(".mp4") != -1
					|| url.indexOf(".flv") != -1) {

				Intent viewIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));

				view.getContext().startActivity(viewIntent);
			} else {

				view.loadUrl(url);
			}

			// Returning true tells the WebView that this method handled the URL. For ordinary
			// links that handling is the explicit loadUrl above, so navigation stays inside this
			// view.
			return true;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void closeBrowser() {
		// Replacing the page with about:blank before finishing unloads the current page's content
		// while the activity closes.
		webView.loadUrl("about:blank");
		finish();

	}

	@Override
	public void onDestroy() {
		Util.Trace(logTag + "onDestroy");
		instance = null;
		// webView must not be used after destroy; instance is cleared first.
		webView.destroy();
		super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the whole browser rather than stepping back through the WebView's page
			// history, and returning true consumes the key. Any other key falls through to the
			// default handling.
			closeBrowser();
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		
		return ret;
	}

}
