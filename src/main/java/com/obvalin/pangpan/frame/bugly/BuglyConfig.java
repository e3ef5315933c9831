/*
 * Configures Bugly crash reporting. A fluent instance collects the channel, version, package name,
 * scene tag and report delay, and build copies the ones that are set into one static UserStrategy
 * before starting reporting with the stored app id. The context, app id and strategy are static,
 * so all instances share them and the last context passed in wins. A context must be set, through
 * the constructor or init, before getStrategy first runs.
 */
package com.obvalin.pangpan.frame.bugly;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyConfig {

    private String channel;
    private String version;
    private String packageName;

    /**
     * Zero means unset for both values: build skips the scene tag, and setStrategyDetail skips the
     * report delay, while they stay 0.
     */
    private int tagIndex = 0;
    private int delayReportTime = 0;

    private static Context mContext;

    public static CrashReport.UserStrategy strategy;

    /**
     * bugly id
     */
    private static String APP_ID;

    public BuglyConfig(Context mContext) {
        BuglyConfig.mContext = mContext;
    }

    public static void init(Context mContext, String appId, boolean devMode) {
        BuglyConfig.mContext = mContext;
        CrashReport.initCrashReport(mContext, appId, devMode);
    }

    public BuglyConfig setAPP_ID(String app_id) {
        APP_ID = app_id;
        return this;
    }

    public BuglyConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public BuglyConfig setVersion(String version) {
        this.version = version;
        return this;
    }

    public BuglyConfig setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public BuglyConfig setTagIndex(int tagIndex) {
        this.tagIndex = tagIndex;
        return this;
    }

    public BuglyConfig setDelayReportTime(int delayReportTime) {
        this.delayReportTime = delayReportTime;
        return this;
    }

    public static CrashReport.UserStrategy getStrategy() {
        if (null == strategy)
            strategy = new CrashReport.UserStrategy(mContext);
        return strategy;
    }

    private void setStrategyDetail() {
        if (!TextUtils.isEmpty(channel))
            getStrategy().setAppChannel(channel);
        if (!TextUtils.isEmpty(version))
            getStrategy().setAppVersion(version);
        if (!TextUtils.isEmpty(packageName))
            getStrategy().setAppPackageName(packageName);
        if (0 != delayReportTime)
            getStrategy().setAppReportDelay(delayReportTime);
    }

    /**
     * Strategy details are applied first so the init call below carries them; with no app id
     * nothing is initialised, though a nonzero scene tag is still sent.
     */
    public void build(boolean devMode) {
        setStrategyDetail();
        if (0 != tagIndex)
            CrashReport.setUserSceneTag(mContext, tagIndex);
        if (!TextUtils.isEmpty(APP_ID)) {
            CrashReport.initCrashReport(mContext, APP_ID, devMode, getStrategy());
        }
    }

    /**
     * Uses the stored app id with debug mode forced on.
     */
    public static void updateStrategy(CrashReport.UserStrategy strategy) {
        CrashReport.initCrashReport(mContext, APP_ID, true, strategy);
    }

}
