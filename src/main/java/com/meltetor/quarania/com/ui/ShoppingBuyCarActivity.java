/*
 * Loads and edits the current user's type-"2" cart. On creation, sendBuy posts the user id and the
 * intent's product id on a worker thread. The handler turns the parsed product list into rows;
 * each row starts unchecked, with its quantity set to the product's weight value. The checkbox and
 * the plus and minus buttons change the shared mlistBuyParmas, then call adapteruploadData to
 * redraw the rows and recompute totals. The header toggle switches the bottom button between
 * sending checked items to the order screen and deleting them on the server; both network replies
 * come back through Handlers, so UI work stays on the main thread.
 */
package com.meltetor.quarania.com.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.BitmapManager;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.ShopCartObject;
import com.meltetor.quarania.service.Server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 采购车
 */
public class ShoppingBuyCarActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout brckXML;
	private TextView productTotalWeigth,productPricTotal;
	private ImageView brakBtn,doneBtn;
	 String TotalPrice_,userID;
	/**
	 * Static, so it outlives this activity; it is cleared and refilled with the checked rows on
	 * every order tap in buy mode, then handed to the order screen inside a ShopCartObject.
	 */
	public static List<ProductsModel> listOrderModel=new ArrayList<ProductsModel>();
	private int defulNum;
	private boolean ifAllFlag=false;
	 private int maxNum=20;
	 TextView editDelData; 
	 private Button  orderBtn;
	 private int PriceTotal=0;
	 private InputStream inputsteam;
	 AnalyticalResult result=null;
	 private  Server server=null;
	 ToastUtil toast=null;
	 HashMap<String, Object>map=new HashMap<String, Object>();
	 Animation shake=null;
	 /**
	  * Replaced as a whole by readInput on a worker thread, then only mutated on the main thread
	  * by row clicks and delete replies; the adapter reads it directly.
	  */
	 List<ProductsModel>mlistBuyParmas=new ArrayList<ProductsModel>();
	  /**
	   * True means buy mode, where the bottom button orders; false means edit mode, where it
	   * deletes checked rows.
	   */
	  boolean siEditStausFlag=true;
	  /**
	   * Set by Satus_uploadData when it finds the list empty; while it is true, onClick ignores
	   * every tap on the order button.
	   */
	  boolean siokDel=false;
	  int totalNum=0;
	 List<String> delArr=new ArrayList<String>();
	 String totalNum_;
     LoactionBuyCarAdapter buyCarAdapter=null;
     ListView carbyListView=null;
     int cuMu=0;
     EditText editText=null;
     int currNum=0;
     int stockNu=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prod_buy_expand_list);
		QuaraNiaApp.getsInstance().addActivity(this);
		init();
	}

	public void init() {
		// Cached here because the delete request in deleBuyData sends it as userId.
		userID = SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_ID, "");
		  //返回
		brckXML = (LinearLayout) this.findViewById(R.id.nav_linear_back_XML);
		brakBtn = (ImageView) this.findViewById(R.id.Navi_returnButton_CarBuy);
		brckXML.setOnClickListener(this);
		
		doneBtn= (ImageView) this.findViewById(R.id.Navi_Done_Button);
		doneBtn.setVisibility(View.GONE);
		 //采购数据
		  productTotalWeigth=(TextView) findViewById(R.id.showProd_WeightText_CarBuy);
		  productPricTotal=(TextView) findViewById(R.id.ProdBuy_Maix_Meny_BuyCar);
		  //编辑数据
		   editDelData=(TextView) findViewById(R.id.car_Buy_Data_Edit);
		  //立即采购
		   orderBtn=(Button) this.findViewById(R.id.Shop_Order_DoneBtn);
		   orderBtn.setOnClickListener(this);
		   server = Server.createInstance(this);
		   toast = new ToastUtil(this);
		  //采购单商品
		   carbyListView=(ListView) findViewById(R.id.Product_BuyCar_ListView_);
		    // Must run after server, toast and carbyListView are assigned, since the request
		    // thread and both handler branches use them.
		    sendBuy();
		  
		   editDelData.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == brckXML) {
			QuaraNiaApp.getsInstance().removeActivity(this);
			this.finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out); 
		}
		else if (view == orderBtn) {
			// An empty cart (siokDel true) turns the button into a no-op in both modes.
			if (!siokDel) {
				listOrderModel.clear();
				if (siEditStausFlag) {
					for (ProductsModel modelObj : mlistBuyParmas) {
						 boolean isflag=modelObj.isChecked();
						if (isflag) {
							// The row quantity is stored as a string and parsed here; a
							// non-numeric value would throw NumberFormatException.
							modelObj.setCartProductNumber(Integer.valueOf(modelObj.getBuyLowNum()));
							listOrderModel.add(modelObj);
						}
					}
					// Nothing happens when no row is checked; the order screen only opens for a
					// non-empty selection.
					if (listOrderModel!=null&&listOrderModel.size()>0) {
						  ShopCartObject shpCarObj=new ShopCartObject();
						  // TotalPrice_ is the formatted string from the last totals refresh,
						  // parsed back into a Double, so it matches the selection as of the last
						  // row change.
						  shpCarObj.setTotalPrice(Double.valueOf(TotalPrice_));
						  shpCarObj.setProductsModelList(listOrderModel);
						  shpCarObj.setCartType("2");
						  shpCarObj.setStoreModel(Constant.storeModel);
						  Intent intent=new Intent(ShoppingBuyCarActivity.this,ProductOvderActivity.class);
						  intent.putExtra("orderListData",shpCarObj);
		                  startActivity(intent);
					}
				} else {
					ifDelDialog();
				}
			}
		
		}else if (view ==editDelData) {
			// Each toggle flips the label and mode, then recomputes, so the button switches
			// between the green buy label and the red delete count.
			if (siEditStausFlag) {
				editDelData.setText("完成");
				siEditStausFlag=false;
				Satus_uploadData();
			}else {
				editDelData.setText("编辑");
				siEditStausFlag=true;
				Satus_uploadData();
			}

		}
	
		
	}
	
	
	 /**
	  * Reuses the map field, clearing it first, so keys from an earlier request do not leak into
	  * this one. The result is stored in the result field and the handler is signalled with
	  * what=1.
	  */
	 public void sendBuy() {
			String userID = SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_ID, "");
			 String storeID=Constant.storeModel.getStoreId();
			 String prodID=getIntent().getStringExtra("ProdoctID");
				initBaseProDiolog("获取数据");  
				map.clear();
				 map.put("userId", userID);
				 map.put("productId", prodID);
				 map.put("cartType","2");
				// The server call runs off the main thread; the progress dialog stays up until a
				// handler branch dismisses it.
				new Thread() {
					public void run() {
						result=server.userCarBuyData(map);
						handler.sendEmptyMessage(1);
					}
				}.start();
		}
		
		/**
		 * what=1 checks the fetch reply, 2 means the parsed list is ready, 3 checks result codes
		 * without reading a stream, and 4 means the server body was "0" (no data).
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					    // Result codes: "0" carries a server message, "1" carries a body stream,
					    // "5" is a server error, "7" is a network loss.
					    if (result!=null) {
					    	String code=result.getCODE();
							 if(code.equals("0")) {
								 dismissBaseProDialog();
								 toast.showToast(result.getDlS());
							}else if (code.equals("1")) {
								  // Reading the body is I/O, so it moves to another thread; the
								  // dialog is left open for case 2 or 4 to close.
								  inputsteam=result.getInput();
								 new Thread(){
									 public void run() {
										 readInput(inputsteam);
									 };
								 }.start();
							}else if (code.equals("5")) {
				            	dismissBaseProDialog();
				            	toast.showToast("服务器异常");
							}else if (code.equals("7")) {
								dismissBaseProDialog();
				            	toast.showToast("网络断开...");
							}
						}
					break;
				case 2:
					     dismissBaseProDialog();
					     if (mlistBuyParmas!=null) {
					    	   // Resets every row before display, with quantity equal to weight
					    	   // and unchecked; for example weight 5 gives quantity "5", which is
					    	   // also the floor the minus button enforces.
					    	   for (int i = 0; i < mlistBuyParmas.size(); i++) {
						    		ProductsModel produst=mlistBuyParmas.get(i);
						    		produst.setBuyLowNum(String.valueOf(produst.getProductsWeight()));
						    		produst.setChecked(false);
							}
					    	 // A fresh adapter is built on each load; it holds no copy and reads
					    	 // mlistBuyParmas by reference.
					    	 buyCarAdapter=new LoactionBuyCarAdapter(ShoppingBuyCarActivity.this);
					    	 carbyListView.setAdapter(buyCarAdapter);
						}
					break;
				case 3:
					if (result!=null) {
						String code=result.getCODE();
						if(code.equals("0")) {
							 dismissBaseProDialog();
							 toast.showToast(result.getDlS());
						}
						else if (code.equals("1")) {
						}
						
						else if (code.equals("5")) {
			            	dismissBaseProDialog();
			            	toast.showToast("服务器异常");
						}
						else if (code.equals("7")) {
							dismissBaseProDialog();
			            	toast.showToast("网络断开...");
						}
					}
					break;
				// Reached when readInput sees the literal body "0"; the list is emptied and a "no
				// data" toast is shown.
				case 4:
		    			   dismissBaseProDialog();
					   	   toast.showToast("没有数据");
					   	   if (mlistBuyParmas!=null) {
							mlistBuyParmas.clear();
					    	 }
					break;

				default:
					break;
				}
			}
		};
		
		
		/**
		 * Runs on a worker thread. The list field is reassigned before the what=2 message is sent,
		 * so the handler sees the new list when it runs.
		 */
		public void readInput(InputStream inputstream) {
			String jsonStr = Utils.readInput(inputstream);
			System.out.println("获取购物数据=="+jsonStr);
			if(jsonStr.equals("0"))handler.sendEmptyMessage(4);
			else{
				mlistBuyParmas=JSONTools.anyShopBuy(jsonStr);
			    Message msg = new Message();
			    msg.what=2;
			    handler.sendMessage(msg);
				}
		}

	 @Override
		protected void onDestroy() {
			super.onDestroy();
		
	}

	 /**
	  * Confirm runs deleBuyData and closes the dialog; cancel only closes it, leaving selection
	  * and mode unchanged.
	  */
	 private void ifDelDialog(){
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		    builder.setTitle("提示");  
		    builder.setMessage("确认删除该数据");  
		    builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){//添加确定按钮


		        @Override  
		        public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件  
		           deleBuyData();
		           dialog.dismiss();
		           Utils.isEnabled(orderBtn);
		        }  

		        });  
		    builder.setNegativeButton("取消 ", new DialogInterface.OnClickListener() {
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {  
		            dialog.dismiss();  
		        }  
		    });  
		    builder.create();  
		    builder.show();  
}
	 
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first back press (repeat count 0) finishes with the slide animation;
			// returning false leaves the event unconsumed, so default back handling still runs.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
				QuaraNiaApp.getsInstance().removeActivity(this);
				this.finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out); 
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
	 
	 /**
	  * Called after every row change and successful delete: first redraws rows from the model,
	  * then recomputes labels and totals from the same list.
	  */
	 public void adapteruploadData() {
		buyCarAdapter.notifyDataSetChanged();
		Satus_uploadData();
	}
	 
	  /**
	   * Same computation as Satus_uploadData but with no empty-list branch, so an empty list gives
	   * zero weight in buy mode, "删除(0)" in edit mode, and never sets siokDel.
	   */
	  public void uploadData() {
			 Double FunMaxNum = 0.0d;
			 int numWeith=0;
			 if (siEditStausFlag) {
				 for (int i = 0; i <mlistBuyParmas.size(); i++) {
					ProductsModel modelObj=mlistBuyParmas.get(i);
					boolean isFlag=modelObj.isChecked();
					if (isFlag) {
						 String num=modelObj.getBuyLowNum();
						   Double price = 0.0d;
						   String prodType=modelObj.getProductsStatus();
						    // Status "0" uses the regular price and "2" or "3" the promotion
						    // price; any other status leaves price at 0, so that row adds weight
						    // but no cost.
						    if (prodType.equals("0")) {
						    	price=modelObj.getProductsPrice();									    	
							}else if (prodType.equals("2") || prodType.equals("3")) {
								price=modelObj.getProducstSalesPromotion();
							}
							// Example: quantity "3" at price 4.5 adds 13.5 to FunMaxNum and 3 to
							// numWeith.
							Double totalPrice= Integer.valueOf(num)*price;
							FunMaxNum=FunMaxNum+totalPrice;
							numWeith=numWeith+Integer.valueOf(num);
					}
				}
				 productTotalWeigth.setText(String.valueOf(numWeith)+"斤");
				 totalNum_=String.valueOf(numWeith);
				 TotalPrice_=Utils.fomatDobule(FunMaxNum);
				 productPricTotal.setText("￥"+TotalPrice_+"元");
				 orderBtn.setText("立即购买");
				 orderBtn.setBackgroundColor(getResources().getColor(R.color.lvse));
			}else {
				int size=0;
				for (int i = 0; i <mlistBuyParmas.size(); i++) {
					ProductsModel modelObj=mlistBuyParmas.get(i);
					boolean isFlag=modelObj.isChecked();
					if (isFlag) {
						size++;
					}
				}
				orderBtn.setText("删除("+size+")");
				orderBtn.setBackgroundColor(getResources().getColor(R.color.Red));
			}
		}
	  
	  /**
	   * Buy mode sums price times quantity and quantity alone over checked rows; edit mode only
	   * counts checked rows for the delete label.
	   */
	  public void Satus_uploadData() {
			 Double FunMaxNum = 0.0d;
			 int numWeith=0;
			 // An empty list shows zero weight and price and sets siokDel; the order button keeps
			 // whatever label it had.
			 if (mlistBuyParmas.size()>=1) {
				 if (siEditStausFlag) {
					 for (int i = 0; i <mlistBuyParmas.size(); i++) {
						ProductsModel modelObj=mlistBuyParmas.get(i);
						boolean isFlag=modelObj.isChecked();
						if (isFlag) {
							 String num=modelObj.getBuyLowNum();
							   Double price = 0.0d;
							   String prodType=modelObj.getProductsStatus();
							    if (prodType.equals("0")) {
							    	price=modelObj.getProductsPrice();									    	
								}else if (prodType.equals("2") || prodType.equals("3")) {
									price=modelObj.getProducstSalesPromotion();
								}
								// Example: two checked rows, "2" at 3.0 and "4" at 5.0 (status
								// "0"), give 6.0 + 20.0 = 26.0 and a weight of 6.
								Double totalPrice= Integer.valueOf(num)*price;
								FunMaxNum=FunMaxNum+totalPrice;
								numWeith=numWeith+Integer.valueOf(num);
						}
					}
					 productTotalWeigth.setText(String.valueOf(numWeith)+"斤");
					 totalNum_=String.valueOf(numWeith);
					 // Stored as a formatted string; the order click parses it back with
					 // Double.valueOf.
					 TotalPrice_=Utils.fomatDobule(FunMaxNum);
					 productPricTotal.setText("￥"+TotalPrice_+"元");
					 orderBtn.setText("立即购买");
					 orderBtn.setBackgroundColor(getResources().getColor(R.color.lvse));
				}else {
					// Example: two checked rows in edit mode give the label "删除(2)".
					int size=0;
					for (int i = 0; i <mlistBuyParmas.size(); i++) {
						ProductsModel modelObj=mlistBuyParmas.get(i);
						boolean isFlag=modelObj.isChecked();
						if (isFlag) {
							size++;
						}
					}
					orderBtn.setText("删除("+size+")");
					orderBtn.setBackgroundColor(getResources().getColor(R.color.Red));
				}
				 
			}else {
				 productTotalWeigth.setText("0斤");
				 productPricTotal.setText("￥0.0元");
				 siokDel=true;
			}
		}
	  
	  /**
	   * Collects the ids and models of checked rows in list order; with nothing checked, no
	   * request is sent.
	   */
	  public void deleBuyData() {
		         StringBuffer buffer=new  StringBuffer();
		         // Local and final so the reply message carries exactly the rows that were sent,
		         // even if the selection changes while the request runs.
		         final List<ProductsModel> delModel=new ArrayList<ProductsModel>();
		         delArr.clear();
		    	 for (int i = 0; i < mlistBuyParmas.size(); i++) {
		    		ProductsModel modelObj=mlistBuyParmas.get(i);
					 boolean isflag=modelObj.isChecked();
					 if (isflag) {
							String prodId=modelObj.getProductsId();
							delArr.add(prodId);
							delModel.add(modelObj);
					}
		    	}
		    	 if(delArr.size()>0) { 
		    		 final HashMap<String, Object> map=new HashMap<String, Object>();
					 map.put("userId", userID);
					 // The ids go out as a JSON array under "pIds".
					 map.put("pIds",JSONArray.toJSON(delArr));
						new Thread() {
							public void run() {
								AnalyticalResult res=server.UserDelelBuyData(map);
								// Packs the sent rows and the server result into one Object[] so
								// the main thread gets both together.
								mhHandler.sendMessage(mhHandler.obtainMessage(1, new Object[] { delModel, res }));
							}
						}.start();
		    		  }
	}
	  
	  /**
	   * Handles delete replies on the main thread; only code "1" changes the list.
	   */
	  private Handler  mhHandler =new Handler() {
	        public void handleMessage(android.os.Message msg) {
	        	switch (msg.what) {
				case  1:
					 	// Runs on the main thread; the delete request thread sends its own rows
					 	// and resultDel with the message.
					 	Object[] reply=(Object[]) msg.obj;
					 	List<ProductsModel> delModel=(List<ProductsModel>) reply[0];
					 	AnalyticalResult resultDel=(AnalyticalResult) reply[1];
					 	String code=resultDel.getCODE();
						 if(code.equals("0")) {
							 toast.showToast("删除失败");
						}else if (code.equals("1")) {
							for (int i = 0; i < delModel.size(); i++) {
								// List.remove(Object) drops the first element equal to each sent
								// model, per ProductsModel's equals.
								mlistBuyParmas.remove(delModel.get(i));
							}
							// Redraws and recomputes; if the list is now empty, Satus_uploadData
							// sets siokDel.
							adapteruploadData();
						}else if (code.equals("5")) {
			            	dismissBaseProDialog();
			            	toast.showToast("服务器异常");
						}else if (code.equals("7")) {
							dismissBaseProDialog();
			            	toast.showToast("网络断开...");
						}
					break;

				default:
					break;
				}
	        };
	    };	
			 
	    /**
	     * Reads the outer mlistBuyParmas directly, so the list must only change on the main thread
	     * before notifyDataSetChanged.
	     */
	    class LoactionBuyCarAdapter extends BaseAdapter {
			int curdelfuNum = 0;
			Context mcontext = null;
			LayoutInflater inflater;
			private BitmapManager bmpManager;
		
			public LoactionBuyCarAdapter(Context context) {
				mcontext = context;
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				bmpManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(),R.drawable.du_fu_icon_1));
			}
		
			@Override
			public int getCount() {
				return mlistBuyParmas.size();
			}
		
			@Override
			public Object getItem(int position) {
				return mlistBuyParmas.get(position);
			}
		
			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder; 
				// Inflates and caches child views only for new rows; recycled rows reuse the
				// holder stored in the tag.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.loaction_buy_car_list_item_mian, null);
					holder.Shoptitle= (TextView) convertView.findViewById(R.id.LbuyCar__List_item_Prodcut_Name);
					holder.showCurProdNum =(TextView) convertView.findViewById(R.id.LbuyCar_List_item_show_Num_Buy);
		            holder.showProdPric =(TextView) convertView.findViewById(R.id.LbuyCar_show_Company_Text_);
					holder.ProdNumAdd =(Button) convertView.findViewById(R.id.LbuyCar_Btn_Add_Text_);
					holder.ProdNumDel=(Button) convertView.findViewById(R.id.LbuyCar_Btn_Del_Text_);
					holder.showImg=(ImageView) convertView.findViewById(R.id.LbuyCar_item_imageView1);
					holder.checkBtn=(CheckBox) convertView.findViewById(R.id.shopBuy_List_item_checkBox1);
					holder.checkBtn.setVisibility(View.VISIBLE);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				 ProductsModel prodmod=mlistBuyParmas.get(position);
				  String proName =prodmod.getProductsName();
				  String productInfo =prodmod.getProductOriginAddress();
				  String releaseName=prodmod.getProductsUnit();
				  String imageUrl =prodmod.getProductsImage();
				  long stockNumb =prodmod.getStockNumber();
				 Double pPrice =prodmod.getProductsPrice();
				 Double newPrice =prodmod.getProducstSalesPromotion();
				 String CurbuyNum=prodmod.getBuyLowNum();
				 String prodType=prodmod.getProductsStatus();
				  boolean isSelect=prodmod.isChecked();
				  // Overwritten by each bound row, so after a layout pass it holds the last bound
				  // row's stock. The long goes through a String, so a stock above the int range
				  // throws.
				  stockNu=Integer.valueOf(String.valueOf(stockNumb));
				   Long dufelwei=prodmod.getProductsWeight();
				   curdelfuNum=Integer.valueOf(String.valueOf(dufelwei));
				   holder.checkBtn.setChecked(isSelect);
				   holder.Shoptitle.setText(proName);
				   holder.showCurProdNum.setText(CurbuyNum);
				     String price="";
				    // Same status rule as the totals; any other status leaves price empty, giving
				    // the label "￥/斤".
				    if (prodType.equals("0")) {
						 price=Utils.fomatDobule(pPrice);
					}else if (prodType.equals("2") || prodType.equals("3")) {
						 price=Utils.fomatDobule(newPrice);
					}
				    holder.showProdPric.setText("￥"+price+"/斤");
				    final int pos=position;
				    currNum=Integer.valueOf(String.valueOf(prodmod.getBuyLowNum()));
				    
				    // Toggles the model flag rather than reading the box state, so the model stays
				    // the source of truth after recycling; the refresh redraws the box from it.
				    holder.checkBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							 ProductsModel prodmod=mlistBuyParmas.get(pos);
							 boolean isCheck=prodmod.isChecked();
							 if (isCheck) {
								 prodmod.setChecked(false);
							}else {
								 prodmod.setChecked(true);
							}
							adapteruploadData();
						}
					});
				    
				   // Re-reads the row at click time and caps at stock: with stock 10, quantity 9
				   // becomes 10, and 10 stays 10.
				   holder.ProdNumAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						    ProductsModel prodmod=mlistBuyParmas.get(position);
						    long stockNumb =prodmod.getStockNumber();
							int stockNu=Integer.valueOf(String.valueOf(stockNumb));
							currNum=Integer.valueOf(String.valueOf(prodmod.getBuyLowNum()));
						   if (currNum<stockNu) {
							   currNum=currNum+1;
						   }
						   prodmod.setBuyLowNum(String.valueOf(currNum));
						  buyCarAdapter.notifyDataSetChanged();
						  adapteruploadData();
					}
				});
				   
				    // Floors at the product weight: with weight 5, quantity 6 becomes 5, while 5
				    // stays 5.
				    holder.ProdNumDel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ProductsModel prodmod=mlistBuyParmas.get(position);
							 Long dufelwei=prodmod.getProductsWeight();
							 long stockNumb =prodmod.getStockNumber();
							  int staokNum=Integer.valueOf(String.valueOf(stockNumb));
							 int dufelwei1=Integer.valueOf(String.valueOf(dufelwei));
							 currNum=Integer.valueOf(String.valueOf(prodmod.getBuyLowNum()));
							 System.out.println("currNum=="+currNum+"  "+"curdelfuNum1=="+staokNum);
							   if (currNum<dufelwei1||currNum==dufelwei1) {
							     }else {
							      currNum= currNum-1;   
							}
								prodmod.setBuyLowNum(String.valueOf(currNum));
							  buyCarAdapter.notifyDataSetChanged();
							  adapteruploadData();
						}
					});
				  
				    
				return convertView;
			}
		
			/**
			 * Holds one row's child views so getView avoids repeated findViewById calls on
			 * recycled rows.
			 */
			private class ViewHolder {
				private TextView Shoptitle;
				private TextView showCurProdNum;
				private TextView showProdPric;
				private Button ProdNumAdd;
				private Button ProdNumDel;
				private ImageView showImg;
				private CheckBox checkBtn;
			
			}

		}
	    
}
