// Stand-in for Tencent X5's com.tencent.smtt.sdk.ValueCallback: receives a value later, such as
// the files chosen for an upload field.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
