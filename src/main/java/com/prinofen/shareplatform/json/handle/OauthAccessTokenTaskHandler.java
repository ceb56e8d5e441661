/*
 * Binds TaskHandler to OauthAccessToken, leaving parsing and all three result callbacks for
 * subclasses to implement.
 */
package com.prinofen.shareplatform.json.handle;

import com.prinofen.shareplatform.model.OauthAccessToken;

/**
 * Oauth AccessToken请求处理器
 */
public abstract class OauthAccessTokenTaskHandler extends
		TaskHandler<OauthAccessToken> {
	private static final String TAG = OauthAccessTokenTaskHandler.class
			.getSimpleName();
}
