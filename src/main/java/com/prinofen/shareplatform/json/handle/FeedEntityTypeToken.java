/*
 * Subclassing TypeToken lets Gson read the generic type PrinofenFeedEntity at runtime through this
 * class.
 */
package com.prinofen.shareplatform.json.handle;

import com.prinofen.shareplatform.model.PrinofenFeedEntity;
import com.google.gson.reflect.TypeToken;

/**
 * PrinofenFeedEntity 的类型标记
 */
final class FeedEntityTypeToken extends TypeToken<PrinofenFeedEntity> {
	FeedEntityTypeToken(PrinofenFeedHandler handler) {
	}
}
