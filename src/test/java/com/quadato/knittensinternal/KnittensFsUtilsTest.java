/*
 * Checks KnittensFsUtils against partitions registered with ShadowStatFs. Byte sizes are block
 * counts times the block size. The free-memory figure in MiB comes from external storage only when
 * it is fully mounted, and otherwise from internal, rounded down.
 */
package com.quadato.knittensinternal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class KnittensFsUtilsTest {
    private static final long BLOCK = 4096; // ShadowStatFs's block size

    @Before
    public void registerPartitions() {
        // 500 free blocks are 1.95 MiB, 800 are 3.13 MiB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 600, 500);
        // Internal has 500 of 1000 blocks available and external has 800 of 2000; the asserts show
        // the methods report the third argument, available blocks, not the second, free blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 900, 800);
    }

    @Test
    public void reportsBytesOfEachPartition() {
        assertEquals(500 * BLOCK, KnittensFsUtils.getAvailableInternalMemorySize());
        assertEquals(1000 * BLOCK, KnittensFsUtils.getTotalInternalMemorySize());
        assertEquals(800 * BLOCK, KnittensFsUtils.getAvailableExternalMemorySize());
        assertEquals(2000 * BLOCK, KnittensFsUtils.getTotalExternalMemorySize());
    }

    @Test
    public void freeMiBAreExternalWhenMountedElseInternalRoundedDown() {
        // Read-only counts as unavailable, so the 500 internal blocks, 2,048,000 bytes, give 1
        // MiB.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(KnittensFsUtils.externalMemoryAvailable());
        assertEquals(1, KnittensFsUtils.getAvalableMemory());

        // The 800 external blocks are 3,276,800 bytes, rounded down to 3 MiB.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(KnittensFsUtils.externalMemoryAvailable());
        assertEquals(3, KnittensFsUtils.getAvalableMemory());
    }
}
