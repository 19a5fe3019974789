/*
 * A launch-time activity: it puts a copy of the splash drawable in an ImageView, schedules the
 * switch to the game activity on the main looper, and leaves the back stack when it switches.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Splash screen. It shows the splash image full screen for SPLASH_DISPLAY_LENGTH ms, then starts
 * LOL.
 */
public class Main extends Activity {
	 /** 设置启动画面显示的时间 (毫秒数) */
    private final int SPLASH_DISPLAY_LENGTH = 2000; // 延迟两秒
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	ImageView bg=new ImageView(this);
    	// The cast means R.drawable.splash must resolve to a BitmapDrawable, or it throws.
    	BitmapDrawable bmpDraw=(BitmapDrawable) getResources().getDrawable(R.drawable.splash);  
    	Bitmap bmp=bmpDraw.getBitmap(); 
    	Bitmap newbm = Bitmap.createBitmap(bmp);  
    	bg.setImageBitmap(newbm);
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	addContentView(bg, params);
        // 设置延迟执行
        new Handler().postDelayed(new Runnable() {
            public void run() { // 转向
            	Intent mainIntent = new Intent(Main.this, LOL.class);
                Main.this.startActivity(mainIntent);  
                // Finishing here removes the splash from the back stack, so back in the game does
                // not return to it.
                Main.this.finish();
            }
        }, SPLASH_DISPLAY_LENGTH); 
         
        // 设置渐隐渐现的动画效果
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
