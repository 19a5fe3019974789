/*
 * Hosts the Cocos2d-x game as an Android activity and links it to platform UI. JavaTools gets
 * mHandler in onCreate, and each SHOW_DIALOG message sent through it becomes a modal alert dialog
 * whose button presses go back through JavaTools. displayWebView, updateURL and removeWebView post
 * work to the UI thread to place, point and remove one WebView inside a full-window overlay.
 * m_webviewShowing and m_needExit tie that web view to the back key and to onPause, and an
 * orientation listener switches between the two landscape orientations.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class LOL extends Cocos2dxActivity 
{
	static 
	{
        // Loads the native game library when the class is first initialised, before any instance
        // exists.
        System.loadLibrary("cocos2dcpp");
	}
	
	private OrientationEventListener mOrientationListener;
	/**
	 * Created by displayWebView and destroyed by removeWebView; updateURL needs displayWebView to
	 * have run first.
	 */
	WebView m_webView;
	/**
	 * Full-window overlay holding the web view, added once in onCreate.
	 */
	FrameLayout  m_webLayout;
	/**
	 * Only message code the handler acts on; other codes are ignored.
	 */
	public static final int SHOW_DIALOG = 1000;
	private Dialog dialog = null;
	/**
	 * Set in onCreate and read through getInstance by the dialog callbacks and NotificationServ;
	 * null until the first onCreate.
	 */
	public static LOL activity = null;
	/**
	 * True from a displayWebView call until removeWebView; while true, onPause ends the process
	 * instead of pausing.
	 */
	boolean m_needExit = false;
	/**
	 * Read and written only on the UI thread; decides whether back closes the web view or opens
	 * the exit menu.
	 */
	boolean m_webviewShowing = false;
	
	// 显示对话框，按钮点击结果回传给JavaTools
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The no-argument Handler binds to the looper of the thread that builds the activity,
			// the main thread, so dialogs are built on the UI thread whatever thread sends the
			// message.
			switch (msg.what)
			{
			case SHOW_DIALOG:
				{
					// msg.obj must be a DialogMsg; a null button2 selects the one-button form.
					DialogMsg dm = (DialogMsg) msg.obj;
					if (dm.button2 == null)
					{
						// Not cancelable, so the dialog can only end through a button, and each
						// button resumes the game and reports its index.
						new AlertDialog.Builder(LOL.this).setTitle(dm.title).setMessage(dm.msg).setCancelable(false)
								.setPositiveButton(dm.button1, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								LOL.activity.onResume();
								JavaTools.clickbuttonIndex1();
							}
						}).create().show();
						// Pauses the game by hand while the dialog shows; this runs this class's
						// onPause, so the JavaTools listener stays cancelled until a button calls
						// onResume.
						LOL.getInstance().onPause();
						break;
					}
					// Two-button form: button1 is the positive button and reports index 1, button2
					// is the negative one and reports index 2.
					new AlertDialog.Builder(LOL.this).setTitle(dm.title).setCancelable(false).setMessage(dm.msg)
							.setNegativeButton(dm.button2, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LOL.activity.onResume();
							dialog.dismiss();
							JavaTools.clickbuttonIndex2();
						}
					}).setPositiveButton(dm.button1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							LOL.activity.onResume();
							JavaTools.clickbuttonIndex1();
						}
					}).create().show();
					LOL.getInstance().onPause();
					break;
				}
			default:
				break;
			}
		}
	};
	
    /**
     * Returns the most recently created instance, or null before onCreate.
     */
    public static LOL getInstance()
    {
        return activity;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//FLAG_KEEP_SCREEN_ON
        Cocos2dxHelper.nativeSetContext(this);         
        // The handler is passed before activity is set; its messages run on the main looper only
        // after onCreate returns, when activity is already set.
        JavaTools.init(mHandler);  
        activity = this;
        GooglePatcher.setContext(this);
		m_webLayout = new  FrameLayout(this);
		// addContentView adds the overlay on top of any content already set, so the web view later
		// draws over the game.
		addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		m_needExit = false;
		m_webviewShowing = false;
    	TalkingDataServ.init(getApplicationContext());
		TalkingDataGAServ.init(getApplicationContext());
        System.out.println("[GameSDK]GameSDKServ.getInstance1");
        GameSDKServ sdkService = GameSDKServ.getInstance();
        System.out.println("[GameSDK]GameSDKServ.getInstance2");
        sdkService.init(this);
        System.out.println("[GameSDK]GameSDKServ.getInstance3");
		
		TestinAgent.init(this, "YOUR_TESTIN_APP_KEY", "");  //appid
		
		startOrientationChangeListener();
    }
    
    private final void startOrientationChangeListener() {  
        mOrientationListener = new OrientationEventListener(this) {  
          
            @Override  
            public void onOrientationChanged(int rotation) {  
              
            	// rotation is in degrees 0 to 359, or -1 when the device lies flat; 90 selects
            	// reverse landscape, while 270 and -1 select landscape.
            	if(((rotation >= 0)&&(rotation < 180)))
            	{
            		//设置你想要的方向
            		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);  
            	}
            	else
            	{
            		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            	}
            }
        };          
        mOrientationListener.enable();  
    }  
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// Requests RGB 5-6-5 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
    	// buffer.
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    /**
     * Measures only the first character of key at the given text size and prints its bounds; key
     * must hold at least one character or getTextBounds throws.
     */
    public float  getTextHeightWidth(String key,int size)
    {
    	 Paint mPaint = new Paint();
    	 mPaint.setTextSize(size);
         Rect  rect = new Rect();
         mPaint.getTextBounds(key, 0, 1, rect);
         System.out.println("getTextHeightWidth height:"+rect.height()+" width:"+rect.width());
    	return 0.0f;
    }
    
    
    @Override
    protected void onDestroy()
    {
    	 System.out.println("============onDestroy=============");
    	System.exit(0);
    	super.onDestroy();
    }
    
    @Override
    protected void onPause()
    {
    	// While a web view is up, any pause ends the whole process; otherwise the normal pause
    	// runs, then the listener is cancelled and analytics paused.
    	if(m_needExit)
    		System.exit(0);
    	else
			super.onPause();
    	
    	JavaTools.CancelListener();
		TalkingDataGAServ.onPause(this);
    }
    
    @Override
    protected void onResume()
    {
        // Restores what onPause cancelled; the dialog buttons also call this directly.
        super.onResume();
        JavaTools.RegisterListener();
        TalkingDataGAServ.onResume(this);
    }
    
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !m_webviewShowing) {
            // Only the first key-down of a back press opens the exit menu; repeats are ignored.
            // While a web view shows, back only closes it, in onKeyDown below.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
            	  // ExitMenu is posted to the UI thread instead of running inside the key
            	  // dispatch.
            	  runOnUiThread(new Runnable()
                  {
                      @Override
                      public void run()
                      {                        
                          JavaTools.ExitMenu();
                      }
                  });
            }
        }
        // Every event, a handled back press included, still goes through the default dispatch,
        // which is how onKeyDown sees back while the web view shows.
        return super.dispatchKeyEvent(event);
    }
    
	/**
	 * Keeps packages whose FLAG_SYSTEM bit is clear, the user-installed apps; a set bit gives a
	 * positive AND and the package is skipped.
	 */
	public static List<PackageInfo> getAllApps(Context context) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		List<PackageInfo> paklist = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = paklist.get(i);
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				apps.add(pak);
			}
		}
		return apps;
	}
	
	/**
	 * Scans user-installed packages for one exact package name, printing every app label; the loop
	 * does not stop at a match, and with no match the result is false.
	 */
	public static boolean getisInstallTencentPlatformApp(){
		boolean isInstallTencent = false;
		PackageManager pManager = getContext().getPackageManager();
	    List<PackageInfo> appList = getAllApps( getContext() );
	    for( int i =0;i<appList.size();i++){
	    	PackageInfo pinfo = appList.get(i);
	    	System.out.println("Application Name[" + i + "] = " + pManager.getApplicationLabel(pinfo.applicationInfo).toString());
	    	if("com.tencent.android.qqdownloader".equals(pinfo.applicationInfo.packageName)){
	    		  isInstallTencent = true;
	    		  System.out.println("Package Name [" + i + "] = " + pinfo.applicationInfo.packageName);
	    	}
	    }
	    
		return isInstallTencent;
	}
    
    /**
     * A second call while the web view shows reuses it and only moves, resizes and reapplies
     * settings; x, y, width and height are pixels within the overlay.
     */
    public void displayWebView(final int x,final int y,final int width,final int height,final int orgWidth)
    {
		// Set at once on the calling thread, before the view exists, so a pause before the
		// UI-thread run already ends the process.
		m_needExit = true;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!m_webviewShowing) {
					m_webView = new WebView(LOL.this);
					m_webView.getSettings().setJavaScriptEnabled(true);
					m_webView.getSettings().setAllowFileAccess(true);// 设置可以访问文件
					m_webLayout.addView(m_webView);

					// 添加监听器
					m_webView.setWebViewClient(new WebViewClient(){
						 @Override
						    public boolean shouldOverrideUrlLoading(WebView view,String url)
						    {
						          // Returning false keeps link navigation inside this web view
						          // rather than handing it to another app.
						          return false;
						    }
						
					});

				}
				
				// A view added to a FrameLayout without parameters gets FrameLayout.LayoutParams,
				// so this cast holds; the margins place the view and width and height size it.
				FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams)m_webView.getLayoutParams();
				linearParams.leftMargin = x;
				linearParams.topMargin = y;
				linearParams.width  = width;
			    linearParams.height  =height;
			    m_webView.setLayoutParams(linearParams); //这里设置位置大小

				// A transparent background lets the game show through parts of the page that are
				// not painted.
				m_webView.setBackgroundColor(Color.TRANSPARENT);
				m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				m_webView.getSettings().setAppCacheEnabled(false); 
				
				 WebSettings  webSettings = m_webView.getSettings();
		         webSettings.setLoadWithOverviewMode(true);
				 webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		        
				// Set last, on the UI thread, so a later removeWebView run finds a fully placed
				// view.
				m_webviewShowing = true;
			}
		});
    }

    public void updateURL(final String url)
    {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted runnables run in order on the UI thread, so a displayWebView made earlier
				// from the same thread has already created the view.
				m_webView.loadUrl(url);

			}
		});
    }
    
    public void removeWebView()
    {
    	// Cleared at once so onPause stops ending the process even before the UI thread removes
    	// the view.
    	m_needExit = false;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Checked on the UI thread, so a displayWebView posted before this call is removed.
				if(m_webviewShowing)
				{
					m_webviewShowing = false;
					// Detached before being destroyed; the field still refers to the destroyed
					// view until the next displayWebView replaces it.
					m_webLayout.removeView(m_webView);
					m_webView.destroy();
				}
			}
		});
    }
    
    //按返回键关闭
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the web view shows closes it and is consumed; any other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK&&m_webviewShowing) {    
        	removeWebView();
        	return true;
        }else 
            return super.onKeyDown(keyCode, event);
    }
}
