/*
 * Checks WebBrowserActivity and the WebBrowser plugin actions. The first test asks, through the
 * Util plugin, for night mode and a page, then builds the activity from the intent that
 * VenusActivity started; the second builds it with no intent at all. Together they cover the
 * loaded URL, day and night backgrounds, which links leave the page for a viewer, downloads, and
 * closing by back button or back key. Both ways of closing load about:blank and finish the
 * activity.
 */
package com.elmerex.video.webbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.webkit.WebViewClient;

import com.elmerex.activity.R;
import com.elmerex.video.TestApp;
import com.elmerex.video.VenusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

	/**
	 * Gives the resource id a drawable was created from, so backgrounds can be compared with
	 * R.drawable ids.
	 */
	private static int resId(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void showsThePageAtNightHandsVideoOnAndClosesOnBack() throws Exception {
		VenusActivity venus = TestApp.start();
		TestApp.call("Util", "setNightModeToEngine", "[1]");
		TestApp.call("Util", "wrpWebviewFromJs", "[\"http://127.0.0.1/news\"]");
		WebBrowserActivity web = Robolectric
				.buildActivity(WebBrowserActivity.class, shadowOf(venus).getNextStartedActivity()).setup().get();
		ShadowWebView page = shadowOf(web.webView);
		assertEquals("http://127.0.0.1/news", page.getLastLoadedUrl());
		// Night mode 1, set before the activity starts, selects shadownight for both the page
		// frame and its shadow.
		assertEquals(R.drawable.shadownight, resId(web.webLayout.getBackground()));
		assertEquals(R.drawable.shadownight, resId(web.shadowView.getBackground()));
		WebViewClient client = page.getWebViewClient();
		// A .flv link is handled by starting an ACTION_VIEW intent for it, while the .html link
		// below stays in the page and becomes the last loaded URL; both calls return true.
		assertTrue(client.shouldOverrideUrlLoading(web.webView, "http://127.0.0.1/clip.flv"));
		Intent viewer = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("http://127.0.0.1/clip.flv", viewer.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(web.webView, "http://127.0.0.1/next.html"));
		assertEquals("http://127.0.0.1/next.html", page.getLastLoadedUrl());
		web.backButton.performClick();
		assertEquals("about:blank", page.getLastLoadedUrl());
		assertTrue(web.isFinishing());
	}

	@Test
	public void withoutUrlShowsTheFallbackByDayHandsDownloadsOnAndBackKeyCloses() throws Exception {
		VenusActivity venus = TestApp.start();
		WebBrowserActivity web = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
		// With no URL in the intent, a fallback http page is loaded and the day background shadow
		// is used.
		assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith("http://"));
		assertEquals(R.drawable.shadow, resId(web.webLayout.getBackground()));
		// A download is handed on as an intent started from VenusActivity, not from the browser
		// activity.
		shadowOf(web.webView).getDownloadListener().onDownloadStart("http://127.0.0.1/app.apk", "", "", "", 0);
		assertEquals("http://127.0.0.1/app.apk", shadowOf(venus).getNextStartedActivity().getDataString());
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("about:blank", shadowOf(web.webView).getLastLoadedUrl());
		assertTrue(web.isFinishing());
	}

	@Test
	public void observerOpensItsPageInAViewer() throws Exception {
		VenusActivity venus = TestApp.start();
		// webBrowseropenUrl with no arguments starts a viewer for an http URL; an unknown action
		// answers status 1 with an empty message.
		assertEquals(TestApp.ok(""), TestApp.call("WebBrowser", "webBrowseropenUrl", "[]"));
		Intent viewer = shadowOf(venus).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("http", viewer.getData().getScheme());
		assertEquals(TestApp.ok(""), TestApp.call("WebBrowser", "webBrowserCreate", "[]"));
		assertEquals("{\"status\":1,\"message\":\"\"}", TestApp.call("WebBrowser", "other", "[]"));
	}
}
