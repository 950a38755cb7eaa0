/*
 * Feeds a GridView a fixed set of icon cells. The constructor builds one ImageView per drawable
 * id, sized width by height. getView returns those same views and ignores convertView, so a
 * background set by SetFocus stays on its cell.
 */
package com.seldetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * 顶部菜单：每个图标一格，选中的一格显示选中背景
 */
public class MenuAdapter extends BaseAdapter
{
	private ImageView[] imgItems;
	private int selectorResource;

	public MenuAdapter(Context context, int[] images, int width, int height, int selectorResource)
	{
		this.selectorResource = selectorResource;
		imgItems = new ImageView[images.length];
		for (int i = 0; i < images.length; i++)
		{
			imgItems[i] = new ImageView(context);
			imgItems[i].setLayoutParams(new GridView.LayoutParams(width, height));
			imgItems[i].setImageResource(images[i]);
		}
	}

	@Override
	public int getCount()
	{
		return imgItems.length;
	}

	@Override
	public Object getItem(int position)
	{
		return imgItems[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * 选中第index格，清除其它格的背景
	 */
	public void SetFocus(int index)
	{
		for (int i = 0; i < imgItems.length; i++)
		{
			// Resource 0 removes the background, and an index outside the array leaves no cell
			// highlighted.
			imgItems[i].setBackgroundResource(i == index ? selectorResource : 0);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return imgItems[position];
	}
}
