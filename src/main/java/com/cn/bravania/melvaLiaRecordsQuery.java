/*
 * Consumption record page. onCreate picks a layout by screen size, shows a tip image and a wait
 * dialog, then runs loadTask on a new thread. showRecords is the path back to the UI thread: it
 * posts RecordsListUpdater so the list view is changed only there. The hardware back key returns
 * to the main page.
 */
package com.cn.bravania;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.cqrcbpayeasy.R;

public class melvaLiaRecordsQuery extends melvaliaInterface {
	private final String title = "查询消费记录"; 

	private TextView titleView;
	private Context context;
	
	String[] records;
	ListView recordsList;
	
	private Runnable loadTask; // 加载任务
	private final String loadingMsg = "正在查询消费记录..."; // 加载过程中的消息
	// 消费记录适配器
	RecordsAdapter adapter;
	
	public melvaLiaRecordsQuery() {
		// Built at construction with this page as its owner, before onCreate starts it.
		this.loadTask = new RecordsLoadTask(this);
	}

	// 在UI线程更新消费记录列表
	static void showRecords(melvaLiaRecordsQuery query) {
		query.runOnUiThread(new RecordsListUpdater(query));
	}
	
	@Override
	public void onBackPressed() {
		Intent main = new Intent(this,melvaLiaMainPage.class);
			startActivity(main);
			finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    super.onCreate(savedInstanceState);
	    // Only the exact "720*1280" string set by the main page selects the alternate layout; any
	    // other size uses the default one.
	    if(melvaLiaMainPage.screenSize.equals("720*1280")) {
	    	this.setContentView(R.layout.pay_easy_recordsquery1);
		}else {
			this.setContentView(R.layout.pay_easy_recordsquery);
		}
	    
	    this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.solvetec_title);
	    // 初始化标题
	    this.context = this;
    	this.titleView = (TextView)this.findViewById(R.id.title_type);
        this.titleView.setText(this.title);
        ((ImageView)this.findViewById(R.id.title_left_btn)).setOnClickListener(new BackToMainRecordsClickListener(this));
        ((ImageView)this.findViewById(R.id.title_right_btn)).setVisibility(View.INVISIBLE);
        
        Resources res = context.getResources();
    	if(melvaLiaMainPage.screenSize.equals("720*1280")) {
        	ImageDialog.showImageDialog(context, BitmapFactory.decodeResource(res, R.drawable.record_tip), 150, -470);
    	}else {
    	    ImageDialog.showImageDialog(context, BitmapFactory.decodeResource(res, R.drawable.record_tip), 120, -200);
    	}
    	
        this.recordsList = (ListView)this.findViewById(R.id.records_query_list);
        // A zero divider height hides dividers, and a cache color hint of 0 is fully transparent.
        this.recordsList.setDividerHeight(0);
        this.recordsList.setCacheColorHint(0);
  
        this.lifecycleHelper = new LifecycleHelper(this);
        // The wait dialog is posted before the thread starts, so it is queued ahead of anything
        // the worker posts.
        this.showProgress(this.loadingMsg);
        
		// 启动线程加载
        new Thread(this.loadTask).start();
        
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.lifecycleHelper.pause();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        this.lifecycleHelper.resume();
    }
}
