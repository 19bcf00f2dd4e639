/*
 * Describes a Bluetooth device found during a scan, with its signal strength, bond state, category
 * flags, display subtitle and icon.
 */
package com.fensalin.app.ble

import android.bluetooth.BluetoothDevice

import com.fensalin.app.R

data class DiscoveredBike(
    val device: BluetoothDevice,
    val name: String,
    val address: String,
    val rssi: Int,
    val isBonded: Boolean = false,
    val isMotorcycle: Boolean = false,
    val isHeadphones: Boolean = false,
    val isBt30OrHelmet: Boolean = false,
    val subtitle: String = "",
    val iconResId: Int = R.drawable.ic_bluetooth
)
