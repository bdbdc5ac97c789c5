/*
 * Parses a response with the poems of one classification that can be read aloud. Each item holds
 * an audio id, a title, a period, an author and content. The return code and message come from
 * BaseResponseModel.
 */
package com.obdedex.shici.model;

import java.util.List;

/**
 * 分类下的朗读诗词列表（news/getPoemByClassificationId）
 */
public class AudioPoemModel extends BaseResponseModel {

    /**
     * Nothing initialises body, so a missing list reads as null while an empty one reads as size
     * 0. Callers must handle both.
     */
    private List<AudioPoemItem> body;

    public List<AudioPoemItem> getBody() {
        return body;
    }

    public void setBody(List<AudioPoemItem> body) {
        this.body = body;
    }

    /**
     * 一首朗读诗词，audioId 对应音频文件名
     */
    public static class AudioPoemItem {
        /**
         * Kept as a string, so any leading characters in a file name are preserved exactly.
         */
        private String audioId;
        private String title;
        private String period;
        private String author;
        private String content;

        public String getAudioId() {
            return audioId;
        }

        public void setAudioId(String audioId) {
            this.audioId = audioId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
