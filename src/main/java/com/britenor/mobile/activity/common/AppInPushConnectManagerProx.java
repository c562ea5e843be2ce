/*
 * Keeps one connection to a push server, set up once from host and port, and logs in to it on a
 * background thread. connectionAppInPushServer records the device token and starts
 * AppInPushSocketConnectionThread. That thread connects, registers mConnectionListener, logs in
 * with the app and device tokens, and then attaches the message listener. When authentication
 * succeeds and the caller supplied no device token, the token taken from the connection is sent to
 * the CustomMessageListener under the key Message_System_Get_Token. The outer mDeviceToken is
 * written on the caller's thread and read in the authenticated callback.
 */
package com.britenor.mobile.activity.common;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.solbevex.config.ConnectionConfiguration;
import com.solbevex.exception.AuthFailedException;
import com.solbevex.exception.ConnectionException;
import com.solbevex.listener.ConnectionListener;
import com.solbevex.message.MessageListener;
import com.solbevex.net.ProtobufConnection;

import java.util.HashMap;

public class AppInPushConnectManagerProx
{
	private static String TAG="AppInPushConnectManagerProx";
	private int port;
	private String serverIp;
	private ProtobufConnection mConnection;
	private String mDeviceToken;
	private String mAppToken;
	private MessageListener mMessageListener;
	private CustomMessageListener mCustomMessageListener;
	public static String Message_System_Get_Token="Message_System_Get_Token";
	public AppInPushConnectManagerProx(String serverIp,int port,
									   MessageListener messageListener,
									   CustomMessageListener customMessageListener)
	{
		ConnectionConfiguration config=new ConnectionConfiguration(serverIp, port);
		mConnection=new ProtobufConnection(config);
		this.mMessageListener=messageListener;
		this.mCustomMessageListener=customMessageListener;
	}
	public void connectionAppInPushServer(String appToken,String deviceToken)
	{
		// Set before the thread starts, so the authenticated callback can tell whether the caller
		// already had a token.
		this.mDeviceToken=deviceToken;
		new AppInPushSocketConnectionThread(appToken,deviceToken).start();
	}
	public String getDeviceToken()
	{
		// Reads the token from the connection rather than the stored mDeviceToken.
		return mConnection.getToken();
	}
	ConnectionListener mConnectionListener=new ConnectionListener()
	{
		@Override
		public void connectionClosedOnError(Throwable e)
		{
			
		}
		@Override
		public void connectionClosed()
		{
		}
		@Override
		public void reconnectionSuccessful()
		{
		}
		@Override
		public void reconnectionFailed(Exception e)
		{
		}
		@Override
		public void reconnectingIn(int seconds)
		{
		}
		@Override
		public void authenticated()
		{
			LogUtils.d(TAG, "===deviceToken==="+mConnection.getToken());
			// Reports the token only when the caller started without one, as judged by
			// CommonUtils.isNull, and a listener exists.
			if(CommonUtils.isNull(mDeviceToken)&&mCustomMessageListener!=null)
			{
				HashMap messageHashMap=new HashMap();
				messageHashMap.put(Message_System_Get_Token, mConnection.getToken());
				mCustomMessageListener.processCustomMessage(messageHashMap);
			}
		}
	};
	class AppInPushSocketConnectionThread extends Thread
	{
		/**
		 * These per-thread copies shadow the outer fields of the same names.
		 */
		private String mDeviceToken;
		private String mAppToken;
		public AppInPushSocketConnectionThread(String appToken,String deviceToken)
		{
			mAppToken=appToken;
			mDeviceToken=deviceToken;
		}
		@Override
		public void run()
		{
			try
			{
				mConnection.connect();
				// The listener is registered after connect and before login, so it is already in
				// place for the login step.
				mConnection.addConnectionListener(mConnectionListener);
				mConnection.login(mAppToken, mDeviceToken);
				// Reached only if connect and login both return without throwing. If either
				// throws, the stack trace is printed, no message listener is added and the thread
				// ends.
				if(mMessageListener!=null)
				{
					mConnection.getMessageManager().addListener(mMessageListener);
				}
			}
			catch (ConnectionException e)
			{

				e.printStackTrace();
			}
			catch (AuthFailedException e)
			{

				e.printStackTrace();
			}

		}
	}
	public interface CustomMessageListener
	{
		public void processCustomMessage(HashMap aMessageMap);
	}
}
