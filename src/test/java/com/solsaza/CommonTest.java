/*
 * Unit checks of helpers in Common: reformatting a date string from one pattern to another, the
 * device id that is created once and then kept by SharedPreferenceManager, and verifyPermissions
 * over an array of grant results.
 */
package com.solsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import com.solsaza.business.SharedPreferenceManager;
import com.solsaza.util.Common;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CommonTest extends ScreenTestBase {

    @Test
    public void datesConvertBetweenPatternsAndABadDateGivesEmptyText() {
        assertEquals("Jan 24", Common.getConvertedDate("24/01/2018", "dd/MM/yyyy", "MMM dd"));
        assertEquals("Wednesday, Jan 10, 2018", Common.getConvertedDate("01/10/2018", "MM/dd/yyyy", "EEEE, MMM dd, yyyy"));
        // A date that does not match the input pattern, or a null date, yields an empty string
        // rather than an exception.
        assertEquals("", Common.getConvertedDate("2018-01-24", "dd/MM/yyyy", "MM"));
        assertEquals("", Common.getConvertedDate(null, "dd/MM/yyyy", "MM"));
    }

    @Test
    public void theDevicesUserIdIsMadeOnceAndKept() {
        String id = Common.getDeviceUniqueId(RuntimeEnvironment.getApplication());
        assertFalse(id.isEmpty());
        // The second call returns the stored value, and getIMEI reads that same stored id.
        assertEquals(id, Common.getDeviceUniqueId(RuntimeEnvironment.getApplication()));
        assertEquals(id, new SharedPreferenceManager(RuntimeEnvironment.getApplication()).getIMEI());
    }

    @Test
    public void permissionsHoldOnlyWhenEveryOneIsGranted() {
        assertTrue(Common.verifyPermissions(new int[]{PackageManager.PERMISSION_GRANTED}));
        assertFalse(Common.verifyPermissions(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        // An empty grant array counts as not granted, so every entry must be present and granted.
        assertFalse(Common.verifyPermissions(new int[0]));
    }
}
