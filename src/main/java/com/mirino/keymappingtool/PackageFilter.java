package com.mirino.keymappingtool;

import java.util.Arrays;
import java.util.List;

/**
 * Matching is exact and case-sensitive, not by prefix, so a child package such as gsf.login needs
 * its own entry.
 */
public class PackageFilter {

    /** The package names that are treated as illegal. */
    private static List<String> mIllegalPackagename = Arrays.asList("com.google.android.gms", "com.mirino.gamepophome", "com.android.vending",
            "com.mirino.help", "com.mirino.home", "com.google.android.gsf", "com.mirino.s2p",
            "com.mirino.settings", "com.google.android.gsf.login", "com.android.provision",
            "com.android.settings", "com.mirino.BstCommandProcessor", "com.android.defcontainer",
            "com.android.contacts", "com.android.providers.downloads.ui", "com.android.inputmethod.latin",
            "com.android.soundrecorder", "com.mirino.appsettings", "com.android.providers.calendar", "null");

    /**
     * Checks if the package name is in the illegal list.
     *
     * @param packagename the packagename
     * @return true, if the package name is illegal
     */
    public static boolean isIllegal(String packagename) {
        // The string "null" matches, but a real null argument returns false because the list holds
        // no null element.
        return mIllegalPackagename.contains(packagename);
    }
}
