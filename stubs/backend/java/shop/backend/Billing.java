// Stand-in for the payment provider's billing service that pays a balance top-up: every charge opens
// a bill, which stays unpaid unless a test's own call (payNextBill) has had the user pay it.
package shop.backend;

import static shop.backend.ShopBackend.obj;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

public class Billing {

	/** The user's next bill will be paid (kept with the backend's state, so a reset forgets it). */
	public static void payNextBill(ShopBackend b, String loginId) {
		synchronized (b) {
			b.all("billPayer").add(obj("loginId", loginId));
		}
	}

	/** Opens a bill for the amount and answers whether it was paid. */
	static boolean charge(ShopBackend b, String loginId, BigDecimal amount) {
		synchronized (b) {
			JsonObject payer = b.find("billPayer", "loginId", loginId);
			boolean paid = payer != null && b.all("billPayer").remove(payer);
			b.all("bill").add(obj("billNo", b.nextId("bill", "billNo"), "loginId", loginId,
					"amount", amount, "status", paid ? "paid" : "unpaid"));
			return paid;
		}
	}
}
