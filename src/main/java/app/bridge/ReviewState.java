/*
 * Holds review-flow state as public mutable fields, all null until assigned, plus a fixed default
 * code of zero.
 */
package app.bridge;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;

/**
 * レビュー関連のフィールドまとめ
 */
public class ReviewState {
    public static final Integer DEFAULT_CODE = 0;

    public interface Listener {
        void onResult(Integer statusCode);
    }

    public c.d.a.e.a.g.c_2 reviewManager = null;
    public ReviewInfo reviewInfo = null;
    public Activity activity = null;
}
