/*
 * Renders views, lists and text into bitmaps, stamps image or text watermarks onto new bitmaps,
 * scales bitmaps, and hands a bitmap to the system share chooser. The watermark helpers draw onto
 * a freshly created bitmap or a mutable copy, so the source bitmap stays as it was. The corner
 * helpers turn dp paddings into pixels with dp2px and pass pixel offsets to createWaterMaskBitmap
 * or drawTextToBitmap. getMarkTextBitmap builds one tilted text tile that
 * getMarkTextBitmapDrawable repeats across a view, while the two drawCenterLable methods tile
 * rotated text directly across a whole bitmap. All members are static and share no state.
 */
package cn.garlador.etr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.garlador.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * BitmapUtil
 */
public class BitmapUtil {

    /**
     * "新线性布局容器"生成图片
     *
     * @param linearlayout
     * @return
     */
    public static Bitmap getLinearLayoutBitmap(LinearLayout linearlayout) {
        // The height is the sum of the children's current heights plus 60 px, so the layout must
        // already be laid out; child margins and the layout's own padding are not counted, and
        // only the width is read from the layout itself.
        int h = 0;
        for (int i = 0; i < linearlayout.getChildCount(); i++) {
            h += linearlayout.getChildAt(i).getHeight();
        }

        int w = linearlayout.getWidth();
        h = h + 60;

        // ARGB_8888 keeps full colour and alpha for every pixel.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first so that transparent parts of the layout end up white. draw()
        // renders at the layout's own size, so any rows of the bitmap below it stay white.
        canvas.drawColor(Color.WHITE);
        linearlayout.draw(canvas);
        return bitmap;
    }

    /**
     * ListView截图
     *
     * @param listView
     * @return
     */
    public static Bitmap shotListView(ListView listView) {
        // Every adapter item is created fresh with no convertView, measured at the list's exact
        // width and an unbounded height, laid out and captured through its drawing cache, so rows
        // that are off screen are included as well.
        ListAdapter adapter = listView.getAdapter();
        int itemscount = adapter.getCount();
        int width = 0;

        final List<Bitmap> bitmaps = new ArrayList<>();
        int h = 0;
        View itemView;
        for (int i = 0; i < itemscount; i++) {
            itemView = adapter.getView(i, null, listView);
            // An UNSPECIFIED height lets each row report its full wrapped height, which is added
            // into h.
            itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(
                            listView.getWidth(),
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED));
            // The layout must happen before getDrawingCache, or the cache has no size to draw
            // into.
            itemView.layout(0, 0, itemView.getMeasuredWidth(),
                    itemView.getMeasuredHeight());
            itemView.setDrawingCacheEnabled(true);
            bitmaps.add(itemView.getDrawingCache());
            h += itemView.getMeasuredHeight();
            // The width comes from the last measured item. With an empty adapter, width and h stay
            // 0, and Bitmap.createBitmap rejects a zero size with an IllegalArgumentException.
            width = itemView.getMeasuredWidth();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        Paint paint = new Paint();

        // The cached row bitmaps are stacked top to bottom in adapter order. Each one is recycled
        // right after it is drawn, so the row views' caches can't be drawn again afterwards.
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bmp = bitmaps.get(i);
            canvas.drawBitmap(bmp, 0, top, paint);
            top += bmp.getHeight();
            bmp.recycle();
        }
        return bitmap;
    }

    /**
     * 分享
     *
     * @param mActivity
     * @param bitmap
     */
    public static void share(Activity mActivity, Bitmap bitmap) {

        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.setType("image/*");  //设置分享内容的类型
        // insertImage stores the bitmap in MediaStore and returns its content URI as a string, or
        // null when it cannot store it, and then there is nothing to share. The current time in the
        // title keeps titles apart.
        String image = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, "IMG" + Calendar.getInstance().getTime(), null);
        if (image == null) {
            return;
        }
        share_intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));

        // The flag is set on the inner send intent, not on the chooser intent that wraps it and is
        // then started.
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //创建分享的Dialog
        share_intent = Intent.createChooser(share_intent, "分享截屏图片");
        mActivity.startActivity(share_intent);
    }

    /**
     * 合成水印,两个图片不变
     *
     * @param bm
     * @param smallBitmap
     * @param bigBitmap
     * @return
     */
    public static Bitmap add2Bitmap(Bitmap bm, Bitmap smallBitmap, Bitmap bigBitmap) {
        // The result is as wide as smallBitmap and as tall as both images stacked, so any part of
        // bm or bigBitmap wider than smallBitmap is cut off.
        Bitmap firstBitmap = Bitmap.createBitmap(smallBitmap.getWidth(), smallBitmap.getHeight() + bigBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(firstBitmap);
        Paint paint = new Paint();
        // An alpha of 230 out of 255 leaves the overlaid images slightly see-through.
        paint.setAlpha(230);

        Paint alphaPaint = new Paint();
        alphaPaint.setAlpha(230);
        alphaPaint.setColor(Color.BLACK);

        canvas.drawColor(Color.WHITE);
        // Order matters here. bm is painted opaque as the base, then bigBitmap at the top and
        // smallBitmap directly under it, both with alpha 230, so bm shows faintly through them.
        canvas.drawBitmap(bm, 0, 0, null);
        canvas.drawBitmap(bigBitmap, 0, 0, paint);
        canvas.drawBitmap(smallBitmap, 0, bigBitmap.getHeight(), paint);
        return firstBitmap;
    }

    /**
     * This works like the three-argument form without the big image: the canvas has smallBitmap's
     * size, bm is the base, and smallBitmap is laid over it at alpha 230.
     */
    public static Bitmap add2Bitmap(Bitmap bm, Bitmap smallBitmap) {
        Bitmap firstBitmap = Bitmap.createBitmap(smallBitmap.getWidth(), smallBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(firstBitmap);
        Paint paint = new Paint();
        paint.setAlpha(230);

        Paint alphaPaint = new Paint();
        alphaPaint.setAlpha(230);
        alphaPaint.setColor(Color.BLACK);

        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bm, 0, 0, null);
        canvas.drawBitmap(smallBitmap, 0, 0, paint);
        return firstBitmap;
    }

    /**
     * 给图片添加左下角水印
     *
     * @param context   上下文
     * @param src       要添加水印的源图片
     * @param watermark 水印图片
     * @param paddingX  距离左边的dp
     * @param paddingY  距离底部的dp
     * @return 携带水印的Bitmap
     */
    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src, Bitmap watermark, int paddingX, int paddingY) {
        // x is the left padding in px, and y puts the watermark's bottom edge paddingY above the
        // source's bottom. For example, src 1000 px high, a watermark 100 px high and 10 dp at
        // density 2 (20 px) give y = 1000 - 100 - 20 = 880.
        return createWaterMaskBitmap(src, watermark, dp2px(context, paddingX),
                src.getHeight() - watermark.getHeight() - dp2px(context, paddingY));
    }

    /**
     * 图片中添加左上角文字
     *
     * @param context 上下文
     * @param bitmap  需要添加水印的位图
     * @param mark    标记文字
     * @param textDp  文字大小(dp)
     * @param color   文字颜色
     * @param paddingX  距离左边的dp
     * @param paddingY  距离顶部的dp
     * @return 添加好水印的位图
     */
    public static Bitmap drawTextToLeftTop(Context context, Bitmap bitmap, String mark, int textDp, int color, int paddingX, int paddingY) {
        // The text size is set before getTextBounds so that the measured box matches the text as
        // it is drawn.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // 文字大小
        paint.setTextSize(dp2px(context, textDp));
        // 计算将要画的文字所需要的宽高
        Rect bounds = new Rect();
        paint.getTextBounds(mark, 0, mark.length(), bounds);
        // drawText takes y as the baseline, so adding the text height to the top padding puts the
        // text's top about paddingY below the top edge instead of above the bitmap.
        return drawTextToBitmap(context, bitmap, mark, paint, bounds,
                dp2px(context, paddingX),
                dp2px(context, paddingY) + bounds.height());
    }

    /**
     * 图片中添加右下文字
     *
     * @param context 上下文
     * @param bitmap  需要添加水印的位图
     * @param mark    标记文字
     * @param textDp  文字大小(dp)
     * @param color   文字颜色
     * @param paddingX  距离右边的dp
     * @param paddingY  距离底部的dp
     * @return 添加好水印的位图
     */
    public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap, String mark, int textDp, int color, int paddingX, int paddingY) {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // 文字大小
        paint.setTextSize(dp2px(context, textDp));
        // 计算将要画的文字所需要的宽高
        Rect bounds = new Rect();
        paint.getTextBounds(mark, 0, mark.length(), bounds);
        // x makes the text's right edge end paddingX from the right. y is the baseline, set
        // paddingY above the bottom, so descenders can dip below that line.
        return drawTextToBitmap(context, bitmap, mark, paint, bounds,
                bitmap.getWidth() - bounds.width() - dp2px(context, paddingX),
                bitmap.getHeight() - dp2px(context, paddingY));
    }

    /**
     * 图片中添加右上角文字
     *
     * @param context 上下文
     * @param bitmap  需要添加水印的位图
     * @param mark    标记文字
     * @param textDp  文字大小(dp)
     * @param color   文字颜色
     * @param paddingX  距离右边的dp距离
     * @param paddingY  距离顶部的dp距离
     * @return 添加好水印的位图
     */
    public static Bitmap drawTextToRightTop(Context context, Bitmap bitmap, String mark, int textDp, int color, int paddingX, int paddingY) {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // 文字大小
        paint.setTextSize(dp2px(context, textDp));
        // 计算将要画的文字所需要的宽高
        Rect bounds = new Rect();
        paint.getTextBounds(mark, 0, mark.length(), bounds);
        // x is right-aligned as in drawTextToRightBottom, and the baseline is pushed down by the
        // text height as in drawTextToLeftTop.
        return drawTextToBitmap(context, bitmap, mark, paint, bounds,
                bitmap.getWidth() - bounds.width() - dp2px(context, paddingX),
                dp2px(context, paddingY) + bounds.height());
    }

    /**
     * 图片中添加左下角文字
     *
     * @param context 上下文
     * @param bitmap  需要添加水印的位图
     * @param mark    标记文字
     * @param textDp  文字大小(dp)
     * @param color   文字颜色
     * @param paddingX  距离左边的dp
     * @param paddingY  距离底部的dp
     * @return 添加好水印的位图
     */
    public static Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap, String mark, int textDp, int color, int paddingX, int paddingY) {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // 文字大小
        paint.setTextSize(dp2px(context, textDp));
        // 计算将要画的文字所需要的宽高
        Rect bounds = new Rect();
        paint.getTextBounds(mark, 0, mark.length(), bounds);
        // x is the left padding in px, and the baseline sits paddingY above the bottom edge.
        return drawTextToBitmap(context, bitmap, mark, paint, bounds,
                dp2px(context, paddingX),
                bitmap.getHeight() - dp2px(context, paddingY));
    }

    /**
     * 在图片中间添加文本水印
     *
     * @param context 上下文
     * @param bitmap  需要添加水印的位图
     * @param mark    标记文字
     * @param textDp  文字大小(dp)
     * @param color   文字颜色
     * @return 添加好水印的位图
     */
    public static Bitmap drawTextToCenter(Context context, Bitmap bitmap, String mark, int textDp, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // 文字大小
        paint.setTextSize(dp2px(context, textDp));
        // 计算将要画的文字所需要的宽高
        Rect bounds = new Rect();
        paint.getTextBounds(mark, 0, mark.length(), bounds);
        // For an 800x600 bitmap and a 200x40 text box, x = 300 and the baseline y = 320, so the
        // box spans about 280 to 320 vertically and sits in the middle.
        return drawTextToBitmap(context, bitmap, mark, paint, bounds,
                (bitmap.getWidth() - bounds.width()) / 2,
                (bitmap.getHeight() + bounds.height()) / 2);
    }

    /**
     * 在位图中添加文字
     *
     * @param context  上下文
     * @param bitmap   需要添加水印的位图
     * @param mark     标记文字
     * @param paint    画笔
     * @param bounds   文字的宽高
     * @param paddingX 距离左边的像素距离
     * @param paddingY 距离顶部的像素距离
     * @return 添加好水印的位图
     */
    private static Bitmap drawTextToBitmap(Context context, Bitmap bitmap, String mark, Paint paint, Rect bounds, int paddingX, int paddingY) {
        // getConfig can return null for some pixel formats, so the copy then falls back to
        // ARGB_8888.
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // These flags are set on the paint passed in, so the caller's paint is changed too.
        paint.setDither(true); //获取跟清晰的图像采样
        paint.setFilterBitmap(true);//过滤一些
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // The copy is made mutable because a Canvas needs a mutable bitmap; drawing into it leaves
        // the caller's bitmap untouched.
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);
        //添加文字
        canvas.drawText(mark, paddingX, paddingY, paint);
        return bitmap;
    }

    /**
     * 放大或缩小图片
     *
     * @param bm
     * @param newWidth  新宽
     * @param newHeight 新高
     * @return
     */
    public static Bitmap scaleWithWH(Bitmap bm, double newWidth, double newHeight) {
        // A zero target size or a null bitmap returns the input itself, not a copy.
        if (newWidth == 0 || newHeight == 0 || bm == null)
            return bm;

        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Each axis is scaled by its target size over its current size, so the aspect ratio is not
        // kept: 200x100 to 400x50 gives factors 2.0 and 0.5. The last argument turns on filtering
        // for the resampling.
        matrix.postScale((float) (newWidth / width), (float) (newHeight / height));
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * 添加水印图片在中间位置
     *
     * @param src
     * @param watermark
     * @return
     */
    public static Bitmap createWaterMaskCenter(Bitmap src, Bitmap watermark) {
        // The offsets are integer halves of the size differences; a watermark larger than src gets
        // negative offsets and is clipped on both sides.
        return createWaterMaskBitmap(src, watermark, (src.getWidth() - watermark.getWidth()) / 2,
                (src.getHeight() - watermark.getHeight()) / 2);
    }

    /**
     * 添加水印
     *
     * @param src
     * @param watermark
     * @param paddingLeft
     * @param paddingTop
     * @return
     */
    private static Bitmap createWaterMaskBitmap(Bitmap src, Bitmap watermark,
                                                int paddingLeft, int paddingTop) {
        // A null src returns null; the watermark is not checked here.
        if (src == null) {
            return null;
        }
        // The output always has src's size, so any part of the watermark that reaches past the
        // edges is clipped.
        int width = src.getWidth();
        int height = src.getHeight();
        //创建一个bitmap
        Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        //将该图片作为画布
        Canvas canvas = new Canvas(newb);
        //在画布 0，0坐标上开始绘制原始图片
        canvas.drawBitmap(src, 0, 0, null);
        //在画布上绘制水印图片
        canvas.drawBitmap(watermark, paddingLeft, paddingTop, null);
        // 保存
        canvas.save();
        // 存储
        canvas.restore();
        return newb;
    }

    /**
     * 给图片添加右下角水印
     *
     * @param context   上下文
     * @param src       要添加水印的源图片
     * @param watermark 水印图片
     * @param paddingX  距离右边的dp
     * @param paddingY  距离底部的dp
     * @return 携带水印的Bitmap
     */
    public static Bitmap createWaterMaskRightBottom(Context context, Bitmap src, Bitmap watermark, int paddingX, int paddingY) {
        // Both offsets are measured from the far edges. For example, src 1080 wide, a watermark
        // 200 wide and 10 dp at density 3 give x = 1080 - 200 - 30 = 850.
        return createWaterMaskBitmap(src, watermark, src.getWidth() - watermark.getWidth() - dp2px(context, paddingX),
                src.getHeight() - watermark.getHeight() - dp2px(context, paddingY));
    }

    /**
     * 给图片添加右上角水印
     *
     * @param context   上下文
     * @param src       要添加水印的源图片
     * @param watermark 水印图片
     * @param paddingX  距离右边的dp
     * @param paddingY  距离顶部的dp
     * @return 携带水印的Bitmap
     */
    public static Bitmap createWaterMaskRightTop(Context context, Bitmap src, Bitmap watermark, int paddingX, int paddingY) {
        // x is measured from the right edge as in createWaterMaskRightBottom, and y is simply the
        // top padding in px.
        return createWaterMaskBitmap(src, watermark, src.getWidth() - watermark.getWidth() - dp2px(context, paddingX), dp2px(context, paddingY));
    }

    /**
     * 根据分辨率将dp转换成px
     *
     * @param context
     * @param dpValue dp值
     * @return px值
     */
    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28 px. Negative values truncate toward zero instead.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取文字背景图片
     *
     * @return bitmap
     */
    public static Bitmap getMarkTextBitmap(Context context, String text, int imageWidth, int imageHeight, boolean isSmall) {
        Bitmap bitmap = null;
        // 处理文字数据
        // 设置课件字体大小
        float mTextSize;
        // 文字间距
        float mTextSpace;
        // Both sizes go through applyDimension, so the text follows the user's font scale (sp) and
        // the gaps follow screen density (dp). The large variant is exactly three times the small
        // one.
        if (isSmall) {
            mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                    context.getResources().getDisplayMetrics());
            mTextSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                    context.getResources().getDisplayMetrics());
        } else {
            mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 54,
                    context.getResources().getDisplayMetrics());
            mTextSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                    context.getResources().getDisplayMetrics());
        }

        // 小的直接用大的避免空白
        int mDividedBmpWidth = imageWidth > imageHeight ? (int) Math.sqrt(imageWidth * imageWidth * 2) : (int) Math
                .sqrt(imageHeight * imageHeight * 2);
        // The tile is a square whose side is the longer image side times √2, the diagonal of a
        // square on that side, so text rotated 45 degrees still covers it. A side of 1920 gives
        // sqrt(7372800) ≈ 2715. The int product overflows once that side reaches 32768.
        int mDividedBmpHeight = mDividedBmpWidth;
        // 移动画布，形成一个平铺

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect mTextBounds = new Rect();
        mPaint.setTextSize(mTextSize);
        // 获取粗略范围
        mPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        // The measured text box sets the step between copies in the loops below.
        int mWaterMarkerWidth = mTextBounds.width();
        int mWaterMarkerHeight = mTextBounds.height();
        try {
            // ARGB_4444 keeps an alpha channel for the transparent background at half the memory
            // per pixel of ARGB_8888.
            bitmap = Bitmap.createBitmap(mDividedBmpWidth, mDividedBmpHeight, Bitmap.Config.ARGB_4444);
            // 画布
            Canvas mCanvas = new Canvas(bitmap);
            mCanvas.drawColor(Color.TRANSPARENT); // 背景颜色
            //画笔颜色
            mPaint.setColor(Color.BLACK);
            // Black at alpha 25 out of 255 makes the text very faint.
            mPaint.setAlpha(25);
            mPaint.setDither(true); //获取跟清晰的图像采样
            mPaint.setFilterBitmap(true);//过滤一些

            // For 1080x1920 at density 3 (side 2715, gap 225 px), the else branch shifts by (1920
            // - 2715 - 225, 2715 - 1920 + 225) = (-1020, 1020) before the -45 degree rotation
            // about that new origin.
            if (imageWidth > imageHeight)
                mCanvas.translate(imageWidth - mDividedBmpWidth - mTextSpace, mDividedBmpWidth - imageWidth + mTextSpace);
            else
                mCanvas.translate(imageHeight - mDividedBmpWidth - mTextSpace, mDividedBmpWidth - imageHeight + mTextSpace);

            mCanvas.rotate(-45);

            // Columns step by text width plus gap and rows by text height plus gap. index restarts
            // for each column, and every odd row is shifted right by half a text width so the
            // copies stagger.
            for (int posX = 0; posX <= mDividedBmpWidth; posX += (mWaterMarkerWidth + mTextSpace)) {
                int index = 0;
                for (int posY = 0; posY <= mDividedBmpHeight; posY += (mWaterMarkerHeight + mTextSpace)) {
                    if (index % 2 == 0)
                        mCanvas.drawText(text, posX, posY, mPaint);
                    else
                        mCanvas.drawText(text, posX + mWaterMarkerWidth / 2, posY, mPaint);
                    index++;
                }
            }

            mCanvas.save();
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while drawing recycles the partly drawn tile and returns null;
            // if createBitmap itself fails, bitmap is already null.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        return bitmap;
    }

    /**
     * 获取文字背景图片
     *
     * @return Drawable
     */
    public static Drawable getMarkTextBitmapDrawable(Context context, String text, int imageWidth, int imageHeight, boolean isSmall) {
        // A null tile, after an OutOfMemoryError, gives a null drawable.
        Bitmap bitmap = getMarkTextBitmap(context, text, imageWidth, imageHeight, isSmall);
        if (bitmap != null) {
            final Resources resources = context.getResources();
            // REPEAT on both axes tiles the single square across any view larger than it.
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // 设置背景铺满
            drawable.setTileModeXY(Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT);
            drawable.setDither(true);
            return drawable;
        }
        return null;
    }
    /**
     * 在图片上平铺倾斜的文字水印
     *
     */

    public static Bitmap drawCenterLable(Context context, Bitmap src, String text) {
        float screenDensity = context.getResources().getDisplayMetrics().density;
        // The copy is ARGB_8888 at src's size and src is drawn into it first, so src itself stays
        // unchanged.
        Bitmap newBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(src, 0, 0, null);


        /* 开始合成进行canvas操作 */
        canvas.save();
        // The rotation turns around the canvas origin, which is why the loops below start at
        // negative coordinates and run past the far edges: the rotated grid of text must still
        // reach every corner.
        canvas.rotate(-30);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(200, 255, 245, 238));
        // A text size of 40 is raw pixels, not dp, while the gaps go through dp2px and grow with
        // density.
        paint.setTextSize(40);
        paint.setDither(true);//设置清晰
        paint.setFilterBitmap(true);//设置过滤
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // The column step is width / 4 / 8, then read as dp. For a width of 1080: 270, then 33
        // after integer division, then 99 px at density 3. It is at least 1, so a bitmap narrower
        // than 32 pixels still moves the loop on.
        int stepOneScreenWidth = src.getWidth() / 4;
        int stepOneScreenHeight = src.getHeight() / 30;
        int stepTwoScreenWidth = Math.max(1, stepOneScreenWidth * 1 / 8);

        //获取水印的斜角坐标对角线
        for (int i = -src.getHeight(); i <= src.getHeight() + 200; i += dp2px(context, 40)) {
            // Rows are 40 dp apart, and each row repeats the text at the column step described
            // above, starting at minus the bitmap's width.
            for (int j = -src.getWidth(); j < src.getWidth() + 200; j += dp2px(context, stepTwoScreenWidth)) {
                canvas.drawText(text, j, i, paint);
            }
        }
        // restore undoes the rotation. The returned bitmap holds src with the text on top.
        canvas.restore();

        return newBitmap;
    }

    public static Bitmap drawCenterLable(Context context, String text) {
        float screenDensity = context.getResources().getDisplayMetrics().density;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The bitmap has the display's width and its height plus 100 px, and it is filled white
        // before the text goes on.
        Bitmap src = Bitmap.createBitmap(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight() + 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(src);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(src, 0, 0, null);


        /* 开始合成进行canvas操作 */
        canvas.save();
        canvas.rotate(-30);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text colour comes from the app's color resource.
        paint.setColor(context.getResources().getColor(R.color.textcolor_selected));
        paint.setTextSize(40);
        paint.setDither(true);//设置清晰
        paint.setFilterBitmap(true);//设置过滤
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Rows step dp2px(height / 30) and columns dp2px(width / 8). For 1080x2020 at density 3
        // that is 67 → 201 px and 135 → 405 px.
        int stepOneScreenWidth = src.getWidth() / 4;
        int stepOneScreenHeight = src.getHeight() / 30;
        int stepTwoScreenWidth = stepOneScreenWidth * 1 / 2;

        //获取水印的斜角坐标对角线
        for (int i = -src.getHeight(); i <= src.getHeight() + 80; i += dp2px(context, stepOneScreenHeight)) {
            for (int j = -src.getWidth(); j < src.getWidth() + 80; j += dp2px(context, stepTwoScreenWidth)) {
                canvas.drawText(text, j, i, paint);
            }
        }
        canvas.restore();

        // The returned bitmap is the one created in this method.
        return src;
    }

    /**
     * Drawable转Bitmap
     *
     * @param drawable
     * @return Bitmap
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // Only BitmapDrawable and NinePatchDrawable are handled; any other type returns null.
        Bitmap result = null;
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own backing bitmap is returned, so recycling it also affects the
            // drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof NinePatchDrawable) {
            // Opaque nine-patches use RGB_565, which has no alpha, and all others use ARGB_8888.
            // The image is drawn at its intrinsic size, and setBounds leaves the drawable with
            // those bounds afterwards.
            result = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return result;
    }

    /**
     * Maps the last character of code, a digit 0 to 9, to a mark: 0 becomes a star, 1 to 4 become
     * one to four dots, 5 becomes a colon, and 6 to 9 add one to four dots after the colon. Any
     * other last character gives an empty string. An empty code makes substring(-1) throw
     * StringIndexOutOfBoundsException.
     */
    public static String pointWater(String code) {

        String pointWaterResult = "";
        int codeLength = code.length();
        String codeEnd = code.substring(codeLength - 1);
        switch (codeEnd) {
            case "0":
                pointWaterResult = "*";
                break;
            case "1":
                pointWaterResult = ".";
                break;
            case "2":
                pointWaterResult = "..";
                break;
            case "3":
                pointWaterResult = "...";
                break;
            case "4":
                pointWaterResult = "....";
                break;
            case "5":
                pointWaterResult = ":";
                break;
            case "6":
                pointWaterResult = ":.";
                break;
            case "7":
                pointWaterResult = ":..";
                break;
            case "8":
                pointWaterResult = ":...";
                break;
            case "9":
                pointWaterResult = ":....";
                break;
            default:
                break;
        }
        return pointWaterResult;
    }


}
