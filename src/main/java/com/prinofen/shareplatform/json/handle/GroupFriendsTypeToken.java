package com.prinofen.shareplatform.json.handle;

import com.prinofen.shareplatform.model.PrinofenGroupFriendsEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * PrinofenGroupFriendsEntity 列表的类型标记
 */
final class GroupFriendsTypeToken extends TypeToken<List<PrinofenGroupFriendsEntity>> {
}
