/*
 * Builds a numeric keypad view whose ten digit keys get a new random order each time it is built
 * with the one-argument constructor. Digit presses, the delete key and a long press on it change
 * the package-visible password string and the passwordDisplay text; DigitClickListener and
 * PasswordDeleteListener get this instance to do so. Callers read the entry with getPassword and
 * attach their own submit and exit handlers.
 */
package com.cn.bravania;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.cqrcbpayeasy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class passwordInput extends LinearLayout {
	private View rootView;
	/**
	 * Starts empty; a long press on the back key resets it to empty.
	 */
	String password = "";
	/**
	 * Shuffled in place by initViews, after which entry i is the label and value of the i-th key.
	 */
	private String [] digits = { "0","1", "2", "3", "4", "5", "6", "7", "8", "9"};
	private List shuffledDigits;
	private Button keyButton1_1;
	private Button keyButton1_2;
	private Button keyButton1_3;	
	private Button keyButton1_4;
	private Button keyButton2_1;
	private Button keyButton2_2;
	private Button keyButton2_3;	
	private Button keyButton2_4;
	private Button keyButton3_1;
	private Button keyButton3_2;
	private Button submitButton;
	private ImageView exitButton;
	private ImageView backButton;
	private TextView titleText;
	Context context;
	TextView passwordDisplay;
	
	/**
	 * Set to 6 only by the one-argument constructor; the two-argument one leaves it at 0.
	 */
	int maxLength;
	/**
	 * Only calls super, so context stays null, initViews never runs and submitButton and
	 * exitButton stay null; the setters below then do nothing.
	 */
	public passwordInput(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public passwordInput(Context context) {
		super(context);
		this.context = context;
		this.maxLength = 6;
		this.setGravity(Gravity.CENTER);
		initViews();
	}
	private View.OnClickListener createDigitListener(final String c) {
		return new DigitClickListener(this,c);
	}
	private void initViews(){
		// 随机打乱数字键的顺序
		shuffledDigits = new ArrayList();
		// Copies every digit into a working list so the draw below can remove each one once it is
		// used.
		for (int i=0; i<digits.length; i++){
			shuffledDigits.add(digits[i]); 
		}
		Random random = new Random();
		// Each pass picks a random index among the digits still left and removes it, so every
		// digit is used exactly once. For example, with ten left, nextInt(10) = 3 puts "3" in
		// digits[0]; the list then holds nine entries for the next pick.
		for(int i=0;i<digits.length;i++){
			int index = random.nextInt(shuffledDigits.size());
			digits[i] = shuffledDigits.get(index).toString();
			shuffledDigits.remove(index);
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, then attached as this layout's child by addView below.
		rootView = inflater.inflate(R.layout.password_input,null);
		passwordDisplay = (TextView)rootView.findViewById(R.id.oldpassword_input_password);
		passwordDisplay.setText("");
		titleText = (TextView)rootView.findViewById(R.id.oldpass_title_text);
		exitButton = (ImageView)rootView.findViewById(R.id.oldpass_exit_btn);
		keyButton1_1 = (Button)rootView.findViewById(R.id.password_1_1);
		keyButton1_2 = (Button)rootView.findViewById(R.id.password_1_2);
		keyButton1_3 = (Button)rootView.findViewById(R.id.password_1_3);
		keyButton1_4 = (Button)rootView.findViewById(R.id.password_1_4);
		keyButton2_1 = (Button)rootView.findViewById(R.id.password_2_1);
		keyButton2_2 = (Button)rootView.findViewById(R.id.password_2_2);
		keyButton2_3 = (Button)rootView.findViewById(R.id.password_2_3);
		keyButton2_4 = (Button)rootView.findViewById(R.id.password_2_4);
		keyButton3_1 = (Button)rootView.findViewById(R.id.password_3_1);
		keyButton3_2 = (Button)rootView.findViewById(R.id.password_3_2);
		backButton = (ImageView)rootView.findViewById(R.id.oldpassword_back);
		backButton.setBackgroundResource(R.drawable.password_back);
		submitButton = (Button)rootView.findViewById(R.id.oldpassword_submit);
		submitButton.setText("确定");
		submitButton.setBackgroundResource(R.drawable.pass_submit);
		backButton.setOnClickListener(new PasswordDeleteListener(this));
		backButton.setOnLongClickListener(new OnLongClickListener() {
			// Returning true consumes the long press, so the short-click handler on the same
			// button does not also fire.
			public boolean onLongClick(View v) {
			   password = "";
			   passwordDisplay.setText(password);  
			   return true;	   
			 }
			});
		keyButton1_1.setBackgroundResource(R.drawable.number_press);
		// Each key's label and listener both use the same digits entry, so the value recorded
		// always matches the digit shown.
		keyButton1_1.setText(digits[0]);
		keyButton1_1.setOnClickListener(createDigitListener(digits[0]));
		keyButton1_2.setBackgroundResource(R.drawable.number_press);
		keyButton1_2.setText(digits[1]);
		keyButton1_2.setOnClickListener(createDigitListener(digits[1]));
		keyButton1_3.setBackgroundResource(R.drawable.number_press);
		keyButton1_3.setText(digits[2]);
		keyButton1_3.setOnClickListener(createDigitListener(digits[2]));
		keyButton1_4.setBackgroundResource(R.drawable.number_press);
		keyButton1_4.setText(digits[3]);
		keyButton1_4.setOnClickListener(createDigitListener(digits[3]));
		keyButton2_1.setBackgroundResource(R.drawable.number_press);
		keyButton2_1.setText(digits[4]);
		keyButton2_1.setOnClickListener(createDigitListener(digits[4]));
		keyButton2_2.setBackgroundResource(R.drawable.number_press);
		keyButton2_2.setText(digits[5]);
		keyButton2_2.setOnClickListener(createDigitListener(digits[5]));
		keyButton2_3.setBackgroundResource(R.drawable.number_press);
		keyButton2_3.setText(digits[6]);
		keyButton2_3.setOnClickListener(createDigitListener(digits[6]));
		keyButton2_4.setBackgroundResource(R.drawable.number_press);
		keyButton2_4.setText(digits[7]);
		keyButton2_4.setOnClickListener(createDigitListener(digits[7]));
		keyButton3_1.setBackgroundResource(R.drawable.number_press);
		keyButton3_1.setText(digits[8]);
		keyButton3_1.setOnClickListener(createDigitListener(digits[8]));
		keyButton3_2.setBackgroundResource(R.drawable.number_press);
		keyButton3_2.setText(digits[9]);
		keyButton3_2.setOnClickListener(createDigitListener(digits[9]));
		// Clearing first leaves the inflated layout as this view's only child.
		removeAllViews();
		addView(rootView);
	}
	public final String getPassword(){
		return  password;
	}
	/**
	 * Replaces any listener set earlier; the null check skips it when initViews has not run.
	 */
	public final void setSubmitListener(android.view.View.OnClickListener listener){
		if(submitButton != null){
			submitButton.setOnClickListener(listener);
		}
	}
	public final void setExitListener(android.view.View.OnClickListener listener){
		if(exitButton != null){
			exitButton.setOnClickListener(listener);
		}
	}
}
