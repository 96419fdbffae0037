// Part of the shop backend stand-in: categories, product lists, keyword search.
package shop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

class Catalogue {

	static void register(ShopBackend b) {
		// top-level categories, each with its second-level children
		b.route("/appLoadProductClass.jhtml", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject top : b.where("category", "level", 0)) {
				list.add(ShopBackend.obj("productClass", category(top), "pList", children(b, top)));
			}
			return ShopBackend.obj("appProductClassList", list);
		});
		// third-level categories, keyed by the id of their second-level parent
		b.route("/appLoadProductClassThird.jhtml", r -> {
			JsonObject map = new JsonObject();
			for (JsonObject second : b.where("category", "level", 1)) {
				JsonArray third = children(b, second);
				if (third.size() > 0) {
					map.add(second.get("id").getAsString(), third);
				}
			}
			return map;
		});
		// conParams: conditions joined by "&&" (URL-encoded once more by the app), each a two-digit
		// tag and its value: 10 category, 20 brand, 30 lowest price, 40 price below
		b.route("/appSearchProduct.jhtml", r -> {
			Predicate<JsonObject> inCategory = p -> true;
			Predicate<JsonObject> filter = p -> true;
			for (String condition : URLDecoder.decode(r.param("conParams"), "GBK").split("&&")) {
				String tag = condition.substring(0, 2);
				String value = condition.substring(2);
				if (tag.equals("10")) {
					inCategory = p -> within(b, p.get("categoryId").getAsInt(), Integer.parseInt(value));
				} else if (tag.equals("20")) {
					filter = filter.and(p -> p.get("brandId").getAsString().equals(value));
				} else if (tag.equals("30") && !value.isEmpty()) {
					filter = filter.and(p -> p.get("price").getAsDouble() >= Integer.parseInt(value));
				} else if (tag.equals("40") && !value.isEmpty()) {
					filter = filter.and(p -> p.get("price").getAsDouble() < Integer.parseInt(value));
				}
			}
			return page(b, r, inCategory, filter);
		});
		// products whose name holds the keyword
		b.route("/appKeywordSearch.jhtml", r -> {
			String key = r.param("key");
			return page(b, r, p -> p.get("name").getAsString().contains(key), p -> true);
		});
	}

	private static JsonObject category(JsonObject c) {
		return ShopBackend.obj("id", c.get("id"), "name", c.get("name"), "level", c.get("level"),
				"priceRange", c.get("priceRange"));
	}

	private static JsonArray children(ShopBackend b, JsonObject parent) {
		JsonArray list = new JsonArray();
		for (JsonObject c : b.where("category", "parentId", parent.get("id").getAsString())) {
			list.add(category(c));
		}
		return list;
	}

	/** Whether a category is the given one or lies below it. */
	private static boolean within(ShopBackend b, int categoryId, int ancestor) {
		while (categoryId != 0) {
			if (categoryId == ancestor) {
				return true;
			}
			JsonObject c = b.find("category", "id", categoryId);
			categoryId = c == null ? 0 : c.get("parentId").getAsInt();
		}
		return false;
	}

	/**
	 * One page of the products that match, in the order asked for (2/3 price up/down, 6/7 sales
	 * down/up, else as stored), with the brands of all products of the search before filtering.
	 */
	private static JsonObject page(ShopBackend b, ShopBackend.Request r, Predicate<JsonObject> search,
			Predicate<JsonObject> filter) {
		List<JsonObject> found = new ArrayList<>();
		Set<String> brandIds = new LinkedHashSet<>();
		for (JsonObject p : b.all("product")) {
			if (search.test(p)) {
				brandIds.add(p.get("brandId").getAsString());
				if (filter.test(p)) {
					found.add(p);
				}
			}
		}
		Comparator<JsonObject> price = Comparator.comparingDouble(p -> p.get("price").getAsDouble());
		Comparator<JsonObject> sales = Comparator.comparingInt(p -> p.get("sales").getAsInt());
		switch (String.valueOf(r.param("orderBy"))) {
		case "2":
			found.sort(price);
			break;
		case "3":
			found.sort(price.reversed());
			break;
		case "6":
			found.sort(sales.reversed());
			break;
		case "7":
			found.sort(sales);
			break;
		default:
			break;
		}
		int offset = r.intParam("offset", 0);
		int max = r.intParam("maxLength", 10);
		JsonArray products = new JsonArray();
		for (JsonObject p : found.subList(Math.min(offset, found.size()), Math.min(offset + max, found.size()))) {
			JsonObject store = b.find("store", "id", p.get("storeId").getAsString());
			products.add(ShopBackend.obj("id", p.get("id"), "isNotStock", p.get("stock").getAsInt() <= 0,
					"name", p.get("name"), "picPath", p.get("picPath"), "price", p.get("price"),
					"mallStoreName", store.get("name"), "mallStoreId", store.get("id"),
					"productModel", p.get("productModel"), "organizationId", store.get("organizationId")));
		}
		JsonArray brands = new JsonArray();
		for (String id : brandIds) {
			JsonObject brand = b.find("brand", "id", id);
			brands.add(ShopBackend.obj("brandid", brand.get("id"), "brandname", brand.get("name")));
		}
		return ShopBackend.obj("productList", products, "brandList", brands);
	}
}
