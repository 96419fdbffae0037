// Part of the shop backend stand-in: the home page.
package shop.backend;

class Home {

	static void register(ShopBackend b) {
	}
}
