/*
 * Gson model of one item in a videos reply: the top-level id plus three nested objects, all
 * exposed through getters only. A field absent from the JSON stays null, and so does a whole
 * absent nested object, so a chain such as getSnippet().getThumbnails().getMedium().getUrl()
 * throws NullPointerException when any link is missing.
 */
package com.melriro.freemusic.gson;

/**
 * One entry of a videos reply, filled by Gson from the fields of the same names.
 */
public class Items {
    private String id;
    private Snippet snippet;
    private ContentDetails contentDetails;
    private Statistics statistics;

    public String getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public static class Snippet {
        private String title;
        private String channelTitle;
        private Thumbnails thumbnails;

        public String getTitle() {
            return title;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    public static class Thumbnails {
        /**
         * Only the medium size is mapped; Gson skips any other sizes present in the reply.
         */
        private Thumbnail medium;

        public Thumbnail getMedium() {
            return medium;
        }
    }

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * duration is ISO 8601, e.g. "PT4M13S".
     */
    public static class ContentDetails {
        private String duration;

        public String getDuration() {
            return duration;
        }
    }

    public static class Statistics {
        /**
         * Held as text, so it is shown as given and never parsed to a number here.
         */
        private String viewCount;

        public String getViewCount() {
            return viewCount;
        }
    }
}
