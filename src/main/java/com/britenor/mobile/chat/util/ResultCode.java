package com.britenor.mobile.chat.util;

/**
 * 响应结果值定义
 */
public class ResultCode {
	/**
	 * 请求成功
	 */
    public static final int  SUCCESS 					= 0x0;
    /**
     * token无效，需要重新连接
     */
    public static final int TOKEN_ERROR 					= 0x1;
    /**
     * 请求参数错误
     */
    public static final int REQUEST_PARAM_ERROR 			= 0x2;
    /**
     * 客户端版本太旧，不支持该接口
     */
    public static final int UNSUPPORT_CLIENT_VERSION 	= 0x3;
    /**
     * 服务内部错误
     */
    public static final int SERVER_ERROR 					= 0x4;
}
