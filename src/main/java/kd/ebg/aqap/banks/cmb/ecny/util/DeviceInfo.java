/*
 * Names of the fields that hold device details such as IP, MAC, CPU, machine name, and motherboard
 * id and manufacturer.
 */
package kd.ebg.aqap.banks.cmb.ecny.util;

/**
 * @Description 设备信息字段名
 *
 */
public class DeviceInfo {
    public static final String DEVICE_IP = "ipVal";
    public static final String DEVICE_MAC = "macVal";
    public static final String DEVICE_CPU_ID = "cpuInfo";
    public static final String DEVICE_MACHINE_NAME = "cmpName";
    public static final String DEVICE_MOTHERBOARD_ID = "mbId";
    public static final String DEVICE_MB_MANUFACTURER = "mbMf";
}
