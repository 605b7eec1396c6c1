// Stand-in for the vimedia host's NativeData: when the host has rendered it, registerView hands the views to the adapter.
package com.vimedia.ad.nat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class NativeData {
    private RegisterListener registerListener;

    public interface RegisterListener {
        void registerAd(ViewGroup viewGroup, List<View> views, FrameLayout.LayoutParams layoutParams);
    }

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    public void registerView(ViewGroup viewGroup, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        registerListener.registerAd(viewGroup, clickViews, layoutParams);
    }
}
