/*
 * Screen with a custom title bar. It picks one of two layouts by melvaLiaMainPage.screenSize,
 * labels the title, wires the left title button and hides the right one; Back opens
 * melvaLiaMainPage and finishes.
 */
package com.cn.bravania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.cqrcbpayeasy.R;

public class MelvaliaConsume extends Activity {
	private final String titleLabel = "消费领域";
	private TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// FEATURE_CUSTOM_TITLE must be requested before setContentView, and setFeatureInt applied
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// Only the exact string "720*1280" picks the alternate layout. screenSize must already be
		// set, or equals throws.
		if(melvaLiaMainPage.screenSize.equals("720*1280")){
			setContentView(R.layout.pay_easy_consume2);
		}else{
			setContentView(R.layout.pay_easy_consume);
		}
		
		/* solvetec title */
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.solvetec_title);
		titleView = (TextView)findViewById(R.id.title_type);
		titleView.setText(titleLabel);
		/* left button */
		ImageView left = (ImageView) this.findViewById(R.id.title_left_btn);
		left.setOnClickListener(new ConsumeBackClickListener(this));
		/* right button */
		ImageView right = (ImageView) this.findViewById(R.id.title_right_btn);
		// INVISIBLE rather than GONE keeps the button's space in the title layout.
		right.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		//跳转到主菜单
		Intent intent = new Intent(MelvaliaConsume.this,melvaLiaMainPage.class);
		startActivity(intent);
		// Finishing removes this screen from the back stack once the main page opens.
		finish();
	}
	
}
