/*
 * Stand-in for the app's servers, run on this machine: the BT command API's GiftList
 * (http://api.livestudio.example/api?method=GiftList&token=...), read by BTGetGiftResponseDataResolver: the seed's
 * gifts with how many of each the caller's user owns (the chat server's gift send spends and buys them).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GiftMethods {

	private GiftMethods() {
	}

	static void register(ApiHandler bt) {
		bt.add("GiftList", ApiHandler.Access.TOKEN, new ApiHandler.Method() {
			@Override
			public ApiReply handle(ApiRequest request, StubState state) {
				return giftList(request, state);
			}
		});
	}

	/** data.list [{giftID, giftName, giftPrice, giftImg, giftMemo, count, buyUnit}]; count is 0 for a guest. */
	static ApiReply giftList(ApiRequest request, StubState state) {
		String userId = state.userOf(request.token());
		ChatServer chat = ChatServer.get();
		try {
			JSONArray list = new JSONArray();
			for (Catalog.Gift gift : state.catalog().gifts) {
				JSONObject json = new JSONObject();
				json.put("giftID", gift.giftID);
				json.put("giftName", gift.giftName);
				json.put("giftPrice", gift.giftPrice);
				json.put("giftImg", gift.giftImg);
				json.put("giftMemo", gift.giftMemo);
				json.put("count", userId == null || chat == null ? 0 : chat.ownedGifts(userId, gift.giftID));
				json.put("buyUnit", gift.buyUnit);
				list.put(json);
			}
			JSONObject data = new JSONObject();
			data.put("list", list);
			return ApiReply.ok(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
