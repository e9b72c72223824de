/*
 * Stand-in for the auto image slider library: shows the adapter's page at the current position;
 * a tap on the slider's edges, or setCurrentPagePosition, moves to another page.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {
    private SliderViewAdapter<SliderViewAdapter.ViewHolder> adapter;
    private int position;

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        adapter = (SliderViewAdapter<SliderViewAdapter.ViewHolder>) sliderAdapter;
        adapter.attach(this);
        position = 0;
        showPage();
    }

    public int getCurrentPagePosition() {
        return position;
    }

    public void setCurrentPagePosition(int newPosition) {
        position = newPosition;
        showPage();
    }

    void showPage() {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        position = Math.max(0, Math.min(position, adapter.getCount() - 1));
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        addView(holder.itemView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && adapter != null && adapter.getCount() > 1) {
            // A tap in the outer quarter on either side steps one page, wrapping from the last
            // page to the first. The library's slider pages by swiping and can cycle on its own,
            // and this stub does neither.
            int step = event.getX() < getWidth() / 4f ? -1 : event.getX() > getWidth() * 3 / 4f ? 1 : 0;
            if (step != 0) {
                setCurrentPagePosition((position + step + adapter.getCount()) % adapter.getCount());
                return true;
            }
        }
        return false;
    }
}
