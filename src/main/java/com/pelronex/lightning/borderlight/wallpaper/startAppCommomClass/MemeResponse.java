package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import java.io.Serializable;
import java.util.List;

/** One page of the wallpaper server's feed: msgCode 1 with items, 0 past the end, 100 for an unknown token. */
public class MemeResponse {
    /**
     * Boxed, so it is null when the answer lacks it, and unboxing it then throws.
     */
    public Integer msgCode;
    public List<Meme> dataList;

    /** One wallpaper of the feed; handed to the details page as the "data_model" extra. */
    public static class Meme implements Serializable {
        public int memeId;
        public String previewImg;
        public String uhdImg;
        public String fullhdImg;
        /**
         * 1 marks a favourite; the grid flips it between 0 and 1.
         */
        public int favourite;
    }
}
