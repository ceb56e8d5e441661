package com.prinofen.shareplatform.json.handle;

import com.prinofen.shareplatform.model.PrinofenContactEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * PrinofenContactEntity 列表的类型标记
 */
final class FriendsListTypeToken extends TypeToken<List<PrinofenContactEntity>> {
}
