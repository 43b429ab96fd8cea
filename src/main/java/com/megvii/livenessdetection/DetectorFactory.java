/*
 * Builds a liveness detector only after a license manager is registered, a network license request
 * is made and the cached license is checked. It returns null when the check finds no license or
 * model initialization fails.
 */
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.Manager;

/**
 * 活体检测类的构建工厂类
 */
public class DetectorFactory {

    /**
     * 构建活体检测类对象
     *
     * @param context  android的上下文
     * @param listener 检测状态回调的监听器
     * @param model    模型文件的数据
     *
     * @return 构建的活体检测类
     */
    public static Detector create(Context context, Detector.DetectionListener listener,
                                  byte[] model) {
        // 获得许可证管理者
        ContextProxy contextProxy = new ContextProxy(context);
        Manager manager = new Manager(contextProxy);

        // The same proxy-wrapped context is shared by the manager, the license manager and the
        // detector.
        LivenessLicenseManager licenseManager = new LivenessLicenseManager(contextProxy);
        manager.registerLicenseManager(licenseManager);
        manager.takeLicenseFromNetwork("0200000000");

        // 如果有License则继续
        if (licenseManager.checkCachedLicense() > 0) {
            Detector detector = new Detector(contextProxy, new DetectionConfig.Builder().build());
            if (detector.init(contextProxy, model, "")) {
                detector.setDetectionListener(listener);
                return detector;
            }
        }

        return null;
    }
}
