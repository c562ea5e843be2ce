/*
 * Robolectric tests of the chat client against the stub ChatServer, driven through LiveRoomChat
 * helpers that start the main screen, log in, open a room and read a tab's chat lines. ChatServer
 * keeps an ordered event log per kind (login, join, leave), and the tests check each event's token
 * and result. A LiveRoomChat.Member stands for a second client, the room's lecturer, who sends and
 * receives messages. Because the client runs asynchronously, each check polls with waitFor until
 * its condition holds. The tests cover anonymous and token logins, a refused token, public and
 * private chat, rejoining after a dropped connection, a refused join retried five times, and
 * heartbeat pongs.
 */
package com.britenor.mobile.activity;

import static com.britenor.mobile.activity.LiveRoomChat.lines;
import static com.britenor.mobile.activity.LiveRoomChat.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.mobile.lib.ui.component.CustomActionTabHost;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.entity.User;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.server.chat.protocol.MUCMessagePacket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ChatServer;
import stubserver.StubServers;

/** J06 the chat connection, J20 public room chat, J21 private chat with the room's managers. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	/**
	 * A room in the stub server's seed catalog, whose post and owner the tests rely on.
	 */
	private static final int ROOM = 1001;
	/** The lecturer of room 1001 in the seed: its owner. */
	private static final int LECTURER = 201;

	@Before
	public void setUp() throws Exception {
		// Runs before every test. The tests then read event lists from index 0, such as
		// logins().get(0), so they depend on the logs holding only this test's events.
		LiveRoomChat.newProcess();
	}

	private static ChatServer chat() {
		return ChatServer.get();
	}

	private static List<ChatServer.Event> logins() {
		return chat().events("login");
	}

	@Test
	public void chatLogsInAnonymouslyThenWithTheTokenAfterALogin() throws Exception {
		MainFragmentActivity main = LiveRoomChat.startMain();
		// The first login, made at start-up before any user logs in, carries no token.
		assertNull(logins().get(0).token);
		assertTrue(main.getChatSocketProxyService().getUserToken().startsWith("anonymous"));

		LiveRoomChat.login(main, "trader01", "abc123");
		// The last login comes after the user login and must use the token the app now holds.
		ChatServer.Event last = logins().get(logins().size() - 1);
		assertEquals(APPGlobal.getToken(), last.token);
		assertEquals(ChatServer.OK, last.result);
		assertEquals("trader01", main.getChatSocketProxyService().getNickName());
	}

	@Test
	public void aRefusedTokenIsReportedAsTheCodeSays() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A debug build shows the chat's failures (meta-data System_Log_Level 1).
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putInt("System_Log_Level", 1);
		User user = new User();
		user.setUserId(10001);
		user.setUsername("trader01");
		// Stores a logged-in user whose token the stub does not recognise, so the chat's start-up
		// login is refused with TOKEN_ERROR.
		Account.loginedIn(user, "token-the-server-no-longer-knows");
		// Starting the main screen opens the chat connection, which logs in with the stored token.
		Robolectric.buildActivity(MainFragmentActivity.class).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("登录失败 错误代码：");
			}
		});
		assertEquals(ChatServer.TOKEN_ERROR, logins().get(0).result);
	}

	@Test
	public void publicChatBetweenTwoMembers() throws Exception {
		MainFragmentActivity main = LiveRoomChat.startMain();
		ActivityController<MainLiveVideoRoomCenterActivity> controller = LiveRoomChat.openRoom(ROOM);
		MainLiveVideoRoomFragment room = LiveRoomChat.joined(controller);
		final View tab = LiveRoomChat.tab(room, 0);
		// The room's notice text must equal the post from the seed catalog.
		assertEquals(StubServers.state().catalog().room(ROOM).post, room.chatFragment.noticeTextView.getText().toString());

		// The lecturer joins as a second client using the owner's token from the stub.
		final LiveRoomChat.Member lecturer = new LiveRoomChat.Member(chat().lecturerToken(LECTURER), ROOM);
		// Waits for the lecturer's arrival line before sending, so the lecturer is in the room to
		// receive both messages.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lines(tab).contains("王老师进来了");
			}
		});
		EditText edit = (EditText) tab.findViewById(R.id.SendMessageEdit);
		edit.setText("老师好");
		// The first message goes through the send button and the second through the keyboard's
		// send action, covering both send paths.
		tab.findViewById(R.id.SendMessageBtn).performClick();
		edit.setText("今天看多吗");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		lecturer.room.sendMessage("欢迎大家");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lecturer.texts().contains("今天看多吗") && lines(tab).contains("欢迎大家");
			}
		});
		// The lecturer's first received message is the one sent with the button, and it carries
		// the app's chat nickname.
		assertEquals("老师好", lecturer.messages.get(0).getContent());
		assertEquals(main.getChatSocketProxyService().getNickName(), lecturer.messages.get(0).getNickName());
		assertTrue(lines(tab).contains("今天看多吗"));

		// A guest's private message is refused before anything is sent.
		EditText privateEdit = (EditText) LiveRoomChat.tab(room, 1).findViewById(R.id.SendPrivateMessageEdit);
		privateEdit.setText("私聊");
		privateEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("请登录后再发送消息", ShadowToast.getTextOfLatestToast());

		lecturer.room.leave();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lines(tab).contains("王老师离开了");
			}
		});
		// Destroying the room screen must send a leave with the app's token; with the lecturer
		// already gone, the room has no occupants left.
		controller.pause().stop().destroy();
		List<ChatServer.Event> leaves = chat().events("leave");
		assertEquals(main.getChatSocketProxyService().getUserToken(), leaves.get(leaves.size() - 1).token);
		assertTrue(chat().occupants(ROOM).isEmpty());
	}

	@Test
	public void aConnectionDroppedWithAnErrorRejoinsTheRoom() throws Exception {
		MainFragmentActivity main = LiveRoomChat.startMain();
		final View tab = LiveRoomChat.tab(LiveRoomChat.joined(LiveRoomChat.openRoom(ROOM)), 0);
		// Drops the app's connection on the server side by its token.
		chat().cut(main.getChatSocketProxyService().getUserToken());
		// The chat logs in again by itself and joins the room on the new connection.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two joins in the log: the original one and the one made on the new connection.
				return chat().events("join").size() == 2;
			}
		});
		// The lecturer joins only after the rejoin, so his arrival and message reaching the tab
		// show it is listening on the new connection.
		LiveRoomChat.Member lecturer = new LiveRoomChat.Member(chat().lecturerToken(LECTURER), ROOM);
		lecturer.room.sendMessage("断线后欢迎");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lines(tab).contains("王老师进来了") && lines(tab).contains("断线后欢迎");
			}
		});
	}

	@Test
	public void privateChatWithTheRoomOwner() throws Exception {
		// The lecturer joins before the app opens the room, so he appears in the manager list (one
		// chip).
		final LiveRoomChat.Member lecturer = new LiveRoomChat.Member(chat().lecturerToken(LECTURER), ROOM);
		MainFragmentActivity main = LiveRoomChat.startMain();
		LiveRoomChat.login(main, "trader01", "abc123");
		MainLiveVideoRoomFragment room = LiveRoomChat.joined(LiveRoomChat.openRoom(ROOM));
		// Private, public, then private again: the tab comes back as it was.
		CustomActionTabHost tabs = (CustomActionTabHost) room.getViewHashMapObj().get("LiveRoomTabHost");
		// Selects tabs 1, 0 and 1 in turn, so the private tab must be shown again after a switch.
		for (int index : new int[] {1, 0, 1}) {
			tabs.getSelectedActionTab(index).getItemTextView().performClick();
		}
		final View tab = LiveRoomChat.tab(room, 1);
		assertTrue(tab.isShown());
		EditText edit = (EditText) tab.findViewById(R.id.SendPrivateMessageEdit);
		edit.setText("请问老师");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// Sending before a recipient is picked is refused, and the text stays in the field.
		assertEquals("没有主播不能私聊", ShadowToast.getTextOfLatestToast());

		LinearLayout managers = (LinearLayout) tab.findViewById(R.id.ChatPrivateManagerLinerLayout);
		assertEquals(1, managers.getChildCount());
		MainLiveVideoRoomSubPrivateChatManagerItem chip = (MainLiveVideoRoomSubPrivateChatManagerItem) managers.getChildAt(0);
		assertEquals("王老师", chip.nickNameTextView.getText().toString());
		chip.performClick();
		// With the chip selected, the same text is sent again, this time to the lecturer.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lecturer.texts().contains("请问老师");
			}
		});
		// The question is the lecturer's latest message; the reply goes back to its sender as a
		// P2P message.
		MUCMessagePacket question = lecturer.messages.get(lecturer.messages.size() - 1);
		assertTrue(question.isP2PMessage());
		lecturer.room.sendP2PMessage(question.getFrom(), "私下回复你");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lines(tab).contains("私下回复你");
			}
		});
		assertTrue(lines(tab).contains("请问老师"));
	}

	@Test
	public void aRefusedJoinIsTriedFiveTimes() throws Exception {
		MainFragmentActivity main = LiveRoomChat.startMain();
		// The app's token is barred from the room, so every join is answered FORBIDDEN.
		chat().blacklist(ROOM, main.getChatSocketProxyService().getUserToken());
		// The join never succeeds here, so the room fragment is read straight from the activity
		// rather than through joined.
		final View tab = LiveRoomChat.tab((MainLiveVideoRoomFragment) LiveRoomChat.openRoom(ROOM).get().getCurrentFragmentContent(), 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Collections.frequency(lines(tab), "加入房间失败") == 5;
			}
		});
		// Waits a further 500 ms so that a sixth attempt, if one were made, would appear in the
		// log before the count is checked.
		LiveRoomChat.waitFor(500);
		assertEquals(5, chat().events("join").size());
		assertEquals(ChatServer.FORBIDDEN, chat().events("join").get(4).result);
		assertFalse(lines(tab).contains("登录房间成功"));
	}

	@Test
	public void theServersPingsAreAnswered() throws Exception {
		MainFragmentActivity main = LiveRoomChat.startMain();
		final String token = main.getChatSocketProxyService().getUserToken();
		// A 200 ms heartbeat means three pongs arrive after roughly 600 ms; the connection must
		// still be up afterwards.
		chat().setHeartbeatMillis(200);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chat().pongs(token) >= 3;
			}
		});
		assertTrue(main.getChatSocketProxyService().connection.isConnected());
	}
}
