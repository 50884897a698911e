package com.sneakergif.whisper.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sneakergif.whisper2.R;

/** The binding of layout activity_buy_premium2, written by hand: its views under the names the premium screen uses. */
public class ActivityBuyPremium2Binding {
    /**
     * The inflated layout every field below is looked up in. The binding holds no views beyond
     * these.
     */
    public final View root;
    /** back */
    public final View premiumBack;
    /** loading the plans */
    public final View premiumLoading;
    /** the privileges */
    public final RecyclerView premiumPrivileges;
    /** pay */
    public final View premiumPay;
    /** shown with the plans */
    public final View premiumPlans;
    /** no plans */
    public final View premiumNoPlans;
    /** customer service */
    public final View premiumService;
    /** the chosen plan */
    public final TextView premiumHint;
    /** the plans */
    public final ViewPager premiumPager;

    /**
     * findViewById returns null for an id the layout lacks, and nothing here checks it. The typed
     * fields throw ClassCastException here if the view under their id is of another class.
     */
    public ActivityBuyPremium2Binding(View root) {
        this.root = root;
        premiumBack = root.findViewById(R.id.premium_back);
        premiumLoading = root.findViewById(R.id.premium_loading);
        premiumPrivileges = root.findViewById(R.id.premium_privileges);
        premiumPay = root.findViewById(R.id.premium_pay);
        premiumPlans = root.findViewById(R.id.premium_plans);
        premiumNoPlans = root.findViewById(R.id.premium_no_plans);
        premiumService = root.findViewById(R.id.premium_service);
        premiumHint = root.findViewById(R.id.premium_hint);
        premiumPager = root.findViewById(R.id.premium_pager);
    }
}
