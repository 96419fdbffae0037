// Part of the shop backend stand-in: categories, product lists, keyword search.
package shop.backend;

class Catalogue {

	static void register(ShopBackend b) {
	}
}
