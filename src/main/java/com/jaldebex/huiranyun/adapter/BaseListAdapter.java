/*
 * Generic ListView adapter base that keeps its rows in a private ArrayList and leaves row view
 * creation to subclasses through getView. Items can be appended or inserted at the front, singly
 * or in bulk, and setItems replaces the contents by clearing and then appending. No mutator here
 * calls notifyDataSetChanged, so callers must refresh the view after changing items.
 */
package com.jaldebex.huiranyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter
{
	private List<T> _items = null;
	protected Context context;

	public BaseListAdapter()
	{
		this._items = new ArrayList<T>();
	}
	public BaseListAdapter(Context context)
	{
		this._items=new ArrayList<T>();
		this.context=context;
	}
	public void clearItems()
	{
		this._items.clear();
	}
	public void addItem(T item)
	{
		// Null items are skipped, so getCount counts only the non-null entries added through this
		// path.
		if (item == null)
			return ;
		this._items.add(item);
	} 
	public void addItems(T[] items) 
	{
		if (items == null)
			return ;

		for (T item : items)
			addItem(item);
	}

	public void addItems(List<T> items)
	{
		if (items == null)
		{
			return ;
		}
		int count = items.size();
		for (int i = 0; i < count; i++)
		{
			addItem(items.get(i));
		}
	}
	public void addItemAtFront(T item)
	{
		if (item == null)
			return ;
		this._items.add(0, item);
	} 
	public void addItemsAtFront(T[] items) 
	{
		if (items == null)
			return ;

		// Each element is inserted at index i rather than 0, which keeps the input order: adding
		// [a, b] to [x] gives [a, b, x].
		int length = items.length;
		for (int i = 0; i < length; i++)
		{
			this._items.add(i, items[i]);
		}

	}
	public void addItemsAtFront(List<T> items)
	{
		if (items == null)
		{
			return ;
		}
		int count = items.size();
		for (int i = 0; i < count; i++)
		{
			this._items.add(i, items.get(i));
		}
	}
	public void setItems(T[] items)
	{
		clearItems();
		addItems(items);
	}
	public void setItems(List<T> items)
	{
		clearItems();
		addItems(items);
	}
	public void removeItem(int position) 
	{
		this._items.remove(position);
	}
	/**
	 * Returns the backing list itself, so changes made through it affect the adapter directly.
	 */
	public List<T> getItems(){
		return _items;
	}
	@Override
	public int getCount() 
	{
		return _items.size();
	}
	@Override
	public T getItem(int position) 
	{

		return _items.get(position) ;
	}
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
