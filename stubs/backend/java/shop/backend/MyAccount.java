// Part of the shop backend stand-in: balance, its history and top-ups, points, profile and avatar,
// feedback, vouchers list.
package shop.backend;

import static shop.backend.ShopBackend.now;
import static shop.backend.ShopBackend.obj;
import static shop.backend.ShopBackend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class MyAccount {


	static void register(ShopBackend b) {
		// balance: message "0" with the wealth, "1" when logged out
		b.route("/appUserWealth.jhtml", r -> r.user() == null ? obj("message", "1") : wealth(b, r.user()));

		// balance history of one type (1 top-up, 2 spending, 3 reward, 4 rebate), newest first
		b.route("/appUserWealthHistory.jhtml", r -> {
			if (r.user() == null) {
				return obj("message", "1");
			}
			JsonArray list = new JsonArray();
			for (JsonObject h : newestFirst(b.where("wealthHistory", "loginId", loginId(r.user())), "confirmDate")) {
				if (h.get("type").getAsInt() == r.intParam("type", 0)) {
					list.add(obj("confirmDate", text(h, "confirmDate"), "status", (int) number(h, "status"),
							"unWithdrawalAmount", text(h, "amount"), "useDate", text(h, "useDate"),
							"rebateDate", text(h, "rebateDate"), "vatAmount", number(h, "vatAmount")));
				}
			}
			return obj("vrcList", list);
		});

		// top-up: paid through the billing service, then credited to the balance and its history
		b.route("/appUserTopUp.jhtml", r -> {
			if (r.user() == null) {
				return obj("message", "1");
			}
			BigDecimal amount;
			try {
				amount = new BigDecimal(r.param("amount").trim()).setScale(2, RoundingMode.HALF_UP);
			} catch (RuntimeException e) {
				amount = BigDecimal.ZERO;
			}
			if (amount.signum() <= 0) {
				return obj("message", "3");
			}
			if (!Billing.charge(b, loginId(r.user()), amount)) {
				return obj("message", "2");
			}
			JsonObject user = r.user();
			user.addProperty("balance", BigDecimal.valueOf(number(user, "balance")).add(amount).doubleValue());
			b.all("wealthHistory").add(obj("loginId", loginId(user), "type", 1, "amount", amount.toPlainString(),
					"status", 1, "confirmDate", now(), "useDate", "", "rebateDate", "", "vatAmount", 0.0));
			return wealth(b, user);
		});

		// points: the total and its history, newest first
		b.route("/appMyIntegral.jhtml", r -> {
			if (r.user() == null) {
				return obj("message", "1");
			}
			JsonArray list = new JsonArray();
			for (JsonObject p : newestFirst(b.where("integralHistory", "loginId", loginId(r.user())), "createDate")) {
				list.add(obj("createDate", text(p, "createDate"), "integral", (int) number(p, "integral"),
						"relatedRemark", text(p, "relatedRemark"), "type", text(p, "type")));
			}
			return obj("totalIntegral", (int) number(r.user(), "integral"), "appIntegrals", list);
		});

		// profile: code "0" with the user, "1" when logged out
		b.route("/appUserInfo.jhtml", r -> r.user() == null ? obj("code", "1") : profile(r.user()));

		// avatar: the Base64 image is kept as a photo record, and the profile's photo then points at it
		b.route("/uploadPhoto.jhtml", r -> {
			if (r.user() == null) {
				return obj("code", "1");
			}
			byte[] image;
			try {
				image = Base64.getMimeDecoder().decode(r.param("imageData") == null ? "" : r.param("imageData"));
			} catch (IllegalArgumentException e) {
				image = new byte[0];
			}
			if (image.length == 0) {
				return obj("code", "2");
			}
			int id = b.nextId("photo", "id");
			String type = r.param("fileType") == null || r.param("fileType").isEmpty() ? "jpg" : r.param("fileType");
			b.all("photo").add(obj("id", id, "loginId", loginId(r.user()), "fileType", type,
					"data", Base64.getEncoder().encodeToString(image)));
			r.user().addProperty("photo", "http://mobile.shop.example/upload/photo/" + id + "." + type);
			return profile(r.user());
		});

		// an uploaded avatar's bytes, by the address the upload gave it: /upload/photo/<id>.<fileType>
		b.route("/upload/photo/", r -> {
			for (JsonObject photo : b.all("photo")) {
				if (r.path.equals("/upload/photo/" + photo.get("id") + "." + text(photo, "fileType"))) {
					return Base64.getDecoder().decode(photo.get("data").getAsString());
				}
			}
			return null;
		});

		// feedback: kept per user; an empty advice is refused
		b.route("/appUserFeedBack.jhtml", r -> {
			String advice = r.param("appAdvice") == null ? "" : r.param("appAdvice").trim();
			if (!advice.isEmpty()) {
				b.all("feedback").add(obj("loginId", r.user() == null ? r.param("loginId") : loginId(r.user()),
						"name", r.param("name"), "inf", r.param("inf"), "appAdvice", advice,
						"appType", r.param("appType"), "createDate", now()));
			}
			return obj("JSESSIONID", r.sessionId(), "feedbackMessage", advice.isEmpty() ? "1" : "0");
		});

		// vouchers by state: "0" usable, "1" used, "2" expired and unused
		b.route("/appUserVouchers.jhtml", r -> {
			if (r.user() == null) {
				return obj("message", "1");
			}
			String today = now();
			JsonArray list = new JsonArray();
			for (JsonObject v : b.where("voucher", "loginId", loginId(r.user()))) {
				boolean used = v.has("used") && v.get("used").getAsBoolean();
				String state = used ? "1" : v.get("expireDate").getAsString().compareTo(today) < 0 ? "2" : "0";
				if (state.equals(r.param("status"))) {
					list.add(obj("amount", v.get("amount"), "appTicketId", v.get("appTicketId"),
							"expireDate", v.get("expireDate"), "lowLimit", v.get("lowLimit"), "oldflag", v.get("oldflag"),
							"updateDate", v.get("updateDate"), "voucherNo", v.get("voucherNo"),
							"voucherType", v.get("voucherType")));
				}
			}
			return obj("ticket_list", list);
		});
	}

	static String loginId(JsonObject user) {
		return user.get("loginId").getAsString();
	}

	/** The wealth answer: balance, rebates received, nothing withdrawn, and the added value of top-ups. */
	static JsonObject wealth(ShopBackend b, JsonObject user) {
		BigDecimal rebate = BigDecimal.ZERO;
		BigDecimal vat = BigDecimal.ZERO;
		for (JsonObject h : b.where("wealthHistory", "loginId", loginId(user))) {
			if (h.get("type").getAsInt() == 4) {
				rebate = rebate.add(new BigDecimal(h.get("amount").getAsString()));
			} else if (h.get("type").getAsInt() == 1) {
				vat = vat.add(BigDecimal.valueOf(number(h, "vatAmount")));
			}
		}
		String balance = BigDecimal.valueOf(number(user, "balance")).setScale(2, RoundingMode.HALF_UP).toPlainString();
		return obj("message", "0", "appUserWealth", obj("loginId", loginId(user), "rebateAmount", rebate,
				"extractAmount", "0.00", "withdrawalAmount", balance, "vatAmount", vat));
	}

	static JsonObject profile(JsonObject user) {
		// no photo is answered as null, which the app reads as the text "null"
		String photo = text(user, "photo");
		return obj("code", "0", "user", obj("userName", text(user, "userName"), "mobile", text(user, "mobile"),
				"sex", text(user, "sex"), "memberLevel", text(user, "memberLevel"), "city", text(user, "city"),
				"photo", photo.isEmpty() ? null : photo));
	}

	/** A numeric field of a record, 0 when it is absent. */
	static double number(JsonObject record, String key) {
		return record.has(key) && !record.get(key).isJsonNull() ? record.get(key).getAsDouble() : 0;
	}

	static List<JsonObject> newestFirst(List<JsonObject> records, String date) {
		List<JsonObject> sorted = new ArrayList<>(records);
		sorted.sort((x, y) -> text(y, date).compareTo(text(x, date)));
		return sorted;
	}
}
