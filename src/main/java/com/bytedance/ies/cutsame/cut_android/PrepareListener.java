package com.bytedance.ies.cutsame.cut_android;

import com.bytedance.ies.cutsameconsumer.templatemodel.TemplateModel;

/**
 * Progress and result of preparing a template source. Java, like the native callback it is handed to,
 * so implementers may declare the model non-null.
 */
public interface PrepareListener {
    void onPreSuccess(TemplateModel model);

    void onSuccess(TemplateModel model);

    void onError(int errorCode, String errorMsg);

    void onProgress(float progress, String message);
}
