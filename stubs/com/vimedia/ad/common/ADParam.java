// Stand-in for the vimedia host's ADParam: it records and prints each report the adapter makes.
package com.vimedia.ad.common;

import com.vimedia.ad.nat.NativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ADParam {
    /** Every line printed, in order: "type/tagId method args" or "splashTrack EVENT code". */
    public static final List<String> calls = new ArrayList<>();
    private final Map<String, String> values;
    private NativeDataColseListener closeListener;
    private NativeAdData nativeData;

    public enum EVENTStatus { LOADSUCC, LOADFAIL, LOADDATAFAIL, SHOW, CLICKED, CLOSE }

    public interface NativeDataColseListener {
        void nativeClose();
    }

    public ADParam(Map<String, String> values) {
        this.values = values;
    }

    public static void splashTrack(String sdk, EVENTStatus event, String code) {
        print("splashTrack " + event + " " + code);
    }

    private static void print(String line) {
        calls.add(line);
        System.out.println(line);
    }

    private void record(String method, String... args) {
        StringBuilder line = new StringBuilder(getType() + "/" + getCode() + " " + method);
        for (String arg : args) {
            if (arg != null && !arg.isEmpty()) {
                line.append(' ').append(arg);
            }
        }
        print(line.toString());
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public String getType() {
        return getValue("type");
    }

    public String getCode() {
        return getValue("code");
    }

    public String getPositionName() {
        return getValue("position");
    }

    public int getId() {
        String id = getValue("id");
        return id == null ? -1 : Integer.parseInt(id);
    }

    /** The native data that the adapter handed over, for the host to render. */
    public NativeAdData getNativeData() {
        return nativeData;
    }

    public void onDataLoaded() {
        record("onDataLoaded");
    }

    public void setStatusLoadSuccess() {
        record("setStatusLoadSuccess");
    }

    public void setStatusLoadFail(String code, String msg, String sdkCode, String sdkMsg) {
        record("setStatusLoadFail", code, msg, sdkCode, sdkMsg);
    }

    public void onADShow() {
        record("onADShow");
    }

    public void onClicked() {
        record("onClicked");
    }

    public void openSuccess() {
        record("openSuccess");
    }

    public void openFail(String code, String msg, String sdkCode, String sdkMsg) {
        record("openFail", code, msg, sdkCode, sdkMsg);
    }

    public void setStatusClosed() {
        record("setStatusClosed");
    }

    public void setNativeDataLoadSuccess(NativeAdData data) {
        nativeData = data;
        record("setNativeDataLoadSuccess", data.getTitle());
    }

    public void setmNativeDataColseListener(NativeDataColseListener listener) {
        closeListener = listener;
    }

    public void setNativeDataClosedStatus() {
        record("setNativeDataClosedStatus");
        if (closeListener != null) {
            closeListener.nativeClose();
        }
    }
}
