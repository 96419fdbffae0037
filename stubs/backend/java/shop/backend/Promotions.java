// Part of the shop backend stand-in: special offers, shake, subjects, campaign sign-up.
package shop.backend;

class Promotions {

	static void register(ShopBackend b) {
	}
}
