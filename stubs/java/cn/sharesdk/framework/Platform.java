// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (served only by Mob's own repository). No
// platform's client app is present here, so a share ends in onError.
package cn.sharesdk.framework;

import android.content.Context;

/** A share platform whose client app is not installed. */
public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private PlatformActionListener mListener;

    Platform(Context context, String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /** Whether the platform's client app is installed: never here. */
    public boolean isClientValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * Ignored here; in ShareSDK, passing true turns off sign-on through the platform's client app.
     */
    public void SSOSetting(boolean disable) {
    }

    /**
     * ShareSDK hands the params on to the platform; this stub ignores them and reports onError at
     * once on the caller's thread, and without a listener it does nothing.
     */
    public void share(ShareParams params) {
        if (mListener != null) {
            mListener.onError(this, ACTION_SHARE, new IllegalStateException(mName + " client is not installed"));
        }
    }

    /** What to share. */
    public static class ShareParams {
        private int mShareType;
        private String mTitle;
        private String mTitleUrl;
        private String mText;
        private String mImageUrl;
        private String[] mImageArray;
        private String mUrl;
        private String mComment;
        private String mSite;
        private String mSiteUrl;

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setTitleUrl(String titleUrl) {
            mTitleUrl = titleUrl;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setImageArray(String[] imageArray) {
            mImageArray = imageArray;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setComment(String comment) {
            mComment = comment;
        }

        public void setSite(String site) {
            mSite = site;
        }

        public void setSiteUrl(String siteUrl) {
            mSiteUrl = siteUrl;
        }
            public int getShareType() {
            return mShareType;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getTitleUrl() {
            return mTitleUrl;
        }

        public String getText() {
            return mText;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public String[] getImageArray() {
            return mImageArray;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getComment() {
            return mComment;
        }

        public String getSite() {
            return mSite;
        }

        public String getSiteUrl() {
            return mSiteUrl;
        }
    }
}
