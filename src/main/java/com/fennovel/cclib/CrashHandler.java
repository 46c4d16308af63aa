/*
 * Installs itself as the process-wide uncaught exception handler: init stores the context and the
 * previous default handler, then registers the single instance. On a crash, uncaughtException
 * calls handleException, which fills the shared deviceInfo map, writes a log file and starts an
 * ExitToastThread that later reads lastThrowable and deviceInfo to post a report. The crashing
 * thread then waits three seconds and restarts the app. init must run before any crash, because
 * context is read by the handler, the thread and restartApp.
 */
package com.fennovel.cclib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	 private Thread.UncaughtExceptionHandler defaultHandler;
	 /**
	  * Created eagerly when the class loads; with the private constructor this is the only
	  * instance the class makes.
	  */
	 private static CrashHandler instance = new CrashHandler();
	 
	 /**
	  * Raw map of String keys to String values, filled by collectDeviceInfo and read on two
	  * threads: the crashing thread in saveCrashLog and ExitToastThread in sendCrashReport.
	  * Entries persist and are overwritten by key.
	  */
	 private Map deviceInfo = new HashMap();
	 private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	 Context context;
	 
	 private CrashHandler(){
		 
	 }
   
	public static CrashHandler getInstance()
	{
		return instance;
	}
	
	/**
	 * Writes key=value lines with CRLF endings in HashMap order, which is unspecified, then the
	 * stack text, to a crash directory on external storage. Returns the file name, or null when
	 * storage is not mounted or writing throws.
	 */
	private String saveCrashLog(Throwable ex)
	{
		StringBuffer sb = new StringBuffer();
		for(Iterator it =   deviceInfo.entrySet().iterator();it.hasNext();) {
			Entry item = (Entry) it.next();
			String key = (String)item.getKey();
			String value = (String)item.getValue();
			sb.append(key+"="+value+"\r\n");
		}

		
	    Writer writer = new StringWriter();	  
	    PrintWriter printWriter = new PrintWriter(writer);	  
	    ex.printStackTrace(printWriter);
	    // The trace of ex already lists its causes; this loop then appends each cause's full trace
	    // again, outermost first.
	    Throwable cause = ex.getCause();   
	    while (cause != null)
	    {       
	    	cause.printStackTrace(printWriter);
	        cause = cause.getCause();
	    }
	   
	    printWriter.close();   
	    String result = writer.toString();
	    Log.i("tag", "错误：" + result);
	    
	    sb.append(result); 
	    
	 	long timestamp = System.currentTimeMillis();	     
	 	String time = dateFormat.format(new Date());	      
	 	// Combines local time and epoch milliseconds, as crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log,
	 	// so two crashes in one second still get different names.
	 	String fileName = "crash-" + time + "-" + timestamp + ".log";
	   
	 	if (Environment.getExternalStorageState().equals(  
	            Environment.MEDIA_MOUNTED)) 
	    {
	 		try {  
	            File dir = new File(Environment.getExternalStorageDirectory() + "//crash//");	   
	            File file = new File(dir, fileName);   
	            if(!dir.exists())
	            	dir.mkdir();
	            
	            FileOutputStream fos = new FileOutputStream(file);  
	            try {
	                fos.write(sb.toString().getBytes());
	            } finally {
	                fos.close();
	            }
	            
	            return fileName;
	        } catch (FileNotFoundException e) {  
	          e.printStackTrace();  
	        }
	 	    catch (IOException e) {  
	 	          e.printStackTrace();  
	 	        }
	    }
	 	
	 	
	 	return null;
	}
	
	String sendCrashReport(Throwable ex)
	{
		StringBuffer sb = new StringBuffer();
		Map data = new HashMap();
		
		if(deviceInfo == null)
		   return "";		
		
		for(Iterator it =   deviceInfo.entrySet().iterator();it.hasNext();) {
			Entry item = (Entry) it.next();
			String key = (String)item.getKey();
			String value = (String)item.getValue();
			data.put(key, value);
		}

		
	    Writer writer = new StringWriter();	  
	    PrintWriter printWriter = new PrintWriter(writer);	  
	    ex.printStackTrace(printWriter);
	    Throwable cause = ex.getCause();   
	    while (cause != null)
	    {       
	    	cause.printStackTrace(printWriter);
	        cause = cause.getCause();
	    }
	   
	    printWriter.close();   
	    String result = writer.toString();
	    
	    data.put("errorinfo", result);
	 	
	 	new HttpHelper().post("http://crashreport.example/cc/crash.php", data);
	 	return null;
	}
	
	public void init(Context ctx)
	{
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	Throwable lastThrowable;
    /**
     * lastThrowable is stored before the null check; ExitToastThread, started afterward, reads it
     * for the report. A null ex returns false; otherwise true comes back without waiting for the
     * thread.
     */
    public boolean handleException(Throwable ex)
    {
    	lastThrowable = ex;
    	if(ex == null)
    		return false;
    	
    	collectDeviceInfo(context);
    	
    	saveCrashLog(ex);
    	 	
    	new ExitToastThread(this).start();
    	
        
        return true;
    }
    
    
	/**
	 * Merges into deviceInfo the versionName (the text "null" when absent) and versionCode, then
	 * each field Build declares, by name, then the stored user preference under cc.
	 */
	public void collectDeviceInfo(Context ctx)
    {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if(pi != null) {
                String versionName = pi.versionName==null?"null":pi.versionName;
                String versionCode = pi.versionCode+"";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
           
        Field[] fields = Build.class.getDeclaredFields(); 
        for (Field field : fields) {   
           
                try {   
                    field.setAccessible(true);   
                    // For a static field, Field.get ignores its argument, so the empty string only
                    // fills the parameter.
                    deviceInfo.put(field.getName(), field.get("").toString());   
                    Log.d("CrashHandler", field.getName() + ":" + field.get(""));   
                } catch (IllegalArgumentException e) {   
                    e.printStackTrace();   
                } catch (IllegalAccessException e) {   
                    e.printStackTrace();   
                }   
        }  
        
        SharedPreferences pref = ctx.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		deviceInfo.put("cc", pref.getString("user", ""));
    }
	
	/**
	 * Starts the launch activity with CLEAR_TOP, asks ActivityManager to stop the package, then
	 * kills this process; nothing after killProcess runs.
	 */
	void restartApp(Context ctx) {
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);         //实现完全重启         
       
        ctx.startActivity(intent);
        
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        manager.killBackgroundProcesses(ctx.getPackageName());
        manager.restartPackage(ctx.getPackageName());

        android.os.Process.killProcess(android.os.Process.myPid());
	}
	

	@Override
	public void uncaughtException(Thread arg0, Throwable arg1) {
        // Delegates only when handleException returns false, which happens for a null throwable,
        // and a previous handler exists; a null throwable with no previous handler also reaches
        // the restart branch.
        if (!handleException(arg1) && defaultHandler != null) {
            defaultHandler.uncaughtException(arg0, arg1);
        } else {

            try {    
            	
                // These three seconds are the only window ExitToastThread has to show its toast
                // and post the report before restartApp ends the process.
                Thread.sleep(3000);   
            } catch (InterruptedException e) {
                e.printStackTrace();
              
            }
            restartApp(context);
        }
		
	}
	
   
	

}
