package com.britenor.mobile.activity.notice;

/**
 * 定义事件类型
 *
 */

public class EventType {
	
	/**
	 * 0 用户登陆状态改变事件
	 */
	public static final int TYPE_LOGIN_CHANGED = 0;
	
	/**
	 * 1 关注作家改变事件
	 */
	public static final int TYPE_FOLLOW = 1;
	
	/**
	 * 2 分类收藏改变事件
	 */
	public static final int TYPE_COLLECTION = 2;

	/**
	 * 3 阅读界面左右滑动切换事件
	 */
	public static final int TYPE_READ_SWITCH = 3;

	/**
	 * 4 阅读界面已读章节改变事件
	 */
	public static final int TYPE_READ_CHANGED = 4;
	
	/**
	 * 5 牛豆数量改变事件
	 */
	public static final int TYPE_NIUDOU_COUNT_CHANGED = 5;

	/**
	 * VIP状态改变事件
	 */
	public static final int TYPE_VIP = 6;

	/**
	 * QA(问一问)状态改变事件
	 */
	public static final int TYPE_QA = 7;

	/**
	 *8 点击阅读后关闭该页面的消息盒子通知界面
	 */
	public static final int TYPE_MESSAGE_DETAIL_ACTIVITY_FINISHED = 8;

	/**
	 *9 充值支付成功后通知界面
	 */
	public static final int TYPE_AFTER_RECHARGE_WXPAY_SUCCESS = 9;

	/**
	 *10 包月Vip解锁书籍章节
	 */
	public static final int TYPE_VIP_INFOPACKAGE_UNLOCK = 10;
}
