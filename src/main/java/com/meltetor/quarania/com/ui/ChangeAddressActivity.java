/*
 * Lets the user create or edit a delivery address: receiver name, phone, a province–city–county
 * chain of spinners and a street line, which it then submits to the server. The mode string in
 * Constant.isAddressView picks the case: "1" to "3" prefill name and phone from the saved login,
 * and "4" loads an AddressModel from the intent and preselects its region. Choosing a province
 * rebuilds the city spinner, and choosing a city rebuilds the county spinner, with the chosen
 * names kept in fields. The done button validates the input, fills addmobel, and AddressServer
 * posts it on a background thread; the handler reads the shared result field on the main thread
 * and, on success, stores the address in Constant.Save_defulAd, broadcasts SELECT_ADDRES_BRO_3 and
 * closes.
 */
package com.meltetor.quarania.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.ProvinCiltesData;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.com.util.Utils;
import com.meltetor.quarania.parame.AddressModel;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.service.Server;

import java.util.HashMap;

public class ChangeAddressActivity extends BaseActivity  implements View.OnClickListener{
	private LinearLayout brakXML; 
	private TextView  showDoneInfo;
	private TextView  navContext;
	private ImageView brakBtn;
	private ImageView doneBtn;
	private EditText userEditName;
	private EditText userEditPhone;
	private Spinner   spinner01;
	private Spinner   spinner02;
	private Spinner   spinner03;
	private TextView	showAddressTxt;
	private  EditText showAddress; 
	private	ArrayAdapter<CharSequence> province_adapter;
	private	ArrayAdapter<CharSequence> city_adapter;
	private	ArrayAdapter<CharSequence> county_adapter;
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private AnalyticalResult result = null;
	private Server server = null;
	private ToastUtil toast = null;
	private AddressModel addmobel=new AddressModel();
	/**
	 * Scratch index written by select for both the city and the county lookup; 0 means either no
	 * match or a match at the first item.
	 */
	private  Integer countyindex=0;
	private  Integer cityId;
	private  Integer provinceId;
	/**
	 * Id of the address being edited; it is filled only in mode "4", otherwise it stays empty.
	 */
	private String addresID="";
	/**
	 * Copy of Constant.isAddressView taken in onCreate; onClick tests it for "4", while
	 * AddressServer reads Constant.isAddressView again directly.
	 */
	String isViewFlag="";
	/**
	 * ciry, deul and xianSr hold the edited address's province, city and area names, used only to
	 * preselect the spinners; select clears deul and xianSr after their first nonzero match.
	 */
	String ciry="";
	String deul="";
	String xianSr="";
	String defulAdres="";
	String defuName="";
	String defuPhone="";
	/**
	 * Current spinner texts, written by the selection listeners and read by onClick; they are null
	 * until the listeners have fired.
	 */
	private  String strProvince;
	private  String strCity;
	private  String strCounty;
	String userName;
	String userPhnu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_address_activity);
        // Registers this screen with the app-wide activity list; the back paths remove it again
        // before finishing.
        QuaraNiaApp.getsInstance().addActivity(this);
        server = new  Server( this);	
  	    toast = new ToastUtil(this);
        brakXML=(LinearLayout) findViewById(R.id.nav_linear_back_XML);
        brakBtn = (ImageView) findViewById(R.id.Navi_returnButton);
		brakBtn.setOnClickListener(this);
		navContext = (TextView) findViewById(R.id.Navi_Context_Text);
		userEditName = (EditText) findViewById(R.id.add_user_Name);
		userEditPhone = (EditText)findViewById(R.id.Edit_Name_Phone);
		spinner01 = (Spinner)findViewById(R.id.spinner_ciry_01);
		spinner02 = (Spinner)findViewById(R.id.spinner_ciry_02);
		spinner03 = (Spinner)findViewById(R.id.spinner_ciry_03);
		showAddressTxt=(TextView)findViewById(R.id.Spinner_show_Values_tXT);
		showAddress = (EditText)findViewById(R.id.Datel_user_editText1);
        userName = SharedPreferencesSave.getInstance(ChangeAddressActivity.this).getStringValue(Constant.Save_Login_Name, "");// 获得登录名
		userPhnu = SharedPreferencesSave.getInstance(ChangeAddressActivity.this).getStringValue(Constant.Save_user_telphone, "");//获得手机号
		isViewFlag=Constant.isAddressView;
			 // Modes "1", "2" and "3" behave the same here: a new address prefilled with the
			 // logged-in name and phone.
			 if(isViewFlag.equals("1")){
				 navContext.setText("新建地址");
				 userEditName.setText(userName);
	             userEditPhone.setText(userPhnu);
			}
			 else if(isViewFlag.equals("2")){
				 navContext.setText("新建地址");
				 userEditName.setText(userName);
	             userEditPhone.setText(userPhnu);
			 }
			 else if(isViewFlag.equals("3")){
				 navContext.setText("新建地址");
				 userEditName.setText(userName);
	             userEditPhone.setText(userPhnu);
			 }
			 else if(isViewFlag.equals("4")){
				 navContext.setText("修改地址");
				 // Mode "4" needs the caller to put an AddressModel extra under the key
				 // "AddressModle"; without it parmas is null and the next line throws
				 // NullPointerException.
				 AddressModel parmas =(AddressModel) this.getIntent().getSerializableExtra("AddressModle");
			        addresID=parmas.getAddressId();
		            ciry=parmas.getProvince();
		            deul=parmas.getCity();
		            xianSr=parmas.getArea();
		            defulAdres=parmas.getStreet();
		            defuName=parmas.getEntryName();
		            defuPhone=parmas.getEntryTelephone();
		                userEditName.setText(defuName);
		                userEditPhone.setText(defuPhone);
			 }
		doneBtn = (ImageView) findViewById(R.id.Navi_Done_Button);
		doneBtn.setVisibility(View.GONE);//隐藏提交头部的图片
		showDoneInfo = (TextView) findViewById(R.id.tv_search);
		showDoneInfo.setVisibility(View.VISIBLE);//显示提交头部的字
		showDoneInfo.setText("完成");
		showDoneInfo.setOnClickListener(this);
		brakXML.setOnClickListener(this);
		userEditName = (EditText) findViewById(R.id.add_user_Name);
		userEditPhone = (EditText)findViewById(R.id.Edit_Name_Phone);
		spinner01 = (Spinner)findViewById(R.id.spinner_ciry_01);
		spinner02 = (Spinner)findViewById(R.id.spinner_ciry_02);
		spinner03 = (Spinner)findViewById(R.id.spinner_ciry_03);
		showAddressTxt=(TextView)findViewById(R.id.Spinner_show_Values_tXT);
		showAddress = (EditText)findViewById(R.id.Datel_user_editText1);
		// initSpinner reads ciry, which only the mode block above sets, so that block must stay
		// ahead of this call for the edited province to be preselected.
		initSpinner() ;
		isViewFlag=Constant.isAddressView;
		 if(isViewFlag.equals("1")){
			 navContext.setText("新建地址");
		}
		 else if(isViewFlag.equals("2")){
			 navContext.setText("新建地址");
		 }
		 else if(isViewFlag.equals("3")){
			 navContext.setText("新建地址");
		 }
		 else if(isViewFlag.equals("4")){
			 navContext.setText("修改地址");
			 AddressModel parmas =(AddressModel) this.getIntent().getSerializableExtra("AddressModle");
			 addresID=parmas.getAddressId();
			 ciry=parmas.getProvince();
			 deul=parmas.getCity();
			 xianSr=parmas.getArea();
			 defulAdres=parmas.getStreet();
			 defuName=parmas.getEntryName();
			 defuPhone=parmas.getEntryTelephone();
			                userEditName.setText(defuName);
			                userEditPhone.setText(defuPhone);
			                // The street line is filled only in this second pass, after the
			                // spinners exist.
			                showAddress.setText(defulAdres);
		 }
	}
    @Override
	public void onClick(View v) {
    	super.onClick(v);
    	// Either the header area or the back image closes the screen, with the same slide
    	// animation as the hardware back key.
    	if(v==brakXML||v==brakBtn){
    		QuaraNiaApp.getsInstance().removeActivity(this);
    		finish();
        	overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
    	else if(v==showDoneInfo){
    		String userName = userEditName.getText().toString().trim();
            String userPhone = userEditPhone.getText().toString().trim();
            String addInfo = showAddress.getText().toString().trim();
             // Checks run in order and only the first empty field is reported; trim makes
             // whitespace-only input count as empty.
             if(userName.equals("")){
            	 toast.showToast("收货人不能为空");
			}
             else if(userPhone.equals("")){
            	 toast.showToast("收货人电话不能为空");
			 }
             else if(addInfo.equals("")){
            	 toast.showToast("请填好详细地址");
			 }
			else {
				// Format is checked only after the phone is known to be non-empty.
				if (!Utils.validatePhoneNumber(userPhone)) {
					toast.showToast("号码非法");
				} else {
					String userID = SharedPreferencesSave.getInstance(
							ChangeAddressActivity.this).getStringValue(
							Constant.Save_user_ID, "");
					addmobel.setUserId(userID);
					addmobel.setEntryName(userName);
					addmobel.setEntryTelephone(userPhone);
					// Region values come from the spinner listeners' fields, not from the text
					// shown in showAddressTxt.
					addmobel.setProvince(strProvince);
					addmobel.setCity(strCity);
					addmobel.setArea(strCounty);
					// Only edit mode sets the address id here, so a new address keeps whatever id
					// addmobel already holds.
					if (isViewFlag.equals("4")) {
						addmobel.setAddressId(addresID);
					}
					addmobel.setStreet(addInfo);
					AddressServer(addmobel);
				}
			}
		}
	}
	  //初始化省份
	    public  void initSpinner() {
	    	spinner01.setPrompt("请选择省份");
	    	// The names are loaded separately only to find ciry's position; when ciry is empty or
	    	// not found, getIndexArr returns 0 and the first province is shown.
	    	String[] arry=ChangeAddressActivity.this.getResources().getStringArray(R.array.province_item);
	    	 Integer index=getIndexArr(arry,ciry);
	    	    //省级
	    	 province_adapter = ArrayAdapter.createFromResource(this, R.array.province_item, android.R.layout.simple_spinner_item);
			    province_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    spinner01.setAdapter(province_adapter);
			    // The selection is set before the listener is attached; the listener below then
			    // builds the city list for whichever province is selected.
			    spinner01.setSelection(index);
			    spinner01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					// provinceId indexes ProvinCiltesData.city and the county switch, so the order
					// of province_item must match both.
					provinceId=spinner01.getSelectedItemPosition();
					strProvince=spinner01.getSelectedItem().toString();
					//消除省级到市级的联动影响，刷新spinn2的适配器
					spinner02.setPrompt("请选择城市");//显示市级的提示
					spinner02.setPrompt("请选择城市");//显示市级的提示
					//设置市级的数据适配器
					   int[] arr =ProvinCiltesData.city;
					   // arr[provinceId] is a string-array resource id; flag "2" makes select
					   // preselect the saved city name deul.
					   select(spinner02,city_adapter,arr[provinceId],"2");
					 //市级
					spinner02.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							cityId=spinner02.getSelectedItemPosition();
							strCity=spinner02.getSelectedItem().toString();
							spinner03.setPrompt("请选择县区");//显示县级的提示
								// The case number is the province position; for example, position
								// 2 loads countyOfHeBei[cityId], the county array resource for
								// that city. Positions above 33 leave the county spinner
								// unchanged.
								switch (provinceId) {
								case 0:
							        select(spinner03,county_adapter,ProvinCiltesData.countyOfBeiJing[cityId],"3");
								break;
								case 1:
								 	select(spinner03,county_adapter,ProvinCiltesData.countyOfTianJing[cityId],"3");
								break;
								case 2:
								 	select(spinner03,county_adapter,ProvinCiltesData.countyOfHeBei[cityId],"3");
								break;
								case 3:
								 	select(spinner03,county_adapter,ProvinCiltesData.countyOfShanXi1[cityId],"3");
								break;
								case 4:
							        select(spinner03,county_adapter,ProvinCiltesData.countyOfNeiMengGu[cityId],"3");
								break;
								case 5:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfLiaoNing[cityId],"3");
								break;
								case 6:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfJiLin[cityId],"3");
								break;
								case 7:
								   	select(spinner03,county_adapter,ProvinCiltesData.countyOfHeiLongJiang[cityId],"3");
								break;
								case 8:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfShangHai[cityId],"3");		
								break;
								case 9:
									select(spinner03,county_adapter,ProvinCiltesData.countyOfJiangSu[cityId],"3");
								break;
								case 10:
									select(spinner03,county_adapter,ProvinCiltesData.countyOfZheJiang[cityId],"3");
								break;
								case 11:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfAnHui[cityId],"3");
								break;
								case 12:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfFuJian[cityId],"3");
								break;
								case 13:
									select(spinner03,county_adapter,ProvinCiltesData.countyOfJiangXi[cityId],"3");	
								break;
								case 14:
									select(spinner03,county_adapter,ProvinCiltesData.countyOfShanDong[cityId],"3");	
								break;
								case 15:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfHeNan[cityId],"3");
								break;
								case 16:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfHuBei[cityId],"3");
								break;
								case 17:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfHuNan[cityId],"3");
								break;
								case 18:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfGuangDong[cityId],"3");
								break;
								case 19:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfGuangXi[cityId],"3");
								break;
								case 20:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfHaiNan[cityId],"3");
								break;
								case 21:
									select(spinner03,county_adapter,ProvinCiltesData.countyOfChongQing[cityId],"3");
								break;
								case 22:
									select(spinner03,county_adapter,ProvinCiltesData.countyOfSiChuan[cityId],"3");
								break;
								case 23:
								   	select(spinner03,county_adapter,ProvinCiltesData.countyOfGuiZhou[cityId],"3");
								break;
								case 24:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfYunNan[cityId],"3");
								break;
								case 25:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfXiZang[cityId],"3");
								break;
								case 26:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfShanXi2[cityId],"3");
								break;
								case 27:
									select(spinner03,county_adapter,ProvinCiltesData.countyOfGanSu[cityId],"3");
								break;
								case 28:
									select(spinner03,county_adapter,ProvinCiltesData.countyOfQingHai[cityId],"3");
								break;
								case 29:
								   	select(spinner03,county_adapter,ProvinCiltesData.countyOfNingXia[cityId],"3");
								break;
								case 30:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfXinJiang[cityId],"3");
								break;
								case 31:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfHongKong[cityId],"3");
								break;
								case 32:
									select(spinner03,county_adapter,ProvinCiltesData.countyOfAoMen[cityId],"3");
								break;
								case 33:
								    select(spinner03,county_adapter,ProvinCiltesData.countyOfTaiWan[cityId],"3");
								break;
								default:
									break;
								}
							
								// The county listener is attached again after every city change
								// and is the only place that fills strCounty and the combined
								// label.
								spinner03.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										strCounty=spinner03.getSelectedItem().toString();
										spinner03.getSelectedItemPosition();
										// Shows the three names joined by dashes, e.g. province
										// "A", city "B", county "C" gives "A-B-C".
										showAddressTxt.setText(strProvince+"-"+strCity+"-"+strCounty);
							    	}
									@Override
									public void onNothingSelected(AdapterView<?> arg0) {
										
									}
								});
							
						   }
							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
					});
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
		});
	}
		 /**
		  * Loads the string-array resource arry into spin and, for flag "2" (city) or "3"
		  * (county), moves the selection to the saved name of the edited address.
		  */
		 private void select(Spinner spin,ArrayAdapter<CharSequence> adapter,int arry,String flag){
	    	// Assigning to the parameter leaves the caller's field unchanged; only the spinner
	    	// keeps a reference to the new adapter.
	    	adapter = ArrayAdapter.createFromResource(this,arry, android.R.layout.simple_spinner_item);
		    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spin.setAdapter(adapter);
		    String[] arry32=ChangeAddressActivity.this.getResources().getStringArray(arry);
		    // A match at index 0 cannot be told apart from no match, so no selection call is made;
		    // the fresh adapter already shows position 0.
		    if(flag.equals("3")){
	    	//县级界面
		    countyindex=getIndexArr(arry32,xianSr);
		    if(countyindex!=0){
		    	spin.setSelection(countyindex);
		    	// Clearing the saved name makes the preselection happen once; later reloads of
		    	// this spinner start at the first item.
		    	xianSr="";
		    	}
		    }
	    	else if(flag.equals("2")){
	    		//市界面
	    		countyindex=getIndexArr(arry32,deul);
	    		if(countyindex!=0){
	    	    	spin.setSelection(countyindex);
	    	    	deul="";
	    	    }
	    	}
		    	
		 }
		  //取得对象索引值
			public  Integer getIndex(String[] arr,String indexValus){
				Integer index=0;
			    for (int i = 0; i < arr.length; i++) {
				    if(arr[i].equals(indexValus)){
				    	index=i;
				    }
			    }
				return index;
			}
		//取得对象索引值
				private  Integer getIndexArr(String[] arr,String indexVa){
					Integer index=0;
				    for (int i = 0; i < arr.length; i++) {
					    if(arr[i].equals(indexVa)){
					    	index=i;
					    }
				    }
				    return index;
				}
	    @Override
	    public boolean onKeyDown(final int keyCode, final KeyEvent event){
	     	 // The repeat-count check means a held back key finishes the screen once, not on every
	     	 // repeat.
	     	 if((keyCode==KeyEvent.KEYCODE_BACK) && event.getRepeatCount()==0){//返回事件  
				 QuaraNiaApp.getsInstance().removeActivity(this);
				 finish();
			     overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		      }
		// Returns false for every key, reporting the event as not consumed by this method.
		return false;
	      }
	    /**
	     * Builds the request map from addmodel and the current mode, then sends it on a worker
	     * thread; the handler receives the outcome as message 0.
	     */
	    public void AddressServer(final AddressModel addmodel){
	    	 String flag=Constant.isAddressView;  
	    	 // The progress dialog stays up until the handler dismisses it on message 0.
	    	 initBaseProDiolog("提交数据...");
	    	 // map is a field reused across submissions, so it is cleared to drop the previous
	    	 // request's entries.
	    	 map.clear();
	         // The model is serialized to JSON with fastjson and sent as the single "addressModel"
	         // value.
	         String json=JSON.toJSONString(addmodel);
				// Integer.valueOf throws NumberFormatException for a non-numeric mode; numbers
				// other than 1 to 4 leave the map without a CMD entry.
				switch (Integer.valueOf(flag)) {
				case 1:
					map.put("CMD", "sendProdAddress");
					addmodel.setAddressId(addresID);
					map.put("addressModel", json);
					break;
				case 2:
					map.put("CMD", "sendProdAddress");
					map.put("addressModel", json);
					break;
				case 3:
					map.put("CMD", "sendProdAddress");
					map.put("addressModel", json);
				break;
				case 4:
					map.put("CMD", "changeUserAdress");
					map.put("addressModel", json);
				break;
				default:
					break;
			}
	    	// The network call runs off the main thread; it writes the result field, and the
	    	// handler reads that field only after message 0 arrives.
	    	new Thread(){
				@Override
				public void run() {
					result = server.sendServer("sendProdAddress", map);
					handler.sendEmptyMessage(0);
					
			}
	        }.start();
	    }
	    /**
	     * Created during field initialisation on the thread that constructs the activity, so
	     * handleMessage runs there and may touch views and finish the screen.
	     */
	    private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					dismissBaseProDialog();
					// Code "0" shows the server's message, "1" means success, "5" and "7" show
					// fixed errors, and any other code only closes the dialog.
					String coded = result.getCODE();
					if (coded.equals("0")) {
						toast.showToast(result.getDlS());
					} else if (coded.equals("1")) {
						toast.showToast("成功");
						// Static hand-off: other screens can read the saved address from
						// Constant.Save_defulAd after this one finishes.
						Constant.Save_defulAd=addmobel;
						// Tells registered receivers that the address list changed before this
						// screen closes.
						ChangeAddressActivity.this.sendBroadcast(new Intent(Constant.SELECT_ADDRES_BRO_3));
						ChangeAddressActivity.this.finish();
			            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
					} else if (coded.equals("5")) {
						toast.showToast("服务器错误...");
					} else if (coded.equals("7")) {
						toast.showToast("网络断开了...");
					}
					break;
				}
			}
		};
	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    }
	    /**
	     * JPush needs matching onResume and onPause calls to track the time spent on this screen.
	     */
	    @Override
	    protected void onResume()
	    {
	        super.onResume();
	        //统计时长
	        JPushInterface.onResume(this);
	    }
	    @Override
	    protected void onPause()
	    {
	        super.onPause();
	        //统计时长
	        JPushInterface.onPause(this);
	    }
}
