/*
 * Shows navigation-type strings as one clickable row each, and reports the tapped string to an
 * OnNavTypeClickedListener. setNavTypeOptionList replaces the adapter's contents and redraws every
 * row. Each bind attaches a click listener that reads the option back from the row's view tag.
 */
package com.sellarel.android.driver.recyclerview.popupmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.android.driver.R;

import java.util.ArrayList;
import java.util.List;

public class JlimoNavTypeRecyclerView extends RecyclerView.Adapter {

    /**
     * The adapter owns this list. Options are copied into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List<String> navTypeOptionList = new ArrayList<>();
    private OnNavTypeClickedListener navTypeClickedListener;

    public JlimoNavTypeRecyclerView(OnNavTypeClickedListener navTypeClickedListener) {
        this.navTypeClickedListener = navTypeClickedListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.pop_up_nav_type_menu_item_view, parent, false);
        return new JLimoPopUpNavTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JLimoPopUpNavTypeViewHolder view = (JLimoPopUpNavTypeViewHolder) holder;
        view.bindView(navTypeOptionList.get(position));
        // Each bind sets a new listener, which replaces the one left from the holder's previous
        // position. Reading the tag at click time gives the option the row shows now.
        view.getContainer().setOnClickListener(v -> {
            String temp = (String) holder.itemView.getTag();
            navTypeClickedListener.onNavTypeClicked(temp);
        });
    }

    @Override
    public int getItemCount() {
        return navTypeOptionList.size();
    }

    /**
     * Clears before copying, so passing the list returned by getNavTypeOptionList would empty the
     * adapter. notifyDataSetChanged redraws every row, with no per-item animation.
     */
    public void setNavTypeOptionList(List<String> navTypeOptionList) {
        this.navTypeOptionList.clear();
        this.navTypeOptionList.addAll(navTypeOptionList);
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    List<String> getNavTypeOptionList() {
        return navTypeOptionList;
    }

    public interface OnNavTypeClickedListener {
        void onNavTypeClicked(String navTypeOption);
    }
}
