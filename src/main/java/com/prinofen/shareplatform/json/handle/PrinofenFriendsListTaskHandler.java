package com.prinofen.shareplatform.json.handle;

import com.prinofen.shareplatform.model.PrinofenContactEntity;

import java.util.List;

/**
 * 好友列表异步请求处理器
 */
public abstract class PrinofenFriendsListTaskHandler extends
		TaskHandler<List<PrinofenContactEntity>> {
	/**
	 * All four TaskHandler callbacks stay abstract; subclasses parse the body into a
	 * PrinofenContactEntity list.
	 */
	private static String TAG = PrinofenFriendsListTaskHandler.class
			.getSimpleName();

}
