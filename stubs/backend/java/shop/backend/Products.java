// Part of the shop backend stand-in: product detail, comments, cart adding, store pages, browse history.
package shop.backend;

class Products {

	static void register(ShopBackend b) {
	}
}
