/*
 * Builds a full-size overlay panel that shows the first four characters of a SeasonData.Phrase
 * entry's title, each in its own text view, with the entry's text below them. A close button asks
 * the OverlayViewManager to remove the panel. The panel's own layout resource id is the removal
 * key, so the panel only closes itself if it was added to the manager under that same id.
 */
package com.rendarex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.djing.cyxqk.R;

public class CaptchaView extends FrameLayout {
    private Context context;
    /**
     * The layout id is also the key passed to OverlayViewManager.removeView in dismiss.
     */
    private final int itemLayout = R.layout.view_captcha;
    private SeasonData.Phrase entry;
    private OverlayViewManager overlayManager;

    public CaptchaView(Context context, OverlayViewManager overlayManager, SeasonData.Phrase entry) {
        super(context);
        this.context = context;
        this.overlayManager = overlayManager;
        this.entry = entry;
        initViews();
    }

    private void dismiss() {
        // With no manager, the close button does nothing.
        if (overlayManager != null) {
            overlayManager.removeView(itemLayout);
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as the root attaches the layout's children directly to this
        // FrameLayout, so root is this view.
        View root = inflater.inflate(itemLayout, this);
        ImageView btnClose = root.findViewById(R.id.close_button);
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptchaView.this.dismiss();
            }
        });
        TextView tvWord0 = root.findViewById(R.id.char_0);
        // The title must hold at least four UTF-16 chars; a shorter title throws
        // StringIndexOutOfBoundsException while the view is being built.
        tvWord0.setText(String.valueOf(entry.title.charAt(0)));
        TextView tvWord1 = root.findViewById(R.id.char_1);
        tvWord1.setText(String.valueOf(entry.title.charAt(1)));
        TextView tvWord2 = root.findViewById(R.id.char_2);
        tvWord2.setText(String.valueOf(entry.title.charAt(2)));
        TextView tvWord3 = root.findViewById(R.id.char_3);
        tvWord3.setText(String.valueOf(entry.title.charAt(3)));
        TextView tvPhrase = root.findViewById(R.id.phrase_text);
        tvPhrase.setText(entry.text);
    }
}
