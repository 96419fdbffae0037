// Part of the shop backend stand-in: login and pay passwords, security centre, bound phone.
package shop.backend;

class Security {

	static void register(ShopBackend b) {
	}
}
