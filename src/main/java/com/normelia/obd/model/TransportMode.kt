/*
 * Enumerates connection kinds: Bluetooth Classic, Bluetooth Low Energy, or demo.
 */
package com.normelia.obd.model

enum class TransportMode {
    BLUETOOTH_CLASSIC,
    BLUETOOTH_LE,
    DEMO
}
