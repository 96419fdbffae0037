// Part of the shop backend stand-in: addresses and areas.
package shop.backend;

class Addresses {

	static void register(ShopBackend b) {
	}
}
