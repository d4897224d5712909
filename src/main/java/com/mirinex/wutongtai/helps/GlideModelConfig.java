package com.mirinex.wutongtai.helps;

import a.c.a.i;
import a.c.a.o.i.n.g;
import a.c.a.o.i.n.h;

import android.content.Context;

public class GlideModelConfig implements a.c.a.q.a_2 {

    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int.
     */
    int diskCacheSize = 500 * 1024 * 1024;//设置磁盘缓存大小 500M
    /**
     * The cast applies to maxMemory() before dividing. For example, a 256 MB heap gives
     * 268,435,456 / 8 = 33,554,432 bytes.
     */
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory()/8;//设置内存缓存大小 手机可用最大内存的 1/8

    @Override
    public void a(Context context, a.c.a.h glide) {

    }

    @Override
    public void a(Context context, a.c.a.i builder) {
        // 设置内部磁盘缓存
        builder.a(new   g(context, diskCacheSize));

        //设置应用外部缓存路径 context  /Android/data/your-package/cache/diskCacheFolderName
        builder.a(new a.c.a.o.i.n.f(context, "glide", diskCacheSize));

        //自定义Glide内存缓存
        builder.a(new h(memoryCacheSize));

        //自定义Bitmap缓存池
        builder.a(new a.c.a.o.i.m.f(memoryCacheSize));
    }
}
