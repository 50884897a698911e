/*
 * Wraps the pull-to-refresh layout and finds its list inside it.
 */
package com.sneakergif.whisper.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sneakergif.whisper2.R;

/** Binding of layout layout_refresh_list: the pull-to-refresh layout around its list. */
public class LayoutRefreshListBinding {
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView dataList;

    private LayoutRefreshListBinding(SmartRefreshLayout root) {
        refreshLayout = root;
        dataList = root.findViewById(R.id.dataList);
    }

    public static LayoutRefreshListBinding bind(View root) {
        // A view that is not a SmartRefreshLayout fails this cast; a null view passes the cast and
        // fails in the constructor.
        return new LayoutRefreshListBinding((SmartRefreshLayout) root);
    }
}
