/*
 * A plain stand-in for ShareSDK's OnekeyShare panel, written for this project (the ShareSDK service
 * and library are not available).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * Hands the title, text and url to the system share sheet (an ACTION_SEND chooser, text/plain).
 * The other settings belong to the share service and are accepted but not used.
 */
public class OnekeyShare {

    private String title;
    private String text;
    private String url;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    /** Opens the system share sheet with EXTRA_SUBJECT = title and EXTRA_TEXT = text + "\n" + url. */
    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        context.startActivity(Intent.createChooser(send, title));
    }
}
