/*
 * Offers a static initializeFlipper entry point whose body is empty, so calling it has no effect.
 */
package ckb.invest.mapp;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
    public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {

    }
}
