/*
 * Runs the editing screen. A StickerView shows a filtered top photo over a blurred bottom copy,
 * with an optional hand frame and with text and library stickers on top. onCreate builds the views
 * and the effect popup, and leaves bitmap setup to PlayerLayoutListener until the view has a size.
 * The seek bar, popup and dialog hand work to small listener and task classes that call back into
 * package-visible fields and filters here. Picked text and stickers return through
 * onActivityResult. The statics blurredBitmap and effectType, with PhotoPickScreen.capturedBitmap,
 * are the state shared with those classes.
 */
package com.torlelin.editor.painting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lib.image.loader.BitmapLoader;
import com.caldadex.adclient.AdManager;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.textart.TextImage;
import com.km.textartlib.TextArtLibActivity;
import com.km.view.StickerView;
import com.km.view.touch.TouchPoint;
import com.torlelin.editor.painting.R;
import com.torlelin.editor.painting.bitfilter.util.ProgressDialogHelper;
import com.torlelin.editor.painting.bitfilter.util.SaveImageTask;

import java.util.ArrayList;

public class Player extends Activity implements StickerView.OnTapListener

{
    /**
     * Row of bottom buttons, hidden in picture-in-picture style.
     */
    private LinearLayout bottomLayout;

    /**
     * BlurAsyncTask reads its progress as the blur strength. The blur button shows and hides it,
     * and it is also hidden whenever another tool opens or Back is pressed while it shows.
     */
    SeekBar blurSeekBar;

    /**
     * Gates onBlurScale; when false, the blur button does nothing.
     */
    private boolean blurEnabled = true;

    StickerView stickerView;

    /**
     * Static, so the bottom layer that PlayerLauncher sets before starting this activity can be
     * read by PlayerLayoutListener without passing the bitmap in the intent.
     */
    public static Bitmap blurredBitmap = null;

    /**
     * onActivityResult uses the request codes to tell text results from sticker results, so the
     * two must differ.
     */
    private final int REQUEST_TEXT = 1100;

    // Seleccionar objeto de la librería

    private final int REQUEST_STICKER = 1001;

    /**
     * Popup listing the effects; setupEffects builds it and onStyle shows it.
     */
    ActionPopup effectPicker;

    /**
     * True for picture-in-picture style, read from the launching intent; it hides the bottom
     * buttons and is passed to the sticker view along with the frame.
     */
    boolean pipStyle = false;

    /**
     * Drawable ids of the chosen frame and its matching shape; setupViews sets both together, and
     * -1 means no frame sticker is added.
     */
    int frameRes = -1;

    int shapeRes = -1;

    /**
     * Id of the effect last picked, read by EffectApplyTask; the starting value 5 matches no case
     * there, so the photo is shown unchanged.
     */
    public static int effectType = 5;

    /**
     * Binds the views, shows or hides the button row by pipStyle, and wires the blur seek bar. It
     * then maps the SelectedFrame extra to frame and shape drawables: indices 0 to 5 each select a
     * pair, and any other value, such as 7, leaves both at -1 so that no frame is drawn.
     */
    private void setupViews() {
        int selectedFrame;

        // A missing SelectedFrame key gives 0, the first frame.
        selectedFrame = getIntent().getExtras().getInt("SelectedFrame", 0);
        stickerView = (StickerView) findViewById(R.id.sticker);
        stickerView.setOnTapListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.btnBottom);
        if (pipStyle)
        {
            bottomLayout.setVisibility(View.GONE);
        } else
        {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        blurSeekBar = (SeekBar) findViewById(R.id.seekBarBlur);
        blurSeekBar.setOnSeekBarChangeListener(new BlurSeekBarListener(this));
        switch (selectedFrame)
        {
            case 0:
                frameRes = R.drawable.hand0;
                shapeRes = R.drawable.shape0;
                break;
            case 1:
                frameRes = R.drawable.hand1;
                shapeRes = R.drawable.shape1;
                break;
            case 2:
                frameRes = R.drawable.hand2;
                shapeRes = R.drawable.shape2;
                break;
            case 3:
                frameRes = R.drawable.hand3;
                shapeRes = R.drawable.shape3;
                break;
            case 4:
                frameRes = R.drawable.hand4;
                shapeRes = R.drawable.shape4;
                break;
            case 5:
                frameRes = R.drawable.hand5;
                shapeRes = R.drawable.shape5;
                break;
        }
    }

    /**
     * Ids do not follow list order: the sketch item sits at position 2 but has id 6. That is why
     * EffectSelectListener reads the id from the item instead of using the position.
     */
    private void setupEffects() {
        EffectItem[] effects = new EffectItem[] {
                new EffectItem(0, getString(R.string.msg_gray_effect), getResources().getDrawable(R.drawable.selector_action_gray)),
                new EffectItem(1, getString(R.string.msg_old_photo_effect), getResources().getDrawable(R.drawable.selector_action_old)),
                new EffectItem(6, getString(R.string.msg_pencil_sketch), getResources().getDrawable(R.drawable.selector_action_sketch)),
                new EffectItem(2, getString(R.string.msg_original), getResources().getDrawable(R.drawable.base_filter_original))
        };

        effectPicker = new ActionPopup(this, LinearLayout.VERTICAL);

        for (EffectItem effect : effects) {
            effectPicker.addActionItem(effect);
        }
        effectPicker.setOnEffectSelectedListener(new EffectSelectListener(this));
    }

    /**
     * Decodes the rendered text picture from the path returned by the text editor and adds it as a
     * sticker; a file that fails to decode is ignored.
     */
    private void loadTextImage(String filePath) {
        Bitmap b = BitmapFactory.decodeFile(filePath);
        if (b != null) {

            // Añade el texto
            TextImage text = new TextImage(b, getResources());
            stickerView.addSticker(text);
            int centerPoint[] = new int[2];
            // Each offset is half the view size minus half the bitmap size. For example, a
            // 1080-wide view and a 400-wide bitmap give 540 - 200 = 340, and integer division
            // drops any half pixel.
            centerPoint[0] = stickerView.getWidth()
                    / 2 - b.getWidth() / 2;
            centerPoint[1] = stickerView.getHeight() / 2
                    - b.getHeight()
                    / 2;

            stickerView.placeSticker(this, true, centerPoint);
            stickerView.invalidate();
        }
    }

    private void showConfirmDialog(final Object object,
                                   final TouchPoint point) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = this.getLayoutInflater().inflate(
                R.layout.layout_dialog, null, false);
        builder.setView(layout);
        Button yesButton = (Button) layout
                .findViewById(R.id.buttonDialogYes);
        Button noButton = (Button) layout
                .findViewById(R.id.buttonDialogNo);

        // The dialog is created before the buttons are wired because both button listeners need it
        // in order to dismiss it.
        final AlertDialog dialog = builder.create();
        dialog.show();

        yesButton.setOnClickListener(new ConfirmClickListener(this, object, dialog));
        noButton.setOnClickListener(new CancelClickListener(this, dialog));
    }

    /**
     * The task dismisses this progress helper once its bitmap has been applied.
     */
    final void applyEffect() {
        ProgressDialogHelper progress = new ProgressDialogHelper(this);
        EffectApplyTask effectTask = new EffectApplyTask(this, progress);
        effectTask.execute();
    }


    /**
     * Draws the original onto a new ARGB_8888 bitmap of the same size through a colour matrix with
     * saturation 0, giving a grey copy and leaving the original unchanged.
     */
    final Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * Limits a value to 0..255; for example, -12 gives 0 and 300 gives 255.
     */
    private int clamp(int in) {
        int out;

        if (in < 0)
            out = 0;
        else if (in > 255)
            out = 255;
        else
            out = in;

        return out;
    }

    /**
     * Weighted brightness of one pixel, truncated to int. For example, r = g = b = 100 gives 29.9
     * + 58 + 11 = 98.9, so 98. The weights sum to 0.989, so the result never exceeds 252.
     */
    private int luma(int r, int g, int b) {
        return (int) (0.299 * r + 0.58 * g + 0.11 * b);
    }

    /**
     * Builds a sepia copy by reading all pixels into one row-major array, mixing each pixel's
     * channels and writing the array into a new RGB_565 bitmap; alpha is written as 255.
     */
    public static Bitmap toSepia(Bitmap bmp) {
        int width, height, red, green, blue, color;

        height = bmp.getHeight();
        width = bmp.getWidth();
        Bitmap bmpSepiaTone = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        int[] pix = new int[width * height];
        bmp.getPixels(pix, 0, width, 0, 0, width, height);

        // Here x counts rows and y counts columns, so x * width + y indexes the pixel.
        for (int x = 0; x < height; x++) {
            for (int y = 0; y < width; y++) {
                color = pix[x * width + y];

                red = Color.red(color);
                green = Color.green(color);
                blue = Color.blue(color);

                // all three channels are computed from the original colour
                int sepiaR = (int) (0.393 * red + 0.769 * green + 0.189 * blue);
                int sepiaG = (int) (0.349 * red + 0.686 * green + 0.168 * blue);
                int sepiaB = (int) (0.272 * red + 0.534 * green + 0.131 * blue);
                // For grey 200, red is 270.2, truncated to 270 and capped at 255; green is 240 and
                // blue is 187. Inputs and weights are never negative, so only the upper bound
                // needs a check.
                if (sepiaR > 255)
                    sepiaR = 255;
                if (sepiaG > 255)
                    sepiaG = 255;
                if (sepiaB > 255)
                    sepiaB = 255;
                pix[x * width + y] = Color.argb(255, sepiaR, sepiaG, sepiaB);
            }
        }

        bmpSepiaTone.setPixels(pix, 0, width, 0, 0, width, height);
        return bmpSepiaTone;
    }

    /**
     * Makes a pencil-sketch look by edge detection: it converts each pixel to grey, applies 3x3
     * Sobel kernels and paints strong edges dark on a light background. The result is a new bitmap
     * with the same size and config as the original.
     */
    public Bitmap toPencilSketch(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpSobelOut = Bitmap.createBitmap(width, height,
                bmpOriginal.getConfig());
        int[] pixels = new int[width * height];
        int[][] gray = new int[width][height];

        // get image size
        bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height);

        // Forces every pixel's alpha byte to 0xFF and keeps its red, green and blue bytes.
        for (int x = 0; x < height; x++)
            for (int y = 0; y < width; y++) {
                int alpha = 0xFF;
                int red = ((pixels[width * x + y] >> 16) & 0xFF);
                int green = ((pixels[width * x + y] >> 8) & 0xFF);
                int blue = ((pixels[width * x + y]) & 0xFF);
                pixels[width * x + y] = (alpha << 24) | (red << 16)
                        | (green << 8) | blue;
            }

        for (int x = 0; x < 4; x++) {
            int red = ((pixels[x] >> 16) & 0xFF);
            int green = ((pixels[x] >> 8) & 0xFF);
            int blue = ((pixels[x]) & 0xFF);
        }

        // 256 grey paints indexed by intensity. shade always lies in 0..255, so the index
        // stays in range.
        Paint[] paintMap = new Paint[256];
        for (int i = 0; i <= 255; i++) {
            Paint p = new Paint();
            p.setColor(Color.rgb(i, i, i));
            paintMap[i] = p;
        }

        for (int x = 0; x < height; x++)
            for (int y = 0; y < width; y++) {
                // gray is indexed [column][row], the transpose of the row-major pixels layout.
                gray[y][x] = luma((pixels[x * width + y] & 0xff0000) >>> 16,
                        (pixels[x * width + y] & 0xff00) >>> 8,
                        (pixels[x * width + y] & 0xff));

                if (x == 0 && y < 4) {
                    int red = ((gray[y][x] >> 16) & 0xFF);
                    int green = ((gray[y][x] >> 8) & 0xFF);
                    int blue = ((gray[y][x]) & 0xFF);
                }
            }

        // The outer rows and columns are skipped because each kernel reads all eight neighbours;
        // those border pixels of the output are never written.
        for (int x = 1; x < height - 1; x++)
            for (int y = 1; y < width - 1; y++) {
                // This sum compares the row below with the row above, weighting the middle column
                // twice; the next sum compares the left column with the right one.
                int gy = (-gray[y - 1][x - 1] + gray[y - 1][x + 1]
                        - 2 * gray[y][x - 1] + 2 * gray[y][x + 1]
                        - gray[y + 1][x - 1] + gray[y + 1][x + 1]);
                int gx = (gray[y - 1][x - 1] + 2 * gray[y - 1][x]
                        + gray[y - 1][x + 1] - gray[y + 1][x - 1]
                        - 2 * gray[y + 1][x] - gray[y + 1][x + 1]);
                // A flat area gives 0 and so white 255, while a sum of 255 or more gives black 0;
                // for example, |gx| + |gy| = 55 gives shade 200.
                int shade = (int) (255.0 - clamp(Math.abs(gx)
                        + Math.abs(gy)));
                Paint paint = paintMap[shade];
                pixels[bmpOriginal.getWidth() * x + y] = paint.getColor();
                // setPixel takes the column before the row, hence (y, x).
                bmpSobelOut.setPixel(y, x, paint.getColor());
            }

        bmpSobelOut.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int x = 0; x < 4; x++) {
            int red = ((pixels[x] >> 16) & 0xFF);
            int green = ((pixels[x] >> 8) & 0xFF);
            int blue = ((pixels[x]) & 0xFF);
        }

        return bmpSobelOut;
    }

    /**
     * Only RESULT_OK results are handled; any other result code marks this activity's own result
     * as cancelled. Any exception while handling is printed and not rethrown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Bitmap stickerBitmap = null;
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_TEXT:
                        if (resultCode == Activity.RESULT_OK
                                && data != null) {
                            String textPath = data.getStringExtra("textimgurl");
                            if (textPath != null) {
                                loadTextImage(textPath);
                            }
                        }
                            break;
                    case REQUEST_STICKER:
                        // Each returned path is loaded, wrapped as a TextImage so that tapping it
                        // can remove it, added and placed in turn. Paths that fail to load are
                        // skipped, and the view is redrawn once after the loop.
                        ArrayList<String> stickerPaths = data
                                .getStringArrayListExtra("StickerpathList");
                        if (stickerPaths != null) {
                            for (int i = 0; i < stickerPaths.size(); i++) {
                                stickerBitmap = BitmapLoader.getInstance().loadBitmap(
                                        stickerPaths.get(i));
                                if (stickerBitmap != null) {
                                    TextImage sticker = new TextImage(
                                            stickerBitmap, getResources());
                                    stickerView.addSticker(sticker);
                                    int centerPoint[] = new int[2];
                                    centerPoint[0] = stickerView.getWidth()
                                            / 2 - stickerBitmap.getWidth() / 2;
                                    centerPoint[1] = stickerView.getHeight() / 2
                                            - stickerBitmap.getHeight()
                                            / 2;

                                    stickerView.placeSticker(this,
                                            true, centerPoint);

                                }

                            }

                            stickerView.invalidate();
                        }


                        break;
                }

            } else {
                setResult(RESULT_CANCELED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * While the blur seek bar is open, Back only closes it and resets the blur button icon.
     * Otherwise an ad is shown if one is ready, and the activity closes normally.
     */
    @Override
    public void onBackPressed() {
        if (blurSeekBar.getVisibility()==View.VISIBLE) {
            blurSeekBar.setVisibility(View.GONE);
            ((ImageView)findViewById(R.id.changeBlurScale)).setImageResource(R.drawable.btn_blur_scale_normal);
        } else {
            if(AdManager.isAdReady(getApplication()))
            {
                AdManager.showAd();
            }
            super.onBackPressed();
        }

    }

    /**
     * Toggles the blur seek bar and switches the blur button between its normal and selected
     * images.
     */
    public void onBlurScale(View v) {
        if (blurEnabled) {
            if (blurSeekBar.getVisibility()==View.VISIBLE) {
                blurSeekBar.setVisibility(View.GONE);
                ((ImageView)findViewById(R.id.changeBlurScale)).setImageResource(R.drawable.btn_blur_scale_normal);
            } else {
                blurSeekBar.setVisibility(View.VISIBLE);
                ((ImageView)findViewById(R.id.changeBlurScale)).setImageResource(R.drawable.btn_blur_scale_selected);
            }
        }
    }

    /**
     * Closes the blur seek bar first, then opens the sticker library; its picks come back under
     * REQUEST_STICKER.
     */
    public void onClickAddSticker(View v) {

        if (blurSeekBar.getVisibility()==View.VISIBLE) {
            blurSeekBar.setVisibility(View.GONE);
            ((ImageView)findViewById(R.id.changeBlurScale)).setImageResource(R.drawable.btn_blur_scale_normal);
        }
        Intent intent = new Intent(this,
                StickerCategoryActivity.class);
        startActivityForResult(intent, REQUEST_STICKER);
    }
    /**
     * Closes the blur seek bar, then opens the text editor with no list item selected; the
     * rendered text comes back under REQUEST_TEXT.
     */
    public void onClickAddText(View v) {
        if (blurSeekBar.getVisibility()==View.VISIBLE) {
            blurSeekBar.setVisibility(View.GONE);
            ((ImageView)findViewById(R.id.changeBlurScale)).setImageResource(R.drawable.btn_blur_scale_normal);
        }
        Intent intent = new Intent(this,
                TextArtLibActivity.class);
        intent.putExtra("IS_LIST_ITEM_SELECTED", false);
        startActivityForResult(intent, REQUEST_TEXT);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ghoster);
        // pipStyle must be read before setupViews, which uses it to hide the button row.
        pipStyle = getIntent().getBooleanExtra("isPIPStyle", pipStyle);
        // This must run before the layout listener is added, because it assigns stickerView.
        setupViews();
        // Wait until the sticker view has been laid out
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new PlayerLayoutListener(this));

        setupEffects();
        Log.v("KM", "Started Service");
        if(AdManager.isAdReady(getApplication()))
        {
            AdManager.showAd();
        }

    }

    /**
     * Only TextImage objects open the removal dialog. Text and library stickers are both added as
     * TextImage, so either can be removed this way; taps on empty space do nothing.
     */
    @Override
    public void onItemTapped(Object object, TouchPoint point) {
        if (object != null && object instanceof TextImage) {
            showConfirmDialog(object, point);

        }
    }

    /**
     * Hands the sticker view's composed bitmap to SaveImageTask.
     */
    public void onSave(View v) {
        new SaveImageTask(this,stickerView.getFinalBitmap()).execute();
    }

    /**
     * Closes the blur seek bar, then shows the effect popup, passing it the tapped view.
     */
    public void onStyle(View v) {
        if (blurSeekBar.getVisibility()==View.VISIBLE) {
            blurSeekBar.setVisibility(View.GONE);
            ((ImageView)findViewById(R.id.changeBlurScale)).setImageResource(R.drawable.btn_blur_scale_normal);
        }
        effectPicker.show(v);
    }

}
