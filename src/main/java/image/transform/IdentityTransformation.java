/*
 * A Glide Transformation that hands every resource back unchanged, shared as one static instance.
 */
package image.transform;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

public final class IdentityTransformation implements Transformation {

    private static final Transformation instance = new IdentityTransformation();

    public static IdentityTransformation getInstance()  {
        return (IdentityTransformation) instance;
    }

    private IdentityTransformation() {
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    @Override
    public Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        // Returns the input itself and ignores the context and the target size.
        return resource;
    }
}
