// Part of the shop backend stand-in: orders, delivery tracking, offline orders.
package shop.backend;

class Orders {

	static void register(ShopBackend b) {
	}
}
