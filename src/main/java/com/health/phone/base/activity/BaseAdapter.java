/*
 * RecyclerView adapter base that holds the context, an inflater and the data list, and takes its
 * item count from the list size. onCreateViewHolder returns null here, so subclasses supply the
 * holders. onBindViewHolder wires each item's click to itemClickListener with the bound position,
 * marks long presses as handled, and forwards touches to onTouchListener.
 */
package com.health.phone.base.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.List;

/**
 * Adapter基类
 *
 */
public class BaseAdapter<O,T extends ViewHolder> extends Adapter<T> {
	public LayoutInflater inflater;
	public Context context;
	public  List<O> data;
	public OnItemClickListener itemClickListener;
	public OnTouchListener onTouchListener;

	public  interface OnItemClickListener {
		public void onItemClick(final int position);

	}

	public interface AdapterCallback {

	}

	@Override
	public int getItemCount()
	{
		// The list must be non-null; a null list throws here.
		return data.size();
	}

	public BaseAdapter(Context context,List<O> data) {
		init(context, data);
	}

	public BaseAdapter(Context c, List<O> data, AdapterCallback callback) {
		init(c, data);
	}

	public BaseAdapter(Context c, List<O> data,OnItemClickListener itemClickListener) {
		init(c, data);
		this.itemClickListener=itemClickListener;
	}

	/**
	 * Every constructor routes through here, so inflater is always built from the given context.
	 */
	void init(Context c, List data) {
		context = c;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置Item的点击监听
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}


	@Override
	public T onCreateViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public void onBindViewHolder(T holder, final int position)
	{
		// The click reports the position captured when this holder was last bound.
		holder.itemView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if(itemClickListener!=null)
					itemClickListener.onItemClick(position);

			}
		});

		// Returning true marks a long press as handled, so releasing after a long press does not
		// also fire the item click.
		holder.itemView.setOnLongClickListener(new OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View v)
			{
				return true;
			}
		});



		holder.itemView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returning false when no touch listener is set lets the view's normal click and
				// long-click handling run. A listener that returns true swallows them.
				if (onTouchListener != null)
					return onTouchListener.onTouch(v, event);
				else
					return false;
			}
		});

	}

}
