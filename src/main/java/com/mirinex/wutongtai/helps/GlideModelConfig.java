/*
 * Glide module that sets cache sizes at startup: a 500 MB disk cache, and a memory cache and
 * bitmap pool each sized to one eighth of the VM's maximum heap. registerComponents adds nothing.
 */
package com.mirinex.wutongtai.helps;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;

import android.content.Context;

public class GlideModelConfig implements com.bumptech.glide.module.GlideModule {

    int diskCacheSize = 500 * 1024 * 1024;//设置磁盘缓存大小 500M
    /**
     * The cast applies before the division, so a 256 MB maximum heap gives 32 MB each for the
     * memory cache and the bitmap pool.
     */
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory()/8;//设置内存缓存大小 手机可用最大内存的 1/8

    @Override
    public void registerComponents(Context context, Glide glide) {

    }

    /**
     * The second setDiskCache call replaces the first, so the external cache folder named glide is
     * the disk cache in effect.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 设置内部磁盘缓存
        builder.setDiskCache(new   InternalCacheDiskCacheFactory(context, diskCacheSize));

        //设置应用外部缓存路径 context  /Android/data/your-package/cache/diskCacheFolderName
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "glide", diskCacheSize));

        //自定义Glide内存缓存
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));

        //自定义Bitmap缓存池
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
    }
}
