// Part of the shop backend stand-in: paying merchants, scanned codes, the logistics service.
//
// Kinds kept here (absent fields count as their defaults); payments take the balance down and add a
// spending line (type 2) to MyAccount's wealthHistory:
//   merchant        a merchant that takes offline orders: merchantNo.
//   lineOffOrder    (Orders' kind) a merchant's scan-to-pay order; one still to pay has status "待支付" and
//                   no loginId, paying it sets loginId, status "已支付" and paymentMethod.
//   logisticBill    a bill of the logistics service (api-test.shop.example/api/Logistic): billNo (13
//                   characters; a scanned code is the bill number and a check suffix), orderNo (the shop
//                   order it delivers), amount, expressCompany, deliverMobile, state "W" to pay / "P" paid
//                   by the shop, and once the payment is reported payStatus, payAmount and tradeTime.
package shop.backend;

import static shop.backend.ShopBackend.now;
import static shop.backend.ShopBackend.obj;
import static shop.backend.ShopBackend.text;
import static shop.backend.ShopBackend.utf8;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

class OfflinePay {

	static void register(ShopBackend b) {
		// flag 0 when the user has paid no merchant by scanning yet (the app then shows the typed form)
		b.route("/appOffLineOrderAct.jhtml", r -> {
			JsonObject user = r.user();
			if (user == null) {
				return failure("1", "请先登录");
			}
			int paid = b.where("lineOffOrder", "loginId", text(user, "loginId")).size();
			return obj("result", "T", "data", obj("flag", paid == 0 ? "0" : "1"));
		});

		// a typed offline order, to pay later: message 0 made, 1 not logged in, 2 bad amount, 3 no order
		// number, 4 the merchant has that order already, 5 no merchant, 7 no amount, 10 unknown merchant
		b.route("/appOffLineOrder.jhtml", r -> {
			JsonObject user = r.user();
			String merchantNo = text(r.param("merchantNo")).trim();
			String sourceNo = text(r.param("sourceNo")).trim();
			String amount = text(r.param("amount")).trim();
			String message = user == null ? "1" : merchantNo.isEmpty() ? "5" : sourceNo.isEmpty() ? "3"
					: amount.isEmpty() ? "7" : b.find("merchant", "merchantNo", merchantNo) == null ? "10" : null;
			if (message == null) {
				for (JsonObject o : b.where("offlineOrder", "merchantNo", merchantNo)) {
					if (text(o, "refSourceNo").equals(sourceNo)) {
						message = "4";
					}
				}
			}
			if (message == null && money(amount) == null) {
				message = "2";
			}
			if (message != null) {
				return obj("message", message);
			}
			int orderId = b.all("offlineOrder").size() + 1;
			String orderNo = String.format("O%s%03d", new SimpleDateFormat("yyyyMMdd").format(new Date()), orderId);
			b.all("offlineOrder").add(obj("orderId", orderId, "orderNo", orderNo, "loginId", text(user, "loginId"),
					"refSourceNo", sourceNo, "merchantNo", merchantNo, "status", 0, "paymentType", "余额支付",
					"actualprice", money(amount), "createTime", now(), "consignee", text(user, "userName"),
					"orderSource", text(r.param("appType"))));
			return obj("message", "0", "orderId", orderId, "orderNo", orderNo, "amount", money(amount),
					"sourceNo", sourceNo, "merchantNo", merchantNo);
		});

		// a scanned merchant order with the user's balance: code 2 paid, 3 being paid, 88 other
		b.route("/appLineOffOrderInfo.jhtml", r -> {
			JsonObject user = r.user();
			JsonObject o = b.find("lineOffOrder", "orderNo", text(r.param("scanResult")).trim());
			JsonObject refused = refusal(user, o);
			if (refused != null) {
				return refused;
			}
			return obj("result", "T", "data", obj("acturalPrice", o.get("acturalPrice"), "merchantNo",
					o.get("merchantNo"), "orderNo", o.get("orderNo"), "userWealth", balance(user),
					"voucher", text(o, "voucher")));
		});

		// pays a scanned merchant order from the balance: code 4 the balance is too small
		b.route("/appPayLineOffOrder.jhtml", r -> {
			JsonObject user = r.user();
			JsonObject o = b.find("lineOffOrder", "orderNo", text(r.param("scanResult")).trim());
			JsonObject refused = refusal(user, o);
			if (refused != null) {
				return refused;
			}
			BigDecimal price = o.get("acturalPrice").getAsBigDecimal();
			if (balance(user).compareTo(price) < 0) {
				return failure("4", "余额不足");
			}
			spend(b, user, price);
			o.addProperty("loginId", text(user, "loginId"));
			o.addProperty("status", "已支付");
			o.addProperty("paymentMethod", "余额支付");
			return obj("result", "T");
		});

		// type "1": is a pay password set; type "0": is it this one
		b.route("/go/matchPayPassword.action", r -> {
			JsonObject user = r.user();
			if (user == null) {
				return obj("Results", "error", "Reason", "请先登录");
			}
			String payPassword = text(user, "payPassword");
			if (payPassword.isEmpty()) {
				return obj("Results", "error", "Reason", "您还未设置支付密码");
			}
			if ("1".equals(r.param("type")) || payPassword.equals(r.param("payPassword"))) {
				return obj("Results", "success");
			}
			return obj("Results", "error", "Reason", "支付密码错误");
		});

		// pays a logistics bill (named by its order number) from the account's balance
		b.route("/go/homevv_pay_by_user.action", r -> {
			JsonObject user = r.user();
			JsonObject bill = b.find("logisticBill", "orderNo", text(r.param("orderNo")));
			BigDecimal amount = money(r.param("amount"));
			String error = !"homevv_pay_by_user".equals(r.param("service")) ? "ILLEGAL_ARGUMENT"
					: user == null || !text(user, "loginId").equals(r.param("account")) ? "ACCOUNT_NO_EMPTY"
					: bill == null || !"W".equals(text(bill, "state")) ? "ORDER_NOT_EXIST"
					: amount == null || amount.compareTo(bill.get("amount").getAsBigDecimal()) != 0 ? "ORDER_AMOUNT_INVALID"
					: !text(bill, "deliverMobile").equals(r.param("deliverMobile")) ? "DATA_NOT_CONSISTENCY"
					: !text(user, "payPassword").equals(r.param("payPassword")) ? "PAID_PASSWORD_INVALID"
					: balance(user).compareTo(amount) < 0 ? "INSUFFICIENT_BALANCE" : null;
			if (error == null) {
				spend(b, user, amount);
				bill.addProperty("state", "P");
			}
			return signed(obj("is_success", error == null ? "T" : "F", "error", error == null ? "" : error));
		});

		// the logistics service: a bill's query, and the report of its payment
		b.route("/api/Logistic", r -> {
			String billNo = text(r.param("billNo"));
			JsonObject bill = null;
			for (JsonObject o : b.all("logisticBill")) {
				if (billNo.equals(text(o, "billNo"))) {
					bill = o;
				}
			}
			String error = bill == null ? "ORDER_NOT_EXIST" : null;
			if ("homevv.logistics.billpayinfo.query".equals(r.param("service"))) {
				if (error == null && !"W".equals(text(bill, "state"))) {
					error = "ORDER_COMPLETED";
				}
				if (error != null) {
					return utf8(signed(obj("result", "F", "error", error)));
				}
				return utf8(signed(obj("result", "T", "error", "", "order_no", bill.get("orderNo"),
						"ammount", bill.get("amount").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString(),
						"express_company", bill.get("expressCompany"), "deliver_mobile", bill.get("deliverMobile"))));
			}
			if ("homevv.logistics.bill.payresult".equals(r.param("service"))) {
				if (error == null && !"P".equals(text(bill, "state"))) {
					error = "ORDER_NOT_PAID";
				}
				if (error == null) {
					bill.addProperty("payStatus", text(r.param("payStatus")));
					bill.addProperty("payAmount", text(r.param("payAmount")));
					bill.addProperty("tradeTime", text(r.param("tradeTime")));
				}
				return utf8(signed(obj("result", error == null ? "T" : "F", "error", error == null ? "" : error)));
			}
			return utf8(signed(obj("result", "F", "error", "ILLEGAL_ARGUMENT")));
		});

		// a scanned product code (the shop's codes hold the product id): the product's detail, as the
		// detail page reads it
		b.route("/appScanVvshopProduct.jhtml", r -> {
			r.form.put("productId", text(r.param("scanResult")).trim());
			return b.routes.get("/appProductDetail.jhtml").answer(r);
		});
	}

	/** Why a scanned merchant order can't be shown or paid, as the app's parsers read it; null when it can. */
	private static JsonObject refusal(JsonObject user, JsonObject order) {
		if (user == null) {
			return failure("88", "请先登录");
		}
		if (order == null) {
			return failure("88", "订单不存在");
		}
		if ("已支付".equals(text(order, "status"))) {
			return failure("2", "该订单已支付");
		}
		if ("交易中".equals(text(order, "status"))) {
			return failure("3", "该订单正在交易中");
		}
		return null;
	}

	/** Takes an amount off the user's balance, with its line in the balance history (type 2, spending). */
	private static void spend(ShopBackend b, JsonObject user, BigDecimal amount) {
		user.addProperty("balance", balance(user).subtract(amount).doubleValue());
		b.all("wealthHistory").add(obj("loginId", text(user, "loginId"), "type", 2, "amount",
				amount.setScale(2, RoundingMode.HALF_UP).toPlainString(), "status", 1, "confirmDate", now(),
				"useDate", now(), "rebateDate", "", "vatAmount", 0.0));
	}

	private static JsonObject failure(String code, String message) {
		return obj("result", "F", "code", code, "message", message);
	}

	private static BigDecimal balance(JsonObject user) {
		return user.get("balance").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP);
	}

	/** A positive amount of money with at most two decimals, or null. */
	private static BigDecimal money(String text) {
		try {
			BigDecimal amount = new BigDecimal(text.trim());
			return amount.signum() > 0 && amount.scale() <= 2 ? amount : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Adds sign_type MD5 and the sign: the MD5 of the other fields as name=value, by name, joined with '&'. */
	private static JsonObject signed(JsonObject answer) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, ?> e : new TreeMap<>(answer.asMap()).entrySet()) {
			text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=')
					.append(answer.get(e.getKey()).getAsString());
		}
		StringBuilder sign = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
			sign.append(String.format("%02x", x));
		}
		answer.addProperty("sign_type", "MD5");
		answer.addProperty("sign", sign.toString());
		return answer;
	}
}
