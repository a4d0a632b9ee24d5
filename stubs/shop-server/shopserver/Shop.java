// Stand-in for the shop's server (own code): the shop's state, loaded from seed.json.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Everything the server knows, kept in memory. Stores and products are JSON objects with the
 * field names of the app's StoreModel and ProductsModel. Handlers run one at a time, so the
 * state needs no locking.
 */
public class Shop {
	/** Newest app version and the path (below the server root) of its download. */
	public String version;
	public String apkFile;
	public final List<JSONObject> stores = new ArrayList<>();
	public final List<JSONObject> products = new ArrayList<>();
	/** Users by userId: the app's QuaraNiaUserModel field names, plus "password" and "balance". */
	public final Map<String, JSONObject> users = new LinkedHashMap<>();
	/** Codes recorded instead of sent by SMS: smsType -> phone -> {"code", "sent" (ms), "verified"}. */
	public final Map<String, Map<String, JSONObject>> smsCodes = new HashMap<>();
	/** New passwords recorded instead of sent by SMS (forgotten password): phone -> password. */
	public final Map<String, String> sentPasswords = new HashMap<>();
	/** Feedback: {"userId", "content"}. */
	public final List<JSONObject> suggestions = new ArrayList<>();
	/** Delivery addresses, the app's AddressModel field names; at most one "isDefault" "Y" per userId. */
	public final List<JSONObject> addresses = new ArrayList<>();
	/** Slides, the app's SlideModel field names, plus "place" ("banner" and "special" on the home
	 *  page, else a storeId) and, for isPro "Y", the "productsId" shown. */
	public final List<JSONObject> slides = new ArrayList<>();
	/** Splash adverts: {"advertType", "bigUrl", "images"}. */
	public final List<JSONObject> adverts = new ArrayList<>();
	/** Product reviews, the app's ReviewsModel field names; "user" is {"userId", "userName", "userImage"}. */
	public final List<JSONObject> reviews = new ArrayList<>();
	/** Category of each product typeName: 鲜果, 干果, 特产, or 大礼包 (the group-buy gift packs). */
	public final Map<String, String> productTypes = new HashMap<>();
	/** Carts: userId -> lines {"cartId", "userId", "productsId", "storeId", "cartType" ("0" national,
	 *  "1" city, "2"), "cartProductNumber", "customersDate"}. */
	public final Map<String, List<JSONObject>> carts = new HashMap<>();
	/** Files served by GET, by path below the server root, e.g. "upload/store/1/smallImage/a.png". */
	public final Map<String, byte[]> files = new HashMap<>();
	/** Vouchers, the app's VoucherModel {"voucherId", "voucherParamModel"} plus "userId" and "isUse" ("Y"/"N"). */
	public final List<JSONObject> vouchers = new ArrayList<>();
	/** Red packets not yet claimed, the app's RedPacketParamModel field names plus "userId". */
	public final List<JSONObject> redPackets = new ArrayList<>();
	/** Shake prize pool: {"type" ("0" nothing, "1" red packet, "2" voucher), "price", "lowestMoney",
	 *  "publisher", "num" (left)}. */
	public final List<JSONObject> prizes = new ArrayList<>();
	/** Recharge cards on sale, the app's PhoneCards field names (cardOrVoucher "0" card, "1" coupon). */
	public final List<JSONObject> rechargeCards = new ArrayList<>();
	/** Card and coupon codes: {"cardNum", "cardPws", "type" ("0" card, "1" coupon), "price",
	 *  "lowestMoney", "used", "owner" (buyer's userId)}. */
	public final List<JSONObject> cardCodes = new ArrayList<>();
	/** Top-ups and card purchases: {"outTradeNo", "userId", "total", "kind" ("topUp", "cards"),
	 *  "paid", "rechargeableCardId", "getNum"}. */
	public final List<JSONObject> payments = new ArrayList<>();
	/** Shares, the app's SharetableModel field names with "userId" for "user", plus "shareId". */
	public final List<JSONObject> shares = new ArrayList<>();
	/** Shares of an activity: slide sortid -> phone -> count. */
	public final Map<String, Map<String, Integer>> activityShares = new HashMap<>();
	/** Tips, the app's PushModel field names; newLogo is a path below the server root. */
	public final List<JSONObject> pushTips = new ArrayList<>();
	/** Orders, the app's OrdersModel field names with "storeId" for "storeModel", plus "tradeNo"
	 *  (the payment an Alipay or WeChat order waits for) and "voucherId". */
	public final List<JSONObject> orders = new ArrayList<>();

	static Shop load(InputStream in) throws IOException {
		JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		Shop shop = new Shop();
		JSONObject app = seed.getJSONObject("app");
		shop.version = app.getString("version");
		shop.apkFile = app.getString("file");
		for (Object o : seed.getJSONArray("stores")) {
			shop.stores.add((JSONObject) o);
		}
		for (Object o : seed.getJSONArray("products")) {
			shop.products.add((JSONObject) o);
		}
		for (Object o : seed.getJSONArray("users")) {
			shop.users.put(((JSONObject) o).getString("userId"), (JSONObject) o);
		}
		for (Object o : seed.getJSONArray("addresses")) {
			shop.addresses.add((JSONObject) o);
		}
		for (Object o : seed.getJSONArray("slides")) {
			shop.slides.add((JSONObject) o);
		}
		for (Object o : seed.getJSONArray("adverts")) {
			shop.adverts.add((JSONObject) o);
		}
		for (Object o : seed.getJSONArray("reviews")) {
			shop.reviews.add((JSONObject) o);
		}
		for (Map.Entry<String, Object> t : seed.getJSONObject("productTypes").entrySet()) {
			shop.productTypes.put(t.getKey(), (String) t.getValue());
		}
		// A file's seed text is its content, or for "#rrggbb" a small image of that colour.
		for (Map.Entry<String, Object> f : seed.getJSONObject("files").entrySet()) {
			String text = (String) f.getValue();
			shop.files.put(f.getKey(), text.startsWith("#") ? image(Color.decode(text))
					: text.getBytes(StandardCharsets.UTF_8));
		}
		Map<String, List<JSONObject>> money = Map.of("redPackets", shop.redPackets, "prizes", shop.prizes,
				"rechargeCards", shop.rechargeCards, "cardCodes", shop.cardCodes, "shares", shop.shares, "pushTips", shop.pushTips);
		for (Map.Entry<String, List<JSONObject>> m : money.entrySet()) {
			for (Object o : seed.getJSONArray(m.getKey())) {
				m.getValue().add((JSONObject) o);
			}
		}
		for (Object o : seed.getJSONArray("orders")) {
			shop.orders.add((JSONObject) o);
		}
		for (Object o : seed.getJSONArray("vouchers")) {
			shop.vouchers.add((JSONObject) o);
		}
		shop.fillProducts(seed.getJSONArray("giftPacks"));
		return shop;
	}

	/**
	 * Every store sells each gift pack (ids storeId + "5" + n). Then each product gets its store's
	 * name, its shown price (currPrice: productsPrice when productsStatus is "0", else the
	 * promotion price) and its first image as the store's thumbnail; store logos get a big image.
	 */
	private void fillProducts(JSONArray packs) {
		Map<String, JSONObject> byId = new HashMap<>();
		for (JSONObject store : stores) {
			String id = store.getString("storeId");
			byId.put(id, store);
			for (int i = 0; i < packs.size(); i++) {
				JSONObject p = (JSONObject) packs.getJSONObject(i).clone();
				p.put("productsId", id + "5" + (i + 1));
				p.put("storeId", id);
				products.add(p);
			}
			files.putIfAbsent("upload/store/" + id + "/bigImage/" + store.getString("storeLogo"),
					files.get("upload/store/" + id + "/smallImage/" + store.getString("storeLogo")));
		}
		for (JSONObject p : products) {
			String image = p.getString("productsImage").split(",")[0];
			p.put("storeName", byId.get(p.getString("storeId")).getString("storeName"));
			p.put("currPrice", p.getDouble("0".equals(p.getString("productsStatus"))
					? "productsPrice" : "producstSalesPromotion"));
			p.putIfAbsent("advImage", image);
			files.putIfAbsent("upload/store/" + p.getString("storeId") + "/smallImage/" + image,
					files.get(p.getString("bigImagePath") + image));
		}
	}

	private static byte[] image(Color color) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
