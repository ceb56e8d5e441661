/*
 * Exposes device services to Lua scripts through execute, which dispatches on an action name and
 * reads its arguments from a JSON array. It returns an OK LuaResult with a string, null for pure
 * side effects, or an error status. Pickers, location and timers finish later: helper listeners
 * either post to the static uiHandler, which answers the callback saved by setDateOrTimeListen, or
 * call the native engine. Those helpers read fields of this object, so timerMsg and the location
 * fields must be set before their callbacks run.
 */
package com.elmerex.video.luatojava;

import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.StatFs;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elmerex.lib.luatojava.base.LuaContent;
import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.video.PermissionManager;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.appupdate.AppUpdateObserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils extends LuaContent{    	

	/**
	 * Second argument of the latest requsetAndroidPermission call, sent back with the permission
	 * result.
	 */
	public static String pendingPermissionArg = "";
	
	private static Utils instance = null;
	/**
	 * Static, so one registration serves every Utils instance and a later setDateOrTimeListen
	 * replaces it; while null, UiHandler drops picked values.
	 */
	public static String dateTimeCallbackId = null;
	/**
	 * Built with the no-argument Handler constructor when the class loads, so it is bound to the
	 * looper of the thread that loads it.
	 */
	public static Handler   uiHandler = new UiHandler();
	
	//系统定时器
	int timerMsg;   //定时提醒信息
	
	public Context context = null;
    private final Timer timer = new Timer();
    private AudioManager audioManager =null;
    Handler delayHandler = new Handler();
	/**
	 * One SystemTimerRunnable is reused for every timer, which lets removeCallbacks in startTimer
	 * cancel the pending post.
	 */
	Runnable timerTask;
	// 百度的定位服务
	LocationClient locationClient = null;
	/**
	 * LocationReceiver reads this field to unregister itself, so it must stay the instance
	 * registered on locationClient.
	 */
	BDLocationListener locationListener = null;
    
	/**
	 * VenusActivity.appActivity must already be set, since the context and audio manager are taken
	 * from it.
	 */
	public Utils()
	{
		timerTask = new SystemTimerRunnable(this);
		context = VenusActivity.appActivity;
		audioManager = (AudioManager) VenusActivity.appActivity.getSystemService(Context.AUDIO_SERVICE);
	}
	@Override
	public boolean isSynchronous(String action) 
	{
		return false;
	}

	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId) 
	{
		Util.Trace("[Utils]...action =" + action + "...callbackId==" + callbackId);
		
		// Stays empty for actions that only start work, so they still return OK with an empty
		// string.
		String result = "";
		// 时间日历调用
		try
		{
			if (action.equals("getTime"))
			{
				// Only opens the dialog; the chosen time reaches Lua later through TimeSetListener
				// and UiHandler, not in this result.
				showTimePicker();
			}


			else if (action.equals("getDate"))
			{
				showDatePicker();
			}

			// 保存日期、时间选择结果的回调
			else if (action.equals("setDateOrTimeListen"))
			{
				// Besides the immediate OK with an empty string, this id later receives each
				// picked date or time.
				dateTimeCallbackId = callbackId;
			}

			else if (action.equals("getStorageSize"))
			{
				// Argument 0 is a directory path and argument 1 selects free space (0) or total
				// space (any other value), both in MiB.
				String path = args.getString(0);
				int type = args.getInt(1);
				result = String.valueOf(getStorageSize(path, type));
	
			}
			// APP推荐下载
			else if (action.equals("appRecommend"))
			{
				String url = args.getString(0);
				openUrl(url);
			}
			else if (action.equals("exists"))//判断微信是否安装
			{
				// The answer is the string "true" or "false", not a JSON boolean.
				result = isWeChatInstalled();
				Util.Trace("result ==ACTION_EXISTS="+result);
			}
			else if (action.equals("addStatusBar"))  //设置通知栏显示
			{
				Util.Trace("action ==ACTION_AddStatusBar=");
				showStatusBar();
				return null;
			}
			else if (action.equals("clearStatusBar"))  //设置通知栏隐藏
			{
				Util.Trace("action ==ACTION_ClearStatusBar=");
				hideStatusBar();
				return null;
			}
			else if (action.equals("getRealScreenWidth"))  //获取窗口宽度
			{
				Util.Trace("action ==ACTION_GetRealScreenWidth=");
				result = String.valueOf(getRealScreenWidth());
				Util.Trace("action ==ACTION_GetRealScreenWidth=result="+result);
			}
			else if (action.equals("getRealScreenHeight"))  //获取窗口高度
			{
				Util.Trace("action ==ACTION_GetRealScreenHeight=");
				result = String.valueOf(getRealScreenHeight());
				Util.Trace("action ==ACTION_GetRealScreenHeight=result="+result);
			}
			else if (action.equals("appUpdate"))    // 客户端App升级
			{
				Util.Trace("action ==ACTION_AppUpdate=");
				String url = args.getString(0);
				startAppUpdate(url);
				return null;
			}
			else if (action.equals("getIpAddressCity"))  //获取当前IP 城市名称
			{
				Util.Trace("action ==ACTION_GetIpAddressCity=");
				// Runs a blocking HTTP request on the calling thread; an empty string means the
				// lookup failed or found no city.
				result = fetchCityByIp();
				Util.Trace("action ==ACTION_GetIpAddressCity=result="+result);
			}
			else if (action.equals("getLocFromBaiduLocSDK"))  //使用百度的定位服务
			{
				// Type 0 requests a fix without GPS; the city arrives later as event 11 from
				// LocationReceiver, not in this result.
				startLocation(0);
			}
			else if (action.equals("clearNotificationById"))
			{
				Util.Trace("action ==ACTION_ClearNotificationById=");
				int id = Integer.parseInt(args.getString(0));
				clearNotification(id);
			}
			else if (action.equals("clearAllNotification"))
			{
				Util.Trace("action ==ACTION_ClearAllNotification=");
				clearAllNotifications();
			}

			else if (action.equals("getRealUserAgent"))
			{
				Util.Trace("action ==ACTION_GetRealUserAgent=");
				result = getUserAgent();
				Util.Trace("action ==ACTION_GetRealUserAgent==ua=result="+result);
			}
			else if (action.equals("setNightModeToEngine"))  //切换夜间模式
			{
				Util.Trace("action ==ACTION_SetNightModeToEngine=");
				int nightMode = args.getInt(0);
				saveNightMode(nightMode);
				return null;
			}
			else if (action.equals("startSystemTimer"))   //创建系统定时器提醒
			{
				Util.Trace("action ==ACTION_StartSystemTimer=");
				String msg = args.getString(0);
				String time = args.getString(1);
				// Both arguments are numeric strings: the first is stored for the callback, the
				// second is the delay in seconds.
				startTimer(Integer.parseInt(msg),Integer.parseInt(time));
				return null;
			}
			else if (action.equals("wrpWebviewFromJs"))
			{
				Util.Trace("action ==ACTION_wrpWebviewFromJs="+args.getString(0));
				String urlnew = args.getString(0);
				VenusActivity.getInstance().javaWebviewFromJSLoadUrl(urlnew);
				return null;
			}
			//系统动态权限申请
			else if(action.equals("requsetAndroidPermission"))        //请求权限
			{		
				Util.Trace("action ==ACTION_REQUESTANDROIDPERMISSION===param1==="+args.getInt(0)+"===param2===="+args.getString(1));
				int value = args.getInt(0);
				pendingPermissionArg = args.getString(1);
				// Only request code 6 is handled; any other value returns OK without requesting
				// anything or sending a result.
				switch(value)
				{
				case  6:   // 图片下载申请权限
					if((Util.GetSDK() >= 21) && (PermissionManager.isGranted(PermissionManager.STORAGE))==false)
					{
						//尚未授权，则尝试再申请一次
						SharedPreferences.Editor editor = VenusActivity.getInstance().mSharePrefs.edit();
						// commit writes the preference before the request is made, so it is
						// already stored when the result comes back.
						editor.putInt("paperExternStoragePermission", 4);
						editor.commit();
						PermissionManager.requestPermission(PermissionManager.STORAGE, 6);
					}
					else //已获得权限或无需动态申请，直接返回授权成功
					{
						PermissionManager.nativeSendPermissionResult(Util.buildInt8((short) 6, (short) 1), pendingPermissionArg);
					}
					break;
				default:
					break;
				}
			}
			else if (action.equals("refreshMedaiStoreImage"))         //刷新系统图库,来获得下载的图片
			{
				Util.Trace("action ==ACTION_RefreshMedaiStoreImage=");
				String imagePath = args.getString(0);
				VenusActivity.appActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));//使系统广播一下，多媒体正在载入，就刷新到系统图库了。
				return null;
			}
			//命令 getSystemMaxVolume 			取到系统的最大音量
			else if(action.equals("getSystemMaxVolume"))
			{
				Util.Trace("action ==ACTION_getSystemMaxVolume=");
				// Both volume queries and the setter use STREAM_MUSIC, so their values share one
				// scale.
				int maxStreamVolume = audioManager.getStreamMaxVolume ( AudioManager.STREAM_MUSIC );
				Util.Trace("action ==ACTION_getSystemMaxVolume=maxStreamVolume==="+maxStreamVolume);
				result = String.valueOf(maxStreamVolume);
			}
			//命令 getSystemCurrentVolume  	取到系统的当前音量
			else if(action.equals("getSystemCurrentVolume"))
			{
				Util.Trace("action ==ACTION_getSystemCurrentVolume=");
				int currentVolume = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC );  // 获取当前值
				Util.Trace("action ==ACTION_getSystemCurrentVolume=mCurrentVolume==="+currentVolume);
				result = String.valueOf(currentVolume);
			}
			//命令 setSystemCurrentVolume  	设置系统的当前音量
			else if(action.equals("setSystemCurrentVolume"))
			{
				Util.Trace("action ==ACTION_setSystemCurrentVolume===setVolume===="+args.getString(0));
				int setVolume = Integer.parseInt(args.getString(0));
				// Flags 0 changes the level without showing the system volume UI or playing a
				// sound.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, 0);
				return null;
			}
			
			// 设置是否允许访问表情
			else if(action.equals("setAllowBiaoqing"))
			{
				Util.Trace("action ==ACTION_setAllowBiaoqing======="+args.getString(0));
				
				// Only the exact string "1" enables; any other value, "true" included, clears both
				// flags.
				if("1".equals(args.getString(0)))
				{
					VenusActivity.bAllowBiaoqing = true;
					VenusActivity.resetText	= true;
				}else
				{
					VenusActivity.bAllowBiaoqing = false;
					VenusActivity.resetText	= false;
				}
				return null;
			}
			
			else
			{
				return new LuaResult(LuaResult.Status.INVALID_ACTION);
			}

		} catch (JSONException ex){
			return new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}
		
		// Reached by every action that did not return early, including pickers and location, whose
		// real answers arrive later.
		return new LuaResult(LuaResult.Status.OK, result);

	}
	
	// 启动系统定时器，time 秒后向引擎发送提醒
	private void startTimer(int msg, int time)
	{
		// Only one timer can be pending: timerMsg is overwritten and the old post cancelled, so a
		// second call replaces the first. A time of 30 posts with 30000 ms.
		Util.Trace("msg==startSystemTimer=" + msg);
		Util.Trace("time==startSystemTimer=" + time);
		timerMsg = msg;
		// Without this, an old and a new post would both fire, and each would send the latest
		// timerMsg.
		delayHandler.removeCallbacks(timerTask);
		delayHandler.postDelayed(timerTask, time * 1000);
	}

	/**
	 * Opens a dialog preset to the current date of a China-locale calendar; that same Calendar
	 * goes to DateSetListener, which overwrites it with the choice.
	 */
	private void showDatePicker()
	{
		Util.Trace("[Utils]...getDate");
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		DatePickerDialog.OnDateSetListener OnDateSetListener = new DateSetListener(this, cal);
		new DatePickerDialog(context, OnDateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();

	}
		   
	/**
	 * Opens a 24-hour time dialog preset to the current hour and minute; TimeSetListener receives
	 * the choice.
	 */
	private void showTimePicker()
	{
		Util.Trace("[Utils]...getTime");
		Calendar cal = Calendar.getInstance(Locale.CHINA);

		TimePickerDialog.OnTimeSetListener OnTimeSetListener = new TimeSetListener(this, cal);
		new TimePickerDialog(context, OnTimeSetListener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();

	}

	/**
	 * Returns MiB as an int: available blocks when type is 0, all blocks otherwise, times the
	 * block size. A missing path returns 0. Example: 2048 blocks of 4096 bytes give 8388608 /
	 * 1048576 = 8.
	 */
	public static int getStorageSize(String path, int type)
	{
		File dir = new File(path);
		if (!dir.exists())
		{
			return 0;
		}

		StatFs fstate = new StatFs(dir.getPath());
		long blocksizes = fstate.getBlockSize();
		// return *M
		int size = 0;
		if (type == 0)
		{
			size = (int) (fstate.getAvailableBlocks() * blocksizes / (1024 * 1024));
			Util.Trace("getStorageSize path: " + path + ", availablesize: " + size);
		}
		else
		{
			size = (int) (fstate.getBlockCount() * blocksizes / (1024 * 1024));
			Util.Trace("getStorageSize path: " + path + ", allsize: " + size);
		}
		return size;
	}

	
	/**
	 * Hands the URL to whichever activity resolves ACTION_VIEW for that URI, so the target depends
	 * on its scheme.
	 */
	private void openUrl(String url)
	{
		Util.Trace("[Utils]...appRecommend...url=" + "=" + url);
		Uri uri = Uri.parse(url);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		VenusActivity.appActivity.startActivity(intent);

	}
	
	/**
	 * Leaves full-screen mode and records that the status bar is shown. It then re-applies the
	 * render view's layout at the origin with the size the activity reports after the flag change.
	 */
	private void showStatusBar()
    {
    	Util.Trace("[Utils]......addStatusBar==" );
    	VenusActivity.appActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	VenusActivity.getInstance().mRealityHaveStatusBar = true;
    	VenusActivity.getInstance().venusView.setLayoutParams(new AbsoluteLayout.LayoutParams(VenusActivity.getInstance().javaGetRenderWidth(), VenusActivity.getInstance().javaGetRenderHeight(), 0, 0));
    }
    
    /**
     * Mirror of showStatusBar: enters full-screen, clears the status-bar record, and resizes the
     * render view the same way.
     */
    private void hideStatusBar()
    {
    	Util.Trace("[Utils]......clearStatusBar==" );
		VenusActivity.appActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);   // 全屏，隐藏通知栏
		VenusActivity.getInstance().mRealityHaveStatusBar = false;
		VenusActivity.getInstance().venusView.setLayoutParams(new AbsoluteLayout.LayoutParams(VenusActivity.getInstance().javaGetRenderWidth(), VenusActivity.getInstance().javaGetRenderHeight(), 0, 0));
    }
    
    /**
     * Returns the activity's render width, not a raw display metric.
     */
    private int getRealScreenWidth()
    { 	
    	int width = VenusActivity.getInstance().javaGetRenderWidth();
    	Util.Trace("[Utils]......getRealScreenWidth=width=" + width);
    	
    	return width;
    }
    
    private int getRealScreenHeight()
    {
       	int height = VenusActivity.getInstance().javaGetRenderHeight();
       	Util.Trace("[Utils]......getRealScreenHeight=height=" + height);
       	return height;
    }
    
    // 判断微信是否已经安装了
	private String isWeChatInstalled()
	{
		Util.Trace("isWXAppInstalledAndSupported===");

		// Stays empty unless a package with exactly the hardcoded name is found, and that decides
		// the "true" or "false" answer.
		String appInfo = "";
		
		// Flags 0 lists every installed package visible to the app; the loop compares names one by
		// one.
		List<PackageInfo> packages = VenusActivity.appActivity.getPackageManager().getInstalledPackages(0);  
        Util.Trace("[getInstalledAppInfoById] id ="+"com.tencent.mm");
        for (int i=0;i<packages.size(); i++)
        {             
            PackageInfo packageInfo = packages.get(i);
            if(packageInfo.packageName.equals("com.tencent.mm"))
            {
            	appInfo = packageInfo.packageName;
            }
	     }
		Util.Trace("[getInstalledAppInfoById] appInfo"+appInfo);
		if(!appInfo.equals(""))
		{
			Util.Trace("appInfo==not=equals=kong==");
			return "true";
		}else
		{
			return "false";
		}
			
	}
    

    
    /**
     * Creates a WebView on each call only to read the default user agent from its settings; the
     * view is never attached.
     */
    private String getUserAgent()
    {
    	WebView web = new WebView(VenusActivity.appActivity);                //WebView对象创建
    	web.layout(0, 0, 0, 0);                                                               //web初始化
    	String ua = web.getSettings().getUserAgentString();         //取到用户代理
    	Util.Trace("userAgent==@@@=" + ua);
    	return ua;
    }
    
 // 根据ip获取到城市位置信息
 	private String fetchCityByIp()
 	{
 		// The endpoint comes from the ip.location.url system property, falling back to the
 		// built-in URL.
 		String requestToURL = System.getProperty("ip.location.url", "http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_AK");
 		Util.Trace("urlString=getIpAddress=="+requestToURL);
 		// Returned as an empty string on any failure, because every exception is caught and only
 		// logged.
 		String returnvalue = "";
 		HttpClient httpClient = new DefaultHttpClient();
 		HttpGet httpGet = new HttpGet(requestToURL);
 		
 		try
 		{
 			HttpResponse httpResponse = httpClient.execute(httpGet);
 			HttpEntity httpEntity = httpResponse.getEntity(); 
 			BufferedReader reader = new BufferedReader(new InputStreamReader(httpEntity.getContent())); 
 			
 			String inputLine = "";
 		    StringBuffer resultsb = new StringBuffer();                               
 				
 			// Joins the body's lines without newlines before parsing them as one JSON object.
 			while ((inputLine = reader.readLine()) != null)
 			{        
 				resultsb.append(inputLine);
 			}
 			String result= resultsb.toString();   //获得到返回的信息
 			Util.Trace("resultString==getIpAddress=" + result);
 			
 			if(result != null && result.length() > 0)
 			{
 				JSONObject jsonobject= new JSONObject(result);					
 				// optInt returns 0 when status is missing, so such a response is treated as
 				// success and parsing continues.
 				if(0 == jsonobject.optInt("status"))
 				{
 					String content = jsonobject.optString("content");
 					// content and address_detail are read as strings and parsed again; new
 					// JSONObject throws on an empty string, and the outer catch turns that into an
 					// empty result.
 					JSONObject address_content_json = new JSONObject(content);
 					String address_detail = address_content_json.optString("address_detail");
 					Util.Trace("add==getIpAddress=" + address_detail);
 					if(address_detail != null && address_detail.length() > 0)
 					{
 						JSONObject address_detail_json = new JSONObject(address_detail);
 						// Example: {"status":0,"content":{"address_detail":{"city":X}}} yields X,
 						// and a missing city yields an empty string.
 						String city = address_detail_json.optString("city");
 						returnvalue = city;
 						
 						Util.Trace("returnvalue=222=getIpAddress=" + returnvalue);
 					}
 				}
 				
 				Util.Trace("returnvalue==getIpAddress=" + returnvalue);
 			}
 	
 			
 		}catch(Exception e)
 		{
 			Util.Trace("error:" + e.getMessage());
 		}
 		
 		return returnvalue;
 	}

	/**
	 * Delegates the update to the AppUpdateObserver singleton with the given URL.
	 */
	private void startAppUpdate(String url)
	{
		
		Util.Trace("[Utils]......appUpdate=url=" + url);
		AppUpdateObserver.getInstance().startUpdate(url);
	}
	
	
	/**
	 * Does nothing while a client is running, so repeated calls during a request neither restart
	 * it nor add listeners. Otherwise it builds options: type 0 means no GPS and priority 2, 1
	 * means GPS and priority 2, 2 means GPS and priority 1, and other types leave both unset. It
	 * then creates a client and a listener and requests one fix.
	 */
	private void startLocation(int mtype)
	{
		if(locationClient != null && locationClient.isStarted())
		{
			return  ;
		}
		
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 设置返回结果采用的坐标系
		option.disableCache(true); // 设置不进行Cache
		option.setAddrType("all"); // 设置定位结果中包含地址信息
		
		switch (mtype)
		{
		case 0: // 不打开GPS
			option.setOpenGps(false);
			option.setPriority(2);
			break;
		case 1: // 打开GPS
			option.setOpenGps(true);
			option.setPriority(2);
			break;
		case 2: // 打开GPS，使用另一种优先级
			option.setOpenGps(true);
			option.setPriority(1);
			break;

		default:
			break;
		}
		// Assigned before registration, because LocationReceiver later reads
		// utils.locationListener and utils.locationClient to unregister and stop.
		locationListener = new LocationReceiver(this);
		
		// The application context ties the client to the application rather than to the activity.
		locationClient = new LocationClient(context.getApplicationContext());
		locationClient.registerLocationListener(locationListener); 
		
		locationClient.setLocOption(option);
		locationClient.start();
		locationClient.requestLocation(); //定位请求
		
	}
	
	
	/**
	 * Cancels the notification this app posted with that id and no tag.
	 */
	private void clearNotification(int id)
	{
		Util.Trace("[Utils]......clearNotificationById=id=" + id);
		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancel(id);
	}
	
	/**
	 * Cancels every notification this app has posted.
	 */
	private void clearAllNotifications()
	{
		Util.Trace("[Utils]......clearAllNotification=id=");
		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancelAll();
	}

	
	
	//保存夜间模式设置
	private void saveNightMode(int nightMode)
	{
		// Stored in the henewsMode preferences file under henesNightMode, so readers must use the
		// same file name and key.
		Context ctx = VenusActivity.appActivity;
		SharedPreferences prefs = ctx.getSharedPreferences("henewsMode", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("henesNightMode", nightMode);
		// commit writes synchronously, so the value is saved before execute returns.
		editor.commit();
	}
	
}
