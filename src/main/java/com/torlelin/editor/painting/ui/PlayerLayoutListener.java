/*
 * Fills the sticker view once it has been laid out, because centring the frame needs the view's
 * real width and height. It sets the captured photo as the top bitmap and Player.blurredBitmap as
 * the bottom one. When a frame was chosen, it scales the shape and frame drawables to the photo
 * size, wraps them in one ImageSticker and centres it.
 */
package com.torlelin.editor.painting.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;

import com.km.util.BitmapScaler;
import com.km.view.ImageSticker;

class PlayerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Player player;

    PlayerLayoutListener(Player player) {
        this.player = player;
    }

    @Override
    public void onGlobalLayout() {
        // Em todo o caso, não devemos chamar este evento uma vez mais
        player.stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // With no captured photo, neither bitmap is set and no frame is added.
        if (PhotoPickScreen.capturedBitmap != null) {
            player.stickerView.setTopBitmap(PhotoPickScreen.capturedBitmap);
            player.stickerView.setBottomBitmap(player.blurredBitmap);
            // Checking frameRes is enough because setupViews always sets shapeRes alongside it.
            if (player.frameRes != -1) {

                Bitmap shape = BitmapFactory.decodeResource(player.getResources(),
                        player.shapeRes);
                // Both drawables are scaled with FIT mode to the top bitmap's width and height, so
                // the frame follows the photo size rather than the view size.
                shape = BitmapScaler.scale(shape, player.stickerView
                                .getTopBitmap().getWidth(),
                        player.stickerView.getTopBitmap()
                                .getHeight(),
                        BitmapScaler.ScaleMode.FIT);
                Bitmap frame = BitmapFactory.decodeResource(player.getResources(),
                        player.frameRes);
                frame = BitmapScaler.scale(frame, player.stickerView
                                .getTopBitmap().getWidth(),
                        player.stickerView.getTopBitmap().getHeight(),
                        BitmapScaler.ScaleMode.FIT);
                ImageSticker sticker = new ImageSticker(shape, frame, player.getResources());
                player.stickerView.addSticker(sticker);
                // The offsets use the scaled shape size; for example, a view 720 high and a shape
                // 600 high give 360 - 300 = 60.
                int centerPos[] = new int[2];
                centerPos[0] = player.stickerView.getWidth() / 2
                        - shape.getWidth() / 2;
                centerPos[1] = player.stickerView.getHeight() / 2
                        - shape.getHeight() / 2;
                player.stickerView.placeSticker(
                        player,
                        true, centerPos);

                if (player.pipStyle) {
                    player.stickerView
                            .setPipStyle(player.pipStyle);

                }
                // The view is redrawn here only when a frame was added.
                player.stickerView.invalidate();

            }
        }

    }
}
