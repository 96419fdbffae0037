// Part of the shop backend stand-in: product detail, comments, cart adding, store pages, browse history.
// A product with an open sale (a rush-buy, flash sale or special offer running now) costs the sale's price.
package shop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Products {

	/** Products per page of a store's list. */
	static final int STORE_PAGE = 5;

	static void register(ShopBackend b) {
		// a product's detail: the product at its price now, its open sale, store and pictures; a logged-in visit
		// goes to the history
		b.route("/appProductDetail.jhtml", r -> {
			JsonObject p = b.find("product", "id", r.param("productId"));
			if (p == null) {
				return ShopBackend.obj("error", "商品不存在");
			}
			JsonObject user = r.user();
			if (user != null) {
				String loginId = user.get("loginId").getAsString();
				String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
				b.all("browse").removeIf(v -> v.get("loginId").getAsString().equals(loginId)
						&& v.get("productId").getAsString().equals(p.get("id").getAsString())
						&& v.get("time").getAsString().equals(today));
				b.all("browse").add(ShopBackend.obj("loginId", loginId, "productId", p.get("id"), "time", today));
			}
			JsonObject store = b.find("store", "id", p.get("storeId"));
			JsonObject detail = b.find("productDetail", "productId", p.get("id"));
			JsonArray pics = new JsonArray();
			if (detail != null && detail.has("pics")) {
				for (JsonElement path : detail.getAsJsonArray("pics")) {
					pics.add(ShopBackend.obj("path", path.getAsString()));
				}
			} else {
				pics.add(ShopBackend.obj("path", p.get("picPath").getAsString()));
			}
			JsonObject product = ShopBackend.obj("isNotStock", stock(p) <= 0, "picPath", p.get("picPath"),
					"price", price(b, p), "productColor", p.get("productColor"), "productId", p.get("id"),
					"productName", p.get("name"), "smpic", false, "specSize", p.get("specSize"));
			return ShopBackend.obj("organizationId", store.get("organizationId"), "storeId", store.get("id"),
					"storeName", store.get("name"), "ruleInfoList", "", "rushBuy", sale(b, p),
					"discuzList", comments(b, p.get("id").getAsString()).toString(),
					"product", product, "productPicList", pics);
		});

		// the rating summary and a slice of the comments
		b.route("/appProductDiscuss.jhtml", r -> {
			JsonArray all = comments(b, r.param("productId"));
			int good = 0, fair = 0, poor = 0;
			for (JsonElement c : all) {
				float s = c.getAsJsonObject().get("satisfaction").getAsFloat();
				if (s >= 4) {
					good++;
				} else if (s >= 3) {
					fair++;
				} else {
					poor++;
				}
			}
			int first = r.intParam("firstResult", 0);
			int max = r.intParam("maxResults", 10);
			JsonArray slice = new JsonArray();
			for (int i = first; i < all.size() && i < first + max; i++) {
				slice.add(all.get(i));
			}
			return ShopBackend.obj("count", all.size(), "hp", share(good, all.size()),
					"zp", share(fair, all.size()), "cp", share(poor, all.size()), "discuzList", slice);
		});

		// the HTML description, "" when the product has none
		b.route("/appProductDescribe.jhtml", r -> {
			JsonObject detail = b.find("productDetail", "productId", r.param("productId"));
			return ShopBackend.obj("description",
					detail != null && detail.has("description") ? detail.get("description").getAsString() : "");
		});

		// the cart of the session's user: a summary and its lines (empty when logged out)
		b.route("/appShowCargo.jhtml", r -> {
			JsonArray cargos = new JsonArray();
			BigDecimal total = BigDecimal.ZERO;
			for (JsonObject item : cart(b, r.user())) {
				JsonObject p = b.find("product", "id", item.get("productId"));
				JsonObject store = b.find("store", "id", p.get("storeId"));
				int quantity = item.get("quantity").getAsInt();
				BigDecimal amount = price(b, p).multiply(BigDecimal.valueOf(quantity));
				total = total.add(amount);
				cargos.add(ShopBackend.obj("amount", amount.doubleValue(), "backupBelongTo", 0, "cargoType", "商品",
						"id", p.get("id"), "integral", 0, "offerProduct", false, "orderOverType", 0,
						"orderPrice", price(b, p), "picPath", p.get("picPath"), "productInfo", p.get("name"),
						"productWeight", 0, "productId", p.get("id"), "quantity", quantity, "refPresentInfo", "",
						"rushBuyId", 0, "version", 0, "warehouseId", "WAREHOUSE_CN_SH",
						"organizationId", store.get("organizationId")));
			}
			return ShopBackend.obj("cartNum", count(b, r.user()), "cargoMessage", "0", "ruleDiscount", "0",
					"totalWeight", "0", "totalAmountNew", total.toPlainString(), "jsoncargos", cargos);
		});

		// whether the quantity, with what the cart holds already, is in stock: "0" yes, "1" short, "2" no product
		b.route("/appCheckbuyNum.jhtml", r -> {
			JsonObject p = b.find("product", "id", r.param("productId"));
			if (p == null) {
				return ShopBackend.obj("stockNum", -1, "cargoNumMessage", "2");
			}
			return ShopBackend.obj("stockNum", stock(p), "cargoNumMessage", check(b, r, p));
		});

		// adds to the user's cart after the same check; cartNum is the cart's quantity afterwards
		b.route("/appAddCargos.jhtml", r -> {
			JsonObject user = r.user();
			JsonObject p = b.find("product", "id", r.param("productId"));
			String code = user == null || p == null ? "2" : check(b, r, p);
			if ("0".equals(code)) {
				JsonObject line = null;
				for (JsonObject item : cart(b, user)) {
					if (item.get("productId").getAsString().equals(p.get("id").getAsString())) {
						line = item;
					}
				}
				int quantity = r.intParam("quantity", 0);
				if (line == null) {
					b.all("cartItem").add(ShopBackend.obj("loginId", user.get("loginId"), "productId", p.get("id"),
							"quantity", quantity));
				} else {
					line.addProperty("quantity", line.get("quantity").getAsInt() + quantity);
				}
			}
			return ShopBackend.obj("cartNum", count(b, user), "cargoMessage", code);
		});

		// a store's products in pages (page numbers up to 1 give the first page)
		b.route("/go/appStoreShowProduct.jhtml", r -> storePage(b, r.param("subjectId"), "", r.intParam("currentPage", 0)));
		// the store's products whose name holds the searched text
		b.route("/appStoreShowProduct.jhtml", r -> storePage(b, r.param("subjectId"), r.param("productName"),
				r.intParam("currentPage", 0)));

		// the user's browse history, newest day first, in pages
		b.route("/appBrowseHistoryList.jhtml", r -> history(b, r));

		// deletes one visit (product and day) and answers the page as the list does
		b.route("/delAppBrowseHistory.jhtml", r -> {
			JsonObject user = r.user();
			if (user != null) {
				b.all("browse").removeIf(v -> v.get("loginId").getAsString().equals(user.get("loginId").getAsString())
						&& v.get("productId").getAsString().equals(r.param("productId"))
						&& v.get("time").getAsString().equals(r.param("time")));
			}
			return history(b, r);
		});
	}

	static int stock(JsonObject product) {
		return product.has("stock") ? product.get("stock").getAsInt() : 0;
	}

	/** The product's open sale in the shape of the detail's rushBuy (absent fields 0), or null. */
	static JsonObject sale(ShopBackend b, JsonObject p) {
		for (String kind : new String[] {"rushBuy", "flashSale", "cheapActivity"}) {
			for (JsonObject s : b.where(kind, "productId", p.get("id"))) {
				if (Promotions.running(s)) {
					return ShopBackend.obj("rushBuyId", Promotions.number(s, "rushBuyId"), "productId", p.get("id"),
							"rushPrice", s.has("rushPrice") ? s.get("rushPrice") : s.get("activityPrice"),
							"rushQty", Promotions.number(s, "rushQty"), "userSalesQty", Promotions.number(s, "userSalesQty"),
							"orderSalesQty", Promotions.number(s, "orderSalesQty"));
				}
			}
		}
		return null;
	}

	/** What a unit of the product costs now: its open sale's price, else its own. */
	static BigDecimal price(ShopBackend b, JsonObject p) {
		JsonObject sale = sale(b, p);
		return (sale == null ? p.get("price") : sale.get("rushPrice")).getAsBigDecimal();
	}

	static JsonArray comments(ShopBackend b, String productId) {
		JsonArray found = new JsonArray();
		for (JsonObject c : b.where("comment", "productId", productId)) {
			found.add(ShopBackend.obj("auther", c.get("auther"), "content", c.get("content"),
					"createDate", c.get("createDate"), "satisfaction", c.get("satisfaction")));
		}
		return found;
	}

	static String share(int part, int all) {
		return all == 0 ? "0" : BigDecimal.valueOf(part).divide(BigDecimal.valueOf(all), 2, RoundingMode.HALF_UP).toPlainString();
	}

	static List<JsonObject> cart(ShopBackend b, JsonObject user) {
		return user == null ? new ArrayList<>() : b.where("cartItem", "loginId", user.get("loginId").getAsString());
	}

	static int count(ShopBackend b, JsonObject user) {
		int count = 0;
		for (JsonObject item : cart(b, user)) {
			count += item.get("quantity").getAsInt();
		}
		return count;
	}

	static String check(ShopBackend b, ShopBackend.Request r, JsonObject p) {
		int quantity = r.intParam("quantity", 0);
		if (quantity < 1) {
			return "2";
		}
		int inCart = 0;
		for (JsonObject item : cart(b, r.user())) {
			if (item.get("productId").getAsString().equals(p.get("id").getAsString())) {
				inCart = item.get("quantity").getAsInt();
			}
		}
		return inCart + quantity > stock(p) ? "1" : "0";
	}

	static JsonObject storePage(ShopBackend b, String storeId, String name, int page) {
		JsonObject store = b.find("store", "id", storeId);
		List<JsonObject> products = new ArrayList<>();
		for (JsonObject p : b.where("product", "storeId", storeId)) {
			if (name == null || p.get("name").getAsString().contains(name)) {
				products.add(p);
			}
		}
		JsonArray rows = new JsonArray();
		int first = (Math.max(page, 1) - 1) * STORE_PAGE;
		for (int i = first; i < products.size() && i < first + STORE_PAGE; i++) {
			JsonObject p = products.get(i);
			rows.add(ShopBackend.obj("marketPrice", p.get("marketPrice"), "memberPrice", p.get("price"),
					"picPath", p.get("picPath"), "productId", p.get("id"), "productName", p.get("name"),
					"status", 1, "organizationId", store.get("organizationId")));
		}
		return ShopBackend.obj("NAME", store == null ? "" : store.get("name").getAsString(),
				"ALLCOUNT", products.size(), "LOCALPROINFOLIST", rows);
	}

	static JsonObject history(ShopBackend b, ShopBackend.Request r) {
		List<JsonObject> visits = new ArrayList<>();
		if (r.user() != null) {
			visits.addAll(b.where("browse", "loginId", r.user().get("loginId").getAsString()));
		}
		// newest day first; within a day the latest visit first
		List<JsonObject> order = new ArrayList<>(visits);
		visits.sort(Comparator.comparing((JsonObject v) -> v.get("time").getAsString())
				.thenComparing(order::indexOf).reversed());
		int size = r.intParam("pageSize", 10);
		int first = (Math.max(r.intParam("pageNo", 1), 1) - 1) * size;
		JsonArray list = new JsonArray();
		for (int i = first; i < visits.size() && i < first + size; i++) {
			JsonObject p = b.find("product", "id", visits.get(i).get("productId"));
			JsonObject store = b.find("store", "id", p.get("storeId"));
			list.add(ShopBackend.obj("memberPrice", p.get("price"), "productId", p.get("id"),
					"productName", p.get("name"), "productPic", p.get("picPath"), "storeName", store.get("name"),
					"time", visits.get(i).get("time")));
		}
		return ShopBackend.obj("data", ShopBackend.obj("list", list));
	}
}
