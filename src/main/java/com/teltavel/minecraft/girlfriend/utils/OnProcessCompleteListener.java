/*
 * Callback with one success and one error outcome for a finished operation.
 */
package com.teltavel.minecraft.girlfriend.utils;

public interface OnProcessCompleteListener {
    void onComplete();

    void onError();
}
