/*
 * Binds each share record from dataResult to a list row showing the sharer's name, avatar,
 * description, date and a three-column grid of shared images. getView reads the user from the
 * record, masks long numeric names, and builds avatar URLs from GlobalConstant.UserPhotoUrl1, the
 * user id and a "/smallImage/" segment. It then hands the share's image names to a fresh
 * ShareLoaclGridViewAdapter. The imageUrlList field is shared by all rows and is cleared and
 * refilled for each bind just before the grid adapter is built. That works because the grid
 * adapter copies the first array out of the list in its constructor.
 */
package com.meltetor.quarania.com.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.QuaraNiaUserModel;
import com.meltetor.quarania.parame.SharetableModel;

import java.util.ArrayList;
import java.util.List;

/***
 * 本地分享的主listAdapter
 */
public class ShareLoaclAdapter extends BaseAdapter {

	BitmapManager bitmapManager;
	Context context;
	List<SharetableModel> dataResult;
	/**
	 * Scratch list reused across getView calls; it holds at most one array, the image names of the
	 * row being bound.
	 */
	List<String[]> imageUrlList = new ArrayList<String[]>();

	public ShareLoaclAdapter(Context context, List<SharetableModel> dataResult) {
		this.dataResult = dataResult;
		this.context = context;
		// BitmapManager is given the decoded default icon; one manager serves every avatar in this
		// list.
		bitmapManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.du_fu_icon_1));
	}

	@Override
	public int getCount() {
		return dataResult.size();
	}

	@Override
	public Object getItem(int position) {
		return dataResult.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled, and the holder stored as the view's tag spares repeated findViewById
		// lookups.
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shareq_activity_tab1_listview_item, null);
			viewHolder.imageGirdView = (GridView) convertView.findViewById(R.id.localPersonShareImage);
			viewHolder.localPersonName = (TextView) convertView.findViewById(R.id.localPersonName);
			viewHolder.localPersonHead = (ImageView) convertView.findViewById(R.id.localPersonHead);
			viewHolder.localPersonShareContent = (TextView) convertView.findViewById(R.id.localPersonShareContent);
			viewHolder.showShareTime=(TextView)convertView.findViewById(R.id.publish_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SharetableModel carModel1 = dataResult.get(position);
		QuaraNiaUserModel userObj = carModel1.getUser();
		String name = null;
		String imgPath = null;
		if (userObj != null) {
			name = userObj.getUserName();
	
			imgPath = userObj.getUserImage();
		}

		String nameStr = name;
		// Numeric names longer than five characters keep their first two and last two characters
		// around "**", so "12345678" shows as "12**78". Names of five or fewer characters,
		// non-numeric names and null are shown unchanged.
		boolean isnum= name!=null&&Utils.isNumeric(name);
		if(isnum){
			if (name.length() > 5) {
				StringBuffer stf = new StringBuffer();
				String starStr = name.substring(0, 2);
				String endStr = name.substring(name.length() - 2, name.length());
				stf.append(starStr).append("**").append(endStr);
				nameStr = stf.toString();
			}
		}
	
		viewHolder.localPersonName.setText(nameStr);
		String userId = userObj != null ? userObj.getUserId() : null;
		// The avatar is loaded only when imgPath ends with an entry of R.array.fileEndingImage. A
		// missing user, a missing image name or any other ending sets the default icon, which also
		// replaces a recycled row's old avatar.
		if (imgPath != null) {
			String[] files = context.getResources().getStringArray(R.array.fileEndingImage);
			if (Utils.checkEndsWithInStringArray(imgPath, files)) {
				bitmapManager.loadBitmapDeful(GlobalConstant.UserPhotoUrl1+userId+"/smallImage/"+imgPath,viewHolder.localPersonHead);

			} else {
				viewHolder.localPersonHead.setImageResource(R.drawable.du_fu_icon_1);
			}
		} else {
			viewHolder.localPersonHead.setImageResource(R.drawable.du_fu_icon_1);
		}

		String des=carModel1.getShareDescription();
		String data=carModel1.getShareDate();
		viewHolder.localPersonShareContent.setText(des);//分享内容
		viewHolder.showShareTime.setText(data);//分享时间
		String userSharPhoto = carModel1.getShareImage();
		// A comma-separated value such as "a.jpg,b.png" becomes ["a.jpg","b.png"], and a value
		// with no comma becomes a one-element array. String.split drops trailing empty pieces, so
		// "a.jpg," yields just ["a.jpg"].
		if (!userSharPhoto.equals("")) {
			int index = userSharPhoto.indexOf(",");
			imageUrlList.clear();
			if (index != -1) {
				String[] stringArr = userSharPhoto.split(",");
				imageUrlList.add(stringArr);
			} else {
				String url = userSharPhoto;
				String[] star = { url };
				imageUrlList.add(star);
			}
			viewHolder.imageGirdView.setNumColumns(3);
			viewHolder.imageGirdView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// A new grid adapter is built per bind and reads imageUrlList.get(0) at construction,
			// so clearing the list for the next row does not change this row's grid.
			viewHolder.imageGirdView.setAdapter(new ShareLoaclGridViewAdapter(context,imageUrlList,userId));
		} else {
			// Clearing the adapter keeps a recycled row from showing the previous share's images.
			viewHolder.imageGirdView.setAdapter(null);
		}
		return convertView;
	}

	private static class ViewHolder {
		GridView  imageGirdView;
		ImageButton imageButton;
		ImageView localPersonHead;
		TextView localPersonName;
		TextView localPersonShareContent;
		TextView showShareTime;
	}
}
