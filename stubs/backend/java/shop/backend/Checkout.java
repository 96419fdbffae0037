// Part of the shop backend stand-in: cart edits, delivery groups, checkout with vouchers, points and
// balance, order submission and payment.
//
// Kinds kept here (absent fields count as their defaults):
//   outlet    seed: {storeId, outletId} the stores whose goods the shop's own logistics delivers
//             (outletId "homevv"); the goods of any other store form the group of its organizationId.
//   freightArea  seed: {province, freight, freeOver} the freight to a province, none from freeOver on;
//             a province without a line pays none.
//   checkout  the session's checkout: {session, loginId, outletId (the delivery group being bought),
//             vouchers [voucherNo applied], integral (points applied)}; made when the cart goes to
//             checkout, dropped when its order is submitted.
// Submitted orders are `order` records of Orders.java's shape, with the extras voucherNos, integral,
// balance (the part of actualprice paid from the balance), invoiceType, invoiceTitle, invoiceContent.
// Goods cost what the cart says: an open sale's price where there is one (Products.price).
package shop.backend;

import static shop.backend.ShopBackend.now;
import static shop.backend.ShopBackend.obj;
import static shop.backend.ShopBackend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Checkout {

	/** Points to the yuan. */
	static final int RATE = 100;
	static final String HOMEVV = "homevv", COD = "货到付款", WAITING = "等待付款", CONFIRMED = "订单已确认,配货中";

	static void register(ShopBackend b) {
		// a cart line's new quantity, 0 removing it: "0" done, "1" more than the stock, "2" no such line
		b.route("/appChangeCargoNum.jhtml", r -> {
			JsonObject line = null;
			for (JsonObject item : cart(b, r.user())) {
				if (item.get("productId").getAsString().equals(r.param("productId"))) {
					line = item;
				}
			}
			int quantity = r.intParam("quantity", -1);
			String code = line == null || quantity < 0 ? "2" : quantity > stock(product(b, line)) ? "1" : "0";
			if ("0".equals(code) && quantity == 0) {
				b.all("cartItem").remove(line);
			} else if ("0".equals(code)) {
				line.addProperty("quantity", quantity);
			}
			List<JsonObject> lines = cart(b, r.user());
			return obj("cartNum", count(lines), "cargoNumMessage", code, "ruleDiscount", "0", "totalWeight", "0",
					"totalAmountNew", total(b, lines).toPlainString());
		});

		// the cart goes to checkout: "0" one group the merchant delivers, "1" one group of the shop's
		// logistics, "2" several groups (one is chosen next), "3" more than the stock, "4" no cart
		b.route("/appCheckCargoProducts.jhtml", r -> {
			Map<String, List<JsonObject>> groups = groups(b, r.user());
			String message = "2";
			if (groups.isEmpty()) {
				message = "4";
			} else if (overStock(b, cart(b, r.user()))) {
				message = "3";
			} else if (groups.size() == 1) {
				message = type(groups.keySet().iterator().next());
			}
			if (!"3".equals(message) && !"4".equals(message)) {
				begin(b, r, groups.size() == 1 ? groups.keySet().iterator().next() : null);
			}
			return obj("message", message, "cartsMap", cartsMap(b, groups));
		});

		// the delivery group chosen for checkout: "0"/"1" as above, "4" no such group in the cart
		b.route("/appSelectCargoProducts.jhtml", r -> {
			String key = r.param("selectedKey");
			List<JsonObject> goods = groups(b, r.user()).get(key);
			if (goods == null) {
				return obj("message", "4", "cartsMap", new JsonObject());
			}
			begin(b, r, key);
			Map<String, List<JsonObject>> chosen = new LinkedHashMap<>();
			chosen.put(key, goods);
			return obj("message", type(key), "cartsMap", cartsMap(b, chosen));
		});

		// the order to confirm: the group's goods, the default address and its freight, the usable
		// vouchers, points and balance
		b.route("/appOrderInfo.jhtml", r -> {
			JsonObject c = checkout(b, r);
			List<JsonObject> goods = goods(b, r.user(), c);
			if (goods.isEmpty()) {
				return obj("result", "F", "error", "没有要结算的商品");
			}
			JsonObject user = r.user();
			JsonObject address = null;
			for (JsonObject a : b.where("address", "loginId", loginId(user))) {
				if (a.get("defaultConsignee").getAsBoolean()) {
					address = a;
				}
			}
			BigDecimal total = total(b, goods);
			JsonArray tickets = new JsonArray();
			for (JsonObject v : b.where("voucher", "loginId", loginId(user))) {
				if (!used(v) && !expired(v) && !applied(c, v)) {
					tickets.add(obj("amount", v.get("amount"), "appTicketId", v.get("appTicketId"),
							"expireDate", v.get("expireDate"), "lowLimit", v.get("lowLimit"), "oldflag", v.get("oldflag"),
							"updateDate", v.get("updateDate"), "voucherNo", v.get("voucherNo"),
							"voucherType", v.get("voucherType")));
				}
			}
			JsonArray noCod = new JsonArray();
			for (JsonObject d : b.all("district")) {
				if (!d.get("supportCOD").getAsBoolean()) {
					noCod.add(d.get("id"));
				}
			}
			return obj("result", "T", "JSESSIONID", r.sessionId(), "userIntegral", points(user) - c.get("integral").getAsInt(),
					"voucherAmount", vouchers(b, c), "integralExchageRate", RATE, "totalCargoWeight", 0,
					"freight", freight(b, address, total), "useIntegral", c.get("integral").getAsInt() > 0 ? "1" : "0",
					"useVoucher", c.getAsJsonArray("vouchers").size() > 0 ? "1" : "0", "useValuedeep", "0",
					"useIntegralShop", "0", "ruleDiscount", 0, "totalAmountNew", total, "totalAmount_pro", total,
					"wealthAmount", balance(user), "OrderExtend", address == null ? null : obj("address", address.get("address"),
							"city", address.get("city"), "consigneeId", address.get("consigneeId"),
							"consigneeName", address.get("consigneeName"), "id", address.get("consigneeId"),
							"mail", address.get("mail"), "mobile", address.get("mobile"), "phone", address.get("phone"),
							"province", address.get("province"), "zipCode", address.get("zipCode"), "zone", address.get("zone")),
					"jsoncargos", cargos(b, goods), "appTickets", tickets, "sysUnaviCODAreaList", noCod,
					"freightWeightAreas", ShopBackend.array(b.all("freightArea")), "invoiceList", new JsonArray());
		});

		// the freight to another of the user's addresses: "0" with it, "1" no such address
		b.route("/appRecountFreight.jhtml", r -> {
			JsonObject address = address(b, r.user(), r.param("consigneeId"));
			if (address == null) {
				return obj("freightMessage", "1", "freight", 0);
			}
			return obj("freightMessage", "0", "freight", freight(b, address, total(b, goods(b, r.user(), checkout(b, r)))));
		});

		// a voucher for this checkout: "0" applied, "1" logged out, "2" no checkout, "3" no such voucher
		// of the user, "4" used already, "5" expired, "6" the goods are under its lower limit, "20" the
		// deductions would pass the goods' amount
		b.route("/appUseVoucher.jhtml", r -> {
			JsonObject c = checkout(b, r);
			List<JsonObject> goods = goods(b, r.user(), c);
			JsonObject v = b.find("voucher", "voucherNo", r.param("voucherNo"));
			if (v != null && (r.user() == null || !v.get("loginId").getAsString().equals(loginId(r.user())))) {
				v = null;
			}
			BigDecimal total = total(b, goods);
			String code = r.user() == null ? "1" : goods.isEmpty() ? "2" : v == null ? "3"
					: used(v) || applied(c, v) ? "4" : expired(v) ? "5"
					: total.compareTo(new BigDecimal(v.get("lowLimit").getAsString())) < 0 ? "6"
					: deductions(b, c).add(v.get("amount").getAsBigDecimal()).compareTo(total) > 0 ? "20" : "0";
			if ("0".equals(code)) {
				c.getAsJsonArray("vouchers").add(v.get("voucherNo"));
			}
			return answer(b, c, total, r.param("freight"), applied(c).divide(BigDecimal.valueOf(RATE)), code,
					v == null ? BigDecimal.ZERO : v.get("amount").getAsBigDecimal());
		});

		// points for this checkout: "0" applied, "1" logged out, "2" no checkout, "3" not a positive
		// number, "4" more than the user has, "20" the deductions would pass the goods' amount;
		// integralAmount is what these points take off
		b.route("/appCheckUseIntegral.jhtml", r -> {
			JsonObject c = checkout(b, r);
			List<JsonObject> goods = goods(b, r.user(), c);
			int wanted = r.intParam("changeIntegeral", 0);
			BigDecimal off = BigDecimal.valueOf(wanted).divide(BigDecimal.valueOf(RATE));
			BigDecimal total = total(b, goods);
			String code = r.user() == null ? "1" : goods.isEmpty() ? "2" : wanted <= 0 ? "3"
					: c.get("integral").getAsInt() + wanted > points(r.user()) ? "4"
					: deductions(b, c).add(off).compareTo(total) > 0 ? "20" : "0";
			if ("0".equals(code)) {
				c.addProperty("integral", c.get("integral").getAsInt() + wanted);
			}
			return answer(b, c, total, r.param("freight"), "0".equals(code) ? off : BigDecimal.ZERO, code,
					c == null ? BigDecimal.ZERO : vouchers(b, c));
		});

		// submits the checkout as an order waiting for payment, taking the vouchers, points and balance:
		// message "0", "1" logged out, "2" nothing to buy or more than the stock, "3" no cash on delivery
		// to that area, "4" balance not there or more than is due, "5" no address, delivery or payment
		b.route("/appSubmitOrder.jhtml", r -> {
			JsonObject user = r.user();
			JsonObject c = checkout(b, r);
			List<JsonObject> goods = goods(b, user, c);
			JsonObject address = address(b, user, r.param("consigneeId"));
			BigDecimal total = total(b, goods);
			int freight = freight(b, address, total);
			BigDecimal due = total.add(BigDecimal.valueOf(freight)).subtract(c == null ? BigDecimal.ZERO : deductions(b, c));
			BigDecimal balance = money(r.param("balance"));
			String payment = text(r.param("paymentType"));
			String code = user == null ? "1" : goods.isEmpty() || overStock(b, goods) ? "2"
					: address == null || text(r.param("distributeType")).isEmpty() || payment.isEmpty() ? "5"
					: COD.equals(payment) && !b.find("district", "id", address.get("areaId").getAsString()).get("supportCOD").getAsBoolean() ? "3"
					: balance == null || balance.signum() < 0 || balance.compareTo(balance(user)) > 0
							|| balance.compareTo(due) > 0 ? "4" : "0";
			if (!"0".equals(code)) {
				return obj("message", code, "cargoNum", 0, "amount", 0, "actualprice", 0, "jsoncargos", new JsonArray());
			}
			String now = now();
			String orderNo = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
					+ String.format("%06d", b.all("order").size() + 1);
			JsonArray lines = new JsonArray();
			for (JsonObject line : goods) {
				JsonObject p = product(b, line);
				lines.add(obj("productId", p.get("id"), "quantity", line.get("quantity"), "price", Products.price(b, p)));
				p.addProperty("stock", stock(p) - line.get("quantity").getAsInt());
				b.all("cartItem").remove(line);
			}
			JsonObject zone = b.find("zone", "id", address.get("areaLocationId").getAsString());
			JsonObject order = obj("orderNo", orderNo, "loginId", loginId(user), "storeId", product(b, goods.get(0)).get("storeId"),
					"status", WAITING, "amount", total.add(BigDecimal.valueOf(freight)), "actualprice", due, "freight", freight,
					"goods", lines, "createTime", now, "consigneeName", address.get("consigneeName"),
					"address", address.get("city").getAsString() + (zone == null ? "" : zone.get("locationName").getAsString())
							+ address.get("address").getAsString(),
					"mobile", address.get("mobile"), "paymentType", payment, "distributeType", r.param("distributeType"),
					"voucherNos", c.get("vouchers"), "integral", c.get("integral"), "balance", balance,
					"invoiceType", text(r.param("invoiceType")), "invoiceTitle", text(r.param("invoiceTitle")),
					"invoiceContent", text(r.param("invoiceContent")));
			b.all("order").add(order);
			for (JsonElement no : c.getAsJsonArray("vouchers")) {
				b.find("voucher", "voucherNo", no.getAsString()).addProperty("used", true);
			}
			if (c.get("integral").getAsInt() > 0) {
				user.addProperty("integral", points(user) - c.get("integral").getAsInt());
				b.all("integralHistory").add(obj("loginId", loginId(user), "createDate", now, "integral", c.get("integral"),
						"relatedRemark", "订单" + orderNo + "抵扣", "type", "使用"));
			}
			if (balance.signum() > 0) {
				user.addProperty("balance", balance(user).subtract(balance).doubleValue());
				b.all("wealthHistory").add(obj("loginId", loginId(user), "type", 2,
						"amount", balance.setScale(2, RoundingMode.HALF_UP).toPlainString(), "status", 1,
						"confirmDate", now, "useDate", now, "rebateDate", "", "vatAmount", 0.0));
			}
			b.all("checkout").remove(c);
			return obj("message", "0", "orderNo", orderNo, "cargoNum", count(goods), "amount", order.get("amount"),
					"paymentType", payment, "actualprice", due, "jsoncargos", cargos(b, goods));
		});

		// pays a waiting order: cash on delivery only confirms it, otherwise what the balance left is
		// charged through the billing service; "F" when it is not the user's waiting order or unpaid
		b.route("/appSumbitPayOrders.jhtml", r -> {
			JsonObject user = r.user();
			JsonObject o = b.find("order", "orderNo", r.param("orderNo"));
			if (user == null || o == null || !o.get("loginId").getAsString().equals(loginId(user))
					|| !WAITING.equals(o.get("status").getAsString())) {
				return obj("result", "F");
			}
			BigDecimal rest = o.get("actualprice").getAsBigDecimal()
					.subtract(o.has("balance") ? o.get("balance").getAsBigDecimal() : BigDecimal.ZERO);
			if (!COD.equals(o.get("paymentType").getAsString()) && rest.signum() > 0
					&& !Billing.charge(b, loginId(user), rest)) {
				return obj("result", "F");
			}
			o.addProperty("status", CONFIRMED);
			JsonArray goods = new JsonArray();
			for (JsonElement e : o.getAsJsonArray("goods")) {
				JsonObject p = b.find("product", "id", e.getAsJsonObject().get("productId").getAsString());
				goods.add(obj("productId", p.get("id"), "quantity", e.getAsJsonObject().get("quantity"),
						"productInfo", p.get("name"), "picPath", p.get("picPath"), "orderPrice", e.getAsJsonObject().get("price")));
			}
			return obj("result", "T", "data", obj("systemDate", now(), "withdrawalAmount", balance(user),
					"order", obj("actualprice", o.get("actualprice"), "amount", o.get("amount"),
							"createTime", o.get("createTime"), "orderNo", o.get("orderNo"), "status", o.get("status"),
							"appOrderGoods", goods, "orderExtend", obj("consigneeName", o.get("consigneeName"),
									"mobile", o.get("mobile"), "address", o.get("address")))));
		});
	}

	static String loginId(JsonObject user) {
		return user.get("loginId").getAsString();
	}

	static BigDecimal money(String value) {
		try {
			return new BigDecimal(value.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	static int points(JsonObject user) {
		return user.has("integral") ? user.get("integral").getAsInt() : 0;
	}

	/** The points applied to a checkout (none without one). */
	static BigDecimal applied(JsonObject checkout) {
		return BigDecimal.valueOf(checkout == null ? 0 : checkout.get("integral").getAsInt());
	}

	static BigDecimal balance(JsonObject user) {
		return user.has("balance") ? user.get("balance").getAsBigDecimal() : BigDecimal.ZERO;
	}

	static List<JsonObject> cart(ShopBackend b, JsonObject user) {
		return user == null ? new ArrayList<>() : b.where("cartItem", "loginId", loginId(user));
	}

	static JsonObject product(ShopBackend b, JsonObject line) {
		return b.find("product", "id", line.get("productId").getAsString());
	}

	static int stock(JsonObject product) {
		return product.has("stock") ? product.get("stock").getAsInt() : 0;
	}

	static int count(List<JsonObject> lines) {
		int count = 0;
		for (JsonObject line : lines) {
			count += line.get("quantity").getAsInt();
		}
		return count;
	}

	static BigDecimal total(ShopBackend b, List<JsonObject> lines) {
		BigDecimal total = BigDecimal.ZERO;
		for (JsonObject line : lines) {
			total = total.add(Products.price(b, product(b, line)).multiply(line.get("quantity").getAsBigDecimal()));
		}
		return total;
	}

	static boolean overStock(ShopBackend b, List<JsonObject> lines) {
		for (JsonObject line : lines) {
			if (line.get("quantity").getAsInt() > stock(product(b, line))) {
				return true;
			}
		}
		return false;
	}

	/** The delivery group of a cart line: the outlet of its store, else the store's organizationId. */
	static String group(ShopBackend b, JsonObject line) {
		String storeId = product(b, line).get("storeId").getAsString();
		JsonObject outlet = b.find("outlet", "storeId", storeId);
		return outlet != null ? outlet.get("outletId").getAsString()
				: b.find("store", "id", storeId).get("organizationId").getAsString();
	}

	/** The user's cart lines by delivery group, in cart order. */
	static Map<String, List<JsonObject>> groups(ShopBackend b, JsonObject user) {
		Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
		for (JsonObject line : cart(b, user)) {
			groups.computeIfAbsent(group(b, line), k -> new ArrayList<>()).add(line);
		}
		return groups;
	}

	/** The type of a group as the app names it: "1" the shop's logistics, "0" the merchant. */
	static String type(String outletId) {
		return HOMEVV.equals(outletId) ? "1" : "0";
	}

	/** Starts the session's checkout of a group (null: not chosen yet), forgetting an earlier one. */
	static void begin(ShopBackend b, ShopBackend.Request r, String outletId) {
		b.all("checkout").removeIf(c -> c.get("session").getAsString().equals(r.sessionId()));
		b.all("checkout").add(obj("session", r.sessionId(), "loginId", loginId(r.user()), "outletId", outletId,
				"vouchers", new JsonArray(), "integral", 0));
	}

	/** The session's checkout of its logged-in user, or null. */
	static JsonObject checkout(ShopBackend b, ShopBackend.Request r) {
		JsonObject c = b.find("checkout", "session", r.sessionId());
		return c == null || r.user() == null || !c.get("loginId").getAsString().equals(loginId(r.user())) ? null : c;
	}

	/** The cart lines of the checkout's group; none without a checkout or a chosen group. */
	static List<JsonObject> goods(ShopBackend b, JsonObject user, JsonObject checkout) {
		List<JsonObject> goods = new ArrayList<>();
		if (checkout != null && !checkout.get("outletId").isJsonNull()) {
			for (JsonObject line : cart(b, user)) {
				if (group(b, line).equals(checkout.get("outletId").getAsString())) {
					goods.add(line);
				}
			}
		}
		return goods;
	}

	static JsonObject address(ShopBackend b, JsonObject user, String consigneeId) {
		JsonObject a = b.find("address", "consigneeId", text(consigneeId));
		return user == null || a == null || !a.get("loginId").getAsString().equals(loginId(user)) ? null : a;
	}

	/** The freight of goods worth total to an address (its province's line), 0 without an address. */
	static int freight(ShopBackend b, JsonObject address, BigDecimal total) {
		JsonObject district = address == null ? null : b.find("district", "id", address.get("areaId").getAsString());
		JsonObject area = district == null ? null : b.find("freightArea", "province", district.get("province").getAsString());
		if (area == null || total.compareTo(area.get("freeOver").getAsBigDecimal()) >= 0) {
			return 0;
		}
		return area.get("freight").getAsInt();
	}

	static boolean used(JsonObject voucher) {
		return voucher.has("used") && voucher.get("used").getAsBoolean();
	}

	static boolean expired(JsonObject voucher) {
		return voucher.get("expireDate").getAsString().compareTo(now()) < 0;
	}

	static boolean applied(JsonObject checkout, JsonObject voucher) {
		return checkout != null && checkout.getAsJsonArray("vouchers").contains(voucher.get("voucherNo"));
	}

	/** The amount of the vouchers applied to a checkout. */
	static BigDecimal vouchers(ShopBackend b, JsonObject checkout) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonElement no : checkout.getAsJsonArray("vouchers")) {
			sum = sum.add(b.find("voucher", "voucherNo", no.getAsString()).get("amount").getAsBigDecimal());
		}
		return sum;
	}

	/** What the vouchers and points applied to a checkout take off. */
	static BigDecimal deductions(ShopBackend b, JsonObject checkout) {
		return vouchers(b, checkout).add(applied(checkout).divide(BigDecimal.valueOf(RATE)));
	}

	/** The answer of a voucher or points request: the amount due after the checkout's deductions. */
	static JsonObject answer(ShopBackend b, JsonObject checkout, BigDecimal total, String freight,
			BigDecimal integralAmount, String code, BigDecimal voucherAmount) {
		BigDecimal sent = money(freight);
		BigDecimal due = total.add(sent == null ? BigDecimal.ZERO : sent)
				.subtract(checkout == null ? BigDecimal.ZERO : deductions(b, checkout));
		return obj("integralAmount", integralAmount, "totalAmountNew", due, "userVoucherMessage", code,
				"voucherAmount", voucherAmount);
	}

	/** The goods as the app's parsers read them. */
	static JsonArray cargos(ShopBackend b, List<JsonObject> lines) {
		JsonArray cargos = new JsonArray();
		for (JsonObject line : lines) {
			JsonObject p = product(b, line);
			cargos.add(obj("amount", Products.price(b, p).multiply(line.get("quantity").getAsBigDecimal()),
					"backupBelongTo", 0, "cargoType", "商品", "id", p.get("id"), "integral", 0, "offerProduct", false,
					"orderOverType", 0, "orderPrice", Products.price(b, p), "picPath", p.get("picPath"), "productInfo", p.get("name"),
					"productWeight", 0, "productId", p.get("id"), "quantity", line.get("quantity"), "refPresentInfo", "",
					"rushBuyId", 0, "version", 0, "warehouseId", "WAREHOUSE_CN_SH"));
		}
		return cargos;
	}

	static JsonObject cartsMap(ShopBackend b, Map<String, List<JsonObject>> groups) {
		JsonObject map = new JsonObject();
		groups.forEach((outletId, lines) -> map.add(outletId, cargos(b, lines)));
		return map;
	}
}
