// Stand-in for Google+ PlusShare.Builder: builds a plain text share intent (text followed by the content URL).
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {
    private PlusShare() {}

    public static class Builder {
        private String type = "text/plain";
        private CharSequence text;
        private Uri contentUrl;

        public Builder(Activity activity) {}

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Intent getIntent() {
            StringBuilder body = new StringBuilder(text == null ? "" : text);
            if (contentUrl != null) {
                body.append(body.length() > 0 ? "\n" : "").append(contentUrl);
            }
            // A generic ACTION_SEND any app can take, unlike Google+, whose builder aims the
            // intent at the Google+ app.
            return new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, body.toString());
        }
    }
}
