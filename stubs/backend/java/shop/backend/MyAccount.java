// Part of the shop backend stand-in: balance, points, profile, feedback, vouchers list.
package shop.backend;

class MyAccount {

	static void register(ShopBackend b) {
	}
}
