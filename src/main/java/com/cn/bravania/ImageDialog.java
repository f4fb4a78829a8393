/*
 * Shows a bitmap in a cancelable AlertDialog offset by x and y: the window attributes are set, the
 * dialog is shown, then an ImageView holding the bitmap becomes its content.
 */
package com.cn.bravania;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 动态加载图片窗口显示类
 *
 */
public final class ImageDialog {
	
	/**
	 * 使用一个AlertDialog对象和一个ImageView对象，在activity中显示图片对话框
	 */
	public static void showImageDialog(Context context, Bitmap image, int x, int y) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wmlp = window.getAttributes();
		
		// These offsets are written into the window layout parameters before show; how they are
		// measured depends on the window's gravity.
		wmlp.x = x;
		wmlp.y = y;
		
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		
		ImageView targetImage = new ImageView(context);
		targetImage.setImageBitmap(image);
		
		// Set after show because AlertDialog installs its own layout when first shown, which would
		// replace an earlier content view.
		dialog.setContentView(targetImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
}
