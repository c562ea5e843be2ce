/*
 * Stand-in for the app's servers, run on this machine: what the servers keep about the live rooms beyond the seed:
 * who follows which room, and the reports sent. Held by StubState (StubState.rooms), cleared with it.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomState {

	/** One AddUserReport as kept. */
	public static final class Report {
		/** The reporter's token. */
		public final String token;
		public final int reportType;
		/** 1 a room, 2 a recorded video. */
		public final int sourceType;
		public final int sourceObjectId;

		Report(String token, int reportType, int sourceType, int sourceObjectId) {
			this.token = token;
			this.reportType = reportType;
			this.sourceType = sourceType;
			this.sourceObjectId = sourceObjectId;
		}
	}

	/** Followed room ids by follower (user id). */
	private final Map<String, Set<Integer>> follows = new LinkedHashMap<String, Set<Integer>>();
	private final List<Report> reports = new ArrayList<Report>();

	synchronized void clear() {
		follows.clear();
		reports.clear();
	}

	synchronized void follow(String follower, int roomID) {
		Set<Integer> rooms = follows.get(follower);
		if (rooms == null) {
			rooms = new LinkedHashSet<Integer>();
			follows.put(follower, rooms);
		}
		rooms.add(roomID);
	}

	synchronized void unfollow(String follower, int roomID) {
		Set<Integer> rooms = follows.get(follower);
		if (rooms != null) {
			rooms.remove(roomID);
		}
	}

	/** The rooms this follower follows, in the order followed. */
	public synchronized List<Integer> followedRooms(String follower) {
		Set<Integer> rooms = follows.get(follower);
		return rooms == null ? new ArrayList<Integer>() : new ArrayList<Integer>(rooms);
	}

	public synchronized boolean isFollowing(String follower, int roomID) {
		Set<Integer> rooms = follows.get(follower);
		return rooms != null && rooms.contains(roomID);
	}

	/** How many follow the room (getRoomInfo's fans). */
	public synchronized int followers(int roomID) {
		int count = 0;
		for (Set<Integer> rooms : follows.values()) {
			if (rooms.contains(roomID)) {
				count++;
			}
		}
		return count;
	}

	synchronized void addReport(String token, int reportType, int sourceType, int sourceObjectId) {
		reports.add(new Report(token, reportType, sourceType, sourceObjectId));
	}

	/** The reports received, oldest first. */
	public synchronized List<Report> reports() {
		return new ArrayList<Report>(reports);
	}
}
