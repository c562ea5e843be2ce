/*
 * Manages several NIO socket sessions on one connector, keyed by caller-chosen strings. A
 * constructor registers a response handler and a request handler as connector filters and then
 * initialises the connector. startConnectSession opens a session and makes it current,
 * sendSocketRequest routes bytes to a session by key, and the close methods shut sessions down
 * through the Session or the connector's processor. Every method shares sessionKeyToSessionMap and
 * the current pair (mSessionHelper, currentSessionKey), and reInit or closeConnect empty the map.
 */
package com.network.socket.nio;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.network.common.ComException;
import com.network.socket.nio.buffer.ByteBuffer;
import com.network.socket.nio.connector.NioSocketConnector;
import com.network.socket.nio.handler.AbstractNioSocketRequestHandler;
import com.network.socket.nio.handler.AbstractNioSocketResponseHandler;
import com.network.socket.nio.handler.IoHandler;
import com.network.socket.nio.handler.NioSocketIoHandler;
import com.network.socket.nio.session.Session;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NioSocketClient{
	
	private static String TAG = "NioSocketClient";

	/***
	 * <p>底层NIO连接建立器</p>
	 */
	NioSocketConnector mConnector;

	/***
	 * <p>底层NIO连接句柄代理</p>
	 */
	NioSocketIoHandler mNioSocketIoHandler;
	
	/**
	 * 网络请求类
	 */
	Session mSessionHelper;
	
	/**
	 * <p>处理器顺序</p>
	 */
	int mOrder=11;//默认处理顺序为11
	//缓存会话Map以sessionKey为key值，Session为值
	private Map<String,Session> sessionKeyToSessionMap=new ConcurrentHashMap<String, Session>();
	/**
	 * Key of the session last opened by startConnectSession; for this key sendSocketRequest uses
	 * mSessionHelper directly instead of the map.
	 */
	String currentSessionKey;

	/***
	 * <p>网络请求应答处理器</p>
	 */
	AbstractNioSocketResponseHandler mNioSocketResponseHandler;

	/***
	 * <p>网络请求处理器</p>
	 */
	AbstractNioSocketRequestHandler mNioSocketRequestHandler;

	/***
	 * <p>默认构造函数</p>
	 */
	public NioSocketClient() {
		// Both handlers get order 11, so init takes its last branch and adds these two instances
		// as filters.
		this.mNioSocketResponseHandler=new NioSocketResponseHandler(mOrder);
		this.mNioSocketRequestHandler=new NioSocketRequestHandler(mOrder);
		this.init();
	}
	/***
	 * <p>两个参数构造函数</p>
	 */
	public NioSocketClient(AbstractNioSocketResponseHandler nioSocketResponseHandler,AbstractNioSocketRequestHandler nioSocketRequestHandler) {
		// Either handler may be null; init then creates the missing default handler with the given
		// handler's order.
		this.mNioSocketResponseHandler=nioSocketResponseHandler;
		this.mNioSocketRequestHandler=nioSocketRequestHandler;
		this.init();
	}

	/***
	 * <p>私有方法，初始化网络请求</p>
	 */
	private void init(){
		// Any failure here is logged and swallowed, so the client can be left without a working
		// connector.
		try {
			mConnector=new NioSocketConnector();
			mNioSocketIoHandler=new NioSocketIoHandler();
			// With both null, defaults with order 11 are added; with one null, the default takes
			// the other's order so the two filters sort together.
			if(this.mNioSocketResponseHandler==null&&this.mNioSocketRequestHandler==null){//采用默认的处理器
				mConnector.addFilter(new NioSocketResponseHandler(mOrder));		
				mConnector.addFilter(new NioSocketRequestHandler(mOrder));
			}else if(this.mNioSocketResponseHandler!=null&&this.mNioSocketRequestHandler==null){
				mConnector.addFilter(this.mNioSocketResponseHandler);		
				mConnector.addFilter(new NioSocketRequestHandler(this.mNioSocketResponseHandler.getOrder()));
			}else if(this.mNioSocketResponseHandler==null&&this.mNioSocketRequestHandler!=null){
				mConnector.addFilter(new NioSocketResponseHandler(this.mNioSocketRequestHandler.getOrder()));		
				mConnector.addFilter(this.mNioSocketRequestHandler);
			}else{
				mConnector.addFilter(this.mNioSocketResponseHandler);		
				mConnector.addFilter(this.mNioSocketRequestHandler);	
			}
			mConnector.init();
		} catch (Exception e) {
            LogUtils.e(TAG,ApplicationException.getExceptionStack(e));
		}
	}
	/**
	 * 功能描述：重新初始化NioSocketClient
	 * void
	 */
	public void reInit(){
		// Closes the old connector and clears sessionKeyToSessionMap, then replaces mConnector and mNioSocketIoHandler.
		if(mConnector!=null){
			this.closeConnect();
		}
		this.init();
	}
	
	/**
	 * 功能描述：检查session是否有效
	 * @return
	 * boolean
	 */
	public boolean isSessionValid(String sessionKey){
		// Valid means mapped, with a nonzero id and an open channel; a zero-id entry is also
		// dropped from the map, while an entry with a closed channel is kept.
		boolean isVaild=true;
		if(this.sessionKeyToSessionMap.get(sessionKey)==null){
			isVaild=false;
		}else if(this.sessionKeyToSessionMap.get(sessionKey)!=null){
			if(this.sessionKeyToSessionMap.get(sessionKey).getId()==0){
				this.sessionKeyToSessionMap.remove(sessionKey);
				isVaild=false;
			}else{
				if(!this.sessionKeyToSessionMap.get(sessionKey).isSocketChannelOpen()){
					isVaild=false;
                    LogUtils.w(TAG,"socket channel open is false");
				}else{
					isVaild=true;
				}
			}
		}
		return isVaild;
	}
	
	/**
	 * 功能描述：建立连接
	 * @param hostName
	 * @param port
	 * boolean
	 */
	public boolean startConnectSession(String hostName,int port,IoHandler ioHandler,String sessionKey){
		boolean isConnection=true;
		try{
			//判断是否已经连接或者正在连接如果是就不需要重连
			if(!mConnector.isSocketConneting()){
				if(!isSessionValid(sessionKey)){
					if(ioHandler!=null){
						// A caller-given handler takes precedence over the client's own
						// NioSocketIoHandler.
						mSessionHelper=mConnector.connect(hostName, port,ioHandler);
					}else{
						mSessionHelper=mConnector.connect(hostName, port,mNioSocketIoHandler);
					}
					// A null session from connect counts as failure; the map and currentSessionKey
					// are unchanged, but mSessionHelper has already been set to null.
					if(mSessionHelper!=null){
						// The new session replaces the current pair; an older current session
						// stays in the map under its own key.
						this.sessionKeyToSessionMap.put(sessionKey, mSessionHelper);
						this.currentSessionKey=sessionKey;
					}else{
						isConnection=false;
					}
				}
			}else{
				isConnection=false;//正在建立连接
                LogUtils.w(TAG,"sokect channel is conneting,please try again later");
			}
		}catch(ComException ce){
			isConnection=false;
            LogUtils.e(TAG,ApplicationException.getExceptionStack(ce));
		}
		return isConnection;
	}
	/**
	 * 功能描述：发送请求报文
	 * void
	 */
	public void sendSocketRequest(ByteBuffer requestStr,String sessionKey){
		// The current-key match and the map lookup below are both case-sensitive; an unknown key
		// sends nothing.
		if(sessionKey.equals(this.currentSessionKey)){
			if(mSessionHelper!=null)
				mSessionHelper.sendRequestMessage(requestStr);
		}else{
			Session session=this.sessionKeyToSessionMap.get(sessionKey);
			if(session!=null)
				session.sendRequestMessage(requestStr);
		}
	}
	
	/**
	 * 功能描述：获得当前的session的key集合
	 * @return
	 * String[]
	 */
	public String[] getSessionKeys(){
		// toArray fills a new array, so later map changes don't affect the returned keys.
		Set<String> sessionKeys=this.sessionKeyToSessionMap.keySet();
		return sessionKeys.toArray(new String[sessionKeys.size()]);
	}
	
	/**
	 * 功能描述：关闭当前的sessionkey关联的socket channel
	 * void
	 */
	public void closeCurrentSession(){
		// Closes through the Session itself; currentSessionKey and mSessionHelper are then
		// cleared.
		if(this.mSessionHelper!=null){
			this.mSessionHelper.close();
			this.sessionKeyToSessionMap.remove(this.currentSessionKey);
			this.mSessionHelper=null;
			this.currentSessionKey=null;
		}
	}
	/**
	 * 功能描述：关闭指定的sessionkey关联的socket channel
	 * void
	 */
	public void closeSession(String sessionKey){
		// Closes through the connector's processor before unmapping; currentSessionKey and
		// mSessionHelper are left unchanged even when this key is current.
		this.onCloseSession(sessionKey);
		this.sessionKeyToSessionMap.remove(sessionKey);
		
	}
	/**
	 * 关闭所有的sokect会话
	 */
	public void closeAllSession(){
		Set<String> keys=this.sessionKeyToSessionMap.keySet();
		// A ConcurrentHashMap key view can be iterated while it changes; each key seen is closed,
		// then the map is emptied in one step.
		for(String key:keys){
			this.onCloseSession(key);
		}
		this.sessionKeyToSessionMap.clear();
	}
	/**
	 * 功能描述：关闭Session
	 * @param sessionKey
	 * void
	 */
	private void onCloseSession(String sessionKey){
		try {
			// A missing key is a no-op; a ComException from the processor is logged, not rethrown.
			Session sessionHelper=this.sessionKeyToSessionMap.get(sessionKey);
			if(sessionHelper!=null)
				mConnector.getProcessor().closeSession(sessionHelper);
		}catch(ComException ce){
            LogUtils.e(TAG,ApplicationException.getExceptionStack(ce));
		}
	}

	/***
	 * <p>
	 * 关闭</p>
	 */
	public void closeConnect() {
		try {
			if(mConnector!=null){
				mConnector.close();
				// The map is cleared only when a connector exists, and mSessionHelper and
				// currentSessionKey are not reset here.
				sessionKeyToSessionMap.clear();
			}
		} catch (Exception e) {
            LogUtils.e(TAG,ApplicationException.getExceptionStack(e));
		}
	}
}
