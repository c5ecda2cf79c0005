package com.fenrafen.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a list of articles, each a DataBean of display strings: cover and author image addresses,
 * name, author, creation time and link.
 */
public class ArticleBean {
    /**
     * Null when the response carries no data array.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so one article can be passed whole in an intent or bundle extra.
     */
    public static class DataBean implements Serializable {
        private String cover_image_url;
        private String author_image_url;
        private String name;
        private String author;
        private String createtime;
        private String url;

        public String getCover_image_url() {
            return cover_image_url;
        }

        public String getAuthor_image_url() {
            return author_image_url;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getUrl() {
            return url;
        }
    }
}
