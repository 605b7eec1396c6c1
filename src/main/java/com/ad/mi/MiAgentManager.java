/*
 * Routes ad load, open and close requests to one agent per ad type, chosen by the type string of
 * each ADParam. Loads are held back until the mediation SDK reports that it is initialized. Loads
 * made too early are parked in a map keyed by ad code, and a splash code can be parked too.
 * initSdk registers a success callback that shows the parked splash first and then replays every
 * parked load. Types that match no case are ignored.
 */
package com.ad.mi;

import android.app.Activity;
import android.text.TextUtils;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.core.common.utils.LogUtil;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MiAgentManager {

    private static MiAgentManager instance;
    /**
     * Loads requested before initialization, keyed by ad code. A later request for the same code
     * replaces the earlier one, so queuing codes A, A, B replays only two loads.
     */
    private Map<String, ADParam> adParamMap = new HashMap<>();
    private VideoAgent videoAgent;
    private BannerAgent bannerAgent = new BannerAgent();
    private NativeAgent nativeAgent;
    private SplashAgent splashAgent;
    private MiMsgAgent msgAgent;
    private FullScreenAdAgent plaqueAgent;
    /**
     * Splash code set by initThenShow while the SDK is not ready, and cleared once the success
     * callback has shown it.
     */
    private String pendingCode;

    public static MiAgentManager getInstance() {
        if (null == instance) {
            instance = new MiAgentManager();
        }
        return instance;
    }


    /**
     * A type of exactly splash uses the splash agent. Any other type, null included, is shown as a
     * native splash by loading a new param of type natSplash with an isFirst flag through the
     * native agent.
     */
    private void showSplashByCode(String code, String type) {
        if (TextUtils.equals(type, "splash")) {
            splashAgent.showByCode(code);
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("code", code);
            hashMap.put("type", "natSplash");
            hashMap.put("isFirst", "isFirst");
            nativeAgent.load(new ADParam(hashMap));
        }
    }


    public void onActivityResume(Activity activity) {
    }

    /**
     * Uses the same type groups as openAd and loadAd: native kinds go to the native agent, yuans
     * to the message agent, and both plaque kinds to the full-screen agent. Unmatched types do
     * nothing.
     */
    public void closeAd(ADParam adParam) {
        String type = adParam.getType();
        LogUtil.i("ad-Mi", "MiAgentManager close type " + type);
        switch (type) {
            case "banner":
                bannerAgent.close(adParam);
                break;
            case "video":
                videoAgent.close(adParam);
                break;
            case "splash":
                splashAgent.close(adParam);
                break;
            case "msg":
            case "natBanner":
            case "natSplash":
            case "natPlaque":
                nativeAgent.close(adParam);
                break;
            case "natVideo":
                break;
            case "yuans":
                msgAgent.closeMsg(adParam);
                break;
            case "plaque":
            case "plaqueVideo":
                plaqueAgent.closeAd(adParam);
                break;
        }
    }

    public void openAd(final ADParam adParam, ADContainer container) {
        String type = adParam.getType();
        LogUtil.i("ad-Mi", "MiAgentManager open type " + type);

        switch (type) {
            case "banner":
                bannerAgent.open(adParam, container);
                break;
            case "video":
                videoAgent.open(adParam, container);
                break;
            case "splash":
                splashAgent.open(adParam, container);
                break;
            case "msg":
            case "natBanner":
            case "natSplash":
            case "natPlaque":
                nativeAgent.open(adParam, container);
                break;
            case "natVideo":
                break;
            case "yuans":
                msgAgent.openMsg(adParam, container);
                break;
            case "plaque":
            case "plaqueVideo":
                plaqueAgent.showAd(adParam, container);
                break;
        }
    }

    /**
     * Does nothing once the SDK is initialized. The type is kept for the callback and decides how
     * a parked splash is shown. A failure is only logged, so the parked splash code and queued
     * loads stay held.
     */
    void initSdk(final String appId, final String type) {
        if (!MiInitManager.getInstance().isInited()) {
            MiInitManager.getInstance().init(appId, new IMediationConfigInitListener() {
                @Override
                public void onFailed(int code) {
                    LogUtil.i("ad-Mi", "MiAgentManager xiaomi init sdk failed -- code:" + code);
                }

                @Override
                public void onSuccess() {
                    LogUtil.i("ad-Mi", "MiAgentManager xiaomi init sdk onSuccess -- mADParamMap：" + adParamMap.size());
                    //初始化成功后，缓存启动页直接显示
                    if (!TextUtils.isEmpty(pendingCode)) {
                        showSplashByCode(pendingCode, type);
                        pendingCode = null;
                    }
                    if (null == adParamMap || adParamMap.size() <= 0) {
                        return;
                    }
                    // Replay works because the init manager sets its flag before posting this
                    // callback, so each loadAd here dispatches to an agent instead of adding back
                    // to the map being iterated. The map is cleared only after all entries are
                    // replayed.
                    Iterator<ADParam> iterator = adParamMap.values().iterator();
                    while (iterator.hasNext()) {//在初始化前请求广告，初始化成功后再去真正请求
                        ADParam adParam = iterator.next();
                        loadAd(adParam);
                    }
                    adParamMap.clear();
                }
            });
        }
    }

    /**
     * Takes the app id from the first argument, so at least one argument is required, and always
     * returns true.
     */
    public boolean initAdManager(String... args) {
        initSdk(args[0], null);
        return true;
    }

    /**
     * If the SDK is not initialized, the code is parked and initialization is started with this
     * type; otherwise the splash is shown at once.
     */
    public void initThenShow(String code, String appId, String posId, String type) {
        if (!MiInitManager.getInstance().isInited()) {//跳转强制初始化，并缓存启动方式，等待初始化完成后再显示
            pendingCode = code;
            initSdk(appId, type);
            return;
        }
        showSplashByCode(code, type);
    }

    public void loadAd(ADParam adParam) {
        final String type = adParam.getType();
        LogUtil.i("ad-Mi", "MiAgentManager loadAD type " + type + " -- adParam:" + adParam.getId() + "  ,mADParamMap.size : " + adParamMap.size());
        if (!MiInitManager.getInstance().isInited()) {
            //add到map中，后续统一请求
            adParamMap.put(adParam.getCode(), adParam);
            return;
        }
        LogUtil.i("ad-Mi", "MiAgentManager -------- loadAD type " + type + " -- adParam:" + adParam.getId());
        switch (type) {
            case "banner":
                bannerAgent.load(adParam);
                break;
            case "video":
                videoAgent.load(adParam);
                break;
            case "splash":
                splashAgent.load(adParam);
                break;
            case "natVideo":
                break;
            case "msg":
            case "natBanner":
            case "natSplash":
            case "natPlaque":
                nativeAgent.load(adParam);
                break;
            case "yuans":
                msgAgent.loadMsg(adParam);
                break;
            case "plaque":
            case "plaqueVideo":
                plaqueAgent.loadAd(adParam);
                break;
        }
    }

    /**
     * The banner agent is created at its field declaration. The other agents are created here, and
     * the message agent is initialized right after it is created.
     */
    public MiAgentManager() {
        msgAgent = new MiMsgAgent();
        msgAgent.initMsg();
        nativeAgent = new NativeAgent();
        splashAgent = new SplashAgent();
        videoAgent = new VideoAgent();
        plaqueAgent = new FullScreenAdAgent();
    }
}
