/*
 * Stand-in for the app's servers, run on this machine: the recharge orders (paid through the payment notice), the
 * paid services (VIP rooms and lecturer subscriptions) with their time spans, and the products on sale, from the
 * resource stubserver/wallet.json. One Wallet lives in the StubState (state.wallet); the coin balances stay in
 * StubState itself (balance, setBalance, takeCoins), where the chat socket's gifts spend them too.
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Wallet {

	public static final long DAY = 24L * 60 * 60 * 1000;

	/** A service kind: a VIP room (serviceId = roomID), listed by GetUserPaidService type 8. */
	public static final String ROOM = "room";
	/** A service kind: a lecturer subscription (serviceId = lecturerId), bought by ScorePaySubscribeService. */
	public static final String LECTURER = "lecturer";

	/** One product of a VIP room or a lecturer subscription, priced in coins for unitDay days a unit. */
	public static final class Price {
		public final int priceId;
		public final String priceCode;
		public final int unit;
		public final String unitStr;
		public final int unitDay;
		public final int price;
		/** 1 = any quantity up to 360 days; else exactly one unit. */
		public final int isMulti;
		public final int isNoReasonRefund;
		public final String noReasonRefundDesc;

		Price(JSONObject json, String idKey, String codeKey) throws JSONException {
			priceId = json.getInt(idKey);
			priceCode = json.getString(codeKey);
			unit = json.getInt("unit");
			unitStr = json.getString("unitStr");
			unitDay = json.getInt("unitDay");
			price = json.getInt("price");
			isMulti = json.getInt("isMulti");
			isNoReasonRefund = json.optInt("isNoReasonRefund", 0);
			noReasonRefundDesc = json.optString("noReasonRefundDesc", "");
		}
	}

	/** A lecturer's subscription with its prices (JNet GetTargetServiceProductList). */
	public static final class LecturerService {
		public final int lecturerId;
		public final String serviceName;
		public final String notice;
		public final List<Price> prices;

		LecturerService(int lecturerId, String serviceName, String notice, List<Price> prices) {
			this.lecturerId = lecturerId;
			this.serviceName = serviceName;
			this.notice = notice;
			this.prices = prices;
		}
	}

	/** A service a user holds: bought from startTime, valid until expireTime (ms). */
	public static final class Service {
		public final String kind;
		public final int serviceId;
		public final int lecturerId;
		public final long startTime;
		public final long expireTime;

		Service(String kind, int serviceId, int lecturerId, long startTime, long expireTime) {
			this.kind = kind;
			this.serviceId = serviceId;
			this.lecturerId = lecturerId;
			this.startTime = startTime;
			this.expireTime = expireTime;
		}
	}

	/** A recharge order made by BuyProduct; its coins are added once, when the payment notice reports it paid. */
	public static final class Order {
		public final String code;
		public final String user;
		public final int productId;
		public final int quantity;
		/** Coins the order adds. */
		public final int coins;
		/** Money to pay, in yuan. */
		public final int money;
		/** 1 Alipay, 3 WeChat. */
		public final int payment;
		volatile boolean paid;

		Order(String code, String user, int productId, int quantity, int coins, int money, int payment) {
			this.code = code;
			this.user = user;
			this.productId = productId;
			this.quantity = quantity;
			this.coins = coins;
			this.money = money;
			this.payment = payment;
		}

		public boolean isPaid() {
			return paid;
		}
	}

	/** The coin products as GetWalletInfo sends them (data.walletInfo), from wallet.json. */
	final JSONArray walletInfo;
	final String buyScoreOKTips;
	private final Map<Integer, List<Price>> roomProducts = new HashMap<Integer, List<Price>>();
	private final Map<Integer, LecturerService> lecturerServices = new HashMap<Integer, LecturerService>();

	private final SecureRandom random = new SecureRandom();
	/** Per user: kind + ":" + serviceId -> service, in the order bought. */
	private final Map<String, Map<String, Service>> services = new HashMap<String, Map<String, Service>>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	/** The services held at the start (wallet.json "services"), set again by clear(). */
	private final JSONArray seedServices;

	Wallet() {
		try {
			JSONObject seed = new JSONObject(read("wallet.json"));
			seedServices = seed.getJSONArray("services");
			walletInfo = seed.getJSONArray("walletInfo");
			buyScoreOKTips = seed.getString("buyScoreOKTips");
			JSONArray rooms = seed.getJSONArray("roomProducts");
			for (int i = 0; i < rooms.length(); i++) {
				JSONObject room = rooms.getJSONObject(i);
				roomProducts.put(room.getInt("roomID"), prices(room.getJSONArray("products"), "unitPriceId", "unitPriceCode"));
			}
			JSONArray lecturers = seed.getJSONArray("lecturerServices");
			for (int i = 0; i < lecturers.length(); i++) {
				JSONObject lecturer = lecturers.getJSONObject(i);
				int lecturerId = lecturer.getInt("lecturerId");
				lecturerServices.put(lecturerId, new LecturerService(lecturerId, lecturer.getString("serviceName"),
						lecturer.getString("notice"), prices(lecturer.getJSONArray("prices"), "priceId", "priceCode")));
			}
			clear();
		} catch (JSONException e) {
			throw new IllegalStateException("stubserver/wallet.json: " + e.getMessage(), e);
		}
	}

	private static List<Price> prices(JSONArray array, String idKey, String codeKey) throws JSONException {
		List<Price> list = new ArrayList<Price>();
		for (int i = 0; i < array.length(); i++) {
			list.add(new Price(array.getJSONObject(i), idKey, codeKey));
		}
		return Collections.unmodifiableList(list);
	}

	private static String read(String name) {
		InputStream in = Wallet.class.getResourceAsStream(name);
		if (in == null) {
			throw new IllegalStateException("stubserver/" + name + " is not on the class path (stubs/ is a resource directory of the build)");
		}
		try {
			try {
				return new String(ApiHandler.readAll(in), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The products of a VIP room (empty for a free or unknown room). */
	public List<Price> roomProducts(int roomID) {
		List<Price> list = roomProducts.get(roomID);
		return list == null ? Collections.<Price>emptyList() : list;
	}

	/** A lecturer's subscription, or null if the lecturer sells none. */
	public LecturerService lecturerService(int lecturerId) {
		return lecturerServices.get(lecturerId);
	}

	/** The user's service of this kind and id, or null if never bought (an expired one is still returned). */
	public synchronized Service service(String user, String kind, int serviceId) {
		Map<String, Service> held = services.get(user);
		return held == null ? null : held.get(kind + ":" + serviceId);
	}

	/** Whether the user holds an unexpired service of this kind and id. */
	public synchronized boolean holds(String user, String kind, int serviceId, long now) {
		Service service = service(user, kind, serviceId);
		return service != null && service.expireTime > now;
	}

	/** The user's services of one kind, in the order first bought. */
	public synchronized List<Service> services(String user, String kind) {
		List<Service> list = new ArrayList<Service>();
		Map<String, Service> held = services.get(user);
		if (held != null) {
			for (Service service : held.values()) {
				if (service.kind.equals(kind)) {
					list.add(service);
				}
			}
		}
		return list;
	}

	/** Sets a service's span as it is (a seeded one, or one just extended). */
	synchronized void putService(String user, Service service) {
		Map<String, Service> held = services.get(user);
		if (held == null) {
			held = new LinkedHashMap<String, Service>();
			services.put(user, held);
		}
		held.put(service.kind + ":" + service.serviceId, service);
	}

	/**
	 * Adds the days to the service: a running service is extended from its end, an expired or new one starts now.
	 * A purchase does this; a test's own call may too.
	 */
	public synchronized Service extend(String user, String kind, int serviceId, int lecturerId, int days, long now) {
		Service old = service(user, kind, serviceId);
		Service service;
		if (old != null && old.expireTime > now) {
			service = new Service(kind, serviceId, lecturerId, old.startTime, old.expireTime + days * DAY);
		} else {
			service = new Service(kind, serviceId, lecturerId, now, now + days * DAY);
		}
		putService(user, service);
		return service;
	}

	/** A new unpaid recharge order under a fresh random code. */
	synchronized Order newOrder(String user, int productId, int quantity, int coins, int money, int payment) {
		String code;
		do {
			code = "T" + System.currentTimeMillis() + String.format("%06d", random.nextInt(1000000));
		} while (orders.containsKey(code));
		Order order = new Order(code, user, productId, quantity, coins, money, payment);
		orders.put(code, order);
		return order;
	}

	/** The order under this code, or null. */
	public synchronized Order order(String code) {
		return code == null ? null : orders.get(code);
	}

	/** Every recharge order, oldest first. */
	public synchronized List<Order> orders() {
		return new ArrayList<Order>(orders.values());
	}

	/**
	 * The payment notice for an order: the first notice of an order whose amount matches marks it paid and adds its
	 * coins to the user's balance in the state; a repeated notice adds nothing. False for an unknown order or a wrong
	 * amount.
	 */
	static boolean paid(StubState state, String code, int money) {
		synchronized (state) {
			Order order = state.wallet.order(code);
			if (order == null || order.money != money) {
				return false;
			}
			if (!order.paid) {
				order.paid = true;
				state.setBalance(order.user, state.balance(order.user) + order.coins);
			}
			return true;
		}
	}

	/** Drops every order and every service but the seeded ones, which start again from now (StubState.reset). */
	synchronized void clear() {
		services.clear();
		orders.clear();
		long now = System.currentTimeMillis();
		try {
			for (int i = 0; i < seedServices.length(); i++) {
				JSONObject json = seedServices.getJSONObject(i);
				putService(json.getString("userId"), new Service(json.getString("kind"), json.getInt("serviceId"),
						json.getInt("lecturerId"),
						now + json.getLong("startDays") * DAY, now + json.getLong("expireDays") * DAY));
			}
		} catch (JSONException e) {
			throw new IllegalStateException("stubserver/wallet.json: " + e.getMessage(), e);
		}
	}
}
