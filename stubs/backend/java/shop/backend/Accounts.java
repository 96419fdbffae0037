// Part of the shop backend stand-in: login, registration, SMS codes, password reset, third-party sign-in.
package shop.backend;

import static shop.backend.ShopBackend.now;
import static shop.backend.ShopBackend.text;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

class Accounts {

	private static final SecureRandom random = new SecureRandom();

	static void register(ShopBackend b) {
		// loginMessage: 0 logged in, 1 no name, 2 no password, 3 wrong name or password, 4 login not allowed
		b.route("/userLogin.jhtml", r -> {
			String loginId = text(r.param("loginId")).trim();
			String password = text(r.param("password"));
			if (loginId.isEmpty()) {
				return ShopBackend.obj("loginMessage", 1);
			}
			if (password.isEmpty()) {
				return ShopBackend.obj("loginMessage", 2);
			}
			JsonObject user = b.find("user", "loginId", loginId);
			if (user == null || !user.get("password").getAsString().equals(password)) {
				return ShopBackend.obj("loginMessage", 3);
			}
			if (user.has("loginAllowed") && !user.get("loginAllowed").getAsBoolean()) {
				return ShopBackend.obj("loginMessage", 4);
			}
			JsonObject answer = loggedIn(r, user);
			answer.addProperty("loginMessage", 0);
			return answer;
		});

		// type "1": registering, the mobile must be free; "2": password reset, it must be a user's; "": any mobile
		b.route("/appSendMobileCodeByMobile.jhtml", r -> {
			String mobile = text(r.param("userMobile")).trim();
			String type = text(r.param("type"));
			if (!isMobile(mobile)) {
				return failure("手机号码格式不正确");
			}
			JsonObject owner = b.find("user", "mobile", mobile);
			if ("1".equals(type) && owner != null) {
				return failure("该手机号已注册");
			}
			if ("2".equals(type) && owner == null) {
				return failure("该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			b.outbox.add(new String[] { mobile, code, type });
			System.out.println("SMS to " + mobile + " (type \"" + type + "\"): " + code);
			return ShopBackend.obj("result", "T");
		});

		b.route("/appRegister.jhtml", r -> {
			String mobile = text(r.param("userMobile")).trim();
			String password = text(r.param("password"));
			if (!isMobile(mobile)) {
				return failure("手机号码格式不正确");
			}
			if (b.find("user", "mobile", mobile) != null || b.find("user", "loginId", mobile) != null) {
				return failure("该手机号已注册");
			}
			if (!codeMatches(b, mobile, r.param("securityCode"))) {
				return failure("验证码错误");
			}
			if (password.isEmpty()) {
				return failure("请输入密码");
			}
			JsonObject user = newUser(b, mobile, password);
			return ShopBackend.obj("result", "T", "data", loggedIn(r, user));
		});

		b.route("/appNewChangePassword.jhtml", r -> {
			String mobile = text(r.param("userMobile")).trim();
			String password = text(r.param("password"));
			JsonObject user = isMobile(mobile) ? b.find("user", "mobile", mobile) : null;
			if (user == null) {
				return failure("该手机号未注册");
			}
			if (!codeMatches(b, mobile, r.param("securityCode"))) {
				return failure("验证码错误");
			}
			if (password.isEmpty()) {
				return failure("请输入新密码");
			}
			user.addProperty("password", password);
			return ShopBackend.obj("result", "T");
		});

		// "5": phone and security question set; "7": no phone bound; "8": phone bound, no question; "0": not logged in
		b.route("/go/getSafeQuestionAndBingdingStatus.action", r -> {
			JsonObject user = r.user();
			if (user == null) {
				return ShopBackend.obj("phoneMessage", "0");
			}
			String mobile = text(user, "mobile");
			if (mobile.isEmpty()) {
				return ShopBackend.obj("phoneMessage", "7");
			}
			return ShopBackend.obj("phoneMessage", text(user, "question").isEmpty() ? "8" : "5", "PhoneNumber", mobile);
		});

		// third-party sign-in (WeChat openid, QQ access token, Weibo uid): a bound identity logs in
		b.route("/weixinLogin.jhtml", r -> {
			JsonObject signIn = text(r.param("openId")).isEmpty() ? null : b.find("signIn", "openId", r.param("openId"));
			JsonObject user = signIn == null ? null : b.find("user", "loginId", signIn.get("loginId").getAsString());
			if (user == null) {
				return ShopBackend.obj("result", "F");
			}
			JsonObject data = ShopBackend.obj("loginId", text(user, "loginId"), "integral", user.get("integral").getAsInt(),
					"memberLevel", text(user, "memberLevel"), "photo", text(user, "photo"),
					"lastLoginTime", text(user, "lastLoginTime"));
			r.login(text(user, "loginId"));
			user.addProperty("lastLoginTime", now());
			return ShopBackend.obj("result", "T", "data", data);
		});

		// "T" when the mobile is a user's
		b.route("/appfindPhone.jhtml", r -> {
			String mobile = text(r.param("userMobile")).trim();
			if (isMobile(mobile) && b.find("user", "mobile", mobile) != null) {
				return ShopBackend.obj("result", "T");
			}
			return ShopBackend.obj("result", "F", "code", "1");
		});

		// binds a third-party identity to the mobile's user (its password must match), or to a new user
		b.route("/appBindLogin.jhtml", r -> {
			String mobile = text(r.param("userMobile")).trim();
			String password = text(r.param("password"));
			String openId = text(r.param("openId"));
			if (openId.isEmpty()) {
				return failure("授权信息无效，请重新登录");
			}
			if (!isMobile(mobile)) {
				return failure("手机号码格式不正确");
			}
			if (!codeMatches(b, mobile, r.param("securityCode"))) {
				return failure("验证码错误");
			}
			JsonObject user = b.find("user", "mobile", mobile);
			if (user != null && !user.get("password").getAsString().equals(password)) {
				return failure("密码错误");
			}
			if (user == null) {
				if (password.isEmpty()) {
					return failure("请输入密码");
				}
				user = newUser(b, mobile, password);
			}
			b.all("signIn").removeIf(s -> s.get("openId").getAsString().equals(openId));
			b.all("signIn").add(ShopBackend.obj("openId", openId, "loginId", text(user, "loginId")));
			return ShopBackend.obj("result", "T", "data", loggedIn(r, user));
		});
	}

	/** Logs the session in as the user and answers the user's login data; the last login time becomes now. */
	private static JsonObject loggedIn(ShopBackend.Request r, JsonObject user) {
		r.login(text(user, "loginId"));
		JsonObject data = ShopBackend.obj("JSESSIONID", r.sessionId(), "id", user.get("id").getAsInt(),
				"integral", user.get("integral").getAsInt(), "lastLoginTime", text(user, "lastLoginTime"),
				"loginId", text(user, "loginId"), "memberLevel", text(user, "memberLevel"),
				"mobile", text(user, "mobile"), "photo", text(user, "photo"),
				"withdrawalAmount", text(user, "balance"));
		user.addProperty("lastLoginTime", now());
		return data;
	}

	private static JsonObject newUser(ShopBackend b, String mobile, String password) {
		JsonObject user = ShopBackend.obj("id", b.nextId("user", "id"), "loginId", mobile, "password", password,
				"payPassword", "", "mobile", mobile, "userName", mobile, "sex", "", "city", "",
				"memberLevel", "普通会员", "integral", 0, "balance", 0.0, "photo", "", "lastLoginTime", now(),
				"question", "", "answer", "");
		b.all("user").add(user);
		return user;
	}

	/** The SMS code typed is the last one sent to the mobile. */
	private static boolean codeMatches(ShopBackend b, String mobile, String code) {
		String sent = b.lastCode(mobile);
		return sent != null && sent.equals(text(code).trim());
	}

	/** A failure as the app's parsers read it: code 88 carries the message to show. */
	private static JsonObject failure(String message) {
		return ShopBackend.obj("result", "F", "code", "88", "message", message);
	}

	private static boolean isMobile(String mobile) {
		return mobile.matches("1\\d{10}");
	}
}
