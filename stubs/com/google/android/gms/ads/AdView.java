// Stand-in for the Mobile Ads SDK's AdView: a banner placeholder (grey box reading "Ad") sized from
// its AdSize. A click opens the "ad screen": onAdOpened at once, onAdClosed posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * The Mobile Ads SDK's AdView is a ViewGroup that holds the loaded ad's views, whereas this stub
 * is a plain View that draws its own placeholder.
 */
public class AdView extends View {
    private static final int DEFAULT_HEIGHT_DP = 50;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** There is nothing to fetch: the placeholder is redrawn. */
    public void loadAd(AdRequest request) {
        // Unlike the Mobile Ads SDK, which requests an ad and reports onAdLoaded or
        // onAdFailedToLoad to the AdListener, this stub never calls the listener when loading.
        if (!destroyed) {
            invalidate();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Drops the listener, any pending onAdClosed, and ignores further clicks. */
    public void destroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        AdListener l = listener;
        if (paused || destroyed || l == null) {
            return handled;
        }
        l.onAdOpened();
        mainHandler.post(l::onAdClosed);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? getSuggestedMinimumWidth() : Math.round(adSize.widthDp * density);
        int height = Math.round((adSize == null ? DEFAULT_HEIGHT_DP : adSize.heightDp) * density);
        setMeasuredDimension(adSize == null ? getDefaultSize(width, widthMeasureSpec)
                : resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        textPaint.setTextSize(getHeight() * 0.4f);
        float baseline = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f;
        canvas.drawText("Ad", getWidth() / 2f, baseline, textPaint);
    }
}
