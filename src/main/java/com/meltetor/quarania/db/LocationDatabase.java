/*
 * Manages a SQLite database file with two tables that share one schema: a location-share table
 * used when flagType is 1 and a share table used when it is 2. open() must run before the DBHelper
 * methods. It creates the helper and sets the outer db field, which insertShareResult and
 * getLoationShareData both use. The schema version is 1, and onUpgrade drops both tables and
 * recreates them, so stored rows are lost on upgrade.
 */
package com.meltetor.quarania.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltetor.quarania.parame.QuaraNiaUserModel;
import com.meltetor.quarania.parame.SharetableModel;
import com.meltetor.quarania.parame.UserSharedbParmas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationDatabase {

	public static final String DB_NAME = "etuo_tong.db";
	public static final String USER_LOCATION_SHARE_DATA="user_loction_share_data";
	public static final String USER_SHARE_DATA="user_share_data";

	/**
	 * Column list appended to both CREATE TABLE statements; getLoationShareData reads columns by
	 * position 0 to 9 in this order, so reordering here breaks the reads.
	 */
	String execusql=" (id integer primary key,userName text,userNameImg text, userlat text,userlng text,user_share_des text,user_share_photo text,user_address text ,user_sour text ,user_data text)";
	
	Context context;
	
	private DBHelper dbHelper;
	
	private SQLiteDatabase db;
	
	public LocationDatabase(Context context) {
		this.context = context;
	}
	/**
	 * Returns this so construction and opening can chain, as in new LocationDatabase(ctx).open().
	 */
	public LocationDatabase open() {
		dbHelper = new DBHelper(context);
		db = dbHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * dbHelper is set only in open(), so close() needs open() to have run first.
	 */
	public void close() {
		dbHelper.close();
	}
	
	/**
	 * Non-static inner class: its query and insert methods use the outer db field, not the
	 * database handed to onCreate.
	 */
	public class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		/**
		 * 保存数据
		 * @param rsList
		 * @param flagType
		 */
		public void insertShareResult(ArrayList<SharetableModel> rsList,int flagType) {
			Iterator<SharetableModel> itr = rsList.iterator();
			
			while(itr.hasNext()) {
				SharetableModel parmas = itr.next();
				ContentValues cv = new ContentValues();
				QuaraNiaUserModel user=parmas.getUser();
				String userName="";
				String userPhoto="";
				// A share with no user stores empty strings for name and image.
				if(user!=null){
					userName=user.getUserName();
					userPhoto=user.getUserImage();
				}
				cv.put("userName", userName);
				cv.put("userNameImg", userPhoto);
				cv.put("userlat", parmas.getLat());
				cv.put("userlng", parmas.getLng());
				cv.put("user_share_des", parmas.getShareDescription());
				cv.put("user_share_photo", parmas.getShareImage());
				cv.put("user_address", parmas.getAddress());
				cv.put("user_sour", "易果通");
				cv.put("user_data", parmas.getShareDate());
				// A flagType other than 1 or 2 inserts nothing. A failed insert is printed and the
				// loop goes on to the next row.
				switch (flagType) {
				case 1:
					try {
						db.insert(LocationDatabase.USER_LOCATION_SHARE_DATA, null, cv);
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						cv.clear();
					}
					break;
				case 2:
					try {
						db.insert(LocationDatabase.USER_SHARE_DATA, null, cv);
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						cv.clear();
					}
					
					break;
		        }
			}
			
		}
		/**
		 * 查询该表中所有数据
		 * 
		 * @return 返回列表
		 */
		public List<UserSharedbParmas> getLoationShareData(int flagType,int pageNum,int rowCount) {
			List<UserSharedbParmas> mlist = new ArrayList<UserSharedbParmas>();
			Cursor cursor = null;
			switch (flagType) {
			case 1:
				 // pageNum is a row offset, not a page index: pageNum 20 and rowCount 10 give
				 // "limit 20,10", which returns rows 21 to 30 by descending id.
				 String sql = "select * from "+LocationDatabase.USER_LOCATION_SHARE_DATA+" order by id desc limit "+pageNum+","+ rowCount +" ";
				 cursor = db.rawQuery(sql, null);
				 break;
			case 2:
				// Type 2 ignores pageNum and rowCount and returns every row, newest id first.
				cursor = db.query(LocationDatabase.USER_SHARE_DATA,new String[] { "*" }, null,
						null, null, null, "id desc");
				 break;
	        }
			
			// Any other flagType leaves cursor null and returns an empty list.
			if (cursor != null) {
				try {
				while (cursor.moveToNext()) {
					UserSharedbParmas usershare = new UserSharedbParmas();
					usershare.setId(cursor.getInt(0));
					usershare.setUserName(cursor.getString(1));
					usershare.setUserNameImg(cursor.getString(2));
					usershare.setUserlat(cursor.getString(3));
					usershare.setUserlng(cursor.getString(4));
					usershare.setUser_share_des(cursor.getString(5));
					usershare.setUser_share_photo(cursor.getString(6));
					usershare.setUser_address(cursor.getString(7));
					usershare.setUser_sour(cursor.getString(8));
					usershare.setUser_data(cursor.getString(9));
					mlist.add(usershare);
				}
				} finally {
					cursor.close();
				}
			}
			return mlist;
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table if not exists "+LocationDatabase.USER_LOCATION_SHARE_DATA+""+execusql);
			db.execSQL("create table if not exists "+LocationDatabase.USER_SHARE_DATA+""+execusql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists "+LocationDatabase.USER_LOCATION_SHARE_DATA);
			db.execSQL("drop table if exists "+LocationDatabase.USER_SHARE_DATA);
			onCreate(db);
		}
	}
}
