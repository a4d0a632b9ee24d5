/*
 * Implements the password-recovery screen, which requests an SMS verification code for a phone
 * number. The phone field is prefilled from saved preferences. Tapping the send button starts a
 * "sendCode" request on a worker thread if a network connection is present. The reply is stored in
 * the result field and read by the main-thread handler. On success the phone is passed to
 * VerificationCode and this screen closes; other reply codes only show a message.
 */
package com.meltetor.quarania.com.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.VerificationCode;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.ValidateTools;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;

public class QueryPSWActivity extends BaseActivity {
    private TextView fragMentNameText;
    private LinearLayout locationImage;
    private Context mContext;
    private String phone ;
    private EditText qery_User_phone_edit;
    private Button send_Code_check_tBtn;
    private String telphone;
    Animation shake;
    ToastUtil toast;
    /**
     * Reused for every send: cleared and refilled on each tap before the worker thread reads it.
     */
    HashMap<String , Object> map = new HashMap<>();
    private Server server = null;
    AnalyticalResult result = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 标题栏删除
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.query_psw_activity);

        // Each way out of this screen (header back, back key, successful send) removes it from
        // this app-level list again.
        QuaraNiaApp.getsInstance().addActivity(this);
        mContext = this;
        initHead();
        server = Server.getInstance();
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        toast = new ToastUtil(this);
        qery_User_phone_edit = (EditText)findViewById(R.id.qery_User_phone_edit);
        send_Code_check_tBtn = (Button)findViewById(R.id.send_systemCode);
        //获取保存的手机号
        telphone= SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_telphone, "");
        qery_User_phone_edit.setText(telphone);
        send_Code_check_tBtn.setOnClickListener(this);
    }

    public void initHead() {
        locationImage = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
        fragMentNameText = (TextView) findViewById(R.id.Navi_Context_Text);
        fragMentNameText.setText("找回密码");
        locationImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                QuaraNiaApp.getsInstance().removeActivity(QueryPSWActivity.this);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The trimmed field value is read on every click; it is both the number sent and the one
        // handed to the next screen.
        phone = qery_User_phone_edit.getText().toString().trim();
        if (v == send_Code_check_tBtn){//获取验证码
            // 判断网络状态
            boolean isNetFlag = ValidateTools.isNetworkConnected(this);
            // Without a connection the tap does nothing: no dialog, no request and no message.
            if (isNetFlag) {
                initBaseProDiolog("发送验证码...");
                map.clear();
                map.put("phone", phone);
                map.put("smsType", 3);
                map.put("CMD", "sendCode");
                new Thread() {
                    public void run() {
                        // The worker stores the reply in the shared result field before posting
                        // message 1, so the handler reads a completed result.
                        result = server.sendServer("sendCode", map);
                        handler.sendEmptyMessage(1);
                    }
                }.start();
            }
        }
    }

    public void sendServeMethd(int type){
        map.clear();
        map.put("", telphone);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissBaseProDialog();
                    // Only code 1 leaves the screen; 0, 2, 5, 7 and 13 show a toast and keep the
                    // user here to retry, and any other code just closes the dialog.
                    String code = result.getCODE();
                    if (code.equals("0")) {
                        toast.showToast("验证码发送失败...");
                    } else if (code.equals("1")) {
                        toast.showToast("验证码五分钟内有效");
                        Intent intent = new Intent(mContext, VerificationCode.class);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        // Removing and finishing this activity means back from the verification
                        // screen does not return here.
                        QuaraNiaApp.getsInstance().removeActivity(QueryPSWActivity.this);
                        finish();
                    }
                    else if (code.equals("2")) {
                        toast.showToast("验证码发送超时...");
                    }
                    else if (code.equals("5")) {
                        toast.showToast("服务器异常...");
                    } else if (code.equals("7")) {
                        toast.showToast("与服务器断开连接,请检查网络...");
                    }
                    else if (code.equals("13")) {
                        toast.showToast("五分钟之类无需重新验证");
                    }
                    break;

            }
        }
    };

    /**
     * 实现类，响应按键事件
     *
     *            监听back键
     *            @param keyCode
     *            键值
     * @param event
     *            事件封装类
     * @return boolean 事件是否已经处理完毕
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Repeated key events from a held back key are ignored, so the screen finishes once per
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            QuaraNiaApp.getsInstance().removeActivity(QueryPSWActivity.this);
            finish();
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, this reports the screen's visibility changes to the
        // JPush SDK.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
