package com.prilania.scichartlib;

import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * React Native's native maps need its C++ bridge, which cannot load on this JVM: these shadows
 * skip loading it and keep a WritableNativeMap's entries in a Java map.
 */
public class ShadowNativeMaps {

  @Implements(value = ReactBridge.class, isInAndroidSdk = false)
  public static class ShadowReactBridge {
    @Implementation
    protected static void staticInit() {
    }
  }

  @Implements(value = WritableNativeMap.class, isInAndroidSdk = false)
  public static class ShadowWritableNativeMap {
    public final Map<String, Object> values = new HashMap<>();

    @Implementation
    protected void putBoolean(String key, boolean value) {
      values.put(key, value);
    }

    @Implementation
    protected void putDouble(String key, double value) {
      values.put(key, value);
    }

    @Implementation
    protected void putInt(String key, int value) {
      values.put(key, value);
    }

    @Implementation
    protected void putString(String key, String value) {
      values.put(key, value);
    }
  }
}
