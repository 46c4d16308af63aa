/*
 * Hosts child activities inside one group and keeps their ids on a stack, with the newest one
 * shown. pushActivity starts a child and displays its window. A back press finishes the top child,
 * which reaches finishFromChild; that method destroys the child and restarts the one below. With
 * one child left, back sends the app to the home screen instead. onCreate must run before any push
 * because it creates the stack.
 */
package com.fennovel.cc.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.fennovel.cc.util.DialogHelper;

import java.util.ArrayList;

public class StackActivityGroup extends ActivityGroup{ 

    /**
     * Ids of started children in start order; the last id is the child currently displayed.
     */
    private ArrayList stack; 


    /**
     *  go to previous activity 
     */
    public void goBack(){
    	// With one child nothing happens, unlike onBackPressed, which would exit to the home
    	// screen in that case.
    	if(stack.size()==1) return;
    	onBackPressed();
    }
    public void pushActivity(String id, Intent intent){ 

    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	//新页面创建并显示 
    	Window window = getLocalActivityManager().startActivity(id, intent); 
    	// Only a child that produced a window is recorded on the stack and shown.
    	if(window !=null){ 
    	View view = window.getDecorView(); 
    	stack.add(id); 
    	setContentView(view); 
    	} 
    	
    	for (String index : (ArrayList<String>)stack) {
			
		}
    } 
    
   public void exitToHome() {
	   Log.i("tag", "返回键操作");
	   Intent intent = new Intent(Intent.ACTION_MAIN);
	    intent.addCategory(Intent.CATEGORY_HOME);
	    startActivity(intent);
	    moveTaskToBack(true);
		if(!DialogHelper.isTopActivity(this,this.getPackageName())){
			Intent broadcastIntent = new Intent("LocalService");
         	broadcastIntent.putExtra("case", 2);
         	broadcastIntent.putExtra("error", true);
         	sendBroadcast(broadcastIntent);              	
		}  
	}
    
    @Override 
    public void finishFromChild(Activity activity) { 
    	//配合getLocalActivityManager().destroyActivity 
    	//这个部分主要是显示位于最上层的Activity，并清理相关队列和资源 
        //获得LocalActivityManager，实现对Activity的管理，包括启动Activity、销毁Activity、获取之前启动的Activity（用它返回一个String参数）等
    	LocalActivityManager localActivityManager = getLocalActivityManager(); 
    	//最上层Activity是ArrayList里的最后一个元素 
    	int length = stack.size(); 
    	// The bottom child is never destroyed here, so the stack never becomes empty through this
    	// path.
    	if (length > 1) { 
    	//销毁最上层的Activity 
    	localActivityManager.destroyActivity((String) stack.get(length - 1), true); 
    	//删除LocalActivityManager中保存的，ArrayList中也需要删除 
    	stack.remove(length - 1); 
    	--length; 
    	// For a stack of 3 ids, index 2 is destroyed and the child at index 1 is restarted.
    	// FLAG_ACTIVITY_SINGLE_TOP reuses its existing instance rather than creating a new one,
    	// and its window becomes the content.
    	Intent lastIntent = localActivityManager.getActivity((String) stack.get(length - 1)).getIntent(); 
    	String lastId = (String) stack.get(length - 1); 
    	lastIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
    	Window newWindow = localActivityManager.startActivity(lastId, lastIntent); 
    	setContentView(newWindow.getDecorView()); 
    	} 
    	} 

    @Override 
    public void onBackPressed() { 
    int length = stack.size(); 
    if (length > 1) { 
    LocalActivityManager manager = getLocalActivityManager(); 
    manager.getActivity((String) stack.get(length - 1)).finish(); 
    } else { 
    	exitToHome();
    } 

    } 

    @Override 
    protected void onCreate(Bundle savedInstanceState){ 
    	super.onCreate(savedInstanceState); 
    	//由首页进入的堆栈管理,类似于存储最近浏览的页面 
    	if (stack == null) { 
    	stack = new ArrayList();      
    	} 
    } 

    @Override
    public void onSaveInstanceState(Bundle paramBundle)
    {
      super.onSaveInstanceState(paramBundle);
    }
}
