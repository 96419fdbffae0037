// Part of the shop backend stand-in: the guide (start) pages.
package shop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class Guide {

	static void register(ShopBackend b) {
		// the start pages whose phoneType names the requested one, in their order
		b.route("/loadStartPageByType.jhtml", r -> {
			JsonArray data = new JsonArray();
			for (JsonObject page : b.all("startPage")) {
				if (page.get("phoneType").getAsString().contains(r.param("phoneType"))) {
					data.add(page);
				}
			}
			return ShopBackend.obj("data", data);
		});
	}
}
