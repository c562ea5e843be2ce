package com.solbevex.config;

/**
 * connection configuration manager
 * 
 */
public class ConnectionConfiguration {

	/**
	 * User setting whether to break off or not to reconnect the automatically
	 */
	private boolean reconnectionAllowed = true;
	
	/**
	 * Connect the overtime time setting, default is 1000 ms
	 */
	private int connectTimeOut = 1000;
	
	/**
	 *
	 * login certification server host
	 */
	private String loginServerHost;
	
	/**
	 * login certificae server port
	 */
	private int loginServerPort;
	
	/**
	 * conection server host
	 */
	private String connectionServerHost;
	
	/**
	 * connection server port
	 */
	private int connectionServerPort;
	
	/**app token , user information to connect the server  correctly*/
	private String appToken;
	
	/* device unique id*/
	private String deviceToken;
	
	
	
	public ConnectionConfiguration(String host, int port) {
		this.loginServerHost = host;
		this.loginServerPort = port;
	}
	
	
	/**
	 * Gets the login server host
	 */
	public String getLoginServerHost() {
		return loginServerHost;
	}

	/**
	 * Sets the login server host
	 */
	public void setLoginServerHost(String host) {
		this.loginServerHost = host;
	}

	public int getLoginServerPort() {
		return loginServerPort;
	}

	public void setLoginServerPort(int port) {
		this.loginServerPort = port;
	}

	public boolean isReconnectionAllowed() {
		return reconnectionAllowed;
	}

	public void setReconnectionAllowed(boolean reconnectionAllowed) {
		this.reconnectionAllowed = reconnectionAllowed;
	}

	public String getAppToken() {
		return appToken;
	}

	public void setAppToken(String username) {
		this.appToken = username;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	
	/**
	 * set authenticate information
	 * @param username
	 * @param devicetoken
	 */
	public void setLoginInfo(String username, String devicetoken){
		this.appToken = username;
		this.deviceToken = devicetoken;
	}

	public int getConnectTimeOut() {
		return connectTimeOut;
	}

	public void setConnectTimeOut(int connectTimeOut) {
		this.connectTimeOut = connectTimeOut;
	}


	public String getConnectionServerHost() {
		return connectionServerHost;
	}


	public void setConnectionServerHost(String connectionServerHost) {
		this.connectionServerHost = connectionServerHost;
	}


	public int getConnectionServerPort() {
		return connectionServerPort;
	}


	public void setConnectionServerPort(int connectionServerPort) {
		this.connectionServerPort = connectionServerPort;
	}

	
	
}
