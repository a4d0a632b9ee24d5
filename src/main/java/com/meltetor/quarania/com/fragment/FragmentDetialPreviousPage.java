/*
 * Shows one product's details: the ProductsModel given to the constructor fills the text views,
 * and its image list drives a square ViewPager with dot indicators. A background request also
 * loads recommended products into a MovieLayout. onCreateView builds everything once through
 * inintPager, which starts getData on a worker thread. The reply reaches the handler as message 0,
 * which starts a second thread to parse the stream, and that thread posts message 1 to attach the
 * adapter. The fields result, inputsteam and coumList are written on those threads and read in the
 * handler.
 */
package com.meltetor.quarania.com.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.adapter.MovieAdapter;
import com.meltetor.quarania.com.ui.ProductEvaluationActivity;
import com.meltetor.quarania.com.ui.ViewpageItemActivity;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.com.widget.MovieLayout;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.IndexObject;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.service.Server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 第一个碎片
 */
@SuppressLint("ValidFragment")
public class FragmentDetialPreviousPage extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Big-image path prefix set in initViewPageData; instantiateItem puts it between
     * GlobalConstant.PHOTO_URL plus a slash and each image name to build the load URL.
     */
    String PricePath;
    private DisplayMetrics dm;
    private TextView showPrice;
    private TextView oloPrice, showProdName, showGuigeText, showBuyNUM, showDes;
    private ViewPager proImgPager;

    private TextView mTvPingjia;
    private ViewGroup prodGroup;
    private RelativeLayout pro_pager_group;
    private ImageView[] tips;
    /**
     * Kept across onCreateView calls, so the views, pager and recommendation request are set up
     * only once per fragment instance.
     */
    private View rootView;
    private ImageView[] mImageViews;
    /**
     * Both are set to the screen width in inintPager; height is then passed twice as the bitmap
     * target size, so images are requested square.
     */
    private int width = 0, height = 0;
    /**
     * Stays null when the product has no image string, which gives zero pages and zero dots.
     */
    private String[] pagerImageList = null;
    private SamplePagerAdapter proImgPagerAdapter;

    ProductsModel produMode = null;
    //商品是产状态
    String productsStatus = null;
    ToastUtil toast = null;

    //当前商品价格
    Double curPriceStr;
    //库存数量
    Long kuCunStr;
    //原价
    Double oloPriceStr;
    //售出多少
    String saleNum;
    //商品的规格
    String souProduct;
    //商品名称
    String prodNameStr;
    //描述
    String DesStr;

    String type = null;
    /**
     * Replaced by the parsed list on the parse thread, then read by handler case 1 to build the
     * MovieAdapter.
     */
    List<ProductsModel> coumList = null;
    Server server = null;

    //推荐商品的显示加上

    private MovieLayout movieLayout;
    private MovieAdapter adapter;

    private AnalyticalResult result = null;
    /**
     * Sent to isUsinglistAction as the request parameters; nothing here adds entries, so the
     * request goes out with an empty map.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();

    /**
     * 当前用户购买数量
     */
    String buyNumnStr;

    /**
     * Product and type arrive only through this constructor, which is why the class carries the
     * ValidFragment lint suppression.
     */
    public FragmentDetialPreviousPage(ProductsModel produMode, String type) {
        this.produMode = produMode;
        this.type = type;
    }

    /**
     * 推荐商品
     */
    private BitmapUtils bitmapUtils = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.product_detial_fragment, null);
            // Resets the shared upload flag in Constant each time the view is first built.
            Constant.isReviActionUploadFlag = false;
            inintPager(rootView);
        }
        // 由于是引用了一个已存在的视图，所以不能给这个视图设置父视图。
        // 需要先从其现有的父视图中移除，再重新添加到新的父视图中
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Runs the blocking server call off the main thread, stores the reply in result, then sends
     * message 0 so the handler reads it on its own thread.
     */
    private void getData() {
        new Thread() {
            public void run() {
                result = server.isUsinglistAction(map);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    private InputStream inputsteam;
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment. It reads result's code and message before the switch for both message kinds.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String code = result.getCODE();
            String dls = result.getDlS();

            switch (msg.what) {
                case 0:
                    if (code.equals("1")) {//如果获取的值为1就是成功
                        // The stream is read on another thread because Utils.readInput blocks; the
                        // inputsteam field hands it to that thread.
                        inputsteam = result.getInput();
                        new Thread() {
                            public void run() {
                                readInputStreamMethod(inputsteam);
                            }
                        }.start();

                    } else {// 如果就有提示
                        toast.showToast(dls);
                    }
                    break;
                case 1:
                    // Runs only after a successful parse; each time it builds a new adapter over
                    // the current coumList and shared bitmapUtils.
                    adapter = new MovieAdapter(getActivity(), coumList, bitmapUtils);
                    movieLayout.setAdapter(adapter);
                    break;
            }
        }

        ;
    };

    /**
     * Reads the stream into a string, parses it with JSONTools.anyAppHome and takes its list. Any
     * exception is printed and message 1 is never sent, so the recommendation area gets no
     * adapter.
     */
    private void readInputStreamMethod(InputStream inputsteam) {
        String jsonStr;
        try {
            jsonStr = Utils.readInput(inputsteam);
            IndexObject homeparmas = JSONTools.anyAppHome(jsonStr);
            coumList = homeparmas.getList();
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the server, toast and bitmap cache before getData, which needs server. Product
     * fields must be copied before initView, which reads them. All product UI is skipped when
     * produMode is null.
     */
    public void inintPager(View view) {
        server = Server.createInstance(getActivity());
        toast = new ToastUtil(getActivity());
        bitmapUtils = new BitmapUtils(getActivity(), getActivity().getCacheDir().getPath(), 1024, 1024);

        movieLayout = (MovieLayout) view.findViewById(R.id.movieLayout);
        coumList = new ArrayList<ProductsModel>();

        getData();

        if (produMode != null) {
            curPriceStr = produMode.getCurrPrice();
            kuCunStr = produMode.getStockNumber();
            oloPriceStr = produMode.getProductsPrice();
            kuCunStr = produMode.getStockNumber();
            prodNameStr = produMode.getProductsName();
            saleNum = produMode.getSaleNum();
            souProduct = produMode.getSpecification();

            productsStatus = produMode.getProductsStatus();
            DesStr = produMode.getProductsDescription();

            initView(view);
            prodGroup = (ViewGroup) view.findViewById(R.id.pageViw_tip_);
            pro_pager_group = (RelativeLayout) view
                    .findViewById(R.id.pro_pager_group);
            proImgPager = (ViewPager) view
                    .findViewById(R.id.product_img_viewpager);
            // Screen metrics size the pager as a square; a 1080 px wide screen gives a 1080×1080
            // pager and 1080×1080 image requests.
            dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            proImgPager.setFocusable(true);
            proImgPager.requestFocus();
            proImgPager.setFocusableInTouchMode(true);
            proImgPager.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels,
                    dm.widthPixels));
            // Clears the group and adds the pager first and the dot group second, so only these
            // two remain and the dots are drawn over the images.
            pro_pager_group.removeAllViews();
            pro_pager_group.addView(proImgPager);
            pro_pager_group.addView(prodGroup);
            width = dm.widthPixels;
            @SuppressWarnings("unused")
            int high = dm.heightPixels;
            height = width;
            initViewPageData();
        }
    }

    private void initView(View view) {
        mTvPingjia = (TextView) view.findViewById(R.id.tv_dedial_pingjia);
        mTvPingjia.setOnClickListener(this);

        showPrice = (TextView) view.findViewById(R.id.show_Datail_Text_price_);
        oloPrice = (TextView) view.findViewById(R.id.show_old_Price_TextView);
        showProdName = (TextView) view.findViewById(R.id.show_Datail_Proudout_TextView);
        showGuigeText = (TextView) view.findViewById(R.id.show_Datail_Prod_Buy_Num);
        showBuyNUM = (TextView) view.findViewById(R.id.show_Datail_Prod_yiBuy_text);

        showDes = (TextView) view.findViewById(R.id.show_text_view_des_);
        showDes.setText(DesStr);

        // A null specification becomes an empty string, so the name is not followed by the text
        // "null".
        String spenDes = "";
        if (souProduct == null) {
            spenDes = "";
        } else {
            spenDes = souProduct;
        }
        showProdName.setText(prodNameStr + "  " + spenDes);
        // The price gets a full-width currency sign and is formatted by Utils.fomatDobule.
        showPrice.setText("\uffe5" + Utils.fomatDobule(curPriceStr));
        showGuigeText.setText("库存 " + kuCunStr + "件");
        showBuyNUM.setText(saleNum + "件");

        // Status "2" or "3" shows the old price struck through; any other status hides it; a null
        // status leaves the view as laid out.
        if (productsStatus != null) {
            if (productsStatus.equals("2") || productsStatus.equals("3")) {
                // 显示原价并加删除线
                oloPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                oloPrice.setText("\uffe5" + Utils.fomatDobule(oloPriceStr));
            } else {// 不显示原价
                oloPrice.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Splits the image string on commas. For example, "a.jpg,b.png" gives two pages and two dots,
     * with the first dot red.
     */
    private void initViewPageData() {
        String strImg = produMode.getProductsImage();
        PricePath = produMode.getBigImagePath();
        if (strImg != null) {
            // Without a comma the whole string is one page. String.split drops trailing empty
            // pieces, so "a.jpg," also gives one page.
            if (strImg.indexOf(",") != -1) {
                pagerImageList = strImg.split(",");
            } else {
                pagerImageList = new String[]{strImg};
            }
        }
        int size = pagerImageList == null ? 0 : pagerImageList.length;

        prodGroup.removeAllViews();
        if (size > 0) {
            tips = new ImageView[size];
            ImageView imageView;
            for (int i = 0; i < size; i++) {
                imageView = new ImageView(getActivity());

                tips[i] = imageView;
                if (i == 0) {
                    tips[i]
                            .setBackgroundResource(R.drawable.app_button_red_checked);
                } else {
                    tips[i]
                            .setBackgroundResource(R.drawable.app_button_white_normal);
                }
                prodGroup.addView(imageView);
            }
        }
        // Only its length is used, as the modulus in onPageSelected; its elements are never
        // filled.
        mImageViews = new ImageView[size];
        proImgPager.setOnPageChangeListener(this);
        // The adapter is attached only when at least one image name exists.
        if (pagerImageList != null && pagerImageList.length > 0) {
            proImgPagerAdapter = new SamplePagerAdapter(pagerImageList);
            proImgPager.setAdapter(proImgPagerAdapter);
        }
    }

    /**
     * Lets the base class handle the click first; a tap on the review text opens
     * ProductEvaluationActivity with the product id under the key "ProdoctID".
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvPingjia) {
            Intent in = new Intent(getActivity(), ProductEvaluationActivity.class);
            in.putExtra("ProdoctID", produMode.getProductsId());
            startActivity(in);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Maps the page position to a dot index; with three images, position 2 gives index 2.
     */
    @Override
    public void onPageSelected(int arg0) {
        setImageBackground(arg0 % mImageViews.length);
    }

    /**
     * Marks the dot at selectItems red and every other dot white.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.app_button_red_checked);
            } else {
                tips[i]
                        .setBackgroundResource(R.drawable.app_button_white_normal);
            }
        }

    }

    /**
     * Builds one ImageView per image name and loads the picture through BitmapManager, with the
     * duz drawable as placeholder.
     */
    class SamplePagerAdapter extends PagerAdapter {
        private String[] imageList;
        private LayoutInflater inflater;
        private BitmapManager bmpManager;

        SamplePagerAdapter(String[] result) {
            imageList = result;
            inflater = getActivity().getLayoutInflater();
            bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.duz));
        }

        @Override
        public int getCount() {
            return imageList.length;

        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageView photoView = new ImageView(getActivity());
            String imgUrl = imageList[position];
            // Only names ending in one of the endings in R.array.fileEndingImage are fetched; any
            // other name just shows the placeholder.
            if (Utils.checkEndsWithInStringArray(imgUrl, getResources().getStringArray(R.array.fileEndingImage))) {
                // Throwable is caught, so errors such as running out of memory while decoding are
                // printed instead of crashing the pager.
                try {
                    bmpManager.loadBitmapDeful(GlobalConstant.PHOTO_URL+"/"+PricePath + imgUrl, photoView,
                            BitmapFactory.decodeResource(getResources(), R.drawable.duz),
                            height,
                            height);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                photoView.setImageResource(R.drawable.duz);
            }
            ViewParent vp = photoView.getParent();
            if (vp!=null ){
                ViewGroup parent = (ViewGroup)vp;
                parent.removeView(photoView);
            }
            ((ViewPager) container).addView(photoView, 0);
            photoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Opens ViewpageItemActivity with the product URL only when that URL is
                    // neither null nor empty.
                    if (produMode.getUrl() != null&&!produMode.getUrl().equals("")) {
                        Intent intent = new Intent();
                        intent.putExtra("url_Path", produMode.getUrl());
                        intent.setClass(getActivity(), ViewpageItemActivity.class);
                        startActivity(intent);
                    }

                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            ((ViewPager) container).removeView(container);
        }

        /**
         * instantiateItem returns the view itself as the page key, so identity comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
