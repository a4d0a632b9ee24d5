/*
 * Lets a user rate and review one ordered product, optionally attaching up to three photos, and
 * submit the review to the server. The product model comes from the launching intent and fills the
 * header views, while photos live in the shared static lists Constant.bmp (grid tiles, including
 * an add-photo placeholder with Name set and no imagePath) and Constant.addBmp (only the picked
 * images). Tapping the placeholder opens PopupWindows for the album picker or camera capture,
 * whose results return through onActivityResult and updataPhotoView. Submitting posts the rating,
 * text and image paths from a worker thread, and the Handler acts on the returned code on the main
 * thread.
 */
package com.meltetor.quarania.com.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.MainActivity;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.Bimp;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.FileUtils;
import com.meltetor.quarania.com.util.ImageTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.UtilLogs;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ImageItem;
import com.meltetor.quarania.parame.OrdersProductsModel;
import com.meltetor.quarania.service.Server;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingEvaStoreProductActivity extends BaseActivity{

	private ImageView brakBtn,doneBtn;
	private TextView navContext;
	private LinearLayout brakXML;
	RatingBar ratingRar;
	TextView dissusNum;
	String userId;
	EditText textDescribeEditext;
	// 评价内容最大字数
	private int mNum = 60;
	
	/**
	 * Rating text sent as reviewsStat. It starts as "4" from initWidget, and the listener later
	 * stores String.valueOf(float), so a three-and-a-half-star choice gives "3.5" and a whole star
	 * gives "4.0".
	 */
	String ratNm;
	String prodLoge;
	String ordersId;
	String prodName;
	String ordersProductsId;
	long prodWeith;
	Double prodPric;
	
	private TextView showPordName,showProdPric,showProdWeith; //商品信息
	private ImageView showShopLogo;// 显示商品logo
	
	private BitmapManager bmpManager;
	
	private GridView showPhotoGrid;//显示讨论分享的图片布局
	private GridAdapter adapter;
	
	private String fileName;
	
	private View headerView;
	
	private Context mContext;
	int clidPos = 0;
	/**
	 * Request parameters, cleared and refilled on each submit before the worker thread reads them.
	 */
	HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * Written by the submit thread just before it sends message 2, so the Handler reads it only
	 * after the server call has returned.
	 */
	AnalyticalResult result = null;
	private Server server = null;
	ToastUtil toast = null;
	public static String IMG_PATH_KEY = "Img_path";
	
	/**
	 * Taken from the Constant.bundlerKey extra; initWidget and onClick dereference it, so the
	 * activity must be started with that extra holding an OrdersProductsModel.
	 */
	OrdersProductsModel ordersproductsmodel = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.set_discussstore_activity);
        QuaraNiaApp.getsInstance().addActivity(this);
        mContext = SettingEvaStoreProductActivity.this;
    	// The default icon passed here is the fallback BitmapManager uses for logo loads.
    	bmpManager = new BitmapManager(BitmapFactory.decodeResource(
    			getResources(), R.drawable.du_fu_icon_1));
        userId = SharedPreferencesSave.getInstance(this)  
		        .getStringValue(
		        		Constant.Save_user_ID,"");// 用户ID
        
        server = new Server(SettingEvaStoreProductActivity.this);
		toast = new ToastUtil(SettingEvaStoreProductActivity.this);
		// Read before initWidget runs, because initWidget fills the name, price and image views
		// from this model.
		ordersproductsmodel = (OrdersProductsModel)getIntent()
        		.getSerializableExtra(Constant.bundlerKey);
        initNav();
        initWidget();
	}

	public void initNav(){
		brakXML = (LinearLayout)findViewById(R.id.nav_linear_back_XML);
		brakBtn = (ImageView)findViewById(R.id.Navi_returnButton);
		navContext = (TextView)findViewById(R.id.Navi_Context_Text);
		doneBtn = (ImageView)findViewById(R.id.Navi_Done_Button);
		// The search text view is reused as the submit button; its click reaches onClick and is
		// matched by reference.
		showTxt = (TextView)findViewById(R.id.tv_search);
		showTxt.setVisibility(View.VISIBLE);
		showTxt.setText("提交");
		
		navContext.setText("评价中心");
		brakXML.setOnClickListener(this);
		showTxt.setOnClickListener(this);
	}
	public void initWidget(){

        // 显示商品图片
        showShopLogo = (ImageView) findViewById(R.id.show_prod_logo_item);
        //显示商品名称
        showPordName = (TextView)findViewById(R.id.show_order_Num_item);
        //显示商品单价
        showProdPric = (TextView)findViewById(R.id.show_prod_totalPrice_item);
        //显示商品重量
        showProdWeith = (TextView)findViewById(R.id.show_prod_totalweith_item);
        showPordName.setText("商品名称:"+ordersproductsmodel.getProductsName());
        showProdPric.setText("单价:"+ordersproductsmodel.getProductsPrice());
        // The remote image is requested only when the file name ends with one of the image endings
        // in R.array.fileEndingImage; any other name shows the bundled default icon.
        if(Utils.checkEndsWithInStringArray(ordersproductsmodel.getProductsImage(),
				getResources().getStringArray(R.array.fileEndingImage))){
			try {
				String urlPhoto = GlobalConstant.PHOTO_URL + "/"
						+ ordersproductsmodel.getProductsImage();
				UtilLogs.e(urlPhoto);
				// Loads an 80x80 image with the default icon as fallback; the Throwable catch
				// keeps a failed load from closing the screen.
				bmpManager.loadBitmapDeful(urlPhoto, showShopLogo,
						BitmapFactory.decodeResource(getResources(),
								R.drawable.du_fu_icon_1), 80, 80);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}else{
			showShopLogo.setImageResource(R.drawable.du_fu_icon_1);
		}
        
        dissusNum = (TextView)findViewById(R.id.dissusNum);
        ratingRar = (RatingBar)findViewById(R.id.disecur_ShopDetial_Rating);
        textDescribeEditext = (EditText)findViewById(R.id.textDescribeEditext);
        showPhotoGrid = (GridView)findViewById(R.id.Share_Grid_photoShow);
        textDescribeEditext.addTextChangedListener(new MyTextWatcher());
        
        // The initial rating is set in three places (bar, label and ratNm) so that submitting
        // without touching the bar still sends a value.
        ratingRar.setRating(4.0f);
        ratNm = String.valueOf(4);
        dissusNum.setText("4.0");
        ratingRar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar rating, float ratingValue, boolean fromUser) {
                rating.setRating(ratingValue);
                dissusNum.setText(ratingValue+"");
                ratNm = String.valueOf(ratingValue);
            }
        });
        
        showPhotoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The static lists outlive this activity, so they are cleared here to drop photos left
		// from an earlier review before the single placeholder tile is added.
		Constant.bmp.clear();
		Constant.addBmp.clear();
    	Bitmap bitm = BitmapFactory.decodeResource(getResources(),R.drawable.set_product_imge_default);
    	ImageItem item = new ImageItem();
    	item.Name = Constant.ImgName;
    	item.bitmap = bitm;
		Constant.bmp.add(item);
		showPhotoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this,Constant.bmp);
		showPhotoGrid.setAdapter(adapter);
	}
	
	
	
	
	/**
	 * 重写组键点击事件
	 */
	@Override
	public void onClick(View view) {
		//判断如果返回点击事件，那么回到上一个activity
		super.onClick(view);
		// The back area removes this activity from the app's activity list before finishing it,
		// and the same steps are used for the back key.
		if(view == brakXML){
			QuaraNiaApp.getsInstance().removeActivity(this);
			this.finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}else if(view == showTxt){
			//发送评论信息
			String remTxt = textDescribeEditext.getText().toString().trim();
			if(!Utils.isEmpty(remTxt)){
				initBaseProDiolog("评价提交中...");
				map.clear();
				map.put("CMD", "orderEva2");
				map.put("reviewsStat", ratNm);
				map.put("ordersId", ordersproductsmodel.getOrdersId());
				map.put("ordersProductsId", ordersproductsmodel.getOrdersProductsId());
				map.put("userId", userId);
				map.put("reviewsConblob", remTxt);
				// Only file paths from addBmp are copied, so the upload works from the image files
				// and never includes the placeholder tile.
				itmeList.clear();
				for(int i=0;i<Constant.addBmp.size();i++){
					ImageItem item = new ImageItem();
					String path = Constant.addBmp.get(i).imagePath;
					item.imagePath = path;
					itmeList.add(item);
				}
				if(itmeList.size()<0){
					itmeList = null;
				}
				// The server call runs off the main thread; message 2 hands control back to the
				// Handler, which updates the UI.
				new Thread(){
					public void run(){
						result = server.UserEveMetod(map,itmeList);
						handler.sendEmptyMessage(2);
					};
				}.start();
			}else{
				toast.showToast("亲,评价内容不能为空！");
			}
		}
	}
	private Handler  handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				bmpManager.loadBitmapDeful("http://img01.shop.example/upload/store/"+prodLoge, showShopLogo);
				break;
			// Code "1" marks history for reload, opens MainActivity and broadcasts two refresh
			// actions; "4" (image upload problem) does the same except that it does not start
			// MainActivity; "0", "5" and "7" only toast. Any other code just dismisses the dialog.
			case 2:
				String code = result.getCODE();
				if(code.equals("0")){
					toast.showToast("评价失败");
				}else if(code.equals("1")){
					Constant.siHiostOrderUplaod = true;
					toast.showToast("评价成功");
					QuaraNiaApp.getsInstance().removeActivity(SettingEvaStoreProductActivity.this);
					Intent intent = new Intent(mContext,MainActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
					sendBroadcast(new Intent(Constant.SELECT_ADDRES_BRO_6));
					sendBroadcast(new Intent(Constant.History_DATA_ACTION_3_2));
				}else if(code.equals("4")){
					Constant.siHiostOrderUplaod = true;
					toast.showToast("图片上传有异常");
					QuaraNiaApp.getsInstance().removeActivity(SettingEvaStoreProductActivity.this);
					finish();
					overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
					sendBroadcast(new Intent(Constant.SELECT_ADDRES_BRO_6));
					sendBroadcast(new Intent(Constant.History_DATA_ACTION_3_2));
				}else if(code.equals("5")){
					toast.showToast("服务器异常");
				}else if(code.equals("7")){
					toast.showToast("与服务断开连接,请检查网络");
				}
				// Reached for every code, so the progress dialog closes whether the request
				// succeeded or failed.
				dismissBaseProDialog();
				break;
			}
		}
		
	};
	
	/**
	 * 返回到上一层
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held back key finish the screen only once. The method
		// returns false for every key, so no event is reported as handled.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			QuaraNiaApp.getsInstance().removeActivity(this);
			this.finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}
	
	public void sendServerRating(){
		
	}
	private TextView showTxt;
	
	/**
	 * onTextChanged runs before afterTextChanged, so mTemp already holds the new text when the
	 * length check runs.
	 */
	public class MyTextWatcher implements TextWatcher {
    	private CharSequence mTemp;
    	private int mSelectionStart;
    	private int mSelectionEnd; 
    	public void afterTextChanged(Editable editable) {
    	mSelectionStart = textDescribeEditext.getSelectionStart();  
		mSelectionEnd = textDescribeEditext.getSelectionEnd(); 
    	// When the text passes mNum, the span from one before the cursor to the selection end is
    	// deleted, so typing a 61st character removes it. The following setText re-enters this
    	// watcher, which then sees the shortened text.
    	if (mTemp.length() > mNum) {  
		Toast.makeText(SettingEvaStoreProductActivity.this, "最多输入60个字", Toast.LENGTH_SHORT).show(); 
		editable.delete(mSelectionStart - 1, mSelectionEnd);  
		int tempSelection = mSelectionEnd;  
		textDescribeEditext.setText(editable);  
		textDescribeEditext.setSelection(tempSelection);  
		}
    	}
    	public void beforeTextChanged(CharSequence s, int start, int count,  
    	int after) {  
    	}
    	public void onTextChanged(CharSequence s, int start, int before, int count) {
    		mTemp = s;
    	}
	}

	private List<String> arrList = new ArrayList<String>();
	/**
	 * Holds a reference to the list it is given (Constant.bmp or Constant.addBmp) and reads it on
	 * each call, so changes to that list appear after notifyDataSetChanged.
	 */
	public class GridAdapter extends BaseAdapter{
		private int selectedPosition = -1;
		private LayoutInflater inflater;
		private boolean shape;
		List<ImageItem> mbmp = null;
		public GridAdapter(Context context,List<ImageItem> bmp) {
			inflater = LayoutInflater.from(context);
			mbmp = bmp;
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
			loading();
		}

		public int getCount() {
			return mbmp.size();
		}

		public Object getItem(int position) {
			return mbmp.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_show_gridview,
						parent, false);

				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		
			final View view = convertView;
			final int pos = position;
			ImageItem imte = mbmp.get(position);
			Bitmap bitm = imte.bitmap;
			holder.image.setImageBitmap(bitm);
				
			// A tile with an imagePath opens the preview screen with its position for
			// REQUEST_CODE_03. A tile without one is the placeholder; with four tiles (three
			// photos plus the placeholder) it only toasts, otherwise it hides the keyboard and
			// opens the photo popup.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ImageItem imte = mbmp.get(pos);
					String itemPath = imte.imagePath;
					if(itemPath != null){
						Intent intent = new Intent(SettingEvaStoreProductActivity.this,wantShareGridImgActivity.class);
						intent.putExtra("imgPosi", pos);
						startActivityForResult(intent, Constant.REQUEST_CODE_03);
					}else{
						if(mbmp.size()==4){
							toast.showToast("暂时只能分享三张图片");
						}else{
							String name = imte.Name;
							if(name!=null){
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
								new PopupWindows(SettingEvaStoreProductActivity.this,showPhotoGrid);
							}
						}
					}
				}
			});

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Message 1 refreshes the activity's current adapter field, not necessarily this instance.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * The worker walks Bimp.drr from index Bimp.max, decoding each path into Bimp.bmp and
		 * saving it under its bare file name, so "/a/IMG_1.jpg" is saved as "IMG_1". Each step
		 * advances max and posts a refresh, and the loop ends with a final refresh once max equals
		 * the list size.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.drr.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							try {
								String path = Bimp.drr.get(Bimp.max);
								Bitmap bm = Bimp.revitionImageSize(path);
								Bimp.bmp.add(bm);
								
								String newStr = path.substring(
										path.lastIndexOf("/") + 1,
										path.lastIndexOf("."));
								FileUtils.saveBitmap(bm, "" + newStr);
								Bimp.max += 1;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).start();
		}
	}

	/**
	 * 自定义的弹出框类
	 */
	public class PopupWindows extends PopupWindow {

		/**
		 * A full-screen popup anchored to the bottom of the parent. The background drawable lets
		 * the focusable, outside-touchable window close when the user touches outside it.
		 */
		public PopupWindows(Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.pup_album_photo_task, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			
			// This button opens the album picker through albumPhoto, which does its own count
			// check.
			bt1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					albumPhoto();
					PopupWindows.this.dismiss();
				}
			});
			
			// This button launches camera capture when fewer than four tiles exist. The
			// timestamped file under Constant.Save_task_img is passed as EXTRA_OUTPUT, and its
			// path is kept in Constant.savePath so that onActivityResult can find the image.
			bt2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					countPicNM = adapter.getCount();
					if(countPicNM < 4){
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						fileName = String.valueOf(System.currentTimeMillis())+".png";
						File photo = new File(Constant.Save_task_img,fileName);
						if(Constant.bmp!=null&&!Constant.bmp.isEmpty()){
							Constant.pathList = Constant.bmp;
						}
						Constant.savePath = Constant.Save_task_img+"/"+fileName;
						File f = new File(Constant.Save_task_img);
						if(!(f.exists())){
							// The folder is created first so the camera app can write to the
							// output file.
							f.mkdirs();
						}
						intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(photo));
						startActivityForResult(intent, Constant.REQUEST_CODE_01);
						PopupWindows.this.dismiss();
					}
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					PopupWindows.this.dismiss();
				}
			});
		}
	}
	
	/**
	 * The count includes the placeholder tile, so 4 means three photos are already attached.
	 * PHOTOT_NUM passes the current tile count to the album picker, and PHOTOT_NUM_2 is reset
	 * first.
	 */
	public void albumPhoto(){
		if(adapter!=null){
			countPicNM = adapter.getCount();
			if(countPicNM >=4 ){
				toast.showToast("暂时只能分享三张图片");
			}else if(countPicNM <4){
				Constant.PHOTOT_NUM_2 = 0;
				Intent intent = new Intent();
				intent.setClass(this, SelectAlbumActivity.class);
				Constant.PHOTOT_NUM = countPicNM;
				startActivityForResult(intent, Constant.REQUEST_CODE_02);
			}
		}
	}
	

	private int countPicNM = 0;
	List<ImageItem> itmeList = new ArrayList<ImageItem>();
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		// Reads the file that the camera button named in Constant.savePath. The existence check
		// skips the case where no image was written, for example when capture was cancelled. A
		// decoded image goes into both lists: the grid list and the upload list.
		case 101:
			if(resultCode == Activity.RESULT_OK){
				File f = new File(Constant.savePath);
				if(f.exists()){
					arrList.add(Constant.savePath);
					Bitmap bitm;
					try {
						bitm = ImageTools.revitionImageSize(Constant.savePath);
						ImageItem item = new ImageItem();
						item.bitmap = bitm;
						item.imagePath = Constant.savePath;
						Constant.bmp.add(item);
						Constant.addBmp.add(item);
					} catch (IOException e) {
						e.printStackTrace();
					}
					updataPhotoView(1);
				}
			}
			break;
		// Only rebuilds the grid from the shared lists as they now stand.
		case 102:
			//从图片选取返回信息
			updataPhotoView(1);
			break;
			
		case 103:
			updataPhotoView(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * With more than one tile and not exactly four, placeholders are dropped and a fresh one is
	 * appended, so the add tile stays last: [ph, p1] becomes [p1, ph]. At four tiles, as in [p1,
	 * p2, ph, p3], the grid switches to addBmp [p1, p2, p3] and shows no add tile. Flag 1
	 * refreshes the existing adapter, and flag 2 builds a new one.
	 */
	public void updataPhotoView(int flag){
		if(Constant.bmp.size()>1){
			if(Constant.bmp.size() != 4){
				for(int i=0;i<Constant.bmp.size();i++){
					ImageItem imte = Constant.bmp.get(i);
					String itemPath = imte.imagePath;
					if(itemPath == null){
						Constant.bmp.remove(i);
					}
				}
				Bitmap Defubitm = BitmapFactory.decodeResource(getResources(),R.drawable.set_product_imge_default);
				ImageItem Deftitem = new ImageItem();
				Deftitem.Name = Constant.ImgName;
				Deftitem.bitmap = Defubitm;
				Constant.bmp.add(Deftitem);
				if(flag == 1){
					adapter.notifyDataSetChanged();
				}else if(flag == 2){
					showPhotoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
					adapter = new GridAdapter(this,Constant.bmp);
					showPhotoGrid.setAdapter(adapter);
				}
				
			}else{
				showPhotoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
				adapter = new GridAdapter(this,Constant.addBmp);
				showPhotoGrid.setAdapter(adapter);
			}
		}else{
			showPhotoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			adapter = new GridAdapter(this,Constant.bmp);
			showPhotoGrid.setAdapter(adapter);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
