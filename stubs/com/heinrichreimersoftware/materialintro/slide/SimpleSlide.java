// Stand-in for the material-intro library's SimpleSlide, which no registry reached here serves:
// one slide's title, description, image, colours and the permission it asks for.
package com.heinrichreimersoftware.materialintro.slide;

public class SimpleSlide {
    public final String title;
    public final String description;
    public final int image;
    public final int background;
    public final int backgroundDark;
    public final String permission;

    private SimpleSlide(Builder builder) {
        title = builder.title;
        description = builder.description;
        image = builder.image;
        background = builder.background;
        backgroundDark = builder.backgroundDark;
        permission = builder.permission;
    }

    public static class Builder {
        private String title;
        private String description;
        private int image;
        private int background;
        private int backgroundDark;
        private String permission;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder image(int image) {
            this.image = image;
            return this;
        }

        public Builder background(int background) {
            this.background = background;
            return this;
        }

        public Builder backgroundDark(int backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        /** Every slide here fits the screen; the flag is taken and not needed. */
        public Builder scrollable(boolean scrollable) {
            return this;
        }

        public Builder permission(String permission) {
            this.permission = permission;
            return this;
        }

        public SimpleSlide build() {
            return new SimpleSlide(this);
        }
    }
}
