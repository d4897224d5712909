/*
 * Glide bitmap transformation that blurs an image. The source is drawn, shrunk by the sampling
 * factor, into a pooled or new ARGB_8888 bitmap, then passed to FastBlur.blurScaled and wrapped
 * back as a resource tied to the same pool. The one-argument constructor takes Glide's own pool,
 * with radius 25 and sampling 1.
 */
package com.mirinex.wutongtai.helps;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.mirinex.wutongtai.util.FastBlur;

public class BlurTransformation  implements Transformation<Bitmap>{
	private BitmapPool bitmapPool;
	private int radius;
	private int sampling;
	private static int DEFAULT_RADIUS=25;
	private static int DEFAULT_SAMPLING=1;
	
	public BlurTransformation(Context context) {
		this(context, Glide.get(context).getBitmapPool(), DEFAULT_RADIUS, DEFAULT_SAMPLING);
	}
	
	public BlurTransformation(Context context, BitmapPool bitMapPool, int radius, int sampling) {
		this.bitmapPool=bitMapPool;
		this.radius=radius;
		this.sampling=sampling;
	}

	@Override
	public String getId() {
		// Glide uses this id as part of its cache key, so radius and sampling are both included
		// and different settings don't share cached results.
		return "BlurTransformation(radius="+ radius +", sampling="+ sampling +")";
	}

	@Override
	public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
		Bitmap bitmap=resource.get();
		int width=bitmap.getWidth();
		int height=bitmap.getHeight();
		
		// Integer division: a 1000x600 image with sampling 2 gives a 500x300 target, so sampling
		// must not be zero.
		int scaledWidth=width/sampling;
		int scaledHeight=height/sampling;
		
		// Reuses a pooled bitmap of exactly this size and config when one is available, otherwise
		// allocates one.
		Bitmap bmp=bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
		if (bmp==null) {
			bmp=Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas=new Canvas(bmp);
		// Scaling the canvas by 1/sampling lets the full-size bitmap, drawn at the origin, fill
		// the smaller target exactly.
		canvas.scale(1.0F/sampling, 1.0F/sampling);
		Paint paint=new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		
		// Obtaining the result against the pool lets Glide return the bitmap to it when the
		// resource is released.
		return BitmapResource.obtain(FastBlur.blurScaled(bmp, 10, 10), bitmapPool);
	}
}
