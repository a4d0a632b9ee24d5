/*
 * Loads the current user's red packets from the server, lists them, and claims one when its row is
 * tapped. onCreate reads the user ID and starts getRedData, whose worker thread stores the reply
 * in anyResult and posts message 0. On code "1" the reply stream is read on another thread by
 * readInput, which fills resulRed and posts 1 (list parsed) or 2 (no packets). A row tap passes
 * its model to sendRedPaket, whose thread posts 3 with that model and the claim reply. Network
 * calls run on worker threads, and every view change happens in the handler on the main thread.
 */
package com.meltetor.quarania.com.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetor.quarania.com.BaseActivity;
import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.com.QuaraNiaApp;
import com.meltetor.quarania.com.R;
import com.meltetor.quarania.com.util.JSONTools;
import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.util.ToastUtil;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.RedPacketParamModel;
import com.meltetor.quarania.service.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

/******************************************************
 *获取红包，并展示和领取
 ******************************************************/
public class RedPacketView extends BaseActivity{

	private LinearLayout brakXML;
	private ImageView brakBtn;
	private TextView navContext;
	private ImageView doneBtn;
	ListView listView=null;
	
	ListView mlistview;
	
	String userID;
	
	/**
	 * Shared by getRedData and sendRedPaket: each clears and refills it just before starting its
	 * request thread. sendRedPaket's thread reads a copy of it.
	 */
	HashMap<String, Object> map=new HashMap<String, Object>();
	
	private Server server=null;
	private  ToastUtil toast=null;
	/**
	 * Written by the list thread and read by the handler in message 0. Message 3 sets it from the
	 * claim's own reply in obj.
	 */
	AnalyticalResult anyResult=null;
	InputStream inputsteam=null;
	List<RedPacketParamModel> resulRed=null;
	
	showRedAdapter adapter=null;
	
	Dialog dialog =null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.red_main);
		// Registered with the app-wide activity list; both exit paths, the header back area and
		// the back key, remove it again before finish.
		QuaraNiaApp.getsInstance().addActivity(this);
		
		handInit();
		// Falls back to an empty string when no ID was saved, and that value is still sent as
		// userId.
		userID=SharedPreferencesSave.getInstance(RedPacketView.this).getStringValue(Constant.Save_user_ID, "");
		
		server=Server.createInstance(this);
		toast=new ToastUtil(this);
		
		initBaseProDiolog("获取红包");
		// The handler's messages are handled on the main thread only after onCreate returns, so
		// listView is assigned by the time case 1 sets its adapter.
		getRedData();
		
		listView=(ListView)findViewById(R.id.Order_list_view);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes resulRed directly because the adapter shows that same list
					// in the same order.
					RedPacketParamModel redModel=resulRed.get(position);
					sendRedPaket(redModel);
				}
			});
	}
	
	public void handInit(){
		brakXML=(LinearLayout)findViewById(R.id.nav_linear_back_XML);
		brakBtn=(ImageView)findViewById(R.id.Navi_returnButton);
		navContext=(TextView)findViewById(R.id.Navi_Context_Text);
		doneBtn=(ImageView)findViewById(R.id.Navi_Done_Button);
		doneBtn.setVisibility(View.GONE);
		
		navContext.setText("红包列表");
		
		// The activity itself is the listener; onClick compares the view against brakXML.
		brakXML.setOnClickListener(this);
	}

	public void getRedData(){
		map.clear();
		map.put("userId", userID);
		new Thread(){

			@Override
			public void run() {
				anyResult=server.redPacketService(map);
				handler.sendEmptyMessage(0);
			}
			
		}.start();
	}
	
	@Override
	public void onClick(View view) {
		if(view==brakXML){
			QuaraNiaApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held key finishes the activity only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				QuaraNiaApp.getsInstance().removeActivity(this);
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			}
		return false;
	}
	
	 /**
	  * Messages: 0 means the list request finished, 1 means the list was parsed, 2 means there are
	  * no packets, and 3 means a claim request finished with its model and reply in obj.
	  */
	 private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// The worker thread writes anyResult before posting message 0, so this reads the
				// reply to that request.
				String code=anyResult.getCODE();
				if(code.equals("0")){
					dismissBaseProDialog();
					toast.showToast(anyResult.getDlS());
					}
				else if(code.equals("1")){
					inputsteam=anyResult.getInput();
					// Reading the stream is blocking I/O, so it moves off the main thread;
					// readInput posts 1 or 2 when done.
					new Thread(){
						@Override
						public void run() {
							readInput(inputsteam,1);
						}
						
					}.start();
				}
				else if(code.equals("5")){
					dismissBaseProDialog();
					toast.showToast("服务器异常");}
				else if(code.equals("7")){
					dismissBaseProDialog();
					toast.showToast( "网络断开");}
				break;
			case 1:
				dismissBaseProDialog();
				// resulRed holds whatever JSONTools.anyRedData returned, so the adapter is only
				// built from a non-null list.
				if(resulRed!=null){
					adapter=new showRedAdapter(RedPacketView.this);
					listView.setAdapter(adapter);
				}
				
				break;
			case 2:
				toast.showToast("暂无红包");
				dismissBaseProDialog();
				break;
			case 3:
				// Element 0 is the tapped model and element 1 is the server reply, in the order
				// sendRedPaket builds them.
				Object[] reply=(Object[])msg.obj;
				RedPacketParamModel modle=(RedPacketParamModel)reply[0];
				anyResult=(AnalyticalResult)reply[1];
				String redcode=anyResult.getCODE();
				if(redcode.equals("0")){
					dismissBaseProDialog();
					toast.showToast(anyResult.getDlS());
					}
				else if(redcode.equals("1")){
					 // No dialog is shown on an activity that is already finishing, because its
					 // window is going away.
					 if(!isFinishing()){
						 showExitGameAlert(modle);
					 }
					 // msg.obj carries the very instance taken from resulRed, so remove finds it. The
					 // list and the adapter stay in step.
					 resulRed.remove(modle);
					 // The adapter reads resulRed live, so this redraws the rows without the
					 // claimed packet.
					 adapter.notifyDataSetChanged();
					 sendBroadcast(new Intent(Constant.SELECT_ADDRES_BRO_6));
				}
				else if(redcode.equals("5")){
					dismissBaseProDialog();
					toast.showToast("服务器异常");}
				else if(redcode.equals("7")){
					dismissBaseProDialog();
					toast.showToast( "网络断开");}
				break;
			}
		};
	};
	
	/**
	 * Runs on a worker thread. Joins all lines with no separators, then URL-decodes the whole body
	 * as UTF-8. A body of exactly "0" posts message 2; otherwise resulRed is replaced with the
	 * parsed list and message 1 follows. On IOException only the stack trace is printed and no
	 * message is posted.
	 */
	public void readInput(InputStream inputstream,int flag){
		StringBuilder sb=new StringBuilder();
		BufferedReader reader=new BufferedReader(new InputStreamReader(inputstream));
		try {
			String str=null;
			while((str=reader.readLine())!=null){
				sb.append(str);
			}
			// The whole body is already in sb, so the stream can be closed before decoding.
			inputstream.close();
			String jsonStr=URLDecoder.decode(sb.toString(),"UTF-8");
			if(jsonStr.equals("0")){
				handler.sendEmptyMessage(2);
				return;
			}
			// Written on this worker thread and first read by the handler after message 1 arrives.
			resulRed=JSONTools.anyRedData(jsonStr);
			Message meg=new Message();
			meg.what=1;
			handler.sendMessage(meg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Every method reads resulRed itself instead of a copy, so count and rows follow removals made
	 * in the handler.
	 */
	class showRedAdapter extends BaseAdapter{
		
		Context mcontext=null;
		
		public showRedAdapter(Context context){
			mcontext=context;
		}
		
		@Override
		public int getCount() {
			return resulRed.size();
		}

		@Override
		public Object getItem(int position) {
			return resulRed.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A row is inflated and its views cached in a Holder only when there is no recycled
			// view; otherwise the tag gives back the cached views.
			if(convertView==null){
				holder=new Holder();
				convertView=LayoutInflater.from(mcontext).inflate(R.layout.redpacket_item, null);
				holder.showName=(TextView)convertView.findViewById(R.id.TextView_show_publisher);
				holder.showData=(TextView)convertView.findViewById(R.id.TextView_show_red_date);
				holder.shouMoneyValus=(TextView)convertView.findViewById(R.id.TextView_show_moneyValus);
				convertView.setTag(holder);
			}else{
				holder=(Holder)convertView.getTag();
			}
			
			RedPacketParamModel objParms=resulRed.get(position);
			String objName=objParms.getPublisher();
			String bigDate=objParms.getAddDate();
			String endDate=objParms.getVaildDate();
			int moenyValus=objParms.getPrice();
			
			holder.showName.setText(objName);
			// Shows the add date and the valid date side by side, separated by two spaces.
			holder.showData.setText(bigDate+"  "+endDate);
			holder.shouMoneyValus.setText(moenyValus+"元");
			
			
			return convertView;
		}
		
	}
	
	class Holder{
		private TextView showName;
		private TextView showData;
		private TextView shouMoneyValus;
	}
	 /**
	  * Starts the claim for one packet off the main thread; the result comes back as message 3.
	  */
	 public void sendRedPaket(RedPacketParamModel model){
		 final RedPacketParamModel redModel=model;
		 String redID=model.getRppId();
		 map.clear();
		 map.put("userId", userID);
		 map.put("rppId", redID);
		 // The thread sends this copy, so a later clear of the shared map by another request does
		 // not change it.
		 final HashMap<String, Object> params = new HashMap<String, Object>(map);
		 new Thread(){

			@Override
			public void run() {
				Message meg=new Message();
				meg.what=3;
				// The blocking claim request runs here. Pairing the model with its own reply in
				// obj lets the handler remove the right packet even when several claims are
				// pending.
				meg.obj=new Object[] { redModel, server.redPacketDataService(params) };
				handler.sendMessage(meg);
			}
		}.start();
	 }
	 private void showExitGameAlert(RedPacketParamModel parmas) {
			AlertDialog dlg = new AlertDialog.Builder(this).create();
			// show() comes first because the dialog builds its own layout when first shown;
			// setting the window content afterwards replaces that layout.
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog_redpacket);
			TextView showMoney=(TextView)window.findViewById(R.id.context_text_redInfo);
			TextView showSerPo=(TextView)window.findViewById(R.id.RedPacket_ivation_Date);
			showMoney.setText("成功领取红包 "+parmas.getPrice()+"元");
			showSerPo.setText("来自 "+parmas.getPublisher()+" 的红包");
			}
}
