package com.torrevan.library.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The processor as the kernel reports it; a value it does not report reads as "".
 */
public class CpuInfo {
    /**
     * The "Hardware" line of /proc/cpuinfo, or its "model name" line where there is none.
     */
    public static String getCpuName() {
        String modelName = "";
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                if (key.equals("Hardware")) {
                    return line.substring(colon + 1).trim();
                }
                if (key.equals("model name") && modelName.isEmpty()) {
                    modelName = line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return modelName;
    }

    /**
     * The first core's highest clock in kHz.
     */
    public static String getCpuMaxFreq() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }
}
