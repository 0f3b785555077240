// Stand-in for Google App Indexing (com.google.android.gms:play-services-appindexing), which no
// registry here serves. Only the members the app calls are present.
package com.google.android.gms.appindexing;

/**
 * Something the user did with a {@link Thing}, named by its schema.org type and status.
 */
public final class Action {

    /** The user viewed the thing. */
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    /** The action is over. */
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    private final String type;
    private final Thing object;
    private final String status;

    private Action(Builder builder) {
        this.type = builder.type;
        this.object = builder.object;
        this.status = builder.status;
    }

    @Override
    public String toString() {
        return "Action{type=" + type + ", status=" + status + ", object=" + object + "}";
    }

    /** Collects the parts of an {@link Action}. */
    public static final class Builder {

        private final String type;
        private Thing object;
        private String status;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder setActionStatus(String status) {
            this.status = status;
            return this;
        }

        public Action build() {
            return new Action(this);
        }
    }
}
