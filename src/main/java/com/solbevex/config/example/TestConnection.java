/*
 * Load-test entry point that starts as many client threads as the first argument gives. Each
 * thread builds a configuration for a fixed login server, connects, logs in with fixed tokens and
 * registers a message listener that ignores what it receives, printing any connection or
 * authentication failure.
 */
package com.solbevex.config.example;

import com.solbevex.config.ConnectionConfiguration;
import com.solbevex.exception.AuthFailedException;
import com.solbevex.exception.ConnectionException;
import com.solbevex.message.MessageListener;
import com.solbevex.net.ProtobufConnection;
import com.solbevex.packet.CFSPacket;

public class TestConnection {

	public static void main(String[] args) {
		System.out.println("启动客户端数量："+args[0]);
		// A missing argument fails at the print above, and a non-numeric one fails here, in both
		// cases before any thread starts.
		for (int i = 0; i < Integer.parseInt(args[0]); i++) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					ConnectionConfiguration config = new ConnectionConfiguration("10.10.100.101", 7111);
					ProtobufConnection conn = new ProtobufConnection(config);
					try {
						conn.connect();
						conn.login("YOUR_APP_TOKEN","YOUR_DEVICE_TOKEN");
						conn.getMessageManager().addListener(new MessageListener() {
							
							@Override
							public void process(CFSPacket.Data messagePacket) {
							}
						});
					} catch (ConnectionException e) {
						e.printStackTrace();
					} catch (AuthFailedException e) {
						e.printStackTrace();
					}
				}
			}).start();
			try {
				// The 100 ms pause staggers start-up, so 50 clients begin connecting over about
				// five seconds rather than all at once.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}
}
