// Part of the shop backend stand-in: paying merchants, scanned codes, the logistics service.
package shop.backend;

class OfflinePay {

	static void register(ShopBackend b) {
	}
}
