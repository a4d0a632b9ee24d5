// Stand-in for the shop's server (own code): the app version check.
package shopserver;

public class VersionHandlers {

	static void register(final ShopServer s) {
		// MainActivity.prodUpdate and AboutUserActivity send {CMD:checkVersion, version:versionName}
		// and read DIS as the download address when CODE is 1; 10 means up to date.
		s.on("checkVersion", r -> {
			Shop shop = s.shop;
			if (compare(r.fields.getOrDefault("version", ""), shop.version) < 0) {
				return new Reply("1", s.rootUrl() + "/" + shop.apkFile, null);
			}
			return new Reply("10", "版本无需更新", null);
		});
	}

	/** Compares dotted version names number by number; a part without digits counts as 0. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(number(x, i), number(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
