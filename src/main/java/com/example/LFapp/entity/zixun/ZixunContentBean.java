/*
 * Holds a list of articles, each an int id and a title; only the article type is Serializable, so
 * one article can be serialized without the list holder.
 */
package com.example.LFapp.entity.zixun;

import java.io.Serializable;
import java.util.List;

public class ZixunContentBean {
    private List<ArticleBean> article;

    public List<ArticleBean> getArticle() {
        return article;
    }

    public static class ArticleBean implements Serializable {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
