package ru.garsario.RNSecurity.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.biometric.BiometricManager;

/**
 * Polls biometric availability on the main looper until success or timeout. Each instance serves
 * one wait only, because isWaiting is never reset to true.
 */
public class BiometricHelper {

    private static final int CHECK_INTERVAL_MS = 100;
    /**
     * With checks every 100 ms, the 5000 ms limit allows about 50 polls.
     */
    private static final int TIMEOUT_MS = 5000;
    private Handler handler;
    private Context context;
    private boolean isWaiting;
    private BiometricCallback callback;

    public BiometricHelper(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.isWaiting = true;
    }

    /**
     * Периодически проверяет доступность биометрической аутентификации
     * и вызывает коллбек onSuccess, когда доступность подтверждена.
     * Если доступность не достигнута в течение времени ожидания, вызывается коллбек onFailure.
     *
     * @param callback Коллбек, который будет вызван, когда биометрическая аутентификация станет доступна
     */

    public void onBiometricAvailable(BiometricCallback callback) {
        this.callback = callback;
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                // Ends the retry chain once the timeout has fired, so both callbacks can never
                // run.
                if (!isWaiting) {
                    return;
                }
                BiometricManager biometricManager = BiometricManager.from(context);
                if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                    // Звезды сошлись, биометрия доступна
                    isWaiting = false;
                    callback.onSuccess();
                } else {
                    // Продолжаем проверку
                    handler.postDelayed(this, CHECK_INTERVAL_MS);
                }
            }
        };

        // Запускаем первую проверку
        handler.post(checkRunnable);

        // Устанавливаем таймаут
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both runnables run on the main thread, so this flag decides which callback fires
                // without locking.
                if (isWaiting) {
                    isWaiting = false;
                    callback.onFailure(new Exception("Timeout: Biometric authentication is not available within the time limit."));
                }
            }
        }, TIMEOUT_MS);
    }
}
