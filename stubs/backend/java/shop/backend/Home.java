// Part of the shop backend stand-in: the home page.
package shop.backend;

import static shop.backend.ShopBackend.now;
import static shop.backend.ShopBackend.utf8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Home {

	static void register(ShopBackend b) {
		// the home page's banner ads
		b.route("/appIndexAdvertise.jhtml", r -> utf8(ShopBackend.obj("首页广告", ShopBackend.array(b.all("indexAd")))));

		// flash sales that have not ended, with their products' names, brands, pictures and market prices
		b.route("/appFlashSale.jhtml", r -> {
			JsonArray sales = new JsonArray();
			for (JsonObject sale : b.all("flashSale")) {
				if (sale.get("endTime").getAsString().compareTo(now()) > 0) {
					JsonObject product = b.find("product", "id", sale.get("productId").getAsString());
					sales.add(ShopBackend.obj("productId", product.get("id"), "productName", product.get("name"),
							"brandName", b.find("brand", "id", product.get("brandId").getAsString()).get("name"),
							"picPath", product.get("picPath"), "marketPrice", product.get("marketPrice"),
							"rushPrice", sale.get("rushPrice"), "endTime", sale.get("endTime")));
				}
			}
			return utf8(ShopBackend.obj("闪购", sales));
		});

		// the activities with the server's time and how many have signed up for each
		b.route("/appHuodongView.jhtml", r -> {
			JsonArray activities = new JsonArray();
			for (JsonObject activity : b.all("activity")) {
				JsonObject a = activity.deepCopy();
				a.addProperty("count", b.where("integrateApply", "aid", activity.get("id").getAsString()).size());
				a.addProperty("nowTime", now());
				activities.add(a);
			}
			return utf8(ShopBackend.obj("活动", activities));
		});

		// recommended regions: each an object keyed by its name, holding its ad and its products
		b.route("/appGuanggaoView.jhtml", r -> {
			JsonArray regions = new JsonArray();
			for (JsonObject region : b.all("recommendRegion")) {
				JsonArray products = new JsonArray();
				for (JsonElement id : region.getAsJsonArray("productIds")) {
					JsonObject product = b.find("product", "id", id.getAsString());
					products.add(ShopBackend.obj("id", product.get("id"), "name", product.get("name"),
							"picPath", product.get("picPath"), "price", product.get("price")));
				}
				JsonArray ad = new JsonArray();
				ad.add(ShopBackend.obj("objectClass", region.get("objectClass"), "picUrl", region.get("picUrl")));
				regions.add(ShopBackend.obj(region.get("name").getAsString(), ShopBackend.obj("广告", ad, "推荐商品", products)));
			}
			return utf8(ShopBackend.obj("推荐区域", regions));
		});

		// the brand flagship stores' pictures and pages
		b.route("/appBrandFlagShip.jhtml", r -> ShopBackend.obj("brandFlagShip", ShopBackend.array(b.all("brandFlagShip"))));
	}
}
