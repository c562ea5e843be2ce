/*
 * Stand-in for the app's servers, run on this machine: cuts one page out of a list and describes it as the app's
 * "pageInfo" {totalContent, totalPage, page, perPage}.
 */
package stubserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Paging {

	private Paging() {
	}

	/** data = {"pageInfo":{...},"list":[page `page` of `all`, `perPage` a page]}; a page past the end is empty. */
	static JSONObject page(List<JSONObject> all, int page, int perPage) throws JSONException {
		int total = all.size();
		int totalPage = (total + perPage - 1) / perPage;
		JSONObject pageInfo = new JSONObject();
		pageInfo.put("totalContent", total);
		pageInfo.put("totalPage", totalPage);
		pageInfo.put("page", page);
		pageInfo.put("perPage", perPage);
		JSONArray list = new JSONArray();
		long from = (long) (page - 1) * perPage;
		for (long i = from; i < Math.min(total, from + perPage); i++) {
			list.put(all.get((int) i));
		}
		JSONObject data = new JSONObject();
		data.put("pageInfo", pageInfo);
		data.put("list", list);
		return data;
	}
}
