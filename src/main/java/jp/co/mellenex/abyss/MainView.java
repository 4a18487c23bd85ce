/*
 * GL view that only forwards the context and attributes to BaseGLView; DEFAULT_MODE is the
 * constant 0.
 */
package jp.co.mellenex.abyss;

import android.content.Context;
import android.util.AttributeSet;

import jp.co.mellenex.fw.BaseGLView;

public class MainView extends BaseGLView {
    public static final int DEFAULT_MODE = 0;

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
