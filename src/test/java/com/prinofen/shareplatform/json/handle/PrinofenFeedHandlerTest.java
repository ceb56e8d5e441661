/*
 * Checks response parsing in the feed and public-account handlers, using subclasses whose
 * callbacks do nothing so the parse methods can be called directly.
 */
package com.prinofen.shareplatform.json.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrinofenFeedHandlerTest {

	private static class Feed extends PrinofenFeedHandler {
		public void onSuccess(Object message) {}
		public void onFailure() {}
		public void onTimeout() {}
	}

	private static class Text extends PrinofenPublicAccountHandler {
		public void onSuccess(Object message) {}
		public void onFailure() {}
		public void onTimeout() {}
	}

	@Test
	public void parsesAFeedBodyWithGson() {
		// Whitespace around the JSON body is accepted.
		assertNotNull(new Feed().parseEntity(" {\"id\":7,\"title\":\"news\"}\n"));
	}

	@Test
	public void badBodiesGiveNullAndTextPassesThrough() {
		// A non-JSON body and a null response both give null; the public-account handler returns
		// text unchanged.
		assertNull(new Feed().parseEntity("not json"));
		assertNull(new Feed().parseResponse(null));
		assertEquals("{\"pass\":\"True\"}", new Text().parseResponse("{\"pass\":\"True\"}"));
	}
}
