// Stand-in for the spelling engine's licence key: records the key.
package com.wintertree.ssce;

public class LicenseKey {

    private static int key;

    public static void setKey(int licenseKey) {
        key = licenseKey;
    }
}
