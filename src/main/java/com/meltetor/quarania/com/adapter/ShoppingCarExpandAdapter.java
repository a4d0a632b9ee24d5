/*
 * Shows a two-level cart list from a String[][]: each outer array is a group drawn as a store
 * title row, and each string in it is a child product row. A child's string is used both as its
 * label, prefixed with "yo-", and as its image URL. The last child of each group gets view type 1
 * and has a footer layout added, and getChildTypeCount makes the list recycle type-1 and type-0
 * views separately. Group and child ids are just their indexes.
 */
package com.meltetor.quarania.com.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.Utils;

/***
 * 购物车中ExpandableListView的Adapter适配器
 **/
public class ShoppingCarExpandAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	/**
	 * The outer index is the group and the inner index the child; every inner array must be
	 * non-null because getChildrenCount reads its length.
	 */
	private String[][] imageList;
	private Context context;
	private BitmapManager bitmapManager;
	
	public ShoppingCarExpandAdapter(Context context, String[][] imageList) {
		this.context=context;
		this.imageList = imageList;
		int length = this.imageList.length;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitmapManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.du_fu_icon_1));
	}

	@Override
	public Object getChild(int arg0, int arg1) {
		return imageList[arg0][arg1];
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		return arg1;
	}

	@Override
	public int getChildrenCount(int arg0) {
		String[] strings = imageList[arg0];
		return strings.length;
	}

	@Override
	public Object getGroup(int arg0) {
		return imageList[arg0];
	}

	@Override
	public int getGroupCount() {
		int s = imageList.length;
		return s;
	}

	@Override
	public long getGroupId(int arg0) {
		return arg0;
	}

	@Override
	public boolean hasStableIds() {
		// Returning false tells the list that ids may change between data sets, since they are
		// plain indexes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		// Children are not selectable, so the list does not report child rows as selections.
		return false;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,View convertView, ViewGroup parent) {
		int type = getChildType(groupPosition, childPosition);
		ChildViewHolder childHold;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.shopcar_productlist_item, null);
			childHold = new ChildViewHolder(convertView);
			convertView.setTag(childHold);
		}else{
			childHold = (ChildViewHolder) convertView.getTag();
		}
		// Only last-child rows get the footer. removeAllViews runs first because a recycled
		// last-child view already holds this same layout_footer, and adding a view that still has
		// a parent throws IllegalStateException. It also clears whatever ly_foot held from the
		// inflated layout.
		if(type!=0){
			childHold.layout.removeAllViews();
			//加入单独布局
			childHold.layout.addView(childHold.layout_footer);
		}
		childHold.car_pro_name.setText("yo-"+imageList[groupPosition][childPosition]);
		String imgUrl=imageList[groupPosition][childPosition];
		String[]filess=context.getResources().getStringArray(R.array.fileEndingImage);
		 
		if(Utils.checkEndsWithInStringArray(imgUrl, filess)){
		
			try {
				// Loads the image at the string's own URL at 80 by 80, passing a freshly decoded
				// default icon. Any Throwable, errors included, is caught and printed so a failed
				// load does not break the list.
				bitmapManager.loadBitmapDeful(imgUrl, childHold.car_pro_image, BitmapFactory.decodeResource(context.getResources(), R.drawable.du_fu_icon_1), 80, 80);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		
		}else{
			
			childHold.car_pro_image.setImageResource(R.drawable.du_fu_icon_1);
		}
		
		return convertView;
	}

	@Override
	public View getGroupView(int pos, boolean isExpanded, View converView,
			ViewGroup parent) {
		ViewHolder hor;
		if (converView == null)
		{
			converView = inflater.inflate(R.layout.car_store_title, null);// 转换
			hor = new ViewHolder(converView);
			converView.setTag(hor);
		} else
		{
			hor = (ViewHolder) converView.getTag();
		}
		// Group rows show a fixed label followed by the group index.
		hor.showStoreName.setText("铺名称店铺名称店铺名称店铺名称店铺"+pos);
		return converView;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// The last index gets type 1. A group of three strings gives type 1 for child 2 and type 0
		// for children 0 and 1, and a one-string group has only a type-1 child.
		return childPosition == getChildrenCount(groupPosition) - 1 ? 1 : 0;
	}

	@Override
	public int getChildTypeCount() {
		// Must match the two values getChildType can return, so the list keeps separate recycling
		// pools.
		return 2;
	}
	/**店铺标题布局控件**/

	public class ViewHolder {
		private TextView showStoreName;
		public ViewHolder( View view) {
			showStoreName=(TextView)view.findViewById(R.id.car_store_name);
		}
	}
	
	public class ChildViewHolder {
		private TextView car_pro_name;//商品名称
		private CheckBox car_pro_checked;//选框
		private ImageView car_pro_image;//商品图片
		private TextView car_pro_price;//价格
		private TextView show_total;//合计
		
		private Button car_pronumbutton_add;//增加
		private Button car_pronumbutton_cut;//减少
		
		private LinearLayout layout;//最后一个Item布局
		private LinearLayout layout_footer;//Item布局底部
		
	
		/**
		 * Each holder inflates its own footer from car_childe_footer with no parent, so every
		 * child view owns a separate footer instance that is attached only when its row is a last
		 * child.
		 */
		public ChildViewHolder( View view) {
		
			car_pro_name = (TextView) view.findViewById(R.id.shopBuy_List_item_Prodcut_Name);
			car_pro_image=(ImageView)view.findViewById(R.id.shopBuy_List_item_imageView1);
			car_pro_checked=(CheckBox)view.findViewById(R.id.shopBuy_List_item_checkBox1);
			layout=(LinearLayout)view.findViewById(R.id.ly_foot);
			
			//总控件布局
	         layout_footer=(LinearLayout) inflater.inflate(R.layout.car_childe_footer,null);
	         show_total=(TextView)layout_footer.
			findViewById(R.id.show);
		}
	}
	
	public class ProcheckedListener implements View.OnClickListener{
		private int position;
		public ProcheckedListener(int pos) {
		}
		
		@Override
		public void onClick(View v) {
		}
	}
}
