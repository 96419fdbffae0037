// Part of the shop backend stand-in: the cart, delivery groups, checkout, vouchers, points, pay password.
package shop.backend;

class Checkout {

	static void register(ShopBackend b) {
	}
}
