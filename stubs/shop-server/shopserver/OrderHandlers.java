// Stand-in for the shop's server (own code): cart, order preview, vouchers, orders and their payment, order lists, returns, ratings and the logistics page.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Orders (Shop.orders) carry the app's OrdersModel field names, with "storeId" in place of the
 * storeModel (added when sent) and "tradeNo", the payment an Alipay or WeChat order waits for.
 * proFlag: 0 accepted, 1 delivering, 2 delivered, 3 returning, 6 return done; isPaid, isEva and a
 * line's isShare (rated) are "Y"/"N"; payType 0 Alipay, 1 balance, 3 WeChat; typeStatus is the cart
 * type the order came from (0 national, 1 city, 2 real time). Balance orders are paid at once;
 * the billing stand-ins answer unpaid, so the others stay unpaid until paid() is called. The
 * shop's own side (paid, ship, deliver, returnDone) is offered as public methods.
 */
public class OrderHandlers {
	static void register(final ShopServer s) {
		final Shop shop = s.shop;
		// ShoppingCartActivity {userId}: the cart as ShopCartObject, one per store and cart type.
		s.on("appCartAction!countryCartList.action", r -> {
			if (!shop.users.containsKey(r.fields.get("userId"))) {
				return new Reply("0", "请先登录", null);
			}
			List<JSONObject> cart = cartObjects(shop, shop.carts.getOrDefault(r.fields.get("userId"), new ArrayList<>()));
			return new Reply("1", "", cart.isEmpty() ? null : cart);
		});
		// ShoppingBuyCarActivity {userId, productId, cartType "2"}: the products of that cart
		// in the product's store (ProductsModel with cartProductNumber).
		s.on("appCartAction!cartList.action", r -> {
			JSONObject product = product(shop, r.fields.get("productId"));
			if (!shop.users.containsKey(r.fields.get("userId")) || product == null) {
				return new Reply("0", product == null ? "商品不存在" : "请先登录", null);
			}
			List<JSONObject> lines = BrowseHandlers.select(shop.carts.getOrDefault(r.fields.get("userId"), new ArrayList<>()),
					l -> l.getString("cartType").equals(r.fields.get("cartType")) && l.getString("storeId").equals(product.getString("storeId")));
			List<JSONObject> cart = cartObjects(shop, lines);
			return new Reply("1", "", cart.isEmpty() ? null : cart.get(0).getJSONArray("productsModelList"));
		});
		// {userId, pIds = JSON array of productsId}: those products leave the user's cart.
		s.on("appCartAction!removes.action", r -> {
			List<String> ids = JSON.parseArray(r.fields.get("pIds"), String.class);
			List<JSONObject> lines = shop.carts.get(r.fields.get("userId"));
			if (lines == null || !lines.removeIf(l -> ids.contains(l.getString("productsId")))) {
				return new Reply("0", "删除失败", null);
			}
			return new Reply("1", "删除成功", null);
		});
		// ProductOvderActivity {userId}: OrdersInfo, the default address and the balance.
		s.on("appOrderInfo!planByOrder.action", r -> {
			JSONObject user = shop.users.get(r.fields.get("userId"));
			if (user == null) {
				return new Reply("0", "用户不存在", null);
			}
			JSONObject info = new JSONObject();
			info.put("addressModel", BrowseHandlers.first(AccountHandlers.addresses(shop, user.getString("userId")),
					a -> "Y".equals(a.getString("isDefault"))));
			info.put("userAccount", user.getDoubleValue("balance"));
			return new Reply("1", "", info);
		});
		// CouponKetView {userId}: the user's unused vouchers still valid today (VoucherModel:
		// voucherId, voucherParamModel).
		s.on("voucherAction!userVoucher.action", r -> {
			List<JSONObject> vouchers = vouchers(shop, r.fields.get("userId"));
			return new Reply("1", "", vouchers.isEmpty() ? null : vouchers);
		});
		// ProductOvderActivity {orderParams = OrderParams JSON}: one order per ordersInfoList entry,
		// priced by the shop; see place().
		s.on("appOrderInfo!placeOrderByStore.action", r -> place(shop, JSON.parseObject(r.fields.get("orderParams")),
				s.url() + "/" + MoneyHandlers.NOTIFY));
		// City/NationWideOrderAcitvity {userId, page, rows, typeStatus}: the user's orders of
		// that cart type, newest first; line images are paths below the server root.
		s.on("appOrderInfo!ordersList.action", r -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : orders(shop, r.fields.get("userId"), o -> o.getString("typeStatus").equals(r.fields.get("typeStatus")))) {
				JSONObject v = view(shop, o, l -> true);
				for (Object line : v.getJSONArray("listProductsModel")) {
					JSONObject p = product(shop, ((JSONObject) line).getString("productsId"));
					((JSONObject) line).put("productsImage", (p == null ? "" : p.getString("bigImagePath"))
							+ ((JSONObject) line).getString("productsImage"));
				}
				list.add(v);
			}
			return BrowseHandlers.page(list, r, "page", "rows");
		});
		// History tabs {status 1: paid orders not yet delivered; 3: delivered orders with lines
		// not rated (only those lines), userId, pageNum, rowCount}.
		s.on("orderStatus", r -> {
			boolean rate = "3".equals(r.fields.get("status"));
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : orders(shop, r.fields.get("userId"), o -> rate ? is(o, "proFlag", "2") && unrated(o)
					: is(o, "isPaid", "Y") && is(o, "proFlag", "0", "1"))) {
				list.add(view(shop, o, l -> !rate || "N".equals(l.getString("isShare"))));
			}
			return BrowseHandlers.page(list, r, "pageNum", "rowCount");
		});
		// History tabs {status 1: finished or returned orders; 2: returns, id = userId, pageNum,
		// rowCount, isStore "N"}.
		s.on("ordersAction!findHistoryList.action", r -> {
			String[] flags = "2".equals(r.fields.get("status")) ? new String[] {"3", "4", "6"} : new String[] {"2", "3", "4", "6"};
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : orders(shop, r.fields.get("id"), o -> is(o, "proFlag", flags))) {
				list.add(view(shop, o, l -> true));
			}
			return BrowseHandlers.page(list, r, "pageNum", "rowCount");
		});
		// OrderStatusActivity {userId, ordersId}: the user confirms receipt of a delivering order.
		s.on("doneOrder", r -> {
			JSONObject order = order(shop, r.fields.get("userId"), r.fields.get("ordersId"));
			if (order == null || !is(order, "proFlag", "1")) {
				return new Reply("0", order == null ? "订单不存在" : "订单未在配送中", null);
			}
			order.put("proFlag", "2");
			return new Reply("1", "确认收货成功", null);
		});
		// HistoryExpandableAdapter {userId, ordersId, remarks}: return (or cancel) an order.
		s.on("orderOut", r -> returnOrder(shop, r));
		// RetreatEvaluationProductActivity, multipart {CMD orderOut, ordersId, userId, remarks} +
		// photos Content1..3, kept as upload/return/{ordersId}/{name}.
		s.on("androidAction!returnOfGoods.action", r -> {
			Reply reply = returnOrder(shop, r);
			if (reply.code.equals("1")) {
				for (Request.Upload photo : r.files.values()) {
					shop.files.put("upload/return/" + r.fields.get("ordersId") + "/" + photo.fileName, photo.bytes);
				}
			}
			return reply;
		});
		// SettingEvaStoreProductActivity, multipart {CMD orderEva2, reviewsStat, ordersId,
		// ordersProductsId, userId, reviewsConblob} + photos Content1..3: a review of a delivered
		// line; photos go where EveGridViewAdapter looks (upload/review/{productId}/smallImage|bigImage).
		// 4: rated, but an empty photo was left out.
		s.on("ordersAction!orderEva.action", r -> {
			JSONObject order = order(shop, r.fields.get("userId"), r.fields.get("ordersId"));
			JSONObject line = order == null ? null : BrowseHandlers.first(lines(order),
					l -> l.getString("ordersProductsId").equals(r.fields.get("ordersProductsId")));
			String text = r.fields.getOrDefault("reviewsConblob", "").trim();
			if (line == null) {
				return new Reply("0", "订单商品不存在", null);
			} else if (!is(order, "proFlag", "2") || !is(line, "isShare", "N")) {
				return new Reply("0", is(line, "isShare", "N") ? "收货后才能评价" : "该商品已评价", null);
			} else if (text.isEmpty()) {
				return new Reply("0", "评价内容不能为空", null);
			}
			String id = AccountHandlers.nextId(shop.reviews, "reviewsId"), productId = line.getString("productsId");
			List<String> images = new ArrayList<>();
			for (int i = 1; r.files.containsKey("Content" + i); i++) {
				Request.Upload photo = r.files.get("Content" + i);
				if (photo.bytes.length > 0) {
					images.add(id + "_" + photo.fileName);
					for (String size : new String[] {"smallImage", "bigImage"}) {
						shop.files.put("upload/review/" + productId + "/" + size + "/" + id + "_" + photo.fileName, photo.bytes);
					}
				}
			}
			JSONObject review = new JSONObject();
			review.put("reviewsId", id);
			review.put("orderId", order.getString("ordersId"));
			review.put("productId", productId);
			review.put("storeId", order.getString("storeId"));
			JSONObject user = AccountHandlers.view(shop.users.get(r.fields.get("userId")));
			user.remove("phone");
			review.put("user", user);
			review.put("reviewsConblob", text);
			review.put("reviewsStat", r.fields.get("reviewsStat"));
			review.put("reviewsDate", now());
			review.put("images", String.join(",", images));
			shop.reviews.add(review);
			line.put("isShare", "Y");
			order.put("isEva", "Y");
			return images.size() < r.files.size() ? new Reply("4", "图片上传有异常", null) : new Reply("1", "评价成功", null);
		});
		// HistoryNoteExpandableAdapter {ordersId, userId}: a finished order leaves the history.
		s.on("userDelHistoryOrder", r -> {
			JSONObject order = order(shop, r.fields.get("userId"), r.fields.get("ordersId"));
			if (order == null || !is(order, "proFlag", "2", "4", "6")) {
				return new Reply("0", order == null ? "订单不存在" : "订单未完成,不能删除", null);
			}
			shop.orders.remove(order);
			return new Reply("1", "删除成功", null);
		});
		// LogisticsActivity, GET {expresscompany, expressno}: a page on the order the shop sent
		// with that courier and number.
		s.on("app/logistics.jsp", r -> {
			JSONObject order = BrowseHandlers.first(shop.orders, o -> o.getString("expressNo") != null
					&& o.getString("expressNo").equals(r.fields.get("expressno"))
					&& o.getString("expressCompany").equals(r.fields.get("expresscompany")));
			StringBuilder page = new StringBuilder();
			if (order == null) {
				page.append("<p>没有该运单的物流信息</p>");
			} else {
				String[] states = {"", "运输中", "已签收", "退货中", "已退货", "", "已退货"};
				page.append("<h3>").append(order.getString("expressCompany")).append(" ").append(order.getString("expressNo"))
						.append("</h3><p>订单号:").append(order.getString("ordersId")).append("</p><p>")
						.append(states[order.getIntValue("proFlag")]).append("</p><p>").append(order.getString("address")).append("</p>");
			}
			return new Reply("1", "", BrowseHandlers.html("物流信息", page));
		});
	}

	/**
	 * Checks every entry (address and store of the user, products of that store in stock, a
	 * usable voucher) before anything changes; prices are the shop's currPrice. By balance the
	 * amount due (totals less vouchers) must be covered: CODE 2 otherwise. Then the orders are
	 * kept, stock and vouchers used, and those lines leave the cart. The body: none for balance,
	 * {"params": DES of the Alipay order string, whose notify_url takes Alipay's notice} for Alipay,
	 * EGWxpay's fields for WeChat.
	 */
	static Reply place(Shop shop, JSONObject params, String notifyUrl) throws Exception {
		JSONObject user = shop.users.get(params.getString("userId"));
		String payType = params.getString("payType");
		JSONArray infos = params.getJSONArray("ordersInfoList");
		if (user == null) {
			return new Reply("0", "请先登录", null);
		} else if (!Arrays.asList("0", "1", "3").contains(payType)) {
			return new Reply("0", "请选择支付方式", null);
		} else if (infos == null || infos.isEmpty()) {
			return new Reply("0", "订单没有商品", null);
		}
		String userId = user.getString("userId");
		int ordersId = Integer.parseInt(AccountHandlers.nextId(shop.orders, "ordersId")), lineId = 1;
		for (JSONObject o : shop.orders) {
			for (JSONObject l : lines(o)) {
				lineId = Math.max(lineId, l.getIntValue("ordersProductsId") + 1);
			}
		}
		List<JSONObject> orders = new ArrayList<>();
		double due = 0;
		for (int i = 0; i < infos.size(); i++) {
			JSONObject info = infos.getJSONObject(i);
			JSONObject address = BrowseHandlers.first(AccountHandlers.addresses(shop, userId),
					a -> a.getString("addressId").equals(info.getString("addressId")));
			JSONObject store = BrowseHandlers.store(shop, info.getString("storeId"));
			JSONArray pros = info.getJSONArray("proList");
			if (address == null) {
				return new Reply("0", "请选择收货地址", null);
			} else if (store == null || pros == null || pros.isEmpty()) {
				return new Reply("0", "订单没有商品", null);
			}
			JSONObject order = new JSONObject();
			order.put("ordersId", String.valueOf(ordersId + i));
			JSONArray lines = new JSONArray();
			double total = 0;
			long weight = 0;
			for (int j = 0; j < pros.size(); j++) {
				JSONObject pro = pros.getJSONObject(j);
				JSONObject p = product(shop, pro.getString("productsId"));
				long quantity = pro.getLongValue("productsQuantity");
				if (p == null || !p.getString("storeId").equals(store.getString("storeId"))) {
					return new Reply("0", "商品不存在", null);
				} else if (quantity < 1 || quantity > p.getLongValue("stockNumber")) {
					return new Reply("0", p.getString("productsName") + "库存不足", null);
				}
				JSONObject line = new JSONObject();
				line.put("ordersProductsId", String.valueOf(lineId++));
				line.put("ordersId", order.getString("ordersId"));
				line.put("productsId", p.getString("productsId"));
				line.put("storeId", p.getString("storeId"));
				line.put("productsName", p.getString("productsName"));
				line.put("productsPrice", p.getDoubleValue("currPrice"));
				line.put("productsQuantity", quantity);
				line.put("productsImage", p.getString("productsImage").split(",")[0]);
				line.put("isShare", "N");
				lines.add(line);
				total = money(total + quantity * p.getDoubleValue("currPrice"));
				weight += quantity;
			}
			JSONObject voucher = null;
			String vouId = info.getString("vouId");
			if (vouId != null && !vouId.isEmpty()) {
				voucher = BrowseHandlers.first(vouchers(shop, userId), v -> v.getString("voucherId").equals(vouId));
				if (voucher == null || total < voucher.getJSONObject("voucherParamModel").getDoubleValue("lowestMoney")) {
					return new Reply("0", "优惠券不可用", null);
				}
			}
			double voucherPrice = voucher == null ? 0 : voucher.getJSONObject("voucherParamModel").getDoubleValue("price");
			order.put("ordersDate", now());
			order.put("ordersAddressId", address.getString("addressId"));
			order.put("address", address.getString("province") + address.getString("city") + address.getString("area")
					+ address.getString("street"));
			order.put("phone", address.getString("entryTelephone"));
			order.put("userName", address.getString("entryName"));
			order.put("userModel", Collections.singletonMap("userId", userId));
			order.put("storeId", store.getString("storeId"));
			order.put("storeName", store.getString("storeName"));
			order.put("orderTotalPrice", total);
			order.put("orderTotalWeight", weight);
			order.put("isVoucher", voucher == null ? "N" : "Y");
			order.put("voucherId", vouId);
			order.put("voucherPrice", voucherPrice);
			order.put("payType", payType);
			order.put("typeStatus", info.getString("typeStatus"));
			order.put("remarks", info.getString("remark"));
			order.put("proFlag", "0");
			order.put("isPaid", "1".equals(payType) ? "Y" : "N");
			order.put("isEva", "N");
			order.put("listProductsModel", lines);
			orders.add(order);
			due = money(due + total - voucherPrice);
		}
		if ("1".equals(payType) && user.getDoubleValue("balance") < due) {
			return new Reply("2", "账户余额不足", null);
		}
		List<String> ids = new ArrayList<>(), names = new ArrayList<>();
		for (JSONObject order : orders) {
			ids.add(order.getString("ordersId"));
			for (JSONObject line : lines(order)) {
				JSONObject p = product(shop, line.getString("productsId"));
				p.put("stockNumber", p.getLongValue("stockNumber") - line.getLongValue("productsQuantity"));
				names.add(line.getString("productsName"));
				shop.carts.getOrDefault(userId, new ArrayList<>()).removeIf(l -> l.getString("productsId").equals(p.getString("productsId"))
						&& l.getString("cartType").equals(order.getString("typeStatus")));
			}
			for (JSONObject v : vouchers(shop, userId)) {
				if (v.getString("voucherId").equals(order.getString("voucherId"))) {
					v.put("isUse", "Y");
				}
			}
		}
		String tradeNo = "O" + String.join("_", ids);
		JSONObject body = new JSONObject();
		if ("1".equals(payType)) {
			user.put("balance", money(user.getDoubleValue("balance") - due));
		} else if ("3".equals(payType)) {
			JSONObject trade = new JSONObject();
			trade.put("outTradeNo", tradeNo);
			body = MoneyHandlers.wxpay(trade);
			tradeNo = body.getString("prepayid");
		} else {
			body.put("params", MoneyHandlers.desEncode("out_trade_no=\"" + tradeNo + "\"&subject=\"" + orders.get(0).getString("storeName")
					+ "\"&body=\"" + String.join(",", names) + "\"&total_fee=\"" + String.format("%.2f", due)
					+ "\"&notify_url=\"" + notifyUrl + "\""));
		}
		for (JSONObject order : orders) {
			if (!"1".equals(payType)) {
				order.put("tradeNo", tradeNo);
			}
			shop.orders.add(order);
		}
		return "1".equals(payType) ? new Reply("1", "支付成功", null) : new Reply("1", "下单成功", body);
	}

	/** orderOut: an order accepted (0) or delivered (2) goes back, proFlag 3, with the reason. */
	private static Reply returnOrder(Shop shop, Request r) {
		JSONObject order = order(shop, r.fields.get("userId"), r.fields.get("ordersId"));
		String remarks = r.fields.getOrDefault("remarks", "").trim();
		if (order == null || !is(order, "proFlag", "0", "2")) {
			return new Reply("0", order == null ? "订单不存在" : is(order, "proFlag", "1") ? "订单配送中,请收货后退货" : "订单已退货", null);
		} else if (remarks.isEmpty()) {
			return new Reply("0", "请输入退单理由", null);
		}
		order.put("proFlag", "3");
		order.put("destroyNumRemarks", remarks);
		return new Reply("1", "退货申请已提交", null);
	}

	/** The payment notice of a trade (Alipay out_trade_no, WeChat prepayid): its orders are paid. */
	public static boolean paid(Shop shop, String tradeNo) {
		boolean found = false;
		for (JSONObject order : shop.orders) {
			if (tradeNo.equals(order.getString("tradeNo")) && is(order, "isPaid", "N")) {
				order.put("isPaid", "Y");
				found = true;
			}
		}
		return found;
	}

	/** The shop sends a paid, accepted order off (proFlag 1) with the courier's company and number. */
	public static boolean ship(Shop shop, String ordersId, String expressCompany, String expressNo) {
		JSONObject order = order(shop, null, ordersId);
		if (order == null || !is(order, "isPaid", "Y") || !is(order, "proFlag", "0")) {
			return false;
		}
		order.put("proFlag", "1");
		order.put("expressCompany", expressCompany);
		order.put("expressNo", expressNo);
		return true;
	}

	/** The courier hands a delivering order over (proFlag 2), as the user's doneOrder does. */
	public static boolean deliver(Shop shop, String ordersId) {
		JSONObject order = order(shop, null, ordersId);
		if (order == null || !is(order, "proFlag", "1")) {
			return false;
		}
		order.put("proFlag", "2");
		return true;
	}

	/** The shop takes a returning order back (proFlag 6); what was paid from the balance goes back to it. */
	public static boolean returnDone(Shop shop, String ordersId) {
		JSONObject order = order(shop, null, ordersId);
		if (order == null || !is(order, "proFlag", "3")) {
			return false;
		}
		order.put("proFlag", "6");
		if (is(order, "payType", "1")) {
			JSONObject user = shop.users.get(order.getJSONObject("userModel").getString("userId"));
			user.put("balance", money(user.getDoubleValue("balance") + order.getDoubleValue("orderTotalPrice")
					- order.getDoubleValue("voucherPrice")));
		}
		return true;
	}

	/** userInfo's counters: open orders (proFlag 0, 1) per cart type, and usable vouchers. */
	static void countFor(Shop shop, String userId, JSONObject info) {
		String[] keys = {"wholeCountry", "sameCity", "realTime"};
		for (int i = 0; i < keys.length; i++) {
			String type = String.valueOf(i);
			info.put(keys[i], orders(shop, userId, o -> is(o, "proFlag", "0", "1") && is(o, "typeStatus", type)).size());
		}
		info.put("voucherNum", vouchers(shop, userId).size());
	}

	/** ShopCartObject per store and cart type: products with their cartProductNumber, totals at currPrice. */
	private static List<JSONObject> cartObjects(Shop shop, List<JSONObject> lines) {
		Map<String, JSONObject> groups = new LinkedHashMap<>();
		for (JSONObject line : lines) {
			JSONObject group = groups.computeIfAbsent(line.getString("storeId") + "/" + line.getString("cartType"), k -> {
				JSONObject g = new JSONObject();
				g.put("storeModel", BrowseHandlers.store(shop, line.getString("storeId")));
				g.put("cartType", line.getString("cartType"));
				g.put("productsModelList", new JSONArray());
				g.put("totalPrice", 0.0);
				g.put("cartNumber", 0);
				return g;
			});
			JSONObject item = product(shop, line.getString("productsId")).clone();
			int number = line.getIntValue("cartProductNumber");
			item.put("cartProductNumber", number);
			group.getJSONArray("productsModelList").add(item);
			group.put("totalPrice", money(group.getDoubleValue("totalPrice") + number * item.getDoubleValue("currPrice")));
			group.put("cartNumber", group.getIntValue("cartNumber") + number);
		}
		return new ArrayList<>(groups.values());
	}

	/** The user's orders that match, newest first. */
	private static List<JSONObject> orders(Shop shop, String userId, Predicate<JSONObject> keep) {
		List<JSONObject> found = BrowseHandlers.select(shop.orders, o -> o.getJSONObject("userModel").getString("userId").equals(userId) && keep.test(o));
		Collections.reverse(found);
		return found;
	}

	/** An order by id, of that user when userId is not null. */
	private static JSONObject order(Shop shop, String userId, String ordersId) {
		return BrowseHandlers.first(shop.orders, o -> o.getString("ordersId").equals(ordersId)
				&& (userId == null || o.getJSONObject("userModel").getString("userId").equals(userId)));
	}

	/** A copy as the app reads it: the storeModel added, the lines kept, no tradeNo. */
	private static JSONObject view(Shop shop, JSONObject order, Predicate<JSONObject> keepLine) {
		JSONObject v = JSON.parseObject(order.toJSONString());
		v.remove("tradeNo");
		v.put("storeModel", BrowseHandlers.store(shop, order.getString("storeId")));
		v.getJSONArray("listProductsModel").removeIf(l -> !keepLine.test((JSONObject) l));
		return v;
	}

	private static List<JSONObject> lines(JSONObject order) {
		List<JSONObject> lines = new ArrayList<>();
		for (Object line : order.getJSONArray("listProductsModel")) {
			lines.add((JSONObject) line);
		}
		return lines;
	}

	private static boolean unrated(JSONObject order) {
		return BrowseHandlers.first(lines(order), l -> is(l, "isShare", "N")) != null;
	}

	/** The user's unused vouchers whose vaildDate has not passed. */
	private static List<JSONObject> vouchers(Shop shop, String userId) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return BrowseHandlers.select(shop.vouchers, v -> v.getString("userId").equals(userId) && is(v, "isUse", "N")
				&& v.getJSONObject("voucherParamModel").getString("vaildDate").compareTo(today) >= 0);
	}

	private static JSONObject product(Shop shop, String productsId) {
		return BrowseHandlers.first(shop.products, p -> p.getString("productsId").equals(productsId));
	}

	private static boolean is(JSONObject o, String key, String... values) {
		return Arrays.asList(values).contains(o.getString(key));
	}

	private static double money(double yuan) {
		return Math.round(yuan * 100) / 100.0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
