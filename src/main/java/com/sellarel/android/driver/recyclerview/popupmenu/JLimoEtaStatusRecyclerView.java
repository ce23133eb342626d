/*
 * Shows ETA status strings as one clickable row each, and reports the tapped string to an
 * OnOptionsClicked listener. setOptionList copies the given strings into the adapter's own list
 * and redraws every row. Each row's click reads back the string that its holder stored as the view
 * tag.
 */
package com.sellarel.android.driver.recyclerview.popupmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.android.driver.R;

import java.util.ArrayList;
import java.util.List;

public class JLimoEtaStatusRecyclerView extends RecyclerView.Adapter {

    private List<String> optionList = new ArrayList<>();

    private OnOptionsClicked optionClickListener;

    public JLimoEtaStatusRecyclerView(OnOptionsClicked optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_up_eta_status_menu_item_view, parent, false);
        return new JlimoPopUpEtaStatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JlimoPopUpEtaStatusViewHolder view = (JlimoPopUpEtaStatusViewHolder) holder;
        view.bindView(optionList.get(position));
        // The tag is read when the click happens, not when the row is bound. A recycled holder
        // therefore reports the string it shows now, and a null or empty option is passed on as it
        // is.
        view.getContainer().setOnClickListener(v -> {
            String temp = (String) holder.itemView.getTag();
            optionClickListener.onEtaStatusClicked(temp);
        });
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    /**
     * Clears the list before copying, so passing in the list returned by getOptionList would leave
     * the adapter empty.
     */
    public void setOptionList(List<String> etaStatusOptions) {
        optionList.clear();
        optionList.addAll(etaStatusOptions);
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, not a copy. Edits to it show on screen only after the
     * adapter is notified.
     */
    List<String> getOptionList() {
        return optionList;
    }

    public interface OnOptionsClicked {
        void onEtaStatusClicked(String etaStatusOption);
    }
}
