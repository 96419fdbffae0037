// Part of the shop backend stand-in: login, registration, SMS codes, password reset, third-party sign-in.
package shop.backend;

class Accounts {

	static void register(ShopBackend b) {
	}
}
