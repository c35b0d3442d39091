/*
 * Lists files starting at the path from FileListAdapter.getExternalStoragePath(), and hands item
 * clicks and key presses to that one adapter. When the launching intent carries a data URI, its
 * path is sent as the "file" extra to one of two player activities, and this list stays
 * underneath.
 */
package com.obrinia.marten;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.obrinia.marten.filemanager.FileListAdapter;
import com.obrinia.marten.util.Constants;

/**
 *
 *主窗口活动，本类的功能：
 *1、在create()方法中显示文件列表窗口；
 *2、在按键钩子onkeydown（）中响应用户的键盘消息，并转交给文件列表适配器处理
 *3、在create方法中获得其他播放器传来的播放请求，例如：播放器外部打开
 */

public class FileExplorerActivity extends  Activity {
	private ListView mFileList;  //文件列表窗口
	private FileListAdapter mFileAdapter;

    //列表窗口数据适配器
	
	@Override  
	public void onCreate(Bundle savedInstanceState)
	{  
	     super.onCreate(savedInstanceState); 
	     setContentView(R.layout.filelist);//进入文件列表窗口

	    mFileAdapter = new FileListAdapter(this,FileListAdapter.getExternalStoragePath());
	    mFileList = (ListView)findViewById(R.id.filelist);
	    mFileList.setAdapter(mFileAdapter);  //绑定数据

	    mFileList.setOnItemClickListener(mFileAdapter);//设置消息处理程序
	    
	    Uri u = getIntent().getData();  //其他播放器定向调用时，获得uri，播放请求
	    if (null != u)
	    {
	    	Intent intent;
	    	// Constants.isSystemFormat on the URI path picks SystemPlayerActivity; any other path
	    	// goes to NativePlayerActivity.
	    	if (Constants.isSystemFormat(u.getPath()))
	    		intent = new Intent(this, SystemPlayerActivity.class);
	    	else
	    		intent = new Intent(this,NativePlayerActivity.class);

			intent.putExtra("file", u.getPath());
	    	startActivity(intent); 
	    }
	  
	 }
	/*
	 *按键处理
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The adapter gets the first chance at every key, with a null view since no view listener
		// is involved; only keys it declines reach the default Activity handling.
		if (mFileAdapter.onKey(null, keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}
    
}
