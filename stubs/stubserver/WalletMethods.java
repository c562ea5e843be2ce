/*
 * Stand-in for the app's servers, run on this machine: the wallet's methods, field names and
 * types as the wallet, recharge and VIP screens read them: JNet UserScore, GetWalletInfo, BuyProduct,
 * GetTargetServiceProductList (a lecturer's subscription) and ScorePaySubscribeService; BT GetUserPaidService,
 * GetTargetServiceProductList (a VIP room's products) and PayLecturerService. Every method needs a logged-in user
 * (else 40001); the balances are the state's, orders and services live in the state's Wallet.
 */
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WalletMethods {

	/** The refusal of a purchase the balance does not cover (the app has no case for it: it shows msg). */
	static final int NOT_ENOUGH_COINS = 60001;
	/** Most days one purchase may add to a service. */
	static final int MAX_DAYS = 360;
	/** GetUserPaidService's type for the VIP rooms. */
	static final int TYPE_ROOM = 8;
	/** GetUserPaidService's page size when the request names none; the seed's six rooms fill two pages of it. */
	static final int PAID_SERVICES_PAGE_SIZE = 5;
	static final int PAYMENT_ALI = 1;
	static final int PAYMENT_WX = 3;

	private WalletMethods() {
	}

	static void register(ApiHandler bt, ApiHandler jnet) {
		jnet.add("UserScore", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return userScore(request, state);
			}
		});
		jnet.add("GetWalletInfo", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return walletInfo(request, state);
			}
		});
		jnet.add("BuyProduct", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return buyProduct(request, state);
			}
		});
		jnet.add("GetTargetServiceProductList", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return lecturerProducts(request, state);
			}
		});
		jnet.add("ScorePaySubscribeService", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return paySubscription(request, state);
			}
		});
		bt.add("GetUserPaidService", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return userPaidServices(request, state);
			}
		});
		bt.add("GetTargetServiceProductList", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return roomProducts(request, state);
			}
		});
		bt.add("PayLecturerService", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return payRoomService(request, state);
			}
		});
	}

	/** The caller's user; a token with no logged-in user is answered 40001. */
	static String user(ApiRequest request, StubState state) {
		String user = state.userOf(request.token());
		if (user == null) {
			throw new ApiError(ApiReply.NOT_AUTHORIZED, "");
		}
		return user;
	}

	/** data.total: the caller's coins. */
	static ApiReply userScore(ApiRequest request, StubState state) {
		String user = user(request, state);
		try {
			JSONObject data = new JSONObject();
			data.put("total", state.balance(user));
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** data.walletInfo: the coin products on sale. */
	static ApiReply walletInfo(ApiRequest request, StubState state) {
		user(request, state);
		try {
			JSONObject data = new JSONObject();
			data.put("walletInfo", new JSONArray(state.wallet.walletInfo.toString()));
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A recharge order: quantity units of a coin product, paid by Alipay (data.transaction for the SDK) or WeChat
	 * (data.packages). Nothing is added now: the coins come when the payment notice reports the order paid.
	 */
	static ApiReply buyProduct(ApiRequest request, StubState state) {
		String user = user(request, state);
		int productId = request.requiredInt("productId", 1);
		int quantity = request.requiredInt("quantity", 1);
		int payment = request.requiredInt("payment", 0);
		if (payment != PAYMENT_ALI && payment != PAYMENT_WX) {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "不支持的支付方式");
		}
		Wallet wallet = state.wallet;
		try {
			JSONObject product = null;
			for (int i = 0; i < wallet.walletInfo.length(); i++) {
				JSONObject json = wallet.walletInfo.getJSONObject(i);
				if (json.getInt("productInfoId") == productId && json.getInt("isOnline") == 1) {
					product = json;
				}
			}
			if (product == null) {
				throw new ApiError(ApiReply.PARAMETER_WRONG, "产品不存在");
			}
			// 1 coin = 1 yuan: the order costs and brings quantity x unitPrice.
			int money = quantity * product.getInt("unitPrice");
			Wallet.Order order = wallet.newOrder(user, productId, quantity, money, money, payment);
			JSONObject data = new JSONObject();
			if (payment == PAYMENT_ALI) {
				JSONObject item = new JSONObject();
				item.put("dealTitle", product.getString("title"));
				item.put("dealMemo", order.coins + "牛币");
				JSONObject transaction = new JSONObject();
				transaction.put("transactionCode", order.code);
				transaction.put("transactionItem", item);
				data.put("transaction", transaction);
			} else {
				data.put("packages", weixinPackages(order));
			}
			data.put("buyScoreOKTips", wallet.buyScoreOKTips);
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The WeChat SDK's pay request for an order (prepayid = the order code), signed over its sorted fields. */
	private static JSONObject weixinPackages(Wallet.Order order) throws JSONException {
		String appid = "wx-stub-app";
		String partnerid = "stub-partner";
		String noncestr = Long.toHexString(Double.doubleToLongBits(Math.random()));
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String sign = md5("appid=" + appid + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid=" + partnerid
				+ "&prepayid=" + order.code + "&timestamp=" + timestamp);
		JSONObject json = new JSONObject();
		json.put("appid", appid);
		json.put("partnerid", partnerid);
		json.put("prepayid", order.code);
		json.put("package", "Sign=WXPay");
		json.put("noncestr", noncestr);
		json.put("timestamp", timestamp);
		json.put("sign", sign);
		return json;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A lecturer's subscription (serviceId = the lecturer's id): its name, notice, prices and the caller's current
	 * expiry (null if never subscribed). 30001 if the lecturer sells none.
	 */
	static ApiReply lecturerProducts(ApiRequest request, StubState state) {
		String user = user(request, state);
		int lecturerId = request.requiredInt("serviceId", 1);
		Wallet wallet = state.wallet;
		Wallet.LecturerService service = wallet.lecturerService(lecturerId);
		if (service == null) {
			throw new ApiError(ApiReply.NO_DATA, "该讲师暂未开通订阅服务");
		}
		try {
			JSONArray prices = new JSONArray();
			for (Wallet.Price price : service.prices) {
				JSONObject json = new JSONObject();
				json.put("lecturerId", lecturerId);
				json.put("serviceId", lecturerId);
				json.put("unit", price.unit);
				json.put("priceId", price.priceId);
				json.put("priceCode", price.priceCode);
				json.put("price", price.price);
				json.put("isMulti", price.isMulti);
				json.put("unitDay", price.unitDay);
				json.put("unitStr", price.unitStr);
				json.put("isNoReasonRefund", price.isNoReasonRefund);
				json.put("noReasonRefundDesc", price.noReasonRefundDesc);
				prices.put(json);
			}
			Wallet.Service held = wallet.service(user, Wallet.LECTURER, lecturerId);
			JSONObject data = new JSONObject();
			data.put("notice_1_1_1", service.notice);
			data.put("serviceName_1_1_1", service.serviceName);
			data.put("expireTime", held == null ? JSONObject.NULL : (Object) held.expireTime);
			data.put("currentTime", System.currentTimeMillis());
			data.put("ScoreLecturerServicePrice", prices);
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Buys quantity units of a lecturer's subscription with coins; msg tells the new end. */
	static ApiReply paySubscription(ApiRequest request, StubState state) {
		String user = user(request, state);
		int lecturerId = request.requiredInt("lecturerId", 1);
		int serviceId = request.requiredInt("serviceId", 1);
		int priceId = request.requiredInt("priceId", 1);
		int quantity = request.requiredInt("quantity", 1);
		Wallet.LecturerService service = state.wallet.lecturerService(lecturerId);
		if (service == null || serviceId != lecturerId) {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "服务不存在");
		}
		Wallet.Service bought = buy(state, user, Wallet.LECTURER, serviceId, lecturerId,
				price(service.prices, priceId), quantity);
		return ApiReply.ok(new JSONObject(), "订阅成功，有效期至" + String.format("%tF", bought.expireTime));
	}

	/**
	 * Checks the quantity against the product, then takes the coins and adds the days (Wallet.extend) in one step;
	 * refused, with nothing taken, when the balance is too low.
	 */
	private static Wallet.Service buy(StubState state, String user, String kind, int serviceId, int lecturerId,
			Wallet.Price price, int quantity) {
		if (price.isMulti != 1 && quantity != 1) {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "该产品只能购买1份");
		}
		if (price.unitDay * quantity > MAX_DAYS) {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "一次最多购买" + MAX_DAYS + "天");
		}
		synchronized (state) {
			if (!state.takeCoins(user, price.price * quantity)) {
				throw new ApiError(NOT_ENOUGH_COINS, "牛币余额不足，请先充值");
			}
			return state.wallet.extend(user, kind, serviceId, lecturerId, price.unitDay * quantity,
					System.currentTimeMillis());
		}
	}

	private static Wallet.Price price(List<Wallet.Price> prices, int priceId) {
		for (Wallet.Price price : prices) {
			if (price.priceId == priceId) {
				return price;
			}
		}
		throw new ApiError(ApiReply.PARAMETER_WRONG, "价格不存在");
	}

	/**
	 * The caller's VIP rooms (type 8; other types hold none here), latest end first, paged by page (1 if absent) and
	 * pageSize (PAID_SERVICES_PAGE_SIZE if absent) under "services": remainDays is the whole days left, rounded up,
	 * or null once expired.
	 */
	static ApiReply userPaidServices(ApiRequest request, StubState state) {
		String user = user(request, state);
		int type = request.requiredInt("type", 0);
		int page = request.param("page") == null ? 1 : request.requiredInt("page", 1);
		int pageSize = request.param("pageSize") == null ? PAID_SERVICES_PAGE_SIZE : request.requiredInt("pageSize", 1);
		Catalog catalog = state.catalog();
		List<Wallet.Service> held = type == TYPE_ROOM ? state.wallet.services(user, Wallet.ROOM)
				: Collections.<Wallet.Service>emptyList();
		Collections.sort(held, new Comparator<Wallet.Service>() {
			@Override
			public int compare(Wallet.Service a, Wallet.Service b) {
				return a.expireTime > b.expireTime ? -1 : (a.expireTime == b.expireTime ? 0 : 1);
			}
		});
		long now = System.currentTimeMillis();
		try {
			List<JSONObject> services = new ArrayList<JSONObject>();
			for (Wallet.Service service : held) {
				Catalog.Room room = catalog.room(service.serviceId);
				Catalog.Lecturer lecturer = catalog.lecturer(service.lecturerId);
				JSONObject json = new JSONObject();
				json.put("serviceId", service.serviceId);
				json.put("lecturerId", service.lecturerId);
				json.put("startTime", service.startTime);
				json.put("expireTime", service.expireTime);
				json.put("remainDays", service.expireTime > now
						? (Object) (int) ((service.expireTime - now + Wallet.DAY - 1) / Wallet.DAY) : JSONObject.NULL);
				json.put("avatar", lecturer.avatar);
				json.put("lecturerName", lecturer.nickName);
				json.put("roomImage", room.roomImg);
				json.put("roomTitle", room.roomName);
				services.add(json);
			}
			JSONObject data = Paging.page(services, page, pageSize);
			data.put("services", data.remove("list"));
			data.put("serverTime", now);
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A room's VIP products (serviceId = roomID) with the room, its lecturer and the caller's balance. A room that
	 * sells none answers an empty productList and says so in msg (the screen shows it).
	 */
	static ApiReply roomProducts(ApiRequest request, StubState state) {
		String user = user(request, state);
		Catalog catalog = state.catalog();
		Catalog.Room room = catalog.room(request.requiredInt("serviceId", 1));
		if (room == null) {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "房间不存在");
		}
		Catalog.Lecturer lecturer = catalog.lecturer(room.lecturerId);
		List<Wallet.Price> prices = state.wallet.roomProducts(room.roomID);
		try {
			JSONObject lecturerInfo = new JSONObject();
			lecturerInfo.put("lecturerId", lecturer.lecturerId);
			lecturerInfo.put("nickName", lecturer.nickName);
			lecturerInfo.put("realName", lecturer.realName);
			lecturerInfo.put("avatar", lecturer.avatar);
			lecturerInfo.put("introduce", lecturer.introduce);
			lecturerInfo.put("certificate", lecturer.certificate);
			lecturerInfo.put("certificateDeclare", lecturer.certificate + " 执业编号:" + lecturer.certificateNumber);
			lecturerInfo.put("certificateNumber", lecturer.certificateNumber);
			JSONObject roomInfo = new JSONObject();
			roomInfo.put("roomID", room.roomID);
			roomInfo.put("title", room.roomName);
			roomInfo.put("memo", room.memo);
			roomInfo.put("mainImage", room.roomImg);
			JSONArray productList = new JSONArray();
			for (Wallet.Price price : prices) {
				JSONObject json = new JSONObject();
				json.put("lecturerId", lecturer.lecturerId);
				json.put("serviceId", room.roomID);
				json.put("unit", price.unit);
				json.put("unitStr", price.unitStr);
				json.put("unitDay", price.unitDay);
				json.put("price", price.price);
				json.put("isMulti", price.isMulti);
				json.put("unitPriceId", price.priceId);
				json.put("unitPriceCode", price.priceCode);
				productList.put(json);
			}
			JSONObject data = new JSONObject();
			data.put("totalScore", state.balance(user));
			data.put("lecturerInfo", lecturerInfo);
			data.put("roomInfo", roomInfo);
			data.put("productList", productList);
			return prices.isEmpty() ? ApiReply.ok(data, "该房间暂无可开通的服务") : ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Buys quantity units of a VIP room's product with coins: refused when the balance is too low. */
	static ApiReply payRoomService(ApiRequest request, StubState state) {
		String user = user(request, state);
		int lecturerId = request.requiredInt("lecturerId", 1);
		Catalog.Room room = state.catalog().room(request.requiredInt("serviceId", 1));
		int quantity = request.requiredInt("quantity", 1);
		int priceId = request.requiredInt("priceId", 1);
		if (room == null || room.lecturerId != lecturerId) {
			throw new ApiError(ApiReply.PARAMETER_WRONG, "服务不存在");
		}
		buy(state, user, Wallet.ROOM, room.roomID, lecturerId, price(state.wallet.roomProducts(room.roomID), priceId),
				quantity);
		return ApiReply.ok(new JSONObject());
	}
}
