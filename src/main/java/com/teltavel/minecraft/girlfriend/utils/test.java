/*
 * Declares one callback, testIt, taking and returning nothing.
 */
package com.teltavel.minecraft.girlfriend.utils;

public interface test {
    void testIt();
}
