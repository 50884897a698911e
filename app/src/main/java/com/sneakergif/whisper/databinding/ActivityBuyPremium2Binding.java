package com.sneakergif.whisper.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sneakergif.whisper2.R;

/** The binding of layout activity_buy_premium2, written by hand: its views under the names the premium screen uses. */
public class ActivityBuyPremium2Binding {
    public final View root;
    /** back */
    public final View a;
    /** loading the plans */
    public final View d;
    /** the privileges */
    public final RecyclerView e;
    /** pay */
    public final View h;
    /** shown with the plans */
    public final View i;
    /** no plans */
    public final View j;
    /** customer service */
    public final View k;
    /** the chosen plan */
    public final TextView l;
    /** the plans */
    public final ViewPager m;

    public ActivityBuyPremium2Binding(View root) {
        this.root = root;
        a = root.findViewById(R.id.premium_back);
        d = root.findViewById(R.id.premium_loading);
        e = root.findViewById(R.id.premium_privileges);
        h = root.findViewById(R.id.premium_pay);
        i = root.findViewById(R.id.premium_plans);
        j = root.findViewById(R.id.premium_no_plans);
        k = root.findViewById(R.id.premium_service);
        l = root.findViewById(R.id.premium_hint);
        m = root.findViewById(R.id.premium_pager);
    }
}
