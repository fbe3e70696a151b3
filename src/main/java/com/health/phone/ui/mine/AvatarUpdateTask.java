package com.health.phone.ui.mine;

import android.graphics.Bitmap;

/**
 * Runs on the main thread. It shows a downloaded avatar and saves it unless it looks the same as
 * the current one.
 */
class AvatarUpdateTask implements Runnable {

    private final MineFragment owner;
    private final Bitmap bitmap;

    AvatarUpdateTask(MineFragment owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A download that ends after the fragment was detached has nothing left to show.
        if (owner.getContext() == null) return;
        if (owner.getAvatarBitmap() != null) {
            // A pixel comparison serves as the change check. Only a bitmap that differs from
            // the current one is shown and saved.
            if (!owner.getAvatarBitmap().sameAs(bitmap)) {
                owner.getAvatarView().setImageBitmap(bitmap);
                owner.saveAvatar(bitmap);
            }
        } else {
            // With no avatar loaded yet, the download is always shown and saved.
            owner.getAvatarView().setImageBitmap(bitmap);
            owner.saveAvatar(bitmap);
        }
    }
}
