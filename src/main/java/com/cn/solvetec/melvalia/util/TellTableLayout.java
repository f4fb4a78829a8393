/*
 * Table layout that draws an orange grid over its rows. It draws a horizontal line under each row
 * but the last, and a vertical line at the left edge of each cell after the first, inset by rect.
 */
package com.cn.solvetec.melvalia.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TableLayout;

/*
 * 自定义表格布局
 */
public final class TellTableLayout extends TableLayout{
	public Rect rect = new Rect(3, 3, 3, 3);
	public TellTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TellTableLayout(Context context) {
		super(context);
	}
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int color = Color.rgb(255,188,0);
        Paint p = new Paint();
        p.setColor(color);

        int w = getWidth();
        // One less than the child count, so the last row gets no bottom line; with no rows lc is
        // -1 and the loop is skipped. Each child must be a ViewGroup.
        int lc = getChildCount()-1;
        for (int i = 0; i < lc; i++) {
            int y = (((ViewGroup)this.getChildAt(i)).getBottom());
            canvas.drawLine(rect.left, y, w - rect.left, y, p);  //划线
        }

        // Column positions come from the first row only; with no rows no column lines are drawn.
        ViewGroup row = (ViewGroup) this.getChildAt(0);
        int cc = (row == null) ? 0 : row.getChildCount();
        for (int i = 1; i < cc; i++) {
            int x = row.getChildAt(i).getLeft() + rect.left;
            canvas.drawLine(x, rect.top, x, this.getHeight() - rect.bottom, p);
        }
	}
}
