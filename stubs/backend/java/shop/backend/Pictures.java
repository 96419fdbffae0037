// Part of the shop backend stand-in: the pictures the seed names (guide pages, home, products, offers), on
// mobile.shop.example and the picture hosts. Each is a plain placeholder in images/ beside the seed, named by
// the picture's leading letters: oreo.jpg and oreo_2.jpg both show images/oreo.png.
package shop.backend;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

class Pictures {

	static void register(ShopBackend b) {
		for (String folder : new String[] {"/images/", "/files/product/small/", "/files/product/big/", "/files/cheapActivity/"}) {
			b.route(folder, r -> {
				Path file = Paths.get(ShopBackend.dir, "images", r.path.substring(folder.length()).replaceAll("[^a-z].*", "") + ".png");
				return Files.exists(file) ? Files.readAllBytes(file) : null;
			});
		}
	}
}
