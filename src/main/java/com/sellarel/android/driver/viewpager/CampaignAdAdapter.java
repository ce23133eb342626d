/*
 * Shows campaign ads as ViewPager pages and reports taps through a CampaignClickListener.
 * setCampImageUrlList copies a list in and deleteCurrentItem shrinks it; both call
 * notifyDataSetChanged, and because getItemPosition always answers POSITION_NONE the pager
 * rebuilds every page. instantiateItem inflates a page and fills the title, call button, image or
 * description, and opt-out text. It colors them from hex strings, defaulting to white, green and
 * white, and wires click handlers that pass an event type, a string and the campaign.
 */
package com.sellarel.android.driver.viewpager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.data.model.CampaignObj;
import com.omega_r.libs.OmegaCenterIconButton;

import java.util.ArrayList;
import java.util.List;

public class CampaignAdAdapter extends PagerAdapter {
    public enum ClickEventType {
       PHONE_CALL,
       AD_OPT_OUT,
       VIEW_WEBPAGE
    }

    /**
     * Owned by the adapter; the setter copies into it, so later changes to the caller's list do
     * not appear.
     */
    private List<CampaignObj> campImageUrlList;
    /**
     * Used only to load the phone icon; page views use the container's context.
     */
    private Context context;
    private CampaignClickListener listener;



    public CampaignAdAdapter(Context context,
                             CampaignClickListener listener) {
         campImageUrlList = new ArrayList<>();
         this.listener = listener;
         this.context = context;

    }

    /**
     * Clears before adding so pages show only the new list; the argument must not be null, since
     * addAll would throw.
     */
    public void setCampImageUrlList(List<CampaignObj> campImageUrlList) {
        this.campImageUrlList.clear();
        this.campImageUrlList.addAll(campImageUrlList);
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        return campImageUrlList.size();
    }

    public void deleteCurrentItem(FragmentActivity activity, int currentItem) {
        // With two or more ads the given index is removed, e.g. 3 ads minus index 1 leaves 2; with
        // one or none left the activity finishes instead, so the pager is not left empty by a
        // delete.
        if (campImageUrlList !=null && campImageUrlList.size() > 1) {
            campImageUrlList.remove(currentItem);
            notifyDataSetChanged();
        } else if (activity != null) {
            activity.finish();
        }

    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view =
                LayoutInflater
                        .from(container.getContext())
                        .inflate(R.layout.campaign_viewpager_item_layout, container, false);

        view.setClickable(true);
        view.setFocusable(true);

        // The view added here is the page key checked by isViewFromObject and removed again in
        // destroyItem.
        container.addView(view);

        ConstraintLayout parentContainer = view.findViewById(R.id.pager_item_parent_container_id);
        AppCompatTextView titleTextView = view.findViewById(R.id.pager_item_title_view_id);
        AppCompatImageView imageView = view.findViewById(R.id.pager_item_image_view_id);
        OmegaCenterIconButton callBt = view.findViewById(R.id.campaign_item_call_bt_id);
        AppCompatTextView dontShowTextView = view.findViewById(R.id.pager_item_dont_show_text_view_id);
        AppCompatTextView descView = view.findViewById(R.id.pager_item_campaign_desc_view_id);
        onOrientation(container.getContext(), parentContainer);

        String title = campImageUrlList.get(position).getTitle();
        String businessPhone = campImageUrlList.get(position).getCallPhoneNum();
        String previewUrl = campImageUrlList.get(position).getPreviewImgUrl();
        String descriptionText = campImageUrlList.get(position).getDescription();
        String clickUrl  = campImageUrlList.get(position).getClickUrl();
        boolean showOptOut = campImageUrlList.get(position).isShowOptOut();
        String callBtnText = campImageUrlList.get(position).getCallBtnText();
        String backgroundHex = campImageUrlList.get(position).getBgColor();
        String foregroundHex = campImageUrlList.get(position).getFgColor();
        String callBtnBackground = campImageUrlList.get(position).getBtnBgColor();
        String callBtnForegroundHex = campImageUrlList.get(position).getBtnFgColor();

        titleTextView.setSelected(true);
        titleTextView.setText(title);

        //Check for business phone
        if (businessPhone != null && !businessPhone.isEmpty()) {
            callBt.setVisibility(View.VISIBLE);
            // The label is the custom text when given, else the phone number itself; the tap
            // always passes the phone number, not the label.
            if (callBtnText != null && !callBtnText.isEmpty()) {
                callBt.setText(callBtnText);
            } else {
                callBt.setText(businessPhone);
            }
           callBt.setOnClickListener(v -> listener.onClick(ClickEventType.PHONE_CALL,
                    businessPhone, campImageUrlList.get(position)));
        } else {
            callBt.setVisibility(View.GONE);
        }
        //Check for ad picture
        if (previewUrl != null && !previewUrl.isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            Glide
                    .with(container.getContext())
                    .load(previewUrl)
                    .into(imageView);
            // Image and description never show together: the description appears only when there
            // is no image and its text is non-empty.
            descView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            if (descriptionText != null && !descriptionText.isEmpty()) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(descriptionText);
            } else {
                descView.setVisibility(View.GONE);
            }
        }

        if (showOptOut) {
            dontShowTextView.setVisibility(View.VISIBLE);
        } else {
            dontShowTextView.setVisibility(View.GONE);
        }


        if (backgroundHex != null && !backgroundHex.isEmpty()) {
            // Colors are stored without the leading '#', e.g. "FF0000" becomes "#FF0000";
            // Color.parseColor throws IllegalArgumentException on text it cannot parse.
            int bgColor = Color.parseColor("#" + backgroundHex);
            parentContainer.setBackgroundColor(bgColor);
            imageView.setBackgroundColor(bgColor);
            titleTextView.setBackgroundColor(bgColor);
        } else {
            parentContainer.setBackgroundColor(Color.WHITE);
            imageView.setBackgroundColor(Color.WHITE);
            titleTextView.setBackgroundColor(Color.WHITE);
        }

        // No else branch: without a foreground color the layout's own text colors remain.
        if (foregroundHex != null && !foregroundHex.isEmpty()) {
            int fgColor = Color.parseColor("#" + foregroundHex);
            titleTextView.setTextColor(fgColor);
            dontShowTextView.setTextColor(fgColor);
        }

        if (callBtnBackground != null && !callBtnBackground.isEmpty()) {
            int btnBgColor =  Color.parseColor("#" + callBtnBackground);
            // SRC_ATOP tints the button's existing background drawable while keeping its shape.
            callBt.getBackground().setColorFilter(btnBgColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            int btnBgColor =  Color.GREEN;
            callBt.getBackground().setColorFilter(btnBgColor, PorterDuff.Mode.SRC_ATOP);
        }

        if (callBtnForegroundHex != null && !callBtnForegroundHex.isEmpty()) {
            int fgColor = Color.parseColor("#" + callBtnForegroundHex);
            // The phone icon and the label always share one color, white when none is given.
            changeBtIconColor(fgColor, callBt);
            callBt.setTextColor(fgColor);
        } else {
            int fgColor = Color.WHITE;
            changeBtIconColor(fgColor, callBt);
            callBt.setTextColor(fgColor);
        }

        dontShowTextView.setOnClickListener(v -> {
            // The data passed is the text currently shown in the opt-out view.
            listener.onClick(ClickEventType.AD_OPT_OUT, dontShowTextView.getText().toString(), campImageUrlList.get(position));
        });

        // Tap handlers go only on whichever of image or description is visible; both send the same
        // click URL.
        if (imageView.getVisibility() == View.VISIBLE) {
            imageView.setOnClickListener( v  -> {
                // The campaign is looked up by position at tap time, which POSITION_NONE
                // rebuilding keeps in step with the list.
                listener.onClick(ClickEventType.VIEW_WEBPAGE, clickUrl, campImageUrlList.get(position));
            });
        }

        if (descView.getVisibility() == View.VISIBLE) {
            descView.setOnClickListener( v  -> {
                listener.onClick(ClickEventType.VIEW_WEBPAGE, clickUrl, campImageUrlList.get(position));
            });
        }

        return view;

    }

    private void changeBtIconColor(int color, OmegaCenterIconButton callBt) {
        Drawable drawable;
        // Sets the phone icon, tinted to the given color, as the button's left compound drawable;
        // if the resource cannot load, the button keeps its current icon.
        if ( (drawable = ContextCompat.getDrawable(context, R.drawable.ic_local_phone_white_24dp)) != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, color);
            callBt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }



    private void onOrientation(Context context, ConstraintLayout parentContainer) {
        int orientation = context.getResources().getConfiguration().orientation;
        ConstraintSet set = new ConstraintSet();
        set.clone(parentContainer);
        // Landscape anchors the opt-out text's bottom to the call button's top, portrait to the
        // bottom guideline; any other orientation value leaves the layout's constraints as
        // inflated.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                set.connect(R.id.pager_item_dont_show_text_view_id, ConstraintSet.BOTTOM, R.id.campaign_item_call_bt_id, ConstraintSet.TOP);
                set.applyTo(parentContainer);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                set.connect(R.id.pager_item_dont_show_text_view_id, ConstraintSet.BOTTOM, R.id.bottomGuideLine, ConstraintSet.TOP);
                set.applyTo(parentContainer);
                break;

        }
    }

    //Removes the page view from the container
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the page layout's root view to be a ConstraintLayout.
        container.removeView((ConstraintLayout) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces every page to be destroyed and rebuilt on each notifyDataSetChanged, which keeps
        // page positions valid after deleteCurrentItem.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * data is the phone number for PHONE_CALL, the opt-out text for AD_OPT_OUT and the click URL
     * for VIEW_WEBPAGE.
     */
    public   interface CampaignClickListener {
        void onClick(ClickEventType eventType, String data, CampaignObj campaignObj);
    }

}
