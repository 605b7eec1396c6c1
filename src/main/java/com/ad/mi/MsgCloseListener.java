/*
 * Removes the message view of the template's param from the message agent when the native data is
 * closed.
 */
package com.ad.mi;

import com.vimedia.ad.common.ADParam;

class MsgCloseListener implements ADParam.NativeDataColseListener {
    final MsgTemplateListener template;

    MsgCloseListener(MsgTemplateListener template) {
        this.template = template;
    }

    @Override
    public void nativeClose() {
        template.msgAgent.removeMsgView(template.param);
    }
}
