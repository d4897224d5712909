/*
 * Clickable text span that opens its stored URL with an ACTION_VIEW intent when tapped, and draws
 * the link in a fixed color with no underline.
 */
package com.mirinex.wutongtai.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {
    String url = "";
    Context context;

    public LinkSpan(Context context, String u) {
        this.url = u;
        this.context = context;
    }

    public void onClick(View widget) {
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // Any failure here, such as no activity handling the URI, is caught and only printed,
            // so the tap then does nothing.
            context.startActivity(it);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#03B0FF"));
        ds.setUnderlineText(false);
    }
}
