// Part of the shop backend stand-in: orders, delivery tracking, offline orders.
//
// Kinds kept here (checkout and offline payment create records of the same shape; absent fields count
// as their defaults):
//   order         a web-shop order: orderNo, loginId, storeId, status, amount (goods + freight),
//                 actualprice (what is paid), freight (int), goods [{productId, quantity, price}],
//                 createTime "yyyy-MM-dd HH:mm:ss", consigneeName, address, mobile, paymentType,
//                 distributeType, expressName, expressNo, nodes [{time "yyyy-MM-dd HH:mm", node}] (oldest
//                 first). status is the text the app shows: "等待付款" (new, the only one that can be
//                 cancelled), "订单已确认,配货中", "配货已完成,等待发货", "已发货,等待收货", "已完成", "已取消", "已关闭".
//   offlineOrder  an offline (O2M) order: orderNo, loginId, refSourceNo (the merchant's order number),
//                 merchantNo, status 0 unpaid / 1 paid / 2 cancelled, paymentType, actualprice, createTime,
//                 consignee, orderSource (the app type that sent it).
//   lineOffOrder  a scan-to-pay order, listed for the user who paid it: orderNo, loginId, merchantNo, status
//                 (text), paymentMethod, acturalPrice, voucher, createDate.
package shop.backend;

import static shop.backend.ShopBackend.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Orders {

	static void register(ShopBackend b) {
		// 我的订单：data.orderList, newest first, with each order's goods
		b.route("/appSearchWebSiteOrder.jhtml", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject o : newestFirst(mine(b, r, "order"), "createTime")) {
				JsonArray goods = new JsonArray();
				for (JsonElement e : o.getAsJsonArray("goods")) {
					JsonObject g = e.getAsJsonObject();
					JsonObject product = b.find("product", "id", g.get("productId").getAsString());
					goods.add(obj("offerProduct", g.has("offerProduct") && g.get("offerProduct").getAsBoolean(),
							"orderPrice", g.get("price"), "picPath", product.get("picPath"),
							"productInfo", product.get("name"), "quantity", g.get("quantity"),
							"productId", g.get("productId")));
				}
				JsonObject store = b.find("store", "id", o.get("storeId").getAsString());
				list.add(obj("actualprice", o.get("actualprice"), "amount", o.get("amount"),
						"freight", o.get("freight"), "orderNo", o.get("orderNo"), "storeName", store.get("name"),
						"status", o.get("status"), "storeId", o.get("storeId"), "appOrderGoods", goods));
			}
			return obj("data", obj("orderList", list));
		});

		// 订单详情：delivery type, time and consignee of one of the user's orders
		b.route("/viewOrder.jhtml", r -> {
			JsonObject o = order(b, r);
			if (o == null) {
				return obj("result", "F");
			}
			return obj("result", "T", "data", obj("order", obj("distributeType", o.get("distributeType"),
					"createTime", o.get("createTime"), "orderExtend", obj("consigneeName", o.get("consigneeName"),
							"address", o.get("address"), "mobile", o.get("mobile")))));
		});

		// 取消订单：0 cancelled, 1 failed (not logged in), 2 no such order, 3 its status can't be cancelled
		b.route("/appCancelOrder.jhtml", r -> {
			if (r.user() == null) {
				return obj("cancelOderMessage", "1");
			}
			JsonObject o = order(b, r);
			if (o == null) {
				return obj("cancelOderMessage", "2");
			}
			if (!"等待付款".equals(o.get("status").getAsString())) {
				return obj("cancelOderMessage", "3");
			}
			o.addProperty("status", "已取消");
			return obj("cancelOderMessage", "0");
		});

		// 订单跟踪：message 0 with the nodes, 1 not logged in, 2 no such order, 3 not shipped yet
		b.route("/appSearchOrderTMS.jhtml", r -> {
			if (r.user() == null) {
				return obj("message", 1);
			}
			JsonObject o = order(b, r);
			if (o == null) {
				return obj("message", 2);
			}
			JsonArray list = new JsonArray();
			if (o.has("nodes")) {
				for (JsonElement e : o.getAsJsonArray("nodes")) {
					JsonObject n = e.getAsJsonObject();
					list.add(obj("expressName", o.get("expressName"), "expressNo", o.get("expressNo"),
							"node", n.get("node"), "time", n.get("time")));
				}
			}
			if (list.size() == 0) {
				return obj("message", 3);
			}
			return obj("message", 0, "list", list);
		});

		// 线下订单管理：one page of the user's offline orders of a status
		b.route("/appSearchOffLineOrder.jhtml", r -> {
			List<JsonObject> ofStatus = new ArrayList<>();
			for (JsonObject o : mine(b, r, "offlineOrder")) {
				if (o.get("status").getAsInt() == r.intParam("status", 0)) {
					ofStatus.add(o);
				}
			}
			JsonArray list = new JsonArray();
			for (JsonObject o : page(r, newestFirst(ofStatus, "createTime"))) {
				list.add(obj("orderNo", o.get("orderNo"), "refSourceNo", o.get("refSourceNo"),
						"status", o.get("status").getAsString(), "paymentType", o.get("paymentType"),
						"actualprice", o.get("actualprice"), "createTime", o.get("createTime"),
						"consignee", o.get("consignee"), "orderSource", o.get("orderSource")));
			}
			return obj("orderList", list);
		});

		// 我的线下订单：one page of the scan-to-pay orders the user paid (the app always sends status 0)
		b.route("/appSearchLineOffOrder.jhtml", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject o : page(r, newestFirst(mine(b, r, "lineOffOrder"), "createDate"))) {
				list.add(obj("orderNo", o.get("orderNo"), "merchantNo", o.get("merchantNo"),
						"status", o.get("status"), "paymentMethod", o.get("paymentMethod"),
						"acturalPrice", o.get("acturalPrice"), "createDate", o.get("createDate"),
						"voucher", o.get("voucher")));
			}
			return obj("data", obj("orderList", list));
		});
	}

	/** The records of a kind that belong to the session's user; none when logged out. */
	private static List<JsonObject> mine(ShopBackend b, ShopBackend.Request r, String kind) {
		JsonObject user = r.user();
		return user == null ? new ArrayList<>() : b.where(kind, "loginId", user.get("loginId").getAsString());
	}

	/** The user's order named by the orderNo field, or null. */
	private static JsonObject order(ShopBackend b, ShopBackend.Request r) {
		for (JsonObject o : mine(b, r, "order")) {
			if (o.get("orderNo").getAsString().equals(r.param("orderNo"))) {
				return o;
			}
		}
		return null;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> records, String timeKey) {
		List<JsonObject> sorted = new ArrayList<>(records);
		sorted.sort(Comparator.comparing((JsonObject o) -> o.get(timeKey).getAsString()).reversed());
		return sorted;
	}

	/** The rows from firstResult, at most maxResults of them. */
	private static List<JsonObject> page(ShopBackend.Request r, List<JsonObject> rows) {
		int from = Math.min(Math.max(r.intParam("firstResult", 0), 0), rows.size());
		int to = Math.min(from + Math.max(r.intParam("maxResults", 10), 0), rows.size());
		return rows.subList(from, to);
	}
}
