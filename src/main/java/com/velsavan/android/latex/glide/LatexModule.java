package com.velsavan.android.latex.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * LaTeX images for the rich-text view, loaded through Glide. The build has no TeX typesetter
 * (the jlatexmath-android classes are stand-ins), so a formula is drawn as its source text, in
 * the paint of the text around it, on a bitmap of its own size.
 */
public class LatexModule {

    public static class LatexModelLoader implements ModelLoader<LatexModel, Bitmap> {

        @Override
        public DataFetcher<Bitmap> getResourceFetcher(final LatexModel model, int width, int height) {
            return new DataFetcher<Bitmap>() {
                @Override
                public Bitmap loadData(Priority priority) {
                    return render(model);
                }

                @Override
                public void cleanup() {
                }

                @Override
                public String getId() {
                    return model.getId();
                }

                @Override
                public void cancel() {
                }
            };
        }
    }

    static Bitmap render(LatexModel model) {
        TextPaint paint = new TextPaint(model.getPaint());
        paint.setAntiAlias(true);
        String text = model.getLatex() == null ? "" : model.getLatex();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, fm.descent - fm.ascent);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -fm.ascent, paint);
        return bitmap;
    }
}
