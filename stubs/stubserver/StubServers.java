/*
 * Stand-in for the app's servers, run on this machine in the JVM that runs the app:
 * the BT command API (http://api.livestudio.example/api?method=..., HTTP on port 80) and the JNet API
 * (https://api.service.example/api?method=..., HTTPS on port 443), both bound to the loopback address.
 * The JVM maps the app's host names to the loopback address with -Djdk.net.hosts.file=stubs/hosts, and the HTTPS
 * key is read from the PKCS12 file that the build makes with keytool (target/stub-keystore.p12); the same file is
 * the JVM's javax.net.ssl.trustStore, so the app's clients accept the certificate with no code change.
 * The state lives in memory in one StubState; every answer is computed from the request and that state.
 * Later the chat socket (chat.example:9333) and the push socket (push.example:7171) start here too.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the stand-in servers once per class loader (in a test JVM: once, since Robolectric keeps one sandbox per
 * configuration) and hands out their state. A test calls {@code StubServers.start()} (e.g. in {@code @Before}),
 * may call {@code StubServers.reset()} for a fresh state, and reads what the servers hold through
 * {@code StubServers.state()}.
 */
public final class StubServers {

	public static final int BT_PORT = 80;
	public static final int JNET_PORT = 443;

	private static StubState state;

	private StubServers() {
	}

	/** Starts the servers if this class loader has not yet done so; returns their state. */
	public static synchronized StubState start() {
		if (state != null) {
			return state;
		}
		final StubState newState = new StubState();
		final ApiHandler bt = new ApiHandler("BT", newState, false);
		final ApiHandler jnet = new ApiHandler("JNet", newState, true);
		BtMethods.register(bt);
		JNetMethods.register(jnet);
		AccountMethods.register(bt, jnet);
		GiftMethods.register(bt);
		RoomMethods.register(bt, jnet);
		ListMethods.register(bt, jnet);
		VideoMethods.register(bt);
		WalletMethods.register(bt, jnet);
		SettingsMethods.register(bt);
		// The JDK's HTTP dispatcher threads take their daemon flag from the thread that starts them: started from
		// a daemon thread they never keep the JVM alive.
		final Exception[] failure = new Exception[1];
		Thread starter = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The key first, so that a missing key store leaves no port taken.
					SSLContext sslContext = serverSslContext();
					startHttp(bt, new PaymentNotify(newState), new FinanceSite(newState));
					startHttps(jnet, sslContext);
					ChatServer.start(newState);
					PushServer.start();
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		}, "stubserver-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
		if (failure[0] != null) {
			throw new IllegalStateException("stand-in servers did not start (ports " + BT_PORT + "/" + JNET_PORT
					+ " taken, e.g. by a copy of stubserver in another class loader, or no key store): " + failure[0], failure[0]);
		}
		state = newState;
		return state;
	}

	/** The running servers' state (null before start). */
	public static synchronized StubState state() {
		return state;
	}

	/** Drops every device, push id and logged call and loads the seed again. */
	public static synchronized void reset() {
		if (state != null) {
			state.reset();
			ChatServer.reset();
			PushServer.reset();
		}
	}

	/** The BT API, and on the same port the payment notices of the recharge orders (PaymentNotify). */
	private static void startHttp(ApiHandler handler, PaymentNotify paymentNotify, FinanceSite financeSite) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), BT_PORT), 0);
		server.createContext("/", handler);
		server.createContext(PaymentNotify.ALIPAY_PATH, paymentNotify);
		server.createContext(PaymentNotify.WEIXIN_PATH, paymentNotify);
		server.createContext(FinanceSite.VERSION_PATH, financeSite);
		server.createContext(FinanceSite.FEEDBACK_PATH, financeSite);
		server.createContext(FinanceSite.DOWNLOAD_PATH, financeSite);
		server.setExecutor(pool("stubserver-bt"));
		server.start();
	}

	private static void startHttps(ApiHandler handler, SSLContext sslContext) throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), JNET_PORT), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		server.createContext("/", handler);
		server.setExecutor(pool("stubserver-jnet"));
		server.start();
	}

	/**
	 * The key made at build time: the file named by javax.net.ssl.trustStore (default target/stub-keystore.p12)
	 * with the password javax.net.ssl.trustStorePassword (default changeit). The TLS provider is the JVM's first one:
	 * under Robolectric that is Conscrypt, and the JDK's own TLS classes then fail to initialise (their EC setup goes
	 * to Conscrypt), so they must not be asked for by name.
	 */
	private static SSLContext serverSslContext() throws Exception {
		String file = System.getProperty("javax.net.ssl.trustStore", "target/stub-keystore.p12");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(file);
		try {
			keyStore.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private static ExecutorService pool(final String name) {
		final AtomicInteger count = new AtomicInteger();
		return Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, name + "-" + count.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
	}
}
