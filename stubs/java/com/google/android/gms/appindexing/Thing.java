// Stand-in for Google App Indexing (com.google.android.gms:play-services-appindexing), which no
// registry here serves. Only the members the app calls are present.
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * What a user looked at: a name, a description and the deep link that opens it in the app.
 */
public final class Thing {

    private final String name;
    private final String description;
    private final Uri url;

    private Thing(Builder builder) {
        this.name = builder.name;
        this.description = builder.description;
        this.url = builder.url;
    }

    @Override
    public String toString() {
        return "Thing{name='" + name + "', description='" + description + "', url=" + url + "}";
    }

    /** Collects the parts of a {@link Thing}. */
    public static final class Builder {

        private String name;
        private String description;
        private Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(this);
        }
    }
}
