/*
 * Renders each share record as a row with the sharer's head image, name, text, date and a nested
 * grid of its pictures. Rows reuse a ViewHolder stored in the view tag. Each bind sets every
 * field, so recycled rows show only current data.
 */
package com.meltetor.quarania.com.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetor.quarania.com.Constant.GlobalConstant;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.QuaraNiaUserModel;
import com.meltetor.quarania.parame.SharetableModel;

import java.util.Arrays;
import java.util.List;

/**
 * 我的分享列表：头像、名字、分享内容、时间和分享图片
 */
public class ShareAllListViewAdapter extends ArrayAdapter<SharetableModel> {

	private String userID;
	/**
	 * Created with du_fu_icon_1 as the default, the same image shown when there is no usable photo
	 * name.
	 */
	private BitmapManager bitmapManager;

	/**
	 * 直接使用传入的列表，调用者往列表里加数据后notifyDataSetChanged即可
	 */
	public ShareAllListViewAdapter(Context context, List<SharetableModel> dataResult, String userID) {
		// Resource 0 is passed because getView inflates its own layout and never uses the
		// ArrayAdapter default.
		super(context, 0, dataResult);
		this.userID = userID;
		bitmapManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.du_fu_icon_1));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first use of a row view looks up its children once; later binds take them from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.shareq_activity_tab2_listitem, parent, false);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.userHeadPicture);
			holder.name = (TextView) convertView.findViewById(R.id.sharePersonName);
			holder.content = (TextView) convertView.findViewById(R.id.userShareContentText);
			holder.time = (TextView) convertView.findViewById(R.id.publish_time);
			holder.images = (GridView) convertView.findViewById(R.id.gridViewProductPicture);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SharetableModel share = getItem(position);
		QuaraNiaUserModel user = share.getUser();
		// A share with no user gets an empty name and a null image path.
		String imgPath = user == null ? null : user.getUserImage();
		holder.name.setText(user == null ? "" : user.getUserName());
		if (Utils.checkEndsWithInStringArray(imgPath, getContext().getResources().getStringArray(R.array.fileEndingImage))) {
			// The folder comes from the userID given to the constructor, while the file name comes
			// from the share's user.
			bitmapManager.loadBitmapDeful(GlobalConstant.UserPhotoUrl1 + userID + "/smallImage/" + imgPath, holder.head);
		} else {
			holder.head.setImageResource(R.drawable.du_fu_icon_1);
		}
		holder.content.setText(share.getShareDescription());
		holder.time.setText(share.getShareDate());
		// 图片名用逗号分隔，没有图片时不显示九宫格
		String images = share.getShareImage();
		// Both null and "" hide the grid. Visibility is set in both branches because the row may
		// be recycled.
		if (images == null || images.equals("")) {
			holder.images.setVisibility(View.GONE);
		} else {
			holder.images.setVisibility(View.VISIBLE);
			// A new grid adapter is made per bind, so "a.jpg,b.jpg" gives two cells. split keeps
			// empty names between commas, so "a.jpg,,b.jpg" gives three entries.
			holder.images.setAdapter(new ShareAllGridViewAdapter(getContext(), Arrays.asList(images.split(",")), userID));
		}
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter.
	 */
	private static class ViewHolder {
		ImageView head;
		TextView name;
		TextView content;
		TextView time;
		GridView images;
	}
}
