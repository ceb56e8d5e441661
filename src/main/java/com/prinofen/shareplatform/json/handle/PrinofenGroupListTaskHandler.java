/*
 * Binds TaskHandler to a GroupEntity list; parsing and the success, failure and timeout callbacks
 * stay abstract.
 */
package com.prinofen.shareplatform.json.handle;

import com.prinofen.shareplatform.model.GroupEntity;

import java.util.List;

/**
 * 分组列表异步请求处理器
 */
public abstract class PrinofenGroupListTaskHandler extends TaskHandler<List<GroupEntity>> {
    private static String TAG = PrinofenGroupListTaskHandler.class
            .getSimpleName();

}
