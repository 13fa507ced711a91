/*
 * Adapts BitmapTools.transform to the BitmapProcessor interface, so the transform can be passed to
 * code that takes a processor.
 */
package com.MelviRex.PicketLib.Utils;

import android.graphics.Bitmap;

import com.MelviRex.PicketLib.imagecache.BitmapProcessor;
import com.MelviRex.PicketLib.imagecache.BitmapTools;

class BitmapTransformer implements BitmapProcessor {

    @Override
    public Bitmap process(Bitmap bitmap) {
        return BitmapTools.transform(bitmap);
    }
}
