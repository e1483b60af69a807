// A stand-in for BaseViewHolder of the EasyRecyclerView library (com.jude:easyrecyclerview), which
// no registry serves: a RecyclerView row that is given its data item when it is bound.
package com.jude.easyrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates the row layout into the list.
     */
    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /**
     * Shows the item; footer rows have nothing to show.
     */
    public void setData(T data) {
    }
}
