/*
 * Recharge screen that tops up a user's balance by Alipay or WeChat Pay, or hands coupon and card
 * recharges to ChongZhiTypeActivity. Tapping the Alipay or WeChat row records paidType and opens
 * ChongZhiTypeDialog for an amount. Confirming posts userId, total_fee and paidType to the server
 * on a worker thread, and handler case 0 then reads the reply stream on another thread. For "ZFB"
 * the decoded order string goes through handler case 1 to AliPay, whose result is shown by
 * mHandler; for "WX" the reply becomes an EGWxpay that is signed and sent through IWXAPI. The
 * fields map, payResult and paidType are shared across these threads, and each worker sets
 * payResult before it posts to handler.
 */
package com.meltetor.quarania.com.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.entity.EGWxpay;
import com.meltetor.quarania.com.util.DesUtils;
import com.meltetor.quarania.com.util.Result;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.wxpay.MD5;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ShopInfoParmas;
import com.meltetor.quarania.service.Server;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 充值界面
 */
public class InfoChongValusView extends BaseActivity {
    /**
     * Same value as handler's case 1, which payreadInput uses to start the Alipay call.
     */
    private static final int RQF_PAY = 1;
    private static final int RQF_LOGIN = 2;

    private Context mContext;

    private ShopInfoParmas parmare;

    private LinearLayout brakXML;
    private TextView navContext;

    private LinearLayout locationImage;
    private TextView fragMentNameText;

    /**
     * The card number and password inputs below are shown only when the card or coupon option is
     * selected; setClerText and showChedked empty them.
     */
    private EditText mEdtCardNumber;                //充值卡号
    private EditText mEdtPassword;                  //卡密码
    private RadioButton mRdbRechargeable;
    private LinearLayout mLinlRecharge;                //充值钱数

    RadioButton mRdbWeixin;//微信支付
    RadioButton mRdbAlipay;//支付宝
    RadioButton mRdbrdbDiscountCp;//优惠卡

    EditText etChongZhiMoney;//输入充值金额
    TextView tvChongZhiContent;
    private ImageView doneBtn;
    Button submitBtn;
    String userID;
    Server server = null;
    ToastUtil toast = null;
    EditText inpuMeony = null;
    /**
     * Written by a worker thread from Server and read on the UI thread in handler cases 0 and 2;
     * each worker assigns it before posting its message, so the handler sees the fresh reply.
     */
    private AnalyticalResult payResult = null;
    /**
     * Request parameters shared by getRecharge and the amount dialog; both clear it before
     * filling, so only one request's keys are present at a time.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();
    boolean PAY_YTPE_FLAG = false;

    /**
     * Option codes set by the show methods: 1 Alipay, 2 discount coupon, 3 rechargeable card, 4
     * WeChat. setJudge maps 2 to type "1" and 3 to type "0".
     */
    private int typeSatus = 1;//当前选中的支付方式
    /**
     * "ZFB" or "WX", set in onClick before the amount dialog opens; it is sent to the server as
     * paidType and selects the branch in payreadInput.
     */
    private String paidType = "";

    /**
     * One Intent is reused for both ChongZhiTypeActivity launches; each launch overwrites the
     * "type" and "typeTitle" extras before starting.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.chongzhi_valuse_xml);
        mContext = this;
        QuaraNiaApp.getsInstance().addActivity(this);
        server = Server.createInstance(this);
        toast = new ToastUtil(this);
        intent = new Intent();
        // handInit and initHead look up the same back view. initHead runs second, so its listener
        // replaces handInit's, and its "充值" title replaces the string resource.
        handInit();
        initHead();
        Contextinit();
        // Fills displayWidth, which initDialogSize reads when the dialog is first shown.
        initMetrics();
        chongZhiTypeDialog = new ChongZhiTypeDialog(this, R.style.lipin_dialog);
        // The listener must be set before the first show(), because the dialog's onCreate binds it
        // to the cancel and confirm buttons at that point.
        chongZhiTypeDialog.setListener(new OnCancelDetermineListener());
    }

    private RelativeLayout relativeAlipay, relativeWeixin, relativeyhj, relativeChongzhika;

    public void initHead() {
        locationImage = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
        fragMentNameText = (TextView) findViewById(R.id.Navi_Context_Text);
        fragMentNameText.setText("充值");
        locationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this screen from the app-wide activity list before finishing, matching
                // the add in onCreate.
                QuaraNiaApp.getsInstance().removeActivity(InfoChongValusView.this);
                finish();
            }
        });
    }

    public void Contextinit() {
        mEdtCardNumber = (EditText) findViewById(R.id.edt_card_number_recharge);
        mEdtPassword = (EditText) findViewById(R.id.edt_password_recharge);
        mRdbRechargeable = (RadioButton) findViewById(R.id.rdb_rechargeable_card);
        // The card option uses the separate clicklistener; the other options and rows route to
        // this activity's onClick.
        mRdbRechargeable.setOnClickListener(clicklistener);
        mLinlRecharge = (LinearLayout) findViewById(R.id.linlay_Recharge);
        inpuMeony = (EditText) findViewById(R.id.edit_Money_Number_zhifu_type);
        submitBtn = (Button) findViewById(R.id.Comint_service_butn);
        submitBtn.setOnClickListener(this);

        mRdbWeixin = (RadioButton) findViewById(R.id.rdb_weixin);
        mRdbAlipay = (RadioButton) findViewById(R.id.rdb_alipay);
        mRdbrdbDiscountCp = (RadioButton) findViewById(R.id.rdb_discount_coupon);
        mRdbWeixin.setOnClickListener(this);
        mRdbAlipay.setOnClickListener(this);
        mRdbrdbDiscountCp.setOnClickListener(this);

        relativeAlipay = (RelativeLayout) findViewById(R.id.relative_alipay);
        relativeWeixin = (RelativeLayout) findViewById(R.id.relative_weixin);
        relativeyhj = (RelativeLayout) findViewById(R.id.relative_yhj);
        relativeChongzhika = (RelativeLayout) findViewById(R.id.relative_chongzhika);
        relativeAlipay.setOnClickListener(this);
        relativeWeixin.setOnClickListener(this);
        relativeyhj.setOnClickListener(this);
        relativeChongzhika.setOnClickListener(this);
    }

    private View.OnClickListener clicklistener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Selecting the rechargeable card option reveals the card fields and clears any text
            // left from another option.
            typeSatus = 3;
            mLinlRecharge.setVisibility(View.VISIBLE);
            mRdbRechargeable.setButtonDrawable(R.drawable.cart_product_select_on);
            mRdbAlipay.setButtonDrawable(R.drawable.cart_product_select_off);
            mRdbrdbDiscountCp.setButtonDrawable(R.drawable.cart_product_select_off);
            setClerText();
        }
    };

    /**
     * Resets the card option: empties both inputs, hides the card fields and shows the option as
     * unselected.
     */
    public void showChedked() {
        mEdtCardNumber.setText(null);
        mEdtPassword.setText(null);
        mLinlRecharge.setVisibility(View.GONE);
        mRdbRechargeable.setButtonDrawable(R.drawable.cart_product_select_off);
    }

    public void handInit() {
        brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
        navContext = (TextView) findViewById(R.id.Navi_Context_Text);
        doneBtn = (ImageView) findViewById(R.id.Navi_Done_Button);
        doneBtn.setVisibility(View.GONE);
        navContext.setText(getString(R.string.recharge));
        brakXML.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // For Alipay and WeChat, show() must come before setText: the dialog's onCreate runs
            // on its first show and only then assigns tvChongZhiContent.
            case R.id.relative_alipay://支付宝
                paidType = "ZFB";
                chongZhiTypeDialog.show();//弹出充值
                tvChongZhiContent.setText("支付宝支付充值,请输入充值金额");
                break;
            case R.id.relative_weixin://微信
                paidType = "WX";
                chongZhiTypeDialog.show();
                tvChongZhiContent.setText("微信支付充值,请输入充值金额");
                break;

            case R.id.relative_yhj://使用优惠券卡
                // Coupon ("1") and card ("0") recharges happen in ChongZhiTypeActivity; the "type"
                // extra tells it which one.
                intent.putExtra("type", "1");
                intent.putExtra("typeTitle", "优惠劵充值");
                intent.setClass(InfoChongValusView.this, ChongZhiTypeActivity.class);
                startActivity(intent);
                break;

            case R.id.relative_chongzhika://使用充值卡
                intent.putExtra("type", "0");
                intent.putExtra("typeTitle", "充值卡充值");
                intent.setClass(InfoChongValusView.this, ChongZhiTypeActivity.class);
                startActivity(intent);
                break;

            default:
                break;

        }
    }

    int displayWidth = 0;//屏幕宽度
    int displayHeight = 0;//显示高度
    ChongZhiTypeDialog chongZhiTypeDialog;

    private void initMetrics() {
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        displayWidth = metric.widthPixels;
        displayHeight = metric.heightPixels;
    }

    /**
     * Validates the card inputs for the selected option and starts the card recharge. An empty
     * number or password shakes that field and stops; otherwise typeSatus 2 sends type "1", 3
     * sends "0", and any other value sends null.
     */
    private void setJudge(int typeSatus) {
        Animation animation;
        animation = AnimationUtils.loadAnimation(mContext, R.anim.shake);
        String ediCadsNu = mEdtCardNumber.getText().toString().trim();
        String ediPsw = mEdtPassword.getText().toString().trim();

        if (Utils.isEmpty(ediCadsNu)) {
            toast.showToast("帐号不能为空!");
            mEdtCardNumber.startAnimation(animation);
            return;
        } else if (Utils.isEmpty(ediPsw)) {
            toast.showToast("密码不能为空!");
            mEdtPassword.startAnimation(animation);
            return;
        }
        if (Utils.isEmpty(ediPsw) && Utils.isEmpty(ediCadsNu)) {
            return;
        }
        String type = null;
        if (typeSatus == 2) {
            type = "1";
        } else if (typeSatus == 3) {
            type = "0";
        }
        getRecharge(ediCadsNu, ediPsw, type);
    }

    public void setClerText() {
        mEdtCardNumber.setText(null);
        mEdtPassword.setText(null);
    }

    /**
     * Sends the card number, password and type to Server.UserCaryMoney on a new thread, then posts
     * message 2. userID is read from the field, which is assigned in the amount dialog's confirm
     * path.
     */
    private void getRecharge(String account, String password, String type) {
        map.clear();
        map.put("userId", userID);
        map.put("cardNum", account);
        map.put("cardPws", password);
        map.put("type", type);
        new Thread() {

            @Override
            public void run() {

                payResult = server.UserCaryMoney(map);
                handler.sendEmptyMessage(2);
            }
        }.start();
    }

    /**
     * Each show method sets its typeSatus code, sets each radio drawable on or off and clears the
     * card inputs; only the card and coupon options make the card fields visible.
     */
    public void showWeixin() {
        typeSatus = 4;
        mLinlRecharge.setVisibility(View.INVISIBLE);
        mRdbWeixin.setButtonDrawable(R.drawable.cart_product_select_on);
        mRdbAlipay.setButtonDrawable(R.drawable.cart_product_select_off);
        mRdbRechargeable.setButtonDrawable(R.drawable.cart_product_select_off);
        mRdbrdbDiscountCp.setButtonDrawable(R.drawable.cart_product_select_off);
        setClerText();
    }

    public void showAlipay() {
        typeSatus = 1;
        mLinlRecharge.setVisibility(View.INVISIBLE);
        mRdbAlipay.setButtonDrawable(R.drawable.cart_product_select_on);
        mRdbWeixin.setButtonDrawable(R.drawable.cart_product_select_off);
        mRdbRechargeable.setButtonDrawable(R.drawable.cart_product_select_off);
        mRdbrdbDiscountCp.setButtonDrawable(R.drawable.cart_product_select_off);
        setClerText();
    }

    public void shwowDiscountCp() {
        typeSatus = 2;
        mLinlRecharge.setVisibility(View.VISIBLE);
        mRdbrdbDiscountCp.setButtonDrawable(R.drawable.cart_product_select_on);
        mRdbAlipay.setButtonDrawable(R.drawable.cart_product_select_off);
        mRdbWeixin.setButtonDrawable(R.drawable.cart_product_select_off);
        mRdbRechargeable.setButtonDrawable(R.drawable.cart_product_select_off);
        setClerText();
    }


    /**
     * Runs on the UI thread. Case 0 handles the top-up order reply, case 1 starts Alipay with an
     * order string, and case 2 handles the card recharge reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:
                    dismissBaseProDialog();
                    // Reply codes: "1" carries the order data as a stream, "0", "5" and "7" each
                    // show their own message, and any other code shows an unknown-error toast.
                    String payCode = payResult.getCODE();
                    if (payCode.equals("0"))
                        toast.showToast("获取信息失败...");
                    else if (payCode.equals("1")) {
                        // Kept in a field so the worker thread below can read it; the stream is
                        // read off the UI thread in payreadInput.
                        payInput = payResult.getInput();
                        new Thread() {
                            @Override
                            public void run() {
                                payreadInput(payInput);
                            }
                        }.start();

                    } else if (payCode.equals("5")) {
                        toast.showToast("服务器异常");
                    } else if (payCode.equals("7")) {
                        toast.showToast("当前网络断开");
                    } else {
                        toast.showToast("未知错误");
                    }

                    break;

                case 1:
                    // When payreadInput calls dispatchMessage, this case runs directly on that
                    // worker thread rather than the UI thread; it starts another thread because
                    // AliPay.pay blocks until the payment ends.
                    final String orderStr = (String) msg.obj;
                    new Thread() {
                        @Override
                        public void run() {
                            AliPay alipay = new AliPay(InfoChongValusView.this, mHandler);

                            String result = alipay.pay(orderStr);

                            // Posts the Alipay result string to mHandler with what 1, which
                            // mHandler parses with Result.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            mHandler.sendMessage(msg);

                        }
                    }.start();
                    break;
                case 2:
                    dismissBaseProDialog();

                    String Code = payResult.getCODE();
                    if (Code.equals("0"))
                        toast.showToast("充值无效");
                    else if (Code.equals("1")) {
                        // Only code "1" finishes the screen, with the same slide animation as the
                        // back key.
                        toast.showToast("充值成功");
                        finish();
                        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);

                    } else if (Code.equals("5")) {
                        toast.showToast("服务器异常");
                    } else if (Code.equals("7")) {
                        toast.showToast("当前网络断开");
                    } else
                        toast.showToast("未知错误");

                    break;

            }
        }
    };
    InputStream payInput;
    InputStream orderDoneInput;
    PayReq req;
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    Map<String, String> resultunifiedorder;
    StringBuffer sb;

    //调起支付宝或微信支付
    public void payreadInput(InputStream input) {
        try {
            if (paidType.equals("ZFB")) {
                String jsonStr = Utils.readInput(input);

                if (!jsonStr.equals("0")) {
                    JSONTokener jsonParser = new JSONTokener(jsonStr);
                    JSONObject params = (JSONObject) jsonParser.nextValue();
                    String json = params.getString("params");
                    String decodeJson = DesUtils.decode(json);
                    Message msg = new Message();
                    msg.what = RQF_PAY;
                    msg.obj = decodeJson;
                    // dispatchMessage calls handleMessage at once on the current thread; it does
                    // not queue the message.
                    handler.dispatchMessage(msg);
                }

            } else if (paidType.equals("WX")) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            orderDoneInput = payResult.getInput();
                            String jsonStr = Utils.readInput(orderDoneInput);
                            String jsons = URLDecoder.decode(jsonStr.toString(), "UTF-8");
                            Log.i("buru", "5" + jsons);
                            JsonObject obj = new JsonParser().parse(jsons).getAsJsonObject();
                            Gson gson = new Gson();
                            EGWxpay wxpay = gson.fromJson(obj, EGWxpay.class);
                            senPayReq(wxpay);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }).start();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //签名并发起微信支付
    private void senPayReq(EGWxpay mpay) {
        req = new PayReq();
        sb = new StringBuffer();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_PARTNER_ID";
        req.prepayId = mpay.prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = mpay.noncestr;
        // The numeric timestamp becomes a string because PayReq and the signature both use
        // strings.
        req.timeStamp = mpay.timestamp + "";
        // Pairs are added in ascending name order, and genAppSign keeps list order, so reordering
        // them changes the signature.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = genAppSign(signParams);

        // The app id is registered with msgApi before sendReq.
        msgApi.registerApp("YOUR_WX_APP_ID");
        msgApi.sendReq(req);
    }

    /**
     * Builds "name=value&" for each pair in list order, then appends "key=" and the key, and
     * returns the uppercase MD5 of that string. For pairs a=1 and b=2 the input is "a=1&b=2&key="
     * followed by the key. The signed text is also appended to the field sb.
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WX_API_KEY");


        this.sb.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;

    }

    /**
     * Receives Alipay results on the UI thread. The string is wrapped in Result, and its result
     * code picks the message: "9000" toasts success and broadcasts Constant.SELECT_ADDRES_BRO_6;
     * "4000", "4001", "6001" and "6002" each toast their message; other codes show nothing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Result result = new Result((String) msg.obj);
            switch (msg.what) {
                case 1:
                case 2:
                    String res = result.getResult();
                    if (res.equals("9000")) {
                        Toast.makeText(InfoChongValusView.this, "支付成功", Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent(Constant.SELECT_ADDRES_BRO_6));

                    } else if (res.equals("4000")) {
                        Toast.makeText(InfoChongValusView.this, "系统异常", Toast.LENGTH_SHORT).show();
                    } else if (res.equals("4001")) {
                        Toast.makeText(InfoChongValusView.this, "订单参数错误", Toast.LENGTH_SHORT).show();
                    } else if (res.equals("6001")) {
                        Toast.makeText(InfoChongValusView.this, "用户取消支付", Toast.LENGTH_SHORT).show();
                    } else if (res.equals("6002")) {
                        Toast.makeText(InfoChongValusView.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes, with getRepeatCount() 0, so a held key does not act
        // again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            QuaraNiaApp.getsInstance().removeActivity(this);
            finish();
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
        }

        // Returns false for every key and never calls super, so this method does no further key
        // handling.
        return false;
    }

    /**
     * Amount-entry dialog for Alipay and WeChat. Its views are looked up in onCreate, which runs
     * on the first show, and their clicks go to the listener set before that show.
     */
    class ChongZhiTypeDialog extends Dialog {
        OnCancelDetermineListener listener;

        public void setListener(OnCancelDetermineListener listener) {
            this.listener = listener;
        }

        public ChongZhiTypeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        public ChongZhiTypeDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View view = getLayoutInflater().inflate(R.layout.chongzhi_type_dialog, null);
            setContentView(view);
            initDialogSize();
            // Assigns the outer activity's fields, so onClick can set the prompt text and the
            // listener can read the amount once the dialog exists.
            tvChongZhiContent = (TextView) view.findViewById(R.id.tv_chongzhi_content);
            etChongZhiMoney = (EditText) view.findViewById(R.id.tv_chongzhi_money);
            view.findViewById(R.id.tv_cancel).setOnClickListener(listener);
            view.findViewById(R.id.tv_determine).setOnClickListener(listener);
        }

        private void initDialogSize() {
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // Width is the screen width minus 60 pixels, for example 1080 gives 1020; the height
            // wraps the content.
            lp.width = displayWidth - 60;// 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Handles the dialog's two buttons. Cancel only dismisses. Confirm with a non-empty amount
     * shows the progress dialog and sends the top-up request.
     */
    class OnCancelDetermineListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    chongZhiTypeDialog.dismiss();
                    break;
                case R.id.tv_determine:
                    String money = etChongZhiMoney.getText().toString().trim();
                    if (!TextUtils.isEmpty(money)) {
                        initBaseProDiolog("正在充值");
                        // The user id comes from SharedPreferences with "" as the default, and is
                        // stored in the field that getRecharge also reads.
                        userID = SharedPreferencesSave.getInstance(InfoChongValusView.this).getStringValue(Constant.Save_user_ID, "");
                        map.clear();
                        map.put("userId", userID);
                        map.put("total_fee", money);
                        map.put("paidType", paidType);
                        new Thread() {
                            @Override
                            public void run() {
                                payResult = server.UserPayMoney(map);
                                // Message 0 dismisses the progress dialog opened above and reads
                                // payResult, which is assigned just before this post.
                                handler.sendEmptyMessage(0);
                            }
                        }.start();
                    } else {
                        // An empty amount only shows this toast; the dialog is then dismissed
                        // below in either case.
                        Toast.makeText(InfoChongValusView.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                    }
                    chongZhiTypeDialog.dismiss();
                    break;
            }
        }
    }
}
