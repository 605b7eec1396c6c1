/*
 * Links the host's registration of a loaded message ad to its display. It records the target view
 * group under the param id, so a later close can remove it, and then asks the agent to show the
 * ad.
 */
package com.ad.mi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vimedia.ad.nat.NativeData;
import com.vimedia.core.common.utils.LogUtil;

import java.util.List;

class MsgRegisterListener implements NativeData.RegisterListener {
    final MsgTemplateListener template;

    MsgRegisterListener(MsgTemplateListener template) {
        this.template = template;
    }

    @Override
    public void registerAd(ViewGroup viewGroup,
                           List<View> views, FrameLayout.LayoutParams layoutParams) {
        LogUtil.e("ad-Mi", "MiMsgAgent ==registerAd==");
        template.msgAgent.containerViews.put(template.param.getId(), viewGroup);
        template.msgAgent.showMsg(template.param, viewGroup);

    }
}
