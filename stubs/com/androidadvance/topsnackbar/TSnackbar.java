package com.androidadvance.topsnackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.lightning.borderlight.wallpaper.R;

/**
 * Stand-in for TSnackbar: a(view, text, duration) makes a bar (b_3) at the top of the given
 * content view, holding the text (id snackbar_text) and an action view; a() shows it, a(event)
 * dismisses it. Duration -2 stays until dismissed; any other dismisses itself after 2.75 s.
 */
public final class TSnackbar {
    public final SnackbarLayout b_3;
    private final ViewGroup parent;
    private final int duration;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        b_3 = new SnackbarLayout(parent.getContext());
        b_3.text.setText(text);
    }

    public static TSnackbar a(View view, CharSequence text, int duration) {
        return new TSnackbar(view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent(), text, duration);
    }

    public void a() {
        parent.addView(b_3, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Any duration but -2 lasts 2.75 s here, while the real short length lasts 1.5 s.
        if (duration != -2) b_3.postDelayed(() -> a(2), 2750);
    }

    /** Dismisses the bar; the event says why (1 action, 2 timeout, 3 manual). */
    public void a(int event) {
        parent.removeView(b_3);
    }

    /** The bar: the message and, at its end, the action view (hidden until given a text). */
    public static final class SnackbarLayout extends LinearLayout {
        final TextView text;
        private final Button action;

        SnackbarLayout(Context context) {
            super(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setGravity(Gravity.CENTER_VERTICAL);
            text = new TextView(context);
            text.setId(R.id.snackbar_text);
            addView(text, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            action = new Button(context);
            action.setVisibility(GONE);
            addView(action);
        }

        public Button getActionView() {
            return action;
        }
    }
}
