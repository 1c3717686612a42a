/*
 * Checks that Md5Util.md5 gives a 32-character lowercase hex digest that keeps leading zeros. Also
 * checks that PremissTool.checkPermission is true only once both READ_PHONE_STATE and
 * WRITE_EXTERNAL_STORAGE are granted.
 */
package com.renlefen.adsdk.tpadmobsdk.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeToolsTest {

    @Test
    public void md5IsLowerCaseHexWithLeadingZeros() {
        // The expected digest begins with eight zeros, so a hex conversion that dropped them would
        // produce a shorter string.
        assertEquals("0000000018e6137ac2caab16074784a6", Md5Util.md5("jk8ssl"));
    }

    @Test
    public void permissionOnlyWhenBothAreGranted() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PremissTool.checkPermission(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Granting only one of the two permissions must still fail.
        assertFalse(PremissTool.checkPermission(app));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PremissTool.checkPermission(app));
    }
}
