/*
 * STAND-IN for a device this machine lacks: an ELM327 OBD-II Bluetooth adapter plugged into a car.
 * It registers with Robolectric's Bluetooth shadows as a paired device and answers each command line
 * the app sends, over an RFCOMM socket (Classic SPP) or over GATT (BLE, service FFE0 with the shared
 * characteristic FFE1). The adapter's own AT commands (reset, identity, echo, battery voltage) are
 * handled here; everything else goes to the car, played by the app's simulated ECU (DemoTransport).
 */
package com.normelia.stubs

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import com.normelia.bt.CCCD_UUID
import com.normelia.bt.FFE0_SERVICE_UUID
import com.normelia.bt.FFE1_CHAR_UUID
import com.normelia.obd.DemoTransport
import java.io.IOException
import java.util.UUID
import java.util.WeakHashMap
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice

class Elm327StandIn private constructor(
    val device: BluetoothDevice,
    /** False for a BLE-only adapter, which answers no RFCOMM connection. */
    private val speaksClassic: Boolean,
) {
    private val ecu = DemoTransport()
    private var echo = true

    /** False while the adapter is busy: it takes command lines in and never answers them. */
    @Volatile var answering = true

    /** The adapter's side of its latest connection: the RFCOMM socket, or the GATT client. */
    private var socket: BluetoothSocket? = null
    var gatt: BluetoothGatt? = null
        private set

    /** Plays the radio link dropping: the connection ends without the app closing it. */
    fun dropLink() {
        socket?.let {
            shadowOf(it).outputStreamSink.close()
            shadowOf(it).inputStreamFeeder.close()
        }
        gatt?.let { shadowOf(it).notifyDisconnection(device.address) }
    }

    /** One command line in, the adapter's whole answer out, up to and including the ">" prompt. */
    @Synchronized
    fun answer(command: String): String {
        val cmd = command.trim().uppercase()
        val echoed = if (echo) "$command\r" else ""
        val reply = when (cmd) {
            "ATZ" -> { echo = true; "\r$IDENTITY" }
            "ATI" -> IDENTITY
            "ATE0" -> { echo = false; "OK" }
            "ATE1" -> { echo = true; "OK" }
            "ATRV" -> batteryVoltage()
            else -> runBlocking { ecu.sendCommand(cmd, 2000, 0) }.getOrElse { "?" }
        }
        return "$echoed$reply\r\r>"
    }

    /** The adapter reads the supply voltage at the OBD port: the car's control-module voltage. */
    private fun batteryVoltage(): String {
        // A real ELM327 measures ATRV at its own supply pin. This one asks the simulated ECU for
        // PID 0142, so when that request fails it answers "?" where real hardware still gives a
        // voltage.
        val data = runBlocking { ecu.sendCommand("0142", 2000, 0) }.getOrNull().orEmpty()
        val millivolts = data.takeLast(4).toIntOrNull(16) ?: return "?"
        return "%.1fV".format(millivolts / 1000.0)
    }

    /** Serves one RFCOMM connection: reads CR-terminated commands, writes the answers back. */
    private fun serve(socket: BluetoothSocket) {
        this.socket = socket
        val fromApp = shadowOf(socket).outputStreamSink
        val toApp = shadowOf(socket).inputStreamFeeder
        thread(isDaemon = true, name = "elm327-${device.address}") {
            val line = StringBuilder()
            while (true) {
                val byte = try {
                    fromApp.read()
                } catch (broken: IOException) {
                    // The app's writing thread ended; wait for the next write while connected.
                    if (!socket.isConnected) break
                    Thread.sleep(20)
                    continue
                }
                if (byte < 0) break
                if (byte.toChar() == '\r') {
                    if (answering) toApp.write(answer(line.toString()).toByteArray(Charsets.US_ASCII))
                    toApp.flush()
                    line.clear()
                } else {
                    line.append(byte.toChar())
                }
            }
        }
    }

    /** Answers a GATT connection as a BLE adapter: one FFE1 characteristic for commands and replies. */
    private fun serveGatt(gatt: BluetoothGatt) {
        this.gatt = gatt
        val shadow = shadowOf(gatt)
        val channel = BluetoothGattCharacteristic(
            UUID.fromString(FFE1_CHAR_UUID),
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE,
        )
        channel.addDescriptor(BluetoothGattDescriptor(UUID.fromString(CCCD_UUID), BluetoothGattDescriptor.PERMISSION_WRITE))
        val service = BluetoothGattService(UUID.fromString(FFE0_SERVICE_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(channel)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(channel)

        val app = shadow.gattCallback
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
                app.onConnectionStateChange(gatt, status, newState)

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
                app.onDescriptorWrite(gatt, descriptor, status)

            // A written command is answered with notifications of at most 20 bytes, as BLE delivers them.
            @Suppress("DEPRECATION")
            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                val command = String(characteristic.value, Charsets.US_ASCII).trimEnd('\r')
                answer(command).chunked(20).forEach {
                    app.onCharacteristicChanged(gatt, characteristic, it.toByteArray(Charsets.US_ASCII))
                }
            }
        })
        gatt.connect()
    }

    companion object {
        const val NAME = "OBDII"
        const val ADDRESS = "00:1D:A5:68:98:8B"
        private const val IDENTITY = "ELM327 v1.5"

        private val standIns = WeakHashMap<BluetoothDevice, Elm327StandIn>()

        /**
         * Switches the phone's Bluetooth on and puts the adapter in range, paired with it. The
         * app's own permissions are left as they are.
         */
        fun install(
            context: Context,
            address: String = ADDRESS,
            name: String = NAME,
            speaksClassic: Boolean = true,
        ): Elm327StandIn {
            val bluetooth: BluetoothAdapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
            shadowOf(bluetooth).setEnabled(true)
            val device = bluetooth.getRemoteDevice(address)
            shadowOf(device).setName(name)
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
            shadowOf(bluetooth).setBondedDevices(setOf(device))
            val standIn = Elm327StandIn(device, speaksClassic)
            shadowOf(device).setGattConnectionInterceptor { standIn.serveGatt(it) }
            synchronized(standIns) { standIns[device] = standIn }
            return standIn
        }

        /** The RFCOMM socket to [device]: served by its stand-in, or one that nobody answers. */
        internal fun openRfcomm(device: BluetoothDevice): BluetoothSocket {
            val socket = Shadow.newInstanceOf(BluetoothSocket::class.java)
            val standIn = synchronized(standIns) { standIns[device] }
            if (standIn != null && standIn.speaksClassic) {
                standIn.serve(socket)
            } else {
                // The shadow throws the connect exception from a closed socket.
                shadowOf(socket).setConnectException(IOException("No answer from ${device.address}"))
                socket.close()
            }
            return socket
        }
    }
}

/**
 * Robolectric shadow of BluetoothDevice that hands out a socket per connection, wired to the
 * stand-in adapter at that address; registered in robolectric.properties.
 */
@Implements(BluetoothDevice::class)
class ShadowObdBluetoothDevice : ShadowBluetoothDevice() {

    @RealObject
    private lateinit var device: BluetoothDevice

    @Implementation
    override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket = Elm327StandIn.openRfcomm(device)

    /** The hidden channel-1 socket the app falls back to when the SPP record is not answered. */
    @Implementation
    fun createRfcommSocket(channel: Int): BluetoothSocket = Elm327StandIn.openRfcomm(device)
}
