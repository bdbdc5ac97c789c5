/*
 * ListView meant to sit inside a scrolling parent. It measures to the full height of its rows and
 * intercepts a touch stream only once the scroll is mostly vertical.
 */
package com.obdedex.shici.UserView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyListview2 extends ListView {
	private  GestureDetector   mGestureDetector;
	View.OnTouchListener      mGestureListener;
	public MyListview2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MyListview2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	    setFadingEdgeLength(0);
     }

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		Log.e("MyListview2", "MyListview2==" + scrollX + "|" + scrollY + "|"+ clampedX + "|" + clampedY);
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// super is called for its effect on the list's touch state; its result is dropped, and the
		// detector alone decides interception.
		super.onInterceptTouchEvent(ev);
        //将我们的触摸事件交给我们前面创建的GestureDetector对象处理
		return mGestureDetector.onTouchEvent(ev);
	}




	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is a very large size that still fits in a MeasureSpec's size
		// bits, so AT_MOST lets the list size itself to all its rows.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float disX, float disY)
        {


            // The vertical distance must exceed twice the horizontal. disX 3 and disY 9 give a
            // ratio of 3 and intercept; disX 0 with a nonzero disY divides to infinity and also
            // intercepts.
            if (disY!=0&&(Math.abs(disY) / Math.abs(disX)) > 2)
            {
                return true;
            }
            return false;
        }
    }
}
