package image.transform;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

import image.load.ResourceTransform;

/**
 * Returns every resource unchanged, and one shared instance is reached through getInstance.
 */
public final class IdentityTransformation implements ResourceTransform {

    private static final ResourceTransform instance = new IdentityTransformation();

    public static IdentityTransformation getInstance()  {
        // The cast always succeeds because instance only ever holds an IdentityTransformation.
        return (IdentityTransformation) instance;
    }

    private IdentityTransformation() {
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {

    }

    @Override
    public Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        return resource;
    }
}
