/*
 * Holds the views of one navigation-type row and fills its text from a string.
 */
package com.sellarel.android.driver.recyclerview.popupmenu;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.android.driver.R;

public class JLimoPopUpNavTypeViewHolder extends RecyclerView.ViewHolder {

    private CardView cardView;
    private AppCompatTextView optionTextView;
    private LinearLayout container;

    public JLimoPopUpNavTypeViewHolder(@NonNull View itemView) {
        super(itemView);
        optionTextView = itemView.findViewById(R.id.pop_up_nav_type_option_text_view_id);
        container = itemView.findViewById(R.id.pop_up_nav_type_container_id);
    }

    void bindView(String navTypeOption) {
        // The tag is set before the empty check, so the adapter's click handler gets the raw
        // option, including null.
        itemView.setTag(navTypeOption);
        // A null or empty option clears the text, so a recycled row does not keep its previous
        // label.
        if (navTypeOption == null || navTypeOption.isEmpty()) {
            optionTextView.setText("");
            return;
        }
        optionTextView.setText(navTypeOption);
    }

    CardView getCardView() {
        return cardView;
    }

    AppCompatTextView getOptionTextView() {
        return optionTextView;
    }

    /**
     * This is the view that JlimoNavTypeRecyclerView attaches its click listener to.
     */
    LinearLayout getContainer() {
        return container;
    }
}
