package com.prinofen.shareplatform.json.handle;

import com.prinofen.shareplatform.model.PrinofenGroupFriendsEntity;

import java.util.List;

/**
 * 分组好友列表异步请求处理器
 */
public abstract class PrinofenGroupFriendsListTaskHandler extends
		TaskHandler<List<PrinofenGroupFriendsEntity>> {
    /**
     * All four TaskHandler callbacks stay abstract; subclasses parse the body into a
     * PrinofenGroupFriendsEntity list.
     */
    private static String TAG = PrinofenGroupFriendsListTaskHandler.class
            .getSimpleName();

}
