/*
 * Lets the user pick photos from the device's JPEG and PNG images. A background thread queries the
 * media store newest first, groups the paths by parent folder name, and posts SCAN_OK so the
 * handler can flatten the groups into one list for the grid adapter. The adapter reports
 * selections through onPageLodingClickListener, which stores the selected indexes and updates the
 * done button against a limit of 4 minus Constant.PHOTOT_NUM. Pressing done loads each selected
 * image through ImageTools, appends it to Constant.bmp and Constant.addBmp, and finishes with
 * RESULT_OK.
 */
package com.meltetor.quarania.com.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.adapter.SelectAlbumAdapter;
import com.meltetor.quarania.com.util.ImageTools;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.parame.ImageItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectAlbumActivity extends BaseActivity implements SelectAlbumAdapter.OnPageLodingClickListener{

	private final static int SCAN_OK = 1; 
	private GridView showPicGridview = null;
	private Button retrunBtn;
	private Button NumBtn;
	/**
	 * Number of photos already chosen before this screen opened, copied from Constant.PHOTOT_NUM.
	 */
	private int CountNM = 0;
	/**
	 * Maps a folder name to its image paths; the worker thread fills it and the handler reads it
	 * after SCAN_OK.
	 */
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
	private List<String> mlistImg;
	/**
	 * Flat list in grid order; the indexes held in intlis point into it.
	 */
	private List<String> mlisSize =null;
	/**
	 * Selected grid positions from the adapter; the list is null until the first selection, so the
	 * done button does nothing before then.
	 */
	private List<Integer> intlis = null; 
	private SelectAlbumAdapter seleAdapter = null;
	private  List<Integer> listItemID = new ArrayList<Integer>();
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_album_activity);
		QuaraNiaApp.getsInstance().addActivity(this);
		retrunBtn = (Button) findViewById(R.id.Select_Photo_returnButton);
		NumBtn = (Button) findViewById(R.id.Select_photo_Number);
		showPicGridview = (GridView) findViewById(R.id.Select_Photo_gridView);
		CountNM = Constant.PHOTOT_NUM;
		getImages();
		NumBtn.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings({ "deprecation" })
			public void onClick(View arg0) {
				mlistImg = new ArrayList<String>();
				if(intlis !=null){
					// Disabled so a second tap cannot add the same images twice; it is enabled
					// again only when an image fails to load.
					NumBtn.setEnabled(false); // 设置不可点击
					for(int j = 0;j<intlis.size();j++){
						// 获取图片路径
						int index = intlis.get(j);
						String uriPath = mlisSize.get(index);						
						try {
							//　调用自定义工具类对图片处理。
							Bitmap bitm = ImageTools.revitionImageSize(uriPath);
							ImageItem item = new ImageItem();
							item.bitmap = bitm;
							item.imagePath = uriPath;
							// Each loaded image goes into both shared lists.
							Constant.bmp.add(item);
							Constant.addBmp.add(item);
						} catch (IOException e) {
							e.printStackTrace();
							NumBtn.setEnabled(true);
						}
					}	
					// mlistImg was just assigned a new list, so this branch runs whenever intlis
					// is non-null.
					if(mlistImg != null){					
						Intent intent = new Intent();						
						SelectAlbumActivity.this.setResult(RESULT_OK, intent);
						finish();
						QuaraNiaApp.getsInstance().removeActivity(
								SelectAlbumActivity.this);
					}	
				}
				
			}
		});

		retrunBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intentActivity();
			}
		});
	}

	/**
	 * 利用Handler，使UI线程与非UI线程之间通过信息通信来进行处理
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCAN_OK:
				// addListView returns null when the scan found no images.
				mlisSize = addListView(mGruopMap);
				seleAdapter = new SelectAlbumAdapter(SelectAlbumActivity.this,
						mlisSize, showPicGridview);
				// Tells the adapter how many photos were chosen earlier so it can cap new
				// selections.
				seleAdapter.setCoutNm(CountNM); // 传递已经选中的照片数量
				showPicGridview.setAdapter(seleAdapter);
				break;
			}
		}

	};

	private void getImages() {
		// Without mounted external storage no scan runs, and the grid never gets an adapter.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = SelectAlbumActivity.this
						.getContentResolver();
				// Orders rows newest first by row id, so id 120 comes before id 119.
				String pro = "_id desc";
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" }, pro);
				while (mCursor.moveToNext()) {
					String path = mCursor.getString(mCursor
							.getColumnIndex(Media.DATA));
					// Groups by the folder name alone, so two folders with the same name on
					// different paths share one list.
					String parentName = new File(path).getParentFile()
							.getName();

					if (!mGruopMap.containsKey(parentName)) {
						List<String> chileList = new ArrayList<String>();
						chileList.add(path);
						mGruopMap.put(parentName, chileList);
					} else {
						mGruopMap.get(parentName).add(path);
					}
				}
				mCursor.close();
				mHandler.sendEmptyMessage(SCAN_OK);
			}
		}).start();
	}
 
	/**
	 * Joins the lists in the HashMap's iteration order; within each folder, the paths keep the
	 * query's newest-first order.
	 */
	private List<String> addListView(HashMap<String, List<String>> mGruopMap) {
		List<String> list = null;
		// Returns null rather than an empty list when nothing was found.
		if (mGruopMap.size() == 0) {
			return null;
		} else {
			list = new ArrayList<String>();
			Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, List<String>> entry = it.next();

				String key = entry.getKey();
				List<String> value = entry.getValue();

				for (int i = 0; i < value.size(); i++) {
					String uriPath = value.get(i);
					list.add(uriPath); // 将数据添加到List
				}
			}
		}
		return list;
	}



	public void onPageLodingClickListener(int num) {
		// Reads the full selection from the adapter each time instead of relying on num.
		intlis = seleAdapter.getSelectItems();
		CountNM = Constant.PHOTOT_NUM;
		// For example, with PHOTOT_NUM 1 and two photos picked, the button shows "完成 2/3".
		NumBtn.setText("完成 " + num + "/" + (4-CountNM));//按钮显示 "完成 num/可选数量"
		// Equivalent to CountNM + num >= 4; with PHOTOT_NUM 1, picking a third photo shows the
		// toast.
		if (CountNM + num == 4 || CountNM + num > 4) {
			new ToastUtil(this).showToast("你已选满3张照片");
		}
	}

	/**
	 * 响应返回按键
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();		
			overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
			// After finish, intentActivity sets RESULT_OK, removes the activity again and repeats
			// the slide transition.
			intentActivity();
		}
		return false;
	}
	/**
	 * Returns RESULT_OK with an empty Intent, as the done button does, so chosen images reach the
	 * caller only through the Constant lists.
	 */
	public void intentActivity(){
		Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
		QuaraNiaApp.getsInstance().removeActivity(this);
		overridePendingTransition(R.anim.slide_up_in,
				R.anim.slide_down_out);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause so push statistics follow this screen's lifecycle.
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
