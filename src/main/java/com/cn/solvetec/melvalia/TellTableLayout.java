/*
 * Table layout that paints orange-yellow grid lines over its rows after normal drawing. Horizontal
 * lines go under each row except the last, and vertical lines follow the left edges of the first
 * row's cells, offset by the rect insets.
 */
package com.cn.solvetec.melvalia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

public final class TellTableLayout extends TableLayout {
	public TellTableLayout(Context context){
		super(context);
	}

	public TellTableLayout(Context context,AttributeSet attrs){
		super(context,attrs);
	}

	public Rect rect = new Rect(3,3,3,3);

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int color = Color.rgb(255, 188, 0);
		Paint paint = new Paint();
		paint.setColor(color);

		int width = getWidth();
		int childCount = getChildCount();

		// 行之间的横线
		for (int i=0; i<childCount-1; i++) {

			// Every row must be a ViewGroup, or this cast throws.
			ViewGroup layout = (ViewGroup) getChildAt(i);
			int y = layout.getBottom();
			int x = rect.left;

			// Inset by rect.left at both ends: with width 300 and left 3, the line runs from x=3
			// to x=297.
			canvas.drawLine(x, y, width - x, y, paint);
		} 

		// 按第一行的单元格位置画列之间的竖线
		ViewGroup layout = (ViewGroup) getChildAt(0);
		// Column positions come from the first row only; with no rows no column lines are drawn.
		int count = (layout == null) ? 0 : layout.getChildCount();

		for (int i=1; i<count; i++) {
			View view = (View) layout.getChildAt(i);

			int y = rect.top;
			int x = view.getLeft() + rect.left;
			int height = getHeight() - rect.bottom;

			canvas.drawLine(x, y, x, height, paint);
		} 
	}
}
