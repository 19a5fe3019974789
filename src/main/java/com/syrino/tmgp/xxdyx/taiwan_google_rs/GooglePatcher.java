/*
 * Prepares the game's versioned expansion file: a .obb in external storage is checked against an
 * expected digest, extracted into app-private storage, and marked done with a tag directory so
 * later launches go straight to the game. getAPKExpansionFiles is the entry point, and it is
 * called again after a download finishes or an extraction fails, so the flow repeats until the tag
 * exists or an error is posted. Static fields carry state between threads: the cached CDN
 * parameters, the byte count read by the progress loop, and the m_update flag that stops that
 * loop. Outcomes go through mHandler, which forwards either an error code or the enter-game signal
 * to native calls on the GL thread.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GooglePatcher {
	/**
	 * Values for Message.what handled by mHandler, while the MSG_ codes go in arg1, so
	 * MSG_UNZIPERROR sharing 0 with SHOW_MSGDIALOG causes no clash.
	 */
	private static final int SHOW_MSGDIALOG = 0;
	private static final int MSG_UNZIPERROR = 0;
	private static final int MSG_DOWNLOADERROR = 1;
	private static final int MSG_MD5ERROR = 2;
	private static final int ENTERGAME = 1;
	/**
	 * Appended to the external storage root, giving <storage>/Android/obb/<package>.
	 */
	private static final String EXP_PATH = "/Android/obb/";
	private static final String INSTANT_PATH = "/data/data/";

	
	private static Context sContext;
	
	public static void setContext(Context pContext){
		sContext = pContext;
	}
	
	
	/**
	 * Result has no trailing separator, so callers add File.separator before a file name.
	 */
	public static String getExpPath(){
		System.out.println("[Patcher]Java getExpPath1");
		
	       String exSdCardPath = Environment.getExternalStorageDirectory().toString();
	       
	       System.out.println("[Patcher]Java getExpPath2");
	       
	       String mPackName = LOL.getInstance().getPackageName();

		       
		   System.out.println("[Patcher]Java getExpPath3");
		   
		   String path = exSdCardPath + EXP_PATH + mPackName;
	       return path;
	}
	
	/**
	 * Same base name as the .obb but ending in .zip; the downloaded file carries this name while
	 * it is verified and extracted, and is renamed back to .obb only after extraction succeeds.
	 */
	public static String getPatchFileZipPath(){
	       return getExpPath() + File.separator + getObbFileName() + ".zip";
	}
	
	public static String getPatchFilePath(){
		System.out.println("[Patcher]Java getPatchFilePath1");
		
	       String path = getExpPath();
	       System.out.println("[Patcher]Java getPatchFilePath2");
	       System.out.println("[Patcher]Java getPatchFilePath3 path = " + path + File.separator + getObbFileName() + ".obb");
	       return path  + File.separator +  getObbFileName() + ".obb";
	}

    /**
     * Example: package "com.a.b" with client version 12 gives "com.a.b_v12", so each client
     * version gets its own obb, zip and tag names.
     */
    public static String getObbFileName(){
	   String mPackName = LOL.getInstance().getPackageName();
	   String mClientVersion = String.valueOf(JavaTools.getClientVersion());
	   String obbName = mPackName + "_v" + mClientVersion;
	   return obbName;
	}
    
    /**
     * Built under /data/data/<package>/files/tag/<obbName>; getTagFileExist tests it as a
     * directory to mark that this version has been extracted.
     */
    public static String getTagFilePath(){
		   String mPackName = LOL.getInstance().getPackageName();
		   String obbName = getObbFileName();
		   String tag_file = INSTANT_PATH +mPackName + File.separator  + "files" + File.separator + "tag"  + File.separator + obbName;
		   return tag_file;
	}
    
    /**
     * Ends with a separator; the zip's contents are extracted into this directory.
     */
    public static String getUnZipFilePath(){
        String mPackName = LOL.getInstance().getPackageName();
 	    String path = INSTANT_PATH +mPackName + File.separator  + "files" + File.separator + "obb" + File.separator;
 	    return path;
    }  
     
    /**
     * The last arguments to getAPKExpansionFiles, kept so callbacks and the unzip thread can call
     * it again with the same values.
     */
    static String Language_loading = "";
    private static String Language_unzipping = "";
    private static String m_cdn_url = "";
    private static String m_cdn_md5 = "";
    private static int m_cdn_size = 0;
    
    public static void getAPKExpansionFiles(String language_loading,String language_unzipping,String cdn_url,String cdn_md5,int cdn_size){
    	System.out.println("[Patcher]Java getAPKExpansionFiles1");
        Language_loading = language_loading;        Language_unzipping = language_unzipping;
        m_cdn_url = cdn_url;
        m_cdn_md5 = cdn_md5;
        m_cdn_size = cdn_size;
        System.out.println("[Patcher]Java m_cdn_url=" + m_cdn_url + " m_cdn_md5="+m_cdn_md5+" m_cdn_size="+m_cdn_size);
        
        // When external storage is not mounted, the method only logs, and no message reaches
        // mHandler.
        if (Environment.getExternalStorageState().equals("mounted")) {
        	System.out.println("[Patcher]Java getAPKExpansionFiles2");
            String renamefilePath = getPatchFileZipPath();
        	System.out.println("[Patcher]Java getAPKExpansionFiles3");
        	String patchFilePath = getPatchFilePath();
        	System.out.println("[Patcher]Java getAPKExpansionFiles4");
        	File patchFile = new File(patchFilePath);
        	File renamefile = new File(renamefilePath);
        	System.out.println("[Patcher]patchFile = " + patchFile);
        	System.out.println("[Patcher]renamefile = " + renamefile);
        	
	           // An existing .obb is either already extracted (tag present) or a fresh download
	           // that still needs checking.
	           if (patchFile.exists()) {
	        	   String md5_f = getFileMD5(patchFilePath); 
	      	         
	      	         long size_f = patchFile.length();
	      	         System.out.println("[Patcher]Java getAPKExpansionFiles5 md5_f =" + md5_f + " size_f =" + size_f);
	      	         
	      	    // the tag file marks an obb that has already been extracted
	      	    if (getTagFileExist()){
	      	    	 System.out.println("[Patcher]Java getAPKExpansionFiles6");
      	    	 	 enterToGame();  
          	      } else {   
		        	         // A zip left over from an earlier run is passed to removeDirectory
		        	         // first so the rename below has a free target.
		        	         if (renamefile.exists()) {
		        	            System.out.println("[Patcher]Java renamefile.exists()");
		        	        	JavaTools.removeDirectory(renamefilePath);
		        	         }			        	         
		        	         System.out.println("[Patcher]Java getAPKExpansionFiles7");
		        	      // After this rename no .obb remains, so if the digest check or the
		        	      // extraction fails, the next call takes the download branch. The rename
		        	      // result is only logged.
		        	      boolean res = patchFile.renameTo(renamefile); 
		        	         System.out.println("[Patcher]Java patchFile.renameTo res =" + res);
		        	         System.out.println("[Patcher]Java getAPKExpansionFiles8");
		        	         
		        	         // The digest is taken from the renamed path, so it has to follow the
		        	         // rename.
		        	         String md5 = getFileMD5(renamefilePath); 
		        	         System.out.println("[Patcher]md5 = " + md5);
		        	         System.out.println("[Patcher]m_cdn_md5 = " + m_cdn_md5);
		        	         
		        	         // Plain string equality, so the native digest and m_cdn_md5 must use
		        	         // the same text format, letter case included.
		        	         if (md5.equals(m_cdn_md5)){
		        	        	 System.out.println("[Patcher]Java getAPKExpansionFiles9");
		        	        	 String unzipfilePath = getUnZipFilePath();
		        	        	 System.out.println("[Patcher]unzipfilePath = " + unzipfilePath);
		        	        	 File resdir = new File(unzipfilePath);
		        	        	 System.out.println("[Patcher]Java getAPKExpansionFiles10");
		        	        	 // Clears the extraction directory so files from another version
		        	        	 // do not stay next to the new ones.
		        	        	 if (resdir.exists()){
		        	        		 System.out.println("[Patcher]Java getAPKExpansionFiles11");
		        	        		 JavaTools.removeDirectory(unzipfilePath);
		        	        	 }
		        	        	 
		        	        	 System.out.println("[Patcher]Java getAPKExpansionFiles12");
		        	        	 JavaTools.createDirectory(unzipfilePath);
		        	        	 // The dialog is built on the UI thread, and unzipDialog is
		        	        	 // assigned before the extraction thread starts, because that
		        	        	 // thread dismisses it.
		        	        	 LOL.getInstance().runOnUiThread(new Runnable(){	  
		      	            		@Override
		      	            		public void run() {
		      	            		System.out.println("[Patcher]Java getAPKExpansionFiles12");  
			                 		   	unzipDialog = new ProgressDialog(LOL.getContext());
			                 		   	unzipDialog.setMessage(Language_unzipping);
			                 		   	unzipDialog.setCancelable(false);
			                 		   	unzipDialog.setIndeterminate(true);
			                 		   	unzipDialog.show();
		      	            		new Thread(unzip).start();
		      	            		}});
		        	         }else{
		        	        	 Message msg = new Message();
		        	        	 msg.what =SHOW_MSGDIALOG;
		        	        	 msg.arg1 =MSG_MD5ERROR;    
		        	        	 mHandler.sendMessage(msg);
		        	         }
	        	         }	
	              } else {
	       		      System.out.println("[Patcher]Java patchFile.exists() = false");
	       		        // An empty URL leaves nothing to download and is reported as a download
	       		        // error.
	       		        if ("".equals(m_cdn_url)){
		              		Message msg = new Message();	
		              		msg.what =SHOW_MSGDIALOG;
		              		msg.arg1 =MSG_DOWNLOADERROR;    
		              		mHandler.sendMessage(msg);
		           	    }else{
		           	    	System.out.println("[Patcher]Java getAPKExpansionFiles13");
		           	    	System.out.println("[Patcher]cdn下载 = " + m_cdn_url); 
		           	    	
		           	    	JavaTools.createDirectory(getExpPath());
		      	         
		      	            String url = "http://" +  m_cdn_url + "?d=t=" + JavaTools.GetCurTimeFrom1970();
		      	            System.out.println("[Patcher]url =" + url);
		      		        
		      		        // Integer division: m_cdn_size 2097152 gives "/2048KB".
		      		        totalKB = "/" + m_cdn_size/1024 + "KB";
		      		        // Starts the dialog and the polling loop before the download; in the
		      		        // code shown, m_update is cleared again only by OnLoadFinished,
		      		        // OnLoadError or DownloadFileAsync.
		      		        ShowProgressBar();
		      		        DownloadUtils.download(url,"" + getObbFileName()+".obb" ,getExpPath(),1,m_cdn_size);
		           	    }
	              }
           } else {
        	   System.out.println("[Patcher]Java getAPKExpansionFiles 22");
           }
    }
    
    /**
     * Shared by the progress loop, DownloadFileAsync and the load callbacks; it stays null until
     * the UI-thread Runnable in ShowProgressBar has run.
     */
    static ProgressDialog progressBar;
    private static  ProgressDialog unzipDialog;
         
          /**
           * Builds the dialog on the UI thread and starts UpdateProgressBarAsync from that
           * Runnable, since AsyncTask.execute must be called on the UI thread.
           */
          public static void ShowProgressBar(){           
        	  m_update = true; // before the download starts, which clears it when it ends
        	  LOL.getInstance().runOnUiThread(new Runnable(){	  
        		@Override
        		public void run() {
    		   progressBar = new ProgressDialog(LOL.getContext());
    		   progressBar.setMessage(Language_loading);
    		   progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    		   progressBar.setCancelable(false);
    		   progressBar.setProgress(0);
    		   progressBar.setMax(100);
    		   progressBar.show();    
    		   new UpdateProgressBarAsync().execute();
        		}});
          }
          
          /**
           * Absolute byte count so far, set by UpdateProgress or by DownloadFileAsync and read by
           * the polling loop.
           */
          static int total;
		  static float speed = 0;
          static String totalKB = "";
          /**
           * Stores an absolute count, not an increment, so callers pass the running total.
           */
          public static void UpdateProgress(int size){
        	     total = size;  	 
          }
          public static int percent = 0;
          
          /**
           * Volatile so the polling loop on its background thread sees a clear made by another
           * thread.
           */
          private static volatile boolean m_update = true;
          /**
           * Polls every 500 ms until m_update is false, turning the shared byte count into a
           * percent and a speed for the dialog.
           */
          public static class UpdateProgressBarAsync extends AsyncTask<String, String, String>{           
             @Override
             protected String doInBackground(String... aurl) {
                   
            	 // Resets the byte baseline; origTime keeps its value from the last tick or run.
            	 origTotal=0;
            	 maxTotal =0;
                 while(true){
                	    if(m_update == false)
                	    	break;
                	    
                	 	long curTime = System.currentTimeMillis();
                	 	long curtotal = total - origTotal;
                	 	// Bytes per millisecond, rounded down to two decimals and shown as KB/s:
                	 	// 51200 bytes over 500 ms gives 51200*100/500 = 10240, then 102.4.
                	 	speed = (int)(curtotal*100.0f/(curTime-origTime))/100f;
                	 	// Measured against m_cdn_size, not the server's length: 1048576 of 2097152
                	 	// gives 50.
                	 	percent = (int)((float)total / m_cdn_size*100);
                	 	System.out.println("[Patcher]Java UpdateProgress() curtotal=" + total + "m_cdn_size="+m_cdn_size+ "percent="+percent);
           			 	// The Runnable reads total, speed and percent when it runs on the UI
           			 	// thread, so it may show values newer than this tick's.
           			 	LOL.getInstance().runOnUiThread(new Runnable(){	  
             	    		@Override
             	    		public void run() {
                 		   	progressBar.setMessage(Language_loading + "\n" + total/1024 + totalKB +"\n" + speed + "KB/s");
                 		   	progressBar.setProgress(percent);
             	    		}});
           			 	// This tick becomes the baseline for the next speed calculation.
           			 	origTime = curTime;
           			    origTotal = total;
           			 	try {
               		   	Thread.sleep(500);} 
           			 	catch (InterruptedException e) {
           			 	e.printStackTrace();}        
                 }
                 return null;
             }             
          }
	   private static long origTime;
	   private static int origTotal;
	   private static int maxTotal;
      
 
       /**
        * Downloads the URL passed to execute straight to the .obb path with HttpClient, publishing
        * percent progress and calling getAPKExpansionFiles again on success.
        */
       public static class DownloadFileAsync extends AsyncTask<String, String, String>{   
    	   /**
    	    * Set in doInBackground and read in onPostExecute, which AsyncTask runs on the UI
    	    * thread after the background work ends.
    	    */
    	   private boolean isDownLoadSuc = false;
	   
	   @Override
       protected void onPreExecute() {
 		  System.out.println("[Patcher]onPreExecute");
 		  ShowProgressBar();
           super.onPreExecute();
       }  

	   @Override
       protected String doInBackground(String... aurl) {   
		    HttpResponse httpResponse = null;
	        HttpEntity httpEntity = null;
	        InputStream inputStream = null;
	        OutputStream outputStream = null;
	        
	        HttpGet httpRequest = new HttpGet(aurl[0]);
	        HttpClient httpClient = new DefaultHttpClient();
	        
	        try {
	            httpResponse = httpClient.execute(httpRequest);
	            
	            // Only status 200 counts as success; any other status stops the loop and posts a
	            // download error.
	            if(httpResponse.getStatusLine().getStatusCode() == 200){
	            	httpEntity = httpResponse.getEntity();

	            	long length = httpEntity.getContentLength();
	            	// Replaces the size text with the server's declared length.
	            	totalKB = "/" + length/1024 + "KB";
	            	
	            	inputStream = httpEntity.getContent();
	        		byte[] b = new byte[100*1024];
	        		String patchFilePath = getPatchFilePath();
	            	File file = new File(patchFilePath);
                     System.out.println("[Patcher]doInBackground " + file);
	        		try{Thread.sleep(1);} catch (InterruptedException e) {e.printStackTrace();} 
	        		// Writes under the final .obb name, so a partial file looks like a finished
	        		// one; the failure paths call cleanFile to remove it.
	        		outputStream = new FileOutputStream(file);
	    		
	    		    // Shares total with the polling loop, which keeps computing its percent from
	    		    // m_cdn_size.
	    		    total = 0;
	    		    while(true){  		        
                    int readedLength = inputStream.read(b);  				  
  				    if(readedLength==-1){
				        System.out.println("[Patcher]doInBackground readedLength = -1");
				        break;
  				    }  					  
  				    // Writes only the bytes read, since the last chunk is usually shorter than the
  				    // 100 KB buffer.
  				    outputStream.write(b, 0, readedLength);
	  				outputStream.flush();
	  				total+=readedLength;
	  				// The long multiply keeps total*100 from overflowing int: 1048576 of 2097152
	  				// gives 50.
	  				publishProgress("" + (int) ((total * 100L) / length));	           
	  				// Stops as soon as the declared length has arrived instead of waiting for end
	  				// of stream.
	  				if (total == length) {
	  					System.out.println("[Patcher]doInBackground total == length");
	  						break;
	  				}
	  				try{Thread.sleep(1);} catch (InterruptedException e) {e.printStackTrace();} 	
	            }

	            System.out.println("[Patcher]download finish");	       
	  				
  				inputStream.close();
  				outputStream.close();
  	            
  				isDownLoadSuc = true;
  				
  				m_update = false;
  				}else{
  					isDownLoadSuc = false;
  					m_update = false;
  					Message msg = new Message();
  		    		msg.what = SHOW_MSGDIALOG;
  		    		msg.arg1 = MSG_DOWNLOADERROR; 
  		    		mHandler.sendMessage(msg);
  		    		
  					System.err.println("[Patcher]httpResponse status code = " +  httpResponse.getStatusLine().getStatusCode());	  				
  				}
  				
	  		} catch (ClientProtocolException e) {   
	  			e.printStackTrace();
	  			isDownLoadSuc = false;
	  			cleanFile();
	  			Message msg = new Message();
	    		msg.what = SHOW_MSGDIALOG;
	    		msg.arg1 = MSG_DOWNLOADERROR; 
	    		mHandler.sendMessage(msg);
	    		m_update = false;
	  		} catch (MalformedURLException e) {
	  			isDownLoadSuc = false;
  				e.printStackTrace();
  				m_update = false;
	  		} catch (IOException e) {
  				isDownLoadSuc = false;
  				cleanFile();
	  			Message msg = new Message();
	    		msg.what = SHOW_MSGDIALOG;
	    		msg.arg1 = MSG_DOWNLOADERROR; 
	    		mHandler.sendMessage(msg);
  				e.printStackTrace();
  				m_update = false;
	  		} finally {
	  			httpClient.getConnectionManager().shutdown();
	  			try{if (outputStream != null) outputStream.close();} catch (IOException e) {e.printStackTrace();}
	  		}

	        return null;
	  	}
	   
		   @Override
	       protected void onProgressUpdate(String... progress) {
			   progressBar.setProgress(Integer.parseInt(progress[0]));
	           super.onProgressUpdate(progress);
	       }
	        
	        @Override
	       protected void onPostExecute(String result) {
	        	System.out.println("[Patcher]result =" + result);
	        	if (isDownLoadSuc){
	        		getAPKExpansionFiles(Language_loading,Language_unzipping,m_cdn_url,m_cdn_md5,m_cdn_size);
	        	}
	            progressBar.dismiss(); 
	            m_update = false;
	            super.onPostExecute(result);
	       }
	       /**
	        * Passes the .obb path to removeDirectory so the next getAPKExpansionFiles call
	        * downloads again instead of checking a partial file.
	        */
	       protected void cleanFile() {
		        	 String patchFilePath = getPatchFilePath();
		        	 File file = new File(patchFilePath);
		        	 System.out.println("[Patcher]Java clean wrong file");
		        	 if (file.exists()){
		        		 System.out.println("[Patcher]Java file.exists()");
		        		 JavaTools.removeDirectory(patchFilePath);
		        	 }
	     } 
	}	 
       /**
        * Tests only for the .obb, not the tag, so true does not mean extraction has happened.
        */
       public static boolean getPatcherFileExist(){
    	 	 System.out.println("[Patcher]Java getPatcherFileExist1");
    	     String patchFileName = getPatchFilePath();
    	     System.out.println("[Patcher]Java getPatcherFileExist2");
    	     File obbfile = new File(patchFileName);
    	     System.out.println("[Patcher]Java getPatcherFileExist3");
    	     System.out.println("obbfile = " + obbfile);
    	     System.out.println("[Patcher]Java getPatcherFileExist4");
    	     
    	     if(obbfile.exists()){
    	    	 System.out.println("[Patcher]Java getPatcherFileExist return true");
    	    	 return true;
    	     }else{ 
    	    	 System.out.println("[Patcher]Java getPatcherFileExist return false");
    	    	 return false;  
    	     }  	  
       }
       
       /**
        * Stops the polling loop, removes any partial .obb and posts a download error; progressBar
        * must already exist, so this follows ShowProgressBar's UI Runnable.
        */
       public static void OnLoadError(){
    		   System.out.println("[Patcher]Java OnLoadError()");
    		   m_update = false;
    		   progressBar.dismiss();
    		   String patchFilePath = getPatchFilePath();
     	        File file = new File(patchFilePath);
     	    
    	        System.out.println("[Patcher]Java clean wrong file");
    	        if (file.exists()){
     	    		System.out.println("[Patcher]Java file.exists()");
     	    		JavaTools.removeDirectory(patchFilePath);
     	    	}	
    	        Message msg = new Message();
         		msg.what = SHOW_MSGDIALOG;
         		msg.arg1 = MSG_DOWNLOADERROR;    
         		mHandler.sendMessage(msg);
       }
       
       /**
        * Shows 100, stops polling, waits 200 ms before dismissing the dialog, then calls
        * getAPKExpansionFiles again to verify and extract the new file.
        */
       public static void OnLoadFinished(){
   		 System.out.println("[Patcher]Java OnLoadFinished()");
    		   progressBar.setProgress(100);
    		   m_update = false;
			   try{Thread.sleep(200);} 
			   catch (InterruptedException e) {
			   e.printStackTrace();} 
    		   progressBar.dismiss();
    		   getAPKExpansionFiles(Language_loading,Language_unzipping,m_cdn_url,m_cdn_md5,m_cdn_size);
       }
       	
       /**
        * Runs on its own thread: extracts, renames the zip back to .obb, then creates the tag
        * directory. An interruption before the tag exists leaves the file to be checked or
        * downloaded again on the next run.
        */
       static Runnable unzip = new Runnable() { 		 
   			@Override 
   			public void run() { 
   		      
   			    String zipfile = getPatchFileZipPath();
   		        String obbfile = getPatchFilePath();
   				System.out.println("[Patcher]zipfile = " + zipfile);
   				String unzipfile = getUnZipFilePath();
   				System.out.println("[Patcher]unzipfile = " + unzipfile);
   				
   				try { 	
   				    JavaTools.createDirectory(unzipfile);
   					ZipUtils.decompress(zipfile,unzipfile);
   					unzipDialog.dismiss();
   					
   					File zip_file = new File(zipfile);
   					File obb_file = new File(obbfile);
   					zip_file.renameTo(obb_file);
   					
   					String tag_file = getTagFilePath();
   					JavaTools.createDirectory(tag_file);
   					
   					Message msg = new Message();
         			msg.what = ENTERGAME;
         			mHandler.sendMessage(msg); 						
   				} catch (Exception ex) { 
   					unzipDialog.dismiss();
   					Message msg = new Message();
   		    		msg.what = SHOW_MSGDIALOG;
   		    		msg.arg1 = MSG_UNZIPERROR;    
   		    		mHandler.sendMessage(msg);
   					System.out.println("[Patcher]解压失败" + ex.getMessage());	
   					JavaTools.removeDirectory(zipfile);
   					JavaTools.removeDirectory(unzipfile);
   					getAPKExpansionFiles(Language_loading,Language_unzipping,m_cdn_url,m_cdn_md5,m_cdn_size);
   				} 
   				
   			} 
   		}; 
       /**
        * The no-argument Handler binds to the Looper of the thread that loads this class; worker
        * threads post here, and each case forwards to the GL thread.
        */
       private static Handler mHandler = new Handler() {
       		@Override
       		public void handleMessage(Message msg) { 
       			super.handleMessage(msg);
       			switch(msg.what){
       			case SHOW_MSGDIALOG:
       				// arg1 is copied into a final local because the Runnable runs later and the
       				// Message can be recycled once handleMessage returns.
       				final int msg_code = msg.arg1;
       				LOL.getInstance().runOnGLThread(new Runnable(){       
       					@Override
       					public void run() {	      
       		    			ShowMsgDialog(msg_code);	           						
       					}});
       				break;
       			case ENTERGAME:
       				LOL.getInstance().runOnGLThread(new Runnable(){       
       					@Override
       					public void run() {	      
       		    			enterToGame();	           						
       					}});
       			}
       		}
       };
       
       /**
        * Native functions; ShowMsgDialog gets one of the MSG_ codes as errCode.
        */
       public static native void ShowMsgDialog(int errCode);
       public static native void enterToGame();
       public static native void test();
       public static native String getFileMD5(String patchFilePath);
       /**
        * Runs on mHandler's thread; killProcess on the process's own id ends it, so finish and
        * System.exit run only if that call returns.
        */
       public static void exitGame(){  

	           mHandler.post(new Runnable() {  
                            @Override  
	                        public void run() { 
                            Process.killProcess(Process.myPid());  
                            LOL.getInstance().finish();  
                            System.exit(0);  
	                        }  
	           });  
       	 }
       
       /**
        * The tag is a directory made by JavaTools.createDirectory in the unzip thread, not a file.
        */
       public static boolean getTagFileExist(){
    	 return JavaTools.isDirectoryExists(getTagFilePath());
       }
}
