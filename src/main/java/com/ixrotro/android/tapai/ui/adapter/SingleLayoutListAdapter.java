/*
 * ListView adapter that uses one layout for every row. A new row is inflated from layoutId and
 * tagged with an empty ViewHolder. A recycled row reuses its tagged holder. The callback receives
 * that holder with the item and fills it.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

class SingleLayoutListAdapter extends BaseAdapter {
	    List items;
	    Context context;
	    int layoutId;
	    AdapterUtils.CallBack callBack;
	
	    SingleLayoutListAdapter() {
	    }
	
	    public int getCount() {
	        return this.items != null ? this.items.size() : 0;
	    }
	
	    public Object getItem(int position) {
	        return this.items.get(position);
	    }
	
	    public long getItemId(int position) {
	        return 0L;
	    }
	
	    public View getView(int position, View convertView, ViewGroup parent) {
	        AdapterUtils.ViewHolder holder = null;
	        if(convertView == null) {
	            holder = new AdapterUtils.ViewHolder();
	            convertView = LayoutInflater.from(this.context).inflate(this.layoutId, null);
	            convertView.setTag(holder);
	        } else {
	            holder = (AdapterUtils.ViewHolder)convertView.getTag();
	        }
	
	        // A position at or past the list size passes null as the item.
	        Object item = position < this.items.size()?this.getItem(position):null;
	
	        return this.callBack.getView(position, convertView, holder, item);
	    }
	}
