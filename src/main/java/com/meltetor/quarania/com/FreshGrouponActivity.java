/*
 * Lists group-buy products page by page in a pull-to-refresh list. Opening the screen or pulling
 * down calls onAsyncHttp(0), which shows the dialog and restarts at page 0; pulling up calls
 * onAsyncHttp(1), which advances pageNumber. Each reply fills mListData, the list shared with the
 * adapter. showViewNotify then redraws the list, closes the dialog and stops the refresh and
 * load-more indicators. The adapter reports added quantities back through showAddNum, which
 * reveals the cart count bar.
 */
package com.meltetor.quarania.com;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.adapter.NationWideFruitAdapter2;
import com.meltetor.quarania.com.net.FreshGrouponRequest;
import com.meltetor.quarania.com.widget.CreatListView;
import com.meltetor.quarania.parame.ProductsModel;

import java.util.ArrayList;
import java.util.List;

public class FreshGrouponActivity extends BaseActivity implements NationWideFruitAdapter2.showPupWind{
    /**
     * 返回键
     */
    private LinearLayout mLlBack;
    /**
     * 新鲜团购标题
     */
    private TextView mTvTopTitle;
    /**
     * 共享首选器
     */
    private SharedPreferences spf;
    private DisplayMetrics mDms;
    /**
     * 上拉，下滑刷新视图
     */
    private CreatListView mListFresh;
    /**
     * 抢购商品数量
     */
    private RelativeLayout mRlRelativiy;
    private TextView mTvTotalNumber;
    private Button mBtnSelecd;
    private ImageView mImgCar;
    /**
     * 新鲜团购List集合
     */
    private NationWideFruitAdapter2 mAdapterFresh;
    private Context mContext;
    /**
     * pageNumber is the last page requested; a failed load-more steps it back so the same page is
     * requested again.
     */
    private int pageNumber=0,rows=10;
    /**
     * The same list object is handed to the adapter in setBindListener, so it is edited in place
     * and never replaced.
     */
    private List<ProductsModel> mListData=new ArrayList<ProductsModel>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fresh_groupn_activity);
        mContext=this;
        mDms=new DisplayMetrics();
        /**
         * 初始化
         */
        initView();
        /**
         * 绑定监听
         */
        setBindListener();
        // pageNumber is 0 here, so the first load takes the refresh path and shows the dialog.
        onAsyncHttp(pageNumber);
    }
    private void initView() {
        /**
         * 部分控件添加到购物车
         */
        mRlRelativiy=(RelativeLayout) findViewById(R.id.show_add_data_fresh_groupon);
        mTvTotalNumber=(TextView) findViewById(R.id.show_pro_total_num_fresh_groupon);
        mBtnSelecd=(Button) findViewById(R.id.pro_selecd_down);
        mImgCar=(ImageView) findViewById(R.id.pro_car_bg);
        mDms=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDms);
        mTvTopTitle=(TextView) findViewById(R.id.Navi_Context_Text);
        mTvTopTitle.setText(getIntent().getStringExtra("titleType"));
        mListFresh=(CreatListView) findViewById(R.id.lv_fresh_groupon_list);
        mLlBack=(LinearLayout) findViewById(R.id.nav_linear_back_XML);

    }
    private void setBindListener() {
        /**
         *  设置监听接口
         */
        mListFresh.setXListViewListener(mlistener);
        // Created before onCreate sends the first request, whose reply notifies this adapter.
        mAdapterFresh=new NationWideFruitAdapter2(mContext, mListData, "0");
        mListFresh.setAdapter(mAdapterFresh);
        mAdapterFresh.setAddProdData(this);
        mLlBack.setOnClickListener(this);
        mBtnSelecd.setOnClickListener(this);
        mImgCar.setOnClickListener(this);
    }
    /**
     * 上拉下拉回调接口
     */
    private CreatListView.ListViewListener mlistener=new CreatListView.ListViewListener() {
        @Override
        public void onRefresh() {
            onAsyncHttp(0);
        }
        @Override
        public void onLoadMore() {
            onAsyncHttp(1);
        }
    };
    public void uplaodAdapter() {
        if (mListFresh != null) {
            mListFresh.stopRefresh();
            mListFresh.stopLoadMore();
        }
    }
    public void onClick(View v) {
        super.onClick(v);
        if (v==mLlBack) {
            setBack();
        }
        if (v==mBtnSelecd) {
            spf=getSharedPreferences(Constant.SPF_MEMORY, MODE_PRIVATE);
            // commit writes synchronously, so the flag is stored before the activity finishes.
            spf.edit().putInt(Constant.RESULT_NUMBER, 1).commit();
            finish();
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key leaves the screen; the method returns false for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getRepeatCount() == 0) {
            setBack();
        }
        return false;
    }
    private void setBack() {
        // Drops this screen from the app's activity list, so a later finishAll does not reach it.
        QuaraNiaApp.getsInstance().removeActivity(this);
        finish();
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
    }
    /**
     * 刷新view
     */
    private void onAsyncHttp(int key){
        switch (key) {
            case 0:
                // A refresh resets to page 0 and shows the dialog; a load-more shows no dialog.
                initBaseProDiolog(getString(R.string.init_data_please_wait));
                pageNumber=0;
                break;
            case 1:
                pageNumber++;
                break;
        }
        // page and loadMore are captured now because pageNumber may change before the reply
        // arrives.
        final int page=pageNumber;
        final boolean loadMore=key==1;
        // Requests 10 rows, which matches the full-page size tested in isShowFoot.
        new FreshGrouponRequest(pageNumber,10) {
            @Override
            public void onPostExecute(List<ProductsModel> result) {
                super.onPostExecute(result);
                // The page is the one captured when the request was sent. Page
                // 0 replaces the list; any later page appends to it.
                if (page==0) {
                    mListData.clear();
                }
                List<ProductsModel> results=result;
                isShowFoot(results);
                for (ProductsModel productsModel : results) {
                    ProductsModel product=productsModel;
                    mListData.add(product);
                }
                showViewNotify();
            }
            @Override
            public void onErrorExecute(String result) {
                super.onErrorExecute(result);
                // Steps back only if no later request has moved pageNumber. For example, a
                // load-more from page 2 sets it to 3; if page 3 fails while 3 is still current, it
                // returns to 2, but if a refresh has reset it to 0, it is left alone.
                if (loadMore && pageNumber==page) {
                    pageNumber--;
                }
                dismissBaseProDialog();
                showViewNotify();
            }
        };
    }

    public void showViewNotify(){
        mAdapterFresh.notifyDataSetChanged();
        dismissBaseProDialog();
        uplaodAdapter();
    }
    /**
     * 判断是否有分页
     */
    private void isShowFoot(List<ProductsModel> results) {
        // A full page of 10 suggests more rows exist, so load-more stays on; a reply of 7 rows
        // turns it off.
        if (results.size()==10) {
            mListFresh.setPullLoadEnable(true);
        }else {
            mListFresh.setPullLoadEnable(false);
        }
    }
    @Override
    public void showAddNum(int num) {
        Message msg=new Message();
        msg.arg1=num;
        msg.what=0;
        // Calls handleMessage directly, so the cart bar updates at once on the calling thread
        // rather than through the message queue.
        handler.handleMessage(msg);
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mRlRelativiy.setVisibility(View.VISIBLE);
                    mTvTotalNumber.setText(msg.arg1+"");
                    break;
            }
        }
    };
}
