/*
 * Holds the views of one ETA status row and shows a status string in it.
 */
package com.sellarel.android.driver.recyclerview.popupmenu;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.android.driver.R;

public class JlimoPopUpEtaStatusViewHolder extends RecyclerView.ViewHolder {

    private CardView cardView;
    private AppCompatTextView optionView;
    private LinearLayout container;

    /**
     * The constructor is package-private, so only classes in this package, such as
     * JLimoEtaStatusRecyclerView, can create these holders.
     */
    JlimoPopUpEtaStatusViewHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.pop_up_eta_status_container_id);
        optionView = itemView.findViewById(R.id.pop_up_nav_type_menu_list_view_id);
    }

    void bindView(String etaStatusOption) {
        itemView.setTag(etaStatusOption);

        // A null or empty option returns before the text is set, so the row keeps whatever label
        // it showed before. The tag is still updated, so a click reports the null or empty value.
        if (etaStatusOption == null || etaStatusOption.isEmpty()) {
            return;
        }

        optionView.setText(etaStatusOption);
    }

    AppCompatTextView getOptionView() {
        return optionView;
    }

    CardView getCardView() {
        return cardView;
    }

    /**
     * JLimoEtaStatusRecyclerView attaches its click listener to this container.
     */
    LinearLayout getContainer() {
        return container;
    }
}
