package com.kf5.sdk.system.entity;

/**
 * What a screen's title bar shows: the title, and whether the right-hand text button is shown,
 * clickable and what it says.
 */
public final class TitleBarProperty {
    private final String titleContent;
    private final boolean rightViewVisible;
    private final boolean rightViewClick;
    private final String rightViewContent;

    private TitleBarProperty(Builder builder) {
        titleContent = builder.titleContent;
        rightViewVisible = builder.rightViewVisible;
        rightViewClick = builder.rightViewClick;
        rightViewContent = builder.rightViewContent;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public boolean isRightViewVisible() {
        return rightViewVisible;
    }

    public boolean isRightViewClick() {
        return rightViewClick;
    }

    public String getRightViewContent() {
        return rightViewContent;
    }

    public static final class Builder {
        private String titleContent;
        private boolean rightViewVisible;
        private boolean rightViewClick;
        private String rightViewContent;

        public Builder setTitleContent(String titleContent) {
            this.titleContent = titleContent;
            return this;
        }

        public Builder setRightViewVisible(boolean visible) {
            this.rightViewVisible = visible;
            return this;
        }

        public Builder setRightViewClick(boolean click) {
            this.rightViewClick = click;
            return this;
        }

        public Builder setRightViewContent(String content) {
            this.rightViewContent = content;
            return this;
        }

        public TitleBarProperty build() {
            return new TitleBarProperty(this);
        }
    }
}
