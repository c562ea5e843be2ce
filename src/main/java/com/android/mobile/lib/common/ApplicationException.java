/*
 * Maps network and HTTP failures to numeric status codes and turns those codes into user-facing
 * messages. getExceptionStatusCode classifies a Throwable, and getExceptionMessage turns the
 * resulting code into text. Custom codes in the 100s stand for connection-level failures. HTTP
 * response failures keep their own HTTP status. getExceptionStack renders a stack trace into a
 * string through a shared static buffer.
 */
package com.android.mobile.lib.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public class ApplicationException extends Exception {
	// System Exception  
	// 100 -- Unknown
	private static final int System_Exception_UnknownException = 100;
	/**
	 * Also the fallback message for any code getExceptionMessage does not list, such as an HTTP
	 * 401 passed through from an HttpResponseException.
	 */
	private static final String System_Exception_UnknownExceptionMessage = "无网络或未知异常";
	
	// 101 -- UnknownHost
	private static final int System_Net_ConnectionException_UnknownHostException = 101;
	private static final String System_Net_ConnectionException_UnknownHostExceptionMessage = "域名错误异常";
	
	// 102 -- ConnectTimeoutException
	private static final int System_Net_ConnectionException_ConnectTimeoutException = 102;
	private static final String System_Net_ConnectionException_ConnectTimeoutExceptionMessage = "网络连接超时";
	
	// 103 -- SocketTimeoutException
	private static final int System_Net_ConnectionException_SocketTimeoutException = 103;
	
	// 104 -- Connection Exception
	private static final int System_Net_ConnectionException = 104;
	private static final String System_Net_ConnectionExceptionMessage = "网络连接异常";
	
	// HttpResponseException- 404
	private static final int System_Net_HttpResponseException_UrlNotFindException = 404;
	private static final String System_Net_HttpResponseException_UrlNotFindExceptionMessage = "访问地址资源不存在异常";
	
	// HttpResponseException- 403
	private static final int System_Net_HttpResponseException_ForbinedException = 403;
	private static final String System_Net_HttpResponseException_ForbinedExceptionMessage = "地址拒绝被访问异常";
	
	// HttpResponseException- 500
	private static final int System_Net_HttpResponseException_ServletException = 500;
	private static final String System_Net_HttpResponseException_ServletExceptionMessage = "Servlet 访问异常";
	
	
	
	// Common Modle
	private static final String Tag = "ApplicationException";
	
	private static final long serialVersionUID = 999788617835501445L;
	
	/**
	 * One buffer and writer shared by all callers. They are only used inside the synchronized
	 * getExceptionStack, which empties the buffer after each read.
	 */
	private static ByteArrayOutputStream bos=new ByteArrayOutputStream();
	private static PrintWriter printWriter=new PrintWriter(bos);
	
	public ApplicationException(String message) {
		super(message);
	}
	/**
	 * 获取异常堆栈信息
	 * 
	 * @param exception
	 * @return
	 */
	public static synchronized String getExceptionStack(Exception exception){
		String exceptionString="";
		// The trace is written into the shared buffer through the PrintWriter, and flush makes
		// sure it reaches the buffer before it is read.
		exception.printStackTrace(printWriter); 
		printWriter.flush();
		exceptionString=bos.toString();
		try {
			bos.flush();
			// Resetting empties the buffer, so the next call returns only its own trace rather
			// than this one appended to it.
			bos.reset();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return exceptionString;
	}
	
	/**
	 * 获取网络访问错误
	 * 
	 * @param e
	 * @return
	 */
    public static int getExceptionStatusCode(Throwable e) {
    	int statusCode;
    	// The checks run in order and the first match wins. Both timeout checks also look at the
    	// direct cause, so a wrapper exception whose cause is a timeout still maps to 103 or 102.
    	// Other checks only test the exception itself.
    	if(e instanceof UnknownHostException){
    		statusCode = System_Net_ConnectionException_UnknownHostException;
    		LogUtils.e(Tag,"UnknownHostException StatusCode: " + statusCode);
    	}else if((e instanceof SocketTimeoutException
        		|| e.getCause() instanceof SocketTimeoutException )){
    		statusCode = System_Net_ConnectionException_SocketTimeoutException;
    		LogUtils.e(Tag,"SocketTimeoutException StatusCode: " + statusCode);
    	}else if(e instanceof ConnectTimeoutException
    			|| e.getCause() instanceof ConnectTimeoutException){
    		statusCode = System_Net_ConnectionException_ConnectTimeoutException;
    		LogUtils.e(Tag,"ConnectTimeoutException StatusCode: " + statusCode);
    	}else if(e instanceof ConnectException){
    		statusCode = System_Net_ConnectionException;
    		LogUtils.e(Tag,"ConnectException StatusCode: " + statusCode);
    	}else if(e instanceof HttpResponseException ){
    		// The HTTP status is returned as is. For example, 404 maps to the not-found message,
    		// while a status such as 502 is not listed in getExceptionMessage and falls to the
    		// unknown message.
    		statusCode = ((HttpResponseException)e).getStatusCode();
    		LogUtils.e(Tag,"HttpResponseException StatusCode: " + statusCode);
    	}else{
    		// Covers any other Throwable, including a ConnectException that is only the cause of
    		// another exception.
    		statusCode = System_Exception_UnknownException;
    		LogUtils.e(Tag,"System_Excepton_UnknownException StatusCode: " + statusCode);
    	}
        return statusCode;
    }
    /**
     * 获取网络访问异常信息
     * @param statusCode
     * @return
     */
    public static String getExceptionMessage(int statusCode){
    	String ErrorMsg;
    	switch (statusCode) {
			case System_Net_ConnectionException_UnknownHostException:
				ErrorMsg = System_Net_ConnectionException_UnknownHostExceptionMessage;
				break;
			case System_Net_ConnectionException_ConnectTimeoutException:
			// Socket timeouts (103) share the connect-timeout message with code 102.
			case System_Net_ConnectionException_SocketTimeoutException:
				ErrorMsg = System_Net_ConnectionException_ConnectTimeoutExceptionMessage;
				break;
			case System_Net_ConnectionException:
				ErrorMsg = System_Net_ConnectionExceptionMessage;
				break;
			case System_Net_HttpResponseException_ForbinedException:
				ErrorMsg = System_Net_HttpResponseException_ForbinedExceptionMessage;
				break;	
			case System_Net_HttpResponseException_UrlNotFindException:
					ErrorMsg = System_Net_HttpResponseException_UrlNotFindExceptionMessage;
				break;
			case System_Net_HttpResponseException_ServletException:
				ErrorMsg = System_Net_HttpResponseException_ServletExceptionMessage;
				break;
			case System_Exception_UnknownException:
			// Code 100 and every unlisted code give the same unknown-error message, so the method
			// never returns null.
			default:
				ErrorMsg = System_Exception_UnknownExceptionMessage;
				break;
    	}
	return ErrorMsg;
    }
}
