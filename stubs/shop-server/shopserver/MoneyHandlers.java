// Stand-in for the shop's server (own code): red packets, shake prizes, top-ups, recharge cards, shares and tips.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Red packets are claimed into the balance. A shake draws from the prize pool (each prize has a
 * "num" left). Top-ups and card purchases are recorded unpaid (the billing stand-ins answer
 * unpaid) until paid() is called. Share photos are kept at the three addresses the app builds for them.
 */
public class MoneyHandlers {
	/** The app's DesUtils.DES_KEY: the Alipay order string travels DES-encrypted. */
	static final String DES_KEY = "YOUR_KEY";
	/** Where Alipay posts its payment notice, the notify_url of the order strings. */
	static final String NOTIFY = "payAction!alipayNotify.action";
	/** Shares within this distance of the sent position count as nearby. */
	static final double NEAR = 10000;
	private static final Random random = new Random();

	static void register(final ShopServer s) {
		final Shop shop = s.shop;
		// RedPacketView {userId}: the user's unexpired packets (RedPacketParamModel), "0" when none.
		s.on("rppAction!receiveRedPacketList.action", r -> {
			if (!shop.users.containsKey(r.fields.get("userId"))) {
				return new Reply("0", "请先登录", null);
			}
			List<JSONObject> list = redPackets(shop, r.fields.get("userId"));
			return new Reply("1", "", list.isEmpty() ? null : list);
		});
		// RedPacketView {userId, rppId}: the packet's price goes to the balance and it leaves the list.
		s.on("rpAction!receiveRedPacket.action", r -> {
			String userId = r.fields.get("userId"), rppId = r.fields.get("rppId");
			JSONObject packet = BrowseHandlers.first(redPackets(shop, userId), p -> p.getString("rppId").equals(rppId));
			if (packet == null) {
				return new Reply("0", "红包不存在或已领取", null);
			}
			shop.redPackets.remove(packet);
			credit(shop.users.get(userId), packet.getDoubleValue("price"));
			return new Reply("1", "领取成功", null);
		});
		// ShakeActivity GET ?phone= : DIS is the prize in yuan (a red packet or a voucher), "0" for none.
		s.on("hongbaoAction!Lucket.action", r -> {
			JSONObject user = AccountHandlers.userByPhone(shop, r.fields.getOrDefault("phone", ""));
			if (user == null) {
				return new Reply("0", "请先登录", null);
			}
			JSONObject prize = draw(shop.prizes);
			if (prize == null || "0".equals(prize.getString("type"))) {
				return new Reply("1", "0", null);
			}
			String userId = user.getString("userId"), today = day(0);
			if ("1".equals(prize.getString("type"))) {
				JSONObject packet = new JSONObject();
				packet.put("rppId", AccountHandlers.nextId(shop.redPackets, "rppId"));
				packet.put("userId", userId);
				packet.put("publisher", prize.getString("publisher"));
				packet.put("price", prize.getIntValue("price"));
				packet.put("addDate", today);
				packet.put("vaildDate", day(30));
				shop.redPackets.add(packet);
			} else {
				addVoucher(shop, userId, prize);
			}
			return new Reply("1", prize.getString("price"), null);
		});
		// InfoChongValusView {userId, total_fee, paidType ZFB|WX}: an unpaid top-up; ZFB answers
		// {"params": DES order string}, WX the EGWxpay fields.
		s.on("payAction!payUser.action", r -> {
			String userId = r.fields.get("userId"), type = r.fields.get("paidType");
			double total = amount(r.fields.get("total_fee"));
			if (!shop.users.containsKey(userId) || total <= 0 || !("ZFB".equals(type) || "WX".equals(type))) {
				return new Reply("0", "获取信息失败", null);
			}
			JSONObject payment = payment(shop, userId, total, "topUp");
			return new Reply("1", "", "ZFB".equals(type) ? alipay(payment, "余额充值", s.url() + "/" + NOTIFY) : wxpay(payment));
		});
		// Alipay's notice {out_trade_no, trade_status} at the notify_url: the orders of that trade
		// are paid, or the top-up of that number is credited; Alipay wants "success" back.
		s.on(NOTIFY, r -> {
			String tradeNo = r.fields.getOrDefault("out_trade_no", "");
			boolean done = "TRADE_SUCCESS".equals(r.fields.get("trade_status"))
					&& (OrderHandlers.paid(shop, tradeNo) || paid(shop, tradeNo));
			return done ? new Reply("1", "", "success") : new Reply("0", "", "fail");
		});
		// ChongZhiTypeActivity, RechargeableCardRequest {userId, cardNum, cardPws, type}: type 0 a
		// recharge card (value to the balance), 1 a coupon (a voucher to the user).
		s.on("rechargeableCardAction!useCard.action", r -> {
			JSONObject user = shop.users.get(r.fields.get("userId"));
			JSONObject code = BrowseHandlers.first(shop.cardCodes, c -> c.getString("cardNum").equals(r.fields.get("cardNum"))
					&& c.getString("type").equals(r.fields.get("type")));
			if (user == null) {
				return new Reply("0", "请先登录", null);
			}
			if (code == null || !code.getString("cardPws").equals(r.fields.get("cardPws"))) {
				return new Reply("0", "卡号或密码错误", null);
			}
			if (code.getBooleanValue("used")) {
				return new Reply("0", "该卡已使用", null);
			}
			code.put("used", true);
			if ("0".equals(code.getString("type"))) {
				credit(user, code.getDoubleValue("price"));
			} else {
				addVoucher(shop, user.getString("userId"), code);
			}
			return new Reply("1", "充值成功", null);
		});
		// RechargeableCardListRequest {page (from 1), rows}: the cards on sale as a Gson array of PhoneCards.
		s.on("rechargeableCardAction!CardList.action", r -> new Reply("1", "",
				BrowseHandlers.page(shop.rechargeCards, BrowseHandlers.number(r, "page", 1), BrowseHandlers.number(r, "rows", 10))));
		// RechargeableBuyRequest, WeiXinBuyRequest {userId, rechargeableCardId, getNum}: an unpaid
		// purchase answered with the WeChat prepay fields (EGWxpay).
		s.on("rechargeableCardAction!userUse.action", r -> {
			JSONObject card = card(shop, r.fields.get("rechargeableCardId"));
			int num = BrowseHandlers.number(r, "getNum", 0);
			if (!shop.users.containsKey(r.fields.get("userId")) || card == null || num <= 0) {
				return new Reply("0", "购买失败", null);
			}
			JSONObject payment = payment(shop, r.fields.get("userId"), num * card.getDoubleValue("rechargeAmount"), "cards");
			payment.put("rechargeableCardId", card.getString("rechargeableCardId"));
			payment.put("getNum", num);
			return new Reply("1", "", wxpay(payment));
		});
		// FujinFragmentActivity {lat, lng, pageNum, rowCount}: shares within NEAR nearest first; no
		// position: all shares, newest first.
		s.on("searchShare", r -> {
			String lat = r.fields.getOrDefault("lat", ""), lng = r.fields.getOrDefault("lng", "");
			List<JSONObject> found = BrowseHandlers.select(newest(shop.shares), sh -> lat.isEmpty() || lng.isEmpty()
					|| metres(sh, lat, lng) <= NEAR);
			if (!lat.isEmpty() && !lng.isEmpty()) {
				found.sort(Comparator.comparingDouble(sh -> metres(sh, lat, lng)));
			}
			return BrowseHandlers.page(views(shop, found), r, "pageNum", "rowCount");
		});
		// ShareUserFragmentActivity {userId, pageNum, rowCount}: the user's shares, newest first.
		s.on("findShareListByUser", r -> {
			String userId = r.fields.get("userId");
			if (!shop.users.containsKey(userId)) {
				return new Reply("0", "请先登录", null);
			}
			return BrowseHandlers.page(views(shop, BrowseHandlers.select(newest(shop.shares),
					sh -> sh.getString("userId").equals(userId))), r, "pageNum", "rowCount");
		});
		// UserShareActivity via Server.sharePhotoService, multipart {userId, opId, shareDescription,
		// lat, lng} + photos Content1..N.
		s.on("shareAction!addUserShare.action", r -> {
			String userId = r.fields.get("userId"), text = r.fields.getOrDefault("shareDescription", "").trim();
			if (!shop.users.containsKey(userId)) {
				return new Reply("0", "请先登录", null);
			}
			if (text.isEmpty() && r.files.isEmpty()) {
				return new Reply("0", "分享内容不能为空", null);
			}
			JSONObject share = new JSONObject();
			share.put("shareId", AccountHandlers.nextId(shop.shares, "shareId"));
			List<String> names = new ArrayList<>();
			for (int i = 1; i <= 9; i++) {
				Request.Upload photo = r.files.get("Content" + i);
				if (photo != null) {
					names.add(share.getString("shareId") + "_" + photo.fileName);
					keepPhoto(shop, userId, names.get(names.size() - 1), photo.bytes);
				}
			}
			share.put("userId", userId);
			share.put("shareDescription", text);
			share.put("shareImage", String.join(",", names));
			for (String key : new String[] {"address", "lat", "lng"}) {
				share.put(key, r.fields.getOrDefault(key, ""));
			}
			share.put("shareDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			shop.shares.add(share);
			// shared from the purchase history: that ordered product (ordersProductsId opId) is shared
			for (JSONObject order : BrowseHandlers.select(shop.orders, o -> o.getJSONObject("userModel").getString("userId").equals(userId))) {
				for (Object line : order.getJSONArray("listProductsModel")) {
					if (((JSONObject) line).getString("ordersProductsId").equals(r.fields.get("opId"))) {
						((JSONObject) line).put("isShare", "Y");
					}
				}
			}
			return new Reply("1", "分享成功", null);
		});
		// WXEntryActivity {phone, type = the sortid of a sharing slide}: counts one share.
		s.on("activityNotesAction!shareActivityNumber.action", r -> {
			String phone = r.fields.getOrDefault("phone", ""), type = r.fields.getOrDefault("type", "");
			JSONObject slide = BrowseHandlers.first(shop.slides, sl -> "Y".equals(sl.getString("isShare"))
					&& sl.getString("sortid").equals(type));
			if (AccountHandlers.userByPhone(shop, phone) == null || slide == null) {
				return new Reply("0", "分享无效", null);
			}
			shop.activityShares.computeIfAbsent(type, t -> new HashMap<>()).merge(phone, 1, Integer::sum);
			return new Reply("1", "分享成功", null);
		});
		// LifeTipsActivity {pageNum, rowCount}: PushModel rows; newLogo and newURl are full addresses.
		s.on("pushInfo", r -> {
			List<JSONObject> tips = new ArrayList<>();
			for (JSONObject tip : shop.pushTips) {
				JSONObject t = (JSONObject) tip.clone();
				t.put("newLogo", s.rootUrl() + "/" + tip.getString("newLogo"));
				t.put("newURl", s.url() + "/app/tips/" + tip.getString("pushId") + ".html");
				tips.add(t);
			}
			return BrowseHandlers.page(tips, r, "pageNum", "rowCount");
		});
		// seeded share photos and tip pages
		for (JSONObject share : shop.shares) {
			for (String name : share.getString("shareImage").split(",")) {
				byte[] bytes = shop.files.get("upload/" + share.getString("userId") + "/smallImage/" + name);
				if (bytes != null) {
					keepPhoto(shop, share.getString("userId"), name, bytes);
				}
			}
		}
		for (JSONObject tip : shop.pushTips) {
			shop.files.put("app/tips/" + tip.getString("pushId") + ".html", BrowseHandlers.html(tip.getString("pushTitle"),
					new StringBuilder("<h3>").append(tip.getString("pushTitle")).append("</h3><p>").append(tip.getString("pushText")).append("</p>")));
		}
	}

	/**
	 * The billing's word that a top-up or card purchase (by outTradeNo, also the WeChat prepayid) is paid:
	 * a top-up goes to the balance, bought cards become fresh codes for the buyer. False when
	 * unknown or paid already.
	 */
	public static boolean paid(Shop shop, String tradeNo) {
		JSONObject payment = BrowseHandlers.first(shop.payments, p -> !p.getBooleanValue("paid")
				&& tradeNo.equals(p.getString("outTradeNo")));
		if (payment == null) {
			return false;
		}
		payment.put("paid", true);
		JSONObject user = shop.users.get(payment.getString("userId"));
		if ("topUp".equals(payment.getString("kind"))) {
			credit(user, payment.getDoubleValue("total"));
			return true;
		}
		JSONObject card = card(shop, payment.getString("rechargeableCardId"));
		for (int i = 0; i < payment.getIntValue("getNum"); i++) {
			JSONObject code = new JSONObject();
			code.put("cardNum", String.valueOf(8900000000L + shop.cardCodes.size()));
			code.put("cardPws", String.format("%06d", random.nextInt(1000000)));
			code.put("type", card.getString("cardOrVoucher"));
			code.put("price", card.getDoubleValue("rechargeAmount"));
			code.put("lowestMoney", card.get("lowestMoney"));
			code.put("owner", user.getString("userId"));
			code.put("used", false);
			shop.cardCodes.add(code);
		}
		return true;
	}

	/** The user's packets not yet claimed nor expired ("vaildDate" yyyy-MM-dd). */
	static List<JSONObject> redPackets(Shop shop, String userId) {
		String today = day(0);
		return BrowseHandlers.select(shop.redPackets, p -> p.getString("userId").equals(userId)
				&& p.getString("vaildDate").compareTo(today) >= 0);
	}

	/** A prize drawn with the weight of what is left of each ("num"), which goes down by one. */
	private static JSONObject draw(List<JSONObject> prizes) {
		int left = 0;
		for (JSONObject p : prizes) {
			left += p.getIntValue("num");
		}
		if (left == 0) {
			return null;
		}
		int pick = random.nextInt(left);
		for (JSONObject p : prizes) {
			pick -= p.getIntValue("num");
			if (pick < 0) {
				p.put("num", p.getIntValue("num") - 1);
				return p;
			}
		}
		return null;
	}

	/** A voucher (VoucherModel) worth from's "price", usable from its "lowestMoney", valid 30 days. */
	private static void addVoucher(Shop shop, String userId, JSONObject from) {
		JSONObject v = new JSONObject(), param = new JSONObject();
		v.put("voucherId", AccountHandlers.nextId(shop.vouchers, "voucherId"));
		v.put("userId", userId);
		v.put("isUse", "N");
		param.put("vpId", v.getString("voucherId"));
		param.put("price", from.getIntValue("price"));
		param.put("lowestMoney", from.getIntValue("lowestMoney"));
		param.put("beginDate", day(0));
		param.put("addDate", day(0));
		param.put("vaildDate", day(30));
		param.put("disable", "N");
		v.put("voucherParamModel", param);
		shop.vouchers.add(v);
	}

	private static void credit(JSONObject user, double amount) {
		user.put("balance", user.getDoubleValue("balance") + amount);
	}

	private static JSONObject card(Shop shop, String id) {
		return BrowseHandlers.first(shop.rechargeCards, c -> c.getString("rechargeableCardId").equals(id));
	}

	/** A new unpaid payment {outTradeNo, userId, total, kind, paid}. */
	private static JSONObject payment(Shop shop, String userId, double total, String kind) {
		JSONObject p = new JSONObject();
		p.put("outTradeNo", "T" + (shop.payments.size() + 1));
		p.put("userId", userId);
		p.put("total", total);
		p.put("kind", kind);
		p.put("paid", false);
		shop.payments.add(p);
		return p;
	}

	/** {"params": the DES-wrapped Alipay order string}, as InfoChongValusView reads it. */
	private static JSONObject alipay(JSONObject payment, String subject, String notifyUrl) throws Exception {
		JSONObject body = new JSONObject();
		body.put("params", desEncode("out_trade_no=\"" + payment.getString("outTradeNo") + "\"&subject=\"" + subject
				+ "\"&total_fee=\"" + String.format("%.2f", payment.getDoubleValue("total")) + "\"&notify_url=\"" + notifyUrl + "\""));
		return body;
	}

	/** The EGWxpay fields of a prepay for payment's outTradeNo (the prepay id). */
	static JSONObject wxpay(JSONObject payment) {
		JSONObject body = new JSONObject();
		body.put("prepayid", payment.getString("outTradeNo"));
		body.put("noncestr", Long.toHexString(random.nextLong()));
		body.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		return body;
	}

	/** Base64 of DES/ECB/PKCS5Padding of the UTF-8 text, the inverse of the app's DesUtils.decode. */
	static String desEncode(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	/** Thumbnails (ShareLoaclGridViewAdapter), the big view (ShareQGridVImgActivity), my-shares grid. */
	private static void keepPhoto(Shop shop, String userId, String name, byte[] bytes) {
		shop.files.put("upload/" + userId + "/smallImage/" + name, bytes);
		shop.files.put("upload/review/" + userId + "/bigImage/" + name, bytes);
		shop.files.put("upload/store/" + userId + "/smallImage/" + name, bytes);
	}

	private static List<JSONObject> newest(List<JSONObject> shares) {
		List<JSONObject> list = new ArrayList<>(shares);
		list.sort(Comparator.comparing((JSONObject sh) -> sh.getString("shareDate")).reversed());
		return list;
	}

	/** Shares as SharetableModel: the sharer as "user". */
	private static List<JSONObject> views(Shop shop, List<JSONObject> shares) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject sh : shares) {
			JSONObject v = (JSONObject) sh.clone();
			v.put("user", AccountHandlers.view(shop.users.get(sh.getString("userId"))));
			list.add(v);
		}
		return list;
	}

	private static double metres(JSONObject share, String lat, String lng) {
		if (share.getString("lat").isEmpty() || share.getString("lng").isEmpty()) {
			return Double.MAX_VALUE;
		}
		return BrowseHandlers.metres(Double.parseDouble(lat), Double.parseDouble(lng),
				share.getDoubleValue("lat"), share.getDoubleValue("lng"));
	}

	private static double amount(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** yyyy-MM-dd, days from today. */
	private static String day(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}
}
