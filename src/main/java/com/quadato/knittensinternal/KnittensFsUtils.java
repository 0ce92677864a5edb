/*
 * Measures free and total space on the data partition and on primary external storage with StatFs,
 * multiplying a block count by the block size. getAvalableMemory reports the external figure when
 * that storage is mounted, otherwise the internal one, as whole megabytes. The public size methods
 * use the long-returning StatFs getters.
 */
package com.quadato.knittensinternal;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class KnittensFsUtils
{
    @SuppressWarnings("deprecation")
    private static long getBlockSizeDeprecated(StatFs stat)
    {
        return stat.getBlockSize();
    }

    /**
     * These long getters exist from API 18. The annotation only silences the lint check and adds
     * no runtime version guard.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long getBlockSize(StatFs stat)
    {
        return stat.getBlockSizeLong();
    }

    @SuppressWarnings("deprecation")
    private static long getAvalaibleBlocksDeprecated(StatFs stat)
    {
        return stat.getAvailableBlocks();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long getAvailableBlocks(StatFs stat)
    {
        return stat.getAvailableBlocksLong();
    }

    @SuppressWarnings("deprecation")
    private static long getTotalBlocksDeprecated(StatFs stat)
    {
        return stat.getBlockCount();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long getTotalBlocks(StatFs stat)
    {
        return stat.getBlockCountLong();
    }

    public static boolean externalMemoryAvailable()
    {
        // Storage mounted read-only reports a different state string, so it counts as unavailable
        // here.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static long getAvailableInternalMemorySize()
    {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = getBlockSize(stat);
        long availableBlocks = getAvailableBlocks(stat);
        // The result is in bytes. For example, 1,000,000 free blocks of 4096 bytes give
        // 4,096,000,000.
        return availableBlocks * blockSize;
    }

    public static long getTotalInternalMemorySize()
    {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = getBlockSize(stat);
        long totalBlocks = getTotalBlocks(stat);
        return totalBlocks * blockSize;
    }

    public static long getAvailableExternalMemorySize()
    {

        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = getBlockSize(stat);
        long availableBlocks = getAvailableBlocks(stat);
        return availableBlocks * blockSize;
    }

    public static long getTotalExternalMemorySize()
    {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = getBlockSize(stat);
        long totalBlocks = getTotalBlocks(stat);
        return totalBlocks * blockSize;
    }

    /**
     * Returns megabytes, rounded down, for whichever volume externalMemoryAvailable selects.
     */
    public static long getAvalableMemory()
    {
        if (externalMemoryAvailable())
        {
            return bytesToMb(getAvailableExternalMemorySize());
        }
        else
        {
            return bytesToMb(getAvailableInternalMemorySize());
        }
    }

    private static long bytesToMb(long bytes)
    {
        // Integer division truncates. For example, 5,000,000 bytes gives 4, since 5,000,000 /
        // 1,048,576 is about 4.77.
        return bytes / (1024 * 1024);
    }
}
