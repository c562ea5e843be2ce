/*
 * Tests RefreshDataBroadcastReceiver on its own. receive builds an Intent that carries the reply
 * extras and passes it to onReceive, with a plain Handler set as the event target. It then returns
 * that Handler, so each test reads what onDataReceiveHandle recorded.
 */
package com.android.mobile.lib.service.basic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.britenor.mobile.activity.event.impl.Resolve.BTUserScoreContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTUserScoreResponseDataResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A reply broadcast reaches the screen's handler: the resolver class named by the request is built
 * by the factory and its parsed result handed to onDataReceiveHandle by reflection.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshDataBroadcastReceiverTest {

	/**
	 * Implements no interface. The receiver finds onDataReceiveHandle by reflection, so its name
	 * and parameter types must match exactly.
	 */
	public static class Handler {
		String id;
		int state;
		ArrayList<?> data;

		public void onDataReceiveHandle(HashMap<String, Object> views, String id, int state, ArrayList<?> data) {
			this.id = id;
			this.state = state;
			this.data = data;
		}
	}

	private Handler receive(Class<?> resolver, String content) {
		Handler handler = new Handler();
		RefreshDataBroadcastReceiver receiver = new RefreshDataBroadcastReceiver();
		receiver.setEventHandleInterface(handler);
		Intent intent = new Intent("screen");
		intent.putExtra("Response_CombineID", "screen_42");
		intent.putExtra("Response_State", 200);
		intent.putExtra("Response_Content", content);
		// Passed as a Class extra. Null exercises the path that has no resolver.
		intent.putExtra("Response_Resolver", resolver);
		receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
		return handler;
	}

	@Test
	public void resolverNamedByTheRequestParsesTheReply() {
		Handler handler = receive(BTUserScoreResponseDataResolver.class, "{\"code\":0,\"msg\":\"\",\"data\":{\"total\":12}}");
		assertEquals("screen_42", handler.id);
		assertEquals(200, handler.state);
		// The resolver's list holds a BTUserScoreContextData whose total, 12, comes from
		// data.total in the JSON.
		assertEquals(12, ((BTUserScoreContextData) handler.data.get(0)).getTotal());
	}

	@Test
	public void withoutResolverTheRawReplyIsHandedOn() {
		Handler handler = receive(null, "plain");
		// With no resolver, the raw content string is the single list element.
		assertEquals(1, handler.data.size());
		assertEquals("plain", handler.data.get(0));
	}
}
