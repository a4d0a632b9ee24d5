/*
 * Holds app-wide state and key names as public static fields. These are flags, counters and model
 * objects that screens set and read to share data, string keys for SharedPreferences, Bundle
 * extras and broadcasts, and storage paths. No field is synchronized, and every non-final field
 * can be reassigned from anywhere. Values therefore last only as long as the process, and
 * whichever code wrote last wins. The list fields start as empty ArrayLists shared by reference,
 * so adding to one changes what every reader sees.
 */
package com.meltetor.quarania.com.Constant;

import android.os.Environment;

import com.meltetor.quarania.parame.AddressModel;
import com.meltetor.quarania.parame.ImageItem;
import com.meltetor.quarania.parame.OrdersModel;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.StoreModel;
import com.meltetor.quarania.parame.VoucherParamModel;

import java.util.ArrayList;
import java.util.List;

public class Constant {
	public static final String DESCRIPTOR = "com.umeng.share";
	/**
	 * This is the action string Android uses for its network connectivity broadcast, so receivers
	 * filtering on it get system network changes.
	 */
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String MESSAGE_RECEIVED_ACTION_1 = "om.meltetor.quarania.com.ui.LifeDetialView";
	public static int TiemOutNum=0;
	public static final int down_nitl = 9521000;
	public static boolean isReviActionUploadFlag = false;
	public static boolean isShare01 = false;
	public static boolean isResiToack = false;
	public static boolean isLoginOk=false;
	public static boolean siCurrOrderUplaod = false;
	public static boolean siHiostOrderUplaod = false;
	public static int ShopCarNum = 0;
	public static boolean isNetworkInfo =false;
	public static boolean isLoginSuc = false;
	public static boolean SHAREFLAG =false;
	public static String isAddressView =" 1";
	public static String isNewAddress ="0";
	public static int isSelcAds = 0;
	/**
	 * It stays null until some code assigns it, so readers must handle null. Nothing resets it, so
	 * it keeps the last order set.
	 */
	public static OrdersModel ordermode = null;
	
	/**
	 * Both strings are names used as keys, not stored values.
	 */
	public static String RESULT_NUMBER = "result_number";
	public static String SPF_MEMORY = "spf_memory";
	public static boolean ChangUser = false;
	public static String save_album_path = "";
	public static boolean isPriceFlag = false;
	public static StoreModel storeModel = null;
	public static boolean isOrderFlag = false;
	public static boolean conpFlag =false;
	/**
	 * The same pattern holds as for ordermode: one screen parks the object here and another reads
	 * it, and the value is null until then.
	 */
	public static VoucherParamModel voichOjb = null; //用于传递数据
	public static int curr_photo_width = 100;
	public static int curr_photo_height = 100;
	public static String shop_sava_id = "";
	public static long shop_with_meoney = 1;
	public static String ActityTypeBoutique = "1"; //精品
	public static String ActityTypePromotion = "2"; //促销
	public static String ActityTypePanic = "3"; //抢鲜
	/**
	 * These are extra keys for putting Serializable and Parcelable objects into a Bundle.
	 */
	public static String bundlerKey = "bundle_Serializable";
	public static String ParcelableKey= "bundle_Parcelable";
	public static int PHOTOT_NUM = 1;
	public static int PHOTOT_NUM_2 = 1;
	public static String isWhereTab = "3";;
	// 记住用户信息
	public static String Save_Login_user_Photo = "Login_Name_photo";
	public static String Save_Login_Name = "Login_Name";
	/**
	 * These strings name preference entries rather than holding user data. VerificationCode writes
	 * the new password under Save_Login_Password after a successful change.
	 */
	public static String Save_Login_Password = "Login_PassWord";
	public static String Save_user_ID = "Save_user_id";
	public static String Save_user_telphone = "Save_user_phone";
	public static String Save_user_la = "Save_user_la";
	public static String Save_user_log = "Save_user_log";
	public static String Save_user_defulAd = "Save_user_address";
	public static AddressModel Save_defulAd = null;
	public static String Map_lationtde = "Map_lationtde";
	public static String Map_longited = "Map_longited";
	public static String UpData_TimeMis = "updata_time";

	public static String isLoginFlag = "isLoginFlag";
	public static String isPageShare = "1";

	public static String updataTimeLocatoin1 = "time1";
	public static String updataTimeLocatoin2 = "time2";
	public static String updataTimeLocatoin3 = "time3";

	/**
	 * These lists are created once when the class loads and are never replaced here. Code that
	 * clears or fills them affects every other user of the same list.
	 */
	public static List<ImageItem> bmp = new ArrayList<ImageItem>();
	public static String ImgName = "AddImg";
	public static List<ImageItem> addBmp = new ArrayList<ImageItem>();
	public static List<ImageItem> pathList = new ArrayList<ImageItem>();
	public static boolean isIntenShare = false;
	public static int REQUEST_CODE_01 = 101; //回调标识
	public static int REQUEST_CODE_02 = 102; //回调标识
	public static int REQUEST_CODE_03 = 103; //回调标识
	public static int REQUEST_CODE_04 = 103; //回调标识

	public static  String isFirstWelcome = "isFirstWelcome";
	/**
	 * Each path is computed once, at class load, from the external storage root plus a fixed
	 * subfolder ending in a slash, so a file name can be appended directly. For example, a root of
	 * /storage/emulated/0 gives /storage/emulated/0/QuaraNia/user/file/Product_img/.
	 */
	public static String Save_product_img = Environment.getExternalStorageDirectory().getAbsolutePath() +"/QuaraNia/user/file/Product_img/" ;
	public static String Save_loction_photo = Environment.getExternalStorageDirectory().getAbsolutePath() +"/QuaraNia/user/file/locaton_photo/" ;
	public static String Save_task_img = Environment.getExternalStorageDirectory().getAbsolutePath() +"/QuaraNia/user/file/task_img/" ;
	public static boolean taskPhotoFlag = false;
	public static String savePath = "";


	public static int View_Flag = 1;
	public static String isClick = "0";

	public static String History_DATA_ACTION_1 = "History_DATA_ACTION_1";
	public static String History_DATA_ACTION_2 = "History_DATA_ACTION_2";
	public static String History_DATA_ACTION_3 = "History_DATA_ACTION_3";
	public static String History_DATA_ACTION_4 = "History_DATA_ACTION_4";
	public static String History_DATA_ACTION_3_2 = "History_DATA_ACTION_3_2";
	public static String History_DATA_ACTION_4_2 = "History_DATA_ACTION_4_2";
	public static String History_SEND_UPLOAD_BACK = "History_SEND_UPLOAD_BACK";
	/**
	 * This is the Chinese text of an SMS telling the shop that an order was placed and asking for
	 * quick delivery.
	 */
	public static String SMS_CONTEXT ="我在您E果通水果店下订单了,别忘了快点送哦！";

	public static String CurOrder_SCAM_ORDER = "CurOrder_SCAM_ORDER";

	public static String CurOrder_Flag = "CURR_DATA_ACTION_1";

	public static String SELECT_ADDRES_BRO_1 = "1122331";
	public static String SELECT_ADDRES_BRO_2 = "1122332";
	public static String SELECT_ADDRES_BRO_3 = "1122333";
    public static String SELECT_ADDRES_BRO_4="1122334";
	public static String SELECT_ADDRES_BRO_5="1122335";
	public static String SELECT_ADDRES_BRO_6="1122336";
	public static boolean isCarFlag = false;
	/**
	 * These are payment-method labels looked up by array position, so entries must keep their
	 * order.
	 */
	public static  String[] arrayFruit = {"支付宝","余额支付","","微信支付"};
	public static  int isBrodFlag = 0;
	/**
	 * It starts as true before any screen has updated it.
	 */
	public static boolean isForeground = true;
	
	/**
	 * This product list is shared by reference, like the image lists above.
	 */
	public static List<ProductsModel> listProduct = new ArrayList<ProductsModel>();
	public static String Save_user_lat = "Save_user_lat";
	public static String Save_user_lng = "Save_user_lng";
}
