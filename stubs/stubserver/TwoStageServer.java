/*
 * The shape that the chat and push stand-ins (ChatServer, PushServer) share: a login server on a fixed port of the
 * loopback address and a connection server on a free port that the login reply names, a thread that accepts the
 * connections of each (every connection served on a thread of its own), and a heartbeat thread.
 */
package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

abstract class TwoStageServer {

	final ServerSocket loginServer;
	final ServerSocket connectionServer;
	/** The beginning of its threads' names. */
	private final String name;

	TwoStageServer(String name, int loginPort) throws IOException {
		this.name = name;
		InetAddress loopback = InetAddress.getLoopbackAddress();
		loginServer = new ServerSocket();
		loginServer.bind(new InetSocketAddress(loopback, loginPort));
		connectionServer = new ServerSocket();
		connectionServer.bind(new InetSocketAddress(loopback, 0));
	}

	/** Serves one connection of the login server (login) or the connection server until it ends. */
	abstract void serve(Socket socket, boolean login);

	/** Runs for the server's life, pinging its connections. */
	abstract void heartbeat();

	/** Starts accepting on both servers, and the heartbeat. */
	final void startThreads() {
		daemon(name + "-login", new Runnable() {
			@Override
			public void run() {
				accept(loginServer, true);
			}
		});
		daemon(name + "-connection", new Runnable() {
			@Override
			public void run() {
				accept(connectionServer, false);
			}
		});
		daemon(name + "-heartbeat", new Runnable() {
			@Override
			public void run() {
				heartbeat();
			}
		});
	}

	private void accept(ServerSocket server, final boolean login) {
		while (!server.isClosed()) {
			final Socket socket;
			try {
				socket = server.accept();
			} catch (IOException e) {
				return;
			}
			daemon(name + (login ? "-login-session" : "-session"), new Runnable() {
				@Override
				public void run() {
					serve(socket, login);
				}
			});
		}
	}

	static void daemon(String name, Runnable runnable) {
		Thread thread = new Thread(runnable, name);
		thread.setDaemon(true);
		thread.start();
	}
}
