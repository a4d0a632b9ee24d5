/*
 * Turns each service call of InterfaceMethodTools into one HTTP request. Every method picks an
 * endpoint string from GlobalConstant and passes it to AppPostHttp.uploadPhotoParms, along with
 * the caller's parameter map and either an image list or null. The AnalyticalResult that comes
 * back is returned unchanged. The class has no fields, so instances are interchangeable and the
 * methods can be called in any order. Four methods forward an image list: shareDataMethod,
 * ChangeUserInfo, UserEve_Method and salesReturnMethod.
 */
package com.meltetor.quarania.service;

import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ImageItem;

import java.util.HashMap;
import java.util.List;

public class ServiceMethod implements InterfaceMethodTools {
    /**
     * The constructor has nothing to set up. Each method reads its endpoint from a static
     * GlobalConstant field at the moment it is called, not at construction.
     */
    public ServiceMethod() {

    }

    /**
     * The caller's fileNameList is forwarded exactly as given, so an empty list or null reaches
     * uploadPhotoParms untouched, and this method adds no check of its own.
     */
    @Override
    public AnalyticalResult shareDataMethod(HashMap<String, Object> hashMap,List<ImageItem> fileNameList) {
        // The local variable only names the endpoint; the URL is used exactly as GlobalConstant
        // holds it, with nothing added.
        String httpUrl = GlobalConstant.shareURL;
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(httpUrl, hashMap, fileNameList);
        return  result;
    }

    @Override
    public AnalyticalResult ChangeUserInfo(HashMap<String, Object> hashMap, List<ImageItem> fileNameList) {
        // This follows the same upload path as shareDataMethod and differs only in the endpoint
        // constant. Any change to how images are sent belongs in AppPostHttp, not here.
        String httpUrl = GlobalConstant.userChagerInfo;
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(httpUrl, hashMap, fileNameList);
        return  result;
    }

    /**
     * This method has no image parameter, so it passes null for the list. Every other
     * parameter-only method below follows the same convention. The map goes to the request by
     * reference and is not copied here.
     */
    @Override
    public AnalyticalResult getRedPacket(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.redPacket, hashMap, null);
        return result;
    }
    @Override
    public AnalyticalResult getCoupnKey(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.VoucherUrl,hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult getRedPacketData(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.redPacketData, hashMap, null);
        return result;
    }

    /**
     * The result comes straight from uploadPhotoParms. Whatever that call returns on a failed
     * request reaches the caller as is, because this method does not wrap or inspect it.
     */
    @Override
    public AnalyticalResult getUserInfo(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.User_Info, hashMap, null);
        return result;
    }

    @Override
    public AnalyticalResult getBuyOrder(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.ORDER_VIEW_INFO, hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult getOrderService(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.OrderURL,hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult PayUserMoney(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.UserPay,hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult CardUserMoney(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.RECHARGEABLE_CARD,hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult HistoryList(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.History_Url,hashMap,null);
        return result;
    }

    /**
     * This method differs from its neighbours only in that it targets GlobalConstant.HTTPURL1. It
     * is built and sent in the same way.
     */
    @Override
    public AnalyticalResult oldHttpServer(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.HTTPURL1,hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult getStoreDate(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.getStoreDate,hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult getStoreProDiatelDate(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.getStoreProDiatel,hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult registUserMethod(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.registUser,hashMap,null);
        return result;
    }

    /**
     * sendCode and isSmsCodeMethod hit separate endpoints and share no state here. Any link
     * between the code sent and the code checked has to travel in the maps the caller builds.
     */
    @Override
    public AnalyticalResult sendCode(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.sendSmsCode,hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult isSmsCodeMethod(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.isSmsCodeRight,hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult shareSucces(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.SHAREACTIVITYNUMBER,hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult loginUserMethod(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.loginUser,hashMap,null);
        return  result;
    }
    /**
     * Like the other upload methods, this one forwards the caller's image list unchanged. A caller
     * with no images can pass null, as the parameter-only methods do internally.
     */
    @Override
    public AnalyticalResult UserEve_Method(HashMap<String, Object> hashMap,List<ImageItem> fileNameList) {
        String httpUrl = GlobalConstant.Eve_prod_url;
        // The AnalyticalResult is returned without inspection; a blank line before the return is
        // the only difference from the sibling methods.
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(httpUrl, hashMap, fileNameList);

        return result;
    }

    @Override
    public AnalyticalResult UserCarAction(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.newCar_ListData, hashMap, null);
        return result;
    }

    @Override
    public AnalyticalResult UserAddBuyCarAction(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.newAddBuyCar_action, hashMap, null);
        return result;
    }

    @Override
    public AnalyticalResult UserDelBuyData(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.detelBuyCar_action,hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult UserOrderDome(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.User_Order_action,hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult UserHomeData(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.User_Home_URL,hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult City_Data(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.App_city_prodcut_url,hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult Count_Data(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.App_counpaly_prodcut_url,hashMap,null);
        return  result;
    }

    public AnalyticalResult City_Order_List(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.City_OrderList_Url,hashMap,null);
        return  result;
    }

    @Override
    public AnalyticalResult GET_BUY_DATA(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.GET_BUY_CMD,hashMap,null);
        return result;
    }

    public AnalyticalResult Order_List_Method(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.OrderList_Url,hashMap,null);
        return  result;
    }

    /**
     * BuyRechargeableCard uses RECHARGEABLE_USERUSE, while CardUserMoney above uses
     * RECHARGEABLE_CARD. These constants are easy to swap when editing, so match each one to its
     * method.
     */
    @Override
    public AnalyticalResult BuyRechargeableCard(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.RECHARGEABLE_USERUSE,hashMap,null);
        return  result;
    }

    @Override
    public AnalyticalResult BuyRechargeableCardList(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.RECHARGEABLE_CARDLIST,hashMap,null);
        return  result;
    }

    @Override
    public AnalyticalResult isUsinglistAction(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.APPPRODUCT_ISUSINGLIST,hashMap,null);
        return result;
    }

    @Override
    public AnalyticalResult findProductbyidAction(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.APPPRODUCT_FINDPRODUCTBYID,hashMap,null);
        return result;
    }

    /**
     * This is the last method that forwards images. It copies the endpoint into a local variable
     * just as shareDataMethod does, then returns the result unchanged.
     */
    @Override
    public AnalyticalResult salesReturnMethod(HashMap<String, Object> hashMap, List<ImageItem> fileNameList) {
        String httpUrl = GlobalConstant.RETURN_GOODS;
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(httpUrl, hashMap, fileNameList);
        return result;
    }

    /**
     * Like every method in the class, this one passes the map through without validating it.
     * Missing or badly typed values are left for the server or AppPostHttp to handle.
     */
    @Override
    public AnalyticalResult searchProductMethod(HashMap<String, Object> hashMap) {
        AnalyticalResult result = AppPostHttp.uploadPhotoParms(GlobalConstant.APPPRODUCT_FINDPRIVATESEARCH,hashMap,null);
        return result;
    }
}
