/*
 * Builds a self-check panel inside a FrameLayout supplied by the caller. showSelfCheckView
 * inflates the panel, gives its RecyclerView a vertical list backed by SelfCheckAdapter over the
 * given results, and then adds the panel as a child. Nothing is ever removed, so each call adds
 * another panel.
 */
package com.sp.host.mod.selfcheck.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sp.host.mod.selfcheck.SelfCheckResult;
import com.sp.host.mod.selfcheck.adapter.SelfCheckAdapter;
import com.sp.common.utils.XResourceUtil;

import java.util.List;

public class SelfCheckView {

    private View selfCheckView;
    private Activity mContext;
    private FrameLayout frameLayout;
    private RecyclerView recyclerView;
    private List<SelfCheckResult> results;

    public SelfCheckView(Activity context, FrameLayout frameLayout, List<SelfCheckResult> results) {
        this.frameLayout = frameLayout;
        this.results = results;
        this.mContext = context;
    }

    public void showSelfCheckView(){
        // With no container there is nothing to attach to, so the call does nothing.
        if(frameLayout==null){
            return;
        }
        // The panel is inflated without attaching so its list can be wired up before it is added
        // at the end.
        selfCheckView = LayoutInflater.from(mContext).inflate(XResourceUtil.getLayoutId(mContext,"view_self_check"), frameLayout, false);

        recyclerView = selfCheckView.findViewById(XResourceUtil.getId(mContext,"recyclerView"));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        SelfCheckAdapter adapter = new SelfCheckAdapter(results);
        recyclerView.setAdapter(adapter);

        frameLayout.addView(selfCheckView);
    }

}
