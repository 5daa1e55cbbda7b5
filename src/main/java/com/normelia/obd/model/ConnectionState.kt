/*
 * Six connection states; a variable of this type holds exactly one of them.
 */
package com.normelia.obd.model

enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    INITIALIZING,
    CONNECTED,
    RECONNECTING,
    ERROR
}
