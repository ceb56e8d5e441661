/*
 * Turns a response body into a PrinofenFeedEntity with Gson, leaving onSuccess, onFailure and
 * onTimeout to subclasses.
 */
package com.prinofen.shareplatform.json.handle;

import com.prinofen.shareplatform.model.PrinofenFeedEntity;
import com.google.gson.Gson;

/**
 * 解析 PrinofenFeedEntity 的异步句柄
 *
 */
public abstract class PrinofenFeedHandler extends TaskHandler {
    private static String TAG = PrinofenFeedHandler.class.getSimpleName();

    public PrinofenFeedEntity parseEntity(String response) {
        PrinofenFeedEntity feedEntity = null;

        // Any exception, such as a null response failing at trim or malformed JSON, is swallowed
        // and the method returns null.
        try {
            Gson gson = new Gson();
            feedEntity = gson.fromJson(response.trim(), new FeedEntityTypeToken(
                    this).getType());
        } catch (Exception e) {
        }

        return feedEntity;
    }
    @Override
    public Object parseResponse(String response) {
        return parseEntity(response);
    }
}
