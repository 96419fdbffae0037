// Part of the shop backend stand-in: login and pay passwords, security centre, bound phone.
package shop.backend;

import static shop.backend.ShopBackend.text;

import com.google.gson.JsonObject;

import java.util.Random;

class Security {

	private static final Random random = new Random();

	static void register(ShopBackend b) {
		// change the login password from the old one (ActivityChangePassword): Results, Reason
		b.route("/go/changePassword.action", r -> {
			JsonObject user = r.user();
			String newPassword = r.param("newPassword");
			if (user == null) {
				return results("error", "请先登录");
			}
			if (!text(user, "password").equals(r.param("oldPassword"))) {
				return results("error", "原密码错误");
			}
			if (newPassword == null || newPassword.isEmpty()) {
				return results("error", "请输入新密码");
			}
			user.addProperty("password", newPassword);
			return results("success", null);
		});

		// change the pay password (ActivityChangeWeiPassword): "T", or a code in message:
		// 1 the old pay password is wrong, 9 the new one is empty or not repeated, 88 not logged in
		b.route("/modifyPaymentPwd.jhtml", r -> {
			JsonObject user = r.user();
			String newPayPassword = r.param("newPayPassword");
			if (user == null) {
				return ShopBackend.obj("result", "F", "message", "88");
			}
			if (!text(user, "payPassword").equals(r.param("oldPayPassword"))) {
				return ShopBackend.obj("result", "F", "message", "1");
			}
			if (newPayPassword == null || newPayPassword.isEmpty() || !newPayPassword.equals(r.param("againNewPayPassword"))) {
				return ShopBackend.obj("result", "F", "message", "9");
			}
			user.addProperty("payPassword", newPayPassword);
			return ShopBackend.obj("result", "T");
		});

		// set the pay password (SetPayPasswordActivity); /go/matchPayPassword.action checks this payPassword
		b.route("/go/setPayPassword.action", r -> {
			JsonObject user = r.user();
			String payPassword = r.param("payPassword");
			if (user == null) {
				return results("error", "请先登录");
			}
			if (payPassword == null || payPassword.isEmpty()) {
				return results("error", "请输入支付密码");
			}
			if (!payPassword.equals(r.param("rePayPassword"))) {
				return results("error", "两次输入的密码不一致");
			}
			user.addProperty("payPassword", payPassword);
			return results("success", null);
		});

		// a dynamic code for binding a phone that no user has (SecurityCenterActivity), "sent" by SMS
		b.route("/dynamicVerificationCode.jhtml", r -> {
			String mobile = r.param("userMobile");
			if (mobile == null || !mobile.matches("1\\d{10}")) {
				return ShopBackend.obj("result", "F", "code", "88", "message", "手机号码格式不正确");
			}
			if (b.find("user", "mobile", mobile) != null) {
				return ShopBackend.obj("result", "F", "code", "88", "message", "该手机号已被绑定");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			b.outbox.add(new String[] {mobile, code});
			System.out.println("SMS to " + mobile + ": " + code);
			return ShopBackend.obj("result", "T");
		});

		// binding: with "VerificationPhoneNumber" it checks the code sent to the phone and binds it;
		// with "" (after the security question) it confirms that phone and question are both set
		b.route("/go/bangDingPhoneNumber.action", r -> {
			JsonObject user = r.user();
			if (user == null) {
				return results("error", "请先登录");
			}
			if ("VerificationPhoneNumber".equals(r.param("verificationPhoneNumber"))) {
				String mobile = r.param("userMobile");
				String code = mobile == null ? null : b.lastCode(mobile);
				if (code == null || !code.equals(r.param("securityCode"))) {
					return results("error", "验证码错误");
				}
				user.addProperty("mobile", mobile);
				return results("success", null);
			}
			if (text(user, "mobile").isEmpty()) {
				return results("error", "请先绑定手机");
			}
			if (text(user, "question").isEmpty()) {
				return results("error", "请先设置密保问题");
			}
			return results("success", null);
		});

		// the security question and its answer: Results, and on error a code in Reason:
		// 1 no question chosen, 2 no answer
		b.route("/go/setQuestion.action", r -> {
			JsonObject user = r.user();
			String question = r.param("question");
			String answer = r.param("answer");
			if (user == null) {
				return results("error", "请先登录");
			}
			if (question == null || question.isEmpty()) {
				return results("error", "1");
			}
			if (answer == null || answer.isEmpty()) {
				return results("error", "2");
			}
			user.addProperty("question", question);
			user.addProperty("answer", answer);
			return results("success", null);
		});

		// account and security (ActivityAccountSafe): "F" when not logged in
		b.route("/securityCenter.jhtml", r -> {
			JsonObject user = r.user();
			if (user == null) {
				return ShopBackend.obj("result", "F");
			}
			return ShopBackend.obj("result", "T",
					"data", ShopBackend.obj("mobile", text(user, "mobile"), "loginName", text(user, "loginId")));
		});
	}

	private static JsonObject results(String results, String reason) {
		return reason == null ? ShopBackend.obj("Results", results) : ShopBackend.obj("Results", results, "Reason", reason);
	}
}
