package com.solbevex.listener;

/**
 * connection listener
 * 
 *
 */
public interface ConnectionListener {

	/**
	 * connection be closed
	 */
	void connectionClosed();

	/**
	 * connection close by mistake
	 * 
	 * @param e
	 */
	void connectionClosedOnError(Throwable e);

	/**
	 * The connection for some reason has been closed to seconds ( after ) try
	 * to reconnect the server, the parameter of seconds is requested oneself
	 * 
	 * @param second
	 */
	void reconnectingIn(int second);

	/**
	 * reconnect the failure that server reason to lead to
	 * 
	 * @param e
	 */
	void reconnectionFailed(Exception e);

	/**
	 * succeed in reconnect the server
	 */
	void reconnectionSuccessful();

	/**
	 * Authorize success
	 */
	void authenticated();
}
