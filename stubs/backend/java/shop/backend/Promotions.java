// Part of the shop backend stand-in: special offers, shake, subjects, campaign sign-up.
//
// Kinds kept here (absent fields count as their defaults):
//   rushBuy        a rush-buy of a product at a lower price for a time: rushBuyId, productId, rushPrice,
//                  rushQty (units offered), userSalesQty, orderSalesQty (units sold), beginTime, endTime
//                  ("yyyy-MM-dd HH:mm:ss"). It runs from beginTime until endTime; a shake finds it while
//                  units are left.
//   cheapActivity  a special offer of one product, known by that product's id (the app opens the
//                  product's detail with it): productId, activityName, picPath, beginTime, endTime,
//                  indexChannel, activityPrice, userSalesQty, orderSalesQty, isRecommend, buyNow.
//   subject        a subject of the home page: id, name, series [{seriesId, productIds [..]}].
//   integrateApply a sign-up for an activity (kind "activity" of the home page): aid, userMobile, name,
//                  source, loginId ("" when not logged in).
package shop.backend;

import static shop.backend.ShopBackend.now;
import static shop.backend.ShopBackend.obj;
import static shop.backend.ShopBackend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class Promotions {

	private static final Random RANDOM = new Random();

	static void register(ShopBackend b) {
		// 特价活动：the offers running now, of one index channel when one is asked for
		b.route("/appCheapActivity.jhtml", r -> {
			String channel = r.param("indexChannelFiltrate");
			JsonArray list = new JsonArray();
			for (JsonObject a : b.all("cheapActivity")) {
				if (!running(a) || channel != null && !channel.isEmpty()
						&& !channel.equals(text(a, "indexChannel"))) {
					continue;
				}
				JsonObject product = b.find("product", "id", a.get("productId").getAsString());
				JsonArray rushBuys = new JsonArray();
				for (JsonObject rush : b.where("rushBuy", "productId", a.get("productId").getAsString())) {
					if (running(rush)) {
						rushBuys.add(obj("orderSalesQty", number(rush, "orderSalesQty"),
								"userSalesQty", number(rush, "userSalesQty"), "productId", rush.get("productId"),
								"rushBuyId", rush.get("rushBuyId"), "rushPrice", rush.get("rushPrice"),
								"rushQty", number(rush, "rushQty")));
					}
				}
				int userSales = number(a, "userSalesQty");
				int orderSales = number(a, "orderSalesQty");
				list.add(obj("cheapActivityId", a.get("productId"), "activityName", a.get("activityName"),
						"picPath", a.get("picPath"), "beginTime", text(a, "beginTime"), "endTime", text(a, "endTime"),
						"indexChannel", text(a, "indexChannel"), "storeId", product.get("storeId"),
						"activityPrice", a.get("activityPrice"), "userSalesQty", userSales,
						"orderSalesQty", orderSales, "saleNum", userSales + orderSales,
						"isRecommend", a.has("isRecommend") && a.get("isRecommend").getAsBoolean(),
						"buyNow", a.has("buyNow") && a.get("buyNow").getAsBoolean(), "rushBuyList", rushBuys));
			}
			return obj("cheapActivityList", list);
		});

		// 摇一摇：one of the rush-buys running now with units left, picked at random; "1" when there is none
		b.route("/appShakeRushBuy.jhtml", r -> {
			List<JsonObject> open = new ArrayList<>();
			for (JsonObject rush : b.all("rushBuy")) {
				if (running(rush) && number(rush, "userSalesQty") + number(rush, "orderSalesQty") < number(rush, "rushQty")) {
					open.add(rush);
				}
			}
			if (open.isEmpty()) {
				return obj("RushBuyMessage", "1");
			}
			JsonObject rush = open.get(RANDOM.nextInt(open.size()));
			JsonObject product = b.find("product", "id", rush.get("productId").getAsString());
			return obj("RushBuyMessage", "0", "productId", product.get("id"), "price", rush.get("rushPrice"),
					"productUrl", product.get("picPath"), "productName", product.get("name"));
		});

		// 专题：a subject's series with their products; none for an unknown subject
		b.route("/appSubjectView.jhtml", r -> {
			JsonArray series = new JsonArray();
			JsonObject subject = b.find("subject", "id", r.param("subjectId"));
			if (subject != null) {
				for (JsonElement e : subject.getAsJsonArray("series")) {
					JsonObject s = e.getAsJsonObject();
					JsonArray products = new JsonArray();
					for (JsonElement id : s.getAsJsonArray("productIds")) {
						JsonObject p = b.find("product", "id", id.getAsString());
						products.add(obj("id", p.get("id"), "isNotStock", number(p, "stock") <= 0, "name", p.get("name"),
								"picPath", p.get("picPath"), "price", p.get("price")));
					}
					series.add(obj("seriesId", s.get("seriesId"), "subjectId", subject.get("id"), "productVOs", products));
				}
			}
			return obj("subjectSeries", series);
		});

		// 活动报名：one sign-up per mobile and activity; data is how many have signed up since
		b.route("/saveIntegrateApply.jhtml", r -> {
			String aid = r.param("aid");
			String mobile = r.param("userMobile");
			if (aid == null || b.find("activity", "id", aid) == null) {
				return obj("result", "F", "code", "1", "message", "活动不存在！");
			}
			for (JsonObject apply : b.where("integrateApply", "aid", aid)) {
				if (mobile.equals(text(apply, "userMobile"))) {
					return obj("result", "F", "code", "88", "message", "此手机号已报名！不可重复报名！");
				}
			}
			JsonObject user = r.user();
			b.all("integrateApply").add(obj("aid", Integer.parseInt(aid), "userMobile", mobile, "name", r.param("name"),
					"source", r.param("source"), "loginId", user == null ? "" : user.get("loginId").getAsString()));
			return obj("result", "T", "message", "报名成功！", "data", b.where("integrateApply", "aid", aid).size());
		});
	}

	/** Whether a record runs now: from its beginTime (none: since ever) until its endTime (none: for ever). */
	static boolean running(JsonObject o) {
		String now = now();
		return text(o, "beginTime").compareTo(now) <= 0 && (!o.has("endTime") || text(o, "endTime").compareTo(now) > 0);
	}

	static int number(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsInt() : 0;
	}
}
