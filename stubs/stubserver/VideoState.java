/*
 * Stand-in for the app's servers, run on this machine: what the servers keep about recorded videos beyond the seed:
 * which videos each user has collected. Held by StubState (StubState.videos), cleared with it.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VideoState {

	/** Collected roomVideoIDs by collector (VideoMethods.collector), in the order collected. */
	private final Map<String, Set<Integer>> collections = new LinkedHashMap<String, Set<Integer>>();

	synchronized void clear() {
		collections.clear();
	}

	synchronized void collect(String collector, int roomVideoID) {
		Set<Integer> videos = collections.get(collector);
		if (videos == null) {
			videos = new LinkedHashSet<Integer>();
			collections.put(collector, videos);
		}
		videos.add(roomVideoID);
	}

	synchronized void uncollect(String collector, int roomVideoID) {
		Set<Integer> videos = collections.get(collector);
		if (videos != null) {
			videos.remove(roomVideoID);
		}
	}

	/** The videos this collector has collected, oldest collection first. */
	public synchronized List<Integer> collectedVideos(String collector) {
		Set<Integer> videos = collections.get(collector);
		return videos == null ? new ArrayList<Integer>() : new ArrayList<Integer>(videos);
	}

	public synchronized boolean isCollected(String collector, int roomVideoID) {
		Set<Integer> videos = collections.get(collector);
		return videos != null && videos.contains(roomVideoID);
	}
}
