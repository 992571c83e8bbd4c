/*
 * Holds the five string fields of one article row, set once in the constructor and read through
 * getters; there are no setters. PregnancyContract converts between it and ContentValues or
 * cursors.
 */
package com.CyraNia.model;

/**
 * One row of the article table: its language, section key, title, file name and html text.
 */
public class PregnancyArticle {

    private String lang;
    private String section;
    private String title;
    private String fileName;
    private String htmlArticle;

    /**
     * Argument order is lang, section, title, fileName, html; every argument is a String, so
     * swapped arguments compile.
     */
    public PregnancyArticle(String lang, String section, String title, String fileName, String htmlArticle) {
        this.lang = lang;
        this.section = section;
        this.title = title;
        this.fileName = fileName;
        this.htmlArticle = htmlArticle;
    }

    public String getLang() {
        return lang;
    }

    public String getSection() {
        return section;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHtmlArticle() {
        return htmlArticle;
    }
}
