// Stand-in for the shop's server (own code): browsing (home, lists, search, stores, shop pages, details) and add to cart.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Lists are computed from the shop's products and stores. A product's category (鲜果, 干果, 特产,
 * 大礼包) comes from Shop.productTypes by its typeName; "recommended" is shopProRecom "Y". A
 * store's city is found in its address. Empty lists answer the body "0" where the app reads that
 * as "no data".
 */
public class BrowseHandlers {

	static void register(final ShopServer s) {
		final Shop shop = s.shop;
		// HomeActivity: lat, lng, cityName ("太原市", or "太原" when picked from the list).
		s.on("appIndexAction!index.action", r -> {
			String city = city(r);
			JSONObject index = new JSONObject();
			index.put("slideList", slides(s, "banner"));
			index.put("slides", slides(s, "special"));
			index.put("cityList", select(shop.products, p -> inCity(store(shop, p.getString("storeId")), city)
					&& "Y".equals(p.getString("shopProRecom"))));
			index.put("storeList", nearby(shop, r, city));
			return new Reply("1", "", index);
		});
		// CityWideActivity, XianGruopActivity: page (from 1), rows, cityName.
		s.on("appIndexAction!cityList.action", r -> {
			String city = city(r);
			return page(select(shop.products, p -> inCity(store(shop, p.getString("storeId")), city)), r, "page", "rows");
		});
		// NationWideActivity: page, rows; PublicPrefectureActivity also sends type (鲜果, 干果, 特产).
		s.on("appIndexAction!countryList.action", r -> {
			String type = r.fields.get("type");
			return page(select(shop.products, p -> type == null || type.equals(category(shop, p))), r, "page", "rows");
		});
		// FreshGrouponRequest (Volley, Gson array): page from 0, rows.
		s.on("productsAction!getGroupProducts.action", r -> new Reply("1", "", page(
				select(shop.products, p -> "大礼包".equals(category(shop, p))),
				number(r, "page", 0) + 1, number(r, "rows", 10))));
		// SearchRequest (Volley): productName, page, pageNumber -> {"productList": [...]}.
		s.on("appProduct!findPrivateSearch.action", r -> {
			String word = r.fields.getOrDefault("productName", "").trim();
			JSONObject found = new JSONObject();
			found.put("productList", page(select(shop.products, p -> p.getString("productsName").contains(word)),
					number(r, "page", 1), number(r, "pageNumber", 10)));
			return new Reply("1", "", found);
		});
		// LocationActivity: pageNum, rowCount, lat, lng -> stores by distance.
		s.on("searshopObj", r -> page(nearby(shop, r, null), r, "pageNum", "rowCount"));
		// ShopDiatilAcitivity: shopId; load-more adds pageNum, rowCount (6 rows when not sent) and status 1.
		s.on("shopAction!appIndex.action", r -> {
			String shopId = r.fields.get("shopId");
			if (store(shop, shopId) == null) {
				return new Reply("0", "店铺不存在", null);
			}
			List<JSONObject> news = select(shop.products, p -> shopId.equals(p.getString("storeId")));
			news.sort(Comparator.comparing((JSONObject p) -> String.valueOf(p.get("productsAddDate"))).reversed());
			JSONObject data = new JSONObject();
			data.put("newProductList", page(news, number(r, "pageNum", 1), number(r, "rowCount", 6)));
			if (!"1".equals(r.fields.get("status"))) {
				List<JSONObject> best = select(news, p -> "Y".equals(p.getString("shopProRecom")));
				data.put("jingPingList", best);
				data.put("jingPingTotal", best.size());
				data.put("newProductTotal", news.size());
				data.put("slideList", slides(s, shopId));
			}
			return new Reply("1", "", data);
		});
		// ShopProceActionActivity: shopId, actityType 1 精品 (recommended), 2 促销 (promotion price),
		// 3 限时抢购 (promotion running now), 4 热销 (sold, best first).
		s.on("searShopBoutiqueProd", r -> {
			String shopId = r.fields.get("shopId"), type = r.fields.get("actityType");
			if (store(shop, shopId) == null) {
				return new Reply("0", "店铺不存在", null);
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			List<JSONObject> list = select(shop.products, p -> shopId.equals(p.getString("storeId"))
					&& ("1".equals(type) && "Y".equals(p.getString("shopProRecom"))
					|| "2".equals(type) && !"0".equals(p.getString("productsStatus"))
					|| "3".equals(type) && p.getString("promotionBeginDate") != null
							&& p.getString("promotionBeginDate").compareTo(now) <= 0
							&& p.getString("promotionEndDate").compareTo(now) >= 0
					|| "4".equals(type) && p.getIntValue("saleNum") > 0));
			if ("4".equals(type)) {
				list.sort(Comparator.comparing((JSONObject p) -> p.getIntValue("saleNum")).reversed());
			}
			return new Reply("1", "", list.isEmpty() ? null : list).datanum(list.size());
		});
		// ShopProceTypeActivity: shopId, proSource (1 imported, 2 domestic), proType (鲜果, 干果), pageNum, rowCount.
		s.on("prodTypeData", r -> {
			String shopId = r.fields.get("shopId");
			if (store(shop, shopId) == null) {
				return new Reply("0", "店铺不存在", null);
			}
			List<JSONObject> rows = page(select(shop.products, p -> shopId.equals(p.getString("storeId"))
					&& p.getString("productsSource").equals(r.fields.get("proSource"))
					&& category(shop, p).equals(r.fields.get("proType"))), number(r, "pageNum", 1), number(r, "rowCount", 50));
			return new Reply("1", "", rows.isEmpty() ? null : rows);
		});
		// FragmentDetialPreviousPage: no fields -> {"list": recommended products}.
		s.on("appProduct!isUsingList.action", r -> {
			JSONObject data = new JSONObject();
			data.put("list", select(shop.products, p -> "Y".equals(p.getString("shopProRecom"))));
			return new Reply("1", "", data);
		});
		// SplashRequest (Volley): advertType -> {"advertList": [{"bigUrl", "images"}]}.
		s.on("appProduct!findTypeAdvert.action", r -> {
			JSONObject data = new JSONObject();
			data.put("advertList", select(shop.adverts, a -> a.getString("advertType").equals(r.fields.get("advertType"))));
			return new Reply("1", "", data);
		});
		// NationWideFruitAdapter2, ProductDetialActivity: productId, cartType, userId. One more of
		// the product in the user's cart of that type; only the CODE is read.
		s.on("appCartAction!addCart.action", r -> {
			String userId = r.fields.get("userId"), cartType = r.fields.getOrDefault("cartType", "0");
			if (!shop.users.containsKey(userId)) {
				return new Reply("0", "请先登录", null);
			}
			JSONObject product = first(shop.products, p -> p.getString("productsId").equals(r.fields.get("productId")));
			if (product == null) {
				return new Reply("0", "商品不存在", null);
			}
			List<JSONObject> lines = shop.carts.computeIfAbsent(userId, k -> new ArrayList<>());
			JSONObject line = first(lines, l -> l.getString("productsId").equals(product.getString("productsId"))
					&& l.getString("cartType").equals(cartType));
			int number = line == null ? 1 : line.getIntValue("cartProductNumber") + 1;
			if (number > product.getLongValue("stockNumber")) {
				return new Reply("0", "库存不足", null);
			}
			if (line == null) {
				int last = 0;
				for (List<JSONObject> cart : shop.carts.values()) {
					for (JSONObject l : cart) {
						last = Math.max(last, l.getIntValue("cartId"));
					}
				}
				line = new JSONObject();
				line.put("cartId", String.valueOf(last + 1));
				line.put("userId", userId);
				line.put("productsId", product.getString("productsId"));
				line.put("storeId", product.getString("storeId"));
				line.put("cartType", cartType);
				line.put("customersDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				lines.add(line);
			}
			line.put("cartProductNumber", number);
			return new Reply("1", "添加成功", "");
		});
		// StoreProductDiatelActivity: productId, storeId, userId -> the product, its reviews and the
		// user's store cart (cartType "2") at the product's store.
		s.on("productsAction!appProductsInfo.action", r -> {
			JSONObject product = first(shop.products, p -> p.getString("productsId").equals(r.fields.get("productId")));
			if (product == null) {
				return new Reply("0", "商品不存在", null);
			}
			int number = 0;
			double price = 0;
			for (JSONObject line : shop.carts.getOrDefault(r.fields.get("userId"), new ArrayList<>())) {
				if ("2".equals(line.getString("cartType")) && line.getString("storeId").equals(product.getString("storeId"))) {
					number += line.getIntValue("cartProductNumber");
					price += line.getIntValue("cartProductNumber") * first(shop.products,
							p -> p.getString("productsId").equals(line.getString("productsId"))).getDoubleValue("currPrice");
				}
			}
			List<JSONObject> reviews = reviews(shop, product.getString("productsId"));
			JSONObject data = new JSONObject();
			data.put("productsModel", product);
			data.put("reviewList", reviews.isEmpty() ? "0" : reviews);
			data.put("reviewTotal", reviews.size());
			data.put("cartTotal", number);
			data.put("cartPriceTotal", Math.round(price * 100) / 100.0);
			return new Reply("1", "", data);
		});
		// ProductEvaluationActivity: productId, pageNum, rowCount.
		s.on("getProdEvaInfo", r -> page(reviews(shop, r.fields.get("productId")), r, "pageNum", "rowCount"));
		// Web pages: ShopDetailInfoView loads URL + "/app/storeInfo.jsp" (no store id);
		// CompanyGroupActivity loads ".../shop/storeInfo/index.html".
		StringBuilder info = new StringBuilder("<h3>店铺配送说明</h3>");
		for (JSONObject store : shop.stores) {
			info.append("<h4>").append(store.getString("storeName")).append("</h4><p>")
					.append(store.getString("explain"))
					.append("</p><p>营业时间 ").append(store.getString("storeOpeningTime")).append("，配送范围 ")
					.append(store.get("distributionDistance")).append(" 米，")
					.append(store.get("shippingAmount")).append(" 元起送</p>");
		}
		shop.files.put("app/storeInfo.jsp", html("店铺配送说明", info));
		StringBuilder group = new StringBuilder("<h3>企业团购</h3><p>团购电话 000-0000-0000</p><ul>");
		for (JSONObject p : select(shop.products, p -> "大礼包".equals(category(shop, p)))) {
			group.append("<li>").append(p.getString("productsName")).append("（").append(p.getString("storeName"))
					.append("）￥").append(p.get("currPrice")).append("/").append(p.getString("productsUnit")).append("</li>");
		}
		shop.files.put("storeInfo/index.html", html("企业团购", group.append("</ul>")));
	}

	/** Page rows (page from 1) with the total in DATANUM; no rows answer "0". */
	static Reply page(List<JSONObject> all, Request r, String pageKey, String rowsKey) {
		List<JSONObject> rows = page(all, number(r, pageKey, 1), number(r, rowsKey, 10));
		return new Reply("1", "", rows.isEmpty() ? null : rows).datanum(all.size());
	}

	static List<JSONObject> page(List<JSONObject> all, int page, int rows) {
		int from = Math.min(all.size(), Math.max(0, (page - 1) * rows));
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
	}

	static int number(Request r, String key, int otherwise) {
		String value = r.fields.get(key);
		return value == null ? otherwise : Integer.parseInt(value);
	}

	static List<JSONObject> select(List<JSONObject> all, Predicate<JSONObject> keep) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject o : all) {
			if (keep.test(o)) {
				found.add(o);
			}
		}
		return found;
	}

	static JSONObject first(List<JSONObject> all, Predicate<JSONObject> keep) {
		List<JSONObject> found = select(all, keep);
		return found.isEmpty() ? null : found.get(0);
	}

	static JSONObject store(Shop shop, String storeId) {
		return first(shop.stores, st -> st.getString("storeId").equals(storeId));
	}

	/** A product's reviews, newest first. */
	static List<JSONObject> reviews(Shop shop, String productId) {
		List<JSONObject> found = select(shop.reviews, rv -> rv.getString("productId").equals(productId));
		found.sort(Comparator.comparing((JSONObject rv) -> rv.getString("reviewsDate")).reversed());
		return found;
	}

	static String category(Shop shop, JSONObject product) {
		return String.valueOf(shop.productTypes.get(product.getString("typeName")));
	}

	/** The city without its 市, "" when none was sent. */
	static String city(Request r) {
		return r.fields.getOrDefault("cityName", "").replaceAll("市$", "");
	}

	static boolean inCity(JSONObject store, String city) {
		return !city.isEmpty() && store.getString("storeAddress").contains(city);
	}

	/** Stores (of the city, when given) nearest first, each with its "distance" in metres from lat/lng. */
	static List<JSONObject> nearby(Shop shop, Request r, String city) {
		double lat = Double.parseDouble(r.fields.get("lat")), lng = Double.parseDouble(r.fields.get("lng"));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject store : select(shop.stores, st -> city == null || inCity(st, city))) {
			JSONObject near = (JSONObject) store.clone();
			near.put("distance", String.valueOf(Math.round(
					metres(lat, lng, store.getDoubleValue("lat"), store.getDoubleValue("lng")))));
			found.add(near);
		}
		found.sort(Comparator.comparing((JSONObject st) -> Long.valueOf(st.getString("distance"))));
		return found;
	}

	/** Great-circle (haversine) distance. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** The slides of a place as SlideModel: product slides carry their product, page links are absolute. */
	static List<JSONObject> slides(ShopServer s, String place) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject slide : select(s.shop.slides, sl -> place.equals(sl.getString("place")))) {
			JSONObject model = (JSONObject) slide.clone();
			String productsId = (String) model.remove("productsId");
			model.remove("place");
			if (productsId != null) {
				model.put("prodeuctsModel", first(s.shop.products, p -> p.getString("productsId").equals(productsId)));
			}
			for (String key : new String[] {"url", "urlShare"}) {
				if (model.getString(key) != null) {
					model.put(key, s.url() + "/" + model.getString(key));
				}
			}
			found.add(model);
		}
		return found;
	}

	static byte[] html(String title, StringBuilder body) {
		return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>").getBytes(StandardCharsets.UTF_8);
	}
}
