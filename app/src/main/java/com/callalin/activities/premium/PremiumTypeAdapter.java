/*
 * Feeds a ViewPager the premium plans, one page per plan, each page a large centred label with the
 * plan's description. The page view itself is the key returned for each position, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.callalin.activities.premium;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.callalin.entity.PremiumTypeInfo;

import java.util.ArrayList;
import java.util.List;

/** The premium plans, one page each. */
public class PremiumTypeAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is 0 until plans are set.
     */
    private List<PremiumTypeInfo> premiumTypes = new ArrayList<>();

    public PremiumTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list reference rather than a copy, then asks the pager to rebuild its pages.
     */
    public void setPremiumTypes(List<PremiumTypeInfo> premiumTypes) {
        this.premiumTypes = premiumTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return premiumTypes.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setText(premiumTypes.get(position).getTypeDesc());
        page.setTextSize(28);
        page.setGravity(Gravity.CENTER);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
