/*
 * Hosts the cocos2d-x game as an Android activity and connects native game code to the
 * GameInterface billing SDK and the UMGameAgent analytics agent through static methods. onCreate
 * stores the instance in s_ActivityIntance and ctx, then initializes both SDKs, so the static
 * entry points such as buyCommodity, cm_exitGame and getGameMusic work only after it. A purchase
 * goes from buyCommodity, which saves the product in static fields, to chinaMobilePay, which maps
 * product and amount to a billing point. payCallback then reports the result to analytics and back
 * to native code through buyCommoditySuccess.
 */
package com.game.ball;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.sharesdk.ShareSDKUtils;

import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Ball extends Cocos2dxActivity{
	//从哪边接入，把相应的参数赋值为true
	public static final boolean NIBIRU 		 = false; //协助包进行接入
	public static final boolean CHINAMOBILE  = true;  //接入移动点播，联系数据商务相应商务接口
	public static final boolean ND_91SDK	 = false; //接入91SDK
	public static final boolean COOEE        = false; // 接入酷爱通用计费，联系数据商务相应商务接口
	
	static boolean s_inited= false;


	/**
	 * Built in chinaMobileInit and passed to every doBilling call, so it stays null until initSDK
	 * has run.
	 */
	public GameInterface.IPayCallback payCallback;
	//移动点播 从这边接入，修改为在您应用的计费代码位置后，替换相应的计费点后请进行群测！！！

	private static final int    sAppId  = 0;
	private static final String sAppKey = "YOUR_APP_KEY";

	//移动点播 从这边接入，修改为在您应用的计费代码位置后，替换相应的计费点后请进行群测
	static final String[] BUTTONS = new String[] {
		"00.购买计费点：001",
		"01.购买计费点：002",
		"02.购买计费点：003",
		"03.购买计费点：004",
        "04.购买计费点：005",
        "05.购买计费点：006",
        "06.购买计费点：007",
		"07.购买计费点：008",
        "08.购买计费点：009",
        "09.购买计费点：010",
        "10.购买计费点：011",
		"11.购买计费点：012",
        "12.购买计费点：013",
        "13.购买计费点：014",
		"14.购买计费点：015",
        "15.退出",       
	};

	public static Context ctx;
	public Cocos2dxGLSurfaceView s_glSurfaceView;

	static {
		// Runs when the class loads, so the native library is present before any native method
		// below is called.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		System.out.println("onCreate");
		// Must be set before initSDK, which passes s_ActivityIntance to UMGameAgent.init and
		// relies on it for later static calls.
		s_ActivityIntance = this;
		ctx = this;
		initSDK();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		s_glSurfaceView = glSurfaceView;
		return glSurfaceView;
	}
	
	@Override
	public void onDestroy()
	{
		System.out.println("onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //屏幕常亮
		System.out.println("onResume");
		// Paired with UMGameAgent.onPause in onPause so the analytics agent can track foreground
		// sessions.
		UMGameAgent.onResume(this);
		
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		System.out.println("onPause");
		UMGameAgent.onPause(this);
	}
    
	public static Ball s_ActivityIntance = null;
	static public int s_state;
	static public int s_amount;
	static public String s_productId;

	public static int buyCommodity(final String productId, final int amount)
	{
		// Product and amount are saved only for a non-empty productId, and payCallback reads them
		// back on success. An empty id therefore leaves the previous purchase's values in place.
		s_state = 1;
		if ( productId.length() > 0)
		{
			s_productId = productId;
			s_amount = amount;			
		}
		// Needs onCreate to have run first, since s_ActivityIntance is null before then; the
		// return value is always 1 and carries no purchase result.
		s_ActivityIntance.chinaMobilePay(productId, amount);

		return 1;
	}
	//关卡开始、失败、完成时调用
	public static int UMlevel(final String level, final int state)
	{
		// State 0 starts, 1 fails and 2 finishes the level; any other value records nothing, and
		// the method still returns 1.
		switch (state) {
		case 0:
			UMGameAgent.startLevel(level);
			break;
		case 1:
			UMGameAgent.failLevel(level);
			break;
		case 2:
			UMGameAgent.finishLevel(level);
			break;
		default:
			break;
		}
		return 1;
	}
	//购买道具或充值游戏币
	public static int UMpay(final String item, final int num)
	{
		// Only item and num vary; the other arguments are fixed at 1.0, 1.0 and 1 for every call.
		UMGameAgent.pay(1.0,item,num,1.0,1);
		return 1;
	}
	//使用游戏币或虚拟币
	public static int UMuse(final String item, final int num)
	{
		UMGameAgent.use(item,num,1.0);
		return 1;
	}
    
    public static String getDeviceInfo(Context context) {   
        try{   
          org.json.JSONObject json = new org.json.JSONObject();   
          android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context   
              .getSystemService(Context.TELEPHONY_SERVICE);   
         
          String device_id = tm.getDeviceId();
          
          android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);   
         
          String mac = wifi.getConnectionInfo().getMacAddress();
          json.put("mac", mac);
         
          // Device id falls back first to the Wi-Fi MAC and then to ANDROID_ID when still empty.
          if( TextUtils.isEmpty(device_id) )
          {
            device_id = mac;
          }
         
          if( TextUtils.isEmpty(device_id) ){
            device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),   
                          android.provider.Settings.Secure.ANDROID_ID);   
          }   
         
          json.put("device_id", device_id);   
       
          return json.toString();   
        }catch(Exception e){   
          e.printStackTrace();   
        }   
       
		// Reached only when a step above throws, so callers must handle a null result.
		return null;
    } 

	/* 友盟统计和移动计费在此处初始化 */
	public void initSDK() {
		//umeng
		ShareSDKUtils.prepare();
		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(s_ActivityIntance);			
		
		// Billing is initialized before chinaMobileInit registers the login listener and builds
		// payCallback.
		GameInterface.initializeApp(this);		
		chinaMobileInit();		
	
	}
	public static void InterstitialAd() 
	{
		System.out.println("InterstitialAd");
	 }

	public void chinaMobileInit() {		
		
		GameInterface.setLoginListener(this,new GameInterface.ILoginCallback(){
			@Override
			public void onResult(int resultCode, String account,Object arg2) {	
				System.out.println("Login.Result="+account);
				// Codes 1 and 2 count as success, 11 and 22 as failure, and 0 as not logged in;
				// any other code shows no toast.
				if(resultCode==2||resultCode==1){ 
		
					Toast.makeText(Ball.this, "用户登录成功", Toast.LENGTH_SHORT).show();
			     }
			     
			     if(resultCode==22||resultCode==11){ 
			    
			    Toast.makeText(Ball.this, "用户登录失败", Toast.LENGTH_SHORT).show();
			     }
			     
			     if(resultCode==0){ 
			    
			    Toast.makeText(Ball.this, "没有登录", Toast.LENGTH_SHORT).show();
			     }
			}

		});
		
		payCallback = new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				String result = "";
				int amount=0;
				String productId = "" ;
				// Only code 1 picks up the product and amount saved by buyCommodity; code 2 and
				// every other code keep the empty id and zero amount.
				switch (resultCode) {
				case 1: // 成功
					result = "购买道具：[" + billingIndex + "] 成功！";
					productId = Ball.s_productId;
					amount = Ball.s_amount;

					break;
				case 2: // 失败
					result = "购买道具：[" + billingIndex + "] 失败！";
					break;
				default:
					result = "购买道具：[" + billingIndex + "] 取消！";
					break;
				}
				// Runs for every result code, so after a failure or cancel, analytics and native
				// code receive an empty id and 0.
				UMpay(productId,amount);
				buyCommoditySuccess(productId, amount);
			}

		};
	}
	public void chinaMobilePay(String productId, int amount) {
		int index=0;
		// Example: ("life", 20) gives 5, then billing point "005"; ("time", 90) gives 3, then
		// "003". Any other product or amount keeps index 0, giving "000".
		if(  productId.equals("life")) {
			if(amount==1){
				index=4;
			}else if(amount==20){
				index=5;
			}else if(amount==90){
				index=6;
			}
		}else if( productId.equals("time")) {
			if(amount==1){
				index=1;
			}else if(amount==20){
				index=2;
			}else if(amount==90){
				index=3;
			}
		}
		
		String billingIndex = getBillingIndex(index);		
		System.out.println("billing index=" + billingIndex);
		// The billing result arrives later through payCallback, not as a return value here.
		GameInterface.doBilling(this, true, true,billingIndex, null, payCallback);
	}

	private String getBillingIndex(int position) {
		// Pads the index with zeros, e.g. 4 gives "004".
		return position < 9 ? "00" + position : "0" + position;
	}

	public static void cm_exitGame() {
		s_ActivityIntance.exitGame();
	}

	public void exitGame() {
		// CHINAMOBILE is a compile-time true, so the billing SDK's exit dialog always appears, and
		// only onConfirmExit finishes the activity.
		if (CHINAMOBILE) {
			GameInterface.exit(this, new GameInterface.GameExitCallback() {
				@Override
				public void onConfirmExit() {
					finish();
				}

				@Override
				public void onCancelExit() {
				}
			});
		}
	}
	
	public static void getGameMusic() {	
		int musicState=0;
		// Sends 1 when the billing SDK reports music enabled and 0 otherwise to native
		// setGameMusic.
		if(GameInterface.isMusicEnabled()){
			musicState=1;
		}
		//获取音乐状态 返回值 1 打开 0 关闭						
				s_ActivityIntance.setGameMusic(musicState);
			
	}


	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			exitGame();
			// Consuming the back key stops the default back behaviour, so leaving goes only
			// through the exit dialog.
			return true;
		} 
		return super.onKeyDown(keyCode, event); 
	}  

/**********************************************************/
/*             JNI function for Tong JI                   */
/**********************************************************/
	public native  void initgame(); 
	public native  void pausegame();
	public native  void resumegame();
	public native  void exitgame();
	/**
	 * Static so payCallback can report a purchase to native code without an instance.
	 */
	public static native void buyCommoditySuccess(String productId, int amount);
	public native  void setGameMusic(int musicState);

	public native  void TouchBegan(int x);
	public native  void TouchMoved(float y);
	public native  void TouchEnded();

	private static String IMAGE_NAME = "pic_glance_back.jpg";
	private static String Share_Title = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
	private static String CONTENT = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
	private static String HARE_URL = "http://app.91.com/";
	
	public static String s_WeiboContent = "";
}
