/*
 * Robolectric tests of PermissionUtils: hasStoragePermissions holds only with both read and write
 * external storage granted, and requestPermissions returns false and asks nothing for an empty
 * list, otherwise asks for the list with the given code and returns true.
 */
package com.rendarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    @Test
    public void storagePermissionsNeedBothReadAndWrite() {
        Application app = RuntimeEnvironment.getApplication();
        // Covers all four grant states (none, read only, write only, both); read is denied again
        // before the write-only case because permissions granted on the application shadow stay
        // granted.
        assertFalse(PermissionUtils.hasStoragePermissions(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertFalse(PermissionUtils.hasStoragePermissions(app));
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(PermissionUtils.hasStoragePermissions(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(PermissionUtils.hasStoragePermissions(app));
    }

    @Test
    public void requestPermissionsSendsOnlyANonEmptyList() {
        Activity activity = Robolectric.buildActivity(AppAActivity.class).setup().get();
        assertFalse(PermissionUtils.requestPermissions(activity, Collections.emptyList(), 7));
        // A null last request shows the empty list never reached the activity's permission
        // request.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertTrue(PermissionUtils.requestPermissions(activity, Arrays.asList(storage), 7));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The requested array must keep the list's order, and code 7 must pass through unchanged.
        assertArrayEquals(storage, request.requestedPermissions);
        assertEquals(7, request.requestCode);
    }
}
