/*
 * Submits a return request for an order: the user types a reason of at most 60 characters and may
 * attach photos, then the text, order id, saved user id and photo paths go to the server on a
 * background thread. Photos live in the static lists Constant.bmp, which the grid shows and which
 * ends with a placeholder "add" tile, and Constant.addBmp, which holds only real images;
 * initWidget clears both. The placeholder opens a popup that starts the album picker or the
 * camera, and onActivityResult passes each returning request code to updataPhotoView to rebuild
 * the grid. The server reply comes back as handler message 2, which shows the outcome and returns
 * to MainActivity.
 */
package com.meltetor.quarania.com;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.ViewGroup.LayoutParams;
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
import android.widget.TextView;
import android.widget.Toast;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.ui.SelectAlbumActivity;
import com.meltetor.quarania.com.ui.wantShareGridImgActivity;
import com.meltetor.quarania.com.util.Bimp;
import com.meltetor.quarania.com.util.FileUtils;
import com.meltetor.quarania.com.util.ImageTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ImageItem;
import com.meltetor.quarania.service.Server;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 申请退货提交
 *
 */
public class RetreatEvaluationProductActivity extends BaseActivity {
	private TextView navContext,showTxt;
	private LinearLayout brakXML;
	private ImageView brakBtn,doneBtn;
	private LinearLayout mLay;
	
	EditText textDescribeEditext;
	private GridView showPhotoGrid;
	private GridAdapter adapter;
	private Context mContext;
	private String  fileName;
	/**
	 * Request parameters for salesReturn; cleared and refilled on each submit, so nothing from an
	 * earlier attempt remains.
	 */
	HashMap<String, Object> map = new HashMap<String, Object>();
	AnalyticalResult result = null; 
	/**
	 * Written by the worker thread in onClick and read on the main thread only after message 2
	 * arrives.
	 */
	AnalyticalResult resultEvalua = null; 
	private Server server = null;
	private String ordersid;
	private String stuts;
	ToastUtil toast = null;
	/**
	 * Paths of camera shots whose files were found in onActivityResult; only ever appended to.
	 */
	private List<String> arrList = new ArrayList<String>();
	/**
	 * Tile count taken from the adapter, placeholder included, so 4 means three photos plus the
	 * add tile.
	 */
	private int countPicNM = 0;
	public static String IMG_PATH_KEY = "Img_path";
	/**
	 * Path-only copies of the Constant.addBmp entries that are sent along with the request.
	 */
	List<ImageItem> itmeList = new ArrayList<ImageItem>();
	String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.retreat_activity);
		mContext = this;
		SharedPreferencesSave sp = SharedPreferencesSave.getInstance(this);
		// Falls back to an empty string when no user id has been saved.
		userId = sp.getStringValue(Constant.Save_user_ID, "");
		ordersid = getIntent().getStringExtra("ordersid");
		// initNav calls equals on this value, so the starting intent must supply the "stuts"
		// extra.
		stuts = getIntent().getStringExtra("stuts");
		server = new Server(this);
		toast = new ToastUtil(this);
		initNav();
		initWidget();		
	}
	public void initNav(){
		mLay = (LinearLayout) findViewById(R.id.Des_Linear_Contxt_1);
		// The block Des_Linear_Contxt_1 is shown only for status "2".
		if (stuts.equals("2")) {
			mLay.setVisibility(View.VISIBLE);
		}else {
			mLay.setVisibility(View.GONE);
		}
		brakXML = (LinearLayout) findViewById(R.id.nav_linear_back_XML);
		brakBtn = (ImageView) findViewById(R.id.Navi_returnButton);
		navContext = (TextView) findViewById(R.id.Navi_Context_Text);
		doneBtn = (ImageView)findViewById(R.id.Navi_Done_Button);
		showTxt = (TextView)findViewById(R.id.tv_search);
		
		showTxt.setVisibility(View.VISIBLE);
		showTxt.setText("提交");
		navContext.setText("申请退货");
		
		// Both views route to this activity's onClick, which tells them apart by identity.
		brakXML.setOnClickListener(this);
		showTxt.setOnClickListener(this);
	}
	public void initWidget(){
		textDescribeEditext = (EditText) findViewById(R.id.textDescribeEditext);
		showPhotoGrid = (GridView) findViewById(R.id.Share_Grid_photoShow);
		textDescribeEditext.addTextChangedListener(new MyTextWatcher());
		
		showPhotoGrid.setSelector(new ColorDrawable(0));
		// The lists are static and shared across screens, so they are cleared here so photos left
		// over from an earlier screen are not shown or uploaded.
		Constant.bmp.clear();
		Constant.addBmp.clear();
		Bitmap bitm = BitmapFactory.decodeResource(getResources(),
				R.drawable.set_product_imge_default);
		// The placeholder tile has a Name but no imagePath; getView and updataPhotoView rely on
		// that null path to tell it apart from real photos.
		ImageItem item = new ImageItem();
		item.Name = Constant.ImgName;
		item.bitmap = bitm;
		Constant.bmp.add(item);
		
		showPhotoGrid.setSelector(new ColorDrawable(0));
		adapter = new GridAdapter(this,Constant.bmp);
		showPhotoGrid.setAdapter(adapter);
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == brakXML) {
			finish();
			overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
		} else if (view == showTxt) {
			// Text is trimmed before the emptiness check, and the trimmed form is what is sent as
			// remarks.
			String remTxt = textDescribeEditext.getText().toString().trim();
			if (!Utils.isEmpty(remTxt)) {
				initBaseProDiolog("退货提交中...");
				map.clear();
				map.put("CMD", "orderOut");
				map.put("ordersId", ordersid);
				map.put("userId", userId);
				map.put("remarks", remTxt);
				
				itmeList.clear();
				// Only Constant.addBmp is read, so the placeholder tile is never sent, and only
				// paths are copied, not bitmaps.
				for (int i = 0; i < Constant.addBmp.size(); i++) {
					ImageItem item = new ImageItem();
					String path = Constant.addBmp.get(i).imagePath;
					item.imagePath = path;
					itmeList.add(item);
				}
				if (itmeList.size() < 0) {
					itmeList = null;
				}
				// The network call runs off the UI thread; its result is handed back through
				// handler message 2.
				new Thread() {
					public void run() {
						resultEvalua = server.salesReturn(map,itmeList);
						handler.sendEmptyMessage(2);
					};
				}.start();
			} else {
				toast.showToast("亲,退货内容不能为空！");
			}
		}
	}
	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so handleMessage runs on the main looper and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				dismissBaseProDialog();
				try {
					// Dereferences the result, so a null reply throws here and ends in the failure
					// toast below.
					resultEvalua.getCODE();
					String result = resultEvalua.getDlS();
					// On success the screen goes to MainActivity, finishes, and shows the server's
					// message text.
					Intent intent = new Intent(mContext, MainActivity.class);
					startActivity(intent);
					finish();
					toast.showToast(result);
				} catch (Exception e) {
					toast.showToast("退货提交失败");
				}

				break;

			default:
				break;
			}
		}
	};
	public void sendServerRating(){
		
	}
	public class MyTextWatcher implements TextWatcher {
		private CharSequence mTemp;
		private int mSelectionStart;
		private int mSelectionEnd;


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Keeps the whole text after the edit so afterTextChanged can test its length.
			mTemp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			mSelectionStart = textDescribeEditext.getSelectionStart();
			mSelectionEnd = textDescribeEditext.getSelectionEnd();
			// Example: with 60 characters and the cursor at the end, typing one more gives
			// selection 61 and delete(60, 61) removes just that character; setText re-enters the
			// watcher, which finds 60 characters and does nothing.
			if (mTemp.length() > 60) {
				Toast.makeText(RetreatEvaluationProductActivity.this,"最多输入60个字", Toast.LENGTH_SHORT).show();
				s.delete(mSelectionStart-1, mSelectionEnd);
				int tempSelection = mSelectionEnd;
				textDescribeEditext.setText(s);
				textDescribeEditext.setSelection(tempSelection);
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 103 rebuilds the grid with a new adapter (flag 2) and 102 only refreshes the current one
		// (flag 1); neither checks resultCode, while 101 acts only on RESULT_OK.
		switch (requestCode) {
		case 103:
			updataPhotoView(2);
			break;
		case 102:
			updataPhotoView(1);
			break;
		case 101:
			if (resultCode == RESULT_OK) {
				// Constant.savePath was set before the camera started; the existence check skips a
				// capture that wrote no file.
				File f = new File(Constant.savePath);
				if (f.exists()) {
					arrList.add(Constant.savePath);
					try {
						// If decoding throws IOException the photo is not added, but the grid is
						// still refreshed below.
						Bitmap bitm = ImageTools.revitionImageSize(Constant.savePath);
						ImageItem item = new ImageItem();
						item.bitmap = bitm;
						item.imagePath = Constant.savePath;
						// Added to both lists: bmp for display, addBmp for upload.
						Constant.bmp.add(item);
						Constant.addBmp.add(item);
					} catch (IOException e) {
						e.printStackTrace();
					}
					updataPhotoView(1);
				}
			}
			break;
		}
	}
	/**
	 * The popup shows itself from its constructor as a full-screen sheet anchored to the bottom of
	 * the given parent view.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.pup_album_photo_task, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// A background drawable is set so that, together with focusable and outside-touchable,
			// touches outside the content and the back key can dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button)view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button)view.findViewById(R.id.item_popupwindows_cancel);
			
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					albumPhoto();			
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					countPicNM = adapter.getCount();
					// The count includes the placeholder, so with three photos (count 4) this
					// button does nothing.
					if (countPicNM < 4) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// 拍照后照片的保存路径
						fileName = System.currentTimeMillis() + ".png";
						File photo = new File(Constant.Save_task_img,fileName);
						if (Constant.bmp != null
								&& !Constant.bmp.isEmpty()) {
							// Assignment shares the same list object rather than copying it, so
							// later changes to bmp show in pathList too.
							Constant.pathList = Constant.bmp;
						}
						// Stored statically so request 101 in onActivityResult can find the file
						// the camera wrote.
						Constant.savePath = Constant.Save_task_img + "/"
								+ fileName;
						// The directory is created before the camera is asked to write into it.
						File f = new File(Constant.Save_task_img);
						if (!f.exists()) {
							f.mkdirs();
						}
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
						startActivityForResult(intent,Constant.REQUEST_CODE_01);				
						dismiss();
					}
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});			
		}
	}
	/**
	 * Drops tiles that have no path, then appends one fresh placeholder; for example [p1, p2, add]
	 * becomes [p1, p2] and then [p1, p2, add]. With exactly four entries it instead shows addBmp,
	 * so three photos appear with no add tile.
	 */
	public void updataPhotoView(int flag) {
		if (Constant.bmp.size() > 1) {
			if (Constant.bmp.size() != 4) {
				for (int i = 0; i < Constant.bmp.size(); i++) {
					ImageItem imte = Constant.bmp.get(i);
					String itemPath = imte.imagePath;
					if (itemPath == null) {
						Constant.bmp.remove(i);
					}
				}
				Bitmap Defubitm = BitmapFactory.decodeResource(getResources(),
						R.drawable.set_product_imge_default);
				
				ImageItem Deftitem = new ImageItem();
				Deftitem.Name = Constant.ImgName;
				Deftitem.bitmap = Defubitm;
				Constant.bmp.add(Deftitem);
				// Flag 1 refreshes the adapter already set; flag 2 builds and sets a new one.
				if (flag == 1) {
					adapter.notifyDataSetChanged();
				} else if (flag == 2) {
					showPhotoGrid.setSelector(new ColorDrawable(0));
					adapter = new GridAdapter(this,Constant.bmp);
					showPhotoGrid.setAdapter(adapter);
				}			
			} else {
				showPhotoGrid.setSelector(new ColorDrawable(0));
				adapter = new GridAdapter(this,Constant.addBmp);
				showPhotoGrid.setAdapter(adapter);			
			}
		} else {
			showPhotoGrid.setSelector(new ColorDrawable(0));
			adapter = new GridAdapter(this,Constant.bmp);
			showPhotoGrid.setAdapter(adapter);			
		}
	}
	public void albumPhoto() {
		if (adapter != null) {
			countPicNM = adapter.getCount();
			// The count includes the placeholder tile, so 4 means three photos, the limit named in
			// the message.
			if (countPicNM >= 4) {
				toast.showToast("暂时只能分享三张图片");
			} else if (countPicNM < 4) {
				// The picker gets the current tile count through static Constant fields rather
				// than intent extras.
				Constant.PHOTOT_NUM_2 = 0;
				Intent intent = new Intent();
				intent.setClass(this, SelectAlbumActivity.class);
				Constant.PHOTOT_NUM = countPicNM;
				startActivityForResult(intent, Constant.REQUEST_CODE_02);
			}
		}
	}
	/** 图片网格适配器 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Only stored and returned; nothing in this class reads it.
		 */
		private boolean shape;
		/**
		 * -1 means no position has been selected.
		 */
		private int selectedPosition = -1;
		List<ImageItem> mbmp = null;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context,List<ImageItem> bmp) {
			inflater = LayoutInflater.from(context);
			// Holds the caller's list itself, so changes to Constant.bmp appear after
			// notifyDataSetChanged.
			mbmp = bmp;
		}

		public void update() {
			loading();
		}

		public int getCount() {
			return mbmp.size();
		}

		public Object getItem(int arg0) {

			return mbmp.get(arg0);
		}

		public long getItemId(int arg0) {

			return arg0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the ImageView kept in the view's tag instead of looking it up
			// again.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_show_gridview,parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Final copies so the click listener can capture the row position and view.
			final int pos = position;
			final View view = convertView;
			ImageItem imte = mbmp.get(position);
			Bitmap bitm =imte.bitmap;
			holder.image.setImageBitmap(bitm);
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ImageItem imte = mbmp.get(pos);
					String itemPath = imte.imagePath;
					// A tile with a path opens the preview screen at its position; a path-less
					// tile opens the add-photo popup, but only if it has a Name and the grid is
					// not full at four tiles.
					if (itemPath != null) {
						Intent intent = new Intent(RetreatEvaluationProductActivity.this,wantShareGridImgActivity.class);
						intent.putExtra("imgPosi", pos);
						startActivityForResult(intent,Constant.REQUEST_CODE_03);
					}else if (mbmp.size() == 4){
						toast.showToast("暂时只能分享三张图片");
					} else {
						String name = imte.Name;
						if (name != null) {
							// The soft keyboard is hidden before the popup opens over the grid.
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
							new PopupWindows(RetreatEvaluationProductActivity.this,showPhotoGrid);
						}
					}
				}
			});
			return convertView;
		}
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Message 1 finishes the outer activity and then refreshes this adapter.
					finish();
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Works through Bimp.drr from index Bimp.max on a background thread: each path is decoded,
		 * added to Bimp.bmp, saved under its base name, and max advances, posting message 1 after
		 * each image and once more when max reaches the list size.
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
								// Takes the text between the last slash and the last dot, so
								// "/a/IMG_1.jpg" gives "IMG_1".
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
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press (repeat count 0) closes the screen with the same slide animation as
		// the navigation back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
		}
		return false;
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
