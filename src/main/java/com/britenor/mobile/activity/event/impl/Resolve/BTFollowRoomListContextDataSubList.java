package com.britenor.mobile.activity.event.impl.Resolve;

/**
 * 关注教室列表子实体 (free and VIP followed rooms): a live room item, objType 1 of a room list.
 */
public class BTFollowRoomListContextDataSubList extends BTRoomListContextDataSubList {
}
