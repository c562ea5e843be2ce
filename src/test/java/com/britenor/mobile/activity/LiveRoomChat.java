package com.britenor.mobile.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.mobile.lib.service.basic.SystemDownloadForApkService;
import com.android.mobile.lib.service.basic.SystemLocalRequestService;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.event.impl.MainLiveVideoRoomChatContext;
import com.britenor.mobile.chat.config.ProtobufTCPConnectionConfiguration;
import com.britenor.mobile.chat.net.tcp.ProtobufTCPConnection;
import com.britenor.mobile.chat.service.ChatSocketProxyService;
import com.britenor.mobile.chat.service.muc.MUCMessageListener;
import com.britenor.mobile.chat.service.muc.MucRoom;
import com.britenor.mobile.server.chat.protocol.MUCMessagePacket;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.StubServers;

/**
 * The chat and gift jobs as Android starts them: a new process with the bound services, the main screen (whose
 * thread connects the chat), a login on the login screen, a live room; and another member of the room, using the
 * app's own chat client as a second phone or the lecturer's console would.
 */
final class LiveRoomChat {

	private LiveRoomChat() {
	}

	static void newProcess() throws Exception {
		FreshProcess.reset();
		StubServers.start();
		StubServers.reset();
		bind(SystemLocalRequestService.class);
		bind(SystemDownloadForApkService.class);
	}

	private static void bind(Class<? extends Service> type) {
		Application app = RuntimeEnvironment.getApplication();
		Service service = Robolectric.buildService(type).create().get();
		Intent intent = new Intent(app, type);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
	}

	/** Runs the main looper, its clock going with real time, until the condition holds (replies come from other threads). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Runs the main looper for a while (to see that nothing more happens). */
	static void waitFor(int millis) throws Exception {
		for (int i = 0; i < millis / 20; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/** Whether the main screen's chat service has logged in (its room service is set once both stages are done). */
	static boolean chatReady(MainFragmentActivity main) {
		ChatSocketProxyService service = main.getChatSocketProxyService();
		return service != null && ReflectionHelpers.getField(service, "mucService") != null;
	}

	static MainFragmentActivity startMain() throws Exception {
		final MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chatReady(main);
			}
		});
		return main;
	}

	/** Logs in on the login screen; the main screen then connects the chat again, with the user's token. */
	static void login(final MainFragmentActivity main, String account, String password) throws Exception {
		final ChatSocketProxyService before = main.getChatSocketProxyService();
		MainSettingUserLoginRegistActivity login = Robolectric.buildActivity(MainSettingUserLoginRegistActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editU_account)).setText(account);
		((EditText) login.findViewById(R.id.editU_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Account.isLoginAndEffective() && main.getChatSocketProxyService() != before && chatReady(main);
			}
		});
	}

	/** Opens a live room as the lists do. */
	static ActivityController<MainLiveVideoRoomCenterActivity> openRoom(int roomID) {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, MainLiveVideoRoomCenterActivity.class).putExtra("LiveRoomId", String.valueOf(roomID));
		return Robolectric.buildActivity(MainLiveVideoRoomCenterActivity.class, intent).setup();
	}

	/** The room's fragment once its chat has joined. */
	static MainLiveVideoRoomFragment joined(ActivityController<MainLiveVideoRoomCenterActivity> room) throws Exception {
		final MainLiveVideoRoomFragment fragment = (MainLiveVideoRoomFragment) room.get().getCurrentFragmentContent();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lines(fragment.chatFragment.getView()).contains("登录房间成功");
			}
		});
		return fragment;
	}

	/** The view of a tab of the room (0 public chat, 1 private chat). */
	static View tab(MainLiveVideoRoomFragment room, int index) {
		ViewPager pager = (ViewPager) room.getViewHashMapObj().get("LiveRoomViewpager");
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
	}

	/** The texts of a chat list (public: the chat fragment's view, private: the private fragment's). */
	static List<String> lines(View tab) {
		ListView list = (ListView) tab.findViewById(R.id.ChatContextListView);
		if (list == null) {
			list = (ListView) tab.findViewById(R.id.ChatPrivateContextListView);
		}
		List<String> lines = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			lines.add(((MainLiveVideoRoomChatContext) adapter.getItem(i)).getText());
		}
		return lines;
	}

	/** Another member of the room on its own connection, keeping the messages the room sends it. */
	static final class Member implements MUCMessageListener {
		final MucRoom room;
		final List<MUCMessagePacket> messages = new CopyOnWriteArrayList<MUCMessagePacket>();

		Member(String token, int roomID) throws Exception {
			ProtobufTCPConnectionConfiguration config = new ProtobufTCPConnectionConfiguration();
			config.setServerHost("chat.example");
			config.setServerPort(9333);
			ProtobufTCPConnection connection = new ProtobufTCPConnection(config);
			connection.connect();
			connection.login(token);
			room = connection.getMUCService().getMUCRoom(roomID);
			room.addMessageListener(this);
			room.joinRoom();
		}

		/** The contents received, public and private. */
		List<String> texts() {
			List<String> texts = new ArrayList<String>();
			for (MUCMessagePacket message : messages) {
				texts.add(message.getContent());
			}
			return texts;
		}

		@Override
		public void processMessage(MUCMessagePacket message) {
			messages.add(message);
		}
	}
}
