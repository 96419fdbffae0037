// Part of the shop backend stand-in: addresses and areas.
package shop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Each user's delivery addresses (kind "address", keyed by loginId and consigneeId, one of them the
 * default) and the area tree they are picked from: provinces, their districts (an address's areaId
 * and city) and the districts' zones (its areaLocationId and zone, which the app saves as the zone's
 * id). addressMessage codes: "0" added, "9" updated, "10" removed, "1" not logged in, "5" the
 * district or zone is not in the tree, "7" no such address of this user.
 */
class Addresses {

	/** The fields of an address record that the app sends and reads back. */
	static final String[] FIELDS = { "consigneeName", "address", "zipCode", "province", "city", "zone", "phone",
			"mobile", "mail", "areaId", "areaLocationId" };

	static void register(ShopBackend b) {
		b.route("/appUserAddress.jhtml", r -> {
			JsonArray list = new JsonArray();
			if (r.user() != null) {
				for (JsonObject a : b.where("address", "loginId", r.user().get("loginId").getAsString())) {
					list.add(ShopBackend.obj("consigneeId", a.get("consigneeId"), "consigneeName", a.get("consigneeName"),
							"address", a.get("address"), "areaId", a.get("areaId"), "phone", a.get("phone"),
							"mobile", a.get("mobile"), "commonUse", a.get("commonUse"),
							"defaultConsignee", a.get("defaultConsignee"), "areaLocationId", a.get("areaLocationId"),
							"valid", a.get("valid"), "city", a.get("city"), "province", a.get("province"),
							"zone", a.get("zone")));
				}
			}
			return ShopBackend.obj("consigneeList", list);
		});
		b.route("/appAddUserAddress.jhtml", r -> ShopBackend.obj("addressMessage", save(b, r, true)));
		b.route("/appUpdateUserAddress.jhtml", r -> ShopBackend.obj("addressMessage", save(b, r, false)));
		b.route("/appRemoveUserAddress.jhtml", r -> {
			if (r.user() == null) {
				return ShopBackend.obj("addressMessage", "1");
			}
			String loginId = r.user().get("loginId").getAsString();
			JsonObject a = own(b, loginId, r.param("consigneeId"));
			if (a == null) {
				return ShopBackend.obj("addressMessage", "7");
			}
			b.all("address").remove(a);
			keepOneDefault(b, loginId, null);
			return ShopBackend.obj("addressMessage", "10");
		});

		// provinces as one object, id: name, in their order
		b.route("/appGetAreasOneLevel.jhtml", r -> {
			JsonObject areas = new JsonObject();
			for (JsonObject p : b.all("province")) {
				areas.add(p.get("id").getAsString(), p.get("name"));
			}
			return ShopBackend.obj("freightWeightAreas", areas);
		});
		b.route("/appGetAreasTwoLevel.jhtml", r -> ShopBackend.obj("appareaList",
				ShopBackend.array(b.where("district", "province", r.param("areaId")))));
		b.route("/appGetAreasThreeLevel.jhtml", r -> {
			JsonArray zones = new JsonArray();
			for (JsonObject z : b.where("zone", "district", r.param("areaId"))) {
				zones.add(ShopBackend.obj("id", z.get("id"), "locationName", z.get("locationName")));
			}
			return ShopBackend.obj("AreaLocationList", zones);
		});
	}

	/** Adds an address, or updates one of the user's, from the form; answers the addressMessage. */
	private static String save(ShopBackend b, ShopBackend.Request r, boolean add) {
		if (r.user() == null) {
			return "1";
		}
		String loginId = r.user().get("loginId").getAsString();
		JsonObject district = b.find("district", "id", r.param("areaId"));
		JsonObject zone = b.find("zone", "id", r.param("areaLocationId"));
		if (district == null || zone == null || !zone.get("district").getAsString().equals(r.param("areaId"))) {
			return "5";
		}
		JsonObject a;
		if (add) {
			a = ShopBackend.obj("loginId", loginId, "consigneeId", b.nextId("address", "consigneeId"), "valid", true);
			b.all("address").add(a);
		} else {
			a = own(b, loginId, r.param("consigneeId"));
			if (a == null) {
				return "7";
			}
		}
		for (String field : FIELDS) {
			a.addProperty(field, r.param(field) == null ? "" : r.param(field));
		}
		a.addProperty("commonUse", Boolean.parseBoolean(r.param("commonUse")));
		a.addProperty("defaultConsignee", Boolean.parseBoolean(r.param("defaultConsignee")));
		keepOneDefault(b, loginId, a);
		return add ? "0" : "9";
	}

	private static JsonObject own(ShopBackend b, String loginId, String consigneeId) {
		JsonObject a = b.find("address", "consigneeId", consigneeId);
		return a != null && a.get("loginId").getAsString().equals(loginId) ? a : null;
	}

	/** A user with addresses has exactly one default: the one just made default, else the first. */
	private static void keepOneDefault(ShopBackend b, String loginId, JsonObject chosen) {
		List<JsonObject> mine = b.where("address", "loginId", loginId);
		if (chosen != null && chosen.get("defaultConsignee").getAsBoolean()) {
			for (JsonObject a : mine) {
				a.addProperty("defaultConsignee", a == chosen);
			}
		} else if (!mine.isEmpty() && mine.stream().noneMatch(a -> a.get("defaultConsignee").getAsBoolean())) {
			mine.get(0).addProperty("defaultConsignee", true);
		}
	}
}
